/*
 * Holds a request with a required unsigned 64-bit uuid, a required nested SortList and an optional
 * timestamp, and converts it to and from protobuf bytes through ADAPTER. Builder.build refuses to
 * create a message while uuid or sortList is null. Adapter.decode finishes with build, so bytes
 * lacking either tag fail to decode. toByteArray encodes through ADAPTER, and SortList's own
 * adapter writes the nested list as tag 2. Unrecognised tags are kept and written back on encode.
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

public final class SortEmoticonReq extends Message<SortEmoticonReq, SortEmoticonReq.Builder> {

    public static final ProtoAdapter<SortEmoticonReq> ADAPTER = new Adapter();

    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = Long.valueOf(0L);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    /**
     * This field is required: build throws if it is null, so equals, hashCode and toString read it
     * without a null check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * Only the reference is stored, so newBuilder and build share the same SortList instance
     * rather than copying it.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Emoticon.SortList#ADAPTER", label = WireField.Label.REQUIRED)
    public final SortList sortList;
    /**
     * This field is optional; a null timestamp is left off the wire entirely.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public SortEmoticonReq(Long uuid, SortList sortList, Long timestamp) {
        this(uuid, sortList, timestamp, ByteString.EMPTY);
    }

    public SortEmoticonReq(
            Long uuid,
            SortList sortList,
            Long timestamp,
            ByteString unknownFields) {
        super      (ADAPTER, unknownFields);
        this.uuid = uuid;
        this.sortList = sortList;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.sortList = this.sortList;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SortEmoticonReq)) {
            return false;
        } else {
            SortEmoticonReq o = (SortEmoticonReq) other;
            // uuid and sortList are compared with plain equals, matching the non-null rule in
            // build. Only the optional timestamp goes through the null-tolerant Internal.equals,
            // and the unknown fields must match first.
            return !this.unknownFields().equals(o.unknownFields())
                    ? false
                    : this.uuid.equals      (o.uuid) && this.sortList.equals(
                            o.sortList) && com.squareup.wire.internal.Internal.equals(
                            this.timestamp, o.timestamp);
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The value is cached as 0-means-unset, like the reply messages. Long's hash folds its
            // high and low 32 bits together, so a uuid of 5 contributes 5 and the nested list adds
            // its own hashCode.
            result = this.unknownFields().hashCode() * 37 + this.uuid.hashCode();
            result = result * 37 + this.sortList.hashCode();
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid and sortList are printed unconditionally, while timestamp is printed only when
        // present. The leading ", " becomes the prefix, for example "SortEmoticonReq{uuid=5,
        // sortList=" followed by SortList's own text and "}".
        builder.append      (", uuid=");
        builder.append(this.uuid);
        builder.append      (", sortList=");
        builder.append(this.sortList);
        if (this.timestamp != null) {
            builder.append      (", timestamp=");
            builder.append(this.timestamp);
        }

        return builder.replace(0, 2, "SortEmoticonReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // ADAPTER.encode sizes the message and writes the fields in tag order into a new array.
        return ADAPTER.encode(this);
    }

    // Reads and writes this message in the protobuf wire format.
    private static final class Adapter extends ProtoAdapter<SortEmoticonReq> {

        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SortEmoticonReq.class);
        }

        @Override
        public int encodedSize(SortEmoticonReq value) {
            // encodedSizeWithTag for the nested list counts its tag and its length prefix as well
            // as its body. A uuid of 1 costs 2 bytes, and a null timestamp costs 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + SortList.ADAPTER.encodedSizeWithTag(
                            2, value.sortList) + ProtoAdapter.UINT64.encodedSizeWithTag(
                            3, value.timestamp) + value.unknownFields().size(
                            );
        }

        @Override
        public void encode(ProtoWriter writer, SortEmoticonReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // The nested message goes out length-delimited under tag 2, so a reader can skip it
            // without knowing its contents.
            SortList.ADAPTER.encodeWithTag(writer, 2, value.sortList);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SortEmoticonReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes, so a nested SortList read
            // inside the loop stops at its own boundary.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build throws here if tag 1 or tag 2 never appeared, and that exception
                    // propagates out of decode.
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A second tag 2 replaces the earlier SortList rather than merging into
                        // it.
                        builder.setSortList(SortList.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public SortEmoticonReq redact(SortEmoticonReq value) {
            Builder builder = value.newBuilder();
            // The nested list is redacted by its own adapter before the unknown fields are
            // cleared. uuid and timestamp pass through unchanged.
            builder.sortList = SortList.ADAPTER.redact(builder.sortList);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<SortEmoticonReq, Builder> {

        public Long uuid;
        public SortList sortList;
        public Long timestamp;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSortList(SortList sortList) {
            this.sortList = sortList;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public SortEmoticonReq build() {
            // Both required fields are checked together, so one exception lists every missing
            // name. For example, it names only "sortList" when uuid is set.
            if (this.uuid == null || this.sortList == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(
                        this.uuid, "uuid", this.sortList, "sortList");
            } else {
                return new SortEmoticonReq(
                        this.uuid,
                        this.sortList,
                        this.timestamp,
                        this.buildUnknownFields());
            }
        }
    }
}
