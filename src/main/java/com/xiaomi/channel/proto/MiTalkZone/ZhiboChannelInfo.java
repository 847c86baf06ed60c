/*
 * Represents a record with two unsigned 32-bit numbers, subListId (tag 1) and channelId (tag 2),
 * plus a string cmd (tag 3), as an immutable Wire message. Bytes come in through parseFrom and go
 * out through toByteArray, both via the nested adapter, which keeps unrecognised tags as unknown
 * fields. Getters return 0 or the empty string for absent fields, while the has methods report
 * whether a field was actually present. newBuilder and the Builder let a caller copy a message
 * with changes.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZhiboChannelInfo extends Message<ZhiboChannelInfo, ZhiboChannelInfo.Builder> {
  public static final ProtoAdapter<ZhiboChannelInfo> ADAPTER = new ProtoAdapter_ZhiboChannelInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are used only by the getters; encoding and decoding leave absent fields null.
   */
  public static final Integer DEFAULT_SUBLISTID = 0;

  public static final Integer DEFAULT_CHANNELID = 0;

  public static final String DEFAULT_CMD = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer subListId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer channelId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cmd;

  public ZhiboChannelInfo(Integer subListId, Integer channelId, String cmd) {
    this(subListId, channelId, cmd, ByteString.EMPTY);
  }

  public ZhiboChannelInfo(Integer subListId, Integer channelId, String cmd, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.subListId = subListId;
    this.channelId = channelId;
    this.cmd = cmd;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.subListId = subListId;
    builder.channelId = channelId;
    builder.cmd = cmd;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ZhiboChannelInfo)) return false;
    ZhiboChannelInfo o = (ZhiboChannelInfo) other;
    // Unknown fields count toward equality, so messages differing only in retained extra bytes are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(subListId, o.subListId)
        && Internal.equals(channelId, o.channelId)
        && Internal.equals(cmd, o.cmd);
  }

  @Override
  public int hashCode() {
    // Lazily cached; a hash that works out to 0 cannot be told from "not computed" and is
    // recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (subListId != null ? subListId.hashCode() : 0);
      result = result * 37 + (channelId != null ? channelId.hashCode() : 0);
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (subListId != null) builder.append(", subListId=").append(subListId);
    if (channelId != null) builder.append(", channelId=").append(channelId);
    if (cmd != null) builder.append(", cmd=").append(cmd);
    // For example, subListId=3 and cmd=x with channelId absent give ZhiboChannelInfo{subListId=3,
    // cmd=x}; with all three absent the result is ZhiboChannelInfo{}.
    return builder.replace(0, 2, "ZhiboChannelInfo{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Malformed or truncated input comes back as an IOException from the adapter.
   */
  public static final ZhiboChannelInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * An absent subListId reads as 0, the same as an explicit 0.
   */
  public Integer getSubListId() {
    if (subListId == null)
      return DEFAULT_SUBLISTID;
    else
    return subListId;
  }

  public Integer getChannelId() {
    if (channelId == null)
      return DEFAULT_CHANNELID;
    else
    return channelId;
  }

  /**
   * An absent cmd reads as the empty string, so it cannot be told from an explicit empty command
   * without hasCmd.
   */
  public String getCmd() {
    if (cmd == null)
      return DEFAULT_CMD;
    else
    return cmd;
  }

  /**
   * The has methods are the only way to tell an absent field from one set to 0 or the empty
   * string.
   */
  public boolean hasSubListId() {
    return subListId != null;
  }

  public boolean hasChannelId() {
    return channelId != null;
  }

  public boolean hasCmd() {
    return cmd != null;
  }

  private static final class ProtoAdapter_ZhiboChannelInfo extends ProtoAdapter<ZhiboChannelInfo> {
    public ProtoAdapter_ZhiboChannelInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ZhiboChannelInfo.class);
    }

    @Override
    public int encodedSize(ZhiboChannelInfo value) {
      // Null fields add zero here, matching encode, which skips them; the unknown bytes are
      // counted at their raw length.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.subListId)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.channelId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cmd)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ZhiboChannelInfo value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.subListId);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.channelId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cmd);
      // The retained unknown fields follow the known ones in their original wire form.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ZhiboChannelInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a tag that appears twice ends
      // with its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setSubListId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setChannelId(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setCmd(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is kept by its wire type so re-encoding preserves it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ZhiboChannelInfo redact(ZhiboChannelInfo value) {
      // Redaction only removes unknown fields; subListId, channelId and cmd pass through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ZhiboChannelInfo, Builder> {
    public Integer subListId;

    public Integer channelId;

    public String cmd;

    public Builder() {
    }

    public Builder setSubListId(Integer subListId) {
      this.subListId = subListId;
      return this;
    }

    public Builder setChannelId(Integer channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder setCmd(String cmd) {
      this.cmd = cmd;
      return this;
    }

    @Override
    public ZhiboChannelInfo build() {
      // Builder fields left null stay null in the message; no defaults are filled in here.
      return new ZhiboChannelInfo(subListId, channelId, cmd, super.buildUnknownFields());
    }
  }
}
