/*
 * Holds one protobuf message of ten scalar values: an int32 at tag 1, floats at tags 2 through 5
 * and int32s at tags 6 through 10, each stored as a nullable boxed field where null means the tag
 * was not present. The nested adapter is the codec. Its decode reads tags from a ProtoReader into
 * a Builder and then calls build(), while encode and encodedSize walk the same tags in ascending
 * order and then append any unknown fields kept from the input. newBuilder copies a message back
 * into a Builder for edits. The get methods substitute the zero constants below for absent values,
 * while the has methods report presence.
 */
package com.evteria.live.proto.CloudParams;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances cannot change after construction; edits go through newBuilder, the Builder setters and
 * build(), which yields a new object.
 */
public final class GetVolumeResponse extends Message<GetVolumeResponse, GetVolumeResponse.Builder> {
   private static final long serialVersionUID = 0L;
   /**
    * Single shared codec, handed to the superclass by the constructor and used by parseFrom for
    * decoding.
    */
   public static final ProtoAdapter<GetVolumeResponse> ADAPTER = new GetVolumeResponse.GetVolumeResponseAdapter();
   /**
    * Zero fallbacks returned by the get methods when the matching field is null; because they
    * equal what a sender might explicitly set, a getter alone cannot tell an absent value from a
    * transmitted zero.
    */
   public static final Integer DEFAULT_ERR_CODE = 0;
   public static final Float DEFAULT_MUSIC_VOLUME_IN_SPEAKER_MODE = 0.0F;
   public static final Float DEFAULT_VOICE_VOLUME_IN_SPEAKER_MODE = 0.0F;
   public static final Float DEFAULT_MUSIC_VOLUME_IN_HEADSET_MODE = 0.0F;
   public static final Float DEFAULT_VOICE_VOLUME_IN_HEADSET_MODE = 0.0F;
   public static final Integer DEFAULT_INTRINSIC_MUSIC_VOICE_DELAY = 0;
   public static final Integer DEFAULT_AUDIENCE_MUSIC_VOLUME_IN_HEADSET_MODE = 0;
   public static final Integer DEFAULT_HOST_MUSIC_VOLUME_IN_HEADSET_MODE = 0;
   public static final Integer DEFAULT_ALL_VOICE_VOLUME_IN_HEADSET_MODE = 0;
   public static final Integer DEFAULT_ONLY_VOICE_VOLUME_IN_SPEAKER_MODE = 0;
   /**
    * Labeled REQUIRED, but build() passes it through without a check, so a decoded message lacking
    * tag 1 has a null err_code and getErrCode() then returns 0.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer err_code;
   /**
    * The FLOAT adapter writes tags 2 to 5 as fixed 32-bit values, so each present one costs five
    * bytes including its one-byte key, whatever the value.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
   )
   public final Float music_volume_in_speaker_mode;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
   )
   public final Float voice_volume_in_speaker_mode;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
   )
   public final Float music_volume_in_headset_mode;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
   )
   public final Float voice_volume_in_headset_mode;
   /**
    * Tags 6 to 10 use INT32 varints, so small non-negative values take one or two bytes, while a
    * negative value is sign-extended to ten bytes.
    */
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer intrinsic_music_voice_delay;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer audience_music_volume_in_headset_mode;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer host_music_volume_in_headset_mode;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer all_voice_volume_in_headset_mode;
   @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer only_voice_volume_in_speaker_mode;

   /**
    * Convenience form for a message with no unknown fields; it delegates with an empty ByteString.
    */
   public GetVolumeResponse(Integer err_code, Float music_volume_in_speaker_mode, Float voice_volume_in_speaker_mode, Float music_volume_in_headset_mode, Float voice_volume_in_headset_mode, Integer intrinsic_music_voice_delay, Integer audience_music_volume_in_headset_mode, Integer host_music_volume_in_headset_mode, Integer all_voice_volume_in_headset_mode, Integer only_voice_volume_in_speaker_mode) {
      this(err_code, music_volume_in_speaker_mode, voice_volume_in_speaker_mode, music_volume_in_headset_mode, voice_volume_in_headset_mode, intrinsic_music_voice_delay, audience_music_volume_in_headset_mode, host_music_volume_in_headset_mode, all_voice_volume_in_headset_mode, only_voice_volume_in_speaker_mode, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given, with no null or range checks, so any mix of present and absent
    * fields is accepted; unknownFields goes to the Message superclass, where equals, hashCode,
    * encode and newBuilder read it back through unknownFields().
    */
   public GetVolumeResponse(Integer err_code, Float music_volume_in_speaker_mode, Float voice_volume_in_speaker_mode, Float music_volume_in_headset_mode, Float voice_volume_in_headset_mode, Integer intrinsic_music_voice_delay, Integer audience_music_volume_in_headset_mode, Integer host_music_volume_in_headset_mode, Integer all_voice_volume_in_headset_mode, Integer only_voice_volume_in_speaker_mode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_code = err_code;
      this.music_volume_in_speaker_mode = music_volume_in_speaker_mode;
      this.voice_volume_in_speaker_mode = voice_volume_in_speaker_mode;
      this.music_volume_in_headset_mode = music_volume_in_headset_mode;
      this.voice_volume_in_headset_mode = voice_volume_in_headset_mode;
      this.intrinsic_music_voice_delay = intrinsic_music_voice_delay;
      this.audience_music_volume_in_headset_mode = audience_music_volume_in_headset_mode;
      this.host_music_volume_in_headset_mode = host_music_volume_in_headset_mode;
      this.all_voice_volume_in_headset_mode = all_voice_volume_in_headset_mode;
      this.only_voice_volume_in_speaker_mode = only_voice_volume_in_speaker_mode;
   }

   /**
    * Copies every field reference plus the kept unknown fields into a fresh Builder, so edits on
    * the builder leave this message untouched, and rebuilding without changes gives an equal
    * message.
    */
   @Override
   public GetVolumeResponse.Builder newBuilder() {
      GetVolumeResponse.Builder builder = new GetVolumeResponse.Builder();
      builder.err_code = this.err_code;
      builder.music_volume_in_speaker_mode = this.music_volume_in_speaker_mode;
      builder.voice_volume_in_speaker_mode = this.voice_volume_in_speaker_mode;
      builder.music_volume_in_headset_mode = this.music_volume_in_headset_mode;
      builder.voice_volume_in_headset_mode = this.voice_volume_in_headset_mode;
      builder.intrinsic_music_voice_delay = this.intrinsic_music_voice_delay;
      builder.audience_music_volume_in_headset_mode = this.audience_music_volume_in_headset_mode;
      builder.host_music_volume_in_headset_mode = this.host_music_volume_in_headset_mode;
      builder.all_voice_volume_in_headset_mode = this.all_voice_volume_in_headset_mode;
      builder.only_voice_volume_in_speaker_mode = this.only_voice_volume_in_speaker_mode;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetVolumeResponse)) {
         return false;
      } else {
         GetVolumeResponse o = (GetVolumeResponse)other;
         // Internal.equals counts two nulls as equal and otherwise uses the boxed equals, so an
         // absent field never equals an explicit 0; for floats, Float.equals makes NaN equal NaN
         // while 0.0f and -0.0f differ. Unknown fields are compared first, so identical known
         // values with different extra tags still compare unequal.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.err_code, o.err_code)?false:(!Internal.equals(this.music_volume_in_speaker_mode, o.music_volume_in_speaker_mode)?false:(!Internal.equals(this.voice_volume_in_speaker_mode, o.voice_volume_in_speaker_mode)?false:(!Internal.equals(this.music_volume_in_headset_mode, o.music_volume_in_headset_mode)?false:(!Internal.equals(this.voice_volume_in_headset_mode, o.voice_volume_in_headset_mode)?false:(!Internal.equals(this.intrinsic_music_voice_delay, o.intrinsic_music_voice_delay)?false:(!Internal.equals(this.audience_music_volume_in_headset_mode, o.audience_music_volume_in_headset_mode)?false:(!Internal.equals(this.host_music_volume_in_headset_mode, o.host_music_volume_in_headset_mode)?false:(!Internal.equals(this.all_voice_volume_in_headset_mode, o.all_voice_volume_in_headset_mode)?false:Internal.equals(this.only_voice_volume_in_speaker_mode, o.only_voice_volume_in_speaker_mode))))))))));
      }
   }

   @Override
   public int hashCode() {
      // Reuses the hash cached in the superclass's hashCode field; 0 marks it as not yet computed,
      // so a message whose hash truly comes out as 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         // Folds unknownFields and then the ten fields in tag order with multiplier 37, using 0
         // for null and wrapping on int overflow. With unknown-field hash h, err_code 2 and every
         // other field null, the result is h*37^10 + 2*37^9 before wraparound.
         result = (((((((((this.unknownFields().hashCode() * 37 + (this.err_code != null?this.err_code.hashCode():0)) * 37 + (this.music_volume_in_speaker_mode != null?this.music_volume_in_speaker_mode.hashCode():0)) * 37 + (this.voice_volume_in_speaker_mode != null?this.voice_volume_in_speaker_mode.hashCode():0)) * 37 + (this.music_volume_in_headset_mode != null?this.music_volume_in_headset_mode.hashCode():0)) * 37 + (this.voice_volume_in_headset_mode != null?this.voice_volume_in_headset_mode.hashCode():0)) * 37 + (this.intrinsic_music_voice_delay != null?this.intrinsic_music_voice_delay.hashCode():0)) * 37 + (this.audience_music_volume_in_headset_mode != null?this.audience_music_volume_in_headset_mode.hashCode():0)) * 37 + (this.host_music_volume_in_headset_mode != null?this.host_music_volume_in_headset_mode.hashCode():0)) * 37 + (this.all_voice_volume_in_headset_mode != null?this.all_voice_volume_in_headset_mode.hashCode():0)) * 37 + (this.only_voice_volume_in_speaker_mode != null?this.only_voice_volume_in_speaker_mode.hashCode():0);
         // Caching holds only because every field is final, so the inputs to the hash cannot
         // change later.
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Every entry starts with ", "; since err_code is appended unconditionally, the buffer
      // always begins with that separator, which the final replace swaps for the class name.
      builder.append(", err_code=");
      // A null err_code prints as "null" here instead of being skipped like the other fields.
      builder.append(this.err_code);
      if(this.music_volume_in_speaker_mode != null) {
         builder.append(", music_volume_in_speaker_mode=");
         builder.append(this.music_volume_in_speaker_mode);
      }

      if(this.voice_volume_in_speaker_mode != null) {
         builder.append(", voice_volume_in_speaker_mode=");
         builder.append(this.voice_volume_in_speaker_mode);
      }

      if(this.music_volume_in_headset_mode != null) {
         builder.append(", music_volume_in_headset_mode=");
         builder.append(this.music_volume_in_headset_mode);
      }

      if(this.voice_volume_in_headset_mode != null) {
         builder.append(", voice_volume_in_headset_mode=");
         builder.append(this.voice_volume_in_headset_mode);
      }

      if(this.intrinsic_music_voice_delay != null) {
         builder.append(", intrinsic_music_voice_delay=");
         builder.append(this.intrinsic_music_voice_delay);
      }

      if(this.audience_music_volume_in_headset_mode != null) {
         builder.append(", audience_music_volume_in_headset_mode=");
         builder.append(this.audience_music_volume_in_headset_mode);
      }

      if(this.host_music_volume_in_headset_mode != null) {
         builder.append(", host_music_volume_in_headset_mode=");
         builder.append(this.host_music_volume_in_headset_mode);
      }

      if(this.all_voice_volume_in_headset_mode != null) {
         builder.append(", all_voice_volume_in_headset_mode=");
         builder.append(this.all_voice_volume_in_headset_mode);
      }

      if(this.only_voice_volume_in_speaker_mode != null) {
         builder.append(", only_voice_volume_in_speaker_mode=");
         builder.append(this.only_voice_volume_in_speaker_mode);
      }

      // Replaces the leading ", " with the prefix. For example, err_code 0 and
      // voice_volume_in_speaker_mode 0.5 give "GetVolumeResponse{err_code=0,
      // voice_volume_in_speaker_mode=0.5}".
      return builder.replace(0, 2, "GetVolumeResponse{").append('}').toString();
   }

   /**
    * Decodes one complete serialized message through ADAPTER; tags outside 1 to 10 are kept as
    * unknown fields instead of being rejected.
    */
   public static final GetVolumeResponse parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getErrCode() {
      return this.err_code == null?DEFAULT_ERR_CODE:this.err_code;
   }

   public Float getMusicVolumeInSpeakerMode() {
      return this.music_volume_in_speaker_mode == null?DEFAULT_MUSIC_VOLUME_IN_SPEAKER_MODE:this.music_volume_in_speaker_mode;
   }

   public Float getVoiceVolumeInSpeakerMode() {
      return this.voice_volume_in_speaker_mode == null?DEFAULT_VOICE_VOLUME_IN_SPEAKER_MODE:this.voice_volume_in_speaker_mode;
   }

   public Float getMusicVolumeInHeadsetMode() {
      return this.music_volume_in_headset_mode == null?DEFAULT_MUSIC_VOLUME_IN_HEADSET_MODE:this.music_volume_in_headset_mode;
   }

   public Float getVoiceVolumeInHeadsetMode() {
      return this.voice_volume_in_headset_mode == null?DEFAULT_VOICE_VOLUME_IN_HEADSET_MODE:this.voice_volume_in_headset_mode;
   }

   public Integer getIntrinsicMusicVoiceDelay() {
      return this.intrinsic_music_voice_delay == null?DEFAULT_INTRINSIC_MUSIC_VOICE_DELAY:this.intrinsic_music_voice_delay;
   }

   public Integer getAudienceMusicVolumeInHeadsetMode() {
      return this.audience_music_volume_in_headset_mode == null?DEFAULT_AUDIENCE_MUSIC_VOLUME_IN_HEADSET_MODE:this.audience_music_volume_in_headset_mode;
   }

   public Integer getHostMusicVolumeInHeadsetMode() {
      return this.host_music_volume_in_headset_mode == null?DEFAULT_HOST_MUSIC_VOLUME_IN_HEADSET_MODE:this.host_music_volume_in_headset_mode;
   }

   public Integer getAllVoiceVolumeInHeadsetMode() {
      return this.all_voice_volume_in_headset_mode == null?DEFAULT_ALL_VOICE_VOLUME_IN_HEADSET_MODE:this.all_voice_volume_in_headset_mode;
   }

   public Integer getOnlyVoiceVolumeInSpeakerMode() {
      return this.only_voice_volume_in_speaker_mode == null?DEFAULT_ONLY_VOICE_VOLUME_IN_SPEAKER_MODE:this.only_voice_volume_in_speaker_mode;
   }

   /**
    * True whenever the field was set on the builder or present in decoded input, even when its
    * value is 0.
    */
   public boolean hasErrCode() {
      return this.err_code != null;
   }

   public boolean hasMusicVolumeInSpeakerMode() {
      return this.music_volume_in_speaker_mode != null;
   }

   public boolean hasVoiceVolumeInSpeakerMode() {
      return this.voice_volume_in_speaker_mode != null;
   }

   public boolean hasMusicVolumeInHeadsetMode() {
      return this.music_volume_in_headset_mode != null;
   }

   public boolean hasVoiceVolumeInHeadsetMode() {
      return this.voice_volume_in_headset_mode != null;
   }

   public boolean hasIntrinsicMusicVoiceDelay() {
      return this.intrinsic_music_voice_delay != null;
   }

   public boolean hasAudienceMusicVolumeInHeadsetMode() {
      return this.audience_music_volume_in_headset_mode != null;
   }

   public boolean hasHostMusicVolumeInHeadsetMode() {
      return this.host_music_volume_in_headset_mode != null;
   }

   public boolean hasAllVoiceVolumeInHeadsetMode() {
      return this.all_voice_volume_in_headset_mode != null;
   }

   public boolean hasOnlyVoiceVolumeInSpeakerMode() {
      return this.only_voice_volume_in_speaker_mode != null;
   }

   /**
    * Codec for this message; LENGTH_DELIMITED is the wire type used when this message is nested as
    * a field of another message.
    */
   private static final class GetVolumeResponseAdapter extends ProtoAdapter<GetVolumeResponse> {
      public GetVolumeResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetVolumeResponse.class);
      }

      @Override
      public int encodedSize(GetVolumeResponse value) {
         // Sums per-field sizes in the same tag order that encode uses; a null field adds nothing.
         // A message with only err_code 1 set and no unknown fields measures 2 bytes: one key byte
         // plus one varint byte.
         return INT32.encodedSizeWithTag(1, value.err_code) + FLOAT.encodedSizeWithTag(2, value.music_volume_in_speaker_mode) + FLOAT.encodedSizeWithTag(3, value.voice_volume_in_speaker_mode) + FLOAT.encodedSizeWithTag(4, value.music_volume_in_headset_mode) + FLOAT.encodedSizeWithTag(5, value.voice_volume_in_headset_mode) + INT32.encodedSizeWithTag(6, value.intrinsic_music_voice_delay) + INT32.encodedSizeWithTag(7, value.audience_music_volume_in_headset_mode) + INT32.encodedSizeWithTag(8, value.host_music_volume_in_headset_mode) + INT32.encodedSizeWithTag(9, value.all_voice_volume_in_headset_mode) + INT32.encodedSizeWithTag(10, value.only_voice_volume_in_speaker_mode) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetVolumeResponse value) throws IOException {
         // Fields go out in ascending tag order with nulls skipped, then the unknown bytes are
         // appended raw, so a decode-then-encode round trip keeps unrecognised tags, placed after
         // the known ones.
         INT32.encodeWithTag(writer, 1, value.err_code);
         FLOAT.encodeWithTag(writer, 2, value.music_volume_in_speaker_mode);
         FLOAT.encodeWithTag(writer, 3, value.voice_volume_in_speaker_mode);
         FLOAT.encodeWithTag(writer, 4, value.music_volume_in_headset_mode);
         FLOAT.encodeWithTag(writer, 5, value.voice_volume_in_headset_mode);
         INT32.encodeWithTag(writer, 6, value.intrinsic_music_voice_delay);
         INT32.encodeWithTag(writer, 7, value.audience_music_volume_in_headset_mode);
         INT32.encodeWithTag(writer, 8, value.host_music_volume_in_headset_mode);
         INT32.encodeWithTag(writer, 9, value.all_voice_volume_in_headset_mode);
         INT32.encodeWithTag(writer, 10, value.only_voice_volume_in_speaker_mode);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetVolumeResponse decode(ProtoReader reader) throws IOException {
         GetVolumeResponse.Builder builder = new GetVolumeResponse.Builder();
         // The token from beginMessage must be handed back to endMessage when this message's bytes
         // run out, so the reader returns to the enclosing message's state.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag yields -1 once this message's bytes are exhausted; only then is the Builder
            // turned into the result.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last occurrence in the input
               // wins.
               builder.setErrCode(INT32.decode(reader));
               break;
            case 2:
               builder.setMusicVolumeInSpeakerMode(FLOAT.decode(reader));
               break;
            case 3:
               builder.setVoiceVolumeInSpeakerMode(FLOAT.decode(reader));
               break;
            case 4:
               builder.setMusicVolumeInHeadsetMode(FLOAT.decode(reader));
               break;
            case 5:
               builder.setVoiceVolumeInHeadsetMode(FLOAT.decode(reader));
               break;
            case 6:
               builder.setIntrinsicMusicVoiceDelay(INT32.decode(reader));
               break;
            case 7:
               builder.setAudienceMusicVolumeInHeadsetMode(INT32.decode(reader));
               break;
            case 8:
               builder.setHostMusicVolumeInHeadsetMode(INT32.decode(reader));
               break;
            case 9:
               builder.setAllVoiceVolumeInHeadsetMode(INT32.decode(reader));
               break;
            case 10:
               builder.setOnlyVoiceVolumeInSpeakerMode(INT32.decode(reader));
               break;
            default:
               // Any other tag is read with the raw adapter for its wire type and stored verbatim,
               // which lets encode write it back unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetVolumeResponse redact(GetVolumeResponse value) {
         GetVolumeResponse.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable counterpart used by decode and newBuilder; its fields are public and may also be
    * assigned directly, and nothing validates them before build().
    */
   public static final class Builder extends Message.Builder<GetVolumeResponse, GetVolumeResponse.Builder> {
      public Integer err_code;
      public Float music_volume_in_speaker_mode;
      public Float voice_volume_in_speaker_mode;
      public Float music_volume_in_headset_mode;
      public Float voice_volume_in_headset_mode;
      public Integer intrinsic_music_voice_delay;
      public Integer audience_music_volume_in_headset_mode;
      public Integer host_music_volume_in_headset_mode;
      public Integer all_voice_volume_in_headset_mode;
      public Integer only_voice_volume_in_speaker_mode;

      /**
       * Each setter stores its argument, including null to clear a field, and returns this for
       * chaining.
       */
      public GetVolumeResponse.Builder setErrCode(Integer err_code) {
         this.err_code = err_code;
         return this;
      }

      public GetVolumeResponse.Builder setMusicVolumeInSpeakerMode(Float music_volume_in_speaker_mode) {
         this.music_volume_in_speaker_mode = music_volume_in_speaker_mode;
         return this;
      }

      public GetVolumeResponse.Builder setVoiceVolumeInSpeakerMode(Float voice_volume_in_speaker_mode) {
         this.voice_volume_in_speaker_mode = voice_volume_in_speaker_mode;
         return this;
      }

      public GetVolumeResponse.Builder setMusicVolumeInHeadsetMode(Float music_volume_in_headset_mode) {
         this.music_volume_in_headset_mode = music_volume_in_headset_mode;
         return this;
      }

      public GetVolumeResponse.Builder setVoiceVolumeInHeadsetMode(Float voice_volume_in_headset_mode) {
         this.voice_volume_in_headset_mode = voice_volume_in_headset_mode;
         return this;
      }

      public GetVolumeResponse.Builder setIntrinsicMusicVoiceDelay(Integer intrinsic_music_voice_delay) {
         this.intrinsic_music_voice_delay = intrinsic_music_voice_delay;
         return this;
      }

      public GetVolumeResponse.Builder setAudienceMusicVolumeInHeadsetMode(Integer audience_music_volume_in_headset_mode) {
         this.audience_music_volume_in_headset_mode = audience_music_volume_in_headset_mode;
         return this;
      }

      public GetVolumeResponse.Builder setHostMusicVolumeInHeadsetMode(Integer host_music_volume_in_headset_mode) {
         this.host_music_volume_in_headset_mode = host_music_volume_in_headset_mode;
         return this;
      }

      public GetVolumeResponse.Builder setAllVoiceVolumeInHeadsetMode(Integer all_voice_volume_in_headset_mode) {
         this.all_voice_volume_in_headset_mode = all_voice_volume_in_headset_mode;
         return this;
      }

      public GetVolumeResponse.Builder setOnlyVoiceVolumeInSpeakerMode(Integer only_voice_volume_in_speaker_mode) {
         this.only_voice_volume_in_speaker_mode = only_voice_volume_in_speaker_mode;
         return this;
      }

      @Override
      public GetVolumeResponse build() {
         // Creates a new message from the current values plus the unknown fields collected through
         // addUnknownField; later changes to this builder do not reach messages already built.
         return new GetVolumeResponse(this.err_code, this.music_volume_in_speaker_mode, this.voice_volume_in_speaker_mode, this.music_volume_in_headset_mode, this.voice_volume_in_headset_mode, this.intrinsic_music_voice_delay, this.audience_music_volume_in_headset_mode, this.host_music_volume_in_headset_mode, this.all_voice_volume_in_headset_mode, this.only_voice_volume_in_speaker_mode, super.buildUnknownFields());
      }
   }
}
