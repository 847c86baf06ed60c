/*
 * Pulls received-red-packet notifications from the notification web service and turns each one
 * into an inbound chat message stored in the local message table. The stored notifications are
 * then removed. getRedPacketReceivedSystemMessageFromServer does the HTTP request and the JSON
 * walk, and builds a RedPacketReceivedSystemMessageData for each entry. It passes each one to
 * convertToChatMessage, bulk-inserts the batch through ChatMessageBiz, and calls the array form of
 * deleteRedPacketReceivedSystemMessage with the matching notification ids only when the insert
 * count is positive. Each normal return of a fetch is also timed into the ml_pull_notifications
 * profile record, flagged as success or failure.
 */
package com.xiaomi.channel.redbag;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketReceivedSystemMsgManager {
    /**
     * Sent as the types1 query parameter, so the requested group contains only notifications of
     * this type.
     */
    public static final int TYPE_RECEIVED_RED_PACKET = 2202;// 红包

    public final static String ALERT_SUBTYPE_OPEN_GROUP_PACKET = "open_group_packet";
    public final static String ALERT_SUBTYPE_OPEN_CHAT_PACKET = "open_chat_packet";

    /**
     * Returns null when notiMsg is null; otherwise it builds an inbound message whose content is
     * the whole data object serialized by toJSONString.
     */
    public static ChatMessage convertToChatMessage(RedPacketReceivedSystemMessageData notiMsg, long sendTime) {
        ChatMessage message = null;
        if (notiMsg != null) {
            message = new ChatMessage();
            // A non-positive send time, for example a create_time of 0, falls back to the current
            // clock.
            message.setSentTime(sendTime <= 0 ? System.currentTimeMillis() : sendTime);
            message.setServerSeq(0);
            message.setFSeq(0);
            message.setMsgType(57);
            // The notification id doubles as the sender message id, so notiId 815 gives "815".
            // When the id is 0 or negative, the id already held by the freshly created message is
            // used instead.
            message.setSenderMsgId(String.valueOf(notiMsg.getNotiId() > 0 ? notiMsg.getNotiId() : message.getMsgId()));
            message.setContent(notiMsg.toJSONString());
            message.setIsInbound(true);
            // Type 1 maps to buddy type 1 and every other type to 0. The fetch below creates the
            // data with 0 for packets whose moredata type is chat and 1 for anything else.
            if (notiMsg.getType() == 1) {
                message.setBuddyType(1);
            } else {
                message.setBuddyType(0);
            }
            message.setTarget(notiMsg.getTargetId());
            message.setIsUnreadImpact(false);
        }
        return message;
    }

    /**
     * Deletes one stored notification by id; a null or empty id returns false without calling the
     * notification store.
     */
    public static boolean deleteRedPacketReceivedSystemMessage(String notiID) {
        boolean ret = false;
        if (!TextUtils.isEmpty(notiID)) {
            ret = BaseNotificationActivity.deleteNotificationMessageByIds(new String[]{notiID}, GlobalData.app());
        }
        return ret;
    }

    /**
     * Batch form used after a successful insert. A null or empty array returns false; otherwise
     * the result of the notification-store delete is passed through.
     */
    public static boolean deleteRedPacketReceivedSystemMessage(String[] ids) {
        boolean ret = false;
        if (ids != null && ids.length > 0) {
            ret = BaseNotificationActivity.deleteNotificationMessageByIds(ids, GlobalData.app());
        }
        return ret;
    }

    /**
     * Blocks on the HTTP request and on the storage calls. Any exception from parsing, the network
     * or storage is logged and ends the method without a profile record.
     */
    public static void getRedPacketReceivedSystemMessageFromServer() {
        String uuid = MLAccount.getInstance().getUUID();

        ArrayList<NameValuePair> list = new ArrayList<>();
        // The numbered parameters describe one query group, and the response echoes its name,
        // types1, which is checked below. The zero ids and zero limit are sent as they are,
        // together with isall1=false.
        list.add(new BasicNameValuePair("types1", String.valueOf(TYPE_RECEIVED_RED_PACKET)));
        list.add(new BasicNameValuePair("idend1", String.valueOf(0)));
        list.add(new BasicNameValuePair("idstart1", String.valueOf(0)));
        list.add(new BasicNameValuePair("isall1", String.valueOf(false)));
        list.add(new BasicNameValuePair("limit1", String.valueOf(0)));
        BasicNameValuePair pair = new BasicNameValuePair("uuid", uuid);
        list.add(pair);
        // The uuid goes into the path through the %s placeholder and is also sent as the uuid
        // parameter.
        final String moreUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST
                + "/notify/v3/user/%s/list/group";
        String url = String.format(moreUrl, uuid);

        try {
            long startTime = System.currentTimeMillis();
            String result = HttpHelper.httpRequest(GlobalData.app(), url, list, new
                    HttpV3GetProcessorMilink(null));
            // An empty body and a non-zero code both record a failed pull and return before
            // anything is stored or deleted.
            if (TextUtils.isEmpty(result)) {
                if (MiliaoProfile.getInstance() != null) {
                    MiliaoProfile.getInstance().addRecord("ml_pull_notifications", false, System.currentTimeMillis() -
                            startTime);
                }
                return;
            }
            JSONObject jsonObj = new JSONObject(result);
            int code = jsonObj.getInt("code");
            if (code != 0) {
                if (MiliaoProfile.getInstance() != null) {
                    MiliaoProfile.getInstance().addRecord("ml_pull_notifications", false, System.currentTimeMillis() -
                            startTime);
                }
                return;
            }
            ArrayList<ChatMessage> lists = new ArrayList<>();
            ArrayList<Long> notiIdList = new ArrayList<>();
            JSONObject rObj = jsonObj.getJSONObject("data");
            JSONArray listAry = rObj.getJSONArray("list");
            if (listAry != null) {
                // Only the first group in the list is read, which matches the single group
                // requested above.
                JSONObject obj = listAry.getJSONObject(0);
                JSONArray notisAry = obj.getJSONArray("notis");
                String name = obj.getString("name");
                // Entries are converted only when the group name equals types1, compared
                // case-insensitively.
                if ("types1".equalsIgnoreCase(name) && notisAry != null) {
                    for (int i = 0; i < notisAry.length(); i++) {
                        obj = notisAry.getJSONObject(i);
                        long id = obj.getLong("id");
                        long createTime = obj.getLong("create_time");
                        JSONObject msg_data = obj.getJSONObject("msg_data");
                        if (msg_data != null) {
                            JSONObject moredata = msg_data.getJSONObject("moredata");
                            if (moredata != null) {
                                MyLog.w("redpacket " + moredata.toString());
                                String type = moredata.getString("type");
                                // The second constructor argument is 0 when moredata.type is chat
                                // in any letter case and 1 otherwise.
                                RedPacketReceivedSystemMessageData redData = new
                                        RedPacketReceivedSystemMessageData(moredata.getLong("packetId"), "chat".equalsIgnoreCase(type) ? 0 : 1);
                                redData.setSenderName(moredata.optString("senderName"));
                                redData.setSenderId(moredata.getLong("senderId"));
                                redData.setOpenerId(moredata.getLong("fromUserId"));
                                redData.setOpenerName(moredata.optString("fromUserName"));
                                // groupId sets the target first; a toUserId, when present,
                                // overrides it.
                                if (moredata.has("groupId")) {
                                    redData.setTargetId(moredata.optLong("groupId"));
                                }
                                if (moredata.has("toUserId")) {
                                    long tarId = moredata.optLong("toUserId");
                                    // A packet addressed to the current account takes the opener
                                    // as its target. For example, with own uuid 100, toUserId 100
                                    // and fromUserId 200, the target becomes 200, while toUserId
                                    // 300 keeps 300.
                                    if (tarId == MLAccount.getInstance().getUUIDAsLong()) {
                                        tarId = moredata.getLong("fromUserId");
                                    }
                                    redData.setTargetId(tarId);
                                }
                                redData.setNotiId(id);
                                ChatMessage message = convertToChatMessage(redData, createTime);
                                if (message != null) {
                                    lists.add(message);
                                    // Ids are added in step with the messages, so the delete below
                                    // names exactly the notifications that were converted.
                                    notiIdList.add(id);
                                }
                            }
                        }
                    }
                }
            }
            if (!lists.isEmpty()) {
                // Notifications are deleted only when the insert reports a positive count; a count
                // of 0 or less leaves them all in place.
                int ret = ChatMessageBiz.bulkInsert(lists);
                if (ret > 0) {
                    String[] notiIdAry = new String[notiIdList.size()];
                    for (int k = 0; k < notiIdAry.length; k++) {
                        notiIdAry[k] = String.valueOf(notiIdList.get(k));
                    }
                    deleteRedPacketReceivedSystemMessage(notiIdAry);
                }
            }
            // Success is recorded even when no entry was converted, for example when the group
            // name did not match.
            if (MiliaoProfile.getInstance() != null) {
                MiliaoProfile.getInstance().addRecord("ml_pull_notifications", true, System.currentTimeMillis() - startTime);
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
}
