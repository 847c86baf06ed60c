/*
 * Immutable response message holding a return code (tag 1) and an update time (tag 2), read from
 * bytes through parseFrom and the nested adapter. The adapter's decode loop fills a Builder and
 * calls build, keeping unrecognised tags as unknown fields so they survive a later encode. Readers
 * use getRet and getLastUpdateTime, which substitute 0 for an absent field, and hasRet or
 * hasLastUpdateTime to tell an absent field from a real 0.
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

public final class GetNewFeedRsp extends Message<GetNewFeedRsp, GetNewFeedRsp.Builder> {

    /**
     * serialVersion uid.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Object to deserialize instance of proto.
     */
    public static final ProtoAdapter<GetNewFeedRsp> ADAPTER = new ProtoAdapter_GetNewFeedRsp();

    /**
     * 返回码
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    /**
     * update time. Long
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_update_time;

    public static final Integer DEFAULT_RET = 0;

    public static final Long DEFAULT_LAST_UPDATE_TIME = 0L;

    /**
     * Builds a message with no unknown fields.
     */
    public GetNewFeedRsp(Integer ret, Long last_update_time) {
        this(ret, last_update_time, ByteString.EMPTY);
    }

    public GetNewFeedRsp(Integer ret, Long last_update_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.last_update_time = last_update_time;
    }

    /**
     * Copies both fields and the unknown fields into a new Builder, so build on it without changes
     * gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.last_update_time = last_update_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Parse from byte array.
     * @param data data
     * @throws IOException
     */
    public static final GetNewFeedRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; bytes that do not parse raise IOException. An
        // empty array decodes to a message with both fields null, so getRet then reports 0 and
        // hasRet false.
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GetNewFeedRsp, Builder> {
        public Integer ret;

        public Long last_update_time;

        public Builder() {
        }

        /**
         * set Ret
         * @param ret ret
         */
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * 设置返回的last update time
         * @param last_update_time last update time
         */
        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        @Override
        public GetNewFeedRsp build() {
            // Neither field is checked, so build succeeds even when both are null.
            return new GetNewFeedRsp(ret, last_update_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNewFeedRsp extends ProtoAdapter<GetNewFeedRsp> {
        public ProtoAdapter_GetNewFeedRsp() {
            // LENGTH_DELIMITED: this message gets a length prefix when nested in another.
            super(FieldEncoding.LENGTH_DELIMITED, GetNewFeedRsp.class);
        }

        @Override
        public int encodedSize(GetNewFeedRsp value) {
            // A null field adds nothing. Example: ret=0 still costs 2 bytes (key plus a one-byte
            // varint), because a set field is written even when it equals the default.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.last_update_time) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewFeedRsp value) throws IOException {
            // Field order and the trailing unknown bytes must match the sum in encodedSize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.last_update_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNewFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag returns -1; a repeated tag leaves the value read last.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are read with the raw adapter for their wire type and
                        // stored with that type, so they re-encode as they arrived.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetNewFeedRsp redact(GetNewFeedRsp value) {
            // Keeps ret and last_update_time and strips only the unknown fields.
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
        if (!(other instanceof GetNewFeedRsp)) {
            return false;
        }
        GetNewFeedRsp o = (GetNewFeedRsp) other;
        // Unknown fields take part in equality, so two responses with the same ret and time but
        // different unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(last_update_time, o.last_update_time);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 marks "not computed"; fields are folded
        // in with multiplier 37 in declaration order.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (last_update_time != null ? last_update_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret != null) {
            builder.append(", ret=");
            builder.append(ret);
        }
        if (last_update_time != null) {
            builder.append(", last_update_time=");
            builder.append(last_update_time);
        }
        // Absent fields are left out. Example: ret=3 alone gives "GetNewFeedRsp{ret=3}".
        return builder.replace(0, 2, "GetNewFeedRsp{").append('}').toString();
    }

    /**
     * 返回Ret
     * @return Ret
     */
    public Integer getRet() {
        // Returns the stored value or DEFAULT_RET (0), never null.
        return ret == null ? DEFAULT_RET : ret;
    }

    /**
     * 返回update time
     * @return update time
     */
    public Long getLastUpdateTime() {
        // Returns 0L when last_update_time was not set, never null.
        return last_update_time == null ? DEFAULT_LAST_UPDATE_TIME : last_update_time;
    }

    /**
     * 检测一下ret是否被赋值.
     */
    public boolean hasRet() {
        // Lets a caller tell an unset return code from one explicitly set to 0, which getRet
        // cannot show.
        return ret != null;
    }

    /**
     * 检测is last update time被赋值.
     */
    public boolean hasLastUpdateTime() {
        return last_update_time != null;
    }
}
