/*
 * Wire enum with three constants numbered 0 to 2. fromValue, used by the nested adapter, maps a
 * wire number back to its constant, and Builder returns UNKNOWN, the constant numbered 0.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum JoinFGItentionType implements WireEnum {
  UNKNOWN(0),
  
  ACTIVE(1),
  
  INVITE(2);
  
  public static final ProtoAdapter<JoinFGItentionType> ADAPTER = new JoinFGItentionTypeAdapter();
  
  private final int value;
  
  JoinFGItentionType(int value) {
    this.value = value;
  }
  
  /**
   * Numbers outside 0 to 2, such as 3, return null rather than throwing, so callers must handle
   * the missing constant.
   */
  public static JoinFGItentionType fromValue(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return ACTIVE;
      case 2: return INVITE;
      default: return null;
    }
  }

  public int getValue(){
    return this.value;
  }

  public static final class Builder {
    public JoinFGItentionType build() {
      return JoinFGItentionType.UNKNOWN;
    }
  }
  
  private static final class JoinFGItentionTypeAdapter extends com.squareup.wire.EnumAdapter<JoinFGItentionType> {
    JoinFGItentionTypeAdapter() {
      super(JoinFGItentionType.class);
    }
    
    @Override
    protected JoinFGItentionType fromValue(int value) {
      return JoinFGItentionType.fromValue(value);
    }
  }
}
