/*
 * A base AppCompat activity that adds a toolbar on top of whatever content a subclass sets. After
 * each setContentView it looks up a Toolbar, makes it the support action bar, and, if the toolbar
 * holds a title TextView, shows the activity title there in black instead of the bar's own title.
 * Subclasses choose the view ids, the up arrow and the home-click handling by overriding the
 * protected hooks. A static set records every instance between onCreate and onDestroy.
 */
package com.jalsaria.kongkong.framework.view.activity.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongkong.framework.view.adapter.ViewFinder;
import com.jalsaria.kongkong.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

public abstract class BasePresenterActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;

    // Activities created and not yet destroyed
    private static Set<Activity> activeActivities = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        activeActivities.remove(this);
        super.onDestroy();
    }

    /**
     * The value returned here is the id initToolbar uses to find the toolbar view. Subclasses that
     * keep the default 0 pass 0 to that lookup.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The id of the TextView inside the toolbar that receives the title; 0 unless a subclass
     * overrides it.
     */
    protected int getTitleViewId() {
        return 0;
    }

    /**
     * Does nothing until initToolbar has found a title view, and it forces black text on every
     * call.
     */
    protected void setTitleText(String titleText) {
        if (null != titleView) {
            titleView.setText(titleText);
            titleView.setTextColor(Color.BLACK);
        }
    }

    protected boolean isDisplayHomeAsUp() {
        return false;
    }

    /**
     * Keep the super call: the framework's onPostCreate is where the activity's current title is
     * passed to onTitleChanged, and from there to the custom title view.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        // This is the link between the standard setTitle and the toolbar's TextView, since the
        // action bar's own title is turned off when that view exists.
        setTitleText(title.toString());
    }

    /**
     * The toolbar can only be found after the layout has been inflated, so it is set up right
     * after each content change.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    private void initToolbar() {
        // The decor view is searched, so a toolbar anywhere in the window's hierarchy is found; a
        // null result leaves the action bar alone.
        toolbar = (Toolbar) ViewFinder.findView(getWindow().getDecorView(), getLayoutId());
        if (null != toolbar) {
            // After this call getSupportActionBar refers to this toolbar, which is why the calls
            // below can use it directly.
            setSupportActionBar(toolbar);
            titleView = (TextView) ViewFinder.findView(toolbar, getTitleViewId());
            if (null != titleView) {
                // a custom title view replaces the action bar's own title
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            // The up arrow shows only when a subclass overrides isDisplayHomeAsUp to return true.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplayHomeAsUp());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }

    /**
     * This and the menu callbacks below only log the callback name and return whatever the super
     * implementation returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        LogUtils.debug(getClass().getSimpleName(), "onSupportNavigateUp");
        boolean ret = super.onSupportNavigateUp();
        return ret;
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
        LogUtils.debug(getClass().getSimpleName(), "onCreateSupportNavigateUpTaskStack");
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LogUtils.debug(getClass().getSimpleName(), "onPrepareOptionsMenu");
        boolean ret = super.onPrepareOptionsMenu(menu);
        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.debug(getClass().getSimpleName(), "onCreateOptionsMenu");
        boolean ret = super.onCreateOptionsMenu(menu);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item goes straight to onHomeClicked and skips the logging and the super call
        // below.
        if (item.getItemId() == android.R.id.home) {
            return onHomeClicked();
        }
        LogUtils.debug(getClass().getSimpleName(), "onOptionsItemSelected");
        boolean ret = super.onOptionsItemSelected(item);
        return ret;
    }

    /**
     * The default false leaves the home item unconsumed, so AppCompat's own up handling can still
     * run; a subclass returns true to claim the click.
     */
    protected boolean onHomeClicked() {
        return false;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        LogUtils.debug(getClass().getSimpleName(), "onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        LogUtils.debug(getClass().getSimpleName(), "onMenuOpened");
        boolean ret = super.onMenuOpened(featureId, menu);
        return ret;
    }

    @Override
    protected boolean onPrepareOptionsPanel(View view, Menu menu) {
        LogUtils.debug(getClass().getSimpleName(), "onPrepareOptionsPanel");
        boolean ret = super.onPrepareOptionsPanel(view, menu);
        return ret;
    }

}
