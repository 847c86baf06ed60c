/*
 * Assembles chat IQs: a msgs element in the xm:chat namespace that carries an action attribute,
 * plus one thread child per conversation. The sender is set to the current account's full name
 * from MLAccount. The Bundle that callers such as ChatIQBuilder pass is keyed by chat id, and each
 * value is the inputseq for that conversation.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.channel.common.utils.JIDUtils;

public class ChatIQFactory {

	public static final String NSCHAT = "xm:chat";
	public static final String ELEMENT_MSGS = "msgs";
	public static final String ELEMENT_THREAD = "thread";
	public static final String ATT_ACTION = "action";
	public static final String ATT_ID = "id";
	public static final String ATT_INPUT_SEQ = "inputseq";
	public static final String ATT_SIZE = "size";
	
	public static class ACTION_TYPE{
		public static final String PRE_LODE_PULLOLD = "pre_pullold";        // 提前拉每个会话的离线消息
		public static final String PULLOLD = "pullold";		//拉取离线
	}
	/**
	 * Written as the size attribute of every thread child, so each conversation asks for 10
	 * messages.
	 */
	public static final int REQUEST_COUNT = 10; //每次请求拉取离线消息的数目
	
	/**
	 * to，服务器的全名，用于路由
	 * type，IQ 的类型
	 * action，指拉取消息的方式
	 * map，为一个map， key 是会话id， value 是inputseq；若action 是
	 * pullold，每个会话带上id，inputseq，size。其他action 不生成会话节点
	 */
	public static IQ createIQ(String to, IQ.Type type, String action, Bundle map) {
		IQ iq = new IQ();
		iq.setTo(to);
		iq.setType(type);
		String from = MLAccount.getInstance().getFullName();
		iq.setFrom(from);

		String[] atts = {ATT_ACTION};
		String[] attvs = {action};
		CommonPacketExtension msgsEx = new CommonPacketExtension(ELEMENT_MSGS,
				NSCHAT, atts, attvs);
		if (map != null && map.size() > 0) {
			// Bundle key order is not defined, so the order of the thread children may differ from
			// the order in which keys were inserted.
			for (String chatId : map.keySet()) {
				String[] atts2 = null;
				String[] attvs2 = null;
				if (TextUtils.isEmpty(chatId)) {
					MyLog.e("createChatIQ, key is empty!");
					continue;
				}
				// Only pullold produces thread children. With any other action, every key is
				// skipped below and the msgs element is sent with no children.
				if (ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)) {
					atts2 = new String[]{ATT_ID,ATT_INPUT_SEQ,ATT_SIZE};
					// For a key K with value 456, the child gets id set to
					// JIDUtils.getSmtpLocalPart(K), inputseq="456" and size="10".
					attvs2 = new String[]{JIDUtils.getSmtpLocalPart(chatId),
							String.valueOf(map.get(chatId)),
							String.valueOf(REQUEST_COUNT)};
				}
				if (attvs2 == null || atts2 == null) {
					continue;
				}
                CommonPacketExtension threadEx = new CommonPacketExtension(
                        ELEMENT_THREAD, "", atts2, attvs2);
                msgsEx.appendChild(threadEx);
			}
		}
		iq.addExtension(msgsEx);

		return iq;
	}

}
