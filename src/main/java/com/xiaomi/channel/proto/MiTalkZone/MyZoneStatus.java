/*
 * Holds five optional unsigned 32-bit counters (signinNum, postNum, replyNum, beCollectedNum,
 * foodCoupon) as an immutable Wire protobuf message, along with any unrecognised fields read from
 * the wire. Instances come from the constructors, from Builder.build(), or from parseFrom, which
 * runs bytes through ADAPTER.decode into a Builder; toByteArray runs ADAPTER.encode the other way.
 * A null field means its tag was absent: the adapter writes nothing for it, each get method
 * substitutes its DEFAULT_ constant, and each has method reports false. Unknown fields pass
 * through newBuilder, encode, equals and hashCode, and only redact strips them.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 我的状态数据
 */
public final class MyZoneStatus extends Message<MyZoneStatus, MyZoneStatus.Builder> {
  /**
   * The single codec for this type: both constructors hand it to the Message base, and toByteArray
   * and parseFrom delegate to it.
   */
  public static final ProtoAdapter<MyZoneStatus> ADAPTER = new ProtoAdapter_MyZoneStatus();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are returned only by the get methods when a field is null; they are
   * never stored in the fields or written to the wire.
   */
  public static final Integer DEFAULT_SIGNINNUM = 0;

  public static final Integer DEFAULT_POSTNUM = 0;

  public static final Integer DEFAULT_REPLYNUM = 0;

  public static final Integer DEFAULT_BECOLLECTEDNUM = 0;

  public static final Integer DEFAULT_FOODCOUPON = 0;

  /**
   * 签到天数
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer signinNum;

  /**
   * 发贴数量
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer postNum;

  /**
   * 回贴数量
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer replyNum;

  /**
   * 被赞数量
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer beCollectedNum;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer foodCoupon;

  public MyZoneStatus(Integer signinNum, Integer postNum, Integer replyNum, Integer beCollectedNum, Integer foodCoupon) {
    // Starts with no unknown fields, so an instance made here encodes only its five tagged fields.
    this(signinNum, postNum, replyNum, beCollectedNum, foodCoupon, ByteString.EMPTY);
  }

  public MyZoneStatus(Integer signinNum, Integer postNum, Integer replyNum, Integer beCollectedNum, Integer foodCoupon, ByteString unknownFields) {
    // unknownFields holds the raw bytes of tags this class does not recognise; encode appends them
    // after the known fields, so a message passed through this class keeps them.
    super(ADAPTER, unknownFields);
    this.signinNum = signinNum;
    this.postNum = postNum;
    this.replyNum = replyNum;
    this.beCollectedNum = beCollectedNum;
    this.foodCoupon = foodCoupon;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.signinNum = signinNum;
    builder.postNum = postNum;
    builder.replyNum = replyNum;
    builder.beCollectedNum = beCollectedNum;
    builder.foodCoupon = foodCoupon;
    // Copying the unknown fields as well means that calling build() on an unchanged builder gives
    // a message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MyZoneStatus)) return false;
    MyZoneStatus o = (MyZoneStatus) other;
    // Unknown fields take part in equality, so two messages with identical counters but different
    // unrecognised bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(signinNum, o.signinNum)
        && com.squareup.wire.internal.Internal.equals(postNum, o.postNum)
        && com.squareup.wire.internal.Internal.equals(replyNum, o.replyNum)
        && com.squareup.wire.internal.Internal.equals(beCollectedNum, o.beCollectedNum)
        && com.squareup.wire.internal.Internal.equals(foodCoupon, o.foodCoupon);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field in the Message base, and 0 means not yet computed. A message
    // whose hash really works out to 0 is recomputed on each call, which gives the same answer
    // because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Null counts as 0 here, so a null field and a field set to 0 hash alike, while equals still
      // tells them apart.
      result = result * 37 + (signinNum != null ? signinNum.hashCode() : 0);
      result = result * 37 + (postNum != null ? postNum.hashCode() : 0);
      result = result * 37 + (replyNum != null ? replyNum.hashCode() : 0);
      result = result * 37 + (beCollectedNum != null ? beCollectedNum.hashCode() : 0);
      result = result * 37 + (foodCoupon != null ? foodCoupon.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is added with a leading ", ", and replace(0, 2, ...) turns the first
    // separator into the class prefix. Example: with only signinNum=3 the text is ", signinNum=3",
    // which becomes "MyZoneStatus{signinNum=3}". With every field null the builder is empty,
    // replace clamps its end to 0, and the result is "MyZoneStatus{}".
    if (signinNum != null) builder.append(", signinNum=").append(signinNum);
    if (postNum != null) builder.append(", postNum=").append(postNum);
    if (replyNum != null) builder.append(", replyNum=").append(replyNum);
    if (beCollectedNum != null) builder.append(", beCollectedNum=").append(beCollectedNum);
    if (foodCoupon != null) builder.append(", foodCoupon=").append(foodCoupon);
    return builder.replace(0, 2, "MyZoneStatus{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Throws IOException on malformed or truncated bytes; unrecognised tags are kept rather than
   * rejected.
   */
  public static final MyZoneStatus parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getSigninNum() {
    // Returns 0 for an absent field, so only hasSigninNum can tell absence from an explicit 0: a
    // decoded tag 1 carrying 0 gives has true and get 0, while no tag 1 gives has false and get 0.
    return this.signinNum == null ? DEFAULT_SIGNINNUM : this.signinNum;
  }

  public boolean hasSigninNum() {
    return this.signinNum != null;
  }

  public Integer getPostNum() {
    return this.postNum == null ? DEFAULT_POSTNUM : this.postNum;
  }

  public boolean hasPostNum() {
    return this.postNum != null;
  }

  public Integer getReplyNum() {
    return this.replyNum == null ? DEFAULT_REPLYNUM : this.replyNum;
  }

  public boolean hasReplyNum() {
    return this.replyNum != null;
  }

  public Integer getBeCollectedNum() {
    return this.beCollectedNum == null ? DEFAULT_BECOLLECTEDNUM : this.beCollectedNum;
  }

  public boolean hasBeCollectedNum() {
    return this.beCollectedNum != null;
  }

  public Integer getFoodCoupon() {
    return this.foodCoupon == null ? DEFAULT_FOODCOUPON : this.foodCoupon;
  }

  public boolean hasFoodCoupon() {
    return this.foodCoupon != null;
  }

  /**
   * A mutable accumulator with no checks; every field is optional, so build() never fails for a
   * missing value.
   */
  public static final class Builder extends Message.Builder<MyZoneStatus, Builder> {
    public Integer signinNum;

    public Integer postNum;

    public Integer replyNum;

    public Integer beCollectedNum;

    public Integer foodCoupon;

    /**
     * 签到天数
     */
    public Builder setSigninNum(Integer signinNum) {
      this.signinNum = signinNum;
      return this;
    }

    /**
     * 发贴数量
     */
    public Builder setPostNum(Integer postNum) {
      this.postNum = postNum;
      return this;
    }

    /**
     * 回贴数量
     */
    public Builder setReplyNum(Integer replyNum) {
      this.replyNum = replyNum;
      return this;
    }

    /**
     * 被赞数量
     */
    public Builder setBeCollectedNum(Integer beCollectedNum) {
      this.beCollectedNum = beCollectedNum;
      return this;
    }

    public Builder setFoodCoupon(Integer foodCoupon) {
      this.foodCoupon = foodCoupon;
      return this;
    }

    @Override
    public MyZoneStatus build() {
      // buildUnknownFields returns whatever addUnknownField or addUnknownFields recorded during
      // decode or newBuilder.
      return new MyZoneStatus(signinNum, postNum, replyNum, beCollectedNum, foodCoupon, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MyZoneStatus extends ProtoAdapter<MyZoneStatus> {
    public ProtoAdapter_MyZoneStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, MyZoneStatus.class);
    }

    @Override
    public int encodedSize(MyZoneStatus value) {
      // encodedSizeWithTag yields 0 for a null value, so absent fields add nothing. Example:
      // signinNum=5 costs one key byte (tag 1, varint) plus one value byte, 2 in all, while 300
      // needs a two-byte varint, 3 in all.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.signinNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.postNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.replyNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.beCollectedNum)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.foodCoupon)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MyZoneStatus value) throws IOException {
      // Known fields are written in tag order 1 to 5 and the saved unknown bytes last; the bytes
      // written must add up to encodedSize, which sums the same terms.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.signinNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.postNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.replyNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.beCollectedNum);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.foodCoupon);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MyZoneStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag that appears twice overwrites
      // the earlier value through its setter, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setSigninNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setPostNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.setReplyNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setBeCollectedNum(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setFoodCoupon(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored
            // rather than dropped, so encode can write it back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // endMessage must get the token that beginMessage returned, so the reader returns to the
      // right position when this message is nested inside another.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MyZoneStatus redact(MyZoneStatus value) {
      // Only unknown fields are removed; no field is marked as redacted, so all five counters
      // survive.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
