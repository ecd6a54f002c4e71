/*
 * Runnable that a PriorityBlockingQueue can order, higher priority first; priority stays 0, so all
 * tasks compare equal.
 */
package com.jalsaria.imsdk;

public abstract class PriorityTask implements Comparable, Runnable {

	private int priority = 0; // default priority

	@Override
	public int compareTo(Object o) {
		return comparePriority((PriorityTask)o);
	}

	public PriorityTask() {
		this.priority = 0;
	}

	public int comparePriority(PriorityTask another) {
		return another.getPriority() - this.priority;
	}

	public int getPriority() {
		return priority;
	}
}
