/*
 * Defines a protobuf message with seven optional scalar fields: three strings (tags 1, 6, 7),
 * three unsigned 32-bit integers (tags 2 to 4) and one double (tag 5), on the Wire runtime. Every
 * field is nullable; a null field is neither counted nor written, and the getters replace null
 * with the matching DEFAULT_ constant while the has methods report whether a value was present.
 * Decoding reads tags in whatever order they arrive, sets them on a Builder and builds an
 * immutable instance, while encoding writes tags 1 to 7 in order and then any unknown fields.
 * newBuilder and build let a caller copy a message, change some fields and make a new one.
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

public final class EncryptedRabbitInfo extends Message<EncryptedRabbitInfo, EncryptedRabbitInfo.Builder> {
	   /**
	    * Shared adapter through which toByteArray, parseFrom and Wire's own serialisation all
	    * pass.
	    */
	   public static final ProtoAdapter<EncryptedRabbitInfo> ADAPTER = new ProtoAdapter_EncryptedRabbitInfo();
	   private static final long serialVersionUID = 0L;
	   /**
	    * Defaults returned by the getters when a field is null; they are proto3-style zero values,
	    * and the field itself is never set to them.
	    */
	   public static final String DEFAULT_ID = "";
	   public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
	   public static final Integer DEFAULT_RARITY = Integer.valueOf(0);
	   public static final Integer DEFAULT_GENERATION = Integer.valueOf(0);
	   public static final Double DEFAULT_PRICE = Double.valueOf(0.0D);
	   public static final String DEFAULT_PICURL = "";
	   public static final String DEFAULT_ACTIONURL = "";
	   @WireField(
	      tag = 1,
	      adapter = "com.squareup.wire.ProtoAdapter#STRING"
	   )
	   public final String id;
	   /**
	    * UINT32 is held in a signed Integer, so wire values above 2147483647 read back as negative
	    * numbers.
	    */
	   @WireField(
	      tag = 2,
	      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	   )
	   public final Integer type;
	   @WireField(
	      tag = 3,
	      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	   )
	   public final Integer rarity;
	   @WireField(
	      tag = 4,
	      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	   )
	   public final Integer generation;
	   /**
	    * Compared with Double.equals in equals, so two NaN prices count as equal while 0.0 and
	    * -0.0 do not.
	    */
	   @WireField(
	      tag = 5,
	      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
	   )
	   public final Double price;
	   @WireField(
	      tag = 6,
	      adapter = "com.squareup.wire.ProtoAdapter#STRING"
	   )
	   public final String picUrl;
	   @WireField(
	      tag = 7,
	      adapter = "com.squareup.wire.ProtoAdapter#STRING"
	   )
	   public final String actionUrl;

	   public EncryptedRabbitInfo(String id, Integer type, Integer rarity, Integer generation, Double price, String picUrl, String actionUrl) {
	      this(id, type, rarity, generation, price, picUrl, actionUrl, ByteString.EMPTY);
	   }

	   /**
	    * All fields are immutable values, so they are stored as given with no copying.
	    */
	   public EncryptedRabbitInfo(String id, Integer type, Integer rarity, Integer generation, Double price, String picUrl, String actionUrl, ByteString unknownFields) {
	      super(ADAPTER, unknownFields);
	      this.id = id;
	      this.type = type;
	      this.rarity = rarity;
	      this.generation = generation;
	      this.price = price;
	      this.picUrl = picUrl;
	      this.actionUrl = actionUrl;
	   }

	   @Override
	   public Builder newBuilder() {
		   EncryptedRabbitInfo.Builder builder = new EncryptedRabbitInfo.Builder();
	      builder.id = this.id;
	      builder.type = this.type;
	      builder.rarity = this.rarity;
	      builder.generation = this.generation;
	      builder.price = this.price;
	      builder.picUrl = this.picUrl;
	      builder.actionUrl = this.actionUrl;
	      // Carries over unknown fields so that a rebuilt message still re-encodes them.
	      builder.addUnknownFields(this.unknownFields());
	      return builder;
	   }

	   @Override
	   public boolean equals(Object other) {
	      if(other == this) {
	         return true;
	      } else if(!(other instanceof EncryptedRabbitInfo)) {
	         return false;
	      } else {
	    	  EncryptedRabbitInfo o = (EncryptedRabbitInfo)other;
	         // Checks unknown fields first, then each of the seven fields with a null-safe
	         // comparison, stopping at the first mismatch.
	         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.id, o.id)?false:(!Internal.equals(this.type, o.type)?false:(!Internal.equals(this.rarity, o.rarity)?false:(!Internal.equals(this.generation, o.generation)?false:(!Internal.equals(this.price, o.price)?false:(!Internal.equals(this.picUrl, o.picUrl)?false:Internal.equals(this.actionUrl, o.actionUrl)))))));
	      }
	   }

	   @Override
	   public int hashCode() {
	      // Cached in the inherited field with 0 meaning not computed; each step multiplies by 37
	      // and adds the field's hash, or 0 for a null field, in tag order.
	      int result = this.hashCode;
	      if(result == 0) {
	         int result1 = this.unknownFields().hashCode() * 37 + (this.id != null?this.id.hashCode():0);
	         result1 = result1 * 37 + (this.type != null?this.type.hashCode():0);
	         result1 = result1 * 37 + (this.rarity != null?this.rarity.hashCode():0);
	         result1 = result1 * 37 + (this.generation != null?this.generation.hashCode():0);
	         result1 = result1 * 37 + (this.price != null?this.price.hashCode():0);
	         result1 = result1 * 37 + (this.picUrl != null?this.picUrl.hashCode():0);
	         result1 = result1 * 37 + (this.actionUrl != null?this.actionUrl.hashCode():0);
	         result = result1;
	         this.hashCode = result1;
	      }

	      return result;
	   }

	   @Override
	   public String toString() {
	      StringBuilder builder = new StringBuilder();
	      if(this.id != null) {
	         builder.append(", id=");
	         builder.append(this.id);
	      }

	      if(this.type != null) {
	         builder.append(", type=");
	         builder.append(this.type);
	      }

	      if(this.rarity != null) {
	         builder.append(", rarity=");
	         builder.append(this.rarity);
	      }

	      if(this.generation != null) {
	         builder.append(", generation=");
	         builder.append(this.generation);
	      }

	      if(this.price != null) {
	         builder.append(", price=");
	         builder.append(this.price);
	      }

	      if(this.picUrl != null) {
	         builder.append(", picUrl=");
	         builder.append(this.picUrl);
	      }

	      if(this.actionUrl != null) {
	         builder.append(", actionUrl=");
	         builder.append(this.actionUrl);
	      }

	      // Drops the leading ", " of the first present field; with no fields set the builder is
	      // empty and the result is "EncryptedRabbitInfo{}".
	      return builder.replace(0, 2, "EncryptedRabbitInfo{").append('}').toString();
	   }
	   
	   public byte[] toByteArray() {
		    return ADAPTER.encode(this);
		  }
	   /**
	    * Throws IOException for malformed bytes; absent fields stay null in the result.
	    */
	   public static final EncryptedRabbitInfo parseFrom(byte[] data) throws IOException {
		    return ADAPTER.decode(data);
		  }
	   /**
	    * The getters below never return null: each falls back to its DEFAULT_ constant, so has
	    * methods are needed to tell an unset field from one set to the default.
	    */
	   public String getId() {
		    if(id != null) {
		      return id;
		    }
		    return DEFAULT_ID;
		  }
	   public Integer getType() {
		    if(type != null) {
		      return type;
		    }
		    return DEFAULT_TYPE;
		  }
	   public Integer getRarity() {
		    if(rarity != null) {
		      return rarity;
		    }
		    return DEFAULT_RARITY;
		  }
	   public Integer getGeneration() {
		    if(generation != null) {
		       return generation;
		    }
		    return DEFAULT_GENERATION;
		  }
	   public Double getPrice() {
		    if(price != null) {
		      return price;
		    }
		    return DEFAULT_PRICE;
		  }
	   public String getPicUrl() {
		    if(picUrl != null) {
		      return picUrl;
		    }
		    return DEFAULT_PICURL;
		  }
	   public String getActionUrl() {
		    if(actionUrl != null) {
		      return actionUrl;
		    }
		    return DEFAULT_ACTIONURL;
		  }
	   /**
	    * True only when the field was set, even if it was set to the default value.
	    */
	   public boolean hasId() {
		    return id!=null;
		  }
	   public boolean hasType() {
		    return type!=null;
		  }
	   public boolean hasRarity() {
		    return rarity!=null;
		  }
	   public boolean hasGeneration() {
		    return generation!=null;
		  }
	   public boolean hasPrice() {
		    return price!=null;
		  }
	   public boolean hasPicUrl() {
		    return picUrl!=null;
		  }
	   public boolean hasActionUrl() {
		    return actionUrl!=null;
		  }

	   private static final class ProtoAdapter_EncryptedRabbitInfo extends ProtoAdapter<EncryptedRabbitInfo> {
	      public ProtoAdapter_EncryptedRabbitInfo() {
	         super(FieldEncoding.LENGTH_DELIMITED, EncryptedRabbitInfo.class);
	      }

	      @Override
	      public int encodedSize(EncryptedRabbitInfo value) {
	         // Sums each field's tagged size, with nulls adding 0; for example an id of "ab" adds
	         // 4 bytes (key, length, two characters) and any price adds 9 (one key byte plus eight
	         // fixed bytes).
	         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.rarity) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.generation) + ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.price) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.picUrl) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.actionUrl) + value.unknownFields().size();
	      }

	      @Override
	      public void encode(ProtoWriter writer, EncryptedRabbitInfo value) throws IOException {
	         // Fields go out in tag order and unknown fields last, and the total must agree with
	         // encodedSize.
	         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
	         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
	         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.rarity);
	         ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.generation);
	         ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.price);
	         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.picUrl);
	         ProtoAdapter.STRING.encodeWithTag(writer, 7, value.actionUrl);
	         writer.writeBytes(value.unknownFields());
	      }

	      @Override
	      public EncryptedRabbitInfo decode(ProtoReader reader) throws IOException {
	    	  EncryptedRabbitInfo.Builder builder = new EncryptedRabbitInfo.Builder();
	         long token = reader.beginMessage();

	         while(true) {
	            int nextTag = reader.nextTag();
	            // -1 marks the end of this message; the token from beginMessage must be passed
	            // back so the reader leaves the nested message in step.
	            if(nextTag == -1) {
	               reader.endMessage(token);
	               return builder.build();
	            }

	            switch(nextTag) {
	            case 1:
	               // A tag repeated on the wire overwrites the earlier value, so the last
	               // occurrence is kept.
	               builder.setId(STRING.decode(reader));
	               break;
	            case 2:
	               builder.setType(UINT32.decode(reader));
	               break;
	            case 3:
	               builder.setRarity(UINT32.decode(reader));
	               break;
	            case 4:
	               builder.setGeneration(UINT32.decode(reader));
	               break;
	            case 5:
	               // Read as eight fixed little-endian bytes, unlike the varint tags 2 to 4.
	               builder.setPrice(DOUBLE.decode(reader));
	               break;
	            case 6:
	               builder.setPicUrl(STRING.decode(reader));
	               break;
	            case 7:
	               builder.setActionUrl(STRING.decode(reader));
	               break;
	            default:
	               // Tags outside 1 to 7 are read with the raw adapter for their wire type and
	               // stored so they survive a later encode.
	               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
	               builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
	            }
	         }
	      }

	      @Override
	      public EncryptedRabbitInfo redact(EncryptedRabbitInfo value) {
	    	  EncryptedRabbitInfo.Builder builder = value.newBuilder();
	         // Since no field is flagged as redacted, only the unknown fields are removed.
	         builder.clearUnknownFields();
	         return builder.build();
	      }
	   }

	   public static final class Builder extends Message.Builder<EncryptedRabbitInfo, Builder> {
	      /**
	       * Public and unchecked: any field may be left null, which build passes straight to the
	       * message as absent.
	       */
	      public String id;
	      public Integer type;
	      public Integer rarity;
	      public Integer generation;
	      public Double price;
	      public String picUrl;
	      public String actionUrl;

	      public Builder setId(String id) {
	         this.id = id;
	         return this;
	      }

	      public Builder setType(Integer type) {
	         this.type = type;
	         return this;
	      }

	      public Builder setRarity(Integer rarity) {
	         this.rarity = rarity;
	         return this;
	      }

	      public Builder setGeneration(Integer generation) {
	         this.generation = generation;
	         return this;
	      }

	      public Builder setPrice(Double price) {
	         this.price = price;
	         return this;
	      }

	      public Builder setPicUrl(String picUrl) {
	         this.picUrl = picUrl;
	         return this;
	      }

	      public Builder setActionUrl(String actionUrl) {
	         this.actionUrl = actionUrl;
	         return this;
	      }

	      @Override
	      public EncryptedRabbitInfo build() {
	         // Unknown fields collected during decode or copied by newBuilder are attached here.
	         return new EncryptedRabbitInfo(this.id, this.type, this.rarity, this.generation, this.price, this.picUrl, this.actionUrl, super.buildUnknownFields());
	      }
	   }
	}
