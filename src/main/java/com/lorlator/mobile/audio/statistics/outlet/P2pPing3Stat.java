/*
 * Collects p2p ping3 samples, groups them by route shape and reports rtt statistics for the
 * fastest group. onP2pPing3 overwrites the last hop with the local rtt, sums the hops, classifies
 * the sample by its number of rtt values and stores it in one of three maps keyed by serial,
 * dropping any other shape. getP2pRttStat picks the map with the lowest average total rtt, fills a
 * P2pRttResult with average, max and min per segment, logs it, then clears all three maps. Every
 * public method is synchronized on the instance, and that lock guards the shared maps.
 */
package com.lorlator.mobile.audio.statistics.outlet;

import com.lorlator.mobile.mediasdk.MediaProto$P2pPing3;
import android.annotation.SuppressLint;

import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class P2pPing3Stat {
    /**
     * Starting value for minimum searches; because the comparisons are strict, a group average or
     * sample total of 65536 or more can never become the minimum.
     */
    private static final int MIN_RTT_INIT = 0x010000;/*65536*/
    private static final String TAG = "yy-stat";

    /**
     * One map per route shape, keyed by ping serial; a repeated serial replaces the earlier sample
     * in that map, so it is counted once.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, P2pPing3DataElem> mDirectData = new HashMap<Integer, P2pPing3DataElem>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, P2pPing3DataElem> mMsToMsData = new HashMap<Integer, P2pPing3DataElem>();
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, P2pPing3DataElem> mMsRelayData = new HashMap<Integer, P2pPing3DataElem>();

    /**
     * Requires a non-empty values array, otherwise the last-hop write throws. myRttMS replaces the
     * last entry of the caller's values array, and that same array is stored as rtts rather than
     * copied. Example: values {30, 40, 0} with myRttMS 25 becomes {30, 40, 25}, totalRtt 95, three
     * hops, so the sample goes into mMsToMsData.
     */
    public synchronized void onP2pPing3(MediaProto$P2pPing3 p2pPing, int myRttMS) {
        int totalRtt = 0;
        /*the last hop is our own rtt*/
        p2pPing.values[p2pPing.values.length - 1] = myRttMS;

        // Sums every hop in int, including the local rtt just written into the last slot.
        for (int i = 0; i < p2pPing.values.length; i++) {
            totalRtt += p2pPing.values[i];
        }

        P2pPing3DataElem elem = new P2pPing3DataElem();
        elem.totalRtt = totalRtt;
        elem.hopIds = p2pPing.hopIds;
        elem.rtts = p2pPing.values;

        /*update link type*/
        elem.updateLinkType();

        // updateLinkType has set linkType from rtts.length alone; the unknown case returns without
        // storing, so samples with anything other than 2, 3 or 4 rtt values never affect the
        // statistics.
        switch (elem.linkType) {
            case P2pPing3DataElem.TYPE_DIRECT:
                mDirectData.put(p2pPing.serial, elem);
                break;
            case P2pPing3DataElem.TYPE_MS_MS:
                mMsToMsData.put(p2pPing.serial, elem);
                break;
            case P2pPing3DataElem.TYPE_MS_RELAY_MS:
                mMsRelayData.put(p2pPing.serial, elem);
                break;
            case P2pPing3DataElem.TYPE_UNKNOWN:
                Log.e(TAG, "ignore invalid p2p ping3 type, total rtt:" + totalRtt + ", hop count:" + p2pPing.hopIds.length);
                return;
        }
    }

    /**
     * Empties all three maps; getP2pRttStat also calls this at its end while it still holds the
     * lock, which is allowed because Java monitors are reentrant.
     */
    public synchronized void resetP2pPing3Datas() {
        mDirectData.clear();
        mMsToMsData.clear();
        mMsRelayData.clear();
    }

    /**
     * Returns the live map with the lowest average totalRtt, or null if all maps are empty or
     * every average is at least 65536. Maps are tested in the order direct, Ms-to-Ms, then relay,
     * and the strict comparison keeps the earlier map on a tie. Example: direct totals 100 and 121
     * average 110 after truncation, a single Ms-to-Ms total of 90 averages 90, so mMsToMsData
     * wins. This method is not synchronized itself; its caller holds the lock.
     */
    private HashMap<Integer, P2pPing3DataElem> getMinimumDataSet() {
        int minAvgRtt = MIN_RTT_INIT;
        HashMap<Integer, P2pPing3DataElem> minDataSet = null;

        int countDirect = mDirectData.size();
        if (countDirect > 0) {
            int totalRttDirect = 0;

            Iterator<P2pPing3DataElem> iter = mDirectData.values().iterator();
            while (iter.hasNext()) {
                P2pPing3DataElem elem = iter.next();
                totalRttDirect += elem.totalRtt;
            }
            int avgTotalRtt = totalRttDirect / countDirect;
            if (minAvgRtt > avgTotalRtt) {
                minAvgRtt = avgTotalRtt;
                minDataSet = mDirectData;
            }
        }

        int countMsToMs = mMsToMsData.size();
        if (countMsToMs > 0) {
            int totalRttMsToMs = 0;

            Iterator<P2pPing3DataElem> iter = mMsToMsData.values().iterator();
            while (iter.hasNext()) {
                P2pPing3DataElem elem = iter.next();
                totalRttMsToMs += elem.totalRtt;
            }
            int avgTotalRtt = totalRttMsToMs / countMsToMs;
            if (minAvgRtt > avgTotalRtt) {
                minAvgRtt = avgTotalRtt;
                minDataSet = mMsToMsData;
            }
        }

        int countMsRelay = mMsRelayData.size();
        if (countMsRelay > 0) {
            int totalRttMsRelayMs = 0;

            Iterator<P2pPing3DataElem> iter = mMsRelayData.values().iterator();
            while (iter.hasNext()) {
                P2pPing3DataElem elem = iter.next();
                totalRttMsRelayMs += elem.totalRtt;
            }

            int avgTotalRtt = totalRttMsRelayMs / countMsRelay;
            if (minAvgRtt > avgTotalRtt) {
                minAvgRtt = avgTotalRtt;
                minDataSet = mMsRelayData;
            }
        }

        return minDataSet;
    }

    /**
     * The result is reset first, so when no group qualifies the caller sees all zeros and the maps
     * keep their samples for a later call.
     */
    public synchronized void getP2pRttStat(P2pRttResult p2pRttRet) {
       p2pRttRet.reset();

        HashMap<Integer, P2pPing3DataElem> minDataSet = getMinimumDataSet();
        if (minDataSet != null) {
            /*compute average, max and min rtt data*/
            P2pPing3DataElem maxRttElem = null;
            P2pPing3DataElem minRttElem = null;
            // maxRtt starts at 0, so if every total in the group is 0, maxRttElem stays null and
            // the max fields remain zero.
            int maxRtt = 0;
            int minRtt = MIN_RTT_INIT;
            int totalRtt = 0;
            int totalRttClientToMs = 0;
            int totalRttMsToMs = 0;
            int totalRttMsToRelay = 0;
            int totalRttRelayToMs = 0;
            int totalRttMsToClient = 0;
            int pingCount = 0;
            Iterator<P2pPing3DataElem> iter = minDataSet.values().iterator();
            while (iter.hasNext()) {
                P2pPing3DataElem elem = iter.next();
                pingCount++;
                // Strict comparisons mean that on a tie the sample met first in HashMap iteration
                // order is kept, and that order is unspecified.
                if (elem.totalRtt > maxRtt) {
                    maxRtt = elem.totalRtt;
                    maxRttElem = elem;
                }
                if (elem.totalRtt < minRtt) {
                    minRtt = elem.totalRtt;
                    minRttElem = elem;
                }
                totalRtt += elem.totalRtt;
                // All samples in one map share a shape, so the segments that shape lacks add 0 and
                // their averages come out 0; for example, a direct group reports avgRttMsToMs as
                // 0.
                totalRttClientToMs += elem.rttClientToMs;
                totalRttMsToMs += elem.rttMsToMs;
                totalRttMsToRelay += elem.rttMsToRelay;
                totalRttRelayToMs += elem.rttRelayToMs;
                totalRttMsToClient += elem.rttMsToClient;
            }
            // Integer division truncates: totals 90, 100 and 111 give avgRtt 301 / 3 = 100.
            if (pingCount > 0) {
                p2pRttRet.avgRtt = totalRtt / pingCount;
                p2pRttRet.avgRttClientToMs = totalRttClientToMs / pingCount;
                p2pRttRet.avgRttMsToMs = totalRttMsToMs / pingCount;
                p2pRttRet.avgRttMsToRelay = totalRttMsToRelay / pingCount;
                p2pRttRet.avgRttRelayToMs = totalRttRelayToMs / pingCount;
                p2pRttRet.avgRttMsToClient = totalRttMsToClient / pingCount;
            }

            // The max and min fields copy the segments of the single sample with the largest or
            // smallest total, so maxRttClientToMs is that sample's value, not the largest
            // client-to-Ms rtt across all samples.
            if (maxRttElem != null) {
                p2pRttRet.maxRtt = maxRttElem.totalRtt;
                p2pRttRet.maxRttClientToMs = maxRttElem.rttClientToMs;
                p2pRttRet.maxRttMsToMs = maxRttElem.rttMsToMs;
                p2pRttRet.maxRttMsToRelay = maxRttElem.rttMsToRelay;
                p2pRttRet.maxRttRelayToMs = maxRttElem.rttRelayToMs;
                p2pRttRet.maxRttMsToClient = maxRttElem.rttMsToClient;
            }

            if (minRttElem != null) {
                p2pRttRet.minRtt = minRttElem.totalRtt;
                p2pRttRet.minRttClientToMs = minRttElem.rttClientToMs;
                p2pRttRet.minRttMsToMs = minRttElem.rttMsToMs;
                p2pRttRet.minRttMsToRelay = minRttElem.rttMsToRelay;
                p2pRttRet.minRttRelayToMs = minRttElem.rttRelayToMs;
                p2pRttRet.minRttMsToClient = minRttElem.rttMsToClient;
            }

            // After this dump all three maps are cleared, not only the chosen one, so the next
            // call reports only samples that arrive after this one.
            Log.d(TAG, "---------- dump p2p ping stat ----------");
            Log.d(TAG, "max rtt:" + p2pRttRet.maxRtt);
            Log.d(TAG, "max rtt client to Ms:" + p2pRttRet.maxRttClientToMs);
            Log.d(TAG, "max rtt Ms to MS:" + p2pRttRet.maxRttMsToMs);
            Log.d(TAG, "max rtt Ms to Relay:" + p2pRttRet.maxRttMsToRelay);
            Log.d(TAG, "max rtt Relay to MS:" + p2pRttRet.maxRttRelayToMs);
            Log.d(TAG, "max rtt Ms to Client:" + p2pRttRet.maxRttMsToClient);

            Log.d(TAG, "min rtt:" + p2pRttRet.minRtt);
            Log.d(TAG, "min rtt client to Ms:" + p2pRttRet.minRttClientToMs);
            Log.d(TAG, "min rtt Ms to Ms:" + p2pRttRet.minRttMsToMs);
            Log.d(TAG, "min rtt Ms to Relay:" + p2pRttRet.minRttMsToRelay);
            Log.d(TAG, "min rtt Relay to Ms:" + p2pRttRet.minRttRelayToMs);
            Log.d(TAG, "min rtt Ms to Client:" + p2pRttRet.minRttMsToClient);

            Log.d(TAG, "avg rtt:" + p2pRttRet.avgRtt);
            Log.d(TAG, "avg rtt client to Ms:" + p2pRttRet.avgRttClientToMs);
            Log.d(TAG, "avg rtt Ms to Ms:" + p2pRttRet.avgRttMsToMs);
            Log.d(TAG, "avg rtt Ms to Relay:" + p2pRttRet.avgRttMsToRelay);
            Log.d(TAG, "avg rtt Relay to Ms:" + p2pRttRet.avgRttRelayToMs);
            Log.d(TAG, "avg rtt Ms to client:" + p2pRttRet.avgRttMsToClient);
            Log.d(TAG, "-------- dump p2p ping stat done --------");

            /*reset the p2p ping3 data*/
            resetP2pPing3Datas();
        }
    }

    /**
     * Output of getP2pRttStat: avg fields are truncated integer means over the chosen group, max
     * and min fields come from one sample each, and everything is zero when no group was chosen.
     */
    public static class P2pRttResult {
        public int maxRtt = 0;
        public int maxRttClientToMs = 0;
        public int maxRttMsToMs = 0;
        public int maxRttMsToRelay = 0;
        public int maxRttRelayToMs = 0;
        public int maxRttMsToClient = 0;

        public int minRtt = 0;
        public int minRttClientToMs = 0;
        public int minRttMsToMs = 0;
        public int minRttMsToRelay = 0;
        public int minRttRelayToMs = 0;
        public int minRttMsToClient = 0;

        public int avgRtt = 0;
        public int avgRttClientToMs = 0;
        public int avgRttMsToMs = 0;
        public int avgRttMsToRelay = 0;
        public int avgRttRelayToMs = 0;
        public int avgRttMsToClient = 0;

        /**
         * Called at the start of getP2pRttStat so that values from an earlier call never carry
         * over into a reused result object.
         */
        public void reset() {
            maxRtt = 0;
            maxRttClientToMs = 0;
            maxRttMsToMs = 0;
            maxRttMsToRelay = 0;
            maxRttRelayToMs = 0;
            maxRttMsToClient = 0;

            minRtt = 0;
            minRttClientToMs = 0;
            minRttMsToMs = 0;
            minRttMsToRelay = 0;
            minRttRelayToMs = 0;
            minRttMsToClient = 0;

            avgRtt = 0;
            avgRttClientToMs = 0;
            avgRttMsToMs = 0;
            avgRttMsToRelay = 0;
            avgRttRelayToMs = 0;
            avgRttMsToClient = 0;
        }
    }

    /**
     * A single ping sample: raw hop rtts, their sum, the route shape and per-segment rtts, where
     * updateLinkType derives the last two from rtts.
     */
    public static class P2pPing3DataElem {
        /**
         * Compared against rtts.length, not hopIds.length.
         */
        static final int DIRECT_LINK_HOPS = 2;
        static final int MS_MS_LINK_HOPS = 3;
        static final int MS_RELAY_MS_LINK_HOPS = 4;

        /**
         * Type codes only need to be distinct; onP2pPing3 switches on them to choose a map.
         */
        static final int TYPE_DIRECT = 10;
        static final int TYPE_MS_MS = 11;
        static final int TYPE_MS_RELAY_MS = 12;
        static final int TYPE_UNKNOWN = 13;

        long[] hopIds;
        int[] rtts;
        int totalRtt;
        /**
         * Stays unknown until updateLinkType runs.
         */
        int linkType = TYPE_UNKNOWN;

        /**
         * Segments that a route shape lacks keep their default of 0.
         */
        public int rttClientToMs = 0;
        public int rttMsToMs = 0;
        public int rttMsToRelay = 0;
        public int rttRelayToMs = 0;
        public int rttMsToClient = 0;

        /**
         * Maps rtts by position: the first value is client to Ms, the last is Ms to client, and
         * any middle values are inter-server segments. Example: {20, 30, 35, 25} has four values,
         * so it becomes a relay route with rttMsToRelay 30 and rttRelayToMs 35.
         */
        void updateLinkType() {
            final int rttHops = rtts.length;
            switch (rttHops) {
                /*direct*/
                case P2pPing3DataElem.DIRECT_LINK_HOPS:
                    linkType = TYPE_DIRECT;
                    rttClientToMs = rtts[0];
                    rttMsToClient = rtts[1];
                    Log.d(TAG, "## p2p ping type=TYPE_DIRECT, A->MS:" + rttClientToMs + ", MS->B:" + rttMsToClient);
                    break;
                /*ms to ms*/
                case P2pPing3DataElem.MS_MS_LINK_HOPS:
                    linkType = TYPE_MS_MS;
                    rttClientToMs = rtts[0];
                    rttMsToMs = rtts[1];
                    rttMsToClient = rtts[2];
                    Log.d(TAG, "## p2p ping type=TYPE_MS_MS, A->MS:" + rttClientToMs + ", MS->MS:" + rttMsToMs + ", MS->B:" + rttMsToClient);
                    break;
                /*ms to relay to ms*/
                case P2pPing3DataElem.MS_RELAY_MS_LINK_HOPS:
                    linkType = TYPE_MS_RELAY_MS;
                    rttClientToMs = rtts[0];
                    rttMsToRelay = rtts[1];
                    rttRelayToMs = rtts[2];
                    rttMsToClient = rtts[3];
                    Log.d(TAG, "## p2p ping type=TYPE_MS_RELAY_MS, A->MS:" + rttClientToMs + ", MS->Relay:" + rttMsToRelay + ", Relay->MS:" + rttRelayToMs + ", MS->B:" + rttMsToClient);
                    break;
                // Any other length, including 1 or 0, leaves the segment fields at 0 and the type
                // unknown, and onP2pPing3 then discards the sample.
                default:
                    linkType = TYPE_UNKNOWN;
                    Log.e(TAG, "## p2p ping type=UNKNOWN");
                    break;
            }
        }
    }
}
