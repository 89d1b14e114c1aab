/*
 * Process-wide registry of live activities in the order they were created. AbstractActivity pushes
 * in onCreate and removes in onDestroy, and the finish methods call finish on chosen entries and
 * drop them at once. The Vector is created on the first push, so the methods that use it without a
 * guard need a push to have happened first.
 */
package com.soldaren;

import android.app.Activity;

import java.util.Vector;

/**
 * Activity栈管理
 */
public class ActivityStack {
    private Vector<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * Lazy creation without locking; the shown callers run in activity lifecycle methods on the
     * main thread.
     */
    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    /**
     * 结束指定Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The finish is skipped when the activity is already finishing.
            if (!activity.isFinishing())
                activity.finish();
            activities.remove(activity);
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityOfClass(Class clazz) {
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.elementAt(i);
                // The class must match exactly, so subclasses do not count, and only the oldest
                // match is finished.
                if (clazz.equals(activity.getClass())) {
                    finishActivity(activity);
                    return;
                }
            }
        }
    }

    /**
     * 结束除指定类外的所有Activity
     */
    public void finishAllExcept(Class<?>... clazzes) {
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.elementAt(i);
                if (clazzes != null && clazzes.length > 0) {
                    boolean found = false;
                    for (Class<?> c : clazzes) {
                        if (c.equals(activity.getClass())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) continue;
                }
                if (activity != null) {
                    finishActivity(activity);
                    // finishActivity removed the entry and shifted later ones down, so the index
                    // steps back. For example, with [A,B,C] and B kept, A goes, i returns to 0 for
                    // B, B is kept, and C goes at index 1.
                    i--;
                }
            }
        }
    }

    /**
     * 入栈
     */
    public void push(Activity act) {
        if (activities == null) {
            activities = new Vector<Activity>();
        }
        activities.add(act);
    }

    /**
     * 出栈，不结束Activity
     */
    public void remove(Activity act) {
        activities.remove(act);
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        // The top is the most recently pushed activity that has not yet been removed.
        return activities.lastElement();
    }

    /**
     * 获取当前Activity的前一个Activity
     */
    public Activity getPreviousActivity() {
        return activities.get(activities.size() - 2);
    }
}
