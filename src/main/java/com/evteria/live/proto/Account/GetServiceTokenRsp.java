/*
 * Holds a four-field protobuf response message for the Wire runtime and rebuilds it from bytes
 * through parseFrom. The nested Adapter's decode loop fills a Builder tag by tag and calls build,
 * which creates the immutable message and keeps unrecognised tags as raw bytes. encodedSize and
 * encode walk the same tags in ascending order when the message is serialized. Every field may be
 * null: the get methods fall back to the DEFAULT constants, the has methods report presence, and
 * equals, hashCode and toString treat null as a separate state.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetServiceTokenRsp extends Message<GetServiceTokenRsp, GetServiceTokenRsp.Builder> {
   public static final ProtoAdapter<GetServiceTokenRsp> ADAPTER = new GetServiceTokenRsp.Adapter();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   public static final String DEFAULT_PASSTOKEN = "";
   public static final String DEFAULT_SERVICETOKEN = "";
   public static final String DEFAULT_SECURITYKEY = "";
   /**
    * Labelled REQUIRED on the wire, but Builder.build does not check it, so this can be null after
    * decoding.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String passToken;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String serviceToken;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String securityKey;

   public GetServiceTokenRsp(Integer retCode, String passToken, String serviceToken, String securityKey) {
      this(retCode, passToken, serviceToken, securityKey, ByteString.EMPTY);
   }

   /**
    * Keeps each value exactly as passed, null included; the DEFAULT constants are applied only by
    * the getters.
    */
   public GetServiceTokenRsp(Integer retCode, String passToken, String serviceToken, String securityKey, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.passToken = passToken;
      this.serviceToken = serviceToken;
      this.securityKey = securityKey;
   }

   @Override
   public GetServiceTokenRsp.Builder newBuilder() {
      // Copies all four fields and the unknown bytes, so an unmodified builder rebuilds an equal
      // message.
      GetServiceTokenRsp.Builder builder = new GetServiceTokenRsp.Builder();
      builder.retCode = this.retCode;
      builder.passToken = this.passToken;
      builder.serviceToken = this.serviceToken;
      builder.securityKey = this.securityKey;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetServiceTokenRsp)) {
         return false;
      } else {
         GetServiceTokenRsp rsp = (GetServiceTokenRsp)other;
         // Internal.equals compares each pair null-safely. Unknown fields take part too, so
         // differing unrecognised tags make two responses unequal.
         return !this.unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.retCode, rsp.retCode) || !Internal.equals(this.passToken, rsp.passToken) || !Internal.equals(this.serviceToken, rsp.serviceToken) || !Internal.equals(this.securityKey, rsp.securityKey)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // Cached in the inherited hashCode field, where zero means "not yet computed", so a true
      // hash of zero is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         // Starts from the unknown-field hash and folds in each field in tag order with multiplier
         // 37, a null field adding 0. The extra multiplications just move each step's * 37
         // earlier, so the result matches the usual result * 37 + fieldHash chain.
         int withRetCode = this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
         int passTokenHash;
         if(this.passToken != null) {
            passTokenHash = this.passToken.hashCode();
         } else {
            passTokenHash = 0;
         }

         int withPassToken = (withRetCode * 37 + passTokenHash) * 37;
         int serviceTokenHash;
         if(this.serviceToken != null) {
            serviceTokenHash = this.serviceToken.hashCode();
         } else {
            serviceTokenHash = 0;
         }

         int withServiceToken = (withPassToken + serviceTokenHash) * 37;
         int securityKeyHash;
         if(this.securityKey != null) {
            securityKeyHash = this.securityKey.hashCode();
         } else {
            securityKeyHash = 0;
         }

         result = withServiceToken + securityKeyHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is always appended, printing null if absent, so the leading two-character
      // separator is always there for the final replace to turn into the class name. For example,
      // retCode 0 and serviceToken "t" print GetServiceTokenRsp{retCode=0, serviceToken=t}.
      builder.append(", retCode=").append(this.retCode);

      if(this.passToken != null) {
         builder.append(", passToken=").append(this.passToken);
      }

      if(this.serviceToken != null) {
         builder.append(", serviceToken=").append(this.serviceToken);
      }

      if(this.securityKey != null) {
         builder.append(", securityKey=").append(this.securityKey);
      }

      return builder.replace(0, 2, "GetServiceTokenRsp{").append('}').toString();
   }

   /**
    * Decodes one whole serialized message. Malformed input fails with IOException, while a missing
    * tag simply leaves that field null.
    */
   public static final GetServiceTokenRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Getters never return null. An absent retCode reads as 0 and an absent string reads as the
    * empty string.
    */
   public Integer getRetCode() {
      return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
   }

   public String getPassToken() {
      return this.passToken == null ? DEFAULT_PASSTOKEN : this.passToken;
   }

   public String getServiceToken() {
      return this.serviceToken == null ? DEFAULT_SERVICETOKEN : this.serviceToken;
   }

   public String getSecurityKey() {
      return this.securityKey == null ? DEFAULT_SECURITYKEY : this.securityKey;
   }

   /**
    * Use the has methods where an absent value must be told apart from one sent as its default.
    */
   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasPassToken() {
      return this.passToken != null;
   }

   public boolean hasServiceToken() {
      return this.serviceToken != null;
   }

   public boolean hasSecurityKey() {
      return this.securityKey != null;
   }

   private static final class Adapter extends ProtoAdapter<GetServiceTokenRsp> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetServiceTokenRsp.class);
      }

      @Override
      public int encodedSize(GetServiceTokenRsp rsp) {
         // Must equal the byte count encode produces. Null fields contribute 0 and are skipped by
         // encodeWithTag, and the unknown bytes count at their raw size.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.passToken) + ProtoAdapter.STRING.encodedSizeWithTag(3, rsp.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, rsp.securityKey) + rsp.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetServiceTokenRsp rsp) throws IOException {
         // Tags are written in ascending order, followed by the preserved unknown bytes, so a
         // decoded-and-re-encoded message keeps unrecognised tags.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.passToken);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, rsp.serviceToken);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, rsp.securityKey);
         writer.writeBytes(rsp.unknownFields());
      }

      @Override
      public GetServiceTokenRsp decode(ProtoReader reader) throws IOException {
         GetServiceTokenRsp.Builder builder = new GetServiceTokenRsp.Builder();
         // beginMessage and endMessage bound the loop to this message's bytes, which matters when
         // it is nested inside a length-delimited field.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 from nextTag marks the end of this message.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a tag appears more than once, each later value replaces the earlier one.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setPassToken(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setSecurityKey(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Any other tag is read raw using its wire encoding and stored, so it is written
               // back on re-encoding.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetServiceTokenRsp redact(GetServiceTokenRsp rsp) {
         // Drops only the unknown fields. No field carries a redaction mark, so both token strings
         // and the key string pass through unchanged.
         GetServiceTokenRsp.Builder builder = rsp.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable, chainable holder filled by decode and newBuilder. Its public fields may be set
    * directly, and any of them may stay null.
    */
   public static final class Builder extends Message.Builder<GetServiceTokenRsp, GetServiceTokenRsp.Builder> {
      public String passToken;
      public Integer retCode;
      public String securityKey;
      public String serviceToken;

      public GetServiceTokenRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public GetServiceTokenRsp.Builder setPassToken(String passToken) {
         this.passToken = passToken;
         return this;
      }

      public GetServiceTokenRsp.Builder setServiceToken(String serviceToken) {
         this.serviceToken = serviceToken;
         return this;
      }

      public GetServiceTokenRsp.Builder setSecurityKey(String securityKey) {
         this.securityKey = securityKey;
         return this;
      }

      @Override
      public GetServiceTokenRsp build() {
         // Builds with no required-field check. buildUnknownFields supplies the raw bytes gathered
         // during decode or copied by newBuilder.
         return new GetServiceTokenRsp(this.retCode, this.passToken, this.serviceToken, this.securityKey, super.buildUnknownFields());
      }
   }
}
