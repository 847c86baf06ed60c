/*
 * Holds a decoded reply made of an unsigned 32-bit errorCode, an optional totalNum and a list of
 * PersonalInfo entries, and converts it to and from protobuf bytes with the Wire library. Bytes
 * come in through parseFrom, which hands them to the nested adapter. The adapter's decode fills a
 * Builder one tag at a time, and build() turns it into an immutable message. The getters replace
 * absent fields with zero or an empty list, while the has methods report whether a field was set.
 * Fields with unrecognised tags are kept as unknown fields, so encoding the message again writes
 * them back after the known ones.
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

public final class SearchUserInfoRsp extends Message<SearchUserInfoRsp, SearchUserInfoRsp.Builder> {
  /**
   * One shared adapter that every constructor passes to the superclass; parsing, encoding and
   * redaction all go through it.
   */
  public static final ProtoAdapter<SearchUserInfoRsp> ADAPTER = new ProtoAdapter_SearchUserInfoRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_ERRORCODE = 0;

  public static final Integer DEFAULT_TOTALNUM = 0;

  /**
   * Declared REQUIRED, but this Builder's build() does not check for null, so a message lacking
   * tag 1 still builds.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer errorCode;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer totalNum;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PersonalInfo> personalInfos;

  public SearchUserInfoRsp(Integer errorCode, Integer totalNum, List<PersonalInfo> personalInfos) {
    this(errorCode, totalNum, personalInfos, ByteString.EMPTY);
  }

  public SearchUserInfoRsp(Integer errorCode, Integer totalNum, List<PersonalInfo> personalInfos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.errorCode = errorCode;
    this.totalNum = totalNum;
    // The list is stored as an immutable copy, so later changes to the Builder's list or the
    // caller's list do not reach this message.
    this.personalInfos = Internal.immutableCopyOf("personalInfos", personalInfos);
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.errorCode = errorCode;
    builder.totalNum = totalNum;
    // The builder gets its own mutable copy, so edits made through the builder leave this
    // message's list untouched.
    builder.personalInfos = Internal.copyOf("personalInfos", personalInfos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SearchUserInfoRsp)) return false;
    SearchUserInfoRsp o = (SearchUserInfoRsp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(this.errorCode, o.errorCode)
        && Internal.equals(totalNum, o.totalNum)
        && personalInfos.equals(o.personalInfos);
  }

  public int hashCode() {
    // The superclass field hashCode acts as a cache in which 0 means not yet computed, so a
    // message whose hash really is 0 is rehashed on every call. Each part is folded in as result *
    // 37 + h. For example, unknown-field hash U, errorCode 3, a null totalNum and an empty list
    // give ((U*37+3)*37+0)*37+1, because an empty List hashes to 1.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.errorCode != null ? this.errorCode.hashCode() : 0);
      result = result * 37 + (totalNum != null ? totalNum.hashCode() : 0);
      result = result * 37 + personalInfos.hashCode();
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    // errorCode is appended even when it is null, which guarantees the leading ", " that
    // replace(0, 2, ...) swaps for the class name. errorCode 3 with nothing else set prints
    // SearchUserInfoRsp{errorCode=3}.
    builder.append(", errorCode=").append(errorCode);
    if (totalNum != null) builder.append(", totalNum=").append(totalNum);
    if (!personalInfos.isEmpty()) builder.append(", personalInfos=").append(personalInfos);
    return builder.replace(0, 2, "SearchUserInfoRsp{").append('}').toString();
  }

  public static final SearchUserInfoRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getErrorCode() {
    // Returns 0 when tag 1 was absent; use hasErrorCode to tell an absent code from a real 0.
    return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
  }

  public Integer getTotalNum() {
    return this.totalNum == null ? DEFAULT_TOTALNUM : this.totalNum;
  }

  public List<PersonalInfo> getPersonalInfosList() {
    return this.personalInfos == null ? new ArrayList<PersonalInfo>() : this.personalInfos;
  }

  public boolean hasErrorCode() {
    return this.errorCode != null;
  }

  public boolean hasTotalNum() {
    return this.totalNum != null;
  }

  public boolean hasPersonalInfosList() {
    return this.personalInfos != null;
  }

  private static final class ProtoAdapter_SearchUserInfoRsp extends ProtoAdapter<SearchUserInfoRsp> {
    public ProtoAdapter_SearchUserInfoRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, SearchUserInfoRsp.class);
    }

    public int encodedSize(SearchUserInfoRsp value) {
      // Null fields add 0 bytes, and the repeated field adds one tagged entry per element. This
      // total must agree byte for byte with what encode writes, because length-delimited framing
      // depends on it.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.totalNum)
          + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.personalInfos)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, SearchUserInfoRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.totalNum);
      PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.personalInfos);
      writer.writeBytes(value.unknownFields());
    }

    public SearchUserInfoRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of the bounds opened by beginMessage. A scalar tag seen
      // twice keeps its last value: tag 2 read as 5 and then 7 leaves totalNum at 7. Each tag 3
      // appends one element in wire order.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // UINT32 decodes into a Java int, so wire values above 2147483647 come back negative;
          // 4294967295 reads as -1.
          case 1: builder.setErrorCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setTotalNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.personalInfos.add(PersonalInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // An unrecognised tag is read raw according to its wire type and stored on the
            // builder, so it survives a later re-encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    public SearchUserInfoRsp redact(SearchUserInfoRsp value) {
      Builder builder = value.newBuilder();
      // Replaces each PersonalInfo with its redacted form and drops the unknown fields; errorCode
      // and totalNum pass through unchanged.
      Internal.redactElements(builder.personalInfos, PersonalInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SearchUserInfoRsp, Builder> {
    public Integer errorCode;

    public Integer totalNum;

    public List<PersonalInfo> personalInfos;

    public Builder() {
      // Starts with an empty mutable list so that decode can add to personalInfos directly.
      personalInfos = Internal.newMutableList();
    }

    public Builder setErrorCode(Integer errorCode) {
      this.errorCode = errorCode;
      return this;
    }

    public Builder setTotalNum(Integer totalNum) {
      this.totalNum = totalNum;
      return this;
    }

    public Builder addAllPersonalInfos(List<PersonalInfo> personalInfos) {
      // Null elements are rejected before anything is appended, so a failed call leaves the list
      // unchanged.
      Internal.checkElementsNotNull(personalInfos);
      // Appends the caller's elements to the builder's list.
      this.personalInfos.addAll(personalInfos);
      return this;
    }

    public SearchUserInfoRsp build() {
      // The unknown fields collected by addUnknownField or addUnknownFields are packed into one
      // ByteString and passed to the constructor.
      return new SearchUserInfoRsp(errorCode, totalNum, personalInfos, super.buildUnknownFields());
    }
  }
}
