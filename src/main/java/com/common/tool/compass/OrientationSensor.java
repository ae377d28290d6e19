/*
 * Turns device sensor readings into a compass heading in degrees plus an eight-point direction
 * label, and passes both to an OrientationListener. start prefers the rotation vector sensor,
 * registered together with the magnetic field sensor, and otherwise falls back to the orientation
 * sensor. Listeners are registered on a private HandlerThread, so callbacks arrive off the thread
 * that created this object. onSensorChanged converts either kind of reading to degrees before
 * notifying the listener. The mode flag usingRotationVector is static and so is shared by every
 * instance.
 */
package com.common.tool.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

public class OrientationSensor implements SensorEventListener {
    private float[] rotationVector = new float[4];
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    public static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
    public static final String NORTH = DIRECTIONS[0];
    public static final String SOUTH = DIRECTIONS[4];
    public static final String EAST = DIRECTIONS[2];
    public static final String WEST = DIRECTIONS[6];

    private SensorManager sensorManager;

    private float azimuth;
    HandlerThread sensorThread;
    Handler sensorHandler;
    private OrientationListener listener;
    private boolean registered;
    /**
     * Static, so the last instance to register decides how every instance reads events.
     */
    public static boolean usingRotationVector;
    private boolean accelerometerOff = false;
    private int sensorCount = 0;
    public static boolean sensorsAvailable = true;
    Context context;

    public OrientationSensor(Context context) {
        // Each instance starts its own HandlerThread, and sensorHandler delivers sensor callbacks
        // on it.
        this.sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        sensorThread = new HandlerThread("sensorThread");
        sensorThread.start();
        sensorHandler = new Handler(sensorThread.getLooper());

        this.context = context;
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent original) {
        if (usingRotationVector) {
            int type = original.sensor.getType();
            // The values are cloned, so rotationVector holds a private copy of the event data.
            // Magnetic field events also arrive in this mode, but the switch ignores them.
            float[] original2 = original.values.clone();
            int accuracy = original.accuracy;
            switch (type) {
                case Sensor.TYPE_ROTATION_VECTOR: {
                    try {
                        this.rotationVector = original2;
                        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
                        SensorManager.getOrientation(rotationMatrix, orientationAngles);
                        // getOrientation puts the azimuth in radians in orientationAngles[0].
                        // toDegrees maps it into the range 0 to 360.
                        float mAzimuth = toDegrees(orientationAngles[0]);
                        azimuth = mAzimuth;
                        if (listener != null) listener.onOrientationChanged(azimuth, getDirectionName(azimuth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // The two negations cancel, so the result is values[0] wrapped by normalizeAngle. For
            // example, -30 becomes 690 % 360 = 330.
            float mAzimuth = original.values[0] * -1.0f;

            azimuth = normalizeAngle(-mAzimuth);

            if (listener != null) listener.onOrientationChanged(azimuth, getDirectionName(azimuth));
        }
    }

    public static String getDirectionName(float azimuth) {
        try {
            // Example: 100 / 45 = 2.22 rounds to 2, which gives E, and 360 % 360 = 0 gives N. A
            // negative azimuth such as -100 gives index -2, which throws, and the catch then
            // returns an empty string.
            return DIRECTIONS[Math.round((azimuth % 360) / 45)];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * With a rotation vector sensor present, both it and the magnetic field sensor must exist;
     * otherwise the orientation sensor alone is used. If the magnetic field sensor is missing,
     * both branches fail and sensorsAvailable becomes false. The registered flag prevents double
     * registration. When accelerometerOff is true, only the magnetic field sensor is registered in
     * the first branch.
     */
    public void start() {
        Sensor sensor, secondarySensor;

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) {
            secondarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        } else {
            secondarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        if (sensor != null && secondarySensor != null && !registered) {
            sensorManager.registerListener(this, secondarySensor, SensorManager.SENSOR_DELAY_UI, sensorHandler);
            if (!accelerometerOff) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI, sensorHandler);
            }

            registered = true;
            usingRotationVector = true;
        } else if (secondarySensor != null && !registered) {
            sensorManager.registerListener(this, secondarySensor, SensorManager.SENSOR_DELAY_UI, sensorHandler);

            registered = true;
            usingRotationVector = false;
        } else {
            if (!registered) {
                sensorsAvailable = false;
            }
        }
    }

    public void stop() {
        if (registered) {
            // A single call unregisters this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    /**
     * 57.29578 is degrees per radian. Non-positive input is shifted by 360: -pi/2 gives 270, and 0
     * gives 360.
     */
    public static float toDegrees(float rad) {
        if (rad > 0) {
            return rad * 57.29578f;
        } else {
            return 360.0f + (rad * 57.29578f);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private float normalizeAngle(float angle) {
        // Adding 720 keeps the operand of % non-negative for inputs down to -720.
        return (angle + 720) % 360;
    }

    public static interface OrientationListener {
        public void onOrientationChanged(float azimuth, String heading);
    }
}
