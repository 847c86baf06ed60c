package com.xiaomi.channel.image.shapeImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view for pictures shown inside a chat bubble: FrescoImageWorker gives it the bubble's
 * rounded corners and sizes it to the picture's aspect ratio once the picture is known.
 */
public class ShaderImageView extends SimpleDraweeView {

    public ShaderImageView(Context context) {
        super(context);
    }

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
