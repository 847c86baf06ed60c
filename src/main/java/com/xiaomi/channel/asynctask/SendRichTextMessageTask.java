/*
 * Sends a picture or video message. The constructor stores a pending outgoing message in the local
 * database at once. doInBackground may preprocess the file, then uploads it, uploading a video's
 * thumbnail first. It writes the remote ids and URLs into the attachment and the stored message,
 * then hands the message body to SmsUtils. A false result shows an upload-failure toast and clears
 * the sending marker. PerfTestData codes mark the local stage and the whole send.
 */
package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.chat.SendingMsgCache;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * 发送媒体内容异步任务
 * 
 */
public class SendRichTextMessageTask extends AsyncTask<Void, Void, Boolean> {
    private final Context mContext;
    private long target;
    /**
     * A value of 1 addresses a group; any other value addresses a single account.
     */
    private int type;
    private String batchId;
    private int mMessageType;
    private int mSubType;
    private String mTTL;
    /**
     * Id returned by newSms in the constructor; the later attachment updates, the existence check
     * before sending and the cache removal on failure all use it.
     */
    private long mMessageId;
    private final Attachment mAttachment;
    private boolean mReconnIfFailed;
    
    /**
     * Defaults to true and only decides whether preprocessFile runs; the second constructor
     * changes it after the database row is already written.
     */
    private boolean needCompressImage = true;

    /**
     * @param context 显示错误的Context
     * @param target 接收者的ID
     * @param type 信息类型，1：群
     * @param messageType 信息类型，RICHMEDIA，IMAGE.
     * @param subType 小类型,如IMAGE下包含GIF图
     */
    public SendRichTextMessageTask(Context context, long target, int type, int messageType, int subType,
            boolean reconnIfFailed, Attachment att, String ttl) {
        // A negative target is rejected before anything is stored.
        if (target < 0) {
            throw new IllegalArgumentException();
        }
        this.mContext = context;
        this.mMessageType = messageType;
        this.mSubType = subType;
        this.mReconnIfFailed = reconnIfFailed;
        this.target = target;
        this.type = type;
        this.mAttachment = att;
        mTTL = ttl;
        long time = System.currentTimeMillis();
        // add to db
        ChatMessage chatMessage = new ChatMessage();
        // The row starts as pending outbound: sent time and server sequence are Long.MAX_VALUE,
        // and received time is now.
        chatMessage.setContent(mAttachment.toJSONObject().toString());
        chatMessage.setIsInbound(false);
        chatMessage.setMsgStatus(0);
        chatMessage.setOutboundStatus(1);
        chatMessage.setSentTime(Long.MAX_VALUE);
        chatMessage.setReceivedTime(time);
        chatMessage.setTarget(target);
        chatMessage.setBuddyType(type);
        chatMessage.setMsgType(mMessageType);
        chatMessage.setExt(mTTL);
        chatMessage.setServerSeq(Long.MAX_VALUE);
        chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
        chatMessage.setSender(MLAccount.getInstance().getUUIDAsLong());
        // The sending marker is recorded only when a network is available; onPostExecute removes
        // it again on failure.
        if (Network.hasNetwork(GlobalData.app())) {
            SendingMsgCache.put(String.valueOf(chatMessage.getMsgId()), System.currentTimeMillis());
        }
        // The insert runs on the constructing thread, so the message exists in the database before
        // the upload starts.
        this.mMessageId = ChatMessageBiz.newSms(chatMessage);
    }
    
    /**
     * @param context 显示错误的Context
     * @param target 接收者的ID
     * @param type 信息类型，1：群
     * @param messageType 信息类型，RICHMEDIA，IMAGE.
     * @param subType 小类型,如IMAGE下包含GIF图
     * @param isNeedCompress 是否需要压缩图片
     */
    public SendRichTextMessageTask(Context context, long target, int type, int messageType, int subType,
            boolean reconnIfFailed, Attachment att, boolean isNeedCompress, String ttl) {
        // The delegated constructor has already inserted the row; only the preprocessing switch
        // differs.
        this(context, target, type, messageType, subType, reconnIfFailed, att, ttl);
        this.needCompressImage = isNeedCompress;
    }

    @Override
    protected void onPreExecute() {
        // The end-to-end code is set before the work starts and logged in onPostExecute whatever
        // the outcome.
        PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_E2E");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local");
            if (needCompressImage) {
                MLCommonUtils.preprocessFile(mAttachment, mMessageType, mSubType);
            }
            if (MLCommonUtils.isNeedCompressImage(mAttachment, mMessageType)) {// 生成thumbnail
                ChatMessageBiz.updateMessageAttachment(mMessageId, mAttachment);
            }

            // The numeric target becomes a full group name when type is 1, otherwise a full
            // single-account name.
            String[] receiver = {(String.valueOf(target))};
            boolean isGroupMsg = (type == 1);
            if (isGroupMsg) {
                receiver[0] = JIDUtils.getFullGroupAccountName(receiver[0]);
            } else {
                receiver[0] = JIDUtils.getFullSmtpName(receiver[0]);
            }

            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
            // 视频消息先上传缩略图
            String uploadedThumbnailUrl = null;
            // A failed thumbnail upload only leaves uploadedThumbnailUrl null; the main upload
            // still goes ahead.
            if (MessageType.isVideo(mMessageType)) {
                AttachmentUtils.AttachmentRemoteInfo thumbnailRemoteInfo = AttachmentUtils.uploadVideoThumbnailAttachment(receiver[0],
                        mAttachment);
                if (thumbnailRemoteInfo != null) {
                    uploadedThumbnailUrl = thumbnailRemoteInfo.remoteUrl;
                }
            }
            // 上传文件
            AttachmentUtils.AttachmentRemoteInfo attachmentRemoteInfo = AttachmentUtils.uploadWifiSmsAttachment(mContext,
                    receiver, mAttachment, !MessageType.isVideo(mMessageType));
            
            PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local");
            // 上传失败
            if (attachmentRemoteInfo == null) {
                // A null upload result counts as failure; the stored message is not updated again
                // here.
                return false;
            }
            if (MessageType.isVideo(mMessageType)) {
                AttachmentUtils.updateVideoAttachmentExtension(attachmentRemoteInfo, uploadedThumbnailUrl);
            } else if (MessageType.isImage(mMessageType)) {
                AttachmentUtils.updateAttWidthAndHeight(mAttachment);
            }
            // The remote identifiers are copied in before the body is generated and the cache and
            // row are updated, so all three carry the uploaded URLs.
            mAttachment.resourceId = attachmentRemoteInfo.resId;
            mAttachment.objectKey = attachmentRemoteInfo.extension;
            mAttachment.url = attachmentRemoteInfo.remoteUrl;
            mAttachment.thumbnailUrl = attachmentRemoteInfo.thumbnailUrl;
            String rawMessage = AttachmentUtils.generateAttachmentMessageBody(attachmentRemoteInfo, mAttachment, mMessageType);
            AttachmentUtils.updateAttachmentCache(mAttachment);
            ChatMessageBiz.updateMessageAttachment(mMessageId, mAttachment);
            // If the row was deleted during the upload nothing is sent, yet the task still returns
            // true.
            if (ChatMessageBiz.getChatMessageByMsgId(mMessageId) != null) {
                SmsUtils.sendMessageWithAttachment(rawMessage, target, type, String.valueOf(mMessageId),
                        mAttachment, mMessageType, mReconnIfFailed, null, mTTL);
            }
            // add pref total
            MessageProfiling.onSendingMessage(String.valueOf(mMessageId));
            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
            return true;
        } catch (MalformedURLException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // On failure the toast names video or image by message type, and the sending marker keyed
        // by mMessageId is removed with a notification.
        if (!result) {
            Toast.makeText(mContext, MessageType.isVideo(mMessageType)
                    ? R.string.upload_video_fail : R.string.upload_image_fail, Toast.LENGTH_SHORT).show();
            SendingMsgCache.removeWithNotification(String.valueOf(mMessageId));
        }
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_E2E"));
    }

}
