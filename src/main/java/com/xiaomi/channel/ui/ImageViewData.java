/*
 * Serializable holder that pairs an image attachment with a message id, a sequence number, an
 * account and an optional group message. Static factories build it from a chat cursor, a
 * group-chat cursor or a MucMessage, and every constructor path ends in the four-argument one,
 * which installs a download listener. When the original picture arrives, the listener stores the
 * file path on the attachment; for positive message ids it also persists the attachment to the
 * message store and the attachment cache. Ids of -1 from the shorter constructors therefore skip
 * persistence.
 */
package com.xiaomi.channel.ui;

import android.database.Cursor;

import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.Serializable;

public class ImageViewData implements Serializable {

	private static final long serialVersionUID = 6920872818640438360L;

	private Attachment att = null;
	private MucMessage mucMsg = null;
	private long msgId = 0;
	private long msgSeq;
	private String buddyAccount;
	/**
	 * Set by every constructor through setDownLoadOriPicListener.
	 */
	protected ScablableFileImage.DownLoadOriPicListener listener;

	public static ImageViewData createImageViewDataFromSmsCursor(Cursor c, String buddyAccount) {
		// The buddy entry is looked up by account, and the stored account is then taken from that
		// entry.
		MessageItem item = new MessageItem(GlobalData.app(), c, BuddyCache.getBuddyEntryFromAccount(buddyAccount));
		Attachment att = AttachmentManager.getAttachment(item);
		return new ImageViewData(att, item.mMsgId, item.mSeq, item.buddyEntry.accountName);
	}

	public static ImageViewData createImageViewDataFromMucSmsCursor(Cursor c, String groupAccount) {
		MucMessage mucMessage = new MucMessage(c, groupAccount);
		Attachment att = AttachmentManager.getAttachment(mucMessage);
		// Only the message id is kept, so the sequence is -1 and the account is the empty string,
		// while the group message is attached.
		ImageViewData viewData = new ImageViewData(att, mucMessage.getMsgId());
		viewData.setMucMsg(mucMessage);
		return viewData;
	}

	public static ImageViewData createImageViewDataFromMucMsg(MucMessage msg) {
		if (msg == null) {
			return null;
		}
		// The attachment comes from AttachmentManager and the message is kept;
		// createImageViewDataFromMucMessage below instead uses the message's own attachment and
		// does not keep the message.
		ImageViewData viewData = new ImageViewData(AttachmentManager.getAttachment(msg), msg.getMsgId(),
				msg.getMsgSeq(), msg.getGroupId());
		viewData.setMucMsg(msg);
		return viewData;
	}

	public static ImageViewData createImageViewDataFromMucMessage(MucMessage image) {
		if (image == null) {
			return null;
		}
		ImageViewData data = new ImageViewData(image.getAttachment(), image.getMsgId(), image.getMsgSeq(),
				image.getGroupId());
		return data;
	}

	public ImageViewData(Attachment att) {
		// Ids of -1 keep the listener from persisting downloaded paths.
		this(att, -1, -1, "");
	}

	public MucMessage getMucMsg() {
		return mucMsg;
	}

	public void setMucMsg(MucMessage mucMsg) {
		this.mucMsg = mucMsg;
	}

	public ImageViewData(Attachment att, long msgId) {
		this(att, msgId, -1, "");
	}

	public ImageViewData(Attachment att, long msgId, long msgSeq, String buddyAccount) {
		this.att = att;
		this.msgId = msgId;
		this.msgSeq = msgSeq;
		this.buddyAccount = buddyAccount;
		setDownLoadOriPicListener();
	}

	public Attachment getAttachment() {
		return att;
	}

	public long getMsgId() {
		return msgId;
	}

	public ScablableFileImage.DownLoadOriPicListener getDownLoadOriPicListener() {
		return listener;
	}

	public void setDownLoadOriPicListener() {
		// The anonymous listener holds the enclosing instance, so serializing it carries this
		// object's fields along.
		listener = new ScablableFileImage.DownLoadOriPicListener() {

			private static final long serialVersionUID = -1963499813807692124L;

			@Override
			public void updateFilePath(String filePath) {
				if (att != null) {
					att.localPath = filePath;
					// Non-positive ids update only the in-memory attachment.
					if (msgId > 0) {
						WifiMessage.Att.updateMessageAttachment(msgId, att, GlobalData.app());
						AttachmentManager.updateAttachmentCache(msgId, att);
					}
				}
			}
		};
	}

	public String getBuddyAccount() {
		return buddyAccount;
	}

	/**
	 * Replaces the value returned by getBuddyAccount.
	 */
	public void setBuddyId(String buddyAccount) {
		this.buddyAccount = buddyAccount;
	}

	public long getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(long msgSeq) {
		this.msgSeq = msgSeq;
	}
}
