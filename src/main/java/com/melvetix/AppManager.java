package com.melvetix;

import android.app.Activity;

import java.util.Stack;

/**
 * Holds every activity the app opens, so that they can all be finished at once on exit.
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Activities stay here until finishAllActivity, in the order they were added.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Finishes every held activity, then forgets them all.
     */
    public void finishAllActivity() {
        // The stack is cleared only after the loop, because changing it while iterating would
        // throw ConcurrentModificationException.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
