/*
 * Exports one conversation at a time to a text file under the external storage "miliao/record"
 * folder, running each request on the IntentService worker thread. onHandleIntent checks the
 * log-off flag and storage state, then queues the pair from the intent and drains the queue
 * through exportChatRecord. exportChatRecord builds the path with getChatRecordFilePath, writes a
 * header from createFileHeaderString, then appends one line per stored message. The storage flags
 * set while handling intents are read once more in onDestroy to pick a failure or success toast.
 * The static sIsRunning and log-off flag let other code see whether an export is running and
 * cancel the remaining work.
 */
package com.xiaomi.channel.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.storage.StorageUtils2;
import com.mi.live.data.assist.BuddyPair;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatNameHelper;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.xiaomi.channel.dao.ChatMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ExportChatRecordService extends IntentService {

    public final static String ACTION_START_SERVICE = "action_start_service";

    public final static String EXTRA_BUDDY_ID = "extra_buddy_id";
    public final static String EXTRA_BUDDY_TYPE = "extra_buddy_type";

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the check uses <=, so exactly this much free space
     * already counts as full.
     */
    public final static int MIN_SD_CARD_SPACE = 100 * 1024 * 1024;
    public static final String SHORT_REPEAT_MODE_DATE_FORMAT = "MM-dd HH:mm";
    public static final String LONG_REPEAT_MODE_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private final static int PAGE_COUNT = 500;
    private final static String ILLEGAL_CHARACTER_IN_FILE_NAME = "*? $./\\{}();,\"!'";
    private final static int MIN_STORAGE_SIZE = 10 * 1024 * 1024;

    private final static int MSG_TARGET_TYPE_SINGLE = 1;
    private final static int MSG_TARGET_TYPE_GROUP = 2;

    private final static String TAG = "ExportChatRecordService";

    /**
     * Set on every handled intent and cleared only in onDestroy, so it reads true from the first
     * intent until the worker queue is empty.
     */
    private static boolean sIsRunning = false;
    private static boolean mIsLogOffWhenRunning = false;
    /**
     * Each intent adds at most one pair and the same call drains the queue, so it holds more than
     * one entry only if something else offers to it.
     */
    private LinkedList<BuddyPair> mPendingBuddyIdQueue = new LinkedList<>();
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Both storage flags live for the whole service instance and are never cleared, so once set,
     * every later intent in the same run returns early and onDestroy shows the matching failure
     * toast.
     */
    private boolean mIsSDCardFull = false;
    private boolean mIsSDCardUnavailable = false;

    public ExportChatRecordService() {
        super("ExportChatRecordService");
        // With redelivery off, intents that were queued or running when the process is killed are
        // not delivered again.
        setIntentRedelivery(false);
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    /**
     * The flag is only recorded while an export runs. Once set it stays set until that run ends in
     * onDestroy, so the remaining queued intents skip work and no toast is shown.
     */
    public static void setLogOffWhenRunning(boolean isLogOffWhenRunning) {
        if (sIsRunning) {
            mIsLogOffWhenRunning = isLogOffWhenRunning;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showToastTip(R.string.export_chat_record_start_tip, this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sIsRunning = true;

        // Checked before the storage test, so a log-off during a run skips every remaining intent
        // without touching storage.
        if (mIsLogOffWhenRunning) {
            return;
        }
        // Missing media takes priority over low space: the else-if means only one of the two flags
        // can be set by a single check.
        if (StorageUtils2.isMediaRemoved() || StorageUtils2.isNotMounted()) {
            mIsSDCardUnavailable = true;
        }
        else if (StorageUtils2.getAvailableBytes() <= MIN_SD_CARD_SPACE) {
            mIsSDCardFull = true;
        }
        if (mIsSDCardUnavailable || mIsSDCardFull) {
            return;
        }

        long buddyUid = intent.getLongExtra(EXTRA_BUDDY_ID, -1L);
        int buddyType = intent.getIntExtra(EXTRA_BUDDY_TYPE, -1);
        // Both extras default to -1, so an intent without them queues nothing, and the loop below
        // then only drains earlier entries.
        if (buddyUid > 0 && buddyType >= 0) {
            BuddyPair BuddyPair = new BuddyPair(buddyType, buddyUid);
            mPendingBuddyIdQueue.offer(BuddyPair);
        }
        while (!mPendingBuddyIdQueue.isEmpty()) {
            BuddyPair next = mPendingBuddyIdQueue.poll();
            exportChatRecord(next);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs only after the worker has handled every queued intent, so this marks the
        // end of the whole batch, not of one export.
        sIsRunning = false;

        if (!mIsLogOffWhenRunning) {
            // The toast is chosen in this order: unavailable, then full, then success, so a run
            // with no storage problems reports success even if an export returned early or hit an
            // IOException.
            if (mIsSDCardUnavailable) {
                showToastTip(R.string.export_chat_record_failure_tip_2, this);
            } else if (mIsSDCardFull) {
                showToastTip(R.string.export_chat_record_failure_tip_1, this);
            }
            else {
                showToastTip(R.string.export_chat_record_success_tip, this);
            }
        }
        // Cleared here so the next run starts without the cancel request.
        mIsLogOffWhenRunning = false;
        MyLog.verbose("ExportChatRecordService onDestroy() finished.");
    }

    private void exportChatRecord(BuddyPair buddyPair) {

        if (buddyPair == null) {
            MyLog.error("ExportChatRecordService exportChatRecord uuid < 0");
            return;
        }

        // An empty path means storage is gone, the id is not positive or a folder could not be
        // made; the export is then skipped silently.
        String filePath = getChatRecordFilePath(buddyPair.getPairTime(), buddyPair.getBuddyUid());
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened in append mode: if the path already exists, the new header and messages go
            // after its existing content.
            bufferedWriter = new BufferedWriter(new FileWriter(file, true));

            String fileHeaderStr = createFileHeaderString(buddyPair, this);
            bufferedWriter.write(fileHeaderStr);
            List<ChatMessage> sendtime = ChatMessageDBRepository.getConversationMessages(buddyPair.getPairTime(), buddyPair.getBuddyUid());
            MyLog.verbose("ExportChatRecordService exportChatRecord allChatMessages.size() == " + sendtime.size());
            for (int i = 0; i < sendtime.size(); i++) {
                ChatMessage start = sendtime.get(i);
                StringBuffer sb = new StringBuffer();
                // Each line has the form "yyyy-MM-dd HH:mm:ss <name> <body>" ended by CRLF.
                sb.append(sDateFormat.format(new Date(start.getSendtime())));
                sb.append(" ");
                // the pair's type decides how the sender is named: single chat or group
                if (buddyPair.getBuddyUid() == MSG_TARGET_TYPE_SINGLE) {
                    if (start.getFromId() == UserInfoManager2.getInstance().getUid()) {
                        // getAvatarUrl() holds the own nickname (LoginPresenter stores it with setAvatarUrl)
                        sb.append(UserInfoManager2.getInstance().getAvatarUrl());
                    } else {
                        sb.append(BuddyCache.getInstance().getOrFetch(start.getFromId()).getDisplayName());
                    }
                } else {
                    sb.append(ChatNameHelper.getChatDisplayName(start.getFromId(), buddyPair.getPairTime()));
                }
                sb.append(" ");
                sb.append(start.getBody());
                sb.append("\r\n");
                bufferedWriter.write(sb.toString());
                // Flushing per message pushes each line to the file as it is written, so an
                // IOException midway leaves the earlier lines in place.
                bufferedWriter.flush();
            }
            bufferedWriter.flush();
        } catch (IOException e) {
            MyLog.infoWithThrowable("ExportChatRecordService exportChatRecord IOException", e);
        } finally {
            // Closing in finally releases the file handle on both the normal and the IOException
            // path.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for no mounted media, a non-positive uuid, or a folder that is neither present
     * nor creatable; callers treat "" as "do not export".
     */
    public static String getChatRecordFilePath(long uuid, int pairType) {
        if (StorageUtils2.isNotMounted()
                || StorageUtils2.isMediaRemoved()) {
            return "";
        }
        if (uuid <= 0) {
            return "";
        }
        StringBuilder sb;
        File folderPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "miliao");
        // mkdirs is tried only when the folder is missing; a false result means it could not be
        // created.
        if (!folderPath.isDirectory() && !folderPath.mkdirs()) {
            return "";
        }
        File folderRecord = new File(folderPath, "record");
        if (!folderRecord.isDirectory() && !folderRecord.mkdirs()) {
            return "";
        }
        // The file name is the display name or group name wrapped in parentheses with ".txt"
        // appended; ClickUtils.getFilePath combines it with the record folder to give the final
        // path.
        sb = new StringBuilder();
        sb.append("(");
        if (pairType == MSG_TARGET_TYPE_SINGLE) {
            sb.append(BuddyCache.getInstance().getOrFetch(uuid).getDisplayName());
        } else {
            sb.append(GroupDataManager.getGroupInfo(uuid).getGroupName());
        }
        sb.append(")");
        sb.append(".txt");

        MyLog.warn("getChatRecordFilePath() fn =" + sb.toString());

        return ClickUtils.getFilePath(folderRecord, sb.toString());
    }

    /**
     * Appends content to the file, returning false for empty content or an IOException and true
     * otherwise.
     */
    private static boolean writeToFile(File file, String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            content = new String(content.getBytes(), "UTF-8");
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
        } catch (IOException e) {
            MyLog.logThrowable(e);
            return false;
        } finally {
            // The buffered writer is closed before the file writer, so the buffered text is
            // flushed into the file first.
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
                MyLog.logThrowable(ex);
            }
        }
        return true;
    }

    /**
     * Builds three CRLF-ended lines: a title naming the group or buddy, a line with the current
     * time in sDateFormat, and a separator line of equals signs.
     */
    private static String createFileHeaderString(BuddyPair buddyPair, Context context) {
        StringBuilder sb = new StringBuilder();
        if (buddyPair.getBuddyUid() == MSG_TARGET_TYPE_GROUP) {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_group_and_muc,
                    GroupDataManager.getGroupInfo(buddyPair.getPairTime()).getGroupName()));
        } else {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_buddy,
                    String.valueOf(BuddyCache.getInstance().getOrFetch(buddyPair.getPairTime()).getDisplayName())));
        }
        sb.append("\r\n");
        sb.append(context.getString(R.string.chat_record_file_header_part_2,
                sDateFormat.format(new Date())));
        sb.append("\r\n");
        sb.append("=================================");
        sb.append("\r\n");

        return sb.toString();
    }

    private static void showToastTip(final int stringResId, Context context) {
        // The toast uses the application context and runs on the main handler, so it can still
        // show after the service has been destroyed.
        if (ClickUtils.isContextValid(context)) {
            GlobalData.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GlobalData.getApplication(), stringResId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
