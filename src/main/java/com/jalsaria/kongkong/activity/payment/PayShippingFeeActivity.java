/*
 * Lets the user pay a shipping fee for an application passed in the intent, choosing among payment
 * channels shown in a list. In onCreate it builds its presenter and hands it the application, and
 * on each resume it asks the presenter to refresh. After that it acts purely as a view: the
 * presenter pushes gift info, fee and payment amounts, channels and the channel fee, toggles the
 * commit button, and reports payment results. A channel tap goes back to the presenter, and a
 * successful payment closes the screen with RESULT_OK.
 */
package com.jalsaria.kongkong.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.adapter.ChannelAdapter;
import com.jalsaria.kongkong.adapter.ChannelSelectListener;
import com.jalsaria.kongkong.payment.PaymentCenter.Channel;
import com.jalsaria.kongkong.widgets.recyclerView.widget.PersonalDividerItemDecoration;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class PayShippingFeeActivity extends BaseActivity implements PayShippingFeeView, ChannelSelectListener {

    /**
     * Two alternative step diagrams; each call to setStepDiagramVisible shows one and hides the
     * other.
     */
    protected ViewStub stepDiagramLkkExpressStub;
    protected ViewStub stepDiagramStub;
    protected ImageView stepDiagramBg;
    protected ImageView coverImage;
    protected TextView giftInfoText;
    protected TextView shippingFeeText;
    protected TextView paymentText;
    protected RecyclerView channelList;
    /**
     * Created lazily in showChannels and null until channels first arrive; methods that touch it
     * skip the adapter work until then.
     */
    protected ChannelAdapter channelAdapter;
    protected View commitButton;
    protected PayShippingFeePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_shipping_fee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_pay_shipping_fee);
        setRightIcon(R.mipmap.ic_prepay_manual);
        setRightActionListener(new PrepayHelpListener(this));

        // The presenter is set before the application extra is read, so setApplication has a
        // target.
        setPresenter(new PayShippingFeePresenterImpl(this));

        Serializable application = getIntent().getSerializableExtra("arg_application");
        // A missing or wrongly typed extra leaves the presenter without an application instead of
        // failing here.
        if (application != null && application instanceof Application) {
            presenter.setApplication((Application)application);
        }

        stepDiagramLkkExpressStub = (ViewStub)findViewById(R.id.viewStub_step_diagram_lkk_express);
        stepDiagramStub = (ViewStub)findViewById(R.id.viewStub_step_diagram);
        stepDiagramBg = (ImageView)findViewById(R.id.bg_step_diagram);
        coverImage = (ImageView)findViewById(R.id.cover);
        giftInfoText = (TextView)findViewById(R.id.gift_info_text);
        shippingFeeText = (TextView)findViewById(R.id.shipping_fee);
        channelList = (RecyclerView)findViewById(R.id.recyclerView_payment_channel);
        channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        channelList.addItemDecoration(new PersonalDividerItemDecoration(this, R.color.divider));
        paymentText = (TextView)findViewById(R.id.payment);
        commitButton = findViewById(R.id.button_commit);
        commitButton.setOnClickListener(new CommitClickListener(this));
    }

    public void setPresenter(PayShippingFeePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracked on every resume, so each return to the screen counts as a page view.
        Tracker.getInstance().buildPageView(PV.PAY_SHIPMENT_RESULT).send();

        // Refreshing on each resume reloads amounts and channels after coming back from another
        // screen.
        presenter.refresh();
    }

    /**
     * The key must match the one onCreate reads; the application travels as a Serializable extra.
     */
    public static Intent createIntent(Context context, Application app) {
        Intent intent = new Intent(context, PayShippingFeeActivity.class);
        intent.putExtra("arg_application", app);
        return intent;
    }

    @Override
    public void showGiftInfo(Ad ad) {
        // A null ad leaves the images and text as they are rather than clearing them.
        if (ad != null) {
            Glide.with(this).load(ad.getSquareImage()).into(coverImage);
            Glide.with(this).load(ad.getBigImage()).into(stepDiagramBg);
            giftInfoText.setText(getString(R.string.format_gift_title_text,
                    ad.getTitle(), ad.getContent()));
        }
    }

    @Override
    public void showShippingFee(int shippingFeeFen) {
        // Amounts arrive in fen, and dividing as a float gives yuan: 1250 fen becomes 12.5.
        // Without the cast, integer division would drop the fraction and give 12.
        float yuan = (float)shippingFeeFen / 100;
        shippingFeeText.setText(getString(R.string.format_payment_with_unit, yuan));
    }

    @Override
    public void showPaymentAmount(int amountFen) {
        float yuan = (float)amountFen / 100;
        paymentText.setText(getString(R.string.format_payment, yuan));

        // The adapter exists only after showChannels, so an amount pushed earlier updates the text
        // but never reaches the adapter.
        if (channelAdapter != null) {
            channelAdapter.setPayment(amountFen);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showChannels(List<Channel> channels, Channel selectedChannel) {
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter();
            channelAdapter.setOnChannelSelectListener(this);
            channelList.setAdapter(channelAdapter);
        }

        // A null selection uses the one-argument setter, which leaves the choice of selection to
        // the adapter.
        if (selectedChannel == null) {
            channelAdapter.setChannels(channels);
        } else {
            channelAdapter.setChannels(channels, selectedChannel);
        }
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void enableCommit() {
        commitButton.setEnabled(true);
    }

    @Override
    public void disableCommit() {
        commitButton.setEnabled(false);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String detail) {
        dismissProgress();
        Toast.makeText(this, detail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ensureLoaded() {
        // showLoading replaces a showing indicator, so none is stacked.
        showLoading();
    }

    @Override
    public void onPaymentSuccess() {
        dismissProgress();

        // Hands the launching intent back unchanged as the result data, then closes the screen.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onPayCancelled() {

    }

    @Override
    public void showPayError() {
        dismissProgress();

        Toast.makeText(this, R.string.toast_pay_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setStepDiagramVisible(boolean isVisible) {
        // A ViewStub inflates its layout the first time it is made visible, while setting it to
        // GONE does not, so only the diagram that is chosen gets inflated.
        if (isVisible) {
            stepDiagramLkkExpressStub.setVisibility(View.VISIBLE);
            stepDiagramStub.setVisibility(View.GONE);
        } else {
            stepDiagramLkkExpressStub.setVisibility(View.GONE);
            stepDiagramStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateChannelFee(int channelFee) {
        if (channelAdapter != null) {
            // The fee is stored in the adapter and the list redrawn; the call is ignored if
            // channels have not been shown yet.
            channelAdapter.setChannelFee(channelFee);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChannelSelected(Channel channel) {
        // The adapter calls this because showChannels registered this activity as its listener.
        presenter.selectChannel(channel);
    }
}
