/*
 * Maps the wire integers 1 through 4 to named interaction kinds, and its adapter converts encoded
 * enum values back to constants through fromValue.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractionType
  implements WireEnum
{
  CREATE(1),  UPDATE(2),  RECOMMEND_BY_CATEGORY(3),  GIVING_FOOD(4);
  
  public static final ProtoAdapter<InteractionType> ADAPTER = new ProtoAdapter_InteractionType();
  private final int value;
  
  private InteractionType(int value)
  {
    this.value = value;
  }
  
  /**
   * Any value outside 1 to 4, including 0, returns null, so callers must handle a missing
   * constant.
   */
  public static InteractionType fromValue(int value)
  {
    if (value != 1)
    {
      if (value != 2)
      {
        if (value != 3)
        {
          if (value != 4) {
            return null;
          }
          return GIVING_FOOD;
        }
        return RECOMMEND_BY_CATEGORY;
      }
      return UPDATE;
    }
    return CREATE;
  }
  
  @Override
  public int getValue()
  {
    return this.value;
  }
  
  private static final class ProtoAdapter_InteractionType
    extends com.squareup.wire.EnumAdapter<InteractionType>
  {
    ProtoAdapter_InteractionType()
    {
      super(InteractionType.class);
    }
    
    @Override
    protected InteractionType fromValue(int value)
    {
      return InteractionType.fromValue(value);
    }
  }
  
  public static final class Builder
  {
    /**
     * Ignores all input and returns CREATE on every call.
     */
    public InteractionType build()
    {
      return InteractionType.CREATE;
    }
  }
}
