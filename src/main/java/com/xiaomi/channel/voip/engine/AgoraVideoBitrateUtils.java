/*
 * Picks a video bitrate cap in bits per second from the code that VoipSDKkit.getAPNType returns
 * and the power value in BatteryReceiver.sCurrentPower, using one lazily created shared instance.
 */
package com.xiaomi.channel.voip.engine;

import com.base.app.GlobalData;
import com.xiaomi.channel.voip.receiver.BatteryReceiver;
import com.xiaomi.channel.voip.utils.VoipSDKkit;

/**
 * 用于提供私聊、群聊所需要的视频比特率
 */
public class AgoraVideoBitrateUtils {

    private static AgoraVideoBitrateUtils instance;

    public static AgoraVideoBitrateUtils getInstance() {
        if (instance == null) {
            synchronized (AgoraVideoBitrateUtils.class) {
                if (instance == null) {
                    instance = new AgoraVideoBitrateUtils();
                }
            }
        }
        return instance;
    }

    private AgoraVideoBitrateUtils() {

    }

    public int getVideoBitrateLimit() {
        int currentNetType = VoipSDKkit.getAPNType(GlobalData.app());
        // 200000 is kept for any type code other than 4 or 1, and for code 1 when the power value
        // lies outside 0..100.
        int limit = 200 * 1000;
        switch (currentNetType) {
            case 4:
                limit = 320 * 1000;
                break;
            case 1:
                // For code 1, a power of 30 gives 600000 and a power of 50 or more gives 1200000.
                if (BatteryReceiver.sCurrentPower < 50 && BatteryReceiver.sCurrentPower >= 0) {
                    limit = 600 * 1000;
                } else if (BatteryReceiver.sCurrentPower >= 50 && BatteryReceiver.sCurrentPower <= 100) {
                    limit = 1200 * 1000;
                }
                break;
        }
        return limit;
    }
}
