/*
 * Account screen showing balances and a trade log list. afterInit binds the text views and buttons
 * once and adds the divider decoration. onResume runs on every return to the screen: it sends the
 * page view, replaces the list's adapter, and starts two requests, one for account info through
 * AccountApi (only when logged in) and one for the account log through GiftApiClient. Results
 * arrive in AccountInfoCallback and AccountLogCallback, both of which receive this activity.
 */
package com.jalsaria.kongkong.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AccountApi;
import com.jalsaria.kongbase.bxnetwork.GiftApiClient;
import com.jalsaria.kongbase.data.PersonalAccountTradeDataModel;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.recyclerView.widget.PersonalDividerItemDecoration;

import java.util.ArrayList;

public class PersonalAccountActivity extends BaseActivity {
    protected RecyclerView accountList;
    /**
     * Package-visible, like the count text views, so classes in this package can reach them,
     * including the callbacks built with this activity.
     */
    com.jalsaria.kongkong.adapter.AccountTradeAdapter adapter;

    TextView dollarCountText;
    TextView countNumberText;
    private View refundButton;
    TextView capacityCountText;
    private View creditGuaranteeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_account;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("我的账户");

        setRightText("帮助");
        setRightActionListener(new AccountTitleAction(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        dollarCountText = (TextView) findViewById(R.id.personal_account_dollar_count_text);
        countNumberText = (TextView) findViewById(R.id.personal_account_count_number_text);
        refundButton = findViewById(R.id.button_refund);
        capacityCountText = (TextView) findViewById(R.id.personal_account_my_capacity_count_number);
        creditGuaranteeButton = findViewById(R.id.button_credit_guarantee);
        accountList = (RecyclerView) findViewById(R.id.lkk_personal_account_recycleview);
        // Added here, once, rather than in initAccountList, which runs on every resume; adding it
        // each time would stack extra dividers on the same RecyclerView.
        accountList.addItemDecoration(new PersonalDividerItemDecoration(this, R.color.divider));

        refundButton.setOnClickListener(new RefundClickListener(this));
        creditGuaranteeButton.setOnClickListener(new CreditGuaranteeClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.ACCOUNT).send();

        // The adapter is rebuilt before the requests start, so each resume begins from the list
        // returned by getTradeList.
        initAccountList();
        loadAccountInfo();
        loadAccountLog();
    }

    private void initAccountList() {
        accountList = (RecyclerView) findViewById(R.id.lkk_personal_account_recycleview);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new com.jalsaria.kongkong.adapter.AccountTradeAdapter(this,
                                         getTradeList());
        accountList.setAdapter(adapter);
    }

    private ArrayList<PersonalAccountTradeDataModel> getTradeList() {
        // Returns null, so each freshly built adapter starts without trade data.
        return null;
    }

    private void loadAccountLog() {
        // Runs whether or not the user is logged in. The response is parsed into a list of
        // PersonalAccountTradeDataModel via the type from AccountLogListType.
        GiftApiClient.getClient().
                createRequest("Account.getAccountLog").
                <ArrayList<PersonalAccountTradeDataModel>>build(new AccountLogListType(this).getType())
            .enqueue(new AccountLogCallback(this));
    }

    private void loadAccountInfo() {
        // With no logged-in user the info request is skipped, and the text views keep whatever
        // they already showed.
        if (UserSession.getInstance().isLoggedIn()) {
            AccountApi.getInstance().getAccountInfo(new AccountInfoCallback(this, this));
        }
    }
}
