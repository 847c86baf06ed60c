/*
 * Defines a small protobuf message of three optional fields, an unsigned tid (tag 1), a text
 * string (tag 2) and an icon URL (tag 3); FDCategory uses it as the element type of its s_info
 * list. Instances are immutable, and edits go through newBuilder(), which copies the fields and
 * unknown bytes into a Builder whose build() makes a new message. The nested ADAPTER handles
 * sizing, encoding, decoding and redaction, and toByteArray and parseFrom call it directly.
 * Unknown tags met while decoding are kept and written again after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FDCommonText extends Message<FDCommonText, FDCommonText.Builder> {
    public static final ProtoAdapter<FDCommonText> ADAPTER = new ProtoAdapter_FDCommonText();
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_TEXT = "";
    /**
     * getTid returns DEFAULT_TID for an absent tid; getText and getIconUrl return an equal
     * empty-string literal rather than these constants.
     */
    public static final Integer DEFAULT_TID = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon_url;
    /**
     * uint32 on the wire held in a signed Integer, so a wire value of 4294967295 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * All fields start null, meaning absent, and build() keeps them null, so a builder with
     * nothing set yields a message that encodes to zero bytes.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<FDCommonText, Builder> {
        public String icon_url;
        public String text;
        public Integer tid;

        @Override
        public FDCommonText build() {
            return new FDCommonText(this.tid, this.text, this.icon_url, super.buildUnknownFields());
        }

        public Builder setTid(Integer tid) {
            this.tid = tid;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.icon_url = iconUrl;
            return this;
        }
    }

    private static final class ProtoAdapter_FDCommonText extends ProtoAdapter<FDCommonText> {
        public ProtoAdapter_FDCommonText() {
            super(FieldEncoding.LENGTH_DELIMITED, FDCommonText.class);
        }

        @Override
        public int encodedSize(FDCommonText commonText) {
            // Each absent field adds 0. For example, tid = 5 alone costs 2 bytes: one for the
            // tag-1 key and one for the varint 5.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, commonText.tid) + ProtoAdapter.STRING.encodedSizeWithTag(2, commonText.text)) + ProtoAdapter.STRING.encodedSizeWithTag(3, commonText.icon_url)) + commonText.unknownFields().size();
        }

        @Override
        public FDCommonText decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            // Keep fields this version does not know about.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
                        }
                    } else {
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.setTid(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, FDCommonText commonText) throws IOException {
            // Writes tags 1, 2 and 3 and then the raw unknown bytes, matching the sum encodedSize
            // computes; a change here must be mirrored there and in decode.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, commonText.tid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, commonText.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, commonText.icon_url);
            writer.writeBytes(commonText.unknownFields());
        }

        @Override
        public FDCommonText redact(FDCommonText commonText) {
            // None of this message's fields is redacted, so redaction only strips the unknown
            // fields.
            Builder newBuilder = commonText.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public FDCommonText(Integer tid, String text, String iconUrl) {
        this(tid, text, iconUrl, ByteString.EMPTY);
    }

    public FDCommonText(Integer tid, String text, String iconUrl, ByteString byteString) {
        super(ADAPTER, byteString);
        this.tid = tid;
        this.text = text;
        this.icon_url = iconUrl;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tid = this.tid;
        builder.text = this.text;
        builder.icon_url = this.icon_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FDCommonText)) {
            return false;
        }
        FDCommonText commonText = (FDCommonText) obj;
        // Compares the fields null-safely through Internal.equals, so an absent tid and a tid of 0
        // are not equal here, even though getTid returns 0 for both.
        if (unknownFields().equals(commonText.unknownFields()) && Internal.equals(this.tid, commonText.tid) && Internal.equals(this.text, commonText.text) && Internal.equals(this.icon_url, commonText.icon_url)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first computation.
        int result = this.hashCode;
        // A result of 0 is treated as not yet computed, so such a hash is recomputed on every call
        // without its value changing.
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + (this.tid != null ? this.tid.hashCode() : 0)) * 37) + (this.text != null ? this.text.hashCode() : 0)) * 37) + (this.icon_url != null ? this.icon_url.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Unset fields are left out; with only text "hi" set, the output is FDCommonText{text=hi}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.tid != null) {
            stringBuilder.append(", tid=");
            stringBuilder.append(this.tid);
        }
        if (this.text != null) {
            stringBuilder.append(", text=");
            stringBuilder.append(this.text);
        }
        if (this.icon_url != null) {
            stringBuilder.append(", icon_url=");
            stringBuilder.append(this.icon_url);
        }
        // Replace the leading ", " with the type name.
        return stringBuilder.replace(0, 2, "FDCommonText{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FDCommonText parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Gives 0 for an absent tid; use hasTid to tell absence apart from a real 0.
     */
    public Integer getTid() {
        if (this.tid == null) {
            return DEFAULT_TID;
        }
        return this.tid;
    }

    public String getText() {
        if (this.text == null) {
            return "";
        }
        return this.text;
    }

    public String getIconUrl() {
        if (this.icon_url == null) {
            return "";
        }
        return this.icon_url;
    }

    public boolean hasTid() {
        return this.tid != null;
    }

    public boolean hasText() {
        return this.text != null;
    }

    public boolean hasIconUrl() {
        return this.icon_url != null;
    }
}
