/*
 * Receives the metadata decoded by the player's metadata renderer and only logs it, under the
 * owning ExoMediaPlayer's TAG.
 */
package com.mi.live.engine.exoplayer;

import com.base.log.MyLog;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;

class MetadataListener implements MetadataRenderer.Output {

    final ExoMediaPlayer player;

    MetadataListener(ExoMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        MyLog.infoWithTag(player.TAG, "onMetadata"  + " metadata=" +metadata);
    }
}
