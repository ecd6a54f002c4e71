package com.jalsaria.track;

import android.os.Looper;
import com.base.tools.BackgroundDispatcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ZzProbeTest {
    @Test
    public void probe() throws Exception {
        Thread t = ReflectionHelpers.getField(BackgroundDispatcher.getInstance(), "thread");
        System.out.println("PROBE alive=" + t.isAlive() + " state=" + t.getState());
        for (StackTraceElement e : t.getStackTrace()) System.out.println("PROBE   " + e);
        Looper l = ((android.os.HandlerThread) t).getLooper();
        Object sh = Shadow.extract(l);
        System.out.println("PROBE shadow=" + sh + " paused=" + ReflectionHelpers.callInstanceMethod(sh, "isPaused"));
    }
}
