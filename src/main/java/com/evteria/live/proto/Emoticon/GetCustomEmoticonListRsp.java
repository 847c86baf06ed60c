/*
 * Wire protobuf message for a response that holds a return code, an optional nested
 * EmoticonInfoList and an optional timestamp. parseFrom passes bytes to the nested Adapter, which
 * fills a Builder tag by tag, keeps unknown tags and builds the immutable message. Encoding walks
 * the same tags in order. The get* accessors substitute defaults for absent fields, and the has*
 * accessors report presence, so callers can tell a zero return code from a missing one. Redaction
 * recurses into the nested list.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetCustomEmoticonListRsp extends Message<GetCustomEmoticonListRsp, GetCustomEmoticonListRsp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetCustomEmoticonListRsp> ADAPTER = new Adapter();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    /**
     * This field is declared before retCode but carries tag 2. Wire order follows the tags, not
     * the declaration order.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Emoticon.EmoticonInfoList#ADAPTER")
    public final EmoticonInfoList emoticonList;
    /**
     * UINT32 is decoded into a signed Integer, so a code of 2^31 or above reads as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    public GetCustomEmoticonListRsp(Integer retCode, EmoticonInfoList emoticonList, Long timestamp) {
        this(retCode, emoticonList, timestamp, ByteString.EMPTY);
    }

    public GetCustomEmoticonListRsp(Integer retCode, EmoticonInfoList emoticonList, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.emoticonList = emoticonList;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.emoticonList = this.emoticonList;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCustomEmoticonListRsp)) {
            return false;
        }
        GetCustomEmoticonListRsp o = (GetCustomEmoticonListRsp) other;
        // retCode is compared without dereferencing it, since build() allows a response whose
        // retCode is absent.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.emoticonList, o.emoticonList) && Internal.equals(this.timestamp, o.timestamp))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // retCode, like the other fields, falls back to 0 when null.
        result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.emoticonList != null ? this.emoticonList.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when absent, as retCode=null. The leading ", " is then replaced
        // by the class name, giving for example GetCustomEmoticonListRsp{retCode=0, timestamp=7}.
        builder.append(", retCode=").append(this.retCode);
        if (this.emoticonList != null) {
            builder.append(", emoticonList=").append(this.emoticonList);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        return builder.replace(0, 2, "GetCustomEmoticonListRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; malformed input surfaces as the declared
     * IOException.
     */
    public static final GetCustomEmoticonListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE, which is 0, when the field is absent. hasRetCode tells that
        // case apart from a real 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public EmoticonInfoList getEmoticonList() {
        // When the field is absent, a new EmoticonInfoList is built from an empty Builder on every
        // call, so repeated calls return separate instances.
        return this.emoticonList == null ? new EmoticonInfoList.Builder().build() : this.emoticonList;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    /**
     * These methods test only for null, not against the defaults, so a field explicitly set to 0
     * still counts as present.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasEmoticonList() {
        return this.emoticonList != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final class Builder extends Message.Builder<GetCustomEmoticonListRsp, Builder> {
        public EmoticonInfoList emoticonList;
        public Integer retCode;
        public Long timestamp;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setEmoticonList(EmoticonInfoList emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public GetCustomEmoticonListRsp build() {
            // There is no required-field check here, so decoding succeeds even when tag 1 never
            // appears.
            return new GetCustomEmoticonListRsp(this.retCode, this.emoticonList, this.timestamp, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetCustomEmoticonListRsp> {
        Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCustomEmoticonListRsp.class);
        }

        @Override
        public int encodedSize(GetCustomEmoticonListRsp value) {
            // The nested list's size, including its key and length prefix, comes from its own
            // adapter's encodedSizeWithTag. An absent list adds 0.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + EmoticonInfoList.ADAPTER.encodedSizeWithTag(2, value.emoticonList)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCustomEmoticonListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // The nested message is written under tag 2 as a length-prefixed block, encoded
            // recursively by EmoticonInfoList.ADAPTER.
            EmoticonInfoList.ADAPTER.encodeWithTag(writer, 2, value.emoticonList);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCustomEmoticonListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // The nested adapter consumes exactly the length-delimited bytes of tag 2.
                        // A second tag 2 replaces the earlier list through the setter rather than
                        // combining with it.
                        builder.setEmoticonList(EmoticonInfoList.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored raw under their wire type, so encode()
                        // writes them back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetCustomEmoticonListRsp redact(GetCustomEmoticonListRsp value) {
            Builder builder = value.newBuilder();
            // The nested list is redacted through its own adapter before the unknown fields are
            // cleared, so redaction applies at each level. An absent list stays absent.
            if (builder.emoticonList != null) {
                builder.emoticonList = EmoticonInfoList.ADAPTER.redact(builder.emoticonList);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
