/*
 * Repeats MyActivityManager's stack logic over a separate static stack, so activities pushed here
 * are not seen there and the reverse.
 */
package com.weldarex.e_card.manager;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManagerT {

    private static MyActivityManagerT instance = null;
    private static Stack<Activity> activityInstance;

    private MyActivityManagerT() {

    }

    /**
     * Hands out the live stack, null before the first pushStack; changes the caller makes alter
     * what this class tracks.
     */
    public static Stack<Activity> getActivityInstance() {
        return activityInstance;
    }

    public static MyActivityManagerT getInstance() {
        if (instance == null)
            instance = new MyActivityManagerT();
        return instance;
    }

    public static void pushStack(Activity activity) {
        if (activityInstance == null)
            activityInstance = new Stack<Activity>();
        activityInstance.push(activity);
    }

    public static Activity getCurrentActivity() {
        return activityInstance.lastElement();
    }

    public static void popActivity(Activity activity) {

        if (activity != null) {

            activity.finish();

            activityInstance.remove(activity);

        }

    }

    /**
     * Finishes from the top down until the top's exact class equals cls, then finishes that one as
     * well: with Main, A, B stacked and cls A, Main alone remains; with no match, every activity
     * is finished.
     */
    public static void popAllActivityExceptOne(Class cls) {
        while (true) {
            // lastElement() throws on an empty stack, so stop once everything is popped
            Activity activity = activityInstance.isEmpty() ? null : getCurrentActivity();
            if (activity == null) {
                return;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
        popActivity(getCurrentActivity());

    }
}
