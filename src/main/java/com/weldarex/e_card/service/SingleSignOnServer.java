package com.weldarex.e_card.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

public class SingleSignOnServer extends Service{

    private boolean polling;

    /**
     * Built with no Looper, so it runs on the looper of the thread that creates the service. A
     * what of 1 starts polling; any other value clears polling, and the next run stops
     * rescheduling.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    polling = true;
                    handler.post(runnable);
                    break;
                default:
                    polling = false;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // It reschedules before calling getData, so getData repeats every 3000 ms while polling
            // stays set.
            if (polling) {
                handler.postDelayed(runnable, 3000);
                getData();
            }

        }
    };
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Sending what 1 here starts polling as soon as the service is created.
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
        super.onCreate();
    }

    /**
     * Stops the polling: clears the flag and removes the pending run, so nothing keeps the stopped
     * service alive.
     */
    @Override
    public void onDestroy() {
        polling = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getData(){}

}
