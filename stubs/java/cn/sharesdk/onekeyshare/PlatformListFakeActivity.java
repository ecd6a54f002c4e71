// ShareSDK stand-in (stubs/): the base of a share page. show() opens it in OnekeyShareActivity,
// which calls onCreate; a tap on a platform hands the share on to OnekeyShare (doShare).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatformListFakeActivity {
    public interface OnShareButtonClickListener {
        void onClick(View view, List<Object> platforms);
    }

    public interface ThemeShareCallback {
        void doShare(HashMap<Platform, HashMap<String, Object>> shareRequests);
    }

    protected Activity activity;
    protected HashMap<String, Object> shareParamsMap;
    protected boolean silent;
    protected HashMap<String, String> hiddenPlatforms;
    protected ArrayList<CustomerLogo> customerLogos;
    protected OnShareButtonClickListener onShareButtonClickListener;
    protected ThemeShareCallback themeShareCallback;
    private View backgroundView;
    private boolean canceled;

    /** Opens the page over the given screen. */
    public void show(Context context) {
        if (context instanceof Activity) {
            backgroundView = ((Activity) context).getWindow().getDecorView();
        }
        OnekeyShareActivity.start(context, this);
    }

    public void onCreate() {
    }

    /** True when the page finishes by itself later (e.g. after an animation). */
    public boolean onFinish() {
        return false;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void finish() {
        if (!onFinish()) {
            activity.finish();
        }
    }

    public Context getContext() {
        return activity;
    }

    /** The screen the page was opened over. */
    public View getBackgroundView() {
        return backgroundView;
    }

    public HashMap<String, Object> getShareParamsMap() {
        return shareParamsMap;
    }

    public void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    public void setCustomerLogos(ArrayList<CustomerLogo> customerLogos) {
        this.customerLogos = customerLogos;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /** Shares to the chosen platforms; an item of the app's own runs its listener. */
    protected void onShareButtonClick(View clickView, List<Object> platforms) {
        if (onShareButtonClickListener != null) {
            onShareButtonClickListener.onClick(clickView, platforms);
        }
        List<Platform> chosen = new ArrayList<Platform>();
        for (Object item : platforms) {
            if (item instanceof CustomerLogo) {
                ((CustomerLogo) item).listener.onClick(clickView);
            } else {
                chosen.add((Platform) item);
            }
        }
        if (!chosen.isEmpty()) {
            showEditPage(chosen);
        }
    }

    /** The stand-in has no edit page: the content is shared as it stands. */
    protected void showEditPage(List<Platform> platforms) {
        HashMap<Platform, HashMap<String, Object>> requests = new HashMap<Platform, HashMap<String, Object>>();
        for (Platform platform : platforms) {
            HashMap<String, Object> data = new HashMap<String, Object>(shareParamsMap);
            data.put("platform", platform.getName());
            requests.put(platform, data);
        }
        themeShareCallback.doShare(requests);
    }
}
