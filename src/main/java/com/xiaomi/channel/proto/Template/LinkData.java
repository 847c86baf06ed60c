/*
 * Holds an immutable protobuf message of four optional strings at tags 1 to 4 (url, title, cover,
 * app_name), encoded and decoded by the nested Wire ProtoAdapter. parseFrom passes bytes to the
 * adapter's decode, which fills a Builder tag by tag until build() makes the message; toByteArray
 * runs encode. Null means absent: has methods report it, getters return an empty literal instead,
 * and encoding skips it. Unrecognised tags are stored as unknown fields and written back after the
 * known ones.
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

public final class LinkData
  extends Message<LinkData, LinkData.Builder>
{
  public static final ProtoAdapter<LinkData> ADAPTER = new ProtoAdapter_LinkData();
  
  /**
   * The getters return equal literals but do not reference these constants, so changing a constant
   * alone does not change getter results.
   */
  public static final String DEFAULT_APP_NAME = "";
  
  public static final String DEFAULT_COVER = "";
  
  public static final String DEFAULT_TITLE = "";
  
  public static final String DEFAULT_URL = "";
  
  private static final long serialVersionUID = 0L;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String app_name;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String cover;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String title;
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String url;
  
  public LinkData(String url, String title, String cover, String app_name)
  {
    this(url, title, cover, app_name, ByteString.EMPTY);
  }
  
  /**
   * Parameters follow tag order 1 to 4, which differs from the order the fields are declared in.
   */
  public LinkData(String url, String title, String cover, String app_name, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.url = url;
    this.title = title;
    this.cover = cover;
    this.app_name = app_name;
  }
  
  public static final LinkData parseFrom(byte[] bytes)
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
    if (!(other instanceof LinkData)) {
      return false;
    }
    LinkData data = (LinkData)other;
    // Unknown fields count toward equality; Internal.equals treats two nulls as equal and a null
    // as unequal to a present string.
    return unknownFields().equals(data.unknownFields())
      && Internal.equals(this.url, data.url)
      && Internal.equals(this.title, data.title)
      && Internal.equals(this.cover, data.cover)
      && Internal.equals(this.app_name, data.app_name);
  }
  
  public String getAppName()
  {
    if (this.app_name == null) {
      // Only the return value is substituted; app_name stays null and hasAppName stays false.
      return "";
    }
    return this.app_name;
  }
  
  public String getCover()
  {
    if (this.cover == null) {
      return "";
    }
    return this.cover;
  }
  
  public String getTitle()
  {
    if (this.title == null) {
      return "";
    }
    return this.title;
  }
  
  public String getUrl()
  {
    if (this.url == null) {
      return "";
    }
    return this.url;
  }
  
  @Override
  public int hashCode()
  {
    // Cached in the superclass field with 0 meaning not computed yet; a hash that really is 0 is
    // recomputed each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Fields fold in tag order, each multiplied by 37; with unknown-field hash h and url null
      // the value is h*37 before title is added.
      result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.cover != null ? this.cover.hashCode() : 0);
      result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public boolean hasAppName()
  {
    return this.app_name != null;
  }
  
  public boolean hasCover()
  {
    return this.cover != null;
  }
  
  public boolean hasTitle()
  {
    return this.title != null;
  }
  
  public boolean hasUrl()
  {
    return this.url != null;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.url = this.url;
    builder.title = this.title;
    builder.cover = this.cover;
    builder.app_name = this.app_name;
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
    if (this.url != null)
    {
      builder.append(", url=");
      builder.append(this.url);
    }
    if (this.title != null)
    {
      builder.append(", title=");
      builder.append(this.title);
    }
    if (this.cover != null)
    {
      builder.append(", cover=");
      builder.append(this.cover);
    }
    if (this.app_name != null)
    {
      builder.append(", app_name=");
      builder.append(this.app_name);
    }
    // Each part starts with ", ", replaced here by the prefix; with url U and cover C set the
    // result is LinkData{url=U, cover=C}, and with nothing set it is LinkData{}.
    builder.replace(0, 2, "LinkData{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_LinkData
    extends ProtoAdapter<LinkData>
  {
    public ProtoAdapter_LinkData()
    {
      super(FieldEncoding.LENGTH_DELIMITED, LinkData.class);
    }
    
    @Override
    public int encodedSize(LinkData data)
    {
      // Must match encode exactly, null fields contributing nothing, because enclosing messages
      // use it as the length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, data.url) + ProtoAdapter.STRING.encodedSizeWithTag(2, data.title) + ProtoAdapter.STRING.encodedSizeWithTag(3, data.cover) + ProtoAdapter.STRING.encodedSizeWithTag(4, data.app_name) + data.unknownFields().size();
    }
    
    @Override
    public LinkData redact(LinkData data)
    {
      // None of the four strings is redacted; only unknown fields are dropped.
      Builder builder = data.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, LinkData data)
      throws IOException
    {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, data.url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, data.title);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, data.cover);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, data.app_name);
      // Unknown fields always follow tag 4, so a round trip moves them after the known fields.
      writer.writeBytes(data.unknownFields());
    }
    
    @Override
    public LinkData decode(ProtoReader reader)
      throws IOException
    {
      LinkData.Builder builder = new LinkData.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // -1 marks the end of the bytes bounded by beginMessage.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // Unrecognised tags are read raw by their wire encoding and kept rather than skipped.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A repeated tag keeps the last value, since each setter overwrites.
          builder.setUrl(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          builder.setTitle(ProtoAdapter.STRING.decode(reader));
          break;
        case 3: 
          builder.setCover(ProtoAdapter.STRING.decode(reader));
          break;
        case 4: 
          builder.setAppName(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
  
  /**
   * Mutable staging object with all fields starting null; build() accepts any of them still null.
   */
  public static final class Builder
    extends Message.Builder<LinkData, Builder>
  {
    public String app_name;
    public String cover;
    public String title;
    public String url;
    
    @Override
    public LinkData build()
    {
      return new LinkData(this.url, this.title, this.cover, this.app_name, super.buildUnknownFields());
    }
    
    public Builder setAppName(String app_name)
    {
      this.app_name = app_name;
      return this;
    }
    
    public Builder setCover(String cover)
    {
      this.cover = cover;
      return this;
    }
    
    public Builder setTitle(String title)
    {
      this.title = title;
      return this;
    }
    
    public Builder setUrl(String url)
    {
      this.url = url;
      return this;
    }
  }
}
