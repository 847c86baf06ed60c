/*
 * Draws its text in two passes: first a soft drop shadow, then the visible glyphs with a vertical
 * gradient from white to translucent white. It can also swap the text for a dot drawable
 * placeholder.
 */
package com.evteria.live.communication.group.modules.create;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.evteria.live.communication.R;

public class CreateGroupCodeTextView extends AppCompatTextView {
    LinearGradient textGradient;
    Drawable dotDrawable;
    static int shadowColor = 0x30db0101;

    public CreateGroupCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotDrawable = getResources().getDrawable(R.drawable.create_group_code_dot);
        // The gradient runs from y 0 to the text size and is clamped, so anything below that
        // height gets the end color.
        textGradient = new LinearGradient(0, 0, 0, getTextSize(),
                new int[]{
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.color_white_trans_60)},
                new float[]{0, 1},
                Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The first pass uses a transparent color with the shadow layer, so only the shadow shows.
        // The second pass clears the shadow and paints with the gradient shader.
        getPaint().setShader(null);
        setTextColor(0x00ffffff);
        getPaint().setShadowLayer(9.0f, 0.0f, 6.0f, shadowColor);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();
        setTextColor(0xffffffff);
        getPaint().setShader(textGradient);
        super.onDraw(canvas);
    }

    public void setNum(String num) {
        setText(num);
        // A transparent background replaces any dot left by showDotPlaceholder.
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void showDotPlaceholder() {
        setText("");
        setBackground(dotDrawable);
    }
}
