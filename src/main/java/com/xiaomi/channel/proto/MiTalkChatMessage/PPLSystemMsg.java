/*
 * Holds an optional unsigned 32-bit subtype under tag 1 and an optional opaque byte payload under
 * tag 2, and converts them to and from protobuf bytes with the Wire library. Instances are
 * immutable. newBuilder copies the fields and unknown-field bytes into a mutable Builder, and
 * build makes a fresh instance from it. The nested adapter does all the byte work: toByteArray and
 * parseFrom call it, and its decode loop fills a Builder tag by tag. Tags it does not recognise
 * are kept as raw bytes and written back on encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PPLSystemMsg extends Message<PPLSystemMsg, PPLSystemMsg.Builder> {
    public static final ProtoAdapter<PPLSystemMsg> ADAPTER = new ProtoAdapter_PPLSystemMsg();
    public static final Integer DEFAULT_SUB_TYPE = 0;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sub_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    public PPLSystemMsg(Integer sub_type, ByteString msg_ext) {
        this(sub_type, msg_ext, ByteString.EMPTY);
    }

    /**
     * A null field means the tag was absent. It stays null and is not swapped for a default, which
     * is what the has methods test.
     */
    public PPLSystemMsg(Integer sub_type, ByteString msg_ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sub_type = sub_type;
        this.msg_ext = msg_ext;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_type = this.sub_type;
        builder.msg_ext = this.msg_ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PPLSystemMsg)) {
            return false;
        }
        PPLSystemMsg o = (PPLSystemMsg) other;
        // Unknown-field bytes count toward equality, so two messages with the same subtype and
        // payload but different unrecognised tags are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.sub_type, o.sub_type) || !Internal.equals(this.msg_ext, o.msg_ext)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The superclass field caches the hash and 0 means not yet computed, so a hash that really
        // is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = ((((unknownFields().hashCode() * 37) + (this.sub_type != null ? this.sub_type.hashCode() : 0)) * 37) + (this.msg_ext != null ? this.msg_ext.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.sub_type != null) {
            builder.append(", sub_type=");
            builder.append(this.sub_type);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        // Each present field adds a leading ", ", and replace swaps those first two characters for
        // the class prefix. So sub_type 5 alone gives PPLSystemMsg{sub_type=5}, and with both
        // fields null the empty buffer becomes PPLSystemMsg{}.
        return builder.replace(0, 2, "PPLSystemMsg{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PPLSystemMsg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getSubType() {
        // An absent value reads as 0 here, so use hasSubType to tell a sent 0 from a missing
        // field.
        return this.sub_type == null ? DEFAULT_SUB_TYPE : this.sub_type;
    }

    public ByteString getMsgExt() {
        return this.msg_ext == null ? ByteString.of(new byte[0]) : this.msg_ext;
    }

    public boolean hasSubType() {
        return this.sub_type != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    private static final class ProtoAdapter_PPLSystemMsg extends ProtoAdapter<PPLSystemMsg> {
        public ProtoAdapter_PPLSystemMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, PPLSystemMsg.class);
        }

        /**
         * This must match encode byte for byte, and a null field adds 0. For example, sub_type 5
         * takes 2 bytes (tag, then a one-byte varint), and a 3-byte msg_ext takes 5 (tag, length,
         * data), for 7 plus any unknown bytes.
         */
        public int encodedSize(PPLSystemMsg value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.sub_type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.msg_ext) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PPLSystemMsg value) throws IOException {
            // Null fields are skipped, and unknown fields go last, so re-encoding a decoded
            // message can reorder its tags relative to the input.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.sub_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.msg_ext);
            writer.writeBytes(value.unknownFields());
        }

        public PPLSystemMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the scope that beginMessage opened.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // If a tag repeats, the later value overwrites the earlier one in the
                            // builder.
                            builder.setSubType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                            break;
                        // Any other tag is read with its own wire encoding and stored as raw
                        // bytes, so it survives re-encoding.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * No field is marked redacted, so redaction only drops the unknown fields and keeps the
         * subtype and payload.
         */
        public PPLSystemMsg redact(PPLSystemMsg value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PPLSystemMsg, Builder> {
        public ByteString msg_ext;
        public Integer sub_type;

        public Builder setSubType(Integer sub_type) {
            this.sub_type = sub_type;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        public PPLSystemMsg build() {
            return new PPLSystemMsg(this.sub_type, this.msg_ext, super.buildUnknownFields());
        }
    }
}
