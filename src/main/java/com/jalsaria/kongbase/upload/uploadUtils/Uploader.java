/*
 * Uploads files either synchronously on the caller's thread or queued on a pool of three threads,
 * reporting through UploadStateListener callbacks posted to the main looper. upload adds a (stuff,
 * listener) pair to a shared list and submits one worker per pair; each worker takes the oldest
 * pair, not necessarily the one it was submitted for. doUpload marks UPLOADING, lets the stuff
 * prepare, gets a fresh config from its signature, sends the file with ApiImage.imageUpload,
 * reports SUCCESS or FAILED, then calls afterUpload. The list is guarded by the instance lock.
 */
package com.jalsaria.kongbase.upload.uploadUtils;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.jalsaria.kongbase.data.UploadConfig;
import com.jalsaria.kongbase.provider.ApiImage;
import com.jalsaria.kongbase.upload.config.UploadSignature;
import com.jalsaria.network.Response;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Uploader {

    public static Uploader instance;

    public static Uploader getInstance() {
        if (instance == null) {
            instance = new Uploader();
        }
        return instance;
    }

    /**
     * Pending jobs in arrival order, read and changed only under this instance's lock.
     */
    private final ArrayList<Pair<UploadStuff, UploadStateListener>> queue = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most three uploads run at once; more jobs wait in the pool.
     */
    final ExecutorService pool = Executors.newFixedThreadPool(3);

    private Uploader() {
    }

    private void appendJob(final UploadStuff stuff, final UploadStateListener listener) {
        synchronized (Uploader.this) {
            queue.add(new Pair<>(stuff, listener));

            // If cancelJob removes a pair before a worker reaches it, that worker finds nothing
            // and exits.
            pool.execute(new UploadThread());

            // This is posted while the lock is held, and popJob needs the same lock, so
            // onUploadPrepared is queued before that job's onUploadStarted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stuff.setStatus(UploadStuff.UPLOAD_STATE.PREPARED);
                    listener.onUploadPrepared();
                }
            });
        }
    }

    /**
     * Runs on the caller's thread with no listener and returns the result string, or null on
     * failure or a missing signature.
     */
    public String uploadSync(String localPath, UploadSignature info) {
        UploadStuff stuff =  new UploadStuff(info, localPath);
        return uploadSync(stuff);
    }

    public String uploadSync(UploadStuff container) {
        return doUpload(container, null);
    }

    public void upload(UploadStuff stuff, UploadStateListener listener) {
        appendJob(stuff, listener);
    }

    /**
     * The outer size check skips locking when the list is empty. The inner recheck matters because
     * another worker may take the last job in between, and taking index 0 keeps jobs first in,
     * first out.
     */
    private Pair<UploadStuff, UploadStateListener> popJob() {
        if (queue.size() > 0) {
            synchronized (this) {
                if (queue.size() > 0) {
                    Pair<UploadStuff, UploadStateListener> poped = queue.get(0);
                    queue.remove(poped);
                    return poped;
                }
            }
        }

        return null;
    }

    /**
     * Only jobs still waiting can be canceled; a popped job keeps uploading. If the same container
     * was added twice, the last match is removed.
     */
    public synchronized void cancelJob(UploadStuff container) {
        Pair<UploadStuff, UploadStateListener> toBeDel = null;
        for (Pair<UploadStuff, UploadStateListener>  obj : queue) {
            if (obj.first == container) {
                toBeDel = obj;
            }
        }

        if (toBeDel != null) {
            final Pair<UploadStuff, UploadStateListener> obj = toBeDel;
            //FIXME do canlcel upload!
            handler.post(new Runnable() {
                @Override
                public void run() {
                    obj.first.setStatus(UploadStuff.UPLOAD_STATE.CANCELED);
                    obj.second.onUploadCanceled();
                }
            });
            queue.remove(toBeDel);
        }
    }

    private String doUpload(final UploadStuff stuff, final UploadStateListener listener) {
        String result = null;
        onUploadStatusChanged(stuff, UploadStuff.UPLOAD_STATE.UPLOADING, listener, null);
        // UPLOADING is set before preparing, so scaling counts as part of the upload.
        stuff.prepareUpload();
        UploadSignature sig = stuff.getSignature();
        if (sig == null) {
            onUploadStatusChanged(stuff, UploadStuff.UPLOAD_STATE.FAILED, listener, null);
            stuff.afterUpload(null);
        } else {
            // Fetches config anew for each attempt instead of reusing one.
            UploadConfig config = sig.refreshUploadConfig();
            // Read after prepareUpload so a scaled copy is sent.
            Response<String> response = ApiImage.imageUpload(stuff.getLocalPath(), config).execute();
            if (response.isSuccess()) {
                onUploadStatusChanged(stuff, UploadStuff.UPLOAD_STATE.SUCCESS, listener, response.getResult());
            } else {
                onUploadStatusChanged(stuff, UploadStuff.UPLOAD_STATE.FAILED, listener, response.getError().getMessage());
            }
            stuff.afterUpload(response);
            result = response.isSuccess() ? response.getResult() : null;
        }
        return result;
    }

    private void onUploadStatusChanged(final UploadStuff stuff, final UploadStuff.UPLOAD_STATE state,
                                       final UploadStateListener listener, final String result) {
        // Status changes right away on the calling thread, but the callback runs later on the main
        // thread. result carries the URL or the error message, and PREPARED and CANCELED are not
        // handled here.
        stuff.setStatus(state);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (UploadStuff.UPLOAD_STATE.UPLOADING == state) {
                        listener.onUploadStarted();
                    } else if (UploadStuff.UPLOAD_STATE.SUCCESS == state) {
                        listener.onUploadFinished(result);
                    } else if (UploadStuff.UPLOAD_STATE.FAILED == state) {
                        listener.onUploadFailed(result);
                    }
                }
            }
        });
    }

    /**
     * The pool runs this as a Runnable, so only run is used; the Thread object is never started
     * itself.
     */
    private class UploadThread extends Thread {

        @Override
        public void run() {
            Pair<UploadStuff, UploadStateListener> job = popJob();
            if (job != null) {
                doUpload(job.first, job.second);
            }

        }
    }
}
