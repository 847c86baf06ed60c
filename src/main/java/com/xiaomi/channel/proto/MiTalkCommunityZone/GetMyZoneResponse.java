/*
 * Defines an immutable response message with a return code and two optional nested messages, one
 * MyJoinedZone and one MyInterestZone, converted to and from protocol buffer bytes through
 * ADAPTER. parseFrom decodes into a Builder, storing each nested message under its tag. build()
 * then makes the response without checking that retCode was set. The getters substitute fallbacks
 * for absent fields: 0 for the code, and a newly built empty nested message for each zone. The has
 * methods tell a caller whether a field was actually present, and redaction walks into both nested
 * messages through their own adapters.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetMyZoneResponse extends Message<GetMyZoneResponse, GetMyZoneResponse.Builder> {
  public static final ProtoAdapter<GetMyZoneResponse> ADAPTER = new ProtoAdapter_GetMyZoneResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RETCODE = 0;

  /**
   * Field 1 is written as an unsigned varint, and only when it is non-null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  /**
   * Fields 2 and 3 are embedded messages. Each is encoded as a length-delimited record whose size
   * comes from the nested adapter.
   */
  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.MyJoinedZone#ADAPTER"
  )
  public final MyJoinedZone myJoinedZone;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.MyInterestZone#ADAPTER"
  )
  public final MyInterestZone myInterestZone;

  public GetMyZoneResponse(Integer retCode, MyJoinedZone myJoinedZone, MyInterestZone myInterestZone) {
    this(retCode, myJoinedZone, myInterestZone, ByteString.EMPTY);
  }

  public GetMyZoneResponse(Integer retCode, MyJoinedZone myJoinedZone, MyInterestZone myInterestZone, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.myJoinedZone = myJoinedZone;
    this.myInterestZone = myInterestZone;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.myJoinedZone = myJoinedZone;
    builder.myInterestZone = myInterestZone;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMyZoneResponse)) return false;
    GetMyZoneResponse o = (GetMyZoneResponse) other;
    // retCode, like the two zone fields, may be null.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
        && com.squareup.wire.internal.Internal.equals(myJoinedZone, o.myJoinedZone)
        && com.squareup.wire.internal.Internal.equals(myInterestZone, o.myInterestZone);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      result = result * 37 + (myJoinedZone != null ? myJoinedZone.hashCode() : 0);
      result = result * 37 + (myInterestZone != null ? myInterestZone.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // retCode is always printed, null included, while each zone is appended only when present. A
    // response with code 0 and no zones prints "GetMyZoneResponse{retCode=0}".
    builder.append(", retCode=").append(retCode);
    if (myJoinedZone != null) builder.append(", myJoinedZone=").append(myJoinedZone);
    if (myInterestZone != null) builder.append(", myInterestZone=").append(myInterestZone);
    return builder.replace(0, 2, "GetMyZoneResponse{").append('}').toString();
  }

  public static final GetMyZoneResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    if (retCode == null) {
      return DEFAULT_RETCODE;
    }
    return retCode;
  }

  public MyJoinedZone getMyJoinedZone() {
    if (myJoinedZone == null) {
      // When the field is absent, a new empty MyJoinedZone is built on every call and never stored
      // back here, so two calls return distinct objects.
      return new MyJoinedZone.Builder().build();
    }
    return myJoinedZone;
  }

  public MyInterestZone getMyInterestZone() {
    if (myInterestZone == null) {
      // Same fallback as getMyJoinedZone: an absent field yields a freshly built, empty
      // MyInterestZone.
      return new MyInterestZone.Builder().build();
    }
    return myInterestZone;
  }

  public boolean hasRetCode() {
    return retCode != null;
  }

  /**
   * Use this instead of getMyJoinedZone to tell an absent zone apart from an empty one, since the
   * getter hides that difference.
   */
  public boolean hasMyJoinedZone() {
    return myJoinedZone != null;
  }

  public boolean hasMyInterestZone() {
    return myInterestZone != null;
  }

  private static final class ProtoAdapter_GetMyZoneResponse extends ProtoAdapter<GetMyZoneResponse> {
    public ProtoAdapter_GetMyZoneResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMyZoneResponse.class);
    }

    @Override
    public int encodedSize(GetMyZoneResponse value) {
      // Sizes are summed in the same field order that encode writes them, with null fields
      // contributing 0, so the total matches the bytes produced.
      return UINT32.encodedSizeWithTag(1, value.retCode)
          + MyJoinedZone.ADAPTER.encodedSizeWithTag(2, value.myJoinedZone)
          + MyInterestZone.ADAPTER.encodedSizeWithTag(3, value.myInterestZone)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetMyZoneResponse value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.retCode);
      MyJoinedZone.ADAPTER.encodeWithTag(writer, 2, value.myJoinedZone);
      MyInterestZone.ADAPTER.encodeWithTag(writer, 3, value.myInterestZone);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetMyZoneResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:        builder.setRetCode(UINT32.decode(reader)); break;
          // A repeated tag 2 or 3 replaces the earlier nested message instead of combining the
          // two.
          case 2:        builder.setMyJoinedZone(MyJoinedZone.ADAPTER.decode(reader)); break;
          case 3:        builder.setMyInterestZone(MyInterestZone.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetMyZoneResponse redact(GetMyZoneResponse value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted only when present, since the builder may hold null for either
      // zone.
      if (builder.myJoinedZone != null) builder.myJoinedZone = MyJoinedZone.ADAPTER.redact(builder.myJoinedZone);
      if (builder.myInterestZone != null) builder.myInterestZone = MyInterestZone.ADAPTER.redact(builder.myInterestZone);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetMyZoneResponse, Builder> {
    public Integer retCode;

    public MyJoinedZone myJoinedZone;

    public MyInterestZone myInterestZone;

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    public Builder setMyJoinedZone(MyJoinedZone myJoinedZone) {
      this.myJoinedZone = myJoinedZone;
      return this;
    }

    public Builder setMyInterestZone(MyInterestZone myInterestZone) {
      this.myInterestZone = myInterestZone;
      return this;
    }

    @Override
    public GetMyZoneResponse build() {
      // No required-field check is made here. A response decoded without tag 1 therefore keeps a
      // null retCode, which getRetCode reports as 0 and hasRetCode as false.
      return new GetMyZoneResponse(retCode, myJoinedZone, myInterestZone, super.buildUnknownFields());
    }
  }
}
