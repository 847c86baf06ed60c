/*
 * Wire enum with four constants numbered 0 to 3. fromValue, used by the nested adapter, turns a
 * wire number back into a constant, and Builder returns UNDO, the constant numbered 0.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HandleFGResultType implements WireEnum {
  UNDO(0),
  
  PASS(1),
  
  REFUSE(2),
  
  DONE(3);
  
  public static final ProtoAdapter<HandleFGResultType> ADAPTER = new HandleFGResultTypeAdapter();
  
  private final int value;
  
  HandleFGResultType(int value) {
    this.value = value;
  }
  
  /**
   * Any number other than 0 to 3, such as 4 or -1, gives null instead of a constant, so callers
   * must check for it.
   */
  public static HandleFGResultType fromValue(int value) {
    switch (value) {
      case 0: return UNDO;
      case 1: return PASS;
      case 2: return REFUSE;
      case 3: return DONE;
      default: return null;
    }
  }

  public int getValue(){
    return this.value;
  }

  public static final class Builder {
    public HandleFGResultType build() {
      return HandleFGResultType.UNDO;
    }
  }
  
  private static final class HandleFGResultTypeAdapter extends com.squareup.wire.EnumAdapter<HandleFGResultType> {
    HandleFGResultTypeAdapter() {
      super(HandleFGResultType.class);
    }
    
    @Override
    protected HandleFGResultType fromValue(int value) {
      return HandleFGResultType.fromValue(value);
    }
  }
}
