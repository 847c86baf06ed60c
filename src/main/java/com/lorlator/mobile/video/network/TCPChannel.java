/*
 * Runs one encrypted TCP connection to a media server, either directly or through an HTTP CONNECT
 * proxy. prepare() opens a blocking socket, connects, and runs a key exchange. In that exchange an
 * RSA public key goes out, the server answers with an RC4 key encrypted to it, and that key is
 * installed in the shared RC4Crypt used by every later send and receive. After
 * setBlockingMode(false) hands the channel to the net runner, incoming bytes arrive through
 * onRead(). They are decrypted in arrival order and reassembled by asmProto() into length-prefixed
 * packets for the protocol parser. Read and write failures report a connection break to the
 * connection monitor.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.mediasdk.MediaProto$ExchangeKeyRes;

import android.os.SystemClock;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.mediasdk.protocol.MediaDataUtils;
import com.lorlator.mobile.mediasdk.protocol.ProtoRSA;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.RC4Crypt;
import com.lorlator.mobile.video.env.Env;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.util.concurrent.TimeUnit;

public class TCPChannel extends ChannelBase {
    /**
     * Applied as SO_TIMEOUT, which bounds only stream-based socket reads; that is why read() goes
     * through the socket's InputStream.
     */
    private static int SOCKET_READ_TIMEOUT    = (int)TimeUnit.SECONDS.toMillis(6);
    private static int SOCKET_CONNECT_TIMEOUT = (int)TimeUnit.SECONDS.toMillis(6);

    /**
     * Handed to the base class through getHeatBeatInterval() and getCheckBeatInterval().
     */
    private static long DEFAULT_HEART_BEAT_INTERVAL = TimeUnit.SECONDS.toMillis(20);
    private static long DEFAULT_CHECK_BEAT_INTERVAL = TimeUnit.SECONDS.toMillis(3);

    private InetSocketAddress mSockAddr;
    private InetSocketAddress mProxy;
    private SocketChannel     mChannel;
    /**
     * One RC4 state serves both directions; in this class setKey is called only from getRC4Key().
     */
    private RC4Crypt          mCrypt = new RC4Crypt();
    private boolean           mIsBlocking = true;

    /**
     * In blocking mode read() returns this same buffer, so its contents last only until the next
     * read.
     */
    private ByteBuffer        mReadBuf   = ByteBuffer.allocateDirect(1076);
    /**
     * True while asmProto() waits for a 4-byte header; false while mProtoLen holds the length of
     * the packet being collected.
     */
    private boolean           mReadingLen = true;
    private int               mProtoLen = 0; /* proto package length when in parsing */
    private byte[]            mBytesBuf = new byte[2152];
    /**
     * Collects decrypted bytes across reads; at twice the read buffer's size it can hold an
     * incomplete packet of up to 1075 bytes plus a full 1076-byte read.
     */
    private ByteBuffer        mProtoBuf = ByteBuffer.allocateDirect(2152);
    /**
     * Its 1076-byte capacity is also the largest packet length asmProto() accepts.
     */
    private ByteBuffer        mOutBuf   = ByteBuffer.allocateDirect(1076);

    /**
     * The byte counters grow by the payload length plus 40 for each successful read or send, so a
     * 100-byte read counts as 140.
     */
    private long    mBytesRead;
    private long    mBytesWrite;
    private int     mPktsRead;
    private int     mPktsWrite;

    @Override
    public long bytesRead() {
        return mBytesRead;
    }

    @Override
    public long bytesWrite() {
        return mBytesWrite;
    }

    @Override
    public int pktsRead() {
        return mPktsRead;
    }

    @Override
    public int pktsWrite() {
        return mPktsWrite;
    }

    public TCPChannel(InetSocketAddress bindTo,
                      InetSocketAddress proxy)
    {
        mSockAddr = bindTo;
        mProxy = proxy;
    }

    /**
     * Runs the key exchange on the freshly connected blocking socket and returns true only when an
     * RC4 key was decrypted and installed; every failure path returns false.
     */
    private boolean getRC4Key() {
        if (mChannel == null)
            return false;

        Log.i("yy-connect", "Exchange key with server " + mChannel.socket().getRemoteSocketAddress().toString());

        /* generate RSA key pair, and send the public key to server */
        ProtoRSA keyPair = null;
        // Key generation is tried up to five times and stops at the first pair; an exception
        // counts as a failed attempt.
        for (int i = 0; i < 5; ++i) {
            try {
                keyPair = ProtoRSA.generate();
            } catch (Exception e) {
                Log.w("yy-connect", "ProtoRSA.generate fail", e);
            }
            if (keyPair != null)
                break;
        }
        if (keyPair == null) {
            Log.e("yy-connect", "ProtoRSA.generate fail finally");
            return false;
        }

        // BigInteger.toByteArray() yields big-endian two's-complement bytes, so a modulus with its
        // top bit set gains a leading zero byte.
        byte[] rsa_e = keyPair.getPublicKey().getPublicExponent().toByteArray();
        byte[] rsa_n = keyPair.getPublicKey().getModulus().toByteArray();
        byte[] s = MediaProto.toExchangeKey(rsa_e, rsa_n);
        doSend(ByteBuffer.wrap(s));

        /* wait for response */
        ByteBuffer resp = read();   /* must be blocking mode */
        // A null here covers a closed connection, a zero-byte read, a read that outlasts
        // SOCKET_READ_TIMEOUT, and non-blocking mode.
        if (resp == null) {
            Log.e("yy-connect", "getRC4Key read null");
            return false;
        } else
            s = Utils.toBytes(resp);

        /* recv response from server */
        int uri = MediaDataUtils.pickUri(s);
        // A reply with any other URI is rejected before parsing.
        if (uri != 34562)
            return false;

        MediaProto$ExchangeKeyRes response = new MediaProto$ExchangeKeyRes();
        if (!response.parse(s))
            return false;

        // The server's key is decrypted with the private half of the pair generated above; null
        // means it could not be recovered.
        byte[] rc4key = keyPair.decryptData(response.key);
        if (rc4key == null) {
            Log.e("yy-connect", "rc4key from media server is not valid");
            return false;
        }

        mCrypt.setKey(rc4key);
        Log.i("yy-connect", "Exchange key Succeed");
        return true;
    }

    /**
     * Connects the socket to the proxy and sends an HTTP CONNECT request for dest's IP and port.
     * It returns normally only when the reply's status code starts with 2, after which the socket
     * carries the tunnelled stream.
     */
    private void connectTunnel(InetSocketAddress dest,
                               InetSocketAddress proxy)
        throws IOException
    {
        String     ip   = dest.getAddress().getHostAddress();
        int        port = dest.getPort();

        Log.d("yy-connect", "Connecting to HTTP tunnel: " + proxy.toString());

        mChannel.socket().connect(proxy, SOCKET_CONNECT_TIMEOUT);

        OutputStream out = mChannel.socket().getOutputStream();
        String connectStr = String.format("CONNECT %s:%d HTTP/1.1\r\nHOST: %s:%d\r\n\r\n",
                                          ip, port, ip, port);
        out.write(connectStr.getBytes());

        InputStream in = mChannel.socket().getInputStream();
        byte[]      data = new byte[1024];
        // Only one read is made, so the status line has to arrive in the first chunk.
        int         readCount = in.read(data);

        if (readCount == -1 || readCount == 0) {
            Log.e("yy-connect", "Failed to read http tunnel response from:" + proxy.toString());
            throw new IOException("Failed to read http tunnel response");
        }

        String      retData = new String(data);
        // Index 9 is the first status digit of a line such as "HTTP/1.1 200 Connection
        // established", so any 2xx reply passes and, for example, 407 fails.
        if (!retData.substring(9, 10).equals("2")) {
            Log.e("yy-connect", proxy.toString() + " not support HTTP tunnel");
            throw new IOException("Http Tunnel not support:" + retData);
        }
    }

    /**
     * Opens a new blocking socket, connects directly or through the proxy, and returns the result
     * of the key exchange. An IOException during open or connect closes the socket, clears
     * mChannel and returns false.
     */
    @Override
    public boolean prepare() {
        Log.d("yy-connect", "TCP Connecting to: " + mSockAddr.toString());
        if (mProxy != null) {
            Log.d("yy-connect", "by proxy" + mProxy.toString());
        }

        long startTime = SystemClock.uptimeMillis();
        try {
            resetStatus();

            mChannel = SocketChannel.open();
            // socket().connect() and the key exchange's read both need blocking mode; non-blocking
            // mode comes later through setBlockingMode().
            mChannel.configureBlocking(true); /* initially in blocking mode */
            mChannel.socket().setSoTimeout(SOCKET_READ_TIMEOUT);

            if (mProxy != null) {
                /* connect with proxy */
                connectTunnel(mSockAddr, mProxy);
            } else {
                /* direct connect */
                mChannel.socket().connect(mSockAddr, SOCKET_CONNECT_TIMEOUT);
            }

            SocketAddress localAddr = mChannel.socket().getLocalSocketAddress();
            int useTime = (int)(SystemClock.uptimeMillis() - startTime);
            Log.d("yy-connect", "TCP Connect Succeed, time usage " + useTime + ", localAddr " + localAddr);
            return getRC4Key();
        } catch (IOException e) {
            if (mChannel != null) {
                try {
                    mChannel.close();
                } catch (IOException ignored) {
                    /* ignore close failure */
                }
            }
            mChannel = null;

            int useTime = (int)(SystemClock.uptimeMillis() - startTime);
            Log.e("yy-connect", "TCP Connect to " + mSockAddr.toString() + " Failed, time use " + useTime);
            return false;
        }
    }

    @Override
    public InetSocketAddress address() {
        return mSockAddr;
    }

    @Override
    public synchronized void setBlockingMode(boolean toBlock) {
        try {
            mIsBlocking = toBlock;
            // The runner drops the channel first, because java.nio refuses to make a channel
            // blocking while a selector still holds it.
            if (toBlock) {
                Env.netRunner().remove(this);
            }
            mChannel.configureBlocking(toBlock);
            if (!toBlock) {
                Log.i("yy-connect", "TCP enter non-blocking " + mSockAddr);
                // Registration comes after configureBlocking(false), since only a non-blocking
                // channel can be registered with a selector.
                Env.netRunner().setEvent(this, 1);
            } else
                Log.i("yy-connect", "TCP enter blocking " + mSockAddr);
        } catch (IOException e) {
            Log.e("yy-connect", "setBlockingMode exception, addr=" + mSockAddr, e);
        }
    }

    @Override
    public SocketChannel channel() {
        return mChannel;
    }

    @Override
    public boolean isTcp() {
        return true;
    }

    /*
     getRC4Key() reads in blocking mode; in non-blocking mode read() returns
     nothing and data arrives through onRead().
     */
    @Override
    public ByteBuffer read() {
        int len;
        try {
            if (mChannel == null) {
                Log.e("yy-connect", "trying to read null channel " + mSockAddr);
                return null;
            }

            if (!isBlocking()) {
                return null;
            }

            /* read package from socket */
            mReadBuf.clear();
            len = Channels.newChannel(mChannel.socket().getInputStream()).read(mReadBuf); /* unlike a channel read, the stream honours SO_TIMEOUT */
            if (len < 0) {
                Log.e("yy-connect", "readLen : " + len + ", generally it mean server has closed the connection");
                return null;
            }  else if (len == 0) {
                Log.w("yy-connect", "TCP read 0 byte" + mSockAddr);
                return null;
            }
            // flip() limits the buffer to the len bytes just read, so decryption advances the
            // cipher over exactly those bytes.
            mReadBuf.flip();
            // Unlike onRead(), no packet reassembly follows, so the caller gets whatever one
            // socket read delivered.
            mCrypt.decrypt(mReadBuf);

            Log.v("yy-connect", "TCP read " + len + ", " + mSockAddr);
            mBytesRead += (len + 20 + 20);
            mPktsRead++;
            return mReadBuf;
        } catch (IOException e) {
            Log.e("yy-connect", "read exception, " + mSockAddr, e);
            Env.connMonitor().onConnBreak(this);
        }

        return null;
    }

    @Override
    public boolean write(ByteBuffer buf) {
        return doSend(buf) > 0;
    }

    /**
     * Returns -2 for null data, -1 when there is no channel or a write fails, and otherwise the
     * number of bytes written. Data is encrypted first, then written until nothing remains, so in
     * non-blocking mode writes that return 0 are retried.
     */
    @Override
    protected int doSend(ByteBuffer data) {
        if (data == null) {
            return -2;
        }

        if (mChannel == null) {
            Log.e("yy-network", "trying to write null channel " + mSockAddr);
            return -1;
        }

        int ret = 0;
        try {
            /* encrypt the data */
            mCrypt.encrypt(data);
            while (data.hasRemaining())
                ret += mChannel.write(data);
            mBytesWrite += (ret + 20 + 20);
            mPktsWrite++;
        } catch (IOException e) {
            Log.e("yy-network", "doSend exception, " + mSockAddr, e);
            Env.connMonitor().onConnBreak(this);
            ret = -1;
        }
        return ret;
    }

    /**
     * Appends decrypted bytes to mProtoBuf and passes on each complete packet it holds. A packet's
     * first 4 bytes, read little-endian, give its total length. With the top bit set, bits 4-15
     * are the length, so header 0x80000150 gives 0x15 = 21 bytes; otherwise the whole int is the
     * length. Lengths below 4 or above 1076 empty the buffer and report a connection break. The
     * loop repeats while a header is awaited and at least 4 bytes remain, so one read can yield
     * several packets.
     */
    private void asmProto(ByteBuffer buf) {
        mProtoBuf.put(buf);
        // The read buffer is cleared for the next onRead() because its bytes now sit in mProtoBuf.
        buf.clear();

        do {
            if (mReadingLen && mProtoBuf.position() >= 4) {
                /* count the length */
                mProtoBuf.order(ByteOrder.LITTLE_ENDIAN);
                int lenHdr = mProtoBuf.getInt(0);
                boolean isShortLen  = (lenHdr & 0x80000000) != 0;
                if (isShortLen) { /* short len proto */
                    mProtoLen = (lenHdr & 0x0000FFF0) >> 4; /* 12 bit length */
                } else { /* normal len proto */
                    mProtoLen = mProtoBuf.getInt(0);
                }
                if (mProtoLen < 4 || mProtoLen > mOutBuf.capacity()) {
                    Log.e("yy-network", "invalid proto length " + mProtoLen + ", " + mSockAddr);
                    mProtoBuf.clear();
                    mReadingLen = true;
                    Env.connMonitor().onConnBreak(this);
                    return;
                }
                mReadingLen = false;
            }

            if (!mReadingLen && mProtoBuf.position() >= mProtoLen) {
                // flip, get and compact remove exactly one packet and move any following bytes to
                // the front, leaving position equal to the bytes still buffered.
                mProtoBuf.flip();
                mProtoBuf.get(mBytesBuf, 0, mProtoLen);
                mProtoBuf.compact();
                mOutBuf.clear();
                mOutBuf.put(mBytesBuf, 0, mProtoLen);
                mOutBuf.flip();
                // When filterPingCheckRes() returns true, the packet is not passed to the protocol
                // parser.
                if (!filterPingCheckRes(mOutBuf))
                    Env.protoParser().parse(mOutBuf, true); /* true means data is from TCP */
                mReadingLen = true;
            }
        } while (mReadingLen && mProtoBuf.position() >= 4);
    }

    /* notice not used on blocking mode */
    @Override
    public void onRead() {
        int len;

        if (mChannel == null) {
            Log.e("yy-network", "trying to read null channel " + mSockAddr);
            return;
        }

        try {
            /* read package from socket */
            len = mChannel.read(mReadBuf);
            if (len < 0) {
                Log.e("yy-network", "readLen : " + len + ", genally it mean server has closed the connection");
                Env.connMonitor().onConnBreak(this);
                return;
            }
            else if (len == 0) {
                Log.w("yy-network", "TCP read 0 byte" + mSockAddr);
                return;
            }
            mReadBuf.flip();

            mBytesRead += (len + 20 + 20);
            mPktsRead++;
            // Decryption must come before reassembly and cover each byte once in arrival order,
            // because the RC4 state advances with every byte.
            mCrypt.decrypt(mReadBuf);
            asmProto(mReadBuf);
        } catch (IOException e) {
            Log.e("yy-network", "onRead exception, " + mSockAddr, e);
            Env.connMonitor().onConnBreak(this);
        }
    }

    /**
     * Removes the channel from the net runner and closes the socket but leaves mChannel set;
     * prepare() replaces it with a new channel.
     */
    @Override
    public synchronized void close() {
        Env.netRunner().remove(this);
        if (mChannel == null)
            Log.w("yy-network", "trying to close null channel");
        else {
            try {
                mChannel.close();
                Log.d("yy-network", "TCP close to " + mSockAddr);
            } catch (IOException e) {
            	/* ignore close failure */
            }
        }
    }

    @Override
    protected long getHeatBeatInterval() {
        return DEFAULT_HEART_BEAT_INTERVAL;
    }

    @Override
    protected long getCheckBeatInterval() {
        return DEFAULT_CHECK_BEAT_INTERVAL;
    }

    @Override
    public boolean isBlocking() {
        return mIsBlocking;
    }
}
