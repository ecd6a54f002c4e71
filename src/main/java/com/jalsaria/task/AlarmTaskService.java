/*
 * Runs stored timed tasks under a partial wake lock, then sets an alarm that starts this service
 * again. Each run first saves a row for every registered task whose hash has no row yet. If the
 * intent names a task class, only that task runs, at once. Otherwise every stored row is rebuilt
 * through TaskFactory and given the chance to run. The next alarm uses the soonest future due
 * time, capped at six hours.
 */
package com.jalsaria.task;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import java.util.List;

/**
 * 定时任务服务
 */
public class AlarmTaskService extends IntentService {
	
	public AlarmTaskService() {
		super("");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long delay = 21600000; // default delay is 6 hours
		//get a wake lock
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
		wakeLock.acquire();
		Class<? extends TimedTask> immediateTask = null;
		if(intent != null) {
			// This extra is set by TimedTask.executeImmediately with the task's Class object.
			immediateTask = (Class<? extends TimedTask>)intent.getSerializableExtra("immediate_task");
		}
		try {
			//00.get db
			TaskDatabase database = new TaskDatabase(this);
			//0.Schedule registered tasks
			scheduleRegisteredTasks(database);
			//1.read tasks from db
			if(immediateTask != null) {
				// findByType yields null when no row has that type, and createTask then returns
				// null, so nothing runs.
				TimedTask task = TaskFactory.createTask(this, database.findByType(immediateTask));
				if(task != null) {
					task.executeNow(this);
				}
			} else {
				for(TaskRecord record : database.findAll()) {
					//2.run time task
					TimedTask task = TaskFactory.createTask(this, record);
					if(task != null) {
						task.execute(this);
					}
				}
			}
			//3.get the next time it will run
			//4.set the next time it will run for the alarm service
			long nextDueDelay = database.nextDueDelay();
			// A positive delay of up to six hours is kept: 2 hours stays 2 hours, but 0, negative
			// or 10 hours becomes 6 hours.
			nextDueDelay = 0 < nextDueDelay && 21600000 >= nextDueDelay ? nextDueDelay : delay;
			// The same request code and target give an equal PendingIntent, so the alarm set below
			// replaces the previous one instead of adding another.
			PendingIntent pend = PendingIntent.getService(this, 0, new Intent(this, AlarmTaskService.class), PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager)getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + nextDueDelay, pend);
		} catch(Exception e) {
			e.printStackTrace();
			// Keep the periodic run going with the default delay.
			PendingIntent pend = PendingIntent.getService(this, 0, new Intent(this, AlarmTaskService.class), PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager)getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pend);
		}
		wakeLock.release();
	}

	/**
	 * Runs before the tasks are read. A task scheduled here with delay 0 gets a due time of now,
	 * so the same run's findAll sees it and isExecuteNow accepts it.
	 */
	private void scheduleRegisteredTasks(TaskDatabase database) {
		if(database == null || TaskRegistry.tasks == null) {
			return;
		}
		List<String> missingHashes = database.findMissingHashes(TaskRegistry.tasks.keySet());
		for(String hash : missingHashes) {
			if(hash != null) {
				TimedTask task = TaskRegistry.tasks.get(hash);
				if(task != null) {
					task.schedule(this, 0);
				}
			}
		}
	}

}
