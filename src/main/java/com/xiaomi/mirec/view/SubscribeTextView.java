/*
 * Styles a centered white 12sp label as a toggle between two states, each pairing a fixed text
 * with a background drawable. Every constructor ends in the unsubscribed state.
 */
package com.xiaomi.mirec.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.xiaomi.mirec.R;

public class SubscribeTextView extends TextView {

    private final static int TEXT_SIZE_SP = 12;

    public SubscribeTextView(Context context) {
        super(context);
        init();
    }

    public SubscribeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.bg_subscribe);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Sizing in SP makes the text scale with the user's font-size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        setUnSubscribeState();
    }

    /**
     * Text and background are set together here and in setUnSubscribeState, so each state always
     * shows a matching pair.
     */
    public void setSubscribeState() {
        setText("已关注");
        setBackgroundResource(R.drawable.bg_unsubscribe);
    }

    public void setUnSubscribeState(){
        setText("关注");
        setBackgroundResource(R.drawable.bg_subscribe);
    }

    /**
     * Boolean form that dispatches to one of the two setters, e.g. true shows "已关注" over
     * bg_unsubscribe.
     */
    public void setSubscribeState(boolean isSubscribe){
        if(isSubscribe){
            setSubscribeState();
        }else{
            setUnSubscribeState();
        }
    }
}
