/*
 * Holds a request that identifies one feed by a required uid (tag 1) and a required feed_id (tag
 * 2). Optional fields carry the feed owner, two boolean flags and an FDLocation. The nested
 * Adapter serialises the fields in tag order, 1, 2, 3, 4, 6 then 7, and decodes them into a
 * Builder. That Builder's build() refuses to create a message without uid and feed_id. Decoding
 * therefore fails on bytes that lack either required tag, and every message made through the
 * Builder has both. toByteArray is the entry point for turning a finished request into bytes.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedDetailReq extends Message<GetFeedDetailReq, GetFeedDetailReq.Builder> {
    public static final ProtoAdapter<GetFeedDetailReq> ADAPTER = new Adapter();
    public static final String DEFAULT_FEED_ID = "";
    public static final Long DEFAULT_FEED_OWNER = Long.valueOf(0);
    public static final Boolean DEFAULT_NEEDFOCUS = Boolean.valueOf(false);
    public static final Boolean DEFAULT_NEEDVIEWRECORD = Boolean.valueOf(false);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Required: Builder.build() throws if this is null, and equals, hashCode and toString use it
     * without a null check.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feed_owner;
    /**
     * Highest tag; there is no tag 5 in this class, so a tag 5 in the input lands in the unknown
     * fields and is written back after location.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean needFocus;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean needViewRecord;
    /**
     * Required, like feed_id, and encoded first because encode writes fields in tag order rather
     * than in declaration order.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * Serialises and parses this request for Wire; the methods below follow the field tags, not
     * the order in which the fields are declared.
     */
    private static final class Adapter extends ProtoAdapter<GetFeedDetailReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedDetailReq.class);
        }

        @Override
        public int encodedSize(GetFeedDetailReq value) {
            // Null optional fields count 0 bytes in Wire's size helpers; this sum has to match
            // what encode writes field for field.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.feed_owner)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.needViewRecord)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.needFocus)) + FDLocation.ADAPTER.encodedSizeWithTag(7, value.location)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedDetailReq value) throws IOException {
            // Fields are written in ascending tag order, nulls are skipped, and the preserved
            // unknown bytes come last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.feed_owner);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.needViewRecord);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.needFocus);
            FDLocation.ADAPTER.encodeWithTag(writer, 7, value.location);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedDetailReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Reads fields tag by tag until the message ends; unknown tags are kept.
            long token = reader.beginMessage();
            while (true) {
                // A return of -1 means the message bytes are exhausted, and the loop ends.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Each known tag goes to its setter, and a repeated tag overwrites the earlier
                // value.
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedOwner(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setNeedViewRecord(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setNeedFocus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setLocation(FDLocation.ADAPTER.decode(reader));
                        break;
                    default:
                        // The raw adapter for the peeked wire type reads the field, and the field
                        // is kept on the builder so it is not lost on re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFeedDetailReq redact(GetFeedDetailReq value) {
            // Copies the message, redacts only the nested location, and removes unknown bytes;
            // build() still succeeds because the copy keeps uid and feed_id.
            Builder builder = value.newBuilder();
            if (builder.location != null) {
                builder.location = FDLocation.ADAPTER.redact(builder.location);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object: decode and newBuilder fill it field by field, and build() validates
     * the required fields before creating the immutable request.
     */
    public static final class Builder extends Message.Builder<GetFeedDetailReq, Builder> {
        public String feed_id;
        public Long feed_owner;
        public FDLocation location;
        public Boolean needFocus;
        public Boolean needViewRecord;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedOwner(Long feed_owner) {
            this.feed_owner = feed_owner;
            return this;
        }

        public Builder setNeedViewRecord(Boolean needViewRecord) {
            this.needViewRecord = needViewRecord;
            return this;
        }

        public Builder setNeedFocus(Boolean needFocus) {
            this.needFocus = needFocus;
            return this;
        }

        public Builder setLocation(FDLocation location) {
            this.location = location;
            return this;
        }

        @Override
        public GetFeedDetailReq build() {
            // Required-field check: with uid set and feed_id null, missingRequiredFields produces
            // an exception that names feed_id and is thrown here.
            if (this.uid == null || this.feed_id == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.feed_id, "feed_id");
            }
            return new GetFeedDetailReq(this.uid, this.feed_id, this.feed_owner, this.needViewRecord, this.needFocus, this.location, super.buildUnknownFields());
        }
    }

    /**
     * The argument order is uid, feed_id, feed_owner, needViewRecord, needFocus, location, which
     * follows the tags; the two Boolean flags sit next to each other and are easy to swap by
     * mistake.
     */
    public GetFeedDetailReq(Long uid, String feed_id, Long feed_owner, Boolean needViewRecord, Boolean needFocus, FDLocation location) {
        this(uid, feed_id, feed_owner, needViewRecord, needFocus, location, ByteString.EMPTY);
    }

    public GetFeedDetailReq(Long uid, String feed_id, Long feed_owner, Boolean needViewRecord, Boolean needFocus, FDLocation location, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.feed_owner = feed_owner;
        this.needViewRecord = needViewRecord;
        this.needFocus = needFocus;
        this.location = location;
    }

    @Override
    public Builder newBuilder() {
        // Copies all six fields and the unknown bytes, so the builder passes build()'s required
        // check whenever this message has uid and feed_id.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.feed_owner = this.feed_owner;
        builder.needViewRecord = this.needViewRecord;
        builder.needFocus = this.needFocus;
        builder.location = this.location;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedDetailReq)) {
            return false;
        }
        GetFeedDetailReq other = (GetFeedDetailReq) obj;
        // uid and feed_id are compared with plain equals, and the four optional fields use the
        // null-tolerant Internal.equals; unknown bytes must match too.
        if (!(unknownFields().equals(other.unknownFields()) && this.uid.equals(other.uid) && this.feed_id.equals(other.feed_id) && Internal.equals(this.feed_owner, other.feed_owner) && Internal.equals(this.needViewRecord, other.needViewRecord) && Internal.equals(this.needFocus, other.needFocus) && Internal.equals(this.location, other.location))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The cached value lives in the inherited hashCode field; 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int ownerHash;
        int viewRecordHash;
        int fieldHash;
        // Same 37-multiplier fold in tag order, with uid and feed_id hashed directly because they
        // are required.
        int partial = ((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.feed_id.hashCode()) * 37;
        if (this.feed_owner != null) {
            ownerHash = this.feed_owner.hashCode();
        } else {
            ownerHash = 0;
        }
        partial = (partial + ownerHash) * 37;
        if (this.needViewRecord != null) {
            viewRecordHash = this.needViewRecord.hashCode();
        } else {
            viewRecordHash = 0;
        }
        partial = (partial + viewRecordHash) * 37;
        // fieldHash is reused for both needFocus and location; each value is added to partial
        // before it is overwritten.
        if (this.needFocus != null) {
            fieldHash = this.needFocus.hashCode();
        } else {
            fieldHash = 0;
        }
        partial = (partial + fieldHash) * 37;
        if (this.location != null) {
            fieldHash = this.location.hashCode();
        } else {
            fieldHash = 0;
        }
        result = partial + fieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // uid and feed_id are always printed and the optional fields only when set; the leading ",
        // " is then replaced by "GetFeedDetailReq{".
        stringBuilder.append(", uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(", feed_id=");
        stringBuilder.append(this.feed_id);
        if (this.feed_owner != null) {
            stringBuilder.append(", feed_owner=");
            stringBuilder.append(this.feed_owner);
        }
        if (this.needViewRecord != null) {
            stringBuilder.append(", needViewRecord=");
            stringBuilder.append(this.needViewRecord);
        }
        if (this.needFocus != null) {
            stringBuilder.append(", needFocus=");
            stringBuilder.append(this.needFocus);
        }
        if (this.location != null) {
            stringBuilder.append(", location=");
            stringBuilder.append(this.location);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "GetFeedDetailReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, so the output layout is the tag-ordered one that
        // encode writes.
        return ADAPTER.encode(this);
    }
}
