/*
 * Defines the five favorite states, each bound to a fixed wire integer from 0 to 4. `ADAPTER`
 * turns wire integers back into constants through `fromValue`, and `getValue` gives the integer
 * for encoding.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/** 收藏状态 根据用户的不同收藏行为以及内容的提供者和审核方提供收藏状态 */
public enum FavStatus implements WireEnum {
  /** 未参与收藏的以及空状态 */
  UNKNOWN(0),

  /** 用户确认收藏 */
  USER_ADD_FAV(1),

  /** 用户取消收藏 */
  USER_CANCEL_FAV(2),

  /** 有内容提供方删除 */
  AUTHOR_DEL(3),

  /** 审核方删除 */
  AUDIT_DEL(4);

  public static final ProtoAdapter<FavStatus> ADAPTER = new ProtoAdapter_FavStatus();

  private final int value;

  FavStatus(int value) {
    this.value = value;
  }

  /** Return the constant for {@code value} or null. */
  public static FavStatus fromValue(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return USER_ADD_FAV;
      case 2: return USER_CANCEL_FAV;
      case 3: return AUTHOR_DEL;
      case 4: return AUDIT_DEL;
      // Any value outside 0–4, for example 5 or -1, yields null, so callers must check the result.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FavStatus extends EnumAdapter<FavStatus> {
    ProtoAdapter_FavStatus() {
      super(FavStatus.class);
    }

    @Override
    protected FavStatus fromValue(int value) {
      // Decoding relies on the static lookup, so a new constant needs a matching case there.
      return FavStatus.fromValue(value);
    }
  }

  public static final class Builder {
    public FavStatus build() {
      // Always yields `UNKNOWN`, the constant whose wire value is 0.
      return FavStatus.UNKNOWN;
    }
  }
}
