/*
 * A non-blocking TCP link driven by a NetworkLooper. connect() starts an asynchronous connect,
 * registers the link with the looper and arms a timeout task. onConnected() then finishes the
 * connect, and onRead() hands incoming bytes unchanged to the ILinkHandler only while connected.
 * mStatus is 0 after construction, 1 after connect(), 2 once the connect finishes and 3 after
 * close(). Any I/O failure or timeout goes through onError(), which closes the link and then
 * notifies the handler.
 */
package com.lorlator.mobile.video.network;

import com.lorlator.mobile.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.TimeUnit;

public class TCPLink extends AbstractChannel implements ILink {
	private SocketChannel mChannel;
	private ByteBuffer mReadBuf;
	private NetworkLooper mLooper;

	private int mStatus;
	private TimerTask mConnectTimer;
	
	private static final int TCP_CONN_TIMEOUT = (int)TimeUnit.SECONDS.toMillis(5);
    private static final int TCP_READ_TIMEOUT = (int)TimeUnit.SECONDS.toMillis(10);
	
	public TCPLink(NetworkLooper looper, InetSocketAddress sockAddr,
			ILinkHandler dataHandler) {
		super(sockAddr, dataHandler);
		
		mLooper = looper;
		// One buffer is reused for every read, and the handler receives that same buffer, so its
		// contents are valid only until the next read.
		mReadBuf = ByteBuffer.allocate(10250);

		mStatus = 0;
		mConnectTimer = null;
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
		int len;

		if (mChannel == null) {
			Log.e("yy-network", "trying to read null channel " + mSockAddr
					+ " connId = " + mConnId);
			return;
		}

		try {
			/* read package from socket */
			mReadBuf.clear();
			len = mChannel.read(mReadBuf);
			// A zero-byte read is treated like end of stream and closes the link.
			if (len <= 0) {
				Log.e("yy-network", "readLen : " + len
						+ ", genally it mean server has closed the connection");
				onError();
			}  else {
				mReadBuf.flip();
	            // Data arriving before the connect finished or after close() is logged and
	            // dropped.
	            if (mStatus == 2) {
	                if (mLinkHandler != null) {
	                    mLinkHandler.onData(mReadBuf);
	                }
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
		try {
			if (!mChannel.isConnectionPending()) {
				Log.e("yy-network", "TCP is not in connection pending state.");

				onError();
				stopConnectTimer();
				
				return false;
			}

			if (!mChannel.finishConnect()) {
				Log.e("yy-network", "TCP still connecting..."
						+ mSockAddr.toString() + " connId = " + mConnId);

				return false;
			}

			Log.i("yy-network",
                    "TCP Connected to: " + mSockAddr.toString() + " connId = " + mConnId);
			mStatus = 2;
			if (mLinkHandler != null) {
				mLinkHandler.onConnected();
			}

			stopConnectTimer();

			return true;
		} catch (IOException e) {
			Log.e("yy-network", "onConnected exception  connId = " + mConnId, e);
			
			onError();
			stopConnectTimer();
		} catch (NoConnectionPendingException ex) {
            Log.e("yy-network", "onConnected exception  connId = " + mConnId, ex);
            
            onError();
            stopConnectTimer();
        }

		return false;
	}

	@Override
	public void onError() {
		Log.e("yy-network", "error happes " + mSockAddr + " connId = " + mConnId);
		close();
        if (mLinkHandler != null) {
            mLinkHandler.onError();
        }
    }

	// 连接是异步的，需要selector
	@Override
	public boolean connect() {
		try {
			mChannel = SocketChannel.open();
			mChannel.configureBlocking(false);
			mChannel.socket().setSoTimeout(TCP_READ_TIMEOUT);
			// In non-blocking mode this usually returns before the connection exists; completion
			// is handled in onConnected().
			mChannel.connect(mSockAddr);
			mStatus = 1;
	        
			mLooper.add(this, 8);
            startConnectTimer();
            
			return true;
		} catch (IOException e) {
		    Log.e("yy-network", "[TCPLink]connect fail to " + mSockAddr, e);
		    
			return false;
		}
	}

	/**
	 * The task calls onError() if the connect has not finished within TCP_CONN_TIMEOUT; the stop
	 * paths remove it on success, failure or close.
	 */
	private void startConnectTimer() {
        mConnectTimer = new TimerTask(TCP_CONN_TIMEOUT) {

            @Override
            public void onTimeout() {
                TCPLink.this.onError();
                Log.e("yy-network", "[TCPLink]connecting timeout to " + TCPLink.this.mSockAddr);
            }
        };
        mLooper.addTask(mConnectTimer);
    }
	
    private void stopConnectTimer() {
        if (mConnectTimer != null) {
            mLooper.removeTask(mConnectTimer);
        }
    }
	
	@Override
	public void close() {
		// Status 3 makes close() idempotent, so the socket is closed only once however many errors
		// arrive, while onError() still notifies the handler each time.
		if (mStatus != 3) {
			Log.i("yy-network", "close TCP channel " + mSockAddr + " connId = " + mConnId);
			stopConnectTimer();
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
	public boolean sendData(ByteBuffer data) {
		boolean rt = false;
		if (data == null) {
			return rt;
		}

		if (mChannel == null) {
			Log.e("yy-network", "trying to write null channel " + mSockAddr + " connId = " + mConnId);
		} else {
			try {
				int ret = mChannel.write(data);
				if (ret > 0) {
					rt = true;
				}
			} catch (IOException e) {
				Log.e("yy-network", "doSend exception, " + mSockAddr, e);
				
				onError();
			}
		}

		return rt;
	}

}
