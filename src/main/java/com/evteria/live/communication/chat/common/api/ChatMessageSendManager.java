/*
 * Sends chat messages to the server, uploading any local media first. Text and notification items
 * are marked sending (status 2) and posted at once by postChatMessageSync, which turns the server
 * return code into success, failure status 4, toasts or local system notices. Media items share
 * one upload slot in uploadingMessages; while it is taken they wait in waitingMessageList, with
 * waitingMessageSet rejecting repeats, and removeUploadedMessage starts the head of the list when
 * the slot frees. Before uploading, a remote URL is looked up by local path and size, then by MD5,
 * so a known resource is reused; upload callbacks allow three attempts.
 */
package com.evteria.live.communication.chat.common.api;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.DirUtils;
import com.base.utils.MimeUtils;
import com.base.utils.StringUtils;
import com.base.utils.scheduling.SingleThreadScheduler;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.video.VideoCompressor;
import com.mi.live.data.report.ChatReporter;
import com.mi.live.data.assist.Attachment;
import com.mi.milink.sdk.aidl.PacketData;
import com.evteria.live.auth.AttachmentUploader;
import com.evteria.live.auth.ChatMessageHelper;
import com.evteria.live.auth.Ks3Uploader;
import com.evteria.live.auth.ProcessTask;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.event.Events.ChatItemDoubleEvent;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatItemWithId;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.image.BitmapUtils4;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.image.MediaType;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetThunderURLRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetThunderURLResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendChatMessageResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SendGroupMessageResponse;
import com.xiaomi.utils.MP4Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 消息发送
 */
public class ChatMessageSendManager {
    private static final String TAG = "ChatMessageSendManager";

    /**
     * 消息上传队列 不能超过一条
     */
    public static Set<AbsChatMessageItem> uploadingMessages = Collections.synchronizedSet(new HashSet<AbsChatMessageItem>());

    /**
     * 等待上传队列
     */
    public static List<AbsChatMessageItem> waitingMessageList = Collections.synchronizedList(new LinkedList<AbsChatMessageItem>());

    /**
     * 等待上传集合，用于判重
     */
    public static Set<AbsChatMessageItem> waitingMessageSet = Collections.synchronizedSet(new HashSet<AbsChatMessageItem>());


    /**
     * 富媒体标记为成功
     *
     * @param fileChatMessageItem FileChatMessageItem
     * @param sendCallback        ChatMessageSendCallback 发送消息的回调接口
     */
    public static void markFileMessageSent(FileChatMessageItem fileChatMessageItem, ChatMessageSendCallback sendCallback) {
        // The attachment id is recorded and the upload slot freed before the status change, so the
        // next waiting message is already scheduled by removeUploadedMessage when this item is
        // saved as status 6 and the UI event is posted with a progress value of 0.
        ChatMessageHelper.recordAttId(fileChatMessageItem.getAttId());
        removeUploadedMessage(fileChatMessageItem, sendCallback);

        // 6: 发送成功
        fileChatMessageItem.setMsgSendStatus(6);
        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(fileChatMessageItem);

        EventBus.getDefault().post(new ChatItemDoubleEvent(fileChatMessageItem, 0));
    }

    /**
     * 发送消息
     *
     * @param absChatMessageItem 需要发送的消息
     * @param sendCallback       ChatMessageSendCallback 发送消息的回调接口
     */
    public static void sendChatMessage(final AbsChatMessageItem absChatMessageItem, final ChatMessageSendCallback sendCallback) {
        // Passes sync as false, so a text item runs on the io scheduler while an attachment item
        // still goes to the SingleThreadScheduler scheduler, because sendChatMessageAsync also
        // checks isAttachmentType.
        sendChatMessageAsync(absChatMessageItem, sendCallback, false);
    }


    /**
     * 异步发送，sync为true或附件类消息时在单线程调度器上执行
     *
     * @param mReachable       发送回调
     * @param mChatMessageItem 需要发送的消息
     */
    public static void sendChatMessageAsync(final AbsChatMessageItem mChatMessageItem, final ChatMessageSendCallback mReachable,
                                            final boolean sync) {
        // The call returns at once; the work runs inside SendMessageSubscribe on the chosen
        // scheduler. Sync requests and attachment items share the SingleThreadScheduler scheduler
        // instead of the io pool, and anything emitted as an error is passed to SendErrorLogger
        // rather than thrown to the caller.
        MyLog.debugWithTag(TAG, "sendOneChatMessageAsync chatMessageItem = " + mChatMessageItem);
        final SendMessageSubscribe subscribe = new SendMessageSubscribe(mChatMessageItem, mReachable);
        Observable.create(subscribe)
                .subscribeOn(sync || mChatMessageItem.isAttachmentType() ? SingleThreadScheduler.getScheduler() : Schedulers.io())
                .subscribe(new NoopAction(), new SendErrorLogger());
    }

    /**
     * 同步发送 一般放在子线程中去执行
     */
    static void dispatchChatMessage(AbsChatMessageItem chatMessageItem,
                                    final ChatMessageSendCallback mReachable) {
        // Runs on the calling thread and blocks until the post or the upload request is issued. A
        // null item is dropped with only a warning; no callback is made.
        if (chatMessageItem == null) {
            MyLog.warnWithTag(TAG, "can't send message with item is null");
            return;
        }
        // The send time is stamped before branching, so both media and text paths carry it.
        // isMediaType is tested first, so an item that is both media and notifiable takes the
        // media path.
        chatMessageItem.setSendTime(System.currentTimeMillis());
        if (chatMessageItem.isMediaType()) {
            if (chatMessageItem instanceof ImageMessageItem) {
                ImageMessageItem imageMessageItem = (ImageMessageItem) chatMessageItem;
                if (!TextUtils.isEmpty(imageMessageItem.getLocalPath())) {
                    // The size is read only when a local path exists, since an image being re-sent
                    // from a URL may have no local file.
                    imageMessageItem.readImageSize();
                }
            }
            sendRichMediaMessage(chatMessageItem, mReachable);
        } else if (chatMessageItem.isNotifiableType()) { // 处理文字和系统通知信息
            sendPlainTextMessage(chatMessageItem, mReachable);
        } else {
            // An item that is neither media nor notifiable is only logged: its status is left as
            // it was and the callback is never told.
            MyLog.error("ChatMessageSendManager send message sync unknown type");
        }
    }


    private static void removeUploadedMessage(AbsChatMessageItem messageItem, final ChatMessageSendCallback sendCallback) {
        // Reached whenever an item leaves the slot: after every postChatMessageSync, upload
        // failure or missing file. Removing an item that was never in the set, such as a text
        // message, does nothing, yet still lets a waiting item start. Only one waiting item starts
        // per call, dispatched asynchronously with the callback passed here, since the waiting
        // list keeps only the items. The list and set are each synchronized but are updated in
        // separate steps.
        MyLog.debugWithTag(TAG, "removeUploadedChatMessage chatMessageItem=" + messageItem);
        uploadingMessages.remove(messageItem);
        if (!waitingMessageList.isEmpty() && uploadingMessages.size() < 1) {
            AbsChatMessageItem nextMessageItem = waitingMessageList.remove(0);
            waitingMessageSet.remove(nextMessageItem);
            sendChatMessage(nextMessageItem, sendCallback);
        }
    }

    /**
     * 发送富媒体消息，先上传资源再发送
     *
     * @param mChatMessageItem 需要发送的消息
     * @param mReachable       发送回调
     */
    private static void sendRichMediaMessage(final AbsChatMessageItem mChatMessageItem, final ChatMessageSendCallback mReachable) {
        MyLog.debugWithTag(TAG, "send message with rich media  messageItem=" + mChatMessageItem);
        // 2: 发送中
        if (mChatMessageItem.getMsgSendStatus() != 2) {
            // Status 2 is saved only when it changes, and before the slot check, so a queued item
            // also shows as sending while it waits.
            mChatMessageItem.setMsgSendStatus(2);
            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
        }

        // An item already holding the slot is ignored, so dispatching the same item twice does not
        // start a second upload; the check uses the item's equals and hashCode.
        if (uploadingMessages.contains(mChatMessageItem)) {
            MyLog.debugWithTag(TAG, " already uploading, return ");
            return;
        }

        // The slot holds at most one item. A new waiting item goes to the end of the list and into
        // the set; an item already in the set is only logged and the method then ends with no
        // further change.
        if (uploadingMessages.size() >= 1) {
            MyLog.debugWithTag(TAG, "uploading queue full");
            if (!waitingMessageSet.contains(mChatMessageItem)) {
                MyLog.debugWithTag(TAG, "add waiting queue");
                waitingMessageList.add(mChatMessageItem);
                waitingMessageSet.add(mChatMessageItem);
                // msgSeq grows by the list length after adding: with msgSeq 100 and two items
                // already waiting, the list reaches 3 and msgSeq becomes 103. The new value is
                // saved before returning.
                mChatMessageItem.setMsgSeq(mChatMessageItem.getMsgSeq() + waitingMessageList.size());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
                return;
            } else {
                MyLog.debugWithTag(TAG, "waiting ChatMessageItemSet contain");
            }
        } else {
            // 放到上传队列中
            uploadingMessages.add(mChatMessageItem);
            // The slot is now held, and every other media item queues until it is released. Each
            // branch below releases it, either directly or through postChatMessageSync, a retry
            // that gives up, or an upload callback.
            if (mChatMessageItem instanceof AudioChatMessageItem) {
                AudioChatMessageItem mAudioChatMessageItem = (AudioChatMessageItem) mChatMessageItem;
                if (!TextUtils.isEmpty(mAudioChatMessageItem.getUrl())) {
                    // An audio item that already has a URL is posted on this thread;
                    // postChatMessageSync frees the slot when it finishes.
                    postChatMessageSync(mChatMessageItem, mReachable);
                    return;
                }
                String localPath = mAudioChatMessageItem.getLocalPath();
                Attachment attachment = new Attachment();
                attachment.localPath = localPath;
                // Media code 3 gives an audio MIME type: for a path ending in .amr the suffix amr
                // is used when MimeUtils.getFileExtension returns nothing.
                attachment.mimeType = getMimeType(3, localPath);
                File file = new File(localPath);
                // The size goes both to the int field, where the cast truncates files above
                // Integer.MAX_VALUE bytes, and through the long setter.
                attachment.fileSize = (int) file.length();
                attachment.setFileSize(file.length());

                if (TextUtils.isEmpty(mAudioChatMessageItem.getUrl())) {
                    // A remote URL cached for the same local path and decimal size string skips
                    // the upload. Audio does not use the MD5 server lookup that images and videos
                    // use.
                    String remoteUrl = ChatReporter.findRemoteUrl(attachment.getLocalPath(), String.valueOf(attachment.getFileSize()));
                    if (!TextUtils.isEmpty(remoteUrl)) {
                        mAudioChatMessageItem.setUrl(remoteUrl);
                    }
                }

                if (TextUtils.isEmpty(mAudioChatMessageItem.getUrl())) {
                    // Upload with media code 7 and attempt count 1; RichMediaUploadCallback stores
                    // the returned URL on success and retries on failure.
                    AttachmentUploader.upload(attachment, 7,
                            new RichMediaUploadCallback(attachment, mChatMessageItem, 7, 1, mReachable));
                } else {
                    postChatMessageSync(mChatMessageItem, mReachable);
                }
            } else if (mChatMessageItem instanceof ImageMessageItem) {
                ImageMessageItem mImageMessageItem = (ImageMessageItem) mChatMessageItem;
                String localPath = mImageMessageItem.getLocalPath();

                //如果已存在URL，直接发送消息
                if (!TextUtils.isEmpty(mImageMessageItem.getUrl())) {
                    // An image that already has a URL, for example a forwarded one, is posted
                    // straight away with no file access.
                    postChatMessageSync(mImageMessageItem, mReachable);
                    return;
                }

                File file = new File(localPath);
                Attachment attachment = new Attachment();
                // When the file is missing the attachment keeps its defaults, with no path, size
                // or MD5, and the steps below still run on it.
                if (file.exists()) {
                    attachment.setMimeType(MediaFiles.getMimeType(2, file.getName()));
                    attachment.setLocalPath(file.getAbsolutePath());
                    attachment.setType(2);
                    attachment.fileName = file.getName();
                    attachment.setFileSize(file.length());
                    attachment.setMd5(ClickUtils.computeMd5(file.getAbsolutePath()));
                    attachment.original = mImageMessageItem.isOriginal();
                    attachment.setWidth(mImageMessageItem.getWidth());
                    attachment.setHeight(mImageMessageItem.getHeight());
                }

                //如果不是原图，压缩图片
                if (!attachment.original) {
                    // Images not marked original are compressed through
                    // MediaFiles.compressIfNeeded. Any Exception or OutOfMemoryError is only
                    // logged, so the upload goes on with the attachment as it then stands.
                    // Original images only have their orientation fixed.
                    try {
                        MediaFiles.compressIfNeeded(attachment, MediaType.getMediaType(attachment.getMimeType()), 1, 1);
                    } catch (Exception e) {
                        MyLog.logThrowable(e);
                    } catch (OutOfMemoryError e) {
                        MyLog.logThrowable(e);
                    }
                } else {
                    BitmapUtils4.fixOrientation(attachment);
                }

                if (TextUtils.isEmpty(mImageMessageItem.getUrl())) {
                    // The URL is resolved after compression or the orientation fix, so the lookup
                    // sees the path, size and MD5 as those steps left them.
                    mImageMessageItem.setUrl(resolveRemoteUrl(attachment));
                }

                // The MD5 is copied to the item in both outcomes, whether the URL was found or an
                // upload follows.
                mImageMessageItem.setMd5(attachment.getMd5());

                // 开始上传
                if (TextUtils.isEmpty(mImageMessageItem.getUrl())) {
                    // Media code 5 is used for image uploads, here and for share icons and video
                    // covers.
                    AttachmentUploader.upload(attachment, 5,
                            new RichMediaUploadCallback(attachment, mChatMessageItem, 5, 1, mReachable));
                } else {
                    postChatMessageSync(mImageMessageItem, mReachable);
                }

            } else if (mChatMessageItem instanceof VideoChatMessageItem) {
                // 上传视频
                VideoChatMessageItem mVideoChatMessageItem = (VideoChatMessageItem) mChatMessageItem;

                if (!TextUtils.isEmpty(mVideoChatMessageItem.getUrl())) {
                    // A video that already has a URL is posted through sendMessageOnBackground on
                    // the single-thread scheduler, not inline as audio and images are.
                    sendMessageOnBackground(mVideoChatMessageItem, mReachable);
                    return;
                }

                // A missing video file fails the message at once (status 4) and frees the upload
                // slot. The waiting queue is advanced here.
                if (TextUtils.isEmpty(mVideoChatMessageItem.getLocalPath())
                        || !new File(mVideoChatMessageItem.getLocalPath()).exists()) {
                    MyLog.warn("ChatMessageSendManager sendOneChatMessageWithRichMediaAsync videoChatMessageItem.getLocalPath() is null");
                    // 4: 发送失败
                    mChatMessageItem.setMsgSendStatus(4);
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
                    removeUploadedMessage(mChatMessageItem, mReachable);
                    return;
                }


                // A cover is made only when no cover file exists. The frame nearest time 0 is
                // saved as a JPEG at quality 75 under the live/video directory, and the item's
                // width and height come from that frame and are saved. Any Throwable is logged,
                // which leaves the cover path unset for the check below.
                if (TextUtils.isEmpty(mVideoChatMessageItem.getCoverLocalPath())
                        || !new File(mVideoChatMessageItem.getCoverLocalPath()).exists()) {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(mVideoChatMessageItem.getLocalPath());
                    Bitmap coverBit = null;
                    try {
                        // 取第一帧作为封面
                        coverBit = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
                        if (coverBit != null) {
                            String coverPath = saveBitmapAsJpeg(coverBit, buildTempFilePath(".jpeg"));
                            MyLog.infoWithTag(TAG, "sendSingleChatMessageWithRichMediaAsync cover path:" + coverPath);
                            // saveBitmapAsJpeg returns null when writing fails, so the cover path
                            // can be set to null here; the empty check below then fails the
                            // message.
                            mVideoChatMessageItem.setCoverLocalPath(coverPath);
                            mVideoChatMessageItem.setWidth(coverBit.getWidth());
                            mVideoChatMessageItem.setHeight(coverBit.getHeight());
                            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mVideoChatMessageItem);
                        }
                    } catch (Throwable tr) {
                        MyLog.debugWithThrowable(TAG, tr);
                    } finally {
                        // Release and recycle sit in finally so the retriever and bitmap memory
                        // are freed on every outcome; a release error is only logged.
                        try {
                            mediaMetadataRetriever.release();
                        } catch (RuntimeException | IOException rex) {
                            MyLog.debugWithTag(TAG, rex.getMessage());
                        }

                        if (coverBit != null && !coverBit.isRecycled()) {
                            coverBit.recycle();
                        }
                    }
                }

                // 开始上传缩略图
                if (TextUtils.isEmpty(mVideoChatMessageItem.getCoverLocalPath())) {
                    // With no cover the message fails with status 4 and leaves the slot through
                    // uploadingMessages.remove directly, not removeUploadedMessage, so no waiting
                    // item is started here; the next removeUploadedMessage call, or the next media
                    // dispatch finding the slot empty, moves things on.
                    MyLog.warn("ChatMessageSendManager sendSingleChatMessageWithRichMediaAsync videoChatMessageItem.getCoverLocalPath() is empty");
                    mChatMessageItem.setMsgSendStatus(4);
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
                    uploadingMessages.remove(mChatMessageItem);
                    return;
                }
                // The cover is sent as an image: type 2 with an image MIME type from code 1, and
                // an MD5 computed from the file.
                Attachment attachmentCover = new Attachment();
                attachmentCover.setType(2);
                attachmentCover.setLocalPath(mVideoChatMessageItem.getCoverLocalPath());
                attachmentCover.setMimeType(getMimeType(1, mVideoChatMessageItem.getCoverLocalPath()));
                File coverFile = new File(mVideoChatMessageItem.getCoverLocalPath());
                attachmentCover.fileSize = coverFile.length();
                attachmentCover.setFileSize(coverFile.length());
                attachmentCover.setMd5(ClickUtils.computeMd5(coverFile));

                if (TextUtils.isEmpty(mVideoChatMessageItem.getCoverUrl())) {
                    // When a cover URL is found, the upload is skipped and sendVideoMessage runs
                    // at once; otherwise CoverUploadCallback receives the uploaded cover. The
                    // cover MD5 is stored in both cases.
                    mVideoChatMessageItem.setCoverUrl(resolveRemoteUrl(attachmentCover));
                }
                mVideoChatMessageItem.setCoverMd5(attachmentCover.getMd5());

                if (TextUtils.isEmpty(mVideoChatMessageItem.getCoverUrl())) {
                    AttachmentUploader.upload(attachmentCover, 5,
                            new CoverUploadCallback(attachmentCover, mChatMessageItem, 5, 1, mReachable));
                } else {
                    //如果存在CoverUrl，直接处理视频
                    sendVideoMessage(mVideoChatMessageItem, mReachable);
                }
            } else if (mChatMessageItem instanceof FileChatMessageItem) {
                // 上传文件
                FileChatMessageItem mFileChatMessageItem = (FileChatMessageItem) mChatMessageItem;
                if (!TextUtils.isEmpty(mFileChatMessageItem.getResourceId())) {
                    // A file that already has a resource id is on the server, so it is posted in
                    // the background with no upload.
                    sendMessageOnBackground(mFileChatMessageItem, mReachable);
                    return;
                }
                // Like the video path, this failure persists status 4 through postChatMessageSync.
                if (TextUtils.isEmpty(mFileChatMessageItem.getLocalPath())
                        || !new File(mFileChatMessageItem.getLocalPath()).exists()) {
                    // A missing file fails the message and advances the waiting queue, the same as
                    // a missing video.
                    MyLog.warnWithTag(TAG, "sendOneChatMessageWithRichMediaAsync FileChatMessageItem empty path or doesn't exist");
                    mChatMessageItem.setMsgSendStatus(4);
                    ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
                    removeUploadedMessage(mChatMessageItem, mReachable);
                    return;
                }

                // The MD5 is computed from the file and stored on the item first, so the
                // attachment built below carries the same value.
                mFileChatMessageItem.setMd5(ClickUtils.computeMd5(mFileChatMessageItem.getLocalPath()));

                Attachment attachment = new Attachment();
                attachment.setType(6);
                attachment.setLocalPath(mFileChatMessageItem.getLocalPath());
                attachment.setMimeType(MimeUtils.getMimeType(mFileChatMessageItem.getLocalPath()));
                attachment.setFileSize(mFileChatMessageItem.getFileSize());
                attachment.setFileName(mFileChatMessageItem.getFileName());
                attachment.setMd5(mFileChatMessageItem.getMd5());
                // The attachment id is copied to the item and saved together with the MD5 before
                // uploading; markFileMessageSent later records that id.
                mFileChatMessageItem.setAttId(attachment.getAttId());

                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);

                // 开始上传
                if (TextUtils.isEmpty(mFileChatMessageItem.getResourceId())) {
                    // Files upload with media code -1, which retries reuse.
                    // Ks3Uploader.cachedValue is a static field set to the sender id just before
                    // the call, so it holds whatever the latest file upload set.
                    RichMediaUploadCallback callback = new RichMediaUploadCallback(attachment, mFileChatMessageItem, -1, 1, mReachable);
                    String key = String.valueOf(mFileChatMessageItem.getFromUserId());
                    Ks3Uploader.cachedValue = key;
                    AttachmentUploader.upload(attachment, -1, callback);
                } else {
                    sendMessageOnBackground(mFileChatMessageItem, mReachable);
                }
            } else if (mChatMessageItem instanceof ShareChatMessageItem) {
                // 分享消息
                ShareChatMessageItem shareChatMessageItem = (ShareChatMessageItem) mChatMessageItem;

                // getIcon holds the share icon location. A non-empty value that is not a
                // remote URL is treated as a local image and uploaded first.
                if (!TextUtils.isEmpty(shareChatMessageItem.getIcon())
                        && !StringUtils.isRemoteUrl(shareChatMessageItem.getIcon())
                        ) {
                    // 是本地地址，先上传图片
                    String localPath = shareChatMessageItem.getIcon();
                    // When the icon file is missing, the attachment still goes to the upload with
                    // only its defaults; a failed upload then runs through the callback's retries.
                    File file = new File(localPath);
                    Attachment attachment = new Attachment();
                    if (file.exists()) {
                        attachment.setMimeType(MediaFiles.getMimeType(2, file.getName()));
                        attachment.setLocalPath(file.getAbsolutePath());
                        attachment.setType(2);
                        attachment.fileName = file.getName();
                        attachment.setFileSize(file.length());
                        attachment.setMd5(ClickUtils.computeMd5(file.getAbsolutePath()));
                        BitmapUtils4.fixOrientation(attachment);
                    }
                    // 开始上传
                    AttachmentUploader.upload(attachment, 5,
                            new RichMediaUploadCallback(attachment, mChatMessageItem, 5, 1, mReachable));
                } else {
                    //不是本地地址，直接发送消息
                    postChatMessageSync(shareChatMessageItem, mReachable);
                }
            } else {
                // Media types not handled above fail at once with status 4 and leave the slot
                // through a direct remove, so no waiting item is started here.
                mChatMessageItem.setMsgSendStatus(4);
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
                uploadingMessages.remove(mChatMessageItem);
            }
        }
    }


    /**
     * 发送文本消息
     *
     * @param messageItem  需要发送的消息
     * @param sendCallback 发送回调
     */
    private static void sendPlainTextMessage(final AbsChatMessageItem messageItem, final ChatMessageSendCallback sendCallback) {
        // A null item is dropped with a warning and no callback.
        if (messageItem == null) {
            MyLog.warn("ChatMessageSendManager sendOneChatMessageWithPlainTextSync messageItem == null");
            return;
        }

        // Status 2 is saved only on change, then the message is posted on this thread;
        // postChatMessageSync handles every outcome.
        if (messageItem.getMsgSendStatus() != 2) {
            messageItem.setMsgSendStatus(2);
            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(messageItem);
        }

        postChatMessageSync(messageItem, sendCallback);
    }

    /**
     * 发送视频
     *
     * @param videoChatMessageItem 视频
     * @param sendCallback         callBack
     */
    static void sendVideoMessage(VideoChatMessageItem videoChatMessageItem, final ChatMessageSendCallback sendCallback) {
        // Reached once the cover is ready. Compression depends on the shorter side, so orientation
        // does not matter: 1920x1080 at 30 fps has a shorter side of 1080 above 720 and is
        // compressed, while 720x1280 at 25 fps is sent as is. The frame rate is truncated first,
        // so 25.9 fps counts as 25.
        String filePath = videoChatMessageItem.getLocalPath();
        MP4Utils.MP4VideoInfo videoInfo = MP4Utils.probeMP4VideoInfo(filePath);
        boolean rotate = ClickUtils.isRotated(filePath);

        int frameRate = (int) videoInfo.frameRate;
        int width = (videoInfo.width > videoInfo.height ? videoInfo.height : videoInfo.width);
        int height = videoInfo.height;

        if (width > 720 || frameRate > 25) {
            String outputPath = VideoCompressor.compress(videoChatMessageItem.getLocalPath(), videoInfo.width, videoInfo.height);
            // When the compressor gives no output, or the output file is missing, the original
            // path and probe results are kept; otherwise the item's local path switches to the
            // compressed file, which is probed again.
            if (outputPath != null && (new File(outputPath)).exists()) {
                filePath = outputPath;
                videoChatMessageItem.setLocalPath(filePath);
                videoInfo = MP4Utils.probeMP4VideoInfo(filePath);
                rotate = ClickUtils.isRotated(filePath);
            }
        }

        Attachment attachment = new Attachment();
        attachment.localPath = filePath;
        attachment.mimeType = getMimeType(4, filePath);
        File file = new File(filePath);
        attachment.fileSize = (int) file.length();
        attachment.setFileSize(file.length());
        attachment.setMd5(ClickUtils.computeMd5(file));
        // For a rotated video width and height are swapped, so a stored 1920x1080 frame is
        // reported as 1080 wide and 1920 high.
        attachment.setWidth(rotate ? videoInfo.height : videoInfo.width);
        attachment.setHeight(rotate ? videoInfo.width : videoInfo.height);
        attachment.setType(5);

        if (TextUtils.isEmpty(videoChatMessageItem.getUrl())) {
            videoChatMessageItem.setUrl(resolveRemoteUrl(attachment));
        }

        // The item's size is the file length cast to int.
        videoChatMessageItem.setSize((int) attachment.fileSize);
        videoChatMessageItem.setMd5(attachment.getMd5());
        // Video uploads use media code 7; when a URL was found, the message is posted in the
        // background without an upload.
        if (TextUtils.isEmpty(videoChatMessageItem.getUrl())) {
            AttachmentUploader.upload(attachment, 7,
                    new RichMediaUploadCallback(attachment, videoChatMessageItem, 7, 1, sendCallback));
        } else {
            sendMessageOnBackground(videoChatMessageItem, sendCallback);
        }
    }

    /**
     * RxJava调用
     */
    static void sendMessageOnBackground(AbsChatMessageItem chatMessageItem, final ChatMessageSendCallback callback) {
        // Returns at once; PostMessageSubscribe runs on the SingleThreadScheduler scheduler, and
        // any error it emits goes to PostSyncErrorLogger.
        PostMessageSubscribe subscribe = new PostMessageSubscribe(chatMessageItem, callback);
        Observable.create(subscribe)
                .subscribeOn(SingleThreadScheduler.getScheduler())
                .subscribe(new VoidResultAction(), new PostSyncErrorLogger());
    }


    /**
     * 同步post消息，最多尝试3次
     *
     * @param mChatMessageItem 需要发送的消息
     * @param mReachable       发送回调
     */
    static void postChatMessageSync(AbsChatMessageItem mChatMessageItem, final ChatMessageSendCallback mReachable) {
        // Only a null response tries again: continue jumps to the while test, allowing at most
        // three calls. An exception ends the loop after that call. For example null, null, null
        // makes three calls and leaves retCode -1, while null then a reply with ret 0 makes two
        // calls and succeeds. From the second call on the item is flagged local before sending.
        int retCode = -1;
        int tryTimes = 0;
        long seq = 0;
        do {
            tryTimes++;
            try {
                if (tryTimes != 1) {//不是第一次循环
                    mChatMessageItem.setLocal(true);
                }
                // 2: 群组消息
                if (mChatMessageItem.getMsgTargetType() == 2) {
                    // Target type 2 goes out as a group message; any other target type is sent as
                    // a one-to-one message, and each response type names its sequence field
                    // differently.
                    SendGroupMessageResponse response = ChatMessageApi.sendGroupChat(mChatMessageItem);
                    if (response == null) {
                        continue;
                    }
                    retCode = response.getRet();
                    seq = response.getMsgSeq();
                } else {
                    SendChatMessageResponse response = ChatMessageApi.sendSingleChat(mChatMessageItem);
                    if (response == null) {
                        continue;
                    }
                    retCode = response.getRet();
                    seq = response.getSeq();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        } while (tryTimes < 3);

        MyLog.warnWithTag(TAG, "ChatMessageSendManager  tryTimesPostChatMessageSync retCode : " + retCode);

        // A negative code means no response or an exception: the callback is told, and the count 3
        // makes notifySendFailure save status 4.
        if (retCode < 0) {
            notifySendFailure(mChatMessageItem, 3, mReachable);
        } else if (retCode == 0) {//发送成功
            // The processor's thread marks it sent (3) with the server's seq (action 125), after any
            // save of this item queued before the reply: set here, a queued save could store the
            // new status with the old seq.
            ChatItemWithId chatItemWithId = new ChatItemWithId(mChatMessageItem, seq);
            ChatMessageAndThreadProcessor.getInstance().postChatUpdate(chatItemWithId);
            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(mChatMessageItem);
            // The success callback runs after both posts are queued with the processor and is
            // skipped when no callback was given.
            if (mReachable != null) {
                mReachable.onChatMessageSendSuccess(mChatMessageItem);
            }
        } else if (retCode == 6015) {// 6015 不做处理
        } else if (retCode == 6017) {
            // 6017 is treated as a normal failure, with an extra log line.
            notifySendFailure(mChatMessageItem, 3, mReachable);
            MyLog.warnWithTag(TAG, "server should not return retCode 6017 after 8.5.41");
        } else if (retCode == 6014) {
            // 6014 fails the message. A secret chat only shows a toast; other chats get a local
            // system notice in the conversation, with its own text for red packet messages (type
            // 23).
            notifySendFailure(mChatMessageItem, 3, mReachable);
            if (mChatMessageItem.isSecretChat()) {
                ToastHelper2.showResId(R.string.mess_refused);
            } else {
                // 23: 红包消息
                int strId = mChatMessageItem.getMsgType() == 23 ?
                        R.string.red_mess_refused : R.string.mess_refused;
                GroupSysMessageItem messageItem = GroupSysMessageItem.GroupSysMessageFactory.create(mChatMessageItem.getMsgTargetType(),
                        mChatMessageItem.getToUserId(), GlobalData.getApplication().getResources().getString(strId), mChatMessageItem.getChatType());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(messageItem);
            }
        } else if (retCode == 6102) { //群组禁言 提示被禁言
            // 6102 always shows the group-muted toast and adds a system notice only for red
            // packets; the message fails afterwards.
            int resId = R.string.group_forbidden;
            ToastHelper2.showResId(resId);
            if (mChatMessageItem.getMsgType() == 23) {
                GroupSysMessageItem messageItem = GroupSysMessageItem.GroupSysMessageFactory.create(mChatMessageItem.getMsgTargetType(),
                        mChatMessageItem.getToUserId(), GlobalData.getApplication().getResources().getString(R.string.red_group_forbidden), mChatMessageItem.getChatType());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(messageItem);
            }
            notifySendFailure(mChatMessageItem, 3, mReachable);
        } else if (retCode == 6402
                || retCode == 6403
                || retCode == 6405
                || retCode == 6406
                || retCode == 6002) {
            // These codes fail the message first. 6403 shows the unsupported-snap-chat toast, and
            // 6402 in a secret chat shows the not-friends toast; every other case (6405, 6406,
            // 6002, 6402 outside secret chat) adds a system notice carrying the group id and name,
            // using the red packet text for type 23.
            notifySendFailure(mChatMessageItem, 3, mReachable);
            int strId = R.string.not_friends_hint;
            if (mChatMessageItem.getMsgType() == 23) {
                strId = R.string.red_not_friends_hint;
            }
            if (retCode == 6403 || (mChatMessageItem.isSecretChat() && retCode == 6402)) {
                int strid = retCode == 6403 ? R.string.unsupport_snap_chat : R.string.not_friends_hint;
                ToastHelper2.showResId(strid);
            } else {
                GroupSysMessageItem messageItem = GroupSysMessageItem.GroupSysMessageFactory.create(mChatMessageItem.getMsgTargetType(),
                        mChatMessageItem.getToUserId(), GlobalData.getApplication().getResources().getString(strId), mChatMessageItem.getChatType(),
                        mChatMessageItem.getGroupId2(), mChatMessageItem.getGroupName2());
                ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(messageItem);
            }
        } else if (retCode == 6025) {
            // 6025 neither calls the failure callback nor changes the status: the item is posted
            // again as is through postChatMessage, a notice about the unsupported type follows,
            // and type 14 also shows a share-failed toast.
            ChatMessageAndThreadProcessor.getInstance().postChatMessage(mChatMessageItem);
            // 提示不支持的消息类型
            GroupSysMessageItem messageItem = GroupSysMessageItem.GroupSysMessageFactory.create(mChatMessageItem.getMsgTargetType(),
                    mChatMessageItem.getToUserId(), GlobalData.getApplication().getString(R.string.message_type_limit), mChatMessageItem.getChatType());
            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(messageItem);
            if (mChatMessageItem.getMsgType() == 14) {
                ToastHelper2.showResId(R.string.message_share_fail_tip);
            }
        } else {
            // Any other non-zero code is a plain failure with status 4.
            notifySendFailure(mChatMessageItem, 3, mReachable);
        }
        // Runs after every outcome, including 6015 and text messages, so the upload slot is freed
        // and the next waiting media item can start.
        removeUploadedMessage(mChatMessageItem, mReachable);
    }

    /**
     * 生成临时文件路径
     */
    private static String buildTempFilePath(String extension) {
        // The name has the form yyyyMMdd_millis.jpeg; the two System.currentTimeMillis calls are
        // separate reads. The directory is the video one (code 4).
        CharSequence formatedTime = DateFormat.format("yyyyMMdd", System.currentTimeMillis());
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append(formatedTime.toString()).append("_").append(System.currentTimeMillis()).append(extension);
        // The temp name holds the date and the current time in milliseconds, so covers made on
        // the same day get separate paths.
        return ClickUtils.buildFilePath(getMediaDirectory(4), nameBuilder.toString());
    }

    private static File getMediaDirectory(int type) {
        // Returns null when external storage is not mounted. The path is external
        // storage/live/images, audio or video; each level is created if missing, and ensureExists
        // runs only once the level is a directory. Codes other than 1 to 4, including 5, throw
        // IllegalArgumentException.
        if (StorageUtils2.isNotMounted()) {
            return null;
        }
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        pathBuilder.append(File.separator);
        pathBuilder.append("live");
        File storageDir = new File(pathBuilder.toString());
        if (storageDir.isDirectory() || storageDir.mkdirs()) {
            DirUtils.ensureExists(storageDir);
        }
        if (isImageType(type)) {
            storageDir = new File(storageDir, "images");
            if (storageDir.isDirectory() || storageDir.mkdirs()) {
                DirUtils.ensureExists(storageDir);
            }
        } else if (isAudioType(type)) {
            storageDir = new File(storageDir, "audio");
            if (storageDir.isDirectory() || storageDir.mkdirs()) {
                DirUtils.ensureExists(storageDir);
            }
        } else if (isVideoType(type)) {
            storageDir = new File(storageDir, "video");
            if (storageDir.isDirectory() || storageDir.mkdirs()) {
                DirUtils.ensureExists(storageDir);
            }
        } else {
            throw new IllegalArgumentException("hey, what are you passing in ? " + type);
        }
        return storageDir;
    }

    /**
     * 保存jpeg到路径
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        // try-with-resources closes the stream on every path. Returns the path after writing at
        // quality 75, or null when the file can't be opened or written; the bitmap is left for the
        // caller to recycle.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * 1:图片 2、3:音频 4:视频 5:文件
     */
    public static String getMimeType(int mediaType, String filePath) {
        // The suffix is taken after the last '.', or after the last '+' when there is no dot; none
        // gives an empty suffix. Codes 1 to 4 prefer MimeUtils' extension and fall back to that
        // suffix, so voice.amr with code 3 gives audio/amr when MimeUtils returns nothing.
        String extension = "";
        int lastDotPos = -1;
        if (!TextUtils.isEmpty(filePath)) {
            lastDotPos = filePath.lastIndexOf('.');
            if (lastDotPos < 0) {
                lastDotPos = filePath.lastIndexOf("+");
            }
        }

        if (lastDotPos < 0) {
            extension = "";
        } else {
            extension = filePath.substring(lastDotPos + 1);
        }

        switch (mediaType) {
            case 1: {
                String fileExtension = MimeUtils.getFileExtension(filePath);
                return "image/" + (TextUtils.isEmpty(fileExtension) ? extension : fileExtension);
            }
            case 2: {
                String fileExtension = MimeUtils.getFileExtension(filePath);
                return "audio/" + (TextUtils.isEmpty(fileExtension) ? extension : fileExtension);
            }
            case 3: {
                String fileExtension = MimeUtils.getFileExtension(filePath);
                return "audio/" + (TextUtils.isEmpty(fileExtension) ? extension : fileExtension);
            }
            case 4: {
                String fileExtension = MimeUtils.getFileExtension(filePath);
                return "video/" + (TextUtils.isEmpty(fileExtension) ? extension : fileExtension);
            }
            case 5:
                // Code 5 keeps the dot and ignores MimeUtils: report.pdf gives file/.pdf, and a
                // name with no dot or plus gives file/. Any other code returns an empty string.
                extension = lastDotPos < 0 ? "" : filePath.substring(lastDotPos);
                return "file/" + extension;
            default:
                return "";
        }
    }

    private static void notifySendFailure(AbsChatMessageItem chatMessageItem,
                                          int tryTimes, ChatMessageSendCallback sendCallback) {
        // The callback, if any, hears of every failure, but status 4 is saved only when tryTimes
        // reaches 3; every caller in this class passes 3 or a count already at that limit.
        if (sendCallback != null) {
            sendCallback.onChatMessageSendFail(chatMessageItem);
        }
        if (tryTimes >= 3) {
            chatMessageItem.setMsgSendStatus(4);
            ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(chatMessageItem);
        }
    }

    /**
     * 先查本地缓存的地址，再按md5查询服务端已有地址
     */
    private static String resolveRemoteUrl(Attachment attachment) {
        if (attachment == null) {
            MyLog.warn(TAG);
        }
        // Tries the ChatReporter cache by local path and size string, then the MD5 server lookup,
        // and returns null when neither yields a non-empty URL.
        String remoteUrl = ChatReporter.findRemoteUrl(attachment.getLocalPath(), "" + attachment.getFileSize());
        if (!TextUtils.isEmpty(remoteUrl)) {
            return remoteUrl;
        }
        String thunderUrl = getUrlByMd5FromThunderService(attachment.getMd5());
        if (!TextUtils.isEmpty(thunderUrl)) {
            return thunderUrl;
        }
        return null;
    }

    public static String getUrlByMd5FromThunderService(String md5) {
        // An empty MD5, or one that is not 32 characters long (the hex length of an MD5), returns
        // null without a request. Otherwise the request is sent synchronously with a timeout of
        // 2000; a null response or a non-zero ret returns null, else the response URL.
        if (TextUtils.isEmpty(md5)) {
            MyLog.warn("ChatMessageSendManager getUrlByMd5FromThunderService md5 is null");
            return null;
        }
        if (md5.length() != 32) {
            return null;
        }
        GetThunderURLRequest request = new GetThunderURLRequest.Builder().setMd5(md5).build();
        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.common.getThunderURL");
        packetData.setData(request.toByteArray());
        GetThunderURLResponse response = ProtoRequestSender.sendSync(request,
                "miliao.common.getThunderURL", GetThunderURLResponse.ADAPTER, 2000);
        if (response == null) {
            MyLog.warn("ChatMessageSendManager getUrlByMd5FromThunderService failed, response == null");
            return null;
        }
        if (response.getRet().intValue() != 0) {
            MyLog.warn("ChatMessageSendManager getUrlByMd5FromThunderService failed, response.getRet() != 0, is "
                    + response.getRet());
            return null;
        }
        return response.getUrl();
    }

    /**
     * These codes match getMimeType and getMediaDirectory: 1 image, 2 and 3 audio, 4 video.
     */
    public static boolean isImageType(int type) {
        return type == 1;
    }

    public static boolean isAudioType(int type) {
        return type == 3 || type == 2;
    }

    public static boolean isVideoType(int type) {
        return type == 4;
    }

    /**
     * Follows one upload attempt of a message's main resource. A failed attempt makes a new
     * callback with tryTimes one higher for the same attachment and media code; a returned URL is
     * stored on the item and saved through SaveUrl2DBSubscribe.
     */
    static final class RichMediaUploadCallback implements ProcessTask {
        public Attachment uploadInfo;
        public AbsChatMessageItem chatMessage;
        public int mediaType;
        public int tryTimes;
        public ChatMessageSendCallback callback;
        /**
         * Progress last reported; it throttles onProgress and is 0 until the first report.
         */
        private double lastProgress = 0;

        public RichMediaUploadCallback(Attachment attachment,
                                       AbsChatMessageItem chatMessageItem,
                                       int mediaType,
                                       int tryTimes,
                                       ChatMessageSendCallback sendCallback) {
            this.uploadInfo = attachment;
            this.chatMessage = chatMessageItem;
            this.mediaType = mediaType;
            this.tryTimes = tryTimes;
            this.callback = sendCallback;
        }

        @Override
        public void process(Object retObj) {
            MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack process " + retObj);
            // Only a Boolean false leads to a retry; true and any other result are only logged
            // here.
            if (retObj instanceof Boolean) {
                if (!(Boolean) retObj) {
                    processWithFailure(-1);
                }
            }
        }

        @Override
        public void processWithMore(Object... retObjs) {
            MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack processWithMore");

            // retObjs[0] is the success flag and retObjs[1] the URL; for files retObjs[2] and [3]
            // hold the resource and object ids, read only when the flag is true. An empty URL
            // retries whatever the flag says, while a URL with a false flag is still stored and
            // saved.
            boolean isSuc = (Boolean) retObjs[0];
            String downURL = (String) retObjs[1];
            if (TextUtils.isEmpty(downURL)) {
                MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack processWithMore downURL isEmpty");
                processWithFailure(-1);
                return;
            } else {
                MyLog.verbose("ChatMessageSendManager ChatMessageRichMediaUploadCallBack downURL : " + downURL);
            }
            // Each type gets the URL in the field it sends; a share message's local icon is
            // replaced by the remote URL, so a later dispatch posts it directly.
            if (chatMessage instanceof AudioChatMessageItem) {
                ((AudioChatMessageItem) chatMessage).setUrl(downURL);
            } else if (chatMessage instanceof ImageMessageItem) {
                ((ImageMessageItem) chatMessage).setUrl(downURL);
            } else if (chatMessage instanceof VideoChatMessageItem) {
                ((VideoChatMessageItem) chatMessage).setUrl(downURL);
            } else if (chatMessage instanceof FileChatMessageItem) {
                ((FileChatMessageItem) chatMessage).setUrl(downURL);
            } else if (chatMessage instanceof ShareChatMessageItem) {
                ((ShareChatMessageItem) chatMessage).setIcon(downURL);
            } else {
                MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack processWithMore unknown type chatMessageItem");
                // An unknown item type frees the slot, yet the URL is still handed to the save
                // step below.
                removeUploadedMessage(chatMessage, callback);
            }

            if (isSuc && chatMessage instanceof FileChatMessageItem) {
                ((FileChatMessageItem) chatMessage).setResourceId((String) retObjs[2]);
                ((FileChatMessageItem) chatMessage).setObjectId((String) retObjs[3]);
            }

            // Saving runs in SaveUrl2DBSubscribe on the io scheduler, off the uploader's callback
            // thread, with errors going to PostSyncErrorLogger.
            Observable.create(new SaveUrl2DBSubscribe(this, downURL))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new VoidResultAction(), new PostSyncErrorLogger());
        }

        public void processWithFailure(int err) {
            // Every failure goes to retryUpload; the error code is only logged.
            MyLog.infoWithTag(TAG, "processWithFailure errCode=" + err);
            retryUpload();
        }

        @Override
        public void startProcess() {
            MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack startProcess");
        }

        @Override
        public void onProgress(double progress) {
            // A report passes when progress has grown by at least 5 since the last one, or while
            // nothing has been reported yet: after 10, a value of 14 is skipped and 15 passes.
            if (progress - lastProgress >= 5 || lastProgress == 0) {
                MyLog.warn("ChatMessageSendManager ChatMessageRichMediaUploadCallBack onProgress " + progress);
                lastProgress = progress;
                // The progress is stored per type (image tag, video setType, file setProgress),
                // status 2 is saved back if it had changed, and the event carries the raw value.
                // Audio and share items get no progress updates.
                if (chatMessage instanceof ImageMessageItem) {
                    ((ImageMessageItem) chatMessage).setTag((int) lastProgress);

                    if (chatMessage.getMsgSendStatus() != 2) {
                        chatMessage.setMsgSendStatus(2);
                        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(chatMessage);
                    }
                    EventBus.getDefault().post(new ChatItemDoubleEvent(chatMessage, progress));
                } else if (chatMessage instanceof VideoChatMessageItem) {
                    ((VideoChatMessageItem) chatMessage).setType((int) lastProgress);
                    if (chatMessage.getMsgSendStatus() != 2) {
                        chatMessage.setMsgSendStatus(2);
                        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(chatMessage);
                    }
                    EventBus.getDefault().post(new ChatItemDoubleEvent(chatMessage, progress));
                } else if (chatMessage instanceof FileChatMessageItem) {
                    ((FileChatMessageItem) chatMessage).setProgress((int) lastProgress);
                    if (chatMessage.getMsgSendStatus() != 2) {
                        chatMessage.setMsgSendStatus(2);
                        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(chatMessage);
                    }
                    EventBus.getDefault().post(new ChatItemDoubleEvent(chatMessage, progress));
                }
            }
        }

        // 失败重传，超过次数则判失败
        private void retryUpload() {
            // The first upload is attempt 1. A failure starts attempt 2, and a failed attempt 3
            // reports failure and frees the slot, so at most three uploads run per resource.
            if (tryTimes >= 3) {
                notifySendFailure(chatMessage, tryTimes, callback);
                removeUploadedMessage(chatMessage, callback);
            } else {
                RichMediaUploadCallback reUploadCallback = new RichMediaUploadCallback(uploadInfo, chatMessage, mediaType, tryTimes + 1, callback);
                AttachmentUploader.upload(uploadInfo, mediaType, reUploadCallback); // 正常的重传
            }
        }
    }

    /**
     * Follows the upload of a video's cover. On success it stores the cover URL and hands the rest
     * to UploadSaveSubscribe on the io scheduler; failures retry with the same three-attempt limit
     * as RichMediaUploadCallback.
     */
    static final class CoverUploadCallback implements ProcessTask {
        public Attachment uploadInfo;
        public AbsChatMessageItem chatMessage;
        public int mediaType;
        public int tryTimes;
        ChatMessageSendCallback callback;
        private double lastProgress = 0;

        public CoverUploadCallback(Attachment attachment,
                                   AbsChatMessageItem chatMessageItem,
                                   int mediaType,
                                   int tryTimes,
                                   ChatMessageSendCallback sendCallback) {
            this.uploadInfo = attachment;
            this.chatMessage = chatMessageItem;
            this.mediaType = mediaType;
            this.tryTimes = tryTimes;
            this.callback = sendCallback;
        }

        @Override
        public void process(Object retObj) {
            MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack process " + retObj);
            // Only a Boolean false retries; true is only logged, and a result of any other type
            // adds a warning.
            if (retObj instanceof Boolean) {
                if (!(Boolean) retObj) {
                    processWithFailure(-1);
                }
            } else {
                MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack process not boolean");
            }
        }

        @Override
        public void processWithMore(Object... retObjs) {
            MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack processWithMore");

            // 视频封面图上传完毕
            if (null != retObjs && retObjs.length >= 2) {
                boolean isSuc = (Boolean) retObjs[0];
                String downURL = (String) retObjs[1];
                if (TextUtils.isEmpty(downURL)) {
                    MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack processWithMore downURL isEmpty");
                    processWithFailure(-1);
                    return;
                } else {
                    MyLog.verbose("ChatMessageSendManager ChatMessageCoverOfVideoCallBack downURL : " + downURL);
                }
                // The cover URL is saved on the item before UploadSaveSubscribe runs, and its
                // outcome goes to UploadSuccessAction or UploadErrorLogger, both of which get this
                // callback.
                if (chatMessage instanceof VideoChatMessageItem) {
                    VideoChatMessageItem videoChatMessageItem = (VideoChatMessageItem) chatMessage;
                    videoChatMessageItem.setCoverUrl(downURL);
                    Observable.create(new UploadSaveSubscribe(this, downURL, videoChatMessageItem))
                            .subscribeOn(Schedulers.io())
                            .subscribe(new UploadSuccessAction(this), new UploadErrorLogger(this));

                } else {
                    // An item that is not a video only frees the slot.
                    removeUploadedMessage(chatMessage, callback);
                }
            } else {
                lastProgress = 0;
                retryUpload(callback);
            }
        }

        public void processWithFailure(int err) {
            MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack processWithFailure errCode == " + err);
            // The throttle is reset and the retry uses the callback stored at construction.
            lastProgress = 0;
            retryUpload(callback);
        }

        @Override
        public void startProcess() {
            MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack startProcess");
        }

        @Override
        public void onProgress(double progress) {
            // Throttled like RichMediaUploadCallback, but the event always carries 0, so the UI
            // gets no cover upload percentage.
            if (progress - lastProgress >= 5 || lastProgress == 0) {
                MyLog.warn("ChatMessageSendManager ChatMessageCoverOfVideoCallBack onProgress " + progress);
                lastProgress = progress;
                EventBus.getDefault().post(new ChatItemDoubleEvent(chatMessage, 0));
            }
        }

        // 失败重传，超过次数则判失败
        private void retryUpload(ChatMessageSendCallback sendCallback) {
            // Three attempts in all; the callback passed in is the stored one at every call site
            // in this class.
            if (tryTimes >= 3) {
                MyLog.warn("ChatMessageSendManager tryReuploadWhenFailed tryTimes >= maxTryTimes, tryTimes " + tryTimes);
                notifySendFailure(chatMessage, tryTimes, sendCallback);
                removeUploadedMessage(chatMessage, sendCallback);
            } else {
                CoverUploadCallback reUploadCallback = new CoverUploadCallback(uploadInfo, chatMessage, mediaType, tryTimes + 1, sendCallback);
                AttachmentUploader.upload(uploadInfo, mediaType, reUploadCallback); // 正常的重传
            }
        }
    }


    /**
     * The callback may be null and is called on whatever thread runs postChatMessageSync or the
     * upload retry; nothing here moves it to the main thread.
     */
    public interface ChatMessageSendCallback {
        /**
         * Not invoked anywhere in this class.
         */
        void onChatMessageSendBegin(AbsChatMessageItem chatMessageItem);

        /**
         * Called from notifySendFailure: after a failed post, after the last failed upload
         * attempt, or on any non-zero server code except 6015 and 6025.
         */
        void onChatMessageSendFail(AbsChatMessageItem chatMessageItem);

        /**
         * Called only after a return code of 0, after the sequence update and save have been
         * queued.
         */
        void onChatMessageSendSuccess(AbsChatMessageItem chatMessageItem);
    }
}
