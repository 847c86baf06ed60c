/*
 * Holds one optional boolean as field 1 of a Wire protobuf message and converts it to and from
 * bytes. parseFrom and toByteArray delegate to the nested adapter. Its decode reads tags into a
 * Builder and builds the immutable message, keeping unrecognised fields as raw bytes that encode
 * appends after field 1. The field stays null when it is absent from the input; getIsRedname then
 * falls back to false, while hasIsRedname reports the absence.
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

public final class RedNameStatus extends Message<RedNameStatus, RedNameStatus.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<RedNameStatus> ADAPTER = new ProtoAdapter_RedNameStatus();

    /**
     * The value getIsRedname reports when the field was never set.
     */
    public static final Boolean DEFAULT_ISREDNAME = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isRedname;

    public RedNameStatus(Boolean isRedname) {
        this(isRedname, ByteString.EMPTY);
    }

    public RedNameStatus(Boolean isRedname, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isRedname = isRedname;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.isRedname = isRedname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RedNameStatus)) return false;
        RedNameStatus o = (RedNameStatus) other;
        // Internal.equals treats two nulls as equal, so two messages that both lack field 1
        // compare equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(isRedname, o.isRedname);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null flag contributes 0, which keeps unset apart in the fold from both Boolean
            // hash values.
            result = result * 37 + (isRedname != null ? isRedname.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isRedname != null) builder.append(", isRedname=").append(isRedname);
        // With the flag unset nothing precedes replace, so the output is "RedNameStatus{}"; with
        // true set it is "RedNameStatus{isRedname=true}".
        return builder.replace(0, 2, "RedNameStatus{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RedNameStatus parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Boolean getIsRedname() {
        // Decoding empty bytes leaves the field null, so this returns false and hasIsRedname also
        // returns false; an explicit false gives false here and true there.
        if (isRedname != null) {
            return isRedname;
        } else {
            return DEFAULT_ISREDNAME;
        }
    }

    public boolean hasIsRedname() {
        return isRedname != null;
    }

    public static final class Builder extends Message.Builder<RedNameStatus, Builder> {

        public Boolean isRedname;

        public Builder setIsRedname(Boolean isRedname) {
            this.isRedname = isRedname;
            return this;
        }

        @Override
        public RedNameStatus build() {
            return new RedNameStatus(isRedname, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RedNameStatus extends ProtoAdapter<RedNameStatus> {

        ProtoAdapter_RedNameStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, RedNameStatus.class);
        }

        @Override
        public int encodedSize(RedNameStatus value) {
            // A null flag adds nothing; a set flag costs two bytes, one for the tag-1 key and one
            // for the varint 0 or 1.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isRedname)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RedNameStatus value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isRedname);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RedNameStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each tag-1 field calls the setter, so when the tag repeats in the input the last
            // occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setIsRedname(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are preserved as raw bytes rather than skipped, so
                        // re-encoding writes them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RedNameStatus redact(RedNameStatus value) {
            // Only unknown fields are removed; the boolean is kept as it is.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
