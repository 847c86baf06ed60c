/*
 * Wraps the chat message table behind static helpers and builds the login attribute payload. Most
 * methods write a where clause from column names and constant codes, pass it to the ChatMessageDao
 * singleton to query, update, delete or insert, and then turn the rows into a status pair, a max
 * or min seq, a list, or a success flag. Drafts are ordinary rows with outbound_status 100 and
 * server_seq Long.MAX_VALUE, which is why many queries filter out that status or that seq. A
 * sent_time of Long.MAX_VALUE is the only value that changeSmsOutboundStatusBySenderSmsId
 * overwrites with a real time. Static state is the lazily cached device id and
 * mucReadModeImageStore, which converseChatMessageToMessageItemData fills with image messages.
 */
package com.xiaomi.channel.biz;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.device.DeviceUtils;
import com.base.utils.string.XMStringUtils;
import com.google.protobuf.UninitializedMessageException;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.database.ChatMessageDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.proto.XmppPacket;
import com.xiaomi.channel.search.GlobalSearchAdapter;
import com.xiaomi.channel.ui.chatdetail.MessageItemData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChatMessageBiz {

    /**
     * Cached device id; the empty string means not fetched yet, and once it holds a non-empty
     * value it is never refetched.
     */
    private static String sDeviceId = "";
    
    /**
     * Image messages keyed by sender message id, filled by converseChatMessageToMessageItemData; a
     * later message with the same sender id replaces the earlier entry, and no method here removes
     * entries.
     */
    public static Map<String, ChatMessage> mucReadModeImageStore = new HashMap<String, ChatMessage>();

    /**
     * Asks DeviceUtils only while the cache is empty; if DeviceUtils also returns empty, "" is
     * returned and the lookup is tried again on the next call.
     */
    private static String getDeviceId() {
        if (TextUtils.isEmpty(sDeviceId)) {
            String imei = DeviceUtils.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                sDeviceId = imei;
            }
        }

        return sDeviceId;
    }

    /**
     * 把pair对应的list连结起来成为一String,用“,”分隔. 每个pair的形式为：“name:value”
     */
    public static String joinAttributes(List<NameValuePair> attr) {
        // A null list gives null and an empty list gives "". The counter i starts at 1, so a comma
        // is added only while more pairs follow: [ver=a-5, v=6] becomes "ver:a-5,v:6" with no
        // trailing comma. Names and values are appended as they are, so a comma or colon inside a
        // value is not escaped.
        if (attr == null) {
            return null;
        }
        StringBuilder sBuilder = new StringBuilder();
        int i = 1;
        for (NameValuePair ad : attr) {
            sBuilder.append(ad.getName()).append(":").append(ad.getValue());
            if (i < attr.size()) {
                sBuilder.append(",");
            }
            ++i;
        }
        
        return sBuilder.toString();
    }

    public static List<NameValuePair> getCloudAttr(Context context) {
        // Builds an ordered list of fixed keys for the bind packet's cloud attributes; only ver,
        // ispwd, mseq and device_id change between calls.
        final List<NameValuePair> cloudAttr = new ArrayList<NameValuePair>();

        // The version code is prefixed with "a-", so a version code of 123 gives "ver" = "a-123".
        cloudAttr.add(new BasicNameValuePair("ver", String.format("a-%s", 
                CommonUtils.getCurrentVersionCode(context))));
        cloudAttr.add(new BasicNameValuePair("v", "6"));
        cloudAttr.add(new BasicNameValuePair("muc", "3"));
        cloudAttr.add(new BasicNameValuePair("smiley", "1"));
        cloudAttr.add(new BasicNameValuePair("vip", "1"));
        cloudAttr.add(new BasicNameValuePair("burn", "1"));
        
        // The boolean preference defaults to false, so a user with no stored value is reported as
        // ispwd "0".
        if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isPasswordVerifyed", false)) {
            cloudAttr.add(new BasicNameValuePair("ispwd", "1"));
            MyLog.w("getCloudAttr ispwd = 1");
        } else {
            cloudAttr.add(new BasicNameValuePair("ispwd", "0"));
            MyLog.w("getCloudAttr ispwd = 0");
        }
        // Reads the stored max seq, which defaults to 0, and sends it as a decimal string.
        long mSeq = MLPreferenceUtils.getSettingLong(GlobalData.app(), "pref_max_seq", 0);
        MyLog.w("getCloudAttr mSeq=" + mSeq);
        cloudAttr.add(new BasicNameValuePair("mseq", String.valueOf(mSeq)));
        
        // The sdk value is a constant; the log line only echoes it.
        NameValuePair sdk = new BasicNameValuePair("sdk", "MILINK");

        MyLog.v("getCloudAttr  current push is :" + sdk.getValue());
        cloudAttr.add(sdk);
        // May be the empty string when no device id could be read yet.
        cloudAttr.add(new BasicNameValuePair("device_id", getDeviceId()));
        return cloudAttr;
    }

    @Deprecated
    public static List<NameValuePair> generateDeviceCapibility(Context context) {
        // Deprecated, but getFastLoginExtra still joins this list into the client attributes, so
        // changing a key changes the login payload. Apart from the model and the screen size,
        // every value is a fixed string.
        ArrayList<NameValuePair> capList = new ArrayList<NameValuePair>();
        // 默认关闭电话功能
        capList.add(new BasicNameValuePair("voip", "false"));
        capList.add(new BasicNameValuePair("model", Build.MODEL));
        capList.add(new BasicNameValuePair("codec", "silk")); 
        capList.add(new BasicNameValuePair("isSplitVoice", "true"));
        capList.add(new BasicNameValuePair("vd", "false"));
        capList.add(new BasicNameValuePair("freq", ""));
        capList.add(new BasicNameValuePair("yypad", "true"));
        capList.add(new BasicNameValuePair("vdp2p", "true"));
        capList.add(new BasicNameValuePair("compactvh", "true"));

        // Width and height are read from GlobalData at call time and sent as decimal strings.
        int width = GlobalData.getScreenWidth();
        int height = GlobalData.getScreenHeight();
        capList.add(new BasicNameValuePair("width", String.valueOf(width)));
        capList.add(new BasicNameValuePair("height", String.valueOf(height)));
        
    	return capList;
    }

	public static byte[] getFastLoginExtra() {
        // Joins both attribute lists into "name:value" strings, puts them into a protobuf Bind
        // together with the account's service token and security value, and serializes it.
        try {
        	String clientAttrString = joinAttributes(generateDeviceCapibility(GlobalData.app()));
        	String cloudAttrString = joinAttributes(getCloudAttr(GlobalData.app()));

			// Protobuf build() throws UninitializedMessageException when a required field is
			// unset, which the second catch turns into the empty-array result.
			XmppPacket.Bind bindMessage = XmppPacket.Bind.newBuilder()
					.setToken(MLAccount.getInstance().getServiceToken())
					.setClientAttrs(clientAttrString).setCloudAttrs(cloudAttrString)
					.setSec(MLAccount.getInstance().getSSecurity())
					.build();

            return bindMessage.toByteArray();
        } catch (VerifyError e) {
            MyLog.w("getFastLoginExtra() VerifyError " + e.getMessage());
        } catch (UninitializedMessageException e) {
            MyLog.w("getFastLoginExtra() UninitializedMessageException " + e.getMessage());
        } 
        // Returned after either caught error, so callers have to treat a zero-length array as "no
        // login extra".
        return new byte[0];
    }
    
    /**
	 * 添加新消息到数据库;
	 * 
	 * @param data
	 * @return 消息id，失败时为0
	 */
    public static long newSms(final ChatMessage data) {
        // The id comes from the message itself, not from the insert, so the caller must set it
        // first. A negative id skips the insert and returns 0; otherwise the row is inserted and
        // its id is returned unless the DAO reports a negative row. Example: id 42 with insert row
        // 7 gives 42, and with insert row -1 gives 0. An id of 0 is inserted but returns 0, the
        // same value as a failure.
        long id = data.getMsgId();
        if (id < 0) {
            id = 0;
            MyLog.e("ChatMessageBiz newSms error ,message id should > 0");
        } else {
            long row = ChatMessageDao.getInstance().insert(data);
            //防止为负值
            if (row < 0) {
            	id = 0;
            }
        }
        return id;
    }

    /**
     * Looks up a message by target, sender and sender message id, and returns {status, seq} from
     * the first row or null when nothing matches.
     */
    public static long[] getMessageStatus(long target, long sender, String senderSmsId, boolean isInbound) {
    	List<ChatMessage> list = null;
        StringBuilder building = new  StringBuilder();
        building.append("target").append(" =?  AND ")
                .append("sender").append(" =? AND ")
                .append("sender_msg_id").append(" =?");

        list = ChatMessageDao.getInstance().query(building.toString(), new String[]{String.valueOf(target), String.valueOf(sender), senderSmsId}, null, null, null, null);
        long[] res = new long[2];
        int status = -1;
        long seq = 0;
        if (list != null && list.size() > 0) {
            ChatMessage c = list.get(0);
            if (c != null) {
                // isInbound chooses which status column is reported: msg_status for received
                // messages, outbound_status for sent ones.
                if (isInbound) {
                    status = c.getMsgStatus();
                } else {
                    status = c.getOutboundStatus();
                }
                seq = c.getSserverSeq();
            } 
            // If the first row is null, the defaults give {-1, 0}, so -1 tells "row slot empty"
            // apart from a missing match, which gives null.
            res[0] = status;
            res[1] = seq;
		} else {
			res = null;
		}
        return res;
    }

    /**
     * 根据message的senderSmsId把消息改成已读状态
     * @param senderSmsId
     */
    public static void markMessageAsReadBySenderSmsId(String senderSmsId) {
    	// Sets msg_status to 0 on every row that has this sender message id, which may be more
    	// than one row.
    	ContentValues cv = new ContentValues();
        cv.put("msg_status", 0);
        StringBuilder building = new  StringBuilder();
        building.append("sender_msg_id").append(" = ? ");
        ChatMessageDao.getInstance().update(cv , building.toString(), new String[] { senderSmsId });
    }
    
    /**
     * 根据消息id把消息改成已读状态
     * @param id
     */
    public static void markMessageAsReadById(long id) {
    	// Same read marking as above, keyed on the row's _id instead.
    	ContentValues cv = new ContentValues();
        cv.put("msg_status", 0);
        StringBuilder building = new  StringBuilder();
        building.append("_id").append(" = ? ");
        ChatMessageDao.getInstance().update(cv , building.toString(), new String[] { String.valueOf(id) });
    }

    /**
     * 根据message的senderSmsId更改消息的外发状态
     * @param senderSmsId  根据消息的senderSmsId更改消息的外发状态
     * @param newOutboundStatus 更改到的目的状态
     */
    public static void changeSmsOutboundStatusBySenderSmsId(String senderSmsId, int newOutboundStatus, String seq, long sentTime) {
        // An empty sender id only logs. Otherwise the real sent time is written first; this
        // reaches only rows still carrying the Long.MAX_VALUE placeholder.
        if (TextUtils.isEmpty(senderSmsId)) {
           MyLog.w("change sms outBound status failed, senderSmsId is null");
        } else {
        	// A sentTime of 0 or less falls back to the current time.
        	long time = System.currentTimeMillis();
            if (sentTime > 0) {
            	time = sentTime;
            }
            updateSentimeBySenderSmsId(senderSmsId, time);
            StringBuilder building = new  StringBuilder();
            building.append("sender_msg_id").append(" = ? ");
            
            List<ChatMessage> list = ChatMessageDao.getInstance().query(building.toString(), new String[] { senderSmsId }, null, null, null,null);
            
        	if (list != null && list.size() != 0) {
                // Rows are checked in query order. When the new status is not lower than a row's
                // status, the update runs for every row with this sender id, and seq is written
                // only when it is non-empty. Example: a stored status of 2 with a new status of 3
                // updates to 3; a new status of 1 meets the first row at 2 and stops without
                // updating.
                for (ChatMessage chatMessage : list) {
                    if (newOutboundStatus >= chatMessage.getOutboundStatus()) {
                        ContentValues cv = new ContentValues();
                        cv.put("outbound_status", newOutboundStatus);
                        
                        if (!TextUtils.isEmpty(seq)) {
                        	cv.put("server_seq", seq);
                        }
                        
                        ChatMessageDao.getInstance().update(cv,building.toString(), new String[] { senderSmsId });
                    } else {
                        break;
                    }
                }
            } else {
                MyLog.w(String.format("change sms outBound status failed, senderSmsId is %s   is not in db ", senderSmsId));
            }
        }
    }
    
    public static boolean deleteMessage(String messageIds) {
    	// The id is bound as a string against _id; returns true when at least one row is deleted.
    	int row = ChatMessageDao.getInstance().delete("_id" + " =? ", new String[] {messageIds});
    	return row > 0;
    }
    public static boolean deleteMessage(long messageIds) {
        return deleteMessage(String.valueOf(messageIds));
    }
    
    public static void bulkInsertMessage (Collection<ChatMessage> informations) {
       // Copies the collection into a new ArrayList for the DAO and uses its one-argument
       // bulkInsert.
       ChatMessageDao.getInstance().bulkInsert(new ArrayList<ChatMessage>(informations));
    }
    
    /**
     * 根据sequence把相关outbound的Msg状态更新;
     * @param seq
     */
    public static void updateAllOutMsgStatusBySeq(long buddyId, int status, long seq) {
        // A seq of 0 or less does nothing. Otherwise every outgoing message to buddyId whose
        // server_seq is at most seq, whose type is not in the excluded set, and whose
        // outbound_status is 2 or 3 gets the new status. Example: with seq 50, a row at seq 48
        // with status 2 is updated, a row at seq 48 with status 4 is not, and a row at seq 51 is
        // not.
        if (seq > 0) {
        	MyLog.v("updateAllOutMsgStatusBySeq target=" + buddyId + ", seq=" + seq  + ", newOutboundStatus=" + status);
    		ContentValues cv = new ContentValues();
    		cv.put("outbound_status", status);
            // 不参与状态更新的特殊消息类型
            Set<Integer> set = new HashSet<Integer>();
            set.add(3);
            set.add(23);
            set.add(8);
            set.add(19);
            set.add(31);
            set.add(40);
            set.add(10);
            set.add(11);
            set.add(28);
            set.add(49);

            // The integer types are joined straight into the SQL as a NOT IN list, so no
            // placeholders are used for them.
            String msgTypeValue = XMStringUtils.join(set, " , ");

    		StringBuilder building = new  StringBuilder();
    		building.append("is_inbound").append(" = 0").append(" AND ")
            .append("target").append(" = ? ").append(" AND ")
            .append("server_seq").append(" <= ? ").append(" AND ")
            .append("msg_type").append(" NOT IN("+msgTypeValue+") ");
    		building.append(" AND ").append("outbound_status").append(">=").append(2).append(" AND ")
            .append("outbound_status").append("<").append(4);//避免状态回滚
    		// Bound arguments follow the placeholder order: target first, then seq.
    		ChatMessageDao.getInstance().update(cv,building.toString(), new String[] {String.valueOf(buddyId), String.valueOf(seq)});
    	}
    }
    
    /**
     * 根据sequence把相关Inbound的Msg状态更新
     * @param buddyId
     * @param status
     * @param seq
     */
	public static void updateAllInboundMsgStatusBySeq(long buddyId, int buddyType, int status, long seq) {
        // The inbound counterpart: with a positive seq, every received message of this buddy type
        // and target whose server_seq is at most seq, whose type is not excluded, and whose
        // msg_status is 1 gets the new status; rows at other statuses are left alone.
        if (seq > 0) {
        	MyLog.v("updateAllInBoundMsgStatusBySeq target=" + buddyId + ", seq=" + seq + ", newInboundStatus=" + status);
    		ContentValues cv = new ContentValues();
    		cv.put("msg_status", status);
    		// 不参与状态更新的特殊消息类型
    		Set<Integer> set = new HashSet<Integer>();
    		set.add(3);
    		set.add(23);
    		set.add(8);
    		set.add(19);
    		set.add(31);
    		set.add(40);
    		set.add(10);
    		set.add(11);
    		set.add(28);
    		set.add(49);
    		
    		String msgTypeValue = XMStringUtils.join(set, " , ");

    		StringBuilder building = new  StringBuilder();
    		building.append("buddy_type").append(" =? ").append(" AND ")
            .append("target").append(" = ? ").append(" AND ")
            .append("is_inbound").append(" = 1").append(" AND ")
            .append("server_seq").append(" <= ? ").append(" AND ")
    		.append("msg_type").append(" NOT IN("+msgTypeValue+") ");
    		building.append(" AND ").append("msg_status")
            .append(" = ").append(1);

    		// Argument order must match the placeholders: buddy type, then target, then seq.
    		ChatMessageDao.getInstance().update(cv,building.toString(), new String[] {String.valueOf(buddyType), String.valueOf(buddyId), String.valueOf(seq)});
    	}
	}

	/**
     * bulk insert db
     * @param informations
     * @return
     */
	public static int bulkInsert (List<ChatMessage> informations) {
		// This overload always asks the DAO to post a database change event.
		return ChatMessageDao.getInstance().bulkInsert(informations, true);
	}
    
    public static int bulkInsert (List<ChatMessage> informations, boolean needPostDbChangeEvent) {
    	// Returns the DAO's row count as is.
    	int rowCount = ChatMessageDao.getInstance().bulkInsert(informations,needPostDbChangeEvent);
    	return rowCount;
    }
    
    public static List<ChatMessage> queryMessageBySenderSmsId(String senderMsgId) {
    	List<ChatMessage> list = null;
    	// Returns the DAO's list unchanged, so a caller may receive null or an empty list.
    	list =  ChatMessageDao.getInstance().query("sender_msg_id" + " =? ", new String[] {senderMsgId}, null, null, null, null);
		return list;
    }
    
    public static boolean updateMessage(ChatMessage message) {
    	// True when the DAO reports at least one updated row.
    	int row = ChatMessageDao.getInstance().update(message);
    	return row > 0;
    }
    
    /**
	 *根据vip账号，获取所有已发送消息, key=sendermsgid，value=target
     * @param current_vip
     * @return
     */
    public static HashMap<String, String> getAllSmsIdAndDeviceIdOfVipMsgExcludeUnsent(long current_vip) {
        // Maps each sender message id to its target for buddy_type 2 rows of this target,
        // excluding outbound statuses 100 and 1. A non-positive id, or no rows, gives an empty
        // map. When sender ids repeat, the later row's entry wins.
        final HashMap<String, String> map = new HashMap<String, String>();
        
        if (current_vip > 0) {
            final String where = "buddy_type" + "=" + 2 + " AND " 
                                    + "outbound_status" + " <>" 
                                    + 100 + " AND " 
                                    + "outbound_status" + " <>" 
                                    +  1 +" AND " 
                                    + "target" + "=?";
            MyLog.v("try to all msg smsId and deviceId of " + current_vip + " where=" + where);
            List<ChatMessage> list = ChatMessageDao.getInstance().query(where, new String[] {String.valueOf(current_vip)}, null, null, null, null);
            if (list == null || list.size() <= 0) {
                return map;
            }

            for (ChatMessage chatMessage : list) {
                map.put(String.valueOf(chatMessage.getSenderMsgId()), String.valueOf(chatMessage.getTarget()));
            }
        } 
        MyLog.v("result: map=" + map.toString() + ", vip= " + current_vip);
        return map;
    }

    private static boolean updateSentimeBySenderSmsId(String senderSmsId, long time) {
        // Writes the sent time only to rows whose sent_time is exactly Long.MAX_VALUE, so a
        // message that already has a real time keeps it; returns whether any row changed.
        ContentValues values = new ContentValues();
        values.put("sent_time", time);
		StringBuilder building = new StringBuilder();
		building.append("sender_msg_id").append(" = ? AND ")
				.append("sent_time").append(" = "+ Long.MAX_VALUE); //只有最大的时间才会被强制更新的
		
		int row =  ChatMessageDao.getInstance().update(values, building.toString(), 
							new String[] { senderSmsId });
    	return row >0;
    }

    /**
     * 删除群里指定seq之前的所有除未发送外的其他类型的消息;
     * @param gid
     * @param seq
     */
    public static boolean deleteAllMsgsExcludeUnsentSmallThanSeq(long gid, int buddyType, long seq) {
		// Deletes the rows of this buddy type and target whose seq, taken as an integer, is below
		// seq. A row sent by the current account is kept when its outbound status is 100 or 1.
		// Example: with seq 20, a row from someone else at seq 10 is deleted, while the account's
		// own row at seq 10 with status 1 stays. The account UUID is written into the SQL text,
		// not bound.
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append(" =? ").append(" AND  ")
				.append("target").append(" =? AND ").append(" CAST (")
				.append("server_seq").append(" AS INTEGER) < ? ")
				.append(" AND (").append("sender").append(" <> ")
				.append(MLAccount.getInstance().getUUID()).append(" OR (")
				.append("outbound_status").append(" <> ")
				.append(100).append(" AND ")
				.append("outbound_status").append(" <> ")
				.append(1).append("))");

		// Arguments bind buddy type, group id and seq in placeholder order; returns true when at
		// least one row is deleted.
		int count = ChatMessageDao.getInstance().delete(building.toString(), 
								new String[] {String.valueOf(buddyType), String.valueOf(gid), String.valueOf(seq)});
        return count > 0;
    }

    /**
     * @param gid: target
     * @param seq: seq
     * @return
     */
	public static ChatMessage getMucMessageBySeqAndGroupId(long gid, String seq) {
		// Fixes buddy_type to 1 and skips drafts (status 100); returns the first row with this
		// exact seq string, or null.
		List<ChatMessage> list = null ;
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=?")
		.append(" AND ").append("target").append("=?")
		.append(" AND ").append("server_seq").append("=?")
		.append(" AND ").append("outbound_status")
        .append(" <> ").append(100);

        list = ChatMessageDao.getInstance().query(building.toString(), 
                              new String[] { String.valueOf(1), String.valueOf(gid), String.valueOf(seq)},null, null, null, null);
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 根据gid 查询所有非未发送和已经知道seq的消息，按seq倒序
	 * @param gid
	 * @return
	 */
	public static List<ChatMessage> getWithoutUnSentMucMessageByGidAndSortBySeq(long gid, int count) {
		// Returns up to count rows of buddy_type 1 for this group, newest seq first, leaving out
		// rows whose seq is the Long.MAX_VALUE draft placeholder and rows with outbound status 100
		// or 1.
		List<ChatMessage> list = null ;
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=?")
		.append(" AND ").append("target").append("=?")
		.append(" AND ").append("server_seq").append("<> ").append(Long.MAX_VALUE)
        .append(" AND ").append("outbound_status").append("<>").append(100)
		.append(" AND ").append("outbound_status").append("<>").append(1);
		
		list = ChatMessageDao.getInstance().query(building.toString(),
                        new String[] { String.valueOf(1), String.valueOf(gid) }, null, null,
                        "server_seq" +  " desc", "" + count);
		return list;
	}
	
	/**
	 * Matches only the exact seq under buddy_type 1, so exactly one seq's rows are removed;
	 * returns true when at least one row is deleted.
	 */
	public static boolean deleteMucMsgBySeq(long gid, long seq) {
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=?").append(" AND ")
				.append("target").append("=?").append(" AND ")
				.append("server_seq").append("=?");//只删除seq=seq的muc消息，不影响后续消息
		
		int count = ChatMessageDao.getInstance().delete(building.toString(), 
								new String[] {String.valueOf(1), String.valueOf(gid), String.valueOf(seq)});
        return count > 0;
	}
	
	/**
	 * 删除 seq < seq的消息
	 * @param uuid
	 * @param seq
	 */
	public static void deleteAllSmsLessThanSeq(long uuid, long seq) {
		// A uuid of 0 or less does nothing. There is no buddy_type filter, so rows for this target
		// below seq are deleted whatever their buddy type.
		if (uuid > 0 ) {
			StringBuilder building = new  StringBuilder();
			building.append("target").append(" =? ").append(" AND ")
					.append(" CAST (").append("server_seq")
					.append(" AS INTEGER )").append(" <? ");
			ChatMessageDao.getInstance().delete(building.toString(),
                        new String[] { String.valueOf(uuid), String.valueOf(seq) });
		}
	}

	/**
	 * Returns the highest seq among buddy_type 2 rows for vipId that are not status 100 or 1 and
	 * have a real seq (not null and not Long.MAX_VALUE); gives 0 when no such row exists.
	 */
	public static long getMaxSeqOfVipMsgExclueUnSent(long vipId) {
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append(" =? AND ")
				.append("target").append(" =? AND ")
				.append("outbound_status").append(" NOT IN(")
				.append(100).append(",")
				.append(1).append(") AND ")
				.append("server_seq")
				.append(" NOT NULL AND ")
				.append("server_seq").append(" <>")
				.append(Long.MAX_VALUE);

		MyLog.v("Get Vip Max seq sql" + building.toString());
		long maxSeq = 0;
		String[] whereArgs = new String[]{String.valueOf(2), String.valueOf(vipId) };
        List<ChatMessage> list = ChatMessageDao.getInstance().query(building.toString(),
                        whereArgs, null, null, "server_seq" + " DESC", "1");
		if (list != null && list.size() > 0) {
			ChatMessage message = list.get(0);
			maxSeq = message.getSserverSeq();
		}
		return maxSeq;
	}
	
	/**
	 * Looks up by _id; returns null when no row matches.
	 */
	public static ChatMessage getChatMessageByMsgId(long msgId) {
		List<ChatMessage> temp = null ;
		StringBuilder building = new  StringBuilder();
		building.append("_id").append("=?");
		
		temp = ChatMessageDao.getInstance().query(building.toString(), new String[]{String.valueOf(msgId)}, null,null, null,null);
		if (temp != null && temp.size() > 0) {
			return temp.get(0);
		} else {
			return null;
		}
	}
	
	
	/**
	 * 获取图遍历所需要的相关图片信息;
	 * @param groupId
	 */
	public static List<ChatMessage> getMucImageMsgListOfGroupBySeq(String groupId, int size, long currentSeq ) {
		// Picks image-type messages of buddy_type 1 for the group, excluding outbound status 1;
		// the group id is reduced with JIDUtils.getSmtpLocalPart before binding.
		Set<Integer> set =  new HashSet<Integer>();
		set .add(2);
		set .add(12);
		set.add(17);
		set.add(17);
		
		String bdTypeStr = XMStringUtils.join(set, ",");

		List<ChatMessage> list = null;
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append(" =? and ")
		.append("target").append(" =? and ").append("outbound_status").append("<>").append(1)
		.append(" AND ").append("msg_type").append(" IN(" + bdTypeStr + ")");
		// With a currentSeq of 0 or less, no seq bound is added and all matching rows are
		// returned, unordered and unlimited.
		if (currentSeq > 0) {
			building.append(" AND CAST( ").append("server_seq")
			.append(" AS INTEGER) <  ").append(currentSeq);
		}
		
        list = ChatMessageDao.getInstance().query(building.toString(), new String[]{String.valueOf(1), JIDUtils.getSmtpLocalPart(groupId)}, null, null, null, null);
		return list;
	}

	/**
	 * Pages image-like messages of group gId around a cursor made of (seq, id). With positiveSort
	 * the rows come after the cursor in ascending order; otherwise they come before it in
	 * descending order. Example: seq 100, id 7 and positiveSort select seq > 100, or seq = 100
	 * with _id > 7, ordered by seq then _id ascending, with at most count rows.
	 */
	public static List<ChatMessage> getMucImageMsgs(long gId, long seq, long id, int count, boolean positiveSort) {

		StringBuilder selection = new StringBuilder();
		selection.append("buddy_type").append("=").append(1).append(" AND ").append("target").append(" =? ");
		selection.append(" and (");
		selection.append(" CAST(").
			append("server_seq").append(" AS INTEGER) ");
		selection.append(positiveSort?" > ":"< ").append(seq);
		
		selection.append(" or (");
			selection.append("server_seq").append(" = ").append(seq);
			selection.append(" and ");
			// The _id comparison breaks ties between rows that share the cursor's seq, so no row
			// is repeated or skipped between pages.
			selection.append("_id").append(positiveSort ? " > " : "< ").append(id).append("))");
		
		Set<Integer> set =  new HashSet<Integer>();
		set.add(2);
		set.add(9);
		set.add(12);
		set.add(17);
		set.add(39);
		set.add(42);
		
		String bdTypeStr = XMStringUtils.join(set, " , ");
		
		selection.append(" and ").append("msg_type").append(" in (").append(bdTypeStr).append(")");
		
		StringBuilder order = new StringBuilder();
		// The sort direction must match the comparison direction above, or a page would start away
		// from the cursor.
		order.append( "CAST(").append("server_seq").append(" AS INTEGER) ").
				append(positiveSort?" ASC ,":" DESC ,").append("_id").append( positiveSort?" ASC ":" DESC ");
		List<ChatMessage> result = ChatMessageDao.getInstance().query(selection.toString(), new String[] { gId + "" }, null, null, order.toString(), "" + count); 
		return result;
	}
	
	/**
	 * 根据消息id获取消息发送时间
	 * @param id
	 * @return
	 */
	public static long getSmsSendTime(long id) {
		// Returns the sent time of the row with this _id, or 0 when there is none.
		List<ChatMessage> temp = null ;
		StringBuilder building = new  StringBuilder();
		building.append("_id").append("=?");
		temp = ChatMessageDao.getInstance().query(building.toString(), new String[]{String.valueOf(id)}, null, null, null, null);
		if (temp != null && temp.size() > 0) {
			ChatMessage message = temp.get(0);
			return message.getSentTime();
		} 
		return 0;
	}
	
	/**
	 * @param msgId
	 * @param attachment
	 */
	public static void updateMessageAttachment(long msgId, Attachment attachment) {
		// A null attachment leaves the row unchanged; otherwise the content column is replaced
		// with the attachment's JSON.
		if(attachment != null) {
			StringBuilder selection = new StringBuilder();
			selection.append("_id")
					.append("=?");
			
			ContentValues cv = new ContentValues();
			cv.put("content", attachment.toJSONString());
	        ChatMessageDao.getInstance().update(cv, selection.toString(), new String[]{String.valueOf(msgId)});
		}
	}
	
	public static List<MessageItemData> getMessageItemData(Buddy buddy, String sortOrder, String limit) {
		List<MessageItemData> list = null;
		// A null buddy gives null. Otherwise the buddy's rows except drafts (status 100) are
		// loaded, with sortOrder and limit passed straight to the DAO.
		if (buddy != null) {
			StringBuilder building = new  StringBuilder();
			building.append("buddy_type").append(" =? and ")
			.append("target").append(" =? ").append(" AND ").append("outbound_status").append("!=").append(100);
			
			list = ChatMessageDao.getInstance().queryForMessageItemData(building.toString(), new String[]{String.valueOf(buddy.getBuddyType()), String.valueOf(buddy.getUuid())},sortOrder, limit);
		}
		return list;
	}
	
	public static List<MessageItemData> getMessageItemData(String selection, String[] selectionArgs,
			String sortOrder, String limit) {
		// Passes caller-built selection and arguments straight to the DAO with no added filter.
		return ChatMessageDao.getInstance().queryForMessageItemData(selection, selectionArgs, sortOrder, limit);
	}
	
	public static List<ChatMessage> getMessages(Buddy buddy, String sortOrder, String limit){
		List<ChatMessage> list = null;
		// Same filter as getMessageItemData, but returns ChatMessage rows; a null buddy gives
		// null.
		if (buddy != null) {
			StringBuilder building = new  StringBuilder();
			building.append("buddy_type").append(" =? and ")
			.append("target").append(" =? ").append(" AND ").append("outbound_status").append("!=").append(100);
			
			list = ChatMessageDao.getInstance().query(building.toString(), new String[]{String.valueOf(buddy.getBuddyType()), String.valueOf(buddy.getUuid())},null, null, sortOrder, limit);
		}
		return list;
	}

	/**
	 * 消息列表数据转换;
	 * @param chatMessages
	 * @return
	 */
	public static List<MessageItemData> converseChatMessageToMessageItemData(List<ChatMessage> chatMessages) {
		// Null or empty input gives an empty list, never null. Each message is wrapped in order,
		// and image messages are also recorded in mucReadModeImageStore as a side effect.
		List<MessageItemData> list = new ArrayList<MessageItemData>();
		if (chatMessages != null && chatMessages.size() > 0) {
			for (ChatMessage chatMessage : chatMessages) {
				list.add(new MessageItemData(chatMessage));
				if (MessageType.isImage(chatMessage.getMsgType())) {
					mucReadModeImageStore.put(chatMessage.getSenderMsgId(), chatMessage);
				}
			}
		}
		return list;
	}
	
	/**
	 * 获取想要删除的seq
	 * @return
	 */
	public static long getMinSeqExcludeUnsent(Buddy be) {
		// Returns the smallest integer seq for this buddy, skipping five message types and
		// outbound status 1; 0 when no row qualifies. Drafts are not filtered out, but their seq
		// of Long.MAX_VALUE sorts last, so they are returned only when nothing else matches. A
		// null buddy fails at the log line.
		long minSeq = 0;
		Set<Integer> msgTypeSet = new HashSet<Integer>();
		msgTypeSet.add(23);
		msgTypeSet.add(24);
		msgTypeSet.add(28);
		msgTypeSet.add(25);
		msgTypeSet.add(26);
		
		String msgTypeValue = XMStringUtils.join(msgTypeSet , ",");
		
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=? AND ")
				.append("target").append("=? AND ")
				.append("msg_type").append(" NOT IN(")
				.append(msgTypeValue).append(")")
				.append(" AND ")
				.append("outbound_status").append(" <> ")
				.append(1);
		
		MyLog.v("try to get chat msg min seq of " + be.getUuid() + " where=" + building.toString());         
		
        List<ChatMessage> list = ChatMessageDao.getInstance().query(building.toString(),
                       new String[] { String.valueOf(be.getBuddyType()), String.valueOf(be.getUuid()) }, null, null,
                       "CAST(server_seq AS INTEGER) ASC", "1");	
        if (list != null && list.size() > 0) {
			ChatMessage message = list.get(0);
			minSeq = message.getSserverSeq();
		}
		return minSeq; 
	}

	/**
	 * Pages image-like messages of one buddy around a (sent_time, _id) cursor, like
	 * getMucImageMsgs but keyed on time. Target, type and time are written into the SQL, so no
	 * bound arguments are passed. Example: time 1000, id 3 and positiveSort select sent_time >
	 * 1000, or sent_time = 1000 with _id > 3, in ascending order, with at most count rows.
	 */
	public static List<ChatMessage> getAllImageByTarget(long target, int buddyType,  long currentTs, long id, int count, boolean positiveSort) {
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=" + buddyType).append(" AND ")
		.append("target").append("=" + target)
		.append(" and (")
		.append("sent_time")
		.append(positiveSort ? " > " : " < ").append(currentTs)
		.append(" or (")
		.append("sent_time")
		.append(" = ").append(currentTs)
		.append(" and ").append("_id").append(positiveSort ? " >" : " < ").append(id).append("))");
		
		Set<Integer> set =  new HashSet<Integer>();
		set.add(2);
		set.add(9);
		set.add(12);
		set.add(17);
		set.add(39);
		set.add(42);
		
		String bdTypeStr = XMStringUtils.join(set, " , ");
		building.append(" and ").append("msg_type").append(" in (").append(bdTypeStr).append(")");
		
		StringBuilder order = new StringBuilder();
		order.append("sent_time").
				append(positiveSort ? " ASC, " : " DESC, ").append("_id").append(positiveSort? " ASC " : " DESC ");
		return ChatMessageDao.getInstance().query(building.toString(), null, null, null, order.toString(),String.valueOf(count));
	}
	
	/**
	 * 根据keyword搜索消息数目
	 * @param keyWord
	 * @return
	 */
	public static List<GlobalSearchAdapter.GlobalSearchItem> searchMessageCountByKeywordAndGroupByBuddy(String keyWord) {
		// An empty keyword gives null, while a keyword with no matches gives an empty list. Each
		// grouped row from the DAO becomes a search item of type 3, with its buddy resolved
		// through BuddyCacheManager from target and buddy_type.
		if (TextUtils.isEmpty(keyWord)) {
			return null;
		}
		List<GlobalSearchAdapter.GlobalSearchItem> datas = new ArrayList<GlobalSearchAdapter.GlobalSearchItem>();
		if (!TextUtils.isEmpty(keyWord)) {

			List<ContentValues> list = ChatMessageDao.getInstance().queryMessageCountByKeyWord(keyWord);
			for (ContentValues cv : list) {
				GlobalSearchAdapter.GlobalSearchItem item = new GlobalSearchAdapter.GlobalSearchItem();
				item.count = cv.getAsInteger("count");
				item.buddy = BuddyCacheManager.getInstance().getBuddy(cv.getAsLong("target"), cv.getAsInteger("buddy_type"));
				item.type = 3;
				item.subText = cv.getAsString("content");
				item.locate = cv.getAsLong("sent_time");
				datas.add(item);
			}
		} 
		return datas;
	}

	public static List<ChatMessage> getMessagesByTargetAndKeyWord(long target, int buddyType, String keyWord) {
		List<ChatMessage> list = null;
		// An empty keyword gives null. Otherwise the keyword is escaped with DBUtils.sqliteEscape
		// and placed inside a LIKE '%…%' pattern on for_search, and the result is ordered newest
		// first.
		if (!TextUtils.isEmpty(keyWord)) {
			StringBuilder selection = new StringBuilder();
			selection.append("buddy_type").append("=? AND ")
					.append("target").append("=? AND ")
					.append("for_search")
					.append(" LIKE '%" + DBUtils.sqliteEscape(keyWord) + "%'");
			String[] selectArgs = new String[] { String.valueOf(buddyType), String.valueOf(target)};
			List<ChatMessage> datas = ChatMessageDao.getInstance().query(selection.toString(), selectArgs, null, null,
                       "sent_time" + " DESC", null);
			list = datas;
		}
		return list;
	}
	
	/**
	 * Returns the highest integer seq for this buddy, skipping four message types and rows with no
	 * real seq (null or Long.MAX_VALUE); 0 when nothing matches.
	 */
	public static long getMaxSeqByUUidAndType(long uuid , int buddyType){
		Set<Integer> set = new HashSet<Integer>();
		set.add(23);
		set.add(26);
		set.add(28);
		set.add(25);
		
		String msgTypeValue = XMStringUtils.join(set, " , ");
		StringBuilder selection = new  StringBuilder();
		selection.append("buddy_type").append("=? AND ")
				.append("target").append("=? AND ")
				.append("msg_type").append(" NOT IN(" + msgTypeValue + ") AND ")
				.append("server_seq").append(" NOT NULL AND ")
				.append("server_seq").append("<>")
				.append(Long.MAX_VALUE);

        List<ChatMessage> list = ChatMessageDao.getInstance().query(selection.toString(),
                        new String[] { String.valueOf(buddyType), String.valueOf(uuid) }, null, null,
                        " CAST(" + "server_seq" + " AS INTEGER) " + " DESC", "1");
		if (list == null || list.size() == 0) {
			return 0l;
		} else {
			return list.get(0).getSserverSeq();
		}
	}
	
	public static void deleteMsgByTargetAndType(long target ,int type){
		// Only negative targets are rejected, so a target of 0 still deletes. Every row of this
		// type and target is removed except the four listed message types.
		if (target < 0) {
			return ;
		}
		Set<Integer> set = new HashSet<Integer>();
		set.add(23);
		set.add(26);
		set.add(28);
		set.add(25);
		
		String msgTypeValue = XMStringUtils.join(set, " , ");
		StringBuilder building = new  StringBuilder();
		building.append("buddy_type").append("=? AND ")
		.append("target").append("=? AND ")
		.append("msg_type")
		.append(" NOT IN(" + msgTypeValue + ")");
		
		ChatMessageDao.getInstance().delete(building.toString(), new String[] { String.valueOf(type), String.valueOf(target) });
	}
	
	/**
	 * 获取所有未读消息
	 * @param target
	 * @return
	 */
	public static List<ChatMessage> getAllChatMessageUnReadMessagesByTarget(long target) {
		List<ChatMessage> list = null;
		// A negative target gives null. buddy_type is fixed to 0, and only received rows with
		// msg_status 1 are returned, skipping the same ten types as the seq-based status updates.
		if (target >= 0) {
			Set<Integer> set = new HashSet<Integer>();
			set.add(3);
			set.add(23);
			set.add(8);
			set.add(19);
			set.add(31);
			set.add(40);
			set.add(10);
			set.add(11);
			set.add(28);
			set.add(49);
			
			String msgTypeValue = XMStringUtils.join(set, " , ");
			
			StringBuilder selection = new  StringBuilder();
			selection.append("buddy_type").append("=? AND ")
			.append("target").append("=? AND ")
			.append("msg_status").append("=? AND ")
			.append("is_inbound").append("=? AND ")
			.append("msg_type")
			.append(" NOT IN(" + msgTypeValue + ")");
			
			// The values bind buddy_type 0, the target, msg_status 1 and is_inbound 1 in
			// placeholder order.
			String[] args = new String[] { String.valueOf(0), String.valueOf(target), String.valueOf(1), String.valueOf(1) };

            List<ChatMessage> temp = ChatMessageDao.getInstance().query(selection.toString(), args,
                       null, null,
                       null, null);
			list = temp;
		}
		return list;
	}
	
	/**
	 * 查找出非红包系统消息的最小发送时间
	 * @param buddyType
	 * @param target
	 * @return
	 */
	public static long getNonRedpacketSystemMsgMinSentTime(int buddyType, long target) {
		// Returns the earliest sent time among the buddy's messages, ignoring msg_type 57; -1 when
		// the target is not positive or no row matches. There is no early return, so MyLog.pe
		// always receives the value from MyLog.ps.
		final int c = MyLog.ps("getNonRedpacketSystemMsgMinSentTime");
		long mint = -1;
		if (target > 0) {
			StringBuilder building = new StringBuilder();
			int msgType = 57;
			
			building.append("buddy_type").append(" =? and ")
					.append("target").append(" =? ").append(" AND ")
					.append("msg_type").append(" NOT IN(" + msgType + ")");
			
	        List<ChatMessage> list = ChatMessageDao.getInstance().query(building.toString(),
                            new String[] { String.valueOf(buddyType), String.valueOf(target) }, null, null,
                            "sent_time" + " ASC", "1");//获取一条最小的
			if (list != null && !list.isEmpty()) {
				ChatMessage msg = list.get(0);
				mint = msg.getSentTime();
			}
		}
		MyLog.pe(c);
		return mint;
	}
	
	/**
	 * 获取最后一条未读消息
	 * @param target
	 * @param buddyType
	 * @return
	 */
	public static ChatMessage getLastUnreadMessage(long target, int buddyType) {
		// Returns the unread received message with the highest seq, or null when the target is
		// negative or nothing is unread.
		ChatMessage message = null;
		if (target >= 0) {
			StringBuilder selection = new  StringBuilder();
			selection.append("buddy_type").append("=? AND ")
			.append("target").append("=? ")
			.append(" AND ").append("is_inbound")
			.append("= ").append("? AND ")
			.append("msg_status")
			.append("=").append("? ");
			
			String[] args = new String[] { String.valueOf(buddyType), String.valueOf(target), String.valueOf(1), String.valueOf(1) };
            List<ChatMessage> temp = ChatMessageDao.getInstance().query(selection.toString(), args, null, null,
                    "server_seq" + " DESC", "1");
			if (temp != null && temp.size() > 0) {
				message = temp.get(0);
			}
		}
		return message;
	}

	/**
	 * update chat message to read by msg id
	 * @param target
	 * @param buddyType
	 * @param ids
	 */
	public static void updateChatMessageToReadStatusByMsgId(long target,int buddyType, Set<Long> ids) {
		// A null or empty id set does nothing. The ids are joined into an inline IN list, so {5,
		// 9} gives "CAST (_id AS INTEGER) IN(5 , 9)", and the matching rows of this buddy get
		// msg_status 0.
		if (ids == null || ids.size() <= 0) {
			return;
		}
		String idStr = XMStringUtils.join(ids , " , ");
		
		StringBuilder selection = new  StringBuilder();
		selection.append("buddy_type").append(" =? AND ")
		.append("target").append("=? AND ")
		.append("CAST (").append("_id").append(" AS INTEGER)")
		.append(" IN(" + idStr + ")");
		
		String[] args = new String[] { String.valueOf(buddyType), String.valueOf(target) };
		
		ContentValues values = new ContentValues();
		values.put("msg_status", 0);
		int count = ChatMessageDao.getInstance().update(values, selection.toString(), args);
		MyLog.v("update chat message status to read success and count =" + count);
	}
	
	/**
	 * 保存草稿
	 * @param draft
	 * @param target
	 * @param buddyType
	 */
	public static void saveDraftMessageAsPlainText(String draft, long target, int buddyType) {
		// An empty draft does nothing and leaves any old draft in place. The old draft is looked
		// up before the new row is inserted and is deleted afterwards, so two drafts exist for a
		// moment, and getDraftMessage picks the one with the higher _id.
		if (!TextUtils.isEmpty(draft)) {
			ChatMessage oldDraft = getDraftMessage(target, buddyType);
			
			ChatMessage chatMessage = new ChatMessage();
	        chatMessage.setContent(draft);
	        chatMessage.setIsInbound(false);
	        chatMessage.setOutboundStatus(100);  //取消草稿的发送状态
	        chatMessage.setMsgStatus(0);
	        chatMessage.setSentTime(System.currentTimeMillis()); 
	        chatMessage.setReceivedTime(System.currentTimeMillis());
	        chatMessage.setSender(MLAccount.getInstance().getUUIDAsLong());
	        chatMessage.setTarget(target);
	        chatMessage.setBuddyType(buddyType);
	        chatMessage.setMsgType(1);
	        // Using the Long.MAX_VALUE seq is what keeps drafts out of the seq-based queries that
	        // exclude that value.
	        chatMessage.setServerSeq(String.valueOf(Long.MAX_VALUE));
	        
	        // The sender id copies the message id from a new ChatMessage; newSms stores the row
	        // only when that id is not negative.
	        chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
	        
	        ChatMessageBiz.newSms(chatMessage);
	        if (oldDraft != null) {
	        	ChatMessageBiz.deleteMessage(oldDraft.getMsgId());
			}
		}
	}
	
	
	public static void saveDraftMessageAsAt(String draft, String jsonObject, long target, int buddyType) {
		// Both the text and the JSON must be non-empty; apart from msg_type 37 and the JSON kept
		// in ext, the row is built like the plain-text draft.
		if (!TextUtils.isEmpty(draft) && !TextUtils.isEmpty(jsonObject)) {
			ChatMessage oldDraft = getDraftMessage(target, buddyType);
			
			ChatMessage chatMessage = new ChatMessage();
	        chatMessage.setContent(draft);
	        chatMessage.setIsInbound(false);
	        chatMessage.setOutboundStatus(100);  //取消草稿的发送状态
	        chatMessage.setMsgStatus(0);
	        chatMessage.setSentTime(System.currentTimeMillis()); 
	        chatMessage.setReceivedTime(System.currentTimeMillis());
	        chatMessage.setSender(MLAccount.getInstance().getUUIDAsLong());
	        chatMessage.setTarget(target);
	        chatMessage.setBuddyType(buddyType);
	        chatMessage.setMsgType(37);
	        chatMessage.setServerSeq(String.valueOf(Long.MAX_VALUE));
	        
	        chatMessage.setSenderMsgId(String.valueOf(chatMessage.getMsgId()));
	        chatMessage.setExt(jsonObject);
	        ChatMessageBiz.newSms(chatMessage);
	        if (oldDraft != null) {
	        	ChatMessageBiz.deleteMessage(oldDraft.getMsgId());
			}
		}
	}
	
	/**
	 * 删除草稿消息
	 * @param target
	 * @param buddyType
	 */
	public static void deleteDraftMessage(long target, int buddyType) {
		// Deletes every status-100 row of this buddy, so all drafts go at once.
		StringBuilder selection = new StringBuilder();
		selection.append("buddy_type")
				.append("=? AND ")
				.append("target")
				.append("=? AND ")
				.append("outbound_status")
				.append("=").append(100);

		ChatMessageDao.getInstance().delete(selection.toString(),
				new String[] { String.valueOf(buddyType),
						String.valueOf(target) });
	}
	

	/**
	 * 获取草稿信息
	 * @param target
	 * @param buddyType
	 * @return
	 */
	public static ChatMessage getDraftMessage(long target, int buddyType) {
		// Orders by _id descending with limit 1, so the newest draft row wins when more than one
		// exists; null when there is none.
		ChatMessage message = null;
		StringBuilder selection = new StringBuilder();
		selection.append("buddy_type")
				.append("=? AND ")
				.append("target")
				.append("=? AND ")
				.append("outbound_status")
				.append("=").append(100);

        List<ChatMessage> temp = ChatMessageDao.getInstance().query(selection.toString(),
                        new String[] { String.valueOf(buddyType), String.valueOf(target) }, null, null,
                       "_id" + " DESC", "1");
		if (temp != null && temp.size() > 0) {
			message = temp.get(0);
		}
		return message;
	}
	
	/**
	 * 获取接收时间＞＝receiveTime的所有未读消息, 返回的结果按照发送时间从小到大排列
	 * @param target
	 * @param buddyType
	 * @param receiveTime
	 * @return
	 */
	public static List<ChatMessage> getUnReadMessageByTargetAndReceiveTime(long target, int buddyType, long receiveTime) {
		// Filters received, unread rows whose received_time is at or after receiveTime; the DAO's
		// list is returned unchanged.
		List<ChatMessage> list = null;
		
		StringBuilder selection = new StringBuilder();
		selection.append("buddy_type")
				.append("=? AND ")
				.append("target")
				.append("=? AND ")
				.append("is_inbound")
				.append("=").append(1).append(" AND ")
				.append("received_time").append(">=? AND ")
				.append("msg_status")
				.append("=").append(1);

		String[] args = new String[] { String.valueOf(buddyType), String.valueOf(target), String.valueOf(receiveTime)};
        List<ChatMessage> temp = ChatMessageDao.getInstance().query(selection.toString(), args, null, null,
                "sent_time" + " ASC", null);
		list = temp;
		return list;
	}
	
	public static List<ChatMessage> getAllConversationBySendTimeDesc(long uuid , int buddyType) {
		List<ChatMessage> list = null ;
		// A negative uuid gives an empty list instead of null; otherwise all rows are returned
		// newest first, with _id breaking ties in sent time.
		if (uuid< 0) {
			list = new ArrayList<ChatMessage>();
		} else {
			StringBuilder selection = new StringBuilder();
			selection.append("buddy_type").append("=? AND ").append("target").append("=?");
            list = ChatMessageDao.getInstance().query(selection.toString(), new String[]{String.valueOf(buddyType), String.valueOf(uuid)}, null, null,
                            "sent_time" + " DESC" + " , " + "_id" + " DESC",
                            null);
		}
		return list;
	}
	
	/**
	 * 是否存在seq大于targetSeq的消息
	 * @param targetSeq
	 * @return
	 */
	public static boolean isLastMessageInDb(long targetSeq,  long uuid, int buddyType) {
		// Loads every row of this buddy with a seq above targetSeq, only to test whether the list
		// is non-empty.
		StringBuilder selection = new StringBuilder();
		selection.append("buddy_type").append("=? AND ")
				.append("target").append("=? AND ")
				.append("server_seq").append("> ?");
		String[] selectArgs = new String[] { String.valueOf(buddyType), String.valueOf(uuid), String.valueOf(targetSeq) };
        List<ChatMessage> temp = ChatMessageDao.getInstance().query(selection.toString(), selectArgs, null, null, null,
                        null);
		return temp != null && temp.size() > 0;
	}
	
	
	/**
	 *  根据buddyid和buddydType批量删除消息
	 * @param buddies
	 */
	public static void bulkDeleteMessageByBuddy(List<Buddy> buddies) {
		// Null or empty input does nothing. Each buddy adds one parenthesized group, and groups
		// are joined with "or" and no trailing separator: two buddies give "(buddy_type=0 AND
		// target=5) or (buddy_type=1 AND target=9)". Everything is deleted in a single DAO call
		// with no bound arguments.
		if (buddies != null && buddies.size() > 0) {
			StringBuilder deleteSql = new StringBuilder();
			for (int i = 0; i < buddies.size(); i++) {
				Buddy buddy = buddies.get(i);
				deleteSql.append("(");
				deleteSql
						.append("buddy_type")
						.append("=").append(buddy.getBuddyType())
						.append(" AND ").append("target")
                        .append("=")
                        .append(buddy.getUuid());
				deleteSql.append(")");
				if(i != buddies.size() -1) {
					deleteSql.append(" or ");
				}
			}
            ChatMessageDao.getInstance().delete(deleteSql.toString(), null);
		}
	}
}
