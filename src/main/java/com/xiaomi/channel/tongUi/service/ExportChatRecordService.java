/*
 * Exports one contact's or group's chat history from the SMS content provider into a plain-text
 * file on external storage, working on the IntentService worker thread. onHandleIntent checks
 * storage, queues the buddy id from the intent and calls exportChatRecord. That method resolves
 * the target file, writes a header, then pages through matching messages, formatting each row with
 * getChatRecordContent and getTypeDesc and appending each page with writeToFile. Static flags let
 * other code ask whether an export is running and stop it on log-off, while instance flags record
 * storage failure or shortage. onDestroy reads those flags to pick the final toast and then clears
 * the log-off flag.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.ui.muc.MucMemberCache;
import com.xiaomi.channel.util.AttachmentDownloadMapTask;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MucUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * IntentService handles each start intent in turn on one worker thread and stops itself once its
 * queue is drained, so onDestroy runs after the last export.
 */
public class ExportChatRecordService extends IntentService {
    public static final String LONG_REPEAT_MODE_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String SHORT_REPEAT_MODE_DATE_FORMAT = "MM-dd HH:mm";
    private static final String TAG = "ExportChatRecordService";
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Bounds rows by sent_time strictly greater than the second argument, so passing 0 starts from
     * the oldest row. Rows of types 23, 24, 25, 26 and 28 and with outbound statuses 1 and 100 are
     * never exported. Used for entries whose type is neither 8 nor 18.
     */
    private static final String MESSAGE_SELECTION = "(sender_id = ? AND multi_sender_id = 0 AND sent_time > ?) AND type != 23 AND type != 24 AND type != 28 AND type != 25 AND type != 26 AND outbound_status != "
            + 1 + " AND outbound_status != " + 100;
    /**
     * Applies the same filters as MESSAGE_SELECTION but keys on multi_sender_id and drops rows
     * whose sender_id equals multi_sender_id; chosen for type 8 entries.
     */
    private static final String GROUP_MESSAGE_SELECTION = "(multi_sender_id = ? AND sent_time > ?) AND sender_id != multi_sender_id AND type != 23 AND type != 24 AND type != 28 AND type != 25 AND type != 26 AND outbound_status != "
            + 1 + " AND outbound_status != " + 100;
    /**
     * Pages by server_seq cast to an integer instead of by sent_time, so values compare
     * numerically (10 after 9, not "10" before "9"). Chosen for type 18 entries, whose first
     * argument is the account name.
     */
    private static final String MUC_MESSAGE_SELECTION = "(multi_sender_id = ? AND CAST(server_seq AS INTEGER) > ?) AND sender_id != multi_sender_id AND type != 23 AND type != 24 AND type != 28 AND type != 25 AND type != 26 AND outbound_status != "
            + 1 + " AND outbound_status != " + 100;
    private static final String ORDER_BY_SENT_TIME_ASC = "sent_time ASC ";
    /**
     * sent_time is the tiebreak for rows sharing a server_seq, but paging only bounds on
     * server_seq, so a page is extended until server_seq changes.
     */
    private static final String ORDER_BY_SEQ_AND_SENT_TIME_ASC = "CAST(server_seq AS INTEGER) ASC , sent_time ASC ";
    private static final int PAGE_COUNT = 500;
    /**
     * Every character listed here is dropped from the display name when the file name is built,
     * e.g. "a.b c!" becomes "abc".
     */
    private static final String ILLEGAL_CHARACTER_IN_FILE_NAME = "*? $./\\{}();,\"!'";
    private static final int MIN_STORAGE_SIZE = 10485760;
    /**
     * 100 * 1024 * 1024 = 104857600 bytes; free space at or below this marks the card full, both
     * before the export starts and after every page.
     */
    public static final int MIN_SD_CARD_SPACE = 100 * 1024 * 1024;
    public static final String EXTRA_BUDDY_ID = "extra_buddy_id";
    public static final String ACTION_START_SERVICE = "action_start_service";

    /**
     * Set on the worker thread in onHandleIntent and cleared in onDestroy; setLogOffWhenRunning
     * only takes effect while it is true.
     */
    private static boolean sIsRunning = false;
    /**
     * Static so the flag set through setLogOffWhenRunning is seen by the running instance; it is
     * cleared in onDestroy, so later exports in the same process run normally.
     */
    private static boolean mIsLogOffWhenRunning = false;

    /**
     * FIFO of buddy ids drained by onHandleIntent; ids of 0 or less, including the -1 default for
     * a missing extra, are never queued.
     */
    private LinkedList<Long> mPendingBuddyIdQueue = new LinkedList<Long>();
    /**
     * Once either flag is set, later intents handled by the same instance skip exporting, the
     * paging loop stops, and onDestroy reports the matching failure.
     */
    private boolean mIsSDCardFull = false;
    private boolean mIsSDCardUnavailable = false;

    public static boolean isRunning() {
        return sIsRunning;
    }

    /**
     * Only records the request while an export is in progress. The paging loop checks the flag
     * before each page, and onDestroy then dismisses notification 1 instead of showing a result.
     */
    public static void setLogOffWhenRunning(boolean logoff) {
        if (sIsRunning) {
            mIsLogOffWhenRunning = logoff;
        }
    }

    public ExportChatRecordService() {
        super("ExportChatRecordService");
        // With redelivery off, an intent is not redelivered if the process is killed mid-export.
        setIntentRedelivery(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance, before any intent is handled.
        showToastTip(R.string.export_chat_record_start_tip, this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sIsRunning = true;
        // While a log-off is pending, the intent is ignored and nothing is queued.
        if (!mIsLogOffWhenRunning) {
            // An unavailable or busy card takes precedence over low space, so at most one failure
            // flag is set here.
            if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                mIsSDCardUnavailable = true;
            } else if (SDCardUtils.getSDCardAvailableBytes() <= MIN_SD_CARD_SPACE) {
                mIsSDCardFull = true;
            }

            if (!mIsSDCardUnavailable && !mIsSDCardFull) {
                long id = intent.getLongExtra(EXTRA_BUDDY_ID, -1);

                if (id > 0) {
                    mPendingBuddyIdQueue.offer(id);
                }

                // Draining the queue inside onHandleIntent exports each queued buddy before the
                // worker takes the next intent.
                while (!mPendingBuddyIdQueue.isEmpty()) {
                    exportChatRecord(mPendingBuddyIdQueue.poll());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        sIsRunning = false;

        // The result priority is unavailable, then full, then success, so a write error reported
        // as unavailable hides a later low-space reading.
        if (!mIsLogOffWhenRunning) {
            if (mIsSDCardUnavailable) {
                showNotification(getString(R.string.export_chat_record_failure_tip_2), this);
                showToastTip(R.string.export_chat_record_failure_tip_2, this);
            } else if (mIsSDCardFull) {
                showNotification(getString(R.string.export_chat_record_failure_tip_1), this);
                showToastTip(R.string.export_chat_record_failure_tip_1, this);
            } else {
                showNotification(getString(R.string.export_chat_record_success_tip), this);
                showToastTip(R.string.export_chat_record_success_tip, this);
            }
        } else {
            MLNotificationUtils.dismissNotification(1);
        }
        // Reset here so the next service instance, which shares this static flag, starts without a
        // pending log-off.
        mIsLogOffWhenRunning = false;

        MyLog.v("ExportChatRecordService onDestroy() finished.");
    }

    /**
     * Does nothing for a null id, an unknown buddy, or an empty path from getChatRecordFilePath.
     * Any exception sets mIsSDCardUnavailable, so onDestroy shows the storage-failure tip.
     */
    private void exportChatRecord(Long buddyId) {
        if (buddyId != null) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromId(buddyId, this);
            if (be != null) {
                String filePath = getChatRecordFilePath(be);
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    boolean flag = true;
                    long lastTime = 0; // 上一页的最后一条的时间
                    long lastSeq = 0;// 上一面的最后一条服务器序列号
                    Cursor cursor = null;

                    try {
                        // Writes go through FileWriter in append mode, so the header and then each
                        // page are added to this file in order.
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        StringBuilder sb = new StringBuilder();
                        sb.append(createFileHeaderString(be, this));
                        // 写文件头
                        writeToFile(file, sb.toString());

                        // Each pass queries from the last written key. A pass that returns no rows
                        // or a null cursor ends the export, and so do the storage flags or a
                        // log-off set between pages.
                        while (flag && !mIsSDCardUnavailable && !mIsSDCardFull && !mIsLogOffWhenRunning) {
                            showNotification(getString(R.string.export_chat_record_start_tip), this);
                            cursor = getContentResolver().query(
                                    SmsContentProvider.SMS_CONTENT_URI,
                                    MessageDatabase.SMS_PROJECTION,
                                    getSelectionString(be),
                                    new String[]{
                                            String.valueOf(be.type == 18 ? be.accountName
                                                    : be.mBuddyId),
                                            String.valueOf(be.type == 18 ? lastSeq
                                                    : lastTime)}, getOrderByString(be));
                            if (cursor != null) {
                                int count = cursor.getCount();
                                if (count > 0) {
                                    StringBuilder chatRecords = new StringBuilder();
                                    // If the cursor cannot move to its first row, the whole export
                                    // for this buddy ends; the finally block closes the cursor
                                    // left open here.
                                    if (!cursor.moveToFirst()) {
                                        break;
                                    }
                                    // Each page writes PAGE_COUNT (500) rows, plus any tied with
                                    // the last, even if the cursor holds more; the loop then re-queries from the last
                                    // written row, so a 1200-row chat takes three full queries
                                    // plus one empty one that ends the loop.
                                    count = Math.min(PAGE_COUNT, count);
                                    while (true) {
                                        chatRecords.append(getChatRecordContent(cursor));
                                        // The next page's query uses these as its
                                        // strictly-greater-than bound, so they must come from the
                                        // last row actually written; rows sharing the same
                                        // sent_time (or server_seq) as that row are written on
                                        // this page before it ends.
                                        lastSeq = cursor.getLong(12);
                                        lastTime = cursor.getLong(6);
                                        count--;
                                        // Trace with PAGE_COUNT 500: rows 500 and 501 share
                                        // sent_time T and row 502 is later. After row 500 count is
                                        // 0, but row 501's key equals lastTime, so it is written
                                        // too. After row 501 the key differs, the page ends, and
                                        // the next query asks for sent_time > T.
                                        if (!cursor.moveToNext() || (count <= 0 && cursor.getLong(be.type == 18 ? 12 : 6) != (be.type == 18 ? lastSeq : lastTime))) {
                                            break;
                                        }
                                    }
                                    cursor.close();
                                    // Skips writing when every row formatted to an empty string;
                                    // only a failed write of a non-empty page marks storage
                                    // unavailable.
                                    if (chatRecords.length() > 0 && !writeToFile(file, chatRecords.toString())) {
                                        mIsSDCardUnavailable = true;
                                    }
                                } else {
                                    flag = false;
                                    cursor.close();
                                    // continue re-tests the while condition, which now fails
                                    // because flag is false.
                                    continue;
                                }
                                // Storage is rechecked after every page, so a card removed or
                                // filled mid-export stops the loop before the next query.
                                if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                                    mIsSDCardUnavailable = true;
                                } else if (SDCardUtils.getSDCardAvailableBytes() <= MIN_SD_CARD_SPACE) {
                                    mIsSDCardFull = true;
                                }
                            } else {
                                flag = false;// 结束
                            }
                        }

                    } catch (Exception e) {
                        MyLog.e(e);
                        mIsSDCardUnavailable = true;
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the layout by column 7: a legal muc id, a positive numeric value, or neither
     * (one-to-one). Each record is a timestamp and sender line, then the description from
     * getTypeDesc, then a blank line, all with CRLF endings. In the one-to-one layout an unknown
     * buddy yields an empty string, so that row is left out.
     */
    private String getChatRecordContent(Cursor c) {
        StringBuilder content = new StringBuilder();
        String multiId = c.getString(7);
        if (MucUtils.isMucIdLegal(multiId)) {
            content.append(sDateFormat.format(new Date(c.getLong(6))) + " ");
            String senderUUID = c.getString(5);
            // Prefers a known buddy's local display name and falls back to the member nick from
            // MucMemberCache; either may be missing, leaving just the bracketed id.
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(senderUUID));
            if (be != null) {
                if (!TextUtils.isEmpty(be.getLocalDisplayName())) {
                    content.append(be.getLocalDisplayName());
                }
            } else {
                MucMember gm = MucMemberCache.getInstance().getMucMember(multiId, senderUUID);
                if (gm != null && !TextUtils.isEmpty(gm.getMemberNick())) {
                    content.append(gm.getMemberNick());
                }
            }
            // Type 15 rows show the localized system-message label in brackets instead of the
            // sender id.
            content.append("["
                    + (c.getInt(9) == 15 ? getString(R.string.system_message)
                    : senderUUID) + "]");
            content.append("\r\n");
            content.append(getTypeDesc(c, this));
            content.append("\r\n");
            content.append("\r\n");

        } else if (c.getLong(7) > 0) {
            content.append(sDateFormat.format(new Date(c
                    .getLong(6))) + " ");
            // A value of 1 in column 1 names the sender buddy; any other value is written as sent
            // by the current account.
            if (c.getInt(1) == 1) { // 收到
                BuddyEntry be = BuddyCache.getBuddyEntry(c.getLong(5), this);
                if (be != null) {
                    if (!TextUtils.isEmpty(be.getLocalDisplayName())) {
                        content.append(be.getLocalDisplayName());
                    }
                    content.append("[" + JIDUtils.getSmtpLocalPart(be.accountName) + "]");
                }
            } else { // 发送的
                BuddyEntry me = BuddyCache.getMyBuddyEntry(this);
                if (me != null) {
                    content.append(me.getLocalDisplayName());
                }
                // The bracketed id of the current account is appended even when its buddy entry is
                // missing.
                content.append("[" + JIDUtils.getSmtpLocalPart(XiaoMiJID.getInstance(GlobalData.app()).getFullName()) + "]");
            }
            content.append("\r\n");
            content.append(getTypeDesc(c, this));
            content.append("\r\n");
            content.append("\r\n");
        } else {
            BuddyEntry be = BuddyCache.getBuddyEntry(c.getLong(5),
                    this);
            if (be != null) {
                content.append(sDateFormat.format(new Date(c
                        .getLong(6))) + " ");
                if (c.getInt(1) == 1) { // 收到
                    // Falls back to the account's local part when the display name is empty.
                    content.append(!TextUtils.isEmpty(be.getLocalDisplayName()) ? be.getLocalDisplayName() : JIDUtils.getSmtpLocalPart(be.accountName));
                } else { // 发送的
                    BuddyEntry me = BuddyCache.getMyBuddyEntry(this);
                    if (me != null) {
                        content.append(me.getLocalDisplayName());
                    } else {
                        content.append(JIDUtils.getSmtpLocalPart(XiaoMiJID.getInstance(GlobalData.app()).getFullName()));
                    }
                }
                content.append("\r\n");
                content.append(getTypeDesc(c, this));
                content.append("\r\n");
                content.append("\r\n");
            }
        }
        return content.toString();
    }

    /**
     * Maps the type in column 9 to text: the body for plain text, reminders, 37 and 15; localized
     * labels for media and other kinds; card details looked up by column 11. A type that matches
     * no branch gives an empty string, leaving the record's message line blank.
     */
    private static String getTypeDesc(Cursor c, Context context) {
        StringBuilder desc = new StringBuilder();
        int type = c.getInt(9);

        String body = c.getString(0);

        // The checks run in order, so a type matched by an earlier test, such as 12 or 17, never
        // reaches the MessageType image, audio or video tests.
        if (type == 1 || MessageType.isRemind(type)) {
            desc.append(body);
        } else if (type == 12) {
            desc.append(context.getString(R.string.thread_message_type_hand_write_graffiti));
        } else if (type == 17) {
            desc.append(context.getString(R.string.thread_message_type_gif));
        } else if (MessageType.isImage(type)) {
            desc.append(context.getString(R.string.thread_message_type_img));
        } else if (MessageType.isAudio(type)) {
            desc.append(context.getString(R.string.thread_message_type_audio));
        } else if (MessageType.isVideo(type)) {
            desc.append(context.getString(R.string.thread_message_type_video));
        } else if (MessageType.isOpenApplication(type) || MessageType.isOpenApplication2(type)) {
            desc.append(context.getString(R.string.thread_message_type_miworld));
        } else if (type == 6) {
            // Looks up the attachment by column 8; with no attachment the location row gets an
            // empty description.
            Attachment locAtt = MessageDatabase.getAttachment(c.getLong(8), context);
            if (locAtt != null) {
                desc.append(context.getString(R.string.export_chat_record_location_msg,
                                AttachmentDownloadMapTask.getStaticMapUrl(locAtt)));
                // The body is added in parentheses only when it is non-empty and does not start
                // with "http:".
                if (!TextUtils.isEmpty(body) && !body.startsWith("http:")) {
                    desc.append("(" + body + ")");
                }
            }
        } else if (type == 44 || type == 45) {
            desc.append(context.getString(R.string.thread_message_type_subscribe));
        } else if (type == 33) {
            desc.append(context.getString(R.string.smiley_default_description));
        } else if (type == 36) {
            // Card fields are joined with the fullwidth comma U+FF0C and empty fields are skipped;
            // a missing card leaves the description empty.
            Card cCard = CardDao.getInstance().getCardById(c.getLong(11));
            if (cCard != null) {
                desc.append(context.getString(R.string.thread_message_type_contact_card));
                desc.append(cCard.name);
                if (!TextUtils.isEmpty(cCard.phoneNumber)) {
                    desc.append("\uff0c" + cCard.phoneNumber);
                }
                if (!TextUtils.isEmpty(cCard.email)) {
                    desc.append("\uff0c" + cCard.email);
                }
            }
        } else if (type == 34) {
            Card uCard = CardDao.getInstance().getCardById(c.getLong(11));
            if (uCard != null) {
                desc.append(context.getString(R.string.thread_message_type_user_card));
                desc.append(uCard.name);
                if (!TextUtils.isEmpty(BuddyEntry.getLocalSex(uCard.sex))) {
                    desc.append("\uff0c" + BuddyEntry.getLocalSex(uCard.sex));
                }
                if (!TextUtils.isEmpty(uCard.account)) {
                    desc.append("\uff0c" + JIDUtils.getSmtpLocalPart(uCard.account));
                }
                if (!TextUtils.isEmpty(uCard.crop)) {
                    desc.append("\uff0c" + uCard.crop);
                }
            }
        } else if (type == 35) {
            Card mCard = CardDao.getInstance().getCardById(c.getLong(11));
            if (mCard != null) {
                desc.append(context.getString(R.string.thread_message_type_muc_card));
                desc.append(mCard.name);
                if (!TextUtils.isEmpty(mCard.account)) {
                    // Shows the group account's local part with its muc tail removed.
                    desc.append("\uff0c" + JIDUtils.removeMucTail(JIDUtils.getSmtpLocalPart(mCard.account)));
                }
            }
        } else if (type == 46) {
            Card sCard = CardDao.getInstance().getCardById(c.getLong(11));
            if (sCard != null) {
                desc.append(context.getString(R.string.thread_message_type_sub_card));
                desc.append(sCard.name);
                if (!TextUtils.isEmpty(sCard.account)) {
                    desc.append("\uff0c" + JIDUtils.getSmtpLocalPart(sCard.account));
                }
            }
        } else if (type == 37) {
            desc.append(body);
        } else if (type == 15) {// 系统消息
            desc.append(body);
        }

        return desc.toString();
    }

    private static String getSelectionString(BuddyEntry be) {
        String selection = MESSAGE_SELECTION;
        if (be.type == 18) {
            selection = MUC_MESSAGE_SELECTION;
        } else if (be.type == 8) {
            selection = GROUP_MESSAGE_SELECTION;
        }
        return selection;
    }

    /**
     * Only type 18 orders by integer server_seq and then sent_time, which matches the column the
     * paging loop compares (12 for type 18, 6 otherwise).
     */
    private static String getOrderByString(BuddyEntry be) {
        String orderBy = ORDER_BY_SENT_TIME_ASC;
        if (be.type == 18) {
            orderBy = ORDER_BY_SEQ_AND_SENT_TIME_ASC;
        }

        return orderBy;
    }

    /**
     * Returns "" when storage is busy or unavailable, the entry is null, the account's local part
     * is empty, or either directory cannot be made. Otherwise builds "<filtered display
     * name>(<uuid>).txt" under miliao/record on external storage, e.g. nickname "a b" with uuid
     * 123 gives "ab(123).txt", and passes it with the record directory to
     * CommonUtils.getUniqueFileName.
     */
    public static String getChatRecordFilePath(BuddyEntry be) {
        String filePath = "";
        if (!SDCardUtils.isSDCardBusy() && !SDCardUtils.isSDCardUnavailable() && be != null) {
            String uuid = JIDUtils.getSmtpLocalPart(be.accountName);
            if (be.type == 18) {
                uuid = JIDUtils.removeMucTail(uuid);
            }
            if (!TextUtils.isEmpty(uuid)) {
                String nickname = be.getLocalDisplayName();
                File miliaoRoot = new File(Environment
                        .getExternalStorageDirectory()
                        .getAbsolutePath(), "miliao");
                // isDirectory short-circuits, so mkdirs only runs when the directory is absent; a
                // failure to create either level returns "".
                if (miliaoRoot.isDirectory() || miliaoRoot.mkdirs()) {
                    File recordRoot = new File(miliaoRoot, "record");
                    if (recordRoot.isDirectory() || recordRoot.mkdirs()) {
                        StringBuilder fn = new StringBuilder();
                        if (!TextUtils.isEmpty(nickname)) {
                            for (int i = 0; i < nickname.length(); i++) {
                                if (ILLEGAL_CHARACTER_IN_FILE_NAME.indexOf(nickname.charAt(i)) < 0) {
                                    fn.append(nickname.charAt(i));
                                }
                            }
                        }
                        fn.append("(").append(uuid).append(")").append(".txt");
                        MyLog.warn("getChatRecordFilePath() fn =" + fn.toString());
                        filePath = CommonUtils
                                .getUniqueFileName(recordRoot, fn.toString());
                    }
                }
            }
        }
        return filePath;
    }

    /**
     * Appends content and closes the writers. Returns false for null or empty content or for an
     * IOException while writing, and true once the write succeeds.
     */
    private static boolean writeToFile(File file, String content) {
        boolean result = false;
        if (!TextUtils.isEmpty(content)) {
            FileWriter writer = null;
            BufferedWriter bw = null;

            try {
                // 写入到文件
                String utf8 = new String(content.getBytes(),
                        "UTF-8");
                // true opens the file in append mode, so successive calls add to its end rather
                // than replacing it.
                writer = new FileWriter(file, true);
                bw = new BufferedWriter(writer);

                bw.write(utf8);
                result = true;
            } catch (IOException e) {
                MyLog.e(e);
            } finally {
                // Close errors are only logged and do not change the result already set.
                try {
                    if (bw != null) {
                        bw.close();
                    }
                    if (writer != null) {
                        writer.close();
                    }
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }
        return result;
    }

    /**
     * Builds three CRLF-terminated lines: a title naming the buddy, the type 8 group or the type
     * 18 muc; the export time in sDateFormat's pattern; and a separator of equals signs. Each
     * title falls back to an id derived from the account when the display or group name is empty.
     */
    private static String createFileHeaderString(BuddyEntry be, Context context) {
        StringBuilder sb = new StringBuilder();
        if (be.type == 8) {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_group_and_muc, !TextUtils
                    .isEmpty(be.getLocalDisplayName()) ? be.getLocalDisplayName() : JIDUtils
                    .getSmtpLocalPart(be.accountName)));
        } else if (be.type == 18) {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_group_and_muc, !TextUtils.isEmpty(be
                    .getMucInfo().getGroupName()) ? be.getMucInfo().getGroupName() : JIDUtils.removeMucTail(be.accountName)));
        } else {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_buddy, !TextUtils
                    .isEmpty(be.getLocalDisplayName()) ? be.getLocalDisplayName() : JIDUtils
                    .getSmtpLocalPart(be.accountName)));
        }
        sb.append("\r\n");
        sb.append(context.getString(R.string.chat_record_file_header_part_2, sDateFormat
                .format(new Date())));
        sb.append("\r\n");
        sb.append("=================================");
        sb.append("\r\n");
        return sb.toString();
    }

    // Notification display is currently disabled; nothing is shown.
    private static void showNotification(String message, Context context) {
        new Intent();
    }

    /**
     * Does nothing unless the application is in the foreground; otherwise it posts the toast to
     * the global handler and shows it with the application context.
     */
    private static void showToastTip(final int res, final Context context) {
        if (CommonUtils.isApplicationForeground(context)) {
            ChannelApplication.getGlobalHandler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(GlobalData.app(), res, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
