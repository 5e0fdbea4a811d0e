package com.weldarex.e_card.browse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Published items made through the backend's endpoints, and the page's script played by hand (no JavaScript runs here). */
final class Web {
    static final long NOW = System.currentTimeMillis() / 1000;

    static String unique() {
        return Backend.newPhone().substring(5);
    }

    /** An activity named name by a new base operator, published when adopt. */
    static String activity(String name, boolean adopt) {
        String aid = Backend.post("upactivity", "uid", Backend.newJide().getUid(), "name", name, "address", "山里", "price", "30",
                "pic1", "x", "number", "100", "start", "" + NOW, "end", "" + (NOW + 86400)).optString("aid");
        if (adopt) Backend.post("adopt", "aid", aid);
        return aid;
    }

    static String base(String name) {
        String bid = Backend.post("upbase", "uid", Backend.newJide().getUid(), "bname", name, "address", "山里", "dprice", "60",
                "wprice", "60", "pic1", "x", "scenic", "景", "notice", "须知", "dstart", "" + NOW, "dend", "" + (NOW + 86400),
                "wstart", "1", "wend", "2", "type", "1", "park", "1").optString("bid");
        Backend.post("badopt", "bid", bid);
        return bid;
    }

    /** The screen's shown web view once its (delayed) first load has gone out. */
    static WebView web(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shown(a.getWindow().getDecorView());
    }

    private static WebView shown(View v) {
        if (v.getId() == R.id.mWebView && v.isShown()) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = shown(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The person main screen on its tab (首页 or 基地). */
    static Activity main(int tab) {
        Activity a = Robolectric.buildActivity(PersonMainActivity.class).setup().get();
        a.findViewById(tab).performClick();
        return a;
    }

    static String page(WebView w) throws Exception {
        return Backend.fetch(shadowOf(w).getLastLoadedUrl(), null);
    }

    /** The key of the page's handler link whose text contains text, or null. */
    static String key(String html, String handler, String text) {
        Matcher m = Pattern.compile("callHandler\\('" + handler + "', \\{'key':'([^']*)'\\}[^>]*>([^<]*)<").matcher(html);
        while (m.find()) if (m.group(2).contains(text)) return m.group(1);
        return null;
    }

    /** Taps the link as the page's script would: the bridge's handler gets {"key": …}. Returns the key. */
    static String tap(WebView w, String handler, String text) throws Exception {
        String key = key(page(w), handler, text);
        assertNotNull(handler + " " + text, key);
        ((BridgeWebView.Bridge) shadowOf(w).getJavascriptInterface(BridgeWebView.JS_INTERFACE))
                .callHandler(handler, "{\"key\":\"" + key + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        return key;
    }

    static Intent started(Activity a) {
        Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
