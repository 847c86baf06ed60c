package com.xiaomi.mirec.utils;

import android.view.View;

/**
 * Passes a click on unless it follows the last one too quickly.
 */
public class QuickClickFilterListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public QuickClickFilterListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!QuickClickUtils.isQuick() && listener != null) {
            listener.onClick(v);
        }
    }
}
