/*
 * Loads express vendors from the vendor list endpoint and shows them as two labelled groups,
 * recommended first and then other. Rows are told apart by style strings that initIdPaging
 * registers against label and company view holders. Tapping a vendor writes its id and name into
 * the activity's own launch intent as "company_code" and "company_name", sets RESULT_OK and
 * finishes.
 */
package com.jalsaria.kongkong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.ExpressVendors;
import com.jalsaria.kongbase.data.Vendor;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.ScrollToTopListFragment;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.LogisticsCompanyViewHolder;
import com.jalsaria.kongkong.viewholder.LogisticsLabelViewHolder;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall.HttpCallBuilder;
import com.jalsaria.network.callback.Callback;
import com.base.tools.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChooseLogisticsCompanyFragment extends ScrollToTopListFragment<Vendor> {

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("快递公司");
    }

    @Override
    protected MultiStyleAdapter<Vendor> createAdapter() {

        // The adapter is created, given a vertical linear layout and registered with its styles
        // before the click listener is attached.
        adapter = new MultiStyleAdapter<>(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshView.setLayoutManager(layoutManager);
        initIdPaging();
        adapter.setListener(new BaseListAdapter.ItemEventListener<Vendor>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Vendor vendor) {
                // The launching intent is reused as the result, so any extras it already carried
                // are returned as well.
                Intent intent = getActivity().getIntent();
                intent.putExtra("company_code", vendor.getId());
                intent.putExtra("company_name", vendor.getName());
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, Vendor value) {
                return false;
            }

        });
        return adapter;
    }

    /**
     * These style keys must match the strings parseResponse assigns to label and vendor rows.
     */
    protected void initIdPaging(){
        adapter.registerStyle("label_style", LogisticsLabelViewHolder.class);
        adapter.registerStyle("LogisticsStyle", LogisticsCompanyViewHolder.class);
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

                // For example, 2 recommended and 3 other vendors give 7 rows: a label, the 2
                // vendors, a label and the 3 vendors. A group that is present but empty still gets
                // its label, and a null vendor is added without a style.
                List<Vendor> list = new ArrayList<Vendor>();
                // A group that is null gets neither a label nor any rows.
                if(res.getRecommend() != null) {
                    for (Vendor vendor : res.getRecommend()) {
                        if(vendor != null) {
                            vendor.setStyle("LogisticsStyle");
                        }
                    }
                    list.add(new Vendor("推荐", "label_style"));
                    list.addAll(res.getRecommend());
                }
                if(res.getOther() != null) {
                    for (Vendor vendor : res.getOther()) {
                        if(vendor != null) {
                            vendor.setStyle("LogisticsStyle");
                        }
                    }
                    list.add(new Vendor("其他", "label_style"));
                    list.addAll(res.getOther());
                }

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
    protected int getLayoutId() {
        return R.layout.activity_choose_logistics_company;
    }
}
