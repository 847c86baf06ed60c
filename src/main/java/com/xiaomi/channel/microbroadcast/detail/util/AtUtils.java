/*
 * Converts between mention spans in an edit box and plain data. getStringBuilder rebuilds the
 * box's text, replacing each labelled mention with the text AtSpanHelper builds for it. The two
 * getAlreadyAt methods collect the user ids held by the mention spans. showAtUser builds a
 * coloured, clickable "@nickname" for display, and AccountNameGetter lets a caller override the
 * name written for a user id.
 */
package com.xiaomi.channel.microbroadcast.detail.util;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.span.AtSpanHelper;
import com.base.span.MentionSpan;
import com.base.span.UserClickSpan;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class AtUtils {
    private static final String TAG = "AtUtils";

    public static StringBuilder getStringBuilder(EditText editText, AccountNameGetter accountNameGetter) {
        StringBuilder stringBuilder = new StringBuilder();
        Spanned sp = editText.getText();
        MentionSpan[] atSpanArr = sp.getSpans(0, sp.length(), MentionSpan.class);
        if (atSpanArr != null && atSpanArr.length > 0) {
            int start = 0;
            int end = 0;
            for (int i = 0; i < atSpanArr.length; i++) {
                MentionSpan at = atSpanArr[i];
                start = sp.getSpanStart(at);
                if (start > end) {
                    stringBuilder.append(sp.subSequence(end, start));
                }
                String label = "";
                if (at.getLabel() instanceof String) {
                    label = (String) at.getLabel();
                }
                if (!TextUtils.isEmpty(label)) {
                    // end skips the shown "@label" using the span's own label length, even when
                    // the getter below supplies a different name.
                    end = start + label.length() + 1;
                    long uid = (long) at.getKey();
                    // The getter's name is used only when it is non-null; otherwise the span's
                    // label is written.
                    if (accountNameGetter != null && accountNameGetter.getAccountName(uid) != null) {
                        label = accountNameGetter.getAccountName(uid);
                    }
                    stringBuilder.append(AtSpanHelper.buildAtText(uid, label));
                } else {
                    // A span without a String label consumes no characters, so its text is copied
                    // with the next plain segment.
                    end = start;
                }
                MyLog.infoWithTag(TAG, "sendReplyEvent at " + i + " start: " + start + ", end: " + end + " name: " + label);
            }
            if (end < sp.length()) {
                stringBuilder.append(sp.subSequence(end, sp.length()));
            }
            MyLog.debugWithTag(TAG, "sendReplyEvent content: " + stringBuilder.toString());
        } else {
            stringBuilder.append(sp);
        }
        return stringBuilder;
    }

    /**
     * Returns null for a null edit box or one with no mention spans. When spans exist the list may
     * still be empty, because keys that are not Long are skipped.
     */
    public static List<Long> getAlreadyAtUid(EditText editText) {
        if (editText == null) {
            return null;
        }
        Editable sp = editText.getText();
        List<Long> alreadyAtUsers = null;
        MentionSpan[] spans = sp.getSpans(0, editText.getText().length(), MentionSpan.class);
        if (spans != null && spans.length > 0) {
            alreadyAtUsers = new ArrayList<>();
            for (MentionSpan atSpan : spans) {
                if (atSpan.getKey() instanceof Long) {
                    alreadyAtUsers.add((Long) atSpan.getKey());
                }
            }
            return alreadyAtUsers;
        }
        return null;
    }

    /**
     * Same rules as getAlreadyAtUid, with each id written as its decimal string.
     */
    public static List<String> getAlreadyAtUser(EditText editText) {
        if (editText == null) {
            return null;
        }
        Editable sp = editText.getText();
        List<String> alreadyAtUsers = null;
        MentionSpan[] spans = sp.getSpans(0, editText.getText().length(), MentionSpan.class);
        if (spans != null && spans.length > 0) {
            alreadyAtUsers = new ArrayList<>();
            for (MentionSpan atSpan : spans) {
                if (atSpan.getKey() instanceof Long) {
                    alreadyAtUsers.add(String.valueOf(atSpan.getKey()));
                }
            }
            return alreadyAtUsers;
        }
        return null;
    }

    public static SpannableString showAtUser(UserProfile userProfile, int clickType) {
        if (userProfile == null || TextUtils.isEmpty(userProfile.getNickname())) {
            return null;
        }
        String name = userProfile.getNickname();
        SpannableString spannableString = new SpannableString("@" + name);
        // Both spans end at name.length() + 1 so that they cover the leading "@" as well as the
        // nickname.
        spannableString.setSpan(new ForegroundColorSpan(GlobalData.getApplication().getResources().getColor(R.color.color_438ddf)), 0, name.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        UserClickSpan userClickSpan = new UserClickSpan(userProfile.getUid());
        userClickSpan.setClickType(clickType);
        spannableString.setSpan(userClickSpan, 0, name.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface AccountNameGetter {
        String getAccountName(long uid);
    }
}
