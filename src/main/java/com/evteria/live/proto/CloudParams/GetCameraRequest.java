/*
 * Defines a protobuf message with two required strings, model and version, serialized through the
 * Wire library. Instances come from the constructors or from Builder, whose build() rejects a
 * missing field. ADAPTER writes tags 1 and 2 followed by any unknown-field bytes, and reads them
 * back by filling a Builder tag by tag. toByteArray is the one-call path to the encoded bytes, and
 * newBuilder followed by build gives a modified copy.
 */
package com.evteria.live.proto.CloudParams;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.WireField.Label;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetCameraRequest extends Message<GetCameraRequest, GetCameraRequest.Builder> {
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_MODEL = "";
   public static final String DEFAULT_VERSION = "";
   /**
    * The single adapter used for every instance; each constructor passes it to the Message
    * superclass.
    */
   public static final ProtoAdapter<GetCameraRequest> ADAPTER = new GetCameraRequestAdapter();
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = Label.REQUIRED
   )
   public final String model;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = Label.REQUIRED
   )
   public final String version;

   public GetCameraRequest(String model, String version) {
      this(model, version, ByteString.EMPTY);
   }

   /**
    * Takes the fields as given with no null check; only Builder.build() enforces that both are
    * present. unknownFields holds the raw bytes of tags this class does not declare.
    */
   public GetCameraRequest(String model, String version, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.model = model;
      this.version = version;
   }

   @Override
   public GetCameraRequest.Builder newBuilder() {
      GetCameraRequest.Builder builder = new GetCameraRequest.Builder();
      builder.model = this.model;
      builder.version = this.version;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetCameraRequest)) {
         return false;
      } else {
         GetCameraRequest o = (GetCameraRequest)other;
         // Unknown fields are compared first, then model and version with String.equals, which
         // expects both to be non-null as build() guarantees.
         return this.unknownFields().equals(o.unknownFields()) && this.model.equals(o.model) && this.version.equals(o.version);
      }
   }

   @Override
   public int hashCode() {
      // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
      // that really comes out as 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.model.hashCode();
         result = result * 37 + this.version.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", model=").append(this.model);
      builder.append(", version=").append(this.version);
      // Each field is prefixed with ", " and the first two characters are then replaced by the
      // class prefix: model "A" and version "1" give "GetCameraRequest{model=A, version=1}".
      return builder.replace(0, 2, "GetCameraRequest{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<GetCameraRequest, GetCameraRequest.Builder> {
      public String model;
      public String version;

      public GetCameraRequest.Builder setModel(String model) {
         this.model = model;
         return this;
      }

      public GetCameraRequest.Builder setVersion(String version) {
         this.version = version;
         return this;
      }

      @Override
      public GetCameraRequest build() {
         if(this.model != null && this.version != null) {
            return new GetCameraRequest(this.model, this.version, super.buildUnknownFields());
         } else {
            // Internal.missingRequiredFields names whichever of model and version is null, so
            // decoding bytes that lack tag 1 or tag 2 fails here.
            throw Internal.missingRequiredFields(this.model, "model", this.version, "version");
         }
      }
   }

   private static final class GetCameraRequestAdapter extends ProtoAdapter<GetCameraRequest> {
      public GetCameraRequestAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetCameraRequest.class);
      }

      @Override
      public int encodedSize(GetCameraRequest value) {
         // Must agree byte for byte with encode: the two tagged strings plus the raw unknown-field
         // bytes.
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.model) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.version) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetCameraRequest value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.version);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetCameraRequest decode(ProtoReader reader) throws IOException {
         GetCameraRequest.Builder builder = new GetCameraRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            switch(tag) {
            // nextTag returns -1 at the end of the message; endMessage closes it before build()
            // checks both required fields.
            case -1:
               reader.endMessage(token);
               return builder.build();
            // A repeated tag 1 or 2 overwrites the earlier value, so the last occurrence wins.
            case 1:
               builder.setModel(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.setVersion(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Any other tag is decoded raw by its wire encoding and kept, so re-encoding writes
               // it back.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      @Override
      public GetCameraRequest redact(GetCameraRequest value) {
         // Redaction only drops unknown fields; model and version are kept as they are.
         GetCameraRequest.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
