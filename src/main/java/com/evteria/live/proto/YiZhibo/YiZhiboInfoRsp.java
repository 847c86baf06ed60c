/*
 * Defines the Wire message that pairs a uint32 retCode (tag 1) with an optional nested YiRoomKV
 * (tag 2), along with its builder and adapter. Builder.build() checks nothing, so either field may
 * be null after building or decoding, and equals, hashCode, toString and the getters all allow for
 * that. parseFrom decodes a byte array through the adapter, which reads fields into a Builder and
 * keeps unrecognised tags as unknown fields. The has methods tell an absent field apart from a
 * default one, while the getters substitute defaults.
 */
package com.evteria.live.proto.YiZhibo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class YiZhiboInfoRsp
        extends Message<YiZhiboInfoRsp, YiZhiboInfoRsp.Builder> {
    public static final ProtoAdapter<YiZhiboInfoRsp> ADAPTER;
    /**
     * Value that getRetCode() returns when retCode is absent.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * Nested message, coded by YiRoomKV's own ADAPTER as a length-delimited sub-message.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.YiZhibo.YiRoomKV#ADAPTER")
    public final YiRoomKV yiRoomKV;

    static {
        ADAPTER = new YiZhiboInfoRspAdapter();
    }

    public YiZhiboInfoRsp(Integer retCode, YiRoomKV yiRoomKV) {
        this(retCode, yiRoomKV, ByteString.EMPTY);
    }

    public YiZhiboInfoRsp(Integer retCode, YiRoomKV yiRoomKV, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.yiRoomKV = yiRoomKV;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.yiRoomKV = this.yiRoomKV;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        boolean result = equal;
        if (other != this) {
            if ((other instanceof YiZhiboInfoRsp)) {
                YiZhiboInfoRsp that = (YiZhiboInfoRsp) other;
                // retCode and yiRoomKV may be null and use a null-tolerant comparison.
                if ((!unknownFields().equals(that.unknownFields())) || (!Internal.equals(this.retCode, that.retCode)) || (!Internal.equals(this.yiRoomKV, that.yiRoomKV))) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            // A null field contributes 0; the result is cached in the inherited hashCode field,
            // where 0 means not yet computed.
            result = ((unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.yiRoomKV != null ? this.yiRoomKV.hashCode() : 0));
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        // yiRoomKV is left out of the text when absent, while retCode is printed even when null.
        if (this.yiRoomKV != null) {
            builder.append(", yiRoomKV=").append(this.yiRoomKV);
        }
        return builder.replace(0, 2, "YiZhiboInfoRsp{").append('}').toString();
    }

    /**
     * Runs the adapter's decodeFrom, so a payload without tag 1 still yields a message, with
     * retCode null.
     */
    public static final YiZhiboInfoRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public YiRoomKV getYiRoomKV() {
        if (this.yiRoomKV == null) {
            // Builds a new empty YiRoomKV on each call when the field is absent, so two calls do
            // not return the same instance.
            return new YiRoomKV.Builder().build();
        }
        return this.yiRoomKV;
    }

    /**
     * Tells an absent retCode apart from an explicit 0, which getRetCode() alone cannot do.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasYiRoomKV() {
        return this.yiRoomKV != null;
    }

    public static final class Builder
            extends Message.Builder<YiZhiboInfoRsp, Builder> {
        public Integer retCode;
        public YiRoomKV yiRoomKV;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setYiRoomKV(YiRoomKV yiRoomKV) {
            this.yiRoomKV = yiRoomKV;
            return this;
        }

        public YiZhiboInfoRsp build() {
            // There is no required-field check here, so retCode may be null despite its REQUIRED
            // label.
            return new YiZhiboInfoRsp(this.retCode, this.yiRoomKV, super.buildUnknownFields());
        }
    }

    private static final class YiZhiboInfoRspAdapter
            extends ProtoAdapter {
        public YiZhiboInfoRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, YiZhiboInfoRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (YiZhiboInfoRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((YiZhiboInfoRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redactCopy((YiZhiboInfoRsp) value);
        }

        public int encodedSize(YiZhiboInfoRsp rsp) {
            int retCodeSize = ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode);
            // The nested message's size includes its key and length prefix, through
            // encodedSizeWithTag.
            int roomSize = YiRoomKV.ADAPTER.encodedSizeWithTag(2, rsp.yiRoomKV);
            return rsp.unknownFields().size() + (retCodeSize + roomSize);
        }

        public void encodeTo(ProtoWriter writer, YiZhiboInfoRsp rsp)
                throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            YiRoomKV.ADAPTER.encodeWithTag(writer, 2, rsp.yiRoomKV);
            writer.writeBytes(rsp.unknownFields());
        }

        public YiZhiboInfoRsp decodeFrom(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // The nested message is decoded by YiRoomKV's adapter; a repeated tag 2
                        // replaces the earlier value.
                        builder.setYiRoomKV(YiRoomKV.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public YiZhiboInfoRsp redactCopy(YiZhiboInfoRsp rsp) {
            Builder builder = rsp.newBuilder();
            if (builder.yiRoomKV != null) {
                // The nested message is redacted by its own adapter, so its own rules apply, and
                // then this message's unknown fields are dropped.
                builder.yiRoomKV = YiRoomKV.ADAPTER.redact(builder.yiRoomKV);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
