/*
 * Click handler for an applicant row's More button. It copies the holder's actions past the first
 * two, shows their labels in a ListPickerDialog and performs the one that is picked.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.View;
import android.widget.AdapterView;

import com.jalsaria.kongkong.widgets.dialog.ListPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" lists the actions that have no button (from the third on) to pick one.
 */
class MoreActionsClickListener implements View.OnClickListener {
    private final ApplicantViewHolder holder;

    MoreActionsClickListener(ApplicantViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The copy fixes the list while the dialog is open, so a picked position indexes the same
        // actions that were labelled. With fewer than two actions subList fails; with exactly two
        // the picker is empty.
        final List<ApplicantViewHolder.Action> more = new ArrayList<>(holder.actions.subList(2, holder.actions.size()));
        List<String> labels = new ArrayList<>();
        for (ApplicantViewHolder.Action action : more) {
            // Labels are added in the same order as the actions, so label positions match
            // positions in more.
            labels.add(v.getContext().getString(action.getLabelResId()));
        }
        new ListPickerDialog(v.getContext()).setItems(labels).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                holder.performAction(more.get(position));
            }
        }).show(true);
    }
}
