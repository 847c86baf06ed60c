/*
 * Wraps a repeated list of EmoticonInfo messages as a Wire protobuf message, stored at field tag
 * 1, and converts it to and from bytes. Callers build instances through Builder or the
 * constructors, serialize with toByteArray and parse with parseFrom, and both paths go through the
 * nested adapter. In that adapter, encodedSize and encode must account for the same tags in the
 * same order. Tags the decoder does not recognize are kept as unknown-field bytes and written back
 * out on encode, so such data survives a decode and re-encode round trip.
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

public final class EmoticonInfoList extends Message<EmoticonInfoList, EmoticonInfoList.Builder> {
    /**
     * One shared adapter used by the constructor's super call, toByteArray, parseFrom and any
     * enclosing message that nests this one.
     */
    public static final ProtoAdapter<EmoticonInfoList> ADAPTER = new EmoticonInfoListAdapter();

    /**
     * emoticonInfo的列表
     */
    @WireField(tag = 1,label=WireField.Label.REPEATED,adapter="com.evteria.live.proto.Emoticon.EmoticonInfo#ADAPTER")
    public final List<EmoticonInfo> emoticonInfos;

    private static final long serialVersionUID = 0L;

    public EmoticonInfoList(List<EmoticonInfo> emoticonInfos) {
        this(emoticonInfos, ByteString.EMPTY);
    }

    /**
     * Used by build and decode to carry preserved unknown-field bytes; the one-argument
     * constructor passes an empty ByteString instead.
     */
    public EmoticonInfoList(List<EmoticonInfo> emoticonInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.emoticonInfos = Internal.immutableCopyOf("emoticonInfos", emoticonInfos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.emoticonInfos = Internal.copyOf("emoticonInfos", this.emoticonInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EmoticonInfoList)) return false;
        EmoticonInfoList o = (EmoticonInfoList) other;
        // Unknown fields take part in equality, so two lists with the same entries but different
        // preserved unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && emoticonInfos.equals(o.emoticonInfos);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, and 0 means not yet
        // computed, so a hash that happens to come out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + emoticonInfos.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!emoticonInfos.isEmpty()) builder.append(", emoticonInfos=").append(emoticonInfos);
        // replace(0, 2, ...) swaps the leading ", " of the first appended field for the class
        // prefix; with an empty list nothing was appended, so the result is EmoticonInfoList{}.
        return builder.replace(0, 2, "EmoticonInfoList{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final EmoticonInfoList parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<EmoticonInfo> getEmoticonInfosList() {
        // Falls back to a fresh empty ArrayList rather than returning null.
        if (this.emoticonInfos == null) {
            return new ArrayList<EmoticonInfo>();
        }
        return this.emoticonInfos;
    }

    public boolean hasEmoticonInfosList() {
        return this.emoticonInfos != null;
    }

    public static final class Builder extends Message.Builder<EmoticonInfoList, Builder> {
        public List<EmoticonInfo> emoticonInfos;

        public Builder() {
            this.emoticonInfos = Internal.newMutableList();
        }

        public Builder addAllEmoticonInfos(List<EmoticonInfo> emoticonInfos) {
            // Runs before addAll, so a list containing a null element is rejected before this
            // builder's list changes.
            Internal.checkElementsNotNull(emoticonInfos);
            this.emoticonInfos.addAll(emoticonInfos);
            return this;
        }

        @Override
        public EmoticonInfoList build() {
            return new EmoticonInfoList(this.emoticonInfos, super.buildUnknownFields());
        }
    }

    private static final class EmoticonInfoListAdapter extends ProtoAdapter<EmoticonInfoList> {
        public EmoticonInfoListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EmoticonInfoList.class);
        }

        @Override
        public int encodedSize(EmoticonInfoList value) {
            // Must stay in step with encode: the tagged size of every tag-1 entry plus the raw
            // unknown bytes written at the end.
            return EmoticonInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.emoticonInfos) + value.unknownFields().size();

        }

        @Override
        public void encode(ProtoWriter writer, EmoticonInfoList value) throws IOException {
            EmoticonInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.emoticonInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EmoticonInfoList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message; each tag-1 occurrence appends one
            // decoded entry, so wire order is kept.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.emoticonInfos.add(EmoticonInfo.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // saved, so that encode can write it back out.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EmoticonInfoList redact(EmoticonInfoList value) {
            Builder builder = value.newBuilder();
            // Each entry is replaced by its redacted form through EmoticonInfo.ADAPTER, and the
            // unknown bytes are then dropped.
            Internal.redactElements(builder.emoticonInfos, EmoticonInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
