/*
 * Holds one optional string, org_ntf_id, as an immutable Wire protobuf message and converts it to
 * and from bytes. Changes go through newBuilder: its setter and build produce a new instance that
 * also carries any unknown fields. The nested adapter writes tag 1 and then the kept unknown
 * bytes. When reading, it loops over tags until the message ends, sending tag 1 to the builder and
 * every other tag to the unknown-field buffer. parseFrom and toByteArray are thin entry points
 * onto that same adapter.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class InteractiveNotificationExt extends Message<InteractiveNotificationExt, InteractiveNotificationExt.Builder> {
    public static final ProtoAdapter<InteractiveNotificationExt> ADAPTER = new InteractiveNotificationExtAdapter();
    /**
     * getOrgNtfId falls back to an empty string when the field is absent, so hasOrgNtfId is the
     * only way to tell absent from empty.
     */
    public static final String DEFAULT_ORG_NTF_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String org_ntf_id;

    public InteractiveNotificationExt(String org_ntf_id) {
        // Messages built this way carry no unknown fields, so encoding writes only tag 1.
        this(org_ntf_id, ByteString.EMPTY);
    }

    public InteractiveNotificationExt(String org_ntf_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.org_ntf_id = org_ntf_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.org_ntf_id = this.org_ntf_id;
        // Copying the unknown fields means a decode, edit and encode round trip keeps tags this
        // class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InteractiveNotificationExt)) {
            return false;
        }
        InteractiveNotificationExt o = (InteractiveNotificationExt) other;
        // Unknown fields count toward equality, so two messages with the same org_ntf_id but
        // different extra tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.org_ntf_id, o.org_ntf_id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited cache uses zero to mean not yet computed, so a message whose hash really
        // is zero is rehashed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        String str = this.org_ntf_id;
        result = hashCode + (str != null ? str.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.org_ntf_id != null) {
            builder.append(", org_ntf_id=");
            builder.append(this.org_ntf_id);
        }
        // Each present field is appended after a leading ", ", and replace swaps those two chars
        // for the type name: "a" gives InteractiveNotificationExt{org_ntf_id=a}, while an unset
        // field gives InteractiveNotificationExt{}.
        return builder.replace(0, 2, "InteractiveNotificationExt{").append('}').toString();
    }

    public static final InteractiveNotificationExt parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getOrgNtfId() {
        return this.org_ntf_id == null ? "" : this.org_ntf_id;
    }

    public boolean hasOrgNtfId() {
        return this.org_ntf_id != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<InteractiveNotificationExt, Builder> {
        public String org_ntf_id;

        public Builder setOrgNtfId(String value) {
            this.org_ntf_id = value;
            return this;
        }

        @Override
        public InteractiveNotificationExt build() {
            return new InteractiveNotificationExt(this.org_ntf_id, super.buildUnknownFields());
        }
    }

    private static final class InteractiveNotificationExtAdapter extends ProtoAdapter<InteractiveNotificationExt> {
        public InteractiveNotificationExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, InteractiveNotificationExt.class);
        }

        @Override
        public int encodedSize(InteractiveNotificationExt value) {
            // A null field adds zero bytes. For "ab" the size is one tag byte, one length byte and
            // two data bytes, four in all, plus the unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.org_ntf_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InteractiveNotificationExt value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.org_ntf_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InteractiveNotificationExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and that is the only
                // exit from the loop.
                if (tag != -1) {
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // If tag 1 occurs more than once, each occurrence overwrites the last, so
                        // the final value wins.
                        builder.setOrgNtfId(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public InteractiveNotificationExt redact(InteractiveNotificationExt value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; org_ntf_id is kept unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
