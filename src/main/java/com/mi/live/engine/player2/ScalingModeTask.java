/*
 * Applies a scaling mode to the wrapped MediaPlayer on the executor thread, converting a vendor
 * gravity into a platform constant.
 */
package com.mi.live.engine.player2;

import android.media.MediaPlayer;

import com.xiaomi.player.Player;

class ScalingModeTask implements Runnable {

    final MediaPlayerWrapper owner;
    final Player.SurfaceGravity gravity;

    ScalingModeTask(MediaPlayerWrapper owner, Player.SurfaceGravity gravity) {
        this.owner = owner;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        // Only SurfaceGravityResizeAspectFit selects the cropping mode; every other gravity, null
        // included, gets plain scale-to-fit.
        owner.player.setVideoScalingMode(gravity == Player.SurfaceGravity.SurfaceGravityResizeAspectFit
                ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
    }
}
