/*
 * Turns raw packet strings into packets on a dedicated handler thread and passes each result to
 * its PacketListener. Strings submitted before the thread's looper is ready are held in
 * messagesCachePool and replayed in order once onLooperPrepared creates the handler; both methods
 * lock the reader, so no string can be posted between the replay and later calls. parsePackets
 * first marks the login info as bound, then walks the XML: message, iq, presence and bind elements
 * go to the listener, while stream, error and warning elements change state instead.
 */
package com.xiaomi.channel.milinkclient.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.base.log.MyLog;
import com.xiaomi.smack.util.PacketParserUtils;
import com.xiaomi.smack.XMBinder;
import com.xiaomi.smack.XMPPException;
import com.xiaomi.smack.packet.Packet;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses received packet strings on its own handler thread and passes the
 * resulting packets to the {@link PacketListener}.
 */
public class PacketReader extends HandlerThread {
    private static final int MSG = 1;
    /**
     * Overwritten by the challenge attribute of each stream start tag; empty when the tag has no
     * such attribute.
     */
    public static String challengeData = "";
    PacketListener packetListener;
    private Handler handler;
    private List<String> messagesCachePool = new ArrayList<String>();

    public PacketReader(PacketListener packetListener) {

        super("packerReader thread");
        this.packetListener = packetListener;
    }

    @Override
    protected synchronized void onLooperPrepared() {
        // Only messages with what == MSG and a String payload are parsed; anything else is
        // ignored.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG && msg.obj instanceof String) {
                    parsePackets(msg.obj.toString());
                }
            }
        };

        //这里先缓存一池子消息 在解析
        for (String message : messagesCachePool) {
            dispatchPacketToParser(message);
        }

        messagesCachePool.clear();

    }


    /**
     * Before the looper is ready, strings are only cached; afterwards each string is posted as its
     * own message, so strings are parsed one at a time in arrival order.
     */
    public synchronized void dispatchPacketToParser(String packetStr) {
        if (handler == null) {
            messagesCachePool.add(packetStr);
        } else {
            Message message = handler.obtainMessage(MSG, packetStr);
            handler.sendMessage(message);
        }

    }


    /**
     * Runs on the handler thread. Any exception, including the XMPPException thrown for an error
     * element, is caught and logged, and the rest of that string is skipped.
     */
    public void parsePackets(String packetStr) {
        try {
            MyLog.v("parsePacket" + packetStr);
            // Receiving any string counts as binding, even one that fails to parse later.
            if (ClientInfoManager.getInstance().getClientLoginInfo() != null
                    && !ClientInfoManager.ClientStatus.binded.equals(ClientInfoManager.getInstance().getClientLoginInfo().status)) {
                // UNREGISTERED or BINDING --> BINDED
                ClientInfoManager.getInstance().getClientLoginInfo().setStatus(ClientInfoManager.ClientStatus.binded, 1, 0, null, null);

            }


            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // With namespaces enabled, getName returns local names, so a "stream:stream" element
            // is matched as "stream".
            xmlPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            xmlPullParser.setInput(new StringReader(packetStr));

            int eventType = xmlPullParser.getEventType();
            // One string may hold several elements; each matching start tag is handled in turn
            // until END_DOCUMENT.
            while (true) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("message")) {
                        processPacket(PacketParserUtils.parseMessage(xmlPullParser));
                    } else if (xmlPullParser.getName().equals("iq")) {
                        processPacket(PacketParserUtils.parseIQ(xmlPullParser));
                    } else if (xmlPullParser.getName().equals("presence")) {
                        processPacket(PacketParserUtils.parsePresence(xmlPullParser));
                    } else if (xmlPullParser.getName().equals("stream")) {
                        // Only the challenge attribute is kept; the stream element itself is never
                        // forwarded as a packet.
                        String challenge = "";
                        for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                            if (xmlPullParser.getAttributeName(i).equals("from")) {
                            } else if (xmlPullParser.getAttributeName(i).equals("challenge")) {
                                challenge = xmlPullParser.getAttributeValue(i);
                            }
                        }
                        PacketReader.challengeData = challenge;
                        MyLog.warn("SMACK:receive challenge message and drop it ");

                    } else if (xmlPullParser.getName().equals("error")) {
                        throw new XMPPException(PacketParserUtils.parseStreamError(xmlPullParser));
                    } else if (xmlPullParser.getName().equals("warning")) {
                        // Advances one event and checks whether the warning's first child is
                        // "multi-login", which unbinds the login info with the same codes as a
                        // closing stream tag.
                        xmlPullParser.next();
                        if (xmlPullParser.getName().equals("multi-login")) {
                            ClientInfoManager.ClientLoginInfo info = ClientInfoManager.getInstance().getClientLoginInfo();
                            info.setStatus(ClientInfoManager.ClientStatus.unbind, 2, 6, null, null, null, null);
                        }
                    } else if (xmlPullParser.getName().equals("bind")) {

                        XMBinder.BindResult br = PacketParserUtils.parseBindResult(xmlPullParser);
                        MyLog.v("SMACK bind result" + br.toXML());
                        processPacket(br);

                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // A closing stream tag unbinds the current login info.
                    if (xmlPullParser.getName().equals("stream")) {
                        ClientInfoManager.ClientLoginInfo info = ClientInfoManager.getInstance().getClientLoginInfo();
                        info.setStatus(ClientInfoManager.ClientStatus.unbind, 2, 6, null, null);

                    }

                }

                eventType = xmlPullParser.next();
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }
            }

        } catch (Exception e) {
            MyLog.e("SMACK:parse message error" + e);
        }


    }

    /**
     * Parsers may return null, and those results are skipped; message packets are logged, and
     * every non-null packet goes to the listener.
     */
    private void processPacket(Packet packet) {
        if (packet != null) {
            if (packet instanceof com.xiaomi.smack.packet.Message) {
                MyLog.warn("收到milink 包");
            }
            packetListener.processPacket(packet);
        }
    }
}
