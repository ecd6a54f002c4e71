/*
 * Chat screen for a single conversation, identified by a target id and conversation type read from
 * the fragment arguments. onCreate reads the arguments and registers with EventBus and with the IM
 * message listener, and onDestroy unregisters both; onViewCreated sets the title, builds the list
 * and the InputChat child, then loads the newest page of stored messages. Pulling down loads older
 * pages, and incoming messages for this target are appended on the UI thread. Composed content
 * goes through sendMessage, which appends the message once it is stored and later updates its sent
 * status by id. Group chats also show a trade ad bar filled from the group info JSON.
 */
package zentara.jalsaria.com.imkit.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.imsdk.RongDbHelper;
import com.jalsaria.imsdk.RongIM;
import com.jalsaria.imsdk.database.GroupInfos;
import com.jalsaria.imsdk.database.UserInfos;
import com.jalsaria.kongbase.bundle.CommonBundle;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.ChatGroup;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.schema.Router;
import com.jalsaria.widgets.BelowView;
import com.jalsaria.widgets.GuideWindow;
import com.jalsaria.widgets.KeyboardDetectorRelativeLayout;
import com.jalsaria.widgets.PullDownRefreshListView;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.BaseMultiStyleAdapter;
import zentara.jalsaria.com.imkit.adapter.ConversationAdapter;
import zentara.jalsaria.com.imkit.base.KitFragment;
import zentara.jalsaria.com.imkit.voice.VoiceHandler;
import zentara.jalsaria.com.imkit.widget.InputChat;
import com.jalsaria.kongkong.utils.ScreenUtils;

import org.json.JSONObject;

/**
 * IM 聊天页面
 */

public class ConversationFragment extends KitFragment {

    /**
     * Page size for both the first load and each pull-down load; a page shorter than this means no
     * older messages remain, so pull-down refresh is then disabled.
     */
    private static final int DEFAULT_LIST_SIZE = 10;

    /**
     * Tag under which the InputChat child fragment is placed into the input container.
     */
    private static final String INPUT_CHAT_TAG = "input_chat";
    
    /**
     * 聊天对象
     */
    public static final String ARG_TARGET_ID = "targetId";

    /**
     * 聊天类型
     */
    public static final String ARG_CONVERSATION_TYPE = "conversationType";

    /**
     * 消息列表
     */
    public static final String ARG_MESSAGES = "msgList";

    /**
     * Source value passed along with the target id when the report URI is built from the menu.
     */
    private static final String REPORT_FROM_CHAT = "3";

    /**
     * Request code used when the report menu starts the login screen for a user who is not logged
     * in.
     */
    public static final int REQ_CODE_LOGIN_TO_PROSECUTE = 0x304;
  
    /**
     * Assigned in initListView; pull-down refresh asks for older messages and the list is stacked
     * from the bottom.
     */
    PullDownRefreshListView listView;
    
    /**
     * Top bar showing the group's trade ad; it is hidden for non-group conversations and whenever
     * no group info can be parsed.
     */
    View tradeAdView;

    /**
     * Holds the messages in display order, oldest first; older pages are inserted at index 0 and
     * new messages are appended.
     */
    ConversationAdapter adapter;

    InputChat inputChat;

    /**
     * Together with targetId, taken from the arguments in initParams; both are null if no
     * arguments were given.
     */
    Conversation.ConversationType conversationType;

    String targetId;

    /**
     * Message contents passed in through the arguments; after the first load they are appended as
     * locally built sent messages.
     */
    List<MessageContent> msgList;


    /**
     * Given to InputChat so that everything the user composes goes through sendMessage.
     */
    public final MessageUtil.MessageSendHandler messageSendHandler = new MessageUtil.MessageSendHandler() {

        @Override
        public void onSendMessage(MessageContent messageContent) {
            sendMessage(messageContent);
        }
    };

    /**
     * Registered with the IM client in onCreate. It ignores messages for other targets or
     * conversation types by returning false. A matching message is always appended, but it counts
     * as handled only while this fragment is visible and resumed, and only then is the unread
     * status cleared.
     */
    final RongIM.RongMessageHandler listener = new RongIM.RongMessageHandler() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handed = false;
            if (msg == null || msg.getTargetId() == null
                    || !msg.getTargetId().equals(targetId)
                    || conversationType != msg.getConversationType()) {
                return false;
            }

            addMessage(msg);
            if (isVisible() && isResumed()) {
                clearUnreadStatus();
                handed = true;
            }else {
                // While the screen is not in front, a message with this object name triggers a
                // refresh of the ad bar from the cached group info, posted to the UI thread.
                if (getActivity() != null && adapter != null && msg.getObjectName().equals("BX:Sysntf")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fillTradeAdLayout(false);
                        }
                    });
                }
            }
           
            return handed;
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Order matters: initListView creates the adapter and list that refreshMessageList fills
        // in its callback.
        setTitle();
        initListView(v);
        refreshMessageList();

        // For this one hard-coded target id a guide image is shown, at most once per install.
        if ("bx8001_6498978085215d08b".equals(targetId) ) {
            showGuide(v);
        }
    }

    /**
     * The title comes from the "targetName" field of the cached conversation info JSON. If the
     * "type" field is "robot", the report menu is left out. A JSON parse failure keeps the default
     * title and leaves reporting enabled.
     */
    private void setTitle() {
        String titleName = "聊天";
        boolean canReport = true;
        GroupInfos info = RongIM.getInstance().getConversationInfoByTargetId(new RongIM.TargetIdAndType(targetId, conversationType));
        if (info != null) {
            try {
                JSONObject json = new JSONObject(info.getSource());
                titleName = json.optString("targetName");
                if ("robot".equals(json.optString("type"))) {
                    canReport = false;
                } else {
                    canReport = true;
                }
            } catch (Exception e) {
            }
        }
        // Falls back to the default title when there is no cached info, or when optString returned
        // an empty name.
        if (info != null && !TextUtils.isEmpty(titleName)) {
            setTitle(titleName);
        } else {
            setTitle("聊天");

        }

        // The right icon opens a small menu just below it, offset by (0, -20). Tapping report
        // sends a logged-out user to login, and otherwise routes to a report URI for this target.
        if (canReport) {
            setRightIcon(R.drawable.bx_icon_vad_more);
            setRightAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ConversationBelowView(getContext()).setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!uiComponent.isUserLogin()) {
                                Intent intent = uiComponent.getLoginIntent();
                                if (intent != null) {
                                    startActivityForResult(intent, REQ_CODE_LOGIN_TO_PROSECUTE);
                                }
                            } else {
                                Router.action(getContext(), uiComponent.getReportUri(targetId, REPORT_FROM_CHAT));
                            }

                        }
                    }).showBelowView(v, true, 0, -20);
                }
            });
        }
    }

    /**
     * Builds the view parts in order: the ad bar (shown only for GROUP), the keyboard listener,
     * the list, the adapter with its click handlers, and finally the InputChat child fragment.
     */
    private void initListView(View v) {
        tradeAdView = v.findViewById(R.id.trade_ad_item_layout);
        if (Conversation.ConversationType.GROUP.equals(conversationType)) {
            tradeAdView.setVisibility(View.VISIBLE);
            fillTradeAdLayout(false);
        }else {
            tradeAdView.setVisibility(View.GONE);
        }
        // The keyboard listener calls inputChat when its callbacks run, so those callbacks need
        // the inputChat that is created at the end of this method.
        KeyboardDetectorRelativeLayout chatRoot = (KeyboardDetectorRelativeLayout)v.findViewById(R.id.chat_root);
        chatRoot.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown(int keyboardHeight) {
                inputChat.onKeyboardShow(keyboardHeight);
            }

            @Override
            public void onHidden() {
                inputChat.onKeyboardDismiss();
            }

            @Override
            public void onMeasureFinished() {
                // With the input panel open, the list always scrolls to the newest row. Otherwise
                // it uses normal transcript mode, which on Android scrolls only when the last row
                // is already visible.
                if (inputChat.isBoxShow()) {
                    listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }else {
                    listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        });
        
        listView = (PullDownRefreshListView) v.findViewById(R.id.list);
        // Stacking from the bottom keeps a short history just above the input area instead of at
        // the top of the screen.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        // Any touch on the list collapses the input panel. Returning false lets the list still
        // scroll and handle clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               inputChat.hideBoxViewMode();
               return false;
            }
        });
        listView.setOnRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMoreMessageList();
            }
        });

        // The adapter starts with no data and is filled by refreshMessageList.
        adapter = new ConversationAdapter(getActivity(), null);
        setOnMessageClickListener();
        listView.setAdapter(adapter);

        inputChat = new InputChat();
        // The commit runs asynchronously, but the handler is set on the instance right away, so
        // sending works once the child is attached.
        getChildFragmentManager().beginTransaction().replace(R.id.input_container, inputChat, INPUT_CHAT_TAG).commit();
        inputChat.setMessageSendHandler(messageSendHandler);
    }

    /**
     * A null bundle leaves targetId, conversationType and msgList null.
     */
    private void initParams(Bundle bm) {
        if (bm != null) {
            targetId = bm.getString(ARG_TARGET_ID);
            // The conversation type is read as an untyped extra and cast, so the argument must
            // hold a ConversationType value.
            conversationType = (Conversation.ConversationType) bm.get(ARG_CONVERSATION_TYPE);
            msgList = bm.getParcelableArrayList(ARG_MESSAGES);
        } 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus so the onEventMainThread methods receive user and group info
        // updates; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initParams(getArguments());
        RongIM.getInstance().registerMessageListener(listener);
    }

    /**
     * A null group hides the bar. When the group has no ad, the bar is made visible but its
     * contents and click target are left as before. Tapping the bar routes to the ad's page URI.
     * The image loads only while the fragment has an activity and the URL is not empty, an empty
     * title clears the text, and the price line shows text derived from the ad status.
     */
    private void fillTradeAdLayout(final ChatGroup chatGroup) {
        if (chatGroup == null ) {
            tradeAdView.setVisibility(View.GONE);
        } else {
            tradeAdView.setVisibility(View.VISIBLE);
            final ChatGroup.AdInChat ad = chatGroup.getAd();
            if (ad != null) {
                tradeAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = CommonBundle.getVadUri(ad.getId());
                        Router.action(getContext(), uri);
                    }
                });
                ImageView imageView = (ImageView) tradeAdView.findViewById(R.id.ad_img);
                if (getActivity() != null && !TextUtils.isEmpty(ad.getImageUrl())) {
                    Glide.with(getActivity()).load(ad.getImageUrl()).into(imageView);
                }
                TextView title = (TextView) tradeAdView.findViewById(R.id.title);
                if (!TextUtils.isEmpty(ad.getTitle())) {
                    title.setText(ad.getTitle());
                } else {
                    title.setText("");
                }
                TextView price = (TextView) tradeAdView.findViewById(R.id.price);
                price.setText(Ad.getStateOnChatTopBar(ad.getStatus()));
            }
        }
    }
    /**
     * Uses the cached conversation info when it exists, has a source and forceUpdate is false; in
     * that case the JSON is parsed and applied right away. Otherwise the info is fetched on a
     * worker thread with the forceUpdate flag, then parsed and applied on the UI thread, and the
     * bar is hidden if the fetch returns nothing.
     */
    public void fillTradeAdLayout(final boolean forceUpdate) {
        final GroupInfos info = RongIM.getInstance().getConversationInfoByTargetId(new RongIM.TargetIdAndType(targetId, conversationType));
        if (info == null || info.getSource() == null || forceUpdate) {
            runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    final GroupInfos info = RongIM.getInstance().getConversationInfoByTargetId(new RongIM.TargetIdAndType(targetId, conversationType), forceUpdate);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info != null && info.getSource() != null) {
                                ChatGroup chatGroup = (ChatGroup) GsonHelper.getGson().fromJson(info.getSource(), ChatGroup.class);
                                fillTradeAdLayout(chatGroup);
                            } else {
                                fillTradeAdLayout(null);
                            }

                        }
                    });
                }


            });
        }else {
            ChatGroup chatGroup = GsonHelper.getGson().fromJson(info.getSource(), ChatGroup.class);
            fillTradeAdLayout(chatGroup);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing here covers messages that arrived while the screen was paused; the listener
        // only clears while visible and resumed. A chat-room page view is also tracked.
        clearUnreadStatus();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHAT_ROOM).send();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the voice handler react when the screen goes to the background.
        VoiceHandler.getInstance().onWindowDim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in onCreate, so no callbacks reach a destroyed fragment.
        RongIM.getInstance().unregisterMessageListener(listener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shown only while the "visitor_trace_guide" preference flag is false. The flag is set as soon
     * as the 300x197 dp window is shown, horizontally centered and offset by 100 dp, so it never
     * appears again.
     */
    private void showGuide(View v) {
        Context context = getActivity();
        SharedPreferences guideShow = context.getSharedPreferences("pref_guide_show", Context.MODE_PRIVATE);
        boolean showVisitor = guideShow.getBoolean("visitor_trace_guide", false);
        if (!showVisitor) {
            GuideWindow guideWindow = new GuideWindow(context, ScreenUtils.dip2px(300), ScreenUtils.dip2px(197));
            guideWindow.setImage(R.drawable.visitor_trace_guide);
            guideWindow.showAsCenterHorizontal(v, ScreenUtils.dip2px(100));
            guideShow.edit().putBoolean("visitor_trace_guide", true).apply();
        }
    }
    
    /**
     * 清除未读状态
     */
    private void clearUnreadStatus() {
        // The database call runs on a worker thread, away from the UI thread.
        runOnWorkThread(new Runnable() {

            @Override
            public void run() {
                RongDbHelper.getInstance().clearUnreadStatus(conversationType, targetId);
            }
            
        });
    }

    /**
     * 下拉刷新获取更多消息
     */
    private void getMoreMessageList() {
        // The list update is held back until at least 500 ms after the pull started, so the
        // refresh indicator does not flash. For example, a result after 120 ms waits 380 ms more,
        // while a result after 700 ms gives a negative delay, which is clamped to 0.
        final long finishTime = System.currentTimeMillis() + 500;
        // Asks for the page just older than the oldest message in the adapter.
        RongDbHelper.getInstance().getMessageList(conversationType,
                targetId,
                adapter.getOldestMessageId(),
                DEFAULT_LIST_SIZE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> msg) {
                        if (msg == null) {
                            msg = new ArrayList<Message>();
                        } else {
                            // The page is reversed before it is inserted at index 0, so it matches
                            // the adapter's oldest-first order.
                            Collections.reverse(msg);
                        }
                        final List<Message> msgList = msg;
                        //至少等到 finishTime 再更新列表
                        long time = finishTime - System.currentTimeMillis();
                        if (time < 0) {
                            time = 0;
                        }

                        listView.postDelayed(new Runnable() {
                            @Override
                            @SuppressLint("NewApi")
                            public void run() {
                                // A short page means the start of the history was reached, so
                                // further pulls are disabled.
                                if (msgList.size() < DEFAULT_LIST_SIZE) {
                                    listView.disableRefresh();
                                }
                                listView.onRefreshComplete();
                                adapter.addData(0, msgList);
                                adapter.notifyDataSetChanged();
                                // Moves the selection past the inserted rows, using the header
                                // height as the top offset. After 10 older rows are inserted it
                                // selects position 11, so the view does not jump to the oldest
                                // message.
                                listView.setSelectionFromTop(msgList.size() + 1, listView.getHeaderHeight());
                            }
                        }, time);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // On failure the indicator is stopped at once, with no minimum delay.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        });
                    }
                });
    }
    
    /**
     * Loads the newest page (anchor -1) and replaces the adapter's data. On error the list stays
     * empty.
     */
    private void refreshMessageList() {
        RongDbHelper.getInstance().getMessageList(conversationType,
                targetId,
                -1,
                DEFAULT_LIST_SIZE,
                new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> msg) {
                        if (msg == null) {
                            msg = new ArrayList<Message>();
                        } else {
                            Collections.reverse(msg);
                        }
                        // Messages passed in through the arguments go after the stored ones, at
                        // the newest end. They also count toward the page size: 7 stored plus 3
                        // passed in makes 10, which keeps pull-down refresh enabled.
                        if (ConversationFragment.this.msgList != null && ConversationFragment.this.msgList.size() > 0) {
                            for(MessageContent msgItem : ConversationFragment.this.msgList) {
                                Message fakeMsg = makeFakeAd(msgItem);
                                msg.add(fakeMsg);
                            }
                        }
                        adapter.setData(msg);
                        adapter.notifyDataSetChanged();
                        if (msg.size() < DEFAULT_LIST_SIZE) {
                            listView.disableRefresh();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * Builds a Message in memory only, with nothing stored: outgoing, from the current account,
     * marked SENT and timed now. Null content returns null. The object name is set only when the
     * content class carries a MessageTag annotation.
     */
    private Message makeFakeAd(MessageContent messageContent) {
        if (null == messageContent) {
            return null;
        }
        Message tmpMsg = new Message();
        MessageTag msgTag = messageContent.getClass().getAnnotation(io.rong.imlib.MessageTag.class);
        tmpMsg.setContent(messageContent);
        tmpMsg.setConversationType(conversationType);
        tmpMsg.setTargetId(targetId);
        tmpMsg.setMessageDirection(Message.MessageDirection.SEND);

        tmpMsg.setSenderUserId(RongIM.getInstance().getMyAccountId(getActivity()));
        tmpMsg.setSentStatus(Message.SentStatus.SENT);
        tmpMsg.setReceivedTime(System.currentTimeMillis());
        tmpMsg.setSentTime(System.currentTimeMillis());

        if (msgTag != null) {
            tmpMsg.setObjectName(msgTag.value());
        }

        return tmpMsg;
    }

    /**
     * Ignores null messages and calls made while the fragment has no activity. The adapter change
     * is posted to the UI thread because the listener and send callbacks may call this from
     * elsewhere.
     */
    private void addMessage(final Message message) {
        if (message == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addData(message);
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    /**
     * The message is looked up by id 200 ms later. If it is not in the adapter by then, the status
     * update is dropped; nothing is retried.
     */
    private void refreshMessageSentStatus(final int messageId, final Message.SentStatus status) {
        if (getActivity() == null) {
            return;
        }
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = adapter.findMessage(messageId);
                if (message != null) {
                    message.setSentStatus(status);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    /**
     * Deletes the failed message from the database and the list, then sends its content again. The
     * new copy gets a new id and is appended at the end.
     */
    private void resendMessage(Message msg) {
        if (msg == null || msg.getContent() == null) {
            return;
        }
        RongDbHelper.getInstance().deleteMessage(msg.getMessageId());
        adapter.removeData(msg);
        adapter.notifyDataSetChanged();
        sendMessage(msg.getContent());
    }
    
    /**
     * The pre-send hook gets the content, the current last item, the own account id and the
     * target. Two callbacks follow: the Message result callback appends the message once it is
     * stored (filling in a missing sender id), and the send callback then updates that row's
     * status by id.
     */
    private void sendMessage(MessageContent msg) {

        uiAction.preSendMessage(msg, adapter.getPrevItem(adapter.getCount()),RongIM.getInstance().getMyAccountId(getContext()), targetId);
        RongIM.getInstance().sendMessage(conversationType, targetId, msg, new RongIMClient.SendMessageCallback() {

            @Override
            public void onSuccess(Integer messageId) {
                refreshMessageSentStatus(messageId, Message.SentStatus.SENT);
                uiAction.messageSendSuccess(messageId);
            }

            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                refreshMessageSentStatus(messageId, Message.SentStatus.FAILED);
                // This one error value also shows a toast; every non-null error is passed to
                // messageSendFailed.
                if (e != null && e.getValue() == 405) {
                    uiComponent.showToast(getActivity(), "消息已经发送，但是被对方拒收", 0);
                }

                if (e != null) {
                    uiAction.messageSendFailed(e);
                }
            }
        }, new RongIMClient.ResultCallback<Message>() {

            @Override
            public void onSuccess(Message messageId) {
                if (messageId.getSenderUserId() == null) {
                    messageId.setSenderUserId(RongIM.getInstance().getMyAccountId(getActivity()));
                }
                addMessage(messageId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failure to store the message locally shows a network toast, and nothing is added
                // to the list.
                uiComponent.showToast(getContext(), "抱歉，由于网络原因，消息未成功发出，请稍后再试", 0);

            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Collapses the input panel whatever the request code or result.
        inputChat.hideBoxViewMode();
    }
    
    /**
     * 信息点击事件 初始化
     */
    private void setOnMessageClickListener() {
        // Wires adapter callbacks: tapping an error marker resends, which replaces the failed row.
        // The send button sends the content again and keeps the original row. View and click
        // events are forwarded to the global IM click listener, if one is set.
        adapter.setOnItemClickListener(new BaseMultiStyleAdapter.OnItemListener<Message>() {
            @Override
            public void onItemErrInfoClicked(Message data) {
              resendMessage(data);
            }
            
            @Override
            public void onSendButtonClicked(Message data) {
                sendMessage(data.getContent());
            }

            @Override
            public void onItemViewed(Message data) {
                if (data == null
                        || data.getContent() == null) {
                    return;
                }

                if (RongIM.getImClickListener() != null) {
                    RongIM.getImClickListener().messageViewTrack(getActivity(), data);
                }
            }

            // A tap on a row's sub-item is handled as an avatar click.
            @Override
            public void onSubItemClicked(Message data) {
               onProfitClicked(data);
            }

            @Override
            public void onItemClicked(Message data) {
                
                if (data == null
                        || data.getContent() == null) {
                    return;
                }

                if (RongIM.getImClickListener() != null) {
                    RongIM.getImClickListener().messageClickTrack(getActivity(), data);

                    // Voice playback redraws the list when playback is prepared and when it stops,
                    // so the row's play state updates. Progress updates are ignored.
                    if (data.getContent() instanceof VoiceMessage) { // 语音资料
                        RongIM.getImClickListener().voiceMessageClick(getActivity(), data, new RongIM.VoicePlayListener() {
                            @Override
                            public void onPrepare() {
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onProgress(float progress) {
                            }

                            @Override
                            public void onStop() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else if (data.getContent() instanceof ImageMessage) { // 图片资料
                        RongIM.getImClickListener().imageMessageClick(getActivity(), data);
                    } else if (data.getContent() instanceof LocationMessage) {
                        RongIM.getImClickListener().locationMessageClick(getActivity(), data);
                    } else {
                        RongIM.getImClickListener().otherMessageContentClick(getActivity(), data);
                    }

                }

            }


        });
    }
    
    /**
     * Delivered by EventBus on the main thread. Any user info update redraws the list. The title
     * changes only when the peer id equals the target, using "displayName" from the JSON source,
     * with the default title on a parse failure or an empty name.
     */
    public void onEventMainThread(UserInfos info) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (info != null) {
            String userId = info.getPeerId();
            if (targetId != null && targetId.equals(userId)) {
                String str = null;
                try {
                    str =  new JSONObject(info.getSource()).optString("displayName");
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(str)) {
                    setTitle(str);
                } else {
                    setTitle("聊天");
                }
            }
        }

    }


    /**
     * Any group info update redraws the list. For this target's group, the source is parsed as a
     * ChatGroup, which then sets the title and refills the ad bar. A null source leaves both
     * unchanged.
     */
    public void onEventMainThread(GroupInfos info) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (info != null) {
            String groupId = info.getGroupId();
            if (targetId != null && targetId.equals(groupId)) {
                String str = null;
                if (info != null && info.getSource() != null) {
                    ChatGroup chatGroup = GsonHelper.getGson().fromJson(info.getSource(), ChatGroup.class);
                    if (chatGroup != null) {
                        str = chatGroup.getTargetName();
                        if (!TextUtils.isEmpty(str)) {
                            setTitle(str);
                        } else {
                            setTitle("聊天");
                        }
                        fillTradeAdLayout(chatGroup);
                    }
                }
            }
        }

    }

    /**
     * Ignores a null message and does nothing when no global click listener is set.
     */
    private void onProfitClicked(Message message) {
        if (message != null && RongIM.getImClickListener() != null) {
            RongIM.getImClickListener().avatarClick(getActivity(), message);
        }
    }

    /**
     * Menu built from the chat_below_menu layout that holds the report entry. setListener returns
     * the menu itself, so showBelowView can be chained after it.
     */
    class ConversationBelowView extends BelowView {
        protected Context context = null;
        protected View tvReport;
        public ConversationBelowView(Context c) {
            super(c, R.layout.chat_below_menu);
            context = c;
            View contentView = getView();
            if (contentView != null) {
                tvReport = contentView.findViewById(R.id.tv_report);
            }

        }
        public ConversationBelowView setListener(View.OnClickListener clickListener) {
            tvReport.setOnClickListener(clickListener);
            return this;
        }
    }
}
