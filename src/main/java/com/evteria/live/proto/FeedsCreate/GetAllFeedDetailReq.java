/*
 * Defines a protobuf request message with two required fields, a uint64 user id under tag 1 and a
 * string feed id under tag 2, encoded and decoded through the Wire library. A Builder collects the
 * values, and its build() throws when either field is null. The nested adapter's decode also ends
 * in that same build(), so every instance from the Builder or from bytes has both fields set. Tags
 * the adapter does not recognise are kept as unknown fields and written back out on encode, so
 * they survive a round trip.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetAllFeedDetailReq extends Message<GetAllFeedDetailReq, GetAllFeedDetailReq.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * One shared adapter; it is handed to the Message superclass in the constructor, so
     * serialization of every instance goes through it.
     */
    public static final ProtoAdapter<GetAllFeedDetailReq> ADAPTER = new GetAllFeedDetailReqAdapter();

    public static final Long DEFAULT_UID = Long.valueOf(0L);

    public static final String DEFAULT_FEED_ID = "";

    /**
     * UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE read back negative; for
     * example 2^64-1 becomes -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * 帖子的id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    public GetAllFeedDetailReq(Long uid, String feed_id) {
        this(uid, feed_id, ByteString.EMPTY);
    }

    /**
     * Stores the fields without checks; equals and hashCode below dereference uid and feed_id
     * directly, so callers who bypass the Builder must pass non-null values.
     */
    public GetAllFeedDetailReq(Long uid, String feed_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.feed_id = feed_id;
        // Copies the unknown fields too, so a message rebuilt from this builder re-encodes the
        // same extra bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetAllFeedDetailReq)) return false;
        GetAllFeedDetailReq o = (GetAllFeedDetailReq) other;
        return (unknownFields().equals(o.unknownFields()))
                && (uid.equals(o.uid))
                && (feed_id.equals(o.feed_id));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // combination that really hashes to 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uid.hashCode();
            result = result * 37 + feed_id.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // This first append always runs, so its leading ", " is always there for the replace
        // below; for uid 5 and feed_id "a" the result is GetAllFeedDetailReq{uid=5, feed_id=a}.
        builder.append(", uid=").append(uid);
        builder.append(", feed_id=").append(feed_id);
        return builder.replace(0, 2, "GetAllFeedDetailReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class GetAllFeedDetailReqAdapter extends ProtoAdapter<GetAllFeedDetailReq> {
        public GetAllFeedDetailReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAllFeedDetailReq.class);
        }

        @Override
        public int encodedSize(GetAllFeedDetailReq value) {
            // Counts each field with its tag and any length prefix, plus the raw unknown bytes; it
            // must stay in step with encode() field for field.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAllFeedDetailReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAllFeedDetailReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this message's bounds;
            // nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: {
                        // If a tag appears more than once, the later value overwrites the earlier
                        // one.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    }
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read raw, using the encoding peeked from the wire, and
                        // stored on the builder rather than skipped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Input missing tag 1 or tag 2 makes build() throw, so decoding fails instead of
            // returning a half-filled message.
            return builder.build();
        }

        @Override
        public GetAllFeedDetailReq redact(GetAllFeedDetailReq value) {
            Builder builder = value.newBuilder();
            // Redaction only strips unknown fields; uid and feed_id are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetAllFeedDetailReq, Builder> {
        public Long uid;

        public String feed_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        @Override
        public GetAllFeedDetailReq build() {
            // Both fields carry the REQUIRED label; missingRequiredFields names whichever of them
            // are null in the exception it builds.
            if (uid == null
                    || feed_id == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uid, "uid", feed_id, "feed_id");
            }
            return new GetAllFeedDetailReq(uid, feed_id, super.buildUnknownFields());
        }
    }
}
