/*
 * Carries a user uuid under tag 1 and a list of FeedType enum values under tag 2, serialised
 * through Wire. Callers fill the Builder with setUuid and addAllFeedType, build the immutable
 * message, and call toByteArray. The nested adapter decodes bytes back through the same Builder.
 * The list is copied at each handoff, mutable in the Builder and immutable in the message, so
 * neither side changes the other. Enum numbers with no FeedType constant are preserved as unknown
 * fields instead of failing the decode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetChannelByFeedTypeReq extends Message<GetChannelByFeedTypeReq, GetChannelByFeedTypeReq.Builder> {
    public static final ProtoAdapter<GetChannelByFeedTypeReq> ADAPTER = new ProtoAdapter_GetChannelByFeedTypeReq();

    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;
    /**
     * Never null: the constructor copies it and the builder starts with an empty list; an empty
     * list means no feed types and encodes to nothing.
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FeedType> feedType;

    public GetChannelByFeedTypeReq(Long uuid, List<FeedType> feedType) {
        this(uuid, feedType, ByteString.EMPTY);
    }

    public GetChannelByFeedTypeReq(Long uuid, List<FeedType> feedType,
                                   ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // An immutable copy, so later edits to the caller's or builder's list do not reach the
        // message.
        this.feedType = Internal.immutableCopyOf("feedType", feedType);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // A mutable copy, so the new builder can be appended to without touching this message's
        // immutable list.
        builder.feedType = Internal.copyOf("feedType", this.feedType);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetChannelByFeedTypeReq)) {
            return false;
        } else {
            GetChannelByFeedTypeReq o = (GetChannelByFeedTypeReq) other;
            // The list is compared directly without a null check, relying on the constructor's
            // copy never being null; list equality depends on order and counts duplicates.
            return !this.unknownFields().equals(o.unknownFields())
                    || !Internal.equals(this.uuid, o.uuid)
                    || !this.feedType.equals(o.feedType) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + this.feedType.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        // An empty list is left out of the string, the same way an unset uuid is.
        if (!this.feedType.isEmpty()) {
            builder.append(", feedType=");
            builder.append(this.feedType);
        }

        return builder.replace(0, 2, "GetChannelByFeedTypeReq{").append('}').toString();
    }

    public byte [] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetChannelByFeedTypeReq extends ProtoAdapter<GetChannelByFeedTypeReq> {
        public ProtoAdapter_GetChannelByFeedTypeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChannelByFeedTypeReq.class);
        }

        @Override
        public int encodedSize(GetChannelByFeedTypeReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + FeedType.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feedType) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChannelByFeedTypeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // asRepeated writes each element as its own tag-2 field rather than as one packed
            // block.
            FeedType.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feedType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChannelByFeedTypeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        try {
                            // Each tag-2 occurrence appends one value, so wire order becomes list
                            // order and duplicates are kept.
                            builder.feedType.add(FeedType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no FeedType constant is kept as a varint unknown
                            // field under tag 2, so re-encoding writes it back after the known
                            // fields instead of losing it.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GetChannelByFeedTypeReq redact(GetChannelByFeedTypeReq value) {
            GetChannelByFeedTypeReq.Builder builder = value.newBuilder();
            // Neither uuid nor the list is redacted; only unknown fields, including any
            // unrecognised enum numbers, are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetChannelByFeedTypeReq, Builder> {
        public Long uuid;
        public List<FeedType> feedType;

        public Builder() {
            // Starts empty so decode and addAllFeedType can append without a null check.
            this.feedType = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Rejects null elements, then appends them to the list; build copies it later.
         */
        public Builder addAllFeedType(List<FeedType> feedType) {
            Internal.checkElementsNotNull(feedType);
            this.feedType.addAll(feedType);
            return this;
        }

        @Override
        public GetChannelByFeedTypeReq build() {
            // The constructor copies this list, so the builder may keep adding to it after build
            // without affecting the built message.
            return new GetChannelByFeedTypeReq(this.uuid, this.feedType, super.buildUnknownFields());
        }
    }
}
