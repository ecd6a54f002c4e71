/*
 * Keeps tasks by their identify string, so AlarmTaskService can save a row for any that has none.
 * The map is created on first register.
 */
package com.jalsaria.task;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TaskRegistry {

	static Map<String, TimedTask> tasks;
	public static void register(TimedTask task) {
		if(tasks == null) {
			tasks = new HashMap<String, TimedTask>();
		}
		// Registering again with the same identify replaces the earlier task.
		if(task != null && !TextUtils.isEmpty(task.getIdentify())) {
			tasks.put(task.getIdentify(), task);
		}
	}
	
}
