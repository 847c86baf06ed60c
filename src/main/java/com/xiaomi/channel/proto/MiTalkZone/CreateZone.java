/*
 * Defines an immutable Wire message with four fields: userId as tag 1 and name as tag 2, both
 * marked required, plus optional description as tag 3 and createTime as tag 4. userId and
 * createTime are uint64 values held in Long. The nested adapter writes fields in tag order
 * followed by unknown fields, and reads tags in any order into a Builder, keeping unrecognised
 * tags as unknown fields. Builder and newBuilder move values between the mutable and immutable
 * forms, getters turn absent fields into defaults, and the has methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CreateZone extends Message<CreateZone, CreateZone.Builder> {
    /**
     * Shared adapter behind toByteArray and parseFrom, handed to each instance through the super
     * constructor.
     */
    public static final ProtoAdapter<CreateZone> ADAPTER = new ProtoAdapter_CreateZone();
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_DESCRIPTION = "";
    /**
     * Used only by the getters; decode and build leave absent fields null.
     */
    public static final Long DEFAULT_USERID = 0L;
    public static final Long DEFAULT_CREATETIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Field declaration order differs from tag order; the adapter's tag order, not this order,
     * fixes the wire layout.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;
    /**
     * UINT64 is held in a signed Long, so a wire value above 9223372036854775807 reads back
     * negative, e.g. 18446744073709551615 becomes -1; userId behaves the same way.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.OPTIONAL)
    public final Long createTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OPTIONAL)
    public final String description;

    public CreateZone(Long userId, String name, String description, Long createTime) {
        this(userId, name, description, createTime, ByteString.EMPTY);
    }

    /**
     * Stores every value as given, nulls included, with unknown fields taken from byteString.
     */
    public CreateZone(Long userId, String name, String description, Long createTime, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.name = this.name;
        builder.description = this.description;
        builder.createTime = this.createTime;
        // Unknown fields are carried over so a rebuilt message re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        // Unknown fields also take part in the comparison below, so messages differing only in
        // unrecognised bytes are unequal.
        if (!(other instanceof CreateZone)) {
            return false;
        }
        CreateZone o = (CreateZone) other;
        // userId and name are required but may be null, so they are compared null-safely.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.name, o.name) && Internal.equals(this.description, o.description) && Internal.equals(this.createTime, o.createTime))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // The hash is computed lazily and cached. 0 means "not yet computed". A null userId or
            // name hashes as 0.
            hashCode = (((((((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.description != null ? this.description.hashCode() : 0)) * 37) + (this.createTime != null ? this.createTime.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId and name are printed even when null, which also guarantees the leading comma and
        // space for the replace below; userId=7 and name=z give "CreateZone{userId=7, name=z}".
        builder.append(", userId=").append(this.userId);
        builder.append(", name=").append(this.name);
        if (this.description != null) {
            builder.append(", description=").append(this.description);
        }
        if (this.createTime != null) {
            builder.append(", createTime=").append(this.createTime);
        }
        return builder.replace(0, 2, "CreateZone{").append('}').toString();
    }

    /**
     * An absent userId reads as 0, the same as an explicit 0; hasUserId separates the two cases,
     * and getCreateTime works the same way.
     */
    public Long getUserId() {
        return this.userId == null ? DEFAULT_USERID : this.userId;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public Long getCreateTime() {
        return this.createTime == null ? DEFAULT_CREATETIME : this.createTime;
    }

    public boolean hasUserId() {
        return this.userId != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasDescription() {
        return this.description != null;
    }

    public boolean hasCreateTime() {
        return this.createTime != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CreateZone parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_CreateZone extends ProtoAdapter<CreateZone> {
        public ProtoAdapter_CreateZone() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateZone.class);
        }

        @Override
        public int encodedSize(CreateZone value) {
            // Must match what encode writes: the tagged size of each field, 0 for null, plus the
            // unknown bytes; keep the two in step when fields change.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.description)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.createTime) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateZone value) throws IOException {
            // Written in ascending tag order, with unknown fields appended last as raw tagged
            // bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.description);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.createTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateZone decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends this message; tags may come in any order, and a later duplicate tag
                // replaces the earlier value.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setDescription(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Undeclared tags are decoded by their wire encoding and kept, so they
                        // survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateZone redact(CreateZone value) {
            // With no nested message to redact, redaction keeps all four declared values and only
            // drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector for callers and decode; fields are public, setters chain by returning
     * this, and none rejects null.
     */
    public static final class Builder extends Message.Builder<CreateZone, Builder> {
        public Long createTime;
        public String description;
        public String name;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        @Override
        public CreateZone build() {
            // Hands the collected unknown fields to the full constructor together with the four
            // values.
            return new CreateZone(this.userId, this.name, this.description, this.createTime, super.buildUnknownFields());
        }
    }
}
