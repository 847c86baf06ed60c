/*
 * Models a Wire protobuf message that carries a string at tag 1 and an int32 at tag 2, plus any
 * unknown fields seen on decode. Instances are immutable. To change one, newBuilder() copies every
 * field into a Builder, and that Builder's build() makes a new message. toByteArray() and
 * parseFrom() both go through the shared ADAPTER: its encode writes the two tags and then the
 * unknown bytes, and its decode reads tags into a Builder. GetAssociativeWordRsp embeds these
 * messages as its repeated tag 2 and decodes each one through this same ADAPTER.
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

public final class AssociativeWord
  extends Message<AssociativeWord, AssociativeWord.Builder>
{
  /**
   * Shared by every instance: the constructor passes it to super, and toByteArray and parseFrom
   * call it directly.
   */
  public static final ProtoAdapter<AssociativeWord> ADAPTER = new ProtoAdapter_AssociativeWord();
  public static final Integer DEFAULT_CNT = Integer.valueOf(0);
  public static final String DEFAULT_KEYWORD = "";
  private static final long serialVersionUID = 0L;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#INT32", label=WireField.Label.REQUIRED)
  public final Integer cnt;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REQUIRED)
  public final String keyword;
  
  /**
   * Convenience form that starts with no unknown fields, for messages built by hand rather than
   * decoded.
   */
  public AssociativeWord(String keyword, Integer cnt)
  {
    this(keyword, cnt, ByteString.EMPTY);
  }
  
  public AssociativeWord(String keyword, Integer cnt, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.keyword = keyword;
    this.cnt = cnt;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.keyword = this.keyword;
    builder.cnt = this.cnt;
    // Unknown fields are carried over too, so a rebuilt message still re-encodes the bytes it
    // could not interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof AssociativeWord)) {
      return false;
    }
    AssociativeWord word = (AssociativeWord)other;
    // keyword and cnt are compared null-safely, as build() lets them be null.
    if ((!unknownFields().equals(word.unknownFields())) || (!Internal.equals(this.keyword, word.keyword)) || (!Internal.equals(this.cnt, word.cnt))) {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    // hashCode is a field inherited from Message and cached after first use. A value of 0 means
    // not yet computed, so a hash that really is 0 is recomputed on every call.
    int i = this.hashCode;
    if (i != 0) {
      return i;
    }
    int j = unknownFields().hashCode();
    // A null keyword or cnt counts as 0.
    int k = this.keyword != null ? this.keyword.hashCode() : 0;
    i = this.cnt != null ? this.cnt.hashCode() : 0;
    // Combines the parts with multiplier 37. For example, j=1, k=2 and i=3 give (1*37+2)*37+3 =
    // 1446.
    i = (j * 37 + k) * 37 + i;
    this.hashCode = i;
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Every field is appended with a leading comma. replace(0, 2, ...) then swaps the first ", "
    // for the class name and brace, giving AssociativeWord{keyword=a, cnt=1}.
    sb.append(", keyword=");
    sb.append(this.keyword);
    sb.append(", cnt=");
    sb.append(this.cnt);
    sb.replace(0, 2, "AssociativeWord{");
    sb.append('}');
    return sb.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final AssociativeWord parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  public String getKeyword()
  {
    // An unset keyword reads as "" and an unset cnt as 0, so only hasKeyword and hasCnt can tell a
    // default from an absent field.
    if (this.keyword == null) {
      return "";
    }
    return this.keyword;
  }
  
  public Integer getCnt()
  {
    if (this.cnt == null) {
      return DEFAULT_CNT;
    }
    return this.cnt;
  }
  
  public boolean hasKeyword()
  {
    return this.keyword != null;
  }
  
  public boolean hasCnt()
  {
    return this.cnt != null;
  }
  
  public static final class Builder
    extends Message.Builder<AssociativeWord, Builder>
  {
    public Integer cnt;
    public String keyword;
    
    @Override
    public AssociativeWord build()
    {
      // Required fields are not checked here, so keyword or cnt may be null.
      return new AssociativeWord(this.keyword, this.cnt, super.buildUnknownFields());
    }
    
    public Builder setCnt(Integer cnt)
    {
      this.cnt = cnt;
      return this;
    }
    
    public Builder setKeyword(String keyword)
    {
      this.keyword = keyword;
      return this;
    }
  }
  
  private static final class ProtoAdapter_AssociativeWord
    extends ProtoAdapter<AssociativeWord>
  {
    public ProtoAdapter_AssociativeWord()
    {
      super(FieldEncoding.LENGTH_DELIMITED, AssociativeWord.class);
    }
    
    @Override
    public int encodedSize(AssociativeWord word)
    {
      // Must agree byte for byte with encode: the size of each tag plus the raw size of the
      // unknown bytes. Wire counts a null field as 0 bytes, matching encode, which writes nothing
      // for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, word.keyword) + ProtoAdapter.INT32.encodedSizeWithTag(2, word.cnt) + word.unknownFields().size();
    }
    
    @Override
    public AssociativeWord redact(AssociativeWord word)
    {
      // Redaction keeps both known fields and removes only the unknown ones.
      Builder builder = word.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public AssociativeWord decode(ProtoReader reader)
      throws IOException
    {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage, so the reader leaves this
      // message's length-delimited range correctly.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once this message's bytes are used up, which ends the loop.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          // Fields this version does not know are kept as unknown fields
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        case 2: 
          // A repeated tag overwrites the builder value, so the last occurrence on the wire wins.
          builder.setCnt(ProtoAdapter.INT32.decode(reader));
          break;
        case 1: 
          builder.setKeyword(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      // Tags that never appeared stay null, so input that lacks tag 1 or tag 2 still decodes
      // without error.
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, AssociativeWord word)
      throws IOException
    {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, word.keyword);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, word.cnt);
      // Unknown bytes are always written after the known tags, whatever their position in the
      // input.
      writer.writeBytes(word.unknownFields());
    }
  }
}
