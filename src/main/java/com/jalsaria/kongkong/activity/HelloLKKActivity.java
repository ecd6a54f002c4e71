/*
 * Builds a help screen with a back control and three actions: feedback, help center and sharing
 * the app. Feedback needs a login: a logged-in user gets ReportActivity with type lkk_feedback,
 * and anyone else gets a prompt followed by LoginActivity. The help center opens a WebViewFragment
 * on a fixed URL and logs a page view. Sharing logs events and shows a QR share with the user's
 * nick and avatar, or with empty strings when no profile is cached.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.WebViewFragment;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.share.ShareHelper;

public class HelloLKKActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hello_lkk;
	}

	@Override
	protected  void afterInit(){
		super.afterInit();
		View backBtn = findViewById(R.id.back);
		// The back view is optional in the layout; the three buttons below are used without a null
		// check, so the layout must contain them.
		if(backBtn!=null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		feedbackButton = findViewById(R.id.feedBackBtn);
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserSession.getInstance().isLoggedIn()) {
					Intent intent = new Intent(HelloLKKActivity.this, ReportActivity.class);
					intent.putExtra("type", "lkk_feedback");
					startActivity(intent);
				}else{
					ToastHelper.show(HelloLKKActivity.this,"请先登录");
					startActivity(new Intent(HelloLKKActivity.this,LoginActivity.class));
				}


			}
		});
		helpCenterButton = findViewById(R.id.helpCenterBtn);
		helpCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("url", "http://m.app.example/help-center/");
				Intent intent =  ActionActivity.createIntent(HelloLKKActivity.this, WebViewFragment.class, data);
				startActivity(intent);
				// The page view is logged after the web page is launched, on every tap.
				Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.WEBVIEW).send();
			}
		});
		promoteButton = findViewById(R.id.promoteLKKBtn);
		promoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_START).putString(TrackConfig.TrackMobile.Key.USERID, UserSession.getInstance().getUserId()).putString(TrackConfig.TrackMobile.Key.FROM, "shareApp").send();

				UserProfile userProfile = UserSession.getInstance().getUser();

				Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SHARE_APP).send();
				// Without a cached profile the share still opens, with an empty name and an empty
				// avatar.
				if(userProfile != null){
					ShareHelper.showQrCodeShare(HelloLKKActivity.this, userProfile.getNick(), userProfile.getAvatar());
				}else{
					ShareHelper.showQrCodeShare(HelloLKKActivity.this, "", "");
				}
			}
		});
	}
	private View feedbackButton;
	private View helpCenterButton;
	private View promoteButton;
}
