/*
 * Defines the homepage request as an immutable protobuf message handled through the Wire runtime.
 * It carries a required unsigned 64-bit target user ID under tag 1 and two optional booleans under
 * tags 2 and 3. Messages are built through the nested Builder, which refuses to build without
 * zuid. The private adapter writes the fields in tag order and then appends any preserved unknown
 * bytes. It decodes by reading every tag into a Builder, and redacts by rebuilding the message
 * without its unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetHomepageReq extends Message<GetHomepageReq, GetHomepageReq.Builder> {
    public static final ProtoAdapter<GetHomepageReq> ADAPTER = new ProtoAdapter_GetHomepageReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ZUID = 0L;

    /**
     * None of the DEFAULT_ constants is applied by the constructors, the Builder or decode. An
     * unset or absent flag therefore stays null rather than becoming this value.
     */
    public static final Boolean DEFAULT_GETLIVEINFO = true;

    public static final Boolean DEFAULT_GETUSERINFOEXTENSION = false;

    /**
     * 目标用户ID
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    /**
     * 是否要获取直播信息
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean getLiveInfo;

    /**
     * 是否要获取用户拓展信息
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean getUserInfoExtension;

    public GetHomepageReq(Long zuid, Boolean getLiveInfo, Boolean getUserInfoExtension) {
        this(zuid, getLiveInfo, getUserInfoExtension, ByteString.EMPTY);
    }

    /**
     * unknownFields holds raw bytes for tags this class does not recognize, so re-encoding keeps
     * them. This constructor does not check zuid; that check happens only in Builder.build.
     */
    public GetHomepageReq(Long zuid, Boolean getLiveInfo, Boolean getUserInfoExtension, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.getLiveInfo = getLiveInfo;
        this.getUserInfoExtension = getUserInfoExtension;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown bytes are copied, so building right away from the returned
        // Builder yields a message equal to this one.
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.getLiveInfo = getLiveInfo;
        builder.getUserInfoExtension = getUserInfoExtension;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHomepageReq)) return false;
        GetHomepageReq o = (GetHomepageReq) other;
        // zuid is compared directly because it is the required field. The optional flags go
        // through Internal.equals, which treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid)
                && Internal.equals(getLiveInfo, o.getLiveInfo)
                && Internal.equals(getUserInfoExtension, o.getUserInfoExtension);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose real hash is 0 is recomputed on every call. Each field folds in as
        // result*37 plus its own hash, and a null flag adds 0.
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
        // Each part starts with a separator, and the replace at the end turns the first ", " into
        // the class name. For zuid=5 and getLiveInfo=true, the result is GetHomepageReq{zuid=5,
        // getLiveInfo=true}.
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

    public static final class Builder extends Message.Builder<GetHomepageReq, Builder> {
        /**
         * 目标用户ID
         */
        public Long zuid;

        /**
         * 是否要获取直播信息
         */
        public Boolean getLiveInfo;

        /**
         * 是否要获取用户拓展信息
         */
        public Boolean getUserInfoExtension;

        /**
         * 目标用户ID
         */
        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        /**
         * 是否要获取直播信息
         */
        public Builder setGetLiveInfo(Boolean getLiveInfo) {
            this.getLiveInfo = getLiveInfo;
            return this;
        }

        /**
         * 是否要获取用户拓展信息
         */
        public Builder setGetUserInfoExtension(Boolean getUserInfoExtension) {
            this.getUserInfoExtension = getUserInfoExtension;
            return this;
        }

        @Override
        public GetHomepageReq build() {
            // Decoding bytes that lack tag 1 also fails here, because decode finishes by calling
            // build.
            if (zuid == null) {
                throw Internal.missingRequiredFields(zuid, "zuid");
            }
            return new GetHomepageReq(zuid, getLiveInfo, getUserInfoExtension, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomepageReq extends ProtoAdapter<GetHomepageReq> {
        public ProtoAdapter_GetHomepageReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomepageReq.class);
        }

        @Override
        public int encodedSize(GetHomepageReq value) {
            // For these built-in adapters, encodedSizeWithTag gives 0 for a null value, so unset
            // flags add no bytes. This sum must match what encode writes.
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
            // Unknown bytes go after the known fields, so the output holds tags 1, 2 and 3 and
            // then whatever was preserved.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomepageReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag repeats, its setter runs
            // again and the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGetLiveInfo(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.setGetUserInfoExtension(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read raw according to its wire encoding and
                        // stored, so it survives a decode-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            // Closes the scope opened by beginMessage, and must pair with that token.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetHomepageReq redact(GetHomepageReq value) {
            Builder builder = value.newBuilder();
            // All three known fields are kept, and only the unknown bytes are removed. Because
            // build runs again, redacting a message without zuid would throw.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
