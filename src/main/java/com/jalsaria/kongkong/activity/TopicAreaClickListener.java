/*
 * Shows a CityAreaDialog seeded with PostTopicActivity's current cityArea. It writes the user's
 * choice back into that activity's regionName, its regionId and its area text view.
 */
package com.jalsaria.kongkong.activity;

import android.view.View;

import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.widgets.CityAreaDialog;
import com.jalsaria.kongkong.utils.TextViewUtil;

import java.util.List;

/**
 * Opens the region dialog for a topic; the chosen district becomes the topic's region.
 */
class TopicAreaClickListener implements View.OnClickListener, CityAreaDialog.OnCityAreaSelectedListener {
    private final PostTopicActivity activity;

    TopicAreaClickListener(PostTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog reports to this same object, so the callbacks below run for this screen.
        new CityAreaDialog(activity).setTitle("地区选择").configure(activity.cityArea, 3, null)
                .setListener(this).showFromRoot().show(true);
    }

    @Override
    public void onAreaSelected(CityArea selected) {
    }

    @Override
    public void onAreasChanged(List<CityArea> areas) {
        // A null or empty list keeps the previous region. Otherwise the names are joined with no
        // separator and the id comes from the last entry. A city followed by a district therefore
        // yields both names run together and the district's id.
        if (areas != null && areas.size() > 0) {
            String name = "";
            for (CityArea area : areas) {
                name += area.getName();
            }
            activity.regionName = name;
            activity.regionId = areas.get(areas.size() - 1).getId();
            TextViewUtil.setText(activity.areaTextView, name);
        }
    }
}
