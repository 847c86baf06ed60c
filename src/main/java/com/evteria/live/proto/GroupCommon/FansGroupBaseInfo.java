/*
 * Defines an immutable protobuf message carrying three optional text fields (tags 1 to 3: name,
 * intro, icon) for a fans group, built on the Wire runtime. Instances are made directly, through
 * the nested Builder, or by the private adapter while decoding. Each field stays null when absent,
 * so the has methods report presence, while the get methods turn null into an empty string. The
 * adapter writes the three known fields in tag order and then replays any unrecognized bytes
 * captured during decoding, so fields this class does not know about survive a decode and
 * re-encode round trip.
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
 * Fields are final and set once in the constructor, so changes go through newBuilder(), the
 * setters and build(), which produce a new instance.
 */
public final class FansGroupBaseInfo extends Message<FansGroupBaseInfo, FansGroupBaseInfo.Builder> {
   /**
    * Shared codec used by toByteArray, parseFrom and the Message base class; it must exist before
    * any instance is constructed because every constructor passes it to super.
    */
   public static final ProtoAdapter<FansGroupBaseInfo> ADAPTER = new FansGroupBaseInfo.FansGroupBaseInfoAdapter();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_FGNAME = "";
   public static final String DEFAULT_FGINTRO = "";
   public static final String DEFAULT_FGICON = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgName;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIntro;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIcon;

   public FansGroupBaseInfo(String fgName, String fgIntro, String fgIcon) {
      this(fgName, fgIntro, fgIcon, ByteString.EMPTY);
   }

   /**
    * unknownFields holds raw encoded bytes for tags other than 1 to 3, kept so they can be written
    * back out unchanged.
    */
   public FansGroupBaseInfo(String fgName, String fgIntro, String fgIcon, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.fgName = fgName;
      this.fgIntro = fgIntro;
      this.fgIcon = fgIcon;
   }

   @Override
   public FansGroupBaseInfo.Builder newBuilder() {
      FansGroupBaseInfo.Builder builder = new FansGroupBaseInfo.Builder();
      builder.fgName = this.fgName;
      builder.fgIntro = this.fgIntro;
      builder.fgIcon = this.fgIcon;
      // Copying the unknown bytes keeps them through a builder round trip; redact is the only
      // shown path that drops them.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FansGroupBaseInfo)) {
         return false;
      } else {
         FansGroupBaseInfo o = (FansGroupBaseInfo)other;
         // Unknown fields are compared first, so two messages with identical names, intros and
         // icons are still unequal if their captured extra bytes differ; the field comparisons
         // treat two nulls as equal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.fgName, o.fgName)?false:(!com.squareup.wire.internal.Internal.equals(this.fgIntro, o.fgIntro)?false:com.squareup.wire.internal.Internal.equals(this.fgIcon, o.fgIcon)));
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      // Zero marks the hash as not yet computed, so a message whose real hash happens to be 0
      // recomputes it on every call.
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies by 37 and adds the field hash, with an absent field counting as 0;
         // for example, empty unknown fields give a starting value of 0, and if only fgName is set
         // the result is 0 * 37 + fgName.hashCode(), then multiplied by 37 twice more.
         result = result * 37 + (this.fgName != null?this.fgName.hashCode():0);
         result = result * 37 + (this.fgIntro != null?this.fgIntro.hashCode():0);
         result = result * 37 + (this.fgIcon != null?this.fgIcon.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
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

      // Every appended part starts with ", ", so replacing the first two characters swaps that
      // separator for the prefix; with fgName "a" only, ", fgName=a" becomes
      // "FansGroupBaseInfo{fgName=a}", and with nothing set the empty buffer becomes
      // "FansGroupBaseInfo{}".
      return builder.replace(0, 2, "FansGroupBaseInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final FansGroupBaseInfo parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public String getFgName() {
      // An absent field and an empty string look the same through this getter; use hasFgName to
      // tell them apart.
      return this.fgName == null?"":this.fgName;
   }

   public String getFgIntro() {
      return this.fgIntro == null?"":this.fgIntro;
   }

   public String getFgIcon() {
      return this.fgIcon == null?"":this.fgIcon;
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

   private static final class FansGroupBaseInfoAdapter extends ProtoAdapter<FansGroupBaseInfo> {
      public FansGroupBaseInfoAdapter() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FansGroupBaseInfo.class);
      }

      @Override
      public int encodedSize(FansGroupBaseInfo value) {
         // A null field adds 0 bytes because Wire skips null values; for example, fgName "ab"
         // costs 4 bytes (a 1-byte key, a 1-byte length and 2 data bytes).
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.fgName) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.fgIntro) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.fgIcon) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, FansGroupBaseInfo value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fgName);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.fgIntro);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, value.fgIcon);
         // Unknown bytes are written after all known fields, whatever their original position in
         // the input.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public FansGroupBaseInfo decode(ProtoReader reader) throws IOException {
         FansGroupBaseInfo.Builder builder = new FansGroupBaseInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 at the end of this message's bytes, which closes the message and
            // builds the result.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a tag repeats in the input, the later value overwrites the earlier one because
               // the setter just replaces the field.
               builder.setFgName(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setFgIntro(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setFgIcon(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // An unrecognized tag is read with the raw adapter for its wire type and stored as
               // an unknown field, rather than being skipped.
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public FansGroupBaseInfo redact(FansGroupBaseInfo value) {
         // Only the unknown fields are dropped; all three string fields are copied unchanged.
         FansGroupBaseInfo.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<FansGroupBaseInfo, FansGroupBaseInfo.Builder> {
      public String fgName;
      public String fgIntro;
      public String fgIcon;

      public Builder() {
      }

      public FansGroupBaseInfo.Builder setFgName(String fgName) {
         this.fgName = fgName;
         return this;
      }

      public FansGroupBaseInfo.Builder setFgIntro(String fgIntro) {
         this.fgIntro = fgIntro;
         return this;
      }

      public FansGroupBaseInfo.Builder setFgIcon(String fgIcon) {
         this.fgIcon = fgIcon;
         return this;
      }

      @Override
      public FansGroupBaseInfo build() {
         // No field is required, so build never fails; fields that were not set stay null.
         return new FansGroupBaseInfo(this.fgName, this.fgIntro, this.fgIcon, super.buildUnknownFields());
      }
   }
}
