/*
 * Keeps a static handle to the running Application and a list of open activities that screens add
 * to and remove from themselves.
 */
package com.solvoza;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's Application. Every screen registers itself here in onCreate and leaves in
 * onDestroy, so the list holds the screens that are open.
 */
public class MyApplication extends Application {

    /**
     * Set only in onCreate, so getApp gives null if it is called before Android creates the
     * Application.
     */
    private static MyApplication m_app = null;
    /**
     * Holds strong references; a screen stays listed until it calls removeActivity.
     */
    private final List<Activity> m_activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        m_app = this;
    }

    public static MyApplication getApp() {
        return m_app;
    }

    public void addActivity(Activity activity) {
        m_activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        m_activities.remove(activity);
    }
}
