/*
 * Wire protobuf message with one repeated field, tag 1, whose elements are
 * InnerGlobalRoomMessageExt messages. Instances are immutable: the constructor stores an
 * unmodifiable copy of the list, and changes go through newBuilder(). newBuilder() copies the list
 * and unknown fields into a mutable Builder, and build() makes a new instance from it. toByteArray
 * and parseFrom hand the wire work to ADAPTER. Its decode collects tag 1 entries into a Builder
 * and keeps any other tag as unknown fields, so encoding again writes them back after the known
 * field.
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
import java.util.ArrayList;
import java.util.List;

public final class GlobalRoomMessageExt extends Message<GlobalRoomMessageExt, GlobalRoomMessageExt.Builder> {

    /**
     * Single adapter instance, passed to the superclass constructor; encoding, decoding, sizing
     * and redaction of every instance go through it.
     */
    public static final ProtoAdapter<GlobalRoomMessageExt> ADAPTER = new GlobalRoomMessageExtAdapter();

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.InnerGlobalRoomMessageExt#ADAPTER", label = WireField.Label.REPEATED)
    public final List<InnerGlobalRoomMessageExt> inner_global_room_msg_ext;

    public GlobalRoomMessageExt(List<InnerGlobalRoomMessageExt> inner_global_room_msg_ext) {
        this(inner_global_room_msg_ext, ByteString.EMPTY);
    }

    public GlobalRoomMessageExt(List<InnerGlobalRoomMessageExt> inner_global_room_msg_ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copied into an unmodifiable list, so later changes to the caller's or a Builder's list
        // cannot alter this message.
        this.inner_global_room_msg_ext = Internal.immutableCopyOf("inner_global_room_msg_ext", inner_global_room_msg_ext);
    }

    public Builder newBuilder() {
        final Builder builder = new Builder();
        // A mutable copy, so adding to the builder leaves this instance's list unchanged.
        builder.inner_global_room_msg_ext = Internal.copyOf("inner_global_room_msg_ext", inner_global_room_msg_ext);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalRoomMessageExt)) {
            return false;
        }
        GlobalRoomMessageExt o = (GlobalRoomMessageExt) other;
        return unknownFields().equals(o.unknownFields())
                && inner_global_room_msg_ext.equals(o.inner_global_room_msg_ext);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed, so a value that
        // really hashes to 0 is recomputed on each call. Example: unknown-field hash 1 and list
        // hash 2 give 1*37 + 2 = 39.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + inner_global_room_msg_ext.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!inner_global_room_msg_ext.isEmpty()) {
            builder.append(", inner_global_room_msg_ext=");
            builder.append(this.inner_global_room_msg_ext);
        }
        // Each appended part starts with ", ", and replace(0, 2, ...) swaps that first separator
        // for the class prefix. With an empty list nothing was appended, the range is clamped to
        // the empty buffer, and the result is GlobalRoomMessageExt{}.
        return builder.replace(0, 2, "GlobalRoomMessageExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GlobalRoomMessageExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GlobalRoomMessageExt, Builder> {
        public List<InnerGlobalRoomMessageExt> inner_global_room_msg_ext;

        public Builder() {
            inner_global_room_msg_ext = Internal.newMutableList();
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllInnerGlobalRoomMsgExt(List<InnerGlobalRoomMessageExt> inner_global_room_msg_ext) {
            // Every element is checked first, so a null entry throws before anything is appended
            // and the builder's list stays as it was.
            Internal.checkElementsNotNull(inner_global_room_msg_ext);
            this.inner_global_room_msg_ext.addAll(inner_global_room_msg_ext);
            return this;
        }

        @Override
        public GlobalRoomMessageExt build() {
            return new GlobalRoomMessageExt(inner_global_room_msg_ext, super.buildUnknownFields());
        }
    }

    private static final class GlobalRoomMessageExtAdapter extends ProtoAdapter<GlobalRoomMessageExt> {
        GlobalRoomMessageExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GlobalRoomMessageExt.class);
        }

        public int encodedSize(GlobalRoomMessageExt value) {
            // Must count exactly the bytes encode writes, the repeated field plus the raw
            // unknown-field bytes; when this message is nested, this size becomes its length
            // prefix.
            return InnerGlobalRoomMessageExt.ADAPTER.asRepeated().encodedSizeWithTag(1, value.inner_global_room_msg_ext) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GlobalRoomMessageExt value) throws IOException {
            InnerGlobalRoomMessageExt.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.inner_global_room_msg_ext);
            writer.writeBytes(value.unknownFields());
        }

        public GlobalRoomMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes, bounded by the token from
                // beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each tag 1 occurrence carries one element, so repeated occurrences
                        // append in wire order.
                        builder.inner_global_room_msg_ext.add(InnerGlobalRoomMessageExt.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire encoding so encode can write
                        // them back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GlobalRoomMessageExt redact(GlobalRoomMessageExt value) {
            Builder builder = value.newBuilder();
            // Each element is replaced by its redacted form using the element adapter; unknown
            // fields are then dropped whole.
            Internal.redactElements(builder.inner_global_room_msg_ext, InnerGlobalRoomMessageExt.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public List<InnerGlobalRoomMessageExt> getInnerGlobalRoomMsgExtList() {
        // Returns a new empty list instead of null; otherwise it returns the stored unmodifiable
        // list itself.
        if (inner_global_room_msg_ext == null) {
            return new ArrayList<>();
        }
        return inner_global_room_msg_ext;
    }

    public boolean hasInnerGlobalRoomMsgExtList() {
        return inner_global_room_msg_ext != null;
    }
}
