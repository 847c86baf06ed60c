/*
 * View model for an interaction notification built from a stored NotificationItem. Display text
 * and action text are chosen from two codes: type, taken from the item's action, and sourceType,
 * taken from the item's type. jumpToDetail opens the item's link, and getJumpUrl2 tags links from
 * source types 2 and 3. Identity is the item id, so equals and hashCode treat rows with the same
 * id as one.
 */
package com.evteria.live.communication.notification.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.dao.NotificationItem;

public class BaseNotifyItem {
    private String id;
    private String remark;
    private String nickname;
    private String cover;
    private String subtitle;
    private String fallbackText;
    private String thumbnailUrl;
    private String imageUrl;
    private String jumpUrl;
    private String mediaUrl;
    private String summary;

    private String extra;
    /**
     * Action code that drives the text choice: 101 to 107 select fixed strings, and 107 also
     * blocks navigation.
     */
    private int type;
    private long timestamp;
    private long createTime;
    private boolean unread;
    /**
     * Source code from the stored item. Values 1, 2 and 3 change the action text and whether the
     * jump link is tagged.
     */
    private int sourceType;

    public BaseNotifyItem() {

    }

    /**
     * Copies fields from the stored item as they are: createTime takes the initiator id,
     * thumbnailUrl the initiator nick, imageUrl the initiator avatar and subtitle the original id.
     */
    public BaseNotifyItem(NotificationItem item) {
        this.id = item.getId();
        this.sourceType = item.getType();
        this.nickname = item.getTitleText();
        this.cover = item.getCover();
        this.createTime = item.getInitiatorId();
        this.thumbnailUrl = item.getInitiatorNick();
        this.imageUrl = item.getInitiatorAvatar();
        this.fallbackText = item.getContentText();
        this.timestamp = item.getTimestamp();
        this.jumpUrl = item.getOrgUrl();
        this.subtitle = item.getOriginalId();
        this.type = item.getAction();
        // onInit runs before remark, extra, mediaUrl, summary and unread are assigned, so an
        // override sees those fields still unset.
        onInit();

        remark = item.getBeCommentedImages();
        extra = item.getBeCommentedText();
        mediaUrl = item.getReplyedImages();
        summary = item.getReplyedText();
        // The unread flag is the inverse of the item's active flag.
        unread = !item.getActive();
    }

    /**
     * Picks a fixed string by action type. For example, type 102 with sourceType 2 gives
     * sb_praise_your_post, while type 102 with any other source gives sb_praise_you. Type 103 and
     * any unlisted type return the fallback text.
     */
    public String getDisplayText() {
        switch (type) {
            case 106:
                return GlobalData.getApplication().getString(R.string.send_you_a_carrot);
            case 101:
                return GlobalData.getApplication().getString(R.string.send_you_a_stamp);
            case 102:
                int resId = sourceType == 2 ? R.string.sb_praise_your_post : R.string.sb_praise_you;
                return GlobalData.getApplication().getString(resId);
            case 104:
            case 105:
                return GlobalData.getApplication().getString(R.string.sb_at_you);
            case 107:
                return GlobalData.getApplication().getString(R.string.sb_comment_delete);
            case 103:
                return getSubtitle();
        }
        return getSubtitle();
    }

    public void jumpToDetail(Context context) {
        // An empty link only logs and opens nothing, whatever the type.
        if (TextUtils.isEmpty(getJumpUrl2())) {
            MyLog.d("BaseNotifyItem", "jumpToDetail getJumpUrl() is empty");
        } else {
            // Type 107 shows the sb_comment_delete toast instead of navigating, even when a link
            // exists.
            if (type == 107) {
                ToastHelper2.showResId(R.string.sb_comment_delete);
            } else {
                Uri uri = Uri.parse(getJumpUrl2());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    // Links from source types 2 and 3 are marked as opened from a notification
    public String getJumpUrl2() {
        // For example, sourceType 3 with jumpUrl "a?b=1" returns "a?b=1&fromNotify=true". A null
        // or empty link is returned unchanged.
        if ((sourceType == 2 || sourceType == 3) && !TextUtils.isEmpty(jumpUrl)) {
            return jumpUrl + "&fromNotify=true";
        } else {
            return jumpUrl;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the cover field, which holds the item's cover value.
     */
    public String getText() {
        return cover;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The result depends on sourceType first, then type, and an empty string means no action text.
     */
    public String getActionText() {
        // Source 1 with type 107 gives an empty string before the type switch is reached.
        if (sourceType == 1 && type == 107) {
            return "";
        } else if (sourceType == 1) {
            switch (getType()) {
                case 102:
                    return GlobalData.getApplication().getString(R.string.sb_praise_you);
                case 105:
                case 104:
                    return GlobalData.getApplication().getString(R.string.sb_at_you);
                case 106:
                    return GlobalData.getApplication().getString(R.string.send_you_a_carrot);
                case 103:
                    return GlobalData.getApplication().getString(R.string.sb_comment_you);
            }
            return getSubtitle();
        } else if (sourceType == 2) {
            // Sources 2 and 3 only have text for types 103 and 102, and any other type ends at the
            // final empty string.
            if (type == 103) {
                return GlobalData.getApplication().getString(R.string
                        .comment_your_post);
            } else if (type == 102) {
                return GlobalData.getApplication().getString(R.string
                        .praise_your_post);
            }
        } else if (sourceType == 3) {
            if (type == 103) {
                return GlobalData.getApplication().getString(R.string
                        .reply_your_comment);
            } else if (type == 102) {
                return GlobalData.getApplication().getString(R.string
                        .praise_your_comment);
            }
        }
        // Also reached for any sourceType other than 1, 2 or 3.
        return "";
    }

    public String getSubtitle() {
        return fallbackText;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserId() {
        return id;
    }

    public boolean isUnread() {
        return unread;
    }

    public void onInit() {
    }

    @Override
    public int hashCode() {
        // Hashing by id matches equals, so the id must be non-null for either method to work.
        return getUserId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // An instance of any subclass can compare equal to this object when the ids match.
        if (o == null || !(o instanceof BaseNotifyItem)) {
            return false;
        } else {
            return getUserId().equals(((BaseNotifyItem) o).getUserId());
        }
    }
}
