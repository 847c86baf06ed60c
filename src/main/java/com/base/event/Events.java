/*
 * Groups small event classes as static nested types. Each holds its data in public fields set by
 * its constructor, except FlagEvent, whose flag is visible only inside com.base.event.
 */
package com.base.event;

import com.base.activity.BaseActivity;

public class Events {

    /**
     * ExitEvent, RefreshEvent and SignalEvent have no fields, so receivers tell them apart by
     * class alone.
     */
    public static class ExitEvent {
    }

    /**
     * Posted after the user's own profile was edited, so cached profile data is fetched again.
     */
    public static class ClearEvent {
    }

    public static class RefreshEvent {
    }

    public static class SignalEvent {
    }

    public static class EnabledEvent {
        public boolean enabled;

        public EnabledEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Holds a strong reference to the activity for as long as the event object is kept.
     */
    public static class ActivityEvent2 {
        public BaseActivity activity;

        public ActivityEvent2(BaseActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The constructor takes the four session values in field order; valid is stored as given, not
     * derived from expireTime.
     */
    public static class SessionEvent {

        public long userId;
        public String account;
        public long expireTime;
        public boolean valid;

        public SessionEvent(long userId, String account, long expireTime, boolean valid) {
            this.userId = userId;
            this.account = account;
            this.expireTime = expireTime;
            this.valid = valid;
        }
    }

    public static class ValueEvent {
        public int value;

        public ValueEvent(int value) {
            this.value = value;
        }
    }

    public static class FlagEvent {
        boolean flag;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }

}
