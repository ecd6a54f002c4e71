/*
 * Binds one row for a gift application. The gift summary goes to an embedded
 * MyRelatedPartGiftInfoHolder, the ad's publisher or a celebrity goes to the top avatar and name,
 * and the applicant and reason go below. bindGiftApplication stores the Application and its Ad in
 * fields. updateActions then builds an ordered list of Action values from the status and deliver
 * type and lays them onto three fixed buttons in order. Click handlers read the stored fields when
 * clicked, so they act on the row bound last. Pay and confirm go through a GiftActionHandler given
 * by setCallback; chat, express and refund start directly from the holder's context.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.data.Address;
import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.PersonalAccountActivity;
import com.jalsaria.kongkong.fragment.listener.GiftActionHandler;
import com.jalsaria.kongkong.im.data.UserChatInfoPref;
import com.jalsaria.kongkong.schema.SchemaIntents;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MyApplicationHolder extends BaseViewHolder {

	public static final String TAG = MyApplicationHolder.class.getSimpleName();

	/**
	 * Receives pay-shipping and confirm-receipt clicks; while it is null, those two buttons do
	 * nothing when clicked.
	 */
	private GiftActionHandler callback;
	/**
	 * Last bound application, read by payShippingFee and viewExpressStatus at click time.
	 */
	private Application application;
	/**
	 * Ad of the last bound application, read by startChat and confirmReceipt.
	 */
	private Ad ad;

	protected MyRelatedPartGiftInfoHolder giftInfoHolder;
	AvatarImageView adAvatar;
	TextView userName;
	AvatarImageView applicantAvatar;
	TextView applicantName;
	TextView applyReason;
	View bottomLayout;

	/**
	 * Reused across binds: cleared and refilled by updateActions each time.
	 */
	private List<Action> actions;
	/**
	 * Buttons in layout order; the action at index i goes on button i, so only the first three
	 * actions can ever appear.
	 */
	protected List<TextView> actionButtons;
	View prepayIcon;

	public MyApplicationHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_applied, parent, false));
	}

	public MyApplicationHolder(View itemView) {
		super(itemView);
		View giftInfoView = itemView.findViewById(R.id.gift_info_container);
		giftInfoHolder = new MyRelatedPartGiftInfoHolder(giftInfoView);

		bottomLayout = itemView.findViewById(R.id.layout_bottom);
		prepayIcon = itemView.findViewById(R.id.icon_lkk_prepay);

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

		adAvatar = (AvatarImageView) itemView.findViewById(R.id.avatarImageView);
		userName = (TextView) itemView.findViewById(R.id.userNameTextView);
		applicantAvatar = (AvatarImageView) itemView.findViewById(R.id.applicantAvatar);
		applicantName = (TextView) itemView.findViewById(R.id.applicantName);
		applyReason = (TextView) itemView.findViewById(R.id.applyReason);
	}

	@Override
	public void bindData(Object data) {
		// data must be an Application (or null, which binds nothing); any other type throws
		// ClassCastException.
		bindGiftApplication((Application) data);
	}

	public void bindGiftApplication(Application app) {
		if (app != null) {
			this.application = app;
			// getStatus(false) yields the status text shown in the gift summary, while the numeric
			// getStatus() below picks the background and the actions.
			giftInfoHolder.setStatus(app.getStatus(false));
			Ad ad = app.getAd();
			// Celebrity flag, name and avatar come from the application rather than the ad, so the
			// top line can show a celebrity instead of the ad's publisher.
			bindAd(ad, app.isCelebrityAd(), app.getCelebrityName(), app.getCelebrityAvatar());
			this.ad = ad;
			// With no applicant, the applicant avatar and name are left untouched.
			if (app.getApplicant() != null) {
				applicantAvatar.setUser(app.getApplicant());
				TextViewUtil.setText(applicantName, app.getApplicant().getNick());
			}
			TextViewUtil.setText(applyReason, app.getReason());

			// Status 20 gets a light grey background; every other status sets white explicitly,
			// because a reused row may still carry the grey.
			if (20 == app.getStatus()) {
				itemView.setBackgroundColor(0xffeaeaea);
			} else {
				itemView.setBackgroundResource(R.color.primary_white);
			}

			updateActions(app);
		}
	}

	private void updateActions(Application app) {
		// && binds tighter than ||, so the bar hides when app is null, or when isGaveMe() is false
		// and the status is not 5; isGaveMe() false with status 5 still shows it.
		if (app == null || !app.isGaveMe()
				&& app.getStatus() != 5)
		{
			// hide entire action bar
			bottomLayout.setVisibility(View.GONE);
			return;
		}

		bottomLayout.setVisibility(View.VISIBLE);
		// The prepay icon appears only for deliver type "3".
		prepayIcon.setVisibility("3".equals(app.getDeliverType()) ? View.VISIBLE : View.GONE);

		if (actions == null) {
			actions = new ArrayList<>();
		} else {
			actions.clear();
		}
		// For non-celebrity ads chat is added first, so it always takes the first button.
		if (!app.isCelebrityAd()) {
			actions.add(Action.CHAT);
		}
		// add other actions based on application's status
		switch (app.getStatus()) {
			// Express status needs a deliver type other than "1" and non-null express info.
			// Example: non-celebrity, status 11, type "2", express info present gives CHAT,
			// VIEW_EXPRESS_STATUS, SET_RECEIVED_AND_APPRECIATE on all three buttons. Statuses not
			// listed add nothing.
			case 5:
				actions.add(Action.PAY_SHIPPING_FEE);
				break;
			case 10:
				if (!"1".equals(app.getDeliverType())
						&& app.getExpressInfo() != null) {
					actions.add(Action.VIEW_EXPRESS_STATUS);
				}
				break;
			case 11:
				if (!"1".equals(app.getDeliverType())
						&& app.getExpressInfo() != null) {
					actions.add(Action.VIEW_EXPRESS_STATUS);
				}
				actions.add(Action.SET_RECEIVED_AND_APPRECIATE);
				break;
			case 12:
				if (!"1".equals(app.getDeliverType())
						&& app.getExpressInfo() != null) {
					actions.add(Action.VIEW_EXPRESS_STATUS);
				}
				break;
			case 13:
				if (!"1".equals(app.getDeliverType())
						&& app.getExpressInfo() != null) {
					actions.add(Action.VIEW_EXPRESS_STATUS);
				}
				actions.add(Action.SET_RECEIVED_AND_APPRECIATE);
				break;
			case 14:
				if ("3".equals(app.getDeliverType())) {
					actions.add(Action.VIEW_REFUND);
				}
				break;
		}

		// Example: a celebrity ad at status 12 with no express info yields no actions, so the bar
		// shown above is hidden again.
		if (actions.size() == 0) {
			bottomLayout.setVisibility(View.GONE);
		} else {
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
	 * Each bind replaces both text and click listener, so a reused button never fires the previous
	 * row's action.
	 */
	private void bindAction(TextView actionButton, Action action) {
		switch (action) {
			case CHAT:
				actionButton.setText(R.string.action_chat);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startChat();
					}
				});
				break;
			case PAY_SHIPPING_FEE:
				actionButton.setText(R.string.action_pay_shipping_fee);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payShippingFee();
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
			case SET_RECEIVED_AND_APPRECIATE:
				actionButton.setText(R.string.action_receive_gift_appreciate);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmReceipt();
					}
				});
				break;
			case VIEW_REFUND:
				actionButton.setText(R.string.action_view_refund);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openPersonalAccount();
					}
				});
				break;
		}
	}

	final void startChat() {
		// Requires an ad with a non-empty id and a publisher user. Otherwise a toast is shown and no chat starts.
		if (ad != null && !TextUtils.isEmpty(ad.getId()) && ad.getUser() != null) {
			loadChatInfo(ad.getId(), ad.getUser().getId());
		} else {
			ToastHelper.show(context, "数据错误，请退出重试。");
		}
	}

	final void payShippingFee() {
		if (callback != null) {
			// Hands the whole stored application to the callback, not just an id.
			callback.onPayShippingFee(application);
		}
	}

	final void viewExpressStatus() {
		// Builds the express screen intent from the stored application's express info and delivery
		// address.
		if (application != null && application.getExpressInfo() != null) {
			Application.ExpressInfo expressInfo = application.getExpressInfo();
			Address address = application.getAddress();
			Intent expInfoIntent = SchemaIntents.buildExpressIntent(context, expressInfo, address);
			context.startActivity(expInfoIntent);
		}
	}
	final void confirmReceipt() {
		// Confirms by the ad's id; needs both a callback and a bound ad.
		if (callback != null && ad != null) {
			callback.onConfirmReceived(ad.getId());
		}
	}
	final void openPersonalAccount() {
		// Opens the account screen with no extras.
		Intent carouselIntent = new Intent(context, PersonalAccountActivity.class);
		context.startActivity(carouselIntent);
	}

	/**
	 * A null ad changes nothing, leaving the gift summary and user views from the previous bind.
	 */
	private void bindAd(Ad ad, boolean celebrity, String celebrityName, String celebrityAvatar) {
		if(ad != null) {
			giftInfoHolder.bindGift(ad);
			if (!celebrity) {
				if (ad.getUser() != null) {
					TextViewUtil.setText(userName, ad.getUser().getNick());
				}
				adAvatar.setUser(ad.getUser());
			} else {
				// The celebrity name is set directly, without the null handling
				// TextViewUtil.setText gets elsewhere.
				userName.setText(celebrityName);
				adAvatar.setUser(null); //trigger clear previous avatar
				if (celebrityAvatar != null) {
					adAvatar.setImageUri(celebrityAvatar);
				}
			}
		}
	}

	private void loadChatInfo(String adId, String publisherId) {
		// The lookup is keyed by ad id and publisher id; the result is handed to a
		// ChatInfoCallback built on this holder.
		UserChatInfoPref.getChatInfo(adId, publisherId, new ChatInfoCallback(this));
	}

	public void setCallback(GiftActionHandler callback) {
		this.callback = callback;
	}

	/**
	 * Button position follows the order actions are added in updateActions, not the order of this
	 * enum.
	 */
	enum Action {
		CHAT,
		PAY_SHIPPING_FEE,
		VIEW_EXPRESS_STATUS,
		SET_RECEIVED_AND_APPRECIATE,
		VIEW_REFUND;
	}
}
