/*
 * Carries a uuid, a feedId string and an optional zoneId, and converts them to and from protobuf
 * bytes with the Wire runtime. A Builder collects the values, and its build() refuses a null uuid
 * or feedId. The finished immutable message encodes through the shared ADAPTER, which writes tags
 * 1 to 3 and then any unknown fields the message carried. Decoding runs the other way: it feeds
 * each tag into a Builder and calls build(), so bytes missing tag 1 or 2 fail. newBuilder turns a
 * message back into a Builder for edits.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RemoveFeedFromZoneReq
        extends Message<RemoveFeedFromZoneReq, RemoveFeedFromZoneReq.Builder> {
    /**
     * Passed to the base Message in every constructor so the message can encode itself with it.
     */
    public static final ProtoAdapter<RemoveFeedFromZoneReq> ADAPTER =
            new ProtoAdapter_RemoveFeedFromZoneReq();
    public static final String DEFAULT_FEEDID = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;

    /**
     * Gives a message with no unknown fields; no null check happens here, only in Builder.build().
     */
    public RemoveFeedFromZoneReq(Long uuid, String feedId, Integer zoneId) {
        this(uuid, feedId, zoneId, ByteString.EMPTY);
    }

    public RemoveFeedFromZoneReq(Long uuid, String feedId, Integer zoneId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feedId = feedId;
        this.zoneId = zoneId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feedId = this.feedId;
        builder.zoneId = this.zoneId;
        // Unknown fields are copied so a rebuilt message re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RemoveFeedFromZoneReq)) {
            return false;
        }
        RemoveFeedFromZoneReq removeFeedFromZoneReq = (RemoveFeedFromZoneReq) obj;
        // uuid and feedId are compared with plain equals, which assumes the non-null values that
        // build() guarantees; the optional zoneId goes through Internal.equals, where two nulls
        // match.
        if (!unknownFields().equals(removeFeedFromZoneReq
                .unknownFields()) || !this.uuid.equals(removeFeedFromZoneReq.uuid)
                || !this.feedId.equals(removeFeedFromZoneReq.feedId) ||
                !Internal.equals(this.zoneId, removeFeedFromZoneReq.zoneId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in this field and 0 means not yet computed, so a hash
        // that really comes out 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the parts with multiplier 37 as ((unknown*37 + uuid)*37 + feedId)*37 + zoneId, and
        // a null zoneId adds 0.
        i = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this
                .feedId.hashCode();
        i = (i * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", ", and the replace below swaps those first two characters for
        // the prefix; uuid 5 and feedId "a" with no zone print as RemoveFeedFromZoneReq{uuid=5,
        // feedId=a}.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(", feedId=");
        stringBuilder.append(this.feedId);
        if (this.zoneId != null) {
            stringBuilder.append(", zoneId=");
            stringBuilder.append(this.zoneId);
        }
        return stringBuilder.replace(0, 2, "RemoveFeedFromZoneReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_RemoveFeedFromZoneReq extends ProtoAdapter<RemoveFeedFromZoneReq> {
        public ProtoAdapter_RemoveFeedFromZoneReq() {
            super(FieldEncoding.LENGTH_DELIMITED, RemoveFeedFromZoneReq.class);
        }

        @Override
        public int encodedSize(RemoveFeedFromZoneReq removeFeedFromZoneReq) {
            // Adds the size of each tagged field to the raw unknown bytes. For example, uuid 300
            // takes 3 bytes (1 key byte and 2 varint bytes) and feedId "abc" takes 5 (key, length
            // and 3 bytes). zoneId 0 still takes 2 bytes, because only a null value is skipped.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, removeFeedFromZoneReq.uuid) + ProtoAdapter
                    .STRING.encodedSizeWithTag(2, removeFeedFromZoneReq.feedId)) + ProtoAdapter.UINT32
                    .encodedSizeWithTag(3, removeFeedFromZoneReq.zoneId)) + removeFeedFromZoneReq
                    .unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RemoveFeedFromZoneReq removeFeedFromZoneReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, removeFeedFromZoneReq.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, removeFeedFromZoneReq.feedId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, removeFeedFromZoneReq.zoneId);
            // Unknown bytes go after the known tags, and encodedSize counts them the same way.
            writer.writeBytes(removeFeedFromZoneReq.unknownFields());
        }

        @Override
        public RemoveFeedFromZoneReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1,
            // which marks the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag is repeated, the setter overwrites the earlier value.
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept, so it survives a decode and re-encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() throws here if tag 1 or tag 2 never appeared in the input.
                    return builder.build();
                }
            }
        }

        @Override
        public RemoveFeedFromZoneReq redact(RemoveFeedFromZoneReq removeFeedFromZoneReq) {
            // Redaction keeps every declared field and drops only the unknown fields.
            Builder newBuilder = removeFeedFromZoneReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<RemoveFeedFromZoneReq,
            Builder> {
        public String feedId;
        public Long uuid;
        public Integer zoneId;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        @Override
        public RemoveFeedFromZoneReq build() {
            // zoneId may stay null. A missing uuid or feedId throws the exception from
            // Internal.missingRequiredFields, which is given both names and their values.
            if (this.uuid == null || this.feedId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.feedId, "feedId");
            }
            return new RemoveFeedFromZoneReq(this.uuid, this.feedId, this.zoneId, super
                    .buildUnknownFields());
        }
    }

    private static final long serialVersionUID = 0;
    /**
     * The annotations bind each field to its tag and adapter and mark uuid and feedId REQUIRED;
     * the adapter writes in tag order whatever order the fields are declared in.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feedId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;
}
