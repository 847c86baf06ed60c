/*
 * Holds three numeric status codes for a feed as an immutable Wire protocol buffer message. A null
 * field means the status was not sent; the get methods substitute 0 and the has methods tell
 * absence from an explicit value. The nested adapter encodes the non-null fields by tag and
 * decodes them into a Builder, keeping unrecognised tags as unknown bytes that are carried through
 * to re-encoding.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * feed状态
 */
public final class FeedStatus extends Message<FeedStatus, FeedStatus.Builder> {
    /**
     * Stateless codec shared by toByteArray, parseFrom and Message serialisation.
     */
    public static final ProtoAdapter<FeedStatus> ADAPTER = new ProtoAdapter_FeedStatus();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by the getters only when a field is null; never stored or encoded.
     */
    public static final Integer DEFAULT_VIEW_STATUS = 0;

    public static final Integer DEFAULT_TRANS_STATUS = 0;

    public static final Integer DEFAULT_AUDIT_STATUS = 0;

    /**
     * Each status is an unsigned 32-bit varint held in a signed Integer, so wire values of 2^31 or
     * more read back as negative. Null omits the field from the encoded bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer view_status;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer trans_status;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer audit_status;

    /**
     * Builds a message with no unknown fields; the four-argument form is what Builder and decoding
     * use to carry extra tags along.
     */
    public FeedStatus(Integer view_status, Integer trans_status, Integer audit_status) {
        this(view_status, trans_status, audit_status, ByteString.EMPTY);
    }

    public FeedStatus(Integer view_status, Integer trans_status, Integer audit_status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.view_status=view_status;
        this.trans_status=trans_status;
        this.audit_status=audit_status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.view_status = this.view_status;
        builder.trans_status = this.trans_status;
        builder.audit_status = this.audit_status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedStatus)) {
            return false;
        }
        FeedStatus o = (FeedStatus) other;
        // Unknown-field bytes take part in equality, and a null status is not equal to an explicit
        // 0.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.view_status, o.view_status)
                && com.squareup.wire.internal.Internal.equals(this.trans_status, o.trans_status)
                && com.squareup.wire.internal.Internal.equals(this.audit_status, o.audit_status);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A cached value of 0 means "not computed", so a hash that really equals 0 is recomputed
        // on each call.
        if (result != 0) return result;
        result = unknownFields().hashCode();
        result = result * 37 + (this.view_status != null ? this.view_status.hashCode() : 0);
        result = result * 37 + (this.trans_status != null ? this.trans_status.hashCode() : 0);
        result = result * 37 + (this.audit_status != null ? this.audit_status.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.view_status != null) {
            builder.append(", view_status=");
            builder.append(this.view_status);
        }
        if (this.trans_status != null) {
            builder.append(", trans_status=");
            builder.append(this.trans_status);
        }
        if (this.audit_status != null) {
            builder.append(", audit_status=");
            builder.append(this.audit_status);
        }
        // Strips the leading ", " and adds the class name; with no fields set the result is
        // "FeedStatus{}".
        return builder.replace(0, 2, "FeedStatus{").append('}').toString();
    }

    public byte[] toByteArray() {
        return FeedStatus.ADAPTER.encode(this);
    }

    public static final FeedStatus parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; empty input yields all three fields null.
        return FeedStatus.ADAPTER.decode(data);
    }

    /**
     * A missing status and an explicit 0 both read as 0 here; use hasViewStatus and the others to
     * tell them apart.
     */
    public Integer getViewStatus() {
        return this.view_status == null ? DEFAULT_VIEW_STATUS : this.view_status;
    }

    public Integer getTransStatus() {
        return this.trans_status == null ? DEFAULT_TRANS_STATUS : this.trans_status;
    }

    public Integer getAuditStatus() {
        return this.audit_status == null ? DEFAULT_AUDIT_STATUS : this.audit_status;
    }

    public boolean hasViewStatus() {
        return this.view_status != null;
    }

    public boolean hasTransStatus() {
        return this.trans_status != null;
    }

    public boolean hasAuditStatus() {
        return this.audit_status != null;
    }


    private static final class ProtoAdapter_FeedStatus extends ProtoAdapter<FeedStatus> {
        public ProtoAdapter_FeedStatus() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FeedStatus.class);
        }

        @Override
        public int encodedSize(FeedStatus value) {
            // All three tags fit in a one-byte key, so a status of 3 costs 2 bytes and a null one
            // costs nothing; this must equal what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.view_status)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.trans_status)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.audit_status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedStatus value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.view_status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.trans_status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.audit_status);
            // Unknown fields always follow the three known fields in the output.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedStatus decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes as bracketed by beginMessage, so the
                // loop stops there and endMessage closes the region.
                if (tag == -1) break;
                switch (tag) {
                case 1:
                    builder.setViewStatus(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 2:
                    builder.setTransStatus(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 3:
                    builder.setAuditStatus(ProtoAdapter.UINT32.decode(reader));
                    break;
                default: {
                    // Unrecognised tags are kept as raw bytes under their wire type; a repeated
                    // known tag simply overwrites the earlier value.
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    break;
                }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedStatus redact(FeedStatus value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with public fields and chaining setters; it does no validation, and any field
     * left null stays absent in the built message.
     */
    public static final class Builder extends Message.Builder<FeedStatus, Builder> {
        public Integer view_status;

        public Integer trans_status;

        public Integer audit_status;

        public Builder setViewStatus(Integer view_status) {
            this.view_status = view_status;
            return this;
        }

        public Builder setTransStatus(Integer trans_status) {
            this.trans_status = trans_status;
            return this;
        }

        public Builder setAuditStatus(Integer audit_status) {
            this.audit_status = audit_status;
            return this;
        }

        @Override
        public FeedStatus build() {
            return new FeedStatus(this.view_status, this.trans_status, this.audit_status, super.buildUnknownFields());
        }
    }
}
