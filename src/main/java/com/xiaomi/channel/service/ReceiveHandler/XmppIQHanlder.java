/*
 * Routes incoming IQ packets to the chat, VIP and group-message processors. handle queues each IQ
 * as a ProcessIQTask on the inherited task processor. The task first dispatches on the IQ type
 * (result, set, error), then on which extension element and namespace the IQ carries, and finally
 * on the extension's action attribute. The constructor registers a connection listener that
 * destory removes. On connect, the listener sends sync IQs. On every change it updates connection
 * state in the background, and on disconnect it also resets sync and timeout state and flags group
 * buddies' member lists for refresh.
 */
package com.xiaomi.channel.service.ReceiveHandler;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.chat.ChatIQProcessor;
import com.xiaomi.channel.chat.MsgConnectionChangeManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.muc.MucMessageCache;
import com.xiaomi.channel.ui.muc.MucMessageProcessor;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppIQProcessor;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.XMPPError;

import java.util.ArrayList;
import java.util.List;

public class XmppIQHanlder extends XmppHandler{
	
	private Context mContext;
	/**
	 * Wraps one IQ so the type dispatch runs when the task processor executes the task, not on the
	 * thread that called handle.
	 */
	private class ProcessIQTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {
		private IQ mIQ;
		private ProcessIQTask(IQ iq){
			this.mIQ = iq;
		}
		@Override
		public void process() {
			// Only RESULT, SET and ERROR IQs reach a handler; a GET or any other type is just
			// logged as a warning.
			if (mIQ.getType() == IQ.Type.RESULT) {
				handleResultIQ(mIQ);
			} else if (mIQ.getType() == IQ.Type.SET) {
				handleSetIQ(mIQ);
			} else if (mIQ.getType() == IQ.Type.ERROR) {
				handleErrorIQ(mIQ);
			} else if (mIQ.getType() == IQ.Type.GET) {
				MyLog.warn("不应该出现收到Get iq:" + mIQ.toXML());
			} else {
				MyLog.warn("unkown iq:" + mIQ.toXML());
			}
		}
		}
	

	/**
	 * The listener stays registered until destory runs.
	 */
	public XmppIQHanlder(Context context) {
		this.mContext = context;
		XMPushBroadcastReceiver.addConnectionListener(mChannelConnListener);
	}

	@Override
	public void destory() {
		super.destory();
		XMPushBroadcastReceiver.removeConnectionListener(mChannelConnListener);
	}
	
	/**
	 * A field initializer runs before the constructor body, so the listener already exists when
	 * the constructor registers it.
	 */
	private final XMPushBroadcastReceiver.ChannelConnListener mChannelConnListener = new XMPushBroadcastReceiver.ChannelConnListener() {
		@Override
		public void onChannelConnChanged(final boolean success,final int errorCode) {
			// The sync IQs are sent directly on the callback's thread, before the background
			// runnable below is queued.
			if (success) {
				MucMessageProcessor.getInstance(mContext).sendSyncIQOnLogin();
				VipXMPPProcessor.getInstance(mContext).sendSyncIQOnLogin();
			}

			// The connection-state update and the disconnect cleanup are handed to
			// ChannelApplication.execute instead of running inside the callback.
			ChannelApplication.execute(new Runnable() {

				@Override
				public void run() {
					// 需要更新Connection状态
					MsgConnectionChangeManager.getInstance().onConnectionChanged(success);
					if (!success) {
						MucMessageCache.getInstance().resetSyncStateOnDisconnect();
						IQTimeOutStateManager.getInstance().reset();
						List<BuddyEntry> buddies = BuddyCache.getAllMucBuddies();
						List<BuddyEntry> buddiesToUpdate = new ArrayList<BuddyEntry>();
						for(BuddyEntry be:buddies){
							MucInfo mi = be.getMucInfo();
							// Only group buddies with MucInfo that are not yet flagged get
							// rewritten. For example, with 5 group buddies where 2 are already
							// flagged and 1 has no MucInfo, 2 entries are rewritten with the
							// updated JSON bind value.
							if(mi!=null&&!mi.isMemberNeedUpdate()){
								mi.setMemberNeedUpdate(true);
								be.setBindValue(mi.toJson());
								buddiesToUpdate.add(be);
							}
						}
						// Skips the database write when no buddy changed.
						if(buddiesToUpdate.size()>0){
							WifiMessage.Buddy.bulkInsert(mContext, buddiesToUpdate, false);
						}
					}
				}
			}, 1);
		}
	};
	
	/**
	 * Returns false in every case, and a non-IQ packet is ignored.
	 */
	public boolean handle(Packet packet) {
		if (packet instanceof IQ) {
			IQ iq = (IQ) packet;
			if (iq != null) {
				mTaskProcessor.addNewTask(new ProcessIQTask(iq));
			}
		}

		return false;
	}
	
	/**
	 * True when the IQ carries an extension with exactly this element name and namespace.
	 */
	public static boolean hasExtension(IQ iq,String element,String ns){
		return iq.getExtension(element, ns) != null ;
	}
	
	public enum XMPPIQType{
		IQ_TYPE_MUC,
		IQ_TYPE_VIP,
		IQ_TYPE_CHAT,
		IQ_TYPE_INVALID,
	}
	
	/**
	 * The checks run in a fixed order: grpmsg/xm:muc first, then vipmsg/xm:vip, then msgs/xm:chat.
	 * An IQ carrying both a group and a VIP extension is classified as MUC, and a null IQ is
	 * INVALID.
	 */
	public static XMPPIQType getIQType(IQ iq){
		XMPPIQType type = XMPPIQType.IQ_TYPE_INVALID;
		if(iq!=null){
			if(hasExtension(iq, "grpmsg", "xm:muc")){
				type = XMPPIQType.IQ_TYPE_MUC;
			}else if(hasExtension(iq, "vipmsg", "xm:vip")){
				type = XMPPIQType.IQ_TYPE_VIP;
			}else if(hasExtension(iq, "msgs", "xm:chat")){
				type = XMPPIQType.IQ_TYPE_CHAT;				
			}
		}
		return type;
	}

	/**
	 * Drops a SET IQ whose recipient local part differs from this account's UUID. Only MUC and VIP
	 * set IQs are acted on; a chat set IQ falls to the default branch.
	 */
	private void handleSetIQ(IQ iq) {
		if(iq!=null){
			IQ.Type type = iq.getType();
			if(type == IQ.Type.SET){
				String to = iq.getTo();
				String toId = JIDUtils.getSmtpLocalPart(to);
				String myId = XiaoMiJID.getInstance(mContext).getUUID();
				if(!toId.equals(myId)){
					MyLog.warn("收到一条To不是我的iq：packet id="+iq.getPacketID());
					return;
				}
				switch (getIQType(iq)) {
				case IQ_TYPE_MUC:
					processMucSetIQ(iq);
					break;
				case IQ_TYPE_VIP:
					processVipSetIQ(iq);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * A chat IQ is handled here and in the error path, but never in the set path.
	 */
	private void handleResultIQ(IQ iq) {
		switch (getIQType(iq)) {
		case IQ_TYPE_MUC:
			processMucResultIQ(iq);
			break;
		case IQ_TYPE_VIP:
			processVipResultIQ(iq);
			break;
		case IQ_TYPE_CHAT:
			processChatResultIQ(iq);
			break;
		case IQ_TYPE_INVALID:
			MyLog.warn("iq has not type,ignore");
			break;
		default:
			break;
		}
	}
	
	private void handleErrorIQ(IQ iq){
		switch (getIQType(iq)) {
		case IQ_TYPE_MUC:
			processMucErrorIQ(iq);
			break;
		case IQ_TYPE_VIP:
			processVipErrorIQ(iq);
			break;
		case IQ_TYPE_CHAT:
			processChatErrorIQ(iq);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the "pullold" action, compared case-insensitively, is forwarded with the packet ID. A
	 * missing action fails equalsIgnoreCase and is logged.
	 */
	private void processChatResultIQ(IQ iq) {
		if(iq!=null){
			CommonPacketExtension ext = iq.getExtension("msgs", "xm:chat");
			if(ext!=null){
				String action = ext.getAttributeValue("action");
				if("pullold".equalsIgnoreCase(action)){
					MyLog.v("receive chat iq action: "+action+",id="+iq.getPacketID());
					ChatIQProcessor.getInstance(mContext).processIQResult(ext,action,iq.getPacketID());
				}
				else{
					MyLog.v("invalid chat iq action: "+action);
				}
			}
		}
	}

	private void processChatErrorIQ(IQ iq) {
		
	}
	
	/**
	 * Only the "read" action is forwarded; any other VIP set action is dropped without logging.
	 */
	private void processVipSetIQ(IQ iq){
		if(iq!=null){
			CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");
			if(ext!=null){
				String action = ext.getAttributeValue("action");
				if("read".equalsIgnoreCase(action)){
					VipXMPPProcessor.getInstance(mContext).processSetReadIQ(ext);
				}
			}
		}
	}
	
	private void processVipResultIQ(IQ iq){
		if(iq!=null){
			CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");
			if(ext!=null){
				String action = ext.getAttributeValue("action");
				// The sync, pullold and read results are forwarded together with the packet ID so
				// the processor can match them to its request.
				if("sync".equalsIgnoreCase(action)||
						"pullold".equalsIgnoreCase(action)||
						"read".equalsIgnoreCase(action)
						){
					MyLog.v("receive vip iq action: "+action+",id="+iq.getPacketID());
					XmppIQProcessor.getInstance().processVIPIQResult(ext,action,iq.getPacketID());
				}
				else{
					MyLog.v("invalid vip iq action: "+action);
				}
			}
		}
	}
	
	/**
	 * Requires a "vip" child with a non-empty id.
	 */
	private void processVipErrorIQ(IQ iq){
		if(iq!=null){
			CommonPacketExtension ext = iq.getExtension("vipmsg", "xm:vip");
			if(ext!=null){
				CommonPacketExtension vipExt = ext.getChildByName("vip");
				if(vipExt!=null){
					String id = vipExt.getAttributeValue("id");
					if(!TextUtils.isEmpty(id)){
						// Clears the pending-timeout state for this packet ID and the account's
						// full name before looking at the error.
						IQTimeOutStateManager.getInstance().onIqResult(iq.getPacketID(),JIDUtils.getFullSmtpName(id));
						XMPPError errorExt = iq.getError();
						if (errorExt != null) {
							String type = errorExt.getType().toString();
							String reason = errorExt.getReason();
							// A cancel error with reason not-acceptable removes that single
							// account from the buddy store.
							if ("cancel".equalsIgnoreCase(type)
									&& "not-acceptable".equalsIgnoreCase(reason)) {
								String account = JIDUtils.getFullSmtpName(id);
								List<String> accounts = new ArrayList<String>();
								accounts.add(account);
								WifiMessage.Buddy.batchDelete(mContext, accounts);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Handles the "read" and "delmsg" set actions; other actions are ignored.
	 */
	private void processMucSetIQ(IQ iq){
		if (iq != null) {
			CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");

			if (ext != null) {
				String action = ext.getAttributeValue("action");
				if("read".equalsIgnoreCase(action)){
					XmppIQProcessor.getInstance().processMucSetReadIq(ext);
				}else if("delmsg".equalsIgnoreCase(action)){
					XmppIQProcessor.getInstance().processMucSetDelIq(ext);
				}
			}
		}
	}
	
	private void processMucResultIQ(IQ iq){
		if (iq != null) {
			CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");
			if (ext != null) {
				String action = ext.getAttributeValue("action");
				boolean isPullOldOrPullNew = "pullold".equalsIgnoreCase(action) ||
						"pullnew".equalsIgnoreCase(action);
				if (isPullOldOrPullNew ||
						"start".equalsIgnoreCase(action) ||
						"sync".equalsIgnoreCase(action)  ||
						"read".equalsIgnoreCase(action) ||
						"stop".equalsIgnoreCase(action)) {
					// These results are handed to MucMessageProcessor.runEventAsync instead of
					// running inside the IQ task. The captured ext, action and iq are effectively
					// final.
					Runnable event = new Runnable() {
						
						@Override
						public void run() {
							XmppIQProcessor.getInstance().processMucIQResult(ext, mContext,action,iq.getPacketID());
						}
					};
					MucMessageProcessor.getInstance(mContext).runEventAsync(event);
				}else if("delmsg".equalsIgnoreCase(action)){
					// A delmsg result is processed directly within the current IQ task.
					XmppIQProcessor.getInstance().processDelIqResult(ext, mContext,action,iq.getPacketID());
				}else if("delthread".equalsIgnoreCase(action)){
				}
				else {
					MyLog.v("Un Process action:"+action);
				}
			}
		}
	}

	/**
	 * True for item-not-found or not-acceptable, ignoring case; a null reason gives false.
	 */
	private boolean isShouldDelMucReason(String reason){
		return "item-not-found".equalsIgnoreCase(reason) 
		||
				"not-acceptable".equalsIgnoreCase(reason);
	}
	/**
	 * Requires a "group" child. The timeout cleanup runs only when its id is non-empty.
	 */
	private void processMucErrorIQ(IQ iq){
		if (iq != null) {
			CommonPacketExtension ext = iq.getExtension("grpmsg", "xm:muc");
			if (ext != null) {
				String action = ext.getAttributeValue("action");
				CommonPacketExtension groupExt = ext.getChildByName("group");
				if(groupExt!=null){
					String id = groupExt.getAttributeValue("id");
					if(!TextUtils.isEmpty(id)){
						// The timeout entry is keyed by packet ID plus the id formatted as a group
						// account.
						IQTimeOutStateManager.getInstance().onIqResult(iq.getPacketID(),JIDUtils.formatMucAccount(id));
						if (!TextUtils.isEmpty(id)) {
							XMPPError errorExt = iq.getError();
							if (errorExt != null) {
								String type = errorExt.getType().toString();
								String reason = errorExt.getReason();
								if ("cancel".equalsIgnoreCase(type)&&isShouldDelMucReason(reason)) {
								}
							}
						}
					}
					// The delmsg branch sits outside the id check, so it runs whenever the group
					// child exists.
					if("delmsg".equalsIgnoreCase(action)){
						String delSeq = groupExt.getAttributeValue("delmsg");
						if(!TextUtils.isEmpty(delSeq)){
							try {
								// The delmsg attribute must parse as a long sequence number; a
								// non-numeric value is logged and no failure is reported.
								long delSeqL = Long.parseLong(delSeq);
								MucMessageCache.getInstance().onDeleteMsgFailed(id, delSeqL);
							} catch (NumberFormatException e) {
								MyLog.e(e);
							}
						}
					}
				}
			}
		}
	}
}
