/*
 * Rx OnSubscribe that runs the contact query for one keyword when subscribed, emits the resulting
 * cursor once and then completes. A null or empty keyword loads all contacts through the activity;
 * any other keyword uses the activity's filtered query.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.database.Cursor;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;

//联系人查询
class ContactCursorLoader implements Observable.OnSubscribe<Cursor> {

    final ContactSelectActivity activity;
    final String keyword;

    ContactCursorLoader(ContactSelectActivity activityNew, String keywordNew) {
        activity = activityNew;
        keyword = keywordNew;
    }

    @Override
    public void call(Subscriber<? super Cursor> subscriber) {
        loadContacts(subscriber);
    }

    //加载联系人
    public void loadContacts(Subscriber<? super Cursor> subscriber) {
        //无关键字时查询全部联系人 否则按关键字过滤
        Cursor cursor = TextUtils.isEmpty(keyword) ? activity.queryAllContacts() : activity.queryContactsByFilter(keyword);
        // If the subscriber went away while the query ran, nobody will receive the cursor, so it
        // is closed here and nothing is emitted.
        if (subscriber.isUnsubscribed()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        subscriber.onNext(cursor);
        subscriber.onCompleted();
    }
}
