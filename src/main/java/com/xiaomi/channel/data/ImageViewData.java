/*
 * Carries an image attachment together with the message fields an image viewer needs: message id,
 * sequence, buddy and sender. The static factories build it from a ChatMessage. Each instance also
 * creates a listener that stores the downloaded original picture's path back into the attachment.
 * The stored path is written to the attachment cache only when the message id is positive.
 */
package com.xiaomi.channel.data;

import com.xiaomi.channel.ui.ScablableFileImage;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.Serializable;

public class ImageViewData implements Serializable{
	private static final long serialVersionUID = 6920872818640438360L;
	protected ScablableFileImage.DownLoadOriPicListener listener;
	private Attachment att = null;
	private long msgId = 0;// 如果有这个就可以直接更新数据库
	private long buddyAccount;
	private long sender;
	private long msgSeq;
	
	public ImageViewData(Attachment att,long messageId, long messageSeq, long buddyAccount, long senderAccount){
		this.att = att;
		msgId = messageId;
		this.msgSeq = messageSeq;
		this.buddyAccount = buddyAccount;
		this.sender = senderAccount;
		// Runs in every constructor, since the other constructors chain here, so
		// getDownLoadOriPicListener never returns null.
		setDownLoadOriPicListener();
	}
	
	public static ImageViewData createImageViewDataFromSms(ChatMessage image,String buddyAccount){
		Attachment att = AttachmentUtils.getAttachment(image);
		// Uses the message target as buddyAccount; the sender assignment after it sets the same
		// value the constructor already set.
		ImageViewData data = new ImageViewData(att,image.getMsgId(),image.getSserverSeq(),image.getTarget(),image.getSender());
		data.sender = image.getSender();
		return data;
	}
	
	public static ImageViewData createImageViewDataFromMucSms(ChatMessage image, String buddyAccount) {
        Attachment att = AttachmentUtils.getAttachment(image);
        // The two-argument constructor leaves msgSeq at -1 and buddyAccount at 0; only sender is
        // filled in afterwards.
        ImageViewData data = new ImageViewData(att, image.getMsgId());
        data.sender = image.getSender();
        return data;
    }
	
	public static ImageViewData createImageViewDataFromMucMsg(ChatMessage image) {
		//XXX:可能存在为null的情况，因为只是message 的一个View
		if (image == null) {
			return null;
		}
		Attachment att = AttachmentUtils.getAttachment(image);
		ImageViewData data = new ImageViewData(att,image.getMsgId(),image.getSserverSeq(),image.getTarget(),image.getSender());
		return data;
	}
	/**
	 * Builds the data the same way as createImageViewDataFromMucMsg.
	 */
	public static ImageViewData createImageViewDataFromMucMessage(ChatMessage image) {
		if (image == null) {
			return null;
		}
		Attachment att = AttachmentUtils.getAttachment(image);
		ImageViewData data = new ImageViewData(att,image.getMsgId(),image.getSserverSeq(),image.getTarget(),image.getSender());
		return data;
	}
	public ImageViewData(Attachment attachment) {
		// A messageId of -1 keeps the listener from writing the attachment cache.
		this(attachment, -1, -1, 0, 0);
	}
	
	public ImageViewData(Attachment attachment,long messageId){
		this(attachment, messageId, -1, 0, 0);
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
		this.listener = new ScablableFileImage.DownLoadOriPicListener() {
			private static final long serialVersionUID = -1963499813807692124L;

			@Override
			public void updateFilePath(String oriPicPath) {
				if (att != null) {
					att.localPath = oriPicPath;
					// Only a positive id updates the cache: for new ImageViewData(att), msgId is
					// -1, so only att.localPath changes in memory.
					if(msgId > 0){
						AttachmentUtils.updateAttachmentCache(att);
					}
				}
			}
		};
	}
	public long getBuddyAccount(){
		return buddyAccount;
	}
	/**
	 * Sets buddyAccount, the value getBuddyAccount returns.
	 */
	public void setBuddyId(long buddyAccount){
		this.buddyAccount = buddyAccount;
	}
	
	public long getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(long msgseq) {
		this.msgSeq = msgseq;
	}

	public long getSender() {
		return sender;
	}

	@Override
	public String toString() {
		return "ImageViewData{" +
				"att=" + att.url +
				", msgSeq=" + msgSeq +
				'}';
	}
}
