/*
 * Binds a row for a gift the user posted, from a GeneralItem that wraps a Gift. Gift status 4 or 5
 * swaps the bottom bar for an error panel with a red-prefixed reason and one button handled by
 * ModifyGiftClickListener; any other status shows the normal actions. Normal actions start with an
 * applicants button when there are applications. Further steps come from the chosen application's
 * status and deliver type, laid onto three buttons in order. The gift and chosen application stay
 * in fields that click handlers and the trading-type network callback read later. Picking a
 * non-face trading type leads straight into the express-number screen.
 */
package com.jalsaria.kongkong.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.api.AdApi;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.FillExpressNumberActivity;
import com.jalsaria.kongkong.activity.PersonalAccountActivity;
import com.jalsaria.kongkong.activity.ReadThanksActivity;
import com.jalsaria.kongkong.fragment.GiftApplicantsFragment;
import com.jalsaria.kongkong.schema.SchemaIntents;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.dialog.ListPickerDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import com.jalsaria.network.callback.Callback;

/**
 * Handling all statuses of gift post, including with and without application
 * Application part is similar as MyApplicationHolder.
 */
public class MyPostHolder extends BaseViewHolder {

	protected View layoutBottom;
	protected MyRelatedPartGiftInfoHolder giftInfoHolder;
	/**
	 * Buttons in layout order; action i goes on button i, so at most three actions are visible.
	 */
	protected List<TextView> actionButtons;
	/**
	 * Last bound gift; openApplications, chooseTradingType, fillExpressNumber and viewThanks read
	 * its id or count at click time.
	 */
	Gift gift;
	private List<Action> actions;

	protected View prepayLabel;
	protected View normalActions;
	protected View errorActions;

	private TextView rejectReason;
	private TextView modifyButton;

	private View receiverLayout;
	private AvatarImageView receiverAvatar;
	private TextView receiverName;

	/**
	 * Set in bindGiftActions when the gift counts as chosen and in setTradingType's success
	 * callback; read by fillExpressNumber and viewExpressStatus.
	 */
	Application chosenApplication = null;

	public MyPostHolder(ViewGroup parent) {
		// Inflates item_gift_posted; the View constructor expects a view with the same ids.
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_posted, parent, false));
		initViews();
	}

	public MyPostHolder(View itemView) {
		super(itemView);
		initViews();
	}

	@Override
	public void bindData(Object data) {
		bindItem((GeneralItem) data);
	}

	/**
	 * Runs from both constructors; actionButtons is null on the first call, so a new list is made.
	 */
	protected void initViews() {
		View giftInfoView = itemView.findViewById(R.id.gift_info_container);
		giftInfoHolder = new MyRelatedPartGiftInfoHolder(giftInfoView);

		layoutBottom = itemView.findViewById(R.id.layout_bottom);

		TextView actionButton1 = (TextView) itemView.findViewById(R.id.button_action_1);
		TextView actionButton2 = (TextView) itemView.findViewById(R.id.button_action_2);
		TextView actionButton3 = (TextView) itemView.findViewById(R.id.button_action_3);
		if (actionButtons == null) {
			actionButtons = new ArrayList<>();
		} else {
			actionButtons.clear();
		}
		actionButtons.add(actionButton1);
		actionButtons.add(actionButton2);
		actionButtons.add(actionButton3);

		prepayLabel = itemView.findViewById(R.id.label_prepay);
		normalActions = itemView.findViewById(R.id.normal_actions_container);
		errorActions = itemView.findViewById(R.id.actions_container_error);
		rejectReason = (TextView) itemView.findViewById(R.id.rejectReason);
		modifyButton = (TextView) itemView.findViewById(R.id.modifyButton);

		receiverLayout = itemView.findViewById(R.id.receiverLayout);
		receiverAvatar = (AvatarImageView) itemView.findViewById(R.id.receiverAvatar);
		receiverName = (TextView) itemView.findViewById(R.id.receiverUsername);
	}

	public void bindItem(GeneralItem data){
		if(data != null){
			Gift gift = data.getDisplayData(Gift.class);
			if(gift != null) {
				this.gift = gift;
				// Fresh list per bind; bindGiftActions clears it again before filling.
				actions = new ArrayList<>();
				giftInfoHolder.bindGift(gift);
				String status = gift.getGiftStatus();
				giftInfoHolder.setStatus(status);
				// Set on every bind, though the modify button is only visible in the error panel
				// for status 4 or 5.
				modifyButton.setOnClickListener(new ModifyGiftClickListener(this, data));

				// Statuses 4 and 5 both show the error panel; they differ in the message, the
				// button text and whether the reason is null-checked.
				boolean showRejectReason = gift.getStatus() == 4;
				boolean showModifyReason = gift.getStatus() == 5;
				if (showRejectReason) {
					layoutBottom.setVisibility(View.VISIBLE);

					prepayLabel.setVisibility(View.GONE);
					normalActions.setVisibility(View.GONE);
					errorActions.setVisibility(View.VISIBLE);

					// A null delete reason becomes an empty string, so only the red prefix shows;
					// Html.fromHtml turns the font tag into red text.
					String text = "<font color='#ff4242'>信息已经被版主删除，</font>"
							+ (gift.getDeleteReason() == null ? "" : gift.getDeleteReason());
					rejectReason.setText(Html.fromHtml(text));
					modifyButton.setText("申诉");
				} else if (showModifyReason) {
					layoutBottom.setVisibility(View.VISIBLE);

					prepayLabel.setVisibility(View.GONE);
					normalActions.setVisibility(View.GONE);
					errorActions.setVisibility(View.VISIBLE);

					String text = "<font color='#ff4242'>审核未通过，</font>" + gift.getModifyReason();
					rejectReason.setText(Html.fromHtml(text));
					modifyButton.setText("修改");
				} else {
					// The prepay label checks the unpaid chosen application first, then the chosen
					// one; deliver type "3" or "2" shows it.
					if (gift != null && gift.getUnpaidChosenApplication() != null) {
						String deliverType = gift.getUnpaidChosenApplication().getDeliverType();
						prepayLabel.setVisibility("3".equals(deliverType) || "2".equals(deliverType) ? View.VISIBLE : View.GONE);
					} else if (gift != null && gift.getChosenApplication() != null){
						String deliverType = gift.getChosenApplication().getDeliverType();
						prepayLabel.setVisibility("3".equals(deliverType) || "2".equals(deliverType) ? View.VISIBLE : View.GONE);
					} else {
						prepayLabel.setVisibility(View.GONE);
					}
					normalActions.setVisibility(View.VISIBLE);
					errorActions.setVisibility(View.GONE);

					bindGiftActions(gift);
				}

				// The receiver comes only from getChosenApplication, not the unpaid one; this
				// local shadows the field of the same name.
				Application chosenApplication = gift.getChosenApplication();
				// show the applicant of the chosen application
				bindReceiver(chosenApplication == null ? null : chosenApplication.getApplicant());
			}
		}
	}

	/**
	 * A null applicant hides the whole receiver row.
	 */
	private void bindReceiver(UserProfile applicant) {
		if(applicant == null){
			receiverLayout.setVisibility(View.GONE);
		}else{
			receiverLayout.setVisibility(View.VISIBLE);
			TextViewUtil.setText(receiverName, applicant.getNick());
			receiverAvatar.setUser(applicant);
		}
	}

	private void bindGiftActions(Gift gift) {
		if (actions == null) {
			actions = new ArrayList<>();
		} else {
			actions.clear();
		}

		// first add application action
		if (gift.getApplicationCount() <= 0) {
			// With an application count of zero or less the bottom bar is hidden, and the buttons
			// are not rebound.
			layoutBottom.setVisibility(View.GONE);
		} else {
			layoutBottom.setVisibility(View.VISIBLE);
			actions.add(Action.VIEW_APPLICATIONS);
			// maybe add other actions based on the chosen application's status
			Application chosenApplication = null;
			boolean isChosen = false;
			// A gift counts as chosen when either the chosen or the unpaid chosen application
			// exists, or when the gift status is 2.
			if(gift.getUnpaidChosenApplication() != null || gift.getChosenApplication() != null){
				isChosen = true;
			}

			if(gift.getStatus() == 2){
				isChosen = true;
			}

			if(isChosen){
				// Prefers the chosen application and falls back to the unpaid one.
				chosenApplication = gift.getChosenApplication();
				if(chosenApplication == null){
					chosenApplication = gift.getUnpaidChosenApplication();
				}
				MyPostHolder.this.chosenApplication = chosenApplication;
				// This if guards the switch below: gift status 2 with neither application stores
				// null in the field and adds no further action.
				if(MyPostHolder.this.chosenApplication != null)

				switch (chosenApplication.getStatus()) {
					// Status 10 or 11: no deliver type adds CHOOSE_TRADING_TYPE; a type other than
					// "1" adds FILL_EXPRESS_NUMBER until express info exists, then
					// VIEW_EXPRESS_STATUS; type "1" adds nothing. Example: status 10, type "2", no
					// express info gives VIEW_APPLICATIONS, FILL_EXPRESS_NUMBER.
					case 10:
					case 11:
						if(TextUtils.isEmpty(chosenApplication.getDeliverType())){
							actions.add(Action.CHOOSE_TRADING_TYPE);
						}else if(!"1".equals(chosenApplication.getDeliverType())){
							if(chosenApplication.getExpressInfo() == null) {
								actions.add(Action.FILL_EXPRESS_NUMBER);
							}else{
								actions.add(Action.VIEW_EXPRESS_STATUS);
							}
						}
						break;
					// VIEW_FUNDING_ACCOUNT needs deliver type "3" and isLKKExpress() false; status
					// 13 with express info and that type fills all three buttons.
					case 12:
						actions.add(Action.VIEW_APPRECIATION);
						if ("3".equals(chosenApplication.getDeliverType()) && !chosenApplication.isLKKExpress()) {
							actions.add(Action.VIEW_FUNDING_ACCOUNT);
						}
						break;
					case 13:
						if(!"1".equals(chosenApplication.getDeliverType()) && chosenApplication.getExpressInfo() != null) {
							actions.add(Action.VIEW_EXPRESS_STATUS);
						}
						if ("3".equals(chosenApplication.getDeliverType()) && !chosenApplication.isLKKExpress()) {
							actions.add(Action.VIEW_FUNDING_ACCOUNT);
						}
						break;
				}
			}

			// Buttons past the number of actions are hidden.
			for (int i = 0; i < actionButtons.size(); i++) {
				if (i < actions.size()) {
					actionButtons.get(i).setVisibility(View.VISIBLE);
					bindAction(actionButtons.get(i), actions.get(i));
				} else {
					actionButtons.get(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The applicants label uses MessageFormat, which groups digits, e.g. a count of 1234 shows as
	 * 1,234; with a null gift that button's text and listener are left as they were.
	 */
	private void bindAction(TextView actionButton, Action action) {
		switch (action) {
			case VIEW_APPLICATIONS:
				if (gift != null) {
					actionButton.setText(MessageFormat.format("申请人({0})", gift.getApplicationCount()));
					actionButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openApplications();
						}
					});
				}
				break;
			case CHOOSE_TRADING_TYPE:
				actionButton.setText(R.string.action_choose_trading_type);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseTradingType();
					}
				});
				break;
			case FILL_EXPRESS_NUMBER:
				actionButton.setText(R.string.action_fill_express_number);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fillExpressNumber();
					}
				});
				break;
			case VIEW_EXPRESS_STATUS:
				actionButton.setText(R.string.action_view_express_status);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewExpressStatus();
					}
				});
				break;
			case VIEW_APPRECIATION:
				actionButton.setText(R.string.action_view_appreciation);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewThanks();
					}
				});
				break;
			case VIEW_FUNDING_ACCOUNT:
				actionButton.setText(R.string.action_view_funding_account);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPersonalAccount();
					}
				});
				break;
		}
	}

	/**
	 * Opens GiftApplicantsFragment inside ActionActivity, passing the gift id under "adId" and the
	 * count under "application_count".
	 */
	final void openApplications() {
		Bundle data = new Bundle();
		data.putString("adId", gift.getId());
		data.putInt("application_count", gift.getApplicationCount());
		Intent adApplications = ActionActivity.createIntent(context, GiftApplicantsFragment.class, data);
		context.startActivity(adApplications);
	}

	/**
	 * The picked string is compared with the face option's text; any other choice maps to postpaid
	 * express.
	 */
	final void chooseTradingType() {
		List<String> values = new ArrayList<String>();
		values.add(context.getString(R.string.trading_type_postpaid_express));
		values.add(context.getString(R.string.trading_type_face));

		ListPickerDialog lpd = new ListPickerDialog(context).setItems(values)
				.setListener(new ListPickerDialog.ListPickerListener() {
					@Override
					public void onCompleted(Object value) {
						if (value instanceof String) {
							String tradingType = (String) value;
							if (TextUtils.equals(tradingType, context.getString(R
									.string.trading_type_face))) {
								setTradingType(Ad.TRADING_TYPE_FACE, gift.getId());
							} else {
								setTradingType(Ad.TRADING_TYPE_POSTPAID_EXPRESS, gift.getId());
							}
						}
					}
				});

		lpd.show(true);
	}

	/**
	 * The holder's context must be an Activity, or the cast throws; request code 100 lets that
	 * activity recognise the result.
	 */
	final void fillExpressNumber() {
		Intent intent = new Intent(context, FillExpressNumberActivity.class);
		intent.putExtra("application", chosenApplication);
		intent.putExtra("ad_id", gift.getId());
		((Activity)context).startActivityForResult(intent, 100);
	}

	/**
	 * Uses the chosen application's express info and address; does nothing until both the
	 * application and its express info exist.
	 */
	final void viewExpressStatus() {
		if (chosenApplication != null && chosenApplication.getExpressInfo() != null) {
			Application.ExpressInfo expressInfo = chosenApplication.getExpressInfo();
			Address address = chosenApplication.getAddress();
			Intent expInfoIntent = SchemaIntents.buildExpressIntent(context, expressInfo, address);
			context.startActivity(expInfoIntent);
		}
	}

	final void viewThanks() {
		Intent thanksIntent = new Intent(context, ReadThanksActivity.class);
		// The thanks screen receives the gift id under "adId".
		thanksIntent.putExtra("adId", gift.getId());
		context.startActivity(thanksIntent);
	}

	final void openPersonalAccount() {
		Intent carouselIntent = new Intent(context, PersonalAccountActivity.class);
		context.startActivity(carouselIntent);
	}

	/**
	 * 设置送礼人与受礼人直接沟通交易方式(面交or快递)
	 */
	private void setTradingType(final String tradingType, String adId) {
		// Runs asynchronously. On success, the first application in the response with status 10,
		// 11 or 12 becomes the chosen one, and for any type other than face the express-number
		// screen opens at once.
		AdApi.updateDeliverType(adId, tradingType).enqueue(new Callback<List<Application>>() {
			@Override
			public void success(List<Application> applications) {
				Application application = findChosenApplication(applications);
				if (application != null && !Ad.TRADING_TYPE_FACE.equals(tradingType)) {
					chosenApplication = application;
					fillExpressNumber();
				}
			}
		});
	}

	/**
	 * Returns the first application whose status is 10, 11 or 12, or null if there is none.
	 */
	private Application findChosenApplication(List<Application> list) {
		// A null list returns null; list order decides which match wins.
		if (list != null) {
			for (Application app : list) {
				int status = app.getStatus();
				if (10 == status || 11 == status || 12 == status) {
					return app;
				}
			}
		}

		return null;
	}

	/**
	 * Button position follows the order actions are added in bindGiftActions, not the order of
	 * this enum.
	 */
	enum Action {
		VIEW_APPLICATIONS,
		CHOOSE_TRADING_TYPE,
		FILL_EXPRESS_NUMBER,
		VIEW_EXPRESS_STATUS,
		VIEW_APPRECIATION,
		VIEW_FUNDING_ACCOUNT
	}
}
