/*
 * Applies a config flag and an optional config name, writing each both to StatUtils and to the
 * SettingsManager singleton. The flag is skipped when RuntimeCheck reports a restricted runtime.
 * The name is stored only when StatUtils allows setting it.
 */
package com.xiaomi.stat;

import android.text.TextUtils;

import com.xiaomi.stat.manager.SettingsManager;
import com.xiaomi.stat.util.RuntimeCheck;

class ApplyConfigTask implements Runnable {
    final StatCore owner;
    final boolean enabled;
    final String name;

    ApplyConfigTask(StatCore owner, boolean enabled, String name) {
        this.owner = owner;
        this.enabled = enabled;
        this.name = name;
    }

    @Override
    public void run() {
        if (!RuntimeCheck.isRestricted()) {
            StatUtils.setConfigFlag(enabled);
            SettingsManager.getInstance().setConfigFlag(enabled);
        }

        if (!StatUtils.canSetConfigName()) {
            return;
        }

        // A null or empty name leaves any stored name in place.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        StatUtils.setConfigName(name);
        SettingsManager.getInstance().setConfigName(name);
    }
}
