/*
 * Starts the backend, looks up the app's launcher activity in its manifest, builds that screen
 * under Robolectric and prints the visible text of its first screen to standard output. The single
 * test runs these steps in order, and print walks the view tree recursively to collect the text.
 */
package com.weldarex.e_card;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: the backend stand-in, then the manifest's launcher activity; prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensTheLauncherScreen() throws Exception {
        Backend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher match; if the manifest declares none, get(0) throws and the
        // test fails before any screen is built.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so the view tree is laid
        // out before it is printed.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        Backend.waitFor(() -> true);
        StringBuilder screen = new StringBuilder("Screen " + activity.getClass().getSimpleName() + ":\n");
        print(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        // The assertion only checks that a window exists; the printed screen text is the real
        // output of this test.
        assertNotNull(activity.getWindow().getDecorView());
    }

    private static void print(View v, StringBuilder out) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with all of
        // its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field falls back to its hint, so an empty EditText with hint "手机号" prints
            // as "  [手机号]"; text views print without brackets.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.append(v instanceof EditText ? "  [" + s + "]\n" : "  " + s + "\n");
        }
        if (v instanceof ViewGroup) {
            // Depth-first order, so lines come out in the same order as the layout nests its
            // views.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
