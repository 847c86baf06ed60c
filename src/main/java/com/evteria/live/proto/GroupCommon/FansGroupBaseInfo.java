package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.ac;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;

import e.j;

import java.io.IOException;

/**
 * Immutable protobuf message with three optional string fields; a null field means it was absent
 * on the wire, and the has/get accessors keep that distinction.
 */
public final class FansGroupBaseInfo extends e_2<FansGroupBaseInfo, FansGroupBaseInfo.Builder> {
   public static final h<FansGroupBaseInfo> ADAPTER = new FansGroupBaseInfo.FansGroupBaseInfoAdapter();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_FGNAME = "";
   public static final String DEFAULT_FGINTRO = "";
   public static final String DEFAULT_FGICON = "";
   @ac(
      a = 1,
      c = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgName;
   @ac(
      a = 2,
      c = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIntro;
   @ac(
      a = 3,
      c = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String fgIcon;

   public FansGroupBaseInfo(String fgName, String fgIntro, String fgIcon) {
      // Uses the library's empty byte string constant, so a message built this way carries no
      // unknown fields.
      this(fgName, fgIntro, fgIcon, j.b);
   }

   public FansGroupBaseInfo(String fgName, String fgIntro, String fgIcon, j unknownFields) {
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
      // Copies the preserved unknown fields across, so a message rebuilt from this builder
      // re-encodes them unchanged.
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
         // Unknown fields take part in equality, so two messages with the same three strings but
         // different extra tags are not equal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.a.b_2.a(this.fgName, o.fgName)?false:(!com.squareup.wire.a.b_2.a(this.fgIntro, o.fgIntro)?false:com.squareup.wire.a.b_2.a(this.fgIcon, o.fgIcon)));
      }
   }

   @Override
   public int hashCode() {
      // The hash is computed once and cached; a genuine result of 0 is not cached and is simply
      // recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Null fields add 0, so an absent field and a field whose string hashes to 0 contribute
         // alike.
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

      // Every part begins with ", ", so the first two characters are replaced by the prefix; with
      // no fields set the output is "FansGroupBaseInfo{}".
      return builder.replace(0, 2, "FansGroupBaseInfo{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final FansGroupBaseInfo parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public String getFgName() {
      // Returns "" for an absent field, so callers cannot tell absent from explicitly empty here;
      // use hasFgName for that.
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

   private static final class FansGroupBaseInfoAdapter extends h<FansGroupBaseInfo> {
      public FansGroupBaseInfoAdapter() {
         super(com.squareup.wire.c_2.LENGTH_DELIMITED, FansGroupBaseInfo.class);
      }

      @Override
      public int encodedSize(FansGroupBaseInfo value) {
         // Null fields add nothing to the size, matching encode, which skips them; the sum must
         // stay in step with encode or the length prefix would be wrong.
         return h.STRING.encodedSizeWithTag(1, value.fgName) + h.STRING.encodedSizeWithTag(2, value.fgIntro) + h.STRING.encodedSizeWithTag(3, value.fgIcon) + value.unknownFields().h();
      }

      @Override
      public void encode(y writer, FansGroupBaseInfo value) {
         h.STRING.encodeWithTag(writer, 1, value.fgName);
         h.STRING.encodeWithTag(writer, 2, value.fgIntro);
         // Fields are written in tag order, followed by the retained unknown fields as raw bytes.
         h.STRING.encodeWithTag(writer, 3, value.fgIcon);
         writer.a(value.unknownFields());
      }

      @Override
      public FansGroupBaseInfo decode(x reader) throws IOException {
         FansGroupBaseInfo.Builder builder = new FansGroupBaseInfo.Builder();
         // Marks the start of this message's bytes; the token is passed back at end of input to
         // close the nested read.
         long token = reader.a();

         while(true) {
            int tag = reader.b();
            // A tag of -1 signals that this message's bytes are used up.
            if(tag == -1) {
               reader.a(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // If a tag repeats, the later value overwrites the earlier one.
               builder.setFgName(h.STRING.decode(reader));
               break;
            case 2:
               builder.setFgIntro(h.STRING.decode(reader));
               break;
            case 3:
               builder.setFgIcon(h.STRING.decode(reader));
               break;
            default:
               // Unrecognised tags are read by their wire encoding and kept, so fields added later
               // survive a decode and re-encode.
               com.squareup.wire.c_2 fieldEncoding = reader.c();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
            }
         }
      }

      @Override
      public FansGroupBaseInfo redact(FansGroupBaseInfo value) {
         FansGroupBaseInfo.Builder builder = value.newBuilder();
         // Redaction here only drops unknown fields; the three strings stay, since none is marked
         // as redacted.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable and unchecked; build accepts any combination of nulls, since every field is optional.
    */
   public static final class Builder extends com.squareup.wire.e_2.a_2<FansGroupBaseInfo, FansGroupBaseInfo.Builder> {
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
         return new FansGroupBaseInfo(this.fgName, this.fgIntro, this.fgIcon, super.buildUnknownFields());
      }
   }
}
