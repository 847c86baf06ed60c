/*
 * Holds a remark pairing a text value (string, tag 1) with an optional uuid (unsigned 64-bit, tag
 * 2), and serves as the element type of QueryRemarkNameRsp's list. Either field may be null:
 * build() checks neither, and the adapter skips a null field when encoding. The nested adapter in
 * ADAPTER decodes tags in any order and keeps unknown ones, and the getters fall back to
 * DEFAULT_REMARK and DEFAULT_UUID when a field is absent.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class Remark extends Message<Remark, Remark.Builder> {
    /**
     * Also used by QueryRemarkNameRsp, whose adapter encodes, decodes and redacts each list entry
     * through it.
     */
    public static final ProtoAdapter<Remark> ADAPTER = new RemarkAdapter();

    public static final String DEFAULT_REMARK = "";
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Labelled required but not enforced by build(); a null remark encodes no tag 1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String remark;
    /**
     * Unsigned 64-bit held in a signed Long, so values of 2^63 and up read as negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public Remark(String remark, Long uuid) {
        this(remark, uuid, ByteString.EMPTY);
    }

    public Remark(String remark, Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.remark = remark;
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.remark = remark;
        builder.uuid = uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Remark)) {
            return false;
        }
        Remark o = (Remark) other;
        // remark and uuid are both compared null-safely, since build() does not enforce the
        // required remark.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(remark, o.remark)
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields add 0 to the multiply-by-37 fold, cached in the inherited hashCode field
            // once computed.
            result = result * 37 + (remark != null ? remark.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", remark=");
        builder.append(remark);
        // uuid is printed only when present, while remark is printed even when null, e.g.
        // Remark{remark=null}.
        if (uuid != null) {
            builder.append(", uuid=");
            builder.append(uuid);
        }
        return builder.replace(0, 2, "Remark{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<Remark, Builder> {
        public String remark;
        public Long uuid;

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public Remark build() {
            // Neither field is checked, so a message can be built with both null.
            return new Remark(remark, uuid, super.buildUnknownFields());
        }
    }

    private static final class RemarkAdapter extends ProtoAdapter<Remark> {
        public RemarkAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Remark.class);
        }

        @Override
        public int encodedSize(Remark value) {
            // A null field adds no bytes, matching encode, which writes nothing for it; the sum is
            // the length prefix used when a Remark is nested in a list.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.remark)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Remark value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.remark);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Remark decode(ProtoReader reader) throws IOException {
            Remark.Builder builder = new Remark.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A later tag 1 overwrites an earlier one, so the last value on the wire
                        // wins.
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are kept raw so that decoding and then encoding preserves
                        // them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Remark redact(Remark value) {
            Remark.Builder builder = value.newBuilder();
            // Both fields stay as they are; only unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    // Special methods

    public static final Remark parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    // Accessors

    public String getRemark() {
        // Use hasRemark to tell an absent remark from the default.
        return remark == null ? DEFAULT_REMARK : remark;
    }

    public Long getUuid() {
        return uuid == null ? DEFAULT_UUID : uuid;
    }

    public boolean hasRemark() {
        return remark != null;
    }

    public boolean hasUuid() {
        return uuid != null;
    }
}
