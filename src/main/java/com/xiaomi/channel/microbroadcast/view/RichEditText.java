/*
 * EditText that stores @-mentions as image spans: each mention's text is drawn into a bitmap in
 * the highlight color and attached, with the user profile, as an AtUserImageSpan over the
 * "@nickname" characters. getRichDatas splits the content into ordered text and mention pieces,
 * sorting spans by start with RichEditTextSpanStartComparator and passing text pieces through
 * SmileyParser. Other methods collect the mentioned user ids or delete every mention from the
 * text.
 */
package com.xiaomi.channel.microbroadcast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.model.AtUserRichData;
import com.xiaomi.channel.microbroadcast.model.BaseRichData;
import com.xiaomi.channel.microbroadcast.model.TextRichData;
import com.xiaomi.channel.microbroadcast.span.AtUserImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RichEditText extends EditText {

    private static final String TAG = "RichEditText";
    /**
     * Read once, when the class loads, from the application resources.
     */
    private static final int HIGHLIGHT_TEXT_COLOR = GlobalData.app().getResources().getColor(R.color.skin_primary_color);

    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts at the selection end, which is the caret when nothing is selected; the exclusive
     * span flags keep text typed at either edge outside the mention.
     */
    public void insertAtPeople(UserProfile userInfo) {
        String spanText = "@" + userInfo.getNickname();
        AtUserImageSpan imageSpan = new AtUserImageSpan(getContext(), getStrBitmap(spanText),
                userInfo);
        SpannableString spannableString = new SpannableString(spanText);
        spannableString.setSpan(imageSpan, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getEditableText().insert(getSelectionEnd(), spannableString);
    }

    /**
     * Builds the same span as insertAtPeople from stored rich data but does not insert it, so the
     * caller decides where it goes.
     */
    public SpannableString getAtSpan(AtUserRichData atUserRichData) {
        String spanText = "@" + atUserRichData.getNickname();
        UserProfile userInfo = new UserProfile(atUserRichData.getUid(), atUserRichData.getAvator(), atUserRichData.getNickname());
        AtUserImageSpan imageSpan = new AtUserImageSpan(getContext(), getStrBitmap(spanText),
                userInfo);
        SpannableString spannableString = new SpannableString(spanText);
        spannableString.setSpan(imageSpan, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public List<BaseRichData> getRichDatas() {
        List<BaseRichData> richDataList = new ArrayList<>();
        if (TextUtils.isEmpty(getText().toString().trim())) {
            return richDataList;
        }

        int lastIndex = 0;
        AtUserImageSpan[] allImageSpans = getText().getSpans(0, getText().length(), AtUserImageSpan.class);
        List<AtUserImageSpan> spanList = Arrays.asList(allImageSpans);
        // Sorting the Arrays.asList view reorders allImageSpans in place; the gap logic needs
        // ascending starts, which getSpans does not promise.
        Collections.sort(spanList, new RichEditTextSpanStartComparator(this));

        for (AtUserImageSpan atUserImageSpan : spanList) {
            int spanStart = getEditableText().getSpanStart(atUserImageSpan);
            int spanEnd = getEditableText().getSpanEnd(atUserImageSpan);

            // Adjacent mentions leave no gap, so no empty text piece is added between them.
            if (spanStart > lastIndex) {
                Editable editable = getText();
                CharSequence subSequence = editable.subSequence(lastIndex, spanStart);

                CharSequence charSequence = SmileyParser.getInstance().convert(subSequence, 1);

                TextRichData textRichData = new TextRichData(charSequence.toString(), lastIndex);
                richDataList.add(textRichData);
            }

            AtUserRichData atUserRichData = new AtUserRichData(atUserImageSpan.getUser(), getEditableText().getSpanStart(atUserImageSpan));
            richDataList.add(atUserRichData);

            MyLog.infoWithTag(TAG, "spanStart:  " + spanStart + " spanEnd: " + spanEnd + " lastIndex : " + spanEnd);
            lastIndex = spanEnd;
        }

        if (lastIndex < getEditableText().length()) {
            Editable editable = getText();
            CharSequence subSequence = editable.subSequence(lastIndex, getEditableText().length());

            CharSequence charSequence = SmileyParser.getInstance().convert(subSequence, 1);

            TextRichData textRichData = new TextRichData(charSequence.toString(), lastIndex);
            richDataList.add(textRichData);
        }
        return richDataList;
    }

    /**
     * Returns null, not an empty list, when there are no mentions. Ids are added once per span, so
     * a user mentioned twice is listed twice.
     */
    public List<String> getAreadlyAtUserList() {
        AtUserImageSpan[] spans = getText().getSpans(0, getText().length(), AtUserImageSpan.class);
        if (spans != null && spans.length > 0) {
            List<String> atUserList = new ArrayList<>();
            for (int i = 0; i < spans.length; i++) {
                AtUserImageSpan span = spans[i];
                if (span.getUser() != null) {
                    atUserList.add(String.valueOf(span.getUser().getUid()));
                }
            }
            return atUserList;
        }
        return null;
    }

    /**
     * Span offsets are read again on each pass, so positions shifted by earlier deletions are
     * still correct.
     */
    public void clearAlreadyAt() {
        AtUserImageSpan[] spans = getText().getSpans(0, getText().length(), AtUserImageSpan.class);
        for (AtUserImageSpan span : spans) {
            getEditableText().delete(getEditableText().getSpanStart(span), getEditableText().getSpanEnd(span));
        }
    }

    /**
     * Width comes from measureText and height from the tight text bounds. The baseline is placed
     * at height minus bounds.bottom, which equals -bounds.top, so the tallest glyph touches the
     * top edge. Example: bounds top -30 and bottom 8 give a bitmap 38px high with its baseline at
     * 30.
     */
    private Bitmap getStrBitmap(String str) {
        Paint paint = new Paint();
        paint.setColor(HIGHLIGHT_TEXT_COLOR);
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        float width = paint.measureText(str);
        Bitmap bitmap = Bitmap.createBitmap((int) width, rect.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(str, rect.left, rect.height() - rect.bottom, paint);
        return bitmap;
    }
}
