/*
 * Defines an immutable response message that holds a return code and an ordered list of
 * HotSpotsItem entries, encoded to and decoded from protocol buffer bytes through ADAPTER.
 * parseFrom decodes bytes into a Builder, appending one item per tag-2 record, then builds a
 * message whose list the constructor stores as immutable. The accessors give callers fallback
 * values; for example, getRetCode returns DEFAULT_RETCODE, 0, when no code was set. Unrecognised
 * tags are carried in unknownFields and written back after the known fields on encode.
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
import java.util.ArrayList;
import java.util.List;

public final class GetHotSpotsResponse extends Message<GetHotSpotsResponse, GetHotSpotsResponse.Builder> {
  public static final ProtoAdapter<GetHotSpotsResponse> ADAPTER = new ProtoAdapter_GetHotSpotsResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RETCODE = 0;

  /**
   * Field 1 is marked required in the annotation, and it is written only when non-null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  /**
   * Field 2 is repeated, and each element is written as its own tag-2 record in list order.
   */
  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.HotSpotsItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HotSpotsItem> HotSpotsItems;

  public GetHotSpotsResponse(Integer retCode, List<HotSpotsItem> HotSpotsItems) {
    this(retCode, HotSpotsItems, ByteString.EMPTY);
  }

  public GetHotSpotsResponse(Integer retCode, List<HotSpotsItem> HotSpotsItems, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    // The list is stored as an immutable copy, so later changes to the caller's list or a
    // builder's list do not reach this message.
    this.HotSpotsItems = com.squareup.wire.internal.Internal.immutableCopyOf("HotSpotsItems", HotSpotsItems);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    // The builder gets its own mutable copy of the items, so adding to it leaves this message
    // untouched.
    builder.HotSpotsItems = com.squareup.wire.internal.Internal.copyOf("HotSpotsItems", HotSpotsItems);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetHotSpotsResponse)) return false;
    GetHotSpotsResponse o = (GetHotSpotsResponse) other;
    // retCode is compared null-safely, since build() allows a null one.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
        && HotSpotsItems.equals(o.HotSpotsItems);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      // List equality and hashCode depend on order, so two responses with the same items in a
      // different order are unequal and usually hash differently.
      result = result * 37 + HotSpotsItems.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // retCode is printed even when null, while the items are left out when the list is empty. An
    // empty response therefore prints "GetHotSpotsResponse{retCode=null}".
    builder.append(", retCode=").append(retCode);
    if (!HotSpotsItems.isEmpty()) builder.append(", HotSpotsItems=").append(HotSpotsItems);
    return builder.replace(0, 2, "GetHotSpotsResponse{").append('}').toString();
  }

  public static final GetHotSpotsResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    if (retCode == null) {
      return DEFAULT_RETCODE;
    }
    return retCode;
  }

  /**
   * Returns the stored immutable list, or a fresh empty ArrayList when the field is null.
   */
  public List<HotSpotsItem> getHotSpotsItemsList() {
    if (HotSpotsItems == null) {
      return new ArrayList<>();
    }
    return HotSpotsItems;
  }

  public boolean hasRetCode() {
    return retCode != null;
  }

  public boolean hasHotSpotsItemsList() {
    return HotSpotsItems != null;
  }

  private static final class ProtoAdapter_GetHotSpotsResponse extends ProtoAdapter<GetHotSpotsResponse> {
    public ProtoAdapter_GetHotSpotsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetHotSpotsResponse.class);
    }

    @Override
    public int encodedSize(GetHotSpotsResponse value) {
      return UINT32.encodedSizeWithTag(1, value.retCode)
          + HotSpotsItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.HotSpotsItems)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetHotSpotsResponse value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.retCode);
      HotSpotsItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.HotSpotsItems);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetHotSpotsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1:        builder.setRetCode(UINT32.decode(reader)); break;
          // The Builder constructor has already created the list, so each tag-2 record is appended
          // here in the order the records arrive.
          case 2:        builder.HotSpotsItems.add(HotSpotsItem.ADAPTER.decode(reader)); break;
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
    public GetHotSpotsResponse redact(GetHotSpotsResponse value) {
      Builder builder = value.newBuilder();
      // Each item is replaced by its own redacted form before the builder's unknown fields are
      // cleared.
      com.squareup.wire.internal.Internal.redactElements(builder.HotSpotsItems, HotSpotsItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetHotSpotsResponse, Builder> {
    public Integer retCode;

    public List<HotSpotsItem> HotSpotsItems;

    public Builder() {
      // The list starts empty and mutable, so decode and addAllHotSpotsItems can append to it
      // without a null check.
      HotSpotsItems = com.squareup.wire.internal.Internal.newMutableList();
    }

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    public Builder addAllHotSpotsItems(List<HotSpotsItem> HotSpotsItems) {
      // A list that contains a null element is rejected before any element is appended.
      com.squareup.wire.internal.Internal.checkElementsNotNull(HotSpotsItems);
      this.HotSpotsItems.addAll(HotSpotsItems);
      return this;
    }

    @Override
    public GetHotSpotsResponse build() {
      return new GetHotSpotsResponse(retCode, HotSpotsItems, super.buildUnknownFields());
    }
  }
}
