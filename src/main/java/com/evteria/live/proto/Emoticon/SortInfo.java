/*
 * Represents one sort entry made of a required sortId, a required emoticonId and an optional
 * status, all unsigned 32-bit varints, and converts it to and from protobuf bytes through ADAPTER.
 * Values flow through Builder: callers or Adapter.decode set the fields, and build checks the two
 * required ones, so parseFrom fails on bytes lacking either tag. toByteArray and parseFrom form a
 * byte round trip that also keeps unrecognised tags. Getters return zero defaults for null fields,
 * and the has methods report presence.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * One entry of a sort order pairing a sort position with an emoticon id. The fields are tagged
 * required, and this builder enforces it.
 */
public final class SortInfo extends Message<SortInfo, SortInfo.Builder> {

    /**
     * Each constructor hands this adapter to super; toByteArray, parseFrom and nested encoding all
     * use it.
     */
    public static final ProtoAdapter<SortInfo> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_SORTID = Integer.valueOf(0);
    public static final Integer DEFAULT_EMOTICONID = Integer.valueOf(0);
    /**
     * getStatus returns this when status is null. Among the three fields, status is the only one
     * build allows to be null.
     */
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    /**
     * Declared required on the wire; build rejects a null sortId.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer sortId;
    /**
     * Like sortId, this is declared required on the wire and checked in build.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer emoticonId;
    /**
     * This field is optional; when the tag is absent it stays null and is not re-encoded.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    public SortInfo(Integer sortId, Integer emoticonId, Integer status) {
        this(sortId, emoticonId, status, ByteString.EMPTY);
    }

    public SortInfo(Integer sortId, Integer emoticonId, Integer status, ByteString unknownFields) {
        super      (ADAPTER, unknownFields);
        this.sortId = sortId;
        this.emoticonId = emoticonId;
        this.status = status;
    }

    @Override
    public SortInfo.Builder newBuilder() {
        SortInfo.Builder builder = new SortInfo.Builder();
        // All three fields and the unknown bytes are copied, so newBuilder().build() equals the
        // original.
        builder.sortId = this.sortId;
        builder.emoticonId = this.emoticonId;
        builder.status = this.status;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SortInfo)) {
            return false;
        } else {
            SortInfo o = (SortInfo) other;
            // sortId and emoticonId are dereferenced directly because build guarantees they are
            // non-null; only the optional status needs the null-safe comparison.
            return !this.unknownFields().equals(o.unknownFields())
                    ? false
                    : this.sortId.equals(o.sortId) && this.emoticonId.equals(
                            o.emoticonId) && com.squareup.wire.internal.Internal.equals(this.status, o.status);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Same reliance on build's check as equals.
            result = this.unknownFields().hashCode() * 37 + this.sortId.hashCode();
            // Each step multiplies the running value by 37 and then adds a field's hash. With
            // unknown-field hash u, sortId 2 and emoticonId 9, the value is (u * 37 + 2) * 37 + 9
            // before status is folded in.
            result = result * 37 + this.emoticonId.hashCode();
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append      (", sortId=");
        builder.append(this.sortId);
        builder.append      (", emoticonId=");
        builder.append(this.emoticonId);
        if (this.status != null) {
            builder.append      (", status=");
            builder.append(this.status);
        }

        // Without status this yields "SortInfo{sortId=2, emoticonId=9}", because the first ", " is
        // replaced by the prefix.
        return builder.replace(0, 2, "SortInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // ADAPTER writes tags 1 to 3 in order, followed by any unknown bytes.
        return ADAPTER.encode(this);
    }

    public static final SortInfo parseFrom(byte[] data)
            throws IOException {
        // Malformed input raises IOException, while well-formed bytes without tag 1 or 2 are
        // rejected by build instead.
        return ADAPTER.decode(data);
    }

    public Integer getSortId() {
        return this.sortId == null ? DEFAULT_SORTID : this.sortId;
    }

    public Integer getEmoticonId() {
        return this.emoticonId == null ? DEFAULT_EMOTICONID : this.emoticonId;
    }

    public Integer getStatus() {
        // For entries built without status, this returns 0, so hasStatus is needed to tell a
        // missing status from a status of 0.
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public boolean hasSortId() {
        return this.sortId != null;
    }

    public boolean hasEmoticonId() {
        return this.emoticonId != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    // Reads and writes this message in the protobuf wire format.
    private static final class Adapter extends ProtoAdapter<SortInfo> {

        public Adapter() {
            // LENGTH_DELIMITED governs how an entry is framed when nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, SortInfo.class);
        }

        @Override
        public int encodedSize(SortInfo value) {
            // For sortId 2, emoticonId 9 and no status, each required field costs one tag byte
            // plus one varint byte, giving 4 bytes plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.sortId) + ProtoAdapter.UINT32.encodedSizeWithTag(
                    2, value.emoticonId) + ProtoAdapter.UINT32.encodedSizeWithTag(
                    3, value.status) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SortInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.sortId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.emoticonId);
            // A null status is skipped, so an entry without it carries only tags 1 and 2.
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SortInfo decode(ProtoReader reader) throws IOException {
            SortInfo.Builder builder = new SortInfo.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // Missing required tags are rejected when the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the builder field, so the last value read is
                        // the one kept.
                        builder.setSortId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded by their wire encoding alone and saved so
                        // encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public SortInfo redact(SortInfo value) {
            // Redaction clears only the unknown fields; sortId, emoticonId and status are kept,
            // and build's required check still applies.
            SortInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<SortInfo, Builder> {

        public Integer sortId;
        public Integer emoticonId;
        public Integer status;

        public Builder() {
        }

        public Builder setSortId(Integer sortId) {
            this.sortId = sortId;
            return this;
        }

        public Builder setEmoticonId(Integer emoticonId) {
            this.emoticonId = emoticonId;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public SortInfo build() {
            // As in SortEmoticonReq.build, missing required fields are rejected here.
            if (this.sortId == null || this.emoticonId == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(
                        this.sortId, "sortId", this.emoticonId, "emoticonId");
            }
            return new SortInfo(
                    this.sortId, this.emoticonId, this.status, this.buildUnknownFields());
        }
    }
}
