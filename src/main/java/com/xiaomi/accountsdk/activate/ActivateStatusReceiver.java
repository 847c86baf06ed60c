/*
 * Keeps a process-wide cache of activation info for two SIM slots and tells registered listeners
 * when a slot changes. A single receiver instance, registered through register, turns SIM-state
 * and activation-status broadcasts into an Event and a slot index. updateActivateInfo then fetches
 * fresh info for that slot from ActivateManager on a background thread and, back on the main
 * thread, hands the cached Bundle to every listener. The static getters read the same cache
 * without any fetch, so they return whatever the last refresh stored.
 */
package com.xiaomi.accountsdk.activate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class ActivateStatusReceiver extends BroadcastReceiver {
    public enum Event {
        EVENT_NONE,
        EVENT_INSERTED,
        EVENT_REMOVED,
        EVENT_UNACTIVATED,
        EVENT_ACTIVATING,
        EVENT_ACTIVATED,
    }

    public interface ActivateStatusListener {
        void onActivateStatusChanged(int simIndex, Event event, Bundle activateInfo);
    }

    private static final String TAG = "ActivateStatusReceiver";

    /**
     * One Bundle per slot, indexed 0 and 1. Each starts empty, so the getters below read defaults
     * instead of failing before the first refresh.
     */
    private static final AtomicReferenceArray<Bundle> sActivateInfos =
            new AtomicReferenceArray<Bundle>(createArray());
    private static ArrayList<ActivateStatusListener> sListeners =
            new ArrayList<ActivateStatusListener>();
    private static ActivateStatusReceiver sInstance = null;

    private static Bundle[] createArray() {
        Bundle[] bundles = new Bundle[]{new Bundle(), new Bundle()};
        return bundles;
    }

    // 更新指定卡槽的激活信息
    public static void updateActivateInfo(Context context, int simIndex) {
        updateActivateInfo(context, simIndex, Event.EVENT_NONE);
    }

    /**
     * A simIndex of -1 refreshes both slots. Any other value must be 0 or 1, since
     * AtomicReferenceArray.set throws for an index outside the array.
     */
    private static void updateActivateInfo(final Context context, final int simIndex, final Event event) {
        new AsyncTask<Void, Void, Bundle[]>() {
            @Override
            public Bundle[] doInBackground(Void... params) {
                Bundle[] result = new Bundle[2];
                if (simIndex != -1) {
                    internalUpdateActivateInfo(context, simIndex);
                } else {
                    for (int i = 0; i < 2; i++) {
                        internalUpdateActivateInfo(context, i);
                    }
                }
                return result;
            }

            @Override
            public void onPostExecute(Bundle[] bundles) {
                // Listeners hear only about the slots that were refreshed, each with the
                // same event.
                for (int i = 0; i < 2; i++) {
                    if (simIndex != -1 && i != simIndex) {
                        continue;
                    }
                    // The Bundle comes from the shared cache written in doInBackground, not from
                    // the task's result array.
                    Bundle activateInfo = sActivateInfos.get(i);

                    // 如果激活信息不可用, 则不通知
                    if (activateInfo == null) {
                        continue;
                    }

                    for (ActivateStatusListener l : sListeners) {
                        l.onActivateStatusChanged(i, event, activateInfo);
                    }
                }
            }
        }.execute();
    }

    // block
    private static void internalUpdateActivateInfo(Context context, int simIndex) {
        // The fetch is synchronous, which is why callers run this inside doInBackground rather
        // than on the main thread.
        ActivateManager am = ActivateManager.get(context.getApplicationContext());
        Bundle info = am.blockingGetActivateInfo(simIndex);
        if (info != null) {
            boolean insert = info.getBoolean("sim_inserted");
            int status = info.getInt("activate_status", -1);
            Log.v(TAG, "Updating activate info for sim " + simIndex + " inserted=" + insert + " status=" + status);
            sActivateInfos.set(simIndex, info);
        } else {
            Log.w(TAG, "Updating activate info with empty value");
            // An empty Bundle, not null, is stored, so isSimInserted and getActivateStatus still
            // fall back to their defaults.
            sActivateInfos.set(simIndex, new Bundle());
        }
    }

    public static void register(Context context) {
        // Only the first call registers. Later calls, with any context, are ignored until
        // unregister clears the instance.
        if (sInstance == null) {
            IntentFilter f = new IntentFilter();
            f.addAction(ActivateIntent.ACTION_ACTIVATE_STATUS_CHANGED);
            f.addAction(ActivateIntent.ACTION_MICLOUD_SIM_STATE_CHANGED);

            sInstance = new ActivateStatusReceiver();
            context.registerReceiver(sInstance, f);
        }
    }

    public static void unregister(Context context) {
        if (sInstance != null) {
            context.unregisterReceiver(sInstance);
            sInstance = null;
        }
    }

    public static void addListener(ActivateStatusListener l) {
        // Duplicates, judged by equals, are dropped, so one listener is told once per slot per
        // refresh.
        if (!sListeners.contains(l)) {
            sListeners.add(l);
        }
    }

    public static void removeListener(ActivateStatusListener l) {
        sListeners.remove(l);
    }

    public static Bundle getActivateInfo(int simIndex) {
        return sActivateInfos.get(simIndex);
    }

    public static boolean isSimInserted(int simIndex) {
        Bundle b = sActivateInfos.get(simIndex);
        return b.getBoolean("sim_inserted");
    }

    public static int getActivateStatus(int simIndex) {
        Bundle b = sActivateInfos.get(simIndex);
        // With no stored status the slot reads as 1, the value onReceive maps to
        // EVENT_UNACTIVATED, so a slot that was never refreshed reports unactivated.
        return b.getInt("activate_status", 1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Event event = Event.EVENT_NONE;
        int simIndex = -1;
        if (ActivateIntent.ACTION_MICLOUD_SIM_STATE_CHANGED.equals(action)) {
            // 表示SIM卡插入或拔出
            simIndex = intent.getIntExtra(ActivateIntent.EXTRA_SIM_INDEX, -1);
            boolean insert = intent.getBooleanExtra(ActivateIntent.EXTRA_SIM_INSERTED, false);
            if (insert) {
                event = Event.EVENT_INSERTED;
            } else {
                event = Event.EVENT_REMOVED;
            }
        } else if (ActivateIntent.ACTION_ACTIVATE_STATUS_CHANGED.equals(action)) {
            // 表示激活相关的状态发生变化
            simIndex = intent.getIntExtra(ActivateIntent.EXTRA_SIM_INDEX, -1);
            int status = intent.getIntExtra(ActivateIntent.EXTRA_SIM_ACTIVATE_STATUS, -1);
            // Any status other than 1, 2 or 3, including a missing extra (-1), leaves EVENT_NONE,
            // yet the slot below is still refreshed.
            switch (status) {
                case 1:
                    event = Event.EVENT_UNACTIVATED;
                    break;
                case 2:
                    event = Event.EVENT_ACTIVATING;
                    break;
                case 3:
                    event = Event.EVENT_ACTIVATED;
                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, "Unknown action " + action);
        }

        // Only slots 0 and 1 are refreshed. An unknown action or a missing index extra leaves -1,
        // which is skipped without a warning. An index of 2, for example, is logged as invalid and
        // dropped.
        if (simIndex >= 0 && simIndex < sActivateInfos.length()) {
            updateActivateInfo(context, simIndex, event);
        } else if (simIndex != -1) {
            Log.w(TAG, "Invalid sim index " + simIndex);
        }
    }
}
