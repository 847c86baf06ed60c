/*
 * Uploads an image or video attachment and then sends a chat message that points to the uploaded
 * resource, doing the network work off the main thread as an AsyncTask. A constructor either takes
 * the id of an existing message row or inserts a new row with MessageDatabase.newSms.
 * doInBackground then prepares the file, resolves the recipient address, uploads, rewrites the
 * stored row and hands the message to MLServiceClient. onPostExecute reports failure with a toast
 * and drops the message from SendingMsgCache. Performance markers bracket the local stage and the
 * whole run.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.chat.xmppmessages.profile.MessageProfiling;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

public class SendRichTextMessageTask extends AsyncTask<Void, Void, Boolean> {
	
	private final Context mContext;
    private final int mMessageType;
    private final int mSubType;
    private final long mRecipientId;
    private final long mGroupId;
    /**
     * Time-to-live text, stored in the row's ext field and passed to the send call; it stays null
     * when the first constructor is used.
     */
    private String mTTL;

    private final Attachment mAttachment;
    private boolean mReconnIfFailed;
    /**
     * Id of the message row that is updated and sent; its string form is the id given to
     * MLServiceClient, MessageProfiling and SendingMsgCache.
     */
    private long mMessageId;
    private String batchId;
    /**
     * When false, preprocessFile is skipped and the attachment file is uploaded as given.
     */
    private boolean needCompressImage = true;
    
    public SendRichTextMessageTask(Context context, int messageType, int subType,
            boolean reconnIfFailed, Attachment att, String smsId,long recipientId, String batchId, boolean needCompressImage){
        mContext = context;
        mMessageType = messageType;
        mSubType = subType;
        mReconnIfFailed = reconnIfFailed;
        mRecipientId = recipientId;
        // Group id is fixed at 0, so the message is sent with the group flag false.
        mGroupId = 0;
        mAttachment = att;
        // smsId must be a decimal number, or Long.parseLong throws NumberFormatException; the row
        // it names is reused instead of a new one being inserted.
        mMessageId = Long.parseLong(smsId);
        this.batchId = batchId;
        this.needCompressImage = needCompressImage;
    }

    /*
     * 用于发送图片或者视频消息
     */
    public SendRichTextMessageTask(Context context, long userId, long groupId,
            int messageType, int subMessageType, boolean reconnIfFailed,
            Attachment att, String ttl, String buddyAccount) {
        // At most one of userId and groupId may be positive: userId 5 with groupId 7 throws, while
        // userId 5 with groupId 0 is accepted.
        if (!(userId <= 0 || groupId <= 0)) {
            throw new IllegalArgumentException();
        }
        
        this.mContext = context;
        this.mMessageType = messageType;
        this.mSubType = subMessageType;
        this.mReconnIfFailed = reconnIfFailed;
        this.mRecipientId = userId;
        this.mGroupId = groupId;
        this.mAttachment = att;
        this.mTTL = ttl;

        final long currentTime = System.currentTimeMillis();
        // When the attachment will be compressed, the row starts with a null body because the
        // final file is not known yet; otherwise the local path serves as the preview body.
        final String preViewImagePath = MLCommonUtils.isNeedCompressImage(
				mAttachment, messageType) ? null : mAttachment.localPath;
		final MessageData data = new MessageData(preViewImagePath, false,
				true, 1, Long.MAX_VALUE, currentTime, this.mRecipientId, null,
				this.mGroupId, this.mMessageType, this.mAttachment, 0L, 0L, null, null,
				buddyAccount);
        data.ext = mTTL;
        // The new row's id becomes mMessageId, which every later update and the send call use.
        mMessageId = MessageDatabase.newSms(data, mContext);
    }
    
    public SendRichTextMessageTask(Context context, long userId, long groupId,
            int messageType, int subMessageType, boolean reconnIfFailed,
            Attachment att, boolean needCompressImage, String ttl, String buddyAccount) {
    	this(context, userId, groupId, messageType, subMessageType, reconnIfFailed,
    			att, ttl, buddyAccount);
        // Assigned after the delegated constructor has already inserted the row, so it only
        // affects doInBackground.
        this.needCompressImage = needCompressImage;
    }

    @Override
    protected void onPreExecute() {
    	PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_E2E");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean progressDialogDismissed = false;
        try {
        	PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local");
            if(needCompressImage){
            	MLCommonUtils.preprocessFile(mAttachment, mMessageType, mSubType);	
            }
            // After preprocessing, rows that need compression get the attachment's localPath as
            // their body, filling the preview the constructor left empty.
            if(MLCommonUtils.isNeedCompressImage(mAttachment, mMessageType)){
                MessageDatabase.updateMessageBody(mMessageId, mAttachment.localPath, mContext);
            }
            
            String to;
            String toService = null;
            // A positive recipient id selects a one-to-one send; otherwise the group id is
            // resolved. In both branches toService is the SMTP local part used as the upload
            // target, and to is the address the message is sent to.
            if (mRecipientId > 0) {
                to = WifiMessage.Buddy.tryGetAccount(mRecipientId, mContext);
                toService = JIDUtils.getSmtpLocalPart(to);
                BuddyEntry entry = BuddyCache.getBuddyEntryFromId(mRecipientId,mContext);
                if(entry.type == 20){
                }
            } else {
            	toService = WifiMessage.Buddy.tryGetAccount(mGroupId, mContext);
                to = JIDUtils.getFullGroupAccountName(toService);
                toService = JIDUtils.getGroupSmtpLocalPart(toService);
            }
            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
            
            String videoThumbUploadUrl = null;
			// upload video thumbnail
			if (MessageType.isVideo(mMessageType)) {
				AttachmentUtils.AttachmentRemoteInfo resourceThumbAins = AttachmentManager
						.uploadVideoThumbnailAttachment(toService, mAttachment);
				if (resourceThumbAins != null) {
					videoThumbUploadUrl = resourceThumbAins.remoteUrl;
				}
			}
			// upload attachment
			AttachmentUtils.AttachmentRemoteInfo resourceins = AttachmentManager
					.uploadWifiSmsAttachment(mContext, new String[] { toService },
							mAttachment, !MessageType.isVideo(mMessageType));
            
            PerfTestData.setPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local");
            // upload failed
            if ( resourceins == null) {
                progressDialogDismissed = false;
            } else {
    			// Video gets its remote info extended with the thumbnail URL, and image gets its
    			// width and height recorded, before the body is generated from them.
    			if (MessageType.isVideo(mMessageType)) {
    				AttachmentUtil.updateVideoAttachmentExtension(resourceins,
    						videoThumbUploadUrl);
    			} else if (MessageType.isImage(mMessageType)) {
    				AttachmentUtil.updateAttWidthAndHeight(mAttachment);
    			}

                    // Server ids and links are copied into the attachment before the body is
                    // generated and saved, so both the stored row and the sent message carry the
                    // remote resource.
                    mAttachment.resourceId = resourceins.resId;
                    mAttachment.extension = resourceins.extension;
                    mAttachment.realLink = resourceins.remoteUrl;
                    mAttachment.thumbLink=resourceins.thumbnailUrl;
        			String smsBody = AttachmentUtil
        					.generateAttachmentMessageBody(resourceins, mAttachment,
        							mMessageType);
                    
                    WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, mContext);
                    MessageDatabase.updateMessageBody(mMessageId, smsBody, mContext);
                    
                    if(!progressDialogDismissed){
                        // The group flag is true only when mGroupId is positive, and the VIP flag
                        // is looked up for mRecipientId.
                        MLServiceClient.sendMessageWithAttachment(smsBody, to,mMessageId+"", mAttachment, mMessageType, 
                        		mGroupId > 0,
                        		BuddyCache.isVip(mRecipientId),
                        		mReconnIfFailed,null,mTTL);
                    }
                    MessageProfiling.onSendingMessage(String.valueOf(mMessageId));
                    // For message type 2, a local thumbnail named by the MD5 of resourceId is
                    // written from the local file unless that file already exists.
                    if (2 == mMessageType) {
            			String thumbFilName = AttachmentManager.getThumbnailFilePath(XMStringUtils.getMd5Digest(mAttachment.resourceId));
            			final File thumbFile = new File(thumbFilName);
            			if(!thumbFile.isFile()){
            				AttachmentManager.SaveBitmapThumbnail(mContext, mAttachment.localPath, thumbFilName);
            			}
                    }

                    MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
                    return true;
            }
            
        } catch (MalformedURLException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_Local"));
        } catch (JSONException e) {
            MyLog.e(e);
        }
        // Reached after a failed upload or any of the three caught exceptions.
        return false;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // On failure the user sees a video or image failure toast, and the message is removed from
        // the sending cache with a notification.
        if (!result) {
            Toast.makeText(mContext,
                    MessageType.isVideo(mMessageType) ? R.string.upload_video_fail  : R.string.upload_image_fail,
                    Toast.LENGTH_SHORT).show();
            SendingMsgCache.removeWithNotification(String.valueOf(mMessageId));
        }
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_RichMeida_Upload_ImageMessage_E2E"));
    }
}
