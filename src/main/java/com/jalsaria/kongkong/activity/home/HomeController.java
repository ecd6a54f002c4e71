package com.jalsaria.kongkong.activity.home;

import android.app.Activity;
import android.util.Log;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.data.AdConfig;
import com.jalsaria.kongbase.data.AppConfig;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongbase.e.UpdateManager;
import com.jalsaria.kongkong.broadcast.push.PleaseComeBackPushTask;
import com.jalsaria.kongkong.util.RateAppHelper;
import com.jalsaria.location.LocationManager2;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.LifecycleCallback;
import com.jalsaria.track.Tracker;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Presenter for the home screen. refresh() starts several independent loads; each callback writes
 * either to the view or to static PushConfig fields.
 */
public class HomeController implements HomeContract.Presenter {

    private HomeContract.View2 view;

    public HomeController(HomeContract.View2 view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        // The loads run concurrently, so their callbacks can arrive in any order. None of them
        // relies on another's result.
        loadPushFlag();
        loadAdConfig();        //广告位数据
        loadAppConfig();
        loadPrompt();        //顶部prompt区域数据
        checkGuide();
        // The filter returns false for every message. Its only effect here is to reload the unread
        // count each time a message arrives.
        IMManager.getInstance().addMessageFilter(new IMManager.MessageFilter() {

            @Override
            public boolean accept(Message message) {
                loadUnreadCount();
                return false;
            }
        });
        LocationManager2.getInstance().requestLocation(null);// 获取位置
        Tracker.getInstance().triggerSend(view.clearCurrentActivity());
        MobileApi.updateDeviceInfoFromContext(view.clearCurrentActivity());

        // Registering lets onEventMainThread below receive chat deletion events.
        EventBus.getDefault().register(this);

    }

    /**
     * EventBus calls this on the main thread after a chat message is deleted. It is found by its
     * method name, which is why the unused warning is suppressed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(Events.EventChatDeleteMsg ev) {
        loadUnreadCount();
    }

    private void loadAdConfig() {
        MobileApi.getAdConfig().enqueue(new LifecycleCallback(view.clearCurrentActivity()) {
            @Override
            public void success(Object o) {
                handleAdConfig((AdConfig) o);
            }

            public void handleAdConfig(AdConfig config) {
                //当界面未退出时，继续显示广告
                if (view != null) {
                    view.showAdConfig(config);
                }
            }
        });
    }

    /**
     * Load the corresponding push setting switch key
     */
    private void loadPushFlag() {
        MobileApi.getMyTabPop().enqueue(new LifecycleCallback(view.clearCurrentActivity()) {
            @Override
            public void success(Object o) {
                handlePushFlag((String) o);
            }

            // Only the text "true", ignoring surrounding whitespace, enables push. Any other value
            // leaves the view unchanged.
            public void handlePushFlag(String pushFlag) {
                if (pushFlag.trim().equals("true")) {
                    if (view != null) {
                        view.setPushEnabled(true);
                    }
                }
            }
        });
    }

    private void loadPrompt() {
        MobileApi.getAppSkinString().enqueue(new LifecycleCallback(view.clearCurrentActivity()) {
            @Override
            public void success(Object o) {
                handlePrompt((String) o);
            }

            public void handlePrompt(String prompt) {
                if (view != null) {
                    view.showPrompt(prompt);
                }
            }
        });
    }

    private void loadAppConfig() {
        MobileApi.getMobileConfig().enqueue(new LifecycleCallback(view.clearCurrentActivity()) {
            @Override
            public void success(Object o) {
                handleAppConfig((AppConfig) o);
            }

            public void handleAppConfig(AppConfig appConfig) {
                // The update check runs only when the server reports a new version and the page is
                // visible.
                if (appConfig.getNewVersion() != null && view.isActive()) {
                    UpdateManager.getInstance((Activity) view.clearCurrentActivity())
                            .checkUpdate(view.clearCurrentActivity(), false, false);
                }
                PushConfig.pushTitle = appConfig.getExpressPriceUrl();
                // 是否开启编辑昵称
                PushConfig.pushCount = appConfig.isEnableEditingName();
                PushConfig.imageOnlyWifiFlag = appConfig.getEnableExpressOnline();
                PushConfig.pushUrl = appConfig.getAudit_help();
                // After any successful config load, pushEnabled is true.
                if (!PushConfig.pushEnabled) {
                    PushConfig.pushEnabled = true;
                }

                // Regular push is saved only with non-empty content and a positive time slot.
                // Otherwise this callback leaves the stored regular push settings untouched.
                if (appConfig.getRegularPushContent() != null
                        && appConfig.getRegularPushContent().size() > 0
                        && appConfig.getRegularPushTimeSlot() > 0) {
                    PushConfig.saveRegularPush(view.clearCurrentActivity(),
                            appConfig.getRegularPushTimeSlot(),
                            appConfig.getRegularPushContent());
                    // This runs only after the new regular push settings have been saved on the
                    // line above.
                    new PleaseComeBackPushTask().updateSendInterval(view.clearCurrentActivity());
                }
            }

            @Override
            public void error(ErrorInfo error) {
                // A failed config load is only logged, and PushConfig keeps its previous values.
                Log.i("TAG", "error:" + error.getMessage());
            }

        });
    }

    private void checkGuide() {
        if (RateAppHelper.shouldPromptRate(AppContextHolder.getInstance().getContext())) {
            view.hideSoftInput();
        }

    }

    /**
     * 加载未读消息数量
     */
    private void loadUnreadCount() {
        // Each count is rebroadcast as EventChatUnreadMsg. On error nothing is posted, so
        // listeners keep the last count they received.
        RongClientWrapper.getInstance().getTotalUnreadCount2(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleUnreadCount((Integer) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void handleUnreadCount(Integer count) {
                EventBus.getDefault().post(new Events.EventChatUnreadMsg(count));
            }
        });
    }

}
