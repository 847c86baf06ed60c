/*
 * Runs Event callbacks through a message-driven worker, either immediately or after a delay, using
 * a lazily created shared instance. Both run methods wrap the event in a message with what 1010,
 * and the listener registered in the constructor unwraps it and calls run. Destroying the shared
 * instance clears the singleton, so the next getInstance builds a fresh worker.
 */
package com.xiaomi.channel.util;

import android.os.Message;

import com.xiaomi.channel.relationservice.utils.MLWorker;

public class EventWorker extends MLWorker {
    private static EventWorker sInstance;
    private boolean isDestroyed = false;

    public interface Event{
        void run();
    }
    public EventWorker(String name) {
        super(name);
        // Field initializers run before the constructor body, so mListener is already set when it
        // is registered here.
        addMessageListener(mListener);
    }

    public static synchronized EventWorker getInstance(){
        if(sInstance == null){
            sInstance = new EventWorker("EventWorker");
        }
        return sInstance;
    }

    public void runEventAsync(Event event){
        Message msg = obtainMessage();
        msg.what = 1010;
        msg.obj = event;
        msg.sendToTarget();
    }
    @Override
    public void destroy() {
        super.destroy();
        synchronized (EventWorker.class) {
            // The singleton is cleared only when it is this instance, so destroying a separately
            // constructed worker leaves the shared one in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
        isDestroyed = true;
    }

    public boolean isDestroyed(){
        return isDestroyed;
    }

    public void runEventAsyncDelayed(Event event, long delayedMills){
        Message msg = obtainMessage();
        msg.what = 1010;
        msg.obj = event;
        sendMessageDelayed(msg,delayedMills);
    }
    private HandlerMessageListener mListener = new HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {
            // Messages with another "what" code or a null event are ignored.
            if (msg != null) {
                switch (msg.what) {
                    case 1010: {
                        Event event = (Event)msg.obj;
                        if(event != null){
                            event.run();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

    };
}
