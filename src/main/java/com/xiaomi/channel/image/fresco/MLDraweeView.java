package com.xiaomi.channel.image.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MLDraweeView extends SimpleDraweeView {
    public MLDraweeView(Context context) {
        super(context);
    }

    public MLDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public MLDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MLDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
