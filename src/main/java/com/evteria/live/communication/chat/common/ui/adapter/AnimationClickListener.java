/*
 * Opens the animation detail screen when an emoji grid item is clicked. It passes the id, status
 * and icon of the item at the clicked position in the owning adapter's list.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.communication.chat.common.ui.activity.AnimationDetailActivity;

class AnimationClickListener implements EmojiAdapter.OnItemClickListener2 {
    final EmojiAdapter owner;

    AnimationClickListener(EmojiAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        AnimeInfo info = owner.items.get(position);
        AnimationDetailActivity.start(owner.context, info.getId(), info.getStatus(), info.getIcon());
    }
}
