/*
 * Groups a listener for selection-state events with a source of chat message items; the base
 * getItems returns null.
 */
package com.evteria.live.communication.chat.common.ui.adapter;

import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.ArrayList;

public class SelectCallbacks {
    public interface SelectActionListener {
        void onSelectOverLimit();
        void onSelectEmpty();
        void onSelectStart();
        void onSelectNotEmpty();
    }

    public static class DataProvider {
        public ArrayList<AbsChatMessageItem> getItems() {
            return null;
        }
    }
}
