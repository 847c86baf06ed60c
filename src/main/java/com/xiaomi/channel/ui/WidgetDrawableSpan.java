package com.xiaomi.channel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * A span that shows a view in place of the text it covers: the input box's "@name" chip
 * (layout input_at_view) stands for the mention text. The view is measured at its natural size
 * and drawn once into a bitmap, so later changes to the view do not show in the span.
 */
public class WidgetDrawableSpan extends ImageSpan {

    public WidgetDrawableSpan(Context context, View widget) {
        super(createDrawable(context, widget), ImageSpan.ALIGN_BASELINE);
    }

    private static Drawable createDrawable(Context context, View widget) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        widget.measure(unspecified, unspecified);
        int width = widget.getMeasuredWidth();
        int height = widget.getMeasuredHeight();
        widget.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(bitmap));
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
