/*
 * Holds a contact card with one optional name and repeated phone and email strings, and converts
 * it to and from the protobuf wire format through the Wire library. The nested adapter writes tags
 * 1, 2 and 3 in that order, then any unknown fields. Its decode loop fills a Builder, whose
 * build() produces the immutable message. newBuilder and the adapter's redact go the other way,
 * starting a Builder from an existing message. Getters return an empty string or a new empty list
 * in place of null.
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
import java.util.ArrayList;
import java.util.List;

public final class ContactCard extends Message<ContactCard, ContactCard.Builder> {
    /**
     * One shared adapter instance, used by the constructor's super call, by toByteArray and by
     * parseFrom.
     */
    public static final ProtoAdapter<ContactCard> ADAPTER = new ProtoAdapter_ContactCard();
    public static final String DEFAULT_NAME = "";
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> phone;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> email;

    public ContactCard(String name, List<String> phone, List<String> email) {
        this(name, phone, email, ByteString.EMPTY);
    }

    public ContactCard(String name, List<String> phone, List<String> email, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.phone = Internal.immutableCopyOf("phone", phone);
        this.email = Internal.immutableCopyOf("email", email);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        builder.phone = Internal.copyOf("phone", this.phone);
        builder.email = Internal.copyOf("email", this.email);
        // The builder starts with this message's field values and unknown fields, so calling
        // build() on an unchanged builder gives a message that equals this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ContactCard)) {
            return false;
        }
        ContactCard o = (ContactCard) other;
        // Unknown fields take part in equality, so a message decoded with an extra unrecognised
        // tag is not equal to one built without it.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.name, o.name) && this.phone.equals(o.phone) && this.email.equals(o.email);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed. A message whose hash really comes out as 0 is therefore recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknown fields, name (0 when null), phone and email into one value, multiplying
        // the running total by 37 before each addition.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + this.phone.hashCode()) * 37) + this.email.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.name != null) {
            sb.append(", name=");
            sb.append(this.name);
        }
        // Empty lists are left out of the text, just as a null name is.
        if (!this.phone.isEmpty()) {
            sb.append(", phone=");
            sb.append(this.phone);
        }
        if (!this.email.isEmpty()) {
            sb.append(", email=");
            sb.append(this.email);
        }
        // Each part starts with ", ", and the first two characters are swapped for the prefix. For
        // example, ", name=A, phone=[1]" becomes "ContactCard{name=A, phone=[1]}", and an empty
        // buffer becomes "ContactCard{}".
        return sb.replace(0, 2, "ContactCard{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ContactCard parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public List<String> getPhoneList() {
        // When phone is null, a fresh list is returned on each call, so anything added to it is
        // not kept by the message.
        return this.phone == null ? new ArrayList<>() : this.phone;
    }

    public List<String> getEmailList() {
        return this.email == null ? new ArrayList<>() : this.email;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasPhoneList() {
        return this.phone != null;
    }

    public boolean hasEmailList() {
        return this.email != null;
    }

    private static final class ProtoAdapter_ContactCard extends ProtoAdapter<ContactCard> {
        public ProtoAdapter_ContactCard() {
            super(FieldEncoding.LENGTH_DELIMITED, ContactCard.class);
        }

        @Override
        public int encodedSize(ContactCard value) {
            // This must equal the number of bytes encode writes: each field with its tag, plus the
            // raw unknown-field bytes.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.phone)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.email) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ContactCard value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.phone);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.email);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ContactCard decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop has
            // consumed every tag.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each later value overwrites the earlier
                        // one, so the last name wins.
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Every occurrence of tag 2 is appended, so phone numbers keep their wire
                        // order and repeats are kept.
                        builder.phone.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.email.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored as unknown fields with their encoding, and
                        // encode writes them back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ContactCard redact(ContactCard value) {
            Builder builder = value.newBuilder();
            // Redaction removes only the unknown fields; name, phone and email carry over
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ContactCard, Builder> {
        /**
         * Public, mutable lists; decode appends to them directly instead of going through
         * addAllPhone or addAllEmail.
         */
        public List<String> phone = Internal.newMutableList();
        public List<String> email = Internal.newMutableList();
        public String name;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder addAllPhone(List<String> phone) {
            // Null elements are rejected here, before anything is added.
            Internal.checkElementsNotNull(phone);
            this.phone.addAll(phone);
            return this;
        }

        public Builder addAllEmail(List<String> email) {
            Internal.checkElementsNotNull(email);
            this.email.addAll(email);
            return this;
        }

        @Override
        public ContactCard build() {
            // Hands the builder's current lists and collected unknown fields to the four-argument
            // constructor.
            return new ContactCard(this.name, this.phone, this.email, super.buildUnknownFields());
        }
    }
}
