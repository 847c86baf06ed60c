// Stand-in for the vendor video player's working modes.
package com.xiaomi.player.enums;

public enum PlayerWorkingMode {
    PlayerWorkingLipSyncMode
}
