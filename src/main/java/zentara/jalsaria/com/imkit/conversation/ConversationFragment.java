/*
 * Shows one chat conversation, identified by a target id and conversation type read from the
 * fragment arguments in onCreate, and ties a pull-to-refresh message list, a child input fragment
 * and a top bar together. onCreate registers with the event bus and adds a message filter that
 * appends matching incoming messages. onViewCreated then builds the toolbar, list and input, loads
 * the latest ten history messages and sends any report text passed in. Older pages load on
 * pull-down: in normal mode they are inserted at the top, in robot mode appended at the end.
 * Outgoing content goes through sendContent, whose callbacks append the stored message and later
 * patch its sent status and extra flags; onDestroy removes the bus and filter registrations.
 */
package zentara.jalsaria.com.imkit.conversation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.widgets.BaseRefreshListView;
import com.jalsaria.widgets.KeyboardDetectorRelativeLayout;
import com.jalsaria.widgets.PullDownRefreshListView;

import de.greenrobot.event.EventBus;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.MessageAdapter;
import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;
import zentara.jalsaria.com.imkit.base.ToolbarFragment;
import zentara.jalsaria.com.imkit.voice.VoiceHandler;
import zentara.jalsaria.com.imkit.widget.InputChatFragment;

import org.json.JSONObject;

/**
 * 会话/聊天页面
 */
public class ConversationFragment extends ToolbarFragment {

    /**
     * Text from the "report_msg" argument; it is sent once as a text message after the view is
     * created, then cleared so it is not sent again.
     */
    private String reportMessage = null;
    PullDownRefreshListView messageList;
    /**
     * Each content in this list is added as a locally built, already-sent message after the
     * initial history page; nothing in this class fills the list.
     */
    List<MessageContent> pendingMessages;
    InputChatFragment inputFragment;
    ChatManager.ToolBoxItem topBar;
    /**
     * Set when a message from another target arrives, so the next application-info response
     * rebinds the top bar from the server; the flag is then cleared.
     */
    private boolean topBarPending = false;
    /**
     * Copied from the cached conversation info and passed as the rejectOther flag whenever a sent
     * message's status is updated.
     */
    private boolean targetBanned = false;
    /**
     * True when cached info marks the peer as "robot" and the target is not the app key;
     * setupToolbar reads it to hide the input area.
     */
    private boolean isRobotPeer = false;
    /**
     * Drives the list mode, transcript scrolling and history paging: in robot mode older pages are
     * fetched from the last message id and appended, otherwise fetched from the first id and
     * inserted at the top.
     */
    private boolean isRobotMode = false;
    MessageAdapter adapter;
    Conversation.ConversationType conversationType;
    String targetId;
    /**
     * Extra parameters handed to chatConfig.sendMessage on every send; filled from the "extras"
     * argument or, when chatting with the app key, built by uiConfig without "scene_id".
     */
    HashMap<String, String> extras;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts a reconnect before the view exists, so the history load and any send that follows
        // have a chance of finding a live connection.
        if (!IMManager.getInstance().isConnected()) {
            IMManager.getInstance().reconnect();
        }
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chatConfig.onConnected();
        // Must run before setupToolbar, which reads the isRobotPeer flag set here; the robot-mode
        // switch inside is skipped at this point because messageList is still null, so
        // setupToolbar recomputes the mode itself.
        refreshConversationInfo();
        setupToolbar(view);
        loadInitialMessages();

        // Sent only after the initial history request has started; the stored message is appended
        // through the send callbacks.
        if (!TextUtils.isEmpty(reportMessage)) {
            sendContent(TextMessage.obtain(reportMessage));
            reportMessage = null;
        }
    }

    /**
     * Reads the cached info for this target and type; without a cache entry the default title is
     * used and the robot and banned flags keep their previous values.
     */
    private void refreshConversationInfo() {
        ConversationInfo info = IMManager.getInstance().getCachedConversation(new IMManager.ConversationKey(targetId, conversationType));
        loadApplicationInfo(info, info != null ? info.getApplication() : null);
        String title = "聊天";
        if (info != null) {
            title = info.getTargetName();
            boolean isSelf = uiConfig.getAppKey().equals(targetId);
            boolean isRobot = "robot".equals(info.getType());
            isRobotPeer = isRobot && !isSelf;
            targetBanned = info.isTargetBanned();
            // The mode follows isRobotPeer, not the raw type, so a "robot" entry whose target is
            // the app key stays in normal mode: isRobot true differs from isRobotMode false,
            // isRobotPeer is false, so the mode stays 0.
            if (isRobotMode != isRobot) {
                if (getContext() != null && messageList != null) {
                    isRobotMode = isRobotPeer ? true : false;
                    messageList.setMode(getContext(), isRobotMode ? 1 : 0);
                }
            }

        }
        setTitle(title);
        hideRightActions();
    }

    /**
     * Called from the message filter; does nothing until the top bar exists and the fragment is
     * added and not detached.
     */
    private void refreshIfTargetChanged() {
        if (topBar == null || this == null || getActivity() == null || !isReady()) {
            return;
        }

        topBarPending = true;
        refreshConversationInfo();
    }

    /**
     * Returns without a request when the info, its application or its ad is missing.
     */
    private void loadApplicationInfo(ConversationInfo info, ConversationInfo.ApplicationInChat application) {
        if ((info == null) || (application == null) || (info.getAd() == null)) {
            return;
        }
        String sellerId = null;
        if (application.isPoster()) {
            sellerId = info.getOtherUserId();
        } else {
            sellerId = UserSession.getInstance() == null ? null : UserSession.getInstance().getUserId();
        }

        String adId = application.getId();
        // The request is made only for a non-empty application id, and its callback is tied to the
        // fragment's context.
        if (!TextUtils.isEmpty(adId)) {
            GiftApiClient.getClient().createRequest("Gift.getApplicationInfo").addParam("applicationId", adId)
                    .<Application>build(new com.google.gson.reflect.TypeToken<Application>() {}.getType()).enqueue(new LifecycleCallback<Application>(getContext()) {
                @Override
                public void success(Application application) {
                    // The fetched application is set on the top bar, which is then rebound, from
                    // the server only when topBarPending was set; clearing the flag makes later
                    // responses use the cache.
                    if (topBar != null) {
                        topBar.setApplication(application);
                        refreshTopBar(topBarPending);
                        topBarPending = false;
                    }
                }
            });
        }
    }

    /**
     * The keyboard and touch listeners registered first use inputFragment and messageList, which
     * are only assigned further down in this method.
     */
    private void setupToolbar(View view) {
        ViewGroup topBarContainer = (ViewGroup) view.findViewById(R.id.trade_ad_item_layout_container);
        topBar = uiConfig.createToolBoxItem(topBarContainer, getActivity());
        topBarContainer.addView(topBar.getView());
        // Only group conversations show the top bar and load it from the server right away; other
        // types keep it hidden.
        if (Conversation.ConversationType.GROUP.equals(conversationType)) {
            topBarContainer.setVisibility(View.VISIBLE);
            refreshTopBar(true);
        } else {
            topBarContainer.setVisibility(View.GONE);
        }
        KeyboardDetectorRelativeLayout rootLayout = (KeyboardDetectorRelativeLayout) view.findViewById(R.id.chat_root);
        rootLayout.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShown(int softKeyboardHeight) {
                inputFragment.onSoftKeyboardShown(softKeyboardHeight);
            }

            @Override
            public void onSoftKeyboardHidden() {
                inputFragment.onSoftKeyboardHidden();
            }

            @Override
            public void onLayoutChanged() {
                // Robot mode turns auto-scroll off; otherwise the list keeps scrolling to the
                // bottom while the input is expanded and, when it is collapsed, follows new items
                // only if the last item is already visible.
                if (!isRobotMode) {
                    if (inputFragment.isInputExpanded()) {
                        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    } else {
                        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                    }
                } else {
                    messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                }
            }
        });
        messageList = (PullDownRefreshListView) view.findViewById(R.id.list);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the input panels; returning false lets the list
                // still scroll and handle the event.
                inputFragment.hidePanels();
                return false;
            }
        });
        messageList.setOnRefreshListener(new BaseRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOlderMessages();
            }
        });
        adapter = new MessageAdapter(getActivity(), null);
        // The item listener is set before the adapter is attached, so no bind callback is missed.
        setupAdapterListener();
        messageList.setAdapter(adapter);
        inputFragment = new InputChatFragment();
        // commitAllowingStateLoss lets the input fragment be added even after the activity state
        // was saved.
        getChildFragmentManager().beginTransaction().replace(R.id.input_container, inputFragment, "input_chat").commitAllowingStateLoss();
        // Routes content produced by the input fragment into sendContent.
        inputFragment.setContentCallback(inputListener);
        if (isRobotPeer) {
            inputFragment.setInputVisibility(View.GONE);
        } else {
            inputFragment.setInputVisibility(View.VISIBLE);
        }
        // Recomputes robot mode from the cache; without a cache entry any private chat whose
        // target is not the app key counts as robot mode, e.g. PRIVATE with target "u1" gives mode
        // 1.
        if (getContext() != null) {
            ConversationInfo info = IMManager.getInstance().getCachedConversation(new IMManager.ConversationKey(targetId, conversationType));
            if (info != null) {
                isRobotMode = "robot".equals(info.getType()) && !uiConfig.getAppKey().equals(targetId);
            } else {
                isRobotMode = (Conversation.ConversationType.PRIVATE == conversationType && !uiConfig.getAppKey().equals(targetId));
            }
            messageList.setMode(getContext(), isRobotMode ? 1 : 0);
        }
    }

    /**
     * The conversation type may arrive as its name string, matched against each type's getName, or
     * as the enum itself.
     */
    private void readArguments(Bundle bundle) {

        if (bundle != null) {
            reportMessage = bundle.getString("report_msg");
            targetId = bundle.getString("targetId");
            final Object typeValue = bundle.get("conversationType");
            if (typeValue instanceof String) {
                for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                    if (type.getName().equals(typeValue)) {
                        conversationType = type;
                        break;
                    }
                }
            } else if (typeValue instanceof Conversation.ConversationType) {
                conversationType = (Conversation.ConversationType) typeValue;
            }
            if (conversationType == null) {
                conversationType = (Conversation.ConversationType) bundle.get("conversationType");
            }

            // A failing cast is swallowed and leaves extras null, which lets the app-key default
            // below apply.
            if (bundle.getSerializable("extras") != null) {
                try {
                    extras = (HashMap<String, String>) bundle.getSerializable("extras");
                } catch (Exception e) {}
            }

            // Default extras are built only when none were passed and the target is the app key.
            if (extras == null && uiConfig.getAppKey().equals(targetId)) {
                extras = uiConfig.buildParams(null, true);
                extras.remove("scene_id");
            }


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Arguments are read before the filter is registered, so targetId and conversationType are
        // set before any message is checked.
        readArguments(getArguments());
        IMManager.getInstance().addMessageFilter(imListener);
    }

    /**
     * Checked by IMManager against incoming messages; returns true only for a message of this
     * conversation that arrives while the fragment is visible and resumed, after its unread status
     * is cleared.
     */
    final IMManager.MessageFilter imListener = new IMManager.MessageFilter() {

        @Override
        public boolean accept(io.rong.imlib.model.Message message) {
            boolean accepted = false;
            // refresh application info
            if (message != null && message.getTargetId() != null && !message.getTargetId().equals(targetId) && conversationType != message.getConversationType()) {
                refreshIfTargetChanged();
            }
            if (message != null && message.getTargetId() != null && message.getTargetId().equals(targetId) && (conversationType == message.getConversationType())) {
                appendMessage(message);
                if (isVisible() && isResumed()) {
                    clearUnreadMessages();
                    accepted = true;
                } else {
                    // While the fragment is not in front, a message with object name "BX:Sysntf"
                    // rebinds the top bar from the cache.
                    if (getActivity() != null && adapter != null && message.getObjectName().equals("BX:Sysntf")) {
                        refreshTopBar(false);
                    }
                }
            }
            return accepted;
        }
    };


    /**
     * With cached info and fromServer false the top bar binds at once; otherwise the conversation
     * is loaded inside post and bound through runOnUi, and a failed load binds null.
     */
    public void refreshTopBar(final boolean fromServer) {
        ConversationInfo info = IMManager.getInstance().getCachedConversation(new IMManager.ConversationKey(targetId, conversationType));
        if (info == null || fromServer) {// load when not cached or when server data is required
            post(new Runnable() {
                @Override
                public void run() {
                    final ConversationInfo conversation = IMManager.getInstance().loadConversation(new IMManager.ConversationKey(targetId, conversationType), fromServer);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (conversation != null) {
                                topBar.bindConversation(conversation);
                            } else {
                                topBar.bindConversation(null);
                            }
                        }
                    });
                }
            });
        } else {
            topBar.bindConversation(info);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the conversation from the server and clears the unread count.
        markConversationRead();
        clearUnreadMessages();
    }

    /**
     * @return true if result can be posted to UI thread safely, in another words: fragment can be updated
     */
    public boolean isReady() {
        return isAdded() && !isDetached();
    }

    /**
     * The loaded conversation is discarded; only the effects of loading inside IMManager remain.
     */
    private void markConversationRead() {
        post(new Runnable() {
            @Override
            public void run() {
                IMManager.getInstance().loadConversation(new IMManager.ConversationKey(targetId, conversationType), true);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        VoiceHandler.getInstance().onWindowDim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IMManager.getInstance().removeMessageFilter(imListener);
        EventBus.getDefault().unregister(this);
    }

    private void clearUnreadMessages() {
        post(new Runnable() {
            @Override
            public void run() {
                RongClientWrapper.getInstance().clearUnreadStatus(conversationType, targetId);
            }
        });
    }

    /**
     * startTime is set 500 ms ahead so a page never shows sooner than that: a reply after 120 ms
     * waits 380 ms, and a reply after 700 ms gives a negative delay clamped to 0.
     */
    private void loadOlderMessages() {
        final long startTime = System.currentTimeMillis() + 500;
        int id = -1;
        // Paging anchor: robot mode continues from the last message id, normal mode from the
        // first.
        if (isRobotMode) {
            id = adapter.getLastMessageId();
        } else {
            id = adapter.getFirstMessageId();
        }
        RongClientWrapper.getInstance().getHistoryMessages2(conversationType, targetId, id, 10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages2) {
                handleMessages(messages2);
            }

            private void handleMessages(List<io.rong.imlib.model.Message> messages) {
                if (messages == null) {
                    messages = new ArrayList<io.rong.imlib.model.Message>();
                } else if (!isRobotMode) {
                    // Normal mode reverses the returned page before inserting it at the top; robot
                    // mode keeps the returned order.
                    Collections.reverse(messages);
                }
                long elapseTime = startTime - System.currentTimeMillis();
                elapseTime = elapseTime >= 0 ? elapseTime : 0;
                final List<io.rong.imlib.model.Message> messages2 = messages;
                messageList.postDelayed(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // A page shorter than the page size of 10 means the history is used up, so
                        // pull-to-refresh is stopped.
                        if (messages2.size() < 10) {
                            messageList.stopRefresh();
                        }
                        messageList.hideHeader();

                        if (isRobotMode) {
                            adapter.addItems(messages2);
                        } else {
                            adapter.addItemsAt(0, messages2);
                        }
                        adapter.notifyDataSetChanged();
                        if (!isRobotMode) {
                            // After n items are inserted at the top, selecting position n+1 at the
                            // header height keeps the view near the messages that were on screen
                            // before; for 10 loaded it selects position 11.
                            messageList.setSelectionFromTop(messages2.size() + 1, messageList.getHeaderHeight());
                        } else {
                            // Robot mode keeps the first visible row's pixel offset and moves the
                            // selection one position on.
                            int firstVisible = 0;
                            View firstView = messageList.getChildAt(0);
                            if (firstView != null) {
                                firstVisible = firstView.getTop();
                            }
                            messageList.setSelectionFromTop(messageList.getFirstVisiblePosition() + 1, firstVisible);
                        }

                    }
                }, elapseTime);
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                // An error only hides the header, so the user can pull again.
                messageList.post(new Runnable() {
                    @Override
                    public void run() {
                        messageList.hideHeader();
                    }
                });
            }
        });

    }

    /**
     * Anchor -1 asks for the latest page of 10; errors are ignored and the list stays empty.
     */
    private void loadInitialMessages() {
        RongClientWrapper.getInstance().getHistoryMessages2(conversationType, targetId, -1, 10, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages2) {
                handleMessages(messages2);
            }

            private void handleMessages(List<io.rong.imlib.model.Message> messages) {
                if (messages == null) {
                    messages = new ArrayList<io.rong.imlib.model.Message>();
                } else if (!isRobotMode) {
                    Collections.reverse(messages);
                }
                // Pending contents are added after the history, as messages marked sent at the
                // current time.
                if (pendingMessages != null && pendingMessages.size() > 0) {
                    for (final MessageContent content : pendingMessages) {
                        messages.add(buildMessage(content));
                    }
                }

                // Replaces every item, including any messages the filter appended before this
                // response arrived.
                adapter.setItems(messages);
                adapter.notifyDataSetChanged();
                if (messages.size() < 10) {
                    messageList.stopRefresh();
                }
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }
        });

    }


    /**
     * Builds a local message only, nothing is stored: direction SEND, status SENT, sender is the
     * current token, both times are now, and the object name comes from the content's MessageTag
     * annotation when present.
     */
    private io.rong.imlib.model.Message buildMessage(MessageContent content) {

        if (content == null) return null;

        final io.rong.imlib.model.Message rongMessage = new io.rong.imlib.model.Message();
        final MessageTag mt = content.getClass().getAnnotation(MessageTag.class);

        rongMessage.setContent(content);
        rongMessage.setConversationType(conversationType);
        rongMessage.setTargetId(targetId);
        rongMessage.setMessageDirection(Message.MessageDirection.SEND);
        rongMessage.setSenderUserId(IMManager.getInstance().getCurrentToken());
        rongMessage.setSentStatus(Message.SentStatus.SENT);
        rongMessage.setReceivedTime(System.currentTimeMillis());
        rongMessage.setSentTime(System.currentTimeMillis());
        if (mt != null) {
            rongMessage.setObjectName(mt.value());
        }
        return rongMessage;
    }

    /**
     * Adapter changes are posted to the UI thread because the callers run inside IM callbacks;
     * nothing happens once the fragment has no activity.
     */
    private void appendMessage(final io.rong.imlib.model.Message message) {
        if (message != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.addItem(message);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Runs 200 ms later on the list's handler: finds the message in the adapter, sets each of the
     * three flags in its JSON extra to true or removes it, then stores the status and redraws the
     * list.
     */
    private void updateSentStatus(final int messageId, final Message.SentStatus sentStatus, final boolean rejected, final boolean rejectOther,
                                  final boolean isRejectNotInGroup) {
        if (getActivity() == null) {
            return;
        }

        messageList.postDelayed(new Runnable() {
            @Override
            public void run() {
                final io.rong.imlib.model.Message message = adapter.findMessageById(messageId);
                JSONObject jObject = null;
                try {
                    // An extra that is not valid JSON is replaced by an empty object.
                    jObject = new JSONObject(message.getExtra());
                } catch (Exception e) {
                    jObject = new JSONObject();
                }
                try {
                    if (rejected) {
                        jObject.put("rejected", true);
                    } else {
                        jObject.remove("rejected");
                    }
                    if (rejectOther) {
                        jObject.put("rejectOther", true);
                    } else {
                        jObject.remove("rejectOther");
                    }
                    if (isRejectNotInGroup) {
                        jObject.put("isRejectNotInGroup", true);
                    } else {
                        jObject.remove("isRejectNotInGroup");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (message != null) {
                    message.setExtra(jObject.toString());
                    RongClientWrapper.getInstance().setSentStatus(messageId, sentStatus);
                    message.setSentStatus(sentStatus);
                    if (getActivity() != null) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }, 200);
    }

    /**
     * Resending deletes the stored copy and removes it from the list, then sends the content again
     * as a new message.
     */
    private void sendAndShow(io.rong.imlib.model.Message message) {
        if (message == null || message.getContent() == null) {
            return;
        }
        RongClientWrapper.getInstance().deleteMessages2(message.getMessageId());
        adapter.removeItem(message);
        adapter.notifyDataSetChanged();
        sendContent(message.getContent());

    }

    private void sendContent(final MessageContent content) {
        // When disconnected, a toast is shown and nothing is sent.
        if (!IMManager.getInstance().isConnected()) {
            uiConfig.showMessage(getActivity(), "连接已断开，发送失败", Toast.LENGTH_SHORT);
            return;
        }
        // The returned time is handed back to chatConfig.onMessageReceived once the stored message
        // arrives.
        final long time = chatConfig.sendMessage(content, adapter.getMessage(adapter.getCount()), IMManager.getInstance().getCurrentToken(), targetId, extras);
        // The first callback reports the sent status by message id; the second delivers the stored
        // message, which is what gets appended to the list.
        IMManager.getInstance().sendMessage(conversationType, targetId, content, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(final Integer messageId) {
                handleSent(messageId);
            }

            private void handleSent(final Integer messageId) {
                updateSentStatus(messageId, Message.SentStatus.SENT, false, targetBanned, false);
            }

            @Override
            public void onError(final Integer messageId, RongIMClient.ErrorCode errorCode) {
                // The first pair of error codes marks the message rejected, the next code sets
                // only the not-in-group flag, and any other code just marks it failed.
                if (errorCode!=null && (errorCode.getValue() ==22408 || errorCode.getValue() == 405)) {
                    updateSentStatus(messageId, Message.SentStatus.FAILED, true, targetBanned, false);
                } else if (errorCode.getValue() == 22406) {
                    updateSentStatus(messageId, Message.SentStatus.FAILED, false, false, true);
                } else {
                    updateSentStatus(messageId, Message.SentStatus.FAILED, false, targetBanned, false);
                }

                // chatConfig receives the error after the status update has been scheduled.
                if (errorCode != null && getActivity() != null) {
                    chatConfig.onError(errorCode, getActivity());
                }

            }

        }, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                handleSentMessage(message);
            }

            private void handleSentMessage(io.rong.imlib.model.Message message) {

                // A missing sender is filled with the current token before the message is
                // appended.
                if (message.getSenderUserId() == null) {
                    message.setSenderUserId(IMManager.getInstance().getCurrentToken());
                }
                chatConfig.onMessageReceived(message.getUId(), targetId, content, time);
                appendMessage(message);
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
                // Shown when the message could not be stored.
                uiConfig.showMessage(getContext(), "抱歉，由于网络原因，消息未成功发出，请稍后再试", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any activity result only closes the input panels; its data is ignored.
        inputFragment.hidePanels();
    }

    /**
     * Maps adapter events: a click opens by content type, a removal resends, a bind goes to
     * onMessageBound and a recycle goes to onMessageTapped.
     */
    private void setupAdapterListener() {
        adapter.setItemListener(new MultiTypeAdapter.ItemListener() {
            @Override
            public void onItemClick(Object itemData) {
                final io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) itemData;
                openMessage(message);
            }

            @Override
            public void onItemRemoved(Object itemData) {
                final io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) itemData;
                resendMessage(message);
            }

            @Override
            public void onItemBound(Object itemData) {
                final io.rong.imlib.model.Message m = (io.rong.imlib.model.Message) itemData;
                bindMessage(m);
            }

            @Override
            public void onItemRecycled(Object itemData) {
                final io.rong.imlib.model.Message m = (io.rong.imlib.model.Message) itemData;
                tapMessage(m);
            }

            private void resendMessage(io.rong.imlib.model.Message message) {
                sendAndShow(message);
            }

            private void bindMessage(io.rong.imlib.model.Message m) {
                if (m == null || m.getContent() == null || IMManager.getActionListener() == null) {
                    return;
                }
                IMManager.getActionListener().onMessageBound(getActivity(), m);
            }

            private void tapMessage(io.rong.imlib.model.Message m) {
                handleMessageTap(m);
            }

            private void openMessage(final io.rong.imlib.model.Message message) {
                if (message == null || message.getContent() == null) {
                    return;
                }
                // onMessageClick runs first for every message, followed by the handler for voice,
                // image, location or any other content; voice gets an empty MessageExtra.
                if (IMManager.getActionListener() != null) {
                    IMManager.getActionListener().onMessageClick(getActivity(), message);
                    if (message.getContent() instanceof VoiceMessage) {
                        IMManager.getActionListener().onVoiceMessageClick(getActivity(), message, new IMManager.MessageExtra() {
                        });
                    } else if (message.getContent() instanceof ImageMessage) {
                        IMManager.getActionListener().onImageMessageClick(getActivity(), message);
                    } else if (message.getContent() instanceof LocationMessage) {
                        IMManager.getActionListener().onLocationMessageClick(getActivity(), message);
                    } else {
                        IMManager.getActionListener().onDefaultMessageClick(getActivity(), message);
                    }
                }
            }

        });
    }

    /**
     * Only a non-null application updates the top bar, which is then reloaded from the server.
     */
    public void onEventMainThread(Events.EventRefreshChatTopBar event) {
        if (topBar != null) {
            Application application = event.getApplication();
            if (application != null) {
                topBar.setApplication(application);
                refreshTopBar(true);
            }
        }
    }

    public void onEventMainThread(ConversationUser user) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the list and rereads cached info on every conversation event, but binds the top bar
     * only when the event's target id matches this chat.
     */
    public void onEventMainThread(ConversationInfo c) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (c != null) {
            refreshConversationInfo();
            String targetId = c.getTargetId();
            if (this.targetId != null && this.targetId.equals(targetId)) {
                topBar.bindConversation(c);
            }
        }
    }

    private void handleMessageTap(io.rong.imlib.model.Message message) {
        if (message != null && IMManager.getActionListener() != null) {
            IMManager.getActionListener().onMessageTapped(getActivity(), message);
        }
    }

    /**
     * Bridges the input fragment to sendContent.
     */
    public final MessageUtil.ContentCallback inputListener = new MessageUtil.ContentCallback() {
        @Override
        public void onMessage(MessageContent content) {
            sendContent(content);
        }
    };

}
