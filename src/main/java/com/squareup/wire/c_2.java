/*
 * Names the protobuf wire types, stores each one's standard tag number in e, and maps each type to
 * an adapter that reads a value of it raw.
 */
package com.squareup.wire;

public enum c_2 {
  VARINT(0),
  FIXED64(1),
  LENGTH_DELIMITED(2),
  FIXED32(5);

  final int e;

  c_2(int value) {
    this.e = value;
  }

  public ProtoAdapter<?> a() {
    switch (this) {
      case VARINT:
        return ProtoAdapter.UINT64;
      case FIXED32:
        return ProtoAdapter.FIXED32;
      case FIXED64:
        return ProtoAdapter.FIXED64;
      case LENGTH_DELIMITED:
        return ProtoAdapter.BYTES;
      default:
        throw new AssertionError();
    }
  }
}
