/*
 * Receives pushed packets through service start intents and sends them to handlers. onStartCommand
 * passes each intent's action and extras to the single PacketProcessor. The processor accepts only
 * the new-message push action, rebuilds a Message, IQ or Presence from the ext_packet bundle
 * according to the packet-type extra, logs it, and hands it to the matching handler. Messages and
 * presences share one XmppMessageHandler, while IQs go to an XmppIQHanlder built with the
 * application context. Binding is not supported.
 */
package com.xiaomi.channel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.service.ReceiveHandler.XmppIQHanlder;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageHandler;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.push.service.PushConstants;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Presence;

public class PacketHandlerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.v("PacketHandlerService onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, and that intent is skipped.
        if (intent != null) {
            PacketProcessor.getInstance().processPacket(intent.getAction(), intent.getExtras());
        }
        
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the intent above may be null.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    public static void stopService(Context context) {
        Intent i = new Intent(context, PacketHandlerService.class);
        context.stopService(i);
    }
 
    public static class PacketProcessor {
        /**
         * Created when the class loads, giving one processor per process.
         */
        private static PacketProcessor sInstance = new PacketProcessor();
        private XmppMessageHandler mMsgHandler;
        private XmppIQHanlder mIQHandler;
        
        private PacketProcessor() {
            if (null == mMsgHandler) {
                mMsgHandler = XmppMessageHandler.getInstance();
            }
            
            if (null == mIQHandler) {
                // The IQ handler is built here with the application context, whereas the message
                // handler is a shared instance.
                mIQHandler = new XmppIQHanlder(GlobalData.app());
            }
        }
        
        public static PacketProcessor getInstance() {
            return sInstance;
        }
        
        /**
         * extras must be non-null for the new_msg action, because they are read without a check.
         */
        public void processPacket(String action, Bundle extra) {
            // Matched ignoring case; any other action is ignored.
            if (!"com.xiaomi.push.new_msg".equalsIgnoreCase(action)) {
                return ;
            }
            // A missing type gives -1, which matches no branch, so the packet is dropped.
            int packetType = extra.getInt(PushConstants.EXTRA_PACKET_TYPE,
                    -1);
            if (PushConstants.PACKET_TYPE_MESSAGE == packetType) {
                Message msgPkt = new Message(extra.getBundle("ext_packet"));
                MyLog.warn("RECV:" + String.format("from %1$s to %2$s, id = %3$s, type = %4$s", 
                        msgPkt.getFrom(), msgPkt.getTo(), msgPkt.getPacketID(), msgPkt.getType()));
                // Only message packets are counted as traffic, measured as the UTF-8 byte length
                // of their XML.
                DebugLogUtils.recordTraffic(GlobalData.app(), 1, XMStringUtils.getStringUTF8Length(msgPkt.toXML()));
                
                mMsgHandler.handle(msgPkt);
            } else if (PushConstants.PACKET_TYPE_IQ == packetType) {
                IQ iqPkt = new IQ(extra.getBundle("ext_packet"));
                MyLog.v("RECV:" + iqPkt.toXML());
                
                mIQHandler.handle(iqPkt);
            } else if (PushConstants.PACKET_TYPE_PRESENCE == packetType) {
                Presence presPkt = new Presence(extra.getBundle("ext_packet"));
                MyLog.v("RECV:" + presPkt.toXML());
                
                // Presences go to the message handler, not to the IQ handler.
                mMsgHandler.handle(presPkt);
            }
        }
    }
}
