/*
 * Maps numeric error codes to string resource ids through a static table filled once when the
 * class loads. getErrorMessageFromCode resolves the text, and getErrorMessageResource returns only
 * the id. Both fall back to a generic unknown-error string for codes not in the table.
 */
package com.xiaomi.channel.utils;

import android.content.Context;

import com.xiaomi.channel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * UI utils - get error message from error code
 */
public class ErrorCodeUtils {

    /**
     * Keys are error codes, values are R.string ids; a code missing here counts as unknown.
     */
    protected static Map<Integer, Integer> code2MessageMap = new HashMap<Integer, Integer>();
    static {
        code2MessageMap.put( 23000, R.string.err_code_23000_msg);
        code2MessageMap.put( 23001, R.string.err_code_23001_msg);

        code2MessageMap.put( 24001, R.string.err_code_24001_msg);
        code2MessageMap.put( 24002, R.string.err_code_24002_msg);
        code2MessageMap.put( 24003, R.string.err_code_24003_msg);
        code2MessageMap.put( 24004, R.string.err_code_24004_msg);
        code2MessageMap.put( 24005, R.string.err_code_24005_msg);
        code2MessageMap.put( 24006, R.string.err_code_24006_msg);
        code2MessageMap.put( 24007, R.string.err_code_24007_msg);
        code2MessageMap.put( 24008, R.string.err_code_24008_msg);

        code2MessageMap.put( 25001, R.string.err_code_25001_msg);
    }

    public static String getErrorMessageFromCode(Context context, int errCode) {
        String msg;
        // A null result means the code is not in the table.
        Integer msgResourceInt = code2MessageMap.get(Integer.valueOf(errCode));
        if (msgResourceInt != null) {
            msg = context.getString(msgResourceInt);
        }
        else {
            // Unknown codes get the generic text followed by a space and the numeric code, e.g.
            // the unknown message then "99999".
            msg = context.getString(R.string.err_code_unknown_msg) + " "
                    + String.valueOf(errCode);
        }
        return msg;
    }

    public static int getErrorMessageResource(Context context, int errCode) {
        Integer msgResourceInt = code2MessageMap.get(Integer.valueOf(errCode));
        // Unlike the text lookup, the fallback id carries no code, so callers cannot recover which
        // code was unknown.
        return (msgResourceInt != null) ? msgResourceInt : R.string.err_code_unknown_msg;
    }
}
