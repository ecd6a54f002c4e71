/*
 * Finds a Toolbar with the id android.R.id.title in the fragment's layout once its view exists,
 * fills it with a custom title bar and installs it as the host AppCompatActivity's action bar.
 * Subclasses then use the protected title-bar views, setTitle and hideRightActions. They also get
 * helpers for hiding the keyboard, running work on the UI thread or on BackgroundExecutor, and
 * showing one progress dialog at a time. The dialog is dismissed in onDestroyView, which is final
 * so subclasses cannot skip that step.
 */
package zentara.jalsaria.com.imkit.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import zentara.jalsaria.com.clipboard.TextViewUtil;
import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.R;

import org.androidannotations.api.BackgroundExecutor;

public class ToolbarFragment extends Fragment {

    /**
     * Both are read from the ChatManager singleton when the fragment instance is constructed, not
     * when it attaches to an activity.
     */
    protected ChatManager.ChatHost uiConfig = ChatManager.getInstance().getHost();
    protected ChatManager.ChatCallback chatConfig = ChatManager.getInstance().getCallback();

    /**
     * 隐藏虚拟键盘
     */
    protected void hideKeyboard() {
        // Without a view there is no window token, so nothing happens before onCreateView or after
        // the view is destroyed.
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected Toolbar toolbar;
    protected View titleView;
    protected View leftAction;
    protected View rightAction;
    protected TextView rightText;
    protected ImageView rightIcon;

    protected TextView titleText;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the subclass has built its view, so the toolbar lookup sees the full layout.
        setupToolbar(view);
    }

    public void runOnUi(Runnable runnable) {
        // When the fragment is detached the runnable is dropped rather than queued.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, int delayMillis) {
        // Runs on BackgroundExecutor, not the main thread; post is the same call with a zero
        // delay, so view updates from here must go through runOnUi.
        BackgroundExecutor.execute(r, delayMillis);
    }

    private void setupToolbar(View activityView) {
        // If no toolbar is found or the host is not an AppCompatActivity, nothing is set up and
        // every title-bar field stays null.
        toolbar = (Toolbar) activityView.findViewById(android.R.id.title);
        if (toolbar != null && getActivity() instanceof AppCompatActivity) {
            // Zero insets let the inflated title bar span the toolbar's full width.
            toolbar.setContentInsetsAbsolute(0, 0);
            inflateTitleBar(toolbar);
            final AppCompatActivity activity = ((AppCompatActivity) getActivity());
            activity.setSupportActionBar(toolbar);
            // The default action-bar title is turned off so only the custom titleText shows.
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The listener is attached only when the inflated layout contains a left_action view;
            // tapping it acts like the back key.
            if (leftAction != null)
                leftAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

        }
    }

    private void inflateTitleBar(Toolbar toolbar) {
        // Inflating with the toolbar as root attaches the layout and returns the toolbar itself,
        // so titleView is the toolbar and the lookups below search its new children.
        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.kit_ui_title, toolbar);
        leftAction = titleView.findViewById(R.id.left_action);
        rightAction = titleView.findViewById(R.id.right_action);
        titleText = (TextView) titleView.findViewById(R.id.title);
        rightText = (TextView) titleView.findViewById(R.id.right_text);
        rightIcon = (ImageView) titleView.findViewById(R.id.right_icon);
    }

    protected void setTitle(String title) {
        TextViewUtil.setTextSafe(titleText, title);
    }

    protected void hideRightActions() {
        // Assumes setupToolbar found a toolbar; otherwise rightText and rightIcon are null here.
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
    }

    ProgressDialog progressDialog;

    protected final void showSimpleProgress() {
        // Dismissing first keeps at most one dialog on screen; the last two arguments make it
        // indeterminate and cancelable by the user.
        dismissProgress();
        progressDialog = ProgressDialog.show(getActivity(), "提示", "请稍候。。。", true, true);
    }

    protected final void dismissProgress() {
        // The field is not cleared, so a later call simply finds the old dialog no longer showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive it.
        dismissProgress();
        super.onDestroyView();
    }
}
