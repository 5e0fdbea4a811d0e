/*
 * Reports whether the device has a step-counter sensor by asking SensorManager for the default
 * TYPE_STEP_COUNTER sensor; null means it has none.
 */
package com.weldarex.e_card.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 设备是否有计步传感器
 */
public class StepCountCheckUtil {

    public static boolean isSupportStepCountSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }
}
