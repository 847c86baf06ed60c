package com.xiaomi.channel.rouse;

import com.xiaomi.channel.nearby.activity.NearByActivityNew;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

/**
 * Picks the screen a rouse ("come back") reminder opens from the "dispatch" extra of its alarm:
 * the nearby screen, the one screen that reads the reminder's "action_rose" extra, or else the main
 * screen, which the other rouse reminder (RouseJobUtil) opens. Written from its caller,
 * AlarmReceiver; the tree names no dispatch values, so they are named here after the screens.
 */
public class DispatchRouseUtil {
    /** The main screen; also what an absent (-1) or unknown dispatch opens. */
    public static final int DISPATCH_MAIN = 0;
    /** The nearby screen (NearByActivityNew), which marks its list as opened from a rouse. */
    public static final int DISPATCH_NEARBY = 1;

    public static Class<?> getClassName(int dispatch) {
        switch (dispatch) {
            case DISPATCH_NEARBY:
                return NearByActivityNew.class;
            case DISPATCH_MAIN:
            default:
                return XMMainTabActivity.class;
        }
    }
}
