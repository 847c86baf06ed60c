/*
 * Models a protobuf request with three required fields: a uuid, a session key and a judgment type.
 * Builder.build throws unless all three are set, and decode goes through that Builder, so every
 * decoded instance has non-null fields. equals, hashCode and toString dereference the fields
 * without null checks, so instances made through the public constructors also need non-null
 * arguments. toByteArray encodes through the shared adapter, writing tags 1 to 3 and then any
 * preserved unknown bytes.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PayChatJudgeReq extends Message<PayChatJudgeReq, PayChatJudgeReq.Builder> {
   public static final ProtoAdapter<PayChatJudgeReq> ADAPTER = new ProtoAdapter_PayChatJudgeReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = 0L;
   public static final String DEFAULT_SESSIONKEY = "";
   public static final SessionJudgmentType DEFAULT_TYPE;

   static {
      DEFAULT_TYPE = SessionJudgmentType.NOTHING;
   }

   /**
    * UINT64 is carried in a signed Long, so identifiers in the upper half of the unsigned range
    * appear negative in Java.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )//会话key
   public final String sessionKey;
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.QuickChat.SessionJudgmentType#ADAPTER",
      label = WireField.Label.REQUIRED
   )
   public final SessionJudgmentType type;

   public PayChatJudgeReq(Long uuid, String sessionKey, SessionJudgmentType type) {
      this(uuid, sessionKey, type, ByteString.EMPTY);
   }

   /**
    * No null checks are made here, unlike Builder.build; a null argument later makes equals or
    * hashCode throw NullPointerException.
    */
   public PayChatJudgeReq(Long uuid, String sessionKey, SessionJudgmentType type, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.sessionKey = sessionKey;
      this.type = type;
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.uuid = this.uuid;
      builder.sessionKey = this.sessionKey;
      builder.type = this.type;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      // result becomes true only after the unknown bytes, uuid, sessionKey and type all match in
      // turn; any mismatch leaves it false.
      boolean result = true;
      if(other == this) {
         result = true;
      } else if(!(other instanceof PayChatJudgeReq)) {
         result = false;
      } else {
         PayChatJudgeReq req = (PayChatJudgeReq)other;
         boolean sameUnknownFields = this.unknownFields().equals(req.unknownFields());
         result = false;
         if(sameUnknownFields) {
            boolean sameUuid = this.uuid.equals(req.uuid);
            result = false;
            if(sameUuid) {
               boolean sameSessionKey = this.sessionKey.equals(req.sessionKey);
               result = false;
               if(sameSessionKey) {
                  boolean sameType = this.type.equals(req.type);
                  result = false;
                  if(sameType) {
                     result = true;
                  }
               }
            }
         }
      }

      return result;
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // The fold goes unknown fields, uuid, sessionKey, type, multiplying by 37 each time with
         // int overflow wrapping. The result is cached, but a hash that really is 0 is recomputed
         // on each call.
         result = ((37 * (37 * (37 * this.unknownFields().hashCode() + this.uuid.hashCode()) + this.sessionKey.hashCode()) + this.type.hashCode()));
         this.hashCode = result;
      }

      return result;
   }

   /**
    * All three fields are printed unconditionally, since they are required and expected to be
    * non-null.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", uuid=");
      builder.append(this.uuid);
      builder.append(", sessionKey=");
      builder.append(this.sessionKey);
      builder.append(", type=");
      builder.append(this.type);
      return builder.replace(0, 2, "PayChatJudgeReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_PayChatJudgeReq extends ProtoAdapter<PayChatJudgeReq> {
      public ProtoAdapter_PayChatJudgeReq() {
         super(FieldEncoding.LENGTH_DELIMITED, PayChatJudgeReq.class);
      }

      public int encodedSize(PayChatJudgeReq value) {
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionKey) + SessionJudgmentType.ADAPTER.encodedSizeWithTag(3, value.type) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, PayChatJudgeReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionKey);
         SessionJudgmentType.ADAPTER.encodeWithTag(writer, 3, value.type);
         writer.writeBytes(value.unknownFields());
      }

      public PayChatJudgeReq decode(ProtoReader reader) throws IOException {
         PayChatJudgeReq.Builder builder = new PayChatJudgeReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            while(true) {
               int tag = reader.nextTag();
               if(tag == -1) {
                  reader.endMessage(token);
                  return builder.build();
               }

               switch (tag) {
                  case 1:
                     builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                     break;
                  case 2:
                     builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                     break;
                  // If the type number is unknown, the field stays null, so the build() at the end
                  // of the message throws IllegalStateException and decoding fails for that
                  // request.
                  case 3:
                     try {
                        builder.setType(SessionJudgmentType.ADAPTER.decode(reader));
                     } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // an enum value this build does not know is kept as an unknown field
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                     }
                     break;
                  default:
                     // The raw adapter for the peeked wire type consumes the field's bytes, which
                     // are kept under their tag for re-encoding.
                     FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                     builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               }
            }
         }
      }

      /**
       * Drops only the unknown bytes; the three required values are copied through newBuilder, so
       * the rebuild still passes build()'s checks.
       */
      public PayChatJudgeReq redact(PayChatJudgeReq value) {
         PayChatJudgeReq.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<PayChatJudgeReq, PayChatJudgeReq.Builder> {
      public String sessionKey;
      public SessionJudgmentType type;
      public Long uuid;

      public PayChatJudgeReq build() {
         // All three required fields must be non-null. Otherwise Internal.missingRequiredFields
         // builds an IllegalStateException naming each null field; for example, uuid and type set
         // with sessionKey null yields an error naming sessionKey alone.
         if(this.uuid != null && this.sessionKey != null && this.type != null) {
            return new PayChatJudgeReq(this.uuid, this.sessionKey, this.type, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(this.uuid, "uuid", this.sessionKey, "sessionKey", this.type, "type");
         }
      }

      public PayChatJudgeReq.Builder setSessionKey(String sessionKey) {
         this.sessionKey = sessionKey;
         return this;
      }

      public PayChatJudgeReq.Builder setType(SessionJudgmentType type) {
         this.type = type;
         return this;
      }

      public PayChatJudgeReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }
   }
}
