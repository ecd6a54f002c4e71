/*
 * Lists the signed-in user's saved addresses. The user can create, edit or delete them, and a
 * tapped address is returned to the calling screen. The list comes from a request keyed by the
 * user id, and the adapter marks the row equal to the address passed in as selected. The create
 * and edit screens both use request code 1, and a successful result refreshes the list. When the
 * edited address is the selected one, its JSON is also written to shared preferences. Deleting
 * passes through a confirm dialog and then the delete API, and it clears the stored last-used
 * address when the ids match.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.LastUsedAddress;
import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.ScrollToTopListFragment;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.api.AddressApi;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.CreateAddressActivity;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.viewholder.AddressViewHolder;
import com.jalsaria.kongkong.widgets.ConfirmDialog;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall.HttpCallBuilder;
import com.jalsaria.network.callback.Callback;
import com.google.gson.Gson;

import java.util.List;

public class AddressListFragment extends ScrollToTopListFragment<AddressListFragment.StyledAddress> {

    /**
     * Read from UserSession in onCreate and sent as the "id" parameter of the list request. An
     * empty value means there is no session, and the screen closes.
     */
    String userId;
    /**
     * Address passed in under "selected". When it is non-null, each bound row is compared to it
     * with equals to set the row's selected state and default marker.
     */
    Address selectedAddress;
    /**
     * Loaded once at construction. After a successful delete it is cleared if its address id
     * matches the deleted row.
     */
    LastUsedAddress lastUsedAddress;
    /**
     * Starts as true and changes only when the arguments carry "finish_when_choose". When it is
     * false, a row tap does nothing.
     */
    private boolean finishWhenChoose = true;



    public AddressListFragment() {
        lastUsedAddress = new LastUsedAddress(null).load();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_ADDRESS).send();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            selectedAddress = (Address) args.getSerializable("selected");
        }

        UserSession userSession = UserSession.getInstance();
        userId = userSession.getUserId();
        // With no user id the host activity is finished and the login screen is started instead.
        if (TextUtils.isEmpty(userId)) {
            getActivity().finish();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        if (getArguments() != null && getArguments().containsKey("finish_when_choose")) {
            finishWhenChoose = getArguments().getBoolean("finish_when_choose");
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitle("地址管理");
        activity.setRightText("新建");
        activity.setRightTextColor(getResources().getColor(R.color.primary_color));
        // The right-hand action opens the create screen with request code 1, the same code
        // editAddress uses, so onActivityResult handles both.
        activity.setRightActionListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Keeps the spacing decoration from being added again on later refreshes. It becomes true once
     * the decoration first measures a row.
     */
    private boolean hasItemDecoration = false;
    @Override
    protected void onRefreshLoaded(List<StyledAddress> refreshedItems) {
        refreshView.onRefreshComplete();
        if (!hasItemDecoration) {
            ((BxRecyclerView) refreshView.getRefreshableView()).addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // For example, with 3 items the rows at positions 1 and 2 get a 10dp bottom
                    // gap, while position 0 and position 3 (one past the last item) get none.
                    int items = adapter.getItems().size();
                    hasItemDecoration = true;
                    // bottom spacing for every row except position 0 and the position equal to the item count
                    if (parent.getChildAdapterPosition(view) != items && parent.getChildAdapterPosition(view) != 0) outRect.bottom = DisplayUtil.dpToPx(10.0F);
                }

            });

        }
        super.onRefreshLoaded(refreshedItems);
        // A null or empty refresh result sends the user straight to the create screen, but only
        // while the activity exists and is not finishing.
        if (refreshedItems == null || refreshedItems.size() == 0) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Intent intent = new Intent(getActivity(), CreateAddressActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    protected Class<StyledAddress> getItemClass() {
        return StyledAddress.class;
    }

    @Override
    protected HttpCallBuilder createRequest() {
        // Fetches the address list with the user id as the only parameter and an empty body.
        return GiftApiClient.getClient()
                .createRequest("User.address/")
                .addParam("id", userId)
                .clearBody();
    }

    @Override
    protected MultiStyleAdapter<StyledAddress> createAdapter() {
        adapter = new MultiStyleAdapter<StyledAddress>(getActivity()) {
            @Override
            public BaseViewHolder<StyledAddress> buildViewHolder(ViewGroup parent, int viewType) {
                // Every row uses AddressViewHolder whatever the viewType, and its edit and delete
                // callbacks route back into this fragment.
                AddressViewHolder viewHolder = new AddressViewHolder(parent);
                viewHolder.setListener(new AddressViewHolder.AddressListener() {
                    @Override
                    public void onEdit(StyledAddress address) {
                        editAddress(address);
                    }

                    @Override
                    public void onDelete(final StyledAddress address) {
                        // The delete runs from the confirming button's cancelDialog callback. The
                        // second button has no override.
                        new ConfirmDialog(context, "确定要删除这个地址吗？",
                                new DialogButton("确定") {
                                    @Override
                                    public void cancelDialog(Dialog dialog) {
                                        deleteAddress(address);
                                    }
                                },
                                new DialogButton("取消")).show();
                    }
                });

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
                // Selection state is recomputed only when a selected address was passed in.
                if (selectedAddress != null) {
                    StyledAddress address = (StyledAddress) getItem(position);
                    if (address != null) {
                        address.setIsSelected(address.equals(selectedAddress));
                        AddressViewHolder addrViewHolder = (AddressViewHolder) viewHolder;
                        addrViewHolder.setDefaultVisible(address.isSelected());
                    }
                }
            }
        };
        // A row tap hands its address to chooseAddress.
        adapter.setListener(new BaseListAdapter.ItemEventListener<StyledAddress>() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, StyledAddress value) {
                chooseAddress(value);
            }
        });
        return adapter;
    }

    private void editAddress(StyledAddress address) {
        // Opens the create screen in edit mode with the row as the "address" extra. The result
        // comes back under request code 1.
        Intent intent = new Intent(getActivity(), CreateAddressActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("address", address);
        startActivityForResult(intent, 1);
    }

    private void deleteAddress(final StyledAddress address) {
        final BaseActivity activity = (BaseActivity) getActivity();
        // The loading indicator is dismissed on both the success path and the error path.
        activity.showLoading();
        AddressApi.deleteAddress(address.getId()).enqueue(new Callback<String>() {
            @Override
            public void success(String s) {

                activity.dismissProgress();
                // The row is removed from the adapter locally instead of reloading the list.
                adapter.removeItem(address);
                adapter.notifyDataSetChanged();
                // The stored last-used address is deleted only when both ids are present and equal
                // to each other.
                if(lastUsedAddress != null){
                    Address usedAddress = lastUsedAddress.getAddress();
                    if(usedAddress != null && address.getId() != null && address.getId().equals(usedAddress.getId())) {
                        lastUsedAddress.delete();
                    }
                }

            }

            @Override
            public void error(ErrorInfo errorInfo) {
                activity.dismissProgress();
                ToastHelper.show(getActivity(), "错误:" + errorInfo.getMessage());
            }

            @Override
            public void status(ErrorInfo errorInfo) {
                super.status(errorInfo);
                // A status code of 0 is handled as success and any other code as an error, so both
                // outcomes go through the same handlers as a normal reply.
                if (errorInfo.getCode() == 0) {
                    success("success");
                } else {
                    error(errorInfo);
                }
            }
        });
    }
    Address resultAddress;
    private void chooseAddress(Address address) {
        // Does nothing when finishWhenChoose is false. Otherwise the address is saved as last-used
        // before the activity finishes with RESULT_OK and the address under "result".
        if (finishWhenChoose) {
                new LastUsedAddress(address).save();
                Intent data = new Intent();
                 data.putExtra("result", address);
                 finishActivity(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from both create and edit. If there is no "result" extra, the list is
        // not refreshed.
        if (1== requestCode && resultCode==Activity.RESULT_OK) {
            resultAddress = (Address) data.getSerializableExtra("result");
            if(resultAddress != null) {
                // When the returned address has the same id as the selected one, its updated copy
                // replaces the stored in-use preference. The list is refreshed in either case.
                if (selectedAddress!=null && resultAddress.getId().equals(selectedAddress.getId())) {
                    saveAddressPreference(resultAddress);
                }
                requestData(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveAddressPreference(Address address) {
        SharedPreferences pref = getContext().getSharedPreferences("preference_address_in_use_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        Gson gson = new Gson();
        // The address is stored as Gson JSON under "preference_address", and apply writes it
        // asynchronously.
        edit.putString("preference_address", gson.toJson(address));
        edit.apply();

    }

    /**
     * Lets Address rows go into the multi-style adapter. Every row returns the same empty style
     * string.
     */
    public static class StyledAddress extends Address implements MultiStyleItem {
        @Override
        public String getStyle() {
            return "";
        }
    }
}
