/*
 * Whenever this receiver gets a broadcast, it starts AlarmTaskService and asks IMManager to
 * reconnect. On a connectivity change where IMManager has no provider yet, it first registers the
 * conversation provider through ImHelper.
 */
package com.jalsaria.kongkong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.kongkong.im.ImHelper;
import com.jalsaria.task.AlarmTaskService;

/**
 * 用于接收各种系统信号以及驱动主动动作的接收器
 */
public class KeepAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听到此信号，所有模块初始化动作的入口均起动
        Intent it = new Intent(context, AlarmTaskService.class);
        context.startService(it);

        // 监听到网络变化且尚未注册时，在此做一下初始化
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && !IMManager
                .getInstance().hasProvider()) {
            ImHelper.registerConversationProvider(context);
        }
        //自动重连
        IMManager.getInstance().reconnect();

        // 监听到此信号，所有模块初始化动作的入口均起动
        context.startService(new Intent(context, AlarmTaskService.class));
    }
}
