/*
 * A nested Callback receives loaded FriendsContactItem lists and supplies a same-type RxJava
 * Observable.Transformer.
 */
package com.evteria.live.communication.chat.common.contract;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

import rx.Observable;

public interface ListLoader {
    interface Callback {
        void onLoaded(List<FriendsContactItem> data);

        <T> Observable.Transformer<T, T> applyTransformer();
    }
}
