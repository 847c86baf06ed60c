/*
 * Holds a request for scores by a user id and a list of game ids, and converts it to and from
 * protobuf bytes with Wire. toByteArray hands the message to the shared ADAPTER, which writes the
 * uuid as tag 1, each game id under tag 2, then any kept unknown fields. Decoding reads the tags
 * into a Builder and finishes with build(). build() is where the required uuid is enforced, so
 * hand-built and decoded requests both fail there when it is missing.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetUserScoreReq extends Message<GetUserScoreReq, GetUserScoreReq.Builder> {
   public static final ProtoAdapter<GetUserScoreReq> ADAPTER = new GetUserScoreReq.ProtoAdapter_GetUserScoreReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   /**
    * Field 1 is an unsigned 64-bit varint held in a signed Long, so wire values from 2^63 upward
    * read as negative.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   /**
    * Field 2: each game id is an unsigned 32-bit varint held in an Integer, kept in wire order.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
   )
   public final List<Integer> gameIds;

   public GetUserScoreReq(Long uuid, List<Integer> gameIds) {
      this(uuid, gameIds, ByteString.EMPTY);
   }

   /**
    * unknownFields carries tags this class does not know, so encode can write them back out.
    */
   public GetUserScoreReq(Long uuid, List<Integer> gameIds, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.gameIds = Internal.immutableCopyOf("gameIds", gameIds);
   }

   /**
    * The builder starts with this message's uuid, game ids and unknown fields, so building it
    * unchanged gives an equal request.
    */
   public GetUserScoreReq.Builder newBuilder() {
      GetUserScoreReq.Builder builder = new GetUserScoreReq.Builder();
      builder.uuid = this.uuid;
      builder.gameIds = Internal.copyOf("gameIds", this.gameIds);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * uuid is compared with equals directly; every message made through build(), decoded ones
    * included, has a non-null uuid. Game ids compare element by element, so order matters.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserScoreReq)) {
         return false;
      } else {
         GetUserScoreReq req = (GetUserScoreReq)other;
         boolean result;
         if(!this.unknownFields().equals(req.unknownFields()) || !this.uuid.equals(req.uuid) || !this.gameIds.equals(req.gameIds)) {
            result = false;
         } else {
            result = true;
         }

         return result;
      }
   }

   /**
    * The hash is cached in the inherited field, with 0 meaning not yet computed.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = (result * 37 + this.uuid.hashCode()) * 37 + this.gameIds.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   /**
    * For uuid 5 and game ids [1, 2], ", uuid=5, gameIds=[1, 2]" has its leading ", " replaced,
    * giving "GetUserScoreReq{uuid=5, gameIds=[1, 2]}".
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", uuid=");
      builder.append(this.uuid);
      if(!this.gameIds.isEmpty()) {
         builder.append(", gameIds=");
         builder.append(this.gameIds);
      }

      builder.replace(0, 2, "GetUserScoreReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_GetUserScoreReq extends ProtoAdapter<GetUserScoreReq> {
      public ProtoAdapter_GetUserScoreReq() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserScoreReq.class);
      }

      /**
       * Must match what encode writes: the tag 1 bytes, plus each tagged game id, plus the raw
       * unknown-field bytes.
       */
      public int encodedSize(GetUserScoreReq req) {
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, req.gameIds) + req.unknownFields().size();
      }

      public void encode(ProtoWriter writer, GetUserScoreReq req) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, req.gameIds);
         writer.writeBytes(req.unknownFields());
      }

      public GetUserScoreReq decode(ProtoReader reader) throws IOException {
         GetUserScoreReq.Builder builder = new GetUserScoreReq.Builder();
         // The token lets endMessage close this message once nextTag signals the end with -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // If the stream had no tag 1, build() throws here, so decoding fails rather than
               // returning a request without a uuid.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag 1 overwrites the earlier one, so the last uuid wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // Each tag 2 appends one game id to the builder's public list.
               builder.gameIds.add(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Unknown tags are read with the raw adapter for their peeked encoding and kept for
               // re-encoding.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Only unknown fields are dropped; the uuid and the game ids stay as they are.
       */
      public GetUserScoreReq redact(GetUserScoreReq req) {
         GetUserScoreReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetUserScoreReq, GetUserScoreReq.Builder> {
      /**
       * Begins empty, so decode and addAllGameIds can append to it directly.
       */
      public List<Integer> gameIds;
      public Long uuid;

      public Builder() {
         this.gameIds = Internal.newMutableList();
      }

      /**
       * Passing null leaves the field unset, which makes build() throw.
       */
      public GetUserScoreReq.Builder setUuid(Long uuid) {
         GetUserScoreReq.Builder self = this;
         this.uuid = uuid;
         return self;
      }

      public GetUserScoreReq.Builder addAllGameIds(List<Integer> gameIds) {
         GetUserScoreReq.Builder self = this;
         Internal.checkElementsNotNull(gameIds);
         // Appends to the list. Null elements are rejected first, and the list is copied only
         // when build() runs.
         this.gameIds.addAll(gameIds);
         return self;
      }

      public GetUserScoreReq build() {
         GetUserScoreReq.Builder self = this;
         // The required uuid is checked here, and the thrown error names "uuid".
         if(this.uuid == null) {
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
         } else {
            return new GetUserScoreReq(self.uuid, self.gameIds, super.buildUnknownFields());
         }
      }
   }
}
