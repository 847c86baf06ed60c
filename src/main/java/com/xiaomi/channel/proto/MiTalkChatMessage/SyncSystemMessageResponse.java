/*
 * Decodes a protobuf response with a ret code (unsigned 32-bit, tag 1), a cid (unsigned 64-bit,
 * tag 2) and a repeated list of SystemMessage entries under tag 3, using the Wire runtime.
 * parseFrom hands the bytes to the nested adapter, whose decode sets the scalars, appends one
 * SystemMessage per tag 3 occurrence to the Builder's list, keeps any other tag as unknown and
 * finally builds the immutable message. The message stores its list through
 * Internal.immutableCopyOf, and newBuilder puts it into the Builder through Internal.copyOf. The
 * get methods return defaults for absent scalars, and the has methods report presence.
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
import java.util.ArrayList;
import java.util.List;

public final class SyncSystemMessageResponse extends Message<SyncSystemMessageResponse, SyncSystemMessageResponse.Builder> {
   public static final ProtoAdapter<SyncSystemMessageResponse> ADAPTER = new SyncSystemMessageResponse.ProtoAdapter_SyncSystemMessageResponse();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RET = Integer.valueOf(0);
   public static final Long DEFAULT_CID = Long.valueOf(0L);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer ret;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long cid;
   @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.SystemMessage#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<SystemMessage> message;

   public SyncSystemMessageResponse(Integer ret, Long cid, List<SystemMessage> message) {
      this(ret, cid, message, ByteString.EMPTY);
   }

   public SyncSystemMessageResponse(Integer ret, Long cid, List<SystemMessage> message, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret = ret;
      this.cid = cid;
      // Both constructors and build route the list through here, so each instance's list comes
      // from Internal.immutableCopyOf.
      this.message = Internal.immutableCopyOf("message", message);
   }

   @Override
   public SyncSystemMessageResponse.Builder newBuilder() {
      SyncSystemMessageResponse.Builder builder = new SyncSystemMessageResponse.Builder();
      builder.ret = this.ret;
      builder.cid = this.cid;
      // Builder code appends to builder.message, so it receives the list through Internal.copyOf
      // rather than the message's own list.
      builder.message = Internal.copyOf("message", this.message);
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
         if(!(other instanceof SyncSystemMessageResponse)) {
            return false;
         }

         SyncSystemMessageResponse response = (SyncSystemMessageResponse)other;
         // The list is compared with List.equals, element by element in order, alongside the
         // scalars and unknown fields.
         if(this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.ret, response.ret) && Internal.equals(this.cid, response.cid) && this.message.equals(response.message)) {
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
         int retHash;
         if(this.ret != null) {
            retHash = this.ret.hashCode();
         } else {
            retHash = 0;
         }

         if(this.cid != null) {
            cidHash = this.cid.hashCode();
         }

         // The list hash is added last; ret 1, cid null and an empty list give
         // ((U*37+1)*37+0)*37+1, U the unknown-fields hash, since an empty List hashes to 1.
         result = ((this.unknownFields().hashCode() * 37 + retHash) * 37 + cidHash) * 37 + this.message.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.ret != null) {
         builder.append(", ret=").append(this.ret);
      }

      if(this.cid != null) {
         builder.append(", cid=").append(this.cid);
      }

      // The list is printed only when non-empty, so an empty list with both scalars null gives
      // SyncSystemMessageResponse{}.
      if(!this.message.isEmpty()) {
         builder.append(", message=").append(this.message);
      }

      return builder.replace(0, 2, "SyncSystemMessageResponse{").append('}').toString();
   }

   public static final SyncSystemMessageResponse parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getRet() {
      Integer value;
      // An absent ret and a ret of 0 both come back as 0; hasRet tells them apart.
      if(this.ret == null) {
         value = DEFAULT_RET;
      } else {
         value = this.ret;
      }

      return value;
   }

   public Long getCid() {
      Long value;
      // An absent cid reads as 0L here; hasCid tells it apart from an explicit 0.
      if(this.cid == null) {
         value = DEFAULT_CID;
      } else {
         value = this.cid;
      }

      return value;
   }

   public List<SystemMessage> getMessageList() {
      List<SystemMessage> messages;
      // Returns a new empty ArrayList when message is null; otherwise it returns the stored list
      // itself.
      if(this.message == null) {
         messages = new ArrayList<>();
      } else {
         messages = this.message;
      }

      return messages;
   }

   public boolean hasRet() {
      boolean present;
      if(this.ret != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasCid() {
      boolean present;
      if(this.cid != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMessageList() {
      boolean present;
      // Checks only for null, so an empty list still reports true.
      if(this.message != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static final class Builder extends Message.Builder<SyncSystemMessageResponse, SyncSystemMessageResponse.Builder> {
      public Long cid;
      /**
       * Starts as an empty mutable list, so decode and addAllMessage can append without a null
       * check.
       */
      public List<SystemMessage> message = Internal.newMutableList();
      public Integer ret;

      public SyncSystemMessageResponse.Builder setRet(Integer ret) {
         this.ret = ret;
         return this;
      }

      public SyncSystemMessageResponse.Builder setCid(Long cid) {
         this.cid = cid;
         return this;
      }

      public SyncSystemMessageResponse.Builder addAllMessage(List<SystemMessage> message) {
         Internal.checkElementsNotNull(message);
         // Appends to the builder's list.
         this.message.addAll(message);
         return this;
      }

      @Override
      public SyncSystemMessageResponse build() {
         return new SyncSystemMessageResponse(this.ret, this.cid, this.message, this.buildUnknownFields());
      }
   }

   private static final class ProtoAdapter_SyncSystemMessageResponse extends ProtoAdapter<SyncSystemMessageResponse> {
      public ProtoAdapter_SyncSystemMessageResponse() {
         super(FieldEncoding.LENGTH_DELIMITED, SyncSystemMessageResponse.class);
      }

      @Override
      public int encodedSize(SyncSystemMessageResponse response) {
         // Must match encode: both scalars, the repeated tag-3 entries and the raw unknown-field
         // bytes.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, response.cid) + SystemMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, response.message) + response.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SyncSystemMessageResponse response) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, response.cid);
         // The repeated adapter writes the list as tag-3 fields after the two scalars and before
         // the unknown-field bytes.
         SystemMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, response.message);
         writer.writeBytes(response.unknownFields());
      }

      @Override
      public SyncSystemMessageResponse decode(ProtoReader reader) throws IOException {
         SyncSystemMessageResponse.Builder builder = new SyncSystemMessageResponse.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            FieldEncoding fieldEncoding;
            // A repeated tag 1 or 2 overwrites the earlier value, while each tag 3 appends, so
            // list order follows the byte stream.
            switch(tag) {
            case 1:
               builder.setRet(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setCid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               // Each tag 3 adds one message in the order read.
               builder.message.add(SystemMessage.ADAPTER.decode(reader));
               break;
            default:
               // Other tags are read with the raw adapter for their wire type and kept, so a
               // re-encode writes them back at the end.
               fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public SyncSystemMessageResponse redact(SyncSystemMessageResponse response) {
         SyncSystemMessageResponse.Builder builder = response.newBuilder();
         // Unlike the scalar-only types, redaction also passes each SystemMessage through
         // Internal.redactElements with its adapter before the unknown fields are dropped.
         Internal.redactElements(builder.message, SystemMessage.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
