/*
 * Connects the app to the chat kit and the IM manager, and tracks what happens in chat. initImSdk
 * installs four pieces: a Gson-based JSON converter, a host that supplies URIs, the in-chat ad
 * card, toasts, channel params and the app key, a callback that tracks sends, receipts, send
 * errors and connection page views, and a connection logger. initIm only acts in the app's main
 * process. There it initialises the IM manager with a token and registers the custom message
 * types, styles and toolbox handlers. It then installs click, receive and navigation handlers and
 * finally reconnects. registerConversationProvider answers user, conversation and token lookups
 * through blocking network calls. Several error and connect paths first fetch the public IP and
 * carrier from an external lookup service, then send a tracking event that falls back to empty
 * strings.
 */
package com.jalsaria.kongkong.im;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.MessageTypeRegistrar;
import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.kongbase.api.ChatApi;
import com.jalsaria.kongbase.api.RongChatApi;
import com.jalsaria.kongbase.api.TrackApi;
import com.jalsaria.kongbase.data.ActionEnum;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.ChatAction;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.link.ClickActionLinks;
import com.jalsaria.kongbase.link.LinkUriCodec;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.track.LogData;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.HelloLKKActivity;
import com.jalsaria.kongkong.im.data.ChatMessageAction;
import com.jalsaria.kongkong.im.data.DonateMessage;
import com.jalsaria.kongkong.im.data.FakeAdMessage;
import com.jalsaria.kongkong.im.data.RobotMessage;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.im.handler.CameraImageHandler;
import com.jalsaria.kongkong.im.handler.LocationHandler;
import com.jalsaria.kongkong.im.handler.PhotoImageHandler;
import com.jalsaria.kongkong.im.messageStyle.DonateMessageStyle;
import com.jalsaria.kongkong.im.messageStyle.FakeAdMessageStyle;
import com.jalsaria.kongkong.im.messageStyle.RobotMessageStyle;
import com.jalsaria.kongkong.im.util.ChannelParamsBuilder;
import com.jalsaria.kongkong.im.util.MessageUtils;
import com.jalsaria.kongkong.util.NotificationHelper;
import com.jalsaria.kongkong.schema.ConversationFragmentParser;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.GuideOverlay;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.bottomview.BottomSelectDialog;
import com.jalsaria.network.ApiResponse2;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;
import com.jalsaria.network.ApiClient.ApiClientBuilder;
import com.jalsaria.router.UriRouter;
import com.jalsaria.tools.NetworkUtil;
import com.base.tools.AppInfoUtils;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.chat.FeedbackMessageStyle;
import zentara.jalsaria.com.imkit.chat.MessageStyleFactory;

import org.json.JSONObject;

/**
 * Holds only static setup methods; the behaviour they build is handed to the ChatManager and
 * IMManager singletons, which keep it for the rest of the process.
 */
public class ImHelper {

    /**
     * Installs the chat kit's converter, host and callback, plus the IM manager's connection
     * callback. It makes no network call itself and does not rely on initIm having run.
     */
    public static void initImSdk() {
        ChatManager manager = ChatManager.getInstance();
        // Sends the chat kit's JSON parsing through the app's shared Gson instance, so parsing
        // follows the app's Gson configuration.
        manager.setJsonConverter(new ChatManager.JsonConverter() {
            @Override
            public <T> T fromJson(String json, Class<T> clazz) {
                return GsonHelper.getGson().fromJson(json, clazz);
            }
        });

        manager.setHost(new ChatManager.ChatHost() {
            @Override
            public String getSettingValue(String key) {
                // Whatever key is asked for, the result is that key wrapped by the router's
                // webViewUri and turned into a string.
                return com.jalsaria.kongbase.route.UriRouter.webViewUri(key).toString();
            }

            @Override
            public String getUserId() {
                // The value handed back as the user id is the string form of the link URI built
                // for "home".
                return LinkUriCodec.buildUri("home").toString();
            }

            @Override
            public ChatManager.ToolBoxItem createToolBoxItem(final ViewGroup parent, final Context context) {
                return new ChatManager.ToolBoxItem(parent, context) {
                    @Override
                    public void bindConversation(final ConversationInfo info) {
                        // A null conversation hides the card. A conversation without an ad still
                        // shows it but binds nothing, so the view keeps whatever listener, image
                        // and text an earlier bind left on it.
                        if (info == null) {
                            view.setVisibility(View.GONE);
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }

                        if (info == null) return;
                        final ConversationInfo.AdInChat ad = info.getAd();
                        if (ad == null) return;

                        // Tapping the card opens the ad's URI, built from its id, using the
                        // context that was passed to createToolBoxItem rather than the clicked
                        // view's context.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Uri uri = com.jalsaria.kongbase.route.UriRouter.adUri(ad.getId());
                                UriRouter.open(context, uri);
                            }
                        });

                        ImageView img = (ImageView) view.findViewById(R.id.ad_img);
                        // The image is loaded through the application context, so the request is
                        // not tied to an activity's lifecycle. An empty URL leaves the previous
                        // image in place.
                        if (!TextUtils.isEmpty(ad.getImageUrl())) {
                            Glide.with(AppContextHolder.getInstance().getContext()).load(ad.getImageUrl()).into((img));
                        }
                        TextView title = (TextView) view.findViewById(R.id.title);
                        // An empty title is cleared explicitly, so a reused view does not keep
                        // showing the previous ad's title.
                        if (!TextUtils.isEmpty(ad.getTitle())) {
                            title.setText(ad.getTitle());
                        } else {
                            title.setText("");
                        }
                        // The price view is only written when the status is 3 or 4. For any other
                        // status it keeps its previous text.
                        TextView price = (TextView)view.findViewById(R.id.price);

                        TextView buttonOne = (TextView) view.findViewById(R.id.button_action_1);
                        View buttonMore = view.findViewById(R.id.button_action_more);

                        int applicationStatus = ad.getStatus();

                        boolean shouldShowButtons = true;

                        ChatAction tempAction = null;
                        // Status 3 or 4 puts a fixed status text into the price view and marks the
                        // action buttons as hidden.
                        if (applicationStatus == 3 || applicationStatus == 4) {
                            price.setText("已删除");
                            shouldShowButtons = false;
                        } else {
                            info.getApplication();
                            shouldShowButtons = false;
                        }

                        if (!shouldShowButtons) {
                            tempAction = null;
                            buttonOne.setVisibility(View.GONE);
                            buttonMore.setVisibility(View.GONE);
                        } else {
                            if (tempAction.isShowActionBtn()) {
                                buttonOne.setVisibility(View.VISIBLE);
                                int[] bXy = new int[2];
                                buttonOne.getLocationInWindow(bXy);
                                if (tempAction.action == ActionEnum.CHOOSE_THIS_APPLICATION) {
                                    showGuideTip();
                                }
                            }

                            final String butonText = tempAction.getActionTitle();
                            if (!TextUtils.isEmpty(butonText)) {
                                buttonOne.setText(butonText);
                                final ChatAction action = tempAction;
                                buttonOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (view == null || view.getContext() == null) return;
                                        performAction(action.action, info,
                                                view.getContext(), getApplication());
                                    }
                                });
                            }

                            if (tempAction.isShowActionMoreBtn()) {
                            }
                        }

                    }

                    @Override
                    protected View createView(ViewGroup parent, Context context) {
                        // Inflates the ad card layout with the parent only for layout params
                        // (attachToRoot false), so the toolbox container decides where it is
                        // attached.
                        return LayoutInflater.from(context).inflate(R.layout.trade_ad_in_chat, parent, false);
                    }

                    // Shows a one-time overlay that points at the card. A boolean in the private
                    // chat_guide preferences records that the tip was shown. The overlay is only
                    // built for an Activity context, because it needs the window's decor view to
                    // measure the status bar.
                    private void showGuideTip() {
                        if (context == null || view == null) return;

                        SharedPreferences sharedPref = context.getSharedPreferences("chat_guide", Activity.MODE_PRIVATE);
                        boolean value = sharedPref.getBoolean("chat_guide_info", false);
                        if (value) return;

                        Rect frame = new Rect();
                        if (context instanceof Activity) {
                            ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            // The top of the window's visible display frame is taken as the status
                            // bar height.
                            int statusBarHeight = frame.top;

                            // The guide layout is inflated against the card view only for its
                            // layout params and is not attached to it.
                            View guideView = LayoutInflater.from(context).inflate(R.layout.guide_chat_layout, (ViewGroup) view, false);
                            GuideOverlay overlay = new GuideOverlay(context);

                            int[] offset = new int[2];
                            view.getLocationInWindow(offset);
                            // getLocationInWindow counts from the top of the window, status bar
                            // included, so that height is removed. For example, a card at y=300
                            // under a 60 px status bar is placed at offset 240 inside the overlay.
                            offset[1] -= statusBarHeight;

                            overlay.addGuide(view, guideView, offset);
                            overlay.show();
                            // The flag is only written inside the Activity branch, after the
                            // overlay is shown. A non-Activity context therefore leaves it unset,
                            // and a later call with an Activity can still show the tip.
                            sharedPref.edit().putBoolean("chat_guide_info", true).apply();
                        }

                    }

                    // Turns a chat action into UI. Only CHOOSE_THIS_APPLICATION does anything: it
                    // opens the trade type picker with the application's id, or an empty string
                    // when there is no application. Every other action falls to the empty default.
                    final void performAction(ActionEnum action, ConversationInfo info, final Context context, Application application) {
                        switch (action) {
                            case CHOOSE_THIS_APPLICATION:
                                String applicationId = application != null ? application.getId() : "";
                                showTradeTypeDialog(context, info, applicationId);
                                break;
                            default:
                                break;
                        }
                    }

                    // Offers the two trading types, read from string resources, in a bottom sheet.
                    // The listener recognises the choice by comparing the chosen text with the
                    // face-to-face resource string, so both sides use the same localized text.
                    private void showTradeTypeDialog(final Context context, final ConversationInfo info,
                                                     final String applicationId) {
                        List<String> items = new ArrayList<String>();
                        items.add(context.getString(R.string.trading_type_express));
                        items.add(context.getString(R.string.trading_type_face));
                        new BottomSelectDialog(context).setItems(items)
                                .setOnItemSelectListener(new BottomSelectDialog.OnItemSelectListener() {
                                    @Override
                                    public void onItemSelect(View v, String chosen) {
                                        if (chosen.equals(context.getString(R.string.trading_type_face))) {
                                        }
                                    }
                                }).show(true);
                    }
                };
            }

            @Override
            public void showMessage(Context context, String message, int length) {
                // The requested length is ignored; every message goes through ToastHelper with its
                // own default duration.
                ToastHelper.show(context, message);
            }

            @Override
            public HashMap<String, String> buildParams(String toUserId, boolean merge) {
                // A merged request gets general channel params with no target user. A single chat
                // gets the recipient id together with the lkk_chat tag.
                if (merge) {
                    return ChannelParamsBuilder.buildChannelParams(null, null, null, "lkk_general");
                } else {
                    return ChannelParamsBuilder.buildChannelParams(null, null, toUserId, "lkk_chat");
                }
            }

            @Override
            public String getAppKey() {
                // The app key given to the chat kit is PushConfig.signatureKey. The receive paths
                // below compare the same value with sender ids to decide which tracking API to
                // call.
                return PushConfig.signatureKey;
            }
        });


        manager.setCallback(new ChatManager.ChatCallback() {
            @Override
            public long sendMessage(MessageContent content, Message msg, String token, String targetId, HashMap<String, String> params) {
                long ret = 0;
                if (content != null) {
                    TrackConfig.TrackMobile.BxEvent eventType = TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_SEND;
                    LogData data = Tracker.getInstance().buildEvent(eventType)
                            .putString(TrackConfig.TrackMobile.Key.CHAT_SEND_TYPE, MessageUtil.getMessageTag(content))
                            .putString(TrackConfig.TrackMobile.Key.MY_ID, token)
                            .putString(TrackConfig.TrackMobile.Key.OTHER_ID, targetId);
                    // reply interval in seconds, only when answering someone else's message
                    if (msg != null && msg.getSenderUserId() != null && !msg.getSenderUserId().equals(token)) {
                        // Example: a message sent at 1,000,000 ms and answered at 1,045,500 ms
                        // gives 45,500 / 1000 = 45 seconds; the integer division drops the
                        // remainder.
                        ret = (System.currentTimeMillis() - msg.getSentTime()) / 1000;
                        data.putLong(TrackConfig.TrackMobile.Key.REPLY_INTERNAL, ret);
                    }
                    data.send();
                    if (params != null && params.containsKey("weini")) {
                        ChatMessageAction.Weini weini = GsonHelper.getGson()
                                .fromJson(params.get("weini"), ChatMessageAction.Weini.class);
                        // A new lowercase UUID replaces any msgId already in the params JSON, so
                        // every send carries its own id.
                        weini.setMsgId(UUID.randomUUID().toString().toLowerCase());
                        MessageUtil.putExtraJson(content, "weini", GsonHelper.getGson().toJson(weini));
                    }
                }

                return ret;
            }

            @Override
            public void onMessageReceived(String msgId, String myId, MessageContent content, long received) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SENT_RESULT)
                        .putString(TrackConfig.TrackMobile.Key.RESULT, "1")
                        .send();

                //weini api
                if (PushConfig.signatureKey.equals(myId)) {
                    // The id is read from the weini block that sendMessage wrote into the extra.
                    // With no weini block the empty string is sent. The SDK's msgId is used only
                    // when a block exists but its msgId is null.
                    ChatMessageAction action = GsonHelper.getGson()
                            .fromJson(MessageUtil.getExtra(content), ChatMessageAction.class);
                    String messageId = "";
                    if (action != null && action.getWeini() != null) {
                        messageId = action.getWeini().getMsgId();
                    }
                    RongChatApi.trackRongChat("send", IMManager.getInstance().getCurrentToken(),
                            messageId == null ? msgId + "" : messageId,
                            System.currentTimeMillis() / 1000).enqueue(null);
                } else {
                    // Failures while adding fields are swallowed, so the tracker still receives
                    // every field that was added before the failure.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("event", "message_send");
                        jsonObject.put("msg_id", msgId);
                        jsonObject.put("myid", IMManager.getInstance().getCurrentToken());
                        jsonObject.put("otherid", myId);
                        jsonObject.put("send_type", MessageUtil.getMessageTag(content));
                        jsonObject.put("reply_interval", received);
                    } catch (Exception e) {
                    }
                    TrackApi.trackOnline(jsonObject.toString()).enqueue(null);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code, final Context context) {
                new ApiClientBuilder().build().createRequest("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                        .<String>build(String.class).enqueue(new Callback<String>() {

                    @Override
                    public void success(String o) {
                        onIpInfo(o);
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        trackSendError(context, code, "", "");
                    }

                    // Parses the lookup reply as a JSON object whose data object holds ip and isp.
                    public void onIpInfo(String result) {
                        String ip = null;
                        String isp = null;
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject jData = obj.optJSONObject("data");
                            ip = jData.optString("ip");
                            isp = jData.optString("isp");
                        } catch (Exception e) {
                        } finally {
                            // The finally block records exactly one event per successful reply.
                            // That includes a body that is not JSON and one without a data object,
                            // where the exception leaves ip and isp null and both become empty
                            // strings.
                            trackSendError(context, code, ip == null ? "" : ip, isp == null ? "" : isp);
                        }
                    }
                });
                NetworkUtil.getDeviceIp(context);
            }

            // Records one send-error event carrying the IP, carrier, Wi-Fi state, app version,
            // device model, and the SDK error code's message and numeric value. The code must be
            // non-null, because both of its getters are called.
            private void trackSendError(Context context, RongIMClient.ErrorCode code, String ip, String isp) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CHAT_MESSAGE_SEND_ERROR)
                        .putString(TrackConfig.TrackMobile.Key.IP, ip)
                        .putString(TrackConfig.TrackMobile.Key.CARRIER, isp)
                        .putBoolean(TrackConfig.TrackMobile.Key.NETWORK_STATE, NetworkUtil.isWifiConnected(context))
                        .putString(TrackConfig.TrackMobile.Key.VERSION, AppInfoUtils.getVersionName(context))
                        .putString(TrackConfig.TrackMobile.Key.SYSTEM_MODEL, AppInfoUtils.getDeviceModel())
                        .putString(TrackConfig.TrackMobile.Key.FAIL_REASON, code.getMessage())
                        .putInt(TrackConfig.TrackMobile.Key.CODE, code.getValue())
                        .send();
            }

            @Override
            public void onConversationChanged(Conversation conversation) {
                // Each conversation change is recorded as a chat-friend click carrying the new
                // target id; the conversation must be non-null.
                Tracker.getInstance()
                        .buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_FRIEND)
                        .putString(TrackConfig.TrackMobile.Key.OTHER_ID, conversation.getTargetId())
                        .send();
            }

            // Connection state changes are tracked as page views: connecting counts as a view of
            // the chat room page, and disconnecting as a view of the chat list page.
            @Override
            public void onConnected() {
                Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHAT_ROOM).send();
            }

            @Override
            public void onDisconnected() {
                Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHAT_LIST).send();
            }
        });


        // Connection status strings are only written to the log; nothing here reacts to them.
        IMManager.getInstance().setConnectionCallback(new IMManager.ConnectionStatusCallback() {
            @Override
            public void onConnectionStatus(String s) {
                Logger.logInfo("Rong,connectionStatus changed:" + s);
            }
        });
    }


    /**
     * Finds the current process's name by matching its pid against the running app processes.
     * Returns null when no entry matches, so a comparison against the package name then fails.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Does nothing unless the current process name equals the package name, so other processes of
     * the app never initialise or listen to the IM manager. init2 runs first with the token, then
     * the message types are registered, so the custom classes are known before any handler or
     * connection uses them.
     */
    public static void initIm(final Context context, String token) {

        // only set up the IM in the app's main process
        if (context.getPackageName().equals(getProcessName(context))) {
            IMManager.getInstance().init2(context, token);
            registerMessageTypes();
        }

        if (context.getPackageName().equals(getProcessName(context))) {
            registerViewProviders();
            IMManager.getInstance().setActionListener(new IMManager.MessageActionListener() {
                @Override
                public void onMessageTapped(Context context, Message msg) {
                    String sid = msg.getSenderUserId();
                    if (sid != null && PushConfig.signatureKey != null && PushConfig.signatureKey.equals(sid)) {
                        context.startActivity(new Intent(context, HelloLKKActivity.class));
                    }
                }

                @Override
                public void onDefaultMessageClick(Context context, Message msg) {
                    MessageContent content = msg.getContent();
                    // The extra field holds the ChatMessageAction JSON that the server or
                    // onMessageSending attached. A null extra parses to a null action, and no
                    // navigation happens.
                    String json = MessageUtils.getExtraField(content);

                    ChatMessageAction action = GsonHelper.getGson().fromJson(json, ChatMessageAction.class);
                    if (action != null) {
                        UriRouter.open(context, ClickActionLinks.toUri(action.getClick()));
                    }
                }

                @Override
                public void onMessageClick(Context context, Message msg) {
                    MessageContent content = msg.getContent();
                    String json = MessageUtils.getExtraField(content);

                    // A click event is only sent when the extra carries a non-empty onClick track
                    // map. All of that map's entries are copied into the event.
                    ChatMessageAction action = GsonHelper.getGson().fromJson(json, ChatMessageAction.class);
                    if (action != null) {
                        if (action.getTrack() != null &&
                                action.getTrack().getOnClick() != null &&
                                !action.getTrack().getOnClick().isEmpty()) {
                            Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_MSG)
                                    .putAll(action.getTrack().getOnClick())
                                    .send();
                        }
                    }
                }

                @Override
                public void onMessageBound(Context context, Message msg) {

                }

                @Override
                public void onImageMessageClick(Context context, Message msg) {
                    ImageMessage content = (ImageMessage) msg.getContent();
                    Uri localUri = content.getLocalUri();
                    String localUriPath = (localUri == null) ? null : localUri.toString();
                    String path = TextUtils.isEmpty(localUriPath) ?
                            ((content.getRemoteUri() == null) ? null : content.getRemoteUri().toString()) : localUriPath.replace("file://", "");

                    if (TextUtils.isEmpty(path)) {
                        Toast.makeText(context, "未知错误，未能获取到原图信息", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(path);
                        // The single path is passed as the gallery's list, opened at index 0.
                        UriRouter.open(context, com.jalsaria.kongbase.route.UriRouter.bigGalleryUri(0, true), paths);
                    }
                }

                @Override
                public void onLocationMessageClick(Context context, Message msg) {
                    // Opens the map at the message's latitude and longitude, labelled with its
                    // place name.
                    LocationMessage locationMessage = (LocationMessage) msg.getContent();
                    UriRouter.open(context, com.jalsaria.kongbase.route.UriRouter.mapUri(locationMessage.getLat(), locationMessage.getLng(), locationMessage.getPoi()));
                }

                @Override
                public void onVoiceMessageClick(Context context, Message msg, IMManager.MessageExtra extra) {

                }
            });

            IMManager.getInstance().setListener(new IMManager.ImListener() {

                @Override
                public void onMessageReceived(Message msg, boolean active) {
                    if (msg == null || msg.getContent() == null) {
                        return;
                    }
                    // Parsed up front, because the weini tracking at the end of the method needs
                    // the same action.
                    ChatMessageAction action = GsonHelper.getGson()
                            .fromJson(MessageUtils.getExtraField(msg.getContent()), ChatMessageAction.class);

                    //track message received
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("event", "message_receive");
                        jsonObject.put("msg_id", msg.getUId());
                        jsonObject.put("myid", msg.getSenderUserId());
                        jsonObject.put("otherid", msg.getTargetId());
                        jsonObject.put("send_type", MessageUtils.getMessageTag(msg.getContent()));
                        jsonObject.put("is_robot_message", msg.getConversationType() != Conversation.ConversationType.GROUP);
                    } catch (Exception e) {
                    }
                    TrackApi.trackOnline(jsonObject.toString()).enqueue(null);

                    if (!active) {
                        // Only private and group conversations can notify, and messages that
                        // MessageUtils classes as non-chat are skipped.
                        if (Conversation.ConversationType.PRIVATE != msg.getConversationType() &&
                                Conversation.ConversationType.GROUP != msg.getConversationType()) return;

                        if (MessageUtils.isNonChatMessage(msg.getContent())) return;

                        SharedPreferences sharedPref = context.getSharedPreferences("chat_notify", Activity.MODE_PRIVATE);
                        // Notifications are on unless the user saved false under chat_notify; a
                        // missing key counts as enabled.
                        if (sharedPref != null && !sharedPref.getBoolean("chat_notify", true)) return;
                        showNotification(msg);
                    }

                    // weini api
                    if (PushConfig.signatureKey.equals(msg.getSenderUserId())) {
                        String messageId = "";
                        if (action != null && action.getWeini() != null) {
                            messageId = action.getWeini().getMsgId();
                        }
                        RongChatApi.trackRongChat("receive", msg.getSenderUserId(),
                                messageId == null ? msg.getUId() + "" : messageId,
                                msg.getReceivedTime() / 1000)
                                .enqueue(null);
                    }
                }

                // Picks the notification title from the IM manager's cached conversation when one
                // exists. Otherwise it fetches the conversation asynchronously and notifies from
                // the callback, so the notification appears after that network round trip. A
                // failed fetch notifies with a fixed unknown-user title.
                private void showNotification(final Message msg) {
                    IMManager.ConversationKey key = new IMManager.ConversationKey(msg.getTargetId(), msg.getConversationType());
                    ConversationInfo conversationInfo = IMManager.getInstance().getCachedConversation(key);

                    if (conversationInfo == null) {
                        ChatApi.getConversationInfo(msg.getTargetId(), msg.getConversationType()).enqueue(new Callback<ChatGroup>() {
                            @Override
                            public void success(ChatGroup o) {
                                onGroupLoaded(o);
                            }

                            @Override
                            public void error(ErrorInfo error) {
                                pushLocalNotification(msg, "未知用户对你说：");
                            }


                            // An empty target name produces no notification at all. Robot
                            // conversations use the bare name as the title, and all others get a
                            // fixed suffix appended to the name.
                            public void onGroupLoaded(ChatGroup o) {
                                String name = o.getTargetName();
                                if (!TextUtils.isEmpty(name)) {

                                    if (!"robot".equals(o.getType())) {
                                        name += "对你说：";
                                    }
                                    pushLocalNotification(msg, name);
                                }
                            }
                        });
                    } else {
                        // In the cached case, a null name gets the unknown-user title. A named
                        // robot conversation produces no notification here, whereas the fetched
                        // path notifies robots with the bare name.
                        if (conversationInfo.getTargetName() == null) {
                            pushLocalNotification(msg, "未知用户对你说：");
                        } else {
                            if (!"robot".equals(conversationInfo.getType())) {
                                pushLocalNotification(msg, conversationInfo.getTargetName() + "对你说：");
                            }
                        }
                    }
                }


                // Builds a local chat push whose body is the message digest and whose extra is the
                // chat URI for the conversation. It is passed to NotificationHelper with
                // notification id 3001 on every call.
                private void pushLocalNotification(Message msg, String title) {
                    String digest = MessageUtils.getDigest(msg.getContent());
                    String message = digest;

                    PushProtocol protocol = PushProtocol.makePushProtocol("chat", title, message);
                    protocol.setType("local");
                    String uri = ConversationFragmentParser.buildChatUri(msg.getConversationType(), msg.getTargetId()).toString();
                    protocol.setExtra(uri);
                    NotificationHelper.showPushNotification(context, 3001, protocol, false);
                }

                @Override
                public void onMessageSending(MessageContent content) {
                    String json = MessageUtils.getExtraField(content);
                    ChatMessageAction msgAction = GsonHelper.getGson().fromJson(json, ChatMessageAction.class);
                    msgAction = msgAction == null ? new ChatMessageAction() : msgAction;

                    ChatMessageAction.MessageTrack track = msgAction.getTrack();
                    track = track == null ? new ChatMessageAction.MessageTrack() : track;
                    if (track.getOnReceive() == null) {
                        HashMap<String, String> properties = new HashMap<>();
                        track.setOnReceive(properties);
                    }
                    // A new random guid per send, so each outgoing message can be told apart when
                    // its receipt is tracked.
                    track.getOnReceive().put("guid", UUID.randomUUID().toString());
                    MessageUtil.putExtraJson(content, "track", GsonHelper.getGson().toJson(track));
                }

                @Override
                public void onKickedOffline() {
                    final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PopupDialog dialog = new PopupDialog(activity, "提示",
                                    "您的账号在其他地方登录了，点击确定重新登录",
                                    null,
                                    new DialogButton("确定") {
                                        @Override
                                        public void cancelDialog(Dialog dialog) {
                                            IMManager.getInstance().reconnect();
                                            dialog.dismiss();
                                        }
                                    },
                                    new DialogButton("取消") {
                                        @Override
                                        public void cancelDialog(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            dialog.show();
                        }
                    });
                }

                @Override
                public void onConnectionError(final String connectionStatus, final int errorCode) {
                    // Uses the application context, because no activity is at hand here; a null
                    // context drops the event entirely.
                    final Context context = AppContextHolder.getInstance().getContext();
                    if (context == null) return;

                    // Same external IP lookup as the send-error path. A connect-finish event is
                    // then recorded with the status and error code, falling back to empty IP and
                    // carrier on any failure.
                    new ApiClientBuilder().build().createRequest("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                            .<String>build(String.class).enqueue(new Callback<String>() {

                        @Override
                        public void success(String o) {
                            onIpInfo(o);
                        }

                        @Override
                        public void error(ErrorInfo error) {
                            trackConnectFinish(context, connectionStatus, errorCode, "", "");
                        }

                        public void onIpInfo(String result) {
                            String ip = null;
                            String isp = null;
                            try {
                                JSONObject obj = new JSONObject(result);
                                JSONObject jData = obj.optJSONObject("data");
                                ip = jData.optString("ip");
                                isp = jData.optString("isp");
                            } catch (Exception e) {
                            } finally {
                                trackConnectFinish(context, connectionStatus, errorCode,
                                        ip == null ? "" : ip, isp == null ? "" : isp);
                            }
                        }
                    });
                }

                @Override
                public void onConnected() {

                    // A successful connection is recorded as a connect-finish event with an empty
                    // status and error code 0, after the same IP and carrier lookup.
                    Context context = AppContextHolder.getInstance().getContext();
                    if (context == null) return;

                    new ApiClientBuilder().build().createRequest("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")
                            .<String>build(String.class).enqueue(new Callback<String>() {

                        @Override
                        public void success(String o) {
                            onIpInfo(o);
                        }

                        @Override
                        public void error(ErrorInfo error) {
                            trackConnectFinish(context, "", 0, "", "");
                        }

                        public void onIpInfo(String result) {
                            String ip = null;
                            String isp = null;
                            try {
                                JSONObject obj = new JSONObject(result);
                                JSONObject jData = obj.optJSONObject("data");
                                ip = jData.optString("ip");
                                isp = jData.optString("isp");
                            } catch (Exception e) {
                            } finally {
                                trackConnectFinish(context, "", 0, ip == null ? "" : ip,
                                        isp == null ? "" : isp);
                            }
                        }
                    });
                }

                // Shared by the connection error and success paths. Success is told apart only by
                // its empty status and zero code.
                final void trackConnectFinish(Context context, String connectStatus, int errorCode, String ip, String carrier) {
                    Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CHAT_CONNECT_FINISH)
                            .putString(TrackConfig.TrackMobile.Key.CHAT_CONNECTION_STATUS, connectStatus)
                            .putInt(TrackConfig.TrackMobile.Key.CHAT_CONNECTION_ERROR_CODE, errorCode)
                            .putString(TrackConfig.TrackMobile.Key.IP, ip)
                            .putString(TrackConfig.TrackMobile.Key.CARRIER, carrier)
                            .putBoolean(TrackConfig.TrackMobile.Key.NETWORK_STATE, NetworkUtil.isWifiConnected(context))
                            .putString(TrackConfig.TrackMobile.Key.VERSION, AppInfoUtils.getVersionName(context))
                            .putString(TrackConfig.TrackMobile.Key.SYSTEM_MODEL, AppInfoUtils.getDeviceModel())
                            .send();
                }
            });

            IMManager.getInstance().setNavigator(new IMManager.ConversationNavigator() {
                @Override
                public void navigate(Context context, Conversation.ConversationType type, String conversationId, HashMap<String, Object> params) {
                    if (params == null) {
                        UriRouter.open(context, ConversationFragmentParser.buildChatUri(type, conversationId));
                    } else {
                        UriRouter.open(context, ConversationFragmentParser.buildChatUri(type, conversationId), params);
                    }
                }
            });

            // Called last, once the click, receive and navigation handlers are installed, so
            // connection and message events find their handlers in place.
            IMManager.getInstance().reconnect();
        }
    }

    /**
     * Installs the provider the IM manager asks for user info, conversation info and tokens. The
     * lookups below use synchronous execute2() calls, so they must be called off the main thread.
     */
    public static void registerConversationProvider(final Context context) {
        IMManager.getInstance().setProvider(new IMManager.ConversationProvider() {
            @Override
            public ConversationUser getUserInfo(String userId) {
                // A null or empty id returns null without any network call.
                if (TextUtils.isEmpty(userId)) {
                    return null;
                } else {
                    return loadConversationUser(userId);
                }
            }

            @Override
            public ConversationInfo getConversationInfo(IMManager.ConversationKey key) {
                // A null key, or a key without a target id, returns null without any network call.
                if (key == null || TextUtils.isEmpty(key.getTargetId())) return null;
                return loadConversationInfo(key);
            }

            @Override
            public void onLoggedIn() {

            }

            @Override
            public String getCachedToken() {
                // Returns the stored token when there is one. Otherwise it fetches chat auth
                // synchronously, saves the returned peer record and uses its token. When the fetch
                // yields no token, the stored empty or null value is returned as is.
                String ret = UserChatInfoPref.getUserToken(context);
                if (TextUtils.isEmpty(ret)) {
                    ApiResponse2<ChatFriend> response = ChatApi.getChatAuth().execute2();
                    if (response != null && response.getBody() != null &&
                            !TextUtils.isEmpty(response.getBody().getToken())) {
                        UserChatInfoPref.saveUserChatPeerId(context, response.getBody());
                        ret = response.getBody().getToken();
                    }
                }

                return ret;
            }

            @Override
            public void onTokenInvalid() {
                UserChatInfoPref.clearUserChatPeerId(context);
                IMManager.getInstance().logout();
            }

            @Override
            public String getUserToken(Context context) {
                // What is returned as the user token is the stored chat peer id, which can differ
                // from the auth token that getCachedToken returns.
                return UserChatInfoPref.getUserChatPeerId(context);
            }
        });
    }

    /**
     * Adds the camera, photo and location handlers to the chat toolbox, in that order.
     */
    private static void registerViewProviders() {
        ChatManager.getInstance().addToolBoxItem(new CameraImageHandler());
        ChatManager.getInstance().addToolBoxItem(new PhotoImageHandler());
        ChatManager.getInstance().addToolBoxItem(new LocationHandler());
    }

    /**
     * Registers the three custom message classes with the IM layer. It then maps each of them,
     * plus the SDK's rich content message, to the style class that draws it, keyed by canonical
     * class name.
     */
    private static void registerMessageTypes() {
        MessageTypeRegistrar.registerType(FakeAdMessage.class);
        MessageTypeRegistrar.registerType(DonateMessage.class);
        MessageTypeRegistrar.registerType(RobotMessage.class);

        MessageStyleFactory.register(DonateMessage.class.getCanonicalName(), DonateMessageStyle.class);
        MessageStyleFactory.register(FakeAdMessage.class.getCanonicalName(), FakeAdMessageStyle.class);
        MessageStyleFactory.register(RichContentMessage.class.getCanonicalName(), FeedbackMessageStyle.class);
        MessageStyleFactory.register(RobotMessage.class.getCanonicalName(), RobotMessageStyle.class);
    }

    /**
     * Blocking request whose body is a JSON string parsed into a ConversationUser. A null response
     * or an unparsable body yields null; only JSON syntax errors are printed, and other exceptions
     * are dropped silently.
     */
    private static ConversationUser loadConversationUser(String userId) {
        ApiResponse2<String> response = ChatApi.getPeerInfo(userId).execute2();
        ConversationUser user = null;
        if (response != null) {
            try {
                String data = response.getBody();
                user = GsonHelper.getGson().fromJson(data, ConversationUser.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }

        return user;
    }

    /**
     * Same pattern as loadConversationUser, using the no-cache conversation request keyed by
     * target id and conversation type. Any parse failure is swallowed and null is returned.
     */
    private static ConversationInfo loadConversationInfo(IMManager.ConversationKey key) {
        if (key == null) return null;

        ConversationInfo ret = null;
        ApiResponse2<String> response = ChatApi.getConversationInfoNoCache(key.getTargetId(), key.getConversationType()).execute2();
        if (response != null) {
            try {
                String data = response.getBody();
                ret = GsonHelper.getGson().fromJson(data, ConversationInfo.class);
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
