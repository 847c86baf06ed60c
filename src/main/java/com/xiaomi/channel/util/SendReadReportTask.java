/*
 * Marks a buddy's unread inbound messages as read in the local message store and reports the reads
 * back, running serially through the shared async task processor. Each buddy with a positive id
 * and a non-empty account is handled on its own. Types 8 and 12 go through a path that looks only
 * at the newest unread message; all other types go through a path that handles each message. The
 * acknowledgement records collected along the way are sent in one batch per buddy. After that, the
 * thread's unread count is refreshed and the conversation screen is told the thread was read.
 * Buddies that fail the id or account check are skipped without notice.
 */
package com.xiaomi.channel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor.AckData;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendReadReportTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
    /**
     * Buddies to process; the list constructor keeps the caller's list as given rather than
     * copying it.
     */
    private List<BuddyEntry> mAryBuddyEntry;
    
    public SendReadReportTask(BuddyEntry be) {
        mAryBuddyEntry = new ArrayList<BuddyEntry>();
        mAryBuddyEntry.add(be);
    }

    public SendReadReportTask(List<BuddyEntry> aryBuddyEntry) {
        mAryBuddyEntry = aryBuddyEntry;
    }   

    @Override
    public void process() {
        for (BuddyEntry be: mAryBuddyEntry) {
            // Created fresh for each buddy, so acks and ids never carry over from one buddy to the
            // next.
            Set<String> localIds = new HashSet<String>();
            String accountName = be.accountName;
            ArrayList<AckData> ackDataList = new ArrayList<AckData>();
            Context context = GlobalData.app();
            if(be.mBuddyId > 0 && !TextUtils.isEmpty(accountName)) {
                // Types 8 and 12 are acknowledged only up to the newest unread message, not
                // message by message.
                if(be.type == 8 || be.type == 12) {
                    String selection = "buddy_account = ? AND ";
                    if (be.type == 12){
                        // Type 12 sends its read IQ before the query, whether or not any unread
                        // rows exist.
                        VipXMPPProcessor.getInstance(context).sendReadIQAysnc(be);
                    }
                    Cursor c = null; 
                    try {
                        selection += "is_inbound = 1 AND is_read=0";
                        // The sort string carries "limit 1", so at most one row comes back: the
                        // newest unread inbound row by server_seq.
                        c = context.getContentResolver().query(
                                MessageDatabase.CONTENT_URI,
                                new String[] {
                                    "_id",
                                    "sender_sms_id",
                                    "server_seq"
                                },
                                selection,
                                new String[] {
                                        be.accountName
                                }, "server_seq DESC limit 1");
                        if (c != null && c.moveToFirst()) {
                            final String seq = c.getString(2);
                            // type 12 is acknowledged through the read IQ sent above
                            if (be.type != 12 && !TextUtils.isEmpty(seq)){
                                String sender_sms_id = c.getString(1);
                                AckData data = new AckData();
                                data.ext = "read";
                                data.extId =sender_sms_id;
                                // The recipient is the full group account name built from the
                                // buddy account, with no device suffix.
                                data.toAccountSmtp = JIDUtils.getFullGroupAccountName(be.accountName);
                                data.seq = seq;
                                data.deliverRequired = true;
                                ackDataList.add(data);
                            }
                            // This update covers every unread inbound row of the buddy except
                            // types 3 and 10, not just the row fetched; it runs only when that
                            // fetch found a row.
                            selection = "buddy_account = ? AND " +
                                    "is_inbound = 1" +
                                    " AND is_read=0 AND type != 3 AND type != 10";
                            ContentValues cvs = new ContentValues();
                            cvs.put("is_read", 1);
                            context.getContentResolver().update(MessageDatabase.CONTENT_URI, cvs, selection, new String[] {be.accountName});
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                } else {
                    Cursor c = null;
                    try {
                        // unread inbound messages, leaving out the excluded message types
                        c = context.getContentResolver().query(
                                MessageDatabase.CONTENT_URI,
                                new String[] {
                                        "_id",
                                        "sender_sms_id",
                                        "sender_device_id",
                                        "server_seq",
                                        "fseq"
                                },
                                "buddy_account= ? AND " +
                                "is_read!=1 AND " +
                                "is_inbound=1 AND " +
                                "type!=3 AND " +
                                "type!=10 AND " +
                                "type!=23 AND " +
                                "type!=26 AND " +
                                "type!=28 AND " +
                                "type!=24 AND " +
                                "type!=47 AND " +
                                "type!=48 AND " +
                                "type!=49 AND " +
                                "type!=50"
                                ,
                                new String[] {
                                    be.accountName
                                }, null);

                        // Each matching row yields one ack, so ten unread messages put ten acks in
                        // the batch.
                        if (c.moveToFirst()) {
                            do {
                                AckData data = new AckData();
                                data.ext = "read";
                                data.extId = c.getString(1);
                                String toAcc = be.accountName;
                                // A device id is appended after a slash, so account "a" with
                                // device "d1" is addressed as "a/d1"; without one, the bare
                                // account is used.
                                if (!TextUtils.isEmpty(c.getString(2))){
                                    toAcc += "/" + c.getString(2);
                                }
                                data.toAccountSmtp = toAcc;
                                data.seq = c.getString(3);
                                data.fseq = c.getString(4);
                                data.deliverRequired = true;
                                ackDataList.add(data);
                                // Ids go into a set, so each row appears once in the update list.
                                localIds.add(c.getString(0));
                            } while (c.moveToNext());

                            if (!localIds.isEmpty()) {
                                ContentValues cvs = new ContentValues();
                                cvs.put("is_read", 1);

                                // Only the rows read above are marked, by id, so a message stored
                                // between the query and this update stays unread; ids 4 and 9 give
                                // an IN list of those two ids in any order.
                                context.getContentResolver().update(
                                        MessageDatabase.CONTENT_URI,
                                        cvs,
                                        "_id in ("
                                                + XMStringUtils.join(localIds, ",") + ")", null);
                            }
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                // All acks for this buddy go out in one call, and only after its rows have been
                // marked read.
                if (ackDataList.size() > 0){
                    MyLog.v("resend from compose, count=" + ackDataList.size());
                    MLServiceClient.batchSendAckMessage(CommonUtils.toArray(AckData.class, ackDataList));
                }
                // Runs for every eligible buddy, even when nothing was unread.
                WifiMessage.Threads.updateThreadUnreadCount(be.accountName, context);
                ConversationFragment.onThreadRead(be.accountName);
            }
        }
    }
}
