/*
 * Immutable protobuf message with four fields, built either through its Builder or by decoding
 * bytes with its adapter. The adapter encodes the four fields by tag and writes any unknown fields
 * back out after them, so fields outside this schema survive a decode-encode round trip. Absent
 * fields are held as null. The get methods replace null with the DEFAULT_ constants, and the has
 * methods report presence, so callers can tell a missing value from an explicit default.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AccountBindInfo extends Message<AccountBindInfo,AccountBindInfo.Builder> {
  /**
   * One adapter instance serves all messages; it is passed to the superclass and used by
   * toByteArray and parseFrom.
   */
  public static final ProtoAdapter<AccountBindInfo> ADAPTER = new AccountBindInfoAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_OPENID = "";

  public static final String DEFAULT_NICKNAME = "";

  public static final Long DEFAULT_BINDTIME = 0L;

  public static final Integer DEFAULT_UNBINDTIMES = 0;

  /**
   * Required by the schema, yet neither the constructor nor the builder checks it, so it can be
   * null. equals and hashCode handle that case.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String openid;

  /**
   * 昵称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nickname;

  /**
   * The uint64 wire value is held in a signed Long, so values of 2^63 or more read back as
   * negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long bindtime;

  /**
   * 当前绑定解绑次数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer unbindtimes;

  public AccountBindInfo(String openid, String nickname, Long bindtime,
      Integer unbindtimes) {
    // Messages created in code start with no unknown fields.
    this(openid, nickname, bindtime, unbindtimes, ByteString.EMPTY);
  }

  public AccountBindInfo(String openid, String nickname, Long bindtime,
      Integer unbindtimes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.openid = openid;
    this.nickname = nickname;
    this.bindtime = bindtime;
    this.unbindtimes = unbindtimes;
  }

  @Override
  public AccountBindInfo.Builder newBuilder() {
    // Copies the known fields and the unknown fields, so newBuilder().build() yields an equal
    // message.
    AccountBindInfo.Builder builder = new Builder();
    builder.openid = openid;
    builder.nickname = nickname;
    builder.bindtime = bindtime;
    builder.unbindtimes = unbindtimes;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccountBindInfo)) return false;
    AccountBindInfo o = (AccountBindInfo) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(openid, o.openid)
        && Internal.equals(nickname, o.nickname)
        && Internal.equals(bindtime, o.bindtime)
        && Internal.equals(unbindtimes, o.unbindtimes);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (openid != null ? openid.hashCode() : 0);
      result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
      result = result * 37 + (bindtime != null ? bindtime.hashCode() : 0);
      result = result * 37 + (unbindtimes != null ? unbindtimes.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part is written with a leading ", ", and the first one is swapped for
    // "AccountBindInfo{" at the end. openid is printed even when null; for example, openid "x"
    // with nothing else set gives "AccountBindInfo{openid=x}".
    builder.append(", openid=");
    builder.append(openid);
    if (nickname != null) {
      builder.append(", nickname=");
      builder.append(nickname);
    }
    if (bindtime != null) {
      builder.append(", bindtime=");
      builder.append(bindtime);
    }
    if (unbindtimes != null) {
      builder.append(", unbindtimes=");
      builder.append(unbindtimes);
    }
    return builder.replace(0, 2, "AccountBindInfo{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final AccountBindInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public String getOpenid() {
    if (openid == null) {
      return DEFAULT_OPENID;
    }
    return openid;
  }

  public String getNickname() {
    if (nickname == null) {
      return DEFAULT_NICKNAME;
    }
    return nickname;
  }

  public Long getBindtime() {
    if (bindtime == null) {
      return DEFAULT_BINDTIME;
    }
    return bindtime;
  }

  public Integer getUnbindtimes() {
    if (unbindtimes == null) {
      return DEFAULT_UNBINDTIMES;
    }
    return unbindtimes;
  }

  /**
   * The get methods return "" or 0 for both absent and default values, so only these presence
   * checks can tell the two apart.
   */
  public boolean hasOpenid() {
    return openid != null;
  }

  public boolean hasNickname() {
    return nickname != null;
  }

  public boolean hasBindtime() {
    return bindtime != null;
  }

  public boolean hasUnbindtimes() {
    return unbindtimes != null;
  }

  /**
   * Mutable and reusable, with public fields; each setter overwrites the previous value and
   * returns the builder for chaining.
   */
  public static final class Builder extends Message.Builder<AccountBindInfo, Builder> {
    public String openid;

    public String nickname;

    public Long bindtime;

    public Integer unbindtimes;

    public Builder() {
    }

    public Builder setOpenid(String openid) {
      this.openid = openid;
      return this;
    }

    public Builder setNickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public Builder setBindtime(Long bindtime) {
      this.bindtime = bindtime;
      return this;
    }

    public Builder setUnbindtimes(Integer unbindtimes) {
      this.unbindtimes = unbindtimes;
      return this;
    }

    @Override
    public AccountBindInfo build() {
      // Builds without checking that the required openid is set, so the message may carry a null
      // openid.
      return new AccountBindInfo(openid, nickname, bindtime, unbindtimes, buildUnknownFields());
    }
  }

  private static final class AccountBindInfoAdapter extends ProtoAdapter<AccountBindInfo> {
    public AccountBindInfoAdapter() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, AccountBindInfo.class);
    }

    @Override
    public int encodedSize(AccountBindInfo value) {
      // Must agree byte for byte with encode. The WithTag helpers treat null as absent, so unset
      // fields add no size here and write nothing in encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.openid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.bindtime)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.unbindtimes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AccountBindInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.openid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.bindtime);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.unbindtimes);
      // Unknown fields are appended after the known ones, preserving data from newer schemas when
      // re-encoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AccountBindInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage, which closes this message's
      // bounds in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag is repeated, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setOpenid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setNickname(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setBindtime(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.setUnbindtimes(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire encoding and stored, not
            // dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AccountBindInfo redact(AccountBindInfo value) {
      // Redaction here only removes the unknown fields; openid, nickname, bindtime and unbindtimes
      // are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
