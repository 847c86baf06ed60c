/*
 * Copies message rows from the "sms" table of the old sms.db into the new message store.
 * copy7_3DataTo7_4 builds one IN query per five buddies, fetches rows ordered by server_seq
 * descending, and keeps at most ten rows per account in the static messageStore. copyCVTOBuddyDB
 * then converts each row with Message7_3.converseMessage, fills card messages from
 * CardDbMigrationHelper, and hands the batch to ChatMessageBiz.bulkInsert. converseMessage records
 * card messages in the shared static cardMessages map, which copyCVTOBuddyDB reads and then
 * clears. Conversion reads BuddyDbMigrationHelper.myUUid and vipStore, so buddy migration has to
 * set them first.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.data.ExtensionData;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDbMogrationHelper extends DbMigrationHelper {

    /**
     * Maps each card message found by converseMessage to its old remind_mes_id card id. It is
     * filled during conversion, then read and cleared by copyCVTOBuddyDB, so every row has to be
     * converted before the card lookup runs.
     */
    public static Map<ChatMessage, Long> cardMessages = new HashMap<>();

    /**
     * Counts the rows kept so far for each buddy_account, which lets putMessageToStore cap each
     * account at ten. Nothing in this class clears it, so the counts carry over between calls to
     * copy7_3DataTo7_4.
     */
    private static Map<String, Integer> messageCountStore = new HashMap<>();
    /**
     * Holds rows waiting for conversion. It fills across all batch queries and is emptied only
     * after copyCVTOBuddyDB has run.
     */
    private static List<ContentValues> messageStore = new ArrayList<>();

    /**
     * Drops rows whose buddy_account is empty or missing. Each query is ordered by server_seq
     * descending, so the first ten rows seen for an account are its ten highest. For example, an
     * account with 25 matching rows keeps 10, and its count stops at 10.
     */
    private static void putMessageToStore(ContentValues cv) {
        String target = cv.getAsString("buddy_account");
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Integer count = messageCountStore.get(target);
        if (count == null) {
            count = 0;
        }
        if (count < 10) {
            messageStore.add(cv);
            messageCountStore.put(target, count + 1);
        }
    }

    /**
     * Returns 0 for a null or empty list, when no row was kept, or when an exception was caught
     * before the insert. It returns 30 once stored rows have been converted and inserted. Any
     * exception from fetching or converting is logged and ends the whole copy.
     */
    public static int copy7_3DataTo7_4(List<Buddy> buddyPairList) {
        int progress = 0;
        try {
            if (buddyPairList == null || buddyPairList.size() <= 0) {
                return 0;
            }
            // One WHERE clause is built per batch, and all of them exist before any query runs.
            List<String> wheres = new ArrayList<String>();

            // query the buddies in batches of five
            for (int i = 0; i < buddyPairList.size(); ) {
                StringBuilder where = new StringBuilder();
                where.append("buddy_account").append(" in(");
                // to is the inclusive last index of the batch, so a batch holds up to five
                // buddies. With seven buddies, i=0 gives to=4 (indexes 0 to 4), then i=5 gives
                // to=6 (indexes 5 and 6).
                int to = i + 4 < buddyPairList.size() ? i + 4 : buddyPairList.size() - 1;
                while (i <= to) {
                    // A buddy type other than 0, 1 or 2 yields an empty id, which still goes into
                    // the IN list as ''.
                    String id = getIDByBuddyType(buddyPairList.get(i).getUuid(), buddyPairList.get(i).getBuddyType());
                    where.append("'").append(id).append("'");
                    if (i != to) {
                        where.append(",");
                    }
                    i++;
                }

                where.append(")").append(" order by server_seq desc");
                wheres.add(where.toString());
            }
            int code = MyLog.ps("DbMigrationHelper消息开始迁移");
            for (String sql : wheres) {
                MyLog.v("DbMigrationHelper 消息迁移sql is " + sql);
                List<ContentValues> results =
                        fetchAllDataFrom7_3Db("sms.db", Message7_3.TABLENAME,
                                Message7_3.getFullProjection(), sql);
                if (results != null && results.size() > 0) {
                    for (ContentValues cv : results) {
                        putMessageToStore(cv);
                    }
                }
                results.clear();
            }
            // progress becomes 30 only when at least one row was kept.
            if (messageStore.size() > 0) {
                copyCVTOBuddyDB(messageStore);
                messageStore.clear();
                progress = 30;
            }
            MyLog.pe(code);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return progress;
    }

    /**
     * Appends the account tail that matches the buddy type: type 1 gets JIDUtils.MucAccountTail,
     * and types 0 and 2 get JIDUtils.XiaoMiAccountTail. For example, id 123 with type 1 gives
     * "123" followed by MucAccountTail. Any other type returns an empty string.
     */
    public static String getIDByBuddyType(long id, int buddyType) {
        String idToString = "";
        switch (buddyType) {
            case 1:
                idToString = String.valueOf(id) + JIDUtils.MucAccountTail;
                break;
            case 2:
                idToString = String.valueOf(id) + JIDUtils.XiaoMiAccountTail;
                break;
            case 0:
                idToString = String.valueOf(id) + JIDUtils.XiaoMiAccountTail;
                break;
            default:
                break;
        }
        return idToString;
    }

    /**
     * Rows that converseMessage rejects are skipped. Conversion must come first, because it fills
     * cardMessages, which drives the card lookup and the rewriting of those messages' content
     * before the insert.
     */
    private static void copyCVTOBuddyDB(List<ContentValues> datas) {
        if (datas == null || datas.size() < 0) {
            return;
        }
        List<ChatMessage> chatMessages = new ArrayList<>();
        for (ContentValues cv : datas) {
            ChatMessage chatMessage = Message7_3.converseMessage(cv);
            if (chatMessage != null) {
                chatMessages.add(chatMessage);
            }
        }
        if (chatMessages.size() > 0) {
            // The card ids become the keys of the map passed to CardDbMigrationHelper. Every value
            // is ":", and duplicate ids collapse into one entry.
            Map<Long, String> ids = new HashMap<>();
            for (Long id : cardMessages.values()) {
                ids.put(id, ":");
            }
            Map<Long, Card> cards = CardDbMigrationHelper.copy7_3DataTo7_4(ids);
            if (cards != null && cards.size() > 0) {
                ids.clear();
                // The ChatMessage keys are the same objects held in chatMessages, so setting
                // content here changes what bulkInsert writes. A card id with no returned Card
                // leaves that message's content as converted.
                for (ChatMessage key : cardMessages.keySet()) {
                    Long cardid = cardMessages.get(key);
                    if (cardid != null) {
                        Card card = cards.get(cardid);
                        if (card != null) {
                            key.setContent(card.toJSONObject().toString());
                        }
                    }
                }
                cards.clear();
            }
        }
        // Cleared even when no card was found, so card entries from one call do not leak into the
        // next.
        cardMessages.clear();
        if (chatMessages.size() > 0) {
            ChatMessageBiz.bulkInsert(chatMessages);
            chatMessages.clear();
        }
    }

    /**
     * Holds the column names of the old sms table and the conversion of its rows into ChatMessage.
     */
    public static class Message7_3 {

        public static final String DATABASE = "sms.db";

        public static final String TABLENAME = "sms";

        public static final String BUDDY_ACCOUNT = "buddy_account";
        public static final String BODY = "body";
        public static final String IS_READ = "is_read";
        public static final String SENT_TIME = "sent_time";
        public static final String RECEIVED_TIME = "received_time";
        public static final String IS_INBOUND = "is_inbound";
        public static final String OUTBOUND_STATUS = "outbound_status";
        public static final String SENDER_ID = "sender_id";
        public static final String SENDER_SMS_ID = "sender_sms_id";
        public static final String SERVER_SEQ = "server_seq";
        public static final String TYPE = "type";
        public static final String REMIND_MES_ID = "remind_mes_id";
        public static final String FSEQ = "fseq";
        public static final String ATTACHMENT_EXT = "attachment_ext";
        public static final String EXT = "ext";

        /**
         * Lists the columns fetched by copy7_3DataTo7_4; converseMessage reads only keys from this
         * list.
         */
        public static final String[] getFullProjection() {
            return new String[]{SENT_TIME, RECEIVED_TIME, BODY, IS_READ, IS_INBOUND, OUTBOUND_STATUS,
                    SENDER_ID, SENDER_SMS_ID, TYPE, SERVER_SEQ, EXT, FSEQ, ATTACHMENT_EXT, BUDDY_ACCOUNT, REMIND_MES_ID
            };
        }

        /**
         * Returns null when cv is null or has no buddy_account. Registering card messages in
         * cardMessages is a side effect. Long.parseLong failures on the account, the muc id or
         * server_seq are not caught here and propagate to the caller.
         */
        public static ChatMessage converseMessage(ContentValues cv) {
            ChatMessage chatMessage = null;
            if (cv != null && cv.containsKey(Message7_3.BUDDY_ACCOUNT)) {
                chatMessage = new ChatMessage();
                String buddyAccount = cv.getAsString(Message7_3.BUDDY_ACCOUNT);
                // Without is_inbound, the direction stays at ChatMessage's default, and every
                // later sender choice depends on it.
                if (cv.containsKey(Message7_3.IS_INBOUND)) {
                    int inBound = cv.getAsInteger(Message7_3.IS_INBOUND);
                    chatMessage.setIsInbound(inBound == 1);
                }
                long target;
                // For accounts that pass isMucIdLegal, the buddy type is 1 and the target is the
                // numeric id after removeMucOrGroupTail. Inbound senders come from sender_id;
                // outbound messages are sent by myUUid.
                if (MucInfoUtils.isMucIdLegal(buddyAccount)) {
                    chatMessage.setBuddyType(1);
                    target = Long.parseLong(MucInfoUtils.removeMucOrGroupTail(buddyAccount));
                    if (chatMessage.isInbound()) {
                        String senders = cv.getAsString(Message7_3.SENDER_ID);
                        String ext = cv.getAsString(Message7_3.EXT);
                        long sender = 0;
                        // If ext has a "verb", it is rebuilt as {verb, members, qrcode if
                        // present}, with the raw sender_id string as members, and sender stays 0.
                        // Otherwise the first sender_id entry is the sender: "123,456" gives 123.
                        if (!TextUtils.isEmpty(ext)) {
                            try {
                                JSONObject extJson = new JSONObject(ext);
                                if (!extJson.isNull("verb")) {
                                    String verb = extJson.optString("verb");
                                    JSONObject verbToJSOn = new JSONObject();
                                    verbToJSOn.put("verb", verb);
                                    verbToJSOn.put("members", senders);
                                    if (!extJson.isNull("qrcode")) {
                                        verbToJSOn.put("qrcode", extJson.optString("qrcode"));
                                    }
                                    chatMessage.setExt(verbToJSOn.toString());
                                } else if (senders != null) {
                                    sender = Long.parseLong(senders.split(",")[0]);
                                }
                            } catch (Exception e) {
                                MyLog.e(e);
                            }
                        } else if (senders != null) {
                            try {
                                sender = Long.parseLong(senders.split(",")[0]);
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        }
                        chatMessage.setSender(sender);
                    } else {
                        chatMessage.setSender(BuddyDbMigrationHelper.myUUid);
                    }
                } else {
                    // For other accounts, the target is the numeric local part. The type is 2 when
                    // vipStore holds that id and 0 otherwise. Inbound messages come from the
                    // target and outbound ones from myUUid.
                    target = Long.parseLong(JIDUtils.getSmtpLocalPart(buddyAccount));
                    if (BuddyDbMigrationHelper.vipStore.containsKey(target)) {
                        chatMessage.setBuddyType(2);

                        if (chatMessage.isInbound()) {
                            chatMessage.setSender(target);
                        } else {
                            chatMessage.setSender(BuddyDbMigrationHelper.myUUid);
                        }
                    } else {
                        chatMessage.setBuddyType(0);
                        if (chatMessage.isInbound()) {
                            chatMessage.setSender(target);
                        } else {
                            chatMessage.setSender(BuddyDbMigrationHelper.myUUid);
                        }
                    }
                }
                chatMessage.setTarget(target);
                if (cv.containsKey(Message7_3.IS_READ)) {
                    int isread = cv.getAsInteger(Message7_3.IS_READ);
                    // is_read 1 maps to status 0 and any other value to 1, so an unread row (0)
                    // becomes status 1. Only rows with is_read have isUnreadImpact set to false.
                    chatMessage.setMsgStatus(isread == 1 ? 0 : 1);
                    chatMessage.setIsUnreadImpact(false);
                }
                if (cv.containsKey(Message7_3.OUTBOUND_STATUS)) {
                    int outBound = cv.getAsInteger(Message7_3.OUTBOUND_STATUS);
                    chatMessage.setOutboundStatus(outBound);
                }
                if (cv.containsKey(Message7_3.RECEIVED_TIME)) {
                    long received = cv.getAsLong(Message7_3.RECEIVED_TIME);
                    chatMessage.setReceivedTime(received);
                }
                if (cv.containsKey(Message7_3.SENT_TIME)) {
                    long sendTime = cv.getAsLong(Message7_3.SENT_TIME);
                    chatMessage.setSentTime(sendTime);
                }
                if (cv.containsKey(Message7_3.SENDER_SMS_ID) && !TextUtils.isEmpty(Message7_3.SENDER_SMS_ID)) {
                    String senderSmsId = cv.getAsString(Message7_3.SENDER_SMS_ID);
                    // Inbound messages keep the sender's old id; outbound ones use the new
                    // message's own msg id as text.
                    if (chatMessage.isInbound()) {
                        chatMessage.setSenderMsgId(senderSmsId);
                    } else {
                        chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
                    }
                }
                if (cv.containsKey(Message7_3.SERVER_SEQ) && !TextUtils.isEmpty(Message7_3.SERVER_SEQ)) {
                    String serVerSeq = cv.getAsString(Message7_3.SERVER_SEQ);
                    if (!TextUtils.isEmpty(serVerSeq)) {
                        // A non-numeric server_seq throws NumberFormatException, which is not
                        // caught here.
                        chatMessage.setServerSeq(Long.parseLong(serVerSeq));
                    }
                }
                if (cv.containsKey(Message7_3.FSEQ) && !TextUtils.isEmpty(cv.getAsString(Message7_3.FSEQ))) {
                    String fseq = cv.getAsString(Message7_3.FSEQ);
                    if (!TextUtils.isEmpty(fseq)) {
                        chatMessage.setFSeq(fseq);
                    }
                }

                // Type 37 rebuilds ext as {content, atList}, where each entry keeps memberId and
                // takes memberName from memberNick; body becomes both content and search text.
                // Type 1 only sets content and search text from body.
                if (cv.containsKey(Message7_3.TYPE) && !TextUtils.isEmpty(Message7_3.TYPE)) {
                    chatMessage.setMsgType(cv.getAsInteger(Message7_3.TYPE));

                    if (37 == chatMessage.getMsgType()) {
                        String ext = cv.getAsString(EXT);
                        if (!TextUtils.isEmpty(ext)) {
                            try {
                                JSONObject extJson = new JSONObject(ext);
                                // without the member list and extension the @ message is kept like plain text
                                if (!extJson.isNull("atMemberList") && !extJson.isNull("extension")) {
                                    JSONObject atJson = new JSONObject();
                                    atJson.put("content", extJson.optString("extension"));

                                    JSONArray atMemberToStores = new JSONArray();
                                    String atDataToStrin = extJson.optString("atMemberList");
                                    JSONArray atMemberList = new JSONArray(atDataToStrin);
                                    for (int i = 0; i < atMemberList.length(); i++) {
                                        String atMemberToString = String.valueOf(atMemberList.get(i));
                                        JSONObject atMember = new JSONObject(atMemberToString);
                                        JSONObject atMemberToStore = new JSONObject();
                                        atMemberToStore.put("memberId", atMember.optString("memberId"));
                                        atMemberToStore.put("memberName", atMember.optString("memberNick"));
                                        atMemberToStores.put(atMemberToStore);
                                    }
                                    atJson.put("atList", atMemberToStores);
                                    chatMessage.setExt(atJson.toString());
                                }
                            } catch (Exception e) {
                                MyLog.e(e);
                            }
                        }
                        String content = cv.getAsString(BODY);
                        chatMessage.setContent(content);
                        chatMessage.setForSearch(content);
                    } else if (1 == chatMessage.getMsgType()) {
                        String content = cv.getAsString(BODY);
                        chatMessage.setContent(content);
                        chatMessage.setForSearch(content);
                    }
                }
                // For any type still without content, the body is the fallback.
                if (TextUtils.isEmpty(chatMessage.getContent()) && !TextUtils.isEmpty(cv.getAsString(Message7_3.BODY))) {
                    chatMessage.setContent(cv.getAsString(Message7_3.BODY));
                }
                // For every type except 6, content becomes the attachment JSON only if mimeType is
                // non-empty after parsing. If parsing fails partway, content still changes when
                // mimeType was set before the failure.
                if (cv.containsKey(Message7_3.ATTACHMENT_EXT) && !TextUtils.isEmpty(cv.getAsString(Message7_3.ATTACHMENT_EXT)) && 6 != chatMessage.getMsgType()) {
                    String attExt = cv.getAsString(Message7_3.ATTACHMENT_EXT);
                    Attachment attachment = new Attachment();
                    try {
                        attachment.parseJSONString(attExt);
                        JSONObject att = new JSONObject(attExt);
                        String extenstionString = att.optString("extension");
                        if (extenstionString != null) {
                            JSONObject extension = new JSONObject(extenstionString);
                            attachment.objectKey = extension.toString();
                            attachment.parseExtension();
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                    if (attachment != null && !TextUtils.isEmpty(attachment.mimeType)) {
                        chatMessage.setContent(attachment.toJSONObject().toString());
                    }
                }

                // subscription messages take their content from the ext data
                if (chatMessage.getMsgType() == 44 || chatMessage.getMsgType() == 45
                        || chatMessage.getMsgType() == 43 || chatMessage.getMsgType() == 55) {
                    // With no extData, the raw ext string is the content. Otherwise
                    // ExtensionDataFactory builds the content for this type, and a null result
                    // leaves the earlier content in place.
                    String ext = cv.getAsString(Message7_3.EXT);
                    if (!TextUtils.isEmpty(ext)) {
                        try {
                            MyLog.v("DbMigrationHelper " + ext);
                            JSONObject subscribeData = new JSONObject(ext);
                            if (TextUtils.isEmpty(subscribeData.optString("extData"))) {
                                chatMessage.setContent(ext);
                            } else {
                                ExtensionData extData = ExtensionDataFactory.createExtensionData(chatMessage.getMsgType(), subscribeData.optString("extData"));
                                if (extData != null) {
                                    chatMessage.setContent(extData.toExtensionString());
                                } else {
                                    MyLog.v("DbMigrationHelper subscribe 消息体为null " + chatMessage.getTarget());
                                }
                            }
                        } catch (Exception e) {
                            MyLog.e(e);
                        }
                    }

                }
                // For type 6, the content set earlier becomes locationTxt, and the coordinates
                // come from filename.
                if (chatMessage.getMsgType() == 6 && !TextUtils.isEmpty(cv.getAsString(ATTACHMENT_EXT))) {
                    String attExt = cv.getAsString(Message7_3.ATTACHMENT_EXT);
                    Attachment attachment = new Attachment();
                    attachment.mimeType = "location";
                    try {
                        JSONObject attJson = new JSONObject(attExt);
                        // A missing "local_path" leaves localPath null, and the coordinates are
                        // still read. Because mimeType is preset, the content is still replaced
                        // by the attachment JSON.
                        attachment.localPath = attJson.optString("local_path", null);
                        String filename = attJson.optString("filename");
                        attachment.locationTxt = chatMessage.getContent();
                        if (filename != null) {
                            // filename holds longitude_latitude[_provider]
                            String[] loc = filename.split("_");
                            // For example, "116.3_39.9_gps" gives longitude 116.3, latitude 39.9
                            // and locationBy "gps". Two parts leave locationBy unset; one part
                            // sets no coordinates.
                            if (loc != null && loc.length >= 2) {
                                attachment.longitude = Double.parseDouble(loc[0]);
                                attachment.latitude = Double.parseDouble(loc[1]);
                                if (loc.length == 3) {
                                    attachment.locationBy = loc[2];
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                    if (attachment != null && !TextUtils.isEmpty(attachment.mimeType)) {
                        chatMessage.setContent(attachment.toJSONObject().toString());
                    }
                }

                // Card-type messages with a remind_mes_id are recorded with that id so
                // copyCVTOBuddyDB can replace their content with the card JSON.
                if (MessageType.isCardMessage(chatMessage.getMsgType()) && !TextUtils.isEmpty(cv.getAsString(REMIND_MES_ID))) {
                    MessageDbMogrationHelper.cardMessages.put(chatMessage, cv.getAsLong(REMIND_MES_ID));
                }
            }
            return chatMessage;
        }
    }
}
