package com.melvetix;

import android.support.v4.app.Fragment;

import java.util.Stack;

/**
 * Holds every fragment attached so far, so that screens can be found and refreshed by class.
 */
public class AppFragmentManager {
    private static AppFragmentManager instance;
    /**
     * Fragments are kept in the order they were added, with the newest last.
     */
    private Stack<Fragment> fragmentStack = new Stack<Fragment>();

    private AppFragmentManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppFragmentManager getAppManager() {
        if (instance == null) {
            instance = new AppFragmentManager();
        }
        return instance;
    }

    /**
     * 添加Fragment到堆栈
     */
    public void addFragment(Fragment fragment) {
        fragmentStack.add(fragment);
    }

    /**
     * Returns the newest held fragment of exactly that class, or null when none is held.
     */
    public Fragment getStrackFragment(Class<?> cls) {
        // The walk starts from the newest, so when a class was added more than once the latest
        // instance wins. A subclass of cls does not match.
        for (int i = fragmentStack.size() - 1; i >= 0; i--) {
            if (fragmentStack.get(i).getClass().equals(cls)) {
                return fragmentStack.get(i);
            }
        }
        return null;
    }
}
