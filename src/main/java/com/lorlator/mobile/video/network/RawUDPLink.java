/*
 * Wraps one non-blocking UDP DatagramChannel that a NetworkLooper polls for reads, and passes each
 * received datagram to an IRawLinkHandler. Callers must call open() first: it binds an
 * automatically chosen local port and registers the link with the looper. connect() may then fix a
 * single peer. Before connect, reads use receive() and report each datagram's sender, and sends
 * name their target; after connect, reads and writes go only to and from that peer. An I/O failure
 * on a read or a send closes the channel and reports onError to the handler.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;

public class RawUDPLink implements ILink {

    private static final int STATE_UNDEFINED = 0;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CLOSED = 3;

    private static final int MTU_SIZE = 10240;

    private NetworkLooper mLooper;
    private IRawLinkHandler mDataHandler;

    private DatagramChannel mChannel;
    private ByteBuffer mReadBuf;
    private InetSocketAddress mLocalSockAddr;
    private InetSocketAddress mDestSockAddr; //此值仅对以此地址连接成功或被此地址连接成功的peer有效

    /**
     * Set to STATE_CONNECTED by open() once the channel is bound, and to STATE_CLOSED by close();
     * received data is handed on only in the former state.
     */
    private int mStatus;
    /**
     * Set only by connect() through onConnected() and not cleared by close(); it chooses which
     * read path onRead uses, and sendData checks it.
     */
    private volatile boolean mIsConnected;

    public RawUDPLink(NetworkLooper looper, IRawLinkHandler handler) {
        this.mLooper = looper;
        this.mDataHandler = handler;

        // The read buffer holds MTU_SIZE + 10 = 10250 bytes; if a datagram is larger than the free
        // space, the channel drops the extra bytes.
        mReadBuf = ByteBuffer.allocate(MTU_SIZE + 10);

        mStatus = STATE_UNDEFINED;
        mIsConnected = false;
    }

    @Override
    public SelectableChannel channel() {
        return mChannel;
    }

    @Override
    public InetSocketAddress address() {
        return mDestSockAddr;
    }

    @Override
    public void onRead() {
        // The same buffer is reused on every call, so the next read overwrites the data the
        // handler was given.
        mReadBuf.clear();
        if (!mIsConnected) {
            try {
                // In non-blocking mode receive() returns null when no datagram is waiting.
                SocketAddress from = mChannel.receive(mReadBuf);
                if (from == null) {
                    return;
                }
                mReadBuf.flip();
                if (mStatus == STATE_CONNECTED) {
                    if (mDataHandler != null) {
                        mDataHandler.onRecv(mReadBuf, from);
                    }
                } else {
                    Log.w("yy-network", "[RawUDPLink]recv data in invalid conn");
                }
            } catch (IOException e) {
                Log.e("yy-network", "[RawUDPLink]onRead(not connected) fail:", e);
                onError();
            }
        } else {
            try {
                // read() needs a connected channel and only returns datagrams from the connected
                // peer, so the stored destination is reported as the sender.
                int len = mChannel.read(mReadBuf);
                // Zero means no datagram is waiting and is not an error; negative is treated as a
                // failure and closes the link, not retried.
                if (len == 0) {
                    return;
                }
                if (len < 0) {
                    Log.e("yy-network", "[RawUDPLink]read error, len=" + len);
                    onError();
                    return;
                }
                mReadBuf.flip();
                if (mStatus == STATE_CONNECTED) {
                    if (mDataHandler != null) {
                        mDataHandler.onRecv(mReadBuf, mDestSockAddr);
                    }
                } else {
                    Log.w("yy-network", "[RawUDPLink]recv data in invalid conn");
                }
            } catch (IOException e) {
                Log.e("yy-network", "[RawUDPLink]onRead(in connected) fail:", e);
                onError();
            }
        }
    }

    @Override
    public boolean onConnected() {
        // Always reports success; it does not check the channel.
        mIsConnected = true;
        return true;
    }

    @Override
    public void onError() {
        // Closes first, so the handler is told of the error only after the link is already closed.
        close();
        if (mDataHandler != null) {
            mDataHandler.onError();
        }
    }

    public boolean open() {
        boolean ret = false;
        try {
            mChannel = DatagramChannel.open();
            mChannel.configureBlocking(false);
            mChannel.socket().setSoTimeout(UDP_TIMEOUT);
            mChannel.socket().bind(null); //自动分配本端端口

            // Kept for localAddress() and for logging.
            mLocalSockAddr = (InetSocketAddress) mChannel.socket().getLocalSocketAddress();
            Log.e("yy-audio", "[RawUDPLink]created, source addr=" + mLocalSockAddr);
            mStatus = STATE_CONNECTED;
            // By now the status is STATE_CONNECTED, so data that the looper delivers to onRead is
            // handed on rather than rejected.
            mLooper.add(this, 1);
            ret = true;
        } catch (IOException e) {
            Log.e("yy-network", "[RawUDPLink]failed to create raw UDP link:", e);
        }
        return ret;
    }

    public boolean connect(SocketAddress remoteAddr) {
        boolean ret = false;
        try {
            // Uses mChannel, so open() must have succeeded first; after this call the channel
            // exchanges datagrams only with this peer.
            mChannel.connect(remoteAddr);
            mDestSockAddr = (InetSocketAddress) remoteAddr;
            onConnected();

            Log.e("yy-audio", "[RawUDPLink]connected, target addr=" + remoteAddr);
            ret = true;
        } catch (IOException e) {
            Log.e("yy-network", "[RawUDPLink]failed to connect raw UDP link to " + remoteAddr, e);
            ret = false;
        }
        return ret;
    }

    public void close() {
        // The status guard makes repeat calls do nothing, including the one that onError makes;
        // both addresses are kept for the log line.
        if (mStatus != STATE_CLOSED) {
            Log.i("yy-network", "[RawUDPLink]closing, src addr:" + mLocalSockAddr
                    + ", dest addr:" + mDestSockAddr);
            try {
                if (mChannel != null)
                    mChannel.close();
            } catch (IOException e) {
                Log.e("yy-network", "[RawUDPLink]failed to close raw UDP link:", e);
            }
            mStatus = STATE_CLOSED;
        }
    }

    /**
     * @return if has sent data
     */
    public boolean sendData(ByteBuffer writeBuf, SocketAddress dstAddr) {
        if (writeBuf == null)
            return false;

        if (mChannel == null) {
            Log.e("yy-network", "[RawUDPLink]trying to write null channel");
            return false;
        }

        // Only warns: the send to dstAddr is still attempted on the connected channel.
        if (mIsConnected) {
            Log.w("yy-network", "[RawUDPLink]sending to:" + dstAddr
                + ", but already connected:" + mDestSockAddr);
        }

        try {
            // A non-blocking send returns 0 when the datagram could not be queued, which gives
            // false without calling onError; an IOException closes the link instead.
            return mChannel.send(writeBuf, dstAddr) > 0;
        } catch (IOException e) {
            Log.e("yy-network", "[RawUDPLink]send data failed to " + dstAddr, e);
            onError();
            return false;
        }
    }

    public boolean sendData(ByteBuffer writeBuf) {
        if (writeBuf == null || mChannel == null)
            return false;

        // This overload needs connect() to have succeeded, because write() sends to the connected
        // peer.
        if (!mIsConnected) {
            Log.e("yy-network", "[RawUDPLink]send fail due to not connected.");
            return false;
        }

        try {
            // Same result rule as the addressed send: zero bytes written gives false, and an
            // exception closes the link.
            return mChannel.write(writeBuf) > 0;
        } catch (IOException e) {
            e.printStackTrace();
            onError();
            return false;
        }
    }

    /**
     * onRecv receives the shared read buffer already flipped, positioned at the first byte of the
     * datagram.
     */
    public interface IRawLinkHandler {
        void onRecv(ByteBuffer recvBuf, SocketAddress sender);
        void onError();
    }

    public InetSocketAddress localAddress() {
        return mLocalSockAddr;
    }

    public boolean isConnected() {
        return mIsConnected;
    }
}
