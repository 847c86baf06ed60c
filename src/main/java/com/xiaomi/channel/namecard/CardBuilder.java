package com.xiaomi.channel.namecard;

import android.app.Activity;

import com.xiaomi.channel.common.namecard.AvatarLoader;
import com.xiaomi.channel.common.namecard.utils.CardItem;
import com.xiaomi.channel.common.namecard.utils.CompanyItem;
import com.xiaomi.channel.common.namecard.utils.SchoolItem;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.VipProfileActivity.BuddyLoader;

import java.util.ArrayList;

/**
 * The rows of the profile's card list: the buddy's companies, then its schools.
 */
public class CardBuilder {

    /**
     * @param self whether the card is the signed-in user's own
     */
    public static ArrayList<CardItem> build(Activity activity, BuddyEntryDetail detail, boolean self,
            AvatarLoader photoLoader, BuddyLoader buddyLoader) {
        ArrayList<CardItem> items = new ArrayList<CardItem>();
        if (detail == null || detail.basicEntry == null) {
            return items;
        }
        ArrayList<CardItem> companies = CompanyItem.parseFromBuddy(detail.basicEntry);
        if (companies != null) {
            items.addAll(companies);
        }
        ArrayList<CardItem> schools = SchoolItem.parseFromBuddy(detail.basicEntry);
        if (schools != null) {
            items.addAll(schools);
        }
        return items;
    }
}
