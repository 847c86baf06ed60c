/*
 * Callbacks for tag focus-button clicks and for unread-count changes by type.
 */
package com.xiaomi.channel.releasepost.listener;

import com.xiaomi.channel.releasepost.model.MixTagInfo;

public interface TopicFocusListener {
    void focusButtonClick(MixTagInfo tag, int state, int position);
    void unReadNumChange(int type);
}
