/*
 * Registers per-event-type consumers on the RxBus and sends news-related events. registerEvent
 * subscribes to the bus and keeps the Disposable in eventDisposableMap under the event type. It
 * disposes any earlier subscription for that type first, so each type has at most one consumer per
 * handler instance. disposableEvent and disposableAllEvent end those subscriptions. The owner
 * should call disposableAllEvent when it is done, so that no subscription outlives it. The static
 * send helpers each build an event and put it on the bus.
 */
package com.xiaomi.mirec.rxbus.handler;

import com.xiaomi.mirec.rxbus.RxBus;
import com.xiaomi.mirec.rxbus.event.BaseEvent;
import com.xiaomi.mirec.rxbus.event.BaseNewsEvent;
import com.xiaomi.mirec.rxbus.event.EventTypeConstant;
import com.xiaomi.mirec.rxbus.event.SyncCommentCountEvent;
import com.xiaomi.mirec.rxbus.event.SyncLikeCountEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class EventHandler {

    private static final String TAG = "EventHandler";

    /**
     * Maps each event type to the single live subscription this instance holds for it.
     */
    private ConcurrentHashMap<Integer, Disposable> eventDisposableMap = new ConcurrentHashMap<>();

    // Replaces any earlier subscription for the same event type.
    public <Event extends BaseEvent> void registerEvent(Consumer<Event> consumer, int eventTypeConstant) {
        disposableEvent(eventTypeConstant);
        // Only BaseEvent instances pass; consumers run on the scheduler from AndroidSchedulers.mainThread(), and errors
        // are only printed.
        Disposable cm = RxBus.getInstance().toObservable().filter((Predicate<Object>) instance -> instance instanceof BaseEvent)
                .map(instance -> (BaseEvent) instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseEvent>) event -> {
                    // Every subscription sees every BaseEvent on the bus, and the type is matched
                    // here, so consumers for other types ignore the event.
                    if (event.getEventType() == eventTypeConstant) {
                        try {
                            ((Consumer) consumer).accept(event);
                        } catch (Exception ex) {
                            // A consumer exception is printed and swallowed, so the subscription
                            // keeps receiving later events.
                            ex.printStackTrace();
                        }
                    }
                }, (Consumer<Throwable>) e -> {
                    e.printStackTrace();
                });
        // Stored after subscribing, so disposableEvent can end it later by type.
        eventDisposableMap.put(eventTypeConstant, cm);
    }

    public void disposableAllEvent() {
        // ConcurrentHashMap iterators are weakly consistent, so removing entries inside this loop
        // does not throw ConcurrentModificationException.
        Iterator<Integer> iterator = eventDisposableMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            disposableEvent(key);
        }

    }

    public void disposableEvent(int eventTypeConstant) {
        if (eventDisposableMap.containsKey(eventTypeConstant)) {
            Disposable d = eventDisposableMap.get(eventTypeConstant);
            if (d != null && !d.isDisposed()) {
                // The entry is removed only after a successful dispose.
                d.dispose();
                eventDisposableMap.remove(eventTypeConstant);
            }
        }
    }

    public static void sendFavouriteEvent(String newsId, boolean isFavourite) {
        // true sends EVENT_FAVOURITE (1), and false sends EVENT_CANCEL_FAVOURITE (2).
        int eventTypeConstant = isFavourite ? EventTypeConstant.EVENT_FAVOURITE : EventTypeConstant.EVENT_CANCEL_FAVOURITE;
        new BaseNewsEvent(newsId, eventTypeConstant).sendSelf();
    }

    public static void sendSyncCommentCountEvent(String newsId, int commentCount) {
        // Puts the event directly on RxBus, whereas the other helpers call sendSelf.
        RxBus.getInstance().send(new SyncCommentCountEvent(newsId, commentCount));
    }

    public static void sendSyncLikeCountEvent(String newsId, int likeCount, boolean finished) {
        new SyncLikeCountEvent(newsId, likeCount, finished).sendSelf();
    }

    public static void sendBaseNewsEvent(int eventTypeConstant, String newsId) {
        new BaseNewsEvent(newsId, eventTypeConstant).sendSelf();
    }

    public static void sendPublishSuccessEvent() {
        // Uses the fixed id "publish", because a publish event has no news id.
        new BaseNewsEvent("publish", EventTypeConstant.EVENT_SYNC_PUBLISH).sendSelf();
    }
}
