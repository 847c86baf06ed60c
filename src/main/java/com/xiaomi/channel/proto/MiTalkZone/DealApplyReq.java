/*
 * Holds an immutable request with a uint64 uuid, a uint32 zoneId, a DealType and a uint64
 * operator, and converts it to and from protobuf bytes with the Wire library. Callers fill a
 * Builder and call build(), or use a constructor; newBuilder() copies an instance back into a
 * Builder for edits. The nested adapter, published as ADAPTER, reads tags into a Builder when
 * decoding and writes each non-null field by tag when encoding, and toByteArray() goes through it.
 * Fields absent from the input stay null, and unrecognised tags are kept as unknown fields so they
 * are written back out.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DealApplyReq extends Message<DealApplyReq, DealApplyReq.Builder> {
   /**
    * Shared adapter handed to every instance through super(); encoding, decoding, size and
    * redaction all go through it.
    */
   public static final ProtoAdapter<DealApplyReq> ADAPTER = new DealApplyReq.ProtoAdapter_DealApplyReq();
   /**
    * The DEFAULT_ constants are not applied anywhere in this class, so a uuid absent from the
    * input stays null rather than becoming 0.
    */
   public static final Long DEFAULT_UUID = 0L;
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_ZONEID = 0;
   /**
    * Assigned PASS in the static block further down, together with DEFAULT_OPERATOR.
    */
   public static final DealType DEFAULT_DEALTYPE;
   public static final Long DEFAULT_OPERATOR;
   /**
    * UINT64 values are held in a signed Java Long, so an unsigned value above Long.MAX_VALUE reads
    * as negative.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;
   /**
    * UINT32 values are held in a signed Integer, so a value above Integer.MAX_VALUE reads as
    * negative.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer zoneId;
   /**
    * Null both when tag 3 is absent and when it carries a number DealType does not know; in the
    * latter case the number survives in the unknown fields.
    */
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkZone.DealType#ADAPTER"
   )
   public final DealType dealType;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long operator;

   public DealApplyReq(Long uuid, Integer zoneId, DealType dealType, Long operator) {
      this(uuid, zoneId, dealType, operator, ByteString.EMPTY);
   }

   /**
    * unknownFields holds the raw bytes of tags this class does not model; the decoder passes what
    * it collected so re-encoding reproduces them.
    */
   public DealApplyReq(Long uuid, Integer zoneId, DealType dealType, Long operator, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.zoneId = zoneId;
      this.dealType = dealType;
      this.operator = operator;
   }

   /**
    * Copies the known and unknown fields, so building the untouched builder yields an equal
    * message.
    */
   public DealApplyReq.Builder newBuilder() {
      DealApplyReq.Builder builder = new DealApplyReq.Builder();
      builder.uuid = this.uuid;
      builder.zoneId = this.zoneId;
      builder.dealType = this.dealType;
      builder.operator = this.operator;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof DealApplyReq)) {
         return false;
      } else {
         DealApplyReq req = (DealApplyReq)other;
         // Unknown fields are compared first, so two requests with identical known fields but
         // different extra tags are unequal; Internal.equals treats two nulls as equal.
         return !this.unknownFields().equals(req.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.uuid, req.uuid)?false:(!com.squareup.wire.internal.Internal.equals(this.zoneId, req.zoneId)?false:(!com.squareup.wire.internal.Internal.equals(this.dealType, req.dealType)?false:com.squareup.wire.internal.Internal.equals(this.operator, req.operator))));
      }
   }

   public int hashCode() {
      // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
      // message whose hash really is 0 is recomputed on each call.
      int hash = this.hashCode;
      if(hash == 0) {
         int operatorHash = 0;
         int zoneIdHash;
         if(this.uuid != null) {
            hash = this.uuid.hashCode();
         } else {
            hash = 0;
         }

         if(this.zoneId != null) {
            zoneIdHash = this.zoneId.hashCode();
         } else {
            zoneIdHash = 0;
         }

         int dealTypeHash;
         if(this.dealType != null) {
            dealTypeHash = this.dealType.hashCode();
         } else {
            dealTypeHash = 0;
         }

         if(this.operator != null) {
            operatorHash = this.operator.hashCode();
         }

         // Folds unknownFields, uuid, zoneId, dealType and operator in that order with multiplier
         // 37, a null counting as 0, e.g. unknown hash U with only zoneId=7 gives
         // (((U*37+0)*37+7)*37+0)*37+0; int overflow wraps.
         hash = ((((this.unknownFields().hashCode() * 37 + hash) * 37 + zoneIdHash) * 37 + dealTypeHash) * 37 + operatorHash);
         this.hashCode = hash;
      }

      return hash;
   }

   public String toString() {
      // Each non-null field is appended with a leading ", " so the first two characters can be
      // swapped for the header below.
      StringBuilder builder = new StringBuilder();
      if(this.uuid != null) {
         builder.append(", uuid=");
         builder.append(this.uuid);
      }

      if(this.zoneId != null) {
         builder.append(", zoneId=");
         builder.append(this.zoneId);
      }

      if(this.dealType != null) {
         builder.append(", dealType=");
         builder.append(this.dealType);
      }

      if(this.operator != null) {
         builder.append(", operator=");
         builder.append(this.operator);
      }

      // For uuid=5 and zoneId=7 the text ", uuid=5, zoneId=7" becomes "DealApplyReq{uuid=5,
      // zoneId=7}"; with no field set the builder is empty, replace clamps the end index, and the
      // result is "DealApplyReq{}".
      builder.replace(0, 2, "DealApplyReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      // The bytes hold only the non-null fields plus the preserved unknown bytes.
      return ADAPTER.encode(this);
   }

   static {
      DEFAULT_DEALTYPE = DealType.PASS;
      DEFAULT_OPERATOR = 0L;
   }

   /**
    * Mutable and unsynchronised; setters return this for chaining, and build() checks nothing, so
    * a request with every field null is accepted.
    */
   public static final class Builder extends Message.Builder<DealApplyReq, DealApplyReq.Builder> {
      public DealType dealType;
      public Long operator;
      public Long uuid;
      public Integer zoneId;

      public DealApplyReq build() {
         return new DealApplyReq(this.uuid, this.zoneId, this.dealType, this.operator, this.buildUnknownFields());
      }

      public DealApplyReq.Builder setDealType(DealType dealType) {
         this.dealType = dealType;
         return this;
      }

      public DealApplyReq.Builder setOperator(Long operator) {
         this.operator = operator;
         return this;
      }

      public DealApplyReq.Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public DealApplyReq.Builder setZoneId(Integer zoneId) {
         this.zoneId = zoneId;
         return this;
      }
   }

   /**
    * Encodes the request as a length-delimited message; decode, encode and encodedSize must agree
    * on tags 1 to 4 and their wire types.
    */
   private static final class ProtoAdapter_DealApplyReq extends ProtoAdapter<DealApplyReq> {
      public ProtoAdapter_DealApplyReq() {
         super(FieldEncoding.LENGTH_DELIMITED, DealApplyReq.class);
      }

      public DealApplyReq decode(ProtoReader reader) throws IOException {
         DealApplyReq.Builder builder = new DealApplyReq.Builder();
         // The token from beginMessage must go back to endMessage once nextTag returns -1, which
         // marks the end of this message.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               try {
                  // DealType.fromValue returns null for numbers other than 1 and 2, and that is
                  // what makes the enum adapter throw the exception handled below.
                  builder.setDealType(DealType.ADAPTER.decode(reader));
               } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  // keep unrecognised enum values as unknown varint fields
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
               }
               break;
            case 4:
               builder.setOperator(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               // Tags other than 1 to 4 are read with the raw adapter for their wire type and
               // kept, so fields this class does not model are not dropped.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, DealApplyReq req) throws IOException {
         // encodeWithTag writes nothing for a null value, so unset fields are omitted rather than
         // written as their defaults.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, req.zoneId);
         DealType.ADAPTER.encodeWithTag(writer, 3, req.dealType);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, req.operator);
         // Unknown fields are appended after the known tags, so on re-encoding they come last
         // whatever their position in the input.
         writer.writeBytes(req.unknownFields());
      }

      public int encodedSize(DealApplyReq req) {
         // Must equal the number of bytes encode writes: a null field contributes 0, and the
         // unknown fields add their raw length.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, req.zoneId) + DealType.ADAPTER.encodedSizeWithTag(3, req.dealType) + ProtoAdapter.UINT64.encodedSizeWithTag(4, req.operator) + req.unknownFields().size();
      }

      /**
       * Only the unknown fields are removed; uuid, operator and the other known fields are kept as
       * they are.
       */
      public DealApplyReq redact(DealApplyReq req) {
         DealApplyReq.Builder builder = req.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
