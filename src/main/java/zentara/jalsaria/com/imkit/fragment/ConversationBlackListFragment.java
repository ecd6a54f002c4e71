/*
 * Shows the current user's blacklist and lets them remove people from it. onCreate registers with
 * EventBus and builds the adapter, and onViewCreated wires the list, its empty view and a
 * long-press handler, then calls RefreshList. RefreshList asks RongClientWrapper for the blocked
 * ids, turns each into a ChatFriend via IMManager's cached ConversationUser, and refills the
 * adapter on the UI thread. A long press opens a bottom dialog whose remove action calls
 * removeFromBlacklist and reloads on success. Posted ConversationUser events also trigger a
 * reload, and the EventBus registration in onCreate is paired with the unregister in onDestroy.
 */
package zentara.jalsaria.com.imkit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.widgets.BottomListDialog;
import com.jalsaria.kongbase.data.ChatFriend;
import com.base.tools.GsonHelper;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.ConversationBlackListAdapter;
import zentara.jalsaria.com.imkit.base.ToolbarFragment;

public class ConversationBlackListFragment extends ToolbarFragment {
    /**
     * Created in onCreate rather than with the view, so it survives view recreation; RefreshList
     * replaces its items on each load.
     */
    private ConversationBlackListAdapter adapter;
    /**
     * Its text doubles as the load status: loading at start, a "nobody" message for a null result,
     * a failure text on error.
     */
    private TextView mEmptyView;

    private static final String STR_REMOVE_FROM_BLACK_LIST = "从黑名单中移除";
    private static final String STR_CANCEL = "取消";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With this EventBus the onEventMainThread method is found by its name, so this call is
        // what routes ConversationUser events to it.
        EventBus.getDefault().register(this);
        adapter = new ConversationBlackListAdapter(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_black_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("黑名单");
        ListView list = (ListView) view.findViewById(android.R.id.list);
        mEmptyView = (TextView) view.findViewById(android.R.id.empty);
        mEmptyView.setText("努力加载黑名单中...");
        list.setAdapter(adapter);
        // The list swaps to mEmptyView whenever the adapter has no items, including while the
        // first load is running.
        list.setEmptyView(mEmptyView);

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored by showBlackListOperationBottomView, so a long press on
                // it only consumes the event.
                showBlackListOperationBottomView((ChatFriend) adapter.getItem(position));
                return true;
            }
        });

        RefreshList();
    }

    /**
     * Any ConversationUser posted on the bus reloads the whole list, whichever user it concerns;
     * the method name makes EventBus deliver it on the main thread.
     */
    public void onEventMainThread(ConversationUser userInfo) {
        RefreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void RefreshList() {
        // The result callback is not assumed to be on the main thread, so both branches hop to the
        // UI through runOnUi.
        RongClientWrapper.getInstance().getBlackList(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(final String[] strings) {

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Items are reset before adding so repeated refreshes do not pile up
                        // duplicates; ids with no locally known ConversationUser are skipped, so
                        // the list can be shorter than the blacklist.
                        adapter.setItems(new ArrayList<ChatFriend>());
                        if (strings != null) {
                            for (String targetId : strings) {
                                ConversationUser userInfo = IMManager.getInstance().getUser(targetId);
                                if (userInfo != null) {
                                    // A Gson round trip: the user is written to JSON and parsed as
                                    // ChatFriend, copying fields whose JSON names match and
                                    // leaving the rest at their defaults.
                                    ChatFriend chatFriend = GsonHelper.getGson().fromJson(GsonHelper.getGson().toJson(userInfo), ChatFriend.class);
                                    adapter.addItem(chatFriend);
                                }
                            }
                        } else {
                            // Only a null array sets this text; an empty array leaves the empty
                            // view's text as it was.
                            mEmptyView.setText("黑名单里木有人");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                processRefreshListError();
            }
        });
    }

    private void processRefreshListError() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive after the fragment has lost its activity or view, hence
                // both null checks.
                if (getActivity() != null) {
                    uiConfig.showMessage(getActivity(), "获取黑名单失败", Toast.LENGTH_SHORT);
                }
                if (mEmptyView != null) {
                    mEmptyView.setText("加载失败");
                }
            }
        });
    }

    private void showBlackListOperationBottomView(final ChatFriend chatFriend) {
        if (chatFriend != null) {
            final BottomListDialog dlg = new BottomListDialog(getActivity());
            // The click handler compares the label at the clicked position, so position 0 starts
            // removal and the cancel entry only dismisses.
            final ArrayList<String> listData = new ArrayList<>();
            listData.add(STR_REMOVE_FROM_BLACK_LIST);
            listData.add(STR_CANCEL);
            dlg.setItems(listData, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (STR_REMOVE_FROM_BLACK_LIST.equals(listData.get(position))) {
                        // The tracking event is sent before the request, so it counts attempts
                        // whatever the outcome.
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_REMOVE_FROM_BLACKLIST)
                                .putString(TrackConfig.TrackMobile.Key.OTHER_ID, chatFriend.getPeerId()).send();
                        showSimpleProgress();
                        RongClientWrapper.getInstance().removeFromBlacklist(chatFriend.getPeerId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                dismissProgress();
                                uiConfig.showMessage(getActivity(), "从黑名单中移除成功", Toast.LENGTH_SHORT);
                                // The whole list is fetched again instead of removing the one item
                                // locally.
                                RefreshList();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                dismissProgress();
                                uiConfig.showMessage(getActivity(), "从黑名单中移除失败:"+ errorCode.getMessage(), Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    // Runs for both entries, right after removal starts, without waiting for its
                    // result.
                    dlg.dismiss();
                }
            });
            dlg.show(true);
        }
    }
}
