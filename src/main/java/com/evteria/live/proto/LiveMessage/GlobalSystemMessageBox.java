/*
 * Wire protobuf message whose only field, tag 1, is a repeated list of GlobalSystemMessage
 * entries. Decoding therefore nests: this adapter hands each tag 1 payload to
 * GlobalSystemMessage.ADAPTER, which in turn decodes its own SystemMessage list. Instances are
 * immutable and are changed through newBuilder() and build(), which copy the list and unknown
 * fields between the message and a mutable Builder. toByteArray and parseFrom delegate to ADAPTER,
 * which keeps unrecognised tags as unknown fields and writes them after the list.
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

public final class GlobalSystemMessageBox extends Message<GlobalSystemMessageBox, GlobalSystemMessageBox.Builder> {

    public static final ProtoAdapter<GlobalSystemMessageBox> ADAPTER = new GlobalSystemMessageBoxAdapter();

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.GlobalSystemMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GlobalSystemMessage> global_system_message;

    public GlobalSystemMessageBox(List<GlobalSystemMessage> global_system_message) {
        this(global_system_message, ByteString.EMPTY);
    }

    public GlobalSystemMessageBox(List<GlobalSystemMessage> global_system_message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as an unmodifiable copy, so changes to the caller's or a Builder's list cannot
        // reach this message.
        this.global_system_message = Internal.immutableCopyOf("global_system_message", global_system_message);
    }

    public Builder newBuilder() {
        final Builder builder = new Builder();
        // A mutable copy, letting the builder grow without touching this instance's list.
        builder.global_system_message = Internal.copyOf("global_system_message", global_system_message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GlobalSystemMessageBox)) {
            return false;
        }
        GlobalSystemMessageBox o = (GlobalSystemMessageBox) other;
        return unknownFields().equals(o.unknownFields())
                && global_system_message.equals(o.global_system_message);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not computed, so a true hash of 0
        // is recomputed each call. Example: unknown-field hash 2 and list hash 3 give 2*37 + 3 =
        // 77.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + global_system_message.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!global_system_message.isEmpty()) {
            builder.append(", global_system_message=");
            builder.append(this.global_system_message);
        }
        // Drops the leading ", " of the first part. For an empty list nothing was appended and the
        // output is GlobalSystemMessageBox{}; otherwise each element prints through its own
        // toString.
        return builder.replace(0, 2, "GlobalSystemMessageBox{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GlobalSystemMessageBox parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GlobalSystemMessageBox, Builder> {
        public List<GlobalSystemMessage> global_system_message;

        public Builder() {
            global_system_message = Internal.newMutableList();
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllGlobalSystemMessage(List<GlobalSystemMessage> global_system_message) {
            // Every element is checked before any is added, so a null entry throws with the
            // builder's list unchanged.
            Internal.checkElementsNotNull(global_system_message);
            this.global_system_message.addAll(global_system_message);
            return this;
        }

        @Override
        public GlobalSystemMessageBox build() {
            return new GlobalSystemMessageBox(global_system_message, super.buildUnknownFields());
        }
    }

    private static final class GlobalSystemMessageBoxAdapter extends ProtoAdapter<GlobalSystemMessageBox> {
        GlobalSystemMessageBoxAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GlobalSystemMessageBox.class);
        }

        public int encodedSize(GlobalSystemMessageBox value) {
            // Must match encode byte for byte, the repeated field plus the raw unknown fields,
            // because a nested instance's length prefix is taken from this size.
            return GlobalSystemMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.global_system_message) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GlobalSystemMessageBox value) throws IOException {
            GlobalSystemMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.global_system_message);
            writer.writeBytes(value.unknownFields());
        }

        public GlobalSystemMessageBox decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of this message's bytes, bounded by the beginMessage token.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Each occurrence decodes one complete GlobalSystemMessage from its
                        // length-delimited payload and appends it in wire order.
                        builder.global_system_message.add(GlobalSystemMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is stored with its wire encoding and written back by
                        // encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GlobalSystemMessageBox redact(GlobalSystemMessageBox value) {
            Builder builder = value.newBuilder();
            // Redaction cascades: each GlobalSystemMessage is redacted by its own adapter, which
            // redacts its SystemMessage elements and drops its own unknown fields; this level's
            // unknown fields are then cleared.
            Internal.redactElements(builder.global_system_message, GlobalSystemMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public List<GlobalSystemMessage> getGlobalSystemMessageList() {
        // Returns a new empty list in place of null, otherwise the stored unmodifiable list.
        if (global_system_message == null) {
            return new ArrayList<>();
        }
        return global_system_message;
    }

    /**
     * True whenever the list reference is non-null, including when it is empty.
     */
    public boolean hasGlobalSystemMessageList() {
        return global_system_message != null;
    }
}
