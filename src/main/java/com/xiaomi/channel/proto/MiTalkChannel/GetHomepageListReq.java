/*
 * Holds an immutable message of four optional scalar fields (uid, oper_type, param, hp_cid) plus
 * any fields it does not recognise, and converts it to and from protobuf wire format through the
 * Wire runtime. Instances come either from the Builder, whose build() passes the collected values
 * to the five-argument constructor, or from the nested adapter's decode, which fills a Builder one
 * tag at a time. The adapter's encodedSize and encode must walk the same fields in the same tag
 * order, and toByteArray goes through that adapter. A message is changed by calling newBuilder,
 * setting values on the copy and building again.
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

public final class GetHomepageListReq extends Message<GetHomepageListReq, GetHomepageListReq.Builder> {
   public static final ProtoAdapter<GetHomepageListReq> ADAPTER = new GetHomepageListReq.ProtoAdapter_GetHomepageListReq();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_UID = Long.valueOf(0L);
   public static final Integer DEFAULT_OPER_TYPE = Integer.valueOf(0);
   /**
    * Has no initialiser here; the static block near the end of the class assigns it.
    */
   public static final ByteString DEFAULT_PARAM;
   public static final Integer DEFAULT_HP_CID = Integer.valueOf(0);
   /**
    * Tag 1, unsigned 64-bit varint; a null value is left out of the encoding and reads back as
    * null.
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
    * Builds a message with no unknown fields; the five-argument form is the one that keeps fields
    * read from the wire.
    */
   public GetHomepageListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid) {
      this(uid, oper_type, param, hp_cid, ByteString.EMPTY);
   }

   /**
    * Values are stored as given with no null checks, and null means the field is absent.
    */
   public GetHomepageListReq(Long uid, Integer oper_type, ByteString param, Integer hp_cid, ByteString unknownFields) {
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
      // Carrying the unknown fields over means a decode, newBuilder, build round trip still
      // re-encodes fields this class does not know.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetHomepageListReq)) {
         return false;
      } else {
         GetHomepageListReq req = (GetHomepageListReq)other;
         // Unknown fields are compared first, so two requests with equal known fields but
         // different unrecognised bytes are unequal; Internal.equals lets two nulls match, in step
         // with hashCode using 0 for null.
         return this.unknownFields().equals(req.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, req.uid) && com.squareup.wire.internal.Internal.equals(this.oper_type, req.oper_type) && com.squareup.wire.internal.Internal.equals(this.param, req.param) && com.squareup.wire.internal.Internal.equals(this.hp_cid, req.hp_cid);
      }
   }

   @Override
   public int hashCode() {
      // The result is cached in the inherited hashCode field.
      int result = this.hashCode;
      // Zero means not yet computed, so a message whose combined hash really is 0 recomputes it on
      // every call and gets the same answer.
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

         // Each step multiplies by 37 and adds the next part: with unknownFieldsHash 0, uidHash 1
         // and the rest 0, the chain gives 1, 37, 1369, 50653; large values wrap around as Java
         // int arithmetic does.
         this.hashCode = (((unknownFieldsHash * 37 + uidHash) * 37 + operTypeHash) * 37 + paramHash) * 37 + hpCidHash;
         return this.hashCode;
      }
   }

   @Override
   public String toString() {
      // Each present field is appended with a leading separator, so uid 7 and hp_cid 3 give ",
      // uid=7, hp_cid=3" and then "GetHomepageListReq{uid=7, hp_cid=3}"; with every field null the
      // builder is empty, replace clamps its end, and the result is "GetHomepageListReq{}".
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
      return builder.replace(0, 2, "GetHomepageListReq{").append('}').toString();
   }

   public byte[] toByteArray() {
      // Produces the same bytes that the adapter's encode writes for this message.
      return ADAPTER.encode(this);
   }

   static {
      DEFAULT_PARAM = ByteString.EMPTY;
   }

   private static final class ProtoAdapter_GetHomepageListReq extends ProtoAdapter<GetHomepageListReq> {
      public ProtoAdapter_GetHomepageListReq() {
         // LENGTH_DELIMITED is the encoding used when this message is nested as a field inside
         // another message.
         super(FieldEncoding.LENGTH_DELIMITED, GetHomepageListReq.class);
      }

      @Override
      public int encodedSize(GetHomepageListReq value) {
         // Must equal exactly the number of bytes encode writes, and null fields add 0; for
         // example, uid 5 alone costs one tag byte plus one varint byte, so 2 plus the
         // unknown-field length.
         return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.hp_cid)) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetHomepageListReq value) throws IOException {
         // Known fields go out in tag order 1 to 4, and then the raw unknown-field bytes are
         // appended unchanged.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
         ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.hp_cid);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetHomepageListReq decode(ProtoReader reader) throws IOException {
         GetHomepageListReq.Builder builder = new GetHomepageListReq.Builder();
         // The token from beginMessage is needed by endMessage to close this message; nextTag
         // returns -1 when the message ends.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            // A tag that repeats overwrites the earlier value, so the last occurrence wins.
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
            // Any other tag is read with the encoding it declares and kept as an unknown field, so
            // encoding the result writes it back out.
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetHomepageListReq redact(GetHomepageListReq value) {
         GetHomepageListReq.Builder builder = value.newBuilder();
         // No field is marked for redaction, so only the unknown fields are dropped and the four
         // known values pass through unchanged.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable holder whose public fields start null; build() makes no checks, so any field left
    * unset stays absent in the message.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<GetHomepageListReq, GetHomepageListReq.Builder> {
      public Long uid;
      public Integer oper_type;
      public ByteString param;
      public Integer hp_cid;

      public GetHomepageListReq.Builder setUid(Long uid) {
         this.uid = uid;
         return this;
      }

      public GetHomepageListReq.Builder setOperType(Integer oper_type) {
         this.oper_type = oper_type;
         return this;
      }

      public GetHomepageListReq.Builder setParam(ByteString param) {
         this.param = param;
         return this;
      }

      public GetHomepageListReq.Builder setHpCid(Integer hp_cid) {
         this.hp_cid = hp_cid;
         return this;
      }

      @Override
      public GetHomepageListReq build() {
         // buildUnknownFields returns what addUnknownField and addUnknownFields gathered, whether
         // from decode or from newBuilder.
         return new GetHomepageListReq(this.uid, this.oper_type, this.param, this.hp_cid, super.buildUnknownFields());
      }
   }
}
