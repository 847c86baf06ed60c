/*
 * Carries a request made of three required uint64 values at tags 1 to 3, turned to and from bytes
 * by a private adapter. Unlike the other messages here, Builder.build checks that all three values
 * are set and throws otherwise, so decode fails on input that lacks any of the three tags. equals
 * and hashCode rely on this and use the fields without null handling. Unknown tags read during
 * decode are kept and written after the known fields when the message is encoded again.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ForbidNoiseFGMemReq extends Message<ForbidNoiseFGMemReq, ForbidNoiseFGMemReq.Builder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<ForbidNoiseFGMemReq> ADAPTER = new ForbidNoiseFGMemReqAdapter();
   public static final Long DEFAULT_HANDLER = Long.valueOf(0L);
   public static final Long DEFAULT_FGID = Long.valueOf(0L);
   public static final Long DEFAULT_MEMBER = Long.valueOf(0L);
   /**
    * Wire maps uint64 onto a signed Long, so a wire value above Long.MAX_VALUE reads back as a
    * negative number; the same holds for fgId and member.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long handler;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long fgId;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long member;

   public ForbidNoiseFGMemReq(Long handler, Long fgId, Long member) {
      this(handler, fgId, member, ByteString.EMPTY);
   }

   /**
    * The constructors do not check for null, yet equals and hashCode dereference all three fields,
    * so callers of these constructors must pass non-null values. Instances made by the builder or
    * by decode already meet this rule.
    */
   public ForbidNoiseFGMemReq(Long handler, Long fgId, Long member, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.handler = handler;
      this.fgId = fgId;
      this.member = member;
   }

   @Override
   public Builder newBuilder() {
      ForbidNoiseFGMemReq.Builder builder = new ForbidNoiseFGMemReq.Builder();
      builder.handler = this.handler;
      builder.fgId = this.fgId;
      builder.member = this.member;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ForbidNoiseFGMemReq)) {
         return false;
      } else {
         ForbidNoiseFGMemReq o = (ForbidNoiseFGMemReq)other;
         // Unknown fields are compared first, then the three values in tag order, stopping at the
         // first difference.
         return !this.unknownFields().equals(o.unknownFields())?false:(!this.handler.equals(o.handler)?false:(!this.fgId.equals(o.fgId)?false:this.member.equals(o.member)));
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      // The hash is cached in the base class field, with 0 meaning not yet computed. Each step
      // multiplies the running value by 37 and adds the next field's hash.
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.handler.hashCode();
         result = result * 37 + this.fgId.hashCode();
         result = result * 37 + this.member.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", handler=");
      builder.append(this.handler);
      builder.append(", fgId=");
      builder.append(this.fgId);
      builder.append(", member=");
      builder.append(this.member);
      // Replaces the leading ", " with the prefix, so handler 1, fgId 2 and member 3 give
      // ForbidNoiseFGMemReq{handler=1, fgId=2, member=3}.
      return builder.replace(0, 2, "ForbidNoiseFGMemReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ForbidNoiseFGMemReqAdapter extends ProtoAdapter<ForbidNoiseFGMemReq> {
      ForbidNoiseFGMemReqAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, ForbidNoiseFGMemReq.class);
      }

      public int encodedSize(ForbidNoiseFGMemReq value) {
         // Each value takes one tag byte plus a varint of one to ten bytes. For example, handler
         // 300, fgId 1 and member 1 give 3 + 2 + 2 = 7 bytes, plus the unknown-field bytes.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.member) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ForbidNoiseFGMemReq value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.member);
         writer.writeBytes(value.unknownFields());
      }

      public ForbidNoiseFGMemReq decode(ProtoReader reader) throws IOException {
         ForbidNoiseFGMemReq.Builder builder = new ForbidNoiseFGMemReq.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build throws here if any of the three tags was absent, so a partial message never
               // decodes.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last occurrence wins.
               builder.setHandler(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setFgId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setMember(ProtoAdapter.UINT64.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public ForbidNoiseFGMemReq redact(ForbidNoiseFGMemReq value) {
         ForbidNoiseFGMemReq.Builder builder = value.newBuilder();
         // Only the unknown fields are dropped; the three values are kept unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ForbidNoiseFGMemReq, ForbidNoiseFGMemReq.Builder> {
      public Long handler;
      public Long fgId;
      public Long member;

      public ForbidNoiseFGMemReq.Builder setHandler(Long handler) {
         this.handler = handler;
         return this;
      }

      public ForbidNoiseFGMemReq.Builder setFgId(Long fgId) {
         this.fgId = fgId;
         return this;
      }

      public ForbidNoiseFGMemReq.Builder setMember(Long member) {
         this.member = member;
         return this;
      }

      public ForbidNoiseFGMemReq build() {
         if(this.handler == null || this.fgId == null || this.member == null) {
            // missingRequiredFields takes value and name pairs and returns an exception naming
            // each field whose value is null, which is then thrown. With only fgId unset, only
            // fgId is named.
            throw Internal.missingRequiredFields(new Object[]{this.handler, "handler", this.fgId, "fgId", this.member, "member"});
         } else {
            return new ForbidNoiseFGMemReq(this.handler, this.fgId, this.member, this.buildUnknownFields());
         }
      }
   }
}
