/*
 * Renders one application row for an ad owner: the applicant's profile, the reason, the like
 * count, the time, a status line, either the shipping address or a mask, and up to three action
 * buttons plus a "more" button. bindApplication drives everything. It caches the application and
 * adId, fills the profile and address, then rebuilds the action list from the status, deliver type
 * and express info. Each button click dispatches an Action through performAction to a handler.
 * Those handlers open screens, show pickers, start chat, or forward to the
 * ApplicantActionListener. Handlers read the application and adId from the last bind, so they
 * assume bindApplication has already run.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.provider.ApiGift;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.PersonalAccountActivity;
import com.jalsaria.kongkong.activity.ReadThanksActivity;
import com.jalsaria.kongkong.fragment.applicant.ApplicantActionListener;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.schema.SchemaIntents;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.dialog.ListPickerDialog;
import com.base.tools.ClipboardUtils;
import com.base.tools.TimeUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ApplicantViewHolder extends BaseViewHolder {

    /**
     * Inflates item_applicant without attaching it to the parent, because the list attaches item
     * views itself.
     */
    public ApplicantViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_applicant, parent, false));
    }


    final TextView userNameView;
    final ImageView avatarView;
    protected View creditGuaranteeView;
    protected TextView sentCountView;
    protected TextView appreciatedCountView;
    final TextView contentView;
    final TextView timeView;
    final TextView likeView;
    final TextView receiverView;
    final TextView phoneView;
    final TextView addressView;
    final TextView successView;
    final View addressContainer;
    private final TextView addressMask;
    protected LinearLayout controlLayout;
    private TextView receiverTagView;

    /**
     * The three fixed action buttons, held by slot index 0 to 2. bindActions fills them from
     * actions by index, and slot 2 is the one that gives way to moreButton when there are too many
     * actions.
     */
    protected List<TextView> actionViews;
    protected View moreButton;
    /**
     * Taken from the bound application's ad and read later by the chat, appreciation and
     * choose-applicant handlers.
     */
    String adId;
    protected Application application;

    /**
     * Rebuilt on every bind, in display order. The list object is reused instead of reallocated.
     */
    List<Action> actions;
    String chosenDeliverType;

    /**
     * Each action carries the string resource used as its button label. bindActionButton shows
     * that label, and performAction maps the action to its handler.
     */
    enum Action {
        CHAT(R.string.action_chat),
        CHOOSE_THIS_APPLICATION(R.string.action_choose_this_applicant),
        CHOOSE_TRADING_TYPE(R.string.action_choose_trading_type),
        FILL_EXPRESS_NUMBER(R.string.action_fill_express_number),
        VIEW_EXPRESS_STATUS(R.string.action_view_express_status),
        VIEW_APPRECIATION(R.string.action_view_appreciation),
        VIEW_FUNDING_ACCOUNT(R.string.action_view_funding_account);
        private int labelResId;
        Action(int resId){
            labelResId = resId;
        }

        public int getLabelResId() {
            return labelResId;
        }
    }

    /**
     * Looks up every view once. The address long-click listener is attached only once, while the
     * address itself is stored as the container's tag on each bind.
     */
    public ApplicantViewHolder(View itemView) {
        super(itemView);

        userNameView = (TextView) itemView.findViewById(R.id.userNameTextView);
        avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);

        creditGuaranteeView = itemView.findViewById(R.id.tag_credit_guarantee);
        sentCountView = (TextView) itemView.findViewById(R.id.sent_count);
        appreciatedCountView = (TextView) itemView.findViewById(R.id.appreciated_count);

        contentView = (TextView) itemView.findViewById(R.id.contentTextView);
        timeView = (TextView) itemView.findViewById(R.id.timeTextView);
        likeView = (TextView) itemView.findViewById(R.id.likeText);

        receiverView = (TextView) itemView.findViewById(R.id.receiverTextView);
        phoneView = (TextView) itemView.findViewById(R.id.phoneTextView);
        addressView = (TextView) itemView.findViewById(R.id.addressTextView);

        successView = (TextView) itemView.findViewById(R.id.successTextView);
        addressContainer = itemView.findViewById(R.id.address_container);
        addressMask = (TextView) itemView.findViewById(R.id.address_mask);

        controlLayout = (LinearLayout) itemView.findViewById(R.id.controlLayout);
        receiverTagView = (TextView) itemView.findViewById(R.id.receiverTag);
        TextView button1 = (TextView) itemView.findViewById(R.id.button_action_1);
        TextView button2 = (TextView) itemView.findViewById(R.id.button_action_2);
        TextView button3 = (TextView) itemView.findViewById(R.id.button_action_3);
        if (actionViews == null) {
            actionViews = new ArrayList<>();
        } else {
            actionViews.clear();
        }

        actionViews.add(button1);
        actionViews.add(button2);
        actionViews.add(button3);

        moreButton = itemView.findViewById(R.id.button_action_more);

        // Must run after addressContainer has been looked up, since it attaches a listener to that
        // view.
        initListeners();
    }

    @Override
    public void bindData(Object item) {
        bindApplication((Application)item);
    }

    public void initListeners() {
        addressContainer.setOnLongClickListener(new AddressLongClickListener(this));
    }

    /**
     * Copies the text, then toasts the label followed by a fixed confirmation message.
     */
    final void copyToClipboard(String label, String text) {
        ClipboardUtils.copy(context, label, text);
        ToastHelper.show(context, label + "已复制到剪切板");
    }

    /**
     * A null application returns at once and leaves the previous row's content on screen.
     */
    public void bindApplication(Application application) {

        if (application == null) {
            return;
        }

        this.application = application;
        adId = application.getAd().getId();

        bindProfile(application.getApplicant(), application.isGaveMe());
        setText(contentView, application.getReason());
        setText(likeView, String.valueOf(application.getLike()) + "支持");

        // Exactly one of the address container and the mask is visible. Address details are bound
        // only when the address is shown.
        if (application.willShowAddress()) {
            addressContainer.setVisibility(View.VISIBLE);
            addressMask.setVisibility(View.GONE);
            bindAddress(application.getAddress());
        } else {
            addressContainer.setVisibility(View.GONE);
            addressMask.setVisibility(View.VISIBLE);
        }

        // createdAt is multiplied by 1000 before formatting, so 1,500,000 becomes 1,500,000,000.
        // When the value is zero the time view keeps whatever text it had. A NumberFormatException
        // from formatting is caught so the rest of the bind still runs.
        long time = application.getCreatedAt() * 1000;
        try {
            String timeText = TimeUtil.timeTillNow(time, context);
            if (time != 0) {
                timeView.setText(timeText);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        successView.setText(application.getStatus(true));
        bindActions(application);
        avatarView.setOnClickListener(new ApplicantAvatarClickListener(this, application));
        // The credit tag's visibility is set earlier in this method by bindProfile, so this check
        // sees the current applicant. That makes the order of the two calls matter.
        if (creditGuaranteeView != null && creditGuaranteeView.getVisibility() == View.VISIBLE) {
            creditGuaranteeView.setOnClickListener(new CreditGuaranteeClickListener(this));
        }
    }

    /**
     * A null profile changes nothing. When gaveMe is true the receiver tag is shown and the avatar
     * gets an orange oval background.
     */
    private void bindProfile(UserProfile profile, boolean gaveMe) {
        if (profile != null) {
            setText(userNameView, profile.getNick());
            creditGuaranteeView.setVisibility(profile.isVouch() ? View.VISIBLE : View.GONE);

            // The formatted resource may contain markup, so it goes through Html.fromHtml rather
            // than plain setText.
            String sentCountText = context.getString(R.string.sent_cnt, profile.getGiveCount());
            sentCountView.setText(Html.fromHtml(sentCountText));

            String appreciatedCountText = context.getString(R.string.appreciated_cnt,
                    profile.getAppreciatedCount());
            appreciatedCountView.setText(Html.fromHtml(appreciatedCountText));

            Glide.with(context).load(profile.getAvatar()).into(avatarView);
            if (gaveMe) {
                receiverTagView.setVisibility(View.VISIBLE);
                avatarView.setBackgroundResource(R.drawable.orange_oval);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not
                // shift between applicants.
                receiverTagView.setVisibility(View.INVISIBLE);
                avatarView.setBackgroundResource(R.color.transparent);
            }
        }
    }

    private void bindAddress(Address address) {
        if (address != null) {
            // The Address is stored on the container whose long-click listener was set in
            // initListeners.
            addressContainer.setTag(address);
            setText(receiverView, "收货人：" + address.getName());
            setText(phoneView, "" + address.getMobile());
            setText(addressView,  "收货地址：" + address.getAddressDetail());
        }
    }

    /**
     * CHAT is always first, then the status picks the rest. Status 1 adds CHOOSE_THIS_APPLICATION.
     * Statuses 10 and 11 go by deliver type. Status 12 adds VIEW_APPRECIATION, plus express and
     * funding actions. Status 13 adds only the express and funding actions. Any other status
     * leaves CHAT alone.
     */
    private void bindActions(Application application) {
        if (application != null) {
            if (actions == null) {
                actions = new ArrayList<>();
            } else {
                actions.clear();
            }

            actions.add(Action.CHAT);

            switch (application.getStatus()) {
                case 1:
                    actions.add(Action.CHOOSE_THIS_APPLICATION);
                    break;
                case 10:
                case 11:
                    // An empty deliver type asks for a trading type. Type "1" adds nothing. Any
                    // other type offers FILL_EXPRESS_NUMBER until express info exists, then
                    // VIEW_EXPRESS_STATUS.
                    if (TextUtils.isEmpty(application.getDeliverType())) {
                        actions.add(Action.CHOOSE_TRADING_TYPE);
                    } else if (!"1".equals(application.getDeliverType())) {
                        if (application.getExpressInfo() == null) {
                            actions.add(Action.FILL_EXPRESS_NUMBER);
                        } else {
                            actions.add(Action.VIEW_EXPRESS_STATUS);
                        }
                    }
                    break;
                case 12:
                    actions.add(Action.VIEW_APPRECIATION);
                    if (!"1".equals(application.getDeliverType())) {
                        if (application.getExpressInfo() != null) {
                            actions.add(Action.VIEW_EXPRESS_STATUS);
                        }
                    }
                    // The funding-account action needs deliver type "3" and isLKKExpress false.
                    if ("3".equals(application.getDeliverType()) && !application.isLKKExpress()) {
                        actions.add(Action.VIEW_FUNDING_ACCOUNT);
                    }
                    break;
                case 13:
                    if (!"1".equals(application.getDeliverType())) {
                        if (application.getExpressInfo() != null) {
                            actions.add(Action.VIEW_EXPRESS_STATUS);
                        }
                    }
                    if ("3".equals(application.getDeliverType()) && !application.isLKKExpress()) {
                        actions.add(Action.VIEW_FUNDING_ACCOUNT);
                    }
                    break;
                default:
                    break;
            }

            // With at most three actions, each gets its own button and unused buttons are hidden.
            // With four actions, buttons 0 and 1 show actions 0 and 1, button 2 is hidden, and
            // moreButton appears. For example, status 12 with type "3", express info and
            // isLKKExpress false gives CHAT, VIEW_APPRECIATION, VIEW_EXPRESS_STATUS and
            // VIEW_FUNDING_ACCOUNT, so it overflows.
            moreButton.setVisibility(View.GONE);
            for (int i = 0; i < actionViews.size(); i++) {
                if (i < actions.size()) {
                    // Slot 2 holds an action only when the list has exactly three entries.
                    // Otherwise reaching slot 2 switches to moreButton and stops the loop.
                    if (i >= 2 && !(i == 2 && actions.size() == 3)) {
                        actionViews.get(2).setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        moreButton.setOnClickListener(new MoreActionsClickListener(this));
                        break;
                    } else {
                        actionViews.get(i).setVisibility(View.VISIBLE);
                        bindActionButton(actionViews.get(i), actions.get(i));
                    }
                } else {
                    actionViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the label from the action, plus a click listener bound to this holder and that action.
     */
    private void bindActionButton(TextView button, ApplicantViewHolder.Action action) {
        button.setText(action.getLabelResId());
        button.setOnClickListener(new ActionClickListener(this, action));
    }

    /**
     * Maps each Action to its handler. All of them act on the application last passed to
     * bindApplication.
     */
    final void performAction(ApplicantViewHolder.Action action) {

        switch (action) {
            case CHAT:
                openChat();
                break;
            case CHOOSE_THIS_APPLICATION:
                chooseThisApplication();
                break;
            case CHOOSE_TRADING_TYPE:
                chooseTradingType();
                break;
            case FILL_EXPRESS_NUMBER:
                fillExpressNumber();
                break;
            case VIEW_EXPRESS_STATUS:
                viewExpressStatus();
                break;
            case VIEW_APPRECIATION:
                viewAppreciation();
                break;
            case VIEW_FUNDING_ACCOUNT:
                viewFundingAccount();
                break;
        }
    }

    /**
     * Shows an error toast and stops if adId or the applicant's id is missing. Otherwise it loads
     * chat info for that ad and user.
     */
    private void openChat() {
        if (adId == null || application.getApplicant() == null
                || application.getApplicant().getId() == null) {
            ToastHelper.show(context, "数据错误，请退出重试。");
            return;
        }
        loadChatInfo(adId, application.getApplicant().getId());
    }

    /**
     * Delegated to the listener. Nothing happens if setListener was never called.
     */
    private void fillExpressNumber() {
        if (listener != null) {
            listener.onFillExpressNumber(application);
        }
    }

    /**
     * Does nothing without express info. Otherwise it opens the express screen with the express
     * info and the address.
     */
    private void viewExpressStatus() {
        if (application != null && application.getExpressInfo() != null) {
            context.startActivity(SchemaIntents.buildExpressIntent(context, application.getExpressInfo(), application.getAddress()));
        }
    }

    /**
     * Passes the cached adId under the extra key "adId".
     */
    private void viewAppreciation() {
        Intent intent = new Intent(context, ReadThanksActivity.class);
        intent.putExtra("adId", adId);
        context.startActivity(intent);
    }

    private void viewFundingAccount() {
        Intent intent = new Intent(context, PersonalAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asynchronous: the request uses the adId from the last bind, and the outcome is handled by
     * ChooseApplicantCallback with this holder, the applicant id and the application.
     */
    final void chooseApplicant(final String applicantId, final Application application) {
        ApiGift.chooseApplication(adId, applicantId)
                .enqueue(new ChooseApplicantCallback(this, applicantId, application));
    }

    /**
     * Offers two options: the postpaid-express label and the face-to-face label. The selection
     * goes to TradingTypeSelectListener.
     */
    private void chooseTradingType() {
        List<String> itemsList = new ArrayList<>();
        itemsList.add(context.getString(R.string.trading_type_postpaid_express));
        itemsList.add(context.getString(R.string.trading_type_face));
        new ListPickerDialog(context)
                .setItems(itemsList)
                .setOnItemClickListener(new TradingTypeSelectListener(this))
                .show(true);
    }

    /**
     * Re-checks that the status is 1 before offering the express or face-to-face choice, so a
     * stale button does nothing once the status has moved on.
     */
    private void chooseThisApplication() {
        if (application.getStatus() == 1) {
            List<String> itemsList = new ArrayList<>();
            itemsList.add(context.getString(R.string.trading_type_express));
            itemsList.add(context.getString(R.string.trading_type_face));
            new ListPickerDialog(context)
                    .setItems(itemsList)
                    .setOnItemClickListener(new ChooseApplicationSelectListener(this))
                    .show(true);
        }
    }

    /**
     * Reports the chosen deliver type for the current application. It is ignored when no listener
     * is set.
     */
    final void notifyDeliverType(String deliverType) {
        if (listener != null) {
            listener.onDeliverTypeChosen(application, deliverType);
        }
    }

    /**
     * The lookup result is delivered to ChatInfoCallback, which holds this holder.
     */
    private void loadChatInfo(String adId, final String userId) {
        UserChatInfoPref.getChatInfo(adId, userId, new ChatInfoCallback(this));
    }
    /**
     * Receives fill-express and deliver-type events. It may stay null, in which case those actions
     * do nothing.
     */
    protected ApplicantActionListener listener;

    public void setListener(ApplicantActionListener listener) {
        this.listener = listener;
    }
}
