package com.xiaomi.channel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the package broadcasts for the Miba app (com.xiaomi.topic) while a screen that is a
 * MibaInstallListener has registered itself, and tells it when the app is installed or removed.
 * A removal that is part of an update (EXTRA_REPLACING) is not reported.
 */
public class MibaInstalledReceiver extends BroadcastReceiver {
    private static final String PACKAGE_MIBA = "com.xiaomi.topic";

    private static final Map<Context, MibaInstalledReceiver> sReceivers =
            new HashMap<Context, MibaInstalledReceiver>();

    private final MibaInstallListener mListener;

    private MibaInstalledReceiver(MibaInstallListener listener) {
        mListener = listener;
    }

    /**
     * The context must be the listener; registering the same context twice keeps one receiver.
     */
    public static synchronized void register(Context context) {
        if (!(context instanceof MibaInstallListener) || sReceivers.containsKey(context)) {
            return;
        }
        MibaInstalledReceiver receiver = new MibaInstalledReceiver((MibaInstallListener) context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        sReceivers.put(context, receiver);
    }

    public static synchronized void unregister(Context context) {
        MibaInstalledReceiver receiver = sReceivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data == null || !PACKAGE_MIBA.equals(data.getSchemeSpecificPart())) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            mListener.onMibaInstalled();
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            mListener.onMibaRemoved();
        }
    }
}
