/*
 * Enum of two wire-encoded constants, TEXT as 1 and ATUSER as 2, whose integers the nested adapter
 * maps back through fromValue. The nested Builder takes no input and always yields TEXT.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum HPDataType implements WireEnum {
  TEXT(1),

  ATUSER(2);

  public static final ProtoAdapter<HPDataType> ADAPTER = new ProtoAdapter_HPDataType();

  private final int value;

  private HPDataType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static HPDataType fromValue(int value) {
    switch (value) {
      case 1: return TEXT;
      case 2: return ATUSER;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_HPDataType extends com.squareup.wire.EnumAdapter<HPDataType> {
    ProtoAdapter_HPDataType() {
      super(HPDataType.class);
    }

    @Override
    protected HPDataType fromValue(int value) {
      // A null result for an unrecognized number is how EnumAdapter learns that the value has no
      // matching constant.
      return HPDataType.fromValue(value);
    }
  }
  
  public static final class Builder {
	    public HPDataType build() {
	      return TEXT;
	    }
	  }
}
