/*
 * Holds an immutable protobuf message with up to three nested PictureData values at tags 1 to 3
 * and a string at tag 4, converting it to and from the wire format through the Wire library. Bytes
 * enter through parseFrom, whose adapter decode fills a Builder tag by tag until build() makes the
 * message; toByteArray runs the reverse path through encode. Each field may be null, meaning
 * absent: the has methods report that, and the picture getters substitute an empty PictureData.
 * Tags this class does not know are kept as unknown fields and written back out.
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

public final class ImageItem
   extends Message<ImageItem, ImageItem.Builder>
{
  /**
   * One shared codec; every constructor hands it to the Message superclass, and parseFrom,
   * toByteArray and enclosing messages all go through it.
   */
  public static final ProtoAdapter<ImageItem> ADAPTER = new ProtoAdapter_ImageItem();
  
  public static final String DEFAULT_BGIMG_URL = "";
  
  private static final long serialVersionUID = 0L;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String bgimg_url;
  @WireField(tag=2, adapter="com.xiaomi.channel.proto.Template.PictureData#ADAPTER")
  public final PictureData pic2;
  @WireField(tag=3, adapter="com.xiaomi.channel.proto.Template.PictureData#ADAPTER")
  public final PictureData pic3;
  @WireField(tag=1, adapter="com.xiaomi.channel.proto.Template.PictureData#ADAPTER")
  public final PictureData picture;
  
  public ImageItem(PictureData picture, PictureData pic2, PictureData pic3, String bgimg_url)
  {
    this(picture, pic2, pic3, bgimg_url, ByteString.EMPTY);
  }
  
  /**
   * Parameters follow tag order 1 to 4 rather than field declaration order; unknownFields carries
   * the bytes of unrecognised tags so they survive a decode and re-encode.
   */
  public ImageItem(PictureData picture, PictureData pic2, PictureData pic3, String bgimg_url, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.picture = picture;
    this.pic2 = pic2;
    this.pic3 = pic3;
    this.bgimg_url = bgimg_url;
  }
  
  public static final ImageItem parseFrom(byte[] bytes)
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
    if (!(other instanceof ImageItem)) {
      return false;
    }
    ImageItem item = (ImageItem)other;
    // Unknown fields take part in equality, so two items with the same pictures and URL but
    // different unrecognised tags are not equal; Internal.equals counts two nulls as equal.
    return unknownFields().equals(item.unknownFields())
      && Internal.equals(this.picture, item.picture)
      && Internal.equals(this.pic2, item.pic2)
      && Internal.equals(this.pic3, item.pic3)
      && Internal.equals(this.bgimg_url, item.bgimg_url);
  }
  
  public PictureData getPic2()
  {
    if (this.pic2 == null) {
      // A new empty PictureData is built on every call and never stored, so pic2 stays null and
      // hasPic2 stays false.
      return new PictureData.Builder().build();
    }
    return this.pic2;
  }
  
  public PictureData getPic3()
  {
    if (this.pic3 == null) {
      return new PictureData.Builder().build();
    }
    return this.pic3;
  }
  
  public PictureData getPicture()
  {
    if (this.picture == null) {
      return new PictureData.Builder().build();
    }
    return this.picture;
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the superclass field, with 0 meaning not yet computed; a message whose
    // hash really comes out as 0 is recomputed on each call.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null; with
      // unknown-field hash h and picture null this gives h*37 before pic2 is folded in.
      result = result * 37 + (this.picture != null ? this.picture.hashCode() : 0);
      result = result * 37 + (this.pic2 != null ? this.pic2.hashCode() : 0);
      result = result * 37 + (this.pic3 != null ? this.pic3.hashCode() : 0);
      result = result * 37 + (this.bgimg_url != null ? this.bgimg_url.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public boolean hasBgimgUrl()
  {
    return this.bgimg_url != null;
  }
  
  public boolean hasPic2()
  {
    return this.pic2 != null;
  }
  
  public boolean hasPic3()
  {
    return this.pic3 != null;
  }
  
  public boolean hasPicture()
  {
    return this.picture != null;
  }
  
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.picture = this.picture;
    builder.pic2 = this.pic2;
    builder.pic3 = this.pic3;
    builder.bgimg_url = this.bgimg_url;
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
    if (this.picture != null)
    {
      builder.append(", picture=");
      builder.append(this.picture);
    }
    if (this.pic2 != null)
    {
      builder.append(", pic2=");
      builder.append(this.pic2);
    }
    if (this.pic3 != null)
    {
      builder.append(", pic3=");
      builder.append(this.pic3);
    }
    if (this.bgimg_url != null)
    {
      builder.append(", bgimg_url=");
      builder.append(this.bgimg_url);
    }
    // Every appended part starts with ", ", so replacing the first two characters turns ", pic2=P"
    // into "ImageItem{pic2=P" before the closing brace. With all fields null the buffer is empty,
    // replace clamps to length zero, and the result is ImageItem{}.
    builder.replace(0, 2, "ImageItem{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_ImageItem
    extends ProtoAdapter<ImageItem>
  {
    public ProtoAdapter_ImageItem()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ImageItem.class);
    }
    
    @Override
    public int encodedSize(ImageItem item)
    {
      // Must count exactly the fields encode writes; a null field adds nothing, and an enclosing
      // message uses this sum as the item's length prefix.
      return PictureData.ADAPTER.encodedSizeWithTag(1, item.picture) + PictureData.ADAPTER.encodedSizeWithTag(2, item.pic2) + PictureData.ADAPTER.encodedSizeWithTag(3, item.pic3) + ProtoAdapter.STRING.encodedSizeWithTag(4, item.bgimg_url) + item.unknownFields().size();
    }
    
    @Override
    public ImageItem redact(ImageItem item)
    {
      // Nested pictures are redacted by their own adapter and unknown fields are dropped, while
      // bgimg_url is carried over unchanged.
      Builder builder = item.newBuilder();
      if (builder.picture != null) {
        builder.picture = PictureData.ADAPTER.redact(builder.picture);
      }
      if (builder.pic2 != null) {
        builder.pic2 = PictureData.ADAPTER.redact(builder.pic2);
      }
      if (builder.pic3 != null) {
        builder.pic3 = PictureData.ADAPTER.redact(builder.pic3);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public void encode(ProtoWriter writer, ImageItem item)
      throws IOException
    {
      PictureData.ADAPTER.encodeWithTag(writer, 1, item.picture);
      PictureData.ADAPTER.encodeWithTag(writer, 2, item.pic2);
      PictureData.ADAPTER.encodeWithTag(writer, 3, item.pic3);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, item.bgimg_url);
      // Unknown fields are written after tag 4, so after a round trip they follow the known fields
      // whatever their original position.
      writer.writeBytes(item.unknownFields());
    }
    
    @Override
    public ImageItem decode(ProtoReader reader)
      throws IOException
    {
      ImageItem.Builder builder = new ImageItem.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once the bytes bounded by beginMessage are used up.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          // An unrecognised tag is read raw by its wire encoding and kept rather than discarded.
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // A repeated tag 1 replaces the earlier picture through the setter rather than merging
          // the two.
          builder.setPicture(PictureData.ADAPTER.decode(reader));
          break;
        case 2: 
          builder.setPic2(PictureData.ADAPTER.decode(reader));
          break;
        case 3: 
          builder.setPic3(PictureData.ADAPTER.decode(reader));
          break;
        case 4: 
          builder.setBgimgUrl(ProtoAdapter.STRING.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<ImageItem, Builder>
  {
    public String bgimg_url;
    public PictureData pic2;
    public PictureData pic3;
    public PictureData picture;
    
    @Override
    public ImageItem build()
    {
      return new ImageItem(this.picture, this.pic2, this.pic3, this.bgimg_url, super.buildUnknownFields());
    }
    
    public Builder setBgimgUrl(String bgimg_url)
    {
      this.bgimg_url = bgimg_url;
      return this;
    }
    
    public Builder setPic2(PictureData pic2)
    {
      this.pic2 = pic2;
      return this;
    }
    
    public Builder setPic3(PictureData pic3)
    {
      this.pic3 = pic3;
      return this;
    }
    
    public Builder setPicture(PictureData picture)
    {
      this.picture = picture;
      return this;
    }
  }
}
