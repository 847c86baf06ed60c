/*
 * Defines a Wire protobuf request message with a required unsigned 64-bit zuid (tag 1) and two
 * optional booleans (tags 2 and 3). The nested Builder collects values, and its build method
 * checks zuid. The private Adapter turns instances into wire bytes and back, and it keeps
 * unrecognised tags as unknown fields so re-encoding carries them through. Instances are
 * immutable, and newBuilder copies one back into a mutable Builder.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetHomepageReq extends Message<GetHomepageReq, GetHomepageReq.Builder> {
    public static final ProtoAdapter<GetHomepageReq> ADAPTER = new Adapter();

    public static final Long DEFAULT_ZUID = Long.valueOf(0L);

    /**
     * Neither the constructors nor Builder.build fill in these defaults, so an unset optional
     * field stays null on the instance.
     */
    public static final Boolean DEFAULT_GETLIVEINFO = Boolean.valueOf(true);

    public static final Boolean DEFAULT_GETUSERINFOEXTENSION = Boolean.valueOf(false);
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean getLiveInfo;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean getUserInfoExtension;

    public GetHomepageReq(Long zuid, Boolean getLiveInfo, Boolean getUserInfoExtension) {
        this(zuid, getLiveInfo, getUserInfoExtension, ByteString.EMPTY);
    }

    /**
     * Stores the values as given with no null check; only Builder.build enforces that zuid is
     * present.
     */
    public GetHomepageReq(Long zuid, Boolean getLiveInfo, Boolean getUserInfoExtension, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.getLiveInfo = getLiveInfo;
        this.getUserInfoExtension = getUserInfoExtension;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.getLiveInfo = this.getLiveInfo;
        builder.getUserInfoExtension = this.getUserInfoExtension;
        // Copying the unknown fields as well means that building from this builder keeps tags this
        // class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHomepageReq)) return false;
        GetHomepageReq o = (GetHomepageReq) other;
        // The optional fields go through a null-tolerant comparison, while zuid is compared
        // directly.
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid)
                && com.squareup.wire.internal.Internal.equals(getLiveInfo, o.getLiveInfo)
                && com.squareup.wire.internal.Internal.equals(getUserInfoExtension, o.getUserInfoExtension);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // hash that happens to be 0 is therefore recomputed on every call, but the result is the
        // same.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + zuid.hashCode();
            result = result * 37 + (getLiveInfo != null ? getLiveInfo.hashCode() : 0);
            result = result * 37 + (getUserInfoExtension != null ? getUserInfoExtension.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " so that optional parts can be appended uniformly. The final
        // replace swaps the leading ", " for the class name, so zuid 5 with getLiveInfo true gives
        // "GetHomepageReq{zuid=5, getLiveInfo=true}".
        builder.append(", zuid=");
        builder.append(zuid);
        if (getLiveInfo != null) {
            builder.append(", getLiveInfo=");
            builder.append(getLiveInfo);
        }
        if (getUserInfoExtension != null) {
            builder.append(", getUserInfoExtension=");
            builder.append(getUserInfoExtension);
        }
        return builder.replace(0, 2, "GetHomepageReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<GetHomepageReq> {

        public Adapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHomepageReq.class);
        }

        @Override
        public int encodedSize(GetHomepageReq value) {
            // Wire's sized-with-tag helpers count a null field as zero bytes, so unset booleans
            // add nothing. The total must match what encode writes, because the writer relies on
            // it for length prefixes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.getLiveInfo)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.getUserInfoExtension)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomepageReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.getLiveInfo);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.getUserInfoExtension);
            // Unknown fields are written last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomepageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bounds. Inside that range, nextTag returns -1 once the message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1: {
                        // A tag that occurs more than once simply overwrites the earlier value, so
                        // the last one wins.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.setGetLiveInfo(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.setGetUserInfoExtension(ProtoAdapter.BOOL.decode(reader));
                        break;
                    }
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The field is read with the raw adapter for its wire type and stored
                        // together with its tag and encoding, so it can be written back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // If tag 1 never appeared, build throws here, so decoding rejects input without a
            // zuid.
            return builder.build();
        }

        @Override
        public GetHomepageReq redact(GetHomepageReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed. All three declared fields are kept, since none
            // is marked as redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHomepageReq, Builder> {
        public Boolean getLiveInfo;
        public Boolean getUserInfoExtension;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setGetLiveInfo(Boolean getLiveInfo) {
            this.getLiveInfo = getLiveInfo;
            return this;
        }

        public Builder setGetUserInfoExtension(Boolean getUserInfoExtension) {
            this.getUserInfoExtension = getUserInfoExtension;
            return this;
        }

        @Override
        public GetHomepageReq build() {
            // The exception names the missing field, zuid. The two booleans may stay null.
            if (zuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{zuid, "zuid"});
            }
            return new GetHomepageReq(zuid, getLiveInfo, getUserInfoExtension, super.buildUnknownFields());
        }
    }
}
