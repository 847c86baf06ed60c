/*
 * Lists feed kinds as a Wire protobuf enum, each constant carrying its wire number from 1 to 10,
 * with fromValue mapping numbers back to constants and ProtoAdapter_FeedType reusing that lookup
 * when decoding.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedType implements WireEnum {
  FT_TELETEXT(1),

  FT_VIDEO(2),

  FT_COMICS(3),

  FT_BROADCAST(4),

  FT_SHARE(5),

  FT_VIDEO_POST(6),

  FT_QUESTION(7),

  FT_ANSWER(8),

  FT_NOVEL(9),

  FT_BROADCAST_VIDEO(10);

  public static final ProtoAdapter<FeedType> ADAPTER = new ProtoAdapter_FeedType();

  private final int value;

  private FeedType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FeedType fromValue(int value) {
    // Numbers outside 1 to 10, including 0 and negatives, give null rather than throwing.
    switch (value) {
      case 1: return FT_TELETEXT;
      case 2: return FT_VIDEO;
      case 3: return FT_COMICS;
      case 4: return FT_BROADCAST;
      case 5: return FT_SHARE;
      case 6: return FT_VIDEO_POST;
      case 7: return FT_QUESTION;
      case 8: return FT_ANSWER;
      case 9: return FT_NOVEL;
      case 10: return FT_BROADCAST_VIDEO;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FeedType extends com.squareup.wire.EnumAdapter<FeedType> {
    ProtoAdapter_FeedType() {
      super(FeedType.class);
    }

    @Override
    protected FeedType fromValue(int value) {
      // Delegates so that the adapter and direct callers share one number-to-constant table.
      return FeedType.fromValue(value);
    }
  }

  public static final class Builder {
    public FeedType build() {
      // Always returns FT_TELETEXT, the constant with value 1.
      return FeedType.FT_TELETEXT;
    }
  }
}
