/*
 * Groups small payload classes, each filled by one constructor call and read through public fields
 * or getters; none holds logic beyond the type checks in LiveRoomEvent. Several share one shape
 * (one long, one String, a boolean plus a chat item, or nothing at all) yet stay separate types,
 * so the type itself tells one message from another. BackgroundChangedEvent and QuitGroupEvent
 * each have subclasses, so a test against the base type also matches them.
 */
package com.evteria.live.communication.chat.common.event;

import android.app.Activity;
import android.content.Context;

import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.GroupTagModel;

/**
 * Serves only as a container for the nested static classes; it declares no fields or methods of
 * its own.
 */
public class Events {

    /**
     * 红包已被打开，packetId 为红包 id
     */
    public static class RedPacketEvent {
        /**
         * Final, so the id cannot change once the event is built, unlike most payload fields here,
         * which are public and mutable.
         */
        public final long packetId;

        public RedPacketEvent(long packetId) {
            this.packetId = packetId;
        }
    }

    /**
     * Empty classes like this one carry no data; code can tell them apart only by their type, so
     * renaming or merging two of them changes what a type check sees.
     */
    public static class SimpleEventZ {

    }

    public static class SimpleEventA3 {

    }

    public static class SimpleEventK {

    }

    /**
     * All four fields are public and mutable, so any holder of the event can change them after
     * construction; time is a plain long with no unit enforced.
     */
    public static class ActivityInfo {
        public Activity activity;
        public long id;
        public String name;
        public long time;

        public ActivityInfo(Activity activity, long id, String name, long time) {
            this.activity = activity;
            this.id = id;
            this.name = name;
            this.time = time;
        }
    }

    /**
     * Pairs an int with a long; neither value is checked.
     */
    public static class IntLongEvent {
        public int intValue;
        public long longValue;

        public IntLongEvent(int intValue, long longValue) {
            this.intValue = intValue;
            this.longValue = longValue;
        }
    }

    /**
     * StringEventS, StringEventT, StringEventU and StringEventB2 each hold one public String; only
     * StringEventB2 also has a no-argument constructor.
     */
    public static class StringEventS {
        public String value;

        public StringEventS(String value) {
            this.value = value;
        }
    }

    public static class IntStringEvent {
        public int intValue;
        public String stringValue;

        /**
         * value1 and value2 are stored into intValue and stringValue in that order.
         */
        public IntStringEvent(int value1, String value2) {
            this.intValue = value1;
            this.stringValue = value2;
        }
    }

    public static class SimpleEventH {

    }

    /**
     * Holds whatever Context is passed, including null; nothing here checks it.
     */
    public static class ContextHolder {
        public Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }

    public static class SimpleEventQ {

    }

    public static class SimpleEventF2 {

    }

    /**
     * Both GroupTagModel references are stored as given; either may be null.
     */
    public static class GroupMemberPairEvent {
        public GroupTagModel first;
        public GroupTagModel second;

        public GroupMemberPairEvent(GroupTagModel first, GroupTagModel second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Same shape as BooleanChatItemEventAf and BooleanChatItemEventN, but its item field is named
     * chatItem, so code moving between these types must use the right field name.
     */
    public static class BooleanChatItemEventM {
        public boolean flag;
        public AbsChatMessageItem chatItem;

        public BooleanChatItemEventM(boolean flag, AbsChatMessageItem item) {
            this.flag = flag;
            this.chatItem = item;
        }
    }

    /**
     * The flag is private with only a getter, so it stays as constructed.
     */
    public static class FlagEvent {
        private boolean flag;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    public static class StringEventT {
        public String value;

        public StringEventT(String value) {
            this.value = value;
        }
    }

    public static class SimpleEventD2 {

    }

    public static class BooleanEvent {
        public boolean value;

        public BooleanEvent(boolean value) {
            this.value = value;
        }
    }

    public static class StringEventB2 {
        public String value;

        public StringEventB2(String value) {
            this.value = value;
        }

        /**
         * Leaves value null; whoever uses this constructor must set value afterwards or accept
         * null.
         */
        public StringEventB2() {

        }
    }

    /**
     * The type code selects entering or exiting; any value other than 0 or 1, for example 2, makes
     * both isEntering and isExiting return false.
     */
    public static class LiveRoomEvent {
        private int type;
        private int roomId;
        private BuddyCacheEntry entry;
        private Activity activity;

        public LiveRoomEvent(int type, int roomId, BuddyCacheEntry entry, Activity activity) {
            this.type = type;
            this.roomId = roomId;
            this.entry = entry;
            this.activity = activity;
        }

        public BuddyCacheEntry getEntry() {
            return entry;
        }

        public boolean isEntering() {
            return type == 0;
        }

        public boolean isExiting() {
            return type == 1;
        }

        public int getRoomId() {
            return roomId;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    public static class SimpleEventE2 {

    }

    public static class BooleanChatItemEventAf {
        public boolean flag;
        public AbsChatMessageItem item;

        public BooleanChatItemEventAf(boolean flag, AbsChatMessageItem item) {
            this.flag = flag;
            this.item = item;
        }
    }

    /**
     * status is private with only a getter, so it cannot change after construction; its values are
     * not checked.
     */
    public static class StatusEvent {
        private int status;

        public StatusEvent(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * LongEventAh, LongEventAg, LongEventJ and LongEventP have the same single long field and
     * differ only by type.
     */
    public static class LongEventAh {
        public long value;

        public LongEventAh(long value) {
            this.value = value;
        }
    }

    public static class LongEventAg {
        public long value;

        public LongEventAg(long value) {
            this.value = value;
        }
    }

    public static class LongIntEvent {
        public long value;
        public long count;

        /**
         * count is declared long but the constructor takes an int, so it is widened on assignment
         * and cannot exceed Integer.MAX_VALUE through this constructor.
         */
        public LongIntEvent(long value, int count) {
            this.value = value;
            this.count = count;
        }
    }

    public static class BooleanChatItemEventN {
        public boolean flag;
        public AbsChatMessageItem item;

        public BooleanChatItemEventN(boolean flag, AbsChatMessageItem item) {
            this.flag = flag;
            this.item = item;
        }
    }

    /**
     * Stores two long ids and an int count in argument order: firstId, secondId, count.
     */
    public static class LongLongIntEvent {
        public long firstId;
        public long secondId;
        public int count;

        public LongLongIntEvent(long firstId, long secondId, int count) {
            this.firstId = firstId;
            this.secondId = secondId;
            this.count = count;
        }
    }

    public static class GroupInfoEvent {
        public GroupInfoModel group;

        public GroupInfoEvent(GroupInfoModel model) {
            this.group = model;
        }
    }

    public static class LongEventJ {
        public long value;

        public LongEventJ(long value) {
            this.value = value;
        }
    }

    public static class StringPairEvent {
        public String first;
        public String second;

        public StringPairEvent(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Pairs a chat item with a double; no range is enforced on the value.
     */
    public static class ChatItemDoubleEvent {
        public AbsChatMessageItem item;
        public double value;

        public ChatItemDoubleEvent(AbsChatMessageItem item, double value) {
            this.item = item;
            this.value = value;
        }
    }

    public static class LongEventP {
        public long value;

        public LongEventP(long value) {
            this.value = value;
        }
    }

    public static class StringEventU {
        public String value;

        public StringEventU(String value) {
            this.value = value;
        }
    }

    /**
     * position is stored as given; nothing checks that it is a valid index.
     */
    public static class ChatItemIntEvent {
        public AbsChatMessageItem item;
        public int position;

        public ChatItemIntEvent(AbsChatMessageItem item, int position) {
            this.item = item;
            this.position = position;
        }
    }

    /**
     * notifyType is a raw int with no validation.
     */
    public static class ChatMessagePushEvent {
        public AbsChatMessageItem item;
        public int notifyType;

        public ChatMessagePushEvent(AbsChatMessageItem item, int notifyType) {
            this.item = item;
            this.notifyType = notifyType;
        }
    }

    /**
     * Carries only the chat item and no number of its own, so any progress figure has to be read
     * from that item.
     */
    public static class UploadProgressEvent {
        public AbsChatMessageItem item;

        public UploadProgressEvent(AbsChatMessageItem item) {
            this.item = item;
        }
    }

    /**
     * ScrollToBottomEvent, CloseChatEvent and DisturbChangedEvent all carry the same targetId and
     * targetType pair, so a receiver can compare them against one key.
     */
    public static class ScrollToBottomEvent {
        public long targetId;
        public int targetType;

        public ScrollToBottomEvent(long targetId, int targetType) {
            this.targetId = targetId;
            this.targetType = targetType;
        }
    }

    public static class CloseChatEvent {
        public long targetId;
        public int targetType;

        public CloseChatEvent(long targetId, int targetType) {
            this.targetId = targetId;
            this.targetType = targetType;
        }
    }

    public static class DisturbChangedEvent {
        public long targetId;
        public int targetType;
        /**
         * disturbType is final and read through getDisturbType, while targetId and targetType stay
         * public and mutable.
         */
        private final int disturbType;

        public DisturbChangedEvent(long targetId, int targetType, int disturbType) {
            this.targetId = targetId;
            this.targetType = targetType;
            this.disturbType = disturbType;
        }

        public int getDisturbType() {
            return disturbType;
        }
    }

    /**
     * Has no fields; ThreadBackgroundEvent and BackgroundLoadedEvent extend it, so an instanceof
     * test for this type also matches both subclasses.
     */
    public static class BackgroundChangedEvent {
    }

    /**
     * GroupDisbandEvent and DestroyGroupEvent hold the same groupId field but are separate types,
     * so an instanceof test for one does not match the other.
     */
    public static class GroupDisbandEvent {
        public long groupId;

        public GroupDisbandEvent(long groupId) {
            this.groupId = groupId;
        }
    }

    public static class DestroyGroupEvent {
        public long groupId;

        public DestroyGroupEvent(long groupId) {
            this.groupId = groupId;
        }
    }
    /**
     * Posted after a chat thread's background was chosen; as a BackgroundChangedEvent it also
     * reaches the open chat screen.
     */
    public static class ThreadBackgroundEvent extends BackgroundChangedEvent {
        /**
         * Final and stored as given, so it may be any string, including null.
         */
        public final String threadId;

        public ThreadBackgroundEvent(String threadId) {
            this.threadId = threadId;
        }
    }

    /**
     * Posted once the stored chat background settings were loaded; as a BackgroundChangedEvent it
     * also reaches the open chat screen.
     */
    public static class BackgroundLoadedEvent extends BackgroundChangedEvent {
    }

    /** The user left a group (groupId 0: reload the whole list). */
    public static class QuitGroupEvent {
        /**
         * Not final; GroupStatusEvent sets it through super, so both events expose the same field.
         */
        public long groupId;

        public QuitGroupEvent(long groupId) {
            this.groupId = groupId;
        }
    }

    /**
     * The server answered that the user is no longer in the group (ret 6104); handled like
     * leaving the group.
     */
    public static class GroupStatusEvent extends QuitGroupEvent {
        public GroupStatusEvent(long groupId) {
            super(groupId);
        }
    }

    public static class BackPressedEvent {
    }

    public static class CreateGroupByTypeEvent {
    }

    public static class FinishEvent {
    }

    public static class ExitEvent {
    }

    public static class FinishActivityEvent {
    }

    public static class NotifyReadEvent {
    }

    public static class ShowKeyboardEvent {
    }

    /**
     * The chat input's text grew or shrank by a line (posted by ChatPrimaryMenu, up to 5 lines).
     */
    public static class LineCountChangedEvent {
    }

    /** Asks for the main screen to be opened when it is not running. */
    public static class ShowMainActivityEvent {
    }
}
