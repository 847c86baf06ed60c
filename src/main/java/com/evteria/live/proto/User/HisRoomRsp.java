/*
 * Holds an immutable protobuf response with a status code, an id, two URL strings and a type, and
 * converts it to and from bytes with the Wire library. The nested adapter writes tags 1 to 5 and
 * then any unrecognised bytes. It decodes tags into a Builder whose build() creates the message.
 * newBuilder turns a message back into a Builder so an edited copy can be made.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class HisRoomRsp extends Message<HisRoomRsp, HisRoomRsp.Builder> {
   public static final ProtoAdapter<HisRoomRsp> ADAPTER = new HisRoomRsp.HisRoomRspAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * Values the getters substitute when the matching field is null; encode writes only the fields
    * themselves, so an absent field stays absent on the wire.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   public static final String DEFAULT_LIVEID = "";
   public static final String DEFAULT_SHAREURL = "";
   public static final String DEFAULT_VIEWURL = "";
   public static final Integer DEFAULT_TYPE = 0;
   /**
    * Marked REQUIRED, yet neither build() nor the constructors check it, so it may be null.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String liveId;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String shareUrl;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String viewUrl;
   /**
    * Unsigned 32-bit on the wire but held in a Java Integer, like retCode, so a value above
    * Integer.MAX_VALUE, such as 4294967295, reads back as -1.
    */
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;

   public HisRoomRsp(Integer retCode, String liveId, String shareUrl, String viewUrl, Integer type) {
      this(retCode, liveId, shareUrl, viewUrl, type, ByteString.EMPTY);
   }

   public HisRoomRsp(Integer retCode, String liveId, String shareUrl, String viewUrl, Integer type, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.liveId = liveId;
      this.shareUrl = shareUrl;
      this.viewUrl = viewUrl;
      this.type = type;
   }

   /**
    * Copies every field and the unrecognised bytes into a fresh Builder, so calling build() on it
    * unchanged yields a message equal to this one while this message stays immutable.
    */
   @Override
   public HisRoomRsp.Builder newBuilder() {
      HisRoomRsp.Builder builder = new HisRoomRsp.Builder();
      builder.retCode = this.retCode;
      builder.liveId = this.liveId;
      builder.shareUrl = this.shareUrl;
      builder.viewUrl = this.viewUrl;
      builder.type = this.type;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof HisRoomRsp)) {
         return false;
      } else {
         HisRoomRsp rsp = (HisRoomRsp)other;
         // Every field, retCode included, is compared null-safely with Internal.equals.
         return !this.unknownFields().equals(rsp.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode)?false:(!com.squareup.wire.internal.Internal.equals(this.liveId, rsp.liveId)?false:(!com.squareup.wire.internal.Internal.equals(this.shareUrl, rsp.shareUrl)?false:(!com.squareup.wire.internal.Internal.equals(this.viewUrl, rsp.viewUrl)?false:com.squareup.wire.internal.Internal.equals(this.type, rsp.type)))));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
      // message whose hash truly works out to 0 recomputes it on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Combines fields in tag order with the factor 37; null fields contribute 0.
         result = ((((result * 37 + (this.retCode != null?this.retCode.hashCode():0)) * 37 + (this.liveId != null?this.liveId.hashCode():0)) * 37 + (this.shareUrl != null?this.shareUrl.hashCode():0)) * 37 + (this.viewUrl != null?this.viewUrl.hashCode():0)) * 37 + (this.type != null?this.type.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is appended even when null, printing retCode=null, so the buffer always starts
      // with the two characters ", " that the final replace swaps for the class name; retCode 0
      // and type 3 give HisRoomRsp{retCode=0, type=3}.
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.liveId != null) {
         builder.append(", liveId=");
         builder.append(this.liveId);
      }

      if(this.shareUrl != null) {
         builder.append(", shareUrl=");
         builder.append(this.shareUrl);
      }

      if(this.viewUrl != null) {
         builder.append(", viewUrl=");
         builder.append(this.viewUrl);
      }

      if(this.type != null) {
         builder.append(", type=");
         builder.append(this.type);
      }

      return builder.replace(0, 2, "HisRoomRsp{").append('}').toString();
   }

   public static final HisRoomRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Getters never return null: an absent field yields its default, 0 here or an empty string for
    * the three string fields.
    */
   public Integer getRetCode() {
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public String getLiveId() {
      return this.liveId == null?"":this.liveId;
   }

   public String getShareUrl() {
      return this.shareUrl == null?"":this.shareUrl;
   }

   public String getViewUrl() {
      return this.viewUrl == null?"":this.viewUrl;
   }

   public Integer getType() {
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   /**
    * The has methods separate an absent field from one explicitly set to its default, which the
    * getters alone cannot; for example, a retCode of 0 decoded from the wire gives true.
    */
   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasLiveId() {
      return this.liveId != null;
   }

   public boolean hasShareUrl() {
      return this.shareUrl != null;
   }

   public boolean hasViewUrl() {
      return this.viewUrl != null;
   }

   public boolean hasType() {
      return this.type != null;
   }

   private static final class HisRoomRspAdapter extends ProtoAdapter<HisRoomRsp> {
      public HisRoomRspAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, HisRoomRsp.class);
      }

      @Override
      public int encodedSize(HisRoomRsp value) {
         // Sum of each field's tagged size plus the stored unknown bytes; encodedSizeWithTag gives
         // 0 for a null value. For example, retCode 5 costs 2 bytes (tag, varint) and liveId "ab"
         // costs 4 bytes (tag, length, two characters), 6 in total.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.liveId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.shareUrl) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.viewUrl) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.type) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, HisRoomRsp value) throws IOException {
         // Fields go out in tag order and null ones are skipped by encodeWithTag; the unknown
         // bytes are appended last, so a decoded message re-encodes with the fields it did not
         // recognise.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.liveId);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.shareUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.viewUrl);
         ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.type);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public HisRoomRsp decode(ProtoReader reader) throws IOException {
         HisRoomRsp.Builder builder = new HisRoomRsp.Builder();
         // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
         // which closes this message's length-delimited scope.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A tag seen twice simply overwrites the builder field, so the last occurrence in
               // the input wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setLiveId(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setViewUrl(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setType(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Unrecognised tags are read with the raw adapter for their wire encoding and kept
               // in the builder, which build() turns into the message's unknownFields.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public HisRoomRsp redact(HisRoomRsp value) {
         // Redaction only drops the unknown bytes; none of the known fields is cleared, so all
         // five values survive.
         HisRoomRsp.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<HisRoomRsp, HisRoomRsp.Builder> {
      public String liveId;
      public Integer retCode;
      public String shareUrl;
      public Integer type;
      public String viewUrl;

      /**
       * Setters assign without validation and return this for chaining; decode calls them as tags
       * arrive.
       */
      public HisRoomRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public HisRoomRsp.Builder setLiveId(String liveId) {
         this.liveId = liveId;
         return this;
      }

      public HisRoomRsp.Builder setShareUrl(String shareUrl) {
         this.shareUrl = shareUrl;
         return this;
      }

      public HisRoomRsp.Builder setViewUrl(String viewUrl) {
         this.viewUrl = viewUrl;
         return this;
      }

      public HisRoomRsp.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      @Override
      public HisRoomRsp build() {
         return new HisRoomRsp(this.retCode, this.liveId, this.shareUrl, this.viewUrl, this.type, super.buildUnknownFields());
      }
   }
}
