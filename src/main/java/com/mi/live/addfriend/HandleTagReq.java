/*
 * An immutable Wire protobuf message with a required unsigned 64-bit uuid, a required name, an
 * optional newName and a required unsigned 32-bit type, plus any unknown fields read off the wire.
 * Values are made through Builder, whose buildMessage rejects a missing uuid, name or type, so
 * every instance built that way has those three non-null. The nested adapter writes the fields in
 * tag order 1 to 4 and then the unknown bytes. It reads them back tag by tag into a Builder before
 * calling the same buildMessage. Equality and the cached hash take the unknown fields into account
 * alongside the four values.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class HandleTagReq extends Message<HandleTagReq, HandleTagReq.Builder> {
    public static final ProtoAdapter<HandleTagReq> ADAPTER = new HandleTagReqAdapter();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match sizeOf, encodeTo and decodeFrom; changing one without the others
     * breaks a round trip.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newName;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    /**
     * Callers passing null for uuid, name or type break equals and hashCode, which call methods on
     * those fields directly; Builder.buildMessage is what keeps them non-null.
     */
    public HandleTagReq(Long uuid, String name, String newName, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.name = name;
        this.newName = newName;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Copies the field values and unknown fields into a fresh Builder, so edits to the builder
     * leave this instance unchanged; redact relies on that.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.name = this.name;
        builder.newName = this.newName;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HandleTagReq)) {
            return false;
        }
        HandleTagReq o = (HandleTagReq) other;
        // uuid, name and type are compared with plain equals because buildMessage guarantees them
        // non-null; only the optional newName goes through the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.name.equals(o.name) && Internal.equals(this.newName, o.newName) && this.type.equals(o.type)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a value that really hashes to 0 is recomputed on each call but stays correct.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Folds in the unknown fields, uuid, name, newName (0 when null) and type in that order,
        // multiplying the running total by 37 before each addition.
        int result = ((((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.name.hashCode()) * 37) + (this.newName != null ? this.newName.hashCode() : 0)) * 37;
        hashCode = result + this.type.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field is written with a leading ", " and the first two characters are swapped for
        // the class name at the end, e.g. uuid 5, name "a", type 1 gives HandleTagReq{uuid=5,
        // name=a, type=1}.
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", name=");
        builder.append(this.name);
        if (this.newName != null) {
            builder.append(", newName=");
            builder.append(this.newName);
        }
        builder.append(", type=");
        builder.append(this.type);
        return builder.replace(0, 2, "HandleTagReq{").append('}').toString();
    }

    private static final class HandleTagReqAdapter extends ProtoAdapter<HandleTagReq> {
        @Override
        public HandleTagReq decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, HandleTagReq value) throws IOException {
            encodeTo(writer, value);
        }

        @Override
        public int encodedSize(HandleTagReq value) {
            return sizeOf(value);
        }

        @Override
        public HandleTagReq redact(HandleTagReq value) {
            // Only the unknown fields are dropped; uuid, name, newName and type pass through
            // unchanged.
            return withoutUnknownFields(value);
        }

        public HandleTagReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HandleTagReq.class);
        }

        public int sizeOf(HandleTagReq value) {
            // Sum of each field's tagged encoded size plus the raw unknown bytes; Wire counts a
            // null field (here only newName can be one) as 0 bytes, matching encodeTo, which
            // writes nothing for it.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.newName)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, HandleTagReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.newName);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            // Unknown fields are appended after the known tags, so a message that is decoded and
            // re-encoded keeps fields this class has no slot for.
            writer.writeBytes(value.unknownFields());
        }

        public HandleTagReq decodeFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must bracket the loop with the same token; nextTag
            // returns -1 once the bytes of this message are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once, the setter keeps the last value
                            // read.
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setNewName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 4 are read in their own wire encoding and
                            // stored as unknown fields instead of being skipped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // Throws through buildMessage when the input lacked tag 1, 2 or 4, so an
                    // incomplete request fails at decode time rather than producing a partial
                    // object.
                    return builder.buildMessage();
                }
            }
        }

        public HandleTagReq withoutUnknownFields(HandleTagReq value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    /**
     * Mutable holder whose public fields toBuilder fills directly; fields may be set in any order
     * and are checked only when building.
     */
    public static final class Builder extends Message.Builder<HandleTagReq, Builder> {
        public Long uuid;
        public String name;
        public String newName;
        public Integer type;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNewName(String newName) {
            this.newName = newName;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public HandleTagReq build() {
            return buildMessage();
        }

        public HandleTagReq buildMessage() {
            // A missing newName is allowed; the exception names every required field that is still
            // null.
            if (this.uuid == null || this.name == null || this.type == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.name, "name", this.type, "type");
            }
            return new HandleTagReq(this.uuid, this.name, this.newName, this.type, super.buildUnknownFields());
        }
    }

}
