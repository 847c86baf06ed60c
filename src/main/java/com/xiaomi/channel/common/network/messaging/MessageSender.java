package com.xiaomi.channel.common.network.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.ComposeMessageActivity;

/**
 * Opens the chat with a buddy to send it a message (ComposeMessageActivity), as the friend list's
 * rows do.
 */
public class MessageSender {

  /**
   * fromPhoneContacts marks the chat as opened from the phone contacts ("from_phone_contacts");
   * clearTop brings an open chat screen to the front instead of stacking another. A null buddy
   * opens nothing.
   */
  public static void send(BuddyEntry buddy, Context context, boolean fromPhoneContacts,
      boolean clearTop) {
    if (buddy == null) {
      return;
    }
    Intent intent = ComposeMessageActivity.createIntent(context, buddy.accountName);
    if (fromPhoneContacts) {
      intent.putExtra("from_phone_contacts", true);
    }
    if (clearTop) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
