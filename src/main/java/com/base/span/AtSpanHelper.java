/*
 * Converts between user-mention tags of the form <id=N,name=X/> and styled text. createIdTag
 * builds such a tag. parseAtText scans text with a regex, copies the plain text between matches,
 * and replaces each tag with "@name" carrying a clickable user span, preferring a nickname from
 * the map over the name in the tag. createTextImageSpan instead draws a whole string as one image
 * span that keeps the user id and name. parseUrlText wraps each URL match in a clickable span that
 * calls a listener, and the remaining public methods only forward to these with the same
 * arguments.
 */
package com.base.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.mitalkchannel.MyClickableSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtSpanHelper {
	/**
	 * Returns null when the id is 0 or the name is empty. Otherwise the span shows "@" plus the
	 * name and keeps the id as its tag.
	 */
	public static SpannableString createAtSpan(String userName, long userId) {
		if (userId != 0 && !TextUtils.isEmpty(userName)) {
			SpannableString userSS = createTextImageSpan(userName, "@" + userName, userId);
			return userSS;
		}
		return null;
	}

	/**
	 * Example: id 27 and name g give <id=27,name=g/>, the form that parseAtTag reads back.
	 */
	public static String createIdTag(long userId, String userName) {
		StringBuilder userIdTagSb = new StringBuilder("<");
		userIdTagSb.append("id=").append(userId);
		userIdTagSb.append(",name=").append(userName);
		userIdTagSb.append("/>");
		return userIdTagSb.toString();
	}

	/**
	 * The whole text becomes one MentionSpan drawn by a TextDrawable, so it renders as a single
	 * image. The bounds come from the drawable's minimum size, which here is the measured text,
	 * and MentionSpan uses the right bound as its width.
	 */
	public static SpannableString createTextImageSpan(String userName, String text, Object spanTag) {
		SpannableString textSpannableString = new SpannableString(text);
		Drawable textDrawable = new TextDrawable(text);
		textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(), textDrawable.getMinimumHeight());
		MentionSpan textImageSpan = new MentionSpan(textDrawable, spanTag, userName);
		textSpannableString.setSpan(textImageSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return textSpannableString;
	}

	// 格式如：<id=27,name=g/>
	public static SpannableString parseAtTag(String userTagLabel, Map<Long, String> nickNameMap, int addResource) {
		if (TextUtils.isEmpty(userTagLabel)) {
			return null;
		}
		// Splitting only at the first comma leaves any later commas inside the name part. For
		// <id=27,name=g/> the parts are "<id=27" and "name=g/>". Dropping 4 leading characters
		// gives "27", and dropping 5 leading and 2 trailing characters gives "g".
		String[] atInfo = userTagLabel.split(",", 2);
		if (atInfo != null && atInfo.length == 2) {
			String userIdSB = atInfo[0].substring(4, atInfo[0].length());
			String userNameSB = atInfo[1].substring(5, atInfo[1].length() - 2);
			Long userId;
			// A non-numeric id, including the empty one from "<id=,name=...", makes the tag yield
			// null, so parseAtText leaves it out of the output.
			try {
				userId = Long.parseLong(userIdSB);
			} catch (NumberFormatException e) {
				return null;
			}
			String userName = null;
			// A non-empty nickname from the map wins; a missing or empty one falls back to the
			// name written in the tag.
			if (nickNameMap != null && !TextUtils.isEmpty(nickNameMap.get(userId))) {
				userName = nickNameMap.get(userId);
			} else {
				userName = userNameSB;
			}
			SpannableString atSpannableString = new SpannableString("@" + userName);
			try {
				UserClickSpan userSpan = new UserClickSpan(Long.parseLong(userIdSB));
				userSpan.setKeyAddResource(addResource);
				// The span covers the "@" plus the name, hence length + 1.
				atSpannableString.setSpan(userSpan, 0, userName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return atSpannableString;
		}
		return null;
	}

	// 格式如：<id=27,name=g/>
	public static SpannableStringBuilder parseAtText(CharSequence text, Map<Long, String> nickNameMap) {
		// Uses the source value 4, the same default that UserClickSpan holds.
		return parseAtText(text, nickNameMap, 4);

	}

	public static SpannableStringBuilder parseAtText(CharSequence text, Map<Long, String> nickNameMap, int addResource) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		SpannableStringBuilder outputBuilder = new SpannableStringBuilder();
		int currentIndex = 0;
		// The lazy .*? makes each match stop at the first "/>", so two tags on one line stay
		// separate matches.
		String regex = "<id=[0-9]*,name=.*?/>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		while (m.find()) {
			// Text between the previous match and this one is copied unchanged. currentIndex marks
			// the end of everything already emitted.
			if (m.start() > currentIndex) {
				outputBuilder.append(text.subSequence(currentIndex, m.start()));
			}
			SpannableString atSpanableString = AtSpanHelper.parseAtTag(m.group(), nickNameMap, addResource);
			if (atSpanableString != null) {
				outputBuilder.append(atSpanableString);
			}
			currentIndex = m.end();
			MyLog.warnWithTag("SpanHelper", "parseAtFromText matcher offset " + currentIndex);
		}
		// Copies the tail after the last match. When there is no tag at all, this copies the whole
		// input.
		if (currentIndex < text.length()) {
			outputBuilder.append(text.subSequence(currentIndex, text.length()));
		}
		return outputBuilder;

	}

	public static SpannableStringBuilder parseUrlText(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		// Replacing in place keeps working because each replacement has exactly the length of its
		// match. Later match offsets, taken from the original text, therefore still line up.
		SpannableStringBuilder outputBuilder = new SpannableStringBuilder(text);
		// The last character must come from a narrower set than the body, so a trailing "." or ","
		// stays outside the link.
		String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			String url = m.group();
			SpannableString urlSpanableString = new SpannableString(url);
			MyClickableSpan urlSpan = new MyClickableSpan(UserClickSpan.linkColor, url);
			urlSpan.setClickListener(listener);
			urlSpanableString.setSpan(urlSpan, 0, urlSpanableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			outputBuilder.replace(start, end, urlSpanableString);
			com.base.log.MyLog.warnWithTag("SpanHelper", "parseUrlFromText matcher start " + start + " end " + end);
		}
		return outputBuilder;

	}

	public static SpannableString buildAtSpan(String userName, long userId) {
		return createAtSpan(userName, userId);
	}

	public static String buildAtText(long userId, String userName) {
		return createIdTag(userId, userName);
	}

	// The names below all turn <id=..,name=../> tags into clickable "@name" text, as parseAtText.
	public static SpannableStringBuilder addAtSpans(CharSequence text, Map<Long, String> nickNameMap) {
		return parseAtText(text, nickNameMap);
	}

	public static SpannableStringBuilder addAtSpans(CharSequence text, Map<Long, String> nickNameMap, int addResource) {
		return parseAtText(text, nickNameMap, addResource);
	}

	public static SpannableStringBuilder parseAt(CharSequence text, Map<Long, String> nickNameMap) {
		return parseAtText(text, nickNameMap);
	}

	public static SpannableStringBuilder format(CharSequence text, Map<Long, String> nickNameMap) {
		return parseAtText(text, nickNameMap);
	}

	public static SpannableStringBuilder applySpans(CharSequence text, Map<Long, String> nickNameMap) {
		return parseAtText(text, nickNameMap);
	}

	public static SpannableStringBuilder convertAtText(CharSequence text, Map<Long, String> nickNameMap) {
		return parseAtText(text, nickNameMap);
	}

	// The names below all make the links in the text clickable, as parseUrlText.
	public static SpannableStringBuilder highlightAt(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder buildClickableSpan(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder parseClickableText(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder buildClickableText(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder buildClickable(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder createClickableText(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder parse(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

	public static SpannableStringBuilder parseAtSpans(CharSequence text, MyClickableSpan.OnSpanClickListener listener) {
		return parseUrlText(text, listener);
	}

}
