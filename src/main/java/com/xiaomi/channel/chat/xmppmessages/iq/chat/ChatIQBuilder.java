/*
 * Builds the pull-old request IQ for a single chat conversation and hands the XML layout to
 * ChatIQFactory. Only the pullold and pre_pullold actions produce an IQ, and pre_pullold goes out
 * on the wire as pullold. For pre_pullold, the packet id is also recorded in PulloldManager
 * against the numeric chat id.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.chat.xmppmessages.IQBuilder;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.manager.PulloldManager;

import java.util.ArrayList;
import java.util.List;

public class ChatIQBuilder extends IQBuilder {
    public static final String TO_XIAOMI_COM = "xiaomi.com";
	private String mAction;
	private long mSeqForPullOld;

	/**
	 * 用这个构造函数。一次请求一个会话
	 * @param chatId
	 * @param action
     */
	public ChatIQBuilder(String chatId,String action,long seqForPullOld) {
		super();
		// keyList is inherited from IQBuilder; this constructor fills it with exactly one chat id.
		keyList = new ArrayList<Object>();
		keyList.add(chatId);
		mAction = action;
		mSeqForPullOld = seqForPullOld;
	}
	
	@Override
	public IQ buildIq(List<Object> keyList) {
		IQ iq = null;
		// Any action other than the two pull-old ones also ends in null.
		if (keyList == null || keyList.size() <= 0 || TextUtils.isEmpty(mAction)) {
			return null;
		}
		if (ChatIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(mAction)||
				ChatIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD.equalsIgnoreCase(mAction)) {
			iq = buildIQ(keyList,IQ.Type.GET,mAction);
		} 
		return iq;
	}
	private IQ buildIQ(List<Object> newList, IQ.Type type, String action) {
		// This is an identity comparison, so it matches only when the caller passed the
		// ACTION_TYPE constant itself.
		if (ChatIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD==action) {
			action = ChatIQFactory.ACTION_TYPE.PULLOLD;
		}
		Bundle map = new Bundle();
		for (Object chatId : newList) {
			if (ChatIQFactory.ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)) {
				// Every chat id is given the same sequence value, taken from the constructor.
				map.putString((String) chatId,String.valueOf(mSeqForPullOld));
			} 
		}
		IQ iq = ChatIQFactory.createIQ(TO_XIAOMI_COM, type, action, map);
		if (ChatIQFactory.ACTION_TYPE.PRE_LODE_PULLOLD==mAction) {
			for (Object chatId : newList) {
				// The chat id's local part must parse as a long, or Long.parseLong throws
				// NumberFormatException.
				PulloldManager.putPreLodingPullOldIq(iq.getPacketID(),Long.parseLong(JIDUtils.getSmtpLocalPart(String.valueOf(chatId))));
			}
		}
		return iq;
	}
}
