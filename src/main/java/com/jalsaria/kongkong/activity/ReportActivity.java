/*
 * Lets a logged-in user send feedback, an appeal or a report, with the kind chosen by the intent's
 * "type" extra. reportType sets the title in initBackButton and the input hint in afterInit.
 * Submitting checks that the reason is not blank and fetches a signing key. It then builds channel
 * parameters and message text for the type, passes them to IMManager.reportMessage and closes the
 * screen.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.api.ChatApi;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.util.ChannelParamsBuilder;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import java.util.HashMap;

public class ReportActivity extends BaseActivity {

    /**
     * Feedback is the default when the intent has no "type" extra. Any value other than the appeal
     * and feedback types gets the report title and hint.
     */
    private String reportType = "lkk_feedback";
    private EditText reasonEdit;
    private Button submitButton;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("type")) {
                reportType = intent.getStringExtra("type");
            }
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();

        switch (reportType) {
            case "lkk_shensu":
                setTitle("申诉");
                break;
            case "lkk_feedback":
                setTitle("意见反馈");
                break;
            default:
                setTitle("举报");
                break;
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of whitespace counts as
                // empty.
                if (reasonEdit.getText()==null || TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
                    ToastHelper.show(ReportActivity.this, "内容不能为空");
                    return;
                }
                clearCurrentActivity();
            }
        });

        if (reportType.equals("lkk_shensu")) {
            reasonEdit.setHint("请填写申诉理由");
        } else if (reportType.equals("lkk_feedback")) {
            reasonEdit.setHint("请输入您的意见与反馈，我们会不断努力哒^_^");
        } else {
            reasonEdit.setHint("请填写举报原因");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A signed-out user gets a toast and the login screen, but this activity is not finished
        // and super.onCreate still runs. beforeSetContent is called from here only for a logged-in
        // user.
        if(!UserSession.getInstance().isLoggedIn()){
            ToastHelper.show(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else{
            beforeSetContent();
        }
        super.onCreate(savedInstanceState);


    }

    /**
     * Fetches the signing key first, then sends the report with that key. If the key request
     * fails, the user is told and the screen stays open so the report can be sent again.
     */
    private void clearCurrentActivity() {
        // 获取签名KEY
        ChatApi.getWeiNiRobots().enqueue(new Callback<String>() {
            @Override
            public void success(String obj) {
                // The same string becomes PushConfig.signatureKey and is also passed as the
                // signature to reportMessage.
                String sign = obj;

                if (reasonEdit.getText() != null) {
                    PushConfig.signatureKey = sign;
                    HashMap<String, String> channelParams = null;
                    // content starts as the "reportMsg" extra and is sent unchanged for an unknown
                    // type; the report types append the reason to it.
                    String ad_id = null, peerId = null, whoReport = null, content = getIntent().getStringExtra("reportMsg");
                    String type = reportType;
                    // lkk_chat falls through into lkk_jubao_ad and then lkk_jubao_user, and the
                    // type checks decide which ids each one keeps. lkk_chat reads peerId and
                    // leaves adId null. lkk_jubao_ad reads adId and peerId. lkk_jubao_user clears
                    // peerId. All three then read "user_id" as whoReport and append the trimmed
                    // reason.
                    switch (type) {
                        case "lkk_feedback":
                            ad_id = null;
                            peerId = null;
                            whoReport = null;
                            content = "我要进行反馈：" + reasonEdit.getText().toString().trim();
                            break;
                        case "lkk_shensu":
                            ad_id = getIntent().getStringExtra("adId");
                            // An appeal that carries an adId names that id in its text; without
                            // one, a general appeal text is sent.
                            if (!TextUtils.isEmpty(ad_id)) {
                                peerId = null;
                                whoReport = null;
                                content = "我要对删除我的信息申诉，信息ID：”" + ad_id + "”，申诉理由：" + reasonEdit.getText().toString().trim();
                            } else {
                                peerId = null;
                                whoReport = null;
                                content = "我要申诉：" + reasonEdit.getText().toString().trim();
                            }
                            break;
                        case "lkk_chat":
                            peerId = getIntent().getStringExtra("peerId");
                        case "lkk_jubao_ad":
                            if (type.equals("lkk_jubao_ad")) {
                                ad_id = getIntent().getStringExtra("adId");
                                peerId = getIntent().getStringExtra("peerId");
                            }
                        case "lkk_jubao_user":
                            if (type.equals("lkk_jubao_user")) {
                                peerId = null;
                            }
                            whoReport = getIntent().getStringExtra("user_id");
                            content = content + "  举报内容：" + reasonEdit.getText().toString().trim();
                            break;
                        default:
                            break;
                    }
                    // Every type, including unknown ones, reaches this point with its ids, some of
                    // them null, plus reportType.
                    channelParams = com.jalsaria.kongkong.im.util.ChannelParamsBuilder.buildChannelParams(ad_id, whoReport, peerId, reportType);
                    IMManager.getInstance().reportMessage(ReportActivity.this, sign, channelParams, content);
                    // The screen is finished right after reportMessage returns, and only on the
                    // success path of the key request.
                    finish();
                }
            }

            @Override
            public void error(ErrorInfo info) {
                ToastHelper.show(ReportActivity.this, "提交失败，请稍后重试");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.FEEDBACK).send();
    }

}
