/*
 * Accepts every push type and filters each push by its level. A "notify" push needs push to be
 * available. A "push" push needs push support and must pass a daily quota with quiet hours, kept
 * in the "pushTimes" shared preferences. A push that passes is shown as notification 3001, unless
 * its action is "test", in which case its JSON is shown in a popup over the current activity. Any
 * throwable during handling is caught and dropped, so a malformed push simply shows nothing.
 */
package com.jalsaria.kongkong.broadcast.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.framework.ActivityTracker;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongkong.util.NotificationHelper;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.base.tools.GeneralTypeData;
import com.base.tools.GsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ThrottledPushHandler extends PushHandler{


    private static final String TAG = ThrottledPushHandler.class.getSimpleName();


    public ThrottledPushHandler(Context context) {
        super(context);
    }

    @Override
    public boolean accepts(String pushType) {
        return true;
    }

    @Override
    public void handle(PushProtocol pushProtocol) {
        try {
            String level = pushProtocol.getLevel();
            if (level == null) return;
            // Levels other than these two pass both checks. Because of short-circuit evaluation,
            // the quota is consulted, and so used up, only for "push" when push is supported.
            if (
                (level.equals("notify") && !PushConfig.isPushAvailable()) ||
                (level.equals("push") && (!PushConfig.isPushSupported() || isPushLimited()))
            ) {
                return;
            }

            if (!"test".equals(pushProtocol.getAction())) {
                NotificationHelper.showPushNotification(context, 3001, pushProtocol, false);
            } else {
                // A null result is treated below the same as true.
                Boolean isTestOn = new GeneralTypeData<Boolean>(true, "test_push").load();
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // instanceof is false for a null activity, so with no tracked BaseActivity in
                // front the test push is dropped.
                if ((isTestOn == null || isTestOn) && activity instanceof BaseActivity) {
                    PopupDialog popupDialog = new PopupDialog(activity, "push", GsonHelper.getGson().toJson(pushProtocol), null, false);
                    popupDialog.show();
                }
            }
        } catch (Throwable _t) {

        }
    }


    /**
     * Allows at most four pushes a day, and only between 9:00 and 22:59.
     */
    private boolean isPushLimited() {
        SharedPreferences pref = AppContextHolder.getInstance().getContext().getSharedPreferences("pushTimes", Context.MODE_PRIVATE);
        // The number of pushes already let through on the stored date.
        Integer pushTime = pref.getInt("times", 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = formatter.format(new Date());
        // With no stored date, today is used, so the very first call counts on from zero.
        String updateDate = pref.getString("update", today);

        SimpleDateFormat HH = new SimpleDateFormat("HH", Locale.CHINA);
        Date currentDate = new Date();
        String hour = HH.format(currentDate);
        int theHour = Integer.parseInt(hour);
        // Quiet hours are checked before any counting. Hours 23 through 8 refuse the push, so
        // 08:59 is refused and 09:00 may pass, and a refused push neither resets nor raises the
        // count.
        if (theHour >= 23 || theHour <= 8) {
            return true;
        }

        // The count starts again on a new day.
        if (!today.equals(updateDate)) {
            pushTime = 0;
            updateDate = today;
        } else if (pushTime >= 4) {
            return true;
        }

        // The passing push is itself counted. On a new day the count becomes 1; with 3 stored it
        // becomes 4, and the next call that day returns true.
        pushTime++;

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("times", pushTime);
        editor.putString("update", updateDate);
        // apply writes in the background, so two pushes in quick succession may both read the old
        // count.
        editor.apply();

        return false;
    }

}
