/*
 * View holder for a static divider row among applicants. It only inflates its layout and does not
 * override bindData.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.MultiStyleItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class ApplicantDividerHolder extends BaseViewHolder<MultiStyleItem> {

	public ApplicantDividerHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_ad_detail_divider_applicant, parent, false));
	}

	public ApplicantDividerHolder(View itemView) {
		super(itemView);
	}
}
