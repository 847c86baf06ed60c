/*
 * Defines the message that asks for a red packet to be created for a user. uid, type, count,
 * amount and desc are required and fromSource is optional. Callers fill a Builder, whose build
 * rejects any missing required field, then encode with toByteArray through the nested adapter. The
 * adapter's decode reads fields by tag into a Builder and ends in the same build check. Tags the
 * adapter does not recognise are kept as unknown fields and written back after the known ones, so
 * a decode-encode round trip keeps them. Instances are immutable and compute their hash once.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CreateRedPacketRequest extends Message<CreateRedPacketRequest, CreateRedPacketRequest.Builder> {
    /**
     * Shared codec for this message; toByteArray goes through it, and so does any generic Wire
     * decoding of this type.
     */
    public static final ProtoAdapter<CreateRedPacketRequest> ADAPTER = new ProtoAdapter_CreateRedPacketRequest();
    public static final Integer DEFAULT_AMOUNT = 0;
    public static final Integer DEFAULT_COUNT = 0;
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_FROMSOURCE = "";
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers fix the wire layout, whatever order the fields are declared in here: uid 1, type
     * 2, count 3, amount 4, desc 5, fromSource 6. UINT32 values are held as Java Integers, so an
     * unsigned value above Integer.MAX_VALUE reads as negative in Java.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer amount;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer count;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String desc;
    /**
     * The only optional field; it may be null, and Wire then writes no bytes for it and counts
     * none in encodedSize.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fromSource;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    private static final class ProtoAdapter_CreateRedPacketRequest extends ProtoAdapter<CreateRedPacketRequest> {
        public ProtoAdapter_CreateRedPacketRequest() {
            // LENGTH_DELIMITED because, when embedded in another message, this one is written as a
            // length-prefixed blob.
            super(FieldEncoding.LENGTH_DELIMITED, CreateRedPacketRequest.class);
        }

        @Override
        public int encodedSize(CreateRedPacketRequest value) {
            // Must agree byte for byte with encode: the same six tagged fields plus the raw
            // unknown-field bytes. Changing one without the other gives a wrong length prefix when
            // this message is nested.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.count)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.desc)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.fromSource)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateRedPacketRequest value) throws IOException {
            // Fields go out in ascending tag order, and the preserved unknown fields are appended
            // last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.count);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.amount);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.desc);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.fromSource);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateRedPacketRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage, passed to endMessage, brackets the read so nextTag
            // stops at this message's end and not at the end of an enclosing one.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 means this message has no more fields.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setFromSource(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Unrecognised tag: its raw value is read using the encoding the reader
                    // reports and kept on the builder, so re-encoding forwards it unchanged.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build throws if any required field never appeared, so a partial payload fails here
            // rather than yielding a half-filled message.
            return builder.build();
        }

        @Override
        public CreateRedPacketRequest redact(CreateRedPacketRequest value) {
            Builder builder = value.newBuilder();
            // Redaction here only drops unknown fields; every declared field keeps its value.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object whose setters return this for chaining and accept null; all
     * validation waits until build.
     */
    public static final class Builder extends Message.Builder<CreateRedPacketRequest, Builder> {
        public Integer amount;
        public Integer count;
        public String desc;
        public String fromSource;
        public Integer type;
        public Long uid;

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
            // fromSource is left out of this check because it is optional. For example, a builder
            // with uid, type, count and amount set but no desc throws, and the error names desc as
            // missing.
            if (this.uid == null || this.type == null || this.count == null || this.amount == null || this.desc == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.type, "type", this.count, "count", this.amount, "amount", this.desc, "desc");
            }
            return new CreateRedPacketRequest(this.uid, this.type, this.count, this.amount, this.desc, this.fromSource, super.buildUnknownFields());
        }
    }

    /**
     * Convenience constructor with no unknown fields; unlike build, it does not check the required
     * fields.
     */
    public CreateRedPacketRequest(Long uid, Integer type, Integer count, Integer amount, String desc, String fromSource) {
        this(uid, type, count, amount, desc, fromSource, ByteString.EMPTY);
    }

    public CreateRedPacketRequest(Long uid, Integer type, Integer count, Integer amount, String desc, String fromSource, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.type = type;
        this.count = count;
        this.amount = amount;
        this.desc = desc;
        this.fromSource = fromSource;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.type = this.type;
        builder.count = this.count;
        builder.amount = this.amount;
        builder.desc = this.desc;
        builder.fromSource = this.fromSource;
        // Unknown fields are carried over so a message rebuilt from this builder re-encodes them.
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
        CreateRedPacketRequest o = (CreateRedPacketRequest) other;
        // Required fields are compared with equals directly, so both messages must have them
        // non-null, as build guarantees; only fromSource uses the null-safe comparison.
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid) && this.type.equals(o.type) && this.count.equals(o.count) && this.amount.equals(o.amount) && this.desc.equals(o.desc) && Internal.equals(this.fromSource, o.fromSource)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The cache is the inherited hashCode field, where 0 means not yet computed, so a message
        // whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds with multiplier 37: the unknown-field hash first, then each field in tag order. A
        // null fromSource contributes 0 to the final sum.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.type.hashCode()) * 37) + this.count.hashCode()) * 37) + this.amount.hashCode()) * 37) + this.desc.hashCode()) * 37;
        if (this.fromSource != null) {
            i = this.fromSource.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uid=").append(this.uid);
        builder.append(", type=").append(this.type);
        builder.append(", count=").append(this.count);
        builder.append(", amount=").append(this.amount);
        builder.append(", desc=").append(this.desc);
        if (this.fromSource != null) {
            builder.append(", fromSource=").append(this.fromSource);
        }
        // Every part starts with ", ", so replacing the first two characters turns ", uid=7,
        // type=1, ..." into "CreateRedPacketRequest{uid=7, type=1, ...", and the closing brace is
        // then appended.
        return builder.replace(0, 2, "CreateRedPacketRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
