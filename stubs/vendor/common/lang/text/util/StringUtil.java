package vendor.common.lang.text.util;

/** Stand-in for a vendor string helper: only the empty check its caller uses. */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
