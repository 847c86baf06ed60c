/*
 * Fans one value out to a list of registered listeners, calling each in the order it was added.
 */
package com.xiaomi.channel.microbroadcast.detail.io.input;

import java.util.ArrayList;
import java.util.List;

public class HolderInput<O> {
    protected List<InputListener> mList = new ArrayList<>();

    public void registerListener(InputListener listener) {
        mList.add(listener);
    }

    public void unregisterListener(InputListener listener) {
        mList.remove(listener);
    }

    /**
     * With no listeners this does nothing; a listener registered twice is called twice, since the
     * list keeps duplicates.
     */
    public void notifyListener(O o) {
        for (InputListener listener : mList) {
            listener.process(o);
        }
    }

    public interface InputListener<O> {
        void process(O o);
    }
}
