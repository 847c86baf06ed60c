package com.xiaomi.channel.ui;

import android.app.Activity;

/**
 * Friend list cursor that hides entries of one buddy type.
 */
public class FriendActivity$FriendListCursor extends BuddyListCursor {
  final FriendActivity friendActivity;

  public FriendActivity$FriendListCursor(FriendActivity friendActivity, Activity activity) {
    super(activity);
    this.friendActivity = friendActivity;
  }

  /**
   * Only type 1 is shown; every other type is hidden.
   */
  @Override
  protected boolean isInvisibleType(int type) {
    return type != 1;
  }
}
