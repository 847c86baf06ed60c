/*
 * Receives the AnimeInfo built by PackageDetailLoader on the main thread and passes it to the
 * view's onAnimeSelected; a null info is only logged as an error.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.evteria.live.common.smiley.animation.AnimeInfo;

import rx.functions.Action1;

class DetailResultAction implements Action1<AnimeInfo> {
    final EmoticonPresenter presenter;

    DetailResultAction(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(AnimeInfo animeInfo) {
        onPackageLoaded(animeInfo);
    }

    public void onPackageLoaded(AnimeInfo info) {
        if (info != null) {
            this.presenter.view.onAnimeSelected(info);
        } else {
            MyLog.errorWithTag(EmoticonPresenter.TAG, "get the anime detail null");
        }
    }
}
