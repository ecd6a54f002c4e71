/*
 * Connects the app's chat screens and accounts to the RongIM and RongContext chat kit. config()
 * installs JSON parsing, UI factories and tracking hooks on the RongContext singleton. initChat()
 * runs only in the main process: it initialises the kit, registers custom message types, chat
 * tools, click handlers, a global message handler and conversation routing, and only then enables
 * chat. registerAccountListener() supplies tokens, account ids and user or group profiles fetched
 * from ApiChat. Each profile lookup stores the full ChatFriend or ChatGroup JSON as the cached
 * record's source, and later handlers parse that source back to get names and open pages.
 */
package com.jalsaria.kongkong.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jalsaria.imsdk.RongDbHelper;
import com.jalsaria.imsdk.RongIM;
import com.jalsaria.imsdk.RongRegister;
import com.jalsaria.imsdk.database.GroupInfos;
import com.jalsaria.imsdk.database.UserInfos;
import com.jalsaria.kongbase.bundle.CommonBundle;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.provider.ApiChat;
import com.jalsaria.kongbase.schema.BaseParser;
import com.jalsaria.kongbase.schema.SchemaUtil;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.im.ChatTool.ToolCameraExtra;
import com.jalsaria.kongkong.im.ChatTool.ToolPhotoExtra;
import com.jalsaria.kongkong.im.ChatTool.ToolPositionExtra;
import com.jalsaria.kongkong.im.data.ChatMessageAction;
import com.jalsaria.kongkong.im.data.DonateMessage;
import com.jalsaria.kongkong.im.data.FakeAdMessage;
import com.jalsaria.kongkong.im.data.RobotMessage;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.im.messageStyle.AdMessageStyle;
import com.jalsaria.kongkong.im.messageStyle.DonateMessageStyle;
import com.jalsaria.kongkong.im.messageStyle.FakeAdMessageStyle;
import com.jalsaria.kongkong.im.messageStyle.RobotMessageStyle;
import com.jalsaria.kongkong.im.util.RongMessageUtil;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.kongkong.util.ViewUtil;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.kongkong.widgets.CommonDlg;
import com.jalsaria.kongkong.widgets.DialogAction;
import com.jalsaria.kongkong.widgets.LoadingDialog;
import com.jalsaria.kongkong.widgets.BottomListDialog;
import com.jalsaria.kongkong.wxapi.WXEntryActivity;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.Response;
import com.jalsaria.network.internal.Callback;
import com.jalsaria.schema.Router;
import com.jalsaria.tools.DeviceUtil;
import com.base.tools.GsonHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.RongContext;
import zentara.jalsaria.com.imkit.chat.MessageStyleConfig;
import zentara.jalsaria.com.imkit.voice.VoiceHandler;

/**
 * Holds only static setup methods, and keeps no fields of its own. Every method acts on kit
 * singletons, and registerAccountListener(app) is the source of the token and account id the kit
 * asks for.
 */
public class IMManager {



    /**
     * None of the hooks installed here hold state. Each hook reads UserSession, Tracker or
     * AppContextHolder at the moment the kit invokes it, not when config() runs.
     */
    public static void config() {
        RongContext ctx = RongContext.getInstance();

        // Every JSON string the kit hands over is parsed with the app's shared Gson, the same
        // instance this class uses for ChatFriend, ChatGroup and ChatMessageAction.
        ctx.setJsonDeserializer(new RongContext.JsonDeserializer() {
            @Override
            public <T> T fromJson(String json, Class<T> tClass) {
                return GsonHelper.getGson().fromJson(json, tClass);
            }
        });

        // Supplies URIs, intents, toasts and dialogs that the kit cannot build itself, taking them
        // from the app's own routing and widgets.
        ctx.setUiComponent(new RongContext.UiComponent() {


            @Override
            public String getWebViewUri(String s) {
                return CommonBundle.getWebViewUri(s).toString();
            }

            @Override
            public String getHomeUri() {
                return BaseParser.makeUri("home").toString();
            }

            @Override
            public Intent getLoginIntent() {

                // The intent is built from the context held by AppContextHolder, because this
                // method receives no context of its own.
                return new Intent(AppContextHolder.getInstance().getContext(),WXEntryActivity.class);
            }

            @Override
            public String getReportUri(String targetId, String type) {

                // For example, targetId "p1" and type "user" give the "commit" URI with the
                // arguments peerId=p1 and type=user.
                Map<String,String> args = new HashMap<>();
                args.put("peerId",targetId);
                args.put("type",type);

                return BaseParser.makeUri("commit",args).toString();
            }

            @Override
            public boolean isUserLogin() {
                return UserSession.getInstance().isLoggedIn();
            }

            @Override
            public void startFragment(Context context, Fragment fragment, Bundle bundle) {
                context.startActivity(ActionActivity.createIntent(context,fragment,bundle));
            }

            @Override
            public void showToast(Context context, String s, int i) {
                // The int argument is not passed on; JalsariaToast.showToast receives only the
                // context and the text.
                JalsariaToast.showToast(context, s);
            }

            @Override
            public ProgressDialog newProgressDialog(Context context) {
                return new LoadingDialog(context);
            }

            @Override
            public RongContext.KitDialog newKitDialog(Context context) {
                // RongDialog adapts the app's bottom list dialog to the kit's KitDialog interface.
                return new RongDialog(context);
            }
        });

        // These UI action hooks only record analytics events. The empty ones return immediately,
        // so those screens produce no event.
        ctx.setUiAction(new RongContext.UiAction() {

            @Override
            public void removeFromBlackList(final String blackListJid) {

                // This hook only sends the tracking event with the removed jid; it never changes
                // the blacklist itself.
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_REMOVE_FROM_BLACKLIST)
                        .putString(TrackMobile.Key.OTHER_ID, blackListJid)
                        .send();
            }

            @Override
            public void blackListFragmentShow() {
            }

            @Override
            public void conversationFragmentShow(String ownerJid, String chatTargetId ) {

            }

            // Sends one CLICK_CHAT_SEND event per outgoing message, with the message type and both
            // participant ids.
            @Override
            public void preSendMessage(MessageContent content, Message lastMessage, String ownerJid,String chatTargetId) {

                // A null content sends no event at all.
                if(content != null) {

                    LogData trackLog = Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_SEND)
                            .putString(TrackMobile.Key.CHAT_SEND_TYPE, MessageUtil.getMessageType(content))
                            .putString(TrackMobile.Key.MY_ID, ownerJid)
                            .putString(TrackMobile.Key.OTHER_ID, chatTargetId);

                    // The reply interval is recorded only when lastMessage exists and its sender
                    // is not ownerJid, that is, when this message answers the other side.
                    if (lastMessage != null && !lastMessage.getSenderUserId().equals(ownerJid)) {
                        //上条消息不是自己发的消息，回复时间间隔
                        long time = (System.currentTimeMillis() - lastMessage.getSentTime()) / 1000;
                        // Integer division truncates to whole seconds. For example, a last message
                        // sent 90,500 ms ago gives 90.
                        trackLog.putLong(TrackMobile.Key.REPLY_INTERNAL, time);
                    }
                    trackLog.send();
                }
            }


            @Override
            public void messageSendSuccess(int messageId) {

                // Success is reported as RESULT "1"; the message id is not put into the event.
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SENT_RESULT)
                        .putString(TrackMobile.Key.RESULT, "1")
                        .send();
            }

            @Override
            public void messageSendFailed(RongIMClient.ErrorCode errorCode) {

                // Failures use RESULT "0" and record the error twice: its message as CODE and its
                // numeric value as FAIL_REASON.
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SENT_RESULT)
                        .putString(TrackMobile.Key.RESULT, "0")
                        .putString(TrackMobile.Key.CODE,errorCode.getMessage())
                        .putInt(TrackMobile.Key.FAIL_REASON,errorCode.getValue())
                        .send();
            }

            @Override
            public void conversationListFragmentShow() {
            }

            @Override
            public void clickOnConversationList(Conversation conversation) {

                // The conversation hooks track by target id only. The conversation argument must
                // be non-null, because getTargetId is called on it.
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_FRIEND)
                        .putString(TrackMobile.Key.OTHER_ID,conversation.getTargetId())
                        .send();
            }


            @Override
            public void addConversationToBlackList(Conversation conversation) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_ADD_TO_BLACK_LIST)
                        .putString(TrackMobile.Key.OTHER_ID,conversation.getTargetId())
                        .send();
            }

            @Override
            public void deleteConversation(Conversation conversation) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_DELETE_FRIEND)
                        .putString(TrackMobile.Key.OTHER_ID,conversation.getTargetId())
                        .send();
            }
        });
    }


    /**
     * 获得当前进程的名字
     * @param context
     * @return 进程名，未找到时为 null
     */
    public static String getCurProcessName(Context context) {
        // Finds this process's own entry among the running app processes by matching pid. The name
        // it returns is what tells the main process apart from the app's other processes.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            // Returns the first matching entry. With no match the method returns null, and a null
            // name never equals the package name checked in initChat.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Sets up chat only in the main process, whose name equals the package name. In any other
     * process of the app both blocks are skipped, and the kit is left uninitialised there.
     */
    public static void initChat(final Context app){

        if(app.getPackageName().equals(getCurProcessName(app))) {

            // The kit is initialised before the custom message types are registered with it.
            RongIM.getInstance().init(app);
            registerMessageExtra();
        }

        if(app.getPackageName().equals(getCurProcessName(app))) {

            // From here on, handlers are attached to the RongIM singleton. enableChat at the end
            // runs only after all of them are in place.
            initButtonPanel();
            // Each click handler turns a tapped message into navigation or playback. Each handler
            // casts the content to the type its name suggests, with no check first.
            RongIM.getInstance().registerIMClickListener(new RongIM.IMClickListener() {
                @Override
                public void avatarClick(Context context, final Message message) {



                    //点击意味着从聊天详情入口可以点击头像查看用户的我发布的广告
                    //这里处理点对面是否是robot，是否是自己的消息，然后再去跳转
                    String myPeerId = UserSession.getInstance().getUserId();

                    String senderId = message.getSenderUserId();
                    // The profile is looked up by the message's target id, while the page opened
                    // below belongs to the sender. The profile's cached source is the ChatFriend
                    // JSON stored by getUserInfoFromApi.
                    UserInfos chatFriend = RongIM.getInstance().getUserInfoByTargetId(message.getTargetId());
                    if(chatFriend!=null&& chatFriend.getSource()!=null) {

                        // Only senders whose id starts with "lkk" and does not match the logged-in
                        // user qualify; with nobody logged in, every such sender qualifies. For
                        // example, with myPeerId "42", sender "lkk_7" opens a page and "lkk_42"
                        // does not.
                        if ( senderId.startsWith("lkk") && (TextUtils.isEmpty(myPeerId) || !senderId.startsWith("lkk_"+myPeerId)  )) {

                            com.jalsaria.kongbase.data.ChatFriend friend =  GsonHelper.getGson().fromJson(chatFriend.getSource(), com.jalsaria.kongbase.data.ChatFriend.class);

                            if(friend!=null) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                // The user id is the second underscore-separated part of the
                                // sender id, so "lkk_7" gives "7". Nick and icon come from the
                                // parsed ChatFriend.
                                map.put("user_id", senderId.split("_")[1]);
                                map.put("user_nick", friend.getDisplayName());
                                map.put("user_image", friend.getIcon());

                                Router.action(context, CommonBundle.getUserAdFragmentUri(map));
                            }
                        }
                    }
                }


                @Override
                public void messageViewTrack(Context context, Message message) {
                }

                @Override
                public void messageClickTrack(Context context, Message message) {
                    MessageContent content = message.getContent();

                    // The message extra is parsed as a ChatMessageAction. With no extra, Gson
                    // returns null and no click event is sent.
                    ChatMessageAction messageAction = GsonHelper.getGson().fromJson(RongMessageUtil.getMessageExtra(content), ChatMessageAction.class);

                    // An event is sent only when the onClick map exists and is non-empty, and its
                    // entries are copied into the event unchanged.
                    if(messageAction != null && messageAction.getTrack() != null && messageAction.getTrack().getOnClick()!= null
                            && !messageAction.getTrack().getOnClick().isEmpty()) {

                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_MSG)
                                .putAll(messageAction.getTrack().getOnClick())
                                .send();
                    }
                }


                @Override
                public void otherMessageContentClick(Context context, Message message) {
                    MessageContent content = message.getContent();

                    ChatMessageAction messageAction = GsonHelper.getGson().fromJson(RongMessageUtil.getMessageExtra(content), ChatMessageAction.class);

                    // A message without an action does nothing when tapped. Otherwise its click
                    // field is turned into a schema URI and routed.
                    if(messageAction != null) {
                        Router.action(context, SchemaUtil.makeUri(messageAction.getClick()));

                    }
                }

                @Override
                public void imageMessageClick(Context context, Message message) {

                    ImageMessage imgMsg = (ImageMessage) message.getContent();

                    // The local URI is preferred. A null or empty local URI falls through to the
                    // remote one.
                    Uri uri = imgMsg.getLocalUri() != null ? imgMsg.getLocalUri() : null;
                    String uriStr = uri != null ? uri.toString() : null;
                    if (TextUtils.isEmpty(uriStr)) {
                        uri = imgMsg.getRemoteUri() != null ? imgMsg.getRemoteUri() : null;
                        uriStr = uri != null ? uri.toString() : null;
                    } else {
                        // 目前大图只支持从assets以及文件系统中加载
                        uriStr = uriStr.replace("file://", "");
                    }

                    // If neither URI is available, the user sees a toast and no gallery opens.
                    if (TextUtils.isEmpty(uriStr)) {
                        Toast.makeText(context, "未知错误，未能获取到原图信息", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ArrayList<String> list = new ArrayList<>();
                    list.add(uriStr);
                    // The gallery receives a one-item list and starts at index 0.
                    Router.action(context, CommonBundle.getBigGalleryUri(0, true), list);
                }

                @Override
                public void locationMessageClick(Context context, Message message) {

                    LocationMessage locationMessage = (LocationMessage) message.getContent();

                    // Latitude, longitude and the POI text are passed to the map page URI that
                    // CommonBundle builds.
                    Router.action(context, CommonBundle.getBaiduMapUri(
                            Double.valueOf(locationMessage.getLat()),
                            Double.valueOf(locationMessage.getLng()),
                            locationMessage.getPoi()
                    ));
                }

                @Override
                public void voiceMessageClick(Context context, Message message, final RongIM.VoicePlayListener voicePlayListener) {

                    MessageContent content = message.getContent();

                    // On the first tap, an unlistened voice message is marked listened, both in
                    // memory and in the database. A message with no received status is left as it
                    // is.
                    if(message.getReceivedStatus()!=null) {
                        if (!message.getReceivedStatus().isListened()) {
                            message.getReceivedStatus().setListened();
                            RongDbHelper.getInstance().updateMessageReceivedStatus(message.getMessageId(), message.getReceivedStatus());
                        }
                    }


                    // The content is cast to VoiceMessage with no check first, and a message with
                    // no audio URI ends the method at this point.
                    Uri uri = ((VoiceMessage) content).getUri();

                    /**
                     * 本地音频播放功能已通过 VoiceHandler 封装，开发者不需要在自己实现
                     * 请参考 VoiceHandler 中具体实现
                     */
                    if (uri == null)
                        return;
                    VoiceHandler handler = VoiceHandler.getInstance();

                    // Tapping the message that is already playing stops it, so a second tap works
                    // as a toggle. Tapping a different message stops the current playback first
                    // and then plays the new URI.
                    if (uri != null && uri.equals(handler.getCurrentPlayingUri())) {
                        handler.stop();
                    } else {

                        handler.stop();
                        // Only prepare and stop are forwarded to the caller's listener; progress
                        // updates are dropped.
                        handler.play(context, uri, new VoiceHandler.OnPlayListener() {
                            @Override
                            public void onPrepare(MediaPlayer mp) {
                                voicePlayListener.onPrepare();
                            }

                            @Override
                            public void onStop(MediaPlayer mp) {
                                voicePlayListener.onStop();
                            }

                            @Override
                            public void onProgress(float progress) {
                            }
                        });
                    }
                }
            });

            // The global handler tracks and may notify for every received message. It also stamps
            // outgoing content and reacts to connection events.
            RongIM.getInstance().setGlobalListener(new RongIM.RongGlobalMessageHandler() {
                @Override
                public void handleMessage(Message message, boolean b) {

                    if (message == null || message.getContent() == null) {
                        return;
                    }

                    // If a message's extra carries a non-empty onReceive map, the message is
                    // tracked with exactly those fields. Other messages get a generic event with
                    // type, sender and target. Content that passes through onPreSendMessage below
                    // always carries such a map.
                    ChatMessageAction messageAction = GsonHelper.getGson().fromJson(RongMessageUtil.getMessageExtra(message.getContent()), ChatMessageAction.class);

                    if(messageAction != null && messageAction.getTrack() != null
                            && messageAction.getTrack().getOnReceive()!= null
                            && !messageAction.getTrack().getOnReceive().isEmpty()) {

                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CHAT_MESSAGE_RECEIVED)
                                .putAll(messageAction.getTrack().getOnReceive())
                                .send();
                    }else {
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CHAT_MESSAGE_RECEIVED)
                                .putString(TrackMobile.Key.CHAT_SEND_TYPE, RongMessageUtil.getMessageType(message.getContent()))
                                .putString(TrackMobile.Key.MY_ID, message.getSenderUserId())
                                .putString(TrackMobile.Key.OTHER_ID, message.getTargetId())
                                .send();
                    }

                    // A notification is raised only when all of these hold: the second argument is
                    // false; the conversation is private or group; RongMessageUtil does not ignore
                    // the content type; and the "chat_notify" preference is unset or true.
                    // Notifications are therefore on by default.
                    if(!b && (Conversation.ConversationType.PRIVATE == message.getConversationType()
                    || Conversation.ConversationType.GROUP == message.getConversationType())
                    && !RongMessageUtil.isIgnoreNotifyTypeMessage(message.getContent())
                            && ((app.getSharedPreferences("chat_notify", Context.MODE_PRIVATE) == null)
                                || app.getSharedPreferences("chat_notify", Context.MODE_PRIVATE).getBoolean("chat_notify", true))){
                        handleGroupChatNotifiaction(message);
                    }
                }

                // Picks the notification title from the cached conversation record, or from
                // ApiChat if the cache has no record.
                private void handleGroupChatNotifiaction(final Message message){

                    // When the cache has no record, this falls back to an asynchronous request, so
                    // the notification may appear after handleMessage has returned.
                    GroupInfos imGroup = RongIM.getInstance().getConversationInfoByTargetId(
                            new RongIM.TargetIdAndType(
                            message.getTargetId(),
                            message.getConversationType()));

                    if(imGroup == null){

                        AppContextHolder.getInstance().getContext();

                        ApiChat.getGroupInfo(message.getTargetId(), message.getConversationType())
                                .enqueue(new Callback<ChatGroup>() {
                                    @Override
                                    public void success(ChatGroup result) {

                                        String whoNotify = null;


                                        // A null result becomes the unknown-user label. A result
                                        // whose target name is null or empty produces no
                                        // notification at all.
                                        if(result!=null ){
                                            whoNotify = result.getTargetName();
                                        }else{
                                            whoNotify = "未知用户";
                                        }

                                        if(!TextUtils.isEmpty(whoNotify)){

                                            // The title takes the form name + "对你说：" ("says to
                                            // you"). For example, "Team" becomes "Team对你说：".
                                            whoNotify = whoNotify + "对你说：";

                                            startNotification(message, whoNotify);
                                        }
                                    }

                                    @Override
                                    public void error(ErrorInfo error) {
                                        // A failed request still produces a notification, with the
                                        // fixed unknown-user title.
                                        startNotification(message, "未知用户对你说：");
                                    }
                                });

                    }else{

                        // The cached source holds the ChatGroup JSON stored by
                        // getConversationInfoFromApi. A record that parses to null, or has no
                        // name, gets the unknown-user title.
                        ChatGroup group =  GsonHelper.getGson().fromJson(imGroup.getSource(), ChatGroup.class);

                        if(group != null && group.getTargetName() != null){

                            startNotification(message, group.getTargetName() + "对你说：");
                        } else {

                            startNotification(message, "未知用户对你说：");
                        }
                    }




                }

                // Builds a "chat" push from the title and the message's display text, then posts
                // it as a system notification.
                private void startNotification(Message message, String whoNotify){

                    PushProtocol push = PushProtocol.makePushProtocol(
                            "chat",
                            whoNotify,
                            RongMessageUtil.getMessageDisplayContent(message.getContent())
                    );

                    // The push extra is the conversation action URI for this target, with no ad,
                    // so the notification carries the route to this conversation.
                    push.setExtra(ConversationFragmentParser.obtainAction(message.getConversationType(), message.getTargetId(), (Ad) null).toString());

                    // Every chat notification is posted with the same fixed id 3001, and false as
                    // the last argument.
                    ViewUtil.sendPushNotification(app, 3001
                            , push, false);
                }

                @Override
                public void onPreSendMessage(MessageContent content) {



                    // Stamps content before it is sent. Missing action, track or onReceive parts
                    // are created, so any existing extra data is kept and only the guid is added
                    // or replaced.
                    ChatMessageAction messageAction = GsonHelper.getGson().fromJson(RongMessageUtil.getMessageExtra(content), ChatMessageAction.class);

                    if(messageAction == null){
                        messageAction = new ChatMessageAction();
                    }

                    if(messageAction.getTrack() == null){
                        messageAction.setTrack(new ChatMessageAction.MessageTrack());
                    }

                    if(messageAction.getTrack().getOnReceive() == null){
                        messageAction.getTrack().setOnReceive(new HashMap<String, String>());
                    }

                    // Each message gets a fresh random UUID, so receive events of different
                    // messages can be told apart. A guid already present is overwritten.
                    messageAction.getTrack().getOnReceive().put("guid", UUID.randomUUID().toString());

                    String extra = GsonHelper.getGson().toJson(messageAction);
                    // The updated JSON is written back into the same content object that was
                    // passed in.
                    RongMessageUtil.setMessageExtra(content,extra);

                }

                @Override
                public void onKickedOffline() {

                    // The prompt is shown only if an activity is current. Otherwise, being kicked
                    // offline shows nothing.
                    final Activity ac = com.jalsaria.kongbase.framework.ActivityManager.getInstance().getCurActivity();
                    if(ac != null){

                        // The dialog is built and shown on that activity's UI thread, as Android
                        // requires for views.
                        ac.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonDlg dialog = new CommonDlg(ac, "提示", "您的账号在其他地方登陆了，点击确定重新登陆", null,
                                        new DialogAction("确定") {
                                            @Override
                                            public void doAction(Dialog dialog) {


                                                // Confirming calls enableChat again and then closes
                                                // the dialog. Cancelling only closes it.
                                                RongIM.getInstance().enableChat();
                                                dialog.dismiss();
                                            }
                                        }, new DialogAction("取消") {
                                    @Override
                                    public void doAction(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        });
                    }
                }

                @Override
                public void onConnectError() {

                    Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CHAT_CONNECT_ERROR)
                            .send();
                }
            });

            // Decides how the kit opens a conversation screen, by routing to the app's
            // conversation fragment.
            RongIM.getInstance().setConversationBehavior(new RongIM.ConversationBehavior() {
                @Override
                public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId,Object parameter) {

                    // A null parameter opens a plain conversation, and an Ad opens it with that ad
                    // attached. A parameter of any other type opens nothing.
                    if(parameter == null) {
                        Router.action(context, ConversationFragmentParser.obtainAction(conversationType, targetId));
                    }else if(parameter instanceof Ad){
                        Router.action(context, ConversationFragmentParser.obtainAction(conversationType,targetId,(Ad) parameter));
                    }
                }
            });


            RongIM.getInstance().enableChat();
        }
    }

    /**
     * Supplies the kit with account data. The lookups call execute() and use its Response
     * directly, so they block the calling thread until the request finishes.
     */
    public static void registerAccountListener(final Context app) {
        RongIM.getInstance().registerAccountListener(new RongIM.AccountListener() {
            @Override
            public void logOut() {

                // The server is asked to disable chat for the stored peer id and this device. The
                // id must therefore be read before clearUserChatPeerId runs.
                ApiChat.disableChat(app, UserChatInfoPref.getUserChatPeerId(app), DeviceUtil.getDeviceId2(app));
                UserChatInfoPref.clearUserChatPeerId(app);
                RongIM.getInstance().logout();
            }

            @Override
            public void logIn() {

            }

            @Override
            public String getToken() {

                // A stored token is returned with no network call. Only an empty one triggers a
                // synchronous auth request.
                String ret = UserChatInfoPref.getUserToken(app);

                if(TextUtils.isEmpty(ret)){
                    Response<ChatFriend> response = ApiChat.auth().execute();

                    // On success, the whole ChatFriend is saved, which stores the peer id that
                    // getMyAccountId returns, and its token is returned. On failure, the empty
                    // stored value is returned unchanged.
                    if (response != null && response.getResult() != null && !TextUtils.isEmpty(response.getResult().getToken())) {
                        UserChatInfoPref.saveUserChatPeerId(app, response.getResult());
                        ret = response.getResult().getToken();
                    }
                }
                return ret;
            }

            @Override
            public UserInfos getUserInfoFromApi(String userIdOrPeerId) {

                UserInfos info = null;

                if(!TextUtils.isEmpty(userIdOrPeerId)) {

                    // An empty id returns null without a request. A response without a peer id
                    // also returns null.
                    com.jalsaria.kongbase.data.ChatFriend friend = getPeerInfoFromApi(userIdOrPeerId);

                    if (friend != null && friend.getPeerId() != null) {
                        // The full ChatFriend JSON becomes the record's source, which avatarClick
                        // later parses back. The user id is set only when the friend has a user
                        // object.
                        String extra = GsonHelper.getGson().toJson(friend);
                        info = new UserInfos();
                        info.setPeerId(friend.getPeerId());
                        info.setSource(extra);
                        if (friend.getUser() != null) {
                            info.setUserId(friend.getUser().getId());
                        }
                    }
                }
                return info;
            }

            @Override
            public GroupInfos getConversationInfoFromApi(RongIM.TargetIdAndType conversationInfo) {

                GroupInfos ret = null;

                // Works like getUserInfoFromApi, but for conversations. The ChatGroup JSON becomes
                // the source that the notification code reads back, and the target id becomes the
                // group id.
                if(conversationInfo != null && !TextUtils.isEmpty(conversationInfo.getTargetId())){

                    com.jalsaria.kongbase.data.ChatGroup group = getGroupInfoFromAPI(conversationInfo);

                    if(group != null && group.getTargetId() != null){

                        String s = GsonHelper.getGson().toJson(group);
                        ret = new GroupInfos();
                        ret.setSource(s);
                        ret.setGroupId(group.getTargetId());

                    }
                }
                return ret;
            }

            @Override
            public String getMyAccountId(Context context) {
                // Returns the peer id that getToken stored after a successful auth.
                return UserChatInfoPref.getUserChatPeerId(context);
            }
        });
    }

    private static Uri uriFromString(String uriString) {
        try {
            return Uri.parse(uriString);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Registers the camera, photo and position tools with the chat kit, in that order.
     */
    private static void initButtonPanel() {

        RongContext.getInstance().registerChatTool(new ToolCameraExtra());
        RongContext.getInstance().registerChatTool(new ToolPhotoExtra());
        RongContext.getInstance().registerChatTool(new ToolPositionExtra());
    }

    /**
     * Registers the custom message classes with the kit first. Then each class's canonical name is
     * mapped to the style class that renders it, and the built-in RichContentMessage is given
     * AdMessageStyle.
     */
    private static void registerMessageExtra() {

        RongRegister.registerMessageType(FakeAdMessage.class);
        RongRegister.registerMessageType(DonateMessage.class);
        RongRegister.registerMessageType(RobotMessage.class);

        MessageStyleConfig.putData(DonateMessage.class.getCanonicalName(), DonateMessageStyle.class);
        MessageStyleConfig.putData(FakeAdMessage.class.getCanonicalName(), FakeAdMessageStyle.class);
        MessageStyleConfig.putData(RichContentMessage.class.getCanonicalName(), AdMessageStyle.class);
        MessageStyleConfig.putData(RobotMessage.class.getCanonicalName(), RobotMessageStyle.class);
    }


    private static ChatFriend getPeerInfoFromApi(String userIdOrPeerId){

        // Blocks until the peer request completes. A null response returns null, and a null result
        // inside a response is passed through unchanged.
        Response<com.jalsaria.kongbase.data.ChatFriend> response = ApiChat.getPeerInfo(userIdOrPeerId).execute();

        if(response != null){
            return response.getResult();
        }

        return null;
    }

    private static ChatGroup getGroupInfoFromAPI(RongIM.TargetIdAndType conversationInfo){

        ChatGroup ret = null;

        if (conversationInfo != null){

            // The request uses both the target id and the conversation type, so a private and a
            // group conversation with the same id are fetched separately.
            Response<ChatGroup> response = ApiChat.getGroupInfo(conversationInfo.getTargetId(), conversationInfo.getType()).execute();

            if(response != null){
                ret = response.getResult();
            }
        }

        return ret;
    }

    /**
     * Adapts BottomListDialog to the kit's KitDialog interface, so kit menus appear as the app's
     * bottom list. setData maps directly onto setItems.
     */
    private static class RongDialog extends BottomListDialog implements RongContext.KitDialog {

        public RongDialog(Context c) {
            super(c);
        }

        @Override
        public void setData(List<String> data, AdapterView.OnItemClickListener l) {
            setItems(data, l);
        }

        @Override
        public void show(boolean cancelable) {
            super.show(cancelable);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }

}
