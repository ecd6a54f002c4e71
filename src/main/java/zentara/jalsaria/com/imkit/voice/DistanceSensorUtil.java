/*
 * Watches the proximity sensor and tells a listener whether something is near or far. A proximity
 * wake lock lets the system turn the screen off while something is close. startDetect takes the
 * wake lock and registers a sensor listener, and stopDetect unregisters that listener and releases
 * the lock. The held wake lock also serves as the running flag, so a second startDetect before
 * stopDetect does nothing. The latest reading is also kept in isFar for callers that poll it.
 */
package zentara.jalsaria.com.imkit.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

/**
 * 距离传感器功能类
 */
public class DistanceSensorUtil {
    private Sensor sensor;
    private final Context context;
    private SensorEventListener listener;
    private final DistanceChangeListener distanceChangeListener;
    final PowerManager.WakeLock wakeLock;
    /**
     * Starts false and changes only on sensor readings, so it reads as near until the first event
     * arrives.
     */
    boolean isFar = false;
    private int streamType;

    public interface DistanceChangeListener {
        void onDistanceChanged(boolean isFar);
    }

    @SuppressLint("InlinedApi")
    public DistanceSensorUtil(Context context, DistanceChangeListener listener) {
        this.context = context;
        distanceChangeListener = listener;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, context.getApplicationContext()
                .getPackageName());
    }

    public void startDetect() {
        // A held lock means detection is already running; skipping here avoids registering a
        // second listener.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event != null) {
                        float distance = event.values[0];
                        // A reading counts as far only when it equals the sensor's maximum range
                        // exactly. On a sensor whose maximum is 5, a reading of 5 is far, while 0
                        // or 3 is near.
                        if (distance == sensor.getMaximumRange()) {
                            if (distanceChangeListener != null) {
                                distanceChangeListener.onDistanceChanged(true);
                            }
                            isFar = true;
                        } else {
                            if (distanceChangeListener != null) {
                                distanceChangeListener.onDistanceChanged(false);
                            }
                            isFar = false;
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int i) {
                }
            };
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopDetect() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(listener, sensor);
        // The lock is released only if held, so calling stopDetect twice is harmless for the lock.
        if (wakeLock.isHeld())
            wakeLock.release();
    }
}
