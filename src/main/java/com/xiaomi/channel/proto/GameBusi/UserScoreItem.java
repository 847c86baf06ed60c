/*
 * Holds a required unsigned game id and an optional signed 64-bit score, serialized as protobuf
 * through the Wire library. The nested adapter decodes tags 1 and 2 into a Builder and encodes
 * them back followed by any unknown fields, and toByteArray and parseFrom wrap that adapter for
 * whole byte arrays. Messages have only final fields; newBuilder() copies both fields and the
 * unknown fields into a Builder whose build() makes a new instance. Getters return DEFAULT_GAMEID
 * or DEFAULT_SCORE when a field is null, and the has methods report whether it was set.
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

public final class UserScoreItem extends Message<UserScoreItem, UserScoreItem.Builder> {
   public static final ProtoAdapter<UserScoreItem> ADAPTER = new UserScoreItem.ProtoAdapter_UserScoreItem();
   public static final Integer DEFAULT_GAMEID = Integer.valueOf(0);
   public static final Long DEFAULT_SCORE = Long.valueOf(0L);
   private static final long serialVersionUID = 0L;
   /**
    * Unsigned 32-bit varint in a Java Integer, so wire values past 2147483647 read back as
    * negative numbers.
    */
   @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32",   label = WireField.Label.REQUIRED  )
   public final Integer gameId;
   /**
    * INT64 is a plain signed varint, so a negative score such as -1 takes ten bytes on the wire.
    */
   @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64"   )
   public final Long score;

   /**
    * No unknown fields; meant for messages built in code.
    */
   public UserScoreItem(Integer gameId, Long score) {
      this(gameId, score, ByteString.EMPTY);
   }

   public UserScoreItem(Integer gameId, Long score, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.gameId = gameId;
      this.score = score;
   }

   @Override
   public UserScoreItem.Builder newBuilder() {
      UserScoreItem.Builder builder = new UserScoreItem.Builder();
      builder.gameId = this.gameId;
      builder.score = this.score;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof UserScoreItem)) {
         return false;
      } else {
         UserScoreItem o = (UserScoreItem)other;
         // Unknown fields first, then gameId and score with null-safe comparison.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.gameId, o.gameId)?false:Internal.equals(this.score, o.score));
      }
   }

   @Override
   public int hashCode() {
      // Cached in the Message base field, where 0 means uncomputed; with unknown fields hashing to
      // h, gameId 2 and score null give (h*37+2)*37.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.gameId != null?this.gameId.hashCode():0);
         result = result * 37 + (this.score != null?this.score.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // gameId is always written, so the leading ", " always exists for replace(0, 2, ...) to turn
      // into the class name; gameId 7 with score null prints UserScoreItem{gameId=7}.
      builder.append(", gameId=");
      builder.append(this.gameId);
      if(this.score != null) {
         builder.append(", score=");
         builder.append(this.score);
      }

      return builder.replace(0, 2, "UserScoreItem{").append('}').toString();
   }

   /**
    * Encodes through ADAPTER; the bytes are the message body without a tag or length prefix of its
    * own.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final UserScoreItem parseFrom(byte[] byteString) throws IOException {
      return ADAPTER.decode(byteString);
   }

   public Integer getGameId() {
      return this.gameId == null?DEFAULT_GAMEID:this.gameId;
   }

   public Long getScore() {
      return this.score == null?DEFAULT_SCORE:this.score;
   }

   public boolean hasGameId() {
      return this.gameId != null;
   }

   public boolean hasScore() {
      return this.score != null;
   }

   private static final class ProtoAdapter_UserScoreItem extends ProtoAdapter<UserScoreItem> {
      public ProtoAdapter_UserScoreItem() {
         super(FieldEncoding.LENGTH_DELIMITED, UserScoreItem.class);
      }

      @Override
      public int encodedSize(UserScoreItem value) {
         // Mirrors encode: a null score adds 0 bytes and unknown fields add their raw length.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.score) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, UserScoreItem value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
         ProtoAdapter.INT64.encodeWithTag(writer, 2, value.score);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public UserScoreItem decode(ProtoReader reader) throws IOException {
         UserScoreItem.Builder builder = new UserScoreItem.Builder();
         long token = reader.beginMessage();

         while(true) {
            // -1 means this message's bytes are exhausted; endMessage then closes the span opened
            // by beginMessage.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setGameId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // A repeated tag overwrites the earlier value, so the last one read wins.
               builder.setScore(ProtoAdapter.INT64.decode(reader));
               break;
            default:
               // Other tags are kept raw by wire type so encode can write them back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public UserScoreItem redact(UserScoreItem value) {
         // Drops only the unknown fields; gameId and score are copied unchanged.
         UserScoreItem.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<UserScoreItem, UserScoreItem.Builder> {
      public Integer gameId;
      public Long score;

      public UserScoreItem.Builder setGameId(Integer gameId) {
         this.gameId = gameId;
         return this;
      }

      public UserScoreItem.Builder setScore(Long score) {
         this.score = score;
         return this;
      }

      @Override
      public UserScoreItem build() {
         // Passes the fields as set, together with the unknown fields collected by the
         // Message.Builder base.
         return new UserScoreItem(this.gameId, this.score, super.buildUnknownFields());
      }
   }
}
