// Stand-in for the account SDK's SIM activation manager, which asks the phone's system activation
// service about each SIM slot. That system service does not exist here, so no slot has
// activation info.
package com.xiaomi.accountsdk.activate;

import android.content.Context;
import android.os.Bundle;

public class ActivateManager {
    private static ActivateManager sInstance;

    private ActivateManager() {
    }

    public static synchronized ActivateManager get(Context context) {
        if (sInstance == null) {
            sInstance = new ActivateManager();
        }
        return sInstance;
    }

    /**
     * The activation info of the SIM in slot simIndex (sim_inserted, activate_status …), or null
     * when the system activation service has none — always here.
     */
    public Bundle blockingGetActivateInfo(int simIndex) {
        return null;
    }
}
