/*
 * Holds an immutable protobuf message with an unsigned 32-bit number at tag 1 and a string at tag
 * 2, encoded and decoded by the nested Wire ProtoAdapter. parseFrom feeds bytes to the adapter's
 * decode, which fills a Builder per tag before build() creates the message; toByteArray goes the
 * other way through encode. Null fields mean absent and are skipped when writing, while the
 * getters substitute defaults without storing them.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LineItem
  extends Message<LineItem, LineItem.Builder>
{
  public static final ProtoAdapter<LineItem> ADAPTER = new ProtoAdapter_LineItem();
  
  /**
   * getLineUi returns this for an absent line_ui without assigning it, so encoding still omits tag
   * 1.
   */
  public static final Integer DEFAULT_LINE_UI = 0;
  
  public static final String DEFAULT_TITLE = "";
  
  private static final long serialVersionUID = 0L;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer line_ui;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String title;
  
  public LineItem(Integer line_ui, String title)
  {
    this(line_ui, title, ByteString.EMPTY);
  }
  
  /**
   * unknownFields holds bytes of tags other than 1 and 2 so re-encoding keeps them.
   */
  public LineItem(Integer line_ui, String title, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.line_ui = line_ui;
    this.title = title;
  }
  
  public static final LineItem parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof LineItem)) {
      return false;
    }
    LineItem item = (LineItem)other;
    // Unknown fields are compared too, so messages differing only in unrecognised tags are not
    // equal.
    return unknownFields().equals(item.unknownFields())
      && Internal.equals(this.line_ui, item.line_ui)
      && Internal.equals(this.title, item.title);
  }
  
  public Integer getLineUi()
  {
    if (this.line_ui == null) {
      return DEFAULT_LINE_UI;
    }
    return this.line_ui;
  }
  
  public String getTitle()
  {
    // Falls back to the same literal as DEFAULT_TITLE while title itself stays null.
    if (this.title == null) {
      return "";
    }
    return this.title;
  }
  
  @Override
  public int hashCode()
  {
    // Cached in the superclass field with 0 meaning not computed; a hash that really is 0 is
    // recomputed each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.line_ui != null ? this.line_ui.hashCode() : 0);
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public boolean hasLineUi()
  {
    return this.line_ui != null;
  }
  
  public boolean hasTitle()
  {
    return this.title != null;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.line_ui = this.line_ui;
    builder.title = this.title;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.line_ui != null)
    {
      builder.append(", line_ui=");
      builder.append(this.line_ui);
    }
    if (this.title != null)
    {
      builder.append(", title=");
      builder.append(this.title);
    }
    // Each part starts with ", ", which this replace turns into the prefix; with only title set to
    // T the output is LineItem{title=T}, and with nothing set it is LineItem{}.
    builder.replace(0, 2, "LineItem{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_LineItem
    extends ProtoAdapter<LineItem>
  {
    public ProtoAdapter_LineItem()
    {
      super(FieldEncoding.LENGTH_DELIMITED, LineItem.class);
    }
    
    @Override
    public int encodedSize(LineItem item)
    {
      // Must agree with encode field for field, or the length prefix an enclosing message writes
      // will be wrong.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, item.line_ui) + ProtoAdapter.STRING.encodedSizeWithTag(2, item.title) + item.unknownFields().size();
    }
    
    @Override
    public LineItem redact(LineItem item)
    {
      // Neither field is redacted; only unknown fields are dropped.
      Builder builder = item.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, LineItem item)
      throws IOException
    {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, item.line_ui);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, item.title);
      writer.writeBytes(item.unknownFields());
    }
    
    @Override
    public LineItem decode(ProtoReader reader)
      throws IOException
    {
      LineItem.Builder builder = new LineItem.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // Unrecognised tags are read raw by wire encoding and kept for re-encoding after the
          // known fields.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // UINT32 is read into a Java int, so a wire value above 2147483647 appears here as a
          // negative Integer.
          builder.setLineUi(ProtoAdapter.UINT32.decode(reader));
          break;
        case 2: 
          // A tag seen twice keeps the later value, since the setter overwrites.
          builder.setTitle(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<LineItem, Builder>
  {
    public Integer line_ui;
    public String title;
    
    @Override
    public LineItem build()
    {
      return new LineItem(this.line_ui, this.title, super.buildUnknownFields());
    }
    
    public Builder setLineUi(Integer line_ui)
    {
      this.line_ui = line_ui;
      return this;
    }
    
    public Builder setTitle(String title)
    {
      this.title = title;
      return this;
    }
  }
}
