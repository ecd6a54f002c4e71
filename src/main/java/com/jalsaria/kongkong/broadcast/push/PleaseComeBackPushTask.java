/*
 * A timed task that reschedules itself, and does its work only in onTaskDone, since doTask does
 * nothing and returns false. When the base class allows running now, it posts a local notification
 * built from the configured regular push item. It then schedules a new instance at the configured
 * time slot. updateSendInterval calls delete and then schedules a new instance the same way, so a
 * changed slot is picked up.
 */
package com.jalsaria.kongkong.broadcast.push;

import android.content.Context;
import android.text.TextUtils;

import com.jalsaria.kongbase.data.LocalPushProfile;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.manager.PushConfig;
import com.jalsaria.kongkong.util.NotificationHelper;
import com.jalsaria.task.TimedTask;

public class PleaseComeBackPushTask extends TimedTask{
    @Override
    public boolean doTask(Context context, String identify) {
        return false;
    }

    @Override
    protected boolean isExecuteNow(Context context) {
        return super.isExecuteNow(context);
    }

    @Override
    protected void onTaskDone(Context context,boolean changed) {
        // Returning here skips both the base onTaskDone and the rescheduling below, so this path
        // books no next run.
        if (!isExecuteNow(context)) {
            return;
        }

        super.onTaskDone(context,changed);

        LocalPushProfile.RegularPushItem regularPushItem = PushConfig.getRegularPushItem();
        // A null or empty text skips only the notification; the rescheduling below still runs.
        if (!TextUtils.isEmpty(regularPushItem.getText())) {
            PushProtocol pushProtocol = PushProtocol.makePushProtocol(regularPushItem.getAction(), "乐空空", regularPushItem.getText());
            pushProtocol.setType("local");
            NotificationHelper.showPushNotification(context,
                    3001, pushProtocol, false);
        }

        // A fresh instance is scheduled every time the task completes, which keeps it repeating at
        // whatever slot the config gives now.
        new PleaseComeBackPushTask().schedule(context, PushConfig.getRegularPushTimeSlot());
    }

    @Override
    protected void onTaskExpired(Context context) {
        super.onTaskExpired(context);
    }

    @Override
    protected String getIdentify() {
        return "please_come_back_send_push_task";
    }


    public void updateSendInterval(Context context) {
        this.delete(context);
        new PleaseComeBackPushTask().schedule(context, PushConfig.getRegularPushTimeSlot());
    }
}
