package com.xiaomi.channel.namecard;

import android.app.Activity;
import android.view.View;

import com.xiaomi.channel.common.namecard.utils.OnPhotoChangedListener;
import com.xiaomi.channel.data.BuddyEntryDetail;

/**
 * Binds the profile's root view to the buddy shown: the bottom bar of actions (BottomOpBar) gets
 * the buddy and the refer the screen was opened with.
 */
public class PplConversationAdapter {

    public static void bind(Activity activity, View rootView, BuddyEntryDetail detail, String refer,
            OnPhotoChangedListener photoListener) {
        if (rootView == null || detail == null || detail.basicEntry == null) {
            return;
        }
        rootView.setTag(detail);
        if (rootView instanceof BottomOpBar) {
            BottomOpBar bar = (BottomOpBar) rootView;
            bar.bindBuddyEntry(detail.basicEntry);
            bar.update(detail.basicEntry.referer, refer);
        }
    }
}
