/*
 * Non-blocking UDP link driven by a NetworkLooper. connect() registers the channel for reads and
 * marks the link connected at once. Received datagrams go to the handler only while connected, and
 * any read or write error closes the link and then notifies the handler.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;

public class UDPLink extends AbstractChannel implements ILink {
	// 状态：0 未连接，1 连接中，2 已连接，3 已关闭
	private int mStatus;
	private NetworkLooper mLooper;
	/**
	 * Reused for every datagram, so the handler must consume or copy the data before the next
	 * read.
	 */
	private ByteBuffer mReadBuf;
	private DatagramChannel mChannel;
	
	public UDPLink(NetworkLooper looper, InetSocketAddress addr, ILinkHandler linkHandler) {
		super(addr, linkHandler);
		mLooper = looper;
		mReadBuf = ByteBuffer.allocate(10250);
		mStatus = 0;
	}

	@Override
	public SelectableChannel channel() {
		return mChannel;
	}

	@Override
	public InetSocketAddress address() {
		return mSockAddr;
	}

	@Override
	public void onRead() {
		try {
			mReadBuf.clear();
			final int readLen = mChannel.read(mReadBuf);
			if (readLen < 0) {
				Log.e("yy-network",
						"readLen : " + readLen + ", genally it means server has closed the connection");
				onError();
			} else if (readLen > 0) {
				mReadBuf.flip();
				// Data read before connect completes or after close is logged and dropped.
				if (mStatus == 2) {
					if (mLinkHandler != null)
						mLinkHandler.onData(mReadBuf);
				} else {
					Log.w("yy-network", "recv data in invalid conn");
				}
			}
		} catch (IOException e) {
			Log.e("yy-network", "onRead exception, " + mSockAddr, e);
			onError();
		}
	}

	@Override
	public boolean onConnected() {
		mStatus = 2;
		if (mLinkHandler != null)
			mLinkHandler.onConnected();
		return true;
	}

	@Override
	public void onError() {
		Log.e("yy-network", "error happes " + mSockAddr + " connId = " + mConnId);
		close();
		if (mLinkHandler != null)
			mLinkHandler.onError();
	}

	@Override
	public boolean connect() {
		boolean result = true;
		try {
			mChannel = DatagramChannel.open();
			mChannel.configureBlocking(false);
			mChannel.socket().setSoTimeout(UDP_TIMEOUT);
			// The channel is registered with the looper before connect. Since UDP has no
			// handshake, onConnected runs right away, and the status passes through 1 to 2 within
			// this call.
			mLooper.add(this, SelectionKey.OP_READ);
			mChannel.connect(mSockAddr);
			mStatus = 1;
			onConnected();
		} catch (IOException e) {
			Log.e("yy-network", "[UDPLink]connect fail to " + mSockAddr, e);
			if (mChannel != null) {
				try {
					mChannel.close();
				} catch (IOException ignored) {
				}
			}
			result = false;
		}
		
		return result;
	}

	@Override
	public void close() {
		// Status 3 makes repeated close calls, such as one from onError, do nothing.
		if (mStatus != 3) {
			Log.i("yy-network", "close UDP channel " + mSockAddr + " connId = " + mConnId);
			try {
				if (mChannel != null) {
					mChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			mStatus = 3;
		}
	}

	@Override
	public boolean sendData(final ByteBuffer data) {
		boolean bsent = false;
		if (data == null) {
		} else if (mChannel == null) {
			Log.e("yy-network", "trying to write null channel " + mSockAddr + " connId = " + mConnId);
		} else {
			try {
				// Returns true only when at least one byte is written; a write failure closes the
				// link through onError.
				if (mChannel.write(data) > 0)
					bsent = true;
	
			} catch (final IOException e) {
				Log.v("yy-network", "doSend exception, " + mSockAddr + ", " + e.getMessage());
				onError();
			}
		}
		return bsent;
	}
}
