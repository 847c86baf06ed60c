package com.evteria.live.common.crop.ui.activity;

import android.os.Bundle;

import com.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * This activity forwards its create, start, stop and destroy lifecycle steps to every listener in
 * the list.
 */
public class MonitoredActivity2 extends BaseActivity {
    private final ArrayList<ActivityListener> listeners = new ArrayList<>();

    /**
     * Listener Interface to Associate Event Call to Specific Activity
     */
    public static interface ActivityListener {
        /**
         * Call when the Activity is Created
         *
         * @param activity Monitor instance of activity
         */
        public void onActivityCreate(MonitoredActivity2 activity);

        /**
         * Call when the Activity is Destroy
         *
         * @param activity Monitor instance of activity
         */
        public void onActivityDestroy(MonitoredActivity2 activity);

        /**
         * Call when the Activity is Started
         *
         * @param activity Monitor instance of activity
         */
        public void onActivityStart(MonitoredActivity2 activity);

        /**
         * Call when the Activity is Stopped
         *
         * @param activity Monitor instance of activity
         */
        public void onActivityStop(MonitoredActivity2 activity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listeners run after the superclass step, so they see an activity that is already created
        // or started.
        for (ActivityListener listener : listeners) {
            listener.onActivityCreate(this);
        }
    }

    @Override
    public void destroy() {
        // This overrides BaseActivity's destroy hook, not onDestroy, so listeners are told
        // whenever that hook runs.
        super.destroy();
        for (ActivityListener listener : listeners) {
            listener.onActivityDestroy(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityListener listener : listeners) {
            listener.onActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityListener listener : listeners) {
            listener.onActivityStop(this);
        }
    }
}
