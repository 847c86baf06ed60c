/*
 * Immutable Wire protobuf message with two optional unsigned 32-bit fields, type (tag 1) and num
 * (tag 2). The private adapter writes the two tagged varints followed by the kept unknown bytes.
 * It decodes by feeding each tag into a Builder whose build() never fails. parseFrom and
 * toByteArray are the byte-level ways in and out. The get methods fall back to 0 for absent
 * fields, while the has methods report whether a tag was present.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MeetGiftInfo extends Message<MeetGiftInfo, MeetGiftInfo.Builder> {
    public static final ProtoAdapter<MeetGiftInfo> ADAPTER = new MeetGiftInfoAdapter();

    /**
     * Both defaults are 0, so getType and getNum cannot tell an absent field from an explicit 0;
     * use hasType or hasNum for that.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_NUM = 0;

    private static final long serialVersionUID = 0;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
     * show up as negative in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer num;

    public MeetGiftInfo(Integer type, Integer num) {
        this(type, num, ByteString.EMPTY);
    }

    /**
     * Stores the fields as given; null means the tag is left out when encoding.
     */
    public MeetGiftInfo(Integer type, Integer num, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.num = num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.num = num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MeetGiftInfo)) {
            return false;
        }
        MeetGiftInfo o = (MeetGiftInfo) other;
        // Internal.equals treats two nulls as equal, so a message with type unset equals another
        // with type unset but not one with type 0.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(type, o.type) && com.squareup.wire.internal.Internal.equals(num, o.num);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // For type 2 and num 3 the hash is (h*37 + 2)*37 + 3, where h is the hash of the
            // unknown-field bytes.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (num != null ? num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) {
            builder.append(", type=");
            builder.append(type);
        }
        if (num != null) {
            builder.append(", num=");
            builder.append(num);
        }
        // For type 1 and num 4 this yields "MeetGiftInfo{type=1, num=4}"; with only num set, the
        // leading ", " before num is the part replaced.
        return builder.replace(0, 2, "MeetGiftInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MeetGiftInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        if (type == null) {
            return DEFAULT_TYPE;
        }
        return type;
    }

    public Integer getNum() {
        if (num == null) {
            return DEFAULT_NUM;
        }
        return num;
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean hasNum() {
        return num != null;
    }

    private static final class MeetGiftInfoAdapter extends ProtoAdapter<MeetGiftInfo> {
        public MeetGiftInfoAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MeetGiftInfo.class);
        }

        @Override
        public int encodedSize(MeetGiftInfo value) {
            // For type 1 and num 4, each field costs one key byte plus one varint byte, so the
            // size is 4 plus the unknown bytes; a null field costs 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.num)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MeetGiftInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.num);
            // Unknown bytes are written last, after tags 1 and 2, so encodedSize must add their
            // length too.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MeetGiftInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes; the token must then go to
                // endMessage before building.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // A repeated tag simply overwrites the earlier value in the builder.
                            builder.setNum(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are kept with their wire encoding so re-encoding
                            // reproduces them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public MeetGiftInfo redact(MeetGiftInfo value) {
            // Only unknown fields are removed; type and num pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MeetGiftInfo, Builder> {
        public Integer num;
        public Integer type;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setNum(Integer num) {
            this.num = num;
            return this;
        }

        @Override
        public MeetGiftInfo build() {
            // Neither field is required, so this never throws and absent tags stay null.
            return new MeetGiftInfo(this.type, this.num, buildUnknownFields());
        }
    }
}
