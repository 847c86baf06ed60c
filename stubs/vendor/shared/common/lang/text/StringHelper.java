package vendor.shared.common.lang.text;

/** Stand-in for a vendor string helper: only the empty check its caller uses. */
public class StringHelper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
