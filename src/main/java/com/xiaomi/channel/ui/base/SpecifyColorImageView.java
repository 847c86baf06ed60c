/*
 * An ImageView that tints every image set through setImageResource with a colour resource named in
 * XML, and loads an initial image resource from XML.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.channel.R;

public class SpecifyColorImageView extends ImageView {

    private int colorId;

    public SpecifyColorImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        colorId = R.color.class_bg_6;
        final TypedArray typedAarry = context.obtainStyledAttributes(attrs,
                R.styleable.SpecifyColorImageView);
        int id = typedAarry.getResourceId(0, 0);
        int imageResId = typedAarry.getResourceId(1, 0);
        typedAarry.recycle();
        colorId = id;
        setImageResource(imageResId);
    }

    /**
     * The same colour serves as both multiply and add in LightingColorFilter, so each channel
     * becomes src*c/255 + c, clamped to 255. With c=0x80, a black pixel becomes 0x80 and a white
     * pixel reaches 0xFF. Images set by other means are not filtered here, and a colour id of 0
     * leaves any existing filter in place.
     */
    @Override
    public void setImageResource(int resId) {
        if (colorId != 0) {
            ColorFilter colorFilter = new LightingColorFilter(getResources().getColor(colorId), getResources()
                    .getColor(colorId));
            this.setColorFilter(colorFilter);
        }
        super.setImageResource(resId);
    }

}
