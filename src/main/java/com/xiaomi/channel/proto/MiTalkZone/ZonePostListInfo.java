/*
 * Wraps an ordered list of ZonePostInfo posts as a Wire protobuf message whose only known field,
 * tag 1, is repeated. The constructor stores the list through Internal.immutableCopyOf, and the
 * Builder collects posts in a list that starts empty. The nested adapter writes each post as its
 * own tag-1 entry and decodes by appending one post per entry, so list order matches wire order.
 * Tags other than 1 are kept as unknown fields and written back after the posts.
 */
package com.xiaomi.channel.proto.MiTalkZone;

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

public final class ZonePostListInfo extends Message<ZonePostListInfo, ZonePostListInfo.Builder> {
   public static final ProtoAdapter<ZonePostListInfo> ADAPTER = new ZonePostListInfo.ProtoAdapter_ZonePostListInfo();
   private static final long serialVersionUID = 0L;
   @WireField(
       tag = 1,
       adapter = "com.xiaomi.channel.proto.MiTalkZone.ZonePostInfo#ADAPTER",
       label = WireField.Label.REPEATED
   )
   public final List<ZonePostInfo> postInfo;

   public ZonePostListInfo(List<ZonePostInfo> postInfo) {
      this(postInfo, ByteString.EMPTY);
   }

   public ZonePostListInfo(List<ZonePostInfo> postInfo, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // The name "postInfo" is passed so Internal can name the field in any error it reports about
      // the list.
      this.postInfo = Internal.immutableCopyOf("postInfo", postInfo);
   }

   @Override
   public ZonePostListInfo.Builder newBuilder() {
      ZonePostListInfo.Builder builder = new ZonePostListInfo.Builder();
      builder.postInfo = Internal.copyOf("postInfo", this.postInfo);
      // Carrying the unknown fields over means a rebuilt list still re-emits the tags this class
      // does not model.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ZonePostListInfo)) {
         return false;
      } else {
         ZonePostListInfo o = (ZonePostListInfo)other;
         // List equality depends on order, so the same posts in a different order make two
         // messages unequal.
         return !this.unknownFields().equals(o.unknownFields())?false:this.postInfo.equals(o.postInfo);
      }
   }

   @Override
   public int hashCode() {
      // The cached hash uses 0 as "not yet computed", the same scheme as ZonePostInfo.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.postInfo.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // With no posts, nothing is appended, and replace on the empty builder simply inserts the
      // prefix, giving "ZonePostListInfo{}".
      if(!this.postInfo.isEmpty()) {
         builder.append(", postInfo=");
         builder.append(this.postInfo);
      }

      return builder.replace(0, 2, "ZonePostListInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final ZonePostListInfo parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public List<ZonePostInfo> getPostInfoList() {
      // Returns the stored list itself when it is non-null, or a new empty ArrayList otherwise.
      return this.postInfo == null?new ArrayList<ZonePostInfo>():this.postInfo;
   }

   public boolean hasPostInfoList() {
      return this.postInfo != null;
   }

   private static final class ProtoAdapter_ZonePostListInfo extends ProtoAdapter<ZonePostListInfo> {
      public ProtoAdapter_ZonePostListInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, ZonePostListInfo.class);
      }

      @Override
      public int encodedSize(ZonePostListInfo value) {
         // asRepeated sizes each post as a separate tag-1 entry with its own length prefix; an
         // empty list adds nothing.
         return ZonePostInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.postInfo) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ZonePostListInfo value) throws IOException {
         // Each post becomes its own tag-1 entry, so a decoder that does not know the list type
         // still sees every post.
         ZonePostInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.postInfo);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ZonePostListInfo decode(ProtoReader reader) throws IOException {
         ZonePostListInfo.Builder builder = new ZonePostListInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Each tag-1 entry is decoded as one whole post and appended; for example, three
               // entries on the wire give a three-element list in the same order.
               builder.postInfo.add(ZonePostInfo.ADAPTER.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ZonePostListInfo redact(ZonePostListInfo value) {
         ZonePostListInfo.Builder builder = value.newBuilder();
         // Applies ZonePostInfo's redaction to the posts in the builder's list before the unknown
         // fields are dropped.
         Internal.redactElements(builder.postInfo, ZonePostInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ZonePostListInfo, ZonePostListInfo.Builder> {
      /**
       * The list starts empty rather than null, so decode and addAllPostInfo can append to it
       * without a null check.
       */
      public List<ZonePostInfo> postInfo = Internal.newMutableList();

      public ZonePostListInfo.Builder addAllPostInfo(List<ZonePostInfo> postInfo) {
         // The null check covers the elements. They are then appended to any posts already added.
         Internal.checkElementsNotNull(postInfo);
         this.postInfo.addAll(postInfo);
         return this;
      }

      @Override
      public ZonePostListInfo build() {
         // Passes the builder's list and unknown fields to the constructor.
         return new ZonePostListInfo(this.postInfo, this.buildUnknownFields());
      }
   }
}
