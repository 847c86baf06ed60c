/*
 * Defines a Wire protobuf response with a required int32 err_code, optional int32 and bool
 * settings, a repeated int32 camera_levels and two uint32 values. Decoding walks the tags into a
 * Builder whose build() creates the message; encoding writes tags 1 through 8 in order and then
 * the unknown-field bytes. Absent fields stay null, so readers use the get* methods, which
 * substitute the DEFAULT_ constants, and the has* methods to tell an absent field from one set to
 * its default. parseFrom is the entry point for raw bytes, and newBuilder followed by build gives
 * a modified copy.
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
import java.util.ArrayList;
import java.util.List;

public final class GetCameraResponse extends Message<GetCameraResponse, GetCameraResponse.Builder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<GetCameraResponse> ADAPTER = new GetCameraResponseAdapter();
   /**
    * These defaults are read only by the get* methods below; encode never uses them, so a null
    * field stays absent on the wire rather than being written as its default.
    */
   public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
   public static final Integer DEFAULT_CAMERA_CONFIG = Integer.valueOf(0);
   public static final Boolean DEFAULT_OPEN_FILTER = Boolean.valueOf(false);
   public static final Boolean DEFAULT_OPEN_VIDEORECORD = Boolean.valueOf(false);
   public static final Boolean DEFAULT_OPEN_VIDEORECORD_ANCHOR = Boolean.valueOf(false);
   public static final Integer DEFAULT_VIDEORECORD_TIME = Integer.valueOf(0);
   public static final Integer DEFAULT_VIDEORECORD_TIME_ANCHOR = Integer.valueOf(0);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = Label.REQUIRED
   )
   public final Integer err_code;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer camera_config;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean open_filter;
   /**
    * Holds one element per tag-4 entry in wire order; encode writes each element under its own tag
    * 4, and decode appends one element for each tag 4 it reads.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = Label.REPEATED
   )
   public final List<Integer> camera_levels;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean open_videorecord;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean open_videorecord_anchor;
   /**
    * uint32 values are held in a signed Integer, so a wire value above 2147483647 reads back
    * negative, for example 4294967295 as -1; the same applies to videorecord_time_anchor.
    */
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer videorecord_time;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer videorecord_time_anchor;

   public GetCameraResponse(Integer err_code, Integer camera_config, Boolean open_filter, List<Integer> camera_levels, Boolean open_videorecord, Boolean open_videorecord_anchor, Integer videorecord_time, Integer videorecord_time_anchor) {
      this(err_code, camera_config, open_filter, camera_levels, open_videorecord, open_videorecord_anchor, videorecord_time, videorecord_time_anchor, ByteString.EMPTY);
   }

   /**
    * Performs no presence check, so err_code may arrive null from build(); only camera_levels
    * passes through Internal.immutableCopyOf, and the other fields are stored as given.
    */
   public GetCameraResponse(Integer err_code, Integer camera_config, Boolean open_filter, List<Integer> camera_levels, Boolean open_videorecord, Boolean open_videorecord_anchor, Integer videorecord_time, Integer videorecord_time_anchor, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_code = err_code;
      this.camera_config = camera_config;
      this.open_filter = open_filter;
      this.camera_levels = Internal.immutableCopyOf("camera_levels", camera_levels);
      this.open_videorecord = open_videorecord;
      this.open_videorecord_anchor = open_videorecord_anchor;
      this.videorecord_time = videorecord_time;
      this.videorecord_time_anchor = videorecord_time_anchor;
   }

   @Override
   public GetCameraResponse.Builder newBuilder() {
      GetCameraResponse.Builder builder = new GetCameraResponse.Builder();
      builder.err_code = this.err_code;
      builder.camera_config = this.camera_config;
      builder.open_filter = this.open_filter;
      builder.camera_levels = Internal.copyOf("camera_levels", this.camera_levels);
      builder.open_videorecord = this.open_videorecord;
      builder.open_videorecord_anchor = this.open_videorecord_anchor;
      builder.videorecord_time = this.videorecord_time;
      builder.videorecord_time_anchor = this.videorecord_time_anchor;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetCameraResponse)) {
         return false;
      } else {
         GetCameraResponse o = (GetCameraResponse)other;
         // err_code and the optional fields all go through the null-tolerant Internal.equals, since
         // err_code may be null when tag 1 was absent.
         return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && Internal.equals(this.camera_config, o.camera_config) && Internal.equals(this.open_filter, o.open_filter) && this.camera_levels.equals(o.camera_levels) && Internal.equals(this.open_videorecord, o.open_videorecord) && Internal.equals(this.open_videorecord_anchor, o.open_videorecord_anchor) && Internal.equals(this.videorecord_time, o.videorecord_time) && Internal.equals(this.videorecord_time_anchor, o.videorecord_time_anchor);
      }
   }

   @Override
   public int hashCode() {
      // Same caching scheme as the request message: 0 means not yet computed. A null field adds 0
      // before the next multiply by 37, so a null camera_config and a camera_config of 0 hash
      // alike, since Integer 0 also hashes to 0, although equals tells them apart.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.err_code != null?this.err_code.hashCode():0);
         result = result * 37 + (this.camera_config != null?this.camera_config.hashCode():0);
         result = result * 37 + (this.open_filter != null?this.open_filter.hashCode():0);
         result = result * 37 + this.camera_levels.hashCode();
         result = result * 37 + (this.open_videorecord != null?this.open_videorecord.hashCode():0);
         result = result * 37 + (this.open_videorecord_anchor != null?this.open_videorecord_anchor.hashCode():0);
         result = result * 37 + (this.videorecord_time != null?this.videorecord_time.hashCode():0);
         result = result * 37 + (this.videorecord_time_anchor != null?this.videorecord_time_anchor.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // err_code is appended even when null, printing err_code=null; the other scalars appear only
      // when non-null, and camera_levels only when non-empty. A message with err_code 0 and
      // camera_levels [1, 2] prints GetCameraResponse{err_code=0, camera_levels=[1, 2]}.
      builder.append(", err_code=").append(this.err_code);
      if(this.camera_config != null) {
         builder.append(", camera_config=").append(this.camera_config);
      }

      if(this.open_filter != null) {
         builder.append(", open_filter=").append(this.open_filter);
      }

      if(!this.camera_levels.isEmpty()) {
         builder.append(", camera_levels=").append(this.camera_levels);
      }

      if(this.open_videorecord != null) {
         builder.append(", open_videorecord=").append(this.open_videorecord);
      }

      if(this.open_videorecord_anchor != null) {
         builder.append(", open_videorecord_anchor=").append(this.open_videorecord_anchor);
      }

      if(this.videorecord_time != null) {
         builder.append(", videorecord_time=").append(this.videorecord_time);
      }

      if(this.videorecord_time_anchor != null) {
         builder.append(", videorecord_time_anchor=").append(this.videorecord_time_anchor);
      }

      return builder.replace(0, 2, "GetCameraResponse{").append('}').toString();
   }

   public static final GetCameraResponse parseFrom(byte[] data)
            throws IOException {
           // Decodes the whole array as one message through ADAPTER; any field whose tag is
           // missing from data is left null, err_code included.
           return ADAPTER.decode(data);
   }

   public Integer getErrCode() {
      // Returns the stored value, or the default when it is null: for data without tag 1,
      // getErrCode() gives 0 while hasErrCode() gives false. The other scalar getters follow the
      // same pattern.
      return this.err_code == null?DEFAULT_ERR_CODE:this.err_code;
   }

   public Integer getCameraConfig() {
      return this.camera_config == null?DEFAULT_CAMERA_CONFIG:this.camera_config;
   }

   public Boolean getOpenFilter() {
      return this.open_filter == null?DEFAULT_OPEN_FILTER:this.open_filter;
   }

   public List<Integer> getCameraLevelsList() {
      // Returns the message's own list when it is non-null, and otherwise a fresh empty ArrayList.
      return this.camera_levels == null?new ArrayList<Integer>():this.camera_levels;
   }

   public Boolean getOpenVideorecord() {
      return this.open_videorecord == null?DEFAULT_OPEN_VIDEORECORD:this.open_videorecord;
   }

   public Boolean getOpenVideorecordAnchor() {
      return this.open_videorecord_anchor == null?DEFAULT_OPEN_VIDEORECORD_ANCHOR:this.open_videorecord_anchor;
   }

   public Integer getVideorecordTime() {
      return this.videorecord_time == null?DEFAULT_VIDEORECORD_TIME:this.videorecord_time;
   }

   public Integer getVideorecordTimeAnchor() {
      return this.videorecord_time_anchor == null?DEFAULT_VIDEORECORD_TIME_ANCHOR:this.videorecord_time_anchor;
   }

   public boolean hasErrCode() {
      // The has* methods report presence only: a tag 3 decoded as false makes hasOpenFilter()
      // true, whereas an absent tag 3 makes it false, even though getOpenFilter() returns false in
      // both cases.
      return this.err_code != null;
   }

   public boolean hasCameraConfig() {
      return this.camera_config != null;
   }

   public boolean hasOpenFilter() {
      return this.open_filter != null;
   }

   public boolean hasCameraLevelsList() {
      return this.camera_levels != null;
   }

   public boolean hasOpenVideorecord() {
      return this.open_videorecord != null;
   }

   public boolean hasOpenVideorecordAnchor() {
      return this.open_videorecord_anchor != null;
   }

   public boolean hasVideorecordTime() {
      return this.videorecord_time != null;
   }

   public boolean hasVideorecordTimeAnchor() {
      return this.videorecord_time_anchor != null;
   }

   /**
    * The fields are public: setters assign them, and the adapter's decode also appends to
    * camera_levels directly.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<GetCameraResponse, GetCameraResponse.Builder> {
      public Integer err_code;
      public Integer camera_config;
      public Boolean open_filter;
      /**
       * Starts as an empty mutable list so that decode and addAllCameraLevels can append without a
       * null check.
       */
      public List<Integer> camera_levels = Internal.newMutableList();
      public Boolean open_videorecord;
      public Boolean open_videorecord_anchor;
      public Integer videorecord_time;
      public Integer videorecord_time_anchor;

      public GetCameraResponse.Builder setErrCode(Integer err_code) {
         this.err_code = err_code;
         return this;
      }

      public GetCameraResponse.Builder setCameraConfig(Integer camera_config) {
         this.camera_config = camera_config;
         return this;
      }

      public GetCameraResponse.Builder setOpenFilter(Boolean open_filter) {
         this.open_filter = open_filter;
         return this;
      }

      /**
       * This appends to the builder's list.
       */
      public GetCameraResponse.Builder addAllCameraLevels(List<Integer> camera_levels) {
         // Throws for a list containing null before anything is appended, so a failed call leaves
         // the builder's list unchanged.
         Internal.checkElementsNotNull(camera_levels);
         this.camera_levels.addAll(camera_levels);
         return this;
      }

      public GetCameraResponse.Builder setOpenVideorecord(Boolean open_videorecord) {
         this.open_videorecord = open_videorecord;
         return this;
      }

      public GetCameraResponse.Builder setOpenVideorecordAnchor(Boolean open_videorecord_anchor) {
         this.open_videorecord_anchor = open_videorecord_anchor;
         return this;
      }

      public GetCameraResponse.Builder setVideorecordTime(Integer videorecord_time) {
         this.videorecord_time = videorecord_time;
         return this;
      }

      public GetCameraResponse.Builder setVideorecordTimeAnchor(Integer videorecord_time_anchor) {
         this.videorecord_time_anchor = videorecord_time_anchor;
         return this;
      }

      @Override
      public GetCameraResponse build() {
         // No field is checked here, so any combination of nulls builds; the unknown fields
         // collected so far are attached through the base builder.
         return new GetCameraResponse(this.err_code, this.camera_config, this.open_filter, this.camera_levels, this.open_videorecord, this.open_videorecord_anchor, this.videorecord_time, this.videorecord_time_anchor, super.buildUnknownFields());
      }
   }

   private static final class GetCameraResponseAdapter extends ProtoAdapter<GetCameraResponse> {
      public GetCameraResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetCameraResponse.class);
      }

      @Override
      public int encodedSize(GetCameraResponse value) {
         // Must match encode exactly: each tagged field's size, with null fields contributing
         // nothing, plus the repeated list and the raw unknown-field bytes. For example, err_code
         // 0 on its own takes 2 bytes: one for the tag and one for the varint 0.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.camera_config) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.open_filter) + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.camera_levels) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.open_videorecord) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.open_videorecord_anchor) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.videorecord_time) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.videorecord_time_anchor) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetCameraResponse value) throws IOException {
         // Tags are written in ascending order and the unknown-field bytes last, so fields kept
         // from decoding follow the known ones.
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
         ProtoAdapter.INT32.encodeWithTag(writer, 2, value.camera_config);
         ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.open_filter);
         // asRepeated writes every element with its own tag 4, unpacked.
         ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.camera_levels);
         ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.open_videorecord);
         ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.open_videorecord_anchor);
         ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.videorecord_time);
         ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.videorecord_time_anchor);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetCameraResponse decode(ProtoReader reader) throws IOException {
         GetCameraResponse.Builder builder = new GetCameraResponse.Builder();
         long token = reader.beginMessage();

         while(true) {
            // nextTag returns -1 once the message ends; endMessage then closes it, and build()
            // runs without any required-field check.
            int tag = reader.nextTag();
            switch(tag) {
            case -1:
               reader.endMessage(token);
               return builder.build();
            case 1:
               builder.setErrCode(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.setCameraConfig(ProtoAdapter.INT32.decode(reader));
               break;
            case 3:
               builder.setOpenFilter(ProtoAdapter.BOOL.decode(reader));
               break;
            case 4:
               // Each occurrence of tag 4 appends one value, keeping wire order; for the scalar
               // tags a repeat overwrites the earlier value, so the last one wins.
               builder.camera_levels.add(ProtoAdapter.INT32.decode(reader));
               break;
            case 5:
               builder.setOpenVideorecord(ProtoAdapter.BOOL.decode(reader));
               break;
            case 6:
               builder.setOpenVideorecordAnchor(ProtoAdapter.BOOL.decode(reader));
               break;
            case 7:
               builder.setVideorecordTime(ProtoAdapter.UINT32.decode(reader));
               break;
            case 8:
               builder.setVideorecordTimeAnchor(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               // Unknown tags are decoded raw by their wire encoding and stored, so encode writes
               // them back after the known fields.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      @Override
      public GetCameraResponse redact(GetCameraResponse value) {
         // Redaction only clears unknown fields; every declared field, err_code included, is
         // carried over unchanged.
         GetCameraResponse.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
