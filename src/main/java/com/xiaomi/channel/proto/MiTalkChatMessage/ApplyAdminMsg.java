/*
 * Holds one decoded message of five optional fields: a 64-bit uuid, a 32-bit zone id, and zone
 * name, title and desc strings, each tied to a protobuf tag from 1 to 5. The nested adapter turns
 * bytes into a Builder and then an instance, and turns an instance back into bytes through
 * toByteArray, parseFrom and ADAPTER. Instances are immutable, and changes go through newBuilder,
 * the setters and build. Tags the adapter does not know are kept as raw unknownFields and written
 * back on encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ApplyAdminMsg extends Message<ApplyAdminMsg, ApplyAdminMsg.Builder> {
    /**
     * The single adapter for this type; the constructors hand it to the Message superclass, so it
     * is set in the static block before any instance can exist.
     */
    public static final ProtoAdapter<ApplyAdminMsg> ADAPTER;
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_ZONENAME = "";
    /**
     * The numeric defaults are zero and are set in the static block; the getters return them when
     * a field is null, while the has methods still report it as absent.
     */
    public static final Integer DEFAULT_ZONEID;
    public static final Long DEFAULT_UUID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;
    /**
     * Marked REQUIRED, yet the constructors accept null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneName;

    static {
        ProtoAdapter<ApplyAdminMsg> adapter = new ProtoAdapter_ApplyAdminMsg();
        ADAPTER = adapter;
        DEFAULT_UUID = Long.valueOf(0);
        DEFAULT_ZONEID = Integer.valueOf(0);
    }

    public ApplyAdminMsg(Long uuid, Integer zoneId, String zoneName, String title, String desc) {
        this(uuid, zoneId, zoneName, title, desc, ByteString.EMPTY);
    }

    /**
     * Takes each field as given with no checks, so any field, uuid included, may be null; the
     * unknownFields bytes are carried along for re-encoding.
     */
    public ApplyAdminMsg(Long uuid, Integer zoneId, String zoneName, String title, String desc, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so changing the builder
        // never alters this immutable instance.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.zoneName = this.zoneName;
        builder.title = this.title;
        builder.desc = this.desc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyAdminMsg)) {
            return false;
        }
        ApplyAdminMsg o = (ApplyAdminMsg) other;
        // Unknown fields are compared as well, so two messages with equal known fields but
        // different unrecognised bytes are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) || !com.squareup.wire.internal.Internal.equals(this.zoneId, o.zoneId) || !com.squareup.wire.internal.Internal.equals(this.zoneName, o.zoneName) || !com.squareup.wire.internal.Internal.equals(this.title, o.title) || !com.squareup.wire.internal.Internal.equals(this.desc, o.desc)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode slot holds 0 until it is first computed, so a message whose hash
        // really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds fields in tag order as h*37 plus the next value, with a null adding 0; if the
        // unknown-field hash is u and only uuid 7L is set, the result is
        // ((((u*37+7)*37)*37)*37)*37.
        int hash = (((((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37) + (this.zoneName != null ? this.zoneName.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.desc != null ? this.desc.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The uuid is always appended, and a null value prints as "null"; this also means the
        // buffer always begins with ", ".
        builder.append(", uuid=").append(this.uuid);
        if (this.zoneId != null) {
            builder.append(", zoneId=").append(this.zoneId);
        }
        if (this.zoneName != null) {
            builder.append(", zoneName=").append(this.zoneName);
        }
        if (this.title != null) {
            builder.append(", title=").append(this.title);
        }
        if (this.desc != null) {
            builder.append(", desc=").append(this.desc);
        }
        // Overwrites the leading ", " with the type name and brace, so uuid=1 with no other fields
        // gives ApplyAdminMsg{uuid=1}.
        return builder.replace(0, 2, "ApplyAdminMsg{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ApplyAdminMsg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // Hides absence by returning 0, so use hasUuid to tell an unset uuid from one that is
        // explicitly zero.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public Integer getZoneId() {
        return this.zoneId == null ? DEFAULT_ZONEID : this.zoneId;
    }

    public String getZoneName() {
        // Null becomes the empty string, the same value as DEFAULT_ZONENAME.
        return this.zoneName == null ? "" : this.zoneName;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String getDesc() {
        return this.desc == null ? "" : this.desc;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasZoneId() {
        return this.zoneId != null;
    }

    public boolean hasZoneName() {
        return this.zoneName != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    private static final class ProtoAdapter_ApplyAdminMsg extends ProtoAdapter<ApplyAdminMsg> {
        public ProtoAdapter_ApplyAdminMsg() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyAdminMsg.class);
        }

        @Override
        public int encodedSize(ApplyAdminMsg msg) {
            // Has to add up the same tags that encode writes, plus the raw unknown bytes, because
            // this size is used as the length prefix when the message is nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, msg.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, msg.zoneId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, msg.zoneName) + ProtoAdapter.STRING.encodedSizeWithTag(4, msg.title)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, msg.desc) + msg.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyAdminMsg msg) throws IOException {
            // Writes the fields in ascending tag order and then appends the unknown bytes exactly
            // as they were read.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, msg.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, msg.zoneId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, msg.zoneName);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, msg.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, msg.desc);
            writer.writeBytes(msg.unknownFields());
        }

        @Override
        public ApplyAdminMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message are used up, which ends the
                // loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, each setter call overwrites the last,
                        // so the final occurrence wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setZoneName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read in its own wire encoding and stored, so data
                        // from newer senders survives a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage using the same token; the token pairs these
            // two calls.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApplyAdminMsg redact(ApplyAdminMsg value) {
            // Keeps all five known fields and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApplyAdminMsg, Builder> {

        public Long uuid;

        public Integer zoneId;

        public String zoneName;

        public String title;

        public String desc;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        @Override
        public ApplyAdminMsg build() {
            // Builds the message from the current builder fields without checking that uuid is
            // present, so an unset uuid stays null.
            return new ApplyAdminMsg(this.uuid, this.zoneId, this.zoneName, this.title, this.desc, super.buildUnknownFields());
        }
    }
}
