/*
 * Lazily created, process-wide holder for the current AppCompatActivity and a FragmentActivity
 * field. Callers set the first through setCurrentActivity and assign the second directly.
 */
package com.taltanix.allfileremanager.managers;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

public class ActivityManager {
    public AppCompatActivity currentActivity;
    public FragmentActivity fragmentActivity;
    public static ActivityManager activityController;

    /**
     * Creates the instance on the first call and returns that same object afterwards, unless
     * activityController is reassigned.
     */
    public static ActivityManager getInstance() {
        if (activityController == null)
            activityController = new ActivityManager();
        return activityController;
    }

    public void setCurrentActivity(AppCompatActivity currentActivity) {
        this.currentActivity = currentActivity;
    }


}
