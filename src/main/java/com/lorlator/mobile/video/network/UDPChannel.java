/*
 * Connected UDP socket with two read modes. In blocking mode a caller pulls datagrams with read(),
 * which waits up to UDP_TIMEOUT. In non-blocking mode the channel is registered with
 * Env.netRunner() for OP_READ, and onRead() passes each datagram to Env.protoParser() unless
 * filterPingCheckRes takes it. Read and write failures report a break to Env.connMonitor() unless
 * close() has begun. Counters track packets and bytes in each direction.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.util.concurrent.TimeUnit;

public class UDPChannel extends ChannelBase {
	private DatagramChannel mChannel;
	private InetSocketAddress mSockAddr;
	private boolean mIsBlocking = true;
	/**
	 * One receive buffer is shared by both read paths and returned to callers, so each read
	 * overwrites the previous datagram. Datagrams longer than 1076 bytes are cut to that size.
	 */
	ByteBuffer mReadBuf = ByteBuffer.allocateDirect(1076);
	/**
	 * The byte counters add a fixed 28 bytes per packet on top of the payload.
	 */
	private long mBytesRead;
	private long mBytesWrite;
	private int mPktRead;
	private int mPktWrite;
	/**
	 * Set by close() so that failures caused by closing are not reported as breaks.
	 */
	private boolean mClosing;

	/** UDP的SO_TIMEOUT */
	public static int UDP_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(9);
	private static final int PING_BREAK_LIMIT = 3;

	// TODO : HB和PC的时间间隔是否一致
	private static long DEFAULT_HEART_BEAT_INTERVAL = TimeUnit.SECONDS.toMillis(3);

	private static long DEFAULT_CHECK_BEAT_INTERVAL = TimeUnit.SECONDS.toMillis(3);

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
		return mPktRead;
	}

	@Override
	public int pktsWrite() {
		return mPktWrite;
	}

	public UDPChannel(final InetSocketAddress addr) {
		mSockAddr = addr;
	}

	@Override
	public boolean prepare() {
		boolean result = true;
		Log.d("yy-connect", "UDP Connecting to " + mSockAddr.toString());
		try {
			// Each prepare opens a new channel in blocking mode. On failure, the partly opened
			// channel is closed and false is returned.
			resetStatus();
			mChannel = DatagramChannel.open();
			mChannel.configureBlocking(true);
			mChannel.socket().setSoTimeout(UDP_TIMEOUT);
			mChannel.connect(mSockAddr);
		} catch (final IOException e) {
			Log.e("yy-connect", "prepare exception", e);
			if (mChannel != null) {
				try {
					mChannel.close();
				} catch (final IOException ignored) {
					// 关闭时忽略异常
				}
			}
			result = false;
		}

		return result;
	}

	@Override
	public InetSocketAddress address() {
		return mSockAddr;
	}

	/**
	 * true: 阻塞读取；false: 非阻塞读取，注册到netRunner
	 */
	@Override
	public synchronized void setBlockingMode(final boolean state) {
		try {
			mIsBlocking = state;
			// When switching to blocking, the channel leaves netRunner before its mode changes.
			// When switching to non-blocking, the mode changes first, since a selector only
			// accepts non-blocking channels.
			if (state)
				Env.netRunner().remove(this);

			mChannel.configureBlocking(state);

			// 先更新本地的阻塞状态，再注册到netRunner
			if (!state) {
				Log.i("yy-connect", "UDP enter non-blocking " + mSockAddr);
				Env.netRunner().setEvent(this, SelectionKey.OP_READ);
			} else {
				Log.i("yy-connect", "UDP enter blocking " + mSockAddr);
			}
		} catch (final IOException e) {
			Log.e("yy-connect", "setBlockingMode exception, addr=" + mSockAddr, e);
		}
	}

	@Override
	public DatagramChannel channel() {
		return mChannel;
	}

	@Override
	public boolean isTcp() {
		return false;
	}

	private void reportBreak() {
		if (!mClosing)
			Env.connMonitor().onConnBreak(this);
	}

	@Override
	public ByteBuffer read() {
		if (mChannel == null) {
			Log.e("yy-connect", "trying to read null channel " + mSockAddr);
			return null;
		}
		// In non-blocking mode this returns null at once; data then arrives through onRead.
		if (isBlocking()) {
			try {
				mReadBuf.clear();
				final DatagramPacket packet = new DatagramPacket(new byte[mReadBuf.capacity()], mReadBuf.capacity());
				// Blocks until a datagram arrives or SO_TIMEOUT expires; a timeout throws, is
				// logged, and yields null.
				mChannel.socket().receive(packet);
				final int readLen = packet.getLength();
				mReadBuf.put(packet.getData(), 0, readLen);

				if (readLen == 0) {
					Log.e("yy-connect", "UDP read 0 byte : " + mSockAddr);
				} else {
					mReadBuf.flip();
					Log.v("yy-connect", "UDP read " + readLen + ", " + mSockAddr);
					mBytesRead += readLen + 8 + 20;
					mPktRead++;
					return mReadBuf;
				}
			} catch (final IOException e) {
				Log.e("yy-connect", "read exception, " + mSockAddr, e);
			}
		}

		return null;
	}

	@Override
	public boolean write(ByteBuffer buf) {
		// Only a positive byte count counts as success, so the codes -2, -1 and 0 from doSend all
		// give false.
		return doSend(buf) > 0 ? true : false;
	}

	@Override
	protected int doSend(ByteBuffer buf) {
		if (buf == null) {
			return -2;
		}
		if (mChannel == null) {
			Log.e("yy-network", "trying to write null channel " + mSockAddr);
			return -1;
		}
		try {
			final int ret = mChannel.write(buf);
			mPktWrite++;
			Log.v("yy-network", "UDP write " + ret);
			mBytesWrite += ret + 8 + 20;
			return ret;
		} catch (final IOException e) {
			Log.w("yy-network", "doSend exception:" + mSockAddr);
			reportBreak();
			return 0;
		}

	}

	@Override
	public void onRead() {
		if (mChannel == null) {
			Log.e("yy-network", "trying to read null channel " + mSockAddr);
			return;
		}
		try {
			mReadBuf.clear();
			// Returns 0 when no datagram is waiting, which is only logged.
			final int readLen = mChannel.read(mReadBuf);

			if (readLen < 0) {
				Log.e("yy-network", "readLen : " + readLen
						+ ", genally it mean server has closed the connection"
						+ mSockAddr);
				reportBreak();
			} else if (readLen == 0) {
				Log.e("yy-network", "UDP read 0 byte : " + mSockAddr);
			} else {
				mReadBuf.flip();
				Log.v("yy-network", "UDP read " + readLen);
				mBytesRead += readLen + 8 + 20;
				mPktRead++;

				// PingCheck的回包在网络线程中直接处理
				if (filterPingCheckRes(mReadBuf) != true) {
					// 对于大多数情况
					Env.protoParser().parse(mReadBuf, true);
				}
			}
		} catch (final IOException e) {
			Log.e("yy-network", "onRead exception, " + mSockAddr, e);
			if (!mClosing) {
				reportBreak();
			}
		}
	}

	@Override
	public synchronized void close() {
		Env.netRunner().remove(this);
		// Deregisters from netRunner even when no channel was ever opened.
		if (mChannel == null) {
			Log.w("yy-network", "trying to close null channel");
			return;
		}

		// Raised before leaveUDP and the channel close, so that any read or write failure they
		// trigger is not reported as a break.
		mClosing = true;
		leaveUDP();

		try {
			mChannel.close();
			Log.d("yy-network", "UDP close to " + mSockAddr);
		} catch (final IOException e) {
			// 关闭时忽略异常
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

	@Override
	protected int getPingBreakLimit() {
		return PING_BREAK_LIMIT;
	}
}
