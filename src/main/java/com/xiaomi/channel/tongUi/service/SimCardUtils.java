package com.xiaomi.channel.tongUi.service;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's SIM cards, for choosing the one a registration SMS goes out from: the active cards
 * with their slots, names and numbers, and whether the card in a slot is ready.
 */
public class SimCardUtils {

    /** The active SIM cards; empty when there is none or the phone state may not be read. */
    public static List<SimCardInfo> getSimCards(Context context) {
        List<SimCardInfo> cards = new ArrayList<SimCardInfo>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return cards;
        }
        SubscriptionManager sm = (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptions = null;
        try {
            subscriptions = sm == null ? null : sm.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            // no READ_PHONE_STATE
        }
        if (subscriptions == null) {
            return cards;
        }
        for (SubscriptionInfo subscription : subscriptions) {
            SimCardInfo card = new SimCardInfo();
            card.slotIndex = subscription.getSimSlotIndex();
            CharSequence name = subscription.getDisplayName();
            card.displayName = name == null ? "" : name.toString();
            String number = subscription.getNumber();
            card.phoneNumber = number == null ? "" : number;
            cards.add(card);
        }
        return cards;
    }

    /** Whether the card in the slot (0 for the first) is present and unlocked. */
    public static boolean isSimReady(Context context, int slotIndex) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getSimState(slotIndex) == TelephonyManager.SIM_STATE_READY;
        }
        return slotIndex == 0 && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
