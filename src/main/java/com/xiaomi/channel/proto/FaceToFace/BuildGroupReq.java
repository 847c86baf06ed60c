/*
 * Holds an immutable Wire protobuf request with a uint64 uuid, a uint32 coordinateType, two
 * doubles lat and lon, and a string roomNum at tags 1 to 5, plus unrecognized fields kept as raw
 * bytes. The fields are declared in a different order from their tags, but the constructors,
 * encode, encodedSize, equals and hashCode all follow tag order, uuid first. The Builder collects
 * values through chainable setters, and toByteArray encodes through the shared adapter. The
 * adapter's decode loop reads tags in any order back into a Builder.
 */
package com.xiaomi.channel.proto.FaceToFace;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BuildGroupReq extends Message<BuildGroupReq, BuildGroupReq.Builder> {
   public static final ProtoAdapter<BuildGroupReq> ADAPTER = new BuildGroupReq.ProtoAdapter_BuildGroupReq();
   public static final Integer DEFAULT_COORDINATETYPE = Integer.valueOf(0);
   public static final Double DEFAULT_LAT = Double.valueOf(0.0D);
   public static final Double DEFAULT_LON = Double.valueOf(0.0D);
   public static final String DEFAULT_ROOMNUM = "";
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   private static final long serialVersionUID = 0L;
   /**
    * Tag numbers, not declaration position, decide the wire layout and the order used by the
    * methods below.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer coordinateType;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
   )
   public final Double lat;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
   )
   public final Double lon;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String roomNum;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;

   public BuildGroupReq(Long uuid, Integer coordinateType, Double lat, Double lon, String roomNum) {
      this(uuid, coordinateType, lat, lon, roomNum, ByteString.EMPTY);
   }

   /**
    * Parameters follow tag numbers 1 to 5, not the declaration order above, so callers pass uuid
    * first and roomNum last.
    */
   public BuildGroupReq(Long uuid, Integer coordinateType, Double lat, Double lon, String roomNum, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.coordinateType = coordinateType;
      this.lat = lat;
      this.lon = lon;
      this.roomNum = roomNum;
   }

   public BuildGroupReq.Builder newBuilder() {
      BuildGroupReq.Builder builder = new BuildGroupReq.Builder();
      builder.uuid = this.uuid;
      builder.coordinateType = this.coordinateType;
      builder.lat = this.lat;
      builder.lon = this.lon;
      builder.roomNum = this.roomNum;
      // Copying the unknown fields lets a message be edited and rebuilt without losing tags it
      // does not recognize.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof BuildGroupReq)) {
         return false;
      } else {
         BuildGroupReq req = (BuildGroupReq)other;
         // Comparison stops at the first mismatch; lat and lon go through Double.equals, so NaN
         // equals NaN, but 0.0 and -0.0 differ.
         return !this.unknownFields().equals(req.unknownFields())?false:(!Internal.equals(this.uuid, req.uuid)?false:(!Internal.equals(this.coordinateType, req.coordinateType)?false:(!Internal.equals(this.lat, req.lat)?false:(!Internal.equals(this.lon, req.lon)?false:Internal.equals(this.roomNum, req.roomNum)))));
      }
   }

   public int hashCode() {
      // This uses the same cache as the other messages, where 0 means not yet computed.
      int result = this.hashCode;
      if(result == 0) {
         int uuidHash;
         if(this.uuid != null) {
            uuidHash = this.uuid.hashCode();
         } else {
            uuidHash = 0;
         }

         int coordinateTypeHash;
         if(this.coordinateType != null) {
            coordinateTypeHash = this.coordinateType.hashCode();
         } else {
            coordinateTypeHash = 0;
         }

         int latHash;
         if(this.lat != null) {
            latHash = this.lat.hashCode();
         } else {
            latHash = 0;
         }

         int lonHash;
         if(this.lon != null) {
            lonHash = this.lon.hashCode();
         } else {
            lonHash = 0;
         }

         int roomNumHash;
         if(this.roomNum != null) {
            roomNumHash = this.roomNum.hashCode();
         } else {
            roomNumHash = 0;
         }

         // Fields are folded in tag order, multiplying by 37 at each step with int overflow
         // wrapping; with all five null, only the unknown-fields hash times 37 to the fifth power
         // remains.
         result = ((((this.unknownFields().hashCode() * 37 + uuidHash) * 37 + coordinateTypeHash) * 37 + latHash) * 37 + lonHash) * 37 + roomNumHash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.uuid != null) {
         builder.append(", uuid=").append(this.uuid);
      }

      if(this.coordinateType != null) {
         builder.append(", coordinateType=").append(this.coordinateType);
      }

      if(this.lat != null) {
         builder.append(", lat=").append(this.lat);
      }

      if(this.lon != null) {
         builder.append(", lon=").append(this.lon);
      }

      if(this.roomNum != null) {
         builder.append(", roomNum=").append(this.roomNum);
      }

      // Only non-null fields appear; for example uuid 7 and roomNum "1234" give
      // "BuildGroupReq{uuid=7, roomNum=1234}".
      return builder.replace(0, 2, "BuildGroupReq{").append('}').toString();
   }

   /**
    * Produces the same bytes that encode writes, so the array length equals encodedSize.
    */
   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final class Builder extends Message.Builder<BuildGroupReq, BuildGroupReq.Builder> {
      public Integer coordinateType;
      public Double lat;
      public Double lon;
      public String roomNum;
      public Long uuid;

      /**
       * Any setter left uncalled leaves its field null, and that field is then left out of the
       * encoding.
       */
      public BuildGroupReq build() {
         return new BuildGroupReq(this.uuid, this.coordinateType, this.lat, this.lon, this.roomNum, super.buildUnknownFields());
      }

      public BuildGroupReq.Builder setCoordinateType(Integer coordinateType) {
         this.coordinateType = coordinateType;
         return this;
      }

      public BuildGroupReq.Builder setLat(Double lat) {
         this.lat = lat;
         return this;
      }

      public BuildGroupReq.Builder setLon(Double lon) {
         this.lon = lon;
         return this;
      }

      public BuildGroupReq.Builder setRoomNum(String roomNum) {
         this.roomNum = roomNum;
         return this;
      }

      public BuildGroupReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }
   }

   private static final class ProtoAdapter_BuildGroupReq extends ProtoAdapter<BuildGroupReq> {
      public ProtoAdapter_BuildGroupReq() {
         super(FieldEncoding.LENGTH_DELIMITED, BuildGroupReq.class);
      }

      public int encodedSize(BuildGroupReq req) {
         // Each double is fixed 64-bit, so a present lat or lon costs 9 bytes, a tag plus 8; a
         // string costs a tag, a length varint and its UTF-8 bytes, so roomNum "1234" costs 6.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.coordinateType) + ProtoAdapter.DOUBLE.encodedSizeWithTag(3, req.lat) + ProtoAdapter.DOUBLE.encodedSizeWithTag(4, req.lon) + ProtoAdapter.STRING.encodedSizeWithTag(5, req.roomNum) + req.unknownFields().size();
      }

      public BuildGroupReq redact(BuildGroupReq req) {
         BuildGroupReq.Builder builder = req.newBuilder();
         // No field is marked redacted, so only the unknown fields are removed and all five values
         // pass through unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }

      public void encode(ProtoWriter writer, BuildGroupReq req) throws IOException {
         // Fields go out in ascending tag order, and any null field is skipped without writing its
         // tag.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.coordinateType);
         ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, req.lat);
         ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, req.lon);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, req.roomNum);
         writer.writeBytes(req.unknownFields());
      }

      public BuildGroupReq decode(ProtoReader reader) throws IOException {
         BuildGroupReq.Builder builder = new BuildGroupReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               // At the end of this message's bytes, endMessage closes the scope from beginMessage
               // before the builder becomes the message.
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // A repeated tag overwrites the earlier value, so the last one wins for every field
               // here.
               builder.setCoordinateType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setLat(ProtoAdapter.DOUBLE.decode(reader));
               break;
            case 4:
               builder.setLon(ProtoAdapter.DOUBLE.decode(reader));
               break;
            case 5:
               builder.setRoomNum(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Any tag outside 1 to 5 is read raw in its own wire encoding and kept for
               // re-encoding.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }
   }
}
