/*
 * Holds an immutable message with the same four optional fields, tags and wire types as
 * GetHomepageListReq (uid, oper_type, param, hp_cid), so bytes written by one decode field for
 * field into the other. The Builder gathers values for the five-argument constructor, and the
 * nested adapter's decode fills a Builder tag by tag, keeping any tags it does not recognise as
 * unknown fields. encodedSize and encode must cover the same fields in the same order. toByteArray
 * encodes through ADAPTER, and newBuilder copies a message back into a Builder for changes.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetHomepageSubListReq extends Message<GetHomepageSubListReq, GetHomepageSubListReq.Builder> {
   public static final ProtoAdapter<GetHomepageSubListReq> ADAPTER = new GetHomepageSubListReq.ProtoAdapter_GetHomepageSubListReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UID = Long.valueOf(0L);
   public static final Integer DEFAULT_OPER_TYPE = Integer.valueOf(0);
   /**
    * Has no initialiser here; the static block near the end of the class assigns it the empty
    * ByteString.
    */
   public static final ByteString DEFAULT_PARAM;
   public static final Integer DEFAULT_HP_CID = Integer.valueOf(0);
   /**
    * Tag 1, unsigned 64-bit varint; a null value is skipped when encoding, and a missing tag
    * leaves the field null after decoding.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
   )
   public final Long uid;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
   )
   public final Integer oper_type;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 3
   )
   public final ByteString param;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
   )
   public final Integer hp_cid;

   /**
    * Builds a message with no unknown fields; decode goes through the Builder and the
    * five-argument form so that any unknown fields it read are kept.
    */
   public GetHomepageSubListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid) {
      this(uid, oper_type, param, hp_cid, ByteString.EMPTY);
   }

   /**
    * Stores the values unchecked, and null marks a field as absent.
    */
   public GetHomepageSubListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uid = uid;
      this.oper_type = oper_type;
      this.param = param;
      this.hp_cid = hp_cid;
   }

   @Override
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.uid = this.uid;
      builder.oper_type = this.oper_type;
      builder.param = this.param;
      builder.hp_cid = this.hp_cid;
      // Copying the unknown fields keeps them through a newBuilder, build round trip, so they are
      // still re-encoded.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetHomepageSubListReq)) {
         return false;
      } else {
         GetHomepageSubListReq req = (GetHomepageSubListReq)other;
         // Unknown fields take part in equality, so extra unrecognised bytes alone make two
         // otherwise equal requests differ; a null field matches only another null.
         return this.unknownFields().equals(req.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, req.uid) && com.squareup.wire.internal.Internal.equals(this.oper_type, req.oper_type) && com.squareup.wire.internal.Internal.equals(this.param, req.param) && com.squareup.wire.internal.Internal.equals(this.hp_cid, req.hp_cid);
      }
   }

   @Override
   public int hashCode() {
      // The result is cached in the inherited hashCode field.
      int result = this.hashCode;
      // A cached 0 is indistinguishable from not yet computed, so a hash that truly comes out as 0
      // is recomputed on each call.
      if(result != 0) {
         return result;
      } else {
         int unknownFieldsHash = this.unknownFields().hashCode();
         int uidHash;
         if(this.uid != null) {
            uidHash = this.uid.hashCode();
         } else {
            uidHash = 0;
         }

         int operTypeHash;
         if(this.oper_type != null) {
            operTypeHash = this.oper_type.hashCode();
         } else {
            operTypeHash = 0;
         }

         int paramHash;
         if(this.param != null) {
            paramHash = this.param.hashCode();
         } else {
            paramHash = 0;
         }

         int hpCidHash;
         if(this.hp_cid != null) {
            hpCidHash = this.hp_cid.hashCode();
         } else {
            hpCidHash = 0;
         }

         // Example with unknownFieldsHash 0, uid 2 (Long hash 2), oper_type 1 and the rest null:
         // 2, then 75, 2775, 102675; larger values wrap around as Java int arithmetic does.
         this.hashCode = (((unknownFieldsHash * 37 + uidHash) * 37 + operTypeHash) * 37 + paramHash) * 37 + hpCidHash;
         return this.hashCode;
      }
   }

   @Override
   public String toString() {
      // Present fields are appended with a leading ", " that the final replace swaps for the type
      // name, so oper_type 4 alone prints "GetHomepageSubListReq{oper_type=4}", and no fields at
      // all print "GetHomepageSubListReq{}".
      StringBuilder builder = new StringBuilder();
      if(this.uid != null) {
         builder.append(", uid=").append(this.uid);
      }

      if(this.oper_type != null) {
         builder.append(", oper_type=").append(this.oper_type);
      }

      if(this.param != null) {
         builder.append(", param=").append(this.param);
      }

      if(this.hp_cid != null) {
         builder.append(", hp_cid=").append(this.hp_cid);
      }

      // The leading ", " is replaced by the type name.
      return builder.replace(0, 2, "GetHomepageSubListReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      // Produces the same bytes as the adapter's encode for this message.
      return ADAPTER.encode(this);
   }

   static {
      DEFAULT_PARAM = ByteString.EMPTY;
   }

   private static final class ProtoAdapter_GetHomepageSubListReq extends ProtoAdapter<GetHomepageSubListReq> {
      public ProtoAdapter_GetHomepageSubListReq() {
         // LENGTH_DELIMITED is the encoding used when this message sits as a field inside another
         // message.
         super(FieldEncoding.LENGTH_DELIMITED, GetHomepageSubListReq.class);
      }

      @Override
      public int encodedSize(GetHomepageSubListReq value) {
         // Must match the bytes encode writes exactly, and null fields count 0; for example,
         // hp_cid 300 alone is one tag byte plus a two-byte varint, so 3 plus the unknown-field
         // length.
         return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.hp_cid)) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetHomepageSubListReq value) throws IOException {
         // Fields are written in tag order 1 to 4, and then the saved unknown-field bytes follow
         // unchanged.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
         ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.hp_cid);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetHomepageSubListReq decode(ProtoReader reader) throws IOException {
         GetHomepageSubListReq.Builder builder = new GetHomepageSubListReq.Builder();
         // The token from beginMessage must be handed to endMessage once nextTag reports the end
         // with -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            // A tag seen twice overwrites the earlier value, so the last one read wins.
            case 1:
               builder.setUid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setOperType(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setParam(ProtoAdapter.BYTES.decode(reader));
               break;
            case 4:
               builder.setHpCid(ProtoAdapter.UINT32.decode(reader));
               break;
            // Unrecognised tags are read with the encoding they declare and stored as unknown
            // fields so that encode writes them back.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetHomepageSubListReq redact(GetHomepageSubListReq value) {
         GetHomepageSubListReq.Builder builder = value.newBuilder();
         // No field is marked for redaction, so only the unknown fields are removed and the known
         // values stay.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable holder whose public fields start null; build() checks nothing, so an unset field
    * stays absent.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<GetHomepageSubListReq, GetHomepageSubListReq.Builder> {
      public Long uid;
      public Integer oper_type;
      public ByteString param;
      public Integer hp_cid;

      public GetHomepageSubListReq.Builder setUid(Long uid) {
         this.uid = uid;
         return this;
      }

      public GetHomepageSubListReq.Builder setOperType(Integer oper_type) {
         this.oper_type = oper_type;
         return this;
      }

      public GetHomepageSubListReq.Builder setParam(ByteString param) {
         this.param = param;
         return this;
      }

      public GetHomepageSubListReq.Builder setHpCid(Integer hp_cid) {
         this.hp_cid = hp_cid;
         return this;
      }

      @Override
      public GetHomepageSubListReq build() {
         // buildUnknownFields supplies the unknown fields added during decode or copied in by
         // newBuilder.
         return new GetHomepageSubListReq(this.uid, this.oper_type, this.param, this.hp_cid, super.buildUnknownFields());
      }
   }
}
