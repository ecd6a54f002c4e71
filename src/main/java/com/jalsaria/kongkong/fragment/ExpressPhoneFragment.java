/*
 * Shows a phone list of express vendors under an inflated header. The vendors come from the same
 * vendor list endpoint and are flattened into one list with the recommended ones first. Each row
 * is an ExpressCompanyViewHolder, and the listener's onItemRecycled callback opens the dialer with
 * that vendor's phone number. dialPhone normalizes some numbers and launches only when an activity
 * can handle the dial intent.
 */
package com.jalsaria.kongkong.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.ExpressVendors;
import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.BasePullListFragment;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.ExpressCompanyViewHolder;
import com.jalsaria.kongkong.widgets.recyclerView.BxRecyclerView;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall.HttpCallBuilder;
import com.jalsaria.network.callback.Callback;
import com.base.tools.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExpressPhoneFragment extends BasePullListFragment<Vendor> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_logistics_company;
    }

    @Override
    protected int getListViewId() {
        // Names the pull-to-refresh view inside the getLayoutId layout as the list.
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<Vendor> getItemClass() {
        return Vendor.class;
    }

    @Override
    protected HttpCallBuilder createRequest() {
        return GiftApiClient.getClient()
                .createRequest("Gift.vendorList/")
                .clearBody();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.CALL_DELIVERY).send();
    }


    @Override
    protected List<Vendor> requestData(boolean isRefresh) {
        HttpCallBuilder builder = createRequest();
        builder.addParams(buildPageParams());
        builder.<String>build(new TypeToken<String>() {
        }.getType()).enqueue(new Callback<String>() {
            @Override
            public void success(String response) {
                parseResponse(response);
            }

            private void parseResponse(String response) {

                ExpressVendors res = GsonHelper.getGson().fromJson(response, ExpressVendors.class);
                // No label rows or styles are added, so 2 recommended and 3 other vendors give 5
                // rows in that order. A null group is skipped.
                List<Vendor> list = new ArrayList<Vendor>();
                if(res.getRecommend() != null)
                    list.addAll(res.getRecommend());
                if(res.getOther() != null)
                    list.addAll(res.getOther());
                if (isRefresh) {
                    onRefreshLoaded(list);
                } else {
                    onMoreLoaded(list);
                }
            }

            @Override
            public void error(ErrorInfo errorInfo) {
                Log.e("Network Error", "wrong request");
                if (errorInfo != null)
                    Log.e("Network Error", String.valueOf(errorInfo.getMessage()));
            }
        });
        return null;

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("常用快递电话");
    }

    @Override
    protected MultiStyleAdapter<Vendor> createAdapter() {
        adapter = new MultiStyleAdapter<Vendor>(getActivity()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // Calls buildViewHolder directly, so every view type gets an
                // ExpressCompanyViewHolder.
                return buildViewHolder(parent, viewType);
            }

            @Override
            public BaseViewHolder<Vendor> buildViewHolder(ViewGroup parent, int viewType) {
                return new ExpressCompanyViewHolder(parent);
            }
        };

        adapter.setListener(new BaseListAdapter.ItemEventListener<Vendor>() {

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, Vendor value) {
                return false;
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Vendor value) {
            }

            // Dialing is triggered from this callback; onItemClick is empty.
            @Override
            public void onItemRecycled(RecyclerView.ViewHolder viewHolder, Vendor value) {
                if (value != null) {
                    dialPhone(value.getPhone());
                }
            }
        });
        return adapter;
    }

    private void dialPhone(String phoneNo) {
        // A null or empty number does nothing.
        if (!TextUtils.isEmpty(phoneNo)) {
            Intent intent = null;
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phoneNo));
            // Numbers containing both "400" and a dash are dialled without dashes, so
            // "400-123-4567" becomes tel:4001234567. Other numbers, such as "010-1234", keep their
            // dashes.
            if (phoneNo.contains("400") && phoneNo.contains("-")) {
                phoneNo = phoneNo.replaceAll("-", "");
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + phoneNo));
            }
            // The dialer is started only if at least one activity matches the intent. This avoids
            // ActivityNotFoundException on a device that has none.
            List<ResolveInfo> resolveInfos = getActivity().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                // Launched from the host activity with request code 100.
                getActivity().startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with refreshView as the parent for layout parameters but not attached to it,
        // then added as the list header.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.header_express_company, refreshView, false);
        ((BxRecyclerView)refreshView.getRefreshableView()).addHeader(v);
    }
}
