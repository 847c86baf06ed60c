/*
 * Holds a single required unsigned 64-bit tab id as an immutable Wire protobuf message and
 * converts it to bytes. Instances come from the constructors or from Builder, whose build rejects
 * a missing id. The nested adapter encodes field 1 and then any unknown fields the message
 * carried. It decodes by filling a Builder tag by tag, so decoding bytes without field 1 fails in
 * build. newBuilder copies a message back into a Builder so it can be edited and rebuilt.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetSearchTabListReq extends Message<GetSearchTabListReq, GetSearchTabListReq.Builder> {
  /**
   * Codec used by toByteArray and for decoding; it is also handed to the Message superclass in the
   * constructor.
   */
  public static final ProtoAdapter<GetSearchTabListReq> ADAPTER = new ProtoAdapter_GetSearchTabListReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_F_TAB_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long f_tab_id;

  public GetSearchTabListReq(Long f_tab_id) {
    this(f_tab_id, ByteString.EMPTY);
  }

  public GetSearchTabListReq(Long f_tab_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.f_tab_id = f_tab_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.f_tab_id = f_tab_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSearchTabListReq)) return false;
    GetSearchTabListReq o = (GetSearchTabListReq) other;
    return unknownFields().equals(o.unknownFields())
        && f_tab_id.equals(o.f_tab_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field after the first call; a computed value of 0 looks
    // the same as not yet computed, so it is then recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + f_tab_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", f_tab_id=").append(f_tab_id);
    // The text is built with a leading separator, and the first two characters are then swapped
    // for the class prefix, e.g. ", f_tab_id=7" becomes "GetSearchTabListReq{f_tab_id=7}".
    return builder.replace(0, 2, "GetSearchTabListReq{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  private static final class ProtoAdapter_GetSearchTabListReq extends ProtoAdapter<GetSearchTabListReq> {
    public ProtoAdapter_GetSearchTabListReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSearchTabListReq.class);
    }

    @Override
    public int encodedSize(GetSearchTabListReq value) {
      // Must count exactly what encode writes, since this size becomes the length prefix when the
      // message is nested in another.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.f_tab_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSearchTabListReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.f_tab_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSearchTabListReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setFTabId(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are kept as raw values with their wire encoding, so re-encoding
            // the message writes them back out.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetSearchTabListReq redact(GetSearchTabListReq value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetSearchTabListReq, Builder> {
    public Long f_tab_id;

    public Builder setFTabId(Long f_tab_id) {
      this.f_tab_id = f_tab_id;
      return this;
    }

    @Override
    public GetSearchTabListReq build() {
      if (f_tab_id == null) {
        // Throws rather than build a message whose equals and hashCode would dereference a null
        // id.
        throw Internal.missingRequiredFields(f_tab_id, "f_tab_id");
      }
      return new GetSearchTabListReq(f_tab_id, super.buildUnknownFields());
    }
  }
}
