/*
 * Carries a uuid and an ordered list of phone number strings, and converts them to and from
 * protobuf bytes with the Wire library. The nested adapter writes tag 1, then one tag-2 entry per
 * list element. Its decodeMessage appends each tag-2 string to the Builder's list in arrival
 * order. The message keeps an unmodifiable copy of the list while newBuilder hands out a mutable
 * copy, so editing a builder never changes an existing message.
 */
package com.evteria.live.proto.Contacts;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class UploadContactsReq extends Message<UploadContactsReq, UploadContactsReq.Builder> {
    public static final ProtoAdapter<UploadContactsReq> ADAPTER = new UploadContactsReqAdapter();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> phoneNumbers;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public UploadContactsReq(Long uuid, List<String> phoneNumbers) {
        this(uuid, phoneNumbers, ByteString.EMPTY);
    }

    public UploadContactsReq(Long uuid, List<String> phoneNumbers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        // Copies into an unmodifiable list and rejects a null list with NullPointerException, so
        // later changes to the caller's or the builder's list never reach this message. Equals,
        // hashCode and toString dereference the list without a null check.
        this.phoneNumbers = Internal.immutableCopyOf("phoneNumbers", phoneNumbers);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // A mutable copy, so appending through the builder leaves this message's list unchanged.
        builder.phoneNumbers = Internal.copyOf("phoneNumbers", this.phoneNumbers);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadContactsReq)) {
            return false;
        }
        UploadContactsReq o = (UploadContactsReq) other;
        // List equality is order-sensitive, so the same numbers in a different order make two
        // messages unequal; unknown bytes count as well.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && this.phoneNumbers.equals(o.phoneNumbers)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the unknown bytes, uuid (0 when null) and the list hash with multiplier 37.
        // Zero is the not-computed marker, so a real hash of 0 is recomputed on each call.
        result = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + this.phoneNumbers.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        // An empty list is left out just like an absent uuid; with neither present the output is
        // UploadContactsReq{}.
        if (!this.phoneNumbers.isEmpty()) {
            builder.append(", phoneNumbers=").append(this.phoneNumbers);
        }
        return builder.replace(0, 2, "UploadContactsReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class UploadContactsReqAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (UploadContactsReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((UploadContactsReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((UploadContactsReq) value);
        }

        public UploadContactsReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadContactsReq.class);
        }

        public int encodedSize(UploadContactsReq value) {
            // The repeated size counts a tag, a length and the bytes of every element. For
            // example, ["12", "345"] adds 1+1+2 and 1+1+3, 9 bytes in all, while an empty list
            // adds 0.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.phoneNumbers)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadContactsReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // Strings cannot be packed, so each element is written as its own tag-2 field in list
            // order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.phoneNumbers);
            writer.writeBytes(value.unknownFields());
        }

        public UploadContactsReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Appends rather than replaces, so each tag-2 occurrence adds one entry
                        // and the wire order becomes the list order.
                        builder.phoneNumbers.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only the unknown fields are removed; the uuid and every phone number stay.
         */
        public UploadContactsReq redact(UploadContactsReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UploadContactsReq, Builder> {
        public Long uuid;
        /**
         * Starts empty and mutable, so decodeMessage can append without a null check.
         */
        public List<String> phoneNumbers = Internal.newMutableList();

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        // Appends to the current list after checking it holds no null elements.
        public Builder addAllPhoneNumbers(List<String> phoneNumbers) {
            // Checks before appending, so a list containing null is rejected and the builder keeps
            // its earlier list.
            Internal.checkElementsNotNull(phoneNumbers);
            this.phoneNumbers.addAll(phoneNumbers);
            return this;
        }

        @Override
        public UploadContactsReq build() {
            // The message constructor copies this list, so the builder can go on being used after
            // build without affecting the result.
            return new UploadContactsReq(this.uuid, this.phoneNumbers, super.buildUnknownFields());
        }
    }
}
