/*
 * Request carrying a required 64-bit uuid and an optional 32-bit gameId, encoded with Wire.
 * Builder enforces only uuid; gameId may stay null, and it is then left out of the encoding and of
 * toString. The adapter's decode sorts tags 1 and 2 into a Builder and keeps any other tag as an
 * unknown field. toByteArray serialises through the same shared ADAPTER, which writes uuid, then
 * gameId, then the unknown fields.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FriendRankReq extends Message<FriendRankReq, FriendRankReq.Builder> {
   public static final ProtoAdapter<FriendRankReq> ADAPTER = new FriendRankReq.ProtoAdapter_FriendRankReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final Integer DEFAULT_GAMEID = Integer.valueOf(0);
   /**
    * Declared before uuid, but encoding order is set by the adapter, which writes tag 1 before tag
    * 2.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer gameId;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;

   /**
    * Arguments follow tag order, uuid first; there are no unknown fields.
    */
   public FriendRankReq(Long uuid, Integer gameId) {
      this(uuid, gameId, ByteString.EMPTY);
   }

   public FriendRankReq(Long uuid, Integer gameId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.gameId = gameId;
   }

   @Override
   public FriendRankReq.Builder newBuilder() {
      FriendRankReq.Builder builder = new FriendRankReq.Builder();
      builder.uuid = this.uuid;
      builder.gameId = this.gameId;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FriendRankReq)) {
         return false;
      } else {
         FriendRankReq req = (FriendRankReq)other;
         // Compares the unknown fields, then uuid with plain equals, non-null per build(), then
         // gameId null-safely because it is optional.
         return !this.unknownFields().equals(req.unknownFields())?false:(!this.uuid.equals(req.uuid)?false:com.squareup.wire.internal.Internal.equals(this.gameId, req.gameId));
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int unknownFieldsHash = this.unknownFields().hashCode();
         int uuidHash = this.uuid.hashCode();
         if(this.gameId != null) {
            result = this.gameId.hashCode();
         } else {
            result = 0;
         }

         // Each field folds in with factor 37: for unknown-field hash U, uuid 7 and gameId 3 the
         // result is (U*37+7)*37+3, and a null gameId contributes 0.
         result = (unknownFieldsHash * 37 + uuidHash) * 37 + result;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", uuid=");
      builder.append(this.uuid);
      // gameId is printed only when set: uuid 7 with gameId 3 gives FriendRankReq{uuid=7,
      // gameId=3}, and without gameId FriendRankReq{uuid=7}.
      if(this.gameId != null) {
         builder.append(", gameId=");
         builder.append(this.gameId);
      }

      builder.replace(0, 2, "FriendRankReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_FriendRankReq extends ProtoAdapter<FriendRankReq> {
      public ProtoAdapter_FriendRankReq() {
         super(FieldEncoding.LENGTH_DELIMITED, FriendRankReq.class);
      }

      @Override
      public int encodedSize(FriendRankReq req) {
         // uuid 1 takes 1 key byte and 1 varint byte; gameId 300 takes 1 key byte and 2 varint
         // bytes, 5 in all before unknown fields; a null gameId adds nothing.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.gameId) + req.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, FriendRankReq req) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.gameId);
         writer.writeBytes(req.unknownFields());
      }

      @Override
      public FriendRankReq decode(ProtoReader reader) throws IOException {
         FriendRankReq.Builder builder = new FriendRankReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            // Tags may arrive in any order and may repeat; each case overwrites the builder field,
            // so the last occurrence of tag 1 or 2 wins.
            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setGameId(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // An unrecognised tag is read raw according to its wire encoding and stored, so
               // re-encoding writes it back unchanged.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public FriendRankReq redact(FriendRankReq req) {
         FriendRankReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<FriendRankReq, FriendRankReq.Builder> {
      public Integer gameId;
      public Long uuid;

      @Override
      public FriendRankReq build() {
         // uuid is the only required field; gameId may be null here.
         if(this.uuid == null) {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
         } else {
            return new FriendRankReq(this.uuid, this.gameId, super.buildUnknownFields());
         }
      }

      public FriendRankReq.Builder setGameId(Integer gameId) {
         this.gameId = gameId;
         return this;
      }

      public FriendRankReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }
   }
}
