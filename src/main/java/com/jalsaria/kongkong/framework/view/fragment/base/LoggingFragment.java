/*
 * Base fragment that writes a debug log line for each lifecycle and options-menu callback it
 * overrides, each group behind its own boolean switch, and routes argument handling through one
 * hook. Most overrides call super first and then log through LogUtils.debug. The exceptions are
 * onCreateView and onOptionsItemSelected, which log first and then return super's result. onCreate
 * also sets the options-menu flag from wantsOptionsMenu and passes getArguments to
 * handleArguments, so subclasses customise those hooks instead of overriding onCreate.
 */
package com.jalsaria.kongkong.framework.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongkong.util.LogUtils;

/**
 *
 * 增加统一的log format和添加生命周期log开关
 * 
 **/
abstract public class LoggingFragment extends Fragment {

    /**
     * Both switches start off. A subclass must set them before onAttach runs, in a constructor or
     * field initializer, or the onAttach and onCreate lines are skipped because those callbacks
     * have already passed.
     */
    protected boolean lifecycleLogEnabled = false;
    /**
     * Gates only the five options-menu callbacks and is independent of lifecycleLogEnabled.
     */
    protected boolean optionsMenuLogEnabled = false;

    /**
     * Inserted after the tag in every lifecycle message. The first buildLogMessage call replaces a
     * null or empty value with a single space, so the field itself is changed.
     */
    protected String logPrefix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onCreate"));
        }

        // Runs on every onCreate, so a subclass opts into menu callbacks by overriding
        // wantsOptionsMenu. With the default false, the menu overrides below are not called unless
        // the subclass later calls setHasOptionsMenu itself.
        setHasOptionsMenu(wantsOptionsMenu());

        // Arguments are handled after super.onCreate and after the menu flag is set, so
        // handleArguments runs on a fragment that is already created.
        loadArguments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onAttach"));
        }
    }

    /**
     * This Activity overload logs under the same onAttach label, so an attach is recorded
     * whichever overload the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onAttach"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onStart"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onResume"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onPause"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onStop"));
        }
    }

    /**
     * Logs before delegating and returns super's view unchanged. A subclass that inflates its own
     * layout replaces this, and the line then appears only if it calls super.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onCreateView"));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onActivityCreated"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onViewCreated"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onDestroyView"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onDestroy"));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onDetach"));
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onViewStateRestored"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("onSaveInstanceState"));
        }
    }

    /**
     * The message includes the new value, e.g. "setUserVisibleHint: isVisibleToUser? true".
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(lifecycleLogEnabled) {
            LogUtils.debug(getLogTag(), buildLogMessage("setUserVisibleHint: isVisibleToUser? " + isVisibleToUser));
        }
    }


    /**
     * The format is tag, colon, prefix, then the message in brackets. With tag ChatFragment and no
     * prefix, "onStart" becomes "ChatFragment:  [onStart ]", with two spaces because the prefix
     * defaults to one space.
     */
    protected String buildLogMessage(String message) {
        if(TextUtils.isEmpty(logPrefix)) {
            logPrefix = " ";
        }
        StringBuffer msg = new StringBuffer(getLogTag()).append(":").append(logPrefix).append(" [").append(message).append(" ]");
        return msg.toString();
    }

    /**
     * The default tag is the runtime subclass's simple name, so each concrete fragment logs under
     * its own tag. Overriding this changes both the log tag and the leading text of each lifecycle
     * message.
     */
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Menu callbacks log only the bare callback name under the class name, without logPrefix or
     * the bracket format of buildLogMessage.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

        if(optionsMenuLogEnabled) {
            LogUtils.debug(this.getClass().getSimpleName(), "onOptionsMenuClosed");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if(optionsMenuLogEnabled) {
            LogUtils.debug(this.getClass().getSimpleName(), "onPrepareOptionsMenu");
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();

        if(optionsMenuLogEnabled) {
            LogUtils.debug(this.getClass().getSimpleName(), "onDestroyOptionsMenu");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if(optionsMenuLogEnabled) {
            LogUtils.debug(this.getClass().getSimpleName(), "onCreateOptionsMenu");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(optionsMenuLogEnabled) {
            LogUtils.debug(this.getClass().getSimpleName(), "onOptionsItemSelected");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Read once in each onCreate; return true to receive the options-menu callbacks.
     */
    protected boolean wantsOptionsMenu() {
        return false;
    }

    /**
     * getArguments returns null when no arguments Bundle was set, so handleArguments must accept
     * null.
     */
    protected void loadArguments() {
        Bundle bundle = getArguments();
        handleArguments(bundle);
    }

    /**
     * Empty default; subclasses override it to read their values from the arguments Bundle, which
     * may be null.
     */
    protected void handleArguments(Bundle arguments) {
    }
}
