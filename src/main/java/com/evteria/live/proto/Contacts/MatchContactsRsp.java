/*
 * Models a response message holding retCode (tag 1), a repeated list of SimpleUserInfo (tag 2),
 * pageNum (tag 3) and totalNum (tag 4), with every number unsigned 32-bit. parseFrom hands bytes
 * to ADAPTER, whose decodeMessage fills a Builder one tag at a time and then calls build().
 * Encoding takes the reverse path through encodeMessage. The Builder holds a mutable list that
 * decoding appends to, while the constructor passes the list through Internal.immutableCopyOf. The
 * has and get accessors let callers tell an unset scalar from one holding a default.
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
import java.util.ArrayList;
import java.util.List;

public final class MatchContactsRsp extends Message<MatchContactsRsp, MatchContactsRsp.Builder> {

   public static final ProtoAdapter<MatchContactsRsp> ADAPTER = new RspAdapter();
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   public static final Integer DEFAULT_PAGENUM = Integer.valueOf(0);
   public static final Integer DEFAULT_TOTALNUM = Integer.valueOf(0);
   private static final long serialVersionUID = 0L;

   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.Contacts.SimpleUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<SimpleUserInfo> userInfos;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer pageNum;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer totalNum;


   public MatchContactsRsp(Integer retCode, List<SimpleUserInfo> userInfos, Integer pageNum, Integer totalNum) {
      this(retCode, userInfos, pageNum, totalNum, ByteString.EMPTY);
   }

   public MatchContactsRsp(Integer retCode, List<SimpleUserInfo> userInfos, Integer pageNum, Integer totalNum, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      // equals, hashCode and toString later use userInfos directly, with no null check.
      this.userInfos = Internal.immutableCopyOf("userInfos", userInfos);
      this.pageNum = pageNum;
      this.totalNum = totalNum;
   }

   public Builder newBuilder() {
      MatchContactsRsp.Builder builder = new MatchContactsRsp.Builder();
      builder.retCode = this.retCode;
      builder.userInfos = Internal.copyOf("userInfos", this.userInfos);
      builder.pageNum = this.pageNum;
      builder.totalNum = this.totalNum;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof MatchContactsRsp)) {
         return false;
      } else {
         MatchContactsRsp o = (MatchContactsRsp)other;
         // Stops at the first mismatch, checking unknown fields, then retCode, userInfos, pageNum
         // and totalNum. Per List.equals, the list comparison is element-wise and depends on
         // order.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.retCode, o.retCode)?false:(!this.userInfos.equals(o.userInfos)?false:(!Internal.equals(this.pageNum, o.pageNum)?false:Internal.equals(this.totalNum, o.totalNum))));
      }
   }

   /**
    * Uses the same cached-hash scheme with 0 as the unset marker. Each field folds in as result *
    * 37 plus its hash, and null scalars count as 0.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.retCode != null?this.retCode.hashCode():0);
         result = result * 37 + this.userInfos.hashCode();
         result = result * 37 + (this.pageNum != null?this.pageNum.hashCode():0);
         result = result * 37 + (this.totalNum != null?this.totalNum.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * An empty list is left out just like a null scalar, so a message with only retCode=0 prints as
    * MatchContactsRsp{retCode=0}.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.retCode != null) {
         builder.append(", retCode=");
         builder.append(this.retCode);
      }

      if(!this.userInfos.isEmpty()) {
         builder.append(", userInfos=");
         builder.append(this.userInfos);
      }

      if(this.pageNum != null) {
         builder.append(", pageNum=");
         builder.append(this.pageNum);
      }

      if(this.totalNum != null) {
         builder.append(", totalNum=");
         builder.append(this.totalNum);
      }

      return builder.replace(0, 2, "MatchContactsRsp{").append('}').toString();
   }

   /**
    * The getters fall back to the DEFAULT_ constants, all 0, when a field is null; hasRetCode
    * tells an unset field from an explicit 0.
    */
   public Integer getRetCode() {
      return this.retCode == null?DEFAULT_RETCODE:this.retCode;
   }

   /**
    * If the field is null this returns a fresh empty ArrayList, and changes to that list are not
    * seen by the message.
    */
   public List<SimpleUserInfo> getUserInfosList() {
      return this.userInfos == null?new ArrayList():this.userInfos;
   }

   public Integer getPageNum() {
      return this.pageNum == null?DEFAULT_PAGENUM:this.pageNum;
   }

   public Integer getTotalNum() {
      return this.totalNum == null?DEFAULT_TOTALNUM:this.totalNum;
   }

   public boolean hasRetCode() {
      return this.retCode != null;
   }

   /**
    * Tests only for null, so an empty list still counts as present.
    */
   public boolean hasUserInfosList() {
      return this.userInfos != null;
   }

   public boolean hasPageNum() {
      return this.pageNum != null;
   }

   public boolean hasTotalNum() {
      return this.totalNum != null;
   }

   public static final MatchContactsRsp parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   private static final class RspAdapter extends ProtoAdapter {

      public RspAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, MatchContactsRsp.class);
      }

      /**
       * Sums what encodeMessage writes: every list element under tag 2 through the asRepeated
       * adapter, then the three scalars and the unknown-field bytes.
       */
      public int encodedSize(MatchContactsRsp value) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + SimpleUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.userInfos) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.pageNum) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.totalNum) + value.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, MatchContactsRsp value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         SimpleUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.userInfos);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.pageNum);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.totalNum);
         writer.writeBytes(value.unknownFields());
      }

      public MatchContactsRsp decodeMessage(ProtoReader reader) throws IOException {
         MatchContactsRsp.Builder builder = new MatchContactsRsp.Builder();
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
               // Each tag 2 occurrence decodes one SimpleUserInfo and appends it to the list, so
               // entries keep wire order. With input tags 2, 2, 3 the list holds two entries,
               // while a repeated scalar tag keeps only its last value.
               builder.userInfos.add(SimpleUserInfo.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setPageNum(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setTotalNum(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Unlike the scalars, each nested SimpleUserInfo goes through its own adapter's redaction
       * before the unknown fields are cleared.
       */
      public MatchContactsRsp redactMessage(MatchContactsRsp value) {
         MatchContactsRsp.Builder builder = value.newBuilder();
         Internal.redactElements(builder.userInfos, SimpleUserInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }

      /**
       * These cast and forward to the typed methods, because this adapter extends the raw
       * ProtoAdapter type.
       */
      public Object decode(ProtoReader reader) throws IOException {
         return this.decodeMessage(reader);
      }

      public void encode(ProtoWriter writer, Object value) throws IOException {
         this.encodeMessage(writer, (MatchContactsRsp)value);
      }

      public int encodedSize(Object value) {
         return this.encodedSize((MatchContactsRsp)value);
      }

      public Object redact(Object value) {
         return this.redactMessage((MatchContactsRsp)value);
      }
   }

   public static final class Builder extends Message.Builder<MatchContactsRsp, MatchContactsRsp.Builder> {

      public Integer retCode;
      /**
       * Starts as an empty mutable list so that decodeMessage can append to it directly, without a
       * setter.
       */
      public List<SimpleUserInfo> userInfos = Internal.newMutableList();
      public Integer pageNum;
      public Integer totalNum;


      public Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      /**
       * Rejects null elements before appending.
       */
      public Builder addAllUserInfos(List<SimpleUserInfo> userInfos) {
         Internal.checkElementsNotNull(userInfos);
         this.userInfos.addAll(userInfos);
         return this;
      }

      public Builder setPageNum(Integer pageNum) {
         this.pageNum = pageNum;
         return this;
      }

      public Builder setTotalNum(Integer totalNum) {
         this.totalNum = totalNum;
         return this;
      }

      /**
       * Hands the builder's list and the unknown fields gathered during decoding, or seeded by
       * newBuilder, to the five-argument constructor.
       */
      public MatchContactsRsp build() {
         return new MatchContactsRsp(this.retCode, this.userInfos, this.pageNum, this.totalNum, super.buildUnknownFields());
      }
   }
}
