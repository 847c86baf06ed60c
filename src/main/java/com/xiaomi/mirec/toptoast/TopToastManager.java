/*
 * Keeps one record per toast tag, holding its text, its duration and a weak reference to the bar,
 * and drives each bar through main-thread Handler messages. A first show() posts a show message
 * plus a delayed timeout. A later show() for the same tag while the record exists replaces text
 * and duration, posts an update (or a show if the earlier one is still pending) and restarts the
 * timeout. The timeout and dismiss() both ask the bar to hide, and the bar's onDismissed callback
 * removes the record so the next show() starts over.
 */
package com.xiaomi.mirec.toptoast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

class TopToastManager {
    public static final int DISMISS_EVENT_SWIPE = 0;
    public static final int DISMISS_EVENT_ACTION = 1;
    public static final int DISMISS_EVENT_TIMEOUT = 2;
    public static final int DISMISS_EVENT_MANUAL = 3;
    public static final int DISMISS_EVENT_CONSECUTIVE = 4;
    /**
     * Order matters: TopToast treats any status below STATUS_ANIMATE_IN as an entry that has not
     * finished.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_ANIMATE_IN = 2;
    public static final int STATUS_HIDE = 3;
    public static final int STATUS_HIDE_DELAY = 4;
    public static final int STATUS_ANIMATE_OUT = 5;
    public static final int STATUS_DISMISS = 6;
    /**
     * Timeouts used when a duration is 0 (short) or negative (long).
     */
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int MSG_TIMEOUT = 0;
    private static final int MSG_SHOW = 1;
    private static final String TAG = "TopToastManager";
    private static final int MSG_UPDATE = 2;
    /**
     * Keyed by the bar's tag; once more than 10 tags are stored, the least recently used record is
     * dropped.
     */
    private LruCache<String, TopToastRecord> recordLruCache;
    private final Handler mHandler;

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation happen once.
     */
    private static class Holder{
        public static TopToastManager instance = new TopToastManager();
    }

    static TopToastManager getInstance(){
        return Holder.instance;
    }

    private TopToastManager(){
        recordLruCache = new LruCache<>(10);
        // Tied to the main looper, so showing, updating and timing out always run on the UI
        // thread; unknown message codes are left unhandled by returning false.
        mHandler = new Handler(
                Looper.getMainLooper(),
                message -> {
                    switch (message.what){
                        case MSG_SHOW:
                            TopToastRecord record = (TopToastRecord) message.obj;
                            handleShow(record);
                            return true;
                        case MSG_TIMEOUT:
                            handleTimeout((TopToastRecord) message.obj);
                            return true;
                        case MSG_UPDATE:
                            handleUpdate((TopToastRecord) message.obj);
                            return true;
                    }
                    return false;
                }
        );
    }

    public void show(TopToast view, int duration, CharSequence text){
        String tag = (String) view.getTag();
        TopToastRecord topToastRecord = recordLruCache.get(tag);
        // Same text keeps the message and changes only the duration, while different text replaces
        // it too. Both branches reuse the record, so the bar is updated in place instead of being
        // added again.
        if(topToastRecord != null && topToastRecord.isMatch(text)){
            topToastRecord.duration = duration;
            updateTopToastLocked(topToastRecord);
        } else if(topToastRecord != null && !topToastRecord.isMatch(text)){
            topToastRecord.duration = duration;
            topToastRecord.message = text;
            updateTopToastLocked(topToastRecord);
        } else {
            // No record exists for this tag: either the first show, or one after onDismissed
            // removed the record.
            TopToastRecord record = new TopToastRecord(view, duration, text);
            recordLruCache.put(tag, record);
            scheduleTimeoutLocked(record);
        }
    }

    public void dismiss(TopToast toast, int dismiss_event_consecutive) {
        String tag = (String) toast.getTag();
        TopToastRecord topToastRecord = recordLruCache.get(tag);
        cancelTopToast(topToastRecord, dismiss_event_consecutive);
    }

    private boolean cancelTopToast(TopToastRecord topToastRecord, int reason) {
        // Returns false when there is no record or the weak reference has been cleared, and
        // nothing is hidden then.
        if(topToastRecord == null) return false;
        TopToast topTost = topToastRecord.getTopTost();
        if(topTost != null){
            topTost.hideView(reason);
            return true;
        }
        return false;
    }

    private void showTopToast(TopToastRecord record){
        if(record == null) return;
        TopToast topTost = record.getTopTost();
        if(topTost != null){
            topTost.showView();
        }
    }

    private void updateTopToast(TopToastRecord record){
        if(record == null) return;
        TopToast topTost = record.getTopTost();
        if(topTost != null){
            topTost.updateView();
        }
    }

    private void updateTopToastLocked(TopToastRecord record){
        // Example: duration 0 from TopToastUtil gives 1500 ms, -1 gives 2750 ms and 4000 gives
        // 4000 ms.
        int delay;
        if(record.duration > 0){
            delay = record.duration;
        } else if(record.duration == 0){
            delay = SHORT_DURATION_MS;
        } else {
            delay = LONG_DURATION_MS;
        }
        // Checked before the removal below, which drops every pending message carrying this
        // record, including an unrun show and the old timeout. A show still waiting is re-sent as
        // a show, so the bar is still added before it is animated. Example: text A shown at 0 ms
        // would time out at 1500; text B at 1000 ms removes that timeout, updates now and times
        // out at 2500.
        boolean pendingShow = mHandler.hasMessages(MSG_SHOW, record);
        mHandler.removeCallbacksAndMessages(record);
        Message message = Message.obtain(mHandler, pendingShow ? MSG_SHOW : MSG_UPDATE, record);
        mHandler.sendMessage(message);
        message = Message.obtain(mHandler, MSG_TIMEOUT, record);
        mHandler.sendMessageDelayed(message, delay);
    }

    private void scheduleTimeoutLocked(TopToastRecord record){
        int delay;
        if(record.duration > 0){
            delay = record.duration;
        } else if(record.duration == 0){
            delay = SHORT_DURATION_MS;
        } else {
            delay = LONG_DURATION_MS;
        }
        // Clears any leftover messages for this record before queuing a show now and a timeout
        // after the delay.
        mHandler.removeCallbacksAndMessages(record);
        Message message = Message.obtain(mHandler, MSG_SHOW, record);
        mHandler.sendMessage(message);
        message = Message.obtain(mHandler, MSG_TIMEOUT, record);
        mHandler.sendMessageDelayed(message, delay);
    }

    private void handleTimeout(TopToastRecord record){
        cancelTopToast(record, DISMISS_EVENT_TIMEOUT);
    }

    private void handleShow(TopToastRecord record){
        showTopToast(record);
    }

    private void handleUpdate(TopToastRecord record) {
        updateTopToast(record);
    }

    private static class TopToastRecord{
        private CharSequence message;
        private int duration;
        /**
         * Weak, so a cached record does not keep the bar and its context from being garbage
         * collected.
         */
        private WeakReference<TopToast> toast1WeakReference;

        TopToastRecord(TopToast topTost, int duration, CharSequence message){
            this.message = message;
            this.duration = duration;
            toast1WeakReference = new WeakReference<>(topTost);
        }

        public boolean isMatch(CharSequence message1){
            // False when the stored message is null, so a null text always counts as changed.
            return this.message != null && this.message.equals(message1);
        }

        public TopToast getTopTost(){
            if(toast1WeakReference != null){
                return toast1WeakReference.get();
            }
            return null;
        }
    }

    /**
     * Called by the bar once it is removed; the next show() for this tag then creates a new record
     * and posts a show.
     */
    public void onDismissed(String tag) {
        recordLruCache.remove(tag);
    }
}
