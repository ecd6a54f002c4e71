/*
 * Shows express details in two steps: first whatever the arguments carry, then the
 * Gift.expressInfo/ response, both through showStatus. The request is keyed by "adId" when that
 * argument exists and otherwise by the express code from the arguments. The callback is a
 * LifecycleCallback bound to this fragment. The first tracking row is drawn as the marked one.
 */
package com.jalsaria.kongkong.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.ExpressItemViewHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.HttpCall;
import com.jalsaria.network.callback.LifecycleCallback;

import java.io.Serializable;
import java.util.List;

/**
 * Express status: the company, the express number, the address and the tracking entries, newest
 * first. Opened with "adId" (the express of that gift) or with "express_id", "company_name" and
 * "express_address" (SchemaIntents.buildExpressIntent).
 */
public class ViewExpressFragment extends BaseFragment {

    private TextView companyView;
    private TextView codeView;
    private TextView addressView;
    MultiStyleAdapter<ExpressItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_view_express;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("查看物流");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyView = (TextView) view.findViewById(R.id.express_company);
        codeView = (TextView) view.findViewById(R.id.express_code);
        addressView = (TextView) view.findViewById(R.id.express_address);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.express_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before showStatus below, which hands it the items.
        adapter = new MultiStyleAdapter<ExpressItem>(getActivity()) {
            @Override
            public BaseViewHolder<ExpressItem> buildViewHolder(ViewGroup parent, int viewType) {
                return new ExpressItemViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // the newest entry is the marked one
                ((ExpressItemViewHolder) holder).setSelected(position == 0);
                // The mark is set before the holder is bound, so row 0 alone is marked, assuming
                // the server sends entries in order.
                super.onBindViewHolder(holder, position);
            }
        };
        list.setAdapter(adapter);

        Bundle args = getArguments();
        // In adId mode these arguments may be absent, so the first display can show empty labels
        // until the response arrives.
        ExpressStatus status = new ExpressStatus();
        status.vendorName = args.getString("company_name");
        status.expressCode = args.getString("express_id");
        status.address = (Address) args.getSerializable("express_address");
        showStatus(status);

        HttpCall.HttpCallBuilder request = GiftApiClient.getClient().createRequest("Gift.expressInfo/").clearBody();
        // When both are given, adId is used and the express code is not sent.
        if (args.getString("adId") != null) {
            request.addParam("adId", args.getString("adId"));
        } else {
            request.addParam("expressCode", status.expressCode);
        }
        request.<ExpressStatus>build(ExpressStatus.class).enqueue(new LifecycleCallback<ExpressStatus>(this) {
            @Override
            public void success(ExpressStatus result) {
                showStatus(result);
            }

            @Override
            public void error(ErrorInfo info) {
                // Falls back to a fixed message when the error or its message is null.
                ToastHelper.show(getActivity(), info != null && info.getMessage() != null ? info.getMessage() : "网络不给力哦，请稍候重试");
            }
        });
    }

    private void showStatus(ExpressStatus status) {
        // A null field shows the label with nothing after it, so stale text never stays.
        companyView.setText("快递公司：" + (status.vendorName == null ? "" : status.vendorName));
        codeView.setText("运单编号：" + (status.expressCode == null ? "" : status.expressCode));
        // A missing address leaves the earlier text in place, such as the address from the
        // arguments.
        if (status.address != null) {
            addressView.setText("收货地址：" + status.address.getName() + " " + status.address.getMobile() + " " + status.address.getAddressDetail());
        }
        // The tracking list is replaced wholesale on each call, including by the argument-built
        // status, whose items are always null.
        adapter.setItems(status.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * One tracking entry; time is in seconds.
     */
    public static class ExpressItem implements Serializable {
        private String remark;
        private long time;

        public String getRemark() {
            return remark;
        }

        public long getTime() {
            return time;
        }
    }

    /**
     * Holds both the values read from the arguments and the parsed response, so one showStatus
     * serves both steps.
     */
    static class ExpressStatus {
        String vendorName;
        String expressCode;
        Address address;
        List<ExpressItem> items;
    }
}
