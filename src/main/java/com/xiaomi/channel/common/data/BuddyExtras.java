package com.xiaomi.channel.common.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A buddy's external id settings grouped by bind type (see BuddyEntry.parseExternalIdMap); its
 * string form is the stored JSON array of every setting.
 */
public class BuddyExtras extends HashMap<String, ArrayList<BuddyEntry$ExternalIdSetting>> {

    /** True when at least one setting of the bind type is present. */
    public boolean containsType(String bindType) {
        ArrayList<BuddyEntry$ExternalIdSetting> settings = get(bindType);
        return settings != null && !settings.isEmpty();
    }

    /** True when a setting of the bind type has the contact value. */
    public boolean hasValue(String bindType, String value) {
        ArrayList<BuddyEntry$ExternalIdSetting> settings = get(bindType);
        if (settings != null) {
            for (BuddyEntry$ExternalIdSetting setting : settings) {
                if (setting.contactValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Removes the settings of the bind type that have the contact value. */
    public void removeValue(String bindType, String value) {
        ArrayList<BuddyEntry$ExternalIdSetting> settings = get(bindType);
        if (settings != null) {
            for (int i = settings.size() - 1; i >= 0; i--) {
                if (settings.get(i).contactValue.equals(value)) {
                    settings.remove(i);
                }
            }
        }
    }

    /** The JSON array of every setting, in the form parseExternalIdMap reads. */
    @Override
    public String toString() {
        JSONArray array = new JSONArray();
        for (ArrayList<BuddyEntry$ExternalIdSetting> settings : values()) {
            for (BuddyEntry$ExternalIdSetting setting : settings) {
                JSONObject obj = setting.toJson();
                if (obj != null) {
                    array.put(obj);
                }
            }
        }
        return array.toString();
    }
}
