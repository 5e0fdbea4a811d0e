/*
 * Helpers shared by the jide tests. Backend fixtures create a base or an activity by posting
 * straight to the upload endpoints and return the new id. Screen helpers set and read TextViews,
 * click by shown text, and move between screens: one builds the child a host started, the other
 * hands the child's result back.
 */
package com.weldarex.e_card.jide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldarex.e_card.Backend;

import org.robolectric.Robolectric;

/** Small screen helpers and fixtures made through the backend's own endpoints. */
public final class J {
    /**
     * Seconds since the epoch, fixed when the class loads, so every fixture in one run uses the
     * same reference time.
     */
    static final long NOW = System.currentTimeMillis() / 1000;

    static String base(String uid, String name) {
        // Date window in seconds: dstart one day back, dend thirty days ahead, wstart now and wend
        // one day later; optString gives an empty string when the reply carries no bid.
        return Backend.post("upbase", "uid", uid, "bname", name, "address", "山里", "dprice", "50", "wprice", "60",
                "pic1", "x", "scenic", "景", "notice", "须知", "dstart", "" + (NOW - 86400), "dend", "" + (NOW + 86400 * 30),
                "wstart", "" + NOW, "wend", "" + (NOW + 86400), "type", "1", "park", "1").optString("bid");
    }

    static String activity(String uid, String name) {
        // Activity window runs from now to one day later; the new aid is returned the same way.
        return Backend.post("upactivity", "uid", uid, "name", name, "address", "山里", "price", "30", "pic1", "x",
                "number", "100", "start", "" + NOW, "end", "" + (NOW + 86400)).optString("aid");
    }

    public static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static String text(Activity a, int id) {
        // Searches from the window's decor view, so any view in the window can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing text under root. */
    static void click(View root, String text) {
        // Unlike a first-match search, this clicks every TextView showing the text and keeps
        // descending, so duplicates are all clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    public static <T extends Activity> T child(Activity host, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // screen started, and the assertion fails if another class came first.
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    public static void back(Activity host, Activity child) {
        // Delivers the child's result code and data to the host as the answer to the child's own
        // start intent.
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
