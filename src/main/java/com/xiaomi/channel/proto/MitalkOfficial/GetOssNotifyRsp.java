/*
 * Defines the response message with two optional unsigned 32-bit fields, retCode (tag 1) and
 * notifyCount (tag 2), and converts it to and from protobuf bytes with the Wire library. The
 * nested adapter encodes the fields in tag order followed by preserved unknown bytes, and decodes
 * by feeding each tag into a Builder until the message ends. parseFrom is the entry point from raw
 * bytes. The getters turn missing fields into the DEFAULT_ constants, while the has methods report
 * whether a field was actually present.
 */
package com.xiaomi.channel.proto.MitalkOfficial;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOssNotifyRsp extends Message<GetOssNotifyRsp, GetOssNotifyRsp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetOssNotifyRsp> ADAPTER = new ProtoAdapter_GetOssNotifyRsp();
    /**
     * These defaults are only returned by the getters; decode never writes them into the fields,
     * so an absent field stays null.
     */
    public static final Integer DEFAULT_NOTIFYCOUNT = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer notifyCount;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class ProtoAdapter_GetOssNotifyRsp extends ProtoAdapter<GetOssNotifyRsp> {
        public ProtoAdapter_GetOssNotifyRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOssNotifyRsp.class);
        }

        @Override
        public int encodedSize(GetOssNotifyRsp value) {
            GetOssNotifyRsp value2 = value;
            // Each null field adds 0. For retCode = 0 and notifyCount = 200, the size is 1+1 for
            // tag 1 plus 1+2 for tag 2, giving 5, plus the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value2.retCode)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value2.notifyCount)
                    + value2.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOssNotifyRsp value) throws IOException {
            GetOssNotifyRsp value2 = value;
            // A retCode of 0 is still written, because only null is skipped; this is why
            // hasRetCode can tell an explicit 0 from an absent field after a round trip.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value2.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value2.notifyCount);
            writer.writeBytes(value2.unknownFields());
        }

        @Override
        public GetOssNotifyRsp decode(ProtoReader reader) throws IOException {
            int nextTag;
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Tags are handled in whatever order they appear on the wire, and a repeated tag
                // overwrites the earlier value in the builder.
                nextTag = reader.nextTag();
                switch (nextTag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setNotifyCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unmodelled tags are stored raw so that re-encoding reproduces them.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetOssNotifyRsp redact(GetOssNotifyRsp value) {
            Builder builder = value.newBuilder();
            // Both counters are left intact; only unknown fields are stripped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetOssNotifyRsp, Builder> {
        public Integer notifyCount;
        public Integer retCode;

        public Builder setRetCode(Integer value) {
            this.retCode = value;
            return this;
        }

        public Builder setNotifyCount(Integer value) {
            this.notifyCount = value;
            return this;
        }

        @Override
        public GetOssNotifyRsp build() {
            // The constructor takes retCode first, which is the reverse of the field declaration
            // order above; the arguments here follow the constructor.
            return new GetOssNotifyRsp(this.retCode, this.notifyCount, super.buildUnknownFields());
        }
    }

    /**
     * Unknown fields start empty when built directly instead of decoded.
     */
    public GetOssNotifyRsp(Integer retCode, Integer notifyCount) {
        this(retCode, notifyCount, ByteString.EMPTY);
    }

    public GetOssNotifyRsp(Integer retCode, Integer notifyCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.notifyCount = notifyCount;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.notifyCount = this.notifyCount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOssNotifyRsp)) {
            return false;
        }
        GetOssNotifyRsp o = (GetOssNotifyRsp) other;
        // The last field is checked in a separate branch, but the result is the same as requiring
        // unknown fields, retCode and notifyCount all to match.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode))) {
            isEqual = false;
        } else if (!Internal.equals(this.notifyCount, o.notifyCount)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The fields are folded in the order retCode then notifyCount. For retCode = 0 and
        // notifyCount = 3 the result is (unknownHash * 37 + 0) * 37 + 3, that is unknownHash *
        // 1369 + 3. The result is cached unless it comes out as 0.
        int result2 = unknownFields().hashCode() * 37;
        int i = 0;
        int hashCode = this.retCode != null ? this.retCode.hashCode() : 0;
        if (this.notifyCount != null) {
            i = this.notifyCount.hashCode();
        }
        result = ((result2 + hashCode) * 37) + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.notifyCount != null) {
            builder.append(", notifyCount=");
            builder.append(this.notifyCount);
        }
        // A message with neither field set prints as GetOssNotifyRsp{}, because replace on an
        // empty builder only inserts the prefix.
        return builder.replace(0, 2, "GetOssNotifyRsp{").append('}').toString();
    }

    public static final GetOssNotifyRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed encoding of this message.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Callers that must tell an absent code from 0 need hasRetCode, because this getter
        // returns 0 in both cases.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Integer getNotifyCount() {
        return this.notifyCount == null ? DEFAULT_NOTIFYCOUNT : this.notifyCount;
    }

    public boolean hasRetCode() {
        // The result is true only when tag 1 was decoded or a value was set, even if that value is
        // 0.
        return this.retCode != null;
    }

    public boolean hasNotifyCount() {
        return this.notifyCount != null;
    }
}
