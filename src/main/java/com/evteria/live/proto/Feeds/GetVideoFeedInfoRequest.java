/*
 * Holds a request for one video feed's details as an immutable Wire protobuf message. It carries a
 * required uint64 userId and string feedId, plus an optional bool isOnlyFocus, an optional uint64
 * feedOwnerId and an optional nested Location. Callers fill a Builder and call build(), which
 * rejects a missing userId or feedId, then send the output of toByteArray. The nested adapter
 * writes the fields in tag order and can also decode bytes back through the same Builder, keeping
 * any unknown fields for re-encoding. Because build() is the only place required fields are
 * checked, equals, hashCode and toString assume userId and feedId are non-null.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.Location;

import okio.ByteString;

import java.io.IOException;

public final class GetVideoFeedInfoRequest extends Message<GetVideoFeedInfoRequest, GetVideoFeedInfoRequest.Builder> {
   /**
    * Shared codec passed to the superclass; toByteArray and decoding both go through it.
    */
   public static final ProtoAdapter<GetVideoFeedInfoRequest> ADAPTER = new GetVideoFeedInfoRequest.GetVideoFeedInfoRequestAdapter();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_USERID = Long.valueOf(0L);
   public static final String DEFAULT_FEEDID = "";
   public static final Boolean DEFAULT_ISONLYFOCUS = Boolean.valueOf(false);
   public static final Long DEFAULT_FEEDOWNERID = Long.valueOf(0L);
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1,
      label = WireField.Label.REQUIRED
   )
   public final Long userId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2,
      label = WireField.Label.REQUIRED
   )
   public final String feedId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 3
   )
   public final Boolean isOnlyFocus;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 4
   )
   public final Long feedOwnerId;
   @WireField(
      adapter = "com.evteria.live.proto.FeedsCommon.Location#ADAPTER",
      tag = 5
   )
   public final Location location;

   public GetVideoFeedInfoRequest(Long userId, String feedId, Boolean isOnlyFocus, Long feedOwnerId, Location location) {
      this(userId, feedId, isOnlyFocus, feedOwnerId, location, ByteString.EMPTY);
   }

   public GetVideoFeedInfoRequest(Long userId, String feedId, Boolean isOnlyFocus, Long feedOwnerId, Location location, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.feedId = feedId;
      this.isOnlyFocus = isOnlyFocus;
      this.feedOwnerId = feedOwnerId;
      // Stores the values as given. This constructor does not check the required fields; only
      // Builder.build() does.
      this.location = location;
   }

   public GetVideoFeedInfoRequest.Builder newBuilder() {
      GetVideoFeedInfoRequest.Builder builder = new GetVideoFeedInfoRequest.Builder();
      builder.userId = this.userId;
      builder.feedId = this.feedId;
      builder.isOnlyFocus = this.isOnlyFocus;
      builder.feedOwnerId = this.feedOwnerId;
      // The same Location object is shared between this message and the builder.
      builder.location = this.location;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetVideoFeedInfoRequest)) {
         return false;
      } else {
         GetVideoFeedInfoRequest request = (GetVideoFeedInfoRequest)other;
         // userId and feedId are compared with equals() directly, relying on build() having
         // rejected nulls. The optional fields go through Internal.equals, which treats two nulls
         // as equal.
         return !this.unknownFields().equals(request.unknownFields())?false:(!this.userId.equals(request.userId)?false:(!this.feedId.equals(request.feedId)?false:(!Internal.equals(this.isOnlyFocus, request.isOnlyFocus)?false:(!Internal.equals(this.feedOwnerId, request.feedOwnerId)?false:Internal.equals(this.location, request.location)))));
      }
   }

   public int hashCode() {
      // Cached in the inherited hashCode field, where 0 means not yet computed. An absent optional
      // field counts as 0, so a null isOnlyFocus and a false one hash differently, because
      // Boolean.FALSE.hashCode() is 1237.
      int result = this.hashCode;
      if(result == 0) {
         result = ((((this.unknownFields().hashCode() * 37 + this.userId.hashCode()) * 37 + this.feedId.hashCode()) * 37
               + (this.isOnlyFocus != null ? this.isOnlyFocus.hashCode() : 0)) * 37
               + (this.feedOwnerId != null ? this.feedOwnerId.hashCode() : 0)) * 37
               + (this.location != null ? this.location.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // userId and feedId are always printed, but the optional fields only when set. For example,
      // userId=7, feedId "a" and isOnlyFocus=true give "GetVideoFeedInfoRequest{userId=7,
      // feedId=a, isOnlyFocus=true}" once the leading ", " is replaced.
      builder.append(", userId=");
      builder.append(this.userId);
      builder.append(", feedId=");
      builder.append(this.feedId);
      if(this.isOnlyFocus != null) {
         builder.append(", isOnlyFocus=");
         builder.append(this.isOnlyFocus);
      }

      if(this.feedOwnerId != null) {
         builder.append(", feedOwnerId=");
         builder.append(this.feedOwnerId);
      }

      if(this.location != null) {
         builder.append(", location=");
         builder.append(this.location);
      }

      builder.replace(0, 2, "GetVideoFeedInfoRequest{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      // Encodes through the adapter's encodeMessage, writing tags 1 to 5 and then the unknown
      // fields.
      return ADAPTER.encode(this);
   }

   private static final class GetVideoFeedInfoRequestAdapter extends ProtoAdapter<GetVideoFeedInfoRequest> {
      public GetVideoFeedInfoRequestAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedInfoRequest.class);
      }

      @Override
      public GetVideoFeedInfoRequest decode(ProtoReader reader) throws IOException {
         return decodeMessage(reader);
      }

      @Override
      public void encode(ProtoWriter writer, GetVideoFeedInfoRequest value) throws IOException {
         encodeMessage(writer, value);
      }

      @Override
      public int encodedSize(GetVideoFeedInfoRequest value) {
         return computeEncodedSize(value);
      }

      @Override
      public GetVideoFeedInfoRequest redact(GetVideoFeedInfoRequest value) {
         return redactMessage(value);
      }

      public int computeEncodedSize(GetVideoFeedInfoRequest request) {
         // Mirrors encodeMessage field for field, since the two must agree for nested length
         // prefixes to be right. An unset optional field contributes zero bytes.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.feedId) + ProtoAdapter.BOOL.encodedSizeWithTag(3, request.isOnlyFocus) + ProtoAdapter.UINT64.encodedSizeWithTag(4, request.feedOwnerId) + Location.ADAPTER.encodedSizeWithTag(5, request.location) + request.unknownFields().size();
      }

      public void encodeMessage(ProtoWriter writer, GetVideoFeedInfoRequest request) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.userId);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, request.feedId);
         ProtoAdapter.BOOL.encodeWithTag(writer, 3, request.isOnlyFocus);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, request.feedOwnerId);
         // When present, location is written under tag 5 as a nested, length-prefixed message.
         Location.ADAPTER.encodeWithTag(writer, 5, request.location);
         writer.writeBytes(request.unknownFields());
      }

      public GetVideoFeedInfoRequest decodeMessage(ProtoReader reader) throws IOException {
         GetVideoFeedInfoRequest.Builder builder = new GetVideoFeedInfoRequest.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // If tag 1 or tag 2 never appeared, build() throws here, so such input fails to
               // decode instead of returning a partial request.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
               builder.setUserId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setFeedId(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               builder.setIsOnlyFocus(ProtoAdapter.BOOL.decode(reader));
               break;
            case 4:
               builder.setFeedOwnerId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 5:
               builder.setLocation(Location.ADAPTER.decode(reader));
               break;
            default:
               // An unknown tag is stored with its wire type, so toByteArray writes it back
               // unchanged.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public GetVideoFeedInfoRequest redactMessage(GetVideoFeedInfoRequest request) {
         GetVideoFeedInfoRequest.Builder builder = request.newBuilder();
         // Only the nested Location is redacted. The scalars are kept as they are and the unknown
         // fields are dropped.
         if(builder.location != null) {
            builder.location = Location.ADAPTER.redact(builder.location);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<GetVideoFeedInfoRequest, GetVideoFeedInfoRequest.Builder> {
      public Long userId;
      public String feedId;
      public Boolean isOnlyFocus;
      public Long feedOwnerId;
      public Location location;

      public GetVideoFeedInfoRequest.Builder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public GetVideoFeedInfoRequest.Builder setFeedId(String feedId) {
         this.feedId = feedId;
         return this;
      }

      public GetVideoFeedInfoRequest.Builder setIsOnlyFocus(Boolean isOnlyFocus) {
         this.isOnlyFocus = isOnlyFocus;
         return this;
      }

      public GetVideoFeedInfoRequest.Builder setFeedOwnerId(Long feedOwnerId) {
         this.feedOwnerId = feedOwnerId;
         return this;
      }

      public GetVideoFeedInfoRequest.Builder setLocation(Location location) {
         this.location = location;
         return this;
      }

      public GetVideoFeedInfoRequest build() {
         // Both required fields are checked together, so the error names every missing one rather
         // than just the first. The optional fields may stay null.
         if(this.userId == null || this.feedId == null) {
            throw Internal.missingRequiredFields(this.userId, "userId", this.feedId, "feedId");
         } else {
            return new GetVideoFeedInfoRequest(this.userId, this.feedId, this.isOnlyFocus, this.feedOwnerId, this.location, super.buildUnknownFields());
         }
      }
   }
}
