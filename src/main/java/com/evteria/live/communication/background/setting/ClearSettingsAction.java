/*
 * Success callback for the clear task; it casts the emitted value to a list of models and passes
 * it to onLocalCleared, whose empty body leaves memory unchanged.
 */
package com.evteria.live.communication.background.setting;

import java.util.List;

import rx.functions.Action1;

class ClearSettingsAction implements Action1 {

    final ChatBackgroundManager manager;

    ClearSettingsAction(ChatBackgroundManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object settings) {
        onLocalCleared((List<BackgroundSettingModel>) settings);
    }

    public void onLocalCleared(List<BackgroundSettingModel> cleared) {
    }
}
