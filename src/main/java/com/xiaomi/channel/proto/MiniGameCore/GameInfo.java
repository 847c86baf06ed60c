/*
 * Holds a game identifier with a URL string and a token string, all optional, and converts it to
 * and from protobuf bytes through the nested adapter. Decoding fills a Builder tag by tag and
 * calls build(). newBuilder copies the fields back out for editing. Getters replace absent values
 * with 0 or the empty string, has methods report presence, and hashCode caches its result in the
 * inherited field.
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
 * Immutable message whose three fields may each be null. equals and hashCode treat null as a value
 * of its own, and toString omits it.
 */
public final class GameInfo extends Message<GameInfo, GameInfo.Builder> {
   public static final ProtoAdapter<GameInfo> ADAPTER = new ProtoAdapter_GameInfo();
   public static final Integer DEFAULT_GAMEID = 0;
   public static final String DEFAULT_URL = "";
   public static final String DEFAULT_TOKEN = "";
   private static final long serialVersionUID = 0L;
   /**
    * Unsigned on the wire but signed here, so wire value 4294967295 reads back as -1.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer gameId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String url;
   /**
    * Printed in full by toString whenever it is present.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String token;

   public GameInfo(Integer gameId, String url, String token) {
      this(gameId, url, token, ByteString.EMPTY);
   }

   public GameInfo(Integer gameId, String url, String token, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.gameId = gameId;
      this.url = url;
      this.token = token;
   }

   /**
    * The builder gets all three fields and the kept unknown bytes, so build() without changes
    * gives an equal message.
    */
   public GameInfo.Builder newBuilder() {
      GameInfo.Builder builder = new GameInfo.Builder();
      builder.gameId = this.gameId;
      builder.url = this.url;
      builder.token = this.token;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GameInfo)) {
         return false;
      } else {
         GameInfo info = (GameInfo)other;
         return this.unknownFields().equals(info.unknownFields()) && Internal.equals(this.gameId, info.gameId) && Internal.equals(this.url, info.url) && Internal.equals(this.token, info.token);
      }
   }

   /**
    * Uses the same fold as the other messages, written with reused locals. partial first holds the
    * gameId hash, then the running total after url; scaled first holds the total, then the token
    * hash. With unknown-field hash u and field hashes g, v and t, the result is ((u*37 + g)*37 +
    * v)*37 + t, with null counting as 0. A cached 0 means not yet computed.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         int partial;
         if(this.gameId != null) {
            partial = this.gameId.hashCode();
         } else {
            partial = 0;
         }

         int scaled = (this.unknownFields().hashCode() * 37 + partial) * 37;
         int urlHash;
         if(this.url != null) {
            urlHash = this.url.hashCode();
         } else {
            urlHash = 0;
         }

         partial = scaled + urlHash;
         // Reset before reuse, so a null token adds 0 rather than the earlier running total.
         scaled = 0;
         if(this.token != null) {
            scaled = this.token.hashCode();
         }

         result = partial * 37 + scaled;
         this.hashCode = result;
      }

      return result;
   }

   /**
    * With all three fields null nothing is appended, and replace on the empty builder still yields
    * GameInfo{}. Otherwise the first leading comma is swapped for the prefix, so gameId=3 with
    * url=u gives GameInfo{gameId=3, url=u}.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.gameId != null) {
         builder.append(", gameId=");
         builder.append(this.gameId);
      }

      if(this.url != null) {
         builder.append(", url=");
         builder.append(this.url);
      }

      if(this.token != null) {
         builder.append(", token=");
         builder.append(this.token);
      }

      return builder.replace(0, 2, "GameInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final GameInfo parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getGameId() {
      if(this.gameId == null) {
         return DEFAULT_GAMEID;
      } else {
         return this.gameId;
      }
   }

   public String getUrl() {
      if(this.url == null) {
         return "";
      } else {
         return this.url;
      }
   }

   public String getToken() {
      if(this.token == null) {
         return "";
      } else {
         return this.token;
      }
   }

   public boolean hasGameId() {
      return this.gameId != null;
   }

   public boolean hasUrl() {
      return this.url != null;
   }

   public boolean hasToken() {
      return this.token != null;
   }

   private static final class ProtoAdapter_GameInfo extends ProtoAdapter<GameInfo> {
      public ProtoAdapter_GameInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, GameInfo.class);
      }

      /**
       * Must equal the bytes encode writes. A null field adds 0 here and is skipped there.
       */
      public int encodedSize(GameInfo value) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.token) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, GameInfo value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.token);
         writer.writeBytes(value.unknownFields());
      }

      /**
       * The last occurrence of each known tag wins. Other tags are kept as unknown fields and
       * written out again after the three known fields on encode.
       */
      public GameInfo decode(ProtoReader reader) throws IOException {
         GameInfo.Builder builder = new GameInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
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
               builder.setUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setToken(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Keeps all three fields, token included, and drops only the unknown fields.
       */
      public GameInfo redact(GameInfo value) {
         GameInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GameInfo, GameInfo.Builder> {
      public Integer gameId;
      public String url;
      public String token;

      public GameInfo.Builder setGameId(Integer gameId) {
         this.gameId = gameId;
         return this;
      }

      public GameInfo.Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public GameInfo.Builder setToken(String token) {
         this.token = token;
         return this;
      }

      /**
       * Nothing is required, so an empty builder gives a message with all three fields null.
       */
      public GameInfo build() {
         return new GameInfo(this.gameId, this.url, this.token, this.buildUnknownFields());
      }
   }
}
