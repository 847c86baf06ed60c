package com.base.link;

import android.text.method.MovementMethod;

import com.base.span.ClickMovementMethod;

/**
 * Movement for texts with clickable spans (links, mentions).
 */
public class LinkHelper {

    public static MovementMethod getMovementMethod() {
        return ClickMovementMethod.getInstance();
    }
}
