/*
 * Wire enum with three constants numbered 0 to 2. fromValue, which the nested adapter delegates
 * to, maps wire numbers back to constants, and the Builder yields FULL, the constant numbered 0.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GetFriendType implements WireEnum {
  FULL(0),
  
  FRIEND_IN(1),
  
  FRIEND_OUT(2);
  
  public static final ProtoAdapter<GetFriendType> ADAPTER = new GetFriendTypeAdapter();
  
  private final int value;
  
  GetFriendType(int value) {
    this.value = value;
  }
  
  /**
   * Numbers outside 0 to 2 return null rather than throwing, so callers must handle a missing
   * constant.
   */
  public static GetFriendType fromValue(int value) {
    switch (value) {
      case 0: return FULL;
      case 1: return FRIEND_IN;
      case 2: return FRIEND_OUT;
      default: return null;
    }
  }

  public int getValue(){
    return this.value;
  }

  public static final class Builder {
    public GetFriendType build() {
      return GetFriendType.FULL;
    }
  }
  
  private static final class GetFriendTypeAdapter extends com.squareup.wire.EnumAdapter<GetFriendType> {
    GetFriendTypeAdapter() {
      super(GetFriendType.class);
    }
    
    @Override
    protected GetFriendType fromValue(int value) {
      return GetFriendType.fromValue(value);
    }
  }
}
