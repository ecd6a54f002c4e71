/*
 * Binds the main information block of a gift ad. It shows the giver through a nested
 * AdDetailGiverInfoHolder, the description with tappable topics, tag buttons, region, view count,
 * post time and a fixed prepay trading-type line. Clicks go to listener objects that receive this
 * holder. The shipping-fee listener is created once and kept, and bindGift updates its region name
 * on every bind so a tap uses the current gift's region.
 */
package com.jalsaria.kongkong.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.kongkong.widgets.TopicTextView;
import com.base.tools.TimeUtil;

import java.util.List;

public class AdDetailGiftInfoHolder extends BaseViewHolder<Gift> {

	protected AdDetailGiverInfoHolder giverInfoHolder;
	protected TopicTextView descView;
	protected TextView locationView;
	protected TextView scanView;
	protected TextView postTimeView;
	protected TextView tradingTypeView;
	protected LinearLayout tagsLayout;
	protected View shippingFeeButton;
	protected View tradingTypeContainer;

	static boolean initialized = false;
	private ShippingFeeClickListener shippingFeeClickListener;

	public AdDetailGiftInfoHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_ad_detail_gift_info, parent, false));
	}

	public AdDetailGiftInfoHolder(View itemView) {
		super(itemView);

		// The nested holder wraps the giverLayout sub-view inside this row's own view tree.
		giverInfoHolder = new AdDetailGiverInfoHolder((View) itemView.findViewById(R.id.giverLayout));
		descView = (TopicTextView)itemView.findViewById(R.id.desc);
		// The view itself is made non-clickable, non-focusable and non-long-clickable, while
		// LinkMovementMethod still lets the clickable spans in the text respond to touch.
		descView.setClickable(false);
		descView.setFocusable(false);
		descView.setLongClickable(false);
		descView.setMovementMethod(LinkMovementMethod.getInstance());
		descView.setOnTopicClickListener(new TopicClickListener(this));
		locationView = (TextView)itemView.findViewById(R.id.location);
		scanView = (TextView)itemView.findViewById(R.id.scan);
		postTimeView = (TextView)itemView.findViewById(R.id.postTime);
		tradingTypeView = (TextView)itemView.findViewById(R.id.tradingType);
		tagsLayout = (LinearLayout) itemView.findViewById(R.id.tagsLayout);

		// Kept in a field so that bindGift can change its region name after construction.
		shippingFeeClickListener = new ShippingFeeClickListener(this);
		shippingFeeButton = itemView.findViewById(R.id.button_estimate_shipping_fee);
		shippingFeeButton.setOnClickListener(shippingFeeClickListener);
		tradingTypeContainer = itemView.findViewById(R.id.tradingTypeContainer);
	}
	
	public void bindGift(Gift gift) {
		bindGiver(gift);
		
		// An empty title shows only the content. Otherwise title and content are joined by a
		// space, so "Desk" and "free" give "Desk free".
		descView.setText(TextUtils.isEmpty(gift.getTitle()) ? gift.getContent() : gift.getTitle() + " " + gift.getContent());

		bindTags(gift.getTags());
		
		// A region counts as known only if it is non-null and has a non-empty name. In that case
		// its names are shown joined by "|"; otherwise a placeholder is shown and the shipping-fee
		// listener gets null.
		if (gift.getRegion() != null && !TextUtils.isEmpty(gift.getRegion().getName())) {
			TextViewUtil.setText(locationView, gift.getRegion().getNamesWithSeparator("|"));
			shippingFeeClickListener.setRegionName(gift.getRegion().getName());
		} else {
			TextViewUtil.setText(locationView, context.getString(R.string.location_unknown_ad_detail));
			shippingFeeClickListener.setRegionName(null);
		}
		TextViewUtil.setText(scanView, context.getString(R.string.page_views_ad_detail, gift.getReadTimes()));
		// createdAt is in seconds, and 0 or less means unknown. It is converted to milliseconds
		// for TimeUtil.
		if (gift.getCreatedAt() > 0) {
			TextViewUtil.setText(postTimeView, context.getString(R.string.post_time_ad_detail, TimeUtil.timeTillNow(gift.getCreatedAt()*1000L, context)));
		} else {
			TextViewUtil.setText(postTimeView, context.getString(R.string.post_time_unknown_ad_detail));
		}
		if (context != null) {
			try {
				TextViewUtil.setText(tradingTypeView, context.getString(R.string.ad_prepay_info));
			} catch (Exception e) {

			}
		}
		// The prepay icon and a new trading-type listener are set on every bind, whatever the gift
		// holds.
		tradingTypeView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_lkk_prepay, 0, 0, 0);
		tradingTypeContainer.setOnClickListener(new TradingTypeClickListener(this));
	}

	/**
	 * Clears earlier tag buttons first so that a recycled row does not build up duplicates. It
	 * then inflates one button per tag, each with its own TagClickListener, and a null list leaves
	 * the layout empty.
	 */
	public void bindTags(List<Gift.Tag> tags) {
		tagsLayout.removeAllViews();
		if (tags != null) {
			for (Gift.Tag t : tags) {
				View buttonContainer = LayoutInflater.from(context).inflate(R.layout.button_tags,
						tagsLayout, false);
				TextView btn = (TextView)buttonContainer.findViewById(R.id.button);
				btn.setText(t.getTitle());
				btn.setOnClickListener(new TagClickListener(this, t));
				tagsLayout.addView(buttonContainer);
			}
		}
	}
	
	public void bindGiver(Gift gift) {
		giverInfoHolder.bindGiver(gift.getUser());
	}
	
	/**
	 * Exposes the trading-type container so outside code can reach that view directly.
	 */
	public View getTradingTypeContainer() {
		return tradingTypeContainer;
	}

	@Override
	public void bindData(Gift data) {
		bindGift(data);
	}
}
