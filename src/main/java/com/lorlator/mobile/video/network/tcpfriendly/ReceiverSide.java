/*
 * Receiver half of a TCP-friendly rate control over 16-bit wrapping sequence numbers.
 * onPacketArrive counts bytes, and addPacket keeps a sorted list of gap boundaries, declaring gaps
 * lost once enough later packets arrive. Lost sequences are grouped into loss events, at most one
 * per round-trip time r, and r comes only from setRtt and starts at 0. Event intervals, weighted
 * and discounted by df percentages, give a loss event rate p per 10000. onFeedbackTimeout reports
 * p with the receive rate x_recv through the notifier, on every arrival and, through checkExpired,
 * when time runs out.
 */
package com.lorlator.mobile.video.network.tcpfriendly;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;

import java.util.LinkedList;

public class ReceiverSide {
	
	/**
	 * One call per lost sequence as it is detected, and one per feedback with the current
	 * sequence, p per 10000 and receive rate in bytes per second.
	 */
	public interface IReceiverNotifier {
		void notifyPacketLossDetected(int seq);
		void notifyFeedback(int seq, int p, int xRecv);
	}
	
	private IReceiverNotifier mReceiverNotifier = null;

	static final int SEQ_INCREMENT_GAP = 1;
	/**
	 * Forward distances above this but below MAX_SEQ_LOOP_BACK make addPacket drop its history and
	 * restart from the new sequence.
	 */
	static final int MAX_SEQ_GAP = 1000;
	/**
	 * Equals 65536 - MAX_SEQ_GAP: a distance of at least this means the packet is up to 1000
	 * sequences behind the head, so it arrived late.
	 */
	static final int MAX_SEQ_LOOP_BACK = 64536;
	static final int MAX_LOSS_EVENTS = 16;
	
	private static final int DF_THRESHOLD = 50; 
	
	/**
	 * -1 until the first packet arrives; after that, the start of the current feedback period,
	 * whose length in ms is expire_feedback.
	 */
	long t_startCheckExpire = -1;
	int expire_feedback;
	
	/*feedback parameters, update when notify feedback*/
	int p = 0;
	/**
	 * Receive rate in bytes per second, blended across feedback periods shorter than r.
	 */
	int x_recv = 0;
	/**
	 * Round-trip time in ms, used both as the loss-event grouping window and as the feedback
	 * period.
	 */
	int r = 0;
	
	/**
	 * A gap counts as a loss only when more than this many entries are queued in mRecvPackets.
	 */
	int timesTreatAsLoss = 3;
	
	class RecvData {
		int seq;
		long t_recv;
	}
	
	/**
	 * interval is the sequence distance from the previous event's first lost packet to this
	 * event's first. It is -1 for an event with no predecessor until onFeedbackTimeout seeds it.
	 * df is the event's accumulated discount percentage.
	 */
	class LossEventData {
		int interval = -1;
		long t_loss;
		int df = 100;
		LinkedList<Integer> mLossPackets = new LinkedList<Integer>();
	}
	
	LinkedList<RecvData> mRecvPackets = new LinkedList<RecvData>();	//received packets, sorted by seq, oldest first
	LinkedList<LossEventData> mLossEvents = new LinkedList<LossEventData>();	//top is the newest data, lost, sorted by loss time
	/**
	 * Maps each lost sequence still pending to its event, so that a late arrival can find and
	 * retract it.
	 */
	SparseArray<LossEventData> mLossEventMap = new SparseArray<LossEventData>();
	
	/**
	 * Discount percentage for the loss-free stretch since the newest event; 100 means no discount.
	 */
	int df = 100;
	int i_mean = 0;
	/**
	 * Weights for the eight newest intervals, newest first; they sum to 60, the value of
	 * w_max_tot.
	 */
	int[] w = new int[]{10, 10, 10, 10, 8, 6, 4, 2};
	int w_max_tot = 60;
	
	//feedback parameters end
	
	/*calculate rcv rate state*/
	int recvBytes = 0;
	int recvPackets = 0;
	
	int latestPackSize = 0;
	
	private long t_lastPacketReceive = 0;
	private int curSeq = 0;
	
	public ReceiverSide(IReceiverNotifier notifier) {
		mReceiverNotifier = notifier;
	}
	
	/**
	 * Wraps into 0..65535, e.g. loopback(65536) is 0 and loopback(-2) is 65534.
	 */
	int loopback(int seq) {
		return (0x0000ffff&(seq + 0x00010000));
	}
	
	/**
	 * Forward distance modulo 65536, e.g. distance(65530, 5) is 11. distance(10, 8) is 65534,
	 * which addPacket treats as a late packet.
	 */
	int distance(int beginSeq, int endSeq) {
		return loopback(endSeq - beginSeq)/SEQ_INCREMENT_GAP;
	}

	void addTimeoutEvent(int seq) {
		LossEventData top = mLossEvents.peek();
		
	}
	
	/**
	 * Notifies the loss, then appends seq to the newest event if it was lost within r of that
	 * event. Otherwise it opens a new event at the front and records the interval from the
	 * previous newest event's first sequence. Returns true only when a new event is created.
	 */
	boolean addLossEvent(int seq, long t_loss) {
		boolean p_changed = false;
		
		if (mReceiverNotifier != null) {
			mReceiverNotifier.notifyPacketLossDetected(seq);
		}

		LossEventData topData = mLossEvents.peek();
		if (topData != null && topData.t_loss + r >= t_loss) {	//in one continuous loss, no new lossEvent should be created
			topData.mLossPackets.add(seq);
			mLossEventMap.put(seq, topData);
			Log.d("yy-tcprecv", "add to existing loss event, seq=" + (0x0000ffff&seq) + ",event=" + topData + ",t_loss=" + (0xFFFFFFFFL&t_loss));
		}
		else {
			LossEventData lossEventData = new LossEventData();
			lossEventData.t_loss = t_loss;
			lossEventData.mLossPackets.add(seq);
			mLossEvents.addFirst(lossEventData);
			mLossEventMap.put(seq, lossEventData);
			p_changed = true;
			
			// With >=, at most 15 events remain after this step.
			if (mLossEvents.size() >= MAX_LOSS_EVENTS) {
				LossEventData lastLossEvent = mLossEvents.removeLast();
				for (Integer s : lastLossEvent.mLossPackets) {
					mLossEventMap.remove(s);
				}
				Log.d("yy-tcprecv", "lossevent queue is full, remove last, beginseq=" + lastLossEvent.mLossPackets.peek());
			}
			
			if (topData != null) {
				lossEventData.interval = distance(topData.mLossPackets.peek(), seq);
			}
			
			// updateDF multiplies every event's df, the new one included, by the pending discount
			// and then resets df to 100.
			updateDF();
			
			Log.d("yy-tcprecv", "add new LossEvent, seq=" + (0x0000ffff&seq) + ", event=" + lossEventData + ",t_loss=" + (lossEventData.t_loss&0xFFFFFFFFL));
		}
		
		return p_changed;
	}
	
	/**
	 * Handles a late packet and returns true when a whole event is dropped. mLossEvents is newest
	 * first, so index-1 is the next newer event.
	 */
	boolean removeLossEvent(int seq) {
		//remove recovered packet; drop its loss event if it is no longer needed and merge its interval into the next event
		boolean p_changed = false;
		if (mLossEventMap.indexOfKey(seq) >= 0) {
			LossEventData lossEventData = mLossEventMap.get(seq);
			mLossEventMap.remove(seq);
			// The cast makes this remove the value seq, not the element at index seq.
			lossEventData.mLossPackets.remove((Integer)seq);
			int index = mLossEvents.indexOf(lossEventData);
			if (index >= 0) {
				LossEventData nextLossEventData = null;
				if (index > 0) {
					nextLossEventData = mLossEvents.get(index-1);
				}
				boolean remove = false;
				if (lossEventData.mLossPackets.isEmpty()) {
					remove = true;
				}
				else {
					// Outside mode 1, an event left with a single lost packet survives only if
					// that packet directly precedes the next newer event's first sequence.
					if (Env.sCongestionMode != 1) {
						if (lossEventData.mLossPackets.size() == 1) {
							if (nextLossEventData != null) {
								if (loopback(lossEventData.mLossPackets.peek() + 1) != nextLossEventData.mLossPackets.peek()) {
									remove = true;
									Log.w("yy-tcprecv", "remove loss event: remained seq=" + lossEventData.mLossPackets.peek() + ", next seq=" + nextLossEventData.mLossPackets.peek());
								}
							}
							else {
								remove = true;
								Log.w("yy-tcprecv", "remove loss event: remained seq=" + lossEventData.mLossPackets.peek());
							}
							
							if (remove) {
								mLossEventMap.remove(lossEventData.mLossPackets.peek());
								lossEventData.mLossPackets.clear();
							}
						}
					}
				}
				
				if (remove) {
					mLossEvents.remove(index);
					if (nextLossEventData != null) {
						// The newer event's interval now reaches back to the event before the
						// removed one, e.g. 30 and 20 merge into 50.
						nextLossEventData.interval += lossEventData.interval;
					}
					p_changed = true;
				}
				
				Log.d("yy-tcprecv", "removeLossEvent, event=" + lossEventData + ",changed=" + p_changed);
			}
		}
		
		return p_changed;
	}
	
	/**
	 * While more than timesTreatAsLoss entries remain, pops the head and marks every sequence
	 * between it and the next entry as lost. Loss times are spread evenly between the two receive
	 * times, e.g. head 10 at 100 ms and next 14 at 140 ms give losses 11, 12 and 13 at 110, 120
	 * and 130 ms.
	 */
	boolean checkLossPackets() {
		boolean p_changed = false;
		int count = mRecvPackets.size();
		while(count > timesTreatAsLoss) {
			RecvData data = mRecvPackets.poll();
			count--;
			RecvData nextData = mRecvPackets.peek();
			
			int loss_seq = loopback(data.seq + 1);
			long t_step = (nextData.t_recv - data.t_recv)/distance(data.seq, nextData.seq);
			long t_loss = data.t_recv;
			// Outside mode 1, a single missing sequence (next is head + 2) is not a loss; it is
			// counted as received with the latest packet size.
			if (Env.sCongestionMode != 1) {
				if (loopback(loss_seq + 1) == nextData.seq) {
					recvPackets++;
					recvBytes += latestPackSize;
					continue;
				}
			}

			int c = 0;
			while (loss_seq != nextData.seq) {
				t_loss += t_step;
				if (addLossEvent(loss_seq, t_loss)) {
					p_changed = true;
				}
				
				loss_seq = loopback(loss_seq+1);	//loss
				c++;
				// This only logs; the loop still runs up to the next entry.
				if (c > 10) {
					Log.e("yy-tcprecv", "too much!!!");
				}
			}
		}
		
		return p_changed;
	}

	/**
	 * Collapses a contiguous run at the front to its last packet. The head then holds the highest
	 * sequence received with no gap before it, so addPacket can test in-order arrival against head
	 * + 1.
	 */
	void modifyPacketList() {
		while (mRecvPackets.size() >= 2) {
			RecvData data0 = mRecvPackets.get(0);
			RecvData data1 = mRecvPackets.get(1);
			if (loopback(data0.seq + 1) == data1.seq) {
				mRecvPackets.poll();
			}
			else {
				break;
			}
		}
		
		Log.v("yy-tcprecv", "--------packet list begin----------");
		for (RecvData d : mRecvPackets) {
			Log.v("yy-tcprecv", "seq=" + (0x0000ffff&d.seq));
		}
		Log.v("yy-tcprecv", "--------packet list end----------");
	}
	
	/**
	 * 
	 * @param seq
	 * @return	if update p
	 */
	boolean addPacket(long t_now, int seq) {
		// Classifies seq by its forward distance from the head. head + 1 updates the head in
		// place; 1..1000 ahead is inserted in order and may reveal losses. Over 1000 but under
		// 64536 resets the list, and 64536 or more is a late packet that may retract a loss.
		// Returns whether a loss event was created or removed.
		boolean p_changed = false;
		Log.d("yy-tcprecv", "add packet seq=" + (0x0000ffff&seq) + ",now=" + t_now);

		modifyPacketList();
		
		if (mRecvPackets.isEmpty()) {
			RecvData data = new RecvData();
			data.seq = seq;
			data.t_recv = t_now;
			mRecvPackets.add(data);
			
			calculateDF();
		}
		else {
			RecvData topData = mRecvPackets.peek();
			int topSeq = loopback(topData.seq + 1);
			if (topSeq == seq) {
				//in order packet
				topData.seq = seq;
				topData.t_recv = t_now;
				
				calculateDF();
			}
			else {
				int d = distance(topData.seq, seq);
				if (d > MAX_SEQ_GAP && d < MAX_SEQ_LOOP_BACK){
					//invalid seq
					Log.e("yy-tcprecv", "invalid seq, reset with this seq");
					mRecvPackets.clear();
					RecvData data = new RecvData();
					data.seq = seq;
					data.t_recv = t_now;
					mRecvPackets.add(data);
					calculateDF();
				}
				else {
					/*d <= MAX_SEQ_GAP or d >= MAX_SEQ_LOOP_BACK*/
					Log.v("yy-tcprecv", "---------begin addPacket---------");
					dumpLossEvent();
					
					if (d <= MAX_SEQ_GAP) {
						//new data, sorted
						int pos = 0;
						boolean add = true;
						for(RecvData data : mRecvPackets) {
							if (seq == data.seq) {
								return false;	//drop duplicate
							}
							else if (distance(data.seq, seq) <= MAX_SEQ_LOOP_BACK) {
								pos++;
							}
							else {
								RecvData newData = new RecvData();
								newData.seq = seq;
								newData.t_recv = t_now;
								mRecvPackets.add(pos, newData);
								add = false;	//add new
								calculateDF();
								break;
							}
						}
						if (add) {
							RecvData newData = new RecvData();
							newData.seq = seq;
							newData.t_recv = t_now;
							mRecvPackets.add(newData);
							calculateDF();
						}
						
						p_changed = checkLossPackets();
					}
					else {
						p_changed = removeLossEvent(seq);
					}
					
					Log.v("yy-tcprecv", "---------end addPacket---------");
					dumpLossEvent();
				}
			}
		}
		
		return p_changed;
	}

	/**
	 * Weighted mean of the intervals of up to the eight newest events, each weight scaled by the
	 * event's df percent, e.g. intervals 20 and 40 at df 100 give (10*20 + 10*40) / 20 = 30. With
	 * no events it is 0.
	 */
	void calculatei_mean() {
		int i = 0;
		int i_tot = 0;
		int w_tot = 0;
		int n = 0;
		for (LossEventData lossEventData : mLossEvents) {
			i_tot += w[n]*lossEventData.interval*lossEventData.df/100;
			w_tot += w[n]*lossEventData.df/100;
			i++;
			if (i == 8) {
				break;
			}
			
			n++;
		}
		
		if (w_tot == 0) {
			i_mean = 0;
		}
		else {
			i_mean = i_tot/w_tot;	
		}
	}
	
	/**
	 * Discounts history after a long loss-free run. i_0 is the distance from the newest event's
	 * first lost sequence to the last listed packet. If i_0 exceeds 2*i_mean, df becomes
	 * 2*i_mean*100/i_0 with a floor of 50, e.g. i_mean 30 with i_0 100 gives 60, and with i_0 150
	 * gives 40, raised to 50.
	 */
	void calculateDF() {
		calculatei_mean();
		if (i_mean == 0) {
			df = 100;
			Log.d("yy-tcprecv", "i_mean=" + i_mean + ",df=" + df);
		}
		else {
			int firstLossEventPos = mLossEvents.peek().mLossPackets.peek();
			int lastReceivePacketPos = mRecvPackets.getLast().seq;
			int i_0 = distance(firstLossEventPos, lastReceivePacketPos);
			if (i_0 > 2*i_mean) {
				df = (2*i_mean)*100/i_0;
				if (df < DF_THRESHOLD) {
					df = DF_THRESHOLD;
				}
			}
			else {
				df = 100;
			}
			Log.d("yy-tcprecv", "i_mean=" + i_mean + ",i_0=" + i_0 + ",df=" + df);
		}
	}
	
	/**
	 * Multiplies each event's df by the current df as percentages, e.g. 80 and 60 give 48, then
	 * starts a fresh stretch at 100.
	 */
	void updateDF() {
		for (LossEventData lossEventData : mLossEvents) {
			lossEventData.df = lossEventData.df*df/100;
		}
		
		df = 100;
	}
	
	/**
	 * Returns p per 10000 as the smaller of two rates. One uses the intervals of the eight newest
	 * events; the other also counts the open interval i_0 as newest with weight 10 and moves seven
	 * events one weight down, with df applied. E.g. i_0 100 and one event of interval 50 at df 100
	 * give 10000*20/1500 = 133 and 10000*10/500 = 200, so p is 133. Needs both lists non-empty.
	 */
	int calculateLossEventRate() {
		
		int w_tot0 = 0;
		int i_tot0 = 0;
		int w_tot1 = 0;
		int i_tot1 = 0;
		int n = 0;
		
		RecvData lastRecv = mRecvPackets.getLast();
		int firstLossEventPacketBeginPos = mLossEvents.peek().mLossPackets.peek();
		int lastRcvPacketPos = lastRecv.seq;
		int i_0 = distance(firstLossEventPacketBeginPos, lastRcvPacketPos);
		i_tot0 += i_0*w[n];
		w_tot0 += w[n];

		int code = 1;
		for (LossEventData lossEventData : mLossEvents) {
			i_tot1 += lossEventData.interval*w[n]*lossEventData.df/100;
			w_tot1 += w[n]*lossEventData.df/100;
			if (code == 8) {
				break;
			}
			
			// Dividing by 10000/w[code] applies the weight and both df percentages, e.g.
			// 50*100*100/(10000/10) = 500.
			i_tot0 += lossEventData.interval*lossEventData.df*df/(10000/w[code]);
			w_tot0 += w[code]*lossEventData.df*df/10000;
			code++;
			n++;
		}
		
		int p;
		if (i_tot0 > 0 && i_tot1 == 0) {
			p = 10000*w_tot0/i_tot0;
		}
		else if (i_tot0 == 0 && i_tot1 > 0) {
			p = 10000*w_tot1/i_tot1;
		}
		else if (i_tot0 == 0 && i_tot1 == 0) {
			p = 0;
		}
		else {
			p = Math.min(10000*w_tot0/i_tot0, 10000*w_tot1/i_tot1);
		}
		
		// A rate above 10000, more than one loss per packet, is reported as 0.
		if (p > 10000) {
			Log.e("yy-tcprecv", "calcP=" + p + ",i_0=" + i_0 + ",i_tot0=" + i_tot0 + ",i_tot1=" + i_tot1 + ",w_tot0=" + w_tot0 + ",w_tot1=" + w_tot1);
			p = 0;
		}
		else {
			Log.d("yy-tcprecv", "calcP=" + p + ",i_0=" + i_0 + ",i_tot0=" + i_tot0 + ",i_tot1=" + i_tot1 + ",w_tot0=" + w_tot0 + ",w_tot1=" + w_tot1);
		}
		
		return p;
	}

	
	public void setRtt(int rtt) {
		r = rtt;
	}
	
	/**
	 * Counts the packet's size toward the receive rate and classifies its sequence. Sends feedback
	 * at once because trigger is true. The first call starts the feedback timer with length r.
	 */
	public void onPacketArrive(int seq, int recvstatus, int videoPackSize) {
		long t_now = SystemClock.uptimeMillis();
		if (t_startCheckExpire == -1) {
			expire_feedback = r;
			t_startCheckExpire = t_now;
		}

		latestPackSize = videoPackSize;
		recvBytes += videoPackSize;
		recvPackets++;
		curSeq = seq;
		
		addPacket(t_now, seq);
	
		onFeedbackTimeout(t_now, true);
		
		t_lastPacketReceive = t_now;
	}
	
	void onFeedbackTimeout(long t_now, boolean trigger) {
		if (!trigger && recvBytes == 0) {	//nothing received and not forced: only restart the feedback timer
			t_startCheckExpire = t_now;
			expire_feedback = r;
		}
		else {
			// After at least r ms, x_recv is recvBytes*1000/elapsed. Otherwise the old rate is
			// weighted by the unused part of r, e.g. r 100, elapsed 40, old 50000 and 1000 bytes
			// give 60*50000/100 + 1000*1000/100 = 40000.
			int elapseTime = (int)(t_now - t_startCheckExpire);
			if (elapseTime >= r) {
				x_recv = recvBytes*1000/Math.max(elapseTime, 1);
			}
			else {
				x_recv = (r - elapseTime)*x_recv/r + (recvBytes*1000/r);
			}
			
			if (mLossEvents.isEmpty()) {
				p = 0;
			}
			else {
				LossEventData firstLoss = mLossEvents.getLast();
				// If the oldest event still has no interval, a p is derived from mean packet size,
				// x_recv and r through Utils.lookupP. Interval 10000/p then makes that event match
				// it.
				if (firstLoss.interval == -1) {
					double t_calc = 1000;
					double p_calc = (((double)recvBytes)/recvPackets)*t_calc/(x_recv*r);
					p = Utils.lookupP(p_calc);
					firstLoss.interval = 10000/p;
				}
				
				p = calculateLossEventRate();
			}
			
			if (mReceiverNotifier != null) {
				Log.d("yy-tcprecv", "notifyFeedback p=" + p + ",x_recv=" + x_recv);
				mReceiverNotifier.notifyFeedback(curSeq, p, x_recv);
			}
			// Counters restart each period, so recvBytes covers only bytes since the last
			// feedback.
			recvBytes = 0;
			recvPackets = 0;
			
			expire_feedback = r;
			t_startCheckExpire = t_now;
		}
	}
	
	/**
	 * Time-driven feedback: once expire_feedback ms have passed since the period began, calls
	 * onFeedbackTimeout unforced, which only restarts the timer if nothing arrived.
	 */
	void checkExpired() {
		if (t_startCheckExpire != -1) {
			long t_now = SystemClock.uptimeMillis();
			if (t_startCheckExpire + expire_feedback <= t_now) {
				onFeedbackTimeout(t_now, false);
			}
		}
	}
	
	/**
	 * Logs events from newest to oldest.
	 */
	void dumpLossEvent() {
		for(LossEventData data : mLossEvents) {
			Log.v("yy-tcprecv", "interval=" + data.interval + ",beginseq=" + data.mLossPackets.peek() + ",endseq=" + data.mLossPackets.getLast() + ",size=" + data.mLossPackets.size() + ",df_i=" + data.df + ",df=" + df);
		}
	}
}
