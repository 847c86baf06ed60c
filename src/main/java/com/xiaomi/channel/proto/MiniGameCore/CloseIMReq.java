/*
 * Immutable Wire protobuf request that nests an AppInfo message at tag 1 alongside an optional
 * UINT64, UINT32 and string at tags 2 to 4. Builder.build refuses to produce one without appInfo.
 * Encoding and decoding delegate the nested part to AppInfo.ADAPTER, which writes it as a
 * length-delimited sub-message. Redaction clears unknown fields at both levels. equals, hashCode
 * and toString call into the nested AppInfo's own implementations.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CloseIMReq extends Message<CloseIMReq, CloseIMReq.Builder> {
   public static final ProtoAdapter<CloseIMReq> ADAPTER = new CloseIMReq.ProtoAdapter_CloseIMReq();
   public static final Long DEFAULT_INVITEUUID = Long.valueOf(0L);
   public static final Integer DEFAULT_INVITEAPPID = Integer.valueOf(0);
   public static final String DEFAULT_SESSIONID = "";
   private static final long serialVersionUID = 0L;
   /**
    * Nested message encoded through AppInfo.ADAPTER and marked REQUIRED; Builder.build enforces
    * its presence.
    */
   @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER",
      label = WireField.Label.REQUIRED
   )
   public final AppInfo appInfo;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long inviteuuid;
   /**
    * UINT32 carried in a signed Integer, so values of 2^31 and above come back negative.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer inviteAppid;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String sessionId;

   public CloseIMReq(AppInfo appInfo, Long inviteuuid, Integer inviteAppid, String sessionId) {
      this(appInfo, inviteuuid, inviteAppid, sessionId, ByteString.EMPTY);
   }

   /**
    * Stores the nested AppInfo reference as given; AppInfo is itself immutable with final fields.
    */
   public CloseIMReq(AppInfo appInfo, Long inviteuuid, Integer inviteAppid, String sessionId, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.appInfo = appInfo;
      this.inviteuuid = inviteuuid;
      this.inviteAppid = inviteAppid;
      this.sessionId = sessionId;
   }

   @Override
   public CloseIMReq.Builder newBuilder() {
      CloseIMReq.Builder builder = new CloseIMReq.Builder();
      // Copies all four fields and the unknown bytes to a fresh builder; the nested AppInfo
      // instance is shared, not rebuilt.
      builder.appInfo = this.appInfo;
      builder.inviteuuid = this.inviteuuid;
      builder.inviteAppid = this.inviteAppid;
      builder.sessionId = this.sessionId;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof CloseIMReq)) {
         return false;
      } else {
         CloseIMReq req = (CloseIMReq)other;
         // Delegates to AppInfo.equals for the nested field, which includes its unknown bytes. It
         // calls appInfo.equals directly, relying on appInfo being non-null as Builder.build
         // guarantees.
         return !this.unknownFields().equals(req.unknownFields()) || !this.appInfo.equals(req.appInfo) || !com.squareup.wire.internal.Internal.equals(this.inviteuuid, req.inviteuuid) || !com.squareup.wire.internal.Internal.equals(this.inviteAppid, req.inviteAppid) || !com.squareup.wire.internal.Internal.equals(this.sessionId, req.sessionId)?false:true;
      }
   }

   @Override
   public int hashCode() {
      // The cached hash lives on Message, with 0 meaning not yet computed.
      int result = this.hashCode;
      int partial;
      if(result == 0) {
         // Chains ((u*37 + appInfo)*37 + inviteuuid)*37 + inviteAppid, then *37 + sessionId, with
         // null counting as 0. For example, u=1, appInfo hash 2 and the rest null give
         // ((39*37)*37)*37 = 1975467.
         partial = this.unknownFields().hashCode() * 37 + this.appInfo.hashCode();
         int inviteuuidHash;
         if(this.inviteuuid != null) {
            inviteuuidHash = this.inviteuuid.hashCode();
         } else {
            inviteuuidHash = 0;
         }

         result = (partial * 37 + inviteuuidHash) * 37;
         if(this.inviteAppid != null) {
            partial = this.inviteAppid.hashCode();
         } else {
            partial = 0;
         }

         partial = (result + partial) * 37;
         if(this.sessionId != null) {
            result = this.sessionId.hashCode();
         } else {
            result = 0;
         }

         result += partial;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", appInfo=");
      // Embeds the nested AppInfo's own toString, for example CloseIMReq{appInfo=AppInfo{wifi=1,
      // version=a}, sessionId=s}.
      builder.append(this.appInfo);
      if(this.inviteuuid != null) {
         builder.append(", inviteuuid=");
         builder.append(this.inviteuuid);
      }

      if(this.inviteAppid != null) {
         builder.append(", inviteAppid=");
         builder.append(this.inviteAppid);
      }

      if(this.sessionId != null) {
         builder.append(", sessionId=");
         builder.append(this.sessionId);
      }

      // Turns the leading ", " into the type name and brace.
      builder.replace(0, 2, "CloseIMReq{");
      builder.append('}');
      return builder.toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   private static final class ProtoAdapter_CloseIMReq extends ProtoAdapter<CloseIMReq> {
      public ProtoAdapter_CloseIMReq() {
         super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CloseIMReq.class);
      }

      @Override
      public int encodedSize(CloseIMReq value) {
         // The nested size from AppInfo.ADAPTER includes tag, length prefix and body, so it can be
         // added directly to the scalar sizes.
         return AppInfo.ADAPTER.encodedSizeWithTag(1, value.appInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.inviteuuid) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.inviteAppid) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sessionId) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, CloseIMReq value) throws IOException {
         // The nested AppInfo is written first as a length-delimited field, then the optional
         // scalars, then the preserved unknown bytes.
         AppInfo.ADAPTER.encodeWithTag(writer, 1, value.appInfo);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.inviteuuid);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.inviteAppid);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sessionId);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public CloseIMReq decode(ProtoReader reader) throws IOException {
         CloseIMReq.Builder builder = new CloseIMReq.Builder();
         // Paired with endMessage so the reader confirms that this message, nested AppInfo
         // included, was consumed exactly.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Reads the length-delimited sub-message with AppInfo's own decode loop. A repeated
               // tag 1 replaces the previous AppInfo.
               builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
               break;
            case 2:
               builder.setInviteuuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setInviteAppid(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setSessionId(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Unrecognized tags are stored raw on the builder and re-emitted on encode.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public CloseIMReq redact(CloseIMReq value) {
         CloseIMReq.Builder builder = value.newBuilder();
         // Redacts the nested message too, which strips AppInfo's unknown fields before this
         // level's are cleared.
         builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<CloseIMReq, CloseIMReq.Builder> {
      public AppInfo appInfo;
      public Integer inviteAppid;
      public Long inviteuuid;
      public String sessionId;

      public CloseIMReq.Builder setAppInfo(AppInfo appInfo) {
         this.appInfo = appInfo;
         return this;
      }

      public CloseIMReq.Builder setInviteuuid(Long inviteuuid) {
         this.inviteuuid = inviteuuid;
         return this;
      }

      public CloseIMReq.Builder setInviteAppid(Integer inviteAppid) {
         this.inviteAppid = inviteAppid;
         return this;
      }

      public CloseIMReq.Builder setSessionId(String sessionId) {
         this.sessionId = sessionId;
         return this;
      }

      @Override
      public CloseIMReq build() {
         // Only appInfo is checked. The Object array alternates value and name, so the thrown
         // error names "appInfo" as missing.
         if(this.appInfo == null) {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.appInfo, "appInfo"});
         } else {
            return new CloseIMReq(this.appInfo, this.inviteuuid, this.inviteAppid, this.sessionId, super.buildUnknownFields());
         }
      }
   }
}
