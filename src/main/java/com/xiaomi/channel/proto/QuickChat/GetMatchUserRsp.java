/*
 * Holds a protobuf response with four optional unsigned fields: retCode (tag 1), matchUuid (tag
 * 2), callInfo (tag 3) and waitInterval (tag 4). parseFrom runs the private Wire adapter, which
 * reads tags into a Builder and calls build() at the end of the message, keeping any unrecognised
 * tag as an unknown field. Getters return the DEFAULT_ constant for an absent field, and the has
 * methods tell absence apart from a value that equals the default.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMatchUserRsp extends Message<GetMatchUserRsp, GetMatchUserRsp.Builder> {
    public static final ProtoAdapter<GetMatchUserRsp> ADAPTER = new ProtoAdapter_GetMatchUserRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_MATCHUUID = 0L;
    public static final Integer DEFAULT_CALLINFO = 0;
    public static final Long DEFAULT_WAITINTERVAL = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 on the wire, so values above Integer.MAX_VALUE come back as negative Integers;
     * retCode has the same range.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer callInfo;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long matchUuid;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    /**
     * UINT64 on the wire, so values above Long.MAX_VALUE come back negative; matchUuid shares this
     * range.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long waitInterval;

    /**
     * Used when building a response in code, with no unknown fields.
     */
    public GetMatchUserRsp(Integer retCode, Long matchUuid, Integer callInfo, Long waitInterval) {
        this(retCode, matchUuid, callInfo, waitInterval, ByteString.EMPTY);
    }

    public GetMatchUserRsp(Integer retCode, Long matchUuid, Integer callInfo, Long waitInterval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.matchUuid = matchUuid;
        this.callInfo = callInfo;
        this.waitInterval = waitInterval;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.matchUuid = this.matchUuid;
        builder.callInfo = this.callInfo;
        builder.waitInterval = this.waitInterval;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetMatchUserRsp)) {
            return false;
        } else {
            GetMatchUserRsp rsp = (GetMatchUserRsp) other;
            // Compares unknown fields first, then tags 1 to 4 in order; absent and zero are
            // different here, although the getters report 0 for both.
            return !this.unknownFields().equals(rsp.unknownFields()) ? false : (!Internal.equals(this.retCode, rsp.retCode) ? false : (!Internal.equals(this.matchUuid, rsp.matchUuid) ? false : (!Internal.equals(this.callInfo, rsp.callInfo) ? false : Internal.equals(this.waitInterval, rsp.waitInterval))));
        }
    }

    @Override
    public int hashCode() {
        // The local holds the cached hash first and the computed one at the end; 0 marks an
        // uncomputed cache, so a hash that is truly 0 is rebuilt on each call.
        int waitIntervalHash = this.hashCode;
        if (waitIntervalHash == 0) {
            int result = this.unknownFields().hashCode();
            int retCodeHash;
            int matchUuidHash;
            int callInfoHash;
            if (this.retCode != null) {
                retCodeHash = this.retCode.hashCode();
            } else {
                retCodeHash = 0;
            }

            if (this.matchUuid != null) {
                matchUuidHash = this.matchUuid.hashCode();
            } else {
                matchUuidHash = 0;
            }

            if (this.callInfo != null) {
                callInfoHash = this.callInfo.hashCode();
            } else {
                callInfoHash = 0;
            }

            if (this.waitInterval != null) {
                waitIntervalHash = this.waitInterval.hashCode();
            } else {
                waitIntervalHash = 0;
            }

            // Take unknown-field hash u, retCode 0, callInfo 2 and the other two fields absent:
            // (((u*37 + 0)*37 + 0)*37 + 2)*37 + 0 gives u*1874161 + 74, with int arithmetic
            // wrapping on overflow.
            result = (((result * 37 + retCodeHash) * 37 + matchUuidHash) * 37 + callInfoHash) * 37 + waitIntervalHash;
            this.hashCode = result;
            waitIntervalHash = result;
        }

        return waitIntervalHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        if (this.matchUuid != null) {
            builder.append(", matchUuid=");
            builder.append(this.matchUuid);
        }

        if (this.callInfo != null) {
            builder.append(", callInfo=");
            builder.append(this.callInfo);
        }

        if (this.waitInterval != null) {
            builder.append(", waitInterval=");
            builder.append(this.waitInterval);
        }

        // Every present field begins with ", ", which the replace turns into the opening; with
        // only waitInterval 30 set the output is GetMatchUserRsp{waitInterval=30}.
        StringBuilder replaced = builder.replace(0, 2, "GetMatchUserRsp{");
        replaced.append('}');
        return replaced.toString();
    }

    /**
     * Decodes through ADAPTER and can throw IOException on bytes that are not a well-formed
     * encoding.
     */
    public static final GetMatchUserRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when retCode is absent; pair it with hasRetCode to tell an absent code from an
     * explicit 0.
     */
    public Integer getRetCode() {
        Integer value = this.retCode;
        if (value == null) {
            value = DEFAULT_RETCODE;
        }

        return value;
    }

    /**
     * Returns 0 when matchUuid is absent, which looks the same as a real 0; use hasMatchUuid to
     * tell them apart.
     */
    public Long getMatchUuid() {
        Long value = this.matchUuid;
        if (value == null) {
            value = DEFAULT_MATCHUUID;
        }

        return value;
    }

    /**
     * Returns 0 when callInfo is absent; hasCallInfo tells absence apart.
     */
    public Integer getCallInfo() {
        Integer value = this.callInfo;
        if (value == null) {
            value = DEFAULT_CALLINFO;
        }

        return value;
    }

    /**
     * Returns 0 when waitInterval is absent; hasWaitInterval tells absence apart.
     */
    public Long getWaitInterval() {
        Long value = this.waitInterval;
        if (value == null) {
            value = DEFAULT_WAITINTERVAL;
        }

        return value;
    }

    /**
     * True only when tag 1 was set, even if its value is 0.
     */
    public boolean hasRetCode() {
        boolean present;
        if (this.retCode != null) {
            present = true;
        } else {
            present = false;
        }

        return present;
    }

    public boolean hasMatchUuid() {
        boolean present;
        if (this.matchUuid != null) {
            present = true;
        } else {
            present = false;
        }

        return present;
    }

    public boolean hasCallInfo() {
        boolean present;
        if (this.callInfo != null) {
            present = true;
        } else {
            present = false;
        }

        return present;
    }

    public boolean hasWaitInterval() {
        boolean present;
        if (this.waitInterval != null) {
            present = true;
        } else {
            present = false;
        }

        return present;
    }

    private static final class ProtoAdapter_GetMatchUserRsp extends ProtoAdapter<GetMatchUserRsp> {
        public ProtoAdapter_GetMatchUserRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMatchUserRsp.class);
        }

        @Override
        public int encodedSize(GetMatchUserRsp rsp) {
            // Must sum exactly what encode writes, field for field; absent fields add 0 bytes and
            // unknown fields are counted at their raw size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rsp.matchUuid) + ProtoAdapter.UINT32.encodedSizeWithTag(3, rsp.callInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(4, rsp.waitInterval) + rsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMatchUserRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, rsp.matchUuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, rsp.callInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, rsp.waitInterval);
            // Unknown fields are written last, already tagged, so they survive a
            // decode-then-encode round trip.
            writer.writeBytes(rsp.unknownFields());
        }

        @Override
        public GetMatchUserRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once nextTag returns -1 at
            // the message end.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                FieldEncoding fieldEncoding;
                // Tags map 1 to retCode, 2 to matchUuid, 3 to callInfo and 4 to waitInterval; a
                // tag seen twice keeps the later value, and any other tag is stored as an unknown
                // field with its wire type.
                if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            if (tag != 4) {
                                fieldEncoding = reader.peekFieldEncoding();
                                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            } else {
                                builder.setWaitInterval(ProtoAdapter.UINT64.decode(reader));
                            }
                        } else {
                            builder.setCallInfo(ProtoAdapter.UINT32.decode(reader));
                        }
                    } else {
                        builder.setMatchUuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetMatchUserRsp redact(GetMatchUserRsp rsp) {
            // Only unknown fields are removed; all four known fields pass through, as none is
            // marked redacted.
            Builder builder = rsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields start null and may be set directly or through the chained setters; build() passes
     * them unchanged to the five-argument constructor.
     */
    public static final class Builder extends Message.Builder<GetMatchUserRsp, Builder> {
        public Integer callInfo;
        public Long matchUuid;
        public Integer retCode;
        public Long waitInterval;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMatchUuid(Long matchUuid) {
            this.matchUuid = matchUuid;
            return this;
        }

        public Builder setCallInfo(Integer callInfo) {
            this.callInfo = callInfo;
            return this;
        }

        public Builder setWaitInterval(Long waitInterval) {
            this.waitInterval = waitInterval;
            return this;
        }

        @Override
        public GetMatchUserRsp build() {
            return new GetMatchUserRsp(this.retCode, this.matchUuid, this.callInfo, this.waitInterval, super.buildUnknownFields());
        }
    }
}
