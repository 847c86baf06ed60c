package com.xiaomi.channel.common.namecard.utils;

import android.content.Context;
import android.util.Pair;

import com.xiaomi.channel.data.BuddyEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a name card list (a company or a school). The entry's name is kept as a
 * (JSON key, value) pair, which {@link #toJson()} writes out under its key.
 */
public abstract class CardItem {
    protected Pair<String, String> nameEntry;

    /**
     * @return the key the entry's details are looked up under: its name.
     */
    public String getKey() {
        return getName();
    }

    public abstract String getName();

    public abstract String getDisplayText(Context context);

    /**
     * @return the entry as JSON, or null when it has no name.
     */
    public abstract JSONObject toJson() throws JSONException;

    /**
     * @return whether the buddy's card already lists this entry.
     */
    public abstract boolean isListedIn(BuddyEntry buddyEntry);
}
