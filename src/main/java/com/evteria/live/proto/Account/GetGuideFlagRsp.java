/*
 * Holds a six-field protobuf response message for the Wire runtime and converts it to and from
 * bytes. Bytes enter through parseFrom, which hands them to the nested Adapter. Its decode loop
 * fills a Builder tag by tag, and build then produces the immutable message, keeping any
 * unrecognised tags as raw bytes. Encoding runs the other way, with encodedSize and encode
 * visiting the same tags in the same order. Any field may be null: the get methods substitute the
 * DEFAULT constants, the has methods report presence, and equals, hashCode and toString treat null
 * as its own state.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetGuideFlagRsp extends Message<GetGuideFlagRsp, GetGuideFlagRsp.Builder> {
   /**
    * One shared adapter, passed to the superclass in every constructor call and used by parseFrom.
    * It is declared first so it exists before any static code could build an instance.
    */
   public static final ProtoAdapter<GetGuideFlagRsp> ADAPTER = new GetGuideFlagRsp.Adapter();
   private static final long serialVersionUID = 0L;
   /**
    * Fallback values that the get methods return when a field is null. The constructor never
    * stores them, so a missing field stays null in the message itself.
    */
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   public static final Boolean DEFAULT_ISGUIDE = Boolean.valueOf(false);
   public static final String DEFAULT_REMINDERMSG = "";
   public static final Integer DEFAULT_DIAMONDSCNT = Integer.valueOf(0);
   public static final Boolean DEFAULT_ISGUIDENOMORE = Boolean.valueOf(false);
   public static final String DEFAULT_ERRMSG = "";
   /**
    * Labelled REQUIRED on the wire, yet Builder.build performs no check, so a built or decoded
    * message can still hold null here.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean isGuide;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String reminderMsg;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer diamondsCnt;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean isGuideNoMore;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String errMsg;

   /**
    * Use the longer constructor instead when unrecognised tags from decoded bytes must survive a
    * rebuild.
    */
   public GetGuideFlagRsp(Integer retCode, Boolean isGuide, String reminderMsg, Integer diamondsCnt, Boolean isGuideNoMore, String errMsg) {
      this(retCode, isGuide, reminderMsg, diamondsCnt, isGuideNoMore, errMsg, ByteString.EMPTY);
   }

   /**
    * Stores every value as given, nulls included; defaults apply only through the getters.
    */
   public GetGuideFlagRsp(Integer retCode, Boolean isGuide, String reminderMsg, Integer diamondsCnt, Boolean isGuideNoMore, String errMsg, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.isGuide = isGuide;
      this.reminderMsg = reminderMsg;
      this.diamondsCnt = diamondsCnt;
      this.isGuideNoMore = isGuideNoMore;
      this.errMsg = errMsg;
   }

   @Override
   public GetGuideFlagRsp.Builder newBuilder() {
      // Copies every field plus the unknown-field bytes, so calling build on an unmodified builder
      // yields a message equal to this one.
      GetGuideFlagRsp.Builder builder = new GetGuideFlagRsp.Builder();
      builder.retCode = this.retCode;
      builder.isGuide = this.isGuide;
      builder.reminderMsg = this.reminderMsg;
      builder.diamondsCnt = this.diamondsCnt;
      builder.isGuideNoMore = this.isGuideNoMore;
      builder.errMsg = this.errMsg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetGuideFlagRsp)) {
         return false;
      } else {
         GetGuideFlagRsp rsp = (GetGuideFlagRsp)other;
         // Internal.equals compares each field null-safely. Unknown fields are compared too, so
         // two messages that differ only in unrecognised tags are unequal.
         return !this.unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.retCode, rsp.retCode) || !Internal.equals(this.isGuide, rsp.isGuide) || !Internal.equals(this.reminderMsg, rsp.reminderMsg) || !Internal.equals(this.diamondsCnt, rsp.diamondsCnt) || !Internal.equals(this.isGuideNoMore, rsp.isGuideNoMore) || !Internal.equals(this.errMsg, rsp.errMsg)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // The hashCode field inherited from Message caches the result, and zero means "not yet
      // computed". A message whose hash really is zero therefore recomputes it on every call.
      int result = this.hashCode;
      if(result == 0) {
         // Folds the fields in tag order with multiplier 37, starting from the unknown-field hash,
         // and a null field adds 0. The interleaved multiplications give the same value as
         // repeating result = result * 37 + fieldHash for each field.
         int withRetCode = this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
         int isGuideHash;
         if(this.isGuide != null) {
            isGuideHash = this.isGuide.hashCode();
         } else {
            isGuideHash = 0;
         }

         int withIsGuide = (withRetCode * 37 + isGuideHash) * 37;
         int reminderMsgHash;
         if(this.reminderMsg != null) {
            reminderMsgHash = this.reminderMsg.hashCode();
         } else {
            reminderMsgHash = 0;
         }

         int withReminderMsg = (withIsGuide + reminderMsgHash) * 37;
         int diamondsCntHash;
         if(this.diamondsCnt != null) {
            diamondsCntHash = this.diamondsCnt.hashCode();
         } else {
            diamondsCntHash = 0;
         }

         int withDiamondsCnt = (withReminderMsg + diamondsCntHash) * 37;
         int isGuideNoMoreHash;
         if(this.isGuideNoMore != null) {
            isGuideNoMoreHash = this.isGuideNoMore.hashCode();
         } else {
            isGuideNoMoreHash = 0;
         }

         int withIsGuideNoMore = (withDiamondsCnt + isGuideNoMoreHash) * 37;
         int errMsgHash;
         if(this.errMsg != null) {
            errMsgHash = this.errMsg.hashCode();
         } else {
            errMsgHash = 0;
         }

         result = withIsGuideNoMore + errMsgHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // retCode is appended even when null, so the buffer always begins with the two-character
      // separator that the final replace swaps for the class name. For example, retCode 0 and
      // errMsg "x" give GetGuideFlagRsp{retCode=0, errMsg=x}.
      builder.append(", retCode=").append(this.retCode);

      if(this.isGuide != null) {
         builder.append(", isGuide=").append(this.isGuide);
      }

      if(this.reminderMsg != null) {
         builder.append(", reminderMsg=").append(this.reminderMsg);
      }

      if(this.diamondsCnt != null) {
         builder.append(", diamondsCnt=").append(this.diamondsCnt);
      }

      if(this.isGuideNoMore != null) {
         builder.append(", isGuideNoMore=").append(this.isGuideNoMore);
      }

      if(this.errMsg != null) {
         builder.append(", errMsg=").append(this.errMsg);
      }

      return builder.replace(0, 2, "GetGuideFlagRsp{").append('}').toString();
   }

   /**
    * Decodes one complete serialized message through ADAPTER. Malformed bytes fail with
    * IOException, but a missing retCode does not, since build does not check it.
    */
   public static final GetGuideFlagRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * The getters never return null. For example, a response without tag 4 reports 0 from
    * getDiamondsCnt.
    */
   public Integer getRetCode() {
      return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
   }

   public Boolean getIsGuide() {
      return this.isGuide == null ? DEFAULT_ISGUIDE : this.isGuide;
   }

   public String getReminderMsg() {
      return this.reminderMsg == null ? DEFAULT_REMINDERMSG : this.reminderMsg;
   }

   public Integer getDiamondsCnt() {
      return this.diamondsCnt == null ? DEFAULT_DIAMONDSCNT : this.diamondsCnt;
   }

   public Boolean getIsGuideNoMore() {
      return this.isGuideNoMore == null ? DEFAULT_ISGUIDENOMORE : this.isGuideNoMore;
   }

   public String getErrMsg() {
      return this.errMsg == null ? DEFAULT_ERRMSG : this.errMsg;
   }

   /**
    * The has methods tell an absent field apart from one explicitly set to its default value,
    * which the getters alone cannot do.
    */
   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasIsGuide() {
      return this.isGuide != null;
   }

   public boolean hasReminderMsg() {
      return this.reminderMsg != null;
   }

   public boolean hasDiamondsCnt() {
      return this.diamondsCnt != null;
   }

   public boolean hasIsGuideNoMore() {
      return this.isGuideNoMore != null;
   }

   public boolean hasErrMsg() {
      return this.errMsg != null;
   }

   /**
    * Translates between this message and the protobuf wire format. LENGTH_DELIMITED is the
    * encoding used when this message is nested as a field of another.
    */
   private static final class Adapter extends ProtoAdapter<GetGuideFlagRsp> {
      public Adapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetGuideFlagRsp.class);
      }

      @Override
      public int encodedSize(GetGuideFlagRsp rsp) {
         // Must count exactly the bytes encode writes. encodedSizeWithTag returns 0 for a null
         // value, matching encode, which skips nulls, and the unknown-field bytes are added at
         // their raw size.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.BOOL.encodedSizeWithTag(2, rsp.isGuide) + ProtoAdapter.STRING.encodedSizeWithTag(3, rsp.reminderMsg) + ProtoAdapter.UINT32.encodedSizeWithTag(4, rsp.diamondsCnt) + ProtoAdapter.BOOL.encodedSizeWithTag(5, rsp.isGuideNoMore) + ProtoAdapter.STRING.encodedSizeWithTag(6, rsp.errMsg) + rsp.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetGuideFlagRsp rsp) throws IOException {
         // Known tags are written in ascending order, then the preserved unknown bytes are
         // appended unchanged. Re-encoding a decoded message therefore keeps the tags it did not
         // recognise.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         ProtoAdapter.BOOL.encodeWithTag(writer, 2, rsp.isGuide);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, rsp.reminderMsg);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, rsp.diamondsCnt);
         ProtoAdapter.BOOL.encodeWithTag(writer, 5, rsp.isGuideNoMore);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, rsp.errMsg);
         writer.writeBytes(rsp.unknownFields());
      }

      @Override
      public GetGuideFlagRsp decode(ProtoReader reader) throws IOException {
         GetGuideFlagRsp.Builder builder = new GetGuideFlagRsp.Builder();
         // beginMessage and endMessage bracket the loop so that the reader stops at this message's
         // end when it sits inside a length-delimited field.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once this message's bytes are used up.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last occurrence wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setIsGuide(ProtoAdapter.BOOL.decode(reader));
               break;
            case 3:
               builder.setReminderMsg(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setDiamondsCnt(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setIsGuideNoMore(ProtoAdapter.BOOL.decode(reader));
               break;
            case 6:
               builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Tags other than 1 to 6 are read raw according to their wire encoding and stored
               // in the builder, so they survive re-encoding.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetGuideFlagRsp redact(GetGuideFlagRsp rsp) {
         // Only strips the unknown fields. No field here is marked for redaction, so every known
         // value, message text included, is kept.
         GetGuideFlagRsp.Builder builder = rsp.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable, chainable holder used by decode and newBuilder. Its fields are public, may be set
    * directly or through the setters, and any of them may be left null.
    */
   public static final class Builder extends Message.Builder<GetGuideFlagRsp, GetGuideFlagRsp.Builder> {
      public Integer diamondsCnt;
      public String errMsg;
      public Boolean isGuide;
      public Boolean isGuideNoMore;
      public String reminderMsg;
      public Integer retCode;

      public GetGuideFlagRsp.Builder setDiamondsCnt(Integer diamondsCnt) {
         this.diamondsCnt = diamondsCnt;
         return this;
      }

      public GetGuideFlagRsp.Builder setErrMsg(String errMsg) {
         this.errMsg = errMsg;
         return this;
      }

      public GetGuideFlagRsp.Builder setIsGuide(Boolean isGuide) {
         this.isGuide = isGuide;
         return this;
      }

      public GetGuideFlagRsp.Builder setIsGuideNoMore(Boolean isGuideNoMore) {
         this.isGuideNoMore = isGuideNoMore;
         return this;
      }

      public GetGuideFlagRsp.Builder setReminderMsg(String reminderMsg) {
         this.reminderMsg = reminderMsg;
         return this;
      }

      public GetGuideFlagRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      @Override
      public GetGuideFlagRsp build() {
         // buildUnknownFields gathers the raw bytes added during decode or copied in by
         // newBuilder.
         return new GetGuideFlagRsp(this.retCode, this.isGuide, this.reminderMsg, this.diamondsCnt, this.isGuideNoMore, this.errMsg, super.buildUnknownFields());
      }
   }
}
