/*
 * View holder for a label row that shows an application's id as its title. bindData forwards to
 * bindApplicant, which runs the base class binding and then sets the text.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class ApplicantLabelViewHolder extends BaseViewHolder<Application> {

	private TextView titleView;
	
	public ApplicantLabelViewHolder(ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_applicant_label, parent, false));
	}

	public ApplicantLabelViewHolder(View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.title);
	}

	public void bindApplicant(Application applicant) {
		// Calls the base class bindData directly rather than the override, so this does not loop
		// back into bindApplicant.
		super.bindData(applicant);

		String str = applicant.getId();
		titleView.setText(str);
	}

	@Override
	public void bindData(Application data) {
		bindApplicant(data);
	}
}
