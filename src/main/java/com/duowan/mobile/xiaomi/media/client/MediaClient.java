package com.duowan.mobile.xiaomi.media.client;

import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.media.MediaProto;
import com.duowan.mobile.xiaomi.media.MediaProto$VoiceFecData;
import com.duowan.mobile.xiaomi.media.fec.FecPacketEncoder;
import com.duowan.mobile.xiaomi.media.fec.VoiceFecSender;
import com.duowan.mobile.xiaomi.utils.Utils;
import com.lorlator.mobile.mediasdk.IPInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * The client side of one media server link: a tcp and/or a udp connection to the server, packets built
 * with the {@link MediaProto} encoders, received packets handed to the handler registered for their uri
 * (read at bytes 4-7 of each packet, little endian; a packet starts with its 4-byte length), and the
 * traffic counters the statistics read.
 */
public class MediaClient {

    private static final String TAG = "yy-media-client";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int TCP_HEARTBEAT_MS = 5000;
    private static final int UDP_HEARTBEAT_MS = 3000;
    private static final int MAX_PACKET = 64 * 1024;
    /** Uri of the answer to a slave check. */
    private static final int URI_CHECK_RES = 209154;

    private final Map<Integer, PacketHandler> handlers = new HashMap<Integer, PacketHandler>();
    private volatile PacketHandler defaultHandler;
    private volatile ConnectionBrokenListener brokenListener;
    private volatile VoiceFecSender fecSender;

    private volatile Socket tcpSocket;
    private volatile DatagramSocket udpSocket;
    private IPInfo tcpAddress;
    private IPInfo udpAddress;
    private volatile int sid;

    private volatile boolean tcpCheckPending;
    private volatile boolean udpCheckPending;

    private int tcpRetry;
    private int udpRetry;
    private int voiceSent;
    private int voiceResent;
    private int periodSent;
    private int periodResent;
    private int tcpRead;
    private int tcpReadTotal;
    private int tcpWrite;
    private int tcpWriteTotal;
    private int udpRead;
    private int udpReadTotal;
    private int udpWrite;
    private int udpWriteTotal;

    public void registerHandler(int uri, PacketHandler handler) {
        synchronized (handlers) {
            handlers.put(uri, handler);
        }
    }

    /** Gets the packets no handler is registered for. */
    public void setDefaultHandler(PacketHandler handler) {
        defaultHandler = handler;
    }

    public void setBrokenListener(ConnectionBrokenListener listener) {
        brokenListener = listener;
    }

    /** Sent voice is also handed to this FEC sender. */
    public void setSender(VoiceFecSender sender) {
        fecSender = sender;
    }

    public int tcpHeartbeatInterval() {
        return TCP_HEARTBEAT_MS;
    }

    public int udpHeartbeatInterval() {
        return UDP_HEARTBEAT_MS;
    }

    // ---- connecting

    public void useTcpAddress(IPInfo address) {
        tcpAddress = address;
    }

    public void useUdpAddress(IPInfo address) {
        udpAddress = address;
    }

    /** Connects over tcp to the address and logs in to the channel. */
    public ConnectResult tcpLogin(int uid, int sid, int subSid, byte[] cookie, int timestamp, int cookieKeyVer,
                                  byte[] extra, IPInfo address) {
        tcpAddress = address;
        int port = address.getTcpPort();
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(Utils.ipToString(address.getIP()), port), CONNECT_TIMEOUT_MS);
            closeTcp();
            tcpSocket = socket;
            this.sid = sid;
            startTcpReader(socket);
            if (!sendTcp(MediaProto.toLoginPacket(sid, uid, cookie, timestamp))) {
                throw new IOException("login not sent");
            }
            return new ConnectResult(true, address, port, 0);
        } catch (IOException e) {
            synchronized (this) {
                tcpRetry++;
            }
            Logger.warn(TAG, "tcp login to " + Utils.md5Hex(address.getIP()) + " failed", e);
            return new ConnectResult(false, address, port, 0);
        }
    }

    /** Opens the udp link to the address and logs in to the channel. */
    public ConnectResult udpLogin(IPInfo address, int uid, int sid, byte[] cookie, int timestamp) {
        udpAddress = address;
        int port = address.getUdpPort();
        try {
            DatagramSocket socket = new DatagramSocket();
            socket.connect(new InetSocketAddress(Utils.ipToString(address.getIP()), port));
            closeUdp();
            udpSocket = socket;
            this.sid = sid;
            startUdpReader(socket);
            if (!sendUdp(MediaProto.toLoginUdp2Packet(sid, uid, cookie, timestamp, 1))) {
                throw new IOException("login not sent");
            }
            return new ConnectResult(true, address, 0, port);
        } catch (IOException e) {
            synchronized (this) {
                udpRetry++;
            }
            Logger.warn(TAG, "udp login to " + Utils.md5Hex(address.getIP()) + " failed", e);
            return new ConnectResult(false, address, 0, port);
        }
    }

    /** Leaves the channel on one link and closes it. */
    public void closeChannel(int uid, int sid, boolean tcp) {
        if (tcp) {
            if (tcpSocket != null) {
                sendTcp(MediaProto.toLeaveTcpPacket(sid, uid, 0));
            }
            closeTcp();
        } else {
            if (udpSocket != null) {
                sendUdp(MediaProto.toLeaveUdpPacket(sid, uid, 0));
            }
            closeUdp();
        }
    }

    public void sendLeaveUdp(int uid, int sid, int timestamp) {
        sendUdp(MediaProto.toLeaveUdpPacket(sid, uid, 0));
    }

    // ---- keeping the links alive

    public void startTcpCheck() {
        tcpCheckPending = false;
    }

    public void startUdpCheck() {
        udpCheckPending = false;
    }

    /** True while a check was sent over tcp and not answered yet. */
    public boolean isTcpCheckPending() {
        return tcpCheckPending;
    }

    public boolean isUdpCheckPending() {
        return udpCheckPending;
    }

    public void sendTcpSlaveCheck(int uid, int sid, int timestamp) {
        tcpCheckPending = sendTcp(MediaProto.toCheckPacket(sid, timestamp, (int) System.currentTimeMillis(), voiceSendCount()));
    }

    public void sendUdpSlaveCheck(int uid, int sid, int timestamp) {
        udpCheckPending = sendUdp(MediaProto.toCheckPacket(sid, timestamp, (int) System.currentTimeMillis(), voiceSendCount()));
    }

    public boolean sendTcpHeartbeat(int uid, int sid, int timestamp) {
        return sendTcp(MediaProto.toPingPacket(sid, timestamp, (int) System.currentTimeMillis(), voiceSendCount(), 0));
    }

    public boolean sendUdpHeartbeat(int uid, int sid, int timestamp) {
        return sendUdp(MediaProto.toPingPacket(sid, timestamp, (int) System.currentTimeMillis(), voiceSendCount(), 0));
    }

    /** Sends our measured round-trip time to the server. */
    public void sendPing(int rtt, int serial, int uid, int sid) {
        send(MediaProto.toMediaProxyRealRtt2(sid, serial, rtt, uid));
    }

    public void reportPing(int subSid, int uid, int serverCost, int rtt) {
        send(MediaProto.toMediaProxyRealRtt2(subSid, serverCost, rtt, uid));
    }

    public void reportVoicePkgNum(int uid, int now, int peerSendCount) {
        send(MediaProto.toNotifyVoicePkgNum2(sid, uid, voiceSendCount(), peerSendCount, now));
    }

    public void sendStaticReport(byte[] data) {
        send(data);
    }

    // ---- voice

    public void sendVoice(int to, int type, byte[] data, int offset, int len, int uid, int sid, int seq, int stamp) {
        byte[] payload = new byte[len];
        System.arraycopy(data, offset, payload, 0, len);
        if (send(MediaProto.toChatQualityVoice(sid, uid, payload, len, seq, type, to))) {
            countVoice();
        }
    }

    /** Sends split voice: one or two parts. */
    public void sendVoiceEx(int type, byte[] data1, byte[] data2, int uid, int sid, int seq, int stamp, boolean silence) {
        byte[] first = data1 != null ? data1 : new byte[0];
        int fnum = data2 != null ? 2 : 1;
        byte[] packet = MediaProto.toChatQualityVoiceEx(true, (char) type, (char) first.length,
                (short) (data2 != null ? data2.length : 0), seq, (char) 0, first, (char) fnum, data2, 0, 0, uid, sid);
        if (send(packet)) {
            countVoice();
            VoiceFecSender sender = fecSender;
            if (sender != null) {
                sender.onVoiceSent(uid, seq, FecPacketEncoder.encode((byte) fnum, seq, stamp, uid, (byte) 0, (byte) type, 0,
                        (byte) 0, first, (byte) 0, data2));
            }
        }
    }

    public void sendFec(MediaProto$VoiceFecData fec) {
        send(MediaProto.toVoiceFecDataPacket(false, fec.fromUid, fec.seq, (int) System.currentTimeMillis(), fec.type,
                fec.colCount, fec.rowCount, false, fec.payload));
    }

    public void sendStopVoice(int uid, int sid) {
        send(MediaProto.toStopVoice(sid, uid));
    }

    /** Asks the server to send a voice packet again. */
    public void requestPacket(int remoteUid, int seq) {
        send(MediaProto.toResendVoicePacket(sid, seq));
    }

    public void requestPacketEx(int uid, int remoteUid, int count, int seq) {
        send(MediaProto.toResendVoiceExPacket(remoteUid, seq, count, uid));
    }

    public void setAudioEnabled(boolean enabled, int uid) {
        send(MediaProto.toMobileVoiceTextSwitch(sid, enabled, true, uid));
    }

    // ---- counters

    private synchronized void countVoice() {
        voiceSent++;
        periodSent++;
    }

    public synchronized int voiceSendCount() {
        return voiceSent;
    }

    public synchronized int voiceResendCount() {
        return voiceResent;
    }

    /** Sets the count of voice packets sent again on request; the growth also counts for the period. */
    public synchronized void setVoiceResendCount(int count) {
        periodResent += Math.max(0, count - voiceResent);
        voiceResent = count;
    }

    /** Voice packets sent since the last call. */
    public synchronized int periodSentCount() {
        int n = periodSent;
        periodSent = 0;
        return n;
    }

    /** Voice packets sent again since the last call. */
    public synchronized int periodResentCount() {
        int n = periodResent;
        periodResent = 0;
        return n;
    }

    public synchronized int tcpRetryCount() {
        return tcpRetry;
    }

    public synchronized int udpRetryCount() {
        return udpRetry;
    }

    /** Bytes read over tcp since the last call. */
    public synchronized int tcpReadBytes() {
        int n = tcpRead;
        tcpRead = 0;
        return n;
    }

    public synchronized int tcpReadBytesTotal() {
        return tcpReadTotal;
    }

    public synchronized int tcpWriteBytes() {
        int n = tcpWrite;
        tcpWrite = 0;
        return n;
    }

    public synchronized int tcpWriteBytesTotal() {
        return tcpWriteTotal;
    }

    public synchronized int udpReadBytes() {
        int n = udpRead;
        udpRead = 0;
        return n;
    }

    public synchronized int udpReadBytesTotal() {
        return udpReadTotal;
    }

    public synchronized int udpWriteBytes() {
        int n = udpWrite;
        udpWrite = 0;
        return n;
    }

    public synchronized int udpWriteBytesTotal() {
        return udpWriteTotal;
    }

    // ---- sending and receiving

    /** Sends over udp when that link is open, else over tcp. */
    private boolean send(byte[] packet) {
        return udpSocket != null ? sendUdp(packet) : sendTcp(packet);
    }

    private boolean sendTcp(byte[] packet) {
        Socket socket = tcpSocket;
        if (socket == null || packet == null) {
            return false;
        }
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(packet);
                out.flush();
            }
            synchronized (this) {
                tcpWrite += packet.length;
                tcpWriteTotal += packet.length;
            }
            return true;
        } catch (IOException e) {
            onTcpBroken(socket);
            return false;
        }
    }

    private boolean sendUdp(byte[] packet) {
        DatagramSocket socket = udpSocket;
        if (socket == null || packet == null) {
            return false;
        }
        try {
            socket.send(new DatagramPacket(packet, packet.length));
            synchronized (this) {
                udpWrite += packet.length;
                udpWriteTotal += packet.length;
            }
            return true;
        } catch (IOException e) {
            onUdpBroken(socket);
            return false;
        }
    }

    private void startTcpReader(final Socket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] head = new byte[4];
                    while (socket == tcpSocket) {
                        in.readFully(head);
                        int length = (head[0] & 0xff) | ((head[1] & 0xff) << 8) | ((head[2] & 0xff) << 16) | ((head[3] & 0xff) << 24);
                        if (length < 8 || length > MAX_PACKET) {
                            throw new IOException("bad packet length " + length);
                        }
                        byte[] packet = new byte[length];
                        System.arraycopy(head, 0, packet, 0, 4);
                        in.readFully(packet, 4, length - 4);
                        synchronized (MediaClient.this) {
                            tcpRead += length;
                            tcpReadTotal += length;
                        }
                        dispatch(packet, true);
                    }
                } catch (IOException e) {
                    onTcpBroken(socket);
                }
            }
        }, "media-tcp-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void startUdpReader(final DatagramSocket socket) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[MAX_PACKET];
                try {
                    while (socket == udpSocket) {
                        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                        socket.receive(datagram);
                        int length = datagram.getLength();
                        if (length < 8) {
                            continue;
                        }
                        byte[] packet = new byte[length];
                        System.arraycopy(buffer, 0, packet, 0, length);
                        synchronized (MediaClient.this) {
                            udpRead += length;
                            udpReadTotal += length;
                        }
                        dispatch(packet, false);
                    }
                } catch (IOException e) {
                    onUdpBroken(socket);
                }
            }
        }, "media-udp-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void dispatch(byte[] packet, boolean fromTcp) {
        int uri = (packet[4] & 0xff) | ((packet[5] & 0xff) << 8) | ((packet[6] & 0xff) << 16) | ((packet[7] & 0xff) << 24);
        if (uri == URI_CHECK_RES) {
            if (fromTcp) {
                tcpCheckPending = false;
            } else {
                udpCheckPending = false;
            }
        }
        PacketHandler handler;
        synchronized (handlers) {
            handler = handlers.get(uri);
        }
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.onData(packet, fromTcp);
        }
    }

    private void onTcpBroken(Socket socket) {
        if (socket != tcpSocket) {
            return; // closed on purpose or replaced
        }
        closeTcp();
        ConnectionBrokenListener listener = brokenListener;
        if (listener != null) {
            listener.onTcpBroken();
        }
    }

    private void onUdpBroken(DatagramSocket socket) {
        if (socket != udpSocket) {
            return;
        }
        closeUdp();
        ConnectionBrokenListener listener = brokenListener;
        if (listener != null) {
            listener.onUdpBroken();
        }
    }

    private void closeTcp() {
        Socket socket = tcpSocket;
        tcpSocket = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void closeUdp() {
        DatagramSocket socket = udpSocket;
        udpSocket = null;
        if (socket != null) {
            socket.close();
        }
    }
}
