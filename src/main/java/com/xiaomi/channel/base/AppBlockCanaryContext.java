/*
 * Settings for BlockCanary: a main-thread stall counts as a block after 5000 ms, logs go to the
 * given path, and no block notification is displayed.
 */
package com.xiaomi.channel.base;

import com.github.moduth.blockcanary.BlockCanaryContext;

public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public String getLogPath() {
        return "/blockcanary/performance";
    }

    @Override
    public int getConfigBlockThreshold() {
        return 5000;
    }

    @Override
    public boolean isNeedDisplay() {
        return false;
    }
}
