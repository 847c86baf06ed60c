/*
 * Holds the reply to a user homepage request as an immutable Wire protocol-buffer message. It
 * carries a return code, nested profile messages, a view URL, a list of 64-bit numbers, a room ID
 * with opaque room bytes, three medal lists plus one single medal, an extension message and a list
 * of EncryptedRabbitInfo entries. Instances come from Builder, whose build() passes its fields to
 * the full constructor, or from ADAPTER, whose decode fills a Builder tag by tag. toByteArray and
 * parseFrom go through that same ADAPTER, so encoding and decoding share one tag mapping. The get*
 * methods substitute empty values for null fields, and the has* methods report whether a field is
 * non-null.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.evteria.live.proto.User.Medal;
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

/**
 * 获取用户个人主页信息返回结构体
 */
public final class GetHomepageResp extends Message<GetHomepageResp, GetHomepageResp.Builder> {
  /**
   * The one adapter used by toByteArray, parseFrom and the Message base class. It is the first
   * static field, so it is set before any instance is built; the constructor hands it to super.
   */
  public static final ProtoAdapter<GetHomepageResp> ADAPTER = new ProtoAdapter_GetHomepageResp();

  private static final long serialVersionUID = 0L;

  /**
   * getRetCode returns this value when retCode is null.
   */
  public static final Integer DEFAULT_RETCODE = 0;

  public static final String DEFAULT_VIEWURL = "";

  public static final String DEFAULT_ROOMID = "";

  public static final ByteString DEFAULT_ROOMINFO = ByteString.EMPTY;

  /**
   * This field is labeled REQUIRED, but no check in this class rejects a null value; when it is
   * null the adapter writes no tag 1 and counts no size for it. Wire maps uint32 to a Java
   * Integer, so a wire value of 3000000000 reads back as -1294967296.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER"
  )
  public final PersonalInfo personalInfo;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalData#ADAPTER"
  )
  public final PersonalData personalData;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String viewUrl;

  /**
   * The adapter writes each element under its own tag 6. Decode appends one element for each tag 6
   * it meets, so wire order is kept.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> rank_top_three_list;

  /**
   * 个人主页房间ID
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String roomId;

  /**
   * 个人主页房间信息pb信息
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString roomInfo;

  /**
   * 名字前的勋章系列
   */
  @WireField(
      tag = 9,
      adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Medal> before_nickname_medal;

  /**
   * 名字后的勋章系列
   */
  @WireField(
      tag = 10,
      adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Medal> after_nickname_medal;

  /**
   * 用户卡片的勋章系列
   */
  @WireField(
      tag = 11,
      adapter = "com.evteria.live.proto.User.Medal#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Medal> user_card_medal;

  /**
   * 用户信息扩展字段
   */
  @WireField(
      tag = 12,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.UserInfoExtension#ADAPTER"
  )
  public final UserInfoExtension userinfo_extension;

  /**
   * 个人贵族勋章信息
   */
  @WireField(
      tag = 13,
      adapter = "com.evteria.live.proto.User.Medal#ADAPTER"
  )
  public final Medal user_noble_medal;

  /**
   * A repeated nested message under tag 14, handled like the medal lists: it is encoded element by
   * element and redacted element by element.
   */
  @WireField(
      tag = 14,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.EncryptedRabbitInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EncryptedRabbitInfo> rabbits;

  /**
   * Same as the full constructor, called with no unknown fields (ByteString.EMPTY).
   */
  public GetHomepageResp(Integer retCode, PersonalInfo personalInfo, PersonalData personalData,
      String viewUrl, List<Long> rank_top_three_list, String roomId, ByteString roomInfo,
      List<Medal> before_nickname_medal, List<Medal> after_nickname_medal,
      List<Medal> user_card_medal, UserInfoExtension userinfo_extension,
      Medal user_noble_medal, List<EncryptedRabbitInfo> rabbits) {
    this(retCode, personalInfo, personalData, viewUrl, rank_top_three_list, roomId, roomInfo, before_nickname_medal, after_nickname_medal, user_card_medal, userinfo_extension, user_noble_medal, rabbits, ByteString.EMPTY);
  }

  /**
   * Each list is copied into an unmodifiable list, so later changes to a Builder's list or to the
   * caller's list do not reach this message. Scalar fields and nested messages are stored by
   * reference.
   */
  public GetHomepageResp(Integer retCode, PersonalInfo personalInfo, PersonalData personalData,
      String viewUrl, List<Long> rank_top_three_list, String roomId, ByteString roomInfo,
      List<Medal> before_nickname_medal, List<Medal> after_nickname_medal,
      List<Medal> user_card_medal, UserInfoExtension userinfo_extension,
      Medal user_noble_medal, List<EncryptedRabbitInfo> rabbits, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.personalInfo = personalInfo;
    this.personalData = personalData;
    this.viewUrl = viewUrl;
    this.rank_top_three_list = Internal.immutableCopyOf("rank_top_three_list", rank_top_three_list);
    this.roomId = roomId;
    this.roomInfo = roomInfo;
    this.before_nickname_medal = Internal.immutableCopyOf("before_nickname_medal", before_nickname_medal);
    this.after_nickname_medal = Internal.immutableCopyOf("after_nickname_medal", after_nickname_medal);
    this.user_card_medal = Internal.immutableCopyOf("user_card_medal", user_card_medal);
    this.userinfo_extension = userinfo_extension;
    this.user_noble_medal = user_noble_medal;
    this.rabbits = Internal.immutableCopyOf("rabbits", rabbits);
  }

  /**
   * The lists are copied into mutable lists with Internal.copyOf, so editing the builder leaves
   * this message unchanged. Unknown fields are carried over, so a rebuilt message encodes them
   * again.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.personalInfo = personalInfo;
    builder.personalData = personalData;
    builder.viewUrl = viewUrl;
    builder.rank_top_three_list = Internal.copyOf("rank_top_three_list", rank_top_three_list);
    builder.roomId = roomId;
    builder.roomInfo = roomInfo;
    builder.before_nickname_medal = Internal.copyOf("before_nickname_medal", before_nickname_medal);
    builder.after_nickname_medal = Internal.copyOf("after_nickname_medal", after_nickname_medal);
    builder.user_card_medal = Internal.copyOf("user_card_medal", user_card_medal);
    builder.userinfo_extension = userinfo_extension;
    builder.user_noble_medal = user_noble_medal;
    builder.rabbits = Internal.copyOf("rabbits", rabbits);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetHomepageResp)) return false;
    GetHomepageResp o = (GetHomepageResp) other;
    // Unknown fields are compared first, then every field. Nullable fields go through
    // Internal.equals, so two nulls count as equal. Lists use their own equals, so both element
    // order and duplicates matter.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.retCode, o.retCode)
        && Internal.equals(personalInfo, o.personalInfo)
        && Internal.equals(personalData, o.personalData)
        && Internal.equals(viewUrl, o.viewUrl)
        && rank_top_three_list.equals(o.rank_top_three_list)
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(roomInfo, o.roomInfo)
        && before_nickname_medal.equals(o.before_nickname_medal)
        && after_nickname_medal.equals(o.after_nickname_medal)
        && user_card_medal.equals(o.user_card_medal)
        && Internal.equals(userinfo_extension, o.userinfo_extension)
        && Internal.equals(user_noble_medal, o.user_noble_medal)
        && rabbits.equals(o.rabbits);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means "not yet computed". A
    // message whose real hash comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // The hash starts from the unknown-field hash, then each field multiplies by 37 and adds its
      // own hash, or 0 when null. For example, a start of 1 with a retCode hash of 5 gives 1*37+5
      // = 42, and a null personalInfo after it gives 42*37+0 = 1554.
      result = unknownFields().hashCode();
      result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
      result = result * 37 + (personalInfo != null ? personalInfo.hashCode() : 0);
      result = result * 37 + (personalData != null ? personalData.hashCode() : 0);
      result = result * 37 + (viewUrl != null ? viewUrl.hashCode() : 0);
      result = result * 37 + rank_top_three_list.hashCode();
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (roomInfo != null ? roomInfo.hashCode() : 0);
      result = result * 37 + before_nickname_medal.hashCode();
      result = result * 37 + after_nickname_medal.hashCode();
      result = result * 37 + user_card_medal.hashCode();
      result = result * 37 + (userinfo_extension != null ? userinfo_extension.hashCode() : 0);
      result = result * 37 + (user_noble_medal != null ? user_noble_medal.hashCode() : 0);
      result = result * 37 + rabbits.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // retCode is appended even when it is null, so the text always begins with the two characters
    // ", ". Every other field is skipped when it is null or an empty list.
    builder.append(", retCode=").append(retCode);
    if (personalInfo != null) builder.append(", personalInfo=").append(personalInfo);
    if (personalData != null) builder.append(", personalData=").append(personalData);
    if (viewUrl != null) builder.append(", viewUrl=").append(viewUrl);
    if (!rank_top_three_list.isEmpty()) builder.append(", rank_top_three_list=").append(rank_top_three_list);
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (roomInfo != null) builder.append(", roomInfo=").append(roomInfo);
    if (!before_nickname_medal.isEmpty()) builder.append(", before_nickname_medal=").append(before_nickname_medal);
    if (!after_nickname_medal.isEmpty()) builder.append(", after_nickname_medal=").append(after_nickname_medal);
    if (!user_card_medal.isEmpty()) builder.append(", user_card_medal=").append(user_card_medal);
    if (userinfo_extension != null) builder.append(", userinfo_extension=").append(userinfo_extension);
    if (user_noble_medal != null) builder.append(", user_noble_medal=").append(user_noble_medal);
    if (!rabbits.isEmpty()) builder.append(", rabbits=").append(rabbits);
    // Swaps the leading ", " for the class name and an opening brace. With retCode 0 and every
    // other field null or empty, ", retCode=0" becomes GetHomepageResp{retCode=0}.
    return builder.replace(0, 2, "GetHomepageResp{").append('}').toString();
  }

  /**
   * Null fields and empty lists write no bytes, so an all-unset message encodes only its unknown
   * fields.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException on malformed input. Unrecognised tags, including tag 5, which no field here
   * uses, are kept as unknown fields rather than rejected.
   */
  public static final GetHomepageResp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * A zero code and an absent code both return 0 here; hasRetCode is the only way to tell them
   * apart.
   */
  public Integer getRetCode() {
	  if(this.retCode == null){
		  return DEFAULT_RETCODE;
	  }
    return this.retCode;
  }

  /**
   * When the field is null, every call builds a new empty message rather than returning a shared
   * one. Nothing set on the result is stored in this response.
   */
  public PersonalInfo getPersonalInfo() {
	  if(this.personalInfo == null){
		  return new PersonalInfo.Builder().build();
	  }
    return this.personalInfo;
  }

  public PersonalData getPersonalData() {
	  if(this.personalData == null){
		  return new PersonalData.Builder().build();
	  }
    return this.personalData;
  }

  public String getViewUrl() {
	  if(this.viewUrl == null){
		  return "";
	  }
    return this.viewUrl;
  }

  /**
   * When the field is null, a new modifiable ArrayList is returned. When it is not null, the
   * unmodifiable copy made by the constructor is returned, so callers must not add to the result.
   */
  public List<Long> getRankTopThreeListList() {
	  if(this.rank_top_three_list == null){
		  return new ArrayList<Long>();
	  }
    return this.rank_top_three_list;
  }

  public String getRoomId() {
	  if(this.roomId == null){
		  return "";
	  }
    return this.roomId;
  }

  /**
   * Returns an empty byte string when unset. This class never parses the room bytes; they are
   * passed through as they came.
   */
  public ByteString getRoomInfo() {
	  if(this.roomInfo == null){
		  return ByteString.of(new byte[0]);
	  }
    return this.roomInfo;
  }

  public List<Medal> getBeforeNicknameMedalList() {
	  if(this.before_nickname_medal == null){
		  return new ArrayList<Medal>();
	  }
    return this.before_nickname_medal;
  }

  public List<Medal> getAfterNicknameMedalList() {
	  if(this.after_nickname_medal == null){
		  return new ArrayList<Medal>();
	  }
    return this.after_nickname_medal;
  }

  public List<Medal> getUserCardMedalList() {
	  if(this.user_card_medal == null){
		  return new ArrayList<Medal>();
	  }
    return this.user_card_medal;
  }

  public UserInfoExtension getUserinfoExtension() {
	  if(this.userinfo_extension == null){
		  return new UserInfoExtension.Builder().build();
	  }
    return this.userinfo_extension;
  }

  public Medal getUserNobleMedal() {
	  if(this.user_noble_medal == null){
		  return new Medal.Builder().build();
	  }
    return this.user_noble_medal;
  }

  public List<EncryptedRabbitInfo> getRabbitsList() {
	  if(this.rabbits == null){
		  return new ArrayList<EncryptedRabbitInfo>();
	  }
    return this.rabbits;
  }

  /**
   * Each has* method tests only for null. A list that is present but empty still reports true, so
   * check isEmpty on the matching getter to learn whether any element arrived.
   */
  public boolean hasRetCode() {
	  return this.retCode != null;
  }

  public boolean hasPersonalInfo() {
	  return this.personalInfo != null;
  }

  public boolean hasPersonalData() {
	  return this.personalData != null;
  }

  public boolean hasViewUrl() {
	  return this.viewUrl != null;
  }

  public boolean hasRankTopThreeListList() {
	  return this.rank_top_three_list != null;
  }

  public boolean hasRoomId() {
	  return this.roomId != null;
  }

  public boolean hasRoomInfo() {
	  return this.roomInfo != null;
  }

  public boolean hasBeforeNicknameMedalList() {
	  return this.before_nickname_medal != null;
  }

  public boolean hasAfterNicknameMedalList() {
	  return this.after_nickname_medal != null;
  }

  public boolean hasUserCardMedalList() {
	  return this.user_card_medal != null;
  }

  public boolean hasUserinfoExtension() {
	  return this.userinfo_extension != null;
  }

  public boolean hasUserNobleMedal() {
	  return this.user_noble_medal != null;
  }

  public boolean hasRabbitsList() {
	  return this.rabbits != null;
  }

  /**
   * Mutable collector for the message fields. Scalars are public fields with set* methods, and the
   * lists start as empty mutable lists that decode appends to directly. build() copies the lists,
   * so one Builder can produce several independent messages.
   */
  public static final class Builder extends Message.Builder<GetHomepageResp, Builder> {
    public Integer retCode;

    public PersonalInfo personalInfo;

    public PersonalData personalData;

    public String viewUrl;

    public List<Long> rank_top_three_list = Internal.newMutableList();

    public String roomId;

    public ByteString roomInfo;

    public List<Medal> before_nickname_medal = Internal.newMutableList();

    public List<Medal> after_nickname_medal = Internal.newMutableList();

    public List<Medal> user_card_medal = Internal.newMutableList();

    public UserInfoExtension userinfo_extension;

    public Medal user_noble_medal;

    public List<EncryptedRabbitInfo> rabbits = Internal.newMutableList();

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    public Builder setPersonalInfo(PersonalInfo personalInfo) {
      this.personalInfo = personalInfo;
      return this;
    }

    public Builder setPersonalData(PersonalData personalData) {
      this.personalData = personalData;
      return this;
    }

    public Builder setViewUrl(String viewUrl) {
      this.viewUrl = viewUrl;
      return this;
    }

    /**
     * Appends to the list. Null elements are checked here before any are stored.
     */
    public Builder addAllRankTopThreeList(List<Long> rank_top_three_list) {
      Internal.checkElementsNotNull(rank_top_three_list);
      this.rank_top_three_list.addAll(rank_top_three_list);
      return this;
    }

    public Builder setRoomId(String roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder setRoomInfo(ByteString roomInfo) {
      this.roomInfo = roomInfo;
      return this;
    }

    /**
     * Appends to the list, like the other addAll* methods.
     */
    public Builder addAllBeforeNicknameMedal(List<Medal> before_nickname_medal) {
      Internal.checkElementsNotNull(before_nickname_medal);
      this.before_nickname_medal.addAll(before_nickname_medal);
      return this;
    }

    /**
     * Appends, so calling this with [a] and then with [b] leaves [a, b].
     */
    public Builder addAllAfterNicknameMedal(List<Medal> after_nickname_medal) {
      Internal.checkElementsNotNull(after_nickname_medal);
      this.after_nickname_medal.addAll(after_nickname_medal);
      return this;
    }

    public Builder addAllUserCardMedal(List<Medal> user_card_medal) {
      Internal.checkElementsNotNull(user_card_medal);
      this.user_card_medal.addAll(user_card_medal);
      return this;
    }

    public Builder setUserinfoExtension(UserInfoExtension userinfo_extension) {
      this.userinfo_extension = userinfo_extension;
      return this;
    }

    public Builder setUserNobleMedal(Medal user_noble_medal) {
      this.user_noble_medal = user_noble_medal;
      return this;
    }

    /**
     * To replace a list rather than extend it, assign a new list to the public field; build()
     * copies whichever list is there at that moment.
     */
    public Builder addAllRabbits(List<EncryptedRabbitInfo> rabbits) {
      Internal.checkElementsNotNull(rabbits);
      this.rabbits.addAll(rabbits);
      return this;
    }

    @Override
    public GetHomepageResp build() {
      // buildUnknownFields returns the unknown fields gathered so far, whether they came from
      // decode's default branch or from newBuilder.
      return new GetHomepageResp(retCode, personalInfo, personalData, viewUrl, rank_top_three_list, roomId, roomInfo, before_nickname_medal, after_nickname_medal, user_card_medal, userinfo_extension, user_noble_medal, rabbits, super.buildUnknownFields());
    }
  }

  /**
   * Maps the message to and from the protobuf wire format. encodedSize and encode must walk the
   * same fields with the same tags, decode reverses them through a Builder, and redact builds a
   * copy with nested messages redacted.
   */
  private static final class ProtoAdapter_GetHomepageResp extends ProtoAdapter<GetHomepageResp> {
    public ProtoAdapter_GetHomepageResp() {
      // LENGTH_DELIMITED because, when nested inside another message, this message is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GetHomepageResp.class);
    }

    @Override
    public int encodedSize(GetHomepageResp value) {
      // Must match encode field for field. A parent message uses this sum as the length prefix for
      // this one, so any mismatch would misframe the enclosing message. Null fields and empty
      // lists add 0.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + PersonalInfo.ADAPTER.encodedSizeWithTag(2, value.personalInfo)
          + PersonalData.ADAPTER.encodedSizeWithTag(3, value.personalData)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.viewUrl)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(6, value.rank_top_three_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.roomId)
          + ProtoAdapter.BYTES.encodedSizeWithTag(8, value.roomInfo)
          + Medal.ADAPTER.asRepeated().encodedSizeWithTag(9, value.before_nickname_medal)
          + Medal.ADAPTER.asRepeated().encodedSizeWithTag(10, value.after_nickname_medal)
          + Medal.ADAPTER.asRepeated().encodedSizeWithTag(11, value.user_card_medal)
          + UserInfoExtension.ADAPTER.encodedSizeWithTag(12, value.userinfo_extension)
          + Medal.ADAPTER.encodedSizeWithTag(13, value.user_noble_medal)
          + EncryptedRabbitInfo.ADAPTER.asRepeated().encodedSizeWithTag(14, value.rabbits)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetHomepageResp value) throws IOException {
      // Writes the known fields in tag order and the raw unknown-field bytes last. A
      // decode-then-encode round trip keeps unknown data, though it may move that data after the
      // known fields.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      PersonalInfo.ADAPTER.encodeWithTag(writer, 2, value.personalInfo);
      PersonalData.ADAPTER.encodeWithTag(writer, 3, value.personalData);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.viewUrl);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 6, value.rank_top_three_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.roomId);
      ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.roomInfo);
      Medal.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.before_nickname_medal);
      Medal.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.after_nickname_medal);
      Medal.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.user_card_medal);
      UserInfoExtension.ADAPTER.encodeWithTag(writer, 12, value.userinfo_extension);
      Medal.ADAPTER.encodeWithTag(writer, 13, value.user_noble_medal);
      EncryptedRabbitInfo.ADAPTER.asRepeated().encodeWithTag(writer, 14, value.rabbits);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetHomepageResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks where this message's bytes end. endMessage must receive
      // that same token after the loop so the reader returns to the enclosing scope.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A singular tag seen twice keeps its last
      // value, because each set* call overwrites; a repeated tag appends.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader)); break;
          case 3: builder.setPersonalData(PersonalData.ADAPTER.decode(reader)); break;
          case 4: builder.setViewUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.rank_top_three_list.add(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.setRoomId(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.setRoomInfo(ProtoAdapter.BYTES.decode(reader)); break;
          case 9: builder.before_nickname_medal.add(Medal.ADAPTER.decode(reader)); break;
          case 10: builder.after_nickname_medal.add(Medal.ADAPTER.decode(reader)); break;
          case 11: builder.user_card_medal.add(Medal.ADAPTER.decode(reader)); break;
          case 12: builder.setUserinfoExtension(UserInfoExtension.ADAPTER.decode(reader)); break;
          case 13: builder.setUserNobleMedal(Medal.ADAPTER.decode(reader)); break;
          case 14: builder.rabbits.add(EncryptedRabbitInfo.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is read with the raw adapter for its wire type and stored with that
            // type, so it can be written back unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() does not check tag 1, so input without tag 1 decodes to a message whose retCode is
      // null rather than throwing here.
      return builder.build();
    }

    @Override
    public GetHomepageResp redact(GetHomepageResp value) {
      // Works on a copy from newBuilder, so the input message stays unchanged. Only nested
      // messages are passed through their own redact; retCode, viewUrl, the uint64 list, roomId
      // and the roomInfo bytes are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.personalInfo != null) builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
      if (builder.personalData != null) builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
      // Replaces each element of the builder's mutable list with its redacted form, in place.
      Internal.redactElements(builder.before_nickname_medal, Medal.ADAPTER);
      Internal.redactElements(builder.after_nickname_medal, Medal.ADAPTER);
      Internal.redactElements(builder.user_card_medal, Medal.ADAPTER);
      if (builder.userinfo_extension != null) builder.userinfo_extension = UserInfoExtension.ADAPTER.redact(builder.userinfo_extension);
      if (builder.user_noble_medal != null) builder.user_noble_medal = Medal.ADAPTER.redact(builder.user_noble_medal);
      Internal.redactElements(builder.rabbits, EncryptedRabbitInfo.ADAPTER);
      // Unknown fields are dropped entirely, so a redacted message carries only the known fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
