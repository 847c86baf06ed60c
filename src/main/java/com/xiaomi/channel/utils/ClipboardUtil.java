/*
 * Keeps copied comment text as pairs under a running counter key: the raw content, and the
 * @-mention and smiley parsed text that goes to the system clipboard. getFinalContent swaps each
 * parsed form found in a string back to its raw content, and resetClipboard keeps only the newest
 * pair. The single instance comes from a lazily loaded holder class, so its maps and counter are
 * shared by every caller.
 */
package com.xiaomi.channel.utils;

import android.text.SpannableStringBuilder;

import com.base.app.GlobalData;
import com.base.span.AtSpanHelper;
import com.base.utils.ClickUtils;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.microbroadcast.detail.model.DetailCommentModel;

import java.util.HashMap;
import java.util.Map;

public class ClipboardUtil {
	/**
	 * Both maps use the same keys, the decimal string of keyCnt at insertion, and getFinalContent
	 * acts only while their sizes match.
	 */
	private HashMap<String, CharSequence> showCopiedContent = new HashMap<String, CharSequence>();
	private HashMap<String, String> copiedContent = new HashMap<String, String>();
	private int keyCnt = 0;

	private static class SingletonHolder {
		private static final ClipboardUtil instance = new ClipboardUtil();
	}

	private ClipboardUtil() {

	}

	public static final ClipboardUtil getInsatance() {
		return SingletonHolder.instance;
	}

	/**
	 * With clearMode, resetClipboard re-keys the newest pair to "0" and advances keyCnt to 1. For
	 * example, after copies under keys 0, 1 and 2, pair 2 becomes key "0" and the new comment is
	 * stored under "1".
	 */
	public void setClipboard(DetailCommentModel comment, boolean clearMode) {
		if (clearMode) {
			keyCnt = 0;
			resetClipboard();
		}
		if (copiedContent == null) {
			copiedContent = new HashMap<String, String>();
		}
		copiedContent.put(String.valueOf(keyCnt), comment.getContent());
		SpannableStringBuilder parsedSb = new SpannableStringBuilder();
		parsedSb.append(comment.getContent());
		CharSequence atParsed = AtSpanHelper.parseAt(parsedSb, RemarkNameManager.getInstance().getRemarkNames());
		CharSequence smileyParsed = SmileyParser.getInstance()
				.parseSmiley(GlobalData.getApplication(), (atParsed == null) ? "" : atParsed, comment.getContent().length(), true);
		if (showCopiedContent == null) {
			showCopiedContent = new HashMap<String, CharSequence>();
		}
		showCopiedContent.put(String.valueOf(keyCnt), smileyParsed);
		ClickUtils.copyToClipboard(smileyParsed.toString(), GlobalData.getApplication());
		keyCnt++;
	}

	public String getFinalContent(String content) {
		if (showCopiedContent != null && copiedContent != null) {
			if (showCopiedContent.size() == copiedContent.size()) {
				for (Map.Entry<String, String> content1 : copiedContent.entrySet()) {
					String key = content1.getKey();
					String value = content1.getValue();
					// Replacements run in HashMap iteration order, which has no defined sequence.
					content = content.replace(showCopiedContent.get(key).toString(), value);
				}
			}
		}
		return content;
	}

	public void resetClipboard() {
		int size = showCopiedContent.size();
		if (showCopiedContent != null && copiedContent != null && copiedContent.size() == size) {
			if (size > 0) {
				CharSequence spancopiedContent = showCopiedContent.get(String.valueOf(size - 1));
				String copiedContent1 = copiedContent.get(String.valueOf(size - 1));

				showCopiedContent.clear();
				copiedContent.clear();

				showCopiedContent.put(String.valueOf(keyCnt), spancopiedContent);
				copiedContent.put(String.valueOf(keyCnt++), copiedContent1);
			}
		}
	}
}
