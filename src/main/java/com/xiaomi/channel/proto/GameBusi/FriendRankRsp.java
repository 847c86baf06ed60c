/*
 * Response holding a 32-bit retCode and a repeated list of RankItem messages, serialised with
 * Wire. Builder keeps a mutable list that decode and addAllRankItem append to, and the constructor
 * stores the list through Internal.immutableCopyOf. The adapter writes retCode as tag 1 and each
 * RankItem as its own tag-2 record, delegating sizing, encoding, decoding and redaction of items
 * to RankItem.ADAPTER. build() does not demand retCode, so getRetCode and hasRetCode separate an
 * absent code from 0.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FriendRankRsp extends Message<FriendRankRsp, FriendRankRsp.Builder> {
   public static final ProtoAdapter<FriendRankRsp> ADAPTER = new FriendRankRsp.ProtoAdapter_FriendRankRsp();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.GameBusi.RankItem#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<RankItem> rankItem;

   public FriendRankRsp(Integer retCode, List<RankItem> rankItem) {
      this(retCode, rankItem, ByteString.EMPTY);
   }

   public FriendRankRsp(Integer retCode, List<RankItem> rankItem, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.rankItem = com.squareup.wire.internal.Internal.immutableCopyOf("rankItem", rankItem);
   }

   @Override
   public FriendRankRsp.Builder newBuilder() {
      FriendRankRsp.Builder builder = new FriendRankRsp.Builder();
      builder.retCode = this.retCode;
      builder.rankItem = com.squareup.wire.internal.Internal.copyOf("rankItem", this.rankItem);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FriendRankRsp)) {
         return false;
      } else {
         FriendRankRsp rsp = (FriendRankRsp)other;
         // retCode is compared null-safely, since build() allows it to be null.
         return !this.unknownFields().equals(rsp.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode)?false:this.rankItem.equals(rsp.rankItem));
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         int retCodeHash = this.retCode != null?this.retCode.hashCode():0;
         // For unknown-field hash U, retCode 5 and list hash L the result is (U*37+5)*37+L; a null
         // retCode counts as 0 and list order affects L.
         result = (result * 37 + retCodeHash) * 37 + this.rankItem.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      // An empty list is left out of the text: retCode 0 with no items prints
      // FriendRankRsp{retCode=0}.
      if(!this.rankItem.isEmpty()) {
         builder.append(", rankItem=");
         builder.append(this.rankItem);
      }

      builder.replace(0, 2, "FriendRankRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final FriendRankRsp parseFrom(byte[] bytes) throws IOException {
      // Decodes through the adapter below; a payload without tag 1 still parses, giving a null
      // retCode.
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      // Falls back to 0 when tag 1 was absent; use hasRetCode() to tell that case from a real 0.
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   public List<RankItem> getRankItemList() {
      return this.rankItem == null?new ArrayList<RankItem>():this.rankItem;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasRankItemList() {
      return this.rankItem != null;
   }

   private static final class ProtoAdapter_FriendRankRsp extends ProtoAdapter<FriendRankRsp> {
      public ProtoAdapter_FriendRankRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, FriendRankRsp.class);
      }

      @Override
      public int encodedSize(FriendRankRsp rsp) {
         // Each RankItem is measured as its own tag-2 record, key and length prefix included, and
         // the sizes add up; an empty list contributes nothing.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + RankItem.ADAPTER.asRepeated().encodedSizeWithTag(2, rsp.rankItem) + rsp.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, FriendRankRsp rsp) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         // Items go out in list order, one tag-2 record each, after retCode and before unknown
         // fields.
         RankItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, rsp.rankItem);
         writer.writeBytes(rsp.unknownFields());
      }

      @Override
      public FriendRankRsp decode(ProtoReader reader) throws IOException {
         FriendRankRsp.Builder builder = new FriendRankRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // Each tag-2 record is decoded on its own and appended, so list order matches wire
               // order and duplicates are kept; this relies on the list the Builder constructor
               // creates.
               builder.rankItem.add(RankItem.ADAPTER.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public FriendRankRsp redact(FriendRankRsp rsp) {
         FriendRankRsp.Builder builder = rsp.newBuilder();
         // Each RankItem is redacted through its own adapter before this level's unknown fields
         // are dropped; retCode is kept.
         com.squareup.wire.internal.Internal.redactElements(builder.rankItem, RankItem.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<FriendRankRsp, FriendRankRsp.Builder> {
      public Integer retCode;
      public List<RankItem> rankItem;

      public Builder() {
         // Starts non-null so decode and addAllRankItem can append without a null check.
         this.rankItem = com.squareup.wire.internal.Internal.newMutableList();
      }

      public FriendRankRsp.Builder addAllRankItem(List<RankItem> rankItem) {
         // Null elements are rejected here, before any element reaches the builder's list.
         com.squareup.wire.internal.Internal.checkElementsNotNull(rankItem);
         // Appends to the builder's own list.
         this.rankItem.addAll(rankItem);
         return this;
      }

      @Override
      public FriendRankRsp build() {
         // No field is checked, so an empty builder builds a response with a null retCode and no
         // items.
         return new FriendRankRsp(this.retCode, this.rankItem, super.buildUnknownFields());
      }

      public FriendRankRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }
   }
}
