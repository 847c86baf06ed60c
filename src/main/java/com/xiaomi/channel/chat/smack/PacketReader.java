/*
 * Turns one raw XMPP XML string into a Packet and filters it before callers see it. parsePackets
 * walks the string with a namespace-aware XmlPullParser and hands message, iq and presence
 * elements to PacketParserUtils. It then passes any result through onPacketReceive, which may
 * swallow it by returning null. onPacketReceive defaults an empty channel id to "1", drops channel
 * "0" packets and "redir" messages, and turns an IQ that carries a kick extension into a KickEvent
 * on the default EventBus, using formatKickTime to render the kick time.
 */
package com.xiaomi.channel.chat.smack;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.smack.packet.CommonPacketExtension;
import com.xiaomi.smack.packet.IQ;
import com.xiaomi.smack.packet.Message;
import com.xiaomi.smack.packet.Packet;
import com.xiaomi.smack.provider.CommonPacketExtensionProvider;
import com.xiaomi.smack.util.PacketParserUtils;
import com.xiaomi.channel.data.KickDetailData;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.ConnectionManager;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PacketReader {

	private static PacketReader packetReader;
    
    /**
     * Creates the single instance lazily, registering the common extension provider just before
     * the first instance is built, so the registration happens ahead of the first parse.
     */
    public static PacketReader getInstance() {
        if (packetReader == null) {
            CommonPacketExtensionProvider commonProvider = new CommonPacketExtensionProvider();
            commonProvider.register();

            packetReader = new PacketReader();
        }

        return packetReader;
    }
    
	private PacketReader() {
	}
	
    /**
     * Returns null when the string holds no message, iq or presence element, when parsing throws
     * before one is produced, or when onPacketReceive filters the result out.
     */
    public Packet parsePackets(String packet) {
        Packet packetResult = null;
        try {
        	MyLog.v("parsePacket: "+packet);
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(packet));

            int eventType = parser.getEventType();
            do {

                if (eventType == XmlPullParser.START_TAG) {
                    //receiving any packet means xmpp is binded
                    ConnectionManager.getInstance().setXmppBindStatus(ConnectionManager.XMPPBindStatus.binded);
                    // Each recognized stanza replaces packetResult, so if the string holds several
                    // top-level stanzas only the last parsed one is kept.
                    if (parser.getName().equals("message")) {

                        packetResult = PacketParserUtils.parseMessage(parser);

                    } else if (parser.getName().equals("iq")) {

                        packetResult = PacketParserUtils.parseIQ(parser);
                    } else if (parser.getName().equals("presence")) {

                        packetResult = PacketParserUtils.parsePresence(parser);

                    } else if (parser.getName().equals("stream")) {
                        MyLog.w("SMACK:receive challenge message and drop it ");
                    } else if (parser.getName().equals("error")) {

                    } else if (parser.getName().equals("warning")) {
                        // Advances one parser event so the name of the element that follows the
                        // warning can be checked.
                        parser.next();
                        if (parser.getName().equals("multi-login")) {
                        }
                    } else if (parser.getName().equals("bind")) {
                    	
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("stream")) {
                    	
                    }
                }

                eventType = parser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);

        }
        catch (Exception e) {
        	// A parse failure is only logged, and a packet parsed before the failure is still
        	// passed on below.
        	MyLog.e("SMACK:parse message error"+e);
        }

        if(packetResult!=null){
        	// onPacketReceive may return null, and the caller then receives null instead of the
        	// parsed packet.
        	packetResult = this.onPacketReceive(packetResult);
        }
        
        return  packetResult;
    }
    
    /**
     * Formats an epoch-millisecond string as yyyy-MM-dd HH:mm:ss in the device's default time
     * zone. An empty or null value formats the current time instead, and a non-numeric value makes
     * Long.parseLong throw NumberFormatException.
     */
    public  static String formatKickTime(String time) {
     	  SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
     	  Date kickTime;

			String s = "";
			if (!TextUtils.isEmpty(time)) {
				kickTime = new Date(Long.parseLong(time));
				s = myFmt.format(kickTime);
			} else {
				kickTime = new Date();
				s = myFmt.format(kickTime);
			}
				
			return  s;
    }
    
	public Packet onPacketReceive(Packet packet) {
		MyLog.v("PacketSync onPacketReceive"+packet);
		
		if (packet instanceof IQ) {
			IQ logData = (IQ) packet;
			MyLog.w("RECV: IQ ," + logData.getPacketID());
		}

		// An empty channel id is replaced by "1" and written back to the packet, so the rest of
		// this method always works with a non-empty chid.
		String chid = packet.getChannelId();
		if (TextUtils.isEmpty(chid)) {
			chid = "1";
			packet.setChannelId(chid);
		}
		
		// Packets on channel "0" are consumed here and never returned, whatever their type.
		if (chid.equals("0")) {
			if (packet instanceof IQ
					&& "0".equals(packet.getPacketID())
					&& "result".equals(((IQ) packet).getType().toString())) {

			}
			// don't do anything
			return null;

		} else if (packet instanceof IQ) {
			// Only an IQ with a "kick" extension counts as a kick; any other IQ falls through and
			// is returned unchanged.
			CommonPacketExtension ext = packet
					.getExtension("kick");
			if (ext != null) {
				String userId = packet.getTo();
				String type = ext.getAttributeValue("type");
				String reason = ext.getAttributeValue("reason");
				String time = ext.getAttributeValue("time"); //time in	`long`
				// The raw millisecond value is replaced by its formatted form before it is stored
				// in KickDetailData.
				time = formatKickTime(time);
				String device = ext.getAttributeValue("device"); 

				MyLog.w("kicked by server, chid=" + chid + " userid="
						+ userId + " type=" + type + " reason=" + reason
						+"  device="+device);
				KickDetailData kickDetailData = new KickDetailData();
				kickDetailData.setType(type);
				kickDetailData.setReson(reason);
				kickDetailData.setTime(time);
				kickDetailData.setDevice(device);
				MyLog.w("ACTION_KICKED_BY_SERVER REASON:onPacketReceive :  "+reason);
				 //发布一个kickedbyServer  event
				EventBus.getDefault().post(new MLEvent.KickEvent(kickDetailData));
				return null;
			}

		}  else if (packet instanceof Message) {
			// Messages of type "redir" are dropped; every other message, presence and non-kick IQ
			// off channel "0" is returned as is.
			if ("redir".equals(((Message) packet).getType())) {
				return null;
			}
		}
		
		return packet;

	}
	
	

}
