/*
 * Holds the reply to a mixed-tag lookup: an optional uint32 result code in tag 1 and an optional
 * nested MixTagInfo message in tag 2. parseFrom hands bytes to the nested adapter, whose decode
 * passes tag 2 to MixTagInfo.ADAPTER and fills a Builder before calling build. The getters never
 * return null: getRet falls back to DEFAULT_RET and getMixTagInfo to a newly built MixTagInfo. The
 * has methods let a caller tell a missing field from a default one. Redaction recurses into the
 * nested message.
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

public final class GetMixTagInfoRsp extends Message<GetMixTagInfoRsp, GetMixTagInfoRsp.Builder> {
    public static final ProtoAdapter<GetMixTagInfoRsp> ADAPTER = new ProtoAdapter_GetMixTagInfoRsp();
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * This field is declared before ret, but the wire order follows the tag numbers, so encode
     * still writes ret first.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo#ADAPTER")
    public final MixTagInfo mixTagInfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public GetMixTagInfoRsp(Integer ret, MixTagInfo mixTagInfo) {
        this(ret, mixTagInfo, ByteString.EMPTY);
    }

    public GetMixTagInfoRsp(Integer ret, MixTagInfo mixTagInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.mixTagInfo = mixTagInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.mixTagInfo = this.mixTagInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMixTagInfoRsp)) {
            return false;
        }
        GetMixTagInfoRsp o = (GetMixTagInfoRsp) other;
        // The nested message is compared with its own equals, so two responses match only when
        // their MixTagInfo values and their unknown fields both match.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.mixTagInfo, o.mixTagInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        // The nested message's own hash is folded in after (unknown*37 + ret)*37, with 0 counted
        // when the field is absent.
        int hashCode = result2 + (this.mixTagInfo != null ? this.mixTagInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.mixTagInfo != null) {
            builder.append(", mixTagInfo=");
            builder.append(this.mixTagInfo);
        }
        // the leading ", " is replaced by the class name
        return builder.replace(0, 2, "GetMixTagInfoRsp{").append('}').toString();
    }

    public static final GetMixTagInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        Integer num = this.ret;
        return num == null ? DEFAULT_RET : num;
    }

    public MixTagInfo getMixTagInfo() {
        MixTagInfo info = this.mixTagInfo;
        // When the field is absent, a new instance is built on each call and nothing is stored
        // back, so two calls return distinct objects.
        return info == null ? new MixTagInfo.Builder().build() : info;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasMixTagInfo() {
        return this.mixTagInfo != null;
    }

    public static final class Builder extends Message.Builder<GetMixTagInfoRsp, Builder> {
        public MixTagInfo mixTagInfo;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setMixTagInfo(MixTagInfo mixTagInfo) {
            this.mixTagInfo = mixTagInfo;
            return this;
        }

        @Override
        public GetMixTagInfoRsp build() {
            // Neither field is required, so build never throws.
            return new GetMixTagInfoRsp(this.ret, this.mixTagInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMixTagInfoRsp extends ProtoAdapter<GetMixTagInfoRsp> {
        public ProtoAdapter_GetMixTagInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMixTagInfoRsp.class);
        }

        @Override
        public int encodedSize(GetMixTagInfoRsp value) {
            // The nested message is counted with its tag and length prefix through
            // encodedSizeWithTag; a null one adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + MixTagInfo.ADAPTER.encodedSizeWithTag(2, value.mixTagInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMixTagInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            MixTagInfo.ADAPTER.encodeWithTag(writer, 2, value.mixTagInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMixTagInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // The nested message is decoded by MixTagInfo's adapter; a second tag 2
                    // replaces the first instead of being merged into it.
                    builder.setMixTagInfo(MixTagInfo.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public GetMixTagInfoRsp redact(GetMixTagInfoRsp value) {
            Builder builder = value.newBuilder();
            // Only a present MixTagInfo is passed to its adapter's redact, and the result replaces
            // it, so the nested message is redacted by its own rules.
            if (builder.mixTagInfo != null) {
                builder.mixTagInfo = MixTagInfo.ADAPTER.redact(builder.mixTagInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
