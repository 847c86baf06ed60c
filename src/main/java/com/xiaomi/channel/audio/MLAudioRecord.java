/*
 * Records a voice message and uploads it in chunks while recording is still going on, then stores
 * and sends it as a chat message. Once the recorder initialises, an AudioUploadThread starts for
 * buddies that are not robots. It polls the growing file, uploads the tail, writes the message row
 * and sends or queues it. The cancel and stop flags are shared with the outer class, and a static
 * id answers isComposing.
 */
package com.xiaomi.channel.audio;

import android.content.Context;
import android.os.Handler;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.resend.ResendMessageService;
import com.xiaomi.channel.chat.xmppmessages.ComposingMessage;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.audio.XMAudioRecorder;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.ChatMessage;

import java.io.File;

public abstract class MLAudioRecord extends TouchableXMAudioRecord {
    /**
     * Set through setCancelled and read by the upload thread after recording ends, to delete the
     * message instead of sending it.
     */
    private boolean mIsCancelled = false;
    /**
     * Set when stopRecordingAction runs before the thread has a message id; insertNewSms then
     * records the send time in SendingMsgCache itself.
     */
    private boolean mIsStopRecordingAction = false;

    private Buddy mBuddy;
    /**
     * Static, so it is shared by all instances: the id of the message being composed, or 0 when
     * there is none; compared by isComposing.
     */
    private static long mComposingMessageId;
    private AudioUploadThread mAudioUploadThread;

    public MLAudioRecord(Context context, Handler handler, Buddy buddy) {
        this(context, 60 * 1000, handler, buddy);
    }

    public MLAudioRecord(Context context,
                         int timeLimit,
                         Handler handler,
                         Buddy buddy) {
        super(context, timeLimit, handler);
        mBuddy = buddy;
    }

    @Override
    public void onRecordInitializationSucceed() {

        // Robot buddies get no upload thread, so this class uploads and sends nothing for them.
        if (!RobotBuddyManager.isRobot(mBuddy.getUuid())) {
            mAudioUploadThread = new AudioUploadThread(mContext, mAudioRecorder, mBuddy, getAudioPath());
            mAudioUploadThread.start();
        }
    }

    class AudioUploadThread extends Thread {
        public long msgId = 0;
        /**
         * The loop gives up on the fifth failed upload overall, because failedCount is never reset
         * after a success.
         */
        public static final int FAILED_THRESHOLD = 4;
        public static final int UPLOAD_SIZE_INTERVAL = 2000;
        public static final int UPLOAD_INTERVAL = 4000;
        private FileUploader mFileUploader;
        private Buddy mBuddy;
        private Attachment mAtt = null;
        private XMAudioRecorder mAudioRecorder;

        public AudioUploadThread(Context context, XMAudioRecorder audioRecorder, Buddy buddy, String audioFilePath) {
            mBuddy = buddy;
            mFileUploader = new FileUploader(context, String.valueOf(buddy.getUuid()));
            this.mAudioRecorder = audioRecorder;
        }

        @Override
        public void run() {
            File recordFile = new File(getAudioPath());
            int failedCount = 0;

            // Byte offset up to which the file has been uploaded; 0 means nothing has been sent
            // yet, which selects the first-block upload.
            long startupUploadSize = 0;
            while (isRecording()) {

                long start = System.currentTimeMillis();

                long uploadFileTrunkSize = recordFile.length();

                // Example: with 1,500 bytes already uploaded and the file at 3,600 bytes, the
                // 2,100 new bytes meet the 2,000 threshold and bytes 1,500 to 3,600 are sent; at
                // 3,400 bytes nothing is sent this round.
                if (uploadFileTrunkSize - startupUploadSize >= UPLOAD_SIZE_INTERVAL) {
                    boolean uploadSuccess = false;
                    if (startupUploadSize == 0) {
                        String url = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, MLAccount.getInstance().getUUID());
                        uploadSuccess = mFileUploader.uploadFileFirstBlock(url, recordFile, "audio/x-speex", uploadFileTrunkSize, false, null);

                        // The composing notice goes only to one-to-one chats, and only once the
                        // first block is on the server, carrying its temp resource id and download
                        // URL.
                        if (uploadSuccess && !mBuddy.isMucBuddy()) {
                            sendComposingMessage();
                        }
                    } else {
                        String url = String.format(XMConstants.UPLOAD_FILE_TRUNKS, MLAccount.getInstance().getUUID());
                        uploadSuccess = mFileUploader.uploadOtherBlock(url, recordFile, "audio/x-speex", startupUploadSize, uploadFileTrunkSize, false, null);
                    }
                    if (uploadSuccess) {
                        startupUploadSize = uploadFileTrunkSize;
                    } else {
                        failedCount++;
                        if (failedCount > FAILED_THRESHOLD) {
                            break;
                        }
                        // retry right away without waiting
                        continue;
                    }
                }

                long cost = System.currentTimeMillis() - start;

                // Waits on the recorder's monitor for the rest of the four-second round; a 1,200
                // ms upload leaves a 2,800 ms wait. Rounds with 50 ms or less left skip the wait.
                if (isRecording() && UPLOAD_INTERVAL - cost > 50) {
                    try {
                        synchronized (mAudioRecorder) {
                            mAudioRecorder.wait(UPLOAD_INTERVAL - cost);
                        }

                    } catch (InterruptedException e) {
                    }
                }
                MyLog.v("下一轮上传。。");
            }

            joinTheRecord();

            // Recordings shorter than 1,000 ms or smaller than 1,000 bytes are dropped without
            // creating a message.
            if (mAudioRecorder.getRecordTime() >= 1000 && recordFile.length() >= 1000) {
                // Uploads the remaining tail with the final flag set and makes a second attempt if
                // the first fails. If nothing was uploaded during recording, no chunk is sent here
                // and the branch below handles delivery.
                if (startupUploadSize != 0 && startupUploadSize < recordFile.length()) {
                    String url = String.format(XMConstants.UPLOAD_FILE_TRUNKS, MLAccount.getInstance().getUUID());
                    boolean uploadSuccess = mFileUploader.uploadOtherBlock(url, recordFile, "audio/x-speex", startupUploadSize, recordFile.length(), true, null);
                    if (!uploadSuccess) {
                        mFileUploader.uploadOtherBlock(url, recordFile, "audio/x-speex", startupUploadSize, recordFile.length(), true, null);
                    }
                }

                // A cancelled recording removes any message row already inserted and sends
                // nothing.
                if (mIsCancelled) {
                    if (isSmsInserted()) {
                        ChatMessageBiz.deleteMessage(msgId);
                    }
                    resetStatus();
                } else {
                    // msgId is non-zero only after insertNewSms has run; in that case only the
                    // attachment is refreshed with the final size and duration.
                    if (isSmsInserted()) {
                        updateAttachment();
                    } else {
                        insertNewSms(false);
                    }

                    // Fully uploaded audio is sent directly with the server's temp resource id;
                    // otherwise the resend service takes over uploading and sending.
                    if (mFileUploader.isUploaded()) {
                        SmsUtils.sendMessageWithAttachment(mAtt.filename, mBuddy.getUuid(), mBuddy.getBuddyType(), String.valueOf(msgId), mAtt, 10, false, mFileUploader.getTempResId(), null);
                    } else {
                        ResendMessageService.reSendRichTextMessage(mContext, mAtt.filename, mBuddy.getUuid(), mBuddy.getBuddyType(), msgId, null, true);
                    }
                    resetStatus();
                }
            } else {
                MyLog.v("small record file, ignore: " + mAudioRecorder.getRecordTime() + ", " + recordFile.length());
            }
        }


        /**
         * Clears the shared composing id and both flags so the next recording starts fresh; the
         * static id is cleared even if another instance set it.
         */
        private void resetStatus() {
            mComposingMessageId = 0L;

            this.msgId = 0L;
            mIsCancelled = false;
            mIsStopRecordingAction = false;
        }

        private void sendComposingMessage() {
            new ComposingMessage(
                    JIDUtils.getFullSmtpName("" + mBuddy.getUuid()),
                    "audio",
                    mFileUploader.getTempResId(),
                    String.valueOf(UPLOAD_INTERVAL),
                    mFileUploader.getDownloadUrl()

            ).sendMessage(false);
        }


        public void insertNewSms(boolean preview) {
            File recordFile = new File(mAudioRecorder.getAudioPath());
            // Duration rounds to the nearest second: 2,499 ms gives 2 and 2,500 ms gives 3. A
            // preview attachment has size and duration 0.
            mAtt = new Attachment(0L, "audio/x-speex", recordFile
                    .getName(), mFileUploader
                    .getRedId(), recordFile
                    .getAbsolutePath(), //
                    preview ? 0 : recordFile.length(),
                    0, preview ? 0
                    : ((int) mAudioRecorder.getRecordTime() + 500) / 1000, //durationInSecond
                    mFileUploader.getExtension());

            long time = System.currentTimeMillis();
            ChatMessage msg = new ChatMessage();
            msg.setContent(mAtt.toJSONString());
            msg.setIsInbound(false);
            msg.setOutboundStatus(1);
            msg.setMsgStatus(0);
            msg.setSentTime(Long.MAX_VALUE);
            msg.setReceivedTime(time);
            msg.setSender(MLAccount.getInstance().getUUIDAsLong());
            msg.setTarget(mBuddy.getUuid());
            msg.setBuddyType(mBuddy.getBuddyType());
            msg.setMsgType(10);
            msg.setServerSeq(Long.MAX_VALUE);
            msg.setSenderMsgId(String.valueOf(msg.getMsgId()));
            // If the user stopped recording before any message id existed, the send time is
            // recorded now under the new message's id.
            if (mIsStopRecordingAction) {
                SendingMsgCache.put(String.valueOf(msg.getMsgId()), System.currentTimeMillis());
            }
            this.msgId = ChatMessageBiz.newSms(msg);
            mComposingMessageId = this.msgId;
        }

        public void updateAttachment() {
            File recordFile = new File(mAudioRecorder.getAudioPath());
            // Keeps the existing attachment id and replaces the size and duration with the final
            // values.
            long attId = mAtt.attId;
            mAtt = new Attachment(attId, "audio/x-speex", recordFile
                    .getName(), mFileUploader
                    .getRedId(), recordFile
                    .getAbsolutePath(), //
                    recordFile.length(),
                    0, ((int) mAudioRecorder.getRecordTime() + 500) / 1000, //durationInSecond
                    mFileUploader.getExtension());
            ChatMessageBiz.updateMessageAttachment(msgId, mAtt);
        }

        public boolean isSmsInserted() {
            return this.msgId != 0;
        }
    }

    public void setCancelled(boolean isCancelled) {
        this.mIsCancelled = isCancelled;
    }

    public static boolean isComposing(long msgId) {
        return mComposingMessageId == msgId;
    }

    public void stopRecordingAction() {
        // Before the thread has a message row, only a flag is set for insertNewSms to act on;
        // after that, the send time is cached at once against the existing id.
        if (mAudioUploadThread == null || mAudioUploadThread.msgId == 0L) {
            mIsStopRecordingAction = true;
        } else {
            SendingMsgCache.put(String.valueOf(mAudioUploadThread.msgId), System.currentTimeMillis());
        }
    }
}
