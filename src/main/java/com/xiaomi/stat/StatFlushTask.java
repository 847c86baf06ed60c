/*
 * Runs the start-up sequence. It initializes the environment, applies either the app key or the
 * owner's appId, handles pending work, copies the config flag into SettingsManager, applies the
 * owner's settings and prepares StatUtils. It then notifies the owner, checks the event store and
 * queues PostFlushTask for the remaining steps.
 */
package com.xiaomi.stat;

import com.xiaomi.stat.event.EventStore;
import com.xiaomi.stat.manager.SettingsManager;
import com.xiaomi.stat.manager.TaskExecutor;
import com.xiaomi.stat.util.Environment;

class StatFlushTask implements Runnable {
    final StatCore owner;
    final String appKey;
    final boolean forceFlush;

    StatFlushTask(StatCore owner, String appKey, boolean forceFlush) {
        this.owner = owner;
        this.appKey = appKey;
        this.forceFlush = forceFlush;
    }

    @Override
    public void run() {
        Environment.init();

        // usesAppKey picks one identity path: the app key is applied before the settings, and the
        // appId only after prepare.
        if (owner.usesAppKey) {
            StatUtils.applyAppKey(appKey);
        }

        StatUtils.handlePending();
        SettingsManager.getInstance().setConfigFlag(StatUtils.isConfigFlagSet());
        StatUtils.applySettings(owner.settings, forceFlush);
        StatUtils.prepare();

        if (!owner.usesAppKey) {
            StatUtils.applyAppId(owner.appId);
        }

        owner.onFlushFinished();
        EventStore.getInstance().check();

        // remaining steps run on the background executor
        TaskExecutor.get().execute(new PostFlushTask(this));
    }
}
