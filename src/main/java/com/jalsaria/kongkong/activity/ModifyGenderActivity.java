/*
 * Lets the user pick male or female and saves the choice to the server. The initial tick comes
 * from the integer "gender" extra: 1 marks male, 2 female, and any other value or a missing extra
 * shows no tick. Tapping a row moves the tick and sends the matching string code through
 * AuthApi.updateUserInfo. When a profile comes back, the session user is replaced and the screen
 * closes; otherwise the screen stays open and shows an error toast.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalsaria.kongbase.api.AuthApi;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ModifyGenderActivity extends BaseActivity {

    RelativeLayout maleLayout;
    RelativeLayout femaleLayout;

    ImageView maleImage;
    ImageView femaleImage;

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_GENDER).send();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_gender;
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("性别");

    }

    @Override
    protected void afterInit() {
        super.afterInit();

        maleLayout = (RelativeLayout) findViewById(R.id.male_layout);
        maleImage = (ImageView) findViewById(R.id.male_image);
        femaleLayout = (RelativeLayout) findViewById(R.id.female_layout);
        femaleImage = (ImageView) findViewById(R.id.female_image);

        // Defaults to 0, so a missing extra falls through to the no-selection branch below.
        int gender = 0;
        if (getIntent().getExtras() != null) {
            gender = getIntent().getIntExtra("gender", 0);
        }
        if (gender == 1) {
            maleImage.setVisibility(View.VISIBLE);
            femaleImage.setVisibility(View.GONE);
        } else if (gender == 2) {
            maleImage.setVisibility(View.GONE);
            femaleImage.setVisibility(View.VISIBLE);
        } else {
            maleImage.setVisibility(View.GONE);
            femaleImage.setVisibility(View.GONE);
        }

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maleImage.setVisibility(View.VISIBLE);
                femaleImage.setVisibility(View.GONE);
                // Sends "1", the same code the "gender" extra uses for male; the tick has already
                // moved before the server replies.
                updateGender("1");
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleImage.setVisibility(View.VISIBLE);
                maleImage.setVisibility(View.GONE);
                updateGender("2");
            }
        });
    }

    private void updateGender(String gender) {
        showLoading();
        // The request carries a single field, KEY_GENDER, holding "1" or "2" as a string.
        Map<String, String> params = new HashMap<String, String>();
        params.put(AuthApi.KEY_GENDER, gender);
        AuthApi.updateUserInfo(params).enqueue(new Callback() {

            @Override
            public void success(Object user) {
                handleUpdate((UserProfile) user);
            }

            public void handleUpdate(UserProfile profile) {
                dismissProgress();
                // A null profile counts as failure: the session is left as it was and the screen
                // stays open so the user can tap again.
                if (null != profile) {
                    UserSession.getInstance().setUser(profile);
                    Toast.makeText(ModifyGenderActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(ModifyGenderActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
                // Shows the server's message when an ErrorInfo is present; otherwise shows a
                // generic retry toast.
                if (null != error) {
                    ToastHelper.show(ModifyGenderActivity.this, error.getMessage());
                } else {
                    ToastHelper.show(ModifyGenderActivity.this, "网络请求失败,请稍后重试");
                }
            }
        });
    }
}
