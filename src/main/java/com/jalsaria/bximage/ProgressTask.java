/*
 * Runs a task on a background thread behind an indeterminate, non-cancelable progress dialog, and
 * keeps string extras that BitmapUtils.saveAndFinish copies into the result intent. The runner
 * registers as a lifecycle listener of the activity so the dialog hides on stop, reappears on
 * start and is cleaned up on destroy. When the task ends, the handler gets message 0 and then the
 * finish callback, which unregisters the listener and dismisses the dialog.
 */
package com.jalsaria.bximage;

import android.app.ProgressDialog;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple progress task running class.
 *
 */
public class ProgressTask {
    /**
     * Extra information which will be added to result intent.
     */
    public static Map<String, String> extras = new HashMap<String, String>();

    public static void showProgressTask(MonitoredActivity activity, String title,
                                        String message, Runnable cropTask, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new ProgressTaskRunner(activity, cropTask, dialog, handler)).start();
    }

    /**
     * Add extra information which will be returned by result intent.
     * A value added again under the same key is appended after a comma.
     */
    public static void putExtra(String key, String value) {
        // Example: putExtra("tag", "a") then putExtra("tag", "b") leaves "tag" mapped to "a,b".
        if (extras.containsKey(key)) {
            extras.put(key, extras.get(key) + "," + value);
        } else {
            extras.put(key, value);
        }
    }

    public static void clearExtras() {
        // The static map keeps extras across tasks until it is replaced here.
        extras = new HashMap<String, String>();
    }

    private static class ProgressTaskRunner extends MonitoredActivity.LifeCycleAdapter implements Runnable {

        private final ProgressDialog dialog;
        private final Runnable task;
        private final MonitoredActivity activity;
        private final Handler handler;

        public ProgressTaskRunner(MonitoredActivity activity, Runnable cropTask,
                                  ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.task = cropTask;
            // Registering in the constructor puts the listener in place before the thread is
            // started.
            this.activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // The finally block signals the handler even when the task throws, and both the
                // message and the cleanup are handed to the handler rather than run on this
                // background thread.
                handler.sendEmptyMessage(0);
                handler.post(finishCallback);
            }
        }

        private final Runnable finishCallback = new Runnable() {
            @Override
            public void run() {
                activity.removeLifeCycleListener(ProgressTaskRunner.this);
                // Dismiss is skipped when the dialog no longer has a window.
                if (dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        };

        @Override
        public void onActivityDestroyed(MonitoredActivity activity) {
            // Cleanup runs at once on destroy, and removeCallbacks drops the copy already posted
            // by run() so it is not run again from the queue.
            finishCallback.run();
            handler.removeCallbacks(finishCallback);
        }

        @Override
        public void onActivityStopped(MonitoredActivity activity) {
            // Hiding keeps the dialog object alive so onActivityStarted can show it again.
            dialog.hide();
        }

        @Override
        public void onActivityStarted(MonitoredActivity activity) {
            dialog.show();
        }
    }
}
