/*
 * Holds a response with an unsigned return code and a list of UserScoreItem entries, and converts
 * it to and from protobuf bytes with Wire. parseFrom passes bytes to the shared ADAPTER; its
 * decode loop sets the return code or appends a score for each tag and calls build() at the end.
 * Encoding writes tag 1, every score under tag 2, then the unknown fields kept from decoding.
 * Fields are final, so changes go through newBuilder() and build(), and the has and get accessors
 * tell an absent return code from 0.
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

public final class GetUserScoreRsp extends Message<GetUserScoreRsp, GetUserScoreRsp.Builder> {
   /**
    * One shared adapter, used by parseFrom and given to the superclass for encoding.
    */
   public static final ProtoAdapter<GetUserScoreRsp> ADAPTER = new GetUserScoreRsp.ProtoAdapter_GetUserScoreRsp();
   private static final long serialVersionUID = 0L;
   /**
    * Returned by getRetCode when no return code is present.
    */
   public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
   /**
    * An unsigned 32-bit value held in an Integer, so a wire value above 2147483647 appears
    * negative.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer retCode;
   /**
    * Each tag 2 on the wire carries one UserScoreItem, and the list keeps wire order.
    */
   @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.GameBusi.UserScoreItem#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<UserScoreItem> scores;

   public GetUserScoreRsp(Integer retCode, List<UserScoreItem> scores) {
      this(retCode, scores, ByteString.EMPTY);
   }

   /**
    * unknownFields holds the bytes of tags this class does not know, which encode writes back.
    */
   public GetUserScoreRsp(Integer retCode, List<UserScoreItem> scores, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.scores = Internal.immutableCopyOf("scores", scores);
   }

   /**
    * Seeds a builder with this message's state, so building it unchanged gives an equal response.
    */
   public GetUserScoreRsp.Builder newBuilder() {
      GetUserScoreRsp.Builder builder = new GetUserScoreRsp.Builder();
      builder.retCode = this.retCode;
      builder.scores = Internal.copyOf("scores", this.scores);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUserScoreRsp)) {
         return false;
      } else {
         GetUserScoreRsp rsp = (GetUserScoreRsp)other;
         boolean result;
         // retCode is compared null-safely, because build() does not enforce the required field.
         if(!this.unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.retCode, rsp.retCode) || !this.scores.equals(rsp.scores)) {
            result = false;
         } else {
            result = true;
         }

         return result;
      }
   }

   /**
    * The cached hash uses 0 for not yet computed; a null retCode adds 0, which matches the
    * null-safe equals.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = (result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + this.scores.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   /**
    * With retCode 3 and no scores, ", retCode=3" becomes "GetUserScoreRsp{retCode=3}"; the scores
    * part appears only when the list is non-empty.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(!this.scores.isEmpty()) {
         builder.append(", scores=");
         builder.append(this.scores);
      }

      builder.replace(0, 2, "GetUserScoreRsp{");
      builder.append('}');
      return builder.toString();
   }

   public static final GetUserScoreRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Reports 0 for an absent code; hasRetCode separates that case from a real 0.
    */
   public Integer getRetCode() {
      if(this.retCode == null) {
         return DEFAULT_RETCODE;
      }

      return this.retCode;
   }

   public List<UserScoreItem> getScoresList() {
      if(this.scores == null) {
         return new ArrayList<>();
      }

      return this.scores;
   }

   public boolean hasRetCode() {
      GetUserScoreRsp self = this;
      boolean present = true;
      if(self.retCode == null) {
         present = false;
      }

      return present;
   }

   /**
    * True whenever the list reference exists, even when it is empty.
    */
   public boolean hasScoresList() {
      boolean present = true;
      if(this.scores == null) {
         present = false;
      }

      return present;
   }

   private static final class ProtoAdapter_GetUserScoreRsp extends ProtoAdapter<GetUserScoreRsp> {
      public ProtoAdapter_GetUserScoreRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUserScoreRsp.class);
      }

      /**
       * Has to equal the byte count encode writes: tag 1, each tagged score, and the raw unknown
       * fields.
       */
      public int encodedSize(GetUserScoreRsp rsp) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + UserScoreItem.ADAPTER.asRepeated().encodedSizeWithTag(2, rsp.scores) + rsp.unknownFields().size();
      }

      public void encode(ProtoWriter writer, GetUserScoreRsp rsp) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
         UserScoreItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, rsp.scores);
         writer.writeBytes(rsp.unknownFields());
      }

      public GetUserScoreRsp decode(ProtoReader reader) throws IOException {
         GetUserScoreRsp.Builder builder = new GetUserScoreRsp.Builder();
         // The token lets endMessage close this message once nextTag returns -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag 1 overwrites, so the last return code wins.
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // Appends each decoded score straight to the builder's public list, in wire order.
               builder.scores.add(UserScoreItem.ADAPTER.decode(reader));
               break;
            default:
               // Other tags are read with the raw adapter for their peeked encoding and kept as
               // unknown fields.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Each score is redacted by UserScoreItem's adapter and unknown fields are cleared; retCode
       * is kept.
       */
      public GetUserScoreRsp redact(GetUserScoreRsp rsp) {
         GetUserScoreRsp.Builder builder = rsp.newBuilder();
         Internal.redactElements(builder.scores, UserScoreItem.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<GetUserScoreRsp, GetUserScoreRsp.Builder> {
      /**
       * Starts empty, so decode and addAllScores can append.
       */
      public List<UserScoreItem> scores;
      public Integer retCode;

      public Builder() {
         this.scores = Internal.newMutableList();
      }

      public GetUserScoreRsp.Builder setRetCode(Integer retCode) {
         GetUserScoreRsp.Builder self = this;
         this.retCode = retCode;
         return self;
      }

      public GetUserScoreRsp.Builder addAllScores(List<UserScoreItem> scores) {
         GetUserScoreRsp.Builder self = this;
         // A null element stops the call before anything is added.
         Internal.checkElementsNotNull(scores);
         // Adds to the list, which build() copies.
         this.scores.addAll(scores);
         return self;
      }

      /**
       * A builder with no retCode builds a response whose getRetCode gives 0.
       */
      public GetUserScoreRsp build() {
         GetUserScoreRsp.Builder self = this;
         return new GetUserScoreRsp(self.retCode, self.scores, super.buildUnknownFields());
      }
   }
}
