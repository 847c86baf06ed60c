/*
 * Wire protobuf message holding an unsigned 64-bit zuid labelled REQUIRED, an optional unsigned
 * 64-bit ts and an optional userName string, together with its Builder and ProtoAdapter. parseFrom
 * hands bytes to FeedLikeAdapter.decode, which fills a Builder tag by tag. toByteArray runs the
 * adapter's encode, which writes tags 1 to 3 and then any unknown bytes kept from decoding. The
 * getters substitute defaults for unset fields, and the has* methods tell an unset field from an
 * explicit zero.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedLike extends Message<FeedLike, FeedLike.Builder> {
    /**
     * Shared adapter handed to the Message super constructor; every instance encodes, decodes and
     * redacts through it.
     */
    public static final ProtoAdapter<FeedLike> ADAPTER = new FeedLikeAdapter();

    public static final Long DEFAULT_ZUID = 0L;

    public static final Long DEFAULT_TS = 0L;

    public static final String DEFAULT_USERNAME = "";

    private static final long serialVersionUID = 0L;

    /**
     * Held in a signed Long although the wire type is unsigned, so values of 2^63 and above read
     * back negative; ts behaves the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ts;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String userName;

    public FeedLike(Long zuid, Long ts, String userName) {
        this(zuid, ts, userName, ByteString.EMPTY);
    }

    /**
     * Stores the fields as given, nulls included; unknownFields carries the raw bytes of
     * unrecognised tags so they can be re-encoded.
     */
    public FeedLike(Long zuid, Long ts, String userName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.ts = ts;
        this.userName = userName;
    }

    /**
     * Copies the field references and unknown bytes, so an unchanged builder rebuilds an equal
     * message; redact starts from this copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.ts = this.ts;
        builder.userName = this.userName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes are compared too, so messages that differ only in unrecognised tags are not
     * equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedLike)) {
            return false;
        }
        FeedLike o = (FeedLike) other;
        // zuid, ts and userName may be null on either side.
        return (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.zuid, o.zuid) || !Internal.equals(this.ts, o.ts) || !Internal.equals(this.userName, o.userName)) ? false : true;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // The unknown bytes are folded in first, then zuid, ts and userName, each added after
        // multiplying the running total by 37.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null zuid hashes as 0.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37) + (this.ts != null ? this.ts.hashCode() : 0)) * 37) + (this.userName != null ? this.userName.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * zuid is always printed, as null when unset, while ts and userName appear only when present;
     * with zuid 5 and userName "a", the result is FeedLike{zuid=5, userName=a}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=");
        builder.append(this.zuid);
        if (this.ts != null) {
            builder.append(", ts=");
            builder.append(this.ts);
        }
        if (this.userName != null) {
            builder.append(", userName=");
            builder.append(this.userName);
        }
        return builder.replace(0, 2, "FeedLike{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes one complete message from the array; malformed input raises an IOException.
     */
    public static final FeedLike parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getZuid() {
        return this.zuid == null ? DEFAULT_ZUID : this.zuid;
    }

    /**
     * Returns DEFAULT_TS, which is 0, when ts is unset; hasTs distinguishes that case from an
     * explicit 0.
     */
    public Long getTs() {
        return this.ts == null ? DEFAULT_TS : this.ts;
    }

    public String getUserName() {
        return this.userName == null ? "" : this.userName;
    }

    public boolean hasZuid() {
        return this.zuid != null;
    }

    public boolean hasTs() {
        return this.ts != null;
    }

    public boolean hasUserName() {
        return this.userName != null;
    }

    /**
     * Setters accept null, which clears the field, and return the builder for chaining.
     */
    public static final class Builder extends Message.Builder<FeedLike, Builder> {
        public Long ts;

        public String userName;

        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setTs(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * build() does no REQUIRED check, so a FeedLike without zuid is accepted.
         */
        public FeedLike build() {
            return new FeedLike(this.zuid, this.ts, this.userName, super.buildUnknownFields());
        }
    }

    private static final class FeedLikeAdapter extends ProtoAdapter<FeedLike> {
        public FeedLikeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedLike.class);
        }

        /**
         * Must stay in step with encode, because a nested FeedLike is prefixed with this length;
         * null fields add nothing.
         */
        @Override
        public int encodedSize(FeedLike value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ts)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.userName)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedLike value) throws IOException {
            // Tags are written in order 1 to 3 with nulls skipped, followed by the retained
            // unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.userName);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1. Known tags go to the setters, so a repeated tag
         * keeps its last value, and unknown tags are stored raw on the builder.
         */
        @Override
        public FeedLike decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                        case 2:
                        builder.setTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                        case 3:
                        builder.setUserName(ProtoAdapter.STRING.decode(reader));
                        break;
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * No field is marked redacted, so only the unknown bytes are dropped, while zuid, ts and
         * userName pass through unchanged.
         */
        @Override
        public FeedLike redact(FeedLike value) {
            FeedLike.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
