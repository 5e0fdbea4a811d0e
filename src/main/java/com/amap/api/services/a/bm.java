package com.amap.api.services.a;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

/**
 * Decides whether requests have to use HTTPS, based on the device SDK and the app's targetSdkVersion.
 */
public class bm {

    private volatile b a_3 = new b();

    private cz b = new cz("HttpsDecisionUtil");

    /**
     * Holder class: the singleton is created on the first call to a(), and JVM class
     * initialization makes that creation happen once.
     */
    private static class a {
        static bm a = new bm();
    }

    public static bm a() {
        return a.a;
    }

    /**
     * Loads the stored target check setting and reads the app's targetSdkVersion.
     * @param context
     */
    public void a(Context context) {
        if (a_3 == null) {
            a_3 = new b();
        }
        // The stored setting is applied before targetSdkVersion is read. If nothing has been
        // saved, the setting defaults to true.
        a_3.a(b(context));
        a_3.a(context);
    }

    /**
     * @param forced set HTTPS is forced or not;
     */
    public void a(boolean forced) {
        if (a_3 == null) {
            a_3 = new b();
        }
        a_3.b(forced);
    }

    /**
     * Stores the target check setting and applies it.
     * @param context
     * @param enabled
     */
    void a(Context context, boolean enabled) {
        if (a_3 == null) {
            a_3 = new b();
        }
        b(context, enabled);
        a_3.a(enabled);
    }

    /**
     * check if HTTPS is required;
     * @return
     */
    public boolean b() {
        if (a_3 == null) {
            a_3 = new b();
        }
        a_3.a();
        return a_3.a();
    }

    /**
     * save the target check setting;
     * @param context
     * @param targetRequired
     */
    private void b(Context context, boolean targetRequired) {
        // This key is the one b(Context) reads, so a saved value survives restarts.
        b.a(context, "isTargetRequired", targetRequired);
    }

    private boolean b(Context context) {
        return b.b(context, "isTargetRequired", true);
    }

    /**
     * 工具方法，将链接的协议转成https；
     * @param url 原地址
     * @return url 新的地址
     */
    public static String a(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                builder.scheme("https");
                url = builder.build().toString();
            } catch (Throwable th) {
            }
        }
        return url;
    }

    /**
     * HTTPS is required on Android 9.0 (API 28) and above, optionally only when the app targets API 28 or above.
     */
    private static class b {
        /**
         * app's targetSdk version
         */
        private int b = 0;
        /**
         * whether the targetSdk check applies, default:true;
         */
        protected boolean a = true;
        private final boolean c;
        /**
         * force to use https mode;
         */
        private boolean d;

        private b() {
            c = true;
            d = false;
        }

        /**
         * should be call before use this manager object.
         * @param context
         */
        public void a(Context context) {
            // targetSdkVersion is read only while b is still 0 or less, so later calls keep the
            // first value read.
            if (context != null && b <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                b = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }

        /**
         * user setting for the targetSdk check:true/false;
         * @param enabled
         */
        public void a(boolean enabled) {
            this.a = enabled;
        }

        /**
         * force https mode;
         * @param forced
         */
        public void b(boolean forced) {
            this.d = forced;
        }

        /**
         * The default targetSdkVersion:28;
         * @return
         */
        private int b() {
            // An unread targetSdkVersion (0) counts as 28, so the target check passes until
            // a(Context) has run.
            return b <= 0 ? Build.VERSION_CODES.P : b;
        }

        /**
         * the target App SDK version is 28 or above;
         * @return
         */
        private boolean c() {
            return b() >= Build.VERSION_CODES.P;
        }

        /**
         * the device SDK version is 28 or above;
         * @return
         */
        private boolean d() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        }

        private boolean e() {
            boolean sdkAtLeast28 = d();
            // With the target check off, only the device version decides. Example: a device on 28
            // with an app target of 26 gives false with the check on and true with it off.
            boolean targetSdkSettingSatisfied = a ? c() : true;
            return sdkAtLeast28 && targetSdkSettingSatisfied;
        }

        /**
         * check if HTTPS force or need
         * @return
         */
        public boolean a() {
            // Forcing wins over both the device check and the target check.
            return d ? true : e();
        }
    }
}
