/*
 * Checks whether decoded barcode text is one of the name-card or group links this scanner accepts,
 * and extracts the trailing number after the last '#' as a uuid. extractUuidFromRawResult is the
 * entry point: it re-decodes the ZXing result text, trims it, and tests it with
 * isValidNameCardUrl, which tries four patterns in turn. Each pattern is held in a static field,
 * compiled on its first use and reused after that. isChineseCharacter and isSpecialCharacter feed
 * only the charset choice.
 */
package com.xiaomi.channel.barcodescanner;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.base.log.MyLog;
import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarCodeUtils {

    /**
     * Scanned text is turned back into bytes with this charset, which maps each char 0–255 to one
     * byte, so those bytes can be decoded again as UTF-8 or GB2312.
     */
    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    /************ url相关的pattern ***********************/
    // 形如 http://...miliao#<uuid>
    protected static Pattern barcodeNameCardUrlPatternV1 = null;
    protected static Pattern groupBarcodeUrlPattern = null;
    protected static Pattern groupBarcodeInfoPattern = null;

    // 形如 ...#miliao#<uuid>
    protected static Pattern barcodeNameCardUrlPatternV2 = null;

    // 形如 http://...#<uuid>
    protected static Pattern barcodeNameCardUrlPatternV3 = null;

    /**
     * Short-circuits in the order V1, V2, V3, group. An empty or null url fails all four, because
     * each check returns false before matching.
     */
    public static final boolean isValidNameCardUrl(String url) {
        return isValidNameCardUrlV1(url)
                || isValidNameCardUrlV2(url)
                || isValidNameCardUrlV3(url)
                || isValidGroupBarcodeUrl(url);
    }

    public static final boolean isValidGroupBarcodeUrl(String url) {

        if (groupBarcodeUrlPattern == null) {
            try {
                // The $ anchor with find() means the group fields may start anywhere but '#' and
                // digits must end the text. For example,
                // "groupId_1,createTime_2,expireTime_3,qrcode_ab#99.muc.group" matches, while a
                // ".group.muc" ending does not.
                groupBarcodeUrlPattern = Pattern
                        .compile("groupId_\\d+,createTime_\\d+,expireTime_\\d+,qrcode_\\w+#\\d+(\\.muc)?(\\.group)?$");
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }

        boolean bMatch = false;
        if (TextUtils.isEmpty(url)) {
            bMatch = false;
        } else {
            Matcher m = groupBarcodeUrlPattern.matcher(url);
            bMatch = m.find();
            Log.d("Match", "isValidGroupBarcodeUrl  Match " + url + "  " + bMatch);
        }
        return bMatch;
    }

    public static final boolean isValidGroupBarcodeInfo(String url) {

        if (groupBarcodeInfoPattern == null) {
            try {
                // Unlike the URL pattern, this needs one or more literal '*' after "qrcode_" and
                // no '#' part. isValidNameCardUrl does not call it.
                groupBarcodeInfoPattern = Pattern
                        .compile("groupId_\\d+,createTime_\\d+,expireTime_\\d+,qrcode_\\*+");
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }

        boolean bMatch = false;
        if (TextUtils.isEmpty(url)) {
            bMatch = false;
        } else {
            Matcher m = groupBarcodeInfoPattern.matcher(url);
            bMatch = m.find();
            Log.d("Match", "isValidGroupBarcodeInfo  Match " + url + "  " + bMatch);
        }
        return bMatch;
    }

    private static final boolean isValidNameCardUrlV1(String url) {
        if (barcodeNameCardUrlPatternV1 == null) {
            try {
                barcodeNameCardUrlPatternV1 = Pattern
                        .compile("http\\:\\/\\/(\\S+)(miliao)\\#(\\d+)(\\.muc)?$");
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }

        boolean isValid = false;
        if (TextUtils.isEmpty(url)) {
            isValid = false;
        } else {
            Matcher m = barcodeNameCardUrlPatternV1.matcher(url);
            isValid = m.find();
        }
        return isValid;
    }

    private static final boolean isValidNameCardUrlV2(String url) {
        if (barcodeNameCardUrlPatternV2 == null) {
            try {
                // Needs no scheme, so any text ending in "#miliao#<digits>" passes, such as
                // "abc#miliao#42".
                barcodeNameCardUrlPatternV2 = Pattern
                        .compile("\\#miliao\\#(\\d+)(\\.muc)?$");
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }

        boolean isValid = false;
        if (TextUtils.isEmpty(url)) {
            isValid = false;
        } else {
            Matcher m = barcodeNameCardUrlPatternV2.matcher(url);
            isValid = m.find();
        }
        return isValid;
    }

    private static final boolean isValidNameCardUrlV3(String url) {
        if (barcodeNameCardUrlPatternV3 == null) {
            try {
                barcodeNameCardUrlPatternV3 = Pattern
                        .compile("http\\:\\/\\/(\\S+)\\#(\\d+)(\\.muc)?$");
            } catch (Throwable e) {
                MyLog.e(e);
            }
        }

        boolean isValid = false;
        if (TextUtils.isEmpty(url)) {
            isValid = false;
        } else {
            Matcher m = barcodeNameCardUrlPatternV3.matcher(url);
            isValid = m.find();
        }
        return isValid;
    }

    public static Pair<String, String> extractUuidFromRawResult(Result rawResult) {
        String uuid = null;
        String encodedText = null;
        if (rawResult != null) {
            encodedText = rawResult.getText();
            try {
                // The ISO-8859-1 bytes of the text are decoded as UTF-8 first. If every char of
                // that result passes isChineseCharacter, the UTF-8 reading is kept.
                String urtString = new String(encodedText.getBytes(DEFAULT_CHARSET), "UTF-8");
                boolean isCN = isChineseCharacter(urtString);
                // The special sequence in the raw text also forces the UTF-8 reading, whatever the
                // character check said.
                boolean b = isSpecialCharacter(encodedText);
                if (b) {
                    isCN = true;
                }
                if (!isCN) {
                    // Otherwise the same bytes are read as GB2312.
                    encodedText = new String(encodedText.getBytes(DEFAULT_CHARSET), "GB2312");
                } else {
                    encodedText = urtString;
                }
            } catch (UnsupportedEncodingException e) {
            }
            // If either charset is unsupported, the exception is swallowed and encodedText keeps
            // the raw scanned text, because the throwing assignment never completes.
            if (!TextUtils.isEmpty(encodedText)) {
                encodedText = encodedText.trim();
                if (isValidNameCardUrl(encodedText)) {
                    // 最后一个#后的数字为uuid
                    String[] tempArr = encodedText.split("#");
                    uuid = tempArr[tempArr.length - 1];
                }
            }
        }
        // Both values are null when rawResult is null. uuid alone is null when the text matches no
        // pattern.
        Pair<String, String> result = new Pair<String, String>(uuid, encodedText);
        return result;
    }

    /**
     * Returns true when no char equals 65533 or 65535; every other value from 0 to 65534 passes.
     * An empty string returns true.
     */
    public static final boolean isChineseCharacter(String chineseStr) {
        char[] charArray = chineseStr.toCharArray();

        for (int i = 0; i < charArray.length; i++) {
            if ((charArray[i] >= 0 && charArray[i] < 65533)
                    || (charArray[i] > 65533 && charArray[i] < 65535)) {
            } else {
                return false;
            }
        }
        return true;
    }

    public static final boolean isSpecialCharacter(String str) {
        // Plain substring test for this fixed three-char sequence on the undecoded scan text.
        return str.contains("\u00ef\u00bf\u00bd");
    }

}
