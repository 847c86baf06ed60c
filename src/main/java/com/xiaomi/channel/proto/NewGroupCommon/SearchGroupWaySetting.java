/*
 * Defines an immutable protocol-buffer message with two optional fields, a boolean at tag 1 and an
 * unsigned 32-bit integer at tag 2, serialized through the Wire runtime. Incoming bytes go to
 * parseFrom, which hands them to the nested adapter. The adapter fills a Builder field by field,
 * and build() produces the message, carrying any unrecognized tags along as unknown fields. On the
 * way out, toByteArray asks the same adapter to write the known fields and then re-emit those
 * unknown bytes unchanged. Absent fields stay null; the get methods substitute defaults and the
 * has methods report presence.
 */
package com.xiaomi.channel.proto.NewGroupCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SearchGroupWaySetting extends Message<SearchGroupWaySetting, SearchGroupWaySetting.Builder> {
   /**
    * A single shared adapter handles encoding, decoding, sizing and redaction, and the base
    * Message constructor receives it too.
    */
   public static final ProtoAdapter<SearchGroupWaySetting> ADAPTER = new SearchGroupWaySetting.ProtoAdapter_SearchGroupWaySetting();
   public static final Boolean DEFAULT_CANSEARACH = false;
   public static final Integer DEFAULT_SEARCHWAY = 0;
   private static final long serialVersionUID = 0L;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean canSearach;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer searchWay;

   /**
    * Convenience constructor for messages built in code, with no unknown fields.
    */
   public SearchGroupWaySetting(Boolean canSearach, Integer searchWay) {
      this(canSearach, searchWay, ByteString.EMPTY);
   }

   public SearchGroupWaySetting(Boolean canSearach, Integer searchWay, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.canSearach = canSearach;
      this.searchWay = searchWay;
   }

   /**
    * Copies both fields and the unknown fields into a fresh Builder, so editing the builder never
    * affects this immutable instance.
    */
   public SearchGroupWaySetting.Builder newBuilder() {
      SearchGroupWaySetting.Builder builder = new SearchGroupWaySetting.Builder();
      builder.canSearach = this.canSearach;
      builder.searchWay = this.searchWay;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         result = true;
      } else if(!(other instanceof SearchGroupWaySetting)) {
         result = false;
      } else {
         SearchGroupWaySetting setting = (SearchGroupWaySetting)other;
         // Unknown fields count toward equality, so two messages with the same canSearach and
         // searchWay but different unrecognized bytes are not equal; Internal.equals treats two
         // nulls as equal.
         if(!this.unknownFields().equals(setting.unknownFields()) || !Internal.equals(this.canSearach, setting.canSearach) || !Internal.equals(this.searchWay, setting.searchWay)) {
            result = false;
         }
      }

      return result;
   }

   public int hashCode() {
      // The inherited hashCode field caches the result, and 0 means not yet computed, so a message
      // whose hash really is 0 recomputes it on every call.
      int result = this.hashCode;
      if(result == 0) {
         int canSearachHash = 0;
         if(this.canSearach != null) {
            canSearachHash = this.canSearach.hashCode();
         }

         // Combines as (unknownHash * 37 + canSearachHash) * 37 + searchWayHash, with a null field
         // contributing 0.
         int partial = (this.unknownFields().hashCode() * 37 + canSearachHash) * 37;
         int searchWayHash;
         if(this.searchWay != null) {
            searchWayHash = this.searchWay.hashCode();
         } else {
            searchWayHash = 0;
         }

         result = partial + searchWayHash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.canSearach != null) {
         builder.append(", canSearach=").append(this.canSearach);
      }

      if(this.searchWay != null) {
         builder.append(", searchWay=").append(this.searchWay);
      }

      // Each present field is prefixed with ", ", and replacing the first two characters turns
      // that leading separator into the type name. For example, canSearach=true and searchWay=3
      // give SearchGroupWaySetting{canSearach=true, searchWay=3}, and with both null the empty
      // buffer becomes SearchGroupWaySetting{}.
      return builder.replace(0, 2, "SearchGroupWaySetting{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   /**
    * Throws IOException when the bytes are not a well-formed encoding of this message.
    */
   public static final SearchGroupWaySetting parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns false when the field was absent, so callers cannot tell an absent value from an
    * explicit false without hasCanSearach.
    */
   public Boolean getCanSearach() {
      if(this.canSearach == null) {
         return DEFAULT_CANSEARACH;
      } else {
         return this.canSearach;
      }
   }

   public Integer getSearchWay() {
      if(this.searchWay == null) {
         return DEFAULT_SEARCHWAY;
      } else {
         return this.searchWay;
      }
   }

   public boolean hasCanSearach() {
      boolean result;
      if(this.canSearach != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean hasSearchWay() {
      boolean result;
      if(this.searchWay != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static final class ProtoAdapter_SearchGroupWaySetting extends ProtoAdapter<SearchGroupWaySetting> {
      public ProtoAdapter_SearchGroupWaySetting() {
         // The message is written length-delimited when it is nested inside another message.
         super(FieldEncoding.LENGTH_DELIMITED, SearchGroupWaySetting.class);
      }

      public SearchGroupWaySetting decode(ProtoReader reader) throws IOException {
         SearchGroupWaySetting.Builder builder = new SearchGroupWaySetting.Builder();

         while(true) {
            long token = reader.beginMessage();

            while(true) {
               // nextTag returns -1 once the bytes of the current message are used up, which ends
               // decoding and closes the message with its token.
               int tag = reader.nextTag();
               if(tag == -1) {
                  reader.endMessage(token);
                  return builder.build();
               }

               switch(tag) {
               // A repeated tag 1 or 2 simply overwrites the earlier value, so the last occurrence
               // wins.
               case 1:
                  builder.setCanSearach(ProtoAdapter.BOOL.decode(reader));
                  break;
               case 2:
                  builder.setSearchWay(ProtoAdapter.UINT32.decode(reader));
                  break;
               default:
                  // Any other tag is read with the raw adapter for its wire type and kept as an
                  // unknown field, so it survives a decode-encode round trip.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               }
            }
         }
      }

      public void encode(ProtoWriter writer, SearchGroupWaySetting setting) throws IOException {
         // encodeWithTag writes nothing for a null value, so absent fields are left out of the
         // output.
         ProtoAdapter.BOOL.encodeWithTag(writer, 1, setting.canSearach);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, setting.searchWay);
         writer.writeBytes(setting.unknownFields());
      }

      /**
       * Must agree byte for byte with encode, since this size becomes the length prefix when the
       * message is nested.
       */
      public int encodedSize(SearchGroupWaySetting setting) {
         return ProtoAdapter.BOOL.encodedSizeWithTag(1, setting.canSearach) + ProtoAdapter.UINT32.encodedSizeWithTag(2, setting.searchWay) + setting.unknownFields().size();
      }

      /**
       * Neither field is treated as sensitive, so redaction only drops the unknown fields.
       */
      public SearchGroupWaySetting redact(SearchGroupWaySetting setting) {
         SearchGroupWaySetting.Builder builder = setting.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<SearchGroupWaySetting, SearchGroupWaySetting.Builder> {
      public Boolean canSearach;
      public Integer searchWay;

      /**
       * Unset fields stay null in the built message, and buildUnknownFields collects whatever
       * addUnknownField gathered during decoding.
       */
      public SearchGroupWaySetting build() {
         return new SearchGroupWaySetting(this.canSearach, this.searchWay, super.buildUnknownFields());
      }

      public SearchGroupWaySetting.Builder setCanSearach(Boolean canSearach) {
         this.canSearach = canSearach;
         return this;
      }

      public SearchGroupWaySetting.Builder setSearchWay(Integer searchWay) {
         this.searchWay = searchWay;
         return this;
      }
   }
}
