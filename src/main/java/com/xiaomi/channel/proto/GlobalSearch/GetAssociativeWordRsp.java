/*
 * Models a Wire protobuf response holding a uint32 status at tag 1, a repeated list of
 * AssociativeWord messages at tag 2 and an optional bool at tag 3. The Builder starts with an
 * empty mutable list, and decode appends one AssociativeWord per tag-2 entry. The constructor then
 * takes an immutable copy, so the finished message cannot be changed through the builder.
 * newBuilder() copies the list back into a fresh mutable one for edits. Nested words are encoded,
 * decoded and redacted through AssociativeWord.ADAPTER.
 */
package com.xiaomi.channel.proto.GlobalSearch;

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

public final class GetAssociativeWordRsp
  extends Message<GetAssociativeWordRsp, GetAssociativeWordRsp.Builder>
{
  public static final ProtoAdapter<GetAssociativeWordRsp> ADAPTER = new ProtoAdapter_GetAssociativeWordRsp();
  public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean hasMore;
  /**
   * A uint32 is held in a signed Integer, so status values above 2^31-1 would read as negative.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
  public final Integer ret;
  @WireField(tag=2, adapter="com.xiaomi.channel.proto.GlobalSearch.AssociativeWord#ADAPTER", label=WireField.Label.REPEATED)
  public final List<AssociativeWord> words;
  
  public GetAssociativeWordRsp(Integer ret, List<AssociativeWord> words, Boolean hasMore)
  {
    this(ret, words, hasMore, ByteString.EMPTY);
  }
  
  public GetAssociativeWordRsp(Integer ret, List<AssociativeWord> words, Boolean hasMore, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    // An immutable copy is taken at construction, so later edits to the list passed in, such as
    // the builder's own list, do not reach this message.
    this.words = Internal.immutableCopyOf("words", words);
    this.hasMore = hasMore;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.ret = this.ret;
    // A mutable copy, so adding words to the builder leaves this message's list untouched.
    builder.words = Internal.copyOf("words", this.words);
    builder.hasMore = this.hasMore;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof GetAssociativeWordRsp)) {
      return false;
    }
    // The lists are compared element by element in order, so the same words in a different order
    // make two messages unequal.
    GetAssociativeWordRsp rsp = (GetAssociativeWordRsp)other;
    // ret is compared null-safely.
    if ((!unknownFields().equals(rsp.unknownFields())) || (!Internal.equals(this.ret, rsp.ret)) || (!this.words.equals(rsp.words)) || (!Internal.equals(this.hasMore, rsp.hasMore))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int j = this.hashCode;
    int i = j;
    if (j == 0)
    {
      j = unknownFields().hashCode();
      int k = (this.ret != null ? this.ret.hashCode() : 0);
      // The words are hashed as a list, so their order changes the hash. An empty list contributes
      // 1, the List hash of no elements, rather than 0.
      int m = this.words.hashCode();
      Boolean moreValue = this.hasMore;
      if (moreValue != null) {
        i = this.hasMore.hashCode();
      } else {
        i = 0;
      }
      // For example, j=1, k=2, m=3 and i=4 give ((37+2)*37+3)*37+4 = 53506.
      i = ((j * 37 + k) * 37 + m) * 37 + i;
      this.hashCode = i;
      return i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // ret is printed even when null. words is printed only when non-empty, using each
    // AssociativeWord's own toString, and hasMore only when set.
    sb.append(", ret=");
    sb.append(this.ret);
    if (!this.words.isEmpty())
    {
      sb.append(", words=");
      sb.append(this.words);
    }
    if (this.hasMore != null)
    {
      sb.append(", hasMore=");
      sb.append(this.hasMore);
    }
    sb.replace(0, 2, "GetAssociativeWordRsp{");
    sb.append('}');
    return sb.toString();
  }
  
  public static final GetAssociativeWordRsp parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public Integer getRet()
  {
    if (this.ret == null) {
      return DEFAULT_RET;
    }
    return this.ret;
  }
  
  /**
   * Returns the stored list itself when present: the immutable copy made in the constructor, not a
   * fresh list.
   */
  public List<AssociativeWord> getWordsList()
  {
    if (this.words == null) {
      return new ArrayList<>();
    }
    return this.words;
  }
  
  public Boolean getHasMore()
  {
    if (this.hasMore == null) {
      return DEFAULT_HASMORE;
    }
    return this.hasMore;
  }
  
  public boolean hasRet()
  {
    return this.ret != null;
  }
  
  public boolean hasWordsList()
  {
    return this.words != null;
  }
  
  public boolean hasHasMore()
  {
    return this.hasMore != null;
  }
  
  public static final class Builder
    extends Message.Builder<GetAssociativeWordRsp, Builder>
  {
    public Boolean hasMore;
    public Integer ret;
    /**
     * Starts as an empty mutable list so decode can append to it directly, and addAllWords can
     * extend it.
     */
    public List<AssociativeWord> words = Internal.newMutableList();
    
    @Override
    public GetAssociativeWordRsp build()
    {
      // No required-field check here, so a missing ret stays null and getRet reports 0.
      return new GetAssociativeWordRsp(this.ret, this.words, this.hasMore, super.buildUnknownFields());
    }
    
    public Builder setRet(Integer ret)
    {
      this.ret = ret;
      return this;
    }
    
    /**
     * This appends the caller's elements to the builder's list.
     */
    public Builder addAllWords(List<AssociativeWord> words)
    {
      // Null elements are rejected before any element is added, so a failing call leaves the
      // builder's list as it was.
      Internal.checkElementsNotNull(words);
      this.words.addAll(words);
      return this;
    }
    
    public Builder setHasMore(Boolean hasMore)
    {
      this.hasMore = hasMore;
      return this;
    }
  }
  
  private static final class ProtoAdapter_GetAssociativeWordRsp
    extends ProtoAdapter<GetAssociativeWordRsp>
  {
    public ProtoAdapter_GetAssociativeWordRsp()
    {
      super(FieldEncoding.LENGTH_DELIMITED, GetAssociativeWordRsp.class);
    }
    
    @Override
    public int encodedSize(GetAssociativeWordRsp rsp)
    {
      // The repeated adapter sizes each element with its own tag and length prefix, so an empty
      // list adds 0 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.ret) + AssociativeWord.ADAPTER.asRepeated().encodedSizeWithTag(2, rsp.words) + ProtoAdapter.BOOL.encodedSizeWithTag(3, rsp.hasMore) + rsp.unknownFields().size();
    }
    
    @Override
    public GetAssociativeWordRsp redact(GetAssociativeWordRsp rsp)
    {
      Builder builder = rsp.newBuilder();
      // Each nested AssociativeWord is replaced by its redacted form, which drops its own unknown
      // fields. Only after that are this message's unknown fields cleared.
      Internal.redactElements(builder.words, AssociativeWord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public GetAssociativeWordRsp decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        if (tag != 1)
        {
          if (tag != 2)
          {
            if (tag != 3)
            {
              // Fields this version does not know are kept as unknown fields
              FieldEncoding encoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
            else
            {
              builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
            }
          }
          else {
            // Each tag-2 entry is one whole AssociativeWord, appended in wire order. For example,
            // three tag-2 entries yield a three-element list.
            builder.words.add(AssociativeWord.ADAPTER.decode(reader));
          }
        }
        else {
          builder.setRet(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(token);
      // Input with no tag 1 still builds, leaving ret null and hasRet false.
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, GetAssociativeWordRsp rsp)
      throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.ret);
      // Writes one tag-2 field per element in list order, or nothing for an empty list, matching
      // the size counted in encodedSize.
      AssociativeWord.ADAPTER.asRepeated().encodeWithTag(writer, 2, rsp.words);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, rsp.hasMore);
      writer.writeBytes(rsp.unknownFields());
    }
  }
}
