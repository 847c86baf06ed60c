package com.base.utils;

/**
 * 电话号码的显示形式.
 */
public class PhoneFormatUtils {

    /**
     * @return 11 位手机号分成 3-4-4 (如 138 1234 5678), 其他号码原样返回
     */
    public static String format(String number) {
        String digits = PhoneNumUtils.normalize(number);
        if (digits.length() == 11 && digits.startsWith("1")) {
            return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
        }
        return number;
    }
}
