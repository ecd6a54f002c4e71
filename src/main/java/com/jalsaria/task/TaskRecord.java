/*
 * One row of the task table. Each field mirrors a column, and TaskDatabase fills them in column
 * order.
 */
package com.jalsaria.task;

class TaskRecord {
	
	/**
	 * Assigned by the database; 0 on a record that has not been read back.
	 */
	private int id;
	
	/**
	 * Unique key taken from TimedTask.getIdentify.
	 */
	private String hash;
	
	/**
	 * Milliseconds between scheduling and the due time.
	 */
	private long delay;

	private String taskContent;
	
	/**
	 * Fully qualified class name that TaskFactory instantiates.
	 */
	private String type;
	
	/**
	 * Epoch milliseconds: save time plus delay.
	 */
	private long dueTime;
	
	/**
	 * Readable text of dueTime, only stored.
	 */
	private String dueFormatTime;
	
	private String extra;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}
	
	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getDueTime() {
		return dueTime;
	}

	public void setDueTime(long dueTime) {
		this.dueTime = dueTime;
	}
	public String getDueFormatTime() {
		return dueFormatTime;
	}

	public void setDueFormatTime(String dueFormatTime) {
		this.dueFormatTime = dueFormatTime;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
	
}
