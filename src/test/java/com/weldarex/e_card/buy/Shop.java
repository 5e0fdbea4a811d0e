package com.weldarex.e_card.buy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.DingDanDetailActivity;
import com.weldarex.e_card.card.person.person_main.activity.LIJIGouMaiActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;
import com.weldarex.e_card.webview.ProductDetailsWebViewActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shop fixtures made through the backend's own endpoints, and small screen helpers. */
final class Shop {
    static final long NOW = System.currentTimeMillis() / 1000;

    /** A published base selling at price, owned by a new base operator. */
    static String base(String price) {
        String uid = Backend.newJide().getUid();
        String bid = Backend.post("upbase", "uid", uid, "bname", "测试基地", "address", "山里", "dprice", price, "wprice", price,
                "pic1", "x", "scenic", "景", "notice", "须知", "dstart", "" + (NOW - 86400), "dend", "" + (NOW + 86400 * 30),
                "wstart", "1", "wend", "2", "type", "1", "park", "1").optString("bid");
        Backend.post("badopt", "bid", bid);
        return bid;
    }

    /** Base bid's detail page, opened as the home page's base links open it. */
    static Activity detailPage(String bid) {
        return open(ProductDetailsWebViewActivity.class, new Intent().putExtra("id", bid).putExtra("type", "1")
                .putExtra("title", "基地详情").putExtra("url", "http://api.sample-portal.example/Base/detail/" + bid));
    }

    /** Taps the shown page's link to handler as the page's script would (no JavaScript runs here). */
    static void tap(Activity a, String handler) throws Exception {
        tap(a, handler, "[^']*");
    }

    /** Taps the shown page's link to handler whose key matches the regex key. */
    static void tap(Activity a, String handler, String key) throws Exception {
        BridgeWebView w = shown(a.getWindow().getDecorView());
        Matcher m = Pattern.compile("callHandler\\('" + handler + "', \\{'key':'(" + key + ")'")
                .matcher(Backend.fetch(shadowOf(w).getLastLoadedUrl(), null));
        assertTrue(handler, m.find());
        w.new Bridge().callHandler(handler, "{\"key\":\"" + m.group(1) + "\"}");
    }

    private static BridgeWebView shown(View v) {
        if (v.getId() == R.id.mWebView && v.isShown()) return (BridgeWebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BridgeWebView w = shown(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The order screen that 立即购买 on bid's detail page opens. */
    static ActivityController<LIJIGouMaiActivity> buyScreen(String bid) throws Exception {
        Activity d = detailPage(bid);
        tap(d, "js-Obj_buy");
        return Robolectric.buildActivity(LIJIGouMaiActivity.class, started(d)).setup();
    }

    /** Confirms the order screen; returns the order detail screen it opens, loaded. */
    static DingDanDetailActivity confirm(Activity buy) {
        buy.findViewById(R.id.btn_sure).performClick();
        DingDanDetailActivity d = open(DingDanDetailActivity.class, started(buy));
        Backend.waitFor(() -> text(d, R.id.tv_fee_total).length() > 0);
        return d;
    }

    /** The person main screen on tab (a tv_tab_* id), as the user taps it once its home page has loaded (played by hand: no page loads here). */
    static Activity main(int tab) {
        Activity main = Robolectric.buildActivity(PersonMainActivity.class).setup().get();
        WebView home = main.findViewById(R.id.mWebView);
        shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps row id on the Mine tab and returns the screen it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T fromMine(Activity main, int id) throws Exception {
        main.findViewById(id).performClick();
        Intent i = started(main);
        return open((Class<T>) Class.forName(i.getComponent().getClassName()), i);
    }

    static String order(String uid, String bid, String pay) {
        return Backend.post("order", "uid", uid, "bid", bid, "pay", pay, "num", "1").optString("oid");
    }

    static JSONObject olists(String oid) throws Exception {
        return Backend.post("odetail", "oid", oid).getJSONObject("olist").getJSONObject("olists");
    }

    /** Balance of amount from a top-up that the payment provider (this test) reports paid, and pay password 123456. */
    static void topUp(String uid, String amount) {
        backend.BackendServer.payNotify(Backend.post("czmoney", "uid", uid, "money", amount, "method", "1").optString("code"));
        Backend.post("addzfpwd", "uid", uid, "zfpwd", "123456", "zfpwd1", "123456");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return (ListView) ((ViewGroup) a.findViewById(R.id.mListView)).getChildAt(0);
    }

    static Intent started(Activity a) {
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }
}
