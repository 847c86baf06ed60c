/*
 * Keeps the current user's chat backgrounds in memory and mirrors each change to a greenDAO table
 * through Rx tasks that run on the io scheduler and report back on the Android main thread. init
 * starts a load once per user id, and LoadSettingsAction then fills currentBackground,
 * backgroundMap and urlMap and posts a loaded event. The put and set methods change memory at once
 * and then queue a save, so readers see a value before it is written. The helper classes read and
 * write the package-private fields directly, so those fields are state shared with them.
 */
package com.evteria.live.communication.background.setting;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.background.BackgroundImageItem2;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：聊天背景图管理
 */

public class ChatBackgroundManager {
    private String TAG = "ChatBackgroundManager";
    /**
     * Global (type 1) background; stays null until it is set or loaded.
     */
    BackgroundImageItem2 currentBackground = null;
    /**
     * Created lazily by putBackground or by the load callback, and set back to null by clear.
     */
    Map<String, BackgroundImageItem2> backgroundMap = null;//thread id -> image
    Map<String, String> urlMap = null;//origin new    old url
    /**
     * Every model saved or loaded in this session, checked before each save; clear does not touch
     * it.
     */
    HashSet<BackgroundSettingModel> cachedSettings = new HashSet<>();

    /**
     * Both are written by LoadSettingsOnSubscribe on the io thread when a load starts, and init
     * compares them to decide whether to reload.
     */
    boolean initialized = false;
    long initUserId = 0;

    /**
     * Private so that the only instance is the one InstanceHolder creates.
     */
    private ChatBackgroundManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final ChatBackgroundManager INSTANCE = new ChatBackgroundManager();
    }

    public static final ChatBackgroundManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        MyLog.debug(TAG + " init , hasInit - " + initialized);
        // Reloads on first use or when the logged-in id differs from the one the last load
        // recorded; for example, initUserId 100 with current id 200 drops the old maps and loads
        // user 200's rows.
        if (!initialized || initUserId != UserAccountManager.getInstance().getUserId()) {
            // Clearing first removes the earlier in-memory backgrounds before the new load result
            // arrives.
            clear();
            loadSettingsFromDb();
        }
    }

    public void clear() {
        currentBackground = null;
        if (backgroundMap != null) {
            backgroundMap.clear();
            backgroundMap = null;
        }
        if (urlMap != null) {
            urlMap.clear();
            urlMap = null;
        }
    }

    /**
     * Queries on Schedulers.io and hands the models to LoadSettingsAction on the main thread;
     * LoadErrorAction only prints any failure.
     */
    private void loadSettingsFromDb() {
        Observable.create(new LoadSettingsOnSubscribe(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new LoadSettingsAction(this), new LoadErrorAction(this)
        );
    }

    /**
     * The write runs on the io scheduler, NoopAction ignores its result and errors are only
     * printed, so in-memory state is not rolled back if the insert fails.
     */
    private void saveSettingAsync(final BackgroundSettingModel setting) {
        Observable.create(new SaveSettingOnSubscribe(this, setting)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new NoopAction(this), new SaveErrorAction(this)
        );
    }

    public BackgroundImageItem2 getCurrentBackground() {
        return currentBackground;
    }

    /**
     * Null items are ignored; otherwise the item becomes current at once and a type 1 row is
     * queued, with an empty localPath stored as the marker "default" that LoadSettingsAction turns
     * back into a default item.
     */
    public void setCurrentBackground(BackgroundImageItem2 item) {
        if (item == null) {
            return;
        }

        this.currentBackground = item;
        BackgroundSettingModel model = new BackgroundSettingModel();
        // type 1: background for all threads
        model.setSettingType(1);
        if (TextUtils.isEmpty(item.localPath)) {
            model.setBgUrl("default");
        } else {
            model.setBgUrl(item.localPath);
        }
        model.setOnlyGlobal(item.isEnabled);
        // The save is skipped when cachedSettings already holds an equal model under HashSet
        // equality.
        if (!cachedSettings.contains(model)) {
            cachedSettings.add(model);
            saveSettingAsync(model);
        }
    }

    /**
     * Replaces any earlier item for the thread and queues a type 2 row keyed by threadId; item
     * must be non-null because its localPath is read.
     */
    public void putBackground(String threadId, BackgroundImageItem2 item) {
        if (backgroundMap == null) {
            backgroundMap = new HashMap<>();
        }
        backgroundMap.put(threadId, item);
        BackgroundSettingModel model = new BackgroundSettingModel();
        // type 2: background for a single thread
        model.setSettingType(2);
        model.setThreadId(threadId);

        if (TextUtils.isEmpty(item.localPath)) {
            model.setBgUrl("default");
        } else {
            model.setBgUrl(item.localPath);
        }
        if (!cachedSettings.contains(model)) {
            cachedSettings.add(model);
            saveSettingAsync(model);
        }
    }

    /**
     * Records originUrl to newUrl in memory and queues a type 3 row whose originUrl column holds
     * the first argument and bgUrl the second.
     */
    public void putBackgroundUrl(String originUrl, String newUrl) {
        if (urlMap == null) {
            urlMap = new HashMap<>();
        }
        urlMap.put(originUrl, newUrl);
        BackgroundSettingModel model = new BackgroundSettingModel();
        // type 3: url mapping
        model.setSettingType(3);
        model.setOriginUrl(originUrl);
        model.setBgUrl(newUrl);
        if (!cachedSettings.contains(model)) {
            cachedSettings.add(model);
            saveSettingAsync(model);
        }
    }

    /**
     * Returns the map's live values view, or null if nothing was put or loaded; later puts show
     * through the view.
     */
    public Collection<BackgroundImageItem2> getAllBackgrounds() {
        return backgroundMap == null ? null : backgroundMap.values();
    }

    /**
     * True only if the map exists and has threadId as a key, even when that key maps to null.
     */
    public boolean containsBackground(final String threadId) {
        return !(backgroundMap == null || !backgroundMap.containsKey(threadId));

    }

    public BackgroundImageItem2 getBackground(final String threadId) {
        return backgroundMap == null ? null : backgroundMap.get(threadId);
    }


    /**
     * Deletes this user's type 2 rows on the io scheduler; ClearSettingsAction or ClearErrorAction
     * receives the outcome on the main thread.
     */
    private void clearLocalSettings() {
        Observable.create(new ClearTypeTwoOnSubscribe(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ClearSettingsAction(this), new ClearErrorAction(this)
        );
    }

    /**
     * Empties only the per-thread map, leaving currentBackground and urlMap as they are, then
     * deletes the stored type 2 rows.
     */
    public void clearAllBackgrounds() {
        if (backgroundMap != null) {
            backgroundMap.clear();
        }
        clearLocalSettings();
    }
}
