package com.xiaomi.channel.common.namecard.utils;

import com.xiaomi.channel.data.BuddyEntryDetail;

/**
 * Told when the photos of a profile have changed (one added, removed or made the avatar).
 */
public interface OnPhotoChangedListener {
    void onPhotoChanged(BuddyEntryDetail detail);
}
