/*
 * Wraps one piece of text for a list item and keeps a styled copy for display. The text
 * constructor turns smiley markup into spans once, at a size of 16dp, so the span exists before
 * anything reads it. The no-argument constructor leaves both the text and the span null until
 * setContentSpan is called.
 */
package com.xiaomi.channel.postdetail.model;

import android.text.SpannableStringBuilder;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.common.smiley.parser.SmileyParser;

public class AnswerTextModel extends PostItemBaseModel {
    private String mText;
    private SpannableStringBuilder mContentSpan;
    private boolean mIsTopItem;

    public AnswerTextModel() {
        super(36);
    }

    public AnswerTextModel(String text){
        super(36);
        mText = text;
        mContentSpan = SpannableStringBuilder.valueOf(SmileyParser.getInstance().addSmileySpans(
                GlobalData.getApplication(), mText, ScreenUtils2.dpToPx(16.0F), true, false, true));
    }

    public String getText() {
        return mText;
    }

    public boolean isTopItem() {
        return mIsTopItem;
    }

    public void setIsTopItem(boolean isTopItem) {
        this.mIsTopItem = isTopItem;
    }

    public SpannableStringBuilder getContentSpan() {
        return mContentSpan;
    }

    public void setContentSpan(SpannableStringBuilder contentSpan) {
        this.mContentSpan = contentSpan;
    }
}
