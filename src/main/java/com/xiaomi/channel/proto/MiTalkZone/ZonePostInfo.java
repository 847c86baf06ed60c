/*
 * Holds one zone post as an immutable Wire protobuf message: a post id, an embedded CommonFeed,
 * highlight and top flags, and a report string, each of which may be absent (null). Instances come
 * from the Builder, from the constructors, or from parseFrom, which hands the bytes to the nested
 * adapter; toByteArray goes back out through the same adapter. The adapter writes tags 1 to 5 in
 * order and then any unknown fields kept from decoding, so fields this class does not know survive
 * a decode and re-encode. The get methods substitute defaults for absent fields, while the has
 * methods report whether a field is present.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;

public final class ZonePostInfo extends Message<ZonePostInfo, ZonePostInfo.Builder> {
   /**
    * The one adapter shared by every instance: each constructor passes it to the Message
    * superclass, and parseFrom, toByteArray and ZonePostListInfo's adapter all encode and decode
    * posts through it.
    */
   public static final ProtoAdapter<ZonePostInfo> ADAPTER = new ZonePostInfo.ProtoAdapter_ZonePostInfo();
   public static final String DEFAULT_PID = "";
   public static final Boolean DEFAULT_HIGHLIGHT = Boolean.valueOf(false);
   public static final Boolean DEFAULT_TOP = Boolean.valueOf(false);
   public static final String DEFAULT_REPORTSTRING = "";
   private static final long serialVersionUID = 0L;
   /**
    * pid is marked REQUIRED, but build() does not check it; a null pid is accepted here.
    */
   @WireField(
       tag = 1,
       adapter = "com.squareup.wire.ProtoAdapter#STRING",
       label = WireField.Label.REQUIRED
   )
   public final String pid;
   @WireField(
       tag = 2,
       adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER"
   )
   public final CommonFeed commonFeed;
   @WireField(
       tag = 3,
       adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean highlight;
   @WireField(
       tag = 4,
       adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean top;
   @WireField(
       tag = 5,
       adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String reportString;

   public ZonePostInfo(String pid, CommonFeed commonFeed, Boolean highlight, Boolean top, String reportString) {
      this(pid, commonFeed, highlight, top, reportString, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given, with no checks or defaults; unknownFields holds the raw bytes
    * of any tags other than 1 to 5 that were read while decoding.
    */
   public ZonePostInfo(String pid, CommonFeed commonFeed, Boolean highlight, Boolean top, String reportString, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.pid = pid;
      this.commonFeed = commonFeed;
      this.highlight = highlight;
      this.top = top;
      this.reportString = reportString;
   }

   @Override
   public ZonePostInfo.Builder newBuilder() {
      ZonePostInfo.Builder builder = new ZonePostInfo.Builder();
      builder.pid = this.pid;
      builder.commonFeed = this.commonFeed;
      builder.highlight = this.highlight;
      builder.top = this.top;
      builder.reportString = this.reportString;
      // Carrying the unknown fields over means a message rebuilt from this builder still re-emits
      // the tags this class does not model.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ZonePostInfo)) {
         return false;
      } else {
         ZonePostInfo o = (ZonePostInfo)other;
         // Two posts are equal only if their unknown-field bytes match and all five fields match,
         // with two nulls counting as equal, so the same known fields with different unknown bytes
         // compare unequal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.pid, o.pid)?false:(!Internal.equals(this.commonFeed, o.commonFeed)?false:(!Internal.equals(this.highlight, o.highlight)?false:(!Internal.equals(this.top, o.top)?false:Internal.equals(this.reportString, o.reportString)))));
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a post
      // whose hash really comes out as 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // An absent field adds 0, and each step multiplies the running value by 37 before adding
         // the next field, so the field order here affects the result.
         result = result * 37 + (this.pid != null?this.pid.hashCode():0);
         result = result * 37 + (this.commonFeed != null?this.commonFeed.hashCode():0);
         result = result * 37 + (this.highlight != null?this.highlight.hashCode():0);
         result = result * 37 + (this.top != null?this.top.hashCode():0);
         result = result * 37 + (this.reportString != null?this.reportString.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // pid is appended even when null (printing "null"), while the other fields appear only when
      // set; for pid "p1" and top true with the rest absent, the result is "ZonePostInfo{pid=p1,
      // top=true}".
      builder.append(", pid=");
      builder.append(this.pid);
      if(this.commonFeed != null) {
         builder.append(", commonFeed=");
         builder.append(this.commonFeed);
      }

      if(this.highlight != null) {
         builder.append(", highlight=");
         builder.append(this.highlight);
      }

      if(this.top != null) {
         builder.append(", top=");
         builder.append(this.top);
      }

      if(this.reportString != null) {
         builder.append(", reportString=");
         builder.append(this.reportString);
      }

      // Swaps the leading ", " written before the first field for the class-name prefix, then
      // closes the brace.
      return builder.replace(0, 2, "ZonePostInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final ZonePostInfo parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public String getPid() {
      // Absent and empty look the same here: a null pid and a pid of "" both return "", so hasPid
      // is needed to tell them apart.
      return this.pid == null?"":this.pid;
   }

   public CommonFeed getCommonFeed() {
      // When no feed is set, a new CommonFeed is built from an empty builder on every call, so the
      // same instance is not returned twice.
      return this.commonFeed == null?new CommonFeed.Builder().build():this.commonFeed;
   }

   public Boolean getHighlight() {
      // An absent flag reads as false, the same as an explicit false; only hasHighlight tells the
      // two apart.
      return this.highlight == null?DEFAULT_HIGHLIGHT:this.highlight;
   }

   public Boolean getTop() {
      return this.top == null?DEFAULT_TOP:this.top;
   }

   public String getReportString() {
      return this.reportString == null?"":this.reportString;
   }

   public boolean hasPid() {
      return this.pid != null;
   }

   public boolean hasCommonFeed() {
      return this.commonFeed != null;
   }

   public boolean hasHighlight() {
      return this.highlight != null;
   }

   public boolean hasTop() {
      return this.top != null;
   }

   public boolean hasReportString() {
      return this.reportString != null;
   }

   private static final class ProtoAdapter_ZonePostInfo extends ProtoAdapter<ZonePostInfo> {
      public ProtoAdapter_ZonePostInfo() {
         // LENGTH_DELIMITED means that when a post is embedded in another message, such as a
         // ZonePostListInfo entry, it is written with a length prefix.
         super(FieldEncoding.LENGTH_DELIMITED, ZonePostInfo.class);
      }

      @Override
      public int encodedSize(ZonePostInfo value) {
         // This must stay in step with encode, counting the same five fields plus the unknown
         // bytes; an absent field adds nothing, just as encode writes nothing for it. A mismatch
         // would give enclosing messages a wrong length prefix.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.pid) + CommonFeed.ADAPTER.encodedSizeWithTag(2, value.commonFeed) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.highlight) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.top) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.reportString) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ZonePostInfo value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pid);
         CommonFeed.ADAPTER.encodeWithTag(writer, 2, value.commonFeed);
         ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.highlight);
         ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.top);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.reportString);
         // Unknown fields go last, after the known tags, in the same byte form they were read in.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ZonePostInfo decode(ProtoReader reader) throws IOException {
         ZonePostInfo.Builder builder = new ZonePostInfo.Builder();
         // The token from beginMessage must be handed back to endMessage once the message's last
         // field has been read.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 when no fields remain in this message, which is the only way out
            // of the loop.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a tag appears more than once, each set call overwrites the last, so the final
               // value read wins.
               builder.setPid(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setCommonFeed(CommonFeed.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setHighlight(ProtoAdapter.BOOL.decode(reader));
               break;
            case 4:
               builder.setTop(ProtoAdapter.BOOL.decode(reader));
               break;
            case 5:
               builder.setReportString(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognised tag is read raw with the wire type from its header and kept, so
               // encode can write it back out unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ZonePostInfo redact(ZonePostInfo value) {
         // Redaction redacts only the nested feed and drops the unknown fields; pid, both flags
         // and reportString are copied through unchanged.
         ZonePostInfo.Builder builder = value.newBuilder();
         if(builder.commonFeed != null) {
            builder.commonFeed = CommonFeed.ADAPTER.redact(builder.commonFeed);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * The builder's fields are public and unchecked: decode and newBuilder assign them directly,
    * and each setter returns the builder so calls can be chained.
    */
   public static final class Builder extends Message.Builder<ZonePostInfo, ZonePostInfo.Builder> {
      public String pid;
      public CommonFeed commonFeed;
      public Boolean highlight;
      public Boolean top;
      public String reportString;

      public ZonePostInfo.Builder setPid(String pid) {
         this.pid = pid;
         return this;
      }

      public ZonePostInfo.Builder setCommonFeed(CommonFeed commonFeed) {
         this.commonFeed = commonFeed;
         return this;
      }

      public ZonePostInfo.Builder setHighlight(Boolean highlight) {
         this.highlight = highlight;
         return this;
      }

      public ZonePostInfo.Builder setTop(Boolean top) {
         this.top = top;
         return this;
      }

      public ZonePostInfo.Builder setReportString(String reportString) {
         this.reportString = reportString;
         return this;
      }

      @Override
      public ZonePostInfo build() {
         // Whatever is set is passed on, nulls included, together with the unknown fields gathered
         // so far.
         return new ZonePostInfo(this.pid, this.commonFeed, this.highlight, this.top, this.reportString, this.buildUnknownFields());
      }
   }
}
