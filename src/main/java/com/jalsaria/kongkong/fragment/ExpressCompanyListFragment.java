/*
 * Shows a pull-to-refresh list of express delivery vendors under a header, and opens the dialer
 * with a vendor's number when its sub-item is tapped. requestData sends a paged GET, parses the
 * raw string into recommended and other vendors, and passes the merged list to the base list's
 * refresh or load-more handler. createAdapter sends sub-item clicks to onCall.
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

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.ExpressVendors;
import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.AbstractViewHolder;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.BaseRecyclerViewAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.ExpressCompanyViewHolder;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExpressCompanyListFragment extends BaseListFragment<Vendor> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_logistics_company;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<Vendor> getDataType() {
        return Vendor.class;
    }

    @Override
    protected Call.Builder getCallBuilder() {
        return BxGiftClient.getClient().url("Gift.vendorList/").get();
    }

    @Override
    protected List<Vendor> requestData(boolean isRefresh) {
        Call.Builder builder = getCallBuilder();
        builder.addQueryParameter(getFromSizeParams());
        // The response is read as a plain String so it can be parsed below into ExpressVendors,
        // which holds two vendor lists rather than one flat list.
        Type type = new TypeToken<String>(){}.getType();
        final Call<String> call = builder.makeCall(type);
        call.enqueue(new Callback<String>() {
            @Override
            public void success(String result) {
                Gson gson = GsonHelper.getGson();
                ExpressVendors data = gson.fromJson(result, ExpressVendors.class);
                // Recommended vendors come first, then the rest, and a null list is skipped. For
                // example, 2 recommended and 3 other give 5 rows in that order, and neither list
                // gives an empty result.
                ArrayList<Vendor> trueData = new ArrayList<Vendor>();
                if (data.getRecommend() != null) {
                    trueData.addAll(data.getRecommend());
                }
                if (data.getOther() != null) {
                    trueData.addAll(data.getOther());
                }
                if (isRefresh) {
                    onRefreshResult(trueData);
                } else {
                    onGetMoreResult(trueData);
                }
            }

            @Override
            public void error(ErrorInfo errorInfo) {
                // Failures are only logged; the second line is written only when errorInfo is
                // present.
                Log.e("Network Error", "wrong request");
                if (errorInfo != null) {
                    Log.e("Network Error", String.valueOf(errorInfo.getMessage()));
                }
            }
        });
        // Rows arrive later through the callback, so nothing is returned here.
        return null;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("常用快递电话");
    }

    @Override
    protected MultiStyleAdapter<Vendor> createAdapter() {
        this.adapter = new MultiStyleAdapter<Vendor>(getActivity()) {
            @Override
            public AbstractViewHolder<Vendor> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ExpressCompanyViewHolder(parent);
            }
        };

        // Row taps and long presses do nothing, and the long press returns false so it is not
        // consumed. Only a sub-item tap dials, using the vendor's phone.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemEventListener<Vendor>() {
            @Override
            public void onItemClicked(RecyclerView.ViewHolder itemView, Vendor data) {

            }

            @Override
            public boolean onItemLongClicked(RecyclerView.ViewHolder itemView, Vendor data) {
                return false;
            }

            @Override
            public void onSubItemClicked(RecyclerView.ViewHolder itemView, Vendor data) {
                if (data != null) {
                    onCall(data.getPhone());
                }
            }
        });

        return adapter;
    }

    private void onCall(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // Numbers with both "400" and a dash lose every dash, so "400-111-2222" dials
            // "4001112222". Other numbers keep their dashes.
            if (phoneNumber.contains("400") && phoneNumber.contains("-")) {
                String tp = phoneNumber.replaceAll("-", "");
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tp));
            }
            // The dialer starts only if at least one default activity resolves the intent, so a
            // device with no dialer does nothing instead of throwing.
            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
            if (list!=null && list.size()>0) {
                getActivity().startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is inflated with the list as its parent but not attached, so it gets the
        // list's layout params. addHeaderView then places it above the vendor rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_express_company, listView, false);
        listView.getRefreshableView().addHeaderView(headerView);
    }
}
