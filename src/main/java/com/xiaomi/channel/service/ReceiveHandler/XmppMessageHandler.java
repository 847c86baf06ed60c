/*
 * Batches incoming chat Message packets for processing in bulk. handle adds each message to a
 * shared vector and, when no batch is pending, schedules one delayed task. That task snapshots and
 * clears the vector, then runs a fresh XmppMessageProcessor per message while threading the max
 * sequence number through them. Afterwards it writes messages to the database in chunks, shows
 * notifications and pop-ups, sends all acks in one call and saves the max sequence. The
 * singleton's connection listener resets the max-seq update flag on each successful connect.
 */
package com.xiaomi.channel.service.ReceiveHandler;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.LocalSessionManager;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.chatdetail.activity.PopMessageActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.packet.Presence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class XmppMessageHandler extends XmppHandler {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile XmppMessageHandler sUniqueInstance = null;
	/**
	 * During the loop, buffered messages are written once the cache reaches this many entries.
	 */
	private final static int MAX_BULK_INSERT_COUNT = 20;
	/**
	 * Delay passed when scheduling a batch, so messages arriving in the meantime join the same
	 * batch.
	 */
	private final static int BULK_PROCESS_MESSAGE_DELAY = 200;

	private Context mContext = null;
	/**
	 * Shared between handle callers and the batch task; the task copies and clears it under the
	 * vector's lock.
	 */
	private final Vector<com.xiaomi.smack.packet.Message> mPacketCache = new Vector<com.xiaomi.smack.packet.Message>();
	/**
	 * True while a batch task is scheduled but has not started yet.
	 */
	private boolean mDelayed = false;

	private final XMPushBroadcastReceiver.ChannelConnListener sConnListener;

	public static XmppMessageHandler getInstance() {
		if (sUniqueInstance == null) {
			synchronized (XmppMessageHandler.class) {
				if (sUniqueInstance == null) {
					sUniqueInstance = new XmppMessageHandler();
				}
			}
		}
		return sUniqueInstance;
	}

	private XmppMessageHandler() {
		mContext = GlobalData.app();
		sConnListener = new XMPushBroadcastReceiver.ChannelConnListener() {
			@Override
			public void onChannelConnChanged(boolean success, final int errorCode) {
				if (success) {
					XmppMessageProcessor.resetUpdateMaxSeqFlag();
				}
			}
		};

		XMPushBroadcastReceiver.addConnectionListener(sConnListener);
	}

	@Override
	public void destory() {
		super.destory();
		// Clearing the instance lets a later getInstance build a new handler with a fresh
		// listener.
		sUniqueInstance = null;
		XMPushBroadcastReceiver.removeConnectionListener(sConnListener);
	}

	public boolean handle(Packet packet) {
		// Being logged off is only logged; the message is still queued.
		if (MLPreferenceUtils.getIsLogOff(mContext)) {
			MyLog.e("error! receive a message while logoff!!!");
		}

		if (packet instanceof com.xiaomi.smack.packet.Message) {
			com.xiaomi.smack.packet.Message message = (com.xiaomi.smack.packet.Message) packet;
			
			mPacketCache.add(message);
			if (!mDelayed) {
				mDelayed = true;
				mTaskProcessor.addNewTaskWithDelayed(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
					@Override
					public void process() {
						int code = MyLog.ps("XmppMessageHandler Process message");

						LocalSessionManager.processMessageStart();

						// Reset before taking the snapshot, so a message added after the copy
						// schedules a new batch instead of being stranded.
						mDelayed = false;
						Vector<com.xiaomi.smack.packet.Message> copiedVec;
						synchronized (mPacketCache) {
							copiedVec = new Vector<com.xiaomi.smack.packet.Message>(
									mPacketCache);
							mPacketCache.clear();
						}

						// One map, one notification list and one pop-up/ack collection are shared
						// by every processor in the batch.
						Map<String, MessageData> msgCache = Collections.synchronizedMap(new HashMap<String, MessageData>());
						ArrayList<MLNotificationUtils.MLNotificationData> notifDatas = new ArrayList<MLNotificationUtils.MLNotificationData>();
						Vector<Long> popBuddyIds = new Vector<Long>();
						Vector<Intent> popMsgIntents = new Vector<Intent>();
						Vector<XmppMessageProcessor.AckData> ackDataList = new Vector<XmppMessageProcessor.AckData>();

						// Read once per batch and threaded through the processors. For example, if
						// 100 is stored and the first message raises it to 105, the second
						// processor starts from 105, and the final value is saved after acks are
						// sent.
						long currentMaxSeq = PreferenceUtils.getSettingLong(mContext, "pref_max_seq", 0);

						for (com.xiaomi.smack.packet.Message msg : copiedVec) {
							XmppMessageProcessor processor = new XmppMessageProcessor(mContext, popBuddyIds, popMsgIntents, msgCache, ackDataList);
							processor.setMaxSeq(currentMaxSeq);
							processor.processMessage(msg);

							currentMaxSeq = processor.getMaxSeq();

							MLNotificationUtils.MLNotificationData notifData = processor.getNotifData();
							if (notifData != null) {
								notifDatas.add(notifData);
							}

							// Flushes and empties the cache whenever it reaches 20 entries, which
							// keeps each bulk insert bounded.
							if (msgCache.size() >= MAX_BULK_INSERT_COUNT) {
								MessageDatabase.bulkInsertMessage(msgCache.values(), mContext);
								msgCache.clear();
							}
						}
						
						//update cloud sync attributes
						MLServiceClient.updateCloudAttributes();

						// Writes whatever is left after the last full chunk.
						if (msgCache.size() > 0) {
							MessageDatabase.bulkInsertMessage(msgCache.values(), mContext);
						}

						for (MLNotificationUtils.MLNotificationData notifData : notifDatas) {
							MLNotificationUtils.doNotify(notifData, mContext);
						}

						if (!popBuddyIds.isEmpty()) {
							for (Long id : popBuddyIds) {
								PopMessageActivity.newBuddyMessage(mContext, id);
							}
						}

						if (!popMsgIntents.isEmpty()) {
							for (Intent popIntent : popMsgIntents) {
								mContext.startActivity(popIntent);
							}
						}

						// All acks collected in the batch go out in a single call.
						MLServiceClient.batchSendAckMessage(CommonUtils.toArray(XmppMessageProcessor.AckData.class, ackDataList));

						PreferenceUtils.setSettingLong(mContext, "pref_max_seq", currentMaxSeq);

						LocalSessionManager.processMessageEnd();

						MyLog.pe(code);
						MyLog.v("mPacketCache.size()=" + mPacketCache.size());
					}
				}, BULK_PROCESS_MESSAGE_DELAY);
			}
			// Returns true only for Message packets; IQ, Presence and other packets return false.
			return true;
		} else if (packet instanceof IQ) {
			// nothing to do ...
		} else if (packet instanceof Presence) {
			// nothing to do ...
		}
		return false;
	}

}
