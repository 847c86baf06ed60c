package com.squareup.wire;

import java.io.IOException;

public abstract class a_2<E extends ab> extends ProtoAdapter<E> {
  protected a_2(Class<E> type) {
    // Enums travel as varints of getValue(), so their size and encoding depend only on that
    // number.
    super(c_2.VARINT, type);
  }

  protected abstract E fromValue(int value);

  @Override public final int encodedSize(E value) {
    return ProtoWriter.c(value.getValue());
  }

  @Override public final void encode(ProtoWriter writer, E value) {
    writer.g(value.getValue());
  }

  @Override public final E decode(ProtoReader reader) throws IOException {
    int value = reader.f();
    E result = fromValue(value);
    // An unrecognised number fails the decode instead of yielding a null field.
    if (result == null) {
      throw new EnumConstantNotFoundException(value, javaType);
    }
    return result;
  }
}
