package com.xiaomi.channel.common.network;

import android.app.Activity;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;
import com.xiaomi.channel.webservice.SubscribeHelpers;

/**
 * Starts a one-to-one voice call from a list or profile screen, through the call controller
 * (MakeCallController.callToUser), which checks a phone call or a call already running first.
 */
public class CallLauncher {

  /**
   * Calls the buddy of the account; an account the cache doesn't hold is called with the given
   * display name.
   */
  public static void startCall(Activity activity, String displayName, String account) {
    BuddyEntry buddy = BuddyCache.getBuddy(account, activity);
    if (buddy == null) {
      buddy = new BuddyEntry(account, displayName);
    }
    MakeCallController.callToUser(buddy, false, activity);
  }

  /**
   * The right-hand action of a subscribed VIP's profile (namecard/VipProfileActivity): asks, then
   * unsubscribes from the account, as the VIP card of the chat screen
   * (namecard/ComposeTabVipCardView) does for a subscribed account with the same arguments.
   */
  public static void launch(Activity activity, String displayName, String account) {
    SubscribeHelpers.alertAndUnsubscribe(activity, displayName, account);
  }
}
