package com.xiaomi.channel.common.namecard;

import android.text.TextUtils;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;

import java.util.ArrayList;

/**
 * The rows of another user's card: only the fields that have a value, plus the phone number
 * when the card has one.
 */
public class BuddyItemsBuilder {

    public static ArrayList<NameCardItem> build(NameCardActivity activity, BuddyEntryDetail detail) {
        ArrayList<NameCardItem> items = new ArrayList<NameCardItem>();
        BuddyEntry entry = detail.entry;
        int order = 0;
        items.add(SelfItemsBuilder.item(activity, NameCardActivity.TYPE_ACCOUNT, R.string.account,
                entry.accountName, 0, order++));
        addIfSet(activity, items, NameCardActivity.TYPE_SIGNATURE, R.string.signature, entry.signature, order++);
        addIfSet(activity, items, NameCardActivity.TYPE_GENDER_CHOICE, R.string.gender, entry.gender, order++);
        addIfSet(activity, items, NameCardActivity.TYPE_GENDER, R.string.location, entry.location, order++);
        if (!activity.isHideBirthdayYear()) {
            addIfSet(activity, items, NameCardActivity.TYPE_LOCATION, R.string.birthday, entry.birthday, order++);
        }
        for (String school : SelfItemsBuilder.namesOf(entry.education)) {
            addIfSet(activity, items, NameCardActivity.TYPE_BIRTHDAY, R.string.school, school, order++);
        }
        for (String company : SelfItemsBuilder.namesOf(entry.corporation)) {
            addIfSet(activity, items, NameCardActivity.TYPE_BIRTHDAY, R.string.company, company, order++);
        }
        if (NameCardViewHelper.hasPhoneNumber(detail)) {
            String phone = !TextUtils.isEmpty(entry.verifiedPhone) ? entry.verifiedPhone : entry.phone;
            items.add(SelfItemsBuilder.item(activity, NameCardActivity.TYPE_PHONE, R.string.phone_number_hint,
                    phone, 2, order++));
        }
        return items;
    }

    private static void addIfSet(NameCardActivity activity, ArrayList<NameCardItem> items, int type,
            int labelRes, String value, int order) {
        if (!TextUtils.isEmpty(value)) {
            items.add(SelfItemsBuilder.item(activity, type, labelRes, value, 1, order));
        }
    }
}
