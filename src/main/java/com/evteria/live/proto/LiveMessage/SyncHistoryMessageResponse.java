/*
 * Holds the reply to a history sync as an immutable Wire protobuf message with three fields: a
 * uint32 result code (tag 1), an error string (tag 2) and an embedded Unread message (tag 3). The
 * nested adapter converts between instances and bytes. Its decode reads tags into a Builder and
 * then calls build, while encode and encodedSize read the public final fields directly. Any field
 * may be null, meaning it was not sent; the get methods substitute defaults and the has methods
 * report presence. Tags the adapter does not recognise are kept as raw unknown-field bytes and
 * written back after the known fields.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SyncHistoryMessageResponse extends Message<SyncHistoryMessageResponse, SyncHistoryMessageResponse.Builder> {
    public static final ProtoAdapter<SyncHistoryMessageResponse> ADAPTER = new SyncHistoryMessageResponseAdapter();
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.LiveMessage.Unread#ADAPTER")
    public final Unread unread;

    private static final class SyncHistoryMessageResponseAdapter extends ProtoAdapter<SyncHistoryMessageResponse> {
        public SyncHistoryMessageResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncHistoryMessageResponse.class);
        }

        /**
         * Sums each field's tagged size plus the retained unknown bytes, and Wire counts a null
         * field as zero bytes. For example, take ret=5, error_msg "ok" and no unread. Tag 1 costs
         * 1 byte and the varint 5 costs 1 byte, giving 2. Tag 2 costs 1 byte, its length 1 byte
         * and the text 2 bytes, giving 4. The total is 6 plus the unknown bytes.
         */
        public int encodedSize(SyncHistoryMessageResponse value) {
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)) + Unread.ADAPTER.encodedSizeWithTag(3, value.unread)) + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order, skipping nulls, then appends the unknown fields
         * unchanged; any change here needs the matching change in encodedSize so the byte counts
         * agree.
         */
        public void encode(ProtoWriter writer, SyncHistoryMessageResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            Unread.ADAPTER.encodeWithTag(writer, 3, value.unread);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tagged fields until nextTag returns -1 at the end of the message, then closes it
         * with the token from beginMessage and builds. A tag seen twice keeps its last value,
         * because each setter overwrites. A uint32 above Integer.MAX_VALUE comes back as a
         * negative Integer.
         */
        public SyncHistoryMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUnread(Unread.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded raw by its wire type and kept, so
                        // re-encoding preserves it.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Returns a copy in which the nested Unread is redacted by its own adapter and the unknown
         * fields are dropped; ret and error_msg are copied as they are.
         */
        public SyncHistoryMessageResponse redact(SyncHistoryMessageResponse value) {
            Builder builder = value.newBuilder();
            if (builder.unread != null) {
                builder.unread = Unread.ADAPTER.redact(builder.unread);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncHistoryMessageResponse, Builder> {
        public String error_msg;
        public Integer ret;
        public Unread unread;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder setUnread(Unread unread) {
            this.unread = unread;
            return this;
        }

        public SyncHistoryMessageResponse build() {
            return new SyncHistoryMessageResponse(this.ret, this.error_msg, this.unread, super.buildUnknownFields());
        }
    }

    public SyncHistoryMessageResponse(Integer ret, String error_msg, Unread unread) {
        this(ret, error_msg, unread, ByteString.EMPTY);
    }

    public SyncHistoryMessageResponse(Integer ret, String error_msg, Unread unread, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.unread = unread;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.unread = this.unread;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncHistoryMessageResponse)) {
            return false;
        }
        SyncHistoryMessageResponse o = (SyncHistoryMessageResponse) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg) || !Internal.equals(this.unread, o.unread)) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed, so a hash that works out to 0 is recomputed on every call. The value is
        // ((u*37+r)*37+e)*37+n, using 0 for each null field.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int result = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0)) * 37) + (this.unread != null ? this.unread.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        if (this.unread != null) {
            builder.append(", unread=").append(this.unread);
        }
        // Each set field is appended with a leading ", ", and replacing the first two characters
        // swaps that separator for the class prefix. With only ret=0 set, ", ret=0" becomes
        // "SyncHistoryMessageResponse{ret=0}". With nothing set the builder is empty, replace
        // clamps its end to 0, and the result is "SyncHistoryMessageResponse{}".
        return builder.replace(0, 2, "SyncHistoryMessageResponse{").append('}').toString();
    }

    public static final SyncHistoryMessageResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null ? "" : this.error_msg;
    }

    /**
     * When unread is absent, a new Unread is built from an empty builder on every call, so callers
     * get a non-null value but a different instance each time; hasUnread tells whether one was
     * actually sent.
     */
    public Unread getUnread() {
        return this.unread == null ? new Unread.Builder().build() : this.unread;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasUnread() {
        return this.unread != null;
    }
}
