package com.mi.live.engine.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.conferencemanager.ConferenceManager;
import com.xiaomi.conferencemanager.callback.ConferenceCallback;

/*
    这个类主要是为了封装对conferenceMgr的创建与销毁，并通过引用计数共享同一个manager对象
 */
public enum ConferenceController {
    INSTANCE;

    public final static String TAG = ConferenceController.class.getSimpleName();
    private int refCount = 0;
    private ConferenceManager manager;
    ConferenceCallback listener;
    ConferenceCallback callback;//回调只能有一个接受者

    public void init(Context context, long env, String uuid) {
        initManager(context, env, uuid, false);
    }

    /**
     * With force set, a fresh manager replaces the current one, which is not destroyed as earlier
     * holders may still use it; the count still rises, so each forced call needs its own release.
     */
    public void initManager(Context context, long env, String uuid, boolean force) {
        synchronized (INSTANCE) {
            if (refCount == 0 || force) {
                MyLog.infoWithTag(TAG, "deviceManager:" + env + " userId:" + uuid);
                // A zero env or empty uuid returns before counting, so the caller holds no
                // reference and must not call release for it.
                if (env == 0 || TextUtils.isEmpty(uuid)) {
                    return;
                }
                ConferenceManager newManager = new ConferenceManager();
                MyLog.infoWithTag(TAG, "deviceManager:init engineType");
                // The single native callback fans out to both receivers; either may be null and is
                // skipped.
                boolean result = newManager.init(context, env, uuid, (what, arg1, arg2, info) -> {
                    if (callback != null) {
                        callback.onRequestResult(what, arg1, arg2, info);
                    }
                    if (listener != null) {
                        listener.onRequestResult(what, arg1, arg2, info);
                    }
                });
                // conferenceManager初始化失败，请检查init条件
                if (!result) {
                    return;
                }
                manager = newManager;
            }
            refCount++;
        }
    }

    public void setCallback(ConferenceCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs under the same lock used by initManager, so concurrent release and init are serialized
     * against each other.
     */
    public void release() {
        synchronized (INSTANCE) {
            if (refCount == 0) {
                return;
            }
            // Only the last release destroys the manager and clears both receivers; earlier releases
            // just decrement.
            if (refCount == 1) {
                if (manager != null) {
                    manager.destroy();
                }
                manager = null;
                listener = null;
                callback = null;
            }
            refCount--;
        }
    }

    public ConferenceManager getManager() {
        return manager;
    }
}
