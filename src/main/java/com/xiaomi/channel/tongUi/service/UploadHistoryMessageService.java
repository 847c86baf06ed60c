/*
 * Finds locally stored chat messages that have no server sequence yet, turns them page by page
 * into XMPP XML, encrypts each page and posts it to a server, then writes the sequence numbers the
 * server returns back into the local sms table. onStartCommand runs on the main thread and sets
 * the stop flag and total count before IntentService queues the intent; onHandleIntent then runs
 * uploadHistoryMsg on the worker thread. uploadHistoryMsg calls itself once per page while each
 * page succeeds and neither a stop nor a log off has been flagged. Progress goes out by broadcast,
 * by notification and through SyncHistoryMessageActivity's stored remain count. onDestroy picks
 * the final status from mHasBeenStopped, mIsFailure and the static mIsLogOffWhenRunning.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.SyncHistoryMessageActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.chat.xmppmessages.AnimEmojiMessage;
import com.xiaomi.channel.chat.xmppmessages.ContactCardMessage;
import com.xiaomi.channel.chat.xmppmessages.LocationMessage;
import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.xiaomi.channel.xmppmessages.MucCardMessage;
import com.xiaomi.channel.xmppmessages.PlainTextMessage;
import com.xiaomi.channel.xmppmessages.RichTextMessage;
import com.xiaomi.channel.xmppmessages.SubscribeCardMessage;
import com.xiaomi.channel.xmppmessages.SubscribeMessage;
import com.xiaomi.channel.xmppmessages.UserCardMessage;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.push.service.RC4Cryption;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传历史消息的IntentService
 */
public class UploadHistoryMessageService extends IntentService {
    private static final String TAG = "UploadHistoryMessageService";
    // 一页上传50条
    public static final int UPLOAD_PAGE_COUNT = 50;

    /**
     * 广播Action
     * 用来通知Service的状态
     */
    public static final String ACTION_UPLOAD_SERVICE_STATUS
            = "action_upload_service_status";
    /**
     * Intent Action
     * 用来控制Service开始
     */
    public static final String ACTION_START_SERVICE
            = "action_start_service";
    /**
     * Intent Action
     * 用来控制Service停止
     */
    public static final String ACTION_STOP_SERVICE
            = "action_stop_service";

    /**
     * 用来当做Intent的extra
     */
    public static final String EXTRA_UPLOAD_SERVICE_STATUS
            = "extra_upload_service_status";
    public static final String EXTRA_REMAIN_COUNT
            = "extra_remain_count";
    /**
     * Read by onStartCommand from the start intent, and also written into every status broadcast
     * and notification intent, so the same key carries the total both into and out of the service.
     */
    public static final String EXTRA_TOTAL_COUNT
            = "extra_total_count";

    /**
     * 上传状态
     * 上传完毕
     */
    public static final int UPLOAD_STATUS_CODE_COMPLETED = 0;
    /**
     * 上传状态
     * 上传出错
     */
    public static final int UPLOAD_STATUS_CODE_FAILURE = 1;
    /**
     * 上传状态
     * 正在上传
     */
    public static final int UPLOAD_STATUS_CODE_UPLOADING = 2;
    /**
     * 上传状态
     * 上传中止
     */
    public static final int UPLOAD_STATUS_CODE_HAS_BEEN_STOPPED = 3;

    /**上传历史消息的json格式封装*/
    static class UploadMessageData {
        /**
         * Used as the XMPP packet id and as the key for the attachment lookup and for deleteSms.
         */
        public long msgId;//消息ID
        public int msgType;//消息类型
        public long msgSenderId;//消息发送者ID（simpleID）
        public boolean msgIsGroup;//是否群消息
        public long msgMultiSenderId;//群消息发送者ID（multiID）
        public String groupSubject;//群消息的subject
        public String msgBody;//消息文本
        public long msgSentTime;//消息发送时间
        public String msgExt;//消息的扩展数据
        /**
         * Card-based types (34, 35, 46 and 36) look up their card by this id, and only when it is
         * above zero.
         */
        public long msgExtId;//用来关联非文本类支持的数据（如名片信息）
        public boolean isInbound;//是否接受的消息
        public String fromId;//消息发送者ID
        public String toId;//消息接受者ID
        /**
         * For an outbound message only the value 4 maps to the "read" status; any other value maps
         * to "received".
         */
        public int outBountStatus;//消息状态

        /**
         * Set to the empty string when getXmppMessageFormatString has no case for the type or
         * cannot find the attachment or card; isValid then fails and the row is deleted.
         */
        public String xml;//消息的xml格式内容

        /**
         * Only these four keys are sent to the server; the other fields only feed the XML build.
         */
        public static final String FROM = "from";
        public static final String TO = "to";
        public static final String TS = "ts";
        public static final String XML = "xml";

        /**
         * 生成json格式的数据
         */
        public JSONObject toJSONObject() {
            JSONObject obj = new JSONObject();
            try {
                obj.put(FROM, fromId);
                obj.put(TO, toId);
                obj.put(TS, msgSentTime);
                obj.put(XML, xml);
            } catch (JSONException e) {
                MyLog.e("UploadMessageData toString() " + e);
            }
            // If a put throws, the object is still returned with whatever keys were put before the
            // failure.
            return obj;
        }

        /**
         * 判断数据是否有效
         * 当fromId或toId或xml为空则数据无效
         */
        public boolean isValid() {
            // A message that fails this check is deleted from the local table by uploadHistoryMsg
            // rather than uploaded.
            return !TextUtils.isEmpty(fromId)
                    && !TextUtils.isEmpty(toId)
                    && !TextUtils.isEmpty(xml);
        }
    }

    /**
     * Set to true at the start of every onHandleIntent and set back to false only in onDestroy, so
     * it stays true between queued intents of the same instance.
     */
    private static boolean sIsRunning = false;

    /**
     * 上传历史消息servie是否正在运行
     */
    public static boolean isRunning() {
        return sIsRunning;
    }

    /**
     * Static so code outside the service can flag a log off into a running instance. Both
     * onHandleIntent and the page recursion check it, and onDestroy resets it.
     */
    private static boolean mIsLogOffWhenRunning = false;

    /**
     * 设置 服务执行过程中发生了log off
     */
    public static void setLogOffWhenRunning(boolean logoff) {
        // The flag is ignored while no upload runs, so a log off while idle does not block the
        // next run.
        if (sIsRunning) {//只有在运行过程中才设置
            mIsLogOffWhenRunning = logoff;
        }
    }

    private int mHistoryMsgTotalCount = 0;//历史消息数量
    /**
     * Starts as true, so onHandleIntent uploads nothing unless onStartCommand has seen
     * ACTION_START_SERVICE first.
     */
    private boolean mHasBeenStopped = true;//是否由用户停止
    /**
     * Set only when doUpload returns the failure code. onDestroy reads it to choose the failure
     * broadcast and notification.
     */
    private boolean mIsFailure = false;//是否发生了错误
    /**
     * The row count of the latest query. It includes multi-chat rows that are skipped, so it can
     * stay above zero after everything uploadable has been sent.
     */
    private int mRemainCount = 0;//剩余的上传数

    public UploadHistoryMessageService() {
        super("UploadHistoryMessageService");
        // With redelivery off, an intent is not handed back to the service if the process is
        // killed mid-upload, so the upload does not restart by itself.
        setIntentRedelivery(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop intent sets mHasBeenStopped at once on the main thread, where the worker's
        // recursion sees it between pages. When the stop intent itself later reaches
        // onHandleIntent, it does nothing.
        if (intent.getAction().equals(ACTION_STOP_SERVICE)) {
            // 停止Service
            mHasBeenStopped = true;
        } else if (intent.getAction().equals(ACTION_START_SERVICE)) {
            // 开启Service
            mHasBeenStopped = false;
            // Defaults to 0 when the start intent carries no total.
            mHistoryMsgTotalCount = intent.getIntExtra(EXTRA_TOTAL_COUNT, 0);
        }
        // The superclass queues the intent for onHandleIntent on the worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sIsRunning = true;
        // Checked again before each recursive page in uploadHistoryMsg, so a stop or log off takes
        // effect only at a page boundary.
        if (!mHasBeenStopped && !mIsLogOffWhenRunning) {
            uploadHistoryMsg();
        }
    }

    @Override
    public void onDestroy() {
        // Runs once the intent queue is empty, after every queued upload has returned.
        super.onDestroy();

        sIsRunning = false;

        // Stopped takes priority over failure, and failure over completion. A run ended by log off
        // with no failure falls into the completed branch, and the check below then clears its
        // notification.
        if (mHasBeenStopped) {// Service被停止
            // A stopped run reports a remain count of 0 with the original total.
            sendUploadStatusBroadcast(UPLOAD_STATUS_CODE_HAS_BEEN_STOPPED, 0, mHistoryMsgTotalCount, this);
            MyLog.v(TAG + " service has been stopped.");
        } else if (mIsFailure) {// 上传失败
            // Reports how many rows the last query still found, so the activity can show partial
            // progress.
            sendUploadStatusBroadcast(UPLOAD_STATUS_CODE_FAILURE, mRemainCount, mHistoryMsgTotalCount, this);
            showNotification(UPLOAD_STATUS_CODE_FAILURE,
                    mRemainCount,
                    mHistoryMsgTotalCount,
                    getString(R.string.sync_history_msg_notification_content_failure, mRemainCount),
                    this);
            // 上传失败，更新记录的计数
            SyncHistoryMessageActivity.setHistoryMsgRemainCount(mRemainCount);
            MyLog.v(TAG + " service has something wrong.");
        } else {// 上传完毕
            // Completion reports zero for both the remain count and the total in the broadcast,
            // while the notification still gets the total.
            sendUploadStatusBroadcast(UPLOAD_STATUS_CODE_COMPLETED, 0, 0, this);
            showNotification(UPLOAD_STATUS_CODE_COMPLETED,
                    0,
                    mHistoryMsgTotalCount,
                    getString(R.string.sync_history_msg_notification_content_completed),
                    this);
            // 全部上传完毕，更新记录的计数
            SyncHistoryMessageActivity.setHistoryMsgRemainCount(0);
            MyLog.v(TAG + " onDestroy() finished.");
        }

        // 被停止或者发生了log off时，消除Notification
        if (mIsLogOffWhenRunning || mHasBeenStopped) {
            // Removes the notification with id 1 so a stopped or logged-off run leaves no progress
            // entry behind.
            MLNotificationUtils.dismissNotification(1);
        }
        // Reset here so the next run is not blocked by a log off flagged during this one.
        mIsLogOffWhenRunning = false;

        mHistoryMsgTotalCount = 0;
    }

    /**
     * 上传历史消息
     */
    private void uploadHistoryMsg() {
        // Each call handles one page of at most UPLOAD_PAGE_COUNT rows and then re-queries from
        // scratch. Uploaded rows gain a server_seq and drop out of the next result, so the query
        // itself tracks progress.
        Cursor cursor = null;
        // Every queried type has a case in getXmppMessageFormatString. Rows whose sender_id equals
        // multi_sender_id are left out.
        try {
            // 查询尚未上传的消息
            cursor = getContentResolver().query(SmsContentProvider.SMS_CONTENT_URI, MessageDatabase.SMS_PROJECTION,
                    "server_seq IS NULL "
                            + " AND source_type=0"
                            // 过滤掉sender_id与multi_sender_id相等的消息
                            + " AND sender_id<>multi_sender_id"
                            + " AND type IN (1,2,3,4,6,10,12,17,18,19,36,33,34,35,45,46)",
                    null,
                    null
            );

            // 上传历史消息
            if (cursor != null) {
                // Recomputed on every page. For example, 120 pending rows give 120, then 70 after
                // one successful page of 50, then 20.
                mRemainCount = cursor.getCount();

                // An empty result returns without a broadcast, so onDestroy decides the final
                // state from the flags alone.
                if (mRemainCount > 0 && cursor.moveToFirst()) {
                    ArrayList<UploadMessageData> dataList =
                            new ArrayList<UploadMessageData>();
                    // Only runs when no log off has been flagged, so a logged-off run shows no new
                    // progress notification.
                    if (!mIsLogOffWhenRunning) {//不是因为logoff开始,则显示通知
                        // 发送一个通知，显示上传进度
                        showNotification(UPLOAD_STATUS_CODE_UPLOADING,
                                mRemainCount,
                                mHistoryMsgTotalCount,
                                getString(R.string.sync_history_msg_notification_content_uploading, mRemainCount),
                                this);
                    }
                    // 发送广播图形化显示进度
                    sendUploadStatusBroadcast(UPLOAD_STATUS_CODE_UPLOADING,
                            mRemainCount,
                            mHistoryMsgTotalCount,
                            this);
                    // 更新上传剩余Count的计数器
                    SyncHistoryMessageActivity.setHistoryMsgRemainCount(mRemainCount);

                    // 取出一页待上传的消息
                    int msgEnableUploadCount = Math.min(UPLOAD_PAGE_COUNT, mRemainCount);
                    // The pre-decrement stops the loop after exactly msgEnableUploadCount counted
                    // rows: starting at 50, the count reaches 0 after the fiftieth row. If
                    // moveToNext returns false, the decrement is skipped and the loop ends at the
                    // last row.
                    do {
                        UploadMessageData upData = getUploadMessageData(cursor);
                        if (upData != null) {
                            if (upData.isValid()) {
                                dataList.add(upData);
                            } else {// 如果fromId, toId, xml有异常，删除该消息
                                // A deleted row still uses one slot of the page.
                                deleteSms(upData.msgId);
                            }
                        } else {// a skipped muc message does not use up the page
                            // Raising the count cancels the loop's decrement, so skipped
                            // multi-chat rows don't shrink the page.
                            msgEnableUploadCount++;
                        }
                    } while (cursor.moveToNext() && --msgEnableUploadCount > 0);
                    // only skipped muc messages are left: the upload is complete
                    if (dataList.isEmpty() && cursor.isAfterLast()) {
                        return;
                    }

                    // Closed before the network request and the recursive call, so each nested
                    // call holds only its own open cursor.
                    cursor.close();

                    // Success comes back as UPLOAD_STATUS_CODE_UPLOADING, meaning more pages may
                    // follow.
                    int resultCode = doUpload(dataList);
                    if (resultCode == UPLOAD_STATUS_CODE_UPLOADING) {
                        // if success and not stop, continue uploading history msg
                        if (!mHasBeenStopped && !mIsLogOffWhenRunning) {
                            // Recursion depth grows by one per page: 1000 pending rows give about
                            // 20 nested calls.
                            uploadHistoryMsg();
                        }
                    } else if (resultCode == UPLOAD_STATUS_CODE_FAILURE) {
                        mIsFailure = true;
                    }
                }
            }
        } finally {
            // Covers the early return and any exception. The isClosed check avoids closing the
            // cursor that was already closed before the upload.
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                cursor = null;
            }
        }
    }

    /**
     * 上传消息
     *
     * @param dataList 上传消息数据
     * @return 上传状态码
     */
    private int doUpload(ArrayList<UploadMessageData> dataList) {
        // Starts as failure and changes only after the server answers with status "ok" and an R
        // array. No network or an empty list also yields failure.
        int resultCode = UPLOAD_STATUS_CODE_FAILURE;
        Context context = GlobalData.app();
        if (Network.hasNetwork(context)
                && dataList != null
                && dataList.size() > 0) {
            // 封装要上传的数据
            String keyId = String.valueOf(System.currentTimeMillis());
            JSONObject obj = new JSONObject();
            JSONArray msgs = new JSONArray();
            for (UploadMessageData upData : dataList) {
                msgs.put(upData.toJSONObject());
            }
            try {
                obj.put("id", keyId);
                obj.put("msgs", msgs);
            } catch (JSONException e) {
                MyLog.e("doUpload() " + e);
            }

            MyLog.v("doUpload() obj=" + obj.toString());

            // request param
            XiaoMiJID jid = XiaoMiJID.getInstance(context);
            String uuid = jid.getUUID();
            // The account uuid is placed into the URL pattern and also sent as its own parameter.
            String url = String.format(XMConstants.UPLOAD_HISTORY_MSG, uuid);

            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            NameValuePair nvp = new BasicNameValuePair("uuid", uuid);
            nvps.add(nvp);
            nvp = new BasicNameValuePair("stoken", jid.getServiceToken());
            nvps.add(nvp);
            nvp = new BasicNameValuePair("ts", keyId);
            nvps.add(nvp);
            // Only the message payload is encrypted; uuid, stoken and ts travel as plain form
            // values.
            nvp = new BasicNameValuePair("msgs",
                    encrypt(obj.toString(), keyId, jid.getSSecurity()));
            nvps.add(nvp);

            try {
                String result = HttpHelper.httpRequest(context, url, nvps,
                        new HttpV3PostProcessorMilink(), true);

                MyLog.v("doUpload() result= " + result);

                // 解析从服务器返回的result，更新数据库
                if (!TextUtils.isEmpty(result)) {
                    // Expected reply: a JSON object whose "S" field is "ok" and whose "R" array
                    // holds objects with "msgId" and "seq". A missing key makes getString or
                    // getJSONArray throw, and the catch below leaves the failure code in place.
                    JSONObject rSpaceObj = new JSONObject(result);
                    if ("ok".equalsIgnoreCase(rSpaceObj.getString("S"))) {
                        JSONArray rArray = rSpaceObj.getJSONArray("R");
                        if (rArray != null) {
                            ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
                            for (int i = 0; i < rArray.length(); i++) {
                                JSONObject seqObj = rArray.getJSONObject(i);
                                String msgId = seqObj.getString("msgId");
                                String serverSeq = seqObj.getString("seq");
                                // Entries with an empty id or seq are dropped, and those rows stay
                                // pending for the next query.
                                if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(serverSeq)) {
                                    ContentValues values = new ContentValues();
                                    values.put("_id", msgId);
                                    values.put("server_seq", serverSeq);
                                    valuesList.add(values);
                                }
                            }
                            // All returned sequences are written in one transaction before success
                            // is reported.
                            batchUpdateServerSeq(valuesList);
                            resultCode = UPLOAD_STATUS_CODE_UPLOADING;
                        }
                    }
                }
            } catch (Exception e) {
                // Any network, parsing or database error is logged and ends this page as a
                // failure.
                MyLog.e(e);
            }
        }

        return resultCode;
    }

    /**
     * 根据数据库的列数据，生成UploadMessageData
     *
     * @param c 从数据库中查询到的cursor
     * @return 返回UploadMessageData
     */
    private UploadMessageData getUploadMessageData(Cursor c) {
        // Column indexes follow the order of MessageDatabase.SMS_PROJECTION: 8 is the row id, 7
        // the multi sender, 5 the sender, 15 the resource, 1 the direction, 3 the outbound status,
        // 0 the body, 9 the type, 6 the sent time, 11 the ext id and 14 the ext data.
        UploadMessageData upData = new UploadMessageData();
        upData.msgId = c.getLong(8);

        String multiId = c.getString(7);
        // A legal multi-chat id makes the method return null, and the caller skips that row
        // without using a page slot.
        if (!MucUtils.isMucIdLegal(multiId)) {// 暂时忽略Mucid，只处理群消息和personal message
            // 获取发送者和接受者信息
            if (c.getLong(7) > 0) {// 群消息
                // A positive column 7 marks a group message. The group account becomes the sender
                // and the local user the receiver.
                upData.msgIsGroup = true;
                upData.msgMultiSenderId = c.getLong(7);
                upData.msgSenderId = c.getLong(5);
                // The subject is the local part of the sender's account and is later added to any
                // group element by appendVerbAndSubject.
                upData.groupSubject = JIDUtils.getSmtpLocalPart(WifiMessage.Buddy.tryGetAccount(
                        (int) upData.msgSenderId, GlobalData.app()));

                // 暂时认为群消息都是接受消息
                upData.isInbound = true;
                upData.fromId = JIDUtils.getFullGroupAccountName(WifiMessage.Buddy.tryGetAccount(
                        (int) upData.msgMultiSenderId, GlobalData.app()));
                upData.toId = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
            } else {// personal message
                upData.msgIsGroup = false;
                upData.msgSenderId = c.getLong(5);
                upData.msgMultiSenderId = 0;
                String accountNameOfPeople = WifiMessage.Buddy.tryGetAccount(
                        (int) upData.msgSenderId, GlobalData.app());
                // 有resource时组合accountName和resource
                if (!TextUtils.isEmpty(c.getString(15))) {
                    // A resource is appended after a slash, so account "name" with resource "res"
                    // becomes "name/res".
                    accountNameOfPeople = accountNameOfPeople + "/" + c.getString(15);
                }
                // A value of 1 means inbound; any other value is treated as outbound, with the
                // local user as sender.
                if (c.getInt(1) == 1) {// INBOUND_MESSAGE
                    upData.isInbound = true;
                    upData.fromId = accountNameOfPeople;
                    upData.toId = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
                } else {// OUTBOUND_MESSAGE
                    upData.isInbound = false;
                    upData.fromId = XiaoMiJID.getInstance(GlobalData.app()).getFullName();
                    upData.toId = accountNameOfPeople;
                }
            }

            upData.outBountStatus = c.getInt(3);
            upData.msgBody = c.getString(0);
            upData.msgType = c.getInt(9);
            upData.msgSentTime = c.getLong(6);
            upData.msgExtId = c.getLong(11);
            upData.msgExt = c.getString(14);

            // 根据msgType和msgId来创建xmppmessage
            upData.xml = getXmppMessageFormatString(upData);
        } else {
            return null;
        }
        return upData;
    }

    /**
     * 发送广播，更新当前上传的状态
     * 用于图形化显示进度
     *
     * @param status      上传状态
     * @param remainCount 剩余的上传数
     * @param totalCount  历史消息数量
     */
    private static void sendUploadStatusBroadcast(int status,
                                                  int remainCount,
                                                  int totalCount,
                                                  Context context) {
        // An implicit broadcast: any receiver registered for this action gets the status, remain
        // count and total as int extras.
        Intent intent = new Intent(ACTION_UPLOAD_SERVICE_STATUS);
        intent.putExtra(EXTRA_UPLOAD_SERVICE_STATUS, status);
        intent.putExtra(EXTRA_REMAIN_COUNT, remainCount);
        intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);
        context.sendBroadcast(intent);
    }

    /**
     * 发送Notification
     *
     * @param status      上传状态
     * @param remainCount 剩余的上传数
     * @param totalCount  历史消息数量
     */
    private static void showNotification(int status,
                                         int remainCount,
                                         int totalCount,
                                         String content,
                                         Context context) {
        // Notifies only while the activity is not in the foreground. Tapping opens that activity
        // with the same status extras the broadcast carries.
        if (!SyncHistoryMessageActivity.isForground()) {
            Intent intent = new Intent(context, SyncHistoryMessageActivity.class);
            intent.putExtra(EXTRA_UPLOAD_SERVICE_STATUS, status);
            intent.putExtra(EXTRA_REMAIN_COUNT, remainCount);
            intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);
            MLNotificationUtils.MLNotificationData nd =
                    new MLNotificationUtils.MLNotificationData(
                            context.getString(R.string.pref_sync_history_msg), // title
                            content,   // text
                            intent,   // intent
                            false,
                            false,
                            false,
                            true,
                            context);   // context
            MLNotificationUtils.doNotify(nd, context);
        }
    }

    /**
     * 更新数据库
     *
     * @param valuesList 更新的数据
     */
    private static void batchUpdateServerSeq(ArrayList<ContentValues> valuesList) {
        // An empty or null list does nothing. The rows are written straight to the sms table
        // through a fresh helper, not through the content resolver the query used.
        if (valuesList != null && valuesList.size() > 0) {
            SQLiteOpenHelper dbHelper = new SmsDatabaseHelper(GlobalData.app());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Every update runs in one transaction. If any execSQL throws, endTransaction runs
            // without setTransactionSuccessful and rolls back every row in the batch.
            db.beginTransaction();
            String sql = "update sms set server_seq=? where _id=?";
            try {
                for (ContentValues values : valuesList) {
                    db.execSQL(sql,
                            new Object[]{
                                    values.getAsString("server_seq"),
                                    values.getAsString("_id")});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * 更新数据库
     *
     * @param msgId     消息Id
     * @param serverSeq 消息的severSeq
     */
    private static void updateServerSeq(String msgId, String serverSeq) {
        // An empty sequence skips the update. Updates one row by id through the content resolver
        // and logs only when exactly one row changed.
        if (!TextUtils.isEmpty(serverSeq)) {
            ContentValues values = new ContentValues();
            values.put("server_seq", serverSeq);
            int n = GlobalData.app().getContentResolver().update(
                    MessageDatabase.CONTENT_URI,
                    values,
                    "_id = ?",
                    new String[]{
                            msgId
                    });
            if (n == 1) {
                MyLog.v(TAG + " updateServerSeq success. msgId=" + msgId + ", serverSeq=" + serverSeq);
            }
        }
    }

    /**
     * 从数据库中删除一条消息
     *
     * @param msgId 消息的ID
     */
    private static void deleteSms(long msgId) {
        // Deletes by id through the same content URI the upload query reads, so the row drops out
        // of the next page's query.
        int count = GlobalData.app().getContentResolver().delete(
                SmsContentProvider.SMS_CONTENT_URI,
                "_id=?",
                new String[]{String.valueOf(msgId)});
        if (count > 0) {
            MyLog.v(TAG + " deleted sms id=" + msgId);
        }
    }

    /**
     * Encrypt the xml messages waiting to be uploaded with RC4.
     *
     * @param content  to be uploaded
     * @param keyId    the id of one upload, used to generate the key
     * @param security security of the current account
     * @return encrypted string of the xml messages waiting to be uploaded
     */
    public static String encrypt(String content, String keyId, String security) {
        // The key comes from the account security plus keyId, so each upload with a different
        // millisecond value uses a different key.
        byte[] key = RC4Cryption.generateKeyForRC4(security, keyId);
        return RC4Cryption.encrypt(key, content);
    }

    /**
     * Append a delay element (namespace xm:chat, attribute ts) before the closing message tag.
     *
     * @param sentTime the time the message was sent
     * @return new message string with appended delay
     */
    private static String appendDelay(long sentTime, String message) {
        // Inserts the delay element before the first "</message>". A non-empty string without that
        // tag gives indexOf -1, and insert then throws StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(message);
        if (!TextUtils.isEmpty(message)) {
            CommonPacketExtension delay = new CommonPacketExtension(
                    "delay",
                    "xm:chat",
                    new String[]{"ts"},
                    new String[]{String.valueOf(sentTime)});
            int start = sb.indexOf("</message>");
            sb.insert(start, delay.toXML());
        }
        return sb.toString();
    }

    /**
     * Escapes quote, backslash, slash, backspace, form feed, newline, carriage return and tab for
     * use inside a JSON string; for example a"b becomes a\"b. Other control characters pass
     * through unchanged, and a null input throws NullPointerException.
     */
    private static String toValidJSONString(String content) {
        StringBuilder sb = new StringBuilder();

        char buff;
        for (int i = 0; i < content.length(); i++) {
            buff = content.charAt(i);
            switch (buff) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(buff);
            }
        }

        return sb.toString();
    }

    /**
     * 当msg中含有group元素时，为其添加verb和subject属性
     *
     * @param msg 消息字符串
     * @return 拼接好的新的xml字符串
     */
    private static String appendVerbAndSubject(String msg, String subject) {
        // Only matches when "<group" starts after index 0. replace changes every occurrence, and
        // the subject is inserted without escaping, so a null subject becomes the text null. For
        // example, <group id="1"/> becomes <group  verb="sendmsg" subject="s"  id="1"/>.
        if (!TextUtils.isEmpty(msg)) {
            int start = msg.indexOf("<group");
            if (start > 0) {
                String subjectAttribute = " subject=\"" + subject + "\" ";
                //赋值verb属性和subject属性
                msg = msg.replace("<group", "<group "
                        + " verb=\"sendmsg\""
                        + subjectAttribute);
            }
        }

        return msg;
    }

    /**
     * 获取消息的xml内容
     *
     * @param upData 消息的封装
     * @return 消息的xml格式内容字符串
     */
    private static String getXmppMessageFormatString(UploadMessageData upData) {
        // Returns the empty string for any type without a case, or when a required attachment or
        // card is missing. isValid then fails and the row is deleted. Each branch picks GROUP_CHAT
        // or CHAT from msgIsGroup.
        String result = "";
        if (upData != null) {
            switch (upData.msgType) {
                case 1://文本类消息
                case 18:
                case 19:
                case 20:
                    Message plainTextMsg = new PlainTextMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                            upData.fromId,
                            upData.toId,
                            String.valueOf(upData.msgId),
                            upData.msgBody);
                    plainTextMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                    result = appendVerbAndSubject(plainTextMsg.toXML(), upData.groupSubject);
                    break;
                case 2://带附件的消息
                case 3:
                case 4:
                case 10:
                case 12:
                case 17:
                    // The attachment is looked up by the message id. Without one, this type yields
                    // no XML.
                    Attachment att = MessageDatabase.getAttachment(upData.msgId, GlobalData.app());
                    if (att != null) {
                        Message richTextMsg = new RichTextMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                upData.fromId,
                                upData.toId,
                                String.valueOf(upData.msgId),
                                upData.msgBody,
                                att,
                                upData.msgType,
                                null);
                        richTextMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                        result = appendVerbAndSubject(richTextMsg.toXML(), upData.groupSubject);
                    }
                    break;
                case 6://位置
                    Attachment locAtt = MessageDatabase.getAttachment(upData.msgId, GlobalData.app());
                    if (locAtt != null) {
                        Message locationMsg = new LocationMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                upData.fromId,
                                upData.toId,
                                String.valueOf(upData.msgId),
                                upData.msgBody,
                                locAtt);
                        locationMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                        result = appendVerbAndSubject(locationMsg.toXML(), upData.groupSubject);
                    }
                    break;
                case 33://特效
                    Message animEmojiMsg = new AnimEmojiMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                            upData.fromId,
                            upData.toId,
                            String.valueOf(upData.msgId),
                            upData.msgBody);
                    animEmojiMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                    result = appendVerbAndSubject(animEmojiMsg.toXML(), upData.groupSubject);
                    break;
                case 34://用户名片
                {
                    if (upData.msgExtId > 0) {
                        // The card is looked up by msgExtId, not by the message id.
                        Card uCard = CardDao.getInstance().getCardById(upData.msgExtId);
                        if (uCard != null) {
                            Message userCardMsg = new UserCardMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                    upData.fromId,
                                    upData.toId,
                                    String.valueOf(upData.msgId),
                                    upData.msgBody,
                                    uCard);
                            userCardMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                            result = appendVerbAndSubject(userCardMsg.toXML(), upData.groupSubject);
                        }
                    }
                }
                break;
                case 35://群名片
                {
                    if (upData.msgExtId > 0) {
                        Card mCard = CardDao.getInstance().getCardById(upData.msgExtId);
                        if (mCard != null) {
                            Message mucCardMsg = new MucCardMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                    upData.fromId,
                                    upData.toId,
                                    String.valueOf(upData.msgId),
                                    upData.msgBody,
                                    mCard);
                            mucCardMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                            result = appendVerbAndSubject(mucCardMsg.toXML(), upData.groupSubject);
                        }
                    }
                }
                break;
                case 36://联系人名片
                {
                    if (upData.msgExtId > 0) {
                        Card cCard = CardDao.getInstance().getCardById(upData.msgExtId);
                        if (cCard != null) {
                            Message contactCardMsg = new ContactCardMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                    upData.fromId,
                                    upData.toId,
                                    String.valueOf(upData.msgId),
                                    upData.msgBody,
                                    new com.xiaomi.channel.data.Card(cCard));
                            contactCardMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                            result = appendVerbAndSubject(contactCardMsg.toXML(), upData.groupSubject);
                        }
                    }
                }
                break;
                case 45://订阅消息
                {
                    SubscribeMessage subscribeMsg = new SubscribeMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                            upData.fromId,
                            upData.toId,
                            String.valueOf(upData.msgId),
                            upData.msgBody,
                            upData.msgExt);
                    SubscribeExtensionData subdata = new SubscribeExtensionData(upData.msgExt);
                    // An owner in the extension data is added as "forward" metadata in full
                    // account form.
                    if(subdata != null && !TextUtils.isEmpty(subdata.getOwner())) {
                        subscribeMsg.setDataInMetadataExtension("forward", JIDUtils.getFullSmtpName(subdata.getOwner()));
                    }
                    subscribeMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                    result = appendVerbAndSubject(subscribeMsg.toXML(), upData.groupSubject);
                }
                break;
                case 46://订阅名片
                {
                    if (upData.msgExtId > 0) {
                        Card sCard = CardDao.getInstance().getCardById(upData.msgExtId);
                        if (sCard != null) {
                            Message subCardMsg = new SubscribeCardMessage(upData.msgIsGroup ? MessageDecor.XMPPMessageType.GROUP_CHAT : MessageDecor.XMPPMessageType.CHAT,
                                    upData.fromId,
                                    upData.toId,
                                    String.valueOf(upData.msgId),
                                    upData.msgBody,
                                    sCard);
                            subCardMsg.setStatus(getMessageStatusByOutboundStatus(upData.outBountStatus, upData.isInbound));
                            result = appendVerbAndSubject(subCardMsg.toXML(), upData.groupSubject);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Inbound messages are always "read". Outbound ones are "read" only when their status is 4;
     * status 2, for example, gives "received".
     */
    private static String getMessageStatusByOutboundStatus(int outboundStatus, boolean isInbound) {
        if (isInbound) {
            return "read";
        } else {
            return outboundStatus == 4 ? "read"
                    : "received";
        }
    }
}
