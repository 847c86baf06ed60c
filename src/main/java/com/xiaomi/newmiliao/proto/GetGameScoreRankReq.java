/*
 * Carries a game score rank request: a required uuid plus optional gameId, type, targetUid and
 * groupId, encoded as protobuf by the nested adapter. decode reads each tag into a Builder and
 * then calls build(), which throws when uuid is absent, so messages from decode or Builder always
 * hold a uuid; equals and hashCode rely on it. Tags this schema does not know are kept as raw
 * unknown fields and written back after the known ones on encode. Messages are immutable;
 * newBuilder copies the values out for editing, and hashCode is cached after its first
 * computation.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetGameScoreRankReq extends Message<GetGameScoreRankReq, GetGameScoreRankReq.Builder> {
    /**
     * The constructor hands this one shared adapter to Message, so encoding and decoding of every
     * instance go through the nested adapter class.
     */
    public static final ProtoAdapter<GetGameScoreRankReq> ADAPTER = new ProtoAdapter_GetGameScoreRankReq();
    /**
     * These zero defaults are declared but not applied to null fields anywhere in this class, so
     * readers must substitute them themselves.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_GAMEID = "";
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_TARGETUID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetUid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;

    public GetGameScoreRankReq(Long uuid, String gameId, Integer type, Long targetUid, Long groupId) {
        this(uuid, gameId, type, targetUid, groupId, ByteString.EMPTY);
    }

    public GetGameScoreRankReq(Long uuid, String gameId, Integer type, Long targetUid, Long groupId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.gameId = gameId;
        this.type = type;
        this.targetUid = targetUid;
        this.groupId = groupId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.gameId = this.gameId;
        builder.type = this.type;
        builder.targetUid = this.targetUid;
        builder.groupId = this.groupId;
        // Unknown fields are carried into the builder so a rebuilt copy still encodes the bytes
        // this schema did not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGameScoreRankReq)) {
            return false;
        }
        GetGameScoreRankReq o = (GetGameScoreRankReq) other;
        // uuid is compared with its own equals, not Internal.equals, so it must be non-null here,
        // which build() ensures; the other fields match when both are null or both equal.
        return (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.gameId, o.gameId) && Internal.equals(this.type, o.type) && Internal.equals(this.targetUid, o.targetUid) && Internal.equals(this.groupId, o.groupId)) ? true : false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0, in field order after the unknown fields.
        int result2 = ((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37;
        int hashCode = this.type != null ? this.type.hashCode() : 0;
        int i = (result2 + hashCode) * 37;
        hashCode = this.targetUid != null ? this.targetUid.hashCode() : 0;
        i = (i + hashCode) * 37;
        hashCode = this.groupId != null ? this.groupId.hashCode() : 0;
        result2 = i + hashCode;
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with a comma and space; the replace at the end swaps the first two
        // characters for the class name and brace, so uuid=7 and type=2 print as
        // GetGameScoreRankReq{uuid=7, type=2}.
        builder.append(", uuid=");
        builder.append(this.uuid);
        if (this.gameId != null) {
            builder.append(", gameId=");
            builder.append(this.gameId);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.targetUid != null) {
            builder.append(", targetUid=");
            builder.append(this.targetUid);
        }
        if (this.groupId != null) {
            builder.append(", groupId=");
            builder.append(this.groupId);
        }
        return builder.replace(0, 2, "GetGameScoreRankReq{").append('}').toString();
    }

    /**
     * Serialises through the shared adapter; null optional fields contribute no bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetGameScoreRankReq extends ProtoAdapter<GetGameScoreRankReq> {
        public ProtoAdapter_GetGameScoreRankReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGameScoreRankReq.class);
        }

        @Override
        public int encodedSize(GetGameScoreRankReq value) {
            // Sum of key plus value bytes per field; encodedSizeWithTag gives 0 for null, so
            // absent fields cost nothing. For example uuid=300 costs 3 bytes: one key byte for tag
            // 1 and two varint bytes for 300.
            int size = ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gameId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.targetUid)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.groupId)) + value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, GetGameScoreRankReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gameId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.targetUid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.groupId);
            // Unknown fields go out as the raw bytes they were read as, after the known tags, so a
            // decode and encode round trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGameScoreRankReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; only then is the builder finished.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding;
                    switch (nextTag) {
                        case 1:
                            // A repeated tag goes through the setter again, so the last occurrence
                            // wins.
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setGameId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setTargetUid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Tags outside 1 to 5 are read with the raw adapter for their wire
                            // encoding and kept on the builder rather than dropped.
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws when tag 1 never appeared, so input without a uuid fails
                    // here.
                    return builder.build();
                }
            }
        }

        @Override
        public GetGameScoreRankReq redact(GetGameScoreRankReq value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only removes unknown fields and keeps
            // every value.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder filled by the setters, by newBuilder or by decode; setters accept null, which
     * leaves that field absent.
     */
    public static final class Builder extends Message.Builder<GetGameScoreRankReq, Builder> {
        public String gameId;
        public Long groupId;
        public Long targetUid;
        public Integer type;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setTargetUid(Long targetUid) {
            this.targetUid = targetUid;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        @Override
        public GetGameScoreRankReq build() {
            // uuid is the only field checked; the others may stay null and are then omitted from
            // the encoding.
            if (this.uuid != null) {
                return new GetGameScoreRankReq(this.uuid, this.gameId, this.type, this.targetUid, this.groupId, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
        }
    }

}
