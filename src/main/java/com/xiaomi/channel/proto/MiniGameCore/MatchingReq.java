/*
 * Defines a protobuf request message with an optional unsigned 64-bit id, two optional unsigned
 * 32-bit ids, a required AppInfo and an optional trace string, plus its Wire adapter.
 * Builder.build refuses to produce an instance without appInfo, so decode also fails on input that
 * lacks tag 4. Encoding writes tags 1 to 5 in order, skipping null fields, then any preserved
 * unknown fields. Unlike the other optional fields, appInfo is used without null checks in equals,
 * hashCode, toString and redact, which relies on the build-time rule.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class MatchingReq extends Message<MatchingReq, MatchingReq.Builder> {
    public static final ProtoAdapter<MatchingReq> ADAPTER = new ProtoAdapter_MatchingReq();

    private static final long serialVersionUID = 0L;

    /**
     * Proto default values for the optional fields; this class does not substitute them, so an
     * unset field still reads as null.
     */
    public static final Long DEFAULT_INVITEUUID = 0L;

    public static final Integer DEFAULT_INVITEAPPID = 0;

    public static final Integer DEFAULT_GAMEID = 0;

    public static final String DEFAULT_TRACEID = "";

    
    /**
     * Encoded as uint64 but held in a signed Long, so wire values above Long.MAX_VALUE read back
     * as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long inviteuuid;

    
    /**
     * Encoded as uint32 but held in a signed Integer, so values above 2147483647 appear negative
     * in Java.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer inviteAppid;

    
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gameId;

    
    /**
     * REQUIRED: Builder.build throws if this is null, and the rest of the class assumes it is set.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiniGameCore.AppInfo#ADAPTER", label = WireField.Label.REQUIRED)
    public final AppInfo appInfo;

    
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String traceId;

    public MatchingReq(Long inviteuuid, Integer inviteAppid, Integer gameId, AppInfo appInfo, String traceId) {
        this(inviteuuid, inviteAppid, gameId, appInfo, traceId, ByteString.EMPTY);
    }

    /**
     * This constructor copies its arguments without any check, so the non-null appInfo rule is
     * enforced only by Builder.build.
     */
    public MatchingReq(Long inviteuuid, Integer inviteAppid, Integer gameId, AppInfo appInfo, String traceId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.inviteuuid = inviteuuid;
        this.inviteAppid = inviteAppid;
        this.gameId = gameId;
        this.appInfo = appInfo;
        this.traceId = traceId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.inviteuuid = inviteuuid;
        builder.inviteAppid = inviteAppid;
        builder.gameId = gameId;
        builder.appInfo = appInfo;
        builder.traceId = traceId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchingReq)) return false;
        MatchingReq o = (MatchingReq) other;
        // appInfo.equals is called directly, which depends on this instance having a non-null
        // appInfo.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(inviteuuid, o.inviteuuid)
                && com.squareup.wire.internal.Internal.equals(inviteAppid, o.inviteAppid)
                && com.squareup.wire.internal.Internal.equals(gameId, o.gameId)
                && appInfo.equals(o.appInfo)
                && com.squareup.wire.internal.Internal.equals(traceId, o.traceId);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null optional fields add 0: with an unknown-fields hash of 1 and inviteuuid 7, the
            // value is 1*37+7 = 44 after the first step.
            result = result * 37 + (inviteuuid != null ? inviteuuid.hashCode() : 0);
            result = result * 37 + (inviteAppid != null ? inviteAppid.hashCode() : 0);
            result = result * 37 + (gameId != null ? gameId.hashCode() : 0);
            result = result * 37 + appInfo.hashCode();
            result = result * 37 + (traceId != null ? traceId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (inviteuuid != null) builder.append(", inviteuuid=").append(inviteuuid);
        if (inviteAppid != null) builder.append(", inviteAppid=").append(inviteAppid);
        if (gameId != null) builder.append(", gameId=").append(gameId);
        // Always appended, because appInfo is expected to be present, while the optional fields
        // appear only when non-null.
        builder.append(", appInfo=").append(appInfo);
        if (traceId != null) builder.append(", traceId=").append(traceId);
        // Replaces the leading ", " with the class prefix; with only appInfo set the text is
        // MatchingReq{appInfo=...}.
        return builder.replace(0, 2, "MatchingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return MatchingReq.ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_MatchingReq extends ProtoAdapter<MatchingReq> {
        public ProtoAdapter_MatchingReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MatchingReq.class);
        }

        @Override
        public int encodedSize(MatchingReq value) {
            // Must count the same fields and tags that encode writes; null optional fields
            // contribute 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.inviteuuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.inviteAppid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.gameId)
                    + AppInfo.ADAPTER.encodedSizeWithTag(4, value.appInfo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.traceId)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchingReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.inviteuuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.inviteAppid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.gameId);
            AppInfo.ADAPTER.encodeWithTag(writer, 4, value.appInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.traceId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag returns -1; a repeated scalar tag keeps its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setInviteuuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setInviteAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setGameId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // If tag 4 never arrives, appInfo stays null and the build call after the
                        // loop throws, so the whole decode fails.
                        builder.setAppInfo(AppInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setTraceId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // Tags outside 1 to 5 are read by wire type alone and kept as unknown
                        // fields for re-encoding.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

		@Override
		public MatchingReq redact(MatchingReq value) {
			Builder builder = value.newBuilder();
			// No null check, since any built MatchingReq already holds an appInfo.
			builder.appInfo = AppInfo.ADAPTER.redact(builder.appInfo);
			// The redacted copy carries no unknown fields.
			builder.clearUnknownFields();
			return builder.build();
		}
    }

    /**
     * Unlike the list-holding builders this one needs no setup in a constructor; all fields start
     * null, and they are public, so they can be set without the setters.
     */
    public static final class Builder extends Message.Builder<MatchingReq, Builder> {
        public Long inviteuuid;

        public Integer inviteAppid;

        public Integer gameId;

        public AppInfo appInfo;

        public String traceId;

        public Builder setInviteuuid(Long inviteuuid) {
            this.inviteuuid = inviteuuid;
            return this;
        }

        public Builder setInviteAppid(Integer inviteAppid) {
            this.inviteAppid = inviteAppid;
            return this;
        }

        public Builder setGameId(Integer gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public MatchingReq build() {
            // Stops with an exception that names appInfo as the missing field, so no instance
            // reaches the rest of the class without it.
            if (appInfo == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{appInfo, "appInfo"});
            }
            return new MatchingReq(inviteuuid, inviteAppid, gameId, appInfo, traceId, super.buildUnknownFields());
        }
    }
}
