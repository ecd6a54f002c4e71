/*
 * Adapts MyAchievementActivity's flattened achievement list to a RecyclerView. Each item's style
 * picks a header or an achievement holder. Achievement rows also get a share action built from the
 * activity's loaded response. The activity owns both the list and the response, and the adapter
 * reads the response only at bind time. Rows bound before the response arrives therefore get no
 * share action until refresh rebinds them.
 */
package com.jalsaria.kongkong.activity.achv;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.viewholder.AchievementHeaderHolder;
import com.jalsaria.kongkong.viewholder.AchievementHolder;

import java.util.List;

/**
 * The flattened achievement list: a header row for each group's entry, an achievement row for each
 * item; an achieved row shares the user's achievement.
 */
class AchievementAdapter extends BaseListAdapter<Achievement> {
    private final MyAchievementActivity activity;

    AchievementAdapter(Context context, MyAchievementActivity activity) {
        super(context, null);
        this.activity = activity;
    }

    void setData(List<Achievement> achievements) {
        setItems(achievements);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    void setOnItemClickListener(ItemEventListener<Achievement> listener) {
        setListener(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's style code is used directly as the view type, so the header code must differ
        // from every other style code.
        return getItem(position).style;
    }

    @Override
    public BaseViewHolder<Achievement> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MyAchievementActivity.MyAchievementStyle.MyAchievementStyleHeader.code) {
            return new AchievementHeaderHolder(parent);
        }
        // Any type other than the header code, including an unknown one, gets an achievement row.
        return new AchievementHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Achievement> holder, int position) {
        super.onBindViewHolder(holder, position);
        // The default binding runs first. The share action is added only for achievement rows, and
        // only once the response exists. Its title is the user's nick, then the fixed phrase, then
        // the achievement name.
        if (holder instanceof AchievementHolder && activity.response != null) {
            Achievement achievement = getItem(position);
            ((AchievementHolder) holder).bindShareClick(activity.response.user.nick + "获得了成就：" + achievement.name,
                    activity.response.user.shareDesc, achievement);
        }
    }
}
