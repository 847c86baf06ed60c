// Stand-in for the vendor video player's shared types (the native player is not available here).
package com.xiaomi.player;

public class Player {
    public enum SurfaceGravity {
        SurfaceGravityResizeAspect, SurfaceGravityResizeAspectFit, SurfaceGravityResizeAspectFill
    }
}
