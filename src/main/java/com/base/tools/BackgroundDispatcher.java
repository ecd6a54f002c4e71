/*
 * Runs Runnables one after another on a single background HandlerThread owned by an eagerly
 * created singleton. post and postDelayed wrap each Runnable in a Message for the worker Handler.
 */
package com.base.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class BackgroundDispatcher {
	
	private static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();
	
	public static BackgroundDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * Initialized before the constructor body runs, so start() and getLooper() act on an existing
	 * thread. getLooper() waits until that thread's looper is ready.
	 */
	private final HandlerThread thread = new HandlerThread("dispatcher");
	private final Handler workerHandler;
	private final Handler mainHandler;
	
	private static class RunnableHandler extends Handler {
		public RunnableHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// A task's exception is printed and swallowed so the looper keeps serving later
			// messages. Messages whose obj is not a Runnable are dropped.
			if (msg.obj instanceof Runnable) {
				try {
					((Runnable) msg.obj).run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private BackgroundDispatcher() {
		thread.start();
		workerHandler = new RunnableHandler(thread.getLooper());
		mainHandler = new RunnableHandler(Looper.getMainLooper());
	}
	
	public void post(Runnable runnable) {
		postDelayed(runnable, 0);
	}
	
	public void postDelayed(Runnable runnable, long delayMillis) {
		workerHandler.sendMessageDelayed(workerHandler.obtainMessage(0, runnable), delayMillis);
	}
}
