/*
 * Wraps a repeated list of SortInfo messages as a Wire protobuf message, with a builder for
 * construction and a private adapter that encodes, decodes, sizes and redacts it. Decoding goes
 * through readFrom, which fills a Builder tag by tag and finishes with build, so decoded instances
 * pass through the same constructor as hand-built ones. Encoding writes field 1 and then any
 * unknown fields kept from decoding, so fields this class does not know survive a decode and
 * re-encode.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SortList extends Message<SortList, SortList.Builder> {
    public static final ProtoAdapter<SortList> ADAPTER = new SortListAdapter();
    private static final long serialVersionUID = 0;
    /**
     * Field 1 is repeated: on the wire each element is its own tag-1 entry, and decoding appends
     * them in the order they arrive.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Emoticon.SortInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SortInfo> sortInfos;

    public SortList(List<SortInfo> sortInfos2) {
        this(sortInfos2, ByteString.EMPTY);
    }

    public SortList(List<SortInfo> sortInfos2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sortInfos = Internal.immutableCopyOf("sortInfos", sortInfos2);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sortInfos = Internal.copyOf("sortInfos", this.sortInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SortList)) {
            return false;
        }
        SortList o = (SortList) other;
        if (!unknownFields().equals(o.unknownFields()) || !this.sortInfos.equals(o.sortInfos)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public int hashCode() {
        // The hashCode field inherited from Message caches the result; zero means not yet
        // computed, so a message whose hash really is zero recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the two parts as unknownFieldsHash * 37 + listHash; for example, hashes of 2
        // and 5 give 2 * 37 + 5 = 79.
        int result2 = (unknownFields().hashCode() * 37) + this.sortInfos.hashCode();
        this.hashCode = result2;
        return result2;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.sortInfos.isEmpty()) {
            builder.append(", sortInfos=");
            builder.append(this.sortInfos);
        }
        // Each part starts with ", ", and replacing the first two characters with the prefix drops
        // the leading separator; an empty list leaves the builder empty and yields SortList{},
        // while a non-empty list gives SortList{sortInfos=[...]}.
        return builder.replace(0, 2, "SortList{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SortList parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class SortListAdapter extends ProtoAdapter<SortList> {
        @Override
        public SortList decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, SortList value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(SortList value) {
            return computeSize(value);
        }

        @Override
        public SortList redact(SortList value) {
            return redactCopy(value);
        }

        public SortListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SortList.class);
        }

        /**
         * Must match writeTo byte for byte: both count field 1 and then the raw unknown-field
         * bytes, so a change to one needs the same change to the other.
         */
        public int computeSize(SortList value) {
            return SortInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.sortInfos) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, SortList value) throws IOException {
            SortInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sortInfos);
            writer.writeBytes(value.unknownFields());
        }

        public SortList readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close the same nested message;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // Each tag-1 entry appends one element, so duplicates are kept rather
                            // than replaced.
                            builder.sortInfos.add(SortInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read raw according to their wire encoding and
                            // stored as unknown fields, which writeTo later emits again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public SortList redactCopy(SortList value) {
            Builder builder = value.newBuilder();
            // Each element is replaced by its redacted form from SortInfo.ADAPTER, and unknown
            // fields are dropped from the copy.
            Internal.redactElements(builder.sortInfos, SortInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SortList, Builder> {
        /**
         * Starts as an empty mutable list so readFrom and addAllSortInfos can append to it
         * directly.
         */
        public List<SortInfo> sortInfos = Internal.newMutableList();

        /**
         * Rejects null elements, then appends the given list to the current one.
         */
        public Builder addAllSortInfos(List<SortInfo> sortInfos2) {
            Internal.checkElementsNotNull(sortInfos2);
            this.sortInfos.addAll(sortInfos2);
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SortList build() {
            return new SortList(this.sortInfos, super.buildUnknownFields());
        }
    }

    public List<SortInfo> getSortInfosList() {
        // Falls back to a new empty ArrayList on each call when the field is null, so changes made
        // to that returned list are not stored anywhere.
        if (this.sortInfos == null) {
            return new ArrayList();
        }
        return this.sortInfos;
    }

    public boolean hasSortInfosList() {
        return this.sortInfos != null;
    }
}
