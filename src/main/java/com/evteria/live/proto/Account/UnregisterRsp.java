/*
 * Holds a response with one unsigned 32-bit retCode and converts it to and from protobuf bytes
 * through the Wire library. parseFrom sends the bytes to the shared ADAPTER, which reads tags into
 * a Builder. Unlike the request type, build() does not check for retCode, so a response without
 * tag 1 still decodes, with retCode left null. Callers use hasRetCode to tell an absent value from
 * a set one, and getRetCode to read the value with 0 as the fallback. Encoding writes tag 1 only
 * when retCode is set, followed by the kept unknown fields.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UnregisterRsp extends Message<UnregisterRsp, UnregisterRsp.Builder> {
    /**
     * One adapter is shared by every instance; the constructors pass it to the Message base, and
     * parseFrom decodes through it.
     */
    public static final ProtoAdapter<UnregisterRsp> ADAPTER = new UnregisterRspAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * Java Integer is signed, so a wire value above Integer.MAX_VALUE reads back negative; for
     * example, 4294967295 becomes -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public UnregisterRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * unknownFields holds tags this class does not know, so that they are written out again on
     * encode.
     */
    public UnregisterRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    /**
     * Copies retCode, which may be null, and the unknown fields into a fresh Builder, so the
     * immutable instance itself never changes.
     */
    public UnregisterRsp.Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UnregisterRsp)) return false;
        UnregisterRsp o = (UnregisterRsp) other;
        // retCode may be null here, and two absent values compare as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's field, with 0 meaning not yet computed. A null
        // retCode adds 0, the same as a retCode of 0. With retCode 5 and unknown-field hash U, the
        // result is U * 37 + 5.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null retCode prints as "retCode=null", giving "UnregisterRsp{retCode=null}" once the
        // leading ", " is replaced, even though getRetCode would report 0.
        builder.append(", retCode=").append(retCode);
        return builder.replace(0, 2, "UnregisterRsp{").append('}').toString();
    }

    /**
     * Runs the adapter's decode loop over the whole array.
     */
    public static final UnregisterRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE when the field is absent, so a missing code and an
        // explicit 0 look the same here; hasRetCode tells them apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<UnregisterRsp, UnregisterRsp.Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public UnregisterRsp build() {
            // No required-field check is made, so build() also succeeds when retCode is null.
            return new UnregisterRsp(retCode, super.buildUnknownFields());
        }
    }

    private static final class UnregisterRspAdapter extends ProtoAdapter<UnregisterRsp> {
        public UnregisterRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UnregisterRsp.class);
        }

        @Override
        public int encodedSize(UnregisterRsp value) {
            // A null retCode contributes no bytes, which matches encode writing nothing for tag 1
            // in that case.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UnregisterRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // The unknown fields are appended after tag 1 exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UnregisterRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop ends.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw by their wire type and kept on the
                        // Builder, so they are written out again on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Never throws for a missing tag 1; the result then has a null retCode.
            return builder.build();
        }

        @Override
        public UnregisterRsp redact(UnregisterRsp value) {
            // Drops only the unknown fields; retCode is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
