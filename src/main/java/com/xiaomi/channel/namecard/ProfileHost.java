package com.xiaomi.channel.namecard;

import android.widget.ListView;

import com.xiaomi.channel.common.namecard.utils.OnPhotoChangedListener;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.NameCardFileUtils;

/**
 * What the profile screen's helpers (CardFlowHelper) read from and tell the screen.
 */
public interface ProfileHost {
    ListView getListView();

    BuddyEntryDetail getProfileDetail();

    LossDistribution getBigAdapter();

    OnPhotoChangedListener getPhotoChangeListener();

    OnPhotoChangedListener getPhotoChangeListener2();

    NameCardFileUtils getPhotoManager();

    /** The stored buddy changed: the screen shows it again. */
    void onBuddyUpdated();

    /** A fresh detail was loaded; null when the load failed. */
    void onBuddyDetailLoaded(BuddyEntryDetail detail);
}
