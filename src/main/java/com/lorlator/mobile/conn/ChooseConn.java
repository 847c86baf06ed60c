/*
 * Keeps up to one primary and one secondary NetSender picked from a list of server addresses.
 * start copies the addresses and runs a choosing round with one ChoosePort per address. Their
 * results come back through onPortChosen or onPortChooseFail and are ranked by processResult,
 * which prefers non-TCP senders over TCP ones. The primary and secondary fields change only under
 * mUpdateSync, and every listener callback is posted to a Handler on the Daemon looper. When a
 * sender is invalidated, the secondary is promoted and a new round is posted to fill the empty
 * slot.
 */
package com.lorlator.mobile.conn;

import android.os.Handler;

import com.lorlator.mobile.media.utils.Utils;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Daemon;
import com.lorlator.mobile.video.mem.IAllocator;
import com.lorlator.mobile.video.network.NetSender;
import com.lorlator.mobile.video.protocol.PPackVideoStreamData;
import com.lorlator.mobile.videosdk.IPInfo;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ChooseConn implements ChoosePort.OnPortChosenListener {
	
	public interface OnConnChosenListener {
		// Called when primary has been changed.
		public void onPrimaryChange();
		
		// Called when new secondary is got.
		public void onSecondaryChange();
		
		// Called when no more primary connection is available.
		public void onPrimaryEmpty();
	}

	/**
	 * Delay in milliseconds of the round timeout: if there is still no primary 20 s after a round
	 * starts, onPrimaryEmpty is posted.
	 */
	private static final long MS_MAX_WAIT = 20000;
	
	/**
	 * Returned by primary() when there is no primary, so callers need no null check; its prepare,
	 * write and queue calls return false and every counter reads zero.
	 */
	private static final NetSender EMPTY_SENDER = (new NetSender() {
		// One direct buffer shared by every allocator this sender hands out; obtain clears and
		// returns this same buffer each time, and recycle never takes it back.
		private ByteBuffer mBuf = ByteBuffer.allocateDirect(1076);
		
		@Override public boolean isTcp() { return false; }
		@Override public InetSocketAddress address() { return null; }
		@Override public boolean prepare() { return false; }
		@Override public boolean write(ByteBuffer buf) { return false; }
		@Override public void clearQueue() { }
		@Override public boolean queueVideo(PPackVideoStreamData req) { return false; }
		@Override public int queueEmptySize() { return 0; }
		@Override public void setSendWindowSizeInFrame(int fps) { }
		@Override public ByteBuffer read() { return null; }
		@Override public void close() { }
		@Override public void setBlockingMode(boolean blocking) { }
		@Override public long bytesRead() { return 0; }
		@Override public long bytesWrite() { return 0; }
		@Override public void enableHeartBeat(boolean enable) { }
		@Override public void enableCheckBeat(boolean enable) { }
		@Override public boolean checkBeat() { return false; }
		@Override public int rttMS() { return 0; }
		@Override public int rttRS() { return 0; }
		@Override public int ulSend() { return 0; }
		@Override public int ulRecv() { return 0; }
		@Override public void enableP2PBeat(boolean enable) { }
		@Override public boolean isBlocking() { return false; }
		@Override public int pktsRead() { return 0; }
		@Override public int pktsWrite() { return 0; }
		@Override public int rto() { return 0; }
		@Override public void resetMaxMinRto() { }
		@Override public int pktsVideoReadAll() { return 0; }
		@Override public int pktsVideoWriteAll() { return 0; }
		@Override public int pktsVideoReadNoDup() { return 0; }
		@Override public int pktsVideoWriteNoDup() { return 0; }
		@Override public int pktsVideoWriteNoAck() { return 0; }
		@Override public int maxSendQueueLen() { return 0; }
		@Override public int sendQueueLen() { return 0; }
		@Override public int maxSendWaitTime() { return 0; }
		@Override public int sendWaitTime() { return 0; }
		@Override public void resetMaxSendWaitTime() { }
		@Override public int maxRto() { return 0; }
		@Override public int minRto() { return 0; }
		@Override public IAllocator sendBufAllocator() {
			return new IAllocator() {
				@Override public ByteBuffer obtain() { ((Buffer) mBuf).clear(); return mBuf; }
				@Override public boolean recycle(ByteBuffer bb) { return false; }
				@Override public ByteBuffer reference(ByteBuffer bb) { return null; }
				@Override public void reset() { }
			};
		}
		@Override
		public long pktsVideoWriteBytesNoDup() {
			return 0;
		}
		@Override
		public long bytesVideoFec() {
			return 0;
		}
		@Override
		public int pktsVideoFec() {
			return 0;
		}
		@Override
		public long bytesVideoWriteAll() {
			return 0;
		}
		@Override
		public long bytesVideoReadFec() {
			return 0;
		}
	});

	/**
	 * Listener callbacks and the re-choose in invalidateSender are posted here, so they run on the
	 * Daemon looper thread rather than inside the caller's synchronized block.
	 */
	private Handler mCBHandler = new Handler(Daemon.looper());
	private OnConnChosenListener mListener;

	/**
	 * Choosers of the current round, guarded by their own monitor; mChoosingCount starts at their
	 * number and each success or failure callback lowers it by one, so a value above zero means a
	 * round is still running.
	 */
	private ArrayList<ChoosePort> mChoosers = new ArrayList<ChoosePort>();
	private MSAddrs mLastAddrs = new MSAddrs();
	private AtomicInteger mChoosingCount = new AtomicInteger();

	private Object mUpdateSync = new Object();
	private NetSender mPrimary;
	private NetSender mSecondary;
	/**
	 * Index in mLastAddrs of the address the primary came from, or -1 with no primary; startChoose
	 * skips this index.
	 */
	private int mPrimaryId = -1;
	private int mSecondaryId = -1;
	
	private TimerTask mTimeoutTask;
	private Object mTimeoutTaskSync = new Object();

	public ChooseConn(OnConnChosenListener lis) {
		assert lis != null;
		mListener = lis;
	}

	/**
	 * Returns false and changes nothing for null or empty addresses; otherwise copies them into
	 * mLastAddrs and starts a round that first closes both current senders.
	 */
	public boolean start(MSAddrs addrs) {
		boolean ld = true;
		if (addrs == null || addrs.get() == null || addrs.get().isEmpty()) {
			Log.e("yy-connect", "invalid argument: empry MSAddrs");
			ld = false;
		} else {
			addrs.cloneTo(mLastAddrs);
			startChoose(true);
		}
		return ld;
	}

	private void startChoose(boolean clearAll) {
		Log.i("yy-connect", "#### startChoose: " + clearAll);
		// A round still in progress is left alone, so a repeated request is dropped rather than
		// queued.
		if (mChoosingCount.intValue() > 0) {
			Log.v("yy-connect", "startChoose: mChoosingCount = " + mChoosingCount.intValue());
		} else {
			// With clearAll true this also closes the primary, resetting mPrimaryId to -1 so the
			// loop below probes every address.
			stop(clearAll);
			
			synchronized (mChoosers) {
				// Example: three addresses with the primary taken from index 1 give choosers for
				// indexes 0 and 2, and mChoosingCount becomes 2.
				for (int i=0; i<mLastAddrs.get().size(); ++i) {
					if (mPrimaryId != i) {
						IPInfo ipInfo = mLastAddrs.get().get(i);
						ChoosePort chooser = new ChoosePort(ipInfo, i, this);
						mChoosers.add(chooser);
					}
				}
				// The count is set before any chooser starts, because a chooser with no usable
				// ports calls onPortChooseFail from inside its start and lowers the count at once.
				mChoosingCount.set(mChoosers.size());
				for (ChoosePort chooser : mChoosers) {
					chooser.start();
				}
			}

			startTimer();
		}
	}

	private void closePrimary() {
		synchronized (mUpdateSync) {
			if (mPrimary != null) {
				mPrimary.close();
				mPrimary.enableCheckBeat(false);
				mPrimary.enableHeartBeat(false);
				mPrimary.enableP2PBeat(false);
				mPrimary = null;
				mPrimaryId = -1;
			}
		}
	}

	private void closeSecondary() {
		synchronized (mUpdateSync) {
			if (mSecondary != null) {
				mSecondary.close();
				mSecondary.enableCheckBeat(false);
				mSecondary.enableHeartBeat(false);
				mSecondary.enableP2PBeat(false);
				mSecondary = null;
				mSecondaryId = -1;
			}
		}
	}

	public void stop(boolean clearAll) {
		if (clearAll) {
			closePrimary();
			closeSecondary();
		}

		stopTimer();
		
		synchronized (mChoosers) {
			for (ChoosePort chooser : mChoosers) {
				chooser.stop();
			}
			mChoosers.clear();
			mChoosingCount.set(0);
		}
	}

	private void notifyPrimaryChange() {
		mCBHandler.post(new Runnable() {
			@Override public void run() {
				mListener.onPrimaryChange();
			}
		});
	}

	private void notifySecondaryChange() {
		mCBHandler.post(new Runnable() {
			@Override public void run() {
				mListener.onSecondaryChange();
			}
		});
	}

	private void notifyPrimaryEmpty() {
		mCBHandler.post(new Runnable() {
			@Override public void run() {
				mListener.onPrimaryEmpty();
			}
		});
	}

	/**
	 * Closes the primary and promotes the secondary into its slot, disabling its beat checks and
	 * switching it to blocking mode; with no secondary, only onPrimaryEmpty is posted and both
	 * slots stay empty.
	 */
	public void invalidatePrimary() {
		synchronized (mUpdateSync) {
			closePrimary();

			if (mSecondary != null) {
				mPrimary = mSecondary;
				mPrimaryId = mSecondaryId;
				mPrimary.enableCheckBeat(false);
				mPrimary.enableHeartBeat(false);
				mPrimary.enableP2PBeat(false);
				mPrimary.setBlockingMode(true);
				mSecondary = null;
				mSecondaryId = -1;
				notifyPrimaryChange();
			} else {
				notifyPrimaryEmpty();
			}
		}
	}

	/**
	 * Closes whichever slot holds sender, or only closes sender if it holds neither; afterward, if
	 * either slot is empty, a round with clearAll false is posted, keeping the remaining sender
	 * and probing every address but the primary's.
	 */
	public void invalidateSender(NetSender sender) {
		synchronized (mUpdateSync) {
			if (sender == mPrimary) {
				invalidatePrimary();
			} else if (sender == mSecondary) {
				closeSecondary();
			} else if (sender != null) {
				Log.w("yy-connect", "non-primary-secondary sender, addr=" + sender.address());
				sender.close();
			}

			if (mPrimary == null || mSecondary == null) {
				mCBHandler.post(new Runnable() {
					@Override public void run() {
						startChoose(false);
					}
				});
			}
		}
	}

	public NetSender primary() {
		return mPrimary != null ? mPrimary : EMPTY_SENDER;
	}

	/**
	 * May return null, unlike primary().
	 */
	public NetSender secondary() {
		return mSecondary;
	}

	/**
	 * Only one timeout is pending at a time; stop cancels it, so each new round schedules a fresh
	 * 20 s wait.
	 */
	private void startTimer() {
		synchronized (mTimeoutTaskSync) {
			if (mTimeoutTask == null) {
				mTimeoutTask = new TimerTask() {
					@Override public void run() {
						if (mPrimary == null) {
							notifyPrimaryEmpty();
						}
					}
				};
				Daemon.timer().schedule(mTimeoutTask, MS_MAX_WAIT);
			}
		}
	}

	private void stopTimer() {
		synchronized (mTimeoutTaskSync) {
			if (mTimeoutTask != null) {
				mTimeoutTask.cancel();
				mTimeoutTask = null;
			}
		}
	}

	/**
	 * Ranks a new sender: it fills an empty primary first, then replaces a TCP primary if it is
	 * not TCP, then fills an empty secondary, then replaces a TCP secondary the same way;
	 * otherwise it is closed. A replaced TCP sender is closed, not moved down to secondary.
	 */
	private void processResult(NetSender sender, int IPId) {
		if (sender == null) return;

		synchronized (mUpdateSync) {
			if (mPrimary == null) {
				mPrimary = sender;
				mPrimaryId = IPId;
				notifyPrimaryChange();
			} else if (mPrimary.isTcp() && !sender.isTcp()) {
				mPrimary.close();
				mPrimary = sender;
				mPrimaryId = IPId;
				notifyPrimaryChange();
			} else if (mSecondary == null) {
				mSecondary = sender;
				mSecondaryId = IPId;
				notifySecondaryChange();
			} else if (mSecondary.isTcp() && !sender.isTcp()) {
				mSecondary.close();
				mSecondary = sender;
				mSecondaryId = IPId;
				notifySecondaryChange();
			} else {
				sender.close();
			}
		}
	}

	@Override
	public void onPortChosen(NetSender sender, int ipId) {
		Log.i("yy-connect", "onPortChosen, addr = " + (sender.isTcp() ? "tcp " : "udp ") + sender.address());
		// The count drops before the result is ranked; once it reaches zero the next startChoose
		// can run a new round.
		mChoosingCount.decrementAndGet();
		processResult(sender, ipId);
	}

	@Override
	public void onPortChooseFail(int ip) {
		Log.e("yy-connect", "onPortChooseFail: " + Utils.getIpString(ip));
		mChoosingCount.decrementAndGet();
	}

}
