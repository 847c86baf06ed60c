/*
 * Defines an immutable Wire protobuf message with five optional scalar fields: two uint64 values,
 * two uint32 values and a bool, at tags 1 to 5. A caller fills a Builder, calls build, and
 * serialises the result with toByteArray. That call runs the private adapter's encodedSize and
 * encode, which skip null fields and then append any stored unknown-field bytes. The adapter's
 * decode does the reverse by filling a Builder tag by tag. Null always means absent: nothing here
 * substitutes the DEFAULT_ constants.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PullFavoritesRequest extends Message<PullFavoritesRequest, PullFavoritesRequest.Builder> {
    /**
     * The constructor passes this adapter to super, and toByteArray uses it to serialise.
     */
    public static final ProtoAdapter<PullFavoritesRequest> ADAPTER = new ProtoAdapter_PullFavoritesRequest();
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_PULL_TS = 0L;
    public static final Boolean DEFAULT_USE_TYPE = Boolean.valueOf(false);
    public static final Integer DEFAULT_FAV_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The uint64 wire value is held in a Long, so values above Long.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    /**
     * The uint32 is held in an Integer. A wire value of 4294967295, for example, reads back as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pull_ts;
    /**
     * This bool is encoded as a varint of 0 or 1. Null means it is not sent at all, which is
     * different from false.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean use_type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fav_type;

    private static final class ProtoAdapter_PullFavoritesRequest extends ProtoAdapter<PullFavoritesRequest> {
        public ProtoAdapter_PullFavoritesRequest() {
            // LENGTH_DELIMITED is the wire type this message takes when it is nested inside
            // another one.
            super(FieldEncoding.LENGTH_DELIMITED, PullFavoritesRequest.class);
        }

        @Override
        public int encodedSize(PullFavoritesRequest value) {
            // This sum must match what encode writes. Each null field adds 0, and the stored
            // unknown-field bytes are added at their exact length.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.limit)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.pull_ts)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.use_type)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.fav_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PullFavoritesRequest value) throws IOException {
            // Fields are written in ascending tag order, and a null field produces no bytes. The
            // unknown fields follow at the end.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.pull_ts);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.use_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.fav_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PullFavoritesRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage after the loop so
            // the reader returns to its previous bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag signals the end of this message's bytes with -1.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Scalar setters overwrite. If a tag occurs twice in the input, the later
                        // value replaces the earlier one.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setPullTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setUseType(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setFavType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // A tag outside 1 to 5 is decoded with the raw adapter for its wire type
                        // and stored. Re-encoding the message then reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PullFavoritesRequest redact(PullFavoritesRequest value) {
            // The message has no nested messages, so redaction only drops unknown fields. All five
            // scalars keep their values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public PullFavoritesRequest(Long uid, Integer limit, Long pull_ts, Boolean use_type, Integer fav_type) {
        // Use this form for a message with no unknown fields.
        this(uid, limit, pull_ts, use_type, fav_type, ByteString.EMPTY);
    }

    public PullFavoritesRequest(Long uid, Integer limit, Long pull_ts, Boolean use_type, Integer fav_type, ByteString unknownFields) {
        // super keeps the unknown-field bytes for encode, equals and hashCode.
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.limit = limit;
        this.pull_ts = pull_ts;
        this.use_type = use_type;
        this.fav_type = fav_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.limit = this.limit;
        builder.pull_ts = this.pull_ts;
        builder.use_type = this.use_type;
        builder.fav_type = this.fav_type;
        // Copying the unknown fields lets a modified copy still carry tags this class does not
        // know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PullFavoritesRequest)) {
            return false;
        }
        PullFavoritesRequest o = (PullFavoritesRequest) other;
        // The unknown-field bytes take part in the comparison. A message decoded with extra tags
        // is therefore unequal to one built with the same five values.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.limit, o.limit) && Internal.equals(this.pull_ts, o.pull_ts) && Internal.equals(this.use_type, o.use_type) && Internal.equals(this.fav_type, o.fav_type)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The value is cached in the inherited hashCode field, where 0 means not computed. A hash
        // that truly equals 0 is therefore recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        // Each field is folded in as running*37 + hash, with null counting as 0. With
        // unknown-field hash U and only limit = 5 set, the result is
        // ((((U*37+0)*37+5)*37+0)*37+0)*37+0.
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.uid != null) {
            hashCode = this.uid.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.limit != null) {
            hashCode2 = this.limit.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode + hashCode2) * 37;
        if (this.pull_ts != null) {
            hashCode2 = this.pull_ts.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.use_type != null) {
            hashCode = this.use_type.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.fav_type != null) {
            // If fav_type is null, i still holds 0 from the cache check, so it adds nothing.
            i = this.fav_type.hashCode();
        }
        i = hashCode + i;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }
        if (this.pull_ts != null) {
            builder.append(", pull_ts=");
            builder.append(this.pull_ts);
        }
        if (this.use_type != null) {
            builder.append(", use_type=");
            builder.append(this.use_type);
        }
        if (this.fav_type != null) {
            builder.append(", fav_type=");
            builder.append(this.fav_type);
        }
        // The first ", " is replaced by the class-name prefix. If no field is set, the empty
        // builder gives "PullFavoritesRequest{}".
        return builder.replace(0, 2, "PullFavoritesRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER. Any null field is simply absent from the bytes.
        return ADAPTER.encode(this);
    }

    /**
     * The fields start as null. build passes them on unchanged, so anything left unset stays
     * absent on the wire.
     */
    public static final class Builder extends Message.Builder<PullFavoritesRequest, Builder> {
        public Integer fav_type;
        public Integer limit;
        public Long pull_ts;
        public Long uid;
        public Boolean use_type;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setPullTs(Long pull_ts) {
            this.pull_ts = pull_ts;
            return this;
        }

        public Builder setUseType(Boolean use_type) {
            this.use_type = use_type;
            return this;
        }

        public Builder setFavType(Integer fav_type) {
            this.fav_type = fav_type;
            return this;
        }

        @Override
        public PullFavoritesRequest build() {
            return new PullFavoritesRequest(this.uid, this.limit, this.pull_ts, this.use_type, this.fav_type, super.buildUnknownFields());
        }
    }
}
