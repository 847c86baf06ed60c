/*
 * Represents a two-field protobuf message as an immutable value, with a uint32 at tag 1 and an
 * int32 at tag 2, built through the nested Builder and turned to and from bytes by the private
 * adapter. Decoding reads the tags into a Builder and then calls build. build passes the fields
 * through without null checks, so either field can still be null; the has methods report that and
 * the get methods substitute zero. Unknown tags are kept as raw bytes, written again after the
 * known fields on encode, and dropped only by redact.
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

public final class FgAction extends Message<FgAction, FgAction.Builder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<FgAction> ADAPTER = new FgActionAdapter();
   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
   public static final Integer DEFAULT_EXP_SUM = Integer.valueOf(0);
   /**
    * Wire maps this unsigned 32-bit value onto a signed Integer, so a wire value above
    * Integer.MAX_VALUE reads back as a negative number.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer type;
   /**
    * As an int32, a negative value such as -5 is written as a ten-byte varint after its tag rather
    * than zigzag encoded.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer exp_sum;

   public FgAction(Integer type, Integer expSum) {
      this(type, expSum, ByteString.EMPTY);
   }

   public FgAction(Integer type, Integer expSum, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.type = type;
      this.exp_sum = expSum;
   }

   @Override
   public Builder newBuilder() {
      FgAction.Builder builder = new FgAction.Builder();
      builder.type = this.type;
      builder.exp_sum = this.exp_sum;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields count toward equality, so two messages with the same type and exp_sum but
    * different extra bytes are not equal. A null type or exp_sum is compared null-safely.
    */
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FgAction)) {
         return false;
      } else {
         FgAction o = (FgAction)other;
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.type, o.type)?false:Internal.equals(this.exp_sum, o.exp_sum));
      }
   }

   public int hashCode() {
      // The hash is cached in the base class field, with 0 meaning not yet computed. A message
      // whose hash really is 0 recomputes it on each call, which gives the same result because the
      // fields are final.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.type != null?this.type.hashCode():0);
         result = result * 37 + (this.exp_sum != null?this.exp_sum.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", exp_sum=");
      builder.append(this.exp_sum);
      // Each field is appended with a leading ", " and the first two characters are then replaced
      // by the prefix. For type 3 and exp_sum -5 this yields FgAction{type=3, exp_sum=-5}, and a
      // null field prints as null.
      return builder.replace(0, 2, "FgAction{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final FgAction parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getType() {
      // Returns 0 when the field was never set, so a caller that must tell an absent value from an
      // explicit 0 uses hasType.
      return this.type == null?DEFAULT_TYPE:this.type;
   }

   public Integer getExpSum() {
      return this.exp_sum == null?DEFAULT_EXP_SUM:this.exp_sum;
   }

   public boolean hasType() {
      return this.type != null;
   }

   public boolean hasExpSum() {
      return this.exp_sum != null;
   }

   private static final class FgActionAdapter extends ProtoAdapter<FgAction> {
      FgActionAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, FgAction.class);
      }

      public int encodedSize(FgAction value) {
         // A null field adds 0 bytes here and is skipped by encode, so the size matches what
         // encode writes, plus the raw unknown-field bytes.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.exp_sum) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, FgAction value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
         ProtoAdapter.INT32.encodeWithTag(writer, 2, value.exp_sum);
         writer.writeBytes(value.unknownFields());
      }

      public FgAction decode(ProtoReader reader) throws IOException {
         Builder builder = new Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If tag 1 occurs more than once, each call overwrites the last, so the final
               // occurrence wins.
               builder.setType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               builder.setExpSum(ProtoAdapter.INT32.decode(reader));
               break;
            default:
               // Any other tag is read with its own wire encoding and kept, so fields this class
               // does not know survive a decode and re-encode.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public FgAction redact(FgAction value) {
         Builder builder = value.newBuilder();
         // Only the unknown fields are removed; type and exp_sum are copied unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<FgAction, FgAction.Builder> {
      public Integer type;
      public Integer exp_sum;

      public FgAction.Builder setType(Integer type) {
         this.type = type;
         return this;
      }

      public FgAction.Builder setExpSum(Integer expSum) {
         this.exp_sum = expSum;
         return this;
      }

      public FgAction build() {
         return new FgAction(this.type, this.exp_sum, this.buildUnknownFields());
      }
   }
}
