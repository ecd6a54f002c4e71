/*
 * Hosts the app's two-tab main screen, where each tab shows one fragment in a shared container and
 * the fragments are created on first selection, then shown or hidden. A skin config kept as JSON
 * in the "app_config" preferences restyles the tab bar and the tab icons and titles, but only
 * while each config entry's start and end times enclose now. The presenter is set at the start of
 * onCreate and refreshed at its end, and it calls back into the View2 methods below, with
 * showPrompt delivering a new skin that is stored, applied and followed by refreshAll. Push
 * intents carried as extras are forwarded, and EventBus logout events rebuild the personal tab.
 */
package com.jalsaria.kongkong.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongbase.data.AdConfig;
import com.jalsaria.kongbase.data.AppSkin;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.home.HomeContract;
import com.jalsaria.kongkong.activity.home.HomeController;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.fragment.PersonalFragment;
import com.jalsaria.kongkong.fragment.gongyi.CharityFragment;
import com.jalsaria.kongkong.util.NotificationUtils;
import com.jalsaria.kongkong.util.RateAppHelper;
import com.jalsaria.kongkong.util.TimeWindowChecker;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, so several callbacks such as showPrompt, showAdConfig
 * and setPushEnabled are driven by HomeController rather than by this class.
 */
public class BxMainActivity extends BaseActivity implements HomeContract.View2 {

    protected TabLayout tabLayout;

    private ImageView tabBarBg;

    /**
     * Static, so the last config passed to showAdConfig is readable without an instance and stays
     * set after this activity is destroyed.
     */
    public static AdConfig adConfig;
    private HomeContract.Presenter presenter;

    /**
     * Holds the last value passed to setPushEnabled.
     */
    private boolean running = false;

    /**
     * Set to true by TabListener when it first creates the personal fragment.
     */
    private boolean mineTabSelected = false;

    /**
     * Fragments that implement Refreshable, in the order they were created through tab selection
     * or the logout rebuild; refreshAll walks them after showPrompt applies a new skin.
     */
    private List<Refreshable> refreshables = new ArrayList<>();

    /**
     * Appends without checking for duplicates, so each call adds one more refresh on every later
     * refreshAll.
     */
    private void addRefreshable(Refreshable refreshable) {
        if (refreshables != null) {
            refreshables.add(refreshable);
        }
    }

    /**
     * Calls refresh on each registered fragment in insertion order; an empty list does nothing.
     */
    private void refreshAll() {
        if (refreshables != null && refreshables.size() != 0) {
            for (Refreshable refreshable : refreshables) {
                refreshable.refresh();
            }
        }
    }

    /**
     * Lets a tab fragment be told to redraw after a new skin has been applied.
     */
    public interface Refreshable {
        void refresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int tab_position = intent.getIntExtra("tab_position", 0);
            TabLayout.Tab tab = null;
            try {
                tab = tabLayout.getTabAt(tab_position);
                tab.select();
            } catch (Exception ignore) {

            }
        }

        // Only an extra named "push_intent" that holds a Parcelable is forwarded; the tab switch
        // above still happens first.
        if (intent != null && intent.getParcelableExtra("push_intent") != null) {
            startPushIntent(intent);
        }
    }

    /**
     * Launches the nested intent only when it resolves to an activity in this app's own package;
     * if nothing resolves, or the resolved activity belongs to another package, it returns without
     * starting anything.
     */
    private void startPushIntent(Intent source) {
        Intent pushIntent = (Intent) source.getParcelableExtra("push_intent");
        if (pushIntent == null) {
            return;
        }
        // Clears only the four URI-grant flags and keeps every other flag, so the forwarded intent
        // carries no URI permission grants.
        pushIntent.setFlags(pushIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // resolveActivity returns null when no activity matches, which the next check treats as
        // nothing to start.
        ComponentName target = pushIntent.resolveActivity(getPackageManager());
        if (target == null || !getPackageName().equals(target.getPackageName())) {
            return;
        }
        // Pinning the resolved component makes the started activity the same one whose package was
        // just checked.
        pushIntent.setComponent(target);
        startActivity(pushIntent);
    }



    @Override
    protected void onCreate(Bundle paramBundle) {
        // The start event is sent before setup, and the presenter is set before any code below
        // that may call it, since presenter.refresh runs last.
        super.onCreate(paramBundle);
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.APP_START).send();



        setPresenter(new HomeController(this));

        // Reads the skin JSON last saved by showPrompt; a missing or empty value, or a parse
        // failure, leaves skin null and the default look.
        SharedPreferences sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        String skinConfig = sharedPreferences.getString("app_skin_config", null);
        AppSkin skin = null;
        if (!TextUtils.isEmpty(skinConfig)) {
            Gson gson = GsonHelper.getGson();
            try {
                skin = gson.fromJson(skinConfig, AppSkin.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tabBarBg = (ImageView) findViewById(R.id.tabbar_bg);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // A height of zero hides the selection underline, so only the custom tab views show which
        // tab is selected.
        tabLayout.setSelectedTabIndicatorHeight(0);

        // The skin-aware listener is used only when tabbar_bg exists and its window includes now.
        // For example, a skin with only tab_home set gets the plain TabListener, so its icons are
        // styled once below but not swapped on selection.
        if (skin == null) {
            tabLayout.setOnTabSelectedListener(new TabListener());
        } else {
            AppSkin.ConfingInfo info = skin.getTabbar_bg();
            if (info == null || !TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                tabLayout.setOnTabSelectedListener(new TabListener());
            } else {
                tabLayout.setOnTabSelectedListener(new SkinTabListener(skin));
            }
        }


        // Fragments restored under the tab tags after a recreation are hidden first, so only the
        // fragment of the tab selected next is visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (TabItem tabItem : tabs) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(tabItem.tag);
            if (f != null) {
                fragmentTransaction.hide(f);
            }
        }
        fragmentTransaction.commit();
        // TabLayout selects the first tab added when it has no tabs yet, so adding tab 0 already
        // fires the listener chosen above.
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabIndicator = createTabView(i);
            if (skin != null) {
                TabItem tabItem = tabs[i];
                AppSkin.ConfingInfo info = getTabConfig(skin, tabItem.tag);
                if (info != null && TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                    ImageView tabIcon = (ImageView)tabIndicator.findViewById(R.id.tab_img);
                    TextView tabText = (TextView) tabIndicator.findViewById(R.id.tab_title);
                    // The home tab is added first and starts selected, so it gets the selected
                    // image and color, while every other tab gets the unselected ones.
                    if (tabItem.tag.equals("tab_home")) {
                        if (!TextUtils.isEmpty(info.getImgSelected())) {
                            Glide.with(clearCurrentActivity()).load(info.getImgSelected()).into(tabIcon);
                        }
                        if (!TextUtils.isEmpty(info.getTextSelectedColor())) {
                            try {
                                // Config colors are stored without the leading '#', so "FF5500"
                                // becomes "#FF5500"; a malformed value throws, is caught and
                                // leaves the layout's color.
                                tabText.setTextColor(Color.parseColor("#" + info.getTextSelectedColor()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(info.getImgUnSelected())) {
                            Glide.with(clearCurrentActivity()).load(info.getImgUnSelected()).into(tabIcon);
                        }
                        if (!TextUtils.isEmpty(info.getTextUnSelectedColor())) {
                            try {
                                tabText.setTextColor(Color.parseColor("#" + info.getTextUnSelectedColor()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            tab.setCustomView(tabIndicator);
            // The tag ties each tab to its fragment tag, used by the listeners, getTabConfig and
            // removeMineFragment.
            tab.setTag(tabs[i].tag);
            tabLayout.addTab(tab);
        }

        // Only the bar color is applied here; a background image is applied by applySkin.
        if (skin != null) {
            AppSkin.ConfingInfo tabBgSkin = skin.getTabbar_bg();
            if (tabBgSkin != null && TimeWindowChecker.isWithinWindow(tabBgSkin.getStartTime(), tabBgSkin.getEndTime()) && !TextUtils.isEmpty(tabBgSkin.getBgColor())) {
                try {
                    tabLayout.setBackgroundColor(Color.parseColor("#" + tabBgSkin.getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The notification prompt is shown only on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            showNotificationDialog();
        }

        Intent intent = getIntent();
        // Handles a push intent present in the launching intent; later ones arrive through
        // onNewIntent.
        if (intent.getParcelableExtra("push_intent") != null) {
            startPushIntent(intent);
        }
        // Registration comes last, so logout events are delivered only once the tabs exist.
        presenter.refresh();
        EventBus.getDefault().register(this);
    }

    /**
     * Maps only "tab_home" and "tab_me" to their config; any other tag, including the empty
     * string, or a null skin yields null.
     */
    private AppSkin.ConfingInfo getTabConfig(AppSkin skin, String tag) {
        AppSkin.ConfingInfo info = null;
        if (skin != null) {
            switch (tag) {
                case "tab_home":
                    info = skin.getTab_home();
                    break;
                case "tab_me":
                    info = skin.getTab_me();
                    break;
            }
        }
        return info;
    }

    /**
     * Restyles the bar and each tab from a newly received skin, using each tab's current selected
     * state to choose between selected and unselected images and colors.
     */
    private void applySkin(AppSkin skin) {
        if (skin != null) {
            AppSkin.ConfingInfo tabBgSkin = skin.getTabbar_bg();
            if (tabBgSkin != null) {
                if (!TextUtils.isEmpty(tabBgSkin.getBgColor()) && TimeWindowChecker.isWithinWindow(tabBgSkin.getStartTime(), tabBgSkin.getEndTime())) {
                    try {
                        tabLayout.setBackgroundColor(Color.parseColor("#" + tabBgSkin.getBgColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // With a background image, the layout color is then set to fully transparent so
                // the image view behind it shows; when both color and image are set, the image
                // wins.
                if (!TextUtils.isEmpty(tabBgSkin.getBgImgUrl()) && TimeWindowChecker.isWithinWindow(tabBgSkin.getStartTime(), tabBgSkin.getEndTime())) {
                    tabBarBg.setVisibility(View.VISIBLE);
                    tabLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    Glide.with(clearCurrentActivity()).load(tabBgSkin.getBgImgUrl()).fitCenter().into(tabBarBg);
                }
            }
        }

        if (tabLayout != null) {
            int tabCount = tabLayout.getTabCount();
            if (tabCount > 0) {
                for (int i = 0; i < tabCount; i++) {
                    TabLayout.Tab t = tabLayout.getTabAt(i);
                    View v = t.getCustomView();
                    // A tab without a tag becomes "", which getTabConfig maps to null, so that tab
                    // is skipped.
                    String tag = t.getTag() != null ? t.getTag().toString() : "";
                    AppSkin.ConfingInfo info = getTabConfig(skin, tag);
                    if (info != null && TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                        ImageView icon = (ImageView)v.findViewById(R.id.tab_img);
                        TextView title = (TextView) v.findViewById(R.id.tab_title);
                        if (TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                            if (t.isSelected()) {
                                if (!TextUtils.isEmpty(info.getImgSelected())) {
                                    Glide.with(clearCurrentActivity()).load(info.getImgSelected()).into(icon);
                                    // Selected skin icons are sized to 31dp here and in
                                    // SkinTabListener, while unselected ones become 28dp there.
                                    ViewGroup.LayoutParams params = icon.getLayoutParams();
                                    params.width = DisplayUtil.dpToPx(31f);
                                    params.height = DisplayUtil.dpToPx(31f);
                                    icon.setLayoutParams(params);
                                }
                                if (!TextUtils.isEmpty(info.getTextSelectedColor())) {
                                    try {
                                        title.setTextColor(Color.parseColor("#" + info.getTextSelectedColor()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(info.getImgUnSelected())) {
                                    Glide.with(clearCurrentActivity()).load(info.getImgUnSelected()).into(icon);
                                }
                                if (!TextUtils.isEmpty(info.getTextUnSelectedColor())) {
                                    try {
                                        title.setTextColor(Color.parseColor("#" + info.getTextUnSelectedColor()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }


                }
            }
        }
    }

    private void showNotificationDialog() {
        // The view is inflated before the early return, so it exists for the dialog's button
        // handlers.
        final View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_never_show, null);
        final CheckBox checkBox = (CheckBox) promptView.findViewById(R.id.check);
        if (NotificationUtils.isNotificationEnabled(this)) {
            return;
        }
        final SharedPreferences sp = getSharedPreferences("dialogNeverShow", MODE_PRIVATE);
        boolean flag = sp.getBoolean("hasCheckedNoShow", false);
        // Once "hasCheckedNoShow" is stored as true the dialog never appears again.
        if (!flag) {
            // Both buttons store the checkbox state, so checking it before either button
            // suppresses later prompts, and leaving it unchecked writes false.
            new AlertDialog.Builder(this).setMessage("你关闭了乐空空的通知，现在去开启吧？").setView(promptView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    // Opens the system app-details settings screen for this package, where
                    // notifications can be enabled.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", BxMainActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    BxMainActivity.this.startActivity(intent);
                    BxMainActivity.this.saveNeverShowFlag(checkBox.isChecked());
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    BxMainActivity.this.saveNeverShowFlag(checkBox.isChecked());
                }
            }).create().show();
        }
    }

    /**
     * apply writes asynchronously, so the flag is visible in memory at once but may reach disk
     * later.
     */
    private void saveNeverShowFlag(boolean flag) {
        SharedPreferences rongtips = getSharedPreferences("dialogNeverShow", MODE_PRIVATE);
        SharedPreferences.Editor editor = rongtips.edit();
        editor.putBoolean("hasCheckedNoShow", flag);
        editor.apply();
    }

    /**
     * Delivered on the main thread while registered, from the end of onCreate until onDestroy.
     * After logout the personal fragment is dropped so it is rebuilt, at once if its tab is
     * selected, otherwise on its next selection.
     */
    public void onEventMainThread(Events.EventLogout eventLogout) {
        removeMineFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The IM connection is checked on every resume, not only at first launch.
        checkImConnection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.APP_STOP).send();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * pos indexes the tabs array, so it must be 0 or 1; the layout is inflated without a parent
     * because TabLayout attaches it as a custom view.
     */
    private View createTabView(int pos) {
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        ImageView tabIcon = (ImageView)tabIndicator.findViewById(R.id.tab_img);
        TextView tabText = (TextView) tabIndicator.findViewById(R.id.tab_title);
        tabIcon.setImageResource(tabs[pos].iconRes);
        tabText.setText(tabs[pos].title);
        return tabIndicator;
    }

    /**
     * TabLayout calls onTabUnselected for the old tab before onTabSelected for the new one, so
     * previousFragment is set in time for a single transaction to show or add the new fragment and
     * hide the old one.
     */
    class TabListener implements TabLayout.OnTabSelectedListener {
        private Fragment previousFragment;

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment f = getSupportFragmentManager().findFragmentByTag((String) tab.getTag());
            if (f != null) {
                fragmentTransaction.show(f);
                if (previousFragment != null) {
                    fragmentTransaction.hide(previousFragment);
                }
                fragmentTransaction.commit();
            } else {
                // Creation is keyed by position, not by TabItem.fragmentClass, so positions 0 and
                // 1 must match the order of tabs; any other position creates nothing and commits
                // nothing.
                switch (tab.getPosition()) {
                    case 0:
                        f = new CharityFragment();
                        break;
                    case 1:
                        f = new PersonalFragment();
                        mineTabSelected = true;
                        break;
                }

                if (f != null) {
                    fragmentTransaction.add(R.id.fragment_container, f, (String) tab.getTag());
                    if (previousFragment != null) {
                        fragmentTransaction.hide(previousFragment);
                    }
                    fragmentTransaction.commit();
                }

                // Only newly created fragments are registered, so a tab shown again is not added
                // twice.
                if (f != null && (f instanceof Refreshable)) {
                    addRefreshable((Refreshable) f);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Null when the tab's fragment was never added, in which case the next selection hides
            // nothing.
            previousFragment = getSupportFragmentManager().findFragmentByTag((String) tab.getTag());
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the home tab asks listeners to reload home through EventBus; reselecting
            // the personal tab does nothing.
            if ("tab_home".equals(tab.getTag())) {
                EventBus.getDefault().post(new Events.EventRefreshHome());
            }
        }
    }



    /**
     * Runs the base fragment switching first, then swaps the tab's icon and title color between
     * the skin's selected and unselected variants while the config window is open.
     */
    class SkinTabListener extends TabListener {

        private AppSkin skin;

        public SkinTabListener(AppSkin skin) {
            super();
            this.skin = skin;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            super.onTabSelected(tab);
            ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            if (skin != null) {
                // Every tab gets a tag in onCreate, so toString is called on a non-null tag here.
                AppSkin.ConfingInfo info = getTabConfig(skin, tab.getTag().toString());
                if (info != null && TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                    if (!TextUtils.isEmpty(info.getImgSelected())) {
                        Glide.with(clearCurrentActivity()).load(info.getImgSelected()).into(icon);
                        ViewGroup.LayoutParams params = icon.getLayoutParams();
                        params.width = DisplayUtil.dpToPx(31f);
                        params.height = DisplayUtil.dpToPx(31f);
                        icon.setLayoutParams(params);
                    }
                    if (!TextUtils.isEmpty(info.getTextSelectedColor())) {
                        try {
                            title.setTextColor(Color.parseColor("#" + info.getTextSelectedColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            super.onTabUnselected(tab);
            ImageView icon = (ImageView) tab.getCustomView().findViewById(R.id.tab_img);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            if (skin != null) {
                AppSkin.ConfingInfo info = getTabConfig(skin, tab.getTag().toString());
                if (info != null && TimeWindowChecker.isWithinWindow(info.getStartTime(), info.getEndTime())) {
                    if (!TextUtils.isEmpty(info.getImgUnSelected())) {
                        Glide.with(clearCurrentActivity()).load(info.getImgUnSelected()).into(icon);
                        ViewGroup.LayoutParams params = icon.getLayoutParams();
                        params.width = DisplayUtil.dpToPx(28f);
                        params.height = DisplayUtil.dpToPx(28f);
                        icon.setLayoutParams(params);
                    }
                    if (!TextUtils.isEmpty(info.getTextUnSelectedColor())) {
                        try {
                            title.setTextColor(Color.parseColor("#" + info.getTextUnSelectedColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Describes one tab: its fragment tag, default icon drawable and title text.
     */
    class TabItem {
        String tag;
        int iconRes;
        String title;
        Class<? extends Fragment> fragmentClass;

        public TabItem(Class<? extends Fragment> fragmentClass, String title, int iconRes, String tag) {
            this.fragmentClass = fragmentClass;
            this.tag = tag;
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    /**
     * Order matters: index 0 is the home tab, which starts selected, and index 1 is the personal
     * tab, which removeMineFragment reads directly.
     */
    private final TabItem[] tabs = new TabItem[] {
            new TabItem(CharityFragment.class, "公益", R.drawable.bx_tab_home_selector, "tab_home"),
            new TabItem(PersonalFragment.class, "我的", R.drawable.bx_tab_personal_selector, "tab_me"),
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bx_main;
    }

    /**
     * Rejects null with a NullPointerException, so presenter is non-null once onCreate has called
     * this.
     */
    public void setPresenter(HomeContract.Presenter presenter) {
        if (presenter == null) {
            throw new NullPointerException();
        } else {
            this.presenter = presenter;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context clearCurrentActivity() {
        return this;
    }

    @Override
    public void hideSoftInput() {
        RateAppHelper.showRateDialog(this);
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void showAdConfig(AdConfig adConfig) {
        BxMainActivity.adConfig = adConfig;
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        this.running = enabled;
    }

    @Override
    public void showPrompt(String skin) {
        SharedPreferences sharedPreferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("app_skin_config", skin).apply();
        AppSkin appSkin = null;
        Gson gson = GsonHelper.getGson();
        try {
            appSkin = gson.fromJson(skin, AppSkin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appSkin != null) {
            if (tabLayout != null) {
                tabLayout.setOnTabSelectedListener(new SkinTabListener(appSkin));
            }
            applySkin(appSkin);
            refreshAll();
        }

    }

    private void checkImConnection() {
        // Does nothing when no user is logged in. While the IM client is still connecting, a toast
        // asks the user to retry later; any other status, including connected, triggers reconnect.
        if (UserSession.getInstance().isLoggedIn()) {
            if(IMManager.getInstance().getConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                ToastHelper.show(this, "正在连接私信...请稍后再试");
            } else {
                IMManager.getInstance().reconnect();
            }
        }
    }

    // The "tab_me" entry is the second tab.
    private void removeMineFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tabs[1].tag);
        if (f != null) {
            // Allows state loss because logout can arrive after the activity state was saved.
            // Committed now, so a second logout event finds the rebuilt fragment, not the removed one.
            FragmentTransaction ft = fm.beginTransaction().remove(f);
            TabLayout.Tab mineTab = tabLayout.getTabAt(1);
            if (mineTab != null && mineTab.isSelected()) {
                // Reselecting a selected tab creates nothing, so its fragment is rebuilt here.
                Fragment mine = new PersonalFragment();
                ft.add(R.id.fragment_container, mine, tabs[1].tag);
                if (mine instanceof Refreshable) {
                    addRefreshable((Refreshable) mine);
                }
            }
            ft.commitNowAllowingStateLoss();
        }
    }

}
