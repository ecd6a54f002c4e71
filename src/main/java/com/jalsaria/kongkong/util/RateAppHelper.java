/*
 * Decides when to ask for an app rating and shows the dialog, keeping per-version state in the
 * "SP_RATE_APP" preferences. The bare version name is the rated flag; suffixed keys hold the last
 * login day and a count of logins on consecutive days. showRateDialog marks the version as rated
 * when it first shows, so the dialog appears once per version.
 */
package com.jalsaria.kongkong.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.tools.AppInfoUtils;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.ReportActivity;
import com.jalsaria.kongkong.widgets.DialogButton;
import com.jalsaria.kongkong.widgets.RateAppDialog;
import com.jalsaria.kongkong.widgets.CommentChannelDialog;

public class RateAppHelper {
    public static void showRateDialog(final Activity activity) {
        if (checkAndMarkRated(activity)) {
            return;
        } else {
            RateAppDialog rateAppDialog = new RateAppDialog(activity,
                    "给乐空空一个评价吧",
                    "觉得好就给个赞，有意见就吐个槽~您的评价会激励我们做的更好~",
                    R.mipmap.ic_smile_face,
                    new DialogButton("给个赞") {
                        @Override
                        public void cancelDialog(Dialog dialog) {
                            CommentChannelDialog ratingDialog = new CommentChannelDialog(activity);
                            ratingDialog.show();
                        }
                    },
                    new DialogButton("吐个槽") {
                        @Override
                        public void cancelDialog(Dialog dialog) {
                            // The feedback button can be pressed after the activity has started
                            // finishing, hence this check.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(activity, ReportActivity.class);
                            intent.putExtra("type", "lkk_feedback");
                            activity.startActivity(intent);
                        }
                    }, null);
            rateAppDialog.show();
        }
    }

    /**
     * Returns whether this version was already marked as rated and, if it was not, marks it at
     * once, so a second call returns true. An empty version name counts as rated, so no dialog is
     * shown.
     */
    private static boolean checkAndMarkRated(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_RATE_APP", Context.MODE_PRIVATE);
        String versionName = AppInfoUtils.getVersionName(context);
        boolean isRated = true;
        if (!TextUtils.isEmpty(versionName)) {
            isRated = sharedPreferences.getBoolean(versionName, false);
            if (!isRated) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(versionName, true);
                editor.apply();
            }
        }
        return isRated;
    }

    public static boolean shouldPromptRate(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_RATE_APP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String versionName = AppInfoUtils.getVersionName(context);
        boolean shouldPrompt = true;
        // Without a version name no per-version keys can be built, so there is no prompt.
        if (TextUtils.isEmpty(versionName)) {
            shouldPrompt = false;
        } else {
            //组装这三个变量需要的name
            String keyIsRated = versionName;
            String keyLastTime = versionName + "LAST_LOGIN_TIME";
            String keyTotalTimes = versionName + "TOTAL_LOGIN_TIMES";

            boolean isRated = sharedPreferences.getBoolean(keyIsRated, false);
            if (isRated) {
                shouldPrompt = false;
            } else {
                //登陆次数
                int totalTimes;
                totalTimes = sharedPreferences.getInt(keyTotalTimes, 0);
                // Once the count reaches 2 the prompt is due on every call, and only the count
                // keeps growing.
                if (totalTimes >= 2) {
                    //登陆次数达到条件，应该弹出
                    editor.putInt(keyTotalTimes, totalTimes + 1);
                    editor.apply();
                }
                else if (totalTimes <= 2) {
                    //上次登陆时间默认是今天
                    long nowByDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
                    long lastByDay;
                    lastByDay = sharedPreferences.getLong(keyLastTime, nowByDay);
                    //更新最后一次登陆时间
                    editor.putLong(keyLastTime, nowByDay);
                    // Trace: the first call on day D stores D and returns false. A call on D+1
                    // sees gap 1, stores count 1 and returns true. Another call on D+1 sees gap 0
                    // and returns false. A call on D+4 sees gap 3, resets the count to 1 and
                    // returns false.
                    if (nowByDay - lastByDay == 1) {
                        //如果间隔一天，登陆次数add1
                        editor.putInt(keyTotalTimes, totalTimes+1);
                    } else {
                        if (nowByDay - lastByDay > 1) {
                            //如果间隔大于一天，登陆次数置1
                            editor.putInt(keyTotalTimes, 1);
                        }
                        shouldPrompt = false;
                    }
                    editor.apply();
                }
            }
        }
        return shouldPrompt;
    }
}
