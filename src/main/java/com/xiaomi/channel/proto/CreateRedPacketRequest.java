/*
 * Builds and parses a Wire protobuf message for a red-packet creation request. It carries a user
 * id, a type, a count, an amount, a description and an optional source string. Callers fill the
 * Builder, whose build() rejects any missing required field. The nested adapter turns a message
 * into bytes and back, and decoding also ends in build(), so parsed input obeys the same rule.
 * Unrecognized tags are kept as unknown fields and written back after the known ones, so a
 * decode-then-encode round trip keeps them, and equality and hashing cover those bytes too.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class CreateRedPacketRequest extends Message<CreateRedPacketRequest, CreateRedPacketRequest.Builder> {
    
    /**
     * Shared adapter handed to the base class by every constructor and used by toByteArray to
     * produce the encoding.
     */
    public static final ProtoAdapter<CreateRedPacketRequest> ADAPTER = new ProtoAdapter_CreateRedPacketRequest();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_FROMSOURCE = "";
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_COUNT = 0;
    public static final Integer DEFAULT_AMOUNT = 0;

    /**
     * Tags 1 to 5 are labelled REQUIRED; the builder enforces this, while the public constructors
     * store whatever values they are given.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * type, count and amount travel as unsigned 32-bit varints but are held in signed Java
     * Integers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer count;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer amount;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String desc;

    /**
     * fromSource (tag 6) is optional: null means absent, and it is then left out of the encoding
     * and of toString.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fromSource;

    /**
     * Mutable staging area; each setter returns the builder so calls chain, and nothing is
     * validated until build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<CreateRedPacketRequest, Builder> {
        public Long uid;
        public Integer type;
        public Integer count;
        public Integer amount;
        public String desc;
        public String fromSource;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setFromSource(String fromSource) {
            this.fromSource = fromSource;
            return this;
        }

        @Override
        public CreateRedPacketRequest build() {
            // If any of the five required fields is null, Internal.missingRequiredFields builds an
            // exception naming the missing ones; fromSource may stay null.
            if (this.uid == null || this.type == null || this.count == null || this.amount == null || this.desc == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.type, "type", this.count, "count", this.amount, "amount", this.desc, "desc");
            }
            // buildUnknownFields joins the unknown fields added by decode or copied in by
            // newBuilder into one ByteString for the message.
            return new CreateRedPacketRequest(this.uid, this.type, this.count, this.amount, this.desc, this.fromSource, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateRedPacketRequest extends ProtoAdapter<CreateRedPacketRequest> {
        public ProtoAdapter_CreateRedPacketRequest() {
            // LENGTH_DELIMITED is the wire type used when this message is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, CreateRedPacketRequest.class);
        }

        @Override
        public int encodedSize(CreateRedPacketRequest createRedPacketRequest) {
            // Sums each field's tag-plus-value size, with null adding 0, then the raw unknown
            // bytes. For example, uid 7, type 1 and count 3 cost 2 bytes each. Amount 300 costs 3
            // because it needs a 2-byte varint, and desc "hi" costs 4 (tag, length, two bytes). A
            // null fromSource adds nothing, giving 13 plus unknown fields.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, createRedPacketRequest.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, createRedPacketRequest.type) + ProtoAdapter.UINT32.encodedSizeWithTag(3, createRedPacketRequest.count) + ProtoAdapter.UINT32.encodedSizeWithTag(4, createRedPacketRequest.amount) + ProtoAdapter.STRING.encodedSizeWithTag(5, createRedPacketRequest.desc)) + ProtoAdapter.STRING.encodedSizeWithTag(6, createRedPacketRequest.fromSource) + createRedPacketRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, CreateRedPacketRequest createRedPacketRequest) throws IOException {
            // Fields are written in tag order; encodeWithTag writes nothing for a null value, so
            // an absent fromSource leaves no bytes.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, createRedPacketRequest.uid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, createRedPacketRequest.type);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, createRedPacketRequest.count);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, createRedPacketRequest.amount);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, createRedPacketRequest.desc);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, createRedPacketRequest.fromSource);
            // Unknown fields are already in wire form and are appended unchanged after the known
            // ones.
            protoWriter.writeBytes(createRedPacketRequest.unknownFields());
        }

        @Override
        public CreateRedPacketRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks the end of this message's bytes, and nextTag returns -1 once that
            // point is reached.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    // build() applies the required-field check, so input lacking any of tags 1 to
                    // 5 fails to decode with that exception.
                    return builder.build();
                } else if (nextTag == 1) {
                    // A tag that appears twice overwrites the earlier value, so the last
                    // occurrence wins.
                    builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setType(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.setCount(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 4) {
                    builder.setAmount(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 6) {
                    builder.setFromSource(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 5) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setDesc(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        @Override
        public CreateRedPacketRequest redact(CreateRedPacketRequest createRedPacketRequest) {
            // Keeps every known field and drops only the unknown fields, since no field here is
            // marked for redaction.
            Builder newBuilder = createRedPacketRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Same as the full constructor with an empty unknown-field set.
     */
    public CreateRedPacketRequest(Long uid, Integer type, Integer count, Integer amount, String desc, String fromSource) {
        this(uid, type, count, amount, desc, fromSource, ByteString.EMPTY);
    }

    public CreateRedPacketRequest(Long uid, Integer type, Integer count, Integer amount, String desc, String fromSource, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = uid;
        this.type = type;
        this.count = count;
        this.amount = amount;
        this.desc = desc;
        this.fromSource = fromSource;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so building an unchanged builder gives a
        // message equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.type = this.type;
        builder.count = this.count;
        builder.amount = this.amount;
        builder.desc = this.desc;
        builder.fromSource = this.fromSource;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateRedPacketRequest)) {
            return false;
        }
        CreateRedPacketRequest createRedPacketRequest = (CreateRedPacketRequest) other;
        // Unknown fields are compared first; the five required fields use equals directly, and
        // only fromSource goes through the null-tolerant Internal.equals.
        return unknownFields().equals(createRedPacketRequest.unknownFields()) && this.uid.equals(createRedPacketRequest.uid) && this.type.equals(createRedPacketRequest.type) && this.count.equals(createRedPacketRequest.count) && this.amount.equals(createRedPacketRequest.amount) && this.desc.equals(createRedPacketRequest.desc) && Internal.equals(this.fromSource, createRedPacketRequest.fromSource);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cache field of the Message base class; 0 means not yet computed, so
        // a message whose real hash is 0 recomputes on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds in unknown fields, uid, type, count, amount and desc, multiplying by 37 before
        // each next term. A last multiply leaves room for fromSource, which adds 0 when null.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.type.hashCode()) * 37) + this.count.hashCode()) * 37) + this.amount.hashCode()) * 37) + this.desc.hashCode()) * 37;
        String source = this.fromSource;
        int hashCode2 = hashCode + (source != null ? source.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", desc=");
        sb.append(this.desc);
        if (this.fromSource != null) {
            sb.append(", fromSource=");
            sb.append(this.fromSource);
        }
        // Every part begins with ", ", so swapping the first two characters for the class name and
        // brace turns ", uid=7, type=1" into "CreateRedPacketRequest{uid=7, type=1".
        StringBuilder replace = sb.replace(0, 2, "CreateRedPacketRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Returns the full encoding the adapter produces from encodedSize and encode, unknown
        // fields included.
        return ADAPTER.encode(this);
    }
}
