/*
 * View holder for the header row of an achievement list. It shows the achievement's name as the
 * title and its description as a tappable link, and IntroLinkClickListener handles the tap. Only
 * the ViewGroup constructor fills the context field.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class AchievementHeaderHolder extends BaseViewHolder<Achievement> {

    protected TextView titleView;
    protected TextView introLinkView;

    Context context;

    public AchievementHeaderHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement_header,
                parent, false));
        context = parent.getContext();
    }

    public AchievementHeaderHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.title);
        introLinkView = (TextView) itemView.findViewById(R.id.introLink);
    }

    public void bindAchievement(final Achievement achievement) {
        // A null achievement leaves the previous text and listener on a recycled row.
        if (achievement != null) {
            titleView.setText(achievement.name);
            introLinkView.setText(achievement.description);
            String link = achievement.sharedLink;
            // A new listener is attached on each bind, so it always refers to the achievement
            // bound most recently.
            introLinkView.setOnClickListener(new IntroLinkClickListener(this, achievement));
        }
    }

    @Override
    public void bindData(Achievement data) {
        bindAchievement(data);
    }
}
