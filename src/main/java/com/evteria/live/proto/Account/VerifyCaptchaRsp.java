/*
 * Carries the result of a captcha check, a retCode and an optional errMsg, as a Wire protobuf
 * message. parseFrom turns bytes into an instance by handing them to
 * VerifyCaptchaRspAdapter.decode, which fills a Builder tag by tag and builds it. retCode is
 * labelled required, yet build() accepts null for it, so getRetCode and hasRetCode are how callers
 * tell a 0 apart from an absent code. Unrecognized tags are kept and written back after the known
 * fields.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VerifyCaptchaRsp extends Message<VerifyCaptchaRsp, VerifyCaptchaRsp.Builder> {
   public static final ProtoAdapter<VerifyCaptchaRsp> ADAPTER = new VerifyCaptchaRsp.VerifyCaptchaRspAdapter();
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   public static final String DEFAULT_ERRMSG = "";
   /**
    * UINT32 held in a signed Integer, so a wire value above Integer.MAX_VALUE reads back as
    * negative.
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
   public final String errMsg;
   private static final long serialVersionUID = 0L;

   public VerifyCaptchaRsp(Integer retCode, String errMsg) {
      this(retCode, errMsg, ByteString.EMPTY);
   }

   /**
    * Stores the values without checks, so either field may be null.
    */
   public VerifyCaptchaRsp(Integer retCode, String errMsg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.errMsg = errMsg;
   }

   @Override
   public VerifyCaptchaRsp.Builder newBuilder() {
      // Copies both fields and the unknown-field bytes, so build() on this builder gives an equal
      // message.
      VerifyCaptchaRsp.Builder builder = new VerifyCaptchaRsp.Builder();
      builder.retCode = this.retCode;
      builder.errMsg = this.errMsg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else if(!(o instanceof VerifyCaptchaRsp)) {
         return false;
      } else {
         VerifyCaptchaRsp rsp = (VerifyCaptchaRsp)o;
         // retCode may be null and is compared null-safely like errMsg.
         return !this.unknownFields().equals(rsp.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode)?false:com.squareup.wire.internal.Internal.equals(this.errMsg, rsp.errMsg));
      }
   }

   @Override
   public int hashCode() {
      int hashCode = this.hashCode;
      if(hashCode == 0) {
         // Cached hash: (unknownFields hash × 37 + retCode hash) × 37 + errMsg hash, with an
         // absent field hashing as 0.
         hashCode = (this.unknownFields().hashCode() * 37 + (this.retCode != null?this.retCode.hashCode():0)) * 37 + (this.errMsg != null?this.errMsg.hashCode():0);
         this.hashCode = hashCode;
      }

      return hashCode;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is always printed, as retCode=null when unset, and errMsg only when set: retCode 0
      // and errMsg ok give "VerifyCaptchaRsp{retCode=0, errMsg=ok}".
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.errMsg != null) {
         builder.append(", errMsg=");
         builder.append(this.errMsg);
      }

      return builder.replace(0, 2, "VerifyCaptchaRsp{").append('}').toString();
   }

   /**
    * Decodes a whole byte array; missing tags leave their fields null rather than making the call
    * fail.
    */
   public static final VerifyCaptchaRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * An absent retCode reads as 0 here; use hasRetCode to tell it apart from a real 0.
    */
   public Integer getRetCode() {
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public String getErrMsg() {
      return this.errMsg == null?"":this.errMsg;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasErrMsg() {
      return this.errMsg != null;
   }

   private static final class VerifyCaptchaRspAdapter extends ProtoAdapter<VerifyCaptchaRsp> {
      public VerifyCaptchaRspAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, VerifyCaptchaRsp.class);
      }

      @Override
      public int encodedSize(VerifyCaptchaRsp rsp) {
         // For example, retCode 0 and errMsg "ok" take 2 bytes (key plus a one-byte varint) and 4
         // bytes (key, length and two characters), 6 in all before any unknown bytes; a null field
         // adds 0.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.errMsg) + rsp.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, VerifyCaptchaRsp rsp) throws IOException {
         // Fields are written in tag order, skipping nulls, followed by the unknown bytes
         // unchanged.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.errMsg);
         writer.writeBytes(rsp.unknownFields());
      }

      @Override
      public VerifyCaptchaRsp decode(ProtoReader reader) throws IOException {
         VerifyCaptchaRsp.Builder builder = new VerifyCaptchaRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 signals the end of this message; endMessage must run before building so the
            // reader leaves the message.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognized tag is read raw for its wire type and kept so that a later encode
               // writes it back.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public VerifyCaptchaRsp redact(VerifyCaptchaRsp rsp) {
         VerifyCaptchaRsp.Builder builder = rsp.newBuilder();
         // Only unknown fields are removed; retCode and errMsg remain.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<VerifyCaptchaRsp, VerifyCaptchaRsp.Builder> {
      public Integer retCode;
      public String errMsg;

      public VerifyCaptchaRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public VerifyCaptchaRsp.Builder setErrMsg(String errMsg) {
         this.errMsg = errMsg;
         return this;
      }

      @Override
      public VerifyCaptchaRsp build() {
         // No required-field check, so a response that lacks tag 1 still builds, with retCode
         // null.
         return new VerifyCaptchaRsp(this.retCode, this.errMsg, super.buildUnknownFields());
      }
   }
}
