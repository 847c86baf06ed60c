package com.evteria.live.communication.group.event;

/**
 * EventBus events of the group screens.
 */
public class GroupEvents {

    /**
     * The group was handed over to another member (posted by GroupMemberManagerActivity); the
     * group detail page leaves the group then when the owner asked to.
     */
    public static class GroupTransferEvent {
        public long groupId;

        public GroupTransferEvent(long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * The group was taken off the nearby list (posted by the nearby detail page).
     */
    public static class CloseNearVisibleEvent {
    }
}
