/*
 * Holds one immutable protobuf message of sixteen tagged fields (strings and numbers plus three
 * repeated lists of PrivateImg) and converts it to and from wire bytes through the Wire runtime.
 * The nested adapter writes each non-null field in ascending tag order, followed by any unknown
 * bytes. Its decode loop fills a Builder, which build() turns into a new instance. Callers create
 * instances through the Builder or parseFrom and change them only by calling newBuilder() and
 * rebuilding. Getters substitute the DEFAULT_ constants when a field is null, and the has methods
 * tell an unset field apart from a stored default.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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

public final class CertificationInfo extends Message<CertificationInfo, CertificationInfo.Builder> {
  /**
   * Single shared adapter: both constructors hand it to the Message superclass, and toByteArray
   * and parseFrom delegate to it.
   */
  public static final ProtoAdapter<CertificationInfo> ADAPTER = new ProtoAdapter_CertificationInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These are read-side fallbacks only and are never written to the wire, so an unset field is
   * omitted from the encoding while a field explicitly set to its default value is written.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_PHONENUM = "";

  public static final String DEFAULT_CERTIFICATION = "";

  public static final String DEFAULT_COMPANYNAME = "";

  public static final String DEFAULT_PROFESSION = "";

  public static final String DEFAULT_WORKS = "";

  public static final String DEFAULT_IDCARDNUM = "";

  public static final String DEFAULT_BIRTHDAY = "";

  /**
   * type and cardType fall back to 1, not 0, so getType() on a message without that field returns
   * 1 while hasType() is false.
   */
  public static final Integer DEFAULT_TYPE = 1;

  public static final Integer DEFAULT_CARDTYPE = 1;

  /**
   * getAppid() returns 10007 when appid is null; the constant is never copied into the field or
   * into the encoded bytes.
   */
  public static final Integer DEFAULT_APPID = 10007;

  public static final Integer DEFAULT_FROMTYPE = 0;

  /**
   * Declared as uint64 but held in a signed Long, so an encoded value above Long.MAX_VALUE reads
   * back as a negative number; use Long.compareUnsigned or similar if ordering matters.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phoneNum;

  /**
   * Repeated field: each tag-4 record in the input becomes one element, in arrival order, and on a
   * built message the list is a read-only copy.
   */
  @WireField(
      tag = 4,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PrivateImg#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PrivateImg> idcard;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String certification;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String companyName;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String profession;

  @WireField(
      tag = 8,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PrivateImg#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PrivateImg> proofJobs;

  @WireField(
      tag = 9,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PrivateImg#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PrivateImg> otherIdCard;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String works;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String idCardNum;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String birthday;

  /**
   * UINT32 values are held in Integer, so anything above Integer.MAX_VALUE on the wire appears
   * negative, the same wraparound as uuid.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer cardType;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer appid;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer fromType;

  /**
   * Convenience form for messages with no unknown fields; it delegates with ByteString.EMPTY, so
   * unknownFields() is never null.
   */
  public CertificationInfo(Long uuid, String name, String phoneNum, List<PrivateImg> idcard, String certification, String companyName, String profession, List<PrivateImg> proofJobs, List<PrivateImg> otherIdCard, String works, String idCardNum, String birthday, Integer type, Integer cardType, Integer appid, Integer fromType) {
    this(uuid, name, phoneNum, idcard, certification, companyName, profession, proofJobs, otherIdCard, works, idCardNum, birthday, type, cardType, appid, fromType, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(). Scalars are stored as given, null included. Each
   * list goes through Internal.immutableCopyOf, which stores a read-only copy, so later changes to
   * the caller's or builder's list do not reach this message, and a null list fails here.
   */
  public CertificationInfo(Long uuid, String name, String phoneNum, List<PrivateImg> idcard, String certification, String companyName, String profession, List<PrivateImg> proofJobs, List<PrivateImg> otherIdCard, String works, String idCardNum, String birthday, Integer type, Integer cardType, Integer appid, Integer fromType, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.name = name;
    this.phoneNum = phoneNum;
    this.idcard = Internal.immutableCopyOf("idcard", idcard);
    this.certification = certification;
    this.companyName = companyName;
    this.profession = profession;
    this.proofJobs = Internal.immutableCopyOf("proofJobs", proofJobs);
    this.otherIdCard = Internal.immutableCopyOf("otherIdCard", otherIdCard);
    this.works = works;
    this.idCardNum = idCardNum;
    this.birthday = birthday;
    this.type = type;
    this.cardType = cardType;
    this.appid = appid;
    this.fromType = fromType;
  }

  /**
   * Produces an editable copy. Internal.copyOf puts each list into a fresh mutable list, so adding
   * to builder.idcard leaves this message untouched. Unknown fields are carried over, so a rebuilt
   * message re-emits them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.name = name;
    builder.phoneNum = phoneNum;
    builder.idcard = Internal.copyOf("idcard", idcard);
    builder.certification = certification;
    builder.companyName = companyName;
    builder.profession = profession;
    builder.proofJobs = Internal.copyOf("proofJobs", proofJobs);
    builder.otherIdCard = Internal.copyOf("otherIdCard", otherIdCard);
    builder.works = works;
    builder.idCardNum = idCardNum;
    builder.birthday = birthday;
    builder.type = type;
    builder.cardType = cardType;
    builder.appid = appid;
    builder.fromType = fromType;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Field-by-field value equality that also compares the raw unknown bytes. Two messages with
   * identical known fields but different unrecognised tags are therefore unequal. Lists are
   * compared with equals directly because the constructor always stores a list.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CertificationInfo)) return false;
    CertificationInfo o = (CertificationInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(name, o.name)
        && Internal.equals(phoneNum, o.phoneNum)
        && idcard.equals(o.idcard)
        && Internal.equals(certification, o.certification)
        && Internal.equals(companyName, o.companyName)
        && Internal.equals(profession, o.profession)
        && proofJobs.equals(o.proofJobs)
        && otherIdCard.equals(o.otherIdCard)
        && Internal.equals(works, o.works)
        && Internal.equals(idCardNum, o.idCardNum)
        && Internal.equals(birthday, o.birthday)
        && Internal.equals(type, o.type)
        && Internal.equals(cardType, o.cardType)
        && Internal.equals(appid, o.appid)
        && Internal.equals(fromType, o.fromType);
  }

  /**
   * Computes the hash lazily and caches it in the inherited hashCode field, with 0 meaning not yet
   * computed. A message whose hash truly is 0 is recomputed on each call, which yields the same
   * value because every field is final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-bytes hash h0 and folds each field in declaration order as
      // result*37 + h, with null counting as 0. For example, with only uuid=2 set, the uuid step
      // gives h0*37 + 2, and each later null field just multiplies the running value by 37.
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
      result = result * 37 + idcard.hashCode();
      result = result * 37 + (certification != null ? certification.hashCode() : 0);
      result = result * 37 + (companyName != null ? companyName.hashCode() : 0);
      result = result * 37 + (profession != null ? profession.hashCode() : 0);
      result = result * 37 + proofJobs.hashCode();
      result = result * 37 + otherIdCard.hashCode();
      result = result * 37 + (works != null ? works.hashCode() : 0);
      result = result * 37 + (idCardNum != null ? idCardNum.hashCode() : 0);
      result = result * 37 + (birthday != null ? birthday.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (cardType != null ? cardType.hashCode() : 0);
      result = result * 37 + (appid != null ? appid.hashCode() : 0);
      result = result * 37 + (fromType != null ? fromType.hashCode() : 0);
      // Written only after the full fold, since result is a local, so another thread sees either 0
      // (and recomputes) or the finished value, never a partial sum.
      hashCode = result;
    }
    return result;
  }

  /**
   * Includes only non-null scalars and non-empty lists, each prefixed with ", ". The final replace
   * swaps the first two characters for "CertificationInfo{". With only uuid=5 set, ", uuid=5"
   * becomes "CertificationInfo{uuid=5}". With nothing set, StringBuilder.replace clamps the end to
   * the empty length and the result is "CertificationInfo{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (name != null) builder.append(", name=").append(name);
    if (phoneNum != null) builder.append(", phoneNum=").append(phoneNum);
    if (!idcard.isEmpty()) builder.append(", idcard=").append(idcard);
    if (certification != null) builder.append(", certification=").append(certification);
    if (companyName != null) builder.append(", companyName=").append(companyName);
    if (profession != null) builder.append(", profession=").append(profession);
    if (!proofJobs.isEmpty()) builder.append(", proofJobs=").append(proofJobs);
    if (!otherIdCard.isEmpty()) builder.append(", otherIdCard=").append(otherIdCard);
    if (works != null) builder.append(", works=").append(works);
    if (idCardNum != null) builder.append(", idCardNum=").append(idCardNum);
    if (birthday != null) builder.append(", birthday=").append(birthday);
    if (type != null) builder.append(", type=").append(type);
    if (cardType != null) builder.append(", cardType=").append(cardType);
    if (appid != null) builder.append(", appid=").append(appid);
    if (fromType != null) builder.append(", fromType=").append(fromType);
    return builder.replace(0, 2, "CertificationInfo{").append('}').toString();
  }

  /**
   * Serialises the whole message, unknown fields included, into a new byte array.
   */
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Decodes a complete byte array with the adapter's decode loop; malformed or truncated input
   * raises IOException instead of returning a partial message.
   */
  public static final CertificationInfo parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * Like every scalar getter below, this returns the DEFAULT_ constant for null, so only hasUuid()
   * distinguishes an unset uuid from one set to 0.
   */
  public Long getUuid() {
    return this.uuid == null ? DEFAULT_UUID : this.uuid;
  }

  public String getName() {
    return this.name == null ? DEFAULT_NAME : this.name;
  }

  public String getPhoneNum() {
    return this.phoneNum == null ? DEFAULT_PHONENUM : this.phoneNum;
  }

  /**
   * Returns the stored list itself, which is read-only; to change elements, go through
   * newBuilder() and addAllIdcard, then rebuild.
   */
  public List<PrivateImg> getIdcardList() {
    return this.idcard == null ? new ArrayList<>() : this.idcard;
  }

  public String getCertification() {
    return this.certification == null ? DEFAULT_CERTIFICATION : this.certification;
  }

  public String getCompanyName() {
    return this.companyName == null ? DEFAULT_COMPANYNAME : this.companyName;
  }

  public String getProfession() {
    return this.profession == null ? DEFAULT_PROFESSION : this.profession;
  }

  public List<PrivateImg> getProofJobsList() {
    return this.proofJobs == null ? new ArrayList<>() : this.proofJobs;
  }

  public List<PrivateImg> getOtherIdCardList() {
    return this.otherIdCard == null ? new ArrayList<>() : this.otherIdCard;
  }

  public String getWorks() {
    return this.works == null ? DEFAULT_WORKS : this.works;
  }

  public String getIdCardNum() {
    return this.idCardNum == null ? DEFAULT_IDCARDNUM : this.idCardNum;
  }

  public String getBirthday() {
    return this.birthday == null ? DEFAULT_BIRTHDAY : this.birthday;
  }

  public Integer getType() {
    return this.type == null ? DEFAULT_TYPE : this.type;
  }

  public Integer getCardType() {
    return this.cardType == null ? DEFAULT_CARDTYPE : this.cardType;
  }

  public Integer getAppid() {
    return this.appid == null ? DEFAULT_APPID : this.appid;
  }

  public Integer getFromType() {
    return this.fromType == null ? DEFAULT_FROMTYPE : this.fromType;
  }

  /**
   * Presence is simply non-null, which is what the encoder also uses to decide whether to write
   * the field.
   */
  public boolean hasUuid() {
    return uuid != null;
  }

  public boolean hasName() {
    return name != null;
  }

  public boolean hasPhoneNum() {
    return phoneNum != null;
  }

  /**
   * For the list fields the test is on the reference, not on emptiness, so an empty list counts as
   * present here even though toString omits it.
   */
  public boolean hasIdcardList() {
    return idcard != null;
  }

  public boolean hasCertification() {
    return certification != null;
  }

  public boolean hasCompanyName() {
    return companyName != null;
  }

  public boolean hasProfession() {
    return profession != null;
  }

  public boolean hasProofJobsList() {
    return proofJobs != null;
  }

  public boolean hasOtherIdCardList() {
    return otherIdCard != null;
  }

  public boolean hasWorks() {
    return works != null;
  }

  public boolean hasIdCardNum() {
    return idCardNum != null;
  }

  public boolean hasBirthday() {
    return birthday != null;
  }

  /**
   * For example, an unset type gives hasType() false and getType() 1, while setType(1) gives true
   * and 1.
   */
  public boolean hasType() {
    return type != null;
  }

  public boolean hasCardType() {
    return cardType != null;
  }

  public boolean hasAppid() {
    return appid != null;
  }

  public boolean hasFromType() {
    return fromType != null;
  }

  /**
   * Declared LENGTH_DELIMITED because, when nested in another message, this message is written as
   * a length-prefixed block of bytes.
   */
  private static final class ProtoAdapter_CertificationInfo extends ProtoAdapter<CertificationInfo> {
    public ProtoAdapter_CertificationInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CertificationInfo.class);
    }

    /**
     * Must add up to exactly what encode writes, because Wire uses this figure as the length
     * prefix when the message is nested. Each encodedSizeWithTag returns 0 for a null field,
     * mirroring encode skipping it. Repeated fields count every element with its own tag and
     * length.
     */
    @Override
    public int encodedSize(CertificationInfo value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.phoneNum)
          + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(4, value.idcard)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.certification)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.companyName)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.profession)
          + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(8, value.proofJobs)
          + PrivateImg.ADAPTER.asRepeated().encodedSizeWithTag(9, value.otherIdCard)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.works)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.idCardNum)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.birthday)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.cardType)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.appid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.fromType)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order; a null scalar or an empty list produces no bytes. The
     * preserved unknown bytes are appended unchanged, so fields this class does not know survive a
     * decode-encode round trip.
     */
    @Override
    public void encode(ProtoWriter writer, CertificationInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.phoneNum);
      PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.idcard);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.certification);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.companyName);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.profession);
      PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.proofJobs);
      PrivateImg.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.otherIdCard);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.works);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.idCardNum);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.birthday);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.cardType);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.appid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.fromType);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * The beginMessage/endMessage pair bounds the loop to this message's bytes, and nextTag
     * returns -1 at that boundary. A scalar tag seen twice keeps its last value because each
     * setter overwrites, whereas repeated tags append.
     */
    @Override
    public CertificationInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setPhoneNum(ProtoAdapter.STRING.decode(reader)); break;
          // Appends straight to the builder's list, which the Builder constructor created empty,
          // so no null check is needed.
          case 4: builder.idcard.add(PrivateImg.ADAPTER.decode(reader)); break;
          case 5: builder.setCertification(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.setCompanyName(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.setProfession(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.proofJobs.add(PrivateImg.ADAPTER.decode(reader)); break;
          case 9: builder.otherIdCard.add(PrivateImg.ADAPTER.decode(reader)); break;
          case 10: builder.setWorks(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.setIdCardNum(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.setBirthday(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.setCardType(ProtoAdapter.UINT32.decode(reader)); break;
          case 15: builder.setAppid(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.setFromType(ProtoAdapter.UINT32.decode(reader)); break;
          // Any tag outside 1 to 16 is read with the raw adapter for its wire encoding and kept as
          // an unknown field. encode then re-emits it, and equals and hashCode take it into
          // account.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the span opened by beginMessage, using the token returned there, once nextTag has
      // signalled the end.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy whose PrivateImg elements in all three lists are replaced by their redacted
     * forms and whose unknown bytes are dropped. Scalar fields such as name, phoneNum, idCardNum
     * and birthday are carried over unchanged, because none of their annotations is marked
     * redacted.
     */
    @Override
    public CertificationInfo redact(CertificationInfo value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.idcard, PrivateImg.ADAPTER);
      Internal.redactElements(builder.proofJobs, PrivateImg.ADAPTER);
      Internal.redactElements(builder.otherIdCard, PrivateImg.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart, filled field by field and then turned into an immutable CertificationInfo
   * by build(). Setters return this for chaining, and the public fields may also be assigned
   * directly, as decode does for the lists.
   */
  public static final class Builder extends Message.Builder<CertificationInfo, Builder> {
    public Long uuid;

    public String name;

    public String phoneNum;

    public List<PrivateImg> idcard;

    public String certification;

    public String companyName;

    public String profession;

    public List<PrivateImg> proofJobs;

    public List<PrivateImg> otherIdCard;

    public String works;

    public String idCardNum;

    public String birthday;

    public Integer type;

    public Integer cardType;

    public Integer appid;

    public Integer fromType;

    /**
     * The lists start empty and mutable so that decode and the addAll methods can append without
     * null checks. Assigning null to one of these public list fields before build() makes the
     * constructor's copy step fail.
     */
    public Builder() {
      idcard = Internal.newMutableList();
      proofJobs = Internal.newMutableList();
      otherIdCard = Internal.newMutableList();
    }

    /**
     * Passing null, here and in the other setters, returns the field to unset, so the getter falls
     * back to its default and the encoder skips it.
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setPhoneNum(String phoneNum) {
      this.phoneNum = phoneNum;
      return this;
    }

    /**
     * Appends to the list. A null element is rejected.
     */
    public Builder addAllIdcard(List<PrivateImg> idcard) {
      // The null check runs before addAll, so a list containing null leaves the builder's list
      // unchanged.
      Internal.checkElementsNotNull(idcard);
      this.idcard.addAll(idcard);
      return this;
    }

    public Builder setCertification(String certification) {
      this.certification = certification;
      return this;
    }

    public Builder setCompanyName(String companyName) {
      this.companyName = companyName;
      return this;
    }

    public Builder setProfession(String profession) {
      this.profession = profession;
      return this;
    }

    /**
     * This appends to the list, the same way addAllIdcard does.
     */
    public Builder addAllProofJobs(List<PrivateImg> proofJobs) {
      Internal.checkElementsNotNull(proofJobs);
      this.proofJobs.addAll(proofJobs);
      return this;
    }

    /**
     * This appends to the list, the same way addAllIdcard does.
     */
    public Builder addAllOtherIdCard(List<PrivateImg> otherIdCard) {
      Internal.checkElementsNotNull(otherIdCard);
      this.otherIdCard.addAll(otherIdCard);
      return this;
    }

    public Builder setWorks(String works) {
      this.works = works;
      return this;
    }

    public Builder setIdCardNum(String idCardNum) {
      this.idCardNum = idCardNum;
      return this;
    }

    public Builder setBirthday(String birthday) {
      this.birthday = birthday;
      return this;
    }

    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }

    public Builder setCardType(Integer cardType) {
      this.cardType = cardType;
      return this;
    }

    public Builder setAppid(Integer appid) {
      this.appid = appid;
      return this;
    }

    public Builder setFromType(Integer fromType) {
      this.fromType = fromType;
      return this;
    }

    /**
     * Passes the builder's lists to the constructor, which copies them, so the builder can keep
     * being edited or reused after build() without affecting the result. Unknown fields gathered
     * through addUnknownField come from buildUnknownFields().
     */
    @Override
    public CertificationInfo build() {
      return new CertificationInfo(uuid, name, phoneNum, idcard, certification, companyName, profession, proofJobs, otherIdCard, works, idCardNum, birthday, type, cardType, appid, fromType, super.buildUnknownFields());
    }
  }
}
