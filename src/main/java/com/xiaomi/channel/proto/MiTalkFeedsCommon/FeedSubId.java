/*
 * Defines an immutable protobuf message with two optional string identifiers, client_id at tag 1
 * and server_id at tag 2, read and written with the Wire library. Instances come from Builder or
 * the constructors, and newBuilder copies the fields and unknown fields back into a Builder for
 * edits. ProtoAdapter_FeedSubId, shared through ADAPTER, does all byte conversion, so toByteArray
 * and parseFrom are thin wrappers around it. Tags not recognised on decode are kept as unknown
 * fields and written back on encode, so they survive a round trip.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FeedSubId extends Message<FeedSubId, FeedSubId.Builder> {
  /**
   * One shared adapter instance; the constructors hand it to Message, and toByteArray and
   * parseFrom both route through it.
   */
  public static final ProtoAdapter<FeedSubId> ADAPTER = new ProtoAdapter_FeedSubId();

  private static final long serialVersionUID = 0L;

  /**
   * getClientId returns this when client_id is null; the field itself stays null, so hasClientId
   * can still tell an absent value from an empty one.
   */
  public static final String DEFAULT_CLIENT_ID = "";

  public static final String DEFAULT_SERVER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String server_id;

  public FeedSubId(String client_id, String server_id) {
    this(client_id, server_id, ByteString.EMPTY);
  }

  /**
   * Unknown fields hold the raw bytes of tags this class does not recognise; the two-argument
   * constructor passes an empty ByteString.
   */
  public FeedSubId(String client_id, String server_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_id = client_id;
    this.server_id = server_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_id = client_id;
    builder.server_id = server_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FeedSubId)) return false;
    FeedSubId o = (FeedSubId) other;
    // Equality also requires matching unknown field bytes, so a copy decoded from bytes with an
    // extra tag differs from one built with the same ids and no extra tag.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(client_id, o.client_id)
        && com.squareup.wire.internal.Internal.equals(server_id, o.server_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message, where 0 means not yet computed; a message
    // whose hash really is 0 recomputes it on each call and gets the same answer because every
    // input is immutable.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, so swapping the client_id and
      // server_id values generally changes the hash; a null field adds 0.
      result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
      result = result * 37 + (server_id != null ? server_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_id != null) builder.append(", client_id=").append(client_id);
    if (server_id != null) builder.append(", server_id=").append(server_id);
    // Every appended part starts with ", ", and replacing the first two characters turns that
    // separator into the prefix, e.g. only server_id "s1" set gives FeedSubId{server_id=s1}, and
    // with both fields null the empty buffer gives FeedSubId{}.
    return builder.replace(0, 2, "FeedSubId{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Parse FeedSubId from serialized proto bytes
   */
  public static final FeedSubId parseFrom(byte[] data) throws IOException {
    return FeedSubId.ADAPTER.decode(data);
  }

  public String getClientId() {
    // Null means the tag was absent on decode or never set; callers who must tell that apart from
    // an explicit empty string use hasClientId.
    if (client_id == null) return DEFAULT_CLIENT_ID;
    return client_id;
  }

  public String getServerId() {
    if (server_id == null) return DEFAULT_SERVER_ID;
    return server_id;
  }

  public boolean hasClientId() {
    return client_id != null;
  }

  public boolean hasServerId() {
    return server_id != null;
  }

  private static final class ProtoAdapter_FeedSubId extends ProtoAdapter<FeedSubId> {
    public ProtoAdapter_FeedSubId() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedSubId.class);
    }

    @Override
    public int encodedSize(FeedSubId value) {
      // A null field adds no bytes, matching encode, which writes nothing for it; the unknown
      // field bytes are counted as they are because encode copies them verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.client_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.server_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FeedSubId value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.client_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.server_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FeedSubId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice is set twice through its
      // setter, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setClientId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setServerId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read with the raw adapter for its wire type and stored, so
            // encode can write it back after the known fields.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the message span opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FeedSubId redact(FeedSubId value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; client_id and server_id are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FeedSubId, Builder> {
    public String client_id;

    public String server_id;

    public Builder setClientId(String client_id) {
      this.client_id = client_id;
      return this;
    }

    public Builder setServerId(String server_id) {
      this.server_id = server_id;
      return this;
    }

    @Override
    public FeedSubId build() {
      // No field is required here, so build does not throw and either id may stay null.
      return new FeedSubId(client_id, server_id, super.buildUnknownFields());
    }
  }
}
