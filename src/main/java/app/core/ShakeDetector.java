package app.core;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import utils.AdPrivacyUtils;

/**
 * Shaking Triggering Logic Utility Class
 */
public class ShakeDetector implements SensorEventListener {

    // The duration of the interval between each acquisition of sensor information
    private static final int MIN_INTERVAL_MS = 100;
    // Threshold to control shaking
    private static final int SHAKE_THRESHOLD = 3000;
    // Message id for a detected shake
    private static final int MSG_SHAKE = 10011;

    // System Sensor Management Objects
    private SensorManager sensorManager;
    // Accelerometer
    private Sensor accelerometer;

    // Last obtained sensor information
    private long lastUpdateTime;
    /**
     * These start at zero, so the first sample compares against zero.
     */
    private float lastX, lastY, lastZ;

    /**
     * The handler holds the detector weakly, so pending messages don't keep it alive. After stop()
     * this field is null.
     */
    private ShakeHandler handler = new ShakeHandler(this);

    public static class ShakeHandler extends Handler {

        private final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            // The main looper makes onShake always run on the main thread.
            super(Looper.getMainLooper());
            detectorRef = new WeakReference<ShakeDetector>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHAKE:
                    notifyShake(detector);
                    break;
                default:
                    break;
            }
        }

    }

    public static void notifyShake(ShakeDetector detector) {
        detector.fireShake();
    }

    private void fireShake() {
        if (listener != null) {
            listener.onShake();
        }
    }

    /**
     * Repeated calls reuse the manager and sensor. Without an accelerometer nothing is registered
     * and no shake is ever reported.
     */
    public void start() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) AdPrivacyUtils.getContext().getSystemService(Service.SENSOR_SERVICE);
        }
        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Release to clear data
     */
    public void stop() {
        // Release sensor
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }

        // Remove handler-sent events
        if (handler != null) {
            handler.removeMessages(MSG_SHAKE);
            handler = null;
        }

        // After stop(), setListener must be called again before shakes are delivered.
        listener = null;
        accelerometer = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Currently, only the acceleration sensor is processed
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Determining the cycle of data acquisition
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // Samples closer than 100 ms apart are dropped, so interval is at least 100 and the
        // division below never divides by zero.
        if (interval < MIN_INTERVAL_MS) {
            return;
        }
        // Update last update time
        lastUpdateTime = now;

        // Currently obtained sensor information
        float currentX = event.values[SensorManager.DATA_X];
        float currentY = event.values[SensorManager.DATA_Y];
        float currentZ = event.values[SensorManager.DATA_Z];

        // Acceleration calculated from currently obtained sensor information
        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;

        // Updating the sensor information obtained last time into the current sensor information
        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        // Example: deltas of 3, 0, 0 over 100 ms give 3 / 100 * 10000 = 300, below the threshold.
        // A delta length of 30 over 100 ms reaches 3000.
        double velocity = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (velocity >= SHAKE_THRESHOLD) {
            // Calling multiple times within 300ms in shake is equivalent to calling once
            handler.removeMessages(MSG_SHAKE);
            // Each qualifying sample restarts the 300 ms delay. A continuous shake therefore fires
            // once, 300 ms after its last qualifying sample.
            handler.sendEmptyMessageDelayed(MSG_SHAKE, 300);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * add listening
     */
    public interface ShakeListener {
        void onShake();
    }

    private ShakeListener listener;
}
