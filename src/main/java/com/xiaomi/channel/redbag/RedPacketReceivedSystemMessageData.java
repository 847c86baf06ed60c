/*
 * Serializable notification about a red packet, carrying packet and notification ids, sender,
 * opener and target ids, their names and a user-or-group type, which round-trips through JSON
 * under the short keys declared below. toJSONObject writes every field; parseJSONString, which the
 * String constructor also uses, reads them back and requires only id and noti_id.
 */
package com.xiaomi.channel.redbag;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.data.JSONable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketReceivedSystemMessageData implements JSONable, Serializable {

    private static final String TARGET_ID = "target_id";
    private static final String NOTI_ID = "noti_id";
    private static final String SENDER_ID = "s_id";
    private static final String SENDER_NAME = "s_name";
    private static final String TYPE = "type";
    private static final String RED_PACKET_ID = "id";
    private static final String OPENER_ID = "o_id";
    private static final String OPENER_NAME = "o_name";

    /**
     * Values written to and read from the "type" key.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_GROUP = 1;

    private long redPacketId;
    private long notiId;
    private long senderId;
    private String senderName;
    private long targetId;
    private long openerId;
    private String openerName;
    private int type;

    public long getNotiId() {
        return notiId;
    }

    public void setNotiId(long notiId) {
        this.notiId = notiId;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getOpenerId() {
        return openerId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getOpenerName() {
        return openerName;
    }

    public int getType() {
        return type;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setOpenerId(long openerId) {
        this.openerId = openerId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setOpenerName(String openerName) {
        this.openerName = openerName;
    }

    public RedPacketReceivedSystemMessageData(long redPacketId, int type) {
        this.redPacketId = redPacketId;
        this.type = type;
    }

    public RedPacketReceivedSystemMessageData(String json) {
        // The result is discarded, so bad JSON leaves the fields at 0 or null; call
        // parseJSONString directly to learn whether parsing worked.
        parseJSONString(json);
    }

    @Override
    public String toJSONString() {
        JSONObject obj = toJSONObject();
        return obj != null ? obj.toString() : "";
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            // On a JSONException, the remaining puts are skipped and the partly filled object is
            // still returned.
            obj.put(RED_PACKET_ID, redPacketId);
            obj.put(NOTI_ID, notiId);
            obj.put(SENDER_ID, senderId);
            // A null name removes the key, so parsing it back yields "" rather than null.
            obj.put(SENDER_NAME, senderName);
            obj.put(TYPE, type);
            obj.put(TARGET_ID, targetId);
            obj.put(OPENER_ID, openerId);
            obj.put(OPENER_NAME, openerName);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return obj;
    }

    @Override
    public boolean parseJSONString(String json) {
        boolean parseSuccess = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Missing id or noti_id throws and returns false, but fields assigned before the
                // failure keep their new values, for example redPacketId when only noti_id is
                // absent.
                this.redPacketId = obj.getLong(RED_PACKET_ID);
                this.notiId = obj.getLong(NOTI_ID);
                // Optional keys fall back to 0 or "" when absent.
                senderId = obj.optLong(SENDER_ID);
                senderName = obj.optString(SENDER_NAME);
                type = obj.optInt(TYPE);
                targetId = obj.optLong(TARGET_ID, 0);
                openerId = obj.optLong(OPENER_ID);
                openerName = obj.optString(OPENER_NAME);
                parseSuccess = true;
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return parseSuccess;
    }
}
