/*
 * Represents a request carrying a uint64 creator (tag 1, required) and an optional embedded
 * FansGroupBaseInfo (tag 2), serialised with the Wire library. toByteArray encodes through the
 * shared adapter, which writes both tags and then any kept unknown fields. decode fills a Builder
 * tag by tag, and build() refuses to produce a message without a creator, so every message built
 * this way has one. newBuilder copies the fields back into a Builder, and redact uses that copy to
 * redact the nested group info and drop unknown fields.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.evteria.live.proto.GroupCommon.FansGroupBaseInfo;

import okio.ByteString;

import java.io.IOException;

public final class CreateFansGroupReq extends Message<CreateFansGroupReq, CreateFansGroupReq.Builder> {
    public static final ProtoAdapter<CreateFansGroupReq> ADAPTER = new CreateFansGroupReqAdapter();
    public static final Long DEFAULT_CREATOR = 0L;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long creator;
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.GroupCommon.FansGroupBaseInfo#ADAPTER"
    )
    public final FansGroupBaseInfo fgInfo;

    public CreateFansGroupReq(Long creator, FansGroupBaseInfo fansGroupBaseInfo) {
        this(creator, fansGroupBaseInfo, ByteString.EMPTY);
    }

    public CreateFansGroupReq(Long creator, FansGroupBaseInfo fansGroupBaseInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.creator = creator;
        // The nested message is stored by reference, not copied.
        this.fgInfo = fansGroupBaseInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.creator = this.creator;
        builder.fgInfo = this.fgInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CreateFansGroupReq)) {
            return false;
        }
        CreateFansGroupReq createFansGroupReq = (CreateFansGroupReq) o;
        // creator is compared with a direct equals call, so it must be non-null here (build()
        // ensures this); fgInfo is compared null-safely.
        return !this.unknownFields().equals(createFansGroupReq.unknownFields()) || !this.creator.equals(createFansGroupReq.creator) || !com.squareup.wire.internal.Internal.equals(this.fgInfo, createFansGroupReq.fgInfo) ? false : true;
    }

    @Override
    public int hashCode() {
        // Returns the cached hash; 0 means it has not been computed yet.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Computes (unknown*37 + creator)*37 + fgInfo, where a null fgInfo counts as 0.
        hashCode = ((this.unknownFields().hashCode() * 37 + this.creator.hashCode()) * 37) + (this.fgInfo != null ? this.fgInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", creator=");
        stringBuilder.append(this.creator);
        if (this.fgInfo != null) {
            stringBuilder.append(", fgInfo=");
            stringBuilder.append(this.fgInfo);
        }
        // With no fgInfo this yields, for example, CreateFansGroupReq{creator=5}; the leading ", "
        // is replaced by the class name and brace.
        return stringBuilder.replace(0, 2, "CreateFansGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the bytes that the nested adapter's decode reads back.
        return ADAPTER.encode(this);
    }

    private static final class CreateFansGroupReqAdapter extends ProtoAdapter<CreateFansGroupReq> {
        public CreateFansGroupReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFansGroupReq.class);
        }

        @Override
        public int encodedSize(CreateFansGroupReq createFansGroupReq) {
            // Counts the same two tagged fields and unknown bytes that encode writes, so the
            // length prefix matches when this message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, createFansGroupReq.creator) + FansGroupBaseInfo.ADAPTER.encodedSizeWithTag(2, createFansGroupReq.fgInfo) + createFansGroupReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFansGroupReq createFansGroupReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, createFansGroupReq.creator);
            FansGroupBaseInfo.ADAPTER.encodeWithTag(writer, 2, createFansGroupReq.fgInfo);
            writer.writeBytes(createFansGroupReq.unknownFields());
        }

        @Override
        public CreateFansGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Loops until nextTag returns -1 at the end of the message.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCreator(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A second tag-2 entry replaces the first one rather than being merged
                        // into it.
                        builder.setFgInfo(FansGroupBaseInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1 never appeared, so a payload without a creator fails to
            // decode.
            return builder.build();
        }

        @Override
        public CreateFansGroupReq redact(CreateFansGroupReq createFansGroupReq) {
            Builder builder = createFansGroupReq.newBuilder();
            // Only a present fgInfo is passed to its adapter's redact; creator is kept unchanged.
            if (builder.fgInfo != null) {
                builder.fgInfo = FansGroupBaseInfo.ADAPTER.redact(builder.fgInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CreateFansGroupReq, Builder> {
        public Long creator;
        public FansGroupBaseInfo fgInfo;

        public Builder setCreator(Long creator) {
            this.creator = creator;
            return this;
        }

        public Builder setFgInfo(FansGroupBaseInfo fansGroupBaseInfo) {
            this.fgInfo = fansGroupBaseInfo;
            return this;
        }

        @Override
        public CreateFansGroupReq build() {
            // A null creator throws an exception built by missingRequiredFields that names the
            // "creator" field.
            if (this.creator != null) {
                return new CreateFansGroupReq(this.creator, this.fgInfo, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.creator, "creator");
        }
    }
}
