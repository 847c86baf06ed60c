/*
 * Defines an immutable three-field protobuf request message, together with its Builder and Wire
 * adapter. Callers fill in a Builder, or use a constructor, and then serialise with toByteArray,
 * which runs the nested adapter's encode. The adapter's decode loop rebuilds an instance from
 * bytes through the same Builder. Every field may be null, meaning absent on the wire.
 * Unrecognised tags are carried along as unknown fields so that they survive a decode-then-encode
 * round trip.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMiliaoNotificationRequest extends Message<GetMiliaoNotificationRequest, GetMiliaoNotificationRequest.Builder> {
    public static final ProtoAdapter<GetMiliaoNotificationRequest> ADAPTER = new GetMiliaoNotificationRequestAdapter();

    /**
     * These defaults describe the proto3 zero values. Nothing in this class substitutes them for
     * null fields.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0);

    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);

    public static final Long DEFAULT_LAST_TS = Long.valueOf(0);

    private static final long serialVersionUID = 0L;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values above Long.MAX_VALUE read
     * back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so wire values above 2147483647
     * appear negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer notify_type;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_ts;

    public GetMiliaoNotificationRequest(Long uid, Integer notify_type, Long last_ts) {
        // Passes ByteString.EMPTY as the unknown fields.
        this(uid, notify_type, last_ts, ByteString.EMPTY);
    }

    /**
     * Assigns the arguments with no null checks. unknownFields is handed to the superclass and
     * re-emitted at the end of encode.
     */
    public GetMiliaoNotificationRequest(Long uid, Integer notify_type, Long last_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.notify_type = notify_type;
        this.last_ts = last_ts;
    }

    @Override
    public Builder newBuilder() {
        // Copies the three fields plus the unknown fields, so build() on an unchanged builder
        // yields an equal request.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.notify_type = this.notify_type;
        builder.last_ts = this.last_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof GetMiliaoNotificationRequest)) {
            return false;
        }
        GetMiliaoNotificationRequest o = (GetMiliaoNotificationRequest) other;
        // Equality covers the unknown fields as well, so requests that differ only in unrecognised
        // tags are not equal.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.uid, o.uid)) && (Internal.equals(this.notify_type, o.notify_type)) && (Internal.equals(this.last_ts, o.last_ts));
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning "not computed yet".
        // A true hash of 0 is therefore recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.notify_type != null ? this.notify_type.hashCode() : 0);
            result = result * 37 + (this.last_ts != null ? this.last_ts.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) builder.append(", uid=").append(this.uid);
        if (this.notify_type != null) builder.append(", notify_type=").append(this.notify_type);
        if (this.last_ts != null) builder.append(", last_ts=").append(this.last_ts);
        // Each present field adds ", name=value", and the first two characters are replaced by the
        // header. For example, uid=7 and last_ts=100 give "GetMiliaoNotificationRequest{uid=7,
        // last_ts=100}".
        return builder.replace(0, 2, "GetMiliaoNotificationRequest{").append('}').toString();
    }

    /**
     * Serialises through ADAPTER, which sizes the output with encodedSize and then writes it with
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * The builder fields are public; setters and direct assignment are interchangeable, because
     * build() reads the fields only when it is called.
     */
    public static final class Builder extends Message.Builder<GetMiliaoNotificationRequest, Builder> {
        public Long uid;
        public Integer notify_type;
        public Long last_ts;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder setLastTs(Long last_ts) {
            this.last_ts = last_ts;
            return this;
        }

        @Override
        public GetMiliaoNotificationRequest build() {
            // Passes along any unknown fields collected by addUnknownField during decode, or
            // copied in by newBuilder.
            return new GetMiliaoNotificationRequest(this.uid, this.notify_type, this.last_ts, super.buildUnknownFields());
        }
    }

    private static final class GetMiliaoNotificationRequestAdapter extends ProtoAdapter<GetMiliaoNotificationRequest> {
        public GetMiliaoNotificationRequestAdapter() {
            // LENGTH_DELIMITED is the encoding used when this request is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, GetMiliaoNotificationRequest.class);
        }

        @Override
        public int encodedSize(GetMiliaoNotificationRequest value) {
            // Must match encode byte for byte; a null field contributes 0. For example, uid=300
            // alone costs 1 tag byte plus 2 varint bytes, which is 3 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.notify_type) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.last_ts) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMiliaoNotificationRequest value) throws IOException {
            // A null field writes nothing, so a request with no fields set encodes to just its
            // unknown-field bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.notify_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.last_ts);

            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMiliaoNotificationRequest decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            // The reader yields tags until nextTag returns -1 at the end of this message, and
            // endMessage must get the same token back.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a tag repeats, each set call overwrites the last, so the final value
                        // on the wire wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNotifyType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:

                        builder.setLastTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // The peeked encoding picks a raw adapter, so an unrecognised field is
                        // read and stored whole instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetMiliaoNotificationRequest redact(GetMiliaoNotificationRequest value) {
            // Removes only the unknown fields and keeps uid, notify_type and last_ts.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
