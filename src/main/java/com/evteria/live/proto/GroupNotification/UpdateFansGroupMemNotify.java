/*
 * Holds one fans-group member notification as an immutable Wire protobuf message with fourteen
 * tagged fields, and converts it to and from bytes. Instances come from the constructors, from
 * Builder.build, or from the nested adapter's decode, which reads tags into a Builder and then
 * builds. toByteArray and parseFrom both go through the single static ADAPTER. Absent fields stay
 * null, so has* methods report presence while get* methods substitute zero, an empty string or an
 * empty FansGroupMemInfo. Tags not known here are kept as unknown fields, take part in equals and
 * hashCode, and are written back after the known fields on encode.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemInfo;

import okio.ByteString;

import java.io.IOException;

/**
 * A field added here must also be threaded through both constructors, newBuilder, equals,
 * hashCode, toString, the Builder and the adapter's encodedSize, encode and decode, each with the
 * same tag, or copies and round trips will drop it.
 */
public final class UpdateFansGroupMemNotify
    extends Message<UpdateFansGroupMemNotify, UpdateFansGroupMemNotify.Builder> {
  /**
   * Shared stateless adapter; the full constructor hands it to the Message superclass, and
   * toByteArray and parseFrom call it directly, so every serialisation path of this type uses the
   * same tag layout.
   */
  public static final ProtoAdapter<UpdateFansGroupMemNotify> ADAPTER = new ProtoAdapter_UpdateFansGroupMemNotify();

  private static final long serialVersionUID = 0L;

  /**
   * The Long defaults are what the matching getters return when a field is null; encoding never
   * applies them, so an absent field stays absent on the wire.
   */
  public static final Long DEFAULT_HANDLER = 0L;

  public static final Long DEFAULT_CANDIDATE = 0L;

  public static final Long DEFAULT_FGID = 0L;

  public static final Long DEFAULT_FGOWNER = 0L;

  public static final Long DEFAULT_TS = 0L;

  public static final String DEFAULT_MSG = "";

  public static final String DEFAULT_GROUPNAME = "";

  public static final String DEFAULT_HANDLERNAME = "";

  public static final Long DEFAULT_HANDLERHEADTS = 0L;

  public static final String DEFAULT_CANDINAME = "";

  public static final Long DEFAULT_CANDIHEADTS = 0L;

  public static final String DEFAULT_GROUPICON = "";

  public static final Long DEFAULT_FGOWNERHEADTS = 0L;

  /**
   * action handler id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long handler;

  /**
   * 候选人 id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long candidate;

  /**
   * 粉丝团 id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long fgId;

  /**
   * 粉丝团主播 id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long fgOwner;

  /**
   * timestamp
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long ts;

  /**
   * 粉丝团 user 信息
   */
  @WireField(
      tag = 6,
      adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER"
  )
  public final FansGroupMemInfo fgMemInfo;

  /**
   * 中文提示
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * 粉丝团名称
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String groupName;

  /**
   * 操作人名称
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String handlerName;

  /**
   * 操作人头像 ts
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long handlerHeadTs;

  /**
   * 候选人名称
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String candiName;

  /**
   * 候选人头像 ts
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long candiHeadTs;

  /**
   * 群icon
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String groupIcon;

  /**
   * 主播头像 ts
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long fgOwnerHeadTs;

  public UpdateFansGroupMemNotify(Long handler, Long candidate, Long fgId, Long fgOwner, Long ts,
      FansGroupMemInfo fgMemInfo, String msg, String groupName, String handlerName,
      Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon,
      Long fgOwnerHeadTs) {
    // Delegates with ByteString.EMPTY, so a message made this way carries no unknown fields.
    this(handler, candidate, fgId, fgOwner, ts, fgMemInfo, msg, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, ByteString.EMPTY);
  }

  public UpdateFansGroupMemNotify(Long handler, Long candidate, Long fgId, Long fgOwner, Long ts,
      FansGroupMemInfo fgMemInfo, String msg, String groupName, String handlerName,
      Long handlerHeadTs, String candiName, Long candiHeadTs, String groupIcon,
      Long fgOwnerHeadTs, ByteString unknownFields) {
    // The superclass keeps unknownFields for unknownFields() and for re-encoding; each field below
    // is stored exactly as passed, with null meaning not set.
    super(ADAPTER, unknownFields);
    this.handler = handler;
    this.candidate = candidate;
    this.fgId = fgId;
    this.fgOwner = fgOwner;
    this.ts = ts;
    this.fgMemInfo = fgMemInfo;
    this.msg = msg;
    this.groupName = groupName;
    this.handlerName = handlerName;
    this.handlerHeadTs = handlerHeadTs;
    this.candiName = candiName;
    this.candiHeadTs = candiHeadTs;
    this.groupIcon = groupIcon;
    this.fgOwnerHeadTs = fgOwnerHeadTs;
  }

  @Override
  public Builder newBuilder() {
    // Values and unknown fields are copied into a fresh Builder, so editing it and calling build
    // yields a new message while this one stays unchanged; fgMemInfo is shared by reference, not
    // deep-copied.
    Builder builder = new Builder();
    builder.handler = handler;
    builder.candidate = candidate;
    builder.fgId = fgId;
    builder.fgOwner = fgOwner;
    builder.ts = ts;
    builder.fgMemInfo = fgMemInfo;
    builder.msg = msg;
    builder.groupName = groupName;
    builder.handlerName = handlerName;
    builder.handlerHeadTs = handlerHeadTs;
    builder.candiName = candiName;
    builder.candiHeadTs = candiHeadTs;
    builder.groupIcon = groupIcon;
    builder.fgOwnerHeadTs = fgOwnerHeadTs;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // The identity check skips the field-by-field comparison, and the instanceof test also makes
    // null unequal.
    if (other == this) return true;
    if (!(other instanceof UpdateFansGroupMemNotify)) return false;
    UpdateFansGroupMemNotify o = (UpdateFansGroupMemNotify) other;
    // All fields go through Internal.equals, which treats two nulls as equal.
    // Unknown fields take part in equality, so two messages that differ only in unrecognised tags
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(handler, o.handler)
        && Internal.equals(candidate, o.candidate)
        && Internal.equals(fgId, o.fgId)
        && Internal.equals(fgOwner, o.fgOwner)
        && Internal.equals(ts, o.ts)
        && Internal.equals(fgMemInfo, o.fgMemInfo)
        && Internal.equals(msg, o.msg)
        && Internal.equals(groupName, o.groupName)
        && Internal.equals(handlerName, o.handlerName)
        && Internal.equals(handlerHeadTs, o.handlerHeadTs)
        && Internal.equals(candiName, o.candiName)
        && Internal.equals(candiHeadTs, o.candiHeadTs)
        && Internal.equals(groupIcon, o.groupIcon)
        && Internal.equals(fgOwnerHeadTs, o.fgOwnerHeadTs);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message; 0 means not yet computed, so the value is
    // built once and reused, which works because this class's fields are final. A message whose
    // computed hash happens to be 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Any field counts as 0 when absent.
      result = result * 37 + (handler != null ? handler.hashCode() : 0);
      // Each step multiplies by 37 and adds the next field's hash, so field order matters: with
      // unknown-field hash U, handler 5 and candidate 7, the first two steps give U*37+5 and then
      // (U*37+5)*37+7, since Long.hashCode of a small non-negative value is the value itself.
      result = result * 37 + (candidate != null ? candidate.hashCode() : 0);
      result = result * 37 + (fgId != null ? fgId.hashCode() : 0);
      result = result * 37 + (fgOwner != null ? fgOwner.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (fgMemInfo != null ? fgMemInfo.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
      result = result * 37 + (handlerName != null ? handlerName.hashCode() : 0);
      result = result * 37 + (handlerHeadTs != null ? handlerHeadTs.hashCode() : 0);
      result = result * 37 + (candiName != null ? candiName.hashCode() : 0);
      result = result * 37 + (candiHeadTs != null ? candiHeadTs.hashCode() : 0);
      result = result * 37 + (groupIcon != null ? groupIcon.hashCode() : 0);
      result = result * 37 + (fgOwnerHeadTs != null ? fgOwnerHeadTs.hashCode() : 0);
      // Storing the result lets later calls skip the computation; two threads racing here only
      // repeat the same work because the inputs never change.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The first three fields are appended even when null, printing "null", and their unconditional
    // ", handler=" guarantees the buffer starts with the two characters that the final replace
    // swaps out.
    builder.append(", handler=").append(handler);
    builder.append(", candidate=").append(candidate);
    builder.append(", fgId=").append(fgId);
    if (fgOwner != null) builder.append(", fgOwner=").append(fgOwner);
    if (ts != null) builder.append(", ts=").append(ts);
    if (fgMemInfo != null) builder.append(", fgMemInfo=").append(fgMemInfo);
    if (msg != null) builder.append(", msg=").append(msg);
    if (groupName != null) builder.append(", groupName=").append(groupName);
    if (handlerName != null) builder.append(", handlerName=").append(handlerName);
    if (handlerHeadTs != null) builder.append(", handlerHeadTs=").append(handlerHeadTs);
    if (candiName != null) builder.append(", candiName=").append(candiName);
    if (candiHeadTs != null) builder.append(", candiHeadTs=").append(candiHeadTs);
    if (groupIcon != null) builder.append(", groupIcon=").append(groupIcon);
    if (fgOwnerHeadTs != null) builder.append(", fgOwnerHeadTs=").append(fgOwnerHeadTs);
    // Replaces the leading ", " with the type name and brace; for handler 1, candidate 2, fgId 3
    // and nothing else set the result is UpdateFansGroupMemNotify{handler=1, candidate=2, fgId=3}.
    return builder.replace(0, 2, "UpdateFansGroupMemNotify{").append('}').toString();
  }

  public byte[] toByteArray() {
    // Only non-null fields are written, each with its tag, followed by any preserved unknown
    // fields.
    return ADAPTER.encode(this);
  }

  public static final UpdateFansGroupMemNotify parseFrom(byte[] data) throws IOException {
    // Malformed input surfaces as IOException; tags missing from the bytes come back as null
    // fields, which the has* methods detect.
    return ADAPTER.decode(data);
  }

  /**
   * action handler id
   */
  public Long getHandler() {
    // Null means the tag was never set; 0 is returned instead so callers never unbox null, but an
    // unset value then looks the same as an explicit 0 unless hasHandler is checked.
    if(this.handler == null){
      return DEFAULT_HANDLER;
    }
    return this.handler;
  }

  /**
   * 候选人 id
   */
  public Long getCandidate() {
    if(this.candidate == null){
      return DEFAULT_CANDIDATE;
    }
    return this.candidate;
  }

  /**
   * 粉丝团 id
   */
  public Long getFgId() {
    if(this.fgId == null){
      return DEFAULT_FGID;
    }
    return this.fgId;
  }

  /**
   * 粉丝团主播 id
   */
  public Long getFgOwner() {
    if(this.fgOwner == null){
      return DEFAULT_FGOWNER;
    }
    return this.fgOwner;
  }

  /**
   * timestamp
   */
  public Long getTs() {
    // UINT64 values above Long.MAX_VALUE arrive as negative Long values because Java's long is
    // signed, so comparisons of such values need Long.compareUnsigned.
    if(this.ts == null){
      return DEFAULT_TS;
    }
    return this.ts;
  }

  /**
   * 粉丝团 user 信息
   */
  public FansGroupMemInfo getFgMemInfo() {
    if(this.fgMemInfo == null){
      // When absent, a new empty FansGroupMemInfo is built on every call, so two calls return
      // different but equal objects and nothing is stored on this message.
      return new FansGroupMemInfo.Builder().build();
    }
    return this.fgMemInfo;
  }

  /**
   * 中文提示
   */
  public String getMsg() {
    if(this.msg == null){
      // Missing text fields read as the empty string; hasMsg tells an absent field from one sent
      // as empty.
      return  "";
    }
    return this.msg;
  }

  /**
   * 粉丝团名称
   */
  public String getGroupName() {
    if(this.groupName == null){
      return  "";
    }
    return this.groupName;
  }

  /**
   * 操作人名称
   */
  public String getHandlerName() {
    if(this.handlerName == null){
      return "";
    }
    return this.handlerName;
  }

  /**
   * 操作人头像 ts
   */
  public Long getHandlerHeadTs() {
    if(this.handlerHeadTs == null){
      return DEFAULT_HANDLERHEADTS;
    }
    return this.handlerHeadTs;
  }

  /**
   * 候选人名称
   */
  public String getCandiName() {
    if(this.candiName == null){
      return "";
    }
    return this.candiName;
  }

  /**
   * 候选人头像 ts
   */
  public Long getCandiHeadTs() {
    if(this.candiHeadTs == null){
      return DEFAULT_CANDIHEADTS;
    }
    return this.candiHeadTs;
  }

  /**
   * 群icon
   */
  public String getGroupIcon() {
    if(this.groupIcon == null){
      return "";
    }
    return this.groupIcon;
  }

  /**
   * 主播头像 ts
   */
  public Long getFgOwnerHeadTs() {
    if(this.fgOwnerHeadTs == null){
      return DEFAULT_FGOWNERHEADTS;
    }
    return this.fgOwnerHeadTs;
  }

  /**
   * action handler id
   */
  public boolean hasHandler() {
    // Presence is just non-null; since decode only sets fields whose tag appears, after parsing
    // this is true exactly when tag 1 was in the bytes.
    return (this.handler != null);
  }

  /**
   * 候选人 id
   */
  public boolean hasCandidate() {
    return (this.candidate != null);
  }

  /**
   * 粉丝团 id
   */
  public boolean hasFgId() {
    return (this.fgId != null);
  }

  /**
   * 粉丝团主播 id
   */
  public boolean hasFgOwner() {
    return (this.fgOwner != null);
  }

  /**
   * timestamp
   */
  public boolean hasTs() {
    return (this.ts != null);
  }

  /**
   * 粉丝团 user 信息
   */
  public boolean hasFgMemInfo() {
    return (this.fgMemInfo != null);
  }

  /**
   * 中文提示
   */
  public boolean hasMsg() {
    return (this.msg != null);
  }

  /**
   * 粉丝团名称
   */
  public boolean hasGroupName() {
    return (this.groupName != null);
  }

  /**
   * 操作人名称
   */
  public boolean hasHandlerName() {
    return (this.handlerName != null);
  }

  /**
   * 操作人头像 ts
   */
  public boolean hasHandlerHeadTs() {
    return (this.handlerHeadTs != null);
  }

  /**
   * 候选人名称
   */
  public boolean hasCandiName() {
    return (this.candiName != null);
  }

  /**
   * 候选人头像 ts
   */
  public boolean hasCandiHeadTs() {
    return (this.candiHeadTs != null);
  }

  /**
   * 群icon
   */
  public boolean hasGroupIcon() {
    return (this.groupIcon != null);
  }

  /**
   * 主播头像 ts
   */
  public boolean hasFgOwnerHeadTs() {
    return (this.fgOwnerHeadTs != null);
  }

  /**
   * Mutable counterpart of the message: public fields and chained setters collect values, and
   * build snapshots them together with the unknown fields gathered by addUnknownField or
   * addUnknownFields. A builder can be reused after build, and later builds reflect later changes.
   */
  public static final class Builder extends Message.Builder<UpdateFansGroupMemNotify, Builder> {
    public Long handler;

    public Long candidate;

    public Long fgId;

    public Long fgOwner;

    public Long ts;

    public FansGroupMemInfo fgMemInfo;

    public String msg;

    public String groupName;

    public String handlerName;

    public Long handlerHeadTs;

    public String candiName;

    public Long candiHeadTs;

    public String groupIcon;

    public Long fgOwnerHeadTs;

    public Builder() {
    }

    /**
     * action handler id
     */
    public Builder setHandler(Long handler) {
      this.handler = handler;
      return this;
    }

    /**
     * 候选人 id
     */
    public Builder setCandidate(Long candidate) {
      this.candidate = candidate;
      return this;
    }

    /**
     * 粉丝团 id
     */
    public Builder setFgId(Long fgId) {
      this.fgId = fgId;
      return this;
    }

    /**
     * 粉丝团主播 id
     */
    public Builder setFgOwner(Long fgOwner) {
      this.fgOwner = fgOwner;
      return this;
    }

    /**
     * timestamp
     */
    public Builder setTs(Long ts) {
      this.ts = ts;
      return this;
    }

    /**
     * 粉丝团 user 信息
     */
    public Builder setFgMemInfo(FansGroupMemInfo fgMemInfo) {
      this.fgMemInfo = fgMemInfo;
      return this;
    }

    /**
     * 中文提示
     */
    public Builder setMsg(String msg) {
      this.msg = msg;
      return this;
    }

    /**
     * 粉丝团名称
     */
    public Builder setGroupName(String groupName) {
      this.groupName = groupName;
      return this;
    }

    /**
     * 操作人名称
     */
    public Builder setHandlerName(String handlerName) {
      this.handlerName = handlerName;
      return this;
    }

    /**
     * 操作人头像 ts
     */
    public Builder setHandlerHeadTs(Long handlerHeadTs) {
      this.handlerHeadTs = handlerHeadTs;
      return this;
    }

    /**
     * 候选人名称
     */
    public Builder setCandiName(String candiName) {
      this.candiName = candiName;
      return this;
    }

    /**
     * 候选人头像 ts
     */
    public Builder setCandiHeadTs(Long candiHeadTs) {
      this.candiHeadTs = candiHeadTs;
      return this;
    }

    /**
     * 群icon
     */
    public Builder setGroupIcon(String groupIcon) {
      this.groupIcon = groupIcon;
      return this;
    }

    /**
     * 主播头像 ts
     */
    public Builder setFgOwnerHeadTs(Long fgOwnerHeadTs) {
      this.fgOwnerHeadTs = fgOwnerHeadTs;
      return this;
    }

    @Override
    public UpdateFansGroupMemNotify build() {
      // buildUnknownFields turns the unknown-field buffer filled during decoding or copied by
      // newBuilder into the ByteString the new message keeps.
      return new UpdateFansGroupMemNotify(handler, candidate, fgId, fgOwner, ts, fgMemInfo, msg, groupName, handlerName, handlerHeadTs, candiName, candiHeadTs, groupIcon, fgOwnerHeadTs, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateFansGroupMemNotify extends ProtoAdapter<UpdateFansGroupMemNotify> {
    public ProtoAdapter_UpdateFansGroupMemNotify() {
      // LENGTH_DELIMITED tells Wire this type is written as a length-prefixed value when it
      // appears as a field inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, UpdateFansGroupMemNotify.class);
    }

    @Override
    public int encodedSize(UpdateFansGroupMemNotify value) {
      // Must add up exactly what encode writes, tag by tag; the Wire adapters count 0 bytes for a
      // null value, so absent fields cost nothing, and unknown fields count by their raw byte
      // length.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.candidate)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgId)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fgOwner)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.ts)
          + FansGroupMemInfo.ADAPTER.encodedSizeWithTag(6, value.fgMemInfo)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.msg)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.groupName)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.handlerName)
          + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.handlerHeadTs)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.candiName)
          + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.candiHeadTs)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.groupIcon)
          + ProtoAdapter.UINT64.encodedSizeWithTag(14, value.fgOwnerHeadTs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateFansGroupMemNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.candidate);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fgOwner);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.ts);
      FansGroupMemInfo.ADAPTER.encodeWithTag(writer, 6, value.fgMemInfo);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.msg);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.groupName);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.handlerName);
      ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.handlerHeadTs);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.candiName);
      ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.candiHeadTs);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.groupIcon);
      ProtoAdapter.UINT64.encodeWithTag(writer, 14, value.fgOwnerHeadTs);
      // Unknown fields are already encoded with their own tags, so they are appended as raw bytes
      // after the known ones, letting fields from newer senders survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateFansGroupMemNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessage so the reader can check it consumed exactly
      // this message's bytes, which matters when the message is nested inside another.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; tags may arrive in any order, and a repeated
      // tag overwrites the builder's earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setHandler(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setCandidate(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.setFgId(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.setFgOwner(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.setTs(ProtoAdapter.UINT64.decode(reader)); break;
          // The nested adapter reads only this field's length-delimited bytes; a second tag 6
          // replaces the first FansGroupMemInfo rather than merging into it.
          case 6: builder.setFgMemInfo(FansGroupMemInfo.ADAPTER.decode(reader)); break;
          case 7: builder.setMsg(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setGroupName(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.setHandlerName(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.setHandlerHeadTs(ProtoAdapter.UINT64.decode(reader)); break;
          case 11: builder.setCandiName(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.setCandiHeadTs(ProtoAdapter.UINT64.decode(reader)); break;
          case 13: builder.setGroupIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.setFgOwnerHeadTs(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // The wire type of the unknown tag picks the raw adapter that consumes exactly its
            // bytes; the value is kept with its tag and encoding so encode can write it back
            // unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build wraps the collected unknown fields, so they reappear on re-encode and count in
      // equals.
      return builder.build();
    }

    @Override
    public UpdateFansGroupMemNotify redact(UpdateFansGroupMemNotify value) {
      // Starts from a full copy; only the nested fgMemInfo goes through its own redact, and every
      // scalar and string field is kept as it is.
      Builder builder = value.newBuilder();
      if (builder.fgMemInfo != null) builder.fgMemInfo = FansGroupMemInfo.ADAPTER.redact(builder.fgMemInfo);
      // Unknown fields are dropped, so a redacted copy never carries tags this class cannot
      // interpret.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
