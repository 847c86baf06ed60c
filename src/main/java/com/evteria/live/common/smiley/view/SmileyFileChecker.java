/*
 * Observable source that looks up the tab icon path for its index. It emits that path if the file
 * exists on disk, or null if it does not, and then completes; SmileyImageLoader loads from its url
 * when the path is empty.
 */
package com.evteria.live.common.smiley.view;

import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

class SmileyFileChecker implements Observable.OnSubscribe {
    final int index;
    final SmileyPicker picker;

    SmileyFileChecker(SmileyPicker picker, int i) {
        this.picker = picker;
        this.index = i;
    }

    public void call(Object subscriber) {
        checkFile((Subscriber) subscriber);
    }

    public void checkFile(Subscriber<? super String> subscriber) {
        String path = AnimeEmoticonManager.getTabIconPath(this.index);
        if (new File(path).exists()) {
            subscriber.onNext(path);
        } else {
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
