/*
 * Screen where a user enters an invite code. afterInit binds the two buttons to listener objects
 * that hold this activity, opens the "pref_invited" preferences, then calls refreshInviteView to
 * choose between the entry form and the recommend panel. Submitting goes through submitInviteCode,
 * which shows the loading state and passes the asynchronous result to InviteCodeSubmitCallback.
 */
package com.jalsaria.kongkong.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalsaria.kongbase.api.InviteApi;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;

public class InviteCodeActivity extends BaseActivity {
    /**
     * Package-visible, unlike the buttons, so classes in this package can reach them, including
     * the listeners and callback built with this activity.
     */
    EditText inviteCodeInput;
    SharedPreferences invitedPrefs;

    private Button submitButton;
    private Button recommendButton;

    private LinearLayout recommendLayout;
    private LinearLayout inviteLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("输入邀请码");
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.INVITE).send();
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        inviteCodeInput = (EditText) findViewById(R.id.inviteCodeEditText);
        submitButton = (Button) findViewById(R.id.submitButton);
        recommendButton = (Button) findViewById(R.id.recommendButton);

        recommendLayout = (LinearLayout) findViewById(R.id.recommendLayout);
        inviteLayout = (LinearLayout) findViewById(R.id.inviteLayout);

        recommendButton.setOnClickListener(new InviteRecommendClickListener(this));
        submitButton.setOnClickListener(new InviteSubmitClickListener(this));

        // Must be assigned before refreshInviteView below, which reads the invited flag from it. A
        // missing key counts as not invited.
        invitedPrefs = getSharedPreferences("pref_invited", MODE_PRIVATE);

        refreshInviteView();
    }

    /**
     * Package-visible, so other classes in the package can call it again after the flag or session
     * changes. The title text switches together with the two panels.
     */
    void refreshInviteView() {
        boolean invited = invitedPrefs.getBoolean("pref_key_invited", false);
        // The input form is shown only while a code may still be entered and none was entered yet
        if (UserSession.getInstance().canBeInvited() && !invited) {
            recommendLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
            setTitle("输入邀请码");
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
            setTitle("已输入邀请码");
        }
    }

    /**
     * Shows the loading state first, then sends the code asynchronously. The outcome reaches
     * InviteCodeSubmitCallback, not this method, so nothing here waits on the response.
     */
    final void submitInviteCode(String code) {
        showLoading();

        InviteApi.inviteUser(code)
                .enqueue(new InviteCodeSubmitCallback(this));
    }
}
