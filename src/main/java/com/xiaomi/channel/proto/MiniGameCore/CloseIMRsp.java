/*
 * Holds a reply made of an integer code and an optional text message, and converts it to and from
 * protobuf bytes through the nested adapter. Decoding reads tags into a Builder, and build() turns
 * that into the immutable message. newBuilder goes the other way so a copy can be edited. The
 * static ADAPTER is shared by the constructor, parseFrom and the encoder. hashCode caches its
 * result in the hashCode field inherited from Message.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Immutable reply message encoded with Wire. retCode is declared required, but this class never
 * checks that it is set, so it may be null.
 */
public final class CloseIMRsp extends Message<CloseIMRsp, CloseIMRsp.Builder> {
   /**
    * Single shared codec. The constructor hands it to Message, so parseFrom, encoding and
    * redaction all go through this instance.
    */
   public static final ProtoAdapter<CloseIMRsp> ADAPTER = new ProtoAdapter_CloseIMRsp();
   public static final Integer DEFAULT_RETCODE = 0;
   public static final String DEFAULT_MSG = "";
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String msg;

   public CloseIMRsp(Integer retCode, String msg) {
      this(retCode, msg, ByteString.EMPTY);
   }

   /**
    * Decoding arrives here through build() with the raw bytes of unrecognised tags, so they
    * survive a decode and re-encode round trip.
    */
   public CloseIMRsp(Integer retCode, String msg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.msg = msg;
   }

   /**
    * Copies both fields and the kept unknown bytes into a fresh Builder, so build() on an
    * unchanged builder gives a message equal to this one.
    */
   public CloseIMRsp.Builder newBuilder() {
      CloseIMRsp.Builder builder = new CloseIMRsp.Builder();
      builder.retCode = this.retCode;
      builder.msg = this.msg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CloseIMRsp)) {
         return false;
      } else {
         CloseIMRsp rsp = (CloseIMRsp)other;
         // retCode and msg both go through Internal.equals, so either may be null here.
         return this.unknownFields().equals(rsp.unknownFields()) && Internal.equals(this.retCode, rsp.retCode) && Internal.equals(this.msg, rsp.msg);
      }
   }

   /**
    * Computed on first use and cached. A cached 0 means "not yet computed", so a message whose
    * hash really is 0 recomputes on every call. With unknown-field hash u, retCode hash r and msg
    * hash m, the result is (u*37 + r)*37 + m, and a null field counts as 0.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int base = (this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
         int msgHash;
         if(this.msg != null) {
            msgHash = this.msg.hashCode();
         } else {
            msgHash = 0;
         }

         result = base + msgHash;
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each part is written with a leading comma and space, and the final replace swaps the first
    * two characters for the class prefix. retCode is always written, so retCode=0 with msg=ok
    * gives CloseIMRsp{retCode=0, msg=ok}, while a null msg is left out.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.msg != null) {
         builder.append(", msg=");
         builder.append(this.msg);
      }

      return builder.replace(0, 2, "CloseIMRsp{").append('}').toString();
   }

   public static final CloseIMRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      if(this.retCode == null) {
         return DEFAULT_RETCODE;
      } else {
         return this.retCode;
      }
   }

   public String getMsg() {
      if(this.msg == null) {
         return "";
      } else {
         return this.msg;
      }
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasMsg() {
      return this.msg != null;
   }

   private static final class ProtoAdapter_CloseIMRsp extends ProtoAdapter<CloseIMRsp> {
      public ProtoAdapter_CloseIMRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, CloseIMRsp.class);
      }

      /**
       * Must agree with the bytes encode writes, because Wire uses this size for the length prefix
       * when the message is nested. A null field adds 0 here and is skipped in encode.
       */
      public int encodedSize(CloseIMRsp value) {
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, CloseIMRsp value) throws IOException {
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
         writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads tags until nextTag returns -1 at the end of the message. A repeated known tag
       * overwrites the earlier value, so the last one wins. No check for retCode happens, so a
       * payload without tag 1 still decodes, with retCode null.
       */
      public CloseIMRsp decode(ProtoReader reader) throws IOException {
         CloseIMRsp.Builder builder = new CloseIMRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRetCode(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.setMsg(ProtoAdapter.STRING.decode(reader));
               break;
            // Unrecognised tags are kept raw and written back after the known fields on encode.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Keeps retCode and msg and drops only the unknown fields.
       */
      public CloseIMRsp redact(CloseIMRsp value) {
         CloseIMRsp.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<CloseIMRsp, CloseIMRsp.Builder> {
      public String msg;
      public Integer retCode;

      public CloseIMRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public CloseIMRsp.Builder setMsg(String msg) {
         this.msg = msg;
         return this;
      }

      public CloseIMRsp build() {
         return new CloseIMRsp(this.retCode, this.msg, this.buildUnknownFields());
      }
   }
}
