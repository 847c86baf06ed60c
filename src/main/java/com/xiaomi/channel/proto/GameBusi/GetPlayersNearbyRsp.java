/*
 * Holds a response with an unsigned return code and a list of PlayerNearbyInfo entries, and
 * converts it to and from protobuf bytes with the Wire library. parseFrom hands bytes to the
 * shared ADAPTER, whose decode loop fills a Builder tag by tag and then calls build(). Encoding
 * writes field 1, then every entry of field 2, then any unknown fields kept from decoding. Fields
 * are final, so a change goes through newBuilder(), edits on the Builder, and build(). The has and
 * get accessors let a caller tell an absent return code from a zero one.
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
import java.util.ArrayList;
import java.util.List;

public final class GetPlayersNearbyRsp extends Message<GetPlayersNearbyRsp, GetPlayersNearbyRsp.Builder> {
   /**
    * One shared adapter: parseFrom decodes with it, and the superclass constructor receives it for
    * encoding.
    */
   public static final ProtoAdapter<GetPlayersNearbyRsp> ADAPTER = new GetPlayersNearbyRsp.ProtoAdapter_GetPlayersNearbyRsp();
   private static final long serialVersionUID = 0L;
   /**
    * Value that getRetCode returns when the message has no return code.
    */
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   /**
    * Field 1 is an unsigned 32-bit varint held in a signed Integer, so a wire value above
    * 2147483647 comes back negative; for example, 4294967295 reads as -1.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   /**
    * Field 2: each occurrence on the wire holds one PlayerNearbyInfo, and repeated occurrences
    * build the list in wire order.
    */
   @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.GameBusi.PlayerNearbyInfo#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<PlayerNearbyInfo> info;

   public GetPlayersNearbyRsp(Integer retCode, List<PlayerNearbyInfo> info) {
      this(retCode, info, ByteString.EMPTY);
   }

   /**
    * unknownFields keeps the bytes of tags this class does not know, so encode can write them back
    * out.
    */
   public GetPlayersNearbyRsp(Integer retCode, List<PlayerNearbyInfo> info, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.info = Internal.immutableCopyOf("info", info);
   }

   /**
    * Starts a builder from this message's return code, entries and unknown fields, so calling
    * build() on it right away gives a message equal to this one.
    */
   public GetPlayersNearbyRsp.Builder newBuilder() {
      GetPlayersNearbyRsp.Builder builder = new GetPlayersNearbyRsp.Builder();
      builder.retCode = this.retCode;
      builder.info = Internal.copyOf("info", this.info);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Entries are compared with List.equals, so the same entries in a different order make the
    * messages unequal.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetPlayersNearbyRsp)) {
         return false;
      } else {
         GetPlayersNearbyRsp rsp = (GetPlayersNearbyRsp)other;
         boolean result;
         // retCode is compared null-safely, as a message may be built without a return code.
         if(!this.unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.retCode, rsp.retCode) || !this.info.equals(rsp.info)) {
            result = false;
         } else {
            result = true;
         }

         return result;
      }
   }

   /**
    * Caches the hash in the inherited hashCode field, with 0 meaning not yet computed; a message
    * whose hash really comes out as 0 is recomputed on each call.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // A null retCode counts as 0, matching equals.
         result = (result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + this.info.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each part starts with ", ", and the first two characters are then replaced by the class
    * prefix; with retCode 0 and no entries, ", retCode=0" becomes
    * "GetPlayersNearbyRsp{retCode=0}". An empty entry list is left out.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(!this.info.isEmpty()) {
         builder.append(", info=");
         builder.append(this.info);
      }

      builder.replace(0, 2, "GetPlayersNearbyRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetPlayersNearbyRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Falls back to 0 when the field is absent, so use hasRetCode to tell a missing code from a
    * real 0.
    */
   public Integer getRetCode() {
      if(this.retCode == null) {
         return DEFAULT_RETCODE;
      }

      return this.retCode;
   }

   public List<PlayerNearbyInfo> getInfoList() {
      if(this.info == null) {
         return new ArrayList<>();
      }

      return this.info;
   }

   public boolean hasRetCode() {
      GetPlayersNearbyRsp self = this;
      boolean present = true;
      if(self.retCode == null) {
         present = false;
      }

      return present;
   }

   /**
    * Reports only whether the list reference exists, not whether it has elements: an empty list
    * gives true.
    */
   public boolean hasInfoList() {
      boolean present = true;
      if(this.info == null) {
         present = false;
      }

      return present;
   }

   private static final class ProtoAdapter_GetPlayersNearbyRsp extends ProtoAdapter<GetPlayersNearbyRsp> {
      public ProtoAdapter_GetPlayersNearbyRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, GetPlayersNearbyRsp.class);
      }

      /**
       * Must agree with encode: the size of tag 1, plus the size of each tagged entry, plus the
       * raw length of the stored unknown fields.
       */
      public int encodedSize(GetPlayersNearbyRsp rsp) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + PlayerNearbyInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, rsp.info) + rsp.unknownFields().size();
      }

      public void encode(ProtoWriter writer, GetPlayersNearbyRsp rsp) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         PlayerNearbyInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, rsp.info);
         writer.writeBytes(rsp.unknownFields());
      }

      public GetPlayersNearbyRsp decode(ProtoReader reader) throws IOException {
         GetPlayersNearbyRsp.Builder builder = new GetPlayersNearbyRsp.Builder();
         // The token marks where this message starts, so endMessage can close it after the last
         // tag.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once the message's bytes are used up; only then is the builder
            // turned into a message.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A later tag 1 overwrites an earlier one, so the last return code on the wire
               // wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.info.add(PlayerNearbyInfo.ADAPTER.decode(reader));
               break;
            default:
               // Any other tag is kept as an unknown field; its wire encoding is peeked first, so
               // the matching raw adapter reads exactly that value.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Each entry is redacted by PlayerNearbyInfo's adapter and unknown fields are dropped; the
       * return code is kept as it is.
       */
      public GetPlayersNearbyRsp redact(GetPlayersNearbyRsp rsp) {
         GetPlayersNearbyRsp.Builder builder = rsp.newBuilder();
         Internal.redactElements(builder.info, PlayerNearbyInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetPlayersNearbyRsp, GetPlayersNearbyRsp.Builder> {
      /**
       * Starts as an empty mutable list, so decode and addAllInfo can append without a null check.
       */
      public List<PlayerNearbyInfo> info;
      public Integer retCode;

      public Builder() {
         this.info = Internal.newMutableList();
      }

      public GetPlayersNearbyRsp.Builder setRetCode(Integer retCode) {
         GetPlayersNearbyRsp.Builder self = this;
         this.retCode = retCode;
         return self;
      }

      public GetPlayersNearbyRsp.Builder addAllInfo(List<PlayerNearbyInfo> info) {
         GetPlayersNearbyRsp.Builder self = this;
         // A null element stops the call before anything is added.
         Internal.checkElementsNotNull(info);
         // Appends to the builder's list, which is copied only in build().
         this.info.addAll(info);
         return self;
      }

      /**
       * No required-field check happens here, so a builder without a return code still builds, and
       * getRetCode then reports 0.
       */
      public GetPlayersNearbyRsp build() {
         GetPlayersNearbyRsp.Builder self = this;
         return new GetPlayersNearbyRsp(self.retCode, self.info, super.buildUnknownFields());
      }
   }
}
