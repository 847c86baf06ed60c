/*
 * Builds the list of emoticons in one pack when subscribed, pairing each picture's remote gif and
 * png URLs with any local files in the pack's storage directory, then emits the list once and
 * completes. EmoticonPresenter.loadEmoticonList runs it on the io scheduler, and ListResultAction
 * delivers the list to the view.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class EmoticonListLoader implements Observable.OnSubscribe<List<AnimeItem2>> {
    final EmoticonPresenter presenter;
    final AnimeInfo pack;

    EmoticonListLoader(EmoticonPresenter presenter, AnimeInfo pack) {
        this.presenter = presenter;
        this.pack = pack;
    }

    @Override
    public void call(Subscriber subscriber) {
        loadEmoticons(subscriber);
    }

    public void loadEmoticons(Subscriber<? super List<AnimeItem2>> subscriber) {
        List<AnimeItem2> animeItem2List = new ArrayList<>();
        // A null pack yields an empty list rather than an error.
        if (pack != null) {
            int id = pack.getId();
            String storagePath = AnimeEmoticonManager.getPackageDir(id);
            for (int i = 1; i <= pack.getPicCount(); i++) {
                // Pictures are numbered from 1 and padded to two digits; e.g. pack 7 with picCount
                // 3 gives ids 7_01, 7_02 and 7_03, and the first local file is 01.gif under
                // storagePath.
                String three = String.format("%02d", i);
                String animeId = String.format("%d_%s", id, three);
                AnimeItem2 ai = new AnimeItem2(animeId);
                String gifUrl = AnimeEmoticonManager.getRemoteGifUrl(id, i);
                ai.setUrl(gifUrl);
                String iconUrl = AnimeEmoticonManager.getRemotePngUrl(id, i);
                ai.setIconUrl(iconUrl);
                String gifPath = String.format("%s%s.gif", storagePath, three);
                File gif = new File(gifPath);
                // The icon path is looked up only when the gif is present; a missing gif leaves an
                // empty file path and no icon path.
                if (gif.isFile() && gif.exists()) {
                    ai.setFilePath(gifPath);
                    String pngPath = String.format("%s%s.png", storagePath, three);
                    File png = new File(pngPath);
                    if (png.isFile() && png.exists()) {
                        ai.setIconPath(pngPath);
                    }
                } else {
                    ai.setFilePath("");
                }
                animeItem2List.add(ai);
            }
        }
        subscriber.onNext(animeItem2List);
        subscriber.onCompleted();
    }
}
