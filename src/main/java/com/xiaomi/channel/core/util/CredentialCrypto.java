package com.xiaomi.channel.core.util;

import java.util.List;

/**
 * Array helpers for handing id and type lists to code that takes primitive arrays
 * (BuddyProvider → NewBuddyHandler).
 */
public class CredentialCrypto {

    /** The list's values as a long[]; a null list gives an empty array. */
    public static long[] toLongArray(List<Long> list) {
        if (list == null) {
            return new long[0];
        }
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /** The list's values as an int[]; a null list gives an empty array. */
    public static int[] toIntArray(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }
}
