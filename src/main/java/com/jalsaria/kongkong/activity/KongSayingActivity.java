/*
 * List screen that fills a RecyclerView from a remote source named by the launching intent's
 * "dataSourceUrl" extra. onCreate builds the list with an adapter holding no data. Only when the
 * extra is present does it request the sayings, with SV set to 2, and let KongSayingLoadCallback
 * handle the parsed result.
 */
package com.jalsaria.kongkong.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalsaria.kongbase.bxnetwork.BaseApiClient;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.KongSayingAdapter;

public class KongSayingActivity extends BaseActivity {

    private RecyclerView kongSayingList;

    KongSayingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kong_saying;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initList looks up views from the layout, so it has to come after super.onCreate.
        initList();

        // Without the extra no request is made, and the list keeps the empty adapter created in
        // initList.
        if (getIntent().getStringExtra("dataSourceUrl") != null) {
            loadSayings(getIntent().getStringExtra("dataSourceUrl"));
        }
    }

    private void initList() {
        kongSayingList = (RecyclerView) findViewById(R.id.kongSayingList);

        kongSayingList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new KongSayingAdapter(this, null);

        kongSayingList.setAdapter(adapter);

    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("小空说");
    }

    /**
     * The response is parsed into the type supplied by KongSayingListType before it reaches the
     * callback.
     */
    private void loadSayings(String dataSoucre) {
        BaseApiClient.getClient().
                createRequest(dataSoucre).
                addParam("SV", "2").
                build(new KongSayingListType(this).getType()).
            enqueue(new KongSayingLoadCallback(this));
    }
}
