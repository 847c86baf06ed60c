/*
 * Represents a group system notification as a chat message item, built either from a
 * SystemNotification with its GroupExt or from a stored JSON extra. Both paths fill the same
 * fields and then call loadGroupAvatar followed by buildFromTypeText. The protobuf path also looks
 * up the group's avatar in the chat thread cache through loadGroupName. loadGroupAvatar writes the
 * base class's sender nickname, which buildFromTypeText reads, so that order matters. toExtraJson
 * stores each field under the keys fromJson reads, and fillWithLocal carries a locally known
 * handling result into an incoming notification for the same group.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.proto.Notification.GroupExt;
import com.evteria.live.proto.Notification.NotifyText;
import com.evteria.live.proto.Notification.SystemNotification;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNotifyMessageItem extends AbsChatMessageItem {
    /**
     * Non-static inner class, so each instance is tied to an enclosing item; the outer class reads
     * its type and inviter fields directly.
     */
    public class FromSource {
        private int type;
        private long userId;
        private long inviter;

        public int getType2() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUserId2() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getInviter2() {
            return inviter;
        }

        public void setInviter(long inviter) {
            this.inviter = inviter;
        }
    }

    private boolean autoJoin;
    private GroupNotifyMessageItem.FromSource fromSource;
    /**
     * User id of the handler; loadGroupAvatar falls back to this user's nickname.
     */
    private long handler;
    private String reason;
    private int noticeType;
    /**
     * Id of the group the notice refers to; fillWithLocal and loadGroupName match on it.
     */
    private long groupId3;
    private String originId;
    private String title;
    private String content;
    private String avatar;
    /**
     * Notification timestamp; the protobuf path also copies it into the base send time.
     */
    private long timeStamp;
    private String notifyId;
    private String extraText;//用于通知文案
    private String dealResult;
    private String serverDealResult;//服务器返回的处理结果文案
    // 处理人身份
    private int handlerIdentity;

    /**
     * message is used both as the notify id and as the base to-nickname. Title, content and the
     * GroupExt other-position texts are each built by joining the UTF-8 text of every NotifyText
     * in order, so an empty list gives an empty string. The content also becomes the message body.
     * groupExt and systemNotification must be non-null, and fromSource must be assigned before
     * loadGroupAvatar and buildFromTypeText run.
     */
    public void serialFromSystemNotification(String message, GroupExt groupExt, SystemNotification systemNotification) {

        // groupExt
        this.autoJoin = groupExt.getAutoJoin();
        FromSource fromSource = new FromSource();
        fromSource.setInviter(groupExt.getFrom().getInviter());
        fromSource.setType(groupExt.getFrom().getType());
        fromSource.setUserId(groupExt.getFrom().getUserId());
        this.fromSource = fromSource;
        this.handler = groupExt.getHandler();
        this.reason = groupExt.getReason();
        this.noticeType = groupExt.getNoticeType();
        this.groupId3 = groupExt.getGroupId();
        this.originId = groupExt.getOrgNotifyID();
        this.notifyId = message;

        List<NotifyText> titleList = systemNotification.getTitleList();
        StringBuilder stringBuildertitle = new StringBuilder();
        for (NotifyText notifyText : titleList) {
            stringBuildertitle.append(notifyText.getText().utf8());
        }
        this.title = stringBuildertitle.toString();

        List<NotifyText> contentList = systemNotification.getContentList();
        StringBuilder stringBuilder = new StringBuilder();
        for (NotifyText notifyText : contentList) {
            stringBuilder.append(notifyText.getText().utf8());
        }
        this.content = stringBuilder.toString();

        List<NotifyText> otherPosList = groupExt.getOtherPosList();
        StringBuilder builder = new StringBuilder();
        for (NotifyText notifyText : otherPosList) {
            builder.append(notifyText.getText().utf8());
        }
        this.serverDealResult = builder.toString();
        this.handlerIdentity = groupExt.getHandlerIdentity();
        this.timeStamp = systemNotification.getTimestamp();

        setSendTime(timeStamp);
        setBody(content);
        setToNickname(message);

        // Sets the avatar from the chat thread list; fromJson instead takes the avatar from the
        // stored extra.
        loadGroupName(groupId3);

        loadGroupAvatar();

        buildFromTypeText();
    }

    // 必须在解析完头部后使用
    private void loadGroupAvatar() {
        // 优先显示邀请人的昵称，否则显示处理人的昵称
        BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getEntry(fromSource.inviter);
        // An inviter entry with an empty nickname falls through to the handler; if neither entry
        // exists, the nickname is left as it was.
        if (entry != null && !TextUtils.isEmpty(entry.getNickname())) {
            setFromNickName(entry.getNickname());
        } else {
            BuddyCache.BuddyCacheEntry entryHandler = BuddyCache.getInstance().getEntry(handler);
            if (entryHandler != null) {
                setFromNickName(entryHandler.getNickname());
            }
        }
    }

    /**
     * Only notices of type 2 get a source text. The source type selects a string resource; for
     * type 1 the resource is formatted with fromNickName, which is why loadGroupAvatar has to run
     * first. Types other than 1, 2, 3, 6, 7 and 8 leave extraText unchanged. extraText is not part
     * of the JSON extra, so fromJson rebuilds it here.
     */
    private void buildFromTypeText() {
        if (noticeType != 2) {
            return;
        }

        String typeText = "";
        switch (fromSource.type) {
            case 1:
                typeText = GlobalData.app().getResources().getString(R.string.group_from_1, fromNickName);
                break;
            case 2:
                typeText = GlobalData.app().getResources().getString(R.string.group_from_2);
                break;
            case 3:
                typeText = GlobalData.app().getResources().getString(R.string.group_from_3);
                break;
            case 6:
                typeText = GlobalData.app().getResources().getString(R.string.create_group_face_to_face);
                break;
            case 7:
                typeText = GlobalData.app().getResources().getString(R.string.group_token);
                break;
            case 8:
                typeText = GlobalData.app().getResources().getString(R.string.group_near_by);
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(typeText)) {
            setExtraText(typeText);
        }
    }

    private final String autoJoinKey = "key_auto_join";
    private final String fromInvitorKey = "key_from_source_invitor";
    private final String fromUserIdKey = "key_from_source_user_id";
    private final String fromTypeKey = "key_from_source_type";
    private final String handlerKey = "key_handler";
    private final String reasonKey = "key_reason";
    private final String noticeTypeKey = "key_notice_type";
    private final String groupIdKey = "key_group_id";
    private final String originIdKey = "key_origin_id";
    private final String titleKey = "key_title";
    private final String contentKey = "key_content";
    private final String timeStampKey = "key_time_stamp";
    private final String avatarKey = "key_avatar";
    private final String notifyIdKey = "key_notify_id";
    private final String dealResultKey = "key_deal_result";
    private final String serverDealResultKey = "key_server_deal_result";
    private final String handlerIdentityKey = "key_handler_identity";
    private String logTag = "GroupNotifyMessageItem";

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            MyLog.warn(logTag + " unpackExtraJSONObject jsonObject == null");
            return;
        }

        try {
            // toExtraJson writes autoJoin as a boolean; optString returns it as "true" or "false",
            // which Boolean.valueOf turns back. Numeric fields are stored as strings and parsed,
            // and missing keys fall back to "0", so originId, title, content and notifyId read
            // back as the text "0" when absent.
            this.autoJoin = Boolean.valueOf(jsonObject.optString(autoJoinKey, "false"));
            FromSource fromSource = new FromSource();
            fromSource.setUserId(Long.parseLong(jsonObject.optString(fromUserIdKey, String.valueOf(0L))));
            fromSource.setType(Integer.parseInt(jsonObject.optString(fromTypeKey, String.valueOf(0L))));
            fromSource.setInviter(Long.parseLong(jsonObject.optString(fromInvitorKey, String.valueOf(0L))));
            this.fromSource = fromSource;
            this.handler = Long.parseLong(jsonObject.optString(handlerKey, String.valueOf(0L)));
            this.reason = jsonObject.optString(reasonKey);
            this.noticeType = Integer.parseInt(jsonObject.optString(noticeTypeKey, String.valueOf(0L)));
            this.groupId3 = Long.parseLong(jsonObject.optString(groupIdKey, String.valueOf(0L)));
            this.originId = jsonObject.optString(originIdKey, String.valueOf(0L));
            this.title = jsonObject.optString(titleKey, String.valueOf(0L));
            this.content = jsonObject.optString(contentKey, String.valueOf(0L));
            this.timeStamp = Long.parseLong(jsonObject.optString(timeStampKey, String.valueOf(0L)));
            this.avatar = jsonObject.optString(avatarKey, String.valueOf(""));
            this.notifyId = jsonObject.optString(notifyIdKey, String.valueOf(0L));
            this.dealResult = jsonObject.optString(dealResultKey, String.valueOf(""));
            this.serverDealResult = jsonObject.optString(serverDealResultKey, String.valueOf(""));
            // handlerIdentity is written as an int, so it is read with optInt rather than parsed
            // from text.
            this.handlerIdentity = jsonObject.optInt(handlerIdentityKey, 0);

            // Runs inside the try: if an earlier parse throws, the remaining fields keep their old
            // values and neither the nickname nor the source text is rebuilt.
            loadGroupAvatar();

            buildFromTypeText();
        } catch (Exception e) {
            MyLog.debugWithThrowable(logTag, e);
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(autoJoinKey, autoJoin);
            // Reads fromSource without a null check, so it expects serialFromSystemNotification or
            // fromJson to have run first.
            jsonObject.put(fromInvitorKey, String.valueOf(this.fromSource.getInviter2()));
            jsonObject.put(fromUserIdKey, String.valueOf(this.fromSource.getUserId2()));
            jsonObject.put(fromTypeKey, String.valueOf(this.fromSource.getType2()));

            jsonObject.put(handlerKey, String.valueOf(handler));
            jsonObject.put(reasonKey, String.valueOf(reason));
            jsonObject.put(noticeTypeKey, String.valueOf(noticeType));
            jsonObject.put(groupIdKey, String.valueOf(groupId3));

            jsonObject.put(originIdKey, String.valueOf(originId));
            jsonObject.put(titleKey, String.valueOf(title));
            jsonObject.put(contentKey, String.valueOf(content));
            jsonObject.put(timeStampKey, String.valueOf(timeStamp));

            jsonObject.put(avatarKey, String.valueOf(avatar));
            jsonObject.put(notifyIdKey, String.valueOf(notifyId));
            // Unlike the fields above, these three are put without String.valueOf and keep their
            // own types.
            jsonObject.put(dealResultKey, dealResult);
            jsonObject.put(serverDealResultKey, serverDealResult);
            jsonObject.put(handlerIdentityKey, handlerIdentity);
        } catch (JSONException e) {
            MyLog.debugWithThrowable(logTag, e);
        }

        return jsonObject;
    }

    /**
     * 同一群的通知，若传入消息已有处理结果，则使用该处理结果
     */
    @Override
    public void fillWithLocal(AbsChatMessageItem absChatMessageItem) {
        // The base merge runs first. The argument is cast to GroupNotifyMessageItem, so callers
        // must pass that type. A local result is copied only for the same group id and only when
        // it is longer than one character: a two-character result replaces this item's dealResult,
        // while an empty or one-character one leaves it as it is.
        super.fillWithLocal(absChatMessageItem);

        if (absChatMessageItem == null) {
            return;
        }

        if (((GroupNotifyMessageItem) absChatMessageItem).getGroupId3() != groupId3) {
            return;
        }
        if (((GroupNotifyMessageItem) absChatMessageItem).getDealResult() != null
                && ((GroupNotifyMessageItem) absChatMessageItem).getDealResult().length() > 1) {
            this.dealResult = ((GroupNotifyMessageItem) absChatMessageItem).getDealResult();
        }
    }


    /**
     * Repeats the chat thread avatar lookup for groupId3 and returns nothing.
     */
    public void isPendingState() {
        loadGroupName(groupId3);
    }

    // 从会话列表中查找该群并设置头像
    private void loadGroupName(long groupId) {
        // Takes the avatar of the first thread whose target equals groupId; with no match or no
        // list, the avatar keeps its current value.
        List<ChatThreadItem> list = ChatThreadItemCache.getInstance().getAllItems();
        if (list == null) {
            return;
        }
        for (ChatThreadItem chatThreadItem : list) {
            if (chatThreadItem.getTarget2() == groupId) {
                setAvatar(chatThreadItem.getAvatarUrl());
                return;
            }
        }
    }

    public boolean isAutoJoin() {
        return autoJoin;
    }

    public FromSource getFromSource() {
        return fromSource;
    }

    public long getHandler() {
        return handler;
    }

    public String getReason() {
        return reason;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public long getGroupId3() {
        return groupId3;
    }

    public String getOriginId() {
        return originId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public String getServerDealResult() {
        return serverDealResult;
    }

    public int getHandlerIdentity() {
        return handlerIdentity;
    }

    @Override
    public int getMsgType() {
        return -675;
    }

    /**
     * Public no-argument constructor, unlike the package-private ones of the sibling items; fields
     * stay unset until one of the fill paths runs.
     */
    public GroupNotifyMessageItem() {

    }
}
