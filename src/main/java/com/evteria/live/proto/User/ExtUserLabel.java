/*
 * A Wire protobuf message with a uint32 field at tag 1 and a repeated string field at tag 2. The
 * Builder collects the values and build() creates the message. The private LabelAdapter writes tag
 * 1, then each tag-2 element, then the preserved unknown bytes, and reads them back into a
 * Builder. getLabelType falls back to DEFAULT_LABEL_TYPE when tag 1 is unset, while hasLabelType
 * tells an unset value apart from an explicit 0.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户标签
 */
public final class ExtUserLabel extends Message<ExtUserLabel, ExtUserLabel.Builder> {

    public static final ProtoAdapter<ExtUserLabel> ADAPTER = new LabelAdapter();

    /**
     * Returned by getLabelType when label_type is null; the stored field itself stays null.
     */
    public static final Integer DEFAULT_LABEL_TYPE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * The constructor stores label_type as given, null included, so a message built without
     * setLabelType, or decoded without tag 1, holds null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer label_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> label_string;

    public ExtUserLabel(Integer label_type, List<String> label_string) {
        this(label_type, label_string, ByteString.EMPTY);
    }

    public ExtUserLabel(Integer label_type, List<String> label_string, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.label_type = label_type;
        // Stored as the read-only result of Internal.immutableCopyOf, labelled with the field name
        // for the library's error text.
        this.label_string = com.squareup.wire.internal.Internal.immutableCopyOf("label_string", label_string);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.label_type = label_type;
        builder.label_string = com.squareup.wire.internal.Internal.copyOf("label_string", this.label_string);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ExtUserLabel)) return false;
        ExtUserLabel o = (ExtUserLabel) other;
        // Internal.equals is used because label_type may be null on either side; the list
        // comparison is order-sensitive.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.label_type, o.label_type)
                && this.label_string.equals(o.label_string);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null label_type adds 0. Example: unknown fields hashing to 2, label_type 5 and a
            // list hash of 3 give (2*37+5)*37+3 = 2926.
            result = result * 37 + (this.label_type != null ? this.label_type.hashCode() : 0);
            result = result * 37 + this.label_string.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // label_type is always printed, as "null" when unset, so there is always a leading ", "
        // for replace to swap for "ExtUserLabel{".
        builder.append(", label_type=").append(this.label_type);
        if (!this.label_string.isEmpty()) builder.append(", label_string=").append(this.label_string);
        return builder.replace(0, 2, "ExtUserLabel{").append('}').toString();
    }

    /*
    交流方法
     */

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ExtUserLabel parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /*
    get方法
     */

    public Integer getLabelType() {
        if (this.label_type == null) {
            return DEFAULT_LABEL_TYPE;
        }
        return this.label_type;
    }

    public List<String> getLabelStringList() {
        if (this.label_string == null) {
            return new ArrayList<>();
        }
        return this.label_string;
    }

    /*
    has方法
     */
    public boolean hasLabelType() {
        // True only when a value was set, so an explicit 0 and an absent value differ here even
        // though getLabelType returns 0 for both.
        return this.label_type != null;
    }

    public boolean hasLabelStringList() {
        return this.label_string != null;
    }


    public static final class Builder extends Message.Builder<ExtUserLabel, Builder> {

        public Integer label_type;

        public List<String> label_string;

        public Builder() {
            // label_type starts null; only the list is preset, so decode can append to it
            // directly.
            this.label_string = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setLabelType(Integer label_type) {
            this.label_type = label_type;
            return this;
        }

        /**
         * Throws NullPointerException on a null list or element. The elements are appended to the
         * current list.
         */
        public Builder addAllLabelString(List<String> label_string) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(label_string);
            this.label_string.addAll(label_string);
            return this;
        }

        @Override
        public ExtUserLabel build() {
            return new ExtUserLabel(label_type, label_string, super.buildUnknownFields());
        }
    }

    private static final class LabelAdapter extends ProtoAdapter<ExtUserLabel> {
        public LabelAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ExtUserLabel.class);
        }

        @Override
        public int encodedSize(ExtUserLabel value) {
            // Must match encode byte for byte: the tag-1 varint, each tag-2 string, and then the
            // raw unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.label_type)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.label_string)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ExtUserLabel value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.label_type);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.label_string);
            // Unknown bytes are written last and unchanged, so unhandled tags survive a round
            // trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExtUserLabel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier value through setLabelType, so the
                    // last one on the wire wins.
                    case 1: builder.setLabelType(ProtoAdapter.UINT32.decode(reader)); break;
                    // Each tag-2 occurrence appends one string, keeping wire order.
                    case 2: builder.label_string.add(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ExtUserLabel redact(ExtUserLabel value) {
            // Keeps label_type and the list and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
