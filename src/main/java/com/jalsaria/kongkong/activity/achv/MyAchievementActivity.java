/*
 * Shows the current user's achievements: a header with avatar, nickname and description, above a
 * list. onCreate wires the views and list, then constructs an AchievementPresenter and calls
 * start() on it. When the presenter delivers data, onAchievementLoaded fills the header and
 * flattens the achievement groups into one list of rows tagged as header or item. The adapter is
 * created on the first load and reused with a refresh on later loads.
 */
package com.jalsaria.kongkong.activity.achv;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Achievement;
import com.jalsaria.kongbase.data.AchievementGroup;
import com.jalsaria.kongbase.data.response.AchievementResponse;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.widgets.AvatarImageView;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.views.ClickableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyAchievementActivity extends BaseActivity implements AchievementView {
    /**
     * Codes stored in each row's style field so the adapter can tell group header rows (0) from
     * achievement rows (1) in the flattened list.
     */
    public enum MyAchievementStyle {
        MyAchievementStyleHeader(0),   // 成就里面的组头
        MyAchievementStyleItem(1);     // 成就里面的item
        int code;
        MyAchievementStyle(int code) {
            this.code = code;
        }
    }

    protected ImageView medalImage;
    protected AvatarImageView avatarView;
    protected TextView userNameView;
    protected TextView achievementTextView;
    protected ClickableRecyclerView listView;

    protected AchievementAdapter adapter;
    protected AchievementPresenter presenter;
    AchievementResponse response;
    /**
     * Raw list of flattened rows, created on the first load and cleared and refilled on later
     * loads, so the adapter is always given this same instance.
     */
    List achievements;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_achv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_my_achievement);
        initBackButton();
        setRightIcon(R.mipmap.share_white);
        setRightActionListener(new ShareClickListener(this));

        this.medalImage = (ImageView) findViewById(R.id.medal);
        this.avatarView = (AvatarImageView) findViewById(R.id.avatarImageView);
        this.userNameView = (TextView) findViewById(R.id.userName);
        this.achievementTextView = (TextView) findViewById(R.id.achievementText);
        this.listView = (ClickableRecyclerView) findViewById(R.id.list);
        this.listView.setLayoutManager(new LinearLayoutManager(this));
        this.listView.addOnScrollListener(new AchievementScrollListener(this, this));

        this.listView.addItemDecoration(new AchievementItemDecoration(this, this));
        // The presenter registers itself through setPresenter.
        new AchievementPresenter(this);
        // start() is called on the field, so it depends on setPresenter having been called while
        // the presenter was being constructed on the line above.
        presenter.start();
    }

    @Override
    public void onAchievementLoaded(AchievementResponse response){
       if(response != null) {
           this.response = response;
           // Reusing the list keeps the reference held by the adapter valid between loads.
           if (achievements == null) {
               achievements = new ArrayList<>();
           } else {
               achievements.clear();
           }
           bindHeader(response);

           // flatten the groups: one header entry per group, followed by its items
           for (Object data : response.achievement) {
               if (data instanceof AchievementGroup) {
                   AchievementGroup group = (AchievementGroup) data;
                   // A synthetic Achievement stands in for the group header. It takes its name
                   // from the group title, and its description and link from the group's shareLink
                   // only when that is present.
                   Achievement achievement = new Achievement();
                   achievement.name = group.title;
                   if (group.shareLink != null) {
                       achievement.description = group.shareLink.title;
                       achievement.sharedLink = group.shareLink.action;
                   }
                   achievement.style = MyAchievementStyle.MyAchievementStyleHeader.code;
                   achievements.add(achievement);

                   // Items are changed in place: their style is overwritten with the item code.
                   // For example, groups A with 2 items and B with 1 item give 5 rows: header A,
                   // A1, A2, header B, B1.
                   for (Achievement achv : group.ach) {
                       achv.style = MyAchievementStyle.MyAchievementStyleItem.code;
                       achievements.add(achv);
                   }
               }
           }

           // On the first load the adapter is created and attached. After that, the new data is
           // set and refresh() is called.
           if (adapter == null) {
               adapter = new AchievementAdapter(this, this);
               adapter.setData(achievements);
               listView.setAdapter(adapter);
           } else {
               adapter.setData(achievements);
               adapter.refresh();
           }
           // A new click listener is installed on every load.
           adapter.setOnItemClickListener(new AchievementItemClickListener(this));
       }
    }

    private void bindHeader(AchievementResponse response){
        this.avatarView.setImageUri(response.user.avatar);
        this.achievementTextView.setText(response.user.desc);
        this.userNameView.setText(response.user.nick);
        // Once data arrives, this replaces the share listener set in onCreate, so the right action
        // now runs AchievementInfoTask.
        setRightActionListener(new AchievementInfoTask(this));
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onLoadError() {
    }

    @Override
    public boolean isActive() {
        // Reports the view as active until the activity begins finishing.
        return !isFinishing();
    }

    public void setPresenter(AchievementPresenter presenter) {
        this.presenter = presenter;
    }
}
