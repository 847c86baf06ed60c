/*
 * Holds one optional url string and converts it to and from protobuf bytes through the Wire
 * library. NormalTabAdapter decodes into a Builder, and tag 1 sets url. Any other tag is kept as
 * an unknown field and written back out after url when the message is encoded. A null url means
 * the field is absent. getUrl reads an absent url as an empty string, and hasUrl tells the two
 * cases apart.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NormalTab extends Message<NormalTab, NormalTab.Builder> {
    public static final ProtoAdapter<NormalTab> ADAPTER = new NormalTabAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * getUrl returns this value when url is null, for example after decoding bytes that contain no
     * tag-1 record.
     */
    public static final String DEFAULT_URL = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    public NormalTab(String url) {
        this(url, ByteString.EMPTY);
    }

    public NormalTab(String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The url is stored as given and may be null, which means absent.
        this.url = url;
    }

    @Override
    public Builder newBuilder() {
        NormalTab.Builder builder = new NormalTab.Builder();
        builder.url = url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NormalTab)) return false;
        NormalTab o = (NormalTab) other;
        // Internal.equals lets two null urls compare as equal, and unknown bytes must match as
        // well.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(url, o.url);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null url adds 0 to the hash. The cached value is recomputed whenever it is 0.
            result = result * 37 + (url != null ? url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null url is left out, giving "NormalTab{}". A url of "x" gives "NormalTab{url=x}".
        if (url != null) builder.append(", url=").append(url);
        return builder.replace(0, 2, "NormalTab{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NormalTab parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getUrl() {
        // An absent url and an empty url both read as "" here, so callers that need to tell them
        // apart must check hasUrl.
        if (this.url == null) {
            return DEFAULT_URL;
        }
        return this.url;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public static final class Builder extends Message.Builder<NormalTab, Builder> {
        public String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public NormalTab build() {
            return new NormalTab(url, super.buildUnknownFields());
        }
    }

    private static final class NormalTabAdapter extends ProtoAdapter<NormalTab> {
        public NormalTabAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NormalTab.class);
        }

        @Override
        public int encodedSize(NormalTab value) {
            // This must equal the number of bytes that encode writes: the tagged url plus the raw
            // unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NormalTab value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NormalTab decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // setUrl overwrites the current value, so if tag 1 appears twice, the last
                    // value wins.
                    case 1: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognized tag is read with the raw adapter for its wire encoding
                        // and kept, so encode can write it back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NormalTab redact(NormalTab value) {
            NormalTab.Builder builder = value.newBuilder();
            // Redaction keeps url as it is and drops only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
