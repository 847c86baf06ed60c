/*
 * Styled text button that takes its text colour from buttonStyle and its background from position,
 * with the highlight and green styles replacing the position background. Both constructors apply
 * these settings and then a fixed text size. setButtonStyle applies the colour and background
 * again, and the disabled state is shown at half opacity.
 */
package com.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.base.common.R;
import com.xiaomi.channel.ui.MLTextView;

public class BottomButton extends MLTextView {
    /**
     * Values 0 to 4 select the colour resources in applyTextColor. Any other value leaves the
     * current colour.
     */
    private int buttonStyle = 0;
    /**
     * 0 single, 1 left, 2 centre, 3 right background. Any other value sets none from the position
     * switch.
     */
    private int position = 0;
    private int fontStyle= 0;

    public BottomButton(Context context) {
        super(context);
        applyTextColor();
        applyBackground();
        switch (fontStyle) {
            case 0:
                break;
            case 1:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(false);
                }
                break;
            case 2:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(true);
                }
                break;
        }
        // The size comes from the dimension resource in pixels, so the system does not scale it
        // again as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_44));
    }

    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomButton);
        // Both attributes are read before the apply calls that depend on them. The defaults of 0
        // give normal text on the single background.
        buttonStyle = a.getInteger(R.styleable.BottomButton_button_style, 0);
        position = a.getInteger(R.styleable.BottomButton_button_position, 0);
        applyTextColor();
        applyBackground();
        switch (fontStyle) {
            case 0:
                break;
            case 1:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(false);
                }
                break;
            case 2:
                if (!isInEditMode()) {
                    getPaint().setFakeBoldText(true);
                }
                break;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_44));
        // Recycled only after all reads are done.
        a.recycle();
    }

    public void setPosition(int position) {
        // Only stores the value. The background changes when setButtonStyle next calls
        // applyBackground.
        this.position = position;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
        applyTextColor();
        applyBackground();
    }

    private void applyTextColor() {
        switch (buttonStyle) {
            case 0:
                setTextColor(getResources().getColor(R.color.color_btn_text_normal));
                break;
            case 1:
                setTextColor(getResources().getColor(R.color.color_btn_text_emphasize));
                break;
            case 2:
                setTextColor(getResources().getColor(R.color.color_btn_text_emphasize_2));
                break;
            case 3:
                setTextColor(getResources().getColor(R.color.color_btn_text_highlight));
                break;
            case 4:
                setTextColor(getResources().getColor(R.color.color_btn_text_highlight));
                break;
        }
    }

    private void applyBackground() {
        switch (position) {
            case 0:
                setBackgroundResource(R.drawable.bottom_button_single);
                break;
            case 1:
                setBackgroundResource(R.drawable.bottom_button_left);
                break;
            case 2:
                setBackgroundResource(R.drawable.bottom_button_center);
                break;
            case 3:
                setBackgroundResource(R.drawable.bottom_button_right);
                break;
        }
        // Runs after the position switch so that styles 3 and 4 override it. For example, position
        // 1 with style 4 ends with the green background.
        if (buttonStyle == 3) {
            setBackgroundResource(R.drawable.bottom_button_highlight);
        } else if (buttonStyle == 4) {
            setBackgroundResource(R.drawable.bottom_button_green);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Checked on every state change, so setEnabled(false) fades the button to 50% and enabling
        // it again restores full opacity.
        if (!isEnabled()) {
            setAlpha(0.5f);
        } else {
            setAlpha(1f);
        }
    }
}
