/*
 * Holds a two-field protobuf request for the Wire runtime and turns it into bytes through
 * toByteArray. The nested Adapter writes and reads tag 1 as a string and tag 2 as an unsigned
 * 64-bit value, keeping unrecognised tags as raw bytes. Builder.build enforces the required rule
 * and refuses to create a message unless both fields are set. equals, hashCode and toString rely
 * on that rule, using both fields without null checks.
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

public final class GetServiceTokenReq extends Message<GetServiceTokenReq, GetServiceTokenReq.Builder> {
   public static final ProtoAdapter<GetServiceTokenReq> ADAPTER = new GetServiceTokenReq.Adapter();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_PASSTOKEN = "";
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   /**
    * REQUIRED is enforced here: Builder.build throws if this field or uuid is null.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String passToken;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;

   public GetServiceTokenReq(String passToken, Long uuid) {
      this(passToken, uuid, ByteString.EMPTY);
   }

   /**
    * Performs no null check, so callers that bypass the Builder must pass non-null values, because
    * equals and hashCode dereference both fields.
    */
   public GetServiceTokenReq(String passToken, Long uuid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.passToken = passToken;
      this.uuid = uuid;
   }

   @Override
   public GetServiceTokenReq.Builder newBuilder() {
      GetServiceTokenReq.Builder builder = new GetServiceTokenReq.Builder();
      builder.passToken = this.passToken;
      builder.uuid = this.uuid;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetServiceTokenReq)) {
         return false;
      } else {
         GetServiceTokenReq req = (GetServiceTokenReq)other;
         // Plain equals on both fields, with unknown fields compared as well, so two requests that
         // differ only in unrecognised tags are unequal.
         return !this.unknownFields().equals(req.unknownFields()) || !this.passToken.equals(req.passToken) || !this.uuid.equals(req.uuid)?false:true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Multiplier-37 chain over the unknown-field hash, then passToken, then uuid. The result
         // is cached in the inherited hashCode field, where zero means "not yet computed".
         result = (this.unknownFields().hashCode() * 37 + this.passToken.hashCode()) * 37 + this.uuid.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", passToken=").append(this.passToken);
      builder.append(", uuid=").append(this.uuid);
      return builder.replace(0, 2, "GetServiceTokenReq{").append('}').toString();
   }

   /**
    * Encodes through ADAPTER. The array length equals encodedSize: both tagged fields plus the
    * unknown bytes.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class Adapter extends ProtoAdapter<GetServiceTokenReq> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetServiceTokenReq.class);
      }

      @Override
      public int encodedSize(GetServiceTokenReq req) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, req.passToken) + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.uuid) + req.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetServiceTokenReq req) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, req.passToken);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.uuid);
         writer.writeBytes(req.unknownFields());
      }

      @Override
      public GetServiceTokenReq decode(ProtoReader reader) throws IOException {
         GetServiceTokenReq.Builder builder = new GetServiceTokenReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // At end of input build runs the required-field check, so bytes lacking tag 1 or tag 2
            // fail to decode instead of yielding a request with nulls.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setPassToken(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // Unrecognised tags are read raw by their wire encoding and kept, so toByteArray
               // writes them back after the two known fields.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetServiceTokenReq redact(GetServiceTokenReq req) {
         // Clears only the unknown fields. Both known values stay, so the result passes build's
         // required check whenever the input did.
         GetServiceTokenReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetServiceTokenReq, GetServiceTokenReq.Builder> {
      public String passToken;
      public Long uuid;

      public GetServiceTokenReq.Builder setPassToken(String passToken) {
         this.passToken = passToken;
         return this;
      }

      public GetServiceTokenReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      @Override
      public GetServiceTokenReq build() {
         // Both fields must be non-null. For example, setting only passToken leads to the throw
         // below, which names uuid as missing.
         if(this.passToken != null && this.uuid != null) {
            return new GetServiceTokenReq(this.passToken, this.uuid, super.buildUnknownFields());
         } else {
            // Internal.missingRequiredFields only builds the exception, naming whichever of the
            // paired values are null; the throw here raises it.
            throw Internal.missingRequiredFields(this.passToken, "passToken", this.uuid, "uuid");
         }
      }
   }
}
