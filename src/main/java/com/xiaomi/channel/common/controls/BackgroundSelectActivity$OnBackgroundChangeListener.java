/*
 * Callback run after reloadBitmaps has rebuilt the cached background bitmaps.
 */
package com.xiaomi.channel.common.controls;

public interface BackgroundSelectActivity$OnBackgroundChangeListener {
    void onBackgroundChanged();
}
