/*
 * Deletes attachment rows that no longer belong to any message, together with their files, then
 * sweeps the images folder and its thumbnail subfolder on external storage for files not tied to a
 * surviving attachment. onHandleIntent runs on the IntentService worker thread. It stops with a
 * toast when storage is unavailable or busy. Otherwise it walks the attachment cursor against the
 * message-id cursor, fills sPathSet with the names to keep, and then uses that set in both folder
 * sweeps. The counters and the static running flag are shared with the result log posted from the
 * finally block and with callers of isRunning.
 */
package com.xiaomi.channel.tongUi.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashSet;

public class MLSdcardCleanUpService extends IntentService {
    /**
     * Count and size are reset at the start of each run and added to after every successful
     * delete. The posted log Runnable reads all three fields when it runs on the handler, not when
     * it is posted.
     */
    private long cleanedUpCount = 0, cleanedUpSize = 0, cleanedUpTime = 0;

    private DecimalFormat sizeFormat = new DecimalFormat("#####.##");

    /**
     * Holds both the resourceId and its MD5 digest for every attachment whose message still
     * exists, because files on disk may be named by either. A folder file is kept only when its
     * name before the last dot is in this set, so "abc.jpg" survives when "abc" was added.
     */
    private HashSet<String> sPathSet = new HashSet<String>();

    /**
     * Computed once at class load. The thumbnail folder sits inside this one, so listing it also
     * returns that directory, which the isFile check skips.
     */
    private static String sLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "miliao" + File.separator + "images";

    private static String sThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "miliao" + File.separator + "images"
            + File.separator + "thumbnail";

    private static boolean sIsRunning = false;

    public MLSdcardCleanUpService() {
        super("MLSdcardCleanUpService");
        // With redelivery off, a run that is killed with the process is not restarted.
        setIntentRedelivery(false);
    }

    /**
     * Set when a sweep starts and cleared in the finally block and in onDestroy.
     */
    public static boolean isRunning() {
        return sIsRunning;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The toasts are posted to the global handler rather than shown from the worker thread
        // this method runs on.
        if (SDCardUtils.isSDCardUnavailable()) {
            CommonApplication.getGlobalHandler().post(new Runnable() {
                public void run() {
                    Toast.makeText(GlobalData.app(), R.string.sdcard_unavailable, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        } else if (SDCardUtils.isSDCardBusy()) {
            CommonApplication.getGlobalHandler().post(new Runnable() {
                public void run() {
                    Toast.makeText(GlobalData.app(),
                            R.string.sdcard_unmounted_download_disabled, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            long start = System.currentTimeMillis();
            sIsRunning = true;
            cleanedUpCount = 0;
            cleanedUpSize = 0;
            sPathSet.clear();

            Cursor attCursor = null;
            Cursor smsCursor = null;

            try {
                // 从SQLite数据库中找出所有attachment
                attCursor = getContentResolver().query(
                        MessageDatabase.ATTACHMENT_URI,
                        WifiMessage.Att.ATTACHMENT_PROJECTION,
                        null,
                        null,
                        null);
                // 获取改att对应的sms，没有则删除该att；有则记录。
                smsCursor = getContentResolver().query(
                        MessageDatabase.CONTENT_URI,
                        new String[] {
                                "_id"
                        },
                        null,
                        null,
                        null);
                // If either query returns null, no rows are deleted and the folder sweeps below
                // are skipped.
                if (attCursor == null || smsCursor == null) {
                    // Returning inside the try still runs the finally block, so the result is
                    // logged, the running flag is cleared and any non-null cursor is closed.
                    return;
                }
                // On an empty attachment cursor isAfterLast is already true, so the loop body
                // never runs.
                attCursor.moveToFirst();
                while (!attCursor.isAfterLast()) {
                    // 读取att的attachment id, resource id
                    Attachment att = MessageDatabase.parseAttachmentFromCursor(attCursor);
                    // 在sms数据库中找到此att的sms
                    boolean findAttInSms = false;
                    // An ext_id of zero or less skips the message lookup, which leaves
                    // findAttInSms false, so the attachment is deleted.
                    if (attCursor.getLong(attCursor
                            .getColumnIndex("ext_id")) > 0) {
                        // The message cursor is rewound for every attachment, so each lookup is a
                        // linear scan over all message ids.
                        smsCursor.moveToFirst();
                        long msgId = -1;
                        while (!smsCursor.isAfterLast()) {
                            msgId = smsCursor.getLong(0);
                            if (msgId == attCursor.getLong(attCursor
                                    .getColumnIndex("ext_id"))) {
                                // 找到在SMS记录中找到该att
                                findAttInSms = true;
                                // 记录合法的Uri
                                if (att != null && !TextUtils.isEmpty(att.resourceId)) {
                                    // Recorded only for linked attachments with a non-empty
                                    // resourceId; a linked attachment without one protects no
                                    // files in the folder sweeps.
                                    sPathSet.add(att.resourceId);
                                    sPathSet.add(XMStringUtils.getMd5Digest(att.resourceId));
                                }
                                break;
                            } else {
                                smsCursor.moveToNext();
                            }
                        }
                    }
                    // 如果没找到att对应的sms，说明该att为trash，删除attachment
                    if (!findAttInSms && att != null) {
                        // 删除Attachment基本表
                        boolean deleted = WifiMessage.Att.deletedAttachment(MLSdcardCleanUpService.this,
                                "_id =?",
                                new String[] {
                                        String.valueOf(att.attId)
                                });

                        // 如果SQLite数据被删除，则同时删除SDCard中对应的File
                        if (deleted) {
                            // Each file's length is read before deleting it, because a deleted
                            // file reports length 0. Sizes are added only when delete returns
                            // true.
                            long length = 0;
                            // 删除SDCard中的Attachment数据
                            if (!TextUtils.isEmpty(att.localPath)) {
                                length = new File(att.localPath).length();
                                if (new File(att.localPath).delete()) {
                                    MyLog.v("sdcard clean (database): " + att.localPath);
                                    cleanedUpCount++;
                                    cleanedUpSize += length;
                                }
                            }
                            // 删除缩略图
                            if (MessageType
                                    .isImage(AttachmentUtils.getMessageTypeFromMimeType(att.mimeType))) {
                                // Thumbnails are removed only for attachments whose MIME type maps
                                // to an image message type.
                                final String thumbnail = AttachmentManager
                                        .getThumbnailFilePath(att.resourceId);
                                if (!TextUtils.isEmpty(thumbnail)) {
                                    length = new File(thumbnail).length();
                                    if (new File(thumbnail).delete()) {
                                        MyLog.v("sdcard clean (database): " + thumbnail);
                                        cleanedUpCount++;
                                        cleanedUpSize += length;
                                    }
                                    // The MD5-named thumbnail is tried only when the plain
                                    // thumbnail path is non-empty.
                                    final String thumbnailMD5 = AttachmentManager
                                            .getThumbnailFilePath(XMStringUtils
                                                    .getMd5Digest(att.resourceId));
                                    length = new File(thumbnailMD5).length();
                                    if (new File(thumbnailMD5).delete()) {
                                        MyLog.v("sdcard clean (database): " + thumbnailMD5);
                                        cleanedUpCount++;
                                        cleanedUpSize += length;
                                    }
                                }
                            }
                        }
                    }
                    // Advances the attachment cursor whether or not the attachment was deleted.
                    attCursor.moveToNext();
                }
                // 删除SDCard中不需要的Attachment文件， 不需要的特征是：不在上面标记的合法列表中
                String filename = null;
                String filepath = null;
                // listFiles returns null when the folder is missing or unreadable, and the sweep
                // is then skipped.
                File[] files = new File(sLocalPath).listFiles();
                if (null != files) {
                    long length = 0;
                    for (File f : files) {
                        if (f.isFile()) {
                            filename = f.getName();
                            // Files without a dot in their name are never deleted.
                            // String.subSequence returns a String, so the set lookup compares by
                            // string equality.
                            if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
                                if (!sPathSet.contains(filename.subSequence(0,
                                        filename.lastIndexOf(".")))) {
                                    filepath = f.getAbsolutePath();
                                    length = f.length();
                                    if (f.delete()) {
                                        MyLog.v("sdcard clean (images folder): " + filepath);
                                        cleanedUpCount++;
                                        cleanedUpSize += length;
                                    }
                                }
                            }
                        }
                    }
                }
                // 删除缩略图
                files = new File(sThumbPath).listFiles();
                // Same rule as the images sweep: keep a file only if its name before the last dot
                // is in sPathSet, and never touch names without a dot.
                if (null != files) {
                    long length = 0;
                    for (File f : files) {
                        if (f.isFile()) {
                            filename = f.getName();
                            if (!TextUtils.isEmpty(filename) && filename.contains(".")
                                    && !sPathSet
                                    .contains(filename.subSequence(0, filename.lastIndexOf(".")))) {
                                filepath = f.getAbsolutePath();
                                length = f.length();
                                if (f.delete()) {
                                    MyLog.v("sdcard clean (images/thumbnail folder): " + filepath);
                                    cleanedUpCount++;
                                    cleanedUpSize += length;
                                }
                            }
                        }
                    }
                }
            } finally {
                // Elapsed time covers the queries, the database deletes and both folder sweeps.
                cleanedUpTime = System.currentTimeMillis() - start;
                // Logs the totals. The size is shown in MB with up to two decimals, for example
                // 1572864 bytes prints as "1.5MB(1572864B)".
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    public void run() {
                        MyLog.v("sdcard clean result: count=" + cleanedUpCount
                                + ", size="
                                + sizeFormat.format(cleanedUpSize / 1024.0 / 1024.0)
                                + "MB(" + cleanedUpSize + "B)"
                                + ", time=" + getTimeString(cleanedUpTime));
                    }
                });
                // Cleared before the cursors are closed, so isRunning may return false while
                // cleanup is still finishing.
                sIsRunning = false;
                if (smsCursor != null) {
                    smsCursor.close();
                }
                if (attCursor != null) {
                    attCursor.close();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cleared here in case the service is destroyed without the finally block having run.
        sIsRunning = false;
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the leftover
     * milliseconds. For example, 3725000 ms gives 1 hour, remainder 125000 ms, then 2 minutes,
     * remainder 5000 ms, then 5 seconds, each number followed by its localized unit string.
     */
    private String getTimeString(long ms) {
        long hour = ms / (60 * 60 * 1000);
        ms = ms % (60 * 60 * 1000);
        long minute = ms / (60 * 1000);
        ms = ms % (60 * 1000);
        long second = ms / 1000;
        return new StringBuilder()
                .append(hour)
                .append(getString(R.string.hour))
                .append(minute)
                .append(getString(R.string.minute))
                .append(second)
                .append(getString(R.string.second))
                .toString();
    }
}
