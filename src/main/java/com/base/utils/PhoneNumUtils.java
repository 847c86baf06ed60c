package com.base.utils;

/**
 * 电话号码的比较形式.
 */
public class PhoneNumUtils {

    /**
     * @return 只留数字 (和开头的 +) 的号码, 去掉中国的国家码 +86/86
     */
    public static String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        String result = sb.toString();
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("86") && result.length() == 13) {
            result = result.substring(2);
        }
        return result;
    }
}
