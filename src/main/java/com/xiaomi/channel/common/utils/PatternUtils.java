package com.xiaomi.channel.common.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns that the chat finds in a message, by number: 2 a web address, 5 an e-mail
 * address, 7 a mention written "@name&lt;uuid&gt;" (group 1 the name, group 2 the uuid), 8 a number
 * of digits, possibly spaced.
 */
public class PatternUtils {

    private static final Pattern MENTION = Pattern.compile("@([^@<>]+)<(\\d+)>");
    private static final Pattern NUMBER = Pattern.compile("\\d[\\d ]{3,}\\d");

    public static Pattern getPattern(int index) {
        switch (index) {
            case 2:
                return Patterns.WEB_URL;
            case 5:
                return Patterns.EMAIL_ADDRESS;
            case 7:
                return MENTION;
            case 8:
                return NUMBER;
            default:
                throw new IllegalArgumentException("no pattern " + index);
        }
    }
}
