/*
 * Represents a request made of an rid, a contentMd5 string and a nested FileInfo, and converts it
 * to and from protobuf bytes. A caller fills a Builder, and build rejects it unless all three
 * fields are set. toByteArray then passes the result to ADAPTER, whose encode writes tags 1 to 3
 * followed by any unknown fields. The adapter's decode reads bytes back through the same Builder,
 * so decoding also fails when any of the three tags is absent. FileInfo is encoded, decoded and
 * redacted through its own ADAPTER.
 */
package com.evteria.live.proto.AuthUploadFile;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ReuseRequest extends Message<ReuseRequest, ReuseRequest.Builder> {
    public static final ProtoAdapter<ReuseRequest> ADAPTER = new ProtoAdapter_ReuseRequest();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_RID = 0L;

    public static final String DEFAULT_CONTENTMD5 = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long rid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String contentMd5;

    /**
     * The nested message is stored as tag 3, a length-delimited field whose contents come from
     * FileInfo.ADAPTER.
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.AuthUploadFile.FileInfo#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final FileInfo fileInfo;

    public ReuseRequest(Long rid, String contentMd5, FileInfo fileInfo) {
        this(rid, contentMd5, fileInfo, ByteString.EMPTY);
    }

    /**
     * Stores the values as given. Only Builder.build enforces that they are non-null.
     */
    public ReuseRequest(Long rid, String contentMd5, FileInfo fileInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.contentMd5 = contentMd5;
        this.fileInfo = fileInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rid = rid;
        builder.contentMd5 = contentMd5;
        builder.fileInfo = fileInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Fields are compared with plain equals instead of Internal.equals. This expects the non-null
     * values that Builder.build ensures.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ReuseRequest)) return false;
        ReuseRequest o = (ReuseRequest) other;
        return unknownFields().equals(o.unknownFields())
                && rid.equals(o.rid)
                && contentMd5.equals(o.contentMd5)
                && fileInfo.equals(o.fileInfo);
    }

    /**
     * The hash is cached in the inherited hashCode field after the first nonzero result. It uses
     * no null guards, in line with the required-field check in build.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + rid.hashCode();
            result = result * 37 + contentMd5.hashCode();
            result = result * 37 + fileInfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(rid);
        builder.append(", contentMd5=").append(contentMd5);
        builder.append(", fileInfo=").append(fileInfo);
        return builder.replace(0, 2, "ReuseRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER: tags 1, 2 and 3 in order, then any unknown-field bytes. Example:
     * rid=1 takes 2 bytes, and a 32-character contentMd5 takes a key byte, a length byte and 32
     * bytes (34 in all). That gives 36 bytes before the FileInfo field.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ReuseRequest extends ProtoAdapter<ReuseRequest> {
        ProtoAdapter_ReuseRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ReuseRequest.class);
        }

        @Override
        public int encodedSize(ReuseRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.contentMd5)
                    + FileInfo.ADAPTER.encodedSizeWithTag(3, value.fileInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ReuseRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.contentMd5);
            FileInfo.ADAPTER.encodeWithTag(writer, 3, value.fileInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ReuseRequest decode(ProtoReader reader) throws IOException {
            ReuseRequest.Builder builder = new ReuseRequest.Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until nextTag returns -1 at the end of this message. fileInfo is decoded as a
            // nested message from inside its own length prefix.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setContentMd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setFileInfo(FileInfo.ADAPTER.decode(reader)); break;
                    // Tags other than 1 to 3 are kept as raw unknown-field bytes, so re-encoding
                    // writes them back out.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // build throws if any of tags 1 to 3 never appeared. Partial input therefore fails
            // here instead of producing a half-filled request.
            return builder.build();
        }

        @Override
        public ReuseRequest redact(ReuseRequest value) {
            ReuseRequest.Builder builder = value.newBuilder();
            // The nested FileInfo is redacted by its own adapter before unknown fields are
            // cleared. rid and contentMd5 are kept unchanged.
            builder.fileInfo = FileInfo.ADAPTER.redact(builder.fileInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ReuseRequest, Builder> {
        public Long rid;

        public String contentMd5;

        public FileInfo fileInfo;

        public Builder() {
        }

        public Builder setRid(Long rid) {
            this.rid = rid;
            return this;
        }

        public Builder setContentMd5(String contentMd5) {
            this.contentMd5 = contentMd5;
            return this;
        }

        public Builder setFileInfo(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            return this;
        }

        /**
         * Throws the exception from Internal.missingRequiredFields, naming each null field among
         * rid, contentMd5 and fileInfo. For example, a builder with only rid set reports both
         * contentMd5 and fileInfo.
         */
        public ReuseRequest build() {
            if (rid == null
                    || contentMd5 == null
                    || fileInfo == null) {
                throw Internal.missingRequiredFields(rid, "rid", contentMd5, "contentMd5", fileInfo, "fileInfo");
            }
            return new ReuseRequest(rid, contentMd5, fileInfo, super.buildUnknownFields());
        }
    }
}
