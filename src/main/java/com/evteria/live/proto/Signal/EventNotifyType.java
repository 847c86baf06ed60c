/*
 * Maps NONE and SUPPORT to wire values 0 and 1 and back, so that Wire messages can carry this enum
 * through ADAPTER.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EventNotifyType
  implements WireEnum
{
  NONE(0),
  SUPPORT(1);
  
  public static final ProtoAdapter<EventNotifyType> ADAPTER = new EventNotifyTypeAdapter();
  private final int value;
  
  private EventNotifyType(int value)
  {
    this.value = value;
  }
  
  /**
   * Any value other than 0 or 1 yields null, which the adapter reports as an
   * EnumConstantNotFoundException during decoding.
   */
  public static EventNotifyType fromValue(int value)
  {
    switch (value)
    {
    case 0: 
      return NONE;
    case 1: 
      return SUPPORT;
    default: 
      return null;
    }
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  /**
   * build() always returns NONE, the zero-valued constant.
   */
  public static final class Builder
  {
    public EventNotifyType build()
    {
      return EventNotifyType.NONE;
    }
  }
  
  private static final class EventNotifyTypeAdapter
    extends EnumAdapter<EventNotifyType>
  {
    EventNotifyTypeAdapter()
    {
      super(EventNotifyType.class);
    }
    
    protected EventNotifyType fromValue(int value)
    {
      return EventNotifyType.fromValue(value);
    }
  }
}
