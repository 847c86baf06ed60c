/*
 * Holds a reply made of a return code, a nested EmoticonInfoList, a 64-bit timestamp and a
 * resource string, and converts it to and from protobuf bytes through the Wire library. Bytes
 * enter through parseFrom, which hands them to the private adapter. Its decode loop fills a
 * Builder tag by tag and then calls build to produce the immutable message. No field is checked on
 * build, so any of them may be null. The get methods substitute defaults and the has methods
 * report presence. Tags this class does not know are kept as unknown fields and written back on
 * encode.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetEmoticonListRsp extends Message<GetEmoticonListRsp, GetEmoticonListRsp.Builder> {
    /**
     * Single shared codec; the constructor passes it to Message, and parseFrom, the nested
     * encoding of this type and redaction all go through it.
     */
    public static final ProtoAdapter<GetEmoticonListRsp> ADAPTER = new ProtoAdapter_GetEmoticonListRsp();

    /**
     * These defaults are returned by the get methods when a field is null; encode writes the
     * fields themselves, so a default is never put on the wire by this class.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final String DEFAULT_RESOURCE_URL = "";
    private static final long serialVersionUID = 0L;
    /**
     * Tag 1 is read and written as UINT32 but held in a signed Integer, so an unsigned wire value
     * of 4294967295 surfaces here as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Emoticon.EmoticonInfoList#ADAPTER"
    )
    public final EmoticonInfoList emoticonList;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_url;

    /**
     * Convenience form for a message with no unknown fields, passing ByteString.EMPTY.
     */
    public GetEmoticonListRsp(Integer retCode, EmoticonInfoList emoticonList, Long timestamp, String resourceUrl) {
        this(retCode, emoticonList, timestamp, resourceUrl, ByteString.EMPTY);
    }

    public GetEmoticonListRsp(Integer retCode, EmoticonInfoList emoticonList, Long timestamp, String resourceUrl, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.emoticonList = emoticonList;
        this.timestamp = timestamp;
        this.resource_url = resourceUrl;
    }


    /**
     * Copies every field and the unknown-field bytes into a fresh Builder; rebuilding without
     * calling a setter yields a message equal to this one, and this instance is never modified.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.emoticonList = emoticonList;
        builder.timestamp = timestamp;
        builder.resource_url = resource_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown-field bytes first, then each field with a null-tolerant helper. Two
     * messages that both lack a field match on it, but a missing field does not match an explicit
     * default, since null is not equal to 0.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetEmoticonListRsp)) return false;
        GetEmoticonListRsp o = (GetEmoticonListRsp) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(emoticonList, o.emoticonList)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                && com.squareup.wire.internal.Internal.equals(resource_url, o.resource_url);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash works out to 0 is simply recomputed on each call, giving the same
        // value because the fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (emoticonList != null ? emoticonList.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (resource_url != null ? resource_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with ", " and replace(0, 2, ...) swaps the first
        // separator for the class name, so retCode 0 alone prints GetEmoticonListRsp{retCode=0};
        // with nothing set the buffer is empty and the result is GetEmoticonListRsp{}.
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (emoticonList != null) builder.append(", emoticonList=").append(emoticonList);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (resource_url != null) builder.append(", resource_url=").append(resource_url);
        return builder.replace(0, 2, "GetEmoticonListRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; errors raised by the adapter propagate as
     * IOException.
     */
    public static final GetEmoticonListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return retCode != null ? retCode : DEFAULT_RETCODE;
    }

    /**
     * When the field is absent this builds a new empty EmoticonInfoList on every call, so two
     * calls do not return the same instance.
     */
    public EmoticonInfoList getEmoticonList() {
        return (emoticonList == null) ? new EmoticonInfoList.Builder().build() : emoticonList;
    }

    public Long getTimestamp() {
        return timestamp != null ? timestamp : DEFAULT_TIMESTAMP;
    }

    public String getResourceUrl() {
        return resource_url != null ? resource_url : DEFAULT_RESOURCE_URL;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasEmoticonList() {
        return emoticonList != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public boolean hasResourceUrl() {
        return resource_url != null;
    }


    /**
     * Mutable staging area used both by callers and by the decode loop; newBuilder and redact read
     * and write its public fields directly, and build accepts any combination of nulls.
     */
    public static final class Builder extends Message.Builder<GetEmoticonListRsp, Builder> {
        public Integer retCode;
        public EmoticonInfoList emoticonList;
        public Long timestamp;
        public String resource_url;

        public Builder() {
        }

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

        public Builder setResourceUrl(String resourceUrl) {
            this.resource_url = resourceUrl;
            return this;
        }

        @Override
        public GetEmoticonListRsp build() {
            return new GetEmoticonListRsp(retCode, emoticonList, timestamp, resource_url, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetEmoticonListRsp extends ProtoAdapter<GetEmoticonListRsp> {


        public ProtoAdapter_GetEmoticonListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEmoticonListRsp.class);
        }

        /**
         * Must agree byte for byte with encode, because Wire uses it to size length prefixes;
         * encodedSizeWithTag gives 0 for a null field. Example: retCode 7 alone costs one key byte
         * plus one varint byte, 2 bytes in all.
         */
        @Override
        public int encodedSize(GetEmoticonListRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + EmoticonInfoList.ADAPTER.encodedSizeWithTag(2, value.emoticonList)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.resource_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEmoticonListRsp value) throws IOException {
            // Known fields go out in ascending tag order, with null ones skipped, and the retained
            // unknown-field bytes follow last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            EmoticonInfoList.ADAPTER.encodeWithTag(writer, 2, value.emoticonList);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.resource_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEmoticonListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once nextTag returns -1,
            // which marks the end of this message's bytes rather than the end of the whole input.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                // A repeated tag overwrites the builder field, so the last occurrence wins, and
                // that includes the nested list at tag 2.
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setEmoticonList(EmoticonInfoList.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setResourceUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any other tag is read raw according to its wire encoding and stored on the
                    // builder, so it survives a decode followed by an encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetEmoticonListRsp redact(GetEmoticonListRsp value) {
            // Works on a copy from newBuilder, redacts the nested list through its own adapter and
            // drops all unknown fields; the scalar fields are kept unchanged.
            Builder builder = value.newBuilder();
            if (builder.emoticonList != null) builder.emoticonList = EmoticonInfoList.ADAPTER.redact(builder.emoticonList);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
