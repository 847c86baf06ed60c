/*
 * Requests older chat history and stores the messages that come back. getInstance keeps one shared
 * instance and replaces its worker when that worker's thread has died. sendPullOld works out the
 * oldest locally stored sequence for a buddy and wraps it in a ChatIQBuilder, which it registers
 * with IQTimeOutStateManager together with the caller's callback. processIQResult walks the
 * result's thread elements and runs every message through a fresh XmppMessageProcessor, then bulk
 * inserts the collected messages.
 */
package com.xiaomi.channel.chat;

import com.xiaomi.channel.chat.xmppmessages.iq.chat.ChatIQBuilder;
import com.xiaomi.channel.chat.xmppmessages.iq.chat.ChatIQFactory;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChatIQProcessor {
	private Context mContext;
    private static ChatIQProcessor sInstance = null;
    /**
     * The worker is static and shared. It is created in the constructor and replaced by
     * getInstance or destroy.
     */
    private static MLWorker mWorker;
    private ChatIQProcessor(Context context){
    	mWorker = new MLWorker("ChatIQProcessor");
        // Only the application context is kept, so an Activity passed in is not held by the
        // singleton.
        mContext = context.getApplicationContext();
    }
    /**
     * Synchronized so that concurrent first calls share one instance and cannot race while the
     * worker is being replaced.
     */
    public static synchronized ChatIQProcessor getInstance(Context context){
        if(sInstance == null){
            sInstance = new ChatIQProcessor(context);
        }
        
        if (!mWorker.getHandlerThread().isAlive()) {
        	MyLog.warn("ChatIQProcessor worker is not Avlive,new one");
        	mWorker.destroy();	
			mWorker = new MLWorker("ChatIQProcessor");
		}
        
        return sInstance;
    }
    
    /**
     * After this runs, the next getInstance builds a new instance with a new worker. Any reference
     * that is still held elsewhere keeps a null mContext.
     */
    public void destroy(){
    	if(mWorker!=null){
    		mWorker.destroy();
    		mWorker = null;
    	}
    	sInstance = null;
    	mContext = null;
    }
    
    public void sendPullOld(final BuddyEntry be, IQTimeOutStateManager.IqCallBack callBack){
        // Nothing happens, and the callback is never registered, when the buddy is null or the
        // push channel is not connected.
        if(be!=null&&XMPushBroadcastReceiver.isChannelConnected()){
            long seq = MessageDatabase.getMinSeqOfChatMsgExcludeUnsent(be, mContext);
            String thread = null;
            // For type 8 buddies the thread id is the group local part of the account name. All
            // other buddies use the account name unchanged.
            if(be.type == 8) {
                thread = JIDUtils.getGroupSmtpLocalPart(be.accountName);
            } else {
                thread = be.accountName;
            }
            
            //seq小于等于0，直接pull a lot
            if(seq<=0){
                // For example, a minimum of 0 (no stored messages) is sent as inputseq
                // 9223372036854775807.
                seq = Long.MAX_VALUE;
            }
            ChatIQBuilder iqBuilder = new ChatIQBuilder(thread, ChatIQFactory.ACTION_TYPE.PULLOLD, seq);
            // No packet is sent here. The builder and callback are handed to
            // IQTimeOutStateManager.onSentIq.
            IQTimeOutStateManager.getInstance().onSentIq(iqBuilder, callBack);
            
        }
    }
    
    public void processIQResult(CommonPacketExtension ext, String action, String iqId){
        // The action only has to be non-empty; its value does not change how the result is
        // processed.
        if(ext!=null&&!TextUtils.isEmpty(action)){
            List<CommonPacketExtension> msgsList = ext.getChildrenExt();
            if(msgsList!=null&&msgsList.size()>0){
                if(msgsList.size()>1){
                    // More than one thread child is logged as an error along with a stack trace,
                    // but every child is still processed.
                    MyLog.e(new Exception("一个Chat IQ result 不可能包含多个thread！！！"));
                }
                // thread
                for(CommonPacketExtension msgs : msgsList){
                    List<CommonPacketExtension> msgExtList = msgs.getChildrenExt();
                    if(msgExtList!=null){
                        // A new synchronized map and new vectors are created for each thread.
                        // XmppMessageProcessor fills the map with parsed messages, and only that
                        // map is read afterwards.
                        Map<String, MessageData> msgMap = Collections.synchronizedMap(new HashMap<String, MessageData>());
                        XmppMessageProcessor xmpp = new XmppMessageProcessor(mContext,
                                        new Vector<Long>(), new Vector<android.content.Intent>(),
                                        msgMap, new Vector<XmppMessageProcessor.AckData>());
                        for(CommonPacketExtension msg : msgExtList){
                            Message message = XmppMessageProcessor.extensionToMessage(msg, 0);
                            xmpp.processMessage(message);
                        }
                        // Only the map values are stored. Nothing is written when no message was
                        // produced.
                        if(msgMap.size()>0){
                            MessageDatabase.bulkInsertMessage(msgMap.values(), mContext);
                        }
                    }
                }

            }
        }
    }
}
