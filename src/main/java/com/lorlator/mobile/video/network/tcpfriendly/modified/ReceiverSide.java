/*
 * Estimates, at the receiving end of a video stream, the loss event rate and receive rate that are
 * reported back to the sender, working in a 16-bit wrapping sequence space. Each arrival enters
 * through onPacketArrive, which counts its bytes and hands it to addPacket. addPacket keeps an
 * ordered list of the highest in-order sequence plus packets that arrived beyond a gap, and once
 * more than timesTreatAsLoss entries pile up, checkLossPackets turns the gaps into losses.
 * addLossEvent groups losses that fall within one rtt into one event, newest first, and
 * removeLossEvent undoes a loss when the packet arrives late. calculateLossEventRate turns the
 * weighted, discounted intervals between events into a rate, and onFeedbackTimeout reports it
 * through IReceiverNotifier and resets the counting window.
 */
package com.lorlator.mobile.video.network.tcpfriendly.modified;

import android.os.SystemClock;
import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.env.Env;
import com.lorlator.mobile.video.network.tcpfriendly.Utils;

import java.util.Iterator;
import java.util.LinkedList;

public class ReceiverSide {
    /**
     * Same value as the floor that calculateDF applies as a literal.
     */
    private static final int DF_THRESHOLD = 25;
    /**
     * Same value as the literal cap in addLossEvent; the oldest event is dropped when the list
     * reaches it, so at most 15 are kept.
     */
    static final int MAX_LOSS_EVENTS = 16;
    /**
     * MAX_SEQ_GAP and MAX_SEQ_LOOP_BACK split distance() results: up to 1000 ahead is a new
     * packet, 64536 or more (at most 1000 behind) is a late one, and anything in between resets
     * the packet list.
     */
    static final int MAX_SEQ_GAP = 1000;
    static final int MAX_SEQ_LOOP_BACK = 64536;
    static final int SEQ_INCREMENT_GAP = 1;
    private IReceiverNotifier mReceiverNotifier;
    long t_startCheckExpire;
    long t_lastSendFeedbackPacket;
    /**
     * Loss event rate in units of 1/10000, as returned by calculateLossEventRate.
     */
    int lossRate;
    /**
     * Receive rate in bytes per second over the last feedback window; x_target keeps the largest
     * x_recv seen.
     */
    int x_recv;
    int x_target;
    int rtt;
    int new_r;
    /**
     * How many entries may be queued before checkLossPackets declares the gap at the head lost.
     */
    int timesTreatAsLoss;
    /**
     * Ascending by sequence: the head is the highest sequence received in order, and later entries
     * arrived beyond a gap.
     */
    LinkedList<RecvData> mRecvPackets;
    /**
     * Newest event first; an event gets interval -1 only when the list was empty, so such an event
     * is the oldest.
     */
    LinkedList<LossEventData> mLossEvents;
    /**
     * Maps each lost sequence to the event holding it, so removeLossEvent needs one lookup.
     */
    SparseArray<LossEventData> mLossEventMap;
    /**
     * Discount in percent for the open interval, kept between 25 and 100; updateDF folds it into
     * every event and resets it.
     */
    int df;
    int i_mean;
    /**
     * Weights for the eight newest intervals, newest first; calculateLossEventRate shifts them by
     * one to make room for the open interval.
     */
    int[] weights;
    int w_max_tot;
    int recvBytes;
    int recvPackets;
    int latestPackSize;
    private int curSeq;

    public ReceiverSide(IReceiverNotifier receiver) {
        this.mReceiverNotifier = null;
        this.t_startCheckExpire = -1;
        this.t_lastSendFeedbackPacket = -1;
        this.lossRate = 0;
        this.x_recv = 0;
        this.x_target = 0;
        this.rtt = 0;
        this.new_r = 0;
        this.timesTreatAsLoss = 3;
        this.mRecvPackets = new LinkedList();
        this.mLossEvents = new LinkedList();
        this.mLossEventMap = new SparseArray();
        this.df = 100;
        this.i_mean = 0;
        this.weights = new int[]{10, 10, 10, 10, 8, 6, 4, 2};
        this.w_max_tot = 60;
        this.recvBytes = 0;
        this.recvPackets = 0;
        this.latestPackSize = 0;
        this.curSeq = 0;
        this.mReceiverNotifier = receiver;
    }

    // Wraps a value into the 16-bit sequence number space.
    int loopback(int x) {
        return (x + 65536) & 65535;
    }

    /**
     * Forward distance from begin to end, 0..65535; e.g. distance(65530, 5) is 11, while
     * distance(10, 5) is 65531, which callers read as 5 behind.
     */
    int distance(int begin, int end) {
        return loopback(end - begin) / 1;
    }

    /**
     * Records a lost sequence at estimated time t_loss and returns true only when it opened a new
     * event. A loss more than rtt after the newest event's time starts a new event at the front,
     * whose interval is the distance from the previous event's first loss; otherwise the loss
     * joins the newest event.
     */
    boolean addLossEvent(int seq, long t_loss) {
        boolean changed = false;
        if (this.mReceiverNotifier != null) {
            this.mReceiverNotifier.notifyPacketLossDetected(seq);
        }
        LossEventData lastEvent = this.mLossEvents.peek();
        if (lastEvent == null || lastEvent.t_loss + this.rtt < t_loss) {
            LossEventData event = new LossEventData();
            event.t_loss = t_loss;
            event.mLossPackets.add(Integer.valueOf(seq));
            this.mLossEvents.addFirst(event);
            this.mLossEventMap.put(seq, event);
            // Unmaps every sequence of the dropped oldest event so the map never points at an
            // event no longer in the list.
            if (this.mLossEvents.size() >= 16) {
                LossEventData last = this.mLossEvents.removeLast();
                Iterator it = last.mLossPackets.iterator();
                while (it.hasNext()) {
                    this.mLossEventMap.remove(((Integer) it.next()).intValue());
                }
                Log.d("yy-tcprecv", "lossevent queue is full, remove last, beginseq=" + last.mLossPackets.peek());
            }
            if (lastEvent != null) {
                event.interval = distance(lastEvent.mLossPackets.peek().intValue(), seq);
            }
            // The new event starts at df 100; updateDF then applies the current discount to it and
            // to all older events.
            updateDF();
            changed = true;
            Log.d("yy-tcprecv", "add new LossEvent, seq=" + (seq & 65535) + ", event=" + event + ",t_loss=" + (event.t_loss & 0xffffffffL));
        } else {
            lastEvent.mLossPackets.add(Integer.valueOf(seq));
            this.mLossEventMap.put(seq, lastEvent);
            Log.d("yy-tcprecv", "add to existing loss event, seq=" + (seq & 65535) + ",event=" + lastEvent + ",t_loss=" + (0xffffffffL & t_loss));
        }
        return changed;
    }

    /**
     * Undoes the loss of a late sequence and returns true when a whole event was dropped. The list
     * entry at index - 1 is the next newer event, since the list is newest first.
     */
    boolean removeLossEvent(int seq) {
        boolean changed = false;
        if (this.mLossEventMap.indexOfKey(seq) >= 0) {
            LossEventData event = this.mLossEventMap.get(seq);
            this.mLossEventMap.remove(seq);
            event.mLossPackets.remove(Integer.valueOf(seq));
            int index = this.mLossEvents.indexOf(event);
            if (index >= 0) {
                LossEventData olderEvent = null;
                boolean remove = false;
                if (index > 0) {
                    olderEvent = this.mLossEvents.get(index - 1);
                }
                // An event is dropped when its last sequence is recovered; outside congestion mode
                // 1, one leftover sequence also drops it unless that sequence directly precedes
                // the first loss of the next newer event.
                if (event.mLossPackets.isEmpty()) {
                    remove = true;
                } else if (Env.sCongestionMode != 1 && event.mLossPackets.size() == 1) {
                    if (olderEvent != null) {
                        if (loopback(event.mLossPackets.peek().intValue() + 1) != olderEvent.mLossPackets.peek().intValue()) {
                            remove = true;
                            Log.w("yy-tcprecv", "remove loss event: remained seq=" + event.mLossPackets.peek() + ", next seq=" + olderEvent.mLossPackets.peek());
                        }
                    } else {
                        remove = true;
                        Log.w("yy-tcprecv", "remove loss event: remained seq=" + event.mLossPackets.peek());
                    }
                    if (remove) {
                        this.mLossEventMap.remove(event.mLossPackets.peek().intValue());
                        event.mLossPackets.clear();
                    }
                }
                if (remove) {
                    this.mLossEvents.remove(index);
                    changed = true;
                    // Adding the dropped interval to the newer neighbor keeps distances
                    // consistent: intervals 30 and 20 on either side of the dropped event become
                    // 50.
                    if (olderEvent != null) {
                        olderEvent.interval += event.interval;
                    }
                }
                Log.d("yy-tcprecv", "removeLossEvent, event=" + event + ",changed=" + changed);
            }
        }
        return changed;
    }

    /**
     * While more than timesTreatAsLoss entries are queued, pops the head and treats each sequence
     * between it and the next entry as lost, with times interpolated between the two. E.g. 10 at
     * 100 ms and 14 at 140 ms give losses 11, 12, 13 at 110, 120, 130 ms. Returns true if a new
     * event was opened.
     */
    boolean checkLossPackets() {
        int threshold = this.mRecvPackets.size();
        boolean changed = false;
        while (threshold > this.timesTreatAsLoss) {
            RecvData first = this.mRecvPackets.poll();
            threshold--;
            RecvData second = this.mRecvPackets.peek();
            int loss = loopback(first.seq + 1);
            long increment = (second.t_recv - first.t_recv) / ((long) distance(first.seq, second.seq));
            long abs_loss = first.t_recv;
            // Outside congestion mode 1 a single missing sequence is not a loss; it is counted as
            // received using the latest packet size.
            if (Env.sCongestionMode != 1 && loopback(loss + 1) == second.seq) {
                this.recvPackets++;
                this.recvBytes += this.latestPackSize;
            } else {
                int i = 0;
                while (loss != second.seq) {
                    abs_loss += increment;
                    if (addLossEvent(loss, abs_loss)) {
                        changed = true;
                    }
                    loss = loopback(loss + 1);
                    i++;
                    // Only logs; the loop still runs until it reaches second.seq.
                    if (i > 10) {
                        Log.e("yy-tcprecv", "too much!!!");
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Collapses the in-order run at the head so the head becomes the highest contiguous sequence,
     * e.g. 5, 6, 7, 9 becomes 7, 9. It runs before each insertion, so a gap filled by the newest
     * packet is merged on the next call.
     */
    void modifyPacketList() {
        while (this.mRecvPackets.size() >= 2) {
            RecvData a = this.mRecvPackets.get(0);
            RecvData b = this.mRecvPackets.get(1);
            if (loopback(a.seq + 1) == b.seq) {
                this.mRecvPackets.poll();
            } else {
                break;
            }
        }
        Log.v("yy-tcprecv", "--------packet list begin----------");
        for (RecvData data : this.mRecvPackets) {
            Log.v("yy-tcprecv", "seq=" + (data.seq & 65535));
        }
        Log.v("yy-tcprecv", "--------packet list end----------");
    }

    /**
     * The next in-order sequence just advances the head; up to 1000 ahead is inserted in order and
     * may trigger loss detection; up to 1000 behind may cancel a loss; anything else restarts the
     * list from seq. All but the late and duplicate cases end with calculateDF.
     */
    void addPacket(long t_now, int seq) {
        Log.d("yy-tcprecv", "add packet seq=" + (seq & 65535) + ",now=" + t_now);
        modifyPacketList();
        if (this.mRecvPackets.isEmpty()) {
            RecvData data = new RecvData();
            data.seq = seq;
            data.t_recv = t_now;
            this.mRecvPackets.add(data);
            calculateDF();
        } else {
            RecvData head = this.mRecvPackets.peek();
            if (loopback(head.seq + 1) == seq) {
                head.seq = seq;
                head.t_recv = t_now;
                calculateDF();
            } else {
                int distance = distance(head.seq, seq);
                if (distance <= 1000 || distance >= 64536) {
                    Log.v("yy-tcprecv", "---------begin addPacket---------");
                    dumpLossEvent();
                    int index;
                    if (distance <= 1000) {
                        index = 0;
                        Iterator it = this.mRecvPackets.iterator();
                        while (it.hasNext()) {
                            RecvData r = (RecvData) it.next();
                            if (seq == r.seq) {
                                return;
                            }
                            // seq is still at or after r, so scanning continues; it is inserted
                            // before the first entry ahead of it, keeping the list ascending.
                            if (distance(r.seq, seq) <= MAX_SEQ_LOOP_BACK) {
                                index++;
                            } else {
                                RecvData data2 = new RecvData();
                                data2.seq = seq;
                                data2.t_recv = t_now;
                                this.mRecvPackets.add(index, data2);
                                calculateDF();
                                break;
                            }
                        }
                        // True only when the scan passed every entry, so seq is the new highest;
                        // after an insertion, index is below the grown size.
                        if (index == this.mRecvPackets.size()) {
                            RecvData data3 = new RecvData();
                            data3.seq = seq;
                            data3.t_recv = t_now;
                            this.mRecvPackets.add(data3);
                            calculateDF();
                        }
                        checkLossPackets();
                    } else {
                        removeLossEvent(seq);
                    }
                    Log.v("yy-tcprecv", "---------end addPacket---------");
                    dumpLossEvent();
                } else {
                    Log.e("yy-tcprecv", "invalid seq, reset with this seq");
                    this.mRecvPackets.clear();
                    RecvData data4 = new RecvData();
                    data4.seq = seq;
                    data4.t_recv = t_now;
                    this.mRecvPackets.add(data4);
                    calculateDF();
                }
            }
        }
    }

    /**
     * Weighted mean interval over the eight newest events, each weight scaled by the event's df
     * percent; intervals 100 and 50 at df 100 give (10*100 + 10*50) / 20 = 75. It stays 0 with no
     * events.
     */
    void calculatei_mean() {
        int i_tot = 0;
        int index = 0;
        int w_tot = 0;
        Iterator it = this.mLossEvents.iterator();
        while (it.hasNext()) {
            LossEventData event = (LossEventData) it.next();
            i_tot += ((this.weights[index] * event.interval) * event.df) / 100;
            w_tot += (this.weights[index] * event.df) / 100;
            if (index == 7) {
                break;
            }
            index++;
        }
        if (w_tot == 0) {
            this.i_mean = 0;
        } else {
            this.i_mean = i_tot / w_tot;
        }
    }

    /**
     * Discounts history when the open interval i_0, from the newest loss to the highest received
     * sequence, exceeds twice i_mean: i_mean 50 and i_0 200 give df 50, while i_0 1000 gives 10,
     * raised to 25.
     */
    void calculateDF() {
        calculatei_mean();
        if (this.i_mean == 0) {
            this.df = 100;
            Log.d("yy-tcprecv", "i_mean=" + this.i_mean + ",df=" + this.df);
            return;
        }
        int i_0 = distance(this.mLossEvents.peek().mLossPackets.peek().intValue(), this.mRecvPackets.getLast().seq);
        if (i_0 > this.i_mean * 2) {
            this.df = ((this.i_mean * 2) * 100) / i_0;
            if (this.df < 25) {
                this.df = 25;
            }
        } else {
            this.df = 100;
        }
        Log.d("yy-tcprecv", "i_mean=" + this.i_mean + ",i_0=" + i_0 + ",df=" + this.df);
    }

    /**
     * Multiplies each event's df by the current df in percent, e.g. 80 with 50 becomes 40, then
     * resets the current df. This runs once per new event.
     */
    void updateDF() {
        Iterator it = this.mLossEvents.iterator();
        while (it.hasNext()) {
            LossEventData event = (LossEventData) it.next();
            event.df = (event.df * this.df) / 100;
        }
        this.df = 100;
    }

    /**
     * Builds two weighted means. One counts the open interval i_0 at weight 10, with stored
     * intervals shifted to the next weights and scaled by both dfs; the other uses the eight
     * stored intervals alone. The smaller rate wins. Needs at least one event and one queued
     * packet.
     */
    int calculateLossEventRate() {
        int i_0 = distance(this.mLossEvents.peek().mLossPackets.peek().intValue(), this.mRecvPackets.getLast().seq);
        int i_tot0 = this.weights[0] * i_0;
        int i_tot1 = 0;
        int w_tot0 = this.weights[0];
        int w_tot1 = 0;
        int index = 1;
        Iterator it = this.mLossEvents.iterator();
        while (it.hasNext()) {
            LossEventData event = (LossEventData) it.next();
            i_tot1 += ((this.weights[index - 1] * event.interval) * event.df) / 100;
            w_tot1 += (this.weights[index - 1] * event.df) / 100;
            if (index == 8) {
                break;
            }
            // 10000 / weights[index] turns the weight into a divisor, e.g. weight 8 gives 1250, so
            // the term is about weight * df_i * df / 10000.
            i_tot0 += ((event.interval * event.df) * this.df) / (10000 / this.weights[index]);
            w_tot0 += ((this.weights[index] * event.df) * this.df) / 10000;
            index++;
        }
        int calcP;
        // Rate is total weight * 10000 / total interval; weight 20 over interval 2000 gives 100,
        // i.e. 1%.
        if (i_tot0 > 0 && i_tot1 == 0) {
            calcP = (w_tot0 * 10000) / i_tot0;
        } else if (i_tot0 == 0 && i_tot1 > 0) {
            calcP = (w_tot1 * 10000) / i_tot1;
        } else if (i_tot0 == 0 && i_tot1 == 0) {
            calcP = 0;
        } else {
            calcP = Math.min((w_tot0 * 10000) / i_tot0, (w_tot1 * 10000) / i_tot1);
        }
        // A rate above 10000 would mean more than one loss per packet, so it is logged and
        // reported as 0.
        if (calcP > 10000) {
            Log.e("yy-tcprecv", "calcP=" + calcP + ",i_0=" + i_0 + ",i_tot0=" + i_tot0 + ",i_tot1=" + i_tot1 + ",w_tot0=" + w_tot0 + ",w_tot1=" + w_tot1);
            calcP = 0;
        } else {
            Log.d("yy-tcprecv", "calcP=" + calcP + ",i_0=" + i_0 + ",i_tot0=" + i_tot0 + ",i_tot1=" + i_tot1 + ",w_tot0=" + w_tot0 + ",w_tot1=" + w_tot1);
        }
        return calcP;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    /**
     * Returns whether feedback is due: on the first packet, once new_r ms have passed since
     * t_startCheckExpire, or while the oldest event lacks an interval. With ackedEarlierPacket
     * set, neither the rate nor the feedback is updated here, even when true is returned.
     */
    public boolean onPacketArrive(int seq, int recvStatus, int videoPackSize, boolean ackedEarlierPacket) {
        long t_now = SystemClock.uptimeMillis();
        // Taken before this call can reset t_startCheckExpire.
        long t_timeout = this.t_startCheckExpire + ((long) this.new_r);
        this.latestPackSize = videoPackSize;
        this.recvBytes += videoPackSize;
        this.recvPackets++;
        this.curSeq = seq;
        boolean needSendFeedback = false;
        addPacket(t_now, seq);
        if (!this.mLossEvents.isEmpty() && this.mLossEvents.getLast().interval == -1) {
            needSendFeedback = true;
        }
        if (this.t_startCheckExpire == -1) {
            this.t_startCheckExpire = t_now;
            this.t_lastSendFeedbackPacket = t_now;
            needSendFeedback = true;
        } else if (t_timeout < t_now) {
            needSendFeedback = true;
        }
        if (!ackedEarlierPacket) {
            if (!needSendFeedback) {
                if (this.mLossEvents.isEmpty()) {
                    this.lossRate = 0;
                } else {
                    this.lossRate = calculateLossEventRate();
                }
            } else {
                // Reports at once and starts a new window.
                onFeedbackTimeout(t_now, true);
            }
        }
        return needSendFeedback;
    }

    /**
     * Closes a feedback window: x_recv is bytes per second since the last report (50000 bytes in
     * 500 ms give 100000), x_target keeps the peak, and lossRate is refreshed and sent. Without
     * doResetCheck and with no bytes, only the expiry timer restarts.
     */
    void onFeedbackTimeout(long t_now, boolean doResetCheck) {
        if (doResetCheck || this.recvBytes != 0) {
            if (this.rtt == 0) {
                this.x_recv = 0;
                this.x_target = this.x_recv;
                this.lossRate = 0;
            } else {
                int elapseTime = (int) (t_now - this.t_lastSendFeedbackPacket);
                this.x_recv = elapseTime > 0 ? (this.recvBytes * 1000) / elapseTime : 0;
                if (this.x_recv > this.x_target) {
                    this.x_target = this.x_recv;
                }
                if (this.mLossEvents.isEmpty()) {
                    this.lossRate = 0;
                } else if (this.mLossEvents.getLast().interval == -1) {
                    // The oldest event has no measured interval, so one is derived: d is built
                    // from the average packet size, x_target and new_r, the lookup result becomes
                    // lossRate, and the interval is set to 10000 / lossRate.
                    double d;
                    if (this.x_target == 0) {
                        d = (double) (1000 / this.new_r);
                    } else {
                        d = ((((double) this.recvBytes) / ((double) this.recvPackets)) * 1000.0d) / ((double) (this.x_target * this.new_r));
                    }
                    this.lossRate = Utils.lookupP(d);
                    this.mLossEvents.getLast().interval = 10000 / this.lossRate;
                    this.lossRate = calculateLossEventRate();
                } else {
                    this.lossRate = calculateLossEventRate();
                }
            }
            if (this.mReceiverNotifier != null) {
                Log.d("yy-tcprecv", "notifyFeedback p=" + this.lossRate + ",x_recv=" + this.x_recv);
                this.mReceiverNotifier.notifyFeedback(this.curSeq, this.lossRate, this.x_recv);
            }
            // Counters and timers restart only after a report, so the next x_recv covers exactly
            // the bytes since this one.
            this.recvBytes = 0;
            this.recvPackets = 0;
            this.t_startCheckExpire = t_now;
            this.t_lastSendFeedbackPacket = t_now;
            return;
        }
        this.t_startCheckExpire = t_now;
    }

    void dumpLossEvent() {
        Iterator it = this.mLossEvents.iterator();
        while (it.hasNext()) {
            LossEventData event = (LossEventData) it.next();
            Log.v("yy-tcprecv", new StringBuilder().append("interval=").append(event.interval).append(",beginseq=").append(event.mLossPackets.peek()).append(",endseq=").append(event.mLossPackets.getLast()).append(",size=").append(event.mLossPackets.size()).append(",df_i=").append(event.df).append(",df=").append(this.df).toString());
        }
    }

    /**
     * t_loss is the time of the event's first loss, interval the distance from the previous
     * event's first loss, df its discount in percent, and mLossPackets its lost sequences, the
     * first one marking the event's position.
     */
    class LossEventData {
        long t_loss;
        int interval = -1;
        int df = 100;
        LinkedList<Integer> mLossPackets = new LinkedList<>();
    }

    /**
     * A queued sequence and its arrival time in uptime milliseconds.
     */
    class RecvData {
        int seq;
        long t_recv;
    }

    /**
     * notifyFeedback carries the latest sequence, lossRate in 1/10000 and x_recv in bytes per
     * second; notifyPacketLossDetected fires for each sequence declared lost, including ones that
     * join an existing event.
     */
    public interface IReceiverNotifier {
        void notifyFeedback(int seq, int lossRate, int recvRate);

        void notifyPacketLossDetected(int seq);
    }
}
