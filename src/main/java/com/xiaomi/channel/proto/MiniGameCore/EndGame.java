/*
 * Carries the summary of a finished game: a room id, a game id, three 64-bit time values, a list
 * of GameResult entries, an optional RoomInfo and a count. It converts this to and from protobuf
 * bytes. The nested adapter decodes tags into a Builder and calls build(), and it encodes fields
 * in tag order followed by any unknown bytes. Nested messages are handed to GameResult.ADAPTER and
 * RoomInfo.ADAPTER, and redact recurses into both. Getters substitute defaults for absent fields,
 * and the has methods report presence.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable end-of-game report. The five required scalars may be null; equals and hashCode
 * handle that.
 */
public final class EndGame extends Message<EndGame, EndGame.Builder> {
   public static final ProtoAdapter<EndGame> ADAPTER = new ProtoAdapter_EndGame();
   public static final String DEFAULT_ROOMID = "";
   public static final Integer DEFAULT_GAMEID = 0;
   public static final Long DEFAULT_STARTTIME = 0L;
   public static final Long DEFAULT_ENDTIME = 0L;
   public static final Long DEFAULT_DURATION = 0L;
   public static final Integer DEFAULT_SUMNUMBER = 0;
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String roomId;
   /**
    * Unsigned 32-bit on the wire but held in a signed Integer, so wire values above 2147483647
    * show up negative; 4294967295 decodes as -1.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer gameId;
   /**
    * Unsigned 64-bit on the wire in a signed Long, so values above Long.MAX_VALUE read back
    * negative. The same holds for endTime and duration.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long startTime;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long endTime;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long duration;
   /**
    * Each tag-6 entry on the wire becomes one element, in arrival order. Decoding starts from the
    * Builder's empty list, so a payload with no entries gives an empty list.
    */
   @WireField(
      tag = 6,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.GameResult#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<GameResult> results;
   @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER"
   )
   public final RoomInfo roomInfo;
   /**
    * Optional count, also unsigned 32-bit on the wire, with the same sign wrap as gameId.
    */
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer sumNumber;

   public EndGame(String roomId, Integer gameId, Long startTime, Long endTime, Long duration, List<GameResult> results, RoomInfo roomInfo, Integer sumNumber) {
      this(roomId, gameId, startTime, endTime, duration, results, roomInfo, sumNumber, ByteString.EMPTY);
   }

   public EndGame(String roomId, Integer gameId, Long startTime, Long endTime, Long duration, List<GameResult> results, RoomInfo roomInfo, Integer sumNumber, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.roomId = roomId;
      this.gameId = gameId;
      this.startTime = startTime;
      this.endTime = endTime;
      this.duration = duration;
      // Stored through Internal.immutableCopyOf, so the list cannot be changed through this field
      // after construction.
      this.results = Internal.immutableCopyOf("results", results);
      this.roomInfo = roomInfo;
      this.sumNumber = sumNumber;
   }

   public EndGame.Builder newBuilder() {
      EndGame.Builder builder = new EndGame.Builder();
      builder.roomId = this.roomId;
      builder.gameId = this.gameId;
      builder.startTime = this.startTime;
      builder.endTime = this.endTime;
      builder.duration = this.duration;
      // The builder needs a mutable list of its own, because decode, addAllResults and redact all
      // change builder.results in place.
      builder.results = Internal.copyOf("results", this.results);
      builder.roomInfo = this.roomInfo;
      builder.sumNumber = this.sumNumber;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof EndGame)) {
         return false;
      } else {
         EndGame game = (EndGame)other;
         // results is compared with List.equals, element by element in order, so the same results
         // in a different order make two messages unequal.
         return this.unknownFields().equals(game.unknownFields()) && Internal.equals(this.roomId, game.roomId) && Internal.equals(this.gameId, game.gameId) && Internal.equals(this.startTime, game.startTime) && Internal.equals(this.endTime, game.endTime) && Internal.equals(this.duration, game.duration) && this.results.equals(game.results) && Internal.equals(this.roomInfo, game.roomInfo) && Internal.equals(this.sumNumber, game.sumNumber);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Each field folds in as hash*37 plus the field hash. An absent field counts as 0.
         result = (((((((this.unknownFields().hashCode() * 37 + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37 + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37 + (this.startTime != null ? this.startTime.hashCode() : 0)) * 37 + (this.endTime != null ? this.endTime.hashCode() : 0)) * 37 + (this.duration != null ? this.duration.hashCode() : 0)) * 37 + this.results.hashCode()) * 37 + (this.roomInfo != null?this.roomInfo.hashCode():0)) * 37 + (this.sumNumber != null?this.sumNumber.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      // results is left out when empty, and roomInfo and sumNumber when null. The five required
      // fields always appear and print null when absent, e.g. EndGame{roomId=r1, gameId=7,
      // startTime=null, endTime=null, duration=null}.
      StringBuilder builder = new StringBuilder();
      builder.append(", roomId=");
      builder.append(this.roomId);
      builder.append(", gameId=");
      builder.append(this.gameId);
      builder.append(", startTime=");
      builder.append(this.startTime);
      builder.append(", endTime=");
      builder.append(this.endTime);
      builder.append(", duration=");
      builder.append(this.duration);
      if(!this.results.isEmpty()) {
         builder.append(", results=");
         builder.append(this.results);
      }

      if(this.roomInfo != null) {
         builder.append(", roomInfo=");
         builder.append(this.roomInfo);
      }

      if(this.sumNumber != null) {
         builder.append(", sumNumber=");
         builder.append(this.sumNumber);
      }

      return builder.replace(0, 2, "EndGame{").append('}').toString();
   }

   /**
    * Encodes without checking required fields, so a message missing roomId still serialises, just
    * without tag 1.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final EndGame parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public String getRoomId() {
      if(this.roomId == null) {
         return "";
      } else {
         return this.roomId;
      }
   }

   public Integer getGameId() {
      if(this.gameId == null) {
         return DEFAULT_GAMEID;
      } else {
         return this.gameId;
      }
   }

   public Long getStartTime() {
      if(this.startTime == null) {
         return DEFAULT_STARTTIME;
      } else {
         return this.startTime;
      }
   }

   public Long getEndTime() {
      if(this.endTime == null) {
         return DEFAULT_ENDTIME;
      } else {
         return this.endTime;
      }
   }

   public Long getDuration() {
      if(this.duration == null) {
         return DEFAULT_DURATION;
      } else {
         return this.duration;
      }
   }

   /**
    * Returns a fresh empty ArrayList only when results is null; otherwise it returns the stored
    * list itself.
    */
   public List<GameResult> getResultsList() {
      if(this.results == null) {
         return new ArrayList<>();
      } else {
         return this.results;
      }
   }

   /**
    * When roomInfo is absent, builds a new empty RoomInfo on every call, so two calls return
    * separate objects. Use hasRoomInfo to test for presence.
    */
   public RoomInfo getRoomInfo() {
      if(this.roomInfo == null) {
         return (new RoomInfo.Builder()).build();
      } else {
         return this.roomInfo;
      }
   }

   public Integer getSumNumber() {
      if(this.sumNumber == null) {
         return DEFAULT_SUMNUMBER;
      } else {
         return this.sumNumber;
      }
   }

   public boolean hasRoomId() {
      return this.roomId != null;
   }

   public boolean hasGameId() {
      return this.gameId != null;
   }

   public boolean hasStartTime() {
      return this.startTime != null;
   }

   public boolean hasEndTime() {
      return this.endTime != null;
   }

   public boolean hasDuration() {
      return this.duration != null;
   }

   /**
    * Tests the reference, not the size, so an empty results list still gives true. Use
    * getResultsList().isEmpty() to test for entries.
    */
   public boolean hasResultsList() {
      return this.results != null;
   }

   public boolean hasRoomInfo() {
      return this.roomInfo != null;
   }

   public boolean hasSumNumber() {
      return this.sumNumber != null;
   }

   private static final class ProtoAdapter_EndGame extends ProtoAdapter<EndGame> {
      public ProtoAdapter_EndGame() {
         super(FieldEncoding.LENGTH_DELIMITED, EndGame.class);
      }

      /**
       * Must match encode field for field. asRepeated sizes every GameResult with its own tag and
       * length prefix, and a null roomInfo or scalar adds 0. Adding a field means updating this
       * method, encode and decode together.
       */
      public int encodedSize(EndGame value) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.gameId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.startTime) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.endTime) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.duration) + GameResult.ADAPTER.asRepeated().encodedSizeWithTag(6, value.results) + RoomInfo.ADAPTER.encodedSizeWithTag(7, value.roomInfo) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.sumNumber) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, EndGame value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.roomId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.gameId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.startTime);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.endTime);
         ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.duration);
         GameResult.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.results);
         RoomInfo.ADAPTER.encodeWithTag(writer, 7, value.roomInfo);
         ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.sumNumber);
         writer.writeBytes(value.unknownFields());
      }

      /**
       * Tag 6 appends to builder.results, so repeated entries build up in order. Every other known
       * tag overwrites through its setter, so its last occurrence wins. No required field is
       * checked before build(), so a truncated payload yields nulls rather than an error.
       */
      public EndGame decode(ProtoReader reader) throws IOException {
         EndGame.Builder builder = new EndGame.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRoomId(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setGameId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
               break;
            case 4:
               builder.setEndTime(ProtoAdapter.UINT64.decode(reader));
               break;
            case 5:
               builder.setDuration(ProtoAdapter.UINT64.decode(reader));
               break;
            case 6:
               builder.results.add(GameResult.ADAPTER.decode(reader));
               break;
            case 7:
               builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
               break;
            case 8:
               builder.setSumNumber(ProtoAdapter.UINT32.decode(reader));
               break;
            // Unrecognised tags are stored as unknown fields and written back after the known ones
            // on encode.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Redacts each GameResult in place and the RoomInfo if present, then drops unknown fields.
       * The scalar fields carry over unchanged.
       */
      public EndGame redact(EndGame value) {
         EndGame.Builder builder = value.newBuilder();
         Internal.redactElements(builder.results, GameResult.ADAPTER);
         // An absent roomInfo stays null instead of being passed to RoomInfo.ADAPTER.redact.
         if(builder.roomInfo != null) {
            builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<EndGame, EndGame.Builder> {
      public String roomId;
      public Integer gameId;
      public Long startTime;
      public Long endTime;
      public Long duration;
      public List<GameResult> results;
      public RoomInfo roomInfo;
      public Integer sumNumber;

      public Builder() {
         // Starts with an empty mutable list, so decode and addAllResults can append without a
         // null check.
         this.results = Internal.newMutableList();
      }

      public EndGame.Builder setRoomId(String roomId) {
         this.roomId = roomId;
         return this;
      }

      public EndGame.Builder setGameId(Integer gameId) {
         this.gameId = gameId;
         return this;
      }

      public EndGame.Builder setStartTime(Long startTime) {
         this.startTime = startTime;
         return this;
      }

      public EndGame.Builder setEndTime(Long endTime) {
         this.endTime = endTime;
         return this;
      }

      public EndGame.Builder setDuration(Long duration) {
         this.duration = duration;
         return this;
      }

      /**
       * Appends the caller's results to the builder's list. Null elements are rejected here.
       */
      public EndGame.Builder addAllResults(List<GameResult> results) {
         Internal.checkElementsNotNull(results);
         // A second call appends after the first batch instead of replacing it.
         this.results.addAll(results);
         return this;
      }

      public EndGame.Builder setRoomInfo(RoomInfo roomInfo) {
         this.roomInfo = roomInfo;
         return this;
      }

      public EndGame.Builder setSumNumber(Integer sumNumber) {
         this.sumNumber = sumNumber;
         return this;
      }

      /**
       * No required field is checked here, so any combination of set and unset fields builds.
       */
      public EndGame build() {
         return new EndGame(this.roomId, this.gameId, this.startTime, this.endTime, this.duration, this.results, this.roomInfo, this.sumNumber, this.buildUnknownFields());
      }
   }
}
