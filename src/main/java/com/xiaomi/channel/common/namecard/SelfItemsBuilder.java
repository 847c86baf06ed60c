package com.xiaomi.channel.common.namecard;

import android.util.Pair;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntry$ExternalIdSetting;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.data.BuddyExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the signed-in user's own card, every field editable, with the types that
 * NameCardActivity.onListItemClick dispatches on.
 */
public class SelfItemsBuilder {

    public static ArrayList<NameCardItem> build(NameCardActivity activity, BuddyEntryDetail detail) {
        ArrayList<NameCardItem> items = new ArrayList<NameCardItem>();
        BuddyEntry entry = detail.entry;
        int order = 0;
        items.add(item(activity, NameCardActivity.TYPE_ACCOUNT, R.string.account, entry.nickName, 0, order++));
        items.add(item(activity, NameCardActivity.TYPE_SIGNATURE, R.string.signature, entry.signature, 0, order++));
        items.add(item(activity, NameCardActivity.TYPE_GENDER_CHOICE, R.string.gender, entry.gender, 0, order++));
        items.add(item(activity, NameCardActivity.TYPE_GENDER, R.string.location, entry.location, 0, order++));
        items.add(item(activity, NameCardActivity.TYPE_LOCATION, R.string.birthday, entry.birthday, 0, order++));
        order = 0;
        for (String school : namesOf(entry.education)) {
            items.add(new NameCardItem(NameCardActivity.TYPE_BIRTHDAY,
                    new Pair<String, String>(activity.getSectionTitle(0), school),
                    R.string.school, R.string.describe_something_, 1, order++, 0));
        }
        for (String company : namesOf(entry.corporation)) {
            items.add(new NameCardItem(NameCardActivity.TYPE_BIRTHDAY,
                    new Pair<String, String>(activity.getSectionTitle(1), company),
                    R.string.company, R.string.describe_something_, 1, order++, 0));
        }
        order = 0;
        addBindings(activity, items, entry, "PH", NameCardActivity.TYPE_PHONE, R.string.phone_number_hint, order);
        addBindings(activity, items, entry, "EM", NameCardActivity.TYPE_EMAIL, R.string.email_, order);
        return items;
    }

    static NameCardItem item(NameCardActivity activity, int type, int labelRes, String value, int group, int order) {
        return new NameCardItem(type, new Pair<String, String>(activity.getString(labelRes), value),
                labelRes, R.string.describe_something_, group, order, 0);
    }

    static ArrayList<String> namesOf(String json) {
        ArrayList<String> names = BuddyEntry.parseNames(json);
        return names == null ? new ArrayList<String>() : names;
    }

    /** One row per external id of that type; extra says whether it is bound. An empty row when none. */
    static void addBindings(NameCardActivity activity, ArrayList<NameCardItem> items, BuddyEntry entry,
            String type, int itemType, int labelRes, int order) {
        BuddyExtras extras = entry.getExternalIdMap();
        boolean added = false;
        if (extras != null && extras.containsType(type)) {
            List<BuddyEntry$ExternalIdSetting> settings = (List<BuddyEntry$ExternalIdSetting>) extras.get(type);
            for (BuddyEntry$ExternalIdSetting setting : settings) {
                NameCardItem it = item(activity, itemType, labelRes, setting.contactValue, 2, order++);
                it.extra = setting.binded;
                items.add(it);
                added = true;
            }
        }
        if (!added) {
            items.add(item(activity, itemType, labelRes, null, 2, order));
        }
    }
}
