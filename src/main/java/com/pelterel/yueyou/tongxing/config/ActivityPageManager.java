/*
 * Tracks activities in the order they were registered and holds them only by weak reference, so
 * the list never keeps a finished screen in memory. currentActivity walks back from the newest
 * entry to find one still running. finishActivity pops the newest entry whether or not it is still
 * alive.
 */
package com.pelterel.yueyou.tongxing.config;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 界面管理: 记录登记过的Activity(弱引用, 按登记顺序)
 */
public class ActivityPageManager {

    /**
     * Created on the first getInstance() call and shared afterwards.
     */
    private static ActivityPageManager instance;
    /**
     * Newest entries sit at the end. Entries whose activity has been collected stay in the list
     * until finishActivity removes them.
     */
    private ArrayList<WeakReference<Activity>> activityList = new ArrayList<>();

    public static ActivityPageManager getInstance() {
        if (instance == null) {
            instance = new ActivityPageManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    /**
     * 最后登记且仍在运行的Activity, 没有时为null
     */
    public Activity currentActivity() {
        // Walks from the end so the most recent live activity wins. Example: [A, B(finishing),
        // C(collected)] returns A.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束并移除最后登记的Activity
     */
    public void finishActivity() {
        if (activityList.size() > 0) {
            // Removes the entry before reading it, so a collected reference is still dropped.
            // finish() is called only when the activity still exists.
            Activity activity = activityList.remove(activityList.size() - 1).get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
