package com.xiaomi.mirec.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.base.app.GlobalData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the application context and follows every activity's lifecycle state (the numbers of
 * statis.net.ActivityState: 1 created ... 6 destroyed), telling listeners of each change.
 */
public class ApplicationStatus {
    public interface ActivityStateListener {
        void onActivityStateChange(Activity activity, int newState);
    }

    private static Application sApplication;
    private static Activity sLastFocusedActivity;
    private static final Map<Activity, Integer> sActivityStates = new WeakHashMap<Activity, Integer>();
    private static final List<ActivityStateListener> sGeneralListeners = new ArrayList<ActivityStateListener>();
    private static final Map<ActivityStateListener, WeakReference<Activity>> sActivityListeners = new WeakHashMap<ActivityStateListener, WeakReference<Activity>>();

    /**
     * Takes the application from GlobalData on first use and starts following its activities.
     */
    public static synchronized Context getApplicationContext() {
        if (sApplication == null) {
            sApplication = GlobalData.app();
            if (sApplication != null) {
                sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        onStateChange(activity, 1);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        onStateChange(activity, 2);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        sLastFocusedActivity = activity;
                        onStateChange(activity, 3);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        onStateChange(activity, 4);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        onStateChange(activity, 5);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        onStateChange(activity, 6);
                        sActivityStates.remove(activity);
                        if (sLastFocusedActivity == activity) {
                            sLastFocusedActivity = null;
                        }
                    }
                });
            }
        }
        return sApplication;
    }

    private static void onStateChange(Activity activity, int newState) {
        sActivityStates.put(activity, newState);
        for (ActivityStateListener listener : new ArrayList<ActivityStateListener>(sGeneralListeners)) {
            listener.onActivityStateChange(activity, newState);
        }
        for (Map.Entry<ActivityStateListener, WeakReference<Activity>> entry : new ArrayList<Map.Entry<ActivityStateListener, WeakReference<Activity>>>(sActivityListeners.entrySet())) {
            if (entry.getValue().get() == activity) {
                entry.getKey().onActivityStateChange(activity, newState);
            }
        }
    }

    public static Activity getLastTrackedFocusedActivity() {
        return sLastFocusedActivity;
    }

    public static List<WeakReference<Activity>> getRunningActivities() {
        List<WeakReference<Activity>> list = new ArrayList<WeakReference<Activity>>();
        for (Activity activity : sActivityStates.keySet()) {
            list.add(new WeakReference<Activity>(activity));
        }
        return list;
    }

    /**
     * True while the activity is between resumed and paused.
     */
    public static boolean isAcitivytForground(Activity activity) {
        Integer state = sActivityStates.get(activity);
        return state != null && state == 3;
    }

    public static void registerStateListenerForAllActivities(ActivityStateListener listener) {
        getApplicationContext();
        sGeneralListeners.add(listener);
    }

    public static void registerStateListenerForActivity(ActivityStateListener listener, Activity activity) {
        getApplicationContext();
        sActivityListeners.put(listener, new WeakReference<Activity>(activity));
    }

    public static void unregisterActivityStateListener(ActivityStateListener listener) {
        sGeneralListeners.remove(listener);
        sActivityListeners.remove(listener);
    }
}
