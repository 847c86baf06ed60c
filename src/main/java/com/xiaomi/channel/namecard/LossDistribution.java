package com.xiaomi.channel.namecard;

import android.app.Activity;

import com.xiaomi.channel.common.namecard.utils.CardItem;
import com.xiaomi.channel.data.BuddyEntryDetail;

import java.util.List;

/**
 * The rows of the signed-in user's own card list; built like another user's card.
 */
public class LossDistribution extends NormalCardAdapter {

    public LossDistribution(Activity activity, int layout, int textViewId, List<CardItem> items,
            BuddyEntryDetail detail, CardFlowHelper flowHelper) {
        super(activity, layout, textViewId, items, detail, flowHelper);
    }
}
