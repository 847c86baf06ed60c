/*
 * Models a two-field protobuf request, a uid sent as an unsigned 64-bit varint under tag 1 and a
 * status sent as an unsigned 32-bit varint under tag 2, and turns it to and from bytes through the
 * Wire runtime. Instances are immutable; edits go through newBuilder, which carries the current
 * values and unknown fields into a Builder whose build makes a new message. The nested adapter
 * does the byte work: encode writes tag 1, tag 2, then the unknown-field bytes, and decode reads
 * tags until the message ends and fills a Builder. toByteArray is the encoding entry point.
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

public final class SyncOnlineStatusRequest extends Message<SyncOnlineStatusRequest, SyncOnlineStatusRequest.Builder> {
   /**
    * Every constructor hands this adapter to Message through super, and toByteArray encodes with
    * it.
    */
   public static final ProtoAdapter<SyncOnlineStatusRequest> ADAPTER = new SyncOnlineStatusRequest.ProtoAdapter_SyncOnlineStatusRequest();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UID = Long.valueOf(0L);
   public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer status;

   public SyncOnlineStatusRequest(Long uid, Integer status) {
      this(uid, status, ByteString.EMPTY);
   }

   public SyncOnlineStatusRequest(Long uid, Integer status, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uid = uid;
      this.status = status;
   }

   @Override
   public SyncOnlineStatusRequest.Builder newBuilder() {
      SyncOnlineStatusRequest.Builder builder = new SyncOnlineStatusRequest.Builder();
      builder.uid = this.uid;
      builder.status = this.status;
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
         if(!(other instanceof SyncOnlineStatusRequest)) {
            return false;
         }

         SyncOnlineStatusRequest request = (SyncOnlineStatusRequest)other;
         // Unknown fields take part in equality, so two requests with equal uid and status but
         // different unread tags compare unequal.
         if(this.unknownFields().equals(request.unknownFields()) && Internal.equals(this.uid, request.uid) && Internal.equals(this.status, request.status)) {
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
      // Zero in the inherited hashCode field means not yet computed; a hash that really is zero is
      // recomputed on each call, giving the same value because the message is immutable.
      if(cached == 0) {
         int statusHash = 0;
         int uidHash;
         if(this.uid != null) {
            uidHash = this.uid.hashCode();
         } else {
            uidHash = 0;
         }

         if(this.status != null) {
            statusHash = this.status.hashCode();
         }

         // Each step multiplies by 37 and adds the next field hash; uid 5 and status 1 give
         // (U*37+5)*37+1, with U the unknown-fields hash, and a null field adds 0 just as a value
         // of 0 does.
         result = (this.unknownFields().hashCode() * 37 + uidHash) * 37 + statusHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.uid != null) {
         builder.append(", uid=").append(this.uid);
      }

      if(this.status != null) {
         builder.append(", status=").append(this.status);
      }

      // Each appended field starts with ", ", which replace(0, 2, ...) overwrites with the type
      // name: uid 5 and status 1 give SyncOnlineStatusRequest{uid=5, status=1}, and with both null
      // the empty builder yields SyncOnlineStatusRequest{}.
      return builder.replace(0, 2, "SyncOnlineStatusRequest{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final class Builder extends Message.Builder<SyncOnlineStatusRequest, SyncOnlineStatusRequest.Builder> {
      public Integer status;
      public Long uid;

      public Builder setUid(Long uid) {
         this.uid = uid;
         return this;
      }

      public SyncOnlineStatusRequest.Builder setStatus(Integer status) {
         this.status = status;
         return this;
      }

      @Override
      public SyncOnlineStatusRequest build() {
         return new SyncOnlineStatusRequest(this.uid, this.status, this.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_SyncOnlineStatusRequest extends ProtoAdapter<SyncOnlineStatusRequest> {
      public ProtoAdapter_SyncOnlineStatusRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, SyncOnlineStatusRequest.class);
      }

      @Override
      public int encodedSize(SyncOnlineStatusRequest request) {
         // Must stay in step with encode: it counts the same two tagged fields plus the raw
         // unknown-field bytes, and a field added to one method but not the other makes them
         // disagree.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, request.status) + request.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SyncOnlineStatusRequest request) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.uid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, request.status);
         writer.writeBytes(request.unknownFields());
      }

      @Override
      public SyncOnlineStatusRequest decode(ProtoReader reader) throws IOException {
         SyncOnlineStatusRequest.Builder builder = new SyncOnlineStatusRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once the message's bytes are used up; endMessage(token) closes
            // the scope opened by beginMessage before the message is built.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            FieldEncoding fieldEncoding;
            switch(tag) {
            case 1:
               // A repeated tag 1 overwrites the earlier value, so the last occurrence wins; the
               // same holds for tag 2.
               builder.setUid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setStatus(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Tags other than 1 and 2 are read with the raw adapter for their wire type and
               // kept, so encode writes them back after the known fields.
               fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public SyncOnlineStatusRequest redact(SyncOnlineStatusRequest request) {
         // Both known fields survive; redaction only drops the unknown fields.
         SyncOnlineStatusRequest.Builder builder = request.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
