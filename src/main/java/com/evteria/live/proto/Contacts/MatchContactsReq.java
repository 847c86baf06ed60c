/*
 * Models a two-field protobuf message on the Wire runtime: uuid is an unsigned 64-bit value under
 * tag 1, and pageNum is an unsigned 32-bit value under tag 2. toByteArray encodes through the
 * shared ADAPTER. ReqAdapter.decodeMessage reads bytes back by filling a Builder and calling
 * build(). Tags it does not know are kept as unknown fields, so a decode followed by an encode
 * writes them out again.
 */
package com.evteria.live.proto.Contacts;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MatchContactsReq extends Message<MatchContactsReq, MatchContactsReq.Builder> {

   /**
    * Shared by every instance: it is handed to the base class in the constructor and used by
    * toByteArray.
    */
   public static final ProtoAdapter<MatchContactsReq> ADAPTER = new ReqAdapter();
   public static final Long DEFAULT_UUID = Long.valueOf(0L);
   public static final Integer DEFAULT_PAGENUM = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer pageNum;


   /**
    * Starts with no unknown fields, so two messages made this way are equal when uuid and pageNum
    * match.
    */
   public MatchContactsReq(Long uuid, Integer pageNum) {
      this(uuid, pageNum, ByteString.EMPTY);
   }

   public MatchContactsReq(Long uuid, Integer pageNum, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.pageNum = pageNum;
   }

   public Builder newBuilder() {
      MatchContactsReq.Builder builder = new MatchContactsReq.Builder();
      builder.uuid = this.uuid;
      builder.pageNum = this.pageNum;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields are compared first, so messages with equal uuid and pageNum still differ if
    * one carries extra undecoded tags.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MatchContactsReq)) {
         return false;
      } else {
         MatchContactsReq o = (MatchContactsReq)other;
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.uuid, o.uuid)?false:Internal.equals(this.pageNum, o.pageNum));
      }
   }

   /**
    * Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a hash
    * that really is 0 is recomputed on every call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.uuid != null?this.uuid.hashCode():0);
         result = result * 37 + (this.pageNum != null?this.pageNum.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
    * separator for the class prefix. With uuid=5 and pageNum null, the buffer ", uuid=5" becomes
    * MatchContactsReq{uuid=5}. With both null, the empty buffer becomes MatchContactsReq{}.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.uuid != null) {
         builder.append(", uuid=");
         builder.append(this.uuid);
      }

      if(this.pageNum != null) {
         builder.append(", pageNum=");
         builder.append(this.pageNum);
      }

      return builder.replace(0, 2, "MatchContactsReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ReqAdapter extends ProtoAdapter {

      public ReqAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, MatchContactsReq.class);
      }

      /**
       * Must count exactly the bytes encodeMessage writes: both tagged fields plus the raw
       * unknown-field bytes.
       */
      public int encodedSize(MatchContactsReq value) {
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.pageNum) + value.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, MatchContactsReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.pageNum);
         writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads tags until nextTag returns -1, then closes the token from beginMessage. A repeated
       * tag keeps its last value, because the setters overwrite. Any other tag is decoded raw by
       * its wire encoding and stored as an unknown field.
       */
      public MatchContactsReq decodeMessage(ProtoReader reader) throws IOException {
         MatchContactsReq.Builder builder = new MatchContactsReq.Builder();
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
               builder.setPageNum(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Only unknown fields are dropped; uuid and pageNum are kept as they are.
       */
      public MatchContactsReq redactMessage(MatchContactsReq value) {
         MatchContactsReq.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }

      /**
       * The adapter extends the raw ProtoAdapter type, so these Object overloads cast and forward
       * to the typed methods; another type fails with a ClassCastException.
       */
      public Object decode(ProtoReader reader) throws IOException {
         return this.decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         this.encodeMessage(writer, (MatchContactsReq)value);
      }

      public int encodedSize(Object value) {
         return this.encodedSize((MatchContactsReq)value);
      }

      public Object redact(Object value) {
         return this.redactMessage((MatchContactsReq)value);
      }
   }

   public static final class Builder extends Message.Builder<MatchContactsReq, MatchContactsReq.Builder> {

      public Long uuid;
      public Integer pageNum;


      public Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public Builder setPageNum(Integer pageNum) {
         this.pageNum = pageNum;
         return this;
      }

      public MatchContactsReq build() {
         return new MatchContactsReq(this.uuid, this.pageNum, super.buildUnknownFields());
      }
   }
}
