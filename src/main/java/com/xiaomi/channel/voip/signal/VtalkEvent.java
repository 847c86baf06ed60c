/*
 * Groups small event holders for call traffic, device state, packets, groups, users and accounts.
 * Each holder is filled by its constructor, and only VoipAccountChangeEvent can be changed
 * afterwards. The empty classes carry no data, so they differ only by type. The int constants name
 * values for an action, state or eventType, but no constructor checks the int it receives.
 */
package com.xiaomi.channel.voip.signal;

public abstract class VtalkEvent {
    public static final class UpdateTrafficEvent{
        public static final int ACTION_START = 0;
        public static final int ACTION_UPDATE = 1;
        public static final int ACTION_STOP = 2;
        // 格式化后的流量值，单位为KB或MB
        public String traffic = "";
        public int action;

        /**
         * Leaves traffic as an empty string, so only the float constructor yields a formatted
         * value.
         */
        public UpdateTrafficEvent(int action) {
            this.action = action;
        }

        /**
         * traffic is taken as KB. A value of 1024 or more is divided by 1024 and shown with two
         * decimals as MB, e.g. 2560 becomes 2.50MB; a smaller value is shown raw, e.g. 512 becomes
         * 512.0KB. String.format uses the default locale, so the decimal mark may be a comma.
         */
        public UpdateTrafficEvent(int action, float traffic) {
            this.action = action;
            if (traffic >= 1024) {
                this.traffic = String.format("%.2f",(traffic / 1024)) + "MB";
            } else {
                this.traffic = String.valueOf(traffic) + "KB";
            }
        }
    }

    public static final class ScreenStateEvent{
        public static final int ACTION_SCREEN_OFF = 1;
        public static final int ACTION_SCREEN_ON = 2;
        public static final int ACTION_USER_PRESENT = 3;
        // 指的是当前屏幕状态
        public int screenState;

        /**
         * Expected to be one of the ACTION_ constants above; any int is stored as given.
         */
        public ScreenStateEvent(int screenState) {
            this.screenState = screenState;
        }
    }

    public static final class BatteryStateEvent{
        // 指的是当前电量
        public int power;
        // 指的是充电状态
        public boolean isCharge;

        public BatteryStateEvent(int power, boolean isCharge) {
            this.power = power;
            this.isCharge = isCharge;
        }
    }

    /**
     * actionTime is set by the constructor and only read afterwards; the 0 default is always
     * overwritten.
     */
    public static class InvalidPacketEvent{
        private long actionTime = 0;

        public long getActionTime() {
            return actionTime;
        }

        public InvalidPacketEvent(long actionTime){
            this.actionTime = actionTime;
        }
    }

    /**
     * Both values are set once by the constructor and exposed only through getters.
     */
    public static class GroupStatusUpdateEvent{
        private long groupId = 0;
        private long timeStamp = 0;
        public GroupStatusUpdateEvent(long groupId, long timeStamp){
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

    public static class GroupStatusQueryEvent{
        private long groupId = 0;
        public GroupStatusQueryEvent(long groupId){
            this.groupId = groupId;
        }
        public long getGroupId() {
            return groupId;
        }
    }

    /**
     * Shares codes 1 to 4 with UserCacheChangeEvent and adds EVENTTYPE_UPDATE_GROUPMEMBER (5).
     */
    public static class GroupCacheChangeEvent {
        public static final int EVENTTYPE_LOAD = 1;
        public static final int EVENTTYPE_ADD = 2;
        public static final int EVENTTYPE_UPDATE = 3;
        public static final int EVENTTYPE_DELETE = 4;
        public static final int EVENTTYPE_UPDATE_GROUPMEMBER = 5;
        private int eventType;

        public int getEventType() {
            return eventType;
        }
        public GroupCacheChangeEvent(int eventType){
            this.eventType = eventType;
        }
    }

    /**
     * This class and the three after it carry no fields; an instance means something only through
     * its type.
     */
    public static class ClearNotificationEvent{
    }

    public static class HideRemoteMenuEvent {
    }

    public static class RefreshThreadListEvent{
    }

    public static class AvatarDataCacheChangeEvent{
    }

    public static class UserCacheChangeEvent {
        public static final int EVENTTYPE_LOAD = 1;
        public static final int EVENTTYPE_ADD = 2;
        public static final int EVENTTYPE_UPDATE = 3;
        public static final int EVENTTYPE_DELETE = 4;
        private int eventType;

        public int getEventType() {
            return eventType;
        }

        public UserCacheChangeEvent(int eventType) {
            this.eventType = eventType;
        }

    }

    public static class MilinkStatusChangeEvent{
    }

    /**
     * eventType can be replaced after construction through setEventType; EVENT_TYPE_NONE is only
     * the field default, since the constructor always assigns a value.
     */
    public static class VoipAccountChangeEvent{
        public static final int EVENT_TYPE_NONE = 0;
        public static final int EVENT_TYPE_PHONE_NUMBER_CHANGED = 1;
        public static final int EVENT_TYPE_MI_ID_CHANGED = 2;
        public static final int EVENT_TYPE_USER_ICON_CHANGED = 3;
        public static final int EVENT_TYPE_SERVICE_TOKEN_CHANGED = 4;
        public static final int EVENT_TYPE_SECURITY_CHANGED = 5;
        public static final int EVENT_TYPE_PASS_TOKEN_CHANGED = 6;
        public static final int EVENT_TYPE_VOIP_ID_CHANGED = 7;
        public static final int EVENT_TYPE_CHANGED = 8;
        private int eventType = EVENT_TYPE_NONE;

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public VoipAccountChangeEvent(int eventType){
            this.eventType = eventType;
        }
    }
}
