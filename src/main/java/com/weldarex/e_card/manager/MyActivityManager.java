/*
 * Tracks activities on a static stack, newest on top. pushStack creates the stack on first use, so
 * it must run before any read or pop; popActivity finishes an activity and removes it wherever it
 * sits.
 */
package com.weldarex.e_card.manager;

import android.app.Activity;

import java.util.Stack;

public class MyActivityManager {

    private static MyActivityManager instance = null;
    private static Stack<Activity> activityInstance;

    private MyActivityManager() {

    }

    public static MyActivityManager getInstance() {
        if (instance == null)
            instance = new MyActivityManager();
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
     * Finishes from the top down until the top's exact class equals cls, then finishes that one
     * too: Main, A, B with cls A leaves only Main. With no match, all are finished.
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
