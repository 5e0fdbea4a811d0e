/*
 * Shows the current day's step count, distance and calories from a step-counter service, but only
 * if the device has a step sensor. On start it loads the stored step records, shows the saved
 * entry for the current date, then binds to and starts StepService. Once the service is bound, a
 * timer sends a request message every three seconds through a Messenger. Replies come back to
 * handleMessage on the main thread, which rewrites the three labels while the shown date is still
 * the current one. onDestroy stops the timer and unbinds.
 */
package com.weldarex.e_card.card.person.person_main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.StepEntity;
import com.weldarex.e_card.helper.CommonUtils;
import com.weldarex.e_card.service.StepService;
import com.weldarex.e_card.utils.StepCountCheckUtil;
import com.weldarex.e_card.utils.StepDataDao;
import com.weldarex.e_card.utils.TimeUtil;
import com.weldarex.e_card.view.BeforeOrAfterCalendarView;
import com.weldarex.e_card.view.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 健康
 */

public class HealthActivity extends BaseActivity implements Handler.Callback {
	/**
	 * "#.##" keeps up to two decimals and drops trailing zeros, so 7.0 prints as "7".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	private TextView tv_health_bushu_num;
	private TextView tv_health_licheng_num;
	private TextView tv_health_kcal;
	private BeforeOrAfterCalendarView calenderView;
    private StepDataDao stepDataDao;
    private List<StepEntity> stepEntityList = new ArrayList<>();

	/**屏幕宽度**/
	public static int screenWidth;
	/**屏幕高度**/
	public static int screenHeight;
    /**
     * True only when bindService reported success; onDestroy unbinds only in that case.
     */
    private boolean isBind = false;
    /**
     * Set once in setDatas; handleMessage updates the labels only while this equals TimeUtil's
     * current date.
     */
    private String curSelDate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health);
		setIbLeftImg(R.mipmap.back);
		setTitleName("健康");
         initialUI();
         initialData();
	}

	@Override
	public void initialUI() {
		tv_health_bushu_num=(TextView)findViewById(R.id.tv_health_bushu_num);
		tv_health_licheng_num=(TextView)findViewById(R.id.tv_health_licheng_num);
		tv_health_kcal=(TextView)findViewById(R.id.tv_health_kcal);
	}

	@Override
	public void initialData() {
        WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		calenderView=new BeforeOrAfterCalendarView(this);
		// Without a step sensor, neither the database nor the service is touched and all three
		// labels read zero.
		if (StepCountCheckUtil.isSupportStepCountSensor(this)) {
			// getRecordList must run before setDatas because it creates stepDataDao.
			getRecordList();
			setDatas();
			setupService();
		} else {
			tv_health_bushu_num.setText("0步");
			tv_health_licheng_num.setText("0公里");
			tv_health_kcal.setText("0千卡");
			toast("此设备不支持计步!");
		}
	}

	/** 开启计步服务 */
    private void setupService() {
        Intent intent = new Intent(context, StepService.class);
        isBind = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        // The service is both bound and started; a started service keeps running after the unbind
        // in onDestroy.
        startService(intent);
    }

	/** 设置当前日期 */
	private void setDatas() {
        curSelDate = DateUtil.getNowTime("yyyy年MM月dd日");
		StepEntity stepEntity = stepDataDao.getCurDataByDate(curSelDate);
		if (stepEntity != null) {
			// Steps are stored as a string, so a non-numeric value throws here.
			int steps = Integer.parseInt(stepEntity.getSteps());
			// The same fixed value 60 is passed to getEnergy here and in handleMessage, together
			// with the distance string.
			String kcal = CommonUtils.getEnergy(60, countTotalKM(steps));
			tv_health_bushu_num.setText(String.valueOf(steps)+"步");
			tv_health_licheng_num.setText(countTotalKM(steps)+"公里");
			tv_health_kcal.setText(kcal+"千卡");
		} else {
			tv_health_bushu_num.setText("0步");
			tv_health_licheng_num.setText("0公里");
			tv_health_kcal.setText("0千卡");
		}
	}

	/**
	 * Example: 1234 steps × 0.7 = 863.8 m, divided by 1000 = 0.8638 km, formatted to "0.86".
	 */
	private String countTotalKM(int steps) {
		String num="0";

		double result=steps*0.7;//步数乘以每步70厘米换算成米
		result=result/1000; //换算成公里

		num=df.format(result);//格式化小数

		return num;
	}

	private void getRecordList() {
        stepDataDao = new StepDataDao(this);
		// The list is cleared first so that repeated calls do not duplicate records.
		stepEntityList.clear();
		stepEntityList.addAll(stepDataDao.getAllDatas());
		logError("stepEntityList====="+stepEntityList.toString());
        try {
            // With two or more records, the second-to-last record's steps are saved under "step";
            // with one record, that record's steps. With none, get(-1) throws and the empty catch
            // leaves the preference untouched.
            if (stepEntityList.size()>=2) {
            logError("stepEntityList====="+stepEntityList.size());
            logError("stepEntityList====="+String.valueOf(stepEntityList.get(stepEntityList.size() - 2)));
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor sharedata = settings.edit();
            sharedata.putString("step", stepEntityList.get(stepEntityList.size() - 2).getSteps());
                sharedata.apply();
        }else{
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor sharedata = settings.edit();
            sharedata.putString("step", stepEntityList.get(stepEntityList.size() - 1).getSteps());
                sharedata.apply();
    }}catch (Exception e){
    }


	}

    /**
     * 用于查询应用服务（application Service）的状态的一种interface，
     * 更详细的信息可以参考Service 和 context.bindService()中的描述，
     * 和许多来自系统的回调方式一样，ServiceConnection的方法都是进程的主线程中调用的。
     */
    private ServiceConnection conn = new ServiceConnection() {
        /**
         * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
         * @param name 实际所连接到的Service组件名称
         * @param service 服务的通信信道的IBind，可以通过Service访问对应服务
         */
        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            // The task runs on the Timer's background thread; it wraps the binder in a Messenger
            // and sends a message with what 1001 whose replyTo is this activity's reply Messenger.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        messenger = new Messenger(service);
                        Message msg = Message.obtain(null, 1001);
                        msg.replyTo = mGetReplyMessenger;
                        messenger.send(msg);
                    }  catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            timer =new Timer();
            // The first send happens immediately, then one every 3000 ms until onDestroy cancels
            // the timer.
            timer.schedule(timerTask, 0, 3 * 1000);
        }
        /**
         * 当与Service之间的连接丢失的时候会调用该方法，
         * 这种情况经常发生在Service所在的进程崩溃或者被Kill的时候调用，
         * 此方法不会移除与Service的连接，当服务重新启动的时候仍然会调用 onServiceConnected()。
         * @param name 丢失连接的组件名称
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private Timer timer ;
    private TimerTask timerTask;

    private Messenger messenger;
    /** 获取返回数据 */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

	/**
	 * 获取传回的数据
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1002:
				// A reply with what 1002 carries a "steps" int in its data bundle.
				if (curSelDate.equals(TimeUtil.getCurrentDate())) {//更新当天的步数
					int steps = msg.getData().getInt("steps");
					String kcal = CommonUtils.getEnergy(60, countTotalKM(steps));
					tv_health_bushu_num.setText(String.valueOf(steps)+"步");
					tv_health_licheng_num.setText(countTotalKM(steps)+"公里");
					tv_health_kcal.setText(kcal+"千卡");
				}
				break;
		}

		// Returning false lets the Handler's own handleMessage run as well, and a plain Handler
		// does nothing there.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// timer is still null if the service never connected or the device has no step sensor.
		if (timer != null) {
			timer.cancel();
		}
		if (isBind) {
			this.unbindService(conn);
		}
	}
}
