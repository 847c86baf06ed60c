package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-group settings as JSON: input mode, which defaults to 1, and the MucInfo fields below.
 */
public class GroupInfo {
    private int mInputMode = 1;
    /**
     * The group's settings read from the same JSON with MucInfo's keys (MucInfo shares the
     * input_mode key): notify mode, role, category and member counts live there.
     */
    private MucInfo mMucInfo = new MucInfo();

    private static final String INPUT_MODE = "input_mode";

    // bits of our own (this one and NOTIFY_PUBLIC): the tree names none
    /** Low-part bit of the notify mode: notify when someone mentions me. */
    public static final int NOTIFY_MENTION_ME = 0x8;
    /** Low-part bit of the notify mode: notify on public (repost) messages. */
    public static final int NOTIFY_PUBLIC = 0x10;

    public GroupInfo() {
    }

    public GroupInfo(String jsonStr) {
        updateWithJSON(jsonStr);
    }

    // update fields from a JSON string
    public void updateWithJSON(String jsonStr) {
        // An empty string resets the input mode to 1. Malformed JSON is only logged and keeps the
        // current value.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mInputMode = jsonObject.optInt(INPUT_MODE, 1);
                mMucInfo = new MucInfo(jsonStr);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } else {
            mInputMode = 1;
            mMucInfo = new MucInfo();
        }
    }

    //change this object to JSON String
    public String toJSON() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(mMucInfo.toJson());
            jsonObject.put(INPUT_MODE, mInputMode);
            result = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    public void setInputMode(int mode) {
        this.mInputMode = mode;
    }

    public int getInputMode() {
        return mInputMode;
    }

    /** The whole accept value, thousands part included, as MucInfo keeps it. */
    public int getNotifyMode() {
        return mMucInfo.getAcceptMsgValue();
    }

    public void setNotifyMode(int mode) {
        mMucInfo.setAcceptMsg(mode);
    }

    /** Group notifications are on unless the group's messages are refused (100). */
    public boolean isNotifyEnabled() {
        return mMucInfo.isAcceptMsg();
    }

    /** Message notify is on unless the low part is exactly ACCEPT_NOT_NOTIFY (200). */
    public boolean isMessageNotifyEnabled() {
        return mMucInfo.isNotifyMsg();
    }

    public boolean isMentionNotifyEnabled() {
        return isNotifyEnabled() && (getNotifyMode() % 1000 & NOTIFY_MENTION_ME) == NOTIFY_MENTION_ME;
    }

    public boolean isPublicNotifyEnabled() {
        return isNotifyEnabled() && (getNotifyMode() % 1000 & NOTIFY_PUBLIC) == NOTIFY_PUBLIC;
    }

    /** My role in the group: 3 admin, 4 owner, -10 not in the group. */
    public int getPrivilege() {
        return mMucInfo.getMyRole();
    }

    public String getGroupName() {
        return mMucInfo.getGroupName();
    }

    /** The group's category (MucInfo.GROUP_CATEGORY). */
    public int getGroupType() {
        return mMucInfo.getGroupCategory();
    }

    public int getMaxMemberCount() {
        return mMucInfo.getGroupMemberLimit();
    }

    public int getMemberCount() {
        return mMucInfo.getGroupMemberCount();
    }
}
