/*
 * Lets the signed-in user edit their nickname: the field starts with the session user's nick, and
 * the button sends the typed text to the user-info update call. A non-null profile in the reply
 * replaces the session user and closes the screen. A null reply leaves the screen open with a
 * retry toast, and a failed call shows the error text under the field.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.provider.ApiUser;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.network.Call;
import com.jalsaria.network.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

public class ModifyNickNameActivity extends BaseActivity {
    EditText nickEditText;
    TextView existHint;
    /**
     * Holds the current nick after afterInit and the submitted text after requestData; it stays
     * empty when there is no user or no nick, so the field starts blank.
     */
    String name = "";

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the page-view event on every resume, so coming back to this screen counts again.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.PERSONAL_INFO_EDIT_NAME).send();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("昵称");
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        nickEditText = (EditText) findViewById(R.id.nickname);
        existHint = (TextView) findViewById(R.id.exist_hint);
        UserProfile usr = UserSession.getInstance().getUser();
        if (usr != null && usr.getNick() != null) {
            name = usr.getNick();
        }
        nickEditText.setText(name);
        TextView bandButton = (TextView) findViewById(R.id.button_text);
        bandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_nick_name;
    }

    private void requestData() {
        showLoading();
        // The field text is sent exactly as typed, including an empty string; nothing here trims
        // or checks it.
        name = nickEditText.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put(ApiUser.USER_NAME, name);
        Call<UserProfile> call = ApiUser.updateUserInfo(map);
        call.enqueue(new com.jalsaria.network.internal.Callback<UserProfile>() {

            @Override
            public void success(UserProfile usr) {
                dismissProgress();
                // A successful call that returns no profile is shown as a network error, and the
                // screen stays open for another try.
                if(usr!=null){
                    UserSession.getInstance().setUser(usr);
                    Toast.makeText(ModifyNickNameActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    Toast.makeText(ModifyNickNameActivity.this, "网络错误,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(ErrorInfo error) {
                dismissProgress();
                // Once shown, the hint is never hidden again by this class; later errors only
                // replace its text.
                existHint.setVisibility(View.VISIBLE);
                existHint.setText(error.toString());
            }
        });
    }
}
