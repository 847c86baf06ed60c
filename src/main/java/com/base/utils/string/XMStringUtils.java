package com.base.utils.string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具: 拼接, 摘要, 十六进制, 长度与数字转换.
 */
public class XMStringUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 原串, null 时为空串
     */
    public static String getStringNotNull(String s) {
        return s == null ? "" : s;
    }

    public static String join(Object[] items, String separator) {
        return items == null ? "" : join(items, separator, 0, items.length);
    }

    /**
     * Joins items[start] to items[end - 1].
     */
    public static String join(Object[] items, String separator, int start, int end) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        for (int i = Math.max(start, 0); i < Math.min(end, items.length); i++) {
            if (i > Math.max(start, 0)) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String join(Collection<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static byte[] getBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(UTF8);
    }

    public static int getStringUTF8Length(String s) {
        return getBytes(s).length;
    }

    /**
     * @return 小写十六进制
     */
    public static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * @return 字符串 UTF-8 编码的 md5 (小写十六进制)
     */
    public static String getMd5Digest(String s) {
        try {
            return getHexString(MessageDigest.getInstance("MD5").digest(getBytes(s)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int stringToInt(String s, int defValue) {
        try {
            return s == null ? defValue : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String[] toStrArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    /**
     * @return 由数字和字母组成的随机串
     */
    public static String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
