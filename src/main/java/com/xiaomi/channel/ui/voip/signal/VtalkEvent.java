/*
 * Holds plain event payload classes as static nested types of an abstract outer class that cannot
 * itself be instantiated. Each carries either nothing or the values passed to its constructor, so
 * receivers react to the class and read any fields. VoipAccountChangeEvent can be changed after
 * construction through its setter, and BatteryStateEvent and ScreenStateEvent expose public,
 * non-final fields.
 */
package com.xiaomi.channel.ui.voip.signal;

public abstract class VtalkEvent {

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class RefreshThreadListEvent {

        public RefreshThreadListEvent() {
        }
    }

    public static class AvatarDataCacheChangeEvent {

        public AvatarDataCacheChangeEvent() {
        }
    }

    public static final class BatteryStateEvent {

        /**
         * Stored as given; the constructor does no range check.
         */
        public int power;

        public boolean isCharge;

        public BatteryStateEvent(int power, boolean isCharge) {
            this.power = power;
            this.isCharge = isCharge;
        }
    }

    public static final class ScreenStateEvent {
        public static final int ACTION_SCREEN_OFF = 1;
        public static final int ACTION_SCREEN_ON = 2;
        public static final int ACTION_USER_PRESENT = 3;

        /**
         * Expected to hold one of the ACTION_ constants above, but any int is accepted.
         */
        public int screenState;

        public ScreenStateEvent(int state) {
            this.screenState = state;
        }
    }


    public static class UserCacheChangeEvent {

        /**
         * Codes 1 to 4 match GroupCacheChangeEvent's, so only the event class tells the two apart.
         */
        public static final int EVENTTYPE_LOAD = 1;
        public static final int EVENTTYPE_ADD = 2;
        public static final int EVENTTYPE_UPDATE = 3;
        public static final int EVENTTYPE_DELETE = 4;

        private int eventType;

        public UserCacheChangeEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }
    }


    public static class GroupCacheChangeEvent {

        public static final int EVENTTYPE_LOAD = 1;
        public static final int EVENTTYPE_ADD = 2;
        public static final int EVENTTYPE_UPDATE = 3;
        public static final int EVENTTYPE_DELETE = 4;
        /**
         * Only the group event defines code 5, for member updates.
         */
        public static final int EVENTTYPE_UPDATE_GROUPMEMBER = 5;

        private int eventType;

        public GroupCacheChangeEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }
    }


    public static class GroupStatusQueryEvent {

        /**
         * The default 0 is always overwritten by the constructor.
         */
        private long groupId = 0;

        public GroupStatusQueryEvent(long groupId) {
            this.groupId = groupId;
        }

        public long getGroupId() {
            return groupId;
        }
    }


    public static class GroupStatusUpdateEvent {

        private long groupId = 0;
        private long timeStamp = 0;

        public GroupStatusUpdateEvent(long groupId, long timeStamp) {
            this.groupId = groupId;
            this.timeStamp = timeStamp;
        }

        public long getGroupId() {
            return groupId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }


    public static class InvalidPacketEvent {

        private long actionTime = 0;

        public InvalidPacketEvent(long actionTime) {
            this.actionTime = actionTime;
        }

        public long getActionTime() {
            return actionTime;
        }
    }


    public static class VoipAccountChangeEvent {
        public static final int EVENT_TYPE_NONE = 0;
        public static final int EVENT_TYPE_PHONE_NUMBER_CHANGED = 1;
        public static final int EVENT_TYPE_MI_ID_CHANGED = 2;
        public static final int EVENT_TYPE_USER_ICON_CHANGED = 3;
        public static final int EVENT_TYPE_SERVICE_TOKEN_CHANGED = 4;
        public static final int EVENT_TYPE_SECURITY_CHANGED = 5;
        public static final int EVENT_TYPE_PASS_TOKEN_CHANGED = 6;
        public static final int EVENT_TYPE_VOIP_ID_CHANGED = 7;
        public static final int EVENT_TYPE_CHANGED = 8;

        /**
         * EVENT_TYPE_NONE holds only until the constructor stores its argument; setEventType lets
         * one instance be reposted with another type.
         */
        private int eventType = EVENT_TYPE_NONE;

        public VoipAccountChangeEvent(int eventType) {
            this.eventType = eventType;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }
    }


    /**
     * Like the other empty events, it carries no fields.
     */
    public static class MilinkStatusChangeEvent {

        public MilinkStatusChangeEvent() {
        }
    }


    public static class ClearNotificationEvent {

        public ClearNotificationEvent() {
        }
    }

}
