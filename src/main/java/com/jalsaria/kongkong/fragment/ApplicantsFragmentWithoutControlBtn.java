/*
 * Lists the applicants of one gift item, picked by an adId fragment argument. requestData sends a
 * GET to Gift.item, unwraps the display data as a Gift and passes its applications to
 * onRefreshResult from the callback, so the list fills asynchronously. The fetched gift is also
 * kept in a field. The adapter reads that field while binding and copies the gift's
 * chosen-application flag into each applicant row.
 */
package com.jalsaria.kongkong.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalsaria.kongbase.bxnetwork.BxGiftClient;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseListFragment;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.ApplicantWithoutBtnViewHolder;
import com.jalsaria.kongkong.widgets.JalsariaToast;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.internal.Callback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ApplicantsFragmentWithoutControlBtn extends BaseListFragment<Application>{
    /**
     * Set on each successful load and read by the adapter during binding; it is null until the
     * first success.
     */
    private Gift gift;
    private String adId;

    @Override
    protected void initParams() {
        super.initParams();
        if (getArguments() != null) {
            // Without arguments, adId stays null and is still sent as the query parameter.
            adId = getArguments().getString("adId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected int getListViewId() {
        return R.id.bxPullToRefreshView;
    }

    @Override
    protected Class<Application> getDataType() {
        return Application.class;
    }

    @Override
    protected Call.Builder getCallBuilder() {
        // No shared builder is supplied, because requestData builds and sends its own call.
        return null;
    }

    @Override
    protected List<Application> requestData(boolean isRefresh) {
        // 根据id去后台加载数据
        Call.Builder builder = BxGiftClient.getClient().url("Gift.item").addQueryParameter("adId",adId).get();
        // The anonymous TypeToken subclass keeps the generic type, so the response is parsed into
        // a GeneralItem.
        Call<GeneralItem> call = builder.makeCall(new TypeToken<GeneralItem>(){}.getType());
        call.enqueue(new Callback<GeneralItem>() {
            @Override
            public void success(GeneralItem result) {
                // Assigned before onRefreshResult, so rows bound for this result read the new
                // gift's flag.
                gift=result.getDisplayData(Gift.class);
                // If the gift or its application list is null, an empty list is delivered.
                if(gift!=null&&gift.getApplications()!=null){
                    List<Application> applications=gift.getApplications();
                    if(gift.isHasChosenApplication()){
                        onRefreshResult(applications);
                    }else{
                        onRefreshResult(applications);
                    }
                }else{
                    onRefreshResult(new ArrayList<Application>());
                }
            }

            @Override
            public void error(ErrorInfo error) {
                // Falls back to a fixed network hint when the error or its message is missing or
                // empty.
                String message=error==null?null:error.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message="网络不给力哦，请稍候重试";
                }
                JalsariaToast.showToast(getActivity(),message);
                // A failed refresh ends both the pull and the load-more indicators and shows the
                // error view; a failed load-more only calls stopLoading on the list.
                if (isRefresh) {
                    listView.onRefreshComplete();
                    listView.onLoadMoreCompleted();
                    //加载数据出错需要显示出错的试图
                    showErrorView();
                }else{
                    listView.stopLoading();
                }
            }
        });
        // Returns null at once; the real result arrives later through onRefreshResult in the
        // success callback.
        return null;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTitle("申请人");
    }

    /**
     * 创建适配器
     */
    @Override
    protected MultiStyleAdapter<Application> createAdapter() {
        return  new MultiStyleAdapter<Application>(getActivity()){
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ApplicantWithoutBtnViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                if(gift!=null){
                    ((ApplicantWithoutBtnViewHolder)holder).hasChosenApplication=gift.isHasChosenApplication();
                }
                super.onBindViewHolder(holder, position);
            }
        };
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

}
