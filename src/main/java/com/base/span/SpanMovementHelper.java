package com.base.span;

import android.text.method.MovementMethod;

import com.base.span.ClickMovementMethod;

/**
 * Movement for texts with clickable spans (links, mentions).
 */
public class SpanMovementHelper {

    public static MovementMethod getMovementMethod() {
        return ClickMovementMethod.getInstance();
    }
}
