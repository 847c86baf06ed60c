/*
 * Defines one tab entry with a string title (tag 1), an enum type (tag 2) and raw bytes (tag 3),
 * and converts it to and from the protobuf wire format through Wire. The Builder collects optional
 * fields, and build() passes them unchecked to the constructor, so any field may be null. The
 * nested adapter encodes fields in tag order and decodes them in any order. An enum number it
 * cannot map is kept as unknown data and not lost. The getters replace null with an empty or
 * default value, and the has methods report whether a field was actually set.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class VipCustomerServiceTab extends Message<VipCustomerServiceTab, VipCustomerServiceTab.Builder> {
    public static final ProtoAdapter<VipCustomerServiceTab> ADAPTER;
    public static final ByteString DEFAULT_TAB;
    public static final String DEFAULT_TITLE = "";
    /**
     * These defaults are not applied by decode or build: a missing field stays null, and only the
     * getters substitute equivalent values.
     */
    public static final VipCustomerServiceTabType DEFAULT_TYPE;
    private static final long serialVersionUID = 0;
    /**
     * The declaration order differs from tag order; encode writes by tag, title first, then type,
     * then tab.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString tab;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.LiveMessage.VipCustomerServiceTabType#ADAPTER")
    public final VipCustomerServiceTabType type;

    public static final class Builder extends Message.Builder<VipCustomerServiceTab, Builder> {
        public ByteString tab;
        public String title;
        public VipCustomerServiceTabType type;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(VipCustomerServiceTabType type) {
            this.type = type;
            return this;
        }

        public Builder setTab(ByteString tab) {
            this.tab = tab;
            return this;
        }

        public VipCustomerServiceTab build() {
            // Fields left unset stay null; nothing is validated here.
            return new VipCustomerServiceTab(this.title, this.type, this.tab, super.buildUnknownFields());
        }
    }

    private static final class VipCustomerServiceTabAdapter extends ProtoAdapter<VipCustomerServiceTab> {
        public VipCustomerServiceTabAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VipCustomerServiceTab.class);
        }

        public int encodedSize(VipCustomerServiceTab value) {
            // A null field adds 0 bytes, matching encode, which writes nothing for it; unknown
            // bytes are counted last, as they are written.
            return (((ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + VipCustomerServiceTabType.ADAPTER.encodedSizeWithTag(2, value.type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.tab)) + value.unknownFields().size());
        }

        public void encode(ProtoWriter writer, VipCustomerServiceTab value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            VipCustomerServiceTabType.ADAPTER.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.tab);
            writer.writeBytes(value.unknownFields());
        }

        public VipCustomerServiceTab decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A scalar tag seen again overwrites the earlier value, so the last
                        // occurrence in the stream wins.
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.setType(VipCustomerServiceTabType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number VipCustomerServiceTabType does not map, such as 3,
                            // raises this exception. The number is stored as a VARINT unknown
                            // field under tag 2, so re-encoding still writes it, while type stays
                            // null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 3:
                        builder.setTab(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Reached only through the break on tag -1, so the scope from beginMessage is closed
            // before the builder is used.
            reader.endMessage(token);
            return builder.build();
        }

        public VipCustomerServiceTab redact(VipCustomerServiceTab value) {
            // Keeps title, type and tab unchanged and only removes unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new VipCustomerServiceTabAdapter();
        DEFAULT_TYPE = VipCustomerServiceTabType.VCSTT_NORMAL;
        DEFAULT_TAB = ByteString.EMPTY;
    }

    public VipCustomerServiceTab(String title, VipCustomerServiceTabType type, ByteString tab) {
        this(title, type, tab, ByteString.EMPTY);
    }

    public VipCustomerServiceTab(String title, VipCustomerServiceTabType type, ByteString tab, ByteString unknownFields) {
        // No null checks are made; equals, hashCode, toString and the get and has methods each
        // handle a null field.
        super(ADAPTER, unknownFields);
        this.title = title;
        this.type = type;
        this.tab = tab;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.type = this.type;
        builder.tab = this.tab;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VipCustomerServiceTab)) {
            return false;
        }
        VipCustomerServiceTab o = (VipCustomerServiceTab) other;
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.title, o.title) && com.squareup.wire.internal.Internal.equals(this.type, o.type) && com.squareup.wire.internal.Internal.equals(this.tab, o.tab)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Combines the four hashes with multiplier 37, and a null field counts as 0. With hashes
        // u, t, y and b the result is ((u*37 + t)*37 + y)*37 + b in wrapping int arithmetic,
        // cached like the other messages' hashes.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37;
        if (this.type != null) {
            i = this.type.hashCode();
        } else {
            i = 0;
        }
        result = ((hashCode + i) * 37) + (this.tab != null ? this.tab.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.tab != null) {
            builder.append(", tab=");
            builder.append(this.tab);
        }
        // Prints only the fields that are set, so with all three null the result is
        // VipCustomerServiceTab{}.
        return builder.replace(0, 2, "VipCustomerServiceTab{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final VipCustomerServiceTab parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    public VipCustomerServiceTabType getType() {
        if (this.type == null) {
            // An unset type reads as VCSTT_NORMAL, the value the enum's Builder returns, so only
            // hasType tells an absent type from an explicit one.
            return new VipCustomerServiceTabType.Builder().build();
        }
        return this.type;
    }

    public ByteString getTab() {
        if (this.tab == null) {
            // An unset tab reads as empty bytes; hasTab tells this apart from an empty value that
            // was present.
            return ByteString.of(new byte[0]);
        }
        return this.tab;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasTab() {
        return this.tab != null;
    }
}
