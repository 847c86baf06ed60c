/*
 * Wire protobuf response carrying an unsigned 32-bit return code (tag 1), an optional description
 * string (tag 2) and a repeated list of PkBroadcast records (tag 3). A message holds an immutable
 * copy of the list, while its Builder holds a mutable one; newBuilder copies back into a mutable
 * list, so builder edits never reach the built message. The private adapter sizes and writes the
 * three fields in tag order, followed by any unknown fields. Decoding appends each tag-3 record to
 * the Builder's list in input order. The get methods substitute defaults for unset fields, and the
 * has methods report whether a field is non-null.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetWarSquareRsp extends Message<GetWarSquareRsp, GetWarSquareRsp.Builder> {
  public static final ProtoAdapter<GetWarSquareRsp> ADAPTER = new ProtoAdapter_GetWarSquareRsp();

  private static final long serialVersionUID = 0L;

  /**
   * Value returned by getRetCode when retCode is unset.
   */
  public static final Integer DEFAULT_RETCODE = 0;

  /**
   * Value returned by getErrMsg when errMsg is unset.
   */
  public static final String DEFAULT_ERRMSG = "";

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  /**
   * 返回码描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String errMsg;

  /**
   * 广播信息
   */
  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.H5GameC2S.PkBroadcast#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PkBroadcast> broadcastList;

  public GetWarSquareRsp(Integer retCode, String errMsg, List<PkBroadcast> broadcastList) {
    this(retCode, errMsg, broadcastList, ByteString.EMPTY);
  }

  public GetWarSquareRsp(Integer retCode, String errMsg, List<PkBroadcast> broadcastList, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.errMsg = errMsg;
    // The list is copied into an unmodifiable list, so later changes to the caller's or a
    // Builder's list do not alter this message.
    this.broadcastList = Internal.immutableCopyOf("broadcastList", broadcastList);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.errMsg = errMsg;
    // A fresh mutable copy lets the builder add entries without touching this message's list.
    builder.broadcastList = Internal.copyOf("broadcastList", broadcastList);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetWarSquareRsp)) return false;
    GetWarSquareRsp o = (GetWarSquareRsp) other;
    // retCode and errMsg may be null and use a null-aware compare; the lists must hold equal
    // records in the same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(retCode, o.retCode)
        && Internal.equals(errMsg, o.errMsg)
        && broadcastList.equals(o.broadcastList);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field with 0 meaning not yet computed, as in the request message.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
      result = result * 37 + broadcastList.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", retCode=").append(retCode);
    if (errMsg != null) builder.append(", errMsg=").append(errMsg);
    // An empty list is left out, so a reply with only retCode 0 prints GetWarSquareRsp{retCode=0}.
    if (!broadcastList.isEmpty()) builder.append(", broadcastList=").append(broadcastList);
    return builder.replace(0, 2, "GetWarSquareRsp{").append('}').toString();
  }

  public static final GetWarSquareRsp parseFrom(byte[] data) throws IOException {
    // Parses through the adapter below; malformed input raises IOException.
    return ADAPTER.decode(data);
  }

  /**
   * 返回码
   */
  public Integer getRetCode() {
    if (retCode == null) {
      // An unset return code reads as 0, the same as an explicit 0, so hasRetCode is needed to
      // tell them apart.
      return DEFAULT_RETCODE;
    }
    return retCode;
  }

  /**
   * 返回码描述
   */
  public String getErrMsg() {
    if (errMsg == null) {
      return DEFAULT_ERRMSG;
    }
    return errMsg;
  }

  /**
   * 广播信息
   */
  public List<PkBroadcast> getBroadcastListList() {
    if (broadcastList == null) {
      // The list returned here is new and not held by the message, so adding to it has no effect
      // on the message.
      return new ArrayList<>();
    }
    return broadcastList;
  }

  /**
   * 返回码
   */
  public boolean hasRetCode() {
    return (retCode != null);
  }

  /**
   * 返回码描述
   */
  public boolean hasErrMsg() {
    return (errMsg != null);
  }

  /**
   * 广播信息
   */
  public boolean hasBroadcastListList() {
    return (broadcastList != null);
  }

  private static final class ProtoAdapter_GetWarSquareRsp extends ProtoAdapter<GetWarSquareRsp> {
    public ProtoAdapter_GetWarSquareRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetWarSquareRsp.class);
    }

    @Override
    public int encodedSize(GetWarSquareRsp value) {
      // The repeated adapter counts each record with its own tag and length prefix; an empty list
      // contributes 0 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)
          + PkBroadcast.ADAPTER.asRepeated().encodedSizeWithTag(3, value.broadcastList)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetWarSquareRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
      PkBroadcast.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.broadcastList);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetWarSquareRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 occurrence is one record appended to the list, unlike the scalar tags,
          // where a later value replaces an earlier one.
          case 3: builder.broadcastList.add(PkBroadcast.ADAPTER.decode(reader)); break;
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
    public GetWarSquareRsp redact(GetWarSquareRsp value) {
      Builder builder = value.newBuilder();
      // Each broadcast record is replaced by its redacted form through its own adapter before
      // unknown fields are dropped.
      Internal.redactElements(builder.broadcastList, PkBroadcast.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetWarSquareRsp, Builder> {
    public Integer retCode;

    public String errMsg;

    public List<PkBroadcast> broadcastList;

    public Builder() {
      // Starts with an empty mutable list so decode and addAllBroadcastList can append to it at
      // once.
      broadcastList = Internal.newMutableList();
    }

    /**
     * 返回码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    /**
     * 返回码描述
     */
    public Builder setErrMsg(String errMsg) {
      this.errMsg = errMsg;
      return this;
    }

    /**
     * 广播信息
     */
    public Builder addAllBroadcastList(List<PkBroadcast> broadcastList) {
      // If any element is null, this throws before anything is added, so the list is left
      // unchanged.
      Internal.checkElementsNotNull(broadcastList);
      // The given entries are added to those already held.
      this.broadcastList.addAll(broadcastList);
      return this;
    }

    @Override
    public GetWarSquareRsp build() {
      // The builder's list is copied into the message, so the builder can keep changing without
      // affecting the result.
      return new GetWarSquareRsp(retCode, errMsg, broadcastList, super.buildUnknownFields());
    }
  }
}
