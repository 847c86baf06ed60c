/*
 * Holds a reply made of an unsigned 32-bit return code (tag 1) and a string payload (tag 2), and
 * converts it to and from the protobuf wire format with Wire. Bytes enter through parseFrom, which
 * hands them to the nested adapter; its decode loop fills a Builder one field at a time, and
 * build() creates the immutable message. Both fields are boxed and may be null, meaning the field
 * was absent; the has methods report that, and the get methods substitute defaults. Tags the
 * adapter does not recognise are kept as raw unknown-field bytes, take part in equals and
 * hashCode, and are written back after the known fields on encode.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetComicSubTagsRsp extends Message<GetComicSubTagsRsp, GetComicSubTagsRsp.Builder> {
    /**
     * Single shared adapter; both constructors pass it to the Message superclass, so every
     * instance encodes and decodes through it.
     */
    public static final ProtoAdapter<GetComicSubTagsRsp> ADAPTER = new ProtoAdapter_GetComicSubTagsRsp();
    public static final String DEFAULT_CONTENT = "";
    /**
     * Zero fallback returned by getRetCode when retCode is null; the field itself stays null.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * Decoded into a Java Integer, so a wire value of 2^31 or more arrives as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public GetComicSubTagsRsp(Integer retCode, String content) {
        this(retCode, content, ByteString.EMPTY);
    }

    public GetComicSubTagsRsp(Integer retCode, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetComicSubTagsRsp)) {
            return false;
        }
        GetComicSubTagsRsp o = (GetComicSubTagsRsp) obj;
        // Unknown fields are compared too, so two replies with the same code and content but
        // different extra bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.content, o.content)) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, and zero means not yet computed, so a hash
        // that really is zero is recomputed on every call. Example with an unknown-fields hash of
        // 2, retCode 1 and null content: (2*37 + 1)*37 + 0 = 2775.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
            int i = 0;
            if (this.content != null) {
                i = this.content.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        // Each present field adds a leading ", " and replace(0, 2, ...) swaps the first one for
        // the class name; with both fields null the buffer is empty, the replace only inserts the
        // name, and the result is GetComicSubTagsRsp{}.
        return builder.replace(0, 2, "GetComicSubTagsRsp{").append('}').toString();
    }

    public static final GetComicSubTagsRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    private static final class ProtoAdapter_GetComicSubTagsRsp extends ProtoAdapter<GetComicSubTagsRsp> {
        public ProtoAdapter_GetComicSubTagsRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetComicSubTagsRsp.class);
        }

        @Override
        public int encodedSize(GetComicSubTagsRsp value) {
            // Must agree byte for byte with what encode writes, since a message that embeds this
            // one takes its length prefix from this size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetComicSubTagsRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            // Unknown bytes go after the known tags, so their original position among the fields
            // is not kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetComicSubTagsRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop; a
                // tag seen twice overwrites the earlier value in the builder.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setContent(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // An unrecognised tag is read raw according to its wire encoding and
                            // stored, so re-encoding keeps it.
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetComicSubTagsRsp redact(GetComicSubTagsRsp value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; no field is marked redacted, so retCode and
            // content carry over unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getContent() {
        // Falls back to an empty string, matching DEFAULT_CONTENT, so callers never receive null.
        return this.content == null ? "" : this.content;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public static final class Builder extends Message.Builder<GetComicSubTagsRsp, Builder> {
        public String content;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public GetComicSubTagsRsp build() {
            // buildUnknownFields gathers the bytes added through addUnknownField or
            // addUnknownFields into the new message.
            return new GetComicSubTagsRsp(this.retCode, this.content, super.buildUnknownFields());
        }
    }
}
