/*
 * Carries a request for mixed-tag information, identified by an optional uint32 tag_id in tag 1
 * and an optional tag_name string in tag 2. Callers fill a Builder, call build, and serialize with
 * toByteArray, which runs the nested adapter's encode. Either field may be null, and a null field
 * is skipped both on the wire and in toString. The adapter's decode reads the same layout back and
 * keeps tags it does not know as unknown fields.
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

public final class GetMixTagInfoReq extends Message<GetMixTagInfoReq, GetMixTagInfoReq.Builder> {
    public static final ProtoAdapter<GetMixTagInfoReq> ADAPTER = new ProtoAdapter_GetMixTagInfoReq();
    public static final Integer DEFAULT_TAG_ID = 0;
    public static final String DEFAULT_TAG_NAME = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tag_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tag_name;

    public GetMixTagInfoReq(Integer tag_id, String tag_name) {
        this(tag_id, tag_name, ByteString.EMPTY);
    }

    public GetMixTagInfoReq(Integer tag_id, String tag_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tag_id = this.tag_id;
        builder.tag_name = this.tag_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMixTagInfoReq)) {
            return false;
        }
        GetMixTagInfoReq o = (GetMixTagInfoReq) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.tag_id, o.tag_id) && Internal.equals(this.tag_name, o.tag_name)) {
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
        // The hash is built as (unknown*37 + tag_id)*37 + tag_name, counting 0 for each null
        // field, and is cached in the inherited hashCode field.
        int result2 = ((unknownFields().hashCode() * 37) + (this.tag_id != null ? this.tag_id.hashCode() : 0)) * 37;
        int hashCode = result2 + (this.tag_name != null ? this.tag_name.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // When both fields are null the StringBuilder stays empty, and the replace below then only
        // inserts the prefix, giving "GetMixTagInfoReq{}".
        if (this.tag_id != null) {
            builder.append(", tag_id=");
            builder.append(this.tag_id);
        }
        if (this.tag_name != null) {
            builder.append(", tag_name=");
            builder.append(this.tag_name);
        }
        // the leading ", " is replaced by the class name
        return builder.replace(0, 2, "GetMixTagInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes tag 1, then tag 2, then the stored unknown-field bytes; null fields add no
        // bytes.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMixTagInfoReq, Builder> {
        public Integer tag_id;
        public String tag_name;

        public Builder setTagId(Integer tag_id) {
            this.tag_id = tag_id;
            return this;
        }

        public Builder setTagName(String tag_name) {
            this.tag_name = tag_name;
            return this;
        }

        @Override
        public GetMixTagInfoReq build() {
            // Neither field is required, so build never throws; it attaches any unknown fields
            // that addUnknownField collected during decode.
            return new GetMixTagInfoReq(this.tag_id, this.tag_name, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMixTagInfoReq extends ProtoAdapter<GetMixTagInfoReq> {
        public ProtoAdapter_GetMixTagInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMixTagInfoReq.class);
        }

        @Override
        public int encodedSize(GetMixTagInfoReq value) {
            // For example, tag_id=5 takes 2 bytes, and tag_name "abc" takes 5: one tag byte, one
            // length byte and three UTF-8 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tag_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tag_name) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMixTagInfoReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tag_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tag_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMixTagInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setTagName(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public GetMixTagInfoReq redact(GetMixTagInfoReq value) {
            Builder builder = value.newBuilder();
            // Neither field is redacted, so the only change is that the unknown fields are
            // dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
