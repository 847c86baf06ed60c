/*
 * Passes the list emitted by EmoticonListLoader, which may be empty, to the view's
 * onAnimeListLoaded on the main thread; it holds no state besides the presenter.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.util.List;

import rx.functions.Action1;

class ListResultAction implements Action1<List<AnimeItem2>> {
    final EmoticonPresenter presenter;

    ListResultAction(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<AnimeItem2> animeItem2List) {
        onEmoticonsLoaded(animeItem2List);
    }

    public void onEmoticonsLoaded(List<AnimeItem2> items) {
        this.presenter.view.onAnimeListLoaded(items);
    }
}
