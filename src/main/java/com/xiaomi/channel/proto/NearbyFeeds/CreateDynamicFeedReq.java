/*
 * Models an immutable protobuf message and converts it to bytes with the Wire library. It has ten
 * optional fields: a uint64, three uint32s, two strings, a byte body, two doubles and a bool. A
 * Builder gathers values, build() freezes them into this class, and newBuilder() copies them back
 * out for edits. The nested adapter is the single codec: toByteArray() runs its encode, and its
 * decode reads tags into a Builder. Tags the adapter does not know are kept as raw bytes and
 * written back after the known fields, so a decode and re-encode keeps them.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CreateDynamicFeedReq extends Message<CreateDynamicFeedReq, CreateDynamicFeedReq.Builder>
{
  /**
   * The one codec instance. The constructors pass it to the Message superclass, and toByteArray()
   * encodes through it.
   */
  public static final ProtoAdapter<CreateDynamicFeedReq> ADAPTER = new ProtoAdapter_CreateDynamicFeedReq();
  
  public static final Long DEFAULT_UUID = Long.valueOf(0L);
  public static final Integer DEFAULT_AGE = Integer.valueOf(0);
  public static final String DEFAULT_NICKNAME = "";
  public static final Integer DEFAULT_SEX = Integer.valueOf(0);
  public static final Integer DEFAULT_FEED_TYPE = Integer.valueOf(0);
  public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;
  public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0D);
  public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0D);
  public static final String DEFAULT_FEED_ID = "";
  public static final Boolean DEFAULT_ISFIRST = Boolean.valueOf(false);
  private static final long serialVersionUID = 0L;
  /**
   * Each tag number is the field's identity on the wire. encodedSize, encode and decode below must
   * use the same numbers, and changing one breaks reading bytes written with the old number.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uuid;
  /**
   * The wire type is unsigned 32-bit but the Java field is a signed Integer, so an encoded value
   * above Integer.MAX_VALUE reads back as negative here.
   */
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer age;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String nickname;
  @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer sex;
  @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer feed_type;
  /**
   * An opaque payload held as an immutable okio ByteString; this class never parses its contents.
   */
  @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#BYTES")
  public final ByteString feed_body;
  @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
  public final Double longitude;
  @WireField(tag=8, adapter="com.squareup.wire.ProtoAdapter#DOUBLE")
  public final Double latitude;
  @WireField(tag=9, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String feed_id;
  @WireField(tag=10, adapter="com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean isFirst;
  
  /**
   * Constructor for a message with no unknown fields, passing ByteString.EMPTY as the
   * unknown-field bytes.
   */
  public CreateDynamicFeedReq(Long uuid, Integer age, String nickname, Integer sex, Integer feed_type, ByteString feed_body, Double longitude, Double latitude, String feed_id, Boolean isFirst)
  {
    this(uuid, age, nickname, sex, feed_type, feed_body, longitude, latitude, feed_id, isFirst, ByteString.EMPTY);
  }
  
  /**
   * Full constructor, used by Builder.build(). It stores each argument as given, with no
   * defaulting or null checks, so a field that was never set stays null.
   */
  public CreateDynamicFeedReq(Long uuid, Integer age, String nickname, Integer sex, Integer feed_type, ByteString feed_body, Double longitude, Double latitude, String feed_id, Boolean isFirst, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.age = age;
    this.nickname = nickname;
    this.sex = sex;
    this.feed_type = feed_type;
    this.feed_body = feed_body;
    this.longitude = longitude;
    this.latitude = latitude;
    this.feed_id = feed_id;
    this.isFirst = isFirst;
  }
  
  /**
   * Copies the ten fields and the unknown-field bytes into a fresh Builder. Sharing references is
   * harmless because Long, Integer, String, Double, Boolean and ByteString values are immutable.
   */
  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    builder.age = this.age;
    builder.nickname = this.nickname;
    builder.sex = this.sex;
    builder.feed_type = this.feed_type;
    builder.feed_body = this.feed_body;
    builder.longitude = this.longitude;
    builder.latitude = this.latitude;
    builder.feed_id = this.feed_id;
    builder.isFirst = this.isFirst;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Two messages are equal only if their unknown-field bytes match and all ten fields match
   * null-safely. So two messages that differ only in an unrecognised tag are unequal.
   */
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof CreateDynamicFeedReq)) {
      return false;
    }
    CreateDynamicFeedReq req = (CreateDynamicFeedReq)other;
    return (unknownFields().equals(req.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)) && (com.squareup.wire.internal.Internal.equals(this.age, req.age)) && (com.squareup.wire.internal.Internal.equals(this.nickname, req.nickname)) && (com.squareup.wire.internal.Internal.equals(this.sex, req.sex)) && (com.squareup.wire.internal.Internal.equals(this.feed_type, req.feed_type)) && (com.squareup.wire.internal.Internal.equals(this.feed_body, req.feed_body)) && (com.squareup.wire.internal.Internal.equals(this.longitude, req.longitude)) && (com.squareup.wire.internal.Internal.equals(this.latitude, req.latitude)) && (com.squareup.wire.internal.Internal.equals(this.feed_id, req.feed_id)) && (com.squareup.wire.internal.Internal.equals(this.isFirst, req.isFirst));
  }
  
  /**
   * The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
   * computed, so a message whose real hash is 0 is recomputed on every call. Each step multiplies
   * by 37 and adds the next field's hash (0 for null), and int overflow wraps silently. Field
   * order matters: swapping two values changes the result.
   */
  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
      result = result * 37 + (this.age != null ? this.age.hashCode() : 0);
      result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
      result = result * 37 + (this.sex != null ? this.sex.hashCode() : 0);
      result = result * 37 + (this.feed_type != null ? this.feed_type.hashCode() : 0);
      result = result * 37 + (this.feed_body != null ? this.feed_body.hashCode() : 0);
      result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
      result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
      result = result * 37 + (this.feed_id != null ? this.feed_id.hashCode() : 0);
      result = result * 37 + (this.isFirst != null ? this.isFirst.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  /**
   * Only non-null fields are printed, each prefixed with ", ", and the replace at the end swaps
   * the first two characters for the class name and brace. Example: uuid=7 and age=20 build ",
   * uuid=7, age=20", which becomes "CreateDynamicFeedReq{uuid=7, age=20}". With every field null
   * the buffer is empty, replace inserts at index 0, and the result is "CreateDynamicFeedReq{}".
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.uuid != null)
    {
      builder.append(", uuid=");
      builder.append(this.uuid);
    }
    if (this.age != null)
    {
      builder.append(", age=");
      builder.append(this.age);
    }
    if (this.nickname != null)
    {
      builder.append(", nickname=");
      builder.append(this.nickname);
    }
    if (this.sex != null)
    {
      builder.append(", sex=");
      builder.append(this.sex);
    }
    if (this.feed_type != null)
    {
      builder.append(", feed_type=");
      builder.append(this.feed_type);
    }
    if (this.feed_body != null)
    {
      builder.append(", feed_body=");
      builder.append(this.feed_body);
    }
    if (this.longitude != null)
    {
      builder.append(", longitude=");
      builder.append(this.longitude);
    }
    if (this.latitude != null)
    {
      builder.append(", latitude=");
      builder.append(this.latitude);
    }
    if (this.feed_id != null)
    {
      builder.append(", feed_id=");
      builder.append(this.feed_id);
    }
    if (this.isFirst != null)
    {
      builder.append(", isFirst=");
      builder.append(this.isFirst);
    }
    builder.replace(0, 2, "CreateDynamicFeedReq{");
    builder.append('}');
    return builder.toString();
  }
  
  /**
   * Encodes through ADAPTER into a new array. The class has no parse method of its own, so
   * decoding goes through ADAPTER.decode.
   */
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_CreateDynamicFeedReq
    extends ProtoAdapter<CreateDynamicFeedReq>
  {
    public ProtoAdapter_CreateDynamicFeedReq()
    {
      // LENGTH_DELIMITED is the wire encoding used when this message is embedded as a field of
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, CreateDynamicFeedReq.class);
    }
    
    /**
     * This must add up exactly the bytes encode writes: one term per field with the same tag and
     * adapter, plus the raw unknown-field bytes. A field written in encode but missing here would
     * give a wrong length prefix when this message is embedded in another.
     */
    @Override
    public int encodedSize(CreateDynamicFeedReq req)
    {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.age) + ProtoAdapter.STRING.encodedSizeWithTag(3, req.nickname) + ProtoAdapter.UINT32.encodedSizeWithTag(4, req.sex) + ProtoAdapter.UINT32.encodedSizeWithTag(5, req.feed_type) + ProtoAdapter.BYTES.encodedSizeWithTag(6, req.feed_body) + ProtoAdapter.DOUBLE.encodedSizeWithTag(7, req.longitude) + ProtoAdapter.DOUBLE.encodedSizeWithTag(8, req.latitude) + ProtoAdapter.STRING.encodedSizeWithTag(9, req.feed_id) + ProtoAdapter.BOOL.encodedSizeWithTag(10, req.isFirst) + req.unknownFields().size();
    }
    
    /**
     * Writes the fields in tag order 1 to 10, then appends the preserved unknown-field bytes as
     * they are. Those bytes therefore land after the known fields, wherever they appeared in the
     * input.
     */
    @Override
    public void encode(ProtoWriter writer, CreateDynamicFeedReq req) throws IOException
    {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.age);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, req.nickname);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, req.sex);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, req.feed_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 6, req.feed_body);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, req.longitude);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 8, req.latitude);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, req.feed_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, req.isFirst);
      writer.writeBytes(req.unknownFields());
    }
    
    /**
     * beginMessage and endMessage bracket the read with a token, and nextTag returns -1 once this
     * message's bytes are used up. The order of cases in the switch does not matter. A repeated
     * tag overwrites the builder's earlier value, so the last occurrence wins.
     */
    @Override
    public CreateDynamicFeedReq decode(ProtoReader reader) throws IOException
    {
      CreateDynamicFeedReq.Builder builder = new CreateDynamicFeedReq.Builder();
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 10: 
          builder.setIsFirst(ProtoAdapter.BOOL.decode(reader));
          break;
        case 9: 
          builder.setFeedId(ProtoAdapter.STRING.decode(reader));
          break;
        case 8: 
          builder.setLatitude(ProtoAdapter.DOUBLE.decode(reader));
          break;
        case 7: 
          builder.setLongitude(ProtoAdapter.DOUBLE.decode(reader));
          break;
        case 6: 
          builder.setFeedBody(ProtoAdapter.BYTES.decode(reader));
          break;
        case 5: 
          builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 4: 
          builder.setSex(ProtoAdapter.UINT32.decode(reader));
          break;
        case 3: 
          builder.setNickname(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          builder.setAge(ProtoAdapter.UINT32.decode(reader));
          break;
        case 1: 
          builder.setUuid(ProtoAdapter.UINT64.decode(reader));
          break;
        // An unrecognised tag is read raw, using its peeked wire encoding, and stored on the
        // builder. This keeps it for equals, hashCode and re-encoding.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * Keeps all ten known fields unchanged and drops only the unknown fields; no field is blanked.
     */
    @Override
    public CreateDynamicFeedReq redact(CreateDynamicFeedReq req)
    {
      CreateDynamicFeedReq.Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * A mutable accumulator with public fields. Every field starts null and build() passes the
   * values through unchanged, so any field never set is null in the message. Each setter returns
   * the builder so calls can be chained.
   */
  public static final class Builder
    extends Message.Builder<CreateDynamicFeedReq, Builder>
  {
    public Integer age;
    public ByteString feed_body;
    public String feed_id;
    public Integer feed_type;
    public Boolean isFirst;
    public Double latitude;
    public Double longitude;
    public String nickname;
    public Integer sex;
    public Long uuid;
    
    @Override
    public CreateDynamicFeedReq build()
    {
      // buildUnknownFields returns the bytes collected through addUnknownField and
      // addUnknownFields, including unrecognised tags met during decode.
      return new CreateDynamicFeedReq(this.uuid, this.age, this.nickname, this.sex, this.feed_type, this.feed_body, this.longitude, this.latitude, this.feed_id, this.isFirst, super.buildUnknownFields());
    }
    
    public Builder setAge(Integer age)
    {
      this.age = age;
      return this;
    }
    
    public Builder setFeedBody(ByteString feed_body)
    {
      this.feed_body = feed_body;
      return this;
    }
    
    public Builder setFeedId(String feed_id)
    {
      this.feed_id = feed_id;
      return this;
    }
    
    public Builder setFeedType(Integer feed_type)
    {
      this.feed_type = feed_type;
      return this;
    }
    
    public Builder setIsFirst(Boolean isFirst)
    {
      this.isFirst = isFirst;
      return this;
    }
    
    public Builder setLatitude(Double latitude)
    {
      this.latitude = latitude;
      return this;
    }
    
    public Builder setLongitude(Double longitude)
    {
      this.longitude = longitude;
      return this;
    }
    
    public Builder setNickname(String nickname)
    {
      this.nickname = nickname;
      return this;
    }
    
    public Builder setSex(Integer sex)
    {
      this.sex = sex;
      return this;
    }
    
    public Builder setUuid(Long uuid)
    {
      this.uuid = uuid;
      return this;
    }
  }
}
