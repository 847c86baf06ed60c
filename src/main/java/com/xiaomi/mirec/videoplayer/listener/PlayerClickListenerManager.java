/*
 * Singleton fan-out for click callbacks: status views call its PlayerClickListener methods, and
 * each call is forwarded in turn to every registered listener in registration order. Listeners are
 * held in a copy-on-write list, so a listener may register or unregister others while a click is
 * being dispatched without disturbing the loop in progress.
 */
package com.xiaomi.mirec.videoplayer.listener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 点击事件的管理类
 */
public class PlayerClickListenerManager implements PlayerClickListener {

    private static final String TAG = "PlayerClickListenerManager";

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final PlayerClickListenerManager ourInstance = new PlayerClickListenerManager();

    /**
     * Duplicates are allowed, so a listener registered twice receives each click twice.
     */
    private CopyOnWriteArrayList<PlayerClickListener> listeners = new CopyOnWriteArrayList<>();

    public static PlayerClickListenerManager getInstance() {
        return ourInstance;
    }

    private PlayerClickListenerManager() {
    }

    /**
     * Null is ignored, so the dispatch loops never meet a null entry.
     */
    public void register(PlayerClickListener listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    /**
     * For a listener registered more than once, only the first occurrence is removed.
     */
    public void unRegister(PlayerClickListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void onBackClick() {
        for (PlayerClickListener item : listeners) {
            item.onBackClick();
        }
    }

    @Override
    public void onErrorClick(int id) {
        for (PlayerClickListener item : listeners) {
            item.onErrorClick(id);
        }
    }

    @Override
    public void onCompleteClick(int id) {
        for (PlayerClickListener item : listeners) {
            item.onCompleteClick(id);
        }
    }

    @Override
    public void onNetTipClick(int id) {
        for (PlayerClickListener item : listeners) {
            item.onNetTipClick(id);
        }
    }

    @Override
    public void onChangeScreenClick() {
        for (PlayerClickListener item : listeners) {
            item.onChangeScreenClick();
        }
    }

    @Override
    public void onCollectClick() {
        for (PlayerClickListener item : listeners) {
            item.onCollectClick();
        }
    }

    @Override
    public void onCopyUrl() {
        for (PlayerClickListener item : listeners) {
            item.onCopyUrl();
        }
    }

    @Override
    public void onControllerViewClick() {
        for (PlayerClickListener item : listeners) {
            item.onControllerViewClick();
        }
    }
}
