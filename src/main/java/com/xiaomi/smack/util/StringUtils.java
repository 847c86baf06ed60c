package com.xiaomi.smack.util;

import java.util.Random;

/**
 * String helpers for writing and reading the XML of packets.
 */
public class StringUtils {

    private static final char[] QUOTE_ENCODE = "&quot;".toCharArray();
    private static final char[] APOS_ENCODE = "&apos;".toCharArray();
    private static final char[] AMP_ENCODE = "&amp;".toCharArray();
    private static final char[] LT_ENCODE = "&lt;".toCharArray();
    private static final char[] GT_ENCODE = "&gt;".toCharArray();

    private static final Random randGen = new Random();
    private static final char[] numbersAndLetters =
            "0123456789abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** Escapes &lt;, &gt;, &amp;, quotes and apostrophes for use in XML text or attribute values. */
    public static String escapeForXML(String string) {
        if (string == null) {
            return null;
        }
        StringBuilder out = new StringBuilder((int) (string.length() * 1.3));
        for (int i = 0; i < string.length(); i++) {
            char ch = string.charAt(i);
            switch (ch) {
                case '<':
                    out.append(LT_ENCODE);
                    break;
                case '>':
                    out.append(GT_ENCODE);
                    break;
                case '&':
                    out.append(AMP_ENCODE);
                    break;
                case '"':
                    out.append(QUOTE_ENCODE);
                    break;
                case '\'':
                    out.append(APOS_ENCODE);
                    break;
                default:
                    out.append(ch);
            }
        }
        return out.toString();
    }

    /** Turns the five XML entities written by {@link #escapeForXML(String)} back into characters. */
    public static String unescapeFromXML(String string) {
        if (string == null) {
            return null;
        }
        return string.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /**
     * Drops the characters that XML 1.0 does not allow (control characters other than tab, line
     * feed and carriage return, surrogate halves standing alone, U+FFFE and U+FFFF).
     */
    public static String stripInvalidXMLChars(String in) {
        if (in == null || in.length() == 0) {
            return in;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < in.length() && Character.isLowSurrogate(in.charAt(i + 1))) {
                out.append(c).append(in.charAt(i + 1));
                i++;
            } else if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** A random string of digits and letters of the given length (null for a length below 1). */
    public static String randomString(int length) {
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return new String(randBuffer);
    }
}
