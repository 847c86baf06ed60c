/*
 * Uploads one attachment once, then stores and sends a message for each individual recipient and
 * each group. The body of every message is "filename( remoteUrl )" built from the upload result.
 * Each message gets its own Attachment built from the uploaded template and is saved before it is
 * sent. If the upload returns nothing or throws a URL, IO or JSON exception, the task returns
 * false. onPostExecute then shows a failure toast for video or image, and in every case passes the
 * result to the optional callback.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONException;

public class BulkSendRichTextMessageTask extends AsyncTask<Void, Void, Boolean> {

	private final Context mContext;
	/**
	 * Set by the caller before execution; onPostExecute calls it on the UI thread with the task
	 * result.
	 */
	public ICallBack mCallBack;
	/**
	 * 收信人ID
	 */
	private final Collection<Long> mRecipientIds = new HashSet<Long>();
	private final Collection<Long> mGroupIds = new HashSet<Long>();
	/**
	 * 消息类型
	 */
	private final int mMessageType;
	/**
	 * 附件
	 */
	private final Attachment mAttachment;
	private final int mSubType;

	public BulkSendRichTextMessageTask(Context ctx, Collection<Long> recipientIds, Collection<Long> groupIds,
			int messageType, int subType, Attachment att) {
		mContext = ctx;
		mMessageType = messageType;
		mAttachment = att;
		mSubType = subType;
		// Null collections count as empty. Copying into HashSets drops duplicate ids and does not
		// keep their order.
		if (recipientIds != null)
			mRecipientIds.addAll(recipientIds);
		if (groupIds != null)
			mGroupIds.addAll(groupIds);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// 转换附件成文件
			MLCommonUtils.preprocessFile(mAttachment, mMessageType, mSubType);

			// The upload happens once for all recipients; a null result skips every send and
			// returns false without saving any message.
			AttachmentUtils.AttachmentRemoteInfo rinfo = AttachmentManager.uploadWifiSmsAttachment(mContext, new String[] { "200@xiaomi.com" }, mAttachment);
			if (rinfo != null) {
				// Set on the template before the per-message attachments are built from it, so
				// every message carries the uploaded resource id and extension.
				mAttachment.resourceId = rinfo.resId;
				mAttachment.extension = rinfo.extension;
				boolean canSendXmpp = true;
				// For example, filename a.jpg and remote URL U give the body "a.jpg( U )".
				String message = String.format("%s( %s )", mAttachment.filename, rinfo.remoteUrl) ;
				for (Long recipient : mRecipientIds) {
					long now = System.currentTimeMillis();
					Attachment att = new Attachment(mAttachment); 
					String recip = WifiMessage.Buddy.tryGetAccount(recipient, mContext);
					// Individual messages pass the recipient id and 0 as the group id; the group
					// loop below does the reverse.
					MessageData md = new MessageData(att.localPath, false, true, 1, Long.MAX_VALUE, now, recipient.longValue(), null, 0L, mMessageType, att, 0L, 0L, null, null, recip);
					// The new row id links the attachment and body updates below, and its string
					// form is the id of the outgoing message.
					long messageId = MessageDatabase.newSms(md, mContext);
					WifiMessage.Att.updateMessageAttachment(messageId, att, mContext);
					MessageDatabase.updateMessageBody(messageId, message, mContext);
					JIDUtils.getSmtpLocalPart(recip);
					if (canSendXmpp) {
						// The vip flag is looked up per recipient, and the group flag is false.
						MLServiceClient.sendMessageWithAttachment(message, recip, String.valueOf(messageId), att, mMessageType,
								false, BuddyCache.isVip(recipient.longValue()), true, null);
					}
					
				}
				for (Long groupId : mGroupIds) {
					long now = System.currentTimeMillis();
					Attachment att = new Attachment(mAttachment); 
					String gid = WifiMessage.Buddy.tryGetAccount(groupId, mContext);
					MessageData md = new MessageData(att.localPath, false, true, 1, Long.MAX_VALUE, now, 0L, null, groupId.longValue(), mMessageType, att, 0L, 0L, null, null, gid);
					long messageId = MessageDatabase.newSms(md, mContext);
					WifiMessage.Att.updateMessageAttachment(messageId, att, mContext);
					MessageDatabase.updateMessageBody(messageId, message, mContext);
					// Group messages are addressed to the full group account name, with the group
					// flag true and the vip flag false.
					String sender = JIDUtils.getFullGroupAccountName(gid);
					JIDUtils.getGroupSmtpLocalPart(gid);
					if (canSendXmpp) {
						MLServiceClient.sendMessageWithAttachment(message, sender, String.valueOf(messageId), att, mMessageType, true, false,
								true, null);
					}
					
				}
				
				// Returns true once the upload has succeeded, even if both id sets were empty.
				return true;
			}
		} catch (MalformedURLException e) {
			MyLog.e(e);
		} catch (IOException e) {
			MyLog.e(e);
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}

	@Override
	public void onPostExecute(Boolean succ) {
		if (!succ) {
			// The message type decides whether the video or the image failure text is shown.
			Toast.makeText(mContext, MessageType.isVideo(mMessageType) ? R.string.upload_video_fail : R.string.upload_image_fail, Toast.LENGTH_SHORT).show();
		}

		if (mCallBack != null) {
			mCallBack.onPostExecute(succ);
		}
	}
}
