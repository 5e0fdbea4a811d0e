/*
 * Robolectric test that screens built on BaseActivity show a title bar whose centre text is the
 * screen title and whose left button closes the screen. It covers two layouts, one that supplies
 * its own title bar and one that uses the shared bar, and reaches each by tapping through from a
 * starting screen with follow.
 */
package com.weldarex.e_card.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weldarex.e_card.Backend;
import com.weldarex.e_card.R;
import com.weldarex.e_card.card.person.person_login.LoginPersonActivity;
import com.weldarex.e_card.card.person.person_main.activity.PersonMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: screens built on BaseActivity show the title bar, and its back button closes them. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Taps id, then builds the activity whose intent the tap queued; if nothing was started, i is
     * null and the call throws.
     */
    static Activity follow(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /**
     * Checks the title text and that the back button is visible, then taps that button and expects
     * the screen to be finishing.
     */
    static void assertTitleBarCloses(Activity a, String title) {
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ib_left).getVisibility());
        a.findViewById(R.id.ib_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theTitleBarShowsTheTitleAndGoesBack() throws Exception {
        // The backend must be running before any screen that talks to it is built.
        Backend.start();
        // a layout with its own title bar (setContentView), from the launcher
        assertTitleBarCloses(follow(Robolectric.buildActivity(LoginPersonActivity.class).setup().get(), R.id.tv_forget), "忘记密码");
        // the shared title bar (contentView): Mine tab → settings → about us
        Backend.newPerson();
        // TabSelection "3" opens the Mine tab, where the settings icon lives.
        Activity main = Robolectric.buildActivity(PersonMainActivity.class, new Intent().putExtra("TabSelection", "3")).setup().get();
        assertTitleBarCloses(follow(follow(main, R.id.iv_setting), R.id.rl_for_our), "关于我们");
    }
}
