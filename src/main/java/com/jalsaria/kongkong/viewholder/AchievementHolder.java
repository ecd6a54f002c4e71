/*
 * Renders one achievement row: the medal image through Glide, the name, and how many users are at
 * this level. The row then shows one of three states: achieved (date, status and share button), in
 * progress (progress bar), or neither (the description in the status view, if there is one). The
 * share button is wired separately through bindShareClick. Only the ViewGroup constructor sets
 * context, which Glide needs in bindAchievement.
 */
package com.jalsaria.kongkong.viewholder;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AchievementHolder extends BaseViewHolder<Achievement> {

    protected ImageView medalView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView timeView;
    protected Button shareButton;
    protected TextView statusView;
    protected View progressIndicatorView;
    protected View progressView;

    /**
     * Set only by the ViewGroup constructor; the View constructor leaves it unset.
     */
    Context context;

    public AchievementHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achievement,
                parent, false));
        context = parent.getContext();
    }

    public AchievementHolder(View itemView) {
        super(itemView);

        medalView = (ImageView) itemView.findViewById(R.id.medal);
        titleView = (TextView) itemView.findViewById(R.id.title);
        descView = (TextView) itemView.findViewById(R.id.desc);
        timeView = (TextView) itemView.findViewById(R.id.time);
        shareButton = (Button) itemView.findViewById(R.id.shareBtn);
        statusView = (TextView) itemView.findViewById(R.id.status);
        progressIndicatorView = itemView.findViewById(R.id.progressIndicator);
        progressView = itemView.findViewById(R.id.progress);
    }

    public void bindShareClick(final String shareTitle, final String shareContent, final Achievement achievement) {
        shareButton.setOnClickListener(new ShareClickListener(this, shareTitle, shareContent, achievement));
    }

    public void bindAchievement(Achievement achievement) {
        if (achievement != null) {
            Glide.with(context).load(achievement.getMedal()).into(medalView);
            titleView.setText(achievement.name);
            // For example, an achievedUserCount of 35 shows as "35人在此等级".
            descView.setText(achievement.achievedUserCount + "人在此等级");
            // Each branch sets the visibility of every view it uses, so a recycled row shows
            // nothing left over from an earlier state.
            if (achievement.achieved) {
                timeView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // achieveTime is in seconds
                Date date = new Date(achievement.achieveTime * 1000L);
                // A new formatter is built on each bind. No time zone is set, so the day shown
                // follows the device's default zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                timeView.setText(sdf.format(date));
                statusView.setText(R.string.achievement_achieved);
            } else {
                timeView.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                // When progress is shown, the status text is hidden and the indicator is sized by
                // setProgress.
                if (achievement.showProgress) {
                    progressView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    progressIndicatorView.setVisibility(View.VISIBLE);
                    setProgress(achievement.progress);
                } else {
                    progressView.setVisibility(View.GONE);
                    // A null description hides the status view, while an empty string shows it
                    // empty.
                    if (achievement.description != null) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(achievement.description);
                    } else {
                        statusView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Treats progress as the fraction of the parent's width that the indicator fills. Only values
     * above 1 are clamped, so 1.4 becomes 1 (full width) and 0.25 gives a quarter width.
     */
    private void setProgress(float progress) {
        // The cast needs the indicator's parent to be a PercentRelativeLayout, or it throws
        // ClassCastException.
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) progressIndicatorView.getLayoutParams();
        lp.getPercentLayoutInfo().widthPercent = progress > 1 ? 1 : progress;
        // The percent info is changed in place, so requestLayout is needed before the new width
        // takes effect.
        progressIndicatorView.requestLayout();
    }

    @Override
    public void bindData(Achievement achievement) {
        bindAchievement(achievement);
    }
}
