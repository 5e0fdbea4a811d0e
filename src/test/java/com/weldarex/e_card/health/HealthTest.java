package com.weldarex.e_card.health;

import static com.weldarex.e_card.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.HealthActivity;
import com.weldarex.e_card.service.StepService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Issue 10: the step counter screen with and without a step sensor. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    static String[] shown(Activity a) {
        return new String[]{text(a, R.id.tv_health_bushu_num), text(a, R.id.tv_health_licheng_num), text(a, R.id.tv_health_kcal)};
    }

    @Test
    public void withoutAStepSensorTheScreenShowsZeroAndSaysSo() {
        Activity a = Robolectric.buildActivity(HealthActivity.class).setup().get();
        assertEquals("[0步, 0公里, 0千卡]", Arrays.toString(shown(a)));
        assertEquals("此设备不支持计步!", Backend.lastToast());
    }

    @Test
    public void stepsFromTheSensorAreShownAndKeptForTheDay() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        Intent intent = new Intent(app, StepService.class);
        StepService service = Robolectric.buildService(StepService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, StepService.class), service.onBind(intent));
        ActivityController<HealthActivity> screen = Robolectric.buildActivity(HealthActivity.class).setup();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12500}).build());
        Backend.waitFor(() -> "500步".equals(text(screen.get(), R.id.tv_health_bushu_num)));
        assertEquals("[500步, 0.35公里, 21.8千卡]", Arrays.toString(shown(screen.get())));
        screen.pause().stop().destroy();
        ActivityController<HealthActivity> again = Robolectric.buildActivity(HealthActivity.class).setup();
        assertEquals("[500步, 0.35公里, 21.8千卡]", Arrays.toString(shown(again.get())));
        again.pause().stop().destroy();
    }
}
