/*
 * Carries a phone number and a captcha, plus an optional uuid and type, as a Wire protobuf
 * message. Instances come from the constructors, from Builder.build(), or from
 * VerifyCaptchaReqAdapter.decode, which fills a Builder tag by tag and then builds it. toByteArray
 * encodes through the shared ADAPTER. phoneNum and captcha are treated as always present: build()
 * refuses to create a message without them, and equals, hashCode and toString use them without
 * null checks. Unrecognized tags are kept as unknown fields and re-emitted after the known ones.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VerifyCaptchaReq extends Message<VerifyCaptchaReq, VerifyCaptchaReq.Builder> {
   public static final ProtoAdapter<VerifyCaptchaReq> ADAPTER = new VerifyCaptchaReq.VerifyCaptchaReqAdapter();
   public static final String DEFAULT_PHONENUM = "";
   public static final String DEFAULT_CAPTCHA = "";
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
   /**
    * Required: Builder.build() throws when it is null, and equals and hashCode call methods on it
    * directly.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String phoneNum;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String captcha;
   /**
    * Optional UINT64 held in a signed Long, so a wire value above Long.MAX_VALUE reads back as
    * negative.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;
   private static final long serialVersionUID = 0L;

   /**
    * Callers of either constructor must pass a non-null phoneNum and captcha, because no check
    * happens here and a later equals or hashCode call would dereference them.
    */
   public VerifyCaptchaReq(String phoneNum, String captcha, Long uuid, Integer type) {
      this(phoneNum, captcha, uuid, type, ByteString.EMPTY);
   }

   public VerifyCaptchaReq(String phoneNum, String captcha, Long uuid, Integer type, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.phoneNum = phoneNum;
      this.captcha = captcha;
      this.uuid = uuid;
      this.type = type;
   }

   @Override
   public VerifyCaptchaReq.Builder newBuilder() {
      // Copies every field and the unknown-field bytes, so the rebuilt message equals this one.
      VerifyCaptchaReq.Builder builder = new VerifyCaptchaReq.Builder();
      builder.phoneNum = this.phoneNum;
      builder.captcha = this.captcha;
      builder.uuid = this.uuid;
      builder.type = this.type;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof VerifyCaptchaReq)) {
         return false;
      } else {
         VerifyCaptchaReq req = (VerifyCaptchaReq)o;
         // phoneNum and captcha use plain equals while uuid and type use null-safe comparison,
         // matching the fields that build() guarantees are set.
         return !this.unknownFields().equals(req.unknownFields())?false:(!this.phoneNum.equals(req.phoneNum)?false:(!this.captcha.equals(req.captcha)?false:(!com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)?false:com.squareup.wire.internal.Internal.equals(this.type, req.type))));
      }
   }

   @Override
   public int hashCode() {
      int hashCode = this.hashCode;
      // 0 marks the hash as not yet computed. The hash folds the unknown bytes, then the four
      // fields in tag order with multiplier 37, counting a null optional field as 0.
      if(hashCode == 0) {
         hashCode = (((this.unknownFields().hashCode() * 37 + this.phoneNum.hashCode()) * 37 + this.captcha.hashCode()) * 37 + (this.uuid != null?this.uuid.hashCode():0)) * 37 + (this.type != null?this.type.hashCode():0);
         this.hashCode = hashCode;
      }

      return hashCode;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Both required fields are printed unconditionally, and uuid and type only when set:
      // phoneNum p, captcha c and type 2 give "VerifyCaptchaReq{phoneNum=p, captcha=c, type=2}".
      builder.append(", phoneNum=");
      builder.append(this.phoneNum);
      builder.append(", captcha=");
      builder.append(this.captcha);
      if(this.uuid != null) {
         builder.append(", uuid=");
         builder.append(this.uuid);
      }

      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      return builder.replace(0, 2, "VerifyCaptchaReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      // Encodes through ADAPTER, whose encode writes tags 1 to 4 and then the unknown bytes.
      return ADAPTER.encode(this);
   }

   private static final class VerifyCaptchaReqAdapter extends ProtoAdapter<VerifyCaptchaReq> {
      public VerifyCaptchaReqAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, VerifyCaptchaReq.class);
      }

      @Override
      public int encodedSize(VerifyCaptchaReq req) {
         // Sums the sizes of the fields that encode writes, with a null field counting 0, plus the
         // length of the unknown bytes.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, req.phoneNum) + ProtoAdapter.STRING.encodedSizeWithTag(2, req.captcha) + ProtoAdapter.UINT64.encodedSizeWithTag(3, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, req.type) + req.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, VerifyCaptchaReq req) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, req.phoneNum);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, req.captcha);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, req.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, req.type);
         writer.writeBytes(req.unknownFields());
      }

      @Override
      public VerifyCaptchaReq decode(ProtoReader reader) throws IOException {
         VerifyCaptchaReq.Builder builder = new VerifyCaptchaReq.Builder();
         // nextTag yields -1 once the bracketed message is exhausted, and only then is the builder
         // built.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build() throws if tag 1 or tag 2 never appeared in the input, so decoding fails
               // for such bytes.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last occurrence wins.
               builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setCaptcha(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 4:
               builder.setType(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // An unrecognized tag is read raw for its wire type and stored on the builder so
               // that encode writes it back.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public VerifyCaptchaReq redact(VerifyCaptchaReq req) {
         // Drops only the unknown fields; phoneNum and captcha stay in the redacted copy.
         VerifyCaptchaReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<VerifyCaptchaReq, VerifyCaptchaReq.Builder> {
      public String phoneNum;
      public String captcha;
      public Long uuid;
      public Integer type;

      public VerifyCaptchaReq.Builder setPhoneNum(String phoneNum) {
         this.phoneNum = phoneNum;
         return this;
      }

      public VerifyCaptchaReq.Builder setCaptcha(String captcha) {
         this.captcha = captcha;
         return this;
      }

      public VerifyCaptchaReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public VerifyCaptchaReq.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      @Override
      public VerifyCaptchaReq build() {
         // Both required fields must be non-null; otherwise missingRequiredFields builds the
         // exception that names whichever of phoneNum and captcha is missing.
         if(this.phoneNum != null && this.captcha != null) {
            return new VerifyCaptchaReq(this.phoneNum, this.captcha, this.uuid, this.type, super.buildUnknownFields());
         } else {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.phoneNum, "phoneNum", this.captcha, "captcha");
         }
      }
   }
}
