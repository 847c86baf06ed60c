/*
 * Tracks one activity's lifecycle as a single enum value. The owner calls each on-method from the
 * matching lifecycle callback. Each call simply overwrites the state, with no check of the
 * previous one.
 */
package com.xiaomi.channel.common.utils;

public class ActivityState {
    public enum State {
        Unknown, Created, Started, Running, Paused, Stoped, Destroyed
    }

    private State mState = State.Unknown;

    public State getState() {
        return mState;
    }

    public void onCreate() {
        mState = State.Created;
    }

    public void onStart() {
        mState = State.Started;
    }

    /**
     * A restart lands in Started, the same as onStart, so the two cannot be told apart afterwards.
     */
    public void onRestart() {
        mState = State.Started;
    }

    public void onResume() {
        mState = State.Running;
    }

    public void onPause() {
        mState = State.Paused;
    }

    public void onStop() {
        mState = State.Stoped;
    }

    public void onDestroy() {
        mState = State.Destroyed;
    }

    /**
     * Paused counts as visible, but Started and Stoped do not. For example, after onStart and
     * before onResume this returns false.
     */
    public boolean isVisible() {
        return mState == State.Running || mState == State.Paused;
    }
}
