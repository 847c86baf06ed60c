/*
 * Exports the chat history of one buddy or group to a text file in a miliao/record folder on
 * external storage. onCreate shows a start toast. onHandleIntent checks storage, queues the pair
 * taken from the intent extras and drains the queue through exportChatRecord, which writes a
 * header and then one line per message. sIsRunning and mIsLogOffWhenRunning are static, shared
 * with callers through isRunning and setLogOffWhenRunning. The instance failure flags decide which
 * single toast onDestroy shows, or whether it dismisses the notification when a log-off was
 * requested.
 */
package com.xiaomi.channel.mucinfo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.ChatMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 导出群或好友的聊天记录到 sdcard 上的 service 。
 *
 */
public class ExportChatRecordService extends IntentService {
    private static final String TAG = "ExportChatRecordService";

    /**
     * service 启动的 action 。启动该 service 要把要导出聊天记录的群或好友的 uuid 通过 putExtra() 放入 intent
     */
    public static final String ACTION_START_SERVICE = "action_start_service";

    /**
     * 启动 service 时的 putExtra() 方法的 key ，关联 uuid 。
     */
    public static final String EXTRA_BUDDY_ID = "extra_buddy_id";

    /**
     * 启动 service 时的 putExtra() 方法的 key ，关联 buddy type 。
     */
    public static final String EXTRA_BUDDY_TYPE = "extra_buddy_type";

    /**
     * 短文本模式日期格式
     */
    public static final String SHORT_REPEAT_MODE_DATE_FORMAT = "MM-dd HH:mm";

    /**
     * 长文本模式日期格式
     */
    public static final String LONG_REPEAT_MODE_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Each call offers at most one pair and drains the queue before returning, so the queue never
     * carries work across intents.
     */
    private LinkedList<BuddyPair> mPendingBuddyIdQueue = new LinkedList<BuddyPair>();

    /**
     * Used for both the per-message timestamps and the export time in the header.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final String ILLEGAL_CHARACTER_IN_FILE_NAME = "*? $./\\{}();,\"!\'";

    /**
     * service 启动时 SD 卡剩余空间至少要多少，如果低于这个值，则终止 service 并以提示框的形式提示用户
     */
    public static final int MIN_SD_CARD_SPACE = 100 * 1024 * 1024;

    private static final int MIN_STORAGE_SIZE = 10 * 1024 * 1024;

    private static final int PAGE_COUNT = 500;

    /**
     * 当前 service 是否处于运行状态
     */
    private static boolean sIsRunning = false;

    /**
     * 当 service 处于运行状态时，外部是否要求它注销。
     * 该值为 true 时，service 不再执行聊天记录导出，
     * 终止时也不弹出任何提示。
     */
    private static boolean mIsLogOffWhenRunning = false;

    /**
     * 该变量用于在 SD 卡下的空间不足最小可用空间 MIN_SD_CARD_SPACE 时，指示
     * onDestory() 中弹出对应提示。
     */
    private boolean mIsSDCardFull = false;

    /**
     * 该变量用于在 SD 卡不可用时，指示 onDestory() 中弹出对应提示。
     */
    private boolean mIsSDCardUnavailable = false;

    public ExportChatRecordService() {
        super("ExportChatRecordService");
        // With redelivery off, an intent that was still being handled is dropped if the process is
        // killed.
        setIntentRedelivery(false);
    }

    /**
     * 判断该 service 是否处于运行状态
     *
     * @return true: 进程中的 service 正处于运行状态
     */
    public static boolean isRunning() {
        return sIsRunning;
    }

    /**
     * 当服务处于运行状态时，通过该方法标记注销，service 之后不再导出聊天记录，终止时也不弹出提示。
     *
     * @param isLogOff 是否注销
     */
    public static void setLogOffWhenRunning(boolean isLogOff) {
        // Calls made while the service is not running are ignored, so a log-off cannot be flagged
        // in advance.
        if (sIsRunning) {
            mIsLogOffWhenRunning = isLogOff;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Shown once per service lifetime, not once per intent.
        showToastTip(R.string.export_chat_record_start_tip, this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sIsRunning = true;

        if (!mIsLogOffWhenRunning) {
            // 这一步对于表示判断是否要开始调用耗时的聊天记录导出任务至关重要
            if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
                // Unavailable storage is checked first, so when both conditions hold only
                // "unavailable" is reported.
                mIsSDCardUnavailable = true;
            } else if (SDCardUtils.getSDCardAvailableBytes() <= MIN_SD_CARD_SPACE) {
                mIsSDCardFull = true;
            }

            // The failure flags are never cleared within a lifetime, so later intents handled by
            // the same instance also return here.
            if (mIsSDCardUnavailable || mIsSDCardFull) {
                return;
            }

            long id = intent.getLongExtra(EXTRA_BUDDY_ID, -1);
            int type = intent.getIntExtra(EXTRA_BUDDY_TYPE, -1);
            // Missing extras default to -1 and are dropped, and id 0 is dropped as well; no
            // failure flag is set, so the success toast still follows.
            if (id > 0 && type >= 0) {
                BuddyPair pair = new BuddyPair(type, id);
                mPendingBuddyIdQueue.offer(pair);
            }

            while (!mPendingBuddyIdQueue.isEmpty()) {
                BuddyPair buddyPair = mPendingBuddyIdQueue.poll();
                exportChatRecord(buddyPair);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsRunning = false;
        // One toast per service lifetime: the failure reasons take priority, and an export that hit
        // an IOException counts as unavailable storage.
        if (!mIsLogOffWhenRunning) {
            // A log-off takes precedence over everything; otherwise "unavailable", which also
            // covers an IOException during export, beats "full".
            if (mIsSDCardUnavailable) {
                showToastTip(R.string.export_chat_record_failure_tip_2, this);
            } else if (mIsSDCardFull) {
                showToastTip(R.string.export_chat_record_failure_tip_1, this);
            } else {
                showToastTip(R.string.export_chat_record_success_tip, this);
            }
        } else {
            //mIsLogOffWhenRunning == true 的情况说明用户已执行注销，应清除通知。
            MLNotificationUtils.dismissNotification(1);
        }
        // Cleared so that the next start of the service does not inherit a log-off request.
        mIsLogOffWhenRunning = false;
        MyLog.v(TAG + " onDestroy() finished.");
    }

    /**
     * 1). 创建和目标 buddy 对应的消息记录 txt 文件。
     * 2). 从本地数据库把和目标 buddy 对应的消息记录遍历出来。
     * 3). 依次将消息记录写入文件中，写入完毕后，关闭文件流，退出方法。
     *
     * @param buddyPair （类型，id）
     */
    private void exportChatRecord(BuddyPair buddyPair) {
        if (buddyPair == null) {
            MyLog.e(TAG + " exportChatRecord uuid < 0");
            return;
        }

        // 创建消息记录 txt 文件
        String filePath = getChatRecordFilePath(buddyPair.getUuid());

        // An empty path (busy or missing storage, bad id, or folders that could not be made) skips
        // the export without setting a failure flag.
        if (!TextUtils.isEmpty(filePath)) {
            BufferedWriter writer = null;
            try {
                File file = new File(filePath);
                // The writer below opens in append mode, so anything already in the file is kept
                // and the new export follows it.
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 创建好文件后，准备遍历聊天记录
                writer = new BufferedWriter(new FileWriter(file, true));
                // 写好文件头部
                writer.write(createFileHeaderString(buddyPair, this));

                // 从本地数据库遍历聊天记录
                List<ChatMessage> allChatMessages = ChatMessageBiz.getAllConversationBySendTimeDesc(buddyPair.getUuid(), buddyPair.getBuddyType());
                MyLog.v(TAG + " exportChatRecord allChatMessages.size() == " + allChatMessages.size());

                // Messages are written in the order the query returns them.
                for (int i = 0; i < allChatMessages.size(); i++) {
                    ChatMessage message = allChatMessages.get(i);

                    StringBuffer buffer = new StringBuffer();
                    // Each line is "yyyy-MM-dd HH:mm:ss", a space, the sender, a space, the
                    // content, ending in CRLF.
                    buffer.append(sDateFormat.format(new Date(message.getSentTime())));
                    buffer.append(" ");
                    buffer.append(message.getSender());
                    buffer.append(" ");
                    buffer.append(message.getContent());
                    buffer.append("\r\n");
                    writer.write(buffer.toString());
                    // Flushing after each message means lines already written stay in the file if
                    // a later write fails.
                    writer.flush();
                }

                writer.flush();

            } catch (IOException e) {
                MyLog.e(TAG + " exportChatRecord IOException", e);
                // A write failure is reported with the "storage unavailable" toast.
                mIsSDCardUnavailable = true;
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 获得指定群或好友的聊天记录文件的存储路径。返回路径对应的文件可能不存在，需要调用方自行创建。
     *
     * @param id 群 miliao id ，或好友的小米号
     * @return 聊天记录文件的存储路径，SD 卡不可用、id 无效或目录无法创建时返回 ""
     */
    public static String getChatRecordFilePath(long id) {
        if (SDCardUtils.isSDCardBusy() || SDCardUtils.isSDCardUnavailable()) {
            return "";
        }

        // Ids of zero or below are rejected before any folder is created.
        if (id <= 0) {//invalid gid or miId
            return "";
        }

        // 1). 确定消息记录写入上层目录
        File miliaoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "miliao");
        // mkdirs runs only when the folder is not already a directory; if it still cannot be made,
        // the export is abandoned.
        if (!(miliaoDir.isDirectory() || miliaoDir.mkdirs())) {
            return "";
        }
        File recordDir = new File(miliaoDir, "record");
        if (!(recordDir.isDirectory() || recordDir.mkdirs())) {
            return "";
        }

        // 2).确定消息记录文件名
        StringBuilder fn = new StringBuilder();
        // The base name is the id in parentheses, for example id 12345 gives "(12345).txt". It is
        // passed with the record folder to getUniqueFileName.
        fn.append("(").append(id).append(")");
        fn.append(".txt");

        MyLog.w("getChatRecordFilePath() fn =" + fn.toString());

        return CommonUtils.getUniqueFileName(recordDir, fn.toString());
    }

    /**
     * 写字符串到文件中
     *
     * @param file
     * @param message
     */
    private static boolean writeToFile(File file, String message) {

        // An empty message returns false without touching the file.
        if (!TextUtils.isEmpty(message)) {

            BufferedWriter bw = null;
            FileWriter writer = null;
            try {
                // This re-decodes the platform-default bytes as UTF-8, which leaves the text
                // unchanged only when the default charset is UTF-8.
                message = new String(message.getBytes(), "UTF-8");
                writer = new FileWriter(file, true);
                bw = new BufferedWriter(writer);
                bw.write(message);
                return true;
            } catch (IOException e) {
                MyLog.e(e);
            } finally {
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
        return false;
    }

    private static String createFileHeaderString(BuddyPair buddyPair, Context context) {
        StringBuilder sb = new StringBuilder();
        // Type 1 gets the group header, and any other type gets the buddy header; both fill in the
        // uuid.
        if (buddyPair.getBuddyType() == 1) {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_group_and_muc, String.valueOf(buddyPair.getUuid())));
        } else {
            sb.append(context.getString(R.string.chat_record_file_header_part_1_buddy, String.valueOf(buddyPair.getUuid())));
        }
        sb.append("\r\n");
        // The second header line carries the export time, followed by a separator line.
        sb.append(context.getString(R.string.chat_record_file_header_part_2, sDateFormat.format(new Date())));
        sb.append("\r\n");
        sb.append("=================================");
        sb.append("\r\n");
        return sb.toString();
    }

    private static void showToastTip(final int stringResId, Context context) {
        // The toast is shown only when the app is in the foreground. Posting to the global UI
        // handler lets this be called from any thread.
        if (CommonUtils.isAppForeground(context)) {
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GlobalData.app(),
                            stringResId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
