/*
 * Defines a protobuf message holding an optional unsigned 32-bit type (tag 1) and a repeated list
 * of string labels (tag 2), built on the Wire runtime. Instances are immutable: they are made
 * through the Builder or by the nested adapter's decode, which fills a Builder field by field and
 * calls build. The adapter also turns an instance back into bytes, so toByteArray and parseFrom
 * round-trip through the same code. Unrecognised tags are kept as unknown fields and written back
 * out on encode.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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

public final class CustomizeLabel extends Message<CustomizeLabel, CustomizeLabel.Builder> {
	   /**
	    * Single shared adapter that does all encoding, sizing, decoding and redaction; toByteArray
	    * and parseFrom delegate to it.
	    */
	   public static final ProtoAdapter<CustomizeLabel> ADAPTER = new ProtoAdapter_CustomizeLabel();
	   private static final long serialVersionUID = 0L;
	   /**
	    * Value getType reports when tag 1 was never set; the field itself stays null in that case.
	    */
	   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
	   
	   /**
	    * Optional: null means the tag was absent on the wire, which hasType can tell apart from an
	    * explicit 0.
	    */
	   @WireField(
	      tag = 1,
	      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	   )
	   public final Integer type;
	   @WireField(
	      tag = 2,
	      adapter = "com.squareup.wire.ProtoAdapter#STRING",
	      label = WireField.Label.REPEATED
	   )
	   public final List<String> labels;

	   public CustomizeLabel(Integer type, List<String> labels) {
	      this(type, labels, ByteString.EMPTY);
	   }

	   /**
	    * The labels list is copied into an immutable list, so later changes to the caller's or
	    * builder's list do not reach this message.
	    */
	   public CustomizeLabel(Integer type, List<String> labels, ByteString unknownFields) {
	      super(ADAPTER, unknownFields);
	      this.type = type;
	      this.labels = Internal.immutableCopyOf("labels", labels);
	   }

	   @Override
	   public Builder newBuilder() {
	      CustomizeLabel.Builder builder = new CustomizeLabel.Builder();
	      builder.type = this.type;
	      // Copied into a fresh mutable list because the message's own list is immutable and the
	      // builder must be able to append to it.
	      builder.labels = Internal.copyOf("labels", this.labels);
	      builder.addUnknownFields(this.unknownFields());
	      return builder;
	   }

	   @Override
	   public boolean equals(Object other) {
	      if(other == this) {
	         return true;
	      } else if(!(other instanceof CustomizeLabel)) {
	         return false;
	      } else {
	    	  CustomizeLabel o = (CustomizeLabel)other;
	         // Unknown fields are compared first, then type (null-safe), then labels element by
	         // element in order.
	         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.type, o.type)?false:this.labels.equals(o.labels));
	      }
	   }

	   @Override
	   public int hashCode() {
	      // The hash is cached in the inherited field, with 0 meaning not yet computed; a message
	      // whose real hash is 0 is simply recomputed on each call.
	      int result = this.hashCode;
	      if(result == 0) {
	         int result1 = this.unknownFields().hashCode() * 37 + (this.type != null?this.type.hashCode():0);
	         result = result1 * 37 + this.labels.hashCode();
	         this.hashCode = result;
	      }

	      return result;
	   }

	   @Override
	   public String toString() {
	      StringBuilder builder = new StringBuilder();
	      if(this.type != null) {
	         builder.append(", type=");
	         builder.append(this.type);
	      }

	      if(!this.labels.isEmpty()) {
	         builder.append(", labels=");
	         builder.append(this.labels);
	      }

	      // Every part starts with ", ", so the first two characters are swapped for the class
	      // prefix; type=3 and labels [a, b] give "CustomizeLabel{type=3, labels=[a, b]}".
	      return builder.replace(0, 2, "CustomizeLabel{").append('}').toString();
	   }

	   public byte[] toByteArray (){
		    return ADAPTER.encode(this);
		  }
	   public static final CustomizeLabel parseFrom (byte[] data) throws IOException {
		    return ADAPTER.decode(data);
	    }
	   /**
	    * Falls back to 0 when tag 1 is absent, so callers never see null from this getter.
	    */
	   public Integer getType(){
		    if(type!=null){
		        return type;
		    }
		    return DEFAULT_TYPE;
		  }
	   public List<String> getLabelsList(){
		    if(labels!=null){
		        return labels;
		    }
		    return new ArrayList<String>();
		  } 
	   public boolean hasType() {
		    return type!=null;
		  }
	   public boolean hasLabelsList() {
		    return labels!=null;
		  }

	   private static final class ProtoAdapter_CustomizeLabel extends ProtoAdapter<CustomizeLabel> {
	      public ProtoAdapter_CustomizeLabel() {
	         super(FieldEncoding.LENGTH_DELIMITED, CustomizeLabel.class);
	      }

	      @Override
	      public int encodedSize(CustomizeLabel value) {
	         // Null or empty fields add nothing; for example type 5 costs 2 bytes (one key byte,
	         // one varint byte) and the label "ab" costs 4 (key, length, two characters).
	         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.labels) + value.unknownFields().size();
	      }

	      @Override
	      public void encode(ProtoWriter writer, CustomizeLabel value) throws IOException {
	         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
	         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.labels);
	         writer.writeBytes(value.unknownFields());
	      }

	      @Override
	      public CustomizeLabel decode(ProtoReader reader) throws IOException {
	    	  CustomizeLabel.Builder builder = new CustomizeLabel.Builder();
	         long token = reader.beginMessage();

	         while(true) {
	            int nextTag = reader.nextTag();
	            // The reader signals the end of this message with -1, at which point the
	            // nested-message token is closed and the builder is turned into an immutable
	            // instance.
	            if(nextTag == -1) {
	               reader.endMessage(token);
	               return builder.build();
	            }

	            switch(nextTag) {
	            case 1:
	               // If tag 1 appears more than once, the last value read wins.
	               builder.setType(UINT32.decode(reader));
	               break;
	            case 2:
	               // Each occurrence of tag 2 carries one string and appends it, so labels keep
	               // their wire order.
	               builder.labels.add(STRING.decode(reader));
	               break;
	            default:
	               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
	               // Unrecognised tags are stored with their wire encoding so encode can write
	               // them back unchanged.
	               builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
	            }
	         }
	      }

	      @Override
	      public CustomizeLabel redact(CustomizeLabel value) {
	    	  CustomizeLabel.Builder builder = value.newBuilder();
	         // No field here is marked redacted, so redaction only drops the unknown fields.
	         builder.clearUnknownFields();
	         return builder.build();
	      }
	   }

	   public static final class Builder extends Message.Builder<CustomizeLabel, Builder> {
	      public Integer type;
	      public List<String> labels;

	      public Builder() {
	         // Starts with an empty mutable list so decode can append labels directly without a
	         // null check.
	         this.labels = Internal.newMutableList();
	      }

	      public Builder setType(Integer type) {
	         this.type = type;
	         return this;
	      }

	      public Builder addAllLabels(List<String> labels) {
	         // Null elements are rejected here. The elements are appended to the list.
	         Internal.checkElementsNotNull(labels);
	         this.labels.addAll(labels);
	         return this;
	      }

	      @Override
	      public CustomizeLabel build() {
	         // Unknown fields gathered by decode or newBuilder are attached to the new message
	         // here.
	         return new CustomizeLabel(this.type, this.labels, super.buildUnknownFields());
	      }
	   }
	}
