/*
 * Shows a user's credit-guarantee status as one of two fragments in a single container, driven by
 * a presenter that this activity creates and registers itself with as the view. On create it
 * passes an optional guarantee flag from the intent to the presenter. On every resume it asks the
 * presenter to reload the status, and the presenter's callbacks swap in the guarantee or redeem
 * fragment, show toasts and dialogs, and clear the progress indicator. The two buttons open
 * separate guarantee and redeem screens and pass along which fragment is currently visible.
 */
package com.jalsaria.kongkong.activity.credit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.credit.CreditGuaranteeFragment;
import com.jalsaria.kongkong.fragment.credit.PaySuccessDialog;
import com.jalsaria.kongkong.fragment.credit.RedeemDepositFragment;

public class CreditStatusActivity extends BaseActivity implements View.OnClickListener, CreditStatusView{

    /**
     * Set in onCreate before any callback can run; onResume calls it without a null check.
     */
    CreditStatusPresenter presenter;
    private View guaranteeButton;
    /**
     * Created on first show and then reused, so switching back and forth swaps the same two
     * instances into the container.
     */
    private Fragment guaranteeFragment;
    private View redeemButton;
    private Fragment redeemFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracked in onCreate, so the page view is sent once per activity instance rather than on
        // every return to the screen.
        Tracker.getInstance().buildPageView(PV.DEPOSIT).send();

        initTitle();
        
        guaranteeButton = findViewById(R.id.button_credit_guarantee_manual);
        redeemButton = findViewById(R.id.button_redeem_deposit);

        guaranteeButton.setOnClickListener(this);
        redeemButton.setOnClickListener(this);

        // The presenter must exist before the intent flag below is handed to it.
        setPresenter(new CreditStatusPresenterImpl(this));
        // The flag is forwarded only when the caller supplied it, so a missing extra leaves the
        // presenter's own default in place; the false fallback applies only to the value of a key
        // that is present.
        if (getIntent().hasExtra("has_credit_guarantee")) {
            boolean hasCreditGuarantee = getIntent().getBooleanExtra("has_credit_guarantee", false);
            presenter.setHasCreditGuarantee(hasCreditGuarantee);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reloads on every resume, including the return from the screens opened in onClick, so the
        // shown fragment reflects any change made there.
        presenter.loadStatus();
    }

    private void initTitle() {
        setTitle(R.string.title_credit_status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_status;
    }

    @Override
    public boolean isActive() {
        // Reports false once finish has been called, so a closing screen can be told apart from a
        // live one.
        return !isFinishing();
    }

    @Override
    public void showRedeemFragment() {
        if (redeemFragment == null){
            redeemFragment = new RedeemFragment();
        }
        try{
            if (this != null && !isFinishing() && getSupportFragmentManager() != null
                && getSupportFragmentManager().beginTransaction() != null) {
                // commitAllowingStateLoss lets the swap go through even when the callback arrives
                // after the state was saved; in that case the change may not survive a restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, redeemFragment).commitAllowingStateLoss();
            }
        }catch(Exception e){
        }
        // Progress is dismissed whether or not the swap ran, so a spinner shown before loading
        // does not stay on screen.
        dismissProgress();
    }

    @Override
    public void showGuaranteeFragment() {
        if (guaranteeFragment == null){
            guaranteeFragment = new GuaranteeFragment();
        }
        try{
            if (this != null && getSupportFragmentManager() != null
                && getSupportFragmentManager().beginTransaction() != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, guaranteeFragment).commitAllowingStateLoss();
            }
        }catch(Exception e){
        }
        dismissProgress();
    }

    @Override
    public void showError(String detail) {
        dismissProgress();
        Toast.makeText(this, detail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public boolean isGuaranteeShown(){
        // Visibility decides, not just creation, so a cached fragment that has since been replaced
        // reports false.
        return guaranteeFragment != null && guaranteeFragment.isVisible();
    }

    public boolean isRedeemShown(){
        return redeemFragment != null && redeemFragment.isVisible();
    }

    @Override
    public void showProgress() {
        showProgress("", "", false, null);
    }

    @Override
    public void showPaySuccess() {
        // The success dialog is shown first, and the guarantee fragment then goes into the
        // container beneath it, which also clears progress.
        new PaySuccessDialog().show(getSupportFragmentManager(), "PaySuccessDialog");
        showGuaranteeFragment();
    }

    @Override
    public void showPayError() {
        dismissProgress();
        Toast.makeText(CreditStatusActivity.this, R.string.toast_pay_error, Toast.LENGTH_SHORT).show();
    }

    public void setPresenter(CreditStatusPresenter presenter){
        this.presenter=presenter;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.button_credit_guarantee_manual:
                // If neither fragment is visible yet, for example while the status is still
                // loading, the bundle carries no has_credit_guarantee key at all.
                Bundle fragmentBundle = new Bundle();
                if (isGuaranteeShown()){
                    fragmentBundle.putBoolean("has_credit_guarantee", true);
                }else if (isRedeemShown()){
                    fragmentBundle.putBoolean("has_credit_guarantee", false);
                }
                startActivity(ActionActivity.createIntent(view.getContext(), CreditGuaranteeFragment.class, fragmentBundle));
                break;

            case R.id.button_redeem_deposit:
                Bundle fragmentBundle2 = new Bundle();
                // Uses the same visibility rule as the guarantee button, so both screens receive
                // the same flag for a given state.
                if (isGuaranteeShown()){
                    fragmentBundle2.putBoolean("has_credit_guarantee", true);
                }else if (isRedeemShown()){
                    fragmentBundle2.putBoolean("has_credit_guarantee", false);
                }
                startActivity(ActionActivity.createIntent(view.getContext(), RedeemDepositFragment.class, fragmentBundle2));
                break;

        }
    }
    /**
     * 赎金请求成功后，提示成功并切换到赎金页面.
     */
    @Override
    public void showRedeemSuccess() {
        Toast.makeText(getContext(), R.string.toast_redeem_deposit_success, Toast.LENGTH_SHORT).show();
        showRedeemFragment();
    }

    /**
     * 赎金请求失败后，提示失败原因并切换回担保页面.
     */
    @Override
    public void showRedeemError(String detail) {
        Toast.makeText(getContext(), detail, Toast.LENGTH_SHORT).show();
        showGuaranteeFragment();
    }

    /**
     * 弹出可赎金确认弹窗.
     */
    @Override
    public void showConfirmRedeemDialog(){
        ConfirmRedeemDialog dialog = new ConfirmRedeemDialog();
        dialog.show(getSupportFragmentManager(), "ConfirmRedeemDialog");
        // The listener holds this activity and is attached right after the dialog is shown.
        dialog.setListener(new ConfirmRedeemListener(this));
    }

    /**
     * 弹出无法赎金提示弹窗.
     */
    @Override
    public void showUnableRedeemDialog(){
        new UnableRedeemDialog().show(getSupportFragmentManager(), "UnableRedeemDialog");
    }
}
