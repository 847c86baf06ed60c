/*
 * Holds the data describing one zone as a protobuf message: a nested zone item, a description,
 * four unsigned counters or codes, a repeated channel list, two post-list blocks and an opaque
 * cursor. Instances are immutable and are built either through Builder or by the nested adapter
 * while it decodes. The adapter turns a message into bytes in ascending tag order and back, and
 * keeps unrecognised tags so a decode followed by an encode does not drop them. The getters never
 * return null and substitute defaults, while the has* methods report whether a field was actually
 * present.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EnterZoneInfo extends Message<EnterZoneInfo, EnterZoneInfo.Builder> {
  /**
   * The one codec instance for this type; the constructor passes it to Message, and toByteArray
   * and parseFrom both go through it.
   */
  public static final ProtoAdapter<EnterZoneInfo> ADAPTER = new ProtoAdapter_EnterZoneInfo();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ZONEDESC = "";

  public static final Integer DEFAULT_MEMBERNUM = 0;

  public static final Integer DEFAULT_POSTNUM = 0;

  public static final Integer DEFAULT_JOINSTATUS = 0;

  public static final Integer DEFAULT_USERROLE = 0;

  public static final ByteString DEFAULT_POSTCURSOR = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER"
  )
  public final ZoneItem zoneItem;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String zoneDesc;

  /**
   * Declared UINT32 on the wire but held in a signed Integer, so a wire value above 2147483647
   * reads back negative (4294967295 becomes -1); postNum, joinStatus and userRole behave the same
   * way.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer memberNum;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer postNum;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer joinStatus;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer userRole;

  /**
   * Each tag-7 entry read from the wire becomes one element, in arrival order; equals, hashCode
   * and toString dereference this list without a null check.
   */
  @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Channel> channels;

  @WireField(
      tag = 8,
      adapter = "com.xiaomi.channel.proto.MiTalkZone.ZonePostListInfo#ADAPTER"
  )
  public final ZonePostListInfo topPost;

  @WireField(
      tag = 9,
      adapter = "com.xiaomi.channel.proto.MiTalkZone.ZonePostListInfo#ADAPTER"
  )
  public final ZonePostListInfo normalPost;

  /**
   * Carried as raw bytes and never interpreted in this class; getPostCursor substitutes an empty
   * ByteString when it is absent.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString postCursor;

  public EnterZoneInfo(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus, Integer userRole, List<Channel> channels, ZonePostListInfo topPost, ZonePostListInfo normalPost, ByteString postCursor) {
    // Convenience form for building a message in code, with no unrecognised tags to carry.
    this(zoneItem, zoneDesc, memberNum, postNum, joinStatus, userRole, channels, topPost, normalPost, postCursor, ByteString.EMPTY);
  }

  public EnterZoneInfo(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus, Integer userRole, List<Channel> channels, ZonePostListInfo topPost, ZonePostListInfo normalPost, ByteString postCursor, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.zoneItem = zoneItem;
    this.zoneDesc = zoneDesc;
    this.memberNum = memberNum;
    this.postNum = postNum;
    this.joinStatus = joinStatus;
    this.userRole = userRole;
    this.channels = com.squareup.wire.internal.Internal.immutableCopyOf("channels", channels);
    this.topPost = topPost;
    this.normalPost = normalPost;
    this.postCursor = postCursor;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown-field bytes, so newBuilder().build() equals this
    // message; redact depends on this to start from a complete copy.
    Builder builder = new Builder();
    builder.zoneItem = zoneItem;
    builder.zoneDesc = zoneDesc;
    builder.memberNum = memberNum;
    builder.postNum = postNum;
    builder.joinStatus = joinStatus;
    builder.userRole = userRole;
    builder.channels = com.squareup.wire.internal.Internal.copyOf("channels", channels);
    builder.topPost = topPost;
    builder.normalPost = normalPost;
    builder.postCursor = postCursor;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterZoneInfo)) return false;
    EnterZoneInfo o = (EnterZoneInfo) other;
    // Unknown fields are part of equality, so two messages with identical known fields but
    // different unrecognised tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(zoneItem, o.zoneItem)
        && com.squareup.wire.internal.Internal.equals(zoneDesc, o.zoneDesc)
        && com.squareup.wire.internal.Internal.equals(memberNum, o.memberNum)
        && com.squareup.wire.internal.Internal.equals(postNum, o.postNum)
        && com.squareup.wire.internal.Internal.equals(joinStatus, o.joinStatus)
        && com.squareup.wire.internal.Internal.equals(userRole, o.userRole)
        && channels.equals(o.channels)
        && com.squareup.wire.internal.Internal.equals(topPost, o.topPost)
        && com.squareup.wire.internal.Internal.equals(normalPost, o.normalPost)
        && com.squareup.wire.internal.Internal.equals(postCursor, o.postCursor);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call; the fields mixed in here are the
    // same ones compared in equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (zoneItem != null ? zoneItem.hashCode() : 0);
      result = result * 37 + (zoneDesc != null ? zoneDesc.hashCode() : 0);
      result = result * 37 + (memberNum != null ? memberNum.hashCode() : 0);
      result = result * 37 + (postNum != null ? postNum.hashCode() : 0);
      result = result * 37 + (joinStatus != null ? joinStatus.hashCode() : 0);
      result = result * 37 + (userRole != null ? userRole.hashCode() : 0);
      result = result * 37 + channels.hashCode();
      result = result * 37 + (topPost != null ? topPost.hashCode() : 0);
      result = result * 37 + (normalPost != null ? normalPost.hashCode() : 0);
      result = result * 37 + (postCursor != null ? postCursor.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (zoneItem != null) builder.append(", zoneItem=").append(zoneItem);
    if (zoneDesc != null) builder.append(", zoneDesc=").append(zoneDesc);
    if (memberNum != null) builder.append(", memberNum=").append(memberNum);
    if (postNum != null) builder.append(", postNum=").append(postNum);
    if (joinStatus != null) builder.append(", joinStatus=").append(joinStatus);
    if (userRole != null) builder.append(", userRole=").append(userRole);
    if (!channels.isEmpty()) builder.append(", channels=").append(channels);
    if (topPost != null) builder.append(", topPost=").append(topPost);
    if (normalPost != null) builder.append(", normalPost=").append(normalPost);
    if (postCursor != null) builder.append(", postCursor=").append(postCursor);
    // Each present field is prefixed with ", ", and the first two characters are swapped for the
    // class name, so with only memberNum=5 set, ", memberNum=5" becomes
    // "EnterZoneInfo{memberNum=5}"; with nothing set the result is "EnterZoneInfo{}".
    return builder.replace(0, 2, "EnterZoneInfo{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final EnterZoneInfo parseFrom(byte[] byteString) throws IOException {
    // Malformed or truncated input makes decode throw IOException, and no partial message is
    // returned.
    return ADAPTER.decode(byteString);
  }

  public ZoneItem getZoneItem() {
    if (zoneItem == null) {
        // An absent zone item comes back as a new empty ZoneItem built on each call, not as null,
        // so callers can chain getters without checks.
        return new ZoneItem.Builder().build();
    }
    return zoneItem;
  }

  public String getZoneDesc() {
    // An unset description and an empty one both read as "", so use hasZoneDesc to tell them
    // apart.
    if (zoneDesc == null) {
        return "";
    }
    return zoneDesc;
  }

  public Integer getMemberNum() {
    // An absent count reads as 0, which looks the same as an explicit 0; hasMemberNum is the only
    // way to tell which it was.
    if (memberNum == null) {
        return DEFAULT_MEMBERNUM;
    }
    return memberNum;
  }

  public Integer getPostNum() {
    if (postNum == null) {
        return DEFAULT_POSTNUM;
    }
    return postNum;
  }

  public Integer getJoinStatus() {
    if (joinStatus == null) {
        return DEFAULT_JOINSTATUS;
    }
    return joinStatus;
  }

  public Integer getUserRole() {
    if (userRole == null) {
        return DEFAULT_USERROLE;
    }
    return userRole;
  }

  public List<Channel> getChannelsList() {
    if (channels == null) {
        // A fresh list is handed out on each call in this case, so adding to it does not change
        // the message.
        return new ArrayList<Channel>();
    }
    return channels;
  }

  public ZonePostListInfo getTopPost() {
    if (topPost == null) {
        return new ZonePostListInfo.Builder().build();
    }
    return topPost;
  }

  public ZonePostListInfo getNormalPost() {
    if (normalPost == null) {
        return new ZonePostListInfo.Builder().build();
    }
    return normalPost;
  }

  public ByteString getPostCursor() {
    if (postCursor == null) {
        // A zero-length cursor stands in for an absent one; hasPostCursor tells the two apart.
        return ByteString.of(new byte[0]);
    }
    return postCursor;
  }

  public boolean hasZoneItem() {
    // Presence here means non-null: a field the decoder never saw stays null, while one sent with
    // value 0 or "" counts as present.
    if (zoneItem == null) {
        return false;
    }
    return true;
  }

  public boolean hasZoneDesc() {
    if (zoneDesc == null) {
        return false;
    }
    return true;
  }

  public boolean hasMemberNum() {
    if (memberNum == null) {
        return false;
    }
    return true;
  }

  public boolean hasPostNum() {
    if (postNum == null) {
        return false;
    }
    return true;
  }

  public boolean hasJoinStatus() {
    if (joinStatus == null) {
        return false;
    }
    return true;
  }

  public boolean hasUserRole() {
    if (userRole == null) {
        return false;
    }
    return true;
  }

  public boolean hasChannelsList() {
    // Reports true for an empty list as well, because only null counts as absent; test
    // getChannelsList().isEmpty() to check for entries.
    if (channels == null) {
        return false;
    }
    return true;
  }

  public boolean hasTopPost() {
    if (topPost == null) {
        return false;
    }
    return true;
  }

  public boolean hasNormalPost() {
    if (normalPost == null) {
        return false;
    }
    return true;
  }

  public boolean hasPostCursor() {
    if (postCursor == null) {
        return false;
    }
    return true;
  }

  private static final class ProtoAdapter_EnterZoneInfo extends ProtoAdapter<EnterZoneInfo> {
    public ProtoAdapter_EnterZoneInfo() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, EnterZoneInfo.class);
    }

    @Override
    public int encodedSize(EnterZoneInfo value) {
      // Must sum exactly what encode writes, field by field with the same adapters and tags plus
      // the raw unknown bytes, because the sizes given for length-delimited data come from this
      // number.
      return ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zoneDesc)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.memberNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.postNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.joinStatus)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.userRole)
          + Channel.ADAPTER.asRepeated().encodedSizeWithTag(7, value.channels)
          + ZonePostListInfo.ADAPTER.encodedSizeWithTag(8, value.topPost)
          + ZonePostListInfo.ADAPTER.encodedSizeWithTag(9, value.normalPost)
          + ProtoAdapter.BYTES.encodedSizeWithTag(10, value.postCursor)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnterZoneInfo value) throws IOException {
      // Known fields are written in ascending tag order.
      ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zoneDesc);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.memberNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.postNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.joinStatus);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.userRole);
      Channel.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.channels);
      ZonePostListInfo.ADAPTER.encodeWithTag(writer, 8, value.topPost);
      ZonePostListInfo.ADAPTER.encodeWithTag(writer, 9, value.normalPost);
      ProtoAdapter.BYTES.encodeWithTag(writer, 10, value.postCursor);
      // Unrecognised fields kept from decoding are written back after all known fields, so they
      // survive a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnterZoneInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once nextTag has reported
      // the end, which closes this message's bytes before the builder runs.
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up, and fields may arrive in any
      // order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For singular fields a repeated tag overwrites: if tag 1 appears twice, the second
          // ZoneItem wins.
          case 1: builder.setZoneItem(ZoneItem.ADAPTER.decode(reader)); break;
          case 2: builder.setZoneDesc(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setMemberNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setPostNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setJoinStatus(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setUserRole(ProtoAdapter.UINT32.decode(reader)); break;
          // Repeated field: each occurrence appends to the builder's list instead of replacing it.
          case 7: builder.channels.add(Channel.ADAPTER.decode(reader)); break;
          case 8: builder.setTopPost(ZonePostListInfo.ADAPTER.decode(reader)); break;
          case 9: builder.setNormalPost(ZonePostListInfo.ADAPTER.decode(reader)); break;
          case 10: builder.setPostCursor(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored
            // with that encoding, so encode can write it back unchanged.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public EnterZoneInfo redact(EnterZoneInfo value) {
      // Starts from a full copy of the message; the scalar fields, the description and the cursor
      // pass through unchanged.
      EnterZoneInfo.Builder builder = value.newBuilder();
      if (builder.zoneItem != null) builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
      // Replaces each channel in the builder's list with its redacted form, in place.
      com.squareup.wire.internal.Internal.redactElements(builder.channels, Channel.ADAPTER);
      if (builder.topPost != null) builder.topPost = ZonePostListInfo.ADAPTER.redact(builder.topPost);
      if (builder.normalPost != null) builder.normalPost = ZonePostListInfo.ADAPTER.redact(builder.normalPost);
      // Unrecognised fields are dropped entirely, since their content cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnterZoneInfo, Builder> {
    public ZoneItem zoneItem;

    public String zoneDesc;

    public Integer memberNum;

    public Integer postNum;

    public Integer joinStatus;

    public Integer userRole;

    public List<Channel> channels;

    public ZonePostListInfo topPost;

    public ZonePostListInfo normalPost;

    public ByteString postCursor;

    public Builder() {
      // Starts with an empty mutable list because decode and addAllChannels add to it directly and
      // never assign it.
      channels = com.squareup.wire.internal.Internal.newMutableList();
    }

    public Builder setZoneItem(ZoneItem zoneItem) {
      this.zoneItem = zoneItem;
      return this;
    }

    public Builder setZoneDesc(String zoneDesc) {
      this.zoneDesc = zoneDesc;
      return this;
    }

    public Builder setMemberNum(Integer memberNum) {
      this.memberNum = memberNum;
      return this;
    }

    public Builder setPostNum(Integer postNum) {
      this.postNum = postNum;
      return this;
    }

    public Builder setJoinStatus(Integer joinStatus) {
      this.joinStatus = joinStatus;
      return this;
    }

    public Builder setUserRole(Integer userRole) {
      this.userRole = userRole;
      return this;
    }

    /**
     * This appends to the builder's list; a null list or a null element is rejected by the check.
     */
    public Builder addAllChannels(List<Channel> channels) {
      com.squareup.wire.internal.Internal.checkElementsNotNull(channels);
      this.channels.addAll(channels);
      return this;
    }

    public Builder setTopPost(ZonePostListInfo topPost) {
      this.topPost = topPost;
      return this;
    }

    public Builder setNormalPost(ZonePostListInfo normalPost) {
      this.normalPost = normalPost;
      return this;
    }

    public Builder setPostCursor(ByteString postCursor) {
      this.postCursor = postCursor;
      return this;
    }

    @Override
    public EnterZoneInfo build() {
      // This message has no required fields, so build never rejects missing data; any field left
      // null is simply absent.
      return new EnterZoneInfo(zoneItem, zoneDesc, memberNum, postNum, joinStatus, userRole, channels, topPost, normalPost, postCursor, super.buildUnknownFields());
    }
  }
}
