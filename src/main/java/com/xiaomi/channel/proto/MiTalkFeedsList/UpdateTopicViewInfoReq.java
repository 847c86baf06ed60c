/*
 * Carries a request with three optional fields, a uint64 uuid (tag 1), a uint32 tagId (tag 2) and
 * a tagName string (tag 3), and serializes it to protobuf bytes through the Wire runtime. Callers
 * fill a Builder and call build(), then toByteArray passes the message to the nested adapter. The
 * adapter writes the fields in tag order, followed by any preserved unknown fields. It can also
 * decode the same layout, accepting tags in any order and keeping unrecognized ones raw. The
 * fields are read directly and are null when never set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateTopicViewInfoReq extends Message<UpdateTopicViewInfoReq, UpdateTopicViewInfoReq.Builder> {
    public static final ProtoAdapter<UpdateTopicViewInfoReq> ADAPTER = new ProtoAdapter_UpdateTopicViewInfoReq();
    public static final Integer DEFAULT_TAGID = 0;
    public static final String DEFAULT_TAGNAME = "";
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tagId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tagName;
    /**
     * The field is unsigned on the wire but held in a signed Long, so a wire value above
     * Long.MAX_VALUE reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public static final class Builder extends Message.Builder<UpdateTopicViewInfoReq, Builder> {
        public Integer tagId;
        public String tagName;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTagId(Integer tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        @Override
        public UpdateTopicViewInfoReq build() {
            // The arguments follow the constructor's order of uuid, tagId, tagName, not the
            // builder's field order.
            return new UpdateTopicViewInfoReq(this.uuid, this.tagId, this.tagName, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateTopicViewInfoReq extends ProtoAdapter<UpdateTopicViewInfoReq> {
        public ProtoAdapter_UpdateTopicViewInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateTopicViewInfoReq.class);
        }

        @Override
        public int encodedSize(UpdateTopicViewInfoReq value) {
            // The size sums the tagged sizes of the three fields, each 0 when null, plus the raw
            // unknown bytes, and must match what encode writes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.tagId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tagName)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateTopicViewInfoReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.tagId);
            // Fields go out in ascending tag order, whatever order they are declared in, and
            // unknown fields follow them.
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tagName);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateTopicViewInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message; a known tag that appears again
                // overwrites the builder field, so the last value wins.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setTagName(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognized tags are kept raw, so encode reproduces them even
                            // though this class has no field for them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public UpdateTopicViewInfoReq redact(UpdateTopicViewInfoReq value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; uuid, tagId and tagName are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateTopicViewInfoReq(Long uuid, Integer tagId, String tagName) {
        this(uuid, tagId, tagName, ByteString.EMPTY);
    }

    public UpdateTopicViewInfoReq(Long uuid, Integer tagId, String tagName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.tagId = this.tagId;
        builder.tagName = this.tagName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateTopicViewInfoReq)) {
            return false;
        }
        UpdateTopicViewInfoReq o = (UpdateTopicViewInfoReq) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.tagId, o.tagId) && Internal.equals(this.tagName, o.tagName)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is treated as not yet computed, so a real hash of 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int tagNameHash = 0;
        // Fields fold in the order uuid, tagId, tagName as ((unknownHash*37 + uuidHash)*37 +
        // tagIdHash)*37 + tagNameHash, with nulls counting as 0; for example, a tagId of 7
        // contributes 7*37 = 259 to the result.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            i = this.uuid.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.tagId != null) {
            i = this.tagId.hashCode();
        } else {
            i = 0;
        }
        // i is reused here and now holds the running total, already multiplied by 37, before
        // tagName's hash is added.
        i = (hashCode + i) * 37;
        if (this.tagName != null) {
            tagNameHash = this.tagName.hashCode();
        }
        result = i + tagNameHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.tagId != null) {
            builder.append(", tagId=").append(this.tagId);
        }
        if (this.tagName != null) {
            builder.append(", tagName=").append(this.tagName);
        }
        // Every part starts with ", ", so replacing the first two characters puts in the class
        // name; with all fields null the result is UpdateTopicViewInfoReq{}.
        return builder.replace(0, 2, "UpdateTopicViewInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
