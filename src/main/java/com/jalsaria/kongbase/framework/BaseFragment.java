/*
 * Base fragment that inflates its layout early and shares the host activity's title bar. It
 * follows the platform order: onAttach runs initParams, onCreate inflates contentView, and
 * onCreateView hands the toolbar to the host and applies the default title setup. The title-bar
 * helpers forward each call to the host BaseActivity and quietly do nothing when the fragment has
 * no host or the host is another type.
 */
package com.jalsaria.kongbase.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {



    /**
     * Looked up in onCreateView by the id android.R.id.title inside contentView.
     */
    protected Toolbar toolbar;

    /**
     * Inflated once in onCreate with no parent, so layout params on the layout's root are not
     * resolved against a container; onCreateView returns this same view.
     */
    protected View contentView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so getActivity() is already set; subclasses such as
        // BaseListFragment read contentView right after super.onCreate returns.
        contentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initParams runs before onCreate, so anything it reads is ready when the layout is
        // inflated.
        initParams();
    }

    protected void initParams() {

    }

    /**
     * Layout resource that onCreate inflates into contentView.
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires the host to be a BaseActivity: this cast has no instanceof check, so any other
        // host throws ClassCastException.
        toolbar = (Toolbar) contentView.findViewById(android.R.id.title);
        ((BaseActivity) getActivity()).initTitleBar(toolbar);
        // Runs after the host has set up the toolbar, so an override can replace the default back
        // action.
        initTitle();

        return contentView;
    }

    /**
     * The default left action finishes the host, and skips it when the fragment is detached or the
     * activity is already finishing.
     */
    protected void initTitle() {
        setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }

        });
    }

    /**
     * A delay of 0 goes through runOnWorkThreadDelayed, which drops the runnable when the host is
     * missing or is not a BaseActivity.
     */
    public void runOnWorkThread(Runnable runnable) {
        runOnWorkThreadDelayed(runnable, 0);
    }

    public void runOnWorkThreadDelayed(Runnable runnable, int delayMs) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).postDelayed(runnable, delayMs);
        }
    }

    /**
     * Unlike the work-thread methods, this accepts any host activity; with no host the runnable is
     * dropped.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void setTitleBackgroundColor(int colorId){
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleBackgroundColor(colorId);
        }
    }
    public void setTitleTextColor(int colorId){
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleTextColor(colorId);
        }
    }

    public void setTitle(String name) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitle(name);
        }
    }

    public void showRightIconNotification(int count) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showRightIconNotification(count);
        }
    }

    public void hideRightIconNotification() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideNotification();
        }
    }

    public void setTitleIcon(int resId) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleIcon(resId);
        }
    }

    public void setRightText(String name) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setRightText(name);
        }
    }

    public void hideLeftAction() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLeftAction();
        }
    }

    public void setLeftAction(View.OnClickListener action) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setLeftAction(action);
        }
    }

    public void setRightIcon(int resId) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setRightIcon(resId);
        }
    }

    public void hidToolbar() {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideToolbar();
        }
    }

    public void setRightAction(View.OnClickListener action) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).setRightActionListener(action);
        }
    }


    public void addRightAction(View rightView) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).addRightAction(rightView);
        }
    }

    /**
     * Adds the view to the host first and then sets the listener through setRightActionListener;
     * the listener is not set on rightView directly.
     */
    public void setRightAction(View rightView, View.OnClickListener action) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).addRightAction(rightView);
            ((BaseActivity) activity).setRightActionListener(action);
        }
    }



    /**
     * True while the fragment has a host activity that is not finishing.
     */
    public boolean isActive() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    protected final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * setResult comes before finish so the result is delivered to the activity that started this
     * one.
     */
    protected final void finishActivity(int result, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(result, data);
            activity.finish();
        }
    }


}
