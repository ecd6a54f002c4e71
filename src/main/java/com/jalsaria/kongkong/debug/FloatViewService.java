/*
 * A started service that shows a draggable debug overlay: a small menu window with a log area and
 * a screenshot view, plus a full-screen overlay window that stays hidden. Other components drive
 * it with static helpers that send start intents carrying an action code, which onStartCommand
 * turns into show, fade-out, shut-down or collapse steps. The windows are built in onCreate only
 * when the overlay permission is granted, and that result is kept in a static flag that
 * startFloatService reads. Log lines arrive through EventBus and are appended to the log view,
 * while a Handler dims the screenshot view five seconds after each show.
 */
package com.jalsaria.kongkong.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.framework.BaseService;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.BxMainActivity;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.tools.DebugUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FloatViewService extends BaseService {

    /**
     * Set in onCreate; until the service has been created in this process it stays false, so
     * startFloatService only starts the service.
     */
    private static boolean permissionGranted = false;
    /**
     * contains compares Class objects, so only contexts of exactly a listed class match, not
     * subclasses.
     */
    private static final List<Class> activityWhitelist = new ArrayList<>();
    static {
        activityWhitelist.add(BxMainActivity.class);
    }

    private static final List<Class> extraClasses = new ArrayList<>();
    private static final List<Class> spareClasses = new ArrayList<>();


    private static final List<Class> reservedClasses = new ArrayList<>();


    /**
     * Checks whether the class of the context is in the activity whitelist.
     */
    private static boolean isWhitelisted(Context context) {
        return activityWhitelist.contains(context.getClass());
    }

    private static boolean hasContext(Context context) {

        return null != context;
    }

    /**
     * Starts the service, or sends it a show or hide command once the overlay
     * permission is granted.
     */
    public static void startFloatService(Context context) {
        if (null == context) {
            return;
        }
        // Without the flag a plain start with no extras is sent, which runs onCreate and its
        // permission check while onStartCommand ignores it.
        if (!permissionGranted) {
            if (isWhitelisted(context)) {
                context.startService(new Intent(context, FloatViewService.class));
            }
        } else {
            // Once granted, debug mode shows the idle menu; otherwise the non-null context leads
            // to the hide command.
            if (DebugUtil.isDebugMode(context)) {
                sendShowCommand(context);
            } else {
                if (hasContext(context)) {
                    sendHideCommand(context);
                } else {
                    sendShowCommand(context);
                }
            }
        }
    }

    public static void sendShowCommand(Context context) {
        final Intent intent = new Intent(context, FloatViewService.class);
        final Bundle bundle = new Bundle();
        // This is the code onStartCommand maps to showIdle.
        bundle.putInt("arg_action", 65281);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void sendHideCommand(Context context) {
        final Intent intent = new Intent(context, FloatViewService.class);
        final Bundle bundle = new Bundle();
        // This is the code onStartCommand maps to fadeOutIdle.
        bundle.putInt("arg_action", 65282);
        intent.putExtras(bundle);
        context.startService(intent);
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without extras, such as the first plain start, skip the dispatch.
        if (null == intent || null == intent.getExtras()) {
            return super.onStartCommand(intent, flags, startId);
        }

        ///< Get commands coming from other components or activities
        final Bundle extras = intent.getExtras();
        // A missing key reads as 0, which matches no case.
        final int action = extras.getInt("arg_action");
        switch (action) {
            // show
            case 65281:
                showIdle();
                break;

            // hide
            case 65282:
                fadeOutIdle();
                break;

            // shut down
            case 65283:
                destroyViews();
                // Views are torn down before stopSelf; onDestroy calls destroyViews again and then
                // finds both menus already null.
                stopSelf();
                break;

            // collapse the menu
            case 65284:
                hideMenu();
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods, so binding gives a client only a handle.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Store the overlay permission and prepare the overlay window if is granted.
        int per = ContextCompat.checkSelfPermission(this, android.Manifest.permission.SYSTEM_ALERT_WINDOW);
        // Views are built only when granted; otherwise every command finds null menus and returns
        // early.
        if (per == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            setupViews();
        }

        // Registration happens whether or not permission was granted, and onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers this method on the main thread by its name, so the view can be changed
     * here.
     */
    public void onEventMainThread(final Events.EventUpdateLog logs) {
        String text = logs.getLog();
        // logTextView is null when the views were never set up, and the log is then dropped.
        if (logTextView != null) {
            logTextView.append("\n\n" + text);
            int linesAfterPosting = logTextView.getLineCount();
            // getLineTop(lineCount) is the bottom of the last line, so the difference is how far
            // the text overflows the view. Example: 20 lines of 40 px in a 300 px view give 800 -
            // 300 = 500, scrolled to 500 plus 8dp.
            int scrollDiff = logTextView.getLayout().getLineTop(linesAfterPosting) - logTextView.getHeight();
            int padding = DisplayUtil.dpToPx(8);
            if (scrollDiff > 0) {
                logTextView.scrollTo(0, scrollDiff + padding);
            } else {
                logTextView.scrollTo(0,0);
            }
        }
    }

    public class LocalBinder extends Binder {

    }

    private final IBinder binder = new LocalBinder();
    /**
     * Created on the thread that constructs the service and used only for the delayed dim task.
     */
    private final Handler handler = new Handler();
    private FrameLayout rootLayout;
    private AnimationView animationView;
    private RelativeLayout menuLayout;
    private ImageView titleImageView;
    private TextView logTextView;
    /**
     * Its stored alpha is the value the fade animations start from.
     */
    private ScreenShotView idleView;
    private DropView dropView;

    private final float fullAlpha = 1f;
    private final float idleAlpha = 0.5f;

    /**
     * Delay after showIdle before the screenshot view dims to idleAlpha.
     */
    private final long idleDelayMs = 5000l;


    private FloatMenu mainMenu = null;
    private FloatMenu overlayMenu = null;


    /**
     * Initializes the WindowManager instance and the overlay views, after that
     * calls the addView() method of the WindowManager.
     */
    private void setupViews() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        //Root of all overlay menu
        rootLayout = new FrameLayout(this);
        animationView = new AnimationView(this);
        animationView.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ///< overlay menu
        FloatMenu.FloatMenuBuilder overlayMenuBuilder = new FloatMenu.FloatMenuBuilder(this);
        // The builder's default size makes the overlay window cover the whole screen; it is made
        // invisible right after.
        overlayMenuBuilder.setMenuView(rootLayout);

        overlayMenu = overlayMenuBuilder.build();

        rootLayout.setVisibility(View.INVISIBLE);
        /// end of overlay menu

        ///< main menu
        menuLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.float_menu, null, false);
        titleImageView = (ImageView) menuLayout.findViewById(R.id.titleImageView);
        dropView = (DropView) menuLayout.findViewById(R.id.dropView);
        idleView = (ScreenShotView) menuLayout.findViewById(R.id.idleView);
        logTextView = (TextView) menuLayout.findViewById(R.id.logTextView);
        logTextView.setMovementMethod(new ScrollingMovementMethod());

        ///< create main menu view with params
        FloatMenu.FloatMenuBuilder mainMenuBuilder = new FloatMenu.FloatMenuBuilder(this);
        mainMenuBuilder.setMenuView(menuLayout);
        mainMenuBuilder.setHandleView(titleImageView);

        // The menu window is 250 by 150 dp at x = screen width and y = half the height, so
        // layoutSubActions sees it at the right edge and opens the arc to the left.
        int width = DisplayUtil.dpToPx(250);
        int height = DisplayUtil.dpToPx(150);

        mainMenuBuilder.setHeight(height);
        mainMenuBuilder.setWidth(width);
        mainMenuBuilder.setX(screenWidth);
        mainMenuBuilder.setY((screenHeight / 2));

        mainMenu = mainMenuBuilder.build();

        //Callback received on touch, drag and click of the menu handle.
        mainMenu.setListener(new FloatMenu.MenuStateListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onDragStart() {
                // onDragStart runs on each move past the threshold; this check makes the
                // screenshot step happen once per drag.
                if (idleView.getVisibility() == View.VISIBLE) {
                    Bitmap toScale = idleView.getScreenshot();

                    DisplayUtil.scaleBitmap(toScale, 1.0f, 1.0f);

                    //Hide the screenshot in the menu.
                    idleView.setVisibility(View.GONE);
                }

                //Collapse expanded menu when a drag is started in debug mode.
                if(DebugUtil.isDebugMode(FloatViewService.this)){
                    mainMenu.collapse();
                }
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onClick() {
                // The action menu toggles, so successive clicks alternate between expanding and
                // collapsing.
                showActionMenu();
            }
        });
        menuLayout.setVisibility(View.VISIBLE);

        // Both windows stay attached but invisible until a show command arrives.
        overlayMenu.hide();
        mainMenu.hide();
    }


    private void hideMenu() {
        if (null != mainMenu) {
            mainMenu.collapse();
        }
    }

    private void fadeOutIdle() {
        if (null == mainMenu) {
            return;
        }

        // Nothing happens unless the main menu is visible; at the animation end the whole menu
        // window is hidden, not just the screenshot.
        if (!mainMenu.isVisible()) {
            return;
        }
        // Cancels a pending dim so it cannot start after the fade-out.
        handler.removeCallbacks(hideIdleTask);
        // ScreenShotView returns its stored alpha here: 1 right after showIdle, or 0.5 once the
        // dim task has run.
        // A drag leaves the screenshot gone, and a gone view never runs its animation.
        idleView.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(idleView.getAlpha(), 0.0f);
        alpha.setDuration(500);
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                //Do nothing.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != mainMenu) {
                    mainMenu.hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing.
            }
        });
        idleView.startAnimation(alpha);
    }

    /**
     * Dims the screenshot view from fullAlpha to idleAlpha over 500 ms, then stores idleAlpha so a
     * later fade-out starts from 0.5.
     */
    private final Runnable hideIdleTask = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation alpha = new AlphaAnimation(fullAlpha, idleAlpha);
            alpha.setDuration(500);
            alpha.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    //Do nothing.
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    idleView.setAlpha(idleAlpha);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //Do nothing.
                }
            });
            idleView.startAnimation(alpha);
        }
    };

    private void showIdle() {
        if (null == mainMenu || null == overlayMenu) {
            return;
        }

        // A visible window means the menu is already showing, so a repeated show does not restart
        // the animation or the timer.
        if (mainMenu.isVisible() || overlayMenu.isVisible()) {
            return;
        }
        mainMenu.show();

        // Resetting the stored alpha and the timer gives every show a full 5 s before dimming.
        idleView.setAlpha(fullAlpha);
        handler.removeCallbacks(hideIdleTask);
        handler.postDelayed(hideIdleTask, idleDelayMs);

        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(500);
        idleView.startAnimation(alpha);
    }


    private void showActionMenu() {
        // New views are built on every click, so the items have no parent when expand checks them.
        final FloatMenu.ActionButton.ActionButtonBuilder actionBtnBuilder = new FloatMenu.ActionButton.ActionButtonBuilder(this);
        //Reuse this builder
        actionBtnBuilder.setBackgroundRes(R.mipmap.ic_launcher);
        final FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int margin = DisplayUtil.dpToPx(16);
        int dimension = DisplayUtil.dpToPx(48);
        ivParams.setMargins(margin, margin, margin, margin);
        actionBtnBuilder.setIconParams(ivParams);
        // Each built button is a 48dp square with 16dp icon margins, matching the 48dp size given
        // to each SubActionItem.
        actionBtnBuilder.setButtonParams(new FrameLayout.LayoutParams(dimension, dimension));

        TextView tvStart = new TextView(this);
        tvStart.setLayoutParams(new ViewGroup.LayoutParams(1000,300));
        TextView tvCard = new TextView(this);
        TextView tvRinging = new TextView(this);
        TextView tvLog = new TextView(this);
        tvStart.setText("挂");
        tvStart.setTextColor(Color.WHITE);
        tvCard.setText("卡");
        tvCard.setTextColor(Color.WHITE);
        tvRinging.setText("环");
        tvRinging.setTextColor(Color.WHITE);
        tvLog.setText("志");
        tvLog.setTextColor(Color.WHITE);

        ///< Set up the first action.
        final List<FloatMenu.SubActionItem> actions = new ArrayList<>();

        FloatMenu.SubActionItem startAction = new FloatMenu.SubActionItem(actionBtnBuilder.setIconView(tvStart).build(), dimension, dimension, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the menu and then ends the app's process.
                mainMenu.collapse();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });


        FloatMenu.SubActionItem inCallAction = new FloatMenu.SubActionItem(actionBtnBuilder.setIconView(tvCard).build(), dimension, dimension, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action only collapses the menu.
                mainMenu.collapse();
            }
        });


        actions.add(startAction);
        actions.add(inCallAction);


        mainMenu.setSubActions(actions);
        // On an expanding call this list is laid out; on a collapsing call the list is stored but
        // not shown.
        mainMenu.toggle();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyViews();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses all views, currently displayed on the screen.
     */
    public void destroyViews() {
        if (null != mainMenu) {
            // Setting the menus to null makes later commands return early at their null checks.
            mainMenu.dismiss();
            mainMenu = null;
        }
        if (null != overlayMenu) {
            overlayMenu.dismiss();
            overlayMenu = null;
        }
        if (null != handler) {
            // Cancels a pending dim so it does not run on idleView after teardown.
            handler.removeCallbacks(hideIdleTask);
        }
    }

}
