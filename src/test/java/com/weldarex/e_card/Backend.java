package com.weldarex.e_card;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.weldarex.e_card.app.App;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.helper.SharedPreferencesHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

/** Test support: the backend stand-in, accounts made through its own endpoints, and waiting for loopj replies. */
public final class Backend {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    private Backend() {
    }

    public static void start() {
        BackendServer.ensureStarted();
    }

    /** Form POST to http://api.service.example/UserApi/name, as the app's screens send it. */
    public static JSONObject post(String name, String... kv) {
        start();
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            return new JSONObject(fetch("http://api.service.example/UserApi/" + name, body.toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** GET (body null) or form POST of a URL; returns the reply text. */
    public static String fetch(String url, String body) throws Exception {
        start();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }

    public static String newPhone() {
        return "139" + String.format("%08d", next.incrementAndGet() % 100000000);
    }

    /** A new person: fdx + userreg + login, stored as the login screen stores it. */
    public static PersonUser newPerson() {
        String phone = newPhone();
        post("fdx", "phone", phone, "zc", "1");
        post("userreg", "phone", phone, "password", "123456", "yzm", BackendServer.lastCode(phone));
        return store(post("login", "phone", phone, "password", "123456"));
    }

    /** A new base operator: fdx + basereg + jdlogin, stored with the jide state its screens read. */
    public static PersonUser newJide() {
        String phone = newPhone();
        post("fdx", "phone", phone, "zc", "1");
        post("basereg", "phone", phone, "password", "123456", "yzm", BackendServer.lastCode(phone),
                "bname", "基地" + phone.substring(7), "uname", "联系人", "uphone", phone);
        JSONObject reply = post("jdlogin", "phone", phone, "password", "123456");
        PersonUser user = store(reply);
        App.getInstance().setBids(reply.optString("bid"));
        App.getInstance().setBname(reply.optString("bname"));
        App.getInstance().setBase(reply.optString("base"));
        return user;
    }

    private static PersonUser store(JSONObject reply) {
        PersonUser user = new Gson().fromJson(reply.toString(), PersonUser.class);
        if (!"1".equals(user.getResult())) fail("login refused: " + reply);
        App.getInstance().setUser(user);
        App.getInstance().setPhone(user.getPhone());
        SharedPreferencesHelper.saveBoolean("isLogin", true);
        return user;
    }

    /** Runs the main looper until done answers true; fails after 30 s. */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the caller's scan request through the scanner the intent resolves to, with the text a camera decoded. */
    public static void scan(Activity caller, String text) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        Class<? extends Activity> found;
        try {
            found = Class.forName(caller.getPackageManager().resolveActivity(request, 0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity scanner = Robolectric.buildActivity(found, new Intent(request)).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        form.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(scanner);
        shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** After a failed request: waits until no loading dialog is up and an error dialog is shown; closes it and returns its message. */
    public static String failureShown() {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            return shown != null && !(shown instanceof ProgressDialog) && shown.isShowing();
        });
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        shown.dismiss(); // so that a later failure has to show its own
        return String.valueOf(shadowOf(shown).getMessage());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
