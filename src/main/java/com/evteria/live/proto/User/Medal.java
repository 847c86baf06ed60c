package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * A medal shown beside a user's nickname or on the user card: the id of its picture under tag 1.
 * Other fields on the wire are kept as unknown fields.
 */
public final class Medal extends Message<Medal, Medal.Builder> {
    public static final ProtoAdapter<Medal> ADAPTER = new ProtoAdapter_Medal();
    public static final String DEFAULT_PICID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String picId;

    public Medal(String picId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.picId = picId;
    }

    public String getPicId() {
        return this.picId == null ? DEFAULT_PICID : this.picId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.picId = this.picId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Medal)) return false;
        Medal o = (Medal) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.picId, o.picId);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37 + (this.picId != null ? this.picId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.picId != null ? "Medal{picId=" + this.picId + "}" : "Medal{}";
    }

    public static final class Builder extends Message.Builder<Medal, Builder> {
        public String picId;

        @Override
        public Medal build() {
            return new Medal(this.picId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Medal extends ProtoAdapter<Medal> {
        ProtoAdapter_Medal() {
            super(FieldEncoding.LENGTH_DELIMITED, Medal.class);
        }

        @Override
        public int encodedSize(Medal value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.picId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Medal value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.picId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Medal decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (tag == 1) {
                    builder.picId = ProtoAdapter.STRING.decode(reader);
                } else {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Medal redact(Medal value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
