/*
 * Lists a gift's applications from pages of results. A divider object is placed between pages.
 * setPages either rebuilds the list or appends to it, and each row's view type depends on whether
 * it is the divider.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Application;
import com.jalsaria.kongbase.data.Applications;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.viewholder.ApplicantDividerHolder;
import com.jalsaria.kongkong.viewholder.ApplicantWithoutBtnViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The applications of a gift, page after page as they load, with a divider where a second page
 * of the same answer starts.
 */
public class ApplicantsAdapter extends BaseListAdapter<Object> {
    /**
     * A sentinel compared by identity, so no application can be taken for a divider.
     */
    private static final Object DIVIDER = new Object();

    public ApplicantsAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    /**
     * Replaces the rows with the pages, or appends them.
     */
    public void setPages(List<Applications> pages, boolean append) {
        // Without append, the earlier rows are dropped before the pages are added.
        if (!append) {
            items.clear();
        }
        // Null pages and pages without applications are skipped and add no divider.
        for (int i = 0; i < pages.size(); i++) {
            List<Application> applications = pages.get(i) == null ? null : pages.get(i).getApplications();
            if (applications != null && !applications.isEmpty()) {
                // A divider goes only before a page with index above 0, and only when rows already
                // exist. Pages [A with 2, empty, B with 3] give A1 A2 divider B1 B2 B3. With
                // append set, page 0 never gets a divider, even after existing rows.
                if (i > 0 && !items.isEmpty()) {
                    items.add(DIVIDER);
                }
                items.addAll(applications);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the divider and type 0 an application row.
        return getItem(position) == DIVIDER ? 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 1 ? new ApplicantDividerHolder(parent) : new ApplicantWithoutBtnViewHolder(parent);
    }
}
