package com.xiaomi.channel.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BaseMessage;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.ExtensionData;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.WifiMessage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageItem extends BaseMessage implements Serializable {
	private static final long serialVersionUID = 4646648920474093923L;
	int mMessageType = 1;
	long mSenderId;
	String mBody;

	// Fields for MultiMessageItem only
	int mMultiSenderId;

	private static final String DATETIME_FORMAT_SHORT = "M/d HH:mm";
	private static final String DATETIME_FORMAT_LONG = "M/d/yyyy HH:mm";

	// This data is here just for view to cache data. Do not edit it!
	final Context mContext;
	final long mMsgId;
	private long mDeliveryStatus;
	int mInboundStatus;
	long mAppMsgID;
	long mExtMsgId;
	long mRemindMsgId;

	final boolean isInbound;
	BuddyEntry buddyEntry;
	long mRawTimeStamp;
	String mTimestamp;
	String mExtension;
	ExtensionData mExtData;

	private Attachment mAttachment;
	String mAttachmentExtension;

	boolean mIsTimeDivider;
	long mSeq;
	Card mCard;

	public MessageItem(Context context, Cursor cursor, BuddyEntry buddyEntry) {
		mContext = context;
		// Values are read by fixed column index of the chat cursor.
		mMsgId = cursor.getLong(8);
		mDeliveryStatus = cursor.getInt(3);
		mInboundStatus = cursor.getInt(2);
		mBody = cursor.getString(0);

		// A placeholder body is replaced with generated text.
		if ("?&*__@@@com.xm.wm@@@__*&?".equals(mBody)) {
			mBody = ComposeMessageActivity.getMessageBodyForPlaceHolder(context, buddyEntry);
		}
		this.buddyEntry = buddyEntry;

		mRawTimeStamp = cursor.getLong(6);
		mTimestamp = getMessageStyleDateTimeString(mRawTimeStamp);
		mMessageType = cursor.getInt(9);
		// For this message type the direction comes from the body.
		if (mMessageType == 21 && !TextUtils.isEmpty(mBody)) {
			String[] msgInfo = mBody.split(";");
			Boolean isCallOut = Boolean.parseBoolean(msgInfo[0]);
			if (isCallOut) {
				isInbound = false;
				mDeliveryStatus = 4L;
			} else {
				isInbound = true;
			}
		} else {
			isInbound = cursor.getInt(1) == 0 ? false : true;
		}

		// Indicate which buddy sends this message.
		if (buddyEntry != null && buddyEntry.isGroup()) {
			mMultiSenderId = cursor.getInt(7);
			if (isInbound) {
				mSenderId = cursor.getInt(5);
				this.buddyEntry = BuddyCache.getBuddyEntry(mSenderId, mContext);
				MyLog.v("====1" + mSenderId);
			} else {
				mSenderId = WifiMessage.Buddy.getMyBuddyId(mContext);
				this.buddyEntry = BuddyCache.getBuddyEntryFromId(mSenderId, mContext);
				MyLog.v("====2" + this.buddyEntry);
			}
		}

		// Get appMsgID
		if (mMessageType == 16) {
			mAppMsgID = cursor.getLong(10);
		} else if (mMessageType == 27) {
			mAppMsgID = cursor.getLong(10);
		}

		mRemindMsgId = cursor.getLong(11);
		mExtMsgId = mRemindMsgId;

		mExtension = cursor.getString(14);
		mExtData = ExtensionDataFactory.createExtensionData(mMessageType,
				mExtension);

		mAttachmentExtension = cursor.getString(17);
		mSeq = cursor.getLong(12);
	}

	public long getRawTimeStamp() {
		return mRawTimeStamp;
	}

	public BuddyEntry getSendBuddyEntry() {
		return buddyEntry;
	}

	public String getFormattedTime() {
		String result;

		if (mRawTimeStamp == Long.MAX_VALUE) {
			// This means this is a message in progress.
			result = mContext.getString(R.string.within_s_secs);
		} else {
			long diff = System.currentTimeMillis() - mRawTimeStamp;
			if (diff > 0 && diff < 3600000L) {
				if (diff < 30 * 1000) {
					result = mContext.getString(R.string.within_s_secs);
				} else {
					long minutes = Math.round((double) diff / (60 * 1000) + 0.5);
					result = mContext.getString(R.string.within_1_hour, minutes);
				}
			} else {
				result = mTimestamp;
			}
		}
		return result;
	}

	public boolean isTimeDivider() {
		return mIsTimeDivider;
	}

	public void setIsTimeDivider(boolean isTimeDivider) {
		mIsTimeDivider = isTimeDivider;
	}

	@Override
	public String toString() {
		return " isInbound: " + isInbound + " msgId: " + mMsgId + " delivery status: " + mDeliveryStatus;
	}

	public long getDeliveryStatus() {
		return mDeliveryStatus;
	}

	public boolean isSystemGroupMessage() {
		return mSenderId == mMultiSenderId;
	}

	public static String getImageUrlFromPlainTextBody(String body, String attachmentExt) {
		if (!TextUtils.isEmpty(attachmentExt)) {
			return attachmentExt;
		}

		if (!TextUtils.isEmpty(body)) {
			body = body.trim();
			int beginIndex = body.indexOf("( ");
			int endIndex = body.indexOf(" )");
			if (endIndex > beginIndex + 2) {
				String url = body.substring(beginIndex + 2, endIndex);
				return url;
			}
		}
		return null;
	}

	public String getMsgBody() {
		return mBody;
	}

	@Override
	public long getMsgId() {
		return mMsgId;
	}

	public Attachment getAttachment() {
		if (mAttachment == null) {
			mAttachment = Attachment.getAttachmentFromString(mAttachmentExtension);
		}
		return mAttachment;
	}

	public void setAttachment(Attachment att) {
		mAttachment = att;
	}

	@Override
	public boolean isLongSubscribeMessage() {
		if(this.mExtData != null){
			SubscribeExtensionData sed = (SubscribeExtensionData) mExtData;
			if (sed != null) {
				return sed.isLongSubscribeMessage();
			}
		}
		return false;
	}

	@Override
	public int getMessageType() {
		return this.mMessageType;
	}

	public static String getMessageStyleDateTimeString(final long UTCTimestamp) {
		String dateFormat = DATETIME_FORMAT_SHORT;
		if (!XMDateUtils.isThisYear(UTCTimestamp)) {
			dateFormat = DATETIME_FORMAT_LONG;
		}
		SimpleDateFormat df = new SimpleDateFormat(dateFormat);
		return df.format(new Date(UTCTimestamp));
	}

	@Override
	public String getBody() {
		return mBody;
	}

	@Override
	public boolean isInbound() {
		return isInbound;
	}

	@Override
	public int getInBoundStatus() {
		return mInboundStatus;
	}

	@Override
	public int getOutboundStatus() {
		return 0 ;
	}

	@Override
	public void setInBoundStatus(int status) {
		mInboundStatus = status;
	}
}
