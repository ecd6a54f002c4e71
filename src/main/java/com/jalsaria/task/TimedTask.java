/*
 * Base class for work that is saved as a database row and run later by AlarmTaskService.
 * schedule() stores a row due after a delay. The service rebuilds the task through TaskFactory,
 * which calls initWithDbItem, and then calls execute() or executeNow(). Subclasses supply doTask.
 * By default both the done and expired handlers delete the row, so a task runs at most once unless
 * a subclass overrides them.
 */
package com.jalsaria.task;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public abstract class TimedTask {
	
	/**
	 * 86,400,000 ms, one day.
	 */
	private static final long EXPIRED_TIME = 24 * 3600 * 1000L; // expired one day
	private static final long DUE_TIME_BUFFER = 1000L; // time buffer as now, 1 second
	protected long dueTime;
	protected int taskId;
	private String taskContent;
	
	public static void executeImmediately(Context context, Class<? extends TimedTask> task) {
		Intent intent = new Intent(context, AlarmTaskService.class);
		// A Class object is Serializable, which is how the service reads it back.
		intent.putExtra("immediate_task", task);
		context.startService(intent);
	}
	
	/**
	 * Must run before execute; with dueTime left at 0, isExpired is true and the task is deleted
	 * unrun.
	 */
	void initWithDbItem(TaskRecord record) {
		this.dueTime = record.getDueTime();
		this.taskId = record.getId();
		this.taskContent = record.getTaskContent();
	}

	void execute(Context context) {
		// A task due more than a day ago is handled as expired and doTask is not called.
		if(isExpired()) {
			onTaskExpired(context);
			return;
		}
		if(isExecuteNow(context)) {
			boolean result = doTask(context, taskContent);
			onTaskDone(context, result);
		}
	}

	void executeNow(Context context) {
		boolean result = doTask(context, taskContent);
		onTaskDone(context, result);
	}

	protected void onTaskExpired(Context context) {
		delete(context);
	}

	protected void onTaskDone(Context context, boolean result) {
		delete(context);
	}
	
	protected boolean isExpired() {
		return dueTime < System.currentTimeMillis() - EXPIRED_TIME;
	}

	protected boolean isExecuteNow(Context context) {
		// True for anything due within the next second or already past. Due in 500 ms runs; due in
		// 5 s waits for a later alarm.
		return dueTime - System.currentTimeMillis() < DUE_TIME_BUFFER;
	}
	
	public abstract boolean doTask(Context context, String taskContent);
	
	public void schedule(Context context, long delay) {
		// getIdentify defaults to a random UUID, so each call saves a new row. A subclass that
		// returns a fixed identify makes saveAll replace its row instead.
		this.save(context, getIdentify(), getTaskType(), delay, getTaskContent());
	}
	
	private void save(Context context, String hash, String type, long delay, String extra) {
		TaskRecord item = new TaskRecord();
		item.setHash(hash);
		item.setType(type);
		// The content arrives as the extra parameter but is stored in task_content, which
		// initWithDbItem reads back.
		item.setTaskContent(extra);
		item.setDelay(delay);
		item.setDueTime(System.currentTimeMillis() + delay);
		// Locale.CHINA affects only this stored display text.
		String dueFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(item.getDueTime()));
		item.setDueFormatTime(dueFormatTime);
		TaskDatabase database = new TaskDatabase(context);
		database.saveRecord(item);
	}
	
	protected void delete(Context context) {
		TaskDatabase db = new TaskDatabase(context);
		db.deleteById(taskId);
	}
	
	protected String getIdentify() {
		return UUID.randomUUID().toString();
	}
	
	private String getTaskType() {
		return getClass().getName();
	}

	protected String getTaskContent() {
		return null;
	}
	
}
