/*
 * Sends a VoIP control signal to a peer as a "chat" message with no body. The constructor uses the
 * signed-in account as sender and the current time in milliseconds as the message id. The only
 * payload is an ext element of type voip carrying the given subtype. Inside it sits a voip child
 * whose content attribute holds the content, AES-encrypted when it is not empty.
 */
package com.xiaomi.channel.chat.xmppmessages;

import android.text.TextUtils;

import com.xiaomi.channel.xmppmessages.MessageDecor;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.channel.util.XMEncryptUtils;

import java.util.ArrayList;
import java.util.List;

public class VoipControlMessage extends MessageDecor {
	
	
	private String mSubType;
	private String mContent;
	/**
	 * This flag only sizes two attribute lists.
	 */
	private boolean mIsTmpPush;

	public VoipControlMessage(String smtpJid, String subType, String content) {
		this(smtpJid, subType, content, false);
	}

	public VoipControlMessage(String smtpJid, String subType, String content, boolean isTmpPush) {
		mSubType = subType;
		mContent = content;
		mIsTmpPush = isTmpPush;
		// The message id is the current time in milliseconds, converted to a string.
		this.buildeMessage(MLAccount.getInstance().getFullName(), smtpJid, String.valueOf(System.currentTimeMillis()),
				"1", null, true, false, null, null);
	}

	@Override
	public void setTypeAttribute() {
		setType("chat");
	}

	@Override
	public void setBodyElement() {
	}

	@Override
	public List<CommonPacketExtension> createCommonPacketExtensions() {
		ArrayList<String> attrs = new ArrayList<String>(2);
		attrs.add("type");
		attrs.add("subtype");

		ArrayList<String> attrsValue = new ArrayList<String>(2);
		attrsValue.add("voip");
		attrsValue.add(mSubType);

		ArrayList<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>();
		CommonPacketExtension ext = new CommonPacketExtension(
				"ext", null, attrs, attrsValue);

		ArrayList<String> attrcs = new ArrayList<String>(mIsTmpPush ? 2 : 1);
		attrcs.add("content");

		ArrayList<String> attrsc = new ArrayList<String>(mIsTmpPush ? 2 : 1);
		// Empty content is passed through as it is. If encryption throws, the error is logged and
		// the plain content is kept.
		if (!TextUtils.isEmpty(mContent)) {
			try {
				// The encrypted text replaces the mContent field itself.
				mContent = XMEncryptUtils.encryptAes(mContent);
			} catch (Exception e) {
				MyLog.e("error to encrypt voip content", e);
			}
		}
		attrsc.add(mContent);
		
		CommonPacketExtension voip = new CommonPacketExtension("voip", null,
				attrcs, attrsc);
		ext.appendChild(voip);
		list.add(ext);

		return list;
	}
}
