/*
 * A GalileoPlayer that sets up its underlying player for surface output when constructed. The
 * constructor applies aspect-fit scaling sized to the screen's short side by its height, mutes the
 * volume, and turns on adaptive sample rate and interactive mode. Later gravity calls keep
 * aspect-fit, and network stats are passed through to the player.
 */
package com.mi.live.engine.player;

import android.content.Context;

import com.base.utils.display.ScreenUtils2;
import com.mi.live.engine.player2.GalileoPlayer;
import com.xiaomi.player.Player;
import com.xiaomi.player.enums.PlayerWorkingMode;

public class SurfacePlayer extends GalileoPlayer {

    public SurfacePlayer(Context context, PlayerWorkingMode workingMode, long uin, String ip, String mAudioCachePath) {
        super(context, workingMode, uin, ip, mAudioCachePath);
        player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, ScreenUtils2.getScreenShortSide(), ScreenUtils2.getScreenHeight());
        // Volume starts at zero, so audio is silent until something raises it.
        player.setVolume(0.0F);
        player.setAdaptiveSampleRate(true);
        player.setInteractiveMode(true);
    }

    @Override
    public void setSurfaceGravity(Player.SurfaceGravity gravity, int surfaceWidth, int surfaceHeight) {
        if (player != null) {
            player.setSurfaceGravity(Player.SurfaceGravity.SurfaceGravityResizeAspectFit, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void setNetworkStats(String selectorName, long tcp_pckt_send, long tcp_pckt_recv) {
        if (player != null) {
            player.setNetworkStats(selectorName, tcp_pckt_send, tcp_pckt_recv);
        }
    }
}
