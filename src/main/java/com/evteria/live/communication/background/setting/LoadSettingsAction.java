/*
 * Main-thread callback that rebuilds the manager's in-memory background state from the models
 * loaded for the current user. Each model is added to cachedSettings and then sorted by setting
 * type into currentBackground, backgroundMap or urlMap. A BackgroundLoadedEvent is then posted on
 * the default EventBus so listeners can read the manager again.
 */
package com.evteria.live.communication.background.setting;

import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.chat.common.event.Events;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

class LoadSettingsAction implements Action1 {

    final ChatBackgroundManager manager;

    LoadSettingsAction(ChatBackgroundManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object settings) {
        onSettingsLoaded((List<BackgroundSettingModel>) settings);
    }

    /**
     * A null list still posts the event, so listeners hear of a load that found nothing.
     */
    public void onSettingsLoaded(List<BackgroundSettingModel> models) {
        if (models != null) {
            for (BackgroundSettingModel model : models) {
                // Loaded rows join the same set that the put methods check before they save.
                manager.cachedSettings.add(model);
                switch (model.getSettingType()) {
                    case 1: {
                        // currentBackground is filled only while it is still null, so the first
                        // type 1 row is used and a background set before the load finished is
                        // kept.
                        if (manager.currentBackground == null) {
                            manager.currentBackground = new BackgroundImageItem2(model.getBgUrl(), 0L);
                            manager.currentBackground.isEnabled = model.isOnlyGlobal();
                            // The "default" marker written by setCurrentBackground becomes a
                            // default item with an empty localPath, reversing the save step.
                            if (model.getBgUrl().equals("default")) {
                                manager.currentBackground.isDefault = true;
                                manager.currentBackground.localPath = "";
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Same "default" decoding as type 1; a later row for the same thread
                        // replaces an earlier one in the map.
                        BackgroundImageItem2 current = new BackgroundImageItem2(model.getBgUrl(), 0L);
                        if (model.getBgUrl().equals("default")) {
                            current.isDefault = true;
                            current.localPath = "";
                        }


                        if (manager.backgroundMap == null) {
                            manager.backgroundMap = new HashMap<>();
                        }
                        manager.backgroundMap.put(model.getThreadId(), current);
                        break;
                    }

                    case 3: {
                        if (manager.urlMap == null) {
                            manager.urlMap = new HashMap<>();
                        }
                        // The key is the row's bgUrl column and the value its originUrl column.
                        manager.urlMap.put(model.getBgUrl(), model.getOriginUrl());
                        break;
                    }
                }
            }
        }

        EventBus.getDefault().post(new Events.BackgroundLoadedEvent());
    }
}
