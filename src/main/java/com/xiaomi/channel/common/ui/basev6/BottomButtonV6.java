package com.xiaomi.channel.common.ui.basev6;

import android.content.Context;
import android.util.AttributeSet;

import com.base.view.BottomButton;

/**
 * The bottom button of the common layer's screens: the app's {@link BottomButton}, by the name
 * their layouts and code use.
 */
public class BottomButtonV6 extends BottomButton {

    public BottomButtonV6(Context context) {
        super(context);
    }

    public BottomButtonV6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
