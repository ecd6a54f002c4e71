/*
 * Base fragment that gives every screen built on it a custom title bar and a single progress
 * dialog. Once the view exists, onViewCreated looks for a Toolbar, inflates the shared title
 * layout into it, and keeps the left, right and title views in fields for the setters below. Every
 * progress overload funnels into the four-argument showProgress, which replaces whatever dialog is
 * held in pd; onDestroyView dismisses that dialog. The thread helpers post work either to the
 * activity's UI thread or to the annotations BackgroundExecutor.
 */
package zentara.jalsaria.com.imkit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.RongContext;
import com.jalsaria.kongkong.utils.TextViewUtil;

import org.androidannotations.api.BackgroundExecutor;

public class KitFragment extends Fragment {

    /**
     * Both fields are read from the RongContext singleton once, when the fragment object is
     * constructed, so that singleton must be ready before any subclass is instantiated.
     */
    protected RongContext.UiComponent uiComponent = RongContext.getInstance().getUiComponent();
    protected RongContext.UiAction uiAction = RongContext.getInstance().getUiAction();

    protected void hideSoftKeyboard() {
        // Before the view is created, or after it is destroyed, there is no window token to use,
        // so the method quietly does nothing.
        View root = getView();
        if (root != null) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(root.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle(view);
    }

    public void runOnUiThread(final Runnable runnable) {
        // When the fragment is detached there is no activity, and the runnable is dropped rather
        // than run.
        Activity ac = getActivity();
        if (ac != null) {
            ac.runOnUiThread(runnable);
        }
    }

    public void runOnWorkThread(Runnable runnable) {
        runOnWorkThreadDelayed(runnable, 0);
    }

    public void runOnWorkThreadDelayed(Runnable runnable, int delay) {
        // The delay is passed straight through; runOnWorkThread passes 0 so the work starts as
        // soon as the executor allows.
        BackgroundExecutor.execute(runnable, delay);
    }

    /// toolbar 相关的
    protected Toolbar toolBar;

    private void initTitle(View root) {
        // The subclass layout must give its toolbar the id android.R.id.title. Without it, or
        // outside an AppCompatActivity, no title views are set up and the right-side setters below
        // do nothing.
        toolBar = (Toolbar) root.findViewById(android.R.id.title);
        if (null != toolBar && getActivity() instanceof AppCompatActivity) {
            // Zero insets let the inflated title layout span the full width of the toolbar.
            toolBar.setContentInsetsAbsolute(0, 0);
            inflateTitle(toolBar);
            AppCompatActivity ac = (AppCompatActivity) getActivity();
            ac.setSupportActionBar(toolBar);
            if (ac.getSupportActionBar() != null) {
                // Hides the action bar's own title so that only the custom title view shows text.
                ac.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            if (leftAction != null) {
                leftAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left view acts as a back button by handing off to the activity's
                        // back handling.
                        getActivity().onBackPressed();
                    }
                });
            }

        }
    }

    protected View titleRoot;
    protected View leftAction;
    protected View rightAction;
    protected TextView title;

    private void inflateTitle(Toolbar toolBar) {
        // Because a parent is given, inflate attaches the layout to the toolbar and returns the
        // toolbar itself, so titleRoot is the toolbar rather than the layout's top view.
        titleRoot = LayoutInflater.from(getActivity()).inflate(R.layout.kit_ui_title, toolBar);
        leftAction = titleRoot.findViewById(R.id.left_action);
        rightAction = titleRoot.findViewById(R.id.right_action);
        title = (TextView) titleRoot.findViewById(R.id.title);
        rightText = (TextView) titleRoot.findViewById(R.id.right_text);
        rightIcon = (ImageView) titleRoot.findViewById(R.id.right_icon);
    }

    protected void setTitle(String titleText) {
        TextViewUtil.setText(title, titleText);
    }


    protected TextView rightText;
    protected ImageView rightIcon;

    protected void setRightIcon(int resId) {
        // Both views must exist. The text is hidden so that the icon alone fills the right slot.
        if (rightText != null && rightIcon != null) {
            rightText.setVisibility(View.GONE);
            rightIcon.setImageResource(resId);
        }
    }

    protected void setRightText(String text) {
        // This mirrors setRightIcon: the icon is hidden so that only the text shows.
        if (rightText != null && rightIcon != null) {
            rightText.setText(text);
            rightIcon.setVisibility(View.GONE);
        }
    }

    protected void setRightAction(View.OnClickListener listener) {
        if (rightAction != null) {
            rightAction.setOnClickListener(listener);
        }
    }

    //progressbar 有关系的

    ProgressDialog pd;

    protected final void showSimpleProgress() {
        showSimpleProgress(true);
    }

    protected final void showSimpleProgress(boolean cancelable) {
        // The default dialog uses a fixed Chinese title and message and is cancelable unless the
        // caller says otherwise.
        showProgress("提示", "请稍候。。。", cancelable);
    }

    protected final void showProgress(final int titleResid, final int messageResid, final DialogInterface.OnCancelListener listener) {
        String title = getString(titleResid);
        String message = getString(messageResid);
        // This overload is always cancelable, because the listener only fires when the dialog is
        // cancelled.
        showProgress(title, message, true, listener);
    }

    protected final void showProgress(final int titleResid, final int messageResid, final boolean cancelable) {
        String title = getString(titleResid);
        String message = getString(messageResid);
        showProgress(title, message, cancelable);
    }

    protected final void showProgress(final String title, final String message, final boolean cancelable) {
        showProgress(title, message, cancelable, null);
    }

    protected final void showProgress(final String title, final String message, final boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Dismissing first means pd holds at most one dialog, so a second call replaces the first
        // instead of stacking on top of it.
        hideProgress();
        if (getActivity() != null) {
            pd = uiComponent.newProgressDialog(getActivity());
            pd.setTitle(title);
            pd.setMessage(message);
            pd.setCancelable(cancelable);
            // One flag controls both the back key and touches outside the dialog.
            pd.setCanceledOnTouchOutside(cancelable);
            if (null != cancelListener) {
                pd.setOnCancelListener(cancelListener);
            }
            pd.show();
        }
    }

    protected final void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        // Dismissing here stops the dialog from outliving the screen. The method is final so that
        // subclasses cannot skip this step.
        hideProgress();
        super.onDestroyView();
    }
}
