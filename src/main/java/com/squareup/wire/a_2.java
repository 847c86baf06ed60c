/*
 * Adapts enum-like types implementing ab to protobuf varint fields. Encoding writes getValue as a
 * 32-bit varint, and decoding maps the integer it reads back through the subclass's fromValue.
 */
package com.squareup.wire;

import java.io.IOException;

public abstract class a_2<E extends ab> extends ProtoAdapter<E> {
  protected a_2(Class<E> type) {
    super(FieldEncoding.VARINT, type);
  }

  /**
   * Return null when no constant has this number; decode then throws.
   */
  protected abstract E fromValue(int value);

  @Override public final int encodedSize(E value) {
    return ProtoWriter.varint32Size(value.getValue());
  }

  @Override public final void encode(ProtoWriter writer, E value) throws IOException {
    writer.writeVarint32(value.getValue());
  }

  @Override public final E decode(ProtoReader reader) throws IOException {
    int value = reader.readVarint32();
    E result = fromValue(value);
    if (result == null) {
      throw new EnumConstantNotFoundException(value, javaType);
    }
    return result;
  }
}
