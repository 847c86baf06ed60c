/*
 * Success handler for the animation list load. A non-null list is logged with its size, then
 * posted on the default EventBus wrapped in AnimationStorePresenter.SmileyListHolder, and then the
 * presenter's requested flag is cleared.
 */
package com.evteria.live.communication.chat.common.dbload;

import java.util.List;

import com.evteria.live.common.smiley.animation.AnimeInfo;

import org.greenrobot.eventbus.EventBus;

import com.base.log.MyLog;

import rx.functions.Action1;

class AnimeListLoadAction implements Action1<List<AnimeInfo>> {
    final AnimationStorePresenter presenter;

    AnimeListLoadAction(AnimationStorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<AnimeInfo> items) {
        onAnimeListLoaded(items);
    }

    public void onAnimeListLoaded(List<AnimeInfo> items) {
        // A null list does nothing at all, so requested stays set.
        if (items != null) {
            MyLog.infoWithTag(AnimationStorePresenter.STORE_KEY, "get animelist success with " + items.size() + "data");
            EventBus.getDefault().post(new AnimationStorePresenter.SmileyListHolder(items));
            presenter.requested = false;
        }
    }
}
