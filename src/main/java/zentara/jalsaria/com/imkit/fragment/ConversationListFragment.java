/*
 * Shows the IM client's conversations in a list and keeps that list current.
 * refreshConversationList reloads it on resume, on each incoming message while the fragment is
 * resumed, on any String event from EventBus, and after a conversation is deleted. User and
 * conversation info events only redraw the existing rows. Tapping a row opens that conversation,
 * passing along a shared ad from the arguments the first time only. Long-pressing a row opens a
 * bottom dialog that can blacklist the peer or delete the conversation.
 */
package zentara.jalsaria.com.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.widgets.BottomListDialog;
import com.jalsaria.router.UriRouter;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.ConversationAdapter;
import zentara.jalsaria.com.imkit.base.ToolbarFragment;

/**
 * 会话列表界面
 */
public class ConversationListFragment extends ToolbarFragment {
    /**
     * Key used both to read the fragment argument and to pass the same object in the navigation
     * extras when a conversation is opened.
     */
    public static final String ARG_SHARED_AD = "sharedAd";

    ConversationAdapter adapter;
    ListView list;
    View mEmptyView;
    Button btnView;

    /**
     * Attached only to the next conversation that is opened; the click handler clears it
     * afterwards.
     */
    Serializable sharedAd;

    public ConversationListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so EventBus callbacks can arrive before
        // the view exists or after it is gone; they only touch the adapter, which exists from here
        // on.
        EventBus.getDefault().register(this);
        // Created before any view so that refreshes and events arriving early still have an
        // adapter; it starts with no items.
        adapter = new ConversationAdapter(getActivity(), null);
        if (getArguments() != null) {
            sharedAd = getArguments().getSerializable(ARG_SHARED_AD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CHAT_LIST).send();
        // Added on resume and removed on pause, so incoming messages trigger reloads only while
        // the fragment is visible.
        IMManager.getInstance().addMessageFilter(listener);
        refreshConversationList();

    }

    /**
     * Reloads the whole list for each incoming message rather than updating a single row, then
     * returns false.
     */
    final IMManager.MessageFilter listener = new IMManager.MessageFilter() {
        @Override
        public boolean accept(Message message) {
            refreshConversationList();
            return false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        IMManager.getInstance().removeMessageFilter(listener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = ((ListView) view.findViewById(android.R.id.list));
        list.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_padding));
        mEmptyView = view.findViewById(android.R.id.empty);
        btnView = (Button) mEmptyView.findViewById(R.id.btn);
        list.setDividerHeight(1);
        list.setAdapter(adapter);
        list.setEmptyView(mEmptyView);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long identity) {
                Conversation conversation = (Conversation) adapterView.getItemAtPosition(position);
                if (conversation != null) {
                    // chatConfig is told about the conversation before navigation is dispatched.
                    chatConfig.onConversationChanged(conversation);
                    HashMap<String, Object> extras = null;
                    if (sharedAd != null) {
                        extras = new HashMap<>();
                        extras.put(ARG_SHARED_AD, sharedAd);
                    }
                    IMManager.getInstance().dispatchNavigation(ConversationListFragment.this.getActivity(),
                            conversation.getConversationType(), conversation.getTargetId(), extras);
                    // Cleared after the first navigation so the shared ad goes to only one
                    // conversation.
                    sharedAd = null;
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {

                if (adapter != null && adapter.getItem(position) != null) {
                    final Conversation conversation = adapter.getItem(position);
                    showBlackListOperationBottomView(conversation);
                }
                // Returning true consumes the long press, so it does not also fire the item click
                // that opens the chat.
                return true;
            }

        });

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = UriRouter.resolveIntent(getActivity(), Uri.parse(uiConfig.getUserId()));
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }
        });

        setTitle("聊天");
    }

    /**
     * Does nothing when the current token is empty, so the list keeps its old rows until a token
     * exists.
     */
    public void refreshConversationList() {
        String peerId = IMManager.getInstance().getCurrentToken();
        if (!TextUtils.isEmpty(peerId)) {
            RongClientWrapper.getInstance().getConversationList2(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(final List<Conversation> conversations) {
                    // The data is replaced and the notification sent together on the UI thread.
                    ConversationListFragment.this.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter's items are replaced with the whole new list, not merged
                            // with it.
                            adapter.setItems(conversations);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (list != null) {
                        // On failure the existing rows stay and only the empty view is reattached.
                        list.setEmptyView(mEmptyView);
                    }
                }
            });
        }
    }

    /**
     * Called on the main thread for ConversationUser events; it redraws rows without reloading,
     * since only the shown user details changed.
     */
    public void onEventMainThread(ConversationUser info) {
        if (adapter != null) {
            ConversationListFragment.this.runOnUi(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void onEventMainThread(ConversationInfo info) {
        if (adapter != null) {
            ConversationListFragment.this.runOnUi(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Any String event reloads the list, whatever the text of the tag.
     */
    public void onEventMainThread(String tag) {
        refreshConversationList();
    }

    /**
     * These labels are both shown in the dialog and compared with the tapped row's text to pick
     * the action, so label and branch must stay in step.
     */
    private final String STR_ADD_TO_BLACK_LIST = "加入黑名单";
    private final String STR_DELETE_CHAT_HISTORY = "删除聊天纪录";
    private final String STR_CANCEL = "取消";

    public void showBlackListOperationBottomView(final Conversation conversation) {
        final BottomListDialog dlg = new BottomListDialog(getContext());
        final List<String> listData = new ArrayList<>();
        // With a null conversation no dialog is shown.
        if (conversation != null) {
            listData.add(STR_ADD_TO_BLACK_LIST);
            listData.add(STR_DELETE_CHAT_HISTORY);
            listData.add(STR_CANCEL);
            dlg.setItems(listData, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
                    dlg.dismiss();
                    if (STR_ADD_TO_BLACK_LIST.equals(listData.get(position))) {
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_ADD_TO_BLACK_LIST)
                                .putString(TrackConfig.TrackMobile.Key.OTHER_ID, conversation.getTargetId()).send();
                        // The blacklist call and the delete are started one after another and do
                        // not wait on each other, so the conversation is removed even if
                        // blacklisting fails.
                        moveUserToBlackListByPeerId(conversation.getTargetId());
                        deleteConversation(conversation.getConversationType(), conversation.getTargetId());
                    } else if (STR_DELETE_CHAT_HISTORY.equals(listData.get(position))) {
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_DELETE_FRIEND)
                                .putString(TrackConfig.TrackMobile.Key.OTHER_ID, conversation.getTargetId()).send();
                        deleteConversation(conversation.getConversationType(), conversation.getTargetId());
                    }
                }
            });
            dlg.show(true);
        }


    }

    private void moveUserToBlackListByPeerId(String peerId) {
        // The progress indicator is dismissed in both callbacks so it never stays on screen.
        showSimpleProgress();
        RongClientWrapper.getInstance().addToBlacklist(peerId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                dismissProgress();
                uiConfig.showMessage(getActivity(), "添加黑名单成功", android.widget.Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                dismissProgress();
                uiConfig.showMessage(getActivity(), "添加黑名单失败:" + e.getMessage(), android.widget.Toast.LENGTH_SHORT);
            }
        });
    }

    private void deleteConversation(Conversation.ConversationType conversationType, String peerId) {
        // On success the list is reloaded so the removed row disappears; on error nothing changes.
        RongClientWrapper.getInstance().removeConversation(conversationType, peerId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                refreshConversationList();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
