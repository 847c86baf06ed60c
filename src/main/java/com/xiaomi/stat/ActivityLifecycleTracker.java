/*
 * Tracks app visibility through activity lifecycle callbacks to measure sessions and page views,
 * keeping its counters on the shared StatCore owner. When the started-activity count rises from
 * zero a session opens; when it falls back to zero the session closes, recording the resume and
 * pause counts and the session span. Each resume stamps the resume time and the activity's
 * identity hash, and the matching pause turns that span into a page view. Session start and end
 * work goes to the owner's executor.
 */
package com.xiaomi.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.xiaomi.stat.util.TimeUtil;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final StatCore owner;
    private int lastActivityHash;

    ActivityLifecycleTracker(StatCore owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // first visible activity: a new session begins
        if (owner.startedCount == 0) {
            owner.sessionStartTime = SystemClock.elapsedRealtime();
            owner.resumeCount = 0;
            owner.pauseCount = 0;
            // The counters are reset before the start task is queued, so the session counts only
            // its own resumes and pauses.
            owner.executor.execute(new SessionStartTask(this));
        }
        owner.startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        owner.resumeCount++;

        lastActivityHash = System.identityHashCode(activity);
        owner.resumeTime = SystemClock.elapsedRealtime();

        owner.onActivityChanged();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        owner.pauseCount++;

        // A pause from any activity other than the last resumed one is counted but records no page
        // view, because resumeTime belongs to another activity.
        if (lastActivityHash != System.identityHashCode(activity)) {
            return;
        }

        // The monotonic span becomes wall-clock bounds: 4000 ms since resume with currentTime T
        // gives T-4000 to T.
        long elapsed = SystemClock.elapsedRealtime() - owner.resumeTime;
        long now = owner.currentTime();
        owner.recordPageView(activity.getClass().getName(), now - elapsed, now);

        owner.onActivityChanged();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        owner.startedCount--;

        // last visible activity stopped: the session ends
        if (owner.startedCount == 0) {
            long sessionLength = SystemClock.elapsedRealtime() - owner.sessionStartTime;
            long now = TimeUtil.now();
            owner.recordSession(owner.resumeCount, owner.pauseCount, now - sessionLength, now);
            owner.executor.execute(new SessionEndTask(this));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
