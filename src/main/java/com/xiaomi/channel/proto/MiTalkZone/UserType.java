/*
 * Maps four user roles to the protobuf wire numbers 1 to 4 and back, and supplies an EnumAdapter
 * so the enum can be read and written as a field value.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserType implements WireEnum {
  NORMAL(1),

  MANAGER(2),

  MASTER(3),

  SUPER(4);

  public static final ProtoAdapter<UserType> ADAPTER = new ProtoAdapter_UserType();

  private final int value;

  private UserType(int value) {
    this.value = value;
  }

  /**
   * A number outside 1 to 4 yields null rather than an exception, so callers must handle an
   * unrecognised role.
   */
  public static UserType fromValue(int value) {
    switch(value) {
      case 1: return NORMAL;
      case 2: return MANAGER;
      case 3: return MASTER;
      case 4: return SUPER;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserType extends EnumAdapter<UserType> {
    ProtoAdapter_UserType() {
      super(UserType.class);
    }

    @Override
    protected UserType fromValue(int value) {
      return UserType.fromValue(value);
    }
  }

  /**
   * build always returns NORMAL.
   */
  public static final class Builder {
  public UserType build() {
    return NORMAL;
    }
  }
}
