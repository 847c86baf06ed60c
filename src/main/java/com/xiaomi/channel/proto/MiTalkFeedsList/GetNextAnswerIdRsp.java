/*
 * Immutable response message carrying a return code (tag 1) and a feed id string (tag 2), read
 * from bytes through parseFrom and the nested adapter. Decode collects values into a Builder and
 * calls build, keeping unknown tags so they are re-encoded as they arrived. Callers read through
 * getRet and getFeedId, which fall back to 0 and DEFAULT_FEED_ID when a field is null. They use
 * hasRet or hasFeedId to learn whether the field was actually set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetNextAnswerIdRsp extends Message<GetNextAnswerIdRsp, GetNextAnswerIdRsp.Builder> {

    /**
     * serialVersion uid.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Object to deserialize proto.
     */
    public static final ProtoAdapter<GetNextAnswerIdRsp> ADAPTER = new ProtoAdapter_GetNextAnswerIdRsp();

    /**
     * 返回码
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    /**
     * 返回的feed_id.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    public static final Integer DEFAULT_RET = 0;

    public static final String DEFAULT_FEED_ID = "";

    /**
     * No unknown fields are attached.
     */
    public GetNextAnswerIdRsp(Integer ret, String feed_id) {
        this(ret, feed_id, ByteString.EMPTY);
    }

    public GetNextAnswerIdRsp(Integer ret, String feed_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feed_id = feed_id;
    }

    /**
     * Copies ret, feed_id and the unknown fields into a new Builder, so a caller can change fields
     * and build again.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.feed_id = feed_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * 通过serialize byte array构建GetNextAnswerIdRsp.
     * @param data data
     * @return GetNextAnswerIdRsp
     * @throws IOException
     */
    public static final GetNextAnswerIdRsp parseFrom(byte[] data) throws IOException {
        // Parses the whole array as one message; bytes that do not parse raise IOException. build
        // does not check ret, so input without tag 1 still parses and leaves ret null.
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GetNextAnswerIdRsp, Builder> {

        public Integer ret;

        public String feed_id;

        public Builder() {
        }

        /**
         * 设置返回码.
         * @param ret ret
         */
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * 设置feed id.
         * @param feed_id feed id
         */
        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        @Override
        public GetNextAnswerIdRsp build() {
            // Accepts null for both fields.
            return new GetNextAnswerIdRsp(ret, feed_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNextAnswerIdRsp extends ProtoAdapter<GetNextAnswerIdRsp> {
        public ProtoAdapter_GetNextAnswerIdRsp() {
            // LENGTH_DELIMITED: this message is length-prefixed when nested.
            super(FieldEncoding.LENGTH_DELIMITED, GetNextAnswerIdRsp.class);
        }

        @Override
        public int encodedSize(GetNextAnswerIdRsp value) {
            // A null field adds nothing. Example: ret=0 adds 2 bytes, and feed_id "abc" adds 5
            // (key, length and three bytes).
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNextAnswerIdRsp value) throws IOException {
            // The order of writes matches the size sum above, with the unknown bytes last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNextAnswerIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Runs until nextTag returns -1; a repeated tag keeps the value read last.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are read raw for their wire type and kept with that type,
                        // so encode reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding,
                                fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetNextAnswerIdRsp redact(GetNextAnswerIdRsp value) {
            // Strips unknown fields only; ret and feed_id are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNextAnswerIdRsp)) {
            return false;
        }
        GetNextAnswerIdRsp o = (GetNextAnswerIdRsp) other;
        // Internal.equals treats two nulls as equal, and the unknown fields must match too.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means compute again.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is printed even when null, as "null", so the first two characters replaced below are
        // always ", ". Example: ret=0 and feed_id "f1" give "GetNextAnswerIdRsp{ret=0,
        // feed_id=f1}".
        builder.append(", ret=");
        builder.append(ret);
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        return builder.replace(0, 2, "GetNextAnswerIdRsp{").append('}').toString();
    }

    /**
     * 获取返回码.
     * @return Ret
     */
    public Integer getRet() {
        // Never returns null: gives 0 when ret is unset.
        return ret == null ? DEFAULT_RET : ret;
    }

    /**
     * 获取feed_id.
     * @return feed id
     */
    public String getFeedId() {
        // Never returns null: gives DEFAULT_FEED_ID when feed_id is unset.
        return feed_id == null ? DEFAULT_FEED_ID : feed_id;
    }

    /**
     * 检测一下ret是否设置了.
     */
    public boolean hasRet() {
        // Tells an unset ret from an explicit 0, which getRet alone cannot.
        return ret != null;
    }

    /**
     * 检测下feed id是否设置了.
     */
    public boolean hasFeedId() {
        // Tells a missing feed_id from one explicitly set to the default value, which getFeedId
        // alone cannot.
        return feed_id != null;
    }
}
