package com.evteria.live.image;

import java.util.List;

/**
 * Join, hex and list-to-array helpers for strings.
 */
public class StringArrayUtils {
    /**
     * <p>
     * Joins the elements of the provided array into a single String containing the provided list of elements.
     * </p>
     *
     * <p>
     * No delimiter is added before or after the list. A {@code null} separator is the same as an empty String (""). Null objects or empty strings within the array are represented by empty strings.
     * </p>
     *
     * <pre>
     * StringArrayUtils.join(null, *)               = null
     * StringArrayUtils.join([], *)                 = ""
     * StringArrayUtils.join([null], *)             = ""
     * StringArrayUtils.join(["a", "b", "c"], "--") = "a--b--c"
     * StringArrayUtils.join(["a", "b", "c"], null) = "abc"
     * StringArrayUtils.join(["a", "b", "c"], "")   = "abc"
     * StringArrayUtils.join([null, "", "a"], ",")  = ",,a"
     * </pre>
     *
     * @param array     the array of values to join together, may be null
     * @param separator the separator to use
     * @return the joined String, {@code null} if null array input
     */
    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        return joinRange(array, separator, 0, array.length);
    }

    /**
     * <p>
     * Joins the elements of the provided array into a single String containing the provided list of elements.
     * </p>
     *
     * <p>
     * No delimiter is added before or after the list. A {@code null} separator is the same as an empty String (""). Null objects or empty strings within the array are represented by empty strings.
     * </p>
     *
     * <pre>
     * StringArrayUtils.joinRange(null, *, *, *)                = null
     * StringArrayUtils.joinRange([], *, *, *)                  = ""
     * StringArrayUtils.joinRange([null], *, *, *)              = ""
     * StringArrayUtils.joinRange(["a", "b", "c"], "--", 0, 3)  = "a--b--c"
     * StringArrayUtils.joinRange(["a", "b", "c"], "--", 1, 3)  = "b--c"
     * StringArrayUtils.joinRange(["a", "b", "c"], "--", 2, 3)  = "c"
     * StringArrayUtils.joinRange(["a", "b", "c"], "--", 2, 2)  = ""
     * StringArrayUtils.joinRange(["a", "b", "c"], null, 0, 3)  = "abc"
     * StringArrayUtils.joinRange(["a", "b", "c"], "", 0, 3)    = "abc"
     * StringArrayUtils.joinRange([null, "", "a"], ",", 0, 3)   = ",,a"
     * </pre>
     *
     * @param array      the array of values to join together, may be null
     * @param separator  the separator to use
     * @param startIndex the first index to start joining from.  It is an error to pass in an end index past the end of the array
     * @param endIndex   the index to stop joining from (exclusive). It is an error to pass in an end index past the end of the array
     * @return the joined String, {@code null} if null array input
     */
    public static String joinRange(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }

        // endIndex - startIndex > 0:   Len = NofStrings *(len(firstString) + len(separator))
        //           (Assuming that all Strings are roughly equally long)
        int bufSize = (endIndex - startIndex);
        // An empty or reversed range gives "" before array[startIndex] is read, so [] with 0, 0 is
        // safe.
        if (bufSize <= 0) {
            return "";
        }

        // Capacity guess: count times the length of the first element plus the separator, with 16
        // used for a null first element. Example: ["ab","c"] with "," gives 2 * 3 = 6.
        bufSize *= ((array[startIndex] == null ? 16 : array[startIndex].toString().length()) + separator.length());

        StringBuffer buf = new StringBuffer(bufSize);

        for (int i = startIndex; i < endIndex; i++) {
            // The separator goes only between elements, so the result has no leading or trailing
            // separator.
            if (i > startIndex) {
                buf.append(separator);
            }
            // A null element adds nothing, but its separators stay: [null, "", "a"] with "," gives
            // ",,a".
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static String toHex(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; ++i) {
            // Same two-digit-per-byte scheme as TextHelper.toHex.
            String hex = Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
            result = result + hex;
        }
        return result;
    }

    public static String[] toArray(List<String> result) {
        String[] resultArray = new String[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }


}
