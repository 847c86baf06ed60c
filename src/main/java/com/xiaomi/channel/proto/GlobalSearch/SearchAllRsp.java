/*
 * Holds the reply to an all-category search as an immutable Wire protobuf message: a status code,
 * a list of HPTemplate entries, a list of PersonalInfo entries and a more-results flag. Values are
 * gathered in the nested Builder and frozen by build(). The nested adapter turns messages into
 * bytes and back, and its decode() fills that same Builder. Tags 1 to 4 bind each field to its
 * wire position. Tags the adapter does not recognize are kept as unknown-field bytes and written
 * back on encode, so a round trip keeps them.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiliaoUser.PersonalInfo;
import com.xiaomi.channel.proto.Template.HPTemplate;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SearchAllRsp extends Message<SearchAllRsp, SearchAllRsp.Builder> {
  /**
   * The one adapter instance, handed to the Message base class by the constructor and used by
   * parseFrom to decode.
   */
  public static final ProtoAdapter<SearchAllRsp> ADAPTER = new ProtoAdapter_SearchAllRsp();

  public static final Integer DEFAULT_RETCODE = 0;

  public static final Boolean DEFAULT_HASMORE = false;

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer retCode;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<HPTemplate> hp_template;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PersonalInfo> personalInfos;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean hasMore;

  public SearchAllRsp(Integer retCode, List<HPTemplate> hp_template, List<PersonalInfo> personalInfos, Boolean hasMore) {
    this(retCode, hp_template, personalInfos, hasMore, ByteString.EMPTY);
  }

  /**
   * Both list fields pass through Internal.immutableCopyOf, with the label string naming the
   * field. The scalar fields and unknownFields are stored as given.
   */
  public SearchAllRsp(Integer retCode, List<HPTemplate> hp_template, List<PersonalInfo> personalInfos, Boolean hasMore, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.hp_template = com.squareup.wire.internal.Internal.immutableCopyOf("hp_template", hp_template);
    this.personalInfos = com.squareup.wire.internal.Internal.immutableCopyOf("personalInfos", personalInfos);
    this.hasMore = hasMore;
  }

  @Override
  public Builder newBuilder() {
    // Preloads the builder with every field plus the unknown-field bytes, so calling build() on it
    // unchanged yields an equal message.
    Builder builder = new Builder();
    builder.retCode = this.retCode;
    builder.hp_template = com.squareup.wire.internal.Internal.copyOf("hp_template", this.hp_template);
    builder.personalInfos = com.squareup.wire.internal.Internal.copyOf("personalInfos", this.personalInfos);
    builder.hasMore = this.hasMore;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    boolean result = true;
    if (other == this) {
      return result;
    }
    if (!(other instanceof SearchAllRsp)) {
      result = false;
    }
    else {
      SearchAllRsp rsp = (SearchAllRsp)other;
      // retCode and hasMore go through the null-tolerant Internal.equals.
      if ((unknownFields().equals(rsp.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode)) && (this.hp_template.equals(rsp.hp_template)) && (this.personalInfos.equals(rsp.personalInfos)) && (com.squareup.wire.internal.Internal.equals(this.hasMore, rsp.hasMore))) {
        result = true;
      }
      else {
        result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // message whose real hash is 0 is recomputed on every call. Fields fold in as result*37 + h,
    // with a null scalar counting as 0.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
      result = result * 37 + this.hp_template.hashCode();
      result = result * 37 + this.personalInfos.hashCode();
      result = result * 37 + (this.hasMore != null ? this.hasMore.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part is prefixed with ", " and the first two characters are swapped for the class name
    // at the end, e.g. ", retCode=0, hasMore=true" becomes "SearchAllRsp{retCode=0,
    // hasMore=true}". Empty lists and a null hasMore are omitted, but retCode is printed even when
    // null.
    builder.append(", retCode=").append(this.retCode);
    if (!this.hp_template.isEmpty())
      builder.append(", hp_template=").append(this.hp_template);
    if (!this.personalInfos.isEmpty())
      builder.append(", personalInfos=").append(this.personalInfos);
    if (this.hasMore != null)
      builder.append(", hasMore=").append(this.hasMore);
    return builder.replace(0, 2, "SearchAllRsp{").append('}').toString();
  }

  public static final SearchAllRsp parseFrom(byte[] bytes)
    throws IOException
  {
    // Decodes the whole array through the adapter's decode below; malformed input surfaces as the
    // IOException.
    return ADAPTER.decode(bytes);
  }

  public Integer getRetCode()
  {
    // Absent gives DEFAULT_RETCODE (0); hasRetCode tells that apart from a real 0.
    if (this.retCode == null)
      return DEFAULT_RETCODE;
    return this.retCode;
  }

  public List<HPTemplate> getHpTemplateList()
  {
    // When the field is null, each call returns a new empty list that is never stored, so adding
    // to it does not change the message.
    if (this.hp_template == null)
      return new ArrayList<>();
    return this.hp_template;
  }

  public List<PersonalInfo> getPersonalInfosList()
  {
    if (this.personalInfos == null)
      return new ArrayList<>();
    return this.personalInfos;
  }

  public Boolean getHasMore()
  {
    if (this.hasMore == null)
      return DEFAULT_HASMORE;
    return this.hasMore;
  }

  public boolean hasRetCode()
  {
    return this.retCode != null;
  }

  public boolean hasHpTemplateList()
  {
    return this.hp_template != null;
  }

  public boolean hasPersonalInfosList()
  {
    return this.personalInfos != null;
  }

  public boolean hasHasMore()
  {
    return this.hasMore != null;
  }

  /**
   * Fields are public and mutable; decode() appends to the two list fields directly rather than
   * through the add methods.
   */
  public static final class Builder extends Message.Builder<SearchAllRsp, Builder>
  {
    public Boolean hasMore;

    public List<HPTemplate> hp_template = com.squareup.wire.internal.Internal.newMutableList();

    public List<PersonalInfo> personalInfos = com.squareup.wire.internal.Internal.newMutableList();

    public Integer retCode;

    public Builder setRetCode(Integer retCode)
    {
      this.retCode = retCode;
      return this;
    }

    /**
     * This appends the caller's elements to the builder's list.
     */
    public Builder addAllHpTemplate(List<HPTemplate> hp_template)
    {
      com.squareup.wire.internal.Internal.checkElementsNotNull(hp_template);
      this.hp_template.addAll(hp_template);
      return this;
    }

    public Builder addAllPersonalInfos(List<PersonalInfo> personalInfos)
    {
      com.squareup.wire.internal.Internal.checkElementsNotNull(personalInfos);
      this.personalInfos.addAll(personalInfos);
      return this;
    }

    public Builder setHasMore(Boolean hasMore)
    {
      this.hasMore = hasMore;
      return this;
    }

    @Override
    public SearchAllRsp build()
    {
      // buildUnknownFields packs the unknown fields collected by addUnknownField into bytes, and
      // the constructor passes the lists through immutableCopyOf.
      return new SearchAllRsp(this.retCode, this.hp_template, this.personalInfos, this.hasMore, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SearchAllRsp extends ProtoAdapter<SearchAllRsp>
  {
    public ProtoAdapter_SearchAllRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SearchAllRsp.class);
    }

    @Override
    public int encodedSize(SearchAllRsp rsp)
    {
      // Must equal exactly what encode writes, since for a length-delimited message this size
      // becomes the length prefix when it is nested. Null values count as zero bytes in Wire's
      // encodedSizeWithTag.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, rsp.hp_template) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.personalInfos) + ProtoAdapter.BOOL.encodedSizeWithTag(4, rsp.hasMore) + rsp.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SearchAllRsp rsp)
      throws IOException
    {
      // Writes tags 1 to 4 in order, then the retained unknown bytes verbatim, matching the sum in
      // encodedSize.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
      HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, rsp.hp_template);
      PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.personalInfos);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, rsp.hasMore);
      writer.writeBytes(rsp.unknownFields());
    }

    @Override
    public SearchAllRsp decode(ProtoReader reader)
      throws IOException
    {
      SearchAllRsp.Builder builder = new SearchAllRsp.Builder();
      // beginMessage and endMessage bracket the loop; nextTag returns -1 once this message's bytes
      // are used up.
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1)
          break;
        switch (tag)
        {
        default:
          // An unrecognized tag is read with the raw adapter for its wire type and kept as an
          // unknown field, so re-encoding reproduces it.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1:
          builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2:
          // Each occurrence of tag 2 or 3 appends one element in arrival order. Tags 1 and 4 go
          // through setters, so the last occurrence wins.
          builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
          break;
        case 3:
          builder.personalInfos.add(PersonalInfo.ADAPTER.decode(reader));
          break;
        case 4:
          builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SearchAllRsp redact(SearchAllRsp rsp)
    {
      // Redacts every element of both lists through its own adapter and drops unknown fields;
      // retCode and hasMore stay unchanged.
      SearchAllRsp.Builder builder = rsp.newBuilder();
      com.squareup.wire.internal.Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
      com.squareup.wire.internal.Internal.redactElements(builder.personalInfos, PersonalInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
