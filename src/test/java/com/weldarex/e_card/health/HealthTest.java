/*
 * Drives the step counter screen in Robolectric, reaching it the way the home page does. The main
 * screen is started, its web page is checked for the js-Obj_jk handler, and that handler is then
 * called straight through the bridge interface, which starts the screen. One test registers no
 * step counter sensor and expects zeros plus a toast. The other registers a counter sensor and a
 * StepService whose binder answers the screen's bindService, feeds two readings, and checks that
 * the day's total comes back after both the screen and the service are destroyed. service() has to
 * run before fromHome() so the binding finds a service.
 */
package com.weldarex.e_card.health;

import static com.weldarex.e_card.account.AccountTest.start;
import static com.weldarex.e_card.account.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.account.AccountTest;
import com.weldarex.e_card.card.person.person_main.activity.HealthActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.service.StepService;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Issue 10: the step counter screen with and without a step sensor. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    @After
    public void settle() throws InterruptedException {
        AccountTest.settleReplies();
    }

    /**
     * Reads the step, distance and energy labels in that order, so each assertion compares one
     * three-item array as printed by Arrays.toString.
     */
    static String[] shown(Activity a) {
        return new String[]{text(a, R.id.tv_health_bushu_num), text(a, R.id.tv_health_licheng_num), text(a, R.id.tv_health_kcal)};
    }

    /** A fresh StepService (nothing in memory) that the screen's bindService reaches. */
    static ServiceController<StepService> service() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StepService.class);
        // create() runs the service's onCreate before its binder is taken for the registration
        // below.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, intent).create();
        // Registering the onBind binder for this intent makes a bindService with an equal intent
        // receive it, which is how the screen reaches this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, StepService.class), service.get().onBind(intent));
        return service;
    }

    /** The home tab's 健康 link, tapped as its page's script would (no JavaScript runs here). */
    static ActivityController<HealthActivity> fromHome() throws Exception {
        Activity main = start(new Intent(RuntimeEnvironment.getApplication(), PersonMainActivity.class));
        // Advances the main looper by 300 ms so that work the main screen posts with a delay has
        // run before the web view is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView home = main.findViewById(R.id.mWebView);
        // Checks that the served page really names the js-Obj_jk handler, so the direct call below
        // matches one the page's script can make.
        assertTrue(Backend.fetch(shadowOf(home).getLastLoadedUrl(), null).contains("js-Obj_jk"));
        ((BridgeWebView.Bridge) shadowOf(home).getJavascriptInterface(BridgeWebView.JS_INTERFACE)).callHandler("js-Obj_jk", "{\"key\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The handler's only visible effect is the started intent; building HealthActivity from it
        // carries over whatever extras the handler put there.
        return Robolectric.buildActivity(HealthActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void withoutAStepSensorTheScreenShowsZeroAndSaysSo() throws Exception {
        Backend.newPerson();
        Activity a = fromHome().get();
        assertEquals("[0步, 0公里, 0千卡]", Arrays.toString(shown(a)));
        assertEquals("此设备不支持计步!", Backend.lastToast());
    }

    @Test
    public void stepsFromTheSensorAreShownAndKeptForTheDay() throws Exception {
        Backend.newPerson();
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        ServiceController<StepService> service = service();
        ActivityController<HealthActivity> screen = fromHome();
        // A step counter reports a running total, so the first reading acts as the baseline and
        // the screen is expected to show 12500 − 12000 = 500 steps.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12000}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{12500}).build());
        Backend.waitFor(() -> "500步".equals(text(screen.get(), R.id.tv_health_bushu_num)));
        // At this count, 500 steps are expected to give 0.35 km (0.7 m a step) and 21.8 kcal.
        assertEquals("[500步, 0.35公里, 21.8千卡]", Arrays.toString(shown(screen.get())));
        screen.pause().stop().destroy();
        service.destroy(); // the day's total must come back from storage
        // The returned controller is not kept; the new service starts with nothing in memory, so
        // the figures below can only come from what was stored.
        service();
        ActivityController<HealthActivity> again = fromHome();
        assertEquals("[500步, 0.35公里, 21.8千卡]", Arrays.toString(shown(again.get())));
        again.pause().stop().destroy();
    }
}
