/*
 * Lists the current user's gift applications, optionally filtered by status, and lets each row
 * start paying the shipping fee or confirm receipt. Each row holder gets this fragment as its
 * GiftActionHandler, so its actions come back to onPayShippingFee or onConfirmReceived. Both start
 * an activity with REQ_CODE_NEED_REFRESH, and a RESULT_OK return reloads the list from the first
 * page.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.WriteThanksActivity;
import com.jalsaria.kongkong.activity.payment.PayShippingFeeActivity;
import com.jalsaria.kongkong.fragment.listener.GiftActionHandler;
import com.jalsaria.kongkong.utils.ScreenUtils;
import com.jalsaria.kongkong.viewholder.MyApplicationHolder;
import com.jalsaria.kongkong.widgets.recyclerView.widget.PersonalDividerItemDecoration;
import com.jalsaria.network.Call;

import java.util.Arrays;

public class MyApplicationsFragment extends BaseListFragment<Application> implements GiftActionHandler {

    /**
     * Shared request code for the payment and thanks screens. Any result with this code and
     * RESULT_OK triggers a reload.
     */
    public static final int REQ_CODE_NEED_REFRESH = 100;

    @Override
    public void onResume() {
        super.onResume();
        // A page view is sent on every resume, including returns from the payment or thanks
        // screens.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_APPLICATION).send();
    }

    @Override
    protected Class<Application> getDataType() {
        return Application.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    /**
     * With a "status" argument (MyApplicationsActivity's tab), only applications in those statuses.
     */
    @Override
    protected Call.Builder getCallBuilder() {
        int[] status = getArguments() == null ? null : getArguments().getIntArray("status");
        Call.Builder builder = BxGiftClient.getClient().url("User.applications").get();
        // The status array is joined without brackets or spaces: {1, 2} becomes "[1, 2]" and then
        // "1,2". An empty array sends an empty string. With no arguments or no "status" key, no
        // filter is added.
        return status == null ? builder : builder.addQueryParameter("status", Arrays.toString(status).replaceAll("[\\[\\] ]", ""));
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("我申请的");
    }

    @Override
    protected MultiStyleAdapter<Application> createAdapter() {
        return new MultiStyleAdapter<Application>(getActivity()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MyApplicationHolder holder = new MyApplicationHolder(parent);
                // Every holder reports its button actions back to this fragment.
                holder.setCallback(MyApplicationsFragment.this);
                return holder;
            }
        };
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // The divider is inset 8dp from the left, converted to pixels for the screen density.
        int left = ScreenUtils.dip2px(8.0F);
        PersonalDividerItemDecoration divider = new PersonalDividerItemDecoration(getContext(), 0, left, 0, 0, R.color.divider);
        return divider;
    }

    @Override
    public void onPayShippingFee(Application application) {
        startActivityForResult(PayShippingFeeActivity.createIntent(getActivity(), application), REQ_CODE_NEED_REFRESH);
    }

    /**
     * Receiving is confirmed by thanking the giver.
     */
    @Override
    public void onConfirmReceived(String adId) {
        startActivityForResult(new Intent(getActivity(), WriteThanksActivity.class).putExtra("adId", adId), REQ_CODE_NEED_REFRESH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and cancelled results, fall through to the base class unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == REQ_CODE_NEED_REFRESH) {
            // Reloads from the first page so the changed application status shows.
            requestData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
