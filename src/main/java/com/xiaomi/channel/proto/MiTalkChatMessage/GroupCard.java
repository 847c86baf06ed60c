/*
 * Wire protobuf message describing a group by an unsigned 64-bit id and three optional strings,
 * name, icon and org_name, under tags 1 to 4. Builder collects the values and build() makes the
 * immutable instance. toByteArray and parseFrom go through the shared ADAPTER, which encodes
 * present fields in tag order followed by preserved unknown bytes, and decodes by filling a
 * Builder. Absent fields stay null: the get methods return the DEFAULT_ constants and the has
 * methods expose presence.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 群名片
 */
public final class GroupCard extends Message<GroupCard, GroupCard.Builder> {
    /**
     * Shared codec passed to the Message superclass; all encoding and decoding of this message
     * goes through this instance.
     */
    public static final ProtoAdapter<GroupCard> ADAPTER = new ProtoAdapter_GroupCard();

    private static final long serialVersionUID = 0;

    /**
     * Fallbacks used only by the get methods when a field is null; encode does not write them out.
     */
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ORG_NAME = "";

    /**
     * Tag numbers must stay the same in encodedSize, encode and decode, or data written by one
     * side is misread by the other.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String org_name;

    public GroupCard(Long group_id, String name, String icon, String org_name) {
        this(group_id, name, icon, org_name, ByteString.EMPTY);
    }

    /**
     * No field is checked; null marks a field as absent, and unknownFields holds the raw bytes of
     * tags this class does not define.
     */
    public GroupCard(Long group_id, String name, String icon, String org_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.group_id = group_id;
        this.name = name;
        this.icon = icon;
        this.org_name = org_name;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.group_id = this.group_id;
        builder.name = this.name;
        builder.icon = this.icon;
        builder.org_name = this.org_name;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GroupCard)) return false;
        GroupCard o = (GroupCard) other;
        // Unknown fields are part of equality, so cards with the same known fields but different
        // extra tags are unequal.
        return this.unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.group_id, o.group_id)
                && com.squareup.wire.internal.Internal.equals(this.name, o.name)
                && com.squareup.wire.internal.Internal.equals(this.icon, o.icon)
                && com.squareup.wire.internal.Internal.equals(this.org_name, o.org_name);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not computed yet; each field
        // multiplies the running total by 37 and adds its own hash, or 0 when null.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (org_name != null ? org_name.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (group_id != null) builder.append(", group_id=").append(group_id);
        if (name != null) builder.append(", name=").append(name);
        if (icon != null) builder.append(", icon=").append(icon);
        if (org_name != null) builder.append(", org_name=").append(org_name);
        // Each present field carries a leading ", " and the replace removes the first one, so
        // group_id = 3 and name a print GroupCard{group_id=3, name=a}.
        return builder.replace(0, 2, "GroupCard{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GroupCard parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GroupCard, Builder> {
        public Long group_id;

        public String name;

        public String icon;

        public String org_name;

        public Builder() {
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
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

        public Builder setOrgName(String org_name) {
            this.org_name = org_name;
            return this;
        }

        @Override
        public GroupCard build() {
            return new GroupCard(group_id, name, icon, org_name, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupCard extends ProtoAdapter<GroupCard> {
        public ProtoAdapter_GroupCard() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GroupCard.class);
        }

        @Override
        public int encodedSize(GroupCard value) {
            // Null fields add 0 bytes; the sum must equal the bytes encode produces.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.org_name)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupCard value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.org_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GroupCard decode(ProtoReader reader) throws IOException {
            final GroupCard.Builder builder = new GroupCard.Builder();
            // The token ties endMessage to this message's bounds, so reading stops at its end and
            // not at the end of the enclosing buffer.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // The uint64 id lands in a signed Long, so values above Long.MAX_VALUE
                        // read as negative; a repeated tag overwrites the earlier value.
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setOrgName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored raw, so re-encoding keeps them after the
                        // known fields.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GroupCard redact(GroupCard value) {
            // No field here is redacted; only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Long getGroupId() {
        return this.group_id == null ? DEFAULT_GROUP_ID : this.group_id;
    }

    /**
     * A null name returns the default, so an absent name and one set to the default look the same
     * here; hasName tells them apart.
     */
    public String getName() {
        return this.name == null ? DEFAULT_NAME : this.name;
    }

    public String getIcon() {
        return this.icon == null ? DEFAULT_ICON : this.icon;
    }

    public String getOrgName() {
        return this.org_name == null ? DEFAULT_ORG_NAME : this.org_name;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }

    /**
     * Presence is only a null check; an org_name set explicitly to the default still counts as
     * present and is still encoded.
     */
    public boolean hasOrgName() {
        return this.org_name != null;
    }
}
