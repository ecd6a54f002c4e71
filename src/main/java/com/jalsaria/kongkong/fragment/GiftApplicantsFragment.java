/*
 * Gives each applicant row this fragment as its action listener. Choosing a trading type posts it
 * for the gift named by the "adId" argument. On success the list reloads and, unless the type is
 * face to face, FillExpressNumberActivity opens with the application and the gift id. That
 * activity returning RESULT_OK under request code 100 reloads the list again.
 */
package com.jalsaria.kongkong.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.activity.FillExpressNumberActivity;
import com.jalsaria.kongkong.fragment.applicant.ApplicantActionListener;
import com.jalsaria.kongkong.viewholder.ApplicantViewHolder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.List;

/**
 * The giver's list of a gift's applicants (adId): chat, choose one, its trading type, its express.
 */
public class GiftApplicantsFragment extends ApplicantsFragmentWithoutControlBtn implements ApplicantActionListener {

    @Override
    protected MultiStyleAdapter<Application> createAdapter() {
        return new MultiStyleAdapter<Application>(getActivity()) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ApplicantViewHolder holder = new ApplicantViewHolder(parent);
                // Each holder reports its row's actions back to this fragment.
                holder.setListener(GiftApplicantsFragment.this);
                return holder;
            }
        };
    }

    @Override
    public void onFillExpressNumber(Application application) {
        Intent intent = new Intent(getActivity(), FillExpressNumberActivity.class);
        intent.putExtra("application", application);
        // The gift id is passed on under a different key, "ad_id".
        intent.putExtra("ad_id", getArguments().getString("adId"));
        // Request code 100 must match the one checked in onActivityResult.
        startActivityForResult(intent, 100);
    }

    /**
     * Any trading type but face to face goes on to the express number.
     */
    @Override
    public void onDeliverTypeChosen(final Application application, final String deliverType) {
        // The returned application list is not used; refreshList reloads from the server instead.
        AdApi.updateDeliverType(getArguments().getString("adId"), deliverType).enqueue(new Callback<List<Application>>() {
            @Override
            public void success(List<Application> result) {
                refreshList();
                // Calling equals on the constant means a null deliverType also goes on to the
                // express number.
                if (!Ad.TRADING_TYPE_FACE.equals(deliverType)) {
                    onFillExpressNumber(application);
                }
            }

            @Override
            public void error(ErrorInfo error) {
                ToastHelper.show(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed express entry leaves the list as it was.
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK) {
            refreshList();
        }
    }
}
