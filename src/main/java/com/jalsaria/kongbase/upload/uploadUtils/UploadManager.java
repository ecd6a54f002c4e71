/*
 * Runs uploads of UploadStuff objects either on the caller's thread or through a pending queue
 * served by a pool of three threads. uploadAsync adds the item and its listener to pendingQueue,
 * marks it PREPARED and submits one worker. Each worker takes whatever item is first in the queue,
 * not necessarily the one it was submitted for. doUpload drives the item through prepare, config
 * lookup, upload and finish, and pendingQueue is guarded by this object's lock.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.jalsaria.kongbase.api.UploadApi;
import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.kongbase.upload.config.UploadConfigProvider;
import com.jalsaria.network.ApiResponse2;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
    public static UploadManager instance;
    private final ArrayList<Pair<UploadStuff, UploadListener>> pendingQueue = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor;

    private UploadManager() {
        executor = Executors.newFixedThreadPool(3);
    }

    public static UploadManager getInstance() {
        if (instance == null)
            instance = new UploadManager();
        return instance;
    }


    private void enqueue(final UploadStuff stuff, final UploadListener listener) {
        synchronized (this) {
            pendingQueue.add(new Pair<>(stuff, listener));
            stuff.setState(UploadStuff.UPLOAD_STATE.PREPARED);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepared();
                }
            });
            // Submits one worker per enqueued item, so a cancelled item leaves one worker that
            // finds nothing to do. For example, enqueue A and B, then cancel A: the first worker
            // uploads B and the second exits.
            executor.execute(new UploadWorker());
        }
    }

    public String uploadSync(UploadStuff uploadStuff) {
        // Runs the whole upload on the calling thread with no listener; states still change, but
        // no callbacks are delivered and PREPARED is never set.
        return doUpload(uploadStuff, null);
    }

    public void uploadAsync(UploadStuff uploadStuff, UploadListener listener) {
        enqueue(uploadStuff, listener);
    }

    /**
     * Drops an upload that still waits for a worker; one already running goes on.
     */
    public void cancel(UploadStuff stuff) {
        synchronized (this) {
            for (Pair<UploadStuff, UploadListener> pair : pendingQueue) {
                if (pair.first == stuff) {
                    // Returning right after the removal ends the for-each loop before it steps
                    // past the changed list; items match by identity, not equals.
                    pendingQueue.remove(pair);
                    stuff.setState(UploadStuff.UPLOAD_STATE.CANCELED);
                    return;
                }
            }
        }
    }

    private Pair<UploadStuff, UploadListener> dequeue() {
        Pair<UploadStuff, UploadListener> pair = null;

        // try dequeue
        if (pendingQueue.size() > 0) {
            // The check is repeated under the lock because another worker may have taken the last
            // item after the first check.
            synchronized (this) {
                if (pendingQueue.size() > 0) {
                    pair = pendingQueue.get(0);
                    pendingQueue.remove(pair);
                }
            }
        }

        return pair;
    }

    private class UploadWorker extends Thread {
        @Override
        public void run() {
            Pair<UploadStuff, UploadListener> pair = dequeue();
            if (pair != null)
                doUpload(pair.first, pair.second);
        }
    }


    private String doUpload(UploadStuff stuff, final UploadListener listener) {
        notifyState(stuff, UploadStuff.UPLOAD_STATE.UPLOADING, listener, null);
        //  prepare
        stuff.prepare();

        // upload
        UploadConfigProvider configProvider = stuff.getConfigProvider();
        if (configProvider != null) {
            UploadConfig config = configProvider.getConfig();
            if (null != config) {
                // getFilePath is read after prepare, so a subclass that swaps the path in prepare
                // uploads the swapped file.
                ApiResponse2<String> result = UploadApi.uploadFile(stuff.getFilePath(), config).execute2();

                // notify
                if (result.isSuccessful()) {
                    notifyState(stuff, UploadStuff.UPLOAD_STATE.SUCCESS, listener, result.getBody());
                } else {
                    notifyState(stuff, UploadStuff.UPLOAD_STATE.FAILED, listener, result.getError().getMessage());
                }
                // finish
                stuff.finish(result);

                // finish has already run with the result; the body is returned only on success,
                // and null otherwise.
                return result.isSuccessful() ? result.getBody() : null;
            }
        }

        // Reached when the item has no config provider or the provider returns null; the listener
        // gets the fixed failure message.
        notifyState(stuff, UploadStuff.UPLOAD_STATE.FAILED, listener, "上传失败，请检查网络连接");
        stuff.finish(null);
        return null;
    }

    private void notifyState(final UploadStuff stuff, final UploadStuff.UPLOAD_STATE state, final UploadListener listener, final String message) {
        // The state is set at once on the current thread, while the listener call is posted to the
        // main looper in order. Only UPLOADING, SUCCESS and FAILED reach the listener; cancel sets
        // CANCELED without any callback.
        stuff.setState(state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (UploadStuff.UPLOAD_STATE.UPLOADING == state)
                    listener.onUploading();
                else if (UploadStuff.UPLOAD_STATE.SUCCESS == state)
                    listener.onSuccess(message);
                else if (UploadStuff.UPLOAD_STATE.FAILED == state)
                    listener.onFailure(message);
            }
        });
    }
}
