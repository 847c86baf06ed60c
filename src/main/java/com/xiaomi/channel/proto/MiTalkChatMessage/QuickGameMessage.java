/*
 * Defines an immutable Wire protobuf message holding three optional strings, an id, a name and an
 * icon, under tags 1 to 3. toByteArray and parseFrom convert to and from bytes through the nested
 * adapter, whose decode fills a Builder field by field before build() creates the message. A null
 * field means it was absent, the getters then return an empty string, and the has methods expose
 * the difference. Unrecognised tags survive a decode and re-encode as unknown fields and take part
 * in equals and hashCode.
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

public final class QuickGameMessage extends Message<QuickGameMessage, QuickGameMessage.Builder> {
    public static final ProtoAdapter<QuickGameMessage> ADAPTER = new ProtoAdapter_QuickGameMessage();
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICON = "";
    private static final long serialVersionUID = 0;
    /**
     * Tags must stay in step with encode, encodedSize and decode in the adapter below.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;

    public QuickGameMessage(String id, String name, String icon) {
        this(id, name, icon, ByteString.EMPTY);
    }

    /**
     * Strings are stored as given, null included; unknownFields carries raw bytes for tags this
     * class does not define.
     */
    public QuickGameMessage(String id, String name, String icon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Absent and empty both come back as ""; callers that must tell them apart use hasId, and the
     * same holds for name and icon.
     */
    public String getId() {
        return this.id == null ? DEFAULT_ID : this.id;
    }

    public String getName() {
        return this.name == null ? DEFAULT_NAME : this.name;
    }

    public String getIcon() {
        return this.icon == null ? DEFAULT_ICON : this.icon;
    }

    /**
     * True when tag 1 was decoded or a non-null id was passed in, even if that id is empty.
     */
    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }

    @Override
    public Builder newBuilder() {
        // Copies fields and unknown fields, so build() on the result gives an equal message until
        // a setter changes something.
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.icon = this.icon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuickGameMessage)) {
            return false;
        }
        QuickGameMessage quickGameMessage = (QuickGameMessage) obj;
        // Unknown fields must match byte for byte too, so two messages with the same id, name and
        // icon but different extra tags are not equal.
        if (unknownFields().equals(quickGameMessage.unknownFields()) && Internal.equals(this.id, quickGameMessage.id) && Internal.equals(this.name, quickGameMessage.name) && Internal.equals(this.icon, quickGameMessage.icon)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 is read as not yet computed.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // e.g. with unknown-field hash h, id="a" (hash 97) and name and icon null, the result is
        // (h*37 + 97)*37*37.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.icon != null ? this.icon.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // e.g. only name="x" builds ", name=x", and the replace turns the leading ", " into the
        // prefix, giving "QuickGameMessage{name=x}".
        StringBuilder sb = new StringBuilder();
        if (this.id != null) {
            sb.append(", id=");
            sb.append(this.id);
        }
        if (this.name != null) {
            sb.append(", name=");
            sb.append(this.name);
        }
        if (this.icon != null) {
            sb.append(", icon=");
            sb.append(this.icon);
        }
        return sb.replace(0, 2, "QuickGameMessage{").append('}').toString();
    }

    /**
     * Encodes via ADAPTER; parseFrom below is its inverse, and unknown fields kept on decode are
     * written back out here.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final QuickGameMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<QuickGameMessage, Builder> {
        public String icon;
        public String id;
        public String name;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public QuickGameMessage build() {
            // No field is required, so an empty builder yields a message with all three strings
            // null.
            return new QuickGameMessage(this.id, this.name, this.icon, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_QuickGameMessage extends ProtoAdapter<QuickGameMessage> {
        public ProtoAdapter_QuickGameMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, QuickGameMessage.class);
        }

        @Override
        public int encodedSize(QuickGameMessage quickGameMessage) {
            // A null string adds 0 and a present one adds its tag, a length prefix and its UTF-8
            // bytes; the total must match what encode writes.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, quickGameMessage.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, quickGameMessage.name)) + ProtoAdapter.STRING.encodedSizeWithTag(3, quickGameMessage.icon) + quickGameMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QuickGameMessage quickGameMessage) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, quickGameMessage.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, quickGameMessage.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, quickGameMessage.icon);
            writer.writeBytes(quickGameMessage.unknownFields());
        }

        @Override
        public QuickGameMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage when nextTag returns -1,
            // which marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A known tag that repeats overwrites the earlier value through its setter.
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Other tags are read raw with the encoding peeked from the wire and stored as
                    // unknown fields instead of being discarded.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public QuickGameMessage redact(QuickGameMessage quickGameMessage) {
            Builder newBuilder = quickGameMessage.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
