/*
 * Opens the app store page for this app's own package: the comments page on MIUI devices, and the
 * details page elsewhere. Both paths build the same ACTION_VIEW market intent, differing only in
 * the URI path, and start it from the application context.
 */
package com.xiaomi.mirec.manager;

import android.content.Intent;
import android.net.Uri;

import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.DeviceWrapperUtils;

public class MarketManager {

    private static class Holder {
        private static final MarketManager INSTANCE = new MarketManager();
    }

    private MarketManager() {
    }

    public static MarketManager getInstance() {
        return Holder.INSTANCE;
    }

    public void gotoMarket() {
        // The device check picks which market URI path is used; the package id comes from the
        // application context either way.
        if (DeviceWrapperUtils.isMIUI()) {
            gotoMarketComment();
        } else {
            gotoMarketDetail();
        }
    }

    private void gotoMarketComment() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://comments?id=" + ApplicationStatus.getApplicationContext().getPackageName()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The new-task flag is required because the activity is started from the application
            // context, not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationStatus.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoMarketDetail() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + ApplicationStatus.getApplicationContext().getPackageName()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationStatus.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
