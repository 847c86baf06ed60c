/*
 * Holds one immutable notify message made of two unsigned 64-bit ids, a nested ChatUserSetting and
 * an unsigned 32-bit type, and converts it to and from the protobuf wire format through the Wire
 * library. The nested adapter encodes fields in tag order, and its decoder fills a Builder tag by
 * tag before build() creates the message. Any field may be null. The get methods replace null with
 * a default, and the has methods report whether the field is present. The hash is computed once
 * and stored in the inherited hashCode field, which works because every field is final.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserSetMessageNotify extends Message<UserSetMessageNotify, UserSetMessageNotify.Builder> {
  /**
   * Assigned in the static block below. The constructors pass it to super, so it has to be set
   * before any instance is created.
   */
  public static final ProtoAdapter<UserSetMessageNotify> ADAPTER;

  /**
   * Returned by getUid only when uid is null. A null uid is not encoded as this value; the field
   * is left out of the wire bytes.
   */
  public static final Long DEFAULT_UID = Long.valueOf(0L);

  public static final Long DEFAULT_PEER = Long.valueOf(0L);
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;

  /**
   * The tag numbers here must match the ones used in encode, decode and encodedSize. Declaration
   * order has no effect on the wire order, which follows encode.
   */
  @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting#ADAPTER")
  public final ChatUserSetting setting;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer type;

  /**
   * An unsigned 64-bit value above Long.MAX_VALUE arrives here as a negative Long.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uid;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long peer;

  static {
    ADAPTER = new ProtoAdapter_UserSetMessageNotify();
  }

  public UserSetMessageNotify(Long uid, Long peer, ChatUserSetting setting, Integer type) {
    this(uid, peer, setting, type, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags the decoder did not recognise. encode writes them
   * back after the known fields, so they survive a decode/encode round trip.
   */
  public UserSetMessageNotify(Long uid, Long peer, ChatUserSetting setting, Integer type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.peer = peer;
    this.setting = setting;
    this.type = type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.peer = this.peer;
    builder.setting = this.setting;
    builder.type = this.type;
    // Copying the unknown fields keeps them when newBuilder().build() is used to make a modified
    // copy.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    boolean isEqual = true;
    if (other == this) {
      return true;
    }
    if (!(other instanceof UserSetMessageNotify)) {
      return false;
    }
    UserSetMessageNotify o = (UserSetMessageNotify) other;
    // Unknown fields, uid and peer are checked first, then setting and type. A difference in any
    // of them makes the result false, and Internal.equals treats two nulls as equal.
    if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, o.uid) && com.squareup.wire.internal.Internal.equals(this.peer, o.peer)) {
      if (!com.squareup.wire.internal.Internal.equals(this.setting, o.setting)) {
        isEqual = false;
      } else if (!com.squareup.wire.internal.Internal.equals(this.type, o.type)) {
        isEqual = false;
      }
    } else {
      isEqual = false;
    }
    return isEqual;
  }

  @Override
  public int hashCode() {
    // A stored value of 0 means the hash has not been computed yet, so a message whose real hash
    // is 0 recomputes it on every call.
    int result = this.hashCode;
    if (result != 0) {
      return result;
    }
    int i;
    // With an unknown-fields hash of 1 and a null uid this gives (1 * 37 + 0) * 37 = 1369, and
    // peer's hash is added next.
    int hashCode = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
    if (this.peer != null) {
      i = this.peer.hashCode();
    } else {
      i = 0;
    }
    i = (hashCode + i) * 37;
    int hashCode2 = (this.setting != null ? this.setting.hashCode() : 0) + i;
    int hashCode3 = hashCode2 * 37;
    i = this.type != null ? this.type.hashCode() : 0;
    i = hashCode3 + i;
    this.hashCode = i;
    return i;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.uid != null) {
      builder.append(", uid=").append(this.uid);
    }
    if (this.peer != null) {
      builder.append(", peer=").append(this.peer);
    }
    if (this.setting != null) {
      builder.append(", setting=").append(this.setting);
    }
    if (this.type != null) {
      builder.append(", type=").append(this.type);
    }
    // replace(0, 2, ...) overwrites the leading ", " of the first field. With every field null the
    // builder is empty, and the result is "UserSetMessageNotify{}".
    return builder.replace(0, 2, "UserSetMessageNotify{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final UserSetMessageNotify parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Long getUid() {
    return this.uid == null ? DEFAULT_UID : this.uid;
  }

  public Long getPeer() {
    return this.peer == null ? DEFAULT_PEER : this.peer;
  }

  public ChatUserSetting getSetting() {
    // When setting is null, each call builds a new empty ChatUserSetting that is never stored, so
    // two calls return distinct objects.
    return this.setting == null ? new com.xiaomi.channel.proto.MiTalkChatMessage.ChatUserSetting.Builder().build() : this.setting;
  }

  public Integer getType() {
    return this.type == null ? DEFAULT_TYPE : this.type;
  }

  public boolean hasUid() {
    return this.uid != null;
  }

  public boolean hasPeer() {
    return this.peer != null;
  }

  public boolean hasSetting() {
    return this.setting != null;
  }

  public boolean hasType() {
    return this.type != null;
  }

  private static final class ProtoAdapter_UserSetMessageNotify extends ProtoAdapter<UserSetMessageNotify> {
    public ProtoAdapter_UserSetMessageNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, UserSetMessageNotify.class);
    }

    @Override
    public int encodedSize(UserSetMessageNotify value) {
      // A null field adds 0 bytes, matching encode, which writes nothing for it. The unknown-field
      // bytes are counted as they are.
      return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer)) + ChatUserSetting.ADAPTER.encodedSizeWithTag(3, value.setting) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserSetMessageNotify value) throws IOException {
      // Wire's encodeWithTag skips null values, so only fields that are present produce a tag and
      // a value.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
      ChatUserSetting.ADAPTER.encodeWithTag(writer, 3, value.setting);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserSetMessageNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        // nextTag returns -1 once this message's bytes are used up.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag) {
          case 1:
            // If a tag appears twice, the later value overwrites the earlier one in the builder.
            builder.setUid(ProtoAdapter.UINT64.decode(reader));
            break;
          case 2:
            builder.setPeer(ProtoAdapter.UINT64.decode(reader));
            break;
          case 3:
            builder.setSetting(ChatUserSetting.ADAPTER.decode(reader));
            break;
          case 4:
            builder.setType(ProtoAdapter.UINT32.decode(reader));
            break;
          default:
            // An unrecognised tag is read with the raw adapter for its wire encoding and kept, so
            // encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
        }
      }
      // Must get the token from beginMessage so the reader returns to the enclosing message's
      // bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserSetMessageNotify redact(UserSetMessageNotify value) {
      Builder builder = value.newBuilder();
      // The nested setting is redacted through its own adapter, and the unknown fields are
      // dropped.
      if (builder.setting != null) {
        builder.setting = ChatUserSetting.ADAPTER.redact(builder.setting);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserSetMessageNotify, Builder> {
    public ChatUserSetting setting;
    public Integer type;
    public Long uid;
    public Long peer;

    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder setPeer(Long peer) {
      this.peer = peer;
      return this;
    }

    public Builder setSetting(ChatUserSetting setting) {
      this.setting = setting;
      return this;
    }

    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public UserSetMessageNotify build() {
      // No field is checked here, so a message with every field null is allowed.
      return new UserSetMessageNotify(this.uid, this.peer, this.setting, this.type, super.buildUnknownFields());
    }
  }
}
