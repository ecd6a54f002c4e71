/*
 * Base screen for the app. onCreate runs a fixed sequence of hooks that subclasses override and,
 * when the layout has a Toolbar, builds a custom title bar inside it with setters for the title
 * and the left and right actions. It keeps ActivityTracker pointed at the resumed activity,
 * reports resume and pause to analytics, and manages one loading dialog at a time. It also routes
 * activity results to nested fragments, which the framework would otherwise not reach, by
 * remembering the requesting fragment's tag across recreation.
 */
package com.jalsaria.kongbase.framework;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.tools.BackgroundDispatcher;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.f.Logger;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    protected View titleBar;
    protected LinearLayout titleLayout;
    protected TextView titleView;
    protected ImageView titleIcon;
    protected View leftIcon;
    protected ImageView leftImageView;
    protected View leftAction;
    protected View rightAction;
    protected TextView rightText;
    protected ImageView rightIcon;
    protected RelativeLayout rightIconLayout;
    protected TextView notificationView;
    protected View divider;

    protected Toolbar toolbar;
    private LoadingDialog progressDialog;
    /**
     * Tag of the nested fragment awaiting an activity result; empty when none is pending.
     */
    String targetFragmentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unless a subclass allows rotation, the screen is locked to portrait; this and the
        // full-screen flag are applied before setContentView.
        if(!isOrientationFree())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isFullScreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        beforeSetContent();
        // A layout id of -1 skips setContentView, leaving the subclass to set content itself.
        if (-1 != getLayoutId())
            setContentView(getLayoutId());
        // The toolbar must exist before initBackButton, whose left action lives in the inflated
        // title bar; without a toolbar, the back button and all title setters do nothing.
        initToolbar();
        initBackButton();
        afterInit();
    }

    /***
     * 是否支持自由横竖屏切换
     * @return 如果支持自由横竖屏切换，返回true.
     */
    protected boolean isOrientationFree() {
        return false;
    }
    /**
     * Full-screen screens hide the status bar.
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected abstract int getLayoutId();

    protected void beforeSetContent() {
    }

    protected void initBackButton() {
        // The default left action closes the screen; subclasses override this or call
        // setLeftAction again to change it.
        setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initToolbar() {
        // The layout marks its Toolbar with the id android.R.id.title; a layout without it gets no
        // title bar.
        toolbar = (Toolbar) findViewById(android.R.id.title);
        if (toolbar != null) {
            initTitleBar(toolbar);
        }
    }

    protected void afterInit() {

    }

    protected void initTitleBar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);

            // Inflating with the toolbar as root attaches ui_title to it and returns the toolbar,
            // so the child views are looked up through it.
            titleBar = LayoutInflater.from(this).inflate(R.layout.ui_title, toolbar);

            titleLayout = (LinearLayout) titleBar.findViewById(R.id.titleLayout);
            titleView = (TextView) titleBar.findViewById(R.id.title);
            titleIcon = (ImageView) titleBar.findViewById(R.id.title_icon);

            leftIcon = titleBar.findViewById(R.id.left_icon);
            leftImageView = (ImageView) titleBar.findViewById(R.id.leftImageView);
            leftAction = titleBar.findViewById(R.id.left_action);
            rightAction = titleBar.findViewById(R.id.right_action);
            rightText = (TextView) titleBar.findViewById(R.id.right_text);
            rightIcon = (ImageView) titleBar.findViewById(R.id.right_icon);
            notificationView = (TextView) titleBar.findViewById(R.id.notification);
            rightIconLayout = (RelativeLayout) titleBar.findViewById(R.id.rightIconLayout);
            divider = titleBar.findViewById(R.id.divider);

            // The system title is hidden so only the custom title view shows text.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            // A null title shows an empty string; the icon is hidden because text and icon are
            // exclusive.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
            titleView.setVisibility(View.VISIBLE);
            titleIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The icon replaces the title text, the reverse of setTitle.
     */
    public void setTitleIcon(int resId) {
        if (titleIcon != null) {
            titleIcon.setImageResource(resId);
            titleIcon.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }
    }

    public void setTitleBackgroundColor(int colorId) {
        if (titleBar != null) {
            // colorId is a resource id resolved here to a color; setRightTextColor, by contrast,
            // takes the color value itself.
            titleBar.setBackgroundColor(getResources().getColor(colorId));
        }
    }

    public void setTitleTextColor(int colorId) {
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(colorId));
        }
    }

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void hideLeftAction() {
        if (leftAction != null) {
            leftAction.setVisibility(View.GONE);
        }
    }

    public void setLeftAction(View.OnClickListener listener) {
        if (leftAction != null) {
            leftAction.setVisibility(View.VISIBLE);
            leftAction.setOnClickListener(listener);
        }
    }

    /**
     * Showing text hides the right icon and its layout; setRightIcon does the reverse.
     */
    public void setRightText(String rightText) {
        if (this.rightText != null) {
            if (rightText != null) {
                this.rightText.setText(rightText);
            } else {
                this.rightText.setText("");
            }
            if (rightIconLayout != null) {
                rightIconLayout.setVisibility(View.GONE);
            }
            this.rightText.setVisibility(View.VISIBLE);
            this.rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * CharSequence overload for styled text, otherwise the same as the String version.
     */
    public void setRightText(CharSequence rightText) {
        if (this.rightText != null) {
            if (rightText != null) {
                this.rightText.setText(rightText);
            } else {
                this.rightText.setText("");
            }
            if (rightIconLayout != null) {
                rightIconLayout.setVisibility(View.GONE);
            }
            this.rightText.setVisibility(View.VISIBLE);
            this.rightIcon.setVisibility(View.GONE);
        }
    }

    public void setRightTextColor(int color) {
        if (rightText != null) {
            rightText.setTextColor(color);
        }
    }

    /**
     * Shows the icon and its layout and hides the text; rightText must exist whenever rightIcon
     * does, since both come from ui_title.
     */
    public void setRightIcon(int resId) {
        if (rightIcon != null) {
            if (rightIconLayout != null) {
                rightIconLayout.setVisibility(View.VISIBLE);
            }
            rightIcon.setImageResource(resId);
            rightText.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showRightIconNotification(int count) {
        if (notificationView != null) {
            // The count is shown as plain digits with no cap, so 0 or 120 appear as they are.
            notificationView.setText(String.valueOf(count));
            notificationView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNotification() {
        if (notificationView != null) {
            notificationView.setVisibility(View.GONE);
        }
    }

    public void setRightActionListener(View.OnClickListener listener) {
        if (rightAction != null) {
            rightAction.setOnClickListener(listener);
        }
    }

    public void addRightAction(View view) {
        // Only a ViewGroup can take extra views; the new view goes first, before the existing
        // children.
        if (rightAction instanceof ViewGroup) {
            ((ViewGroup) rightAction).addView(view, 0);
        }
    }

    public void post2(Runnable runnable) {
        // Same as postDelayed with a zero delay; both queue on the shared BackgroundDispatcher.
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, int delay) {
        BackgroundDispatcher.getInstance().postDelayed(runnable, delay);
    }

    protected void showProgress(final String title, final String message, final boolean cancelAble, final DialogInterface.OnCancelListener listener) {
        // Runs on the UI thread so it can be called from any thread. Any dialog still showing is
        // cancelled, which fires its cancel listener, before a fresh one replaces it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                progressDialog = new LoadingDialog(BaseActivity.this);
                progressDialog.setTitle(title);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelAble);
                // The back key cancels only when cancelAble is true; touching outside never does.
                progressDialog.setCanceledOnTouchOutside(false);

                if (listener != null) {
                    progressDialog.setOnCancelListener(listener);
                }
                progressDialog.show();
            }
        });
    }

    public void showLoading() {
        // showLoading gives an untitled, cancelable dialog without a listener.
        if (!isFinishing()) {
            showProgress("", "", true, null);
        }
    }

    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    // A failed dismiss drops the reference so the next showProgress does not try
                    // to cancel that dialog again.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog = null;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.APP_RESUME).send();
        // Registers this activity before the callback runs, so code the callback triggers sees it
        // as current.
        ActivityTracker.getInstance().setCurrentActivity(this);
        MobclickAgent.onResume(this);
        ActivityTracker.ContextCallback callback = ActivityTracker.getInstance().getCallback();
        if (callback != null) {
            callback.onContextReady(this);
        }

        Logger.logInfo("onResume:\t" + getClass().getSimpleName());
    }

    private void clearCurrentActivity() {
        // Clears only if the tracker still points at this activity, so a screen that resumed in
        // the meantime keeps its registration.
        if (this.equals(ActivityTracker.getInstance().getCurrentActivity())) {
            ActivityTracker.getInstance().setCurrentActivity(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.APP_PAUSE).send();
        hideSoftInput();
        clearCurrentActivity();
        MobclickAgent.onPause(this);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Only an EditText holding focus makes the keyboard hide.
        if (view != null && view instanceof EditText) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // The tag is kept only for nested fragments; results for top-level fragments travel
        // through the normal framework path.
        if (fragment != null && fragment.getParentFragment() != null) {
            targetFragmentTag = fragment.getTag();
        }

        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(targetFragmentTag)) {
            // Worked case: a nested fragment's request 5 may arrive as 0x20005, with the upper
            // bits holding the support library's fragment index; masking restores 5.
            Fragment targetFragment = findTargetFragment(targetFragmentTag);
            if (targetFragment != null) {
                // 取低 16 位，还原 Fragment 发起请求时的 requestCode
                targetFragment.onActivityResult(0xFFFF & requestCode, resultCode, data);
            } else {
                // With no matching fragment, the result falls back to the framework untouched.
                super.onActivityResult(requestCode, resultCode, data);
            }

            // Cleared in both cases so one request maps to one delivery.
            targetFragmentTag = "";
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a result arriving after the activity is recreated still reaches the nested
        // fragment.
        outState.putString("targetFragmentTag", targetFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // May be null when absent; TextUtils.isEmpty treats null like empty, so no result is
        // rerouted.
        targetFragmentTag = savedInstanceState.getString("targetFragmentTag");
    }

    /**
     * Searches only inside each top-level fragment's children, matching the rule that only
     * fragments with a parent are recorded; the first match in depth-first order wins.
     */
    Fragment findTargetFragment(String targetFragmentTag) {
        Fragment result = null;
        // find from regular fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if ((result = findChildFragment(fragment, targetFragmentTag)) != null) {
                    break;
                }
            }

            // not found anyway, return null
        }

        return result;
    }

    Fragment findChildFragment(Fragment parent, String targetFragmentTag) {
        // Null entries in fragment lists reach here as parent and are skipped.
        if (parent == null || targetFragmentTag == null) {
            return null;
        }

        Fragment result = null;
        // find from child fragments, recursively
        List<Fragment> fragments = parent.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }

                // A child's own tag is checked before its subtree, so a shallower match beats a
                // deeper one within the same branch.
                if (targetFragmentTag.equals(fragment.getTag())) {
                    result = fragment;
                    break;
                }

                if ((result = findChildFragment(fragment, targetFragmentTag)) != null) {
                    break;
                }
            }
        }

        return result;
    }

    public boolean isActive() {
        // Means only that the activity is not finishing; a paused or stopped activity still counts
        // as active.
        return !isFinishing();
    }

    protected void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        // A plain commit throws if called after state is saved, unlike ActionActivity's
        // commitAllowingStateLoss.
        transaction.commit();
    }
}
