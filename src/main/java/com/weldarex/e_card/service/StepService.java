/*
 * Keeps today's step total in curSteps. onSensorChanged adds each rise of the step-counter reading
 * and saves the total through StepDataDao after every event. The Messenger handler answers bound
 * clients with the same value. Both paths go through todaySteps, which reloads the stored count
 * whenever the date string changes. The handler and the sensor callbacks both run on the main
 * thread, so they do not touch curSteps at the same time.
 */
package com.weldarex.e_card.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.weldarex.e_card.bean.StepEntity;
import com.weldarex.e_card.utils.StepDataDao;
import com.weldarex.e_card.utils.TimeUtil;

/**
 * 计步服务：从计步传感器数今天的步数并存进数据库；收到 1001 时回 1002，带 int "steps"
 */
public class StepService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    private StepDataDao stepDataDao;
    private String curDate = "";
    private int curSteps;
    /** 上一个传感器读数（开机以来的步数），-1 表示还没有读数 */
    private int lastCounter = -1;

    private Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    Message reply = Message.obtain(null, 1002);
                    Bundle bundle = new Bundle();
                    bundle.putInt("steps", todaySteps());
                    reply.setData(bundle);
                    // The sender must set replyTo, since the reply goes only there; a
                    // RemoteException from a client that has gone is only logged.
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        stepDataDao = new StepDataDao(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            // On a device without a step-counter sensor nothing is registered, and the total only
            // comes from the stored value.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed. lastCounter then
        // starts at -1 again, so the first new reading is only a baseline.
        return START_STICKY;
    }

    /** 换了一天就从那天已存的步数开始数 */
    private int todaySteps() {
        if (!curDate.equals(TimeUtil.getCurrentDate())) {
            curDate = TimeUtil.getCurrentDate();
            StepEntity entity = stepDataDao.getCurDataByDate(curDate);
            curSteps = entity == null ? 0 : Integer.parseInt(entity.getSteps());
        }
        return curSteps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        todaySteps();
        // 第一个读数和重新开机（读数变小）后的读数只作起点
        if (lastCounter >= 0 && counter >= lastCounter) {
            // For readings 5000 then 5030, 30 steps are added. If the next reading is 12, nothing
            // is added and 12 becomes the new baseline.
            curSteps += counter - lastCounter;
        }
        lastCounter = counter;
        stepDataDao.saveData(curDate, String.valueOf(curSteps));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(this);
    }
}
