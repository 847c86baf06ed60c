/*
 * Converts between a loss event rate p, counted in 1/10000, and the factor f(p) held in a fixed,
 * increasing table. lookupFp reads the table directly, for example as the divisor in SenderSide's
 * send-rate formula. lookupP inverts it by walking the table until an entry is close enough to the
 * given f(p).
 */
package com.lorlator.mobile.video.network.tcpfriendly;

import com.lorlator.mobile.util.Log;

public class Utils {
    public static final int FP_NUM = 199;
    
    public static final int INT_P_FIRT_LEVEL = 10000;
    
    public static final int INT_P_SECOND_LEVEL = 100;
    
    /**
     * Lookup table of f(p). Entries 0..98 hold p = 1..99, entries from 99 on
     * hold p in steps of 100, where p is the loss event rate in 1/10000.
     */
    public static final double[] fp = { 0.0082, 0.0116, 0.0142, 0.0164, 0.0183,
            0.0201, 0.0217, 0.0233, 0.0247, 0.0261, 0.0273, 0.0286, 0.0298,
            0.0309, 0.0320, 0.0331, 0.0342, 0.0352, 0.0362, 0.0372, 0.0381,
            0.0391, 0.0400, 0.0409, 0.0417, 0.0426, 0.0435, 0.0443, 0.0451,
            0.0459, 0.0467, 0.0475, 0.0483, 0.0491, 0.0498, 0.0506, 0.0513,
            0.0521, 0.0528, 0.0535, 0.0542, 0.0549, 0.0556, 0.0563, 0.0570,
            0.0577, 0.0583, 0.0590, 0.0597, 0.0603, 0.0610, 0.0616, 0.0623,
            0.0629, 0.0636, 0.0642, 0.0648, 0.0654, 0.0661, 0.0667, 0.0673,
            0.0679, 0.0685, 0.0691, 0.0697, 0.0703, 0.0709, 0.0715, 0.0720,
            0.0726, 0.0732, 0.0738, 0.0744, 0.0749, 0.0755, 0.0761, 0.0766,
            0.0772, 0.0777, 0.0783, 0.0789, 0.0794, 0.0800, 0.0805, 0.0810,
            0.0816, 0.0821, 0.0827, 0.0832, 0.0838, 0.0843, 0.0848, 0.0853,
            0.0859, 0.0864, 0.0869, 0.0875, 0.0880, 0.0885, 0.0890, 0.1365,
            0.1807, 0.2251, 0.2713, 0.3204, 0.3735, 0.4313, 0.4948, 0.5649,
            0.6427, 0.7291, 0.8251, 0.9319, 1.0505, 1.1822, 1.3281, 1.4894,
            1.6675, 1.8637, 2.0793, 2.3157, 2.5743, 2.8565, 3.1639, 3.4980,
            3.8603, 4.2523, 4.6758, 5.1322, 5.6234, 6.1509, 6.7166, 7.3221,
            7.9693, 8.6599, 9.3958, 10.1788, 11.0108, 11.8937, 12.8294, 13.82,
            14.8673, 15.9735, 17.1404, 18.3702, 19.665, 21.0268, 22.4578, 23.96,
            25.5358, 27.1872, 28.9164, 30.7258, 32.6175, 34.5938, 36.657,
            38.8095, 41.0536, 43.3915, 45.8258, 48.3587, 50.9928, 53.7304,
            56.574, 59.526, 62.5891, 65.7656, 69.0581, 72.4692, 76.0014,
            79.6573, 83.4396, 87.3508, 91.3936, 95.5706, 99.8846, 104.3381,
            108.9341, 113.6751, 118.5639, 123.6033, 128.796, 134.145, 139.6529,
            145.3226, 151.1570, 157.1589, 163.3313, 169.6769, 176.1989,
            182.8999, 189.7831, 196.8514, 204.1078, 211.5552, 219.1967, 227.0353,
            235.0740, 243.3160 };

    public static double lookupFp(int p) {
        // Below 100 the index is p - 1, so p = 50 reads fp[49]; from 100 on it is p/100 + 98, so p
        // = 100 reads fp[99] and p = 250 truncates to fp[100], the entry for 200. p must be at
        // least 1, and p/100 at most 100, to stay inside the 199 entries.
        return p < 100 ? fp[p - 1] : fp[p / 100 + 100 - 2];
    }

    public static int lookupP(double ifp) {
        // An entry counts as a match once it lies within 5% of the requested value.
        double acceptDiff = 0.05 * ifp;
        double diff = 1000, newDiff;
        int begin = 99;
        int boundary = 199;
        int resultx = 100;
        // Small values search the fine entries 0..98 (p = 1..99 in steps of 1); all others search
        // the coarse entries 99..198 (steps of 100).
        if (ifp < 0.089) {
            begin = 0;
            boundary = 99;
            resultx = 1;
        }
        
        int lastBesti = 0;
        // Because the table only increases, the search stops at the first entry within tolerance,
        // or as soon as the difference stops shrinking, which means the target has been passed.
        for (int i = begin; i < boundary; i++) {
            newDiff = Math.abs(fp[i] - ifp);
            if (newDiff < acceptDiff) {
                lastBesti = i;
                break;
            } else if (newDiff < diff) {
                diff = newDiff;
                lastBesti = i;
            } else {
                break;
            }
        }
        
        // This is the inverse of lookupFp's indexing. For ifp = 0.0300 the tolerance is 0.0015,
        // and fp[11] = 0.0286 is off by 0.0014, so the search returns p = 12. In the coarse range,
        // index 99 maps back to p = 100.
        int p = (lastBesti - (begin) + 1) * resultx;
        Log.e("yy-tcpsend", "found best p, lastBesti=" + lastBesti + ",p=" + p + ",fp[i]="
                + fp[lastBesti] + ",fp=" + ifp);
        return p;
    }
}
