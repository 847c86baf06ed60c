// Stand-in for the vendor player's playback statistics sampler (the vendor player is not
// available here); it samples nothing.
package com.mi.live.engine.media.player;

public class PlayerSampler {
}
