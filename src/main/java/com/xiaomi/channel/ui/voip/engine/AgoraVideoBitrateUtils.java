/*
 * A lazily created singleton that picks a video encoder bitrate cap, in bits per second, from the
 * current network type and the battery level held by BatteryReceiver.
 */
package com.xiaomi.channel.ui.voip.engine;

import com.base.app.GlobalData;
import com.xiaomi.channel.service.receiver.BatteryReceiver;
import com.xiaomi.channel.voip.utils.VoipSDKkit;

/*
Agora视频编码码控工具类
 */
public class AgoraVideoBitrateUtils {

    private static AgoraVideoBitrateUtils instance;

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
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

    /**
     * Starts at 200,000. Network type 1 gives 600,000 when power is 0–49 and 1,200,000 when it is
     * 50–100. Type 4 gives 320,000. Type -1 and every other type keep 200,000.
     */
    public int getVideoBitrateLimit() {
        int limit = 200 * 1000;
        int apnType = VoipSDKkit.getAPNType(GlobalData.app());
        if (apnType != -1) {
            switch (apnType) {
                case 1:
                    if (BatteryReceiver.sCurrentPower < 50 && BatteryReceiver.sCurrentPower >= 0) {
                        limit = 600 * 1000;
                        break;
                    } else {
                        if (BatteryReceiver.sCurrentPower >= 50 && BatteryReceiver.sCurrentPower <= 100) {
                            limit = 1200 * 1000;
                            break;
                        }
                    }
                // Type 1 with a power value outside 0..100 has no break and falls into this
                // default, so it keeps 200,000.
                default:
                    break;
                case 4:
                    limit = 320 * 1000;
                    break;
            }
        }
        return limit;
    }
}
