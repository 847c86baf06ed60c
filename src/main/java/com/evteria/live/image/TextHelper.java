/*
 * Text utilities for display and hashing. highlightKeywords finds each keyword with a
 * case-sensitive scan (indexOf and charsEqual) and colours every match with a span before handing
 * the text to SmileyParser. The width helpers count an ASCII character as one half-unit and any
 * other character as two. getDisplayLength rounds that total up to whole units, truncateByWidth
 * cuts text to a unit budget, and LengthLimitFilter applies both to text typed into a field. The
 * remaining methods cover hex and MD5 hashing, UTF-8 bytes and copying to the clipboard.
 */
package com.evteria.live.image;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class TextHelper {
	private static final Pattern tagPattern = Pattern.compile("@<(\\d+)>");
	/**
	 * For each keyword, non-overlapping matches are searched from the start of origText, and each
	 * match gets its own ForegroundColorSpan; matches of different keywords may overlap.
	 */
	public static void highlightKeywords(TextView view, CharSequence origText, CharSequence[] keywords, int highlightColor) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(origText);
		int firstIndex = -1;
        int lastEnd = -1;
		for(CharSequence keyword: keywords) {
			int searchStart = 0;
			while (true) {
				// An empty keyword makes indexOf return -1, so the loop ends at once rather than
				// spinning.
				int index = indexOf(origText, keyword, searchStart, false);
				if(index > -1) {
					if(index >= 0 && firstIndex < 0){
						firstIndex = index;
					}
					if(index + keyword.length() > lastEnd){
						lastEnd = index + keyword.length();
					}
					ssb.setSpan(new ForegroundColorSpan(highlightColor), index, index +keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// Resuming after the match keeps one keyword from matching inside itself; for
					// example, "aa" in "aaaa" is found at 0 and 2 only.
					searchStart = index + keyword.length();
				} else {
					break;
				}
			}
		}
		SmileyParser.setText(view, ssb);
	}
	
	/**
	 * Naive scan that tries each start position from start onward and compares target character by
	 * character; returns -1 when either sequence is empty or no full match exists.
	 */
	private static int indexOf(CharSequence source, CharSequence target, int start, boolean ignoreCase) {
		if(TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
			return -1;
		}
		int sourceCount = source.length();
		int targetCount = target.length();
		
		int i, j;
		char c, t;
		for(i = start; i < sourceCount; i++) {
			for(j = 0; j < targetCount; j++) {
				if(i + j >= sourceCount) {
					break;
				}
				c = source.charAt(i + j);
				t = target.charAt(j);
				if(!charsEqual(c, t, ignoreCase)) {
					break;
				}
				// A position counts as a match only once the last target character has also
				// compared equal.
				if(j == targetCount - 1) {
					return i;
				}
			}
		}
		return -1;
	}
	
	private static boolean charsEqual(char c, char t, boolean ignoreCase) {
		if(ignoreCase) {
			return c == t || Character.toLowerCase(c) == Character.toLowerCase(t);
		}
		return c == t;
	}

    /**
     * Each byte is masked to 0..255, and adding 0x100 makes exactly three hex digits, of which the
     * leading 1 is dropped; for example, 0x0A gives "10a" and then "0a".
     */
    public static String toHex(byte[] data) {
        String result = "";
        for (int i = 0; i < data.length; ++i) {
            result = result + Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public static String getPrefString(int nameResId, String defValue) {
        return GlobalData.getApplication().getString(nameResId, defValue);
    }

    public static String md5(String content) {
        if (content != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(getUtf8Bytes(content));
                // BigInteger drops leading zero bytes, so %032X pads the result back to 32
                // upper-case hex digits. A null input returns null, and if MD5 is unavailable the
                // input itself is returned.
                return String.format("%1$032X", new BigInteger(1, md.digest()));
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return content;
    }

    public static byte[] getUtf8Bytes(String str) {
        byte[] bytes;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset.
            bytes = str.getBytes();
        }
        return bytes;
    }

    public static void copyToClipboard(CharSequence text, boolean smileyEnabled) {
        if(!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) GlobalData.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            // Null or empty text leaves the clipboard untouched.
            clipboard.setText(smileyEnabled ? SmileyParser.getInstance().addSmileySpans(GlobalData.getApplication(), text, 0.0F) : text);
        }
    }

    public static class LengthLimitFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Measures the whole source and ignores start and end. Any inserted text wider than 3
            // units is replaced by its truncation plus "...".
            if (getDisplayLength(source.toString()) > 3) {
                return truncateByWidth(source.toString(), 3) + "...";
            } else {
                return source;
            }
        }
    }

    /**
     * Walks the string, adding 1 for ASCII and 2 otherwise, until the running size passes 2*width,
     * then cuts before the last character visited. For example, "abcdefgh" with width 3 stops
     * after index 6 (size 7) and returns "abcdef". A negative width returns the source unchanged.
     */
    public static String truncateByWidth(String source, int width) {
        if(source == null) {
            return source;
        }
        if (getDisplayLength(source) > width) {
            if (width >= 0) {
                int i = 0, size = 0;
                for (; size <= 2 * width && i < source.length(); i++) {
                    char ch = source.charAt(i);
                    if (ch > 0 && ch < 128)
                        size++;
                    else
                        size += 2;
                }
                return source.substring(0, --i);
            }
        }
        return source;
    }

    /**
     * The first length chars of source (all of it when shorter); a surrogate pair at the cut is
     * not split.
     */
    public static String truncate(String source, int length) {
        if (source == null || length >= source.length()) {
            return source;
        }
        if (length <= 0) {
            return "";
        }
        // A high surrogate in the last kept slot would be separated from its low surrogate. For
        // example, "ab" followed by an emoji, truncated to 3, becomes "ab".
        if (Character.isHighSurrogate(source.charAt(length - 1))) {
            length--;
        }
        return source.substring(0, length);
    }

    public static int getDisplayLength(String source) {
        if (source == null) {
            return 0;
        }
        int size = countAsciiChars(source);
        // Converts to half-units: each ASCII character counts 1 and each other character counts 2.
        size = source.length() * 2 - size;
        // Halves the total, rounding up; for example, "abc" gives 3 half-units and so 2, and "ab中"
        // gives 4 and so 2.
        if (size % 2 == 0) {
            size /= 2;
        } else {
            size = size / 2 + 1;
        }

        return size;
    }

    public static int countAsciiChars(String source) {
        if (source == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < source.length(); i++) {
            char ch = source.charAt(i);
            // The char value 0 is excluded here, so it counts as a wide character.
            if (ch > 0 && ch < 128) count++;
        }
        return count;
    }

    public static boolean isHttpUrl(String url){
        if(url != null && url.toLowerCase().startsWith("http")){
            return true;
        }else{
            return false;
        }
    }
}
