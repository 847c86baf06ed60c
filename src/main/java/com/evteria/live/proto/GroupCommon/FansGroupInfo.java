/*
 * Defines an immutable protobuf message for a fans group's full record, built on the Wire runtime:
 * two unsigned 64-bit numbers (tags 1 and 2: id and owner), three strings (tags 3 to 5: name,
 * intro, icon) and an unsigned 32-bit count (tag 6). Values come from the constructors, from the
 * nested Builder, or from the private adapter, which reads tags in any order into a Builder and
 * then calls build. Encoding writes tags 1 to 6 in order and then appends the raw bytes of any
 * unrecognized tags captured while decoding. A field left unset stays null, so the has methods
 * report presence, and the get methods substitute 0 or an empty string.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * The constructor is the only place fields are assigned, so an instance cannot change after
 * creation; changes go through newBuilder and build.
 */
public final class FansGroupInfo extends Message<FansGroupInfo, FansGroupInfo.Builder> {
   public static final ProtoAdapter<FansGroupInfo> ADAPTER = new FansGroupInfo.FansGroupInfoAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * These constants are the values the numeric getters fall back to; they are not written to the
    * wire when a field is absent.
    */
   public static final Long DEFAULT_FGID = 0L;
   public static final Long DEFAULT_FGOWNER = 0L;
   public static final String DEFAULT_FGNAME = "";
   public static final String DEFAULT_FGINTRO = "";
   public static final String DEFAULT_FGICON = "";
   public static final Integer DEFAULT_FGNUM = 0;
   /**
    * Wire stores uint64 in a signed Long, so ids above Long.MAX_VALUE show up as negative numbers
    * in Java.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long fgId;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long fgOwner;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgName;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIntro;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIcon;
   /**
    * Wire stores uint32 in a signed Integer, so counts above Integer.MAX_VALUE show up as negative
    * numbers in Java.
    */
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer fgNum;

   public FansGroupInfo(Long fgId, Long fgOwner, String fgName, String fgIntro, String fgIcon, Integer fgNum) {
      this(fgId, fgOwner, fgName, fgIntro, fgIcon, fgNum, ByteString.EMPTY);
   }

   /**
    * Every instance registers ADAPTER with the base class, which the Message base class uses for
    * encoding and for Java serialization.
    */
   public FansGroupInfo(Long fgId, Long fgOwner, String fgName, String fgIntro, String fgIcon, Integer fgNum, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.fgId = fgId;
      this.fgOwner = fgOwner;
      this.fgName = fgName;
      this.fgIntro = fgIntro;
      this.fgIcon = fgIcon;
      this.fgNum = fgNum;
   }

   @Override
   public FansGroupInfo.Builder newBuilder() {
      FansGroupInfo.Builder builder = new FansGroupInfo.Builder();
      builder.fgId = this.fgId;
      builder.fgOwner = this.fgOwner;
      builder.fgName = this.fgName;
      builder.fgIntro = this.fgIntro;
      builder.fgIcon = this.fgIcon;
      builder.fgNum = this.fgNum;
      // Carrying the unknown bytes over means a message rebuilt from this builder still re-encodes
      // fields that this class does not define.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FansGroupInfo)) {
         return false;
      } else {
         FansGroupInfo o = (FansGroupInfo)other;
         // Checks run in order (unknown bytes, then id, owner, name, intro, icon, count) and stop
         // at the first difference; a null field equals only another null.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.fgId, o.fgId)?false:(!com.squareup.wire.internal.Internal.equals(this.fgOwner, o.fgOwner)?false:(!com.squareup.wire.internal.Internal.equals(this.fgName, o.fgName)?false:(!com.squareup.wire.internal.Internal.equals(this.fgIntro, o.fgIntro)?false:(!com.squareup.wire.internal.Internal.equals(this.fgIcon, o.fgIcon)?false:com.squareup.wire.internal.Internal.equals(this.fgNum, o.fgNum))))));
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      // The hash is cached in the base class field, and 0 means not computed yet, so a message
      // whose hash is really 0 recomputes it on every call.
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Long.hashCode folds the high and low 32 bits together, so different ids can give the
         // same contribution to the hash.
         result = result * 37 + (this.fgId != null?this.fgId.hashCode():0);
         result = result * 37 + (this.fgOwner != null?this.fgOwner.hashCode():0);
         result = result * 37 + (this.fgName != null?this.fgName.hashCode():0);
         result = result * 37 + (this.fgIntro != null?this.fgIntro.hashCode():0);
         result = result * 37 + (this.fgIcon != null?this.fgIcon.hashCode():0);
         result = result * 37 + (this.fgNum != null?this.fgNum.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.fgId != null) {
         builder.append(", fgId=");
         builder.append(this.fgId);
      }

      if(this.fgOwner != null) {
         builder.append(", fgOwner=");
         builder.append(this.fgOwner);
      }

      if(this.fgName != null) {
         builder.append(", fgName=");
         builder.append(this.fgName);
      }

      if(this.fgIntro != null) {
         builder.append(", fgIntro=");
         builder.append(this.fgIntro);
      }

      if(this.fgIcon != null) {
         builder.append(", fgIcon=");
         builder.append(this.fgIcon);
      }

      if(this.fgNum != null) {
         builder.append(", fgNum=");
         builder.append(this.fgNum);
      }

      // Each present field adds a leading ", ", which the replace turns into the class-name
      // prefix; for example, with fgId 7 and fgNum 2 set, ", fgId=7, fgNum=2" becomes
      // "FansGroupInfo{fgId=7, fgNum=2}".
      return builder.replace(0, 2, "FansGroupInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final FansGroupInfo parseFrom(byte[] data) throws IOException {
      // Parsing never fails for missing fields because none is required; an empty array yields a
      // message with every field null.
      return ADAPTER.decode(data);
   }

   public Long getFgId() {
      // A missing id reads as 0, the same as an explicit 0; hasFgId is the only way to tell the
      // two apart.
      return this.fgId == null?DEFAULT_FGID:this.fgId;
   }

   public Long getFgOwner() {
      return this.fgOwner == null?DEFAULT_FGOWNER:this.fgOwner;
   }

   public String getFgName() {
      return this.fgName == null?"":this.fgName;
   }

   public String getFgIntro() {
      return this.fgIntro == null?"":this.fgIntro;
   }

   public String getFgIcon() {
      return this.fgIcon == null?"":this.fgIcon;
   }

   public Integer getFgNum() {
      // The returned count is the stored Integer, so a uint32 above Integer.MAX_VALUE comes back
      // negative and must be widened with Integer.toUnsignedLong if a caller needs its true value.
      return this.fgNum == null?DEFAULT_FGNUM:this.fgNum;
   }

   public boolean hasFgId() {
      return this.fgId != null;
   }

   public boolean hasFgOwner() {
      return this.fgOwner != null;
   }

   public boolean hasFgName() {
      return this.fgName != null;
   }

   public boolean hasFgIntro() {
      return this.fgIntro != null;
   }

   public boolean hasFgIcon() {
      return this.fgIcon != null;
   }

   public boolean hasFgNum() {
      return this.fgNum != null;
   }

   private static final class FansGroupInfoAdapter extends ProtoAdapter<FansGroupInfo> {
      public FansGroupInfoAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FansGroupInfo.class);
      }

      @Override
      public int encodedSize(FansGroupInfo value) {
         // The total must match exactly what encode writes, since Wire uses it for length prefixes
         // when this message is nested; for example, fgId 300 alone costs 3 bytes (a 1-byte key
         // and a 2-byte varint), and null fields cost 0.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgOwner) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.fgName) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.fgIntro) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.fgIcon) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.fgNum) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, FansGroupInfo value) throws IOException {
         // Fields are written in ascending tag order; a null field is skipped, so absent values do
         // not appear on the wire.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgOwner);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fgName);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.fgIntro);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.fgIcon);
         ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.fgNum);
         // Unknown bytes follow the known fields, so their original position relative to tags 1 to
         // 6 is not kept.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public FansGroupInfo decode(ProtoReader reader) throws IOException {
         FansGroupInfo.Builder builder = new FansGroupInfo.Builder();
         // The token from beginMessage must be passed to endMessage, which closes this message's
         // byte range before build.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // UINT64 decoding accepts any varint, and setting the same tag twice keeps only the
               // last value read.
               builder.setFgId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setFgName(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setFgIntro(ProtoAdapter.STRING.decode(reader));
               break;
            case 5:
               builder.setFgIcon(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setFgNum(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // For a tag outside 1 to 6, the wire type read from the key picks the raw adapter
               // that consumes the value, and the result is kept as an unknown field for
               // re-encoding.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public FansGroupInfo redact(FansGroupInfo value) {
         FansGroupInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Builder fields are public and can be assigned directly as well as through the chained
    * setters, which each return this.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<FansGroupInfo, FansGroupInfo.Builder> {
      public Long fgId;
      public Long fgOwner;
      public String fgName;
      public String fgIntro;
      public String fgIcon;
      public Integer fgNum;

      public Builder() {
      }

      public FansGroupInfo.Builder setFgId(Long fgId) {
         this.fgId = fgId;
         return this;
      }

      public FansGroupInfo.Builder setFgOwner(Long fgOwner) {
         this.fgOwner = fgOwner;
         return this;
      }

      public FansGroupInfo.Builder setFgName(String fgName) {
         this.fgName = fgName;
         return this;
      }

      public FansGroupInfo.Builder setFgIntro(String fgIntro) {
         this.fgIntro = fgIntro;
         return this;
      }

      public FansGroupInfo.Builder setFgIcon(String fgIcon) {
         this.fgIcon = fgIcon;
         return this;
      }

      public FansGroupInfo.Builder setFgNum(Integer fgNum) {
         this.fgNum = fgNum;
         return this;
      }

      @Override
      public FansGroupInfo build() {
         // No validation runs here, so any combination of null and set fields is accepted, and the
         // unknown bytes gathered by the base builder are attached to the new message.
         return new FansGroupInfo(this.fgId, this.fgOwner, this.fgName, this.fgIntro, this.fgIcon, this.fgNum, super.buildUnknownFields());
      }
   }
}
