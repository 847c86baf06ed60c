package com.xiaomi.channel.common.controls.advancedlistviews;

import android.view.View;

/**
 * The adapter of a {@link PinnedHeaderListView}: how the pinned header stands at a position, and
 * what it shows there.
 */
public interface PinnedHeaderAdapter {

    int PINNED_HEADER_GONE = 0;
    int PINNED_HEADER_VISIBLE = 1;
    int PINNED_HEADER_PUSHED_UP = 2;

    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position, int alpha);
}
