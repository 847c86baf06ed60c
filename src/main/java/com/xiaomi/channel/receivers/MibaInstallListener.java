package com.xiaomi.channel.receivers;

/**
 * Told when the Miba app (package com.xiaomi.topic) is installed or removed; see
 * MibaInstalledReceiver.
 */
public interface MibaInstallListener {
    public void onMibaInstalled();

    public void onMibaRemoved();
}
