/*
 * Records microphone audio to an MPEG-4/AAC file by running MediaRecorder on its own Looper
 * thread. The constructor starts that thread and blocks until its handler exists. The public
 * prepare, start2 and stop then post messages 4, 1 and 2, which the handler turns into the
 * matching MediaRecorder calls on that thread. Messages run in posting order, and prepare must
 * come before start2 because starting uses the recorder that prepare creates.
 */
package dorlarel.squareformatvideorecorder.Record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public class AudioRecorder {
    private RecorderHandler handler;
    private MediaRecorder recorder = null;
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    public AudioRecorder() {
        // handler is assigned on the new thread; the constructor waits until that thread has done so.
        RecorderThread mRecThread = new RecorderThread();
        mRecThread.start();
        boolean interrupted = false;
        // Keeps waiting if interrupted, because handler must be set before any public method can
        // post to it; the interrupt status is restored afterwards for the caller.
        while (true) {
            try {
                handlerReady.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void prepare(String filepath) {
        Message mes = handler.obtainMessage();
        mes.what = 4;
        mes.obj = filepath;
        handler.sendMessage(mes);
    }

    public void start2() {
        handler.sendEmptyMessage(1);
    }

    public void stop() {
        handler.sendEmptyMessage(2);
    }

    private class RecorderThread extends Thread {
        @Override
        public void run()
        {
            //このスレッドでMessageQueueを使えるようにする
            Looper.prepare();
            // Created after Looper.prepare so the no-argument Handler binds to this thread's
            // queue; the latch is released only once the field is assigned.
            handler = new RecorderHandler();
            handlerReady.countDown();
            Looper.loop();
            //ループを抜けるとここへ来る。以降、ハンドラの後片付け。
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(3);
            handler.removeMessages(4);
            handler = null;
        }
    }/*Thread*/

    private class RecorderHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1:
                    start3();
                    break;
                case 2:
                    // Resolves to RecorderHandler.stop, not the outer method, so the recorder is
                    // stopped directly here rather than through another message.
                    stop();
                    break;
                case 3:
                    Looper.myLooper().quit();
                    break;
                case 4:
                    prepare(msg.obj.toString());
                    break;
            }
        }

        public void prepare(String filepath)
        {
            try{
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(filepath);
                recorder.prepare();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void start3() {
            try {
                recorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                // If start fails, the recorder is stopped and released, so a later start needs a
                // new prepare first.
                stop();
            }
        }

        public void stop()
        {
            try{
                recorder.stop();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // recorder is released and cleared even when stop fails.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

}
