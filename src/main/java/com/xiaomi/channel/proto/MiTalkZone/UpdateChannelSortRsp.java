/*
 * Holds a reply that carries only a numeric return code, and turns it into protobuf bytes and back
 * through the nested adapter, with parseFrom taking in received bytes. Decode keeps any tag other
 * than 1 as an unknown field, and encode writes those bytes back after the code, so a reply can be
 * read and re-sent without losing data. An absent code stays null in the field; getRetCode maps it
 * to 0, and hasRetCode reports whether it was present.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateChannelSortRsp extends Message<UpdateChannelSortRsp, UpdateChannelSortRsp.Builder> {
    public static final ProtoAdapter<UpdateChannelSortRsp> ADAPTER = new UpdateChannelSortRsp.ProtoAdapter_UpdateChannelSortRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * UINT32 is read into a signed Integer, so a code above 2^31-1 appears as a negative value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public static final class Builder extends Message.Builder<UpdateChannelSortRsp, UpdateChannelSortRsp.Builder> {
        public Integer retCode;

        public Builder() {
        }

        public UpdateChannelSortRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public UpdateChannelSortRsp build() {
            return new UpdateChannelSortRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelSortRsp extends ProtoAdapter<UpdateChannelSortRsp> {
        public ProtoAdapter_UpdateChannelSortRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelSortRsp.class);
        }

        public int encodedSize(UpdateChannelSortRsp value) {
            // A null retCode adds 0 bytes, so a reply with no code encodes to just its unknown
            // fields, or to nothing at all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelSortRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public UpdateChannelSortRsp decode(ProtoReader reader) throws IOException {
            UpdateChannelSortRsp.Builder builder = new UpdateChannelSortRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // A -1 from nextTag marks the end of this message, and endMessage must receive the
                // token returned by beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Clears only the unknown fields; retCode is kept.
         */
        public UpdateChannelSortRsp redact(UpdateChannelSortRsp value) {
            UpdateChannelSortRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }


    public UpdateChannelSortRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public UpdateChannelSortRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public UpdateChannelSortRsp.Builder newBuilder() {
        UpdateChannelSortRsp.Builder builder = new UpdateChannelSortRsp.Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateChannelSortRsp)) {
            return false;
        } else {
            UpdateChannelSortRsp rsp = (UpdateChannelSortRsp)other;
            // Two replies with the same code are unequal if one carries unknown fields that the
            // other lacks.
            return !this.unknownFields().equals(rsp.unknownFields()) ? false : Internal.equals(this.retCode, rsp.retCode);
        }
    }

    @Override
    public int hashCode() {
        // Uses the hashCode field cached by Message, where 0 is treated as not yet computed.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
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

        // Strips the leading ", ": code 3 gives UpdateChannelSortRsp{retCode=3}, and no code gives
        // UpdateChannelSortRsp{}.
        return builder.replace(0, 2, "UpdateChannelSortRsp{").append('}').toString();
    }

    public static final UpdateChannelSortRsp parseFrom(byte[] bytes) throws IOException {
        // Fields absent from the bytes stay null; a zero-length array decodes to a reply with no
        // code, because nextTag returns -1 at once.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 both for an absent code and for an explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }
}
