/*
 * Rebuilds a TimedTask from a stored row by instantiating the class named in its type column. That
 * class needs an accessible no-argument constructor. Returns null when this fails.
 */
package com.jalsaria.task;

import android.content.Context;

class TaskFactory  {
	
	public static TimedTask createTask(Context context, TaskRecord record) {
		try {
			if(record != null) {
				Object instance = Class.forName(record.getType()).newInstance();
				if(instance instanceof TimedTask) {
					TimedTask task = (TimedTask) instance;
					task.initWithDbItem(record);
					return task;
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// A row whose class cannot be found is deleted, so later runs do not try it again.
			new TaskDatabase(context).deleteById(record.getId());
		}
		return null;
	}
	

}
