/*
 * Assembles group-message IQs: a grpmsg element in the xm:muc namespace with an action attribute.
 * For every non-empty key of the input map it adds a group child, whose attribute set is chosen by
 * the action. The sender is the current account's full name from MLAccount, and the target is the
 * given server name. MucIQBuilder supplies the Bundles. The ATT_ and ELEMENT_ constants name the
 * XML attributes and elements, and RESULT_GROUP_ACTION maps result action strings to fixed
 * instances.
 */
package com.xiaomi.channel.chat.xmppmessages.iq.muc;

import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;

public class MucIQFactory {

	public static final String ATT_SEQ = "seq";
	public static final String ATT_ACTION = "action";
	@Deprecated
	public static final String ATT_TAG = "tag";
	public static final String ATT_INPUT_SEQ = "inputseq";
	public static final String ATT_NEXT_SEQ = "nextseq";
	public static final String ATT_PRE_SEQ = "preseq";
	public static final String ATT_ID = "id";
	public static final String ATT_UNREAD = "unread";
	public static final String ATT_MINSEQ = "minseq";
	public static final String ATT_MAXSEQ = "maxseq";
	public static final String ATT_READ_SEQ = "readseq";
	public static final String ATT_START_SEQ = "startseq";
	public static final String ATT_DEL_SEQ = "delseq";

	public static final String NSMUC = "xm:muc";
	public static final String XMLNS = "xmlns";
	public static final String ELEMENT_GROUP = "group";
	public static final String ELEMENT_GRPMSG = "grpmsg";

	/**
	 * Has a private constructor and exactly four shared instances, so values can be compared by
	 * identity; toString returns the protocol string.
	 */
	public static class RESULT_GROUP_ACTION {
		public static final RESULT_GROUP_ACTION NEW = new RESULT_GROUP_ACTION("new");
		public static final RESULT_GROUP_ACTION DELETE = new RESULT_GROUP_ACTION("delete");
		public static final RESULT_GROUP_ACTION UPDATE = new RESULT_GROUP_ACTION("update");
		public static final RESULT_GROUP_ACTION TBD = new RESULT_GROUP_ACTION("tbd");

		private String value;

		private RESULT_GROUP_ACTION(String value) {
			this.value = value;
		}

		public String toString() {
		    return this.value;
		}
		
		/**
		 * A null argument also gives TBD, because each literal's equals returns false for null.
		 */
		public static RESULT_GROUP_ACTION parse(String str) {
		    // Matches "update" or the literal "udpate" for UPDATE; any unrecognised string
		    // gives TBD.
		    return "new".equals(str) ? NEW : ("update".equals(str) || "udpate".equals(str)) ? UPDATE : "delete".equals(str) ? DELETE : "tbd".equals(str) ? TBD : TBD;
		}
	}

	/**
	 * Every comparison against these strings in this file ignores case.
	 */
	public static class ACTION_TYPE {
		public static final String SYNC = "sync";
		public static final String PULLNEW = "pullnew";
		public static final String PRE_LODE_PULLOLD = "pre_pullold";        // 预加载拉离线
		public static final String PULLOLD = "pullold";
		public static final String START = "start";
		public static final String STOP = "stop";
		public static final String READ = "read";
		public static final String DEL_THREAD = "delthread";
		public static final String DELMSG="delmsg";
	}

	/**
	 * to，服务器的全名，用于路由
	 * type，IQ 的类型
	 * action，操作类型，见ACTION_TYPE
	 * inputseqMap，key 是群id，value 是该action 需要的seq：sync、pullnew、pullold、
	 * start、stop 为inputseq，read 为readseq，delthread 为startseq，delmsg 为delseq
	 * readseqMap 和 startthreadseqMap 只在sync 时使用
	 */
	public static IQ createGroupIQ(String to, IQ.Type type, String action, Bundle inputseqMap, Bundle readseqMap,Bundle startthreadseqMap) {
		IQ iq = new IQ();
		iq.setTo(to);
		iq.setType(type);
		String from = MLAccount.getInstance().getFullName();
		iq.setFrom(from);

		String[] atts = {ATT_ACTION};
		String[] attvs = {action};
		CommonPacketExtension msgsEx = new CommonPacketExtension(ELEMENT_GRPMSG,
				NSMUC, atts, attvs);
		// A null or empty input map produces the grpmsg element with only its action attribute.
		if (inputseqMap != null && inputseqMap.size() > 0) {
			for (String groupId : inputseqMap.keySet()) {
				String[] atts2 = null;
				String[] attvs2 = null;
				// An empty key is logged and skipped; the other groups are still added.
				if (TextUtils.isEmpty(groupId)) {
					MyLog.e("createGroupIQ, key is empty!");
					continue;
				}
				// For sync, a null readseqMap aborts the whole IQ with null instead of skipping
				// one group. This check is reached only once a non-empty key is seen.
				if (ACTION_TYPE.SYNC.equalsIgnoreCase(action)) {
					if(readseqMap == null) {
						MyLog.e("createGroupIQ but readSeqMap is null");
						return null;
					}
					atts2 = new String[] { ATT_ID, ATT_INPUT_SEQ, ATT_READ_SEQ ,ATT_START_SEQ};
					// For example, key "77" with inputseq 50, readseq 42 and startseq 0 produces a
					// group element with id="77" inputseq="50" readseq="42" startseq="0".
					attvs2 = new String[] {
							groupId,
							String.valueOf(inputseqMap.get(groupId)),
							String.valueOf(readseqMap.get(groupId)),
                            String.valueOf(startthreadseqMap.get(groupId))};
				} else if (ACTION_TYPE.DEL_THREAD.equalsIgnoreCase(action)) {
                    // delthread sends its map value under the startseq attribute, not inputseq.
                    atts2 = new String[] { ATT_ID ,ATT_START_SEQ};
                    attvs2 = new String[] {groupId,String.valueOf(inputseqMap.get(groupId))};
                } else if (ACTION_TYPE.READ.equalsIgnoreCase(action)) {
					// read sends its map value as readseq.
					atts2 = new String[] { ATT_ID, ATT_READ_SEQ };
					attvs2 = new String[] { groupId,
							String.valueOf(inputseqMap.get(groupId)) };
				} else if (ACTION_TYPE.PULLNEW.equalsIgnoreCase(action)
						|| ACTION_TYPE.PULLOLD.equalsIgnoreCase(action)
						|| ACTION_TYPE.START.equalsIgnoreCase(action)
						|| ACTION_TYPE.STOP.equalsIgnoreCase(action)) {
					// These four actions share one layout: id plus inputseq.
					atts2 = new String[] { ATT_ID, ATT_INPUT_SEQ };
					attvs2 = new String[] { groupId,
							String.valueOf(inputseqMap.get(groupId)) };
				}else if(ACTION_TYPE.DELMSG.equalsIgnoreCase(action)) {
					// delmsg sends its map value as delseq.
					atts2 = new String[] { ATT_ID,ATT_DEL_SEQ };
					attvs2 = new String[] { groupId,
							String.valueOf(inputseqMap.get(groupId)) };
				}
				else {
					// An unknown action is logged once per group and adds no child, but the IQ is
					// still returned.
					MyLog.e("unKnown action: " + action);
				}
				if (attvs2 == null || atts2 == null) {
					continue;
				}
                CommonPacketExtension threadEx = new CommonPacketExtension(
                        ELEMENT_GROUP, "", atts2, attvs2);
                msgsEx.appendChild(threadEx);
			}
		}
		iq.addExtension(msgsEx);

		return iq;
	}

}
