/*
 * Audit result message with an unsigned 32-bit status at tag 1 marked REQUIRED, a string message
 * at tag 2 and an unsigned 64-bit time at tag 3, plus any unknown tags carried through. ADAPTER's
 * decode fills a Builder tag by tag, and its encode writes tags 1, 2 and 3 followed by the unknown
 * bytes. parseFrom and toByteArray wrap those two calls for byte arrays. The get methods return 0,
 * "" or 0 for absent fields, and the has methods report whether a field was set, so callers can
 * tell a missing value from an explicit default.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Audit extends Message<Audit, Audit.Builder> {
    public static final ProtoAdapter<Audit> ADAPTER;
    public static final String DEFAULT_AUDITMSG = "";
    /**
     * Set to 0 in the static initializer rather than inline like the other defaults; getAuditTime
     * returns it when auditTime is null.
     */
    public static final Long DEFAULT_AUDITTIME;
    public static final Integer DEFAULT_AUDITSTATUS = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * These tags must agree with decode's case labels and with the numbers in encode and
     * encodedSize.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String auditMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long auditTime;
    /**
     * This Builder's build() does not check that the field is set, so decoding input without tag 1
     * produces an Audit with a null status, which toString prints as null, as noted there.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer auditStatus;

    private static final class ProtoAdapter_Audit extends ProtoAdapter<Audit> {
        public ProtoAdapter_Audit() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Audit.class);
        }

        public Audit decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Tag 1 need not come first in the input; fields are taken in whatever
                        // order their tags arrive, and a repeated tag overwrites the earlier
                        // value.
                        builder.setAuditStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setAuditMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAuditTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw unknown fields and written back out by
                        // encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void encode(ProtoWriter writer, Audit value) throws IOException {
            // As with the other fields, a null auditStatus writes nothing here.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.auditStatus);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.auditMsg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.auditTime);
            writer.writeBytes(value.unknownFields());
        }

        public int encodedSize(Audit value) {
            // For example, status 1, an empty message string and no time give 2 + 2 + 0 = 4 bytes;
            // an empty but non-null string still costs a key byte and a zero-length byte.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.auditStatus) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.auditMsg)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.auditTime)) + value.unknownFields().size();
        }

        public Audit redact(Audit value) {
            // Only the unknown bytes are removed; all three fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Audit, Builder> {
        public String auditMsg;
        public Long auditTime;
        public Integer auditStatus;

        public Audit build() {
            // Arguments go in the order status, message, time, which matches the tag numbers
            // rather than the declaration order.
            return new Audit(this.auditStatus, this.auditMsg, this.auditTime, super.buildUnknownFields());
        }

        public Builder setAuditMsg(String auditMsg) {
            this.auditMsg = auditMsg;
            return this;
        }

        public Builder setAuditStatus(Integer auditStatus) {
            this.auditStatus = auditStatus;
            return this;
        }

        public Builder setAuditTime(Long auditTime) {
            this.auditTime = auditTime;
            return this;
        }
    }

    static {
        ADAPTER = new ProtoAdapter_Audit();
        DEFAULT_AUDITTIME = Long.valueOf(0);
    }

    public Audit(Integer auditStatus, String auditMsg, Long auditTime) {
        // Hand-built messages carry no unknown fields.
        this(auditStatus, auditMsg, auditTime, ByteString.EMPTY);
    }

    public Audit(Integer auditStatus, String auditMsg, Long auditTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.auditStatus = auditStatus;
        this.auditMsg = auditMsg;
        this.auditTime = auditTime;
    }

    /**
     * Copies the unknown bytes too, so newBuilder().build() equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.auditStatus = this.auditStatus;
        builder.auditMsg = this.auditMsg;
        builder.auditTime = this.auditTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Audit)) {
            return false;
        }
        Audit o = (Audit) other;
        // Unknown bytes count toward equality, and Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.auditStatus, o.auditStatus) || !com.squareup.wire.internal.Internal.equals(this.auditMsg, o.auditMsg) || !com.squareup.wire.internal.Internal.equals(this.auditTime, o.auditTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // i holds the auditTime term and stays 0 when auditTime is null. For example, unknown hash
        // U, status 1, a null message and time 3 give ((U*37+1)*37+0)*37+3.
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((unknownFields().hashCode() * 37) + (this.auditStatus != null ? this.auditStatus.hashCode() : 0)) * 37) + (this.auditMsg != null ? this.auditMsg.hashCode() : 0);
        if (this.auditTime != null) {
            i = this.auditTime.hashCode();
        }
        result = hashCode * 37 + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike the other two fields, this one is appended unconditionally, so the builder is
        // never empty when replace runs and the result always begins "Audit{auditStatus=".
        builder.append(", auditStatus=").append(this.auditStatus);
        if (this.auditMsg != null) {
            builder.append(", auditMsg=").append(this.auditMsg);
        }
        if (this.auditTime != null) {
            builder.append(", auditTime=").append(this.auditTime);
        }
        return builder.replace(0, 2, "Audit{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Audit parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes. A message lacking tag 1 still decodes, with
        // auditStatus null.
        return ADAPTER.decode(data);
    }

    public Integer getAuditStatus() {
        if (this.auditStatus == null) {
            return DEFAULT_AUDITSTATUS;
        }
        return this.auditStatus;
    }

    public String getAuditMsg() {
        if (this.auditMsg == null) {
            // Returns the literal "", which equals DEFAULT_AUDITMSG.
            return "";
        }
        return this.auditMsg;
    }

    public Long getAuditTime() {
        if (this.auditTime == null) {
            return DEFAULT_AUDITTIME;
        }
        return this.auditTime;
    }

    /**
     * Also true for an explicit 0, which getAuditStatus alone cannot tell apart from unset.
     */
    public boolean hasAuditStatus() {
        return this.auditStatus != null;
    }

    public boolean hasAuditMsg() {
        return this.auditMsg != null;
    }

    public boolean hasAuditTime() {
        return this.auditTime != null;
    }
}
