package com.xiaomi.channel.data;

import android.text.TextUtils;

/**
 * Recommended user data
 * 
 */
public class RecommendedMayKnowUserEntry {
  public String iconUrl;
  public String nickName;
  public String code;
  public String msg;
  public String ref;
  public String uuid;
  public String org;
  public String sex;
  private String type;
  public int verifiedType;
  public int vip;

  // false -- the user hasn't send friend request yet
  // true -- the user has send friend request, and the request has't been handled
  public boolean sendingFriRequest = false;
  /**
   * Starts at buddy type 5.
   */
  public int mBuddyType = 5;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof RecommendedMayKnowUserEntry)) {
      return false;
    }

    RecommendedMayKnowUserEntry entry = (RecommendedMayKnowUserEntry) o;
    // Two entries are equal only when their uuid matches, and two null uuids also count as equal.
    return TextUtils.equals(uuid, entry.uuid);
  }

  @Override
  public int hashCode() {
    // Hashes the uuid text that equals compares; a null uuid counts as 0.
    return (uuid == null ? 0 : uuid.hashCode()) + 17 * 31;
  }
}
