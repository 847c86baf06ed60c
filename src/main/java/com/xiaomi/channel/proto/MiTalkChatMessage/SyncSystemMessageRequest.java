/*
 * Builds and encodes a three-field protobuf request: from_user as an unsigned 64-bit varint under
 * tag 1, room_id as a string under tag 2 and cid as an unsigned 64-bit varint under tag 3, all
 * through the Wire runtime. Callers fill a Builder with setFromUser, setRoomId and setCid, call
 * build, then toByteArray, which hands the message to the nested adapter. The adapter writes the
 * three fields in tag order followed by any unknown-field bytes, and its decode reverses this by
 * filling a Builder tag by tag. Messages are immutable; newBuilder moves every field and the
 * unknown fields into a fresh Builder for edits.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SyncSystemMessageRequest extends Message<SyncSystemMessageRequest, SyncSystemMessageRequest.Builder> {
   public static final ProtoAdapter<SyncSystemMessageRequest> ADAPTER = new SyncSystemMessageRequest.ProtoAdapter_SyncSystemMessageRequest();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_FROM_USER = Long.valueOf(0L);
   public static final String DEFAULT_ROOM_ID = "";
   public static final Long DEFAULT_CID = Long.valueOf(0L);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long from_user;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String room_id;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long cid;

   public SyncSystemMessageRequest(Long from_user, String room_id, Long cid) {
      this(from_user, room_id, cid, ByteString.EMPTY);
   }

   public SyncSystemMessageRequest(Long from_user, String room_id, Long cid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.from_user = from_user;
      this.room_id = room_id;
      this.cid = cid;
   }

   @Override
   public SyncSystemMessageRequest.Builder newBuilder() {
      SyncSystemMessageRequest.Builder builder = new SyncSystemMessageRequest.Builder();
      builder.from_user = this.from_user;
      builder.room_id = this.room_id;
      builder.cid = this.cid;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      boolean same = true;
      boolean result;
      if(other == this) {
         result = true;
      } else {
         if(!(other instanceof SyncSystemMessageRequest)) {
            return false;
         }

         SyncSystemMessageRequest request = (SyncSystemMessageRequest)other;
         // All three fields and the unknown fields must match for two requests to be equal.
         if(this.unknownFields().equals(request.unknownFields()) && Internal.equals(this.from_user, request.from_user) && Internal.equals(this.room_id, request.room_id) && Internal.equals(this.cid, request.cid)) {
            result = same;
         } else {
            result = false;
         }
      }

      return result;
   }

   @Override
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      // Zero in the inherited hashCode field marks the hash as not yet computed; a hash that is
      // truly zero is recomputed on each call.
      if(cached == 0) {
         int cidHash = 0;
         int fromUserHash;
         int roomIdHash;
         if(this.from_user != null) {
            fromUserHash = this.from_user.hashCode();
         } else {
            fromUserHash = 0;
         }

         if(this.room_id != null) {
            roomIdHash = this.room_id.hashCode();
         } else {
            roomIdHash = 0;
         }

         if(this.cid != null) {
            cidHash = this.cid.hashCode();
         }

         // Fields fold in tag order, each step multiplying by 37; from_user 2, room_id null and
         // cid 7 give ((U*37+2)*37+0)*37+7, U being the unknown-fields hash.
         result = ((this.unknownFields().hashCode() * 37 + fromUserHash) * 37 + roomIdHash) * 37 + cidHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.from_user != null) {
         builder.append(", from_user=").append(this.from_user);
      }

      if(this.room_id != null) {
         builder.append(", room_id=").append(this.room_id);
      }

      if(this.cid != null) {
         builder.append(", cid=").append(this.cid);
      }

      // Only non-null fields are listed and the first ", " becomes the type name, so from_user 2
      // and cid 7 with room_id null give SyncSystemMessageRequest{from_user=2, cid=7}.
      return builder.replace(0, 2, "SyncSystemMessageRequest{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Fields start null and change only when a setter runs, so build with no setters gives a
    * message whose three fields are all null.
    */
   public static final class Builder extends Message.Builder<SyncSystemMessageRequest, SyncSystemMessageRequest.Builder> {
      public Long cid;
      public Long from_user;
      public String room_id;

      public Builder setFromUser(Long from_user) {
         this.from_user = from_user;
         return this;
      }

      public SyncSystemMessageRequest.Builder setRoomId(String room_id) {
         this.room_id = room_id;
         return this;
      }

      public Builder setCid(Long cid) {
         this.cid = cid;
         return this;
      }

      @Override
      public SyncSystemMessageRequest build() {
         return new SyncSystemMessageRequest(this.from_user, this.room_id, this.cid, this.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_SyncSystemMessageRequest extends ProtoAdapter<SyncSystemMessageRequest> {
      public ProtoAdapter_SyncSystemMessageRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, SyncSystemMessageRequest.class);
      }

      @Override
      public int encodedSize(SyncSystemMessageRequest request) {
         // Must match encode: the three tagged fields plus the raw unknown-field bytes; changing
         // one method without the other makes the two disagree.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from_user) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.room_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, request.cid) + request.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SyncSystemMessageRequest request) throws IOException {
         // Fields go out in tag order 1, 2, 3 before the unknown-field bytes; decode accepts them
         // in any order, since it dispatches on each tag.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from_user);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, request.room_id);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.cid);
         writer.writeBytes(request.unknownFields());
      }

      @Override
      public SyncSystemMessageRequest decode(ProtoReader reader) throws IOException {
         SyncSystemMessageRequest.Builder builder = new SyncSystemMessageRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            FieldEncoding fieldEncoding;
            // A tag seen twice overwrites the earlier value, so the last occurrence of each known
            // field wins.
            switch(tag) {
            case 1:
               builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setRoomId(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setCid(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // Other tags are read with the raw adapter for their wire type and kept, so a
               // re-encode writes them back after the known fields.
               fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public SyncSystemMessageRequest redact(SyncSystemMessageRequest request) {
         // The three known fields survive; only the unknown fields are dropped.
         SyncSystemMessageRequest.Builder builder = request.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
