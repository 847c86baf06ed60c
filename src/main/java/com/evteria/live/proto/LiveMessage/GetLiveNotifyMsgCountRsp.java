/*
 * Holds a reply made of a numeric result code, an error message and a count, and converts it to
 * and from protobuf bytes with the Wire library. Values come in through a constructor or the
 * nested Builder and go out through the getters. Bytes pass through the private adapter, whose
 * decode fills a Builder tag by tag and then builds. Any field may be null, meaning absent: the
 * getters substitute the DEFAULT_ constants while the has methods report absence. Tags the adapter
 * does not recognise are kept as unknown fields, so a decode followed by an encode writes them
 * back out.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetLiveNotifyMsgCountRsp extends Message<GetLiveNotifyMsgCountRsp, GetLiveNotifyMsgCountRsp.Builder> {
    /**
     * One shared adapter. The constructors pass it to Message, and parseFrom, encoding and
     * redaction all run through it.
     */
    public static final ProtoAdapter<GetLiveNotifyMsgCountRsp> ADAPTER = new GetLiveNotifyMsgCountRspAdapter();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    public static final Integer DEFAULT_COUNT = 0;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a wire value of 4294967295
     * reads back as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ret;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_msg;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer count;

    /**
     * Builds a message with no unknown fields. Pass null for any field that should be left out of
     * the encoding.
     */
    public GetLiveNotifyMsgCountRsp(Integer ret, String errorMsg, Integer count) {
        this(ret, errorMsg, count, ByteString.EMPTY);
    }

    public GetLiveNotifyMsgCountRsp(Integer ret, String error_msg, Integer count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.count = count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.count = this.count;
        // Unknown fields are carried over too, so a message rebuilt from this builder encodes them
        // again.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetLiveNotifyMsgCountRsp)) {
            return false;
        } else {
            GetLiveNotifyMsgCountRsp o = (GetLiveNotifyMsgCountRsp) other;
            // Unknown fields take part in equality, so two replies with the same ret, error_msg
            // and count but different unrecognised tags are not equal.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg) || !Internal.equals(this.count, o.count) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Message caches the hash in this field, and 0 means not yet computed. A result that
        // happens to be 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }

        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }

        if (this.count != null) {
            builder.append(", count=");
            builder.append(this.count);
        }

        // Each present field was appended with a leading ", ", and replacing the first two
        // characters swaps that separator for the class name. With no field set the builder is
        // empty, replace clamps its end to 0, and the output is GetLiveNotifyMsgCountRsp{}.
        return builder.replace(0, 2, "GetLiveNotifyMsgCountRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message. Any tag missing from the bytes leaves its field
     * null.
     */
    public static final GetLiveNotifyMsgCountRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 rather than null when ret was never set. Use hasRet to tell an explicit 0 from an
     * absent field.
     */
    public Integer getRet() {
        if (ret == null) return DEFAULT_RET;
        else return ret;
    }

    public String getErrorMsg() {
        if (error_msg == null) return DEFAULT_ERROR_MSG;
        else return error_msg;
    }

    public Integer getCount() {
        if (count == null) return DEFAULT_COUNT;
        else return count;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrorMsg() {
        return error_msg != null;
    }

    public boolean hasCount() {
        return count != null;
    }

    /**
     * The fields are public and unchecked. build copies whatever they hold, nulls included,
     * together with any unknown fields gathered during decode.
     */
    public static final class Builder extends Message.Builder<GetLiveNotifyMsgCountRsp, Builder> {
        public Integer ret;
        public String error_msg;
        public Integer count;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        @Override
        public GetLiveNotifyMsgCountRsp build() {
            return new GetLiveNotifyMsgCountRsp(ret, error_msg, count, super.buildUnknownFields());
        }
    }

    private static final class GetLiveNotifyMsgCountRspAdapter extends ProtoAdapter<GetLiveNotifyMsgCountRsp> {
        public GetLiveNotifyMsgCountRspAdapter() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // one.
            super(FieldEncoding.LENGTH_DELIMITED, GetLiveNotifyMsgCountRsp.class);
        }

        @Override
        public int encodedSize(GetLiveNotifyMsgCountRsp value) {
            // Must match exactly what encode writes. Wire skips null fields, so they add 0.
            // Example: ret=0, error_msg="ok", count=5 gives 2 + 4 + 2 = 8 bytes. Each number takes
            // one key byte plus a one-byte varint, and the string takes a key byte, a length byte
            // and two bytes of text.
            return UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + UINT32.encodedSizeWithTag(3, value.count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetLiveNotifyMsgCountRsp value) throws IOException {
            // Fields are written in tag order, followed by the raw unknown-field bytes kept from
            // decoding.
            UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            UINT32.encodeWithTag(writer, 3, value.count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetLiveNotifyMsgCountRsp decode(ProtoReader reader) throws IOException {
            GetLiveNotifyMsgCountRsp.Builder builder = new GetLiveNotifyMsgCountRsp.Builder();
            // The token must be handed back to endMessage after the loop, which closes the read at
            // this message's boundary.
            long token = reader.beginMessage();

            // nextTag returns -1 at the end of the message. If a tag appears twice, the later
            // value overwrites the earlier one through the setter.
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        builder.setRet(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCount(UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read according to their wire type and kept rather
                        // than dropped, so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetLiveNotifyMsgCountRsp redact(GetLiveNotifyMsgCountRsp value) {
            // Only the unknown fields are removed; ret, error_msg and count are kept as they are.
            GetLiveNotifyMsgCountRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
