/*
 * Fills the gift summary block embedded in MyApplicationHolder and MyPostHolder. It shows a
 * center-cropped square image loaded with Glide, a title formatted from the ad's title and
 * content, and a relative creation time. The status text is set separately by the owning holder
 * through setStatus.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.tools.TimeUtil;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

public class MyRelatedPartGiftInfoHolder extends BaseViewHolder {
	private ImageView image;
	private TextView titleText;
	private TextView statusText;
	private TextView timeText;

	public MyRelatedPartGiftInfoHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_part_gift_info, parent, false));
	}

	public MyRelatedPartGiftInfoHolder(View itemView) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.image);
		titleText = (TextView) itemView.findViewById(R.id.title);
		statusText = (TextView) itemView.findViewById(R.id.my_application_status);
		timeText = (TextView) itemView.findViewById(R.id.time);
	}

	@Override
	public void bindData(Object data) {
		// data must be an Ad; a null ad leaves every view unchanged.
		bindGift((Ad) data);
	}

	public void bindGift(Ad ad) {
		if (ad != null) {
			String url = ad.getSquareImage();
			// centerCrop scales and crops the square image to fill the view.
			Glide.with(context).load(url).centerCrop().into(image);
			setText(titleText, context.getString(R.string.format_gift_title_text, ad.getTitle(), ad.getContent()));
			// createdAt is in seconds; the long 1000L multiply gives milliseconds, and 0 stays 0.
			long timeInMills = ad.getCreatedAt() * 1000L;
			try {
				long time = timeInMills;
				String timeStr = TimeUtil.timeTillNow(time, context);
				// A zero timestamp leaves the time text as it was, even though timeTillNow has
				// already run.
				if (time != 0) {
					timeText.setText(timeStr);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public void setStatus(String status) {
		setText(statusText, status);
	}
}
