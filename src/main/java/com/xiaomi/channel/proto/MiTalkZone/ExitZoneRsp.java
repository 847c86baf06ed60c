/*
 * Carries the reply to a zone-exit request: one optional unsigned 32-bit return code under tag 1,
 * encoded and decoded through Wire. parseFrom hands bytes to the nested adapter, which fills a
 * Builder tag by tag and builds the immutable message. getRetCode and hasRetCode then let callers
 * read the code with or without a default. Unrecognised tags are carried along as unknown fields
 * and count in equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ExitZoneRsp extends Message<ExitZoneRsp, ExitZoneRsp.Builder> {
    public static final ProtoAdapter<ExitZoneRsp> ADAPTER = new ProtoAdapter_ExitZoneRsp();

    private static final long serialVersionUID = 0L;
    /**
     * Returned by getRetCode when the decoded bytes carried no tag 1.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public ExitZoneRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public ExitZoneRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ExitZoneRsp)) {
            return false;
        } else {
            ExitZoneRsp o = (ExitZoneRsp) other;
            return !this.unknownFields().equals(o.unknownFields())
                    || !Internal.equals(this.retCode, o.retCode) ? false : true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // With unknown-field hash h and retCode 5 the hash is h*37+5; a null code adds 0, so
            // an unset code and a code of 0 hash alike but are not equal.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An unset code is omitted, giving ExitZoneRsp{}; retCode=7 gives ExitZoneRsp{retCode=7}.
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        return builder.replace(0, 2, "ExitZoneRsp{").append('}').toString();
    }

    public static final ExitZoneRsp parseFrom(byte[] value) throws IOException {
        // Passes on the IOException the adapter throws when the bytes are not a well-formed
        // message.
        return ADAPTER.decode(value);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE, so an absent code reads as 0; hasRetCode tells the two
        // apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    private static final class ProtoAdapter_ExitZoneRsp extends ProtoAdapter<ExitZoneRsp> {
        public ProtoAdapter_ExitZoneRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ExitZoneRsp.class);
        }

        @Override
        public int encodedSize(ExitZoneRsp value) {
            // A null return code contributes no bytes, so a message with no code and no unknown
            // fields has size 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ExitZoneRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExitZoneRsp decode(ProtoReader reader) throws IOException {
            ExitZoneRsp.Builder builder = new ExitZoneRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If tag 1 repeats, the later value replaces the earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded by wire type and kept, so encode can write
                        // them back after tag 1.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public ExitZoneRsp redact(ExitZoneRsp value) {
            ExitZoneRsp.Builder builder = value.newBuilder();
            // The return code is kept; redaction only strips unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ExitZoneRsp, Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public ExitZoneRsp build() {
            return new ExitZoneRsp(this.retCode, super.buildUnknownFields());
        }
    }
}
