/*
 * Holds a reply carrying an unsigned 32-bit retCode (tag 1) and an optional unsigned 64-bit seq
 * (tag 2), as an immutable Wire protobuf message. Instances are made through the Builder, the
 * constructors or the nested adapter's decode. ADAPTER does the byte conversion for parseFrom.
 * Tags the class does not declare are kept as raw unknown-field bytes and written back on encode,
 * so a decode-then-encode round trip preserves them. The getters turn a null field into its
 * default, and the has methods tell a null field apart from one that was actually set.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MatchTouchC2sRsp extends Message<MatchTouchC2sRsp, MatchTouchC2sRsp.Builder> {
    /**
     * Set once in the static block below and passed to every constructor's super call, so it
     * exists before any instance is made.
     */
    public static final ProtoAdapter<MatchTouchC2sRsp> ADAPTER;
    /**
     * Returned by getRetCode and getSeq when the field is null, so callers never see null from
     * those getters.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final Long DEFAULT_SEQ = Long.valueOf(0L);
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is held in a signed Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long seq;

    /**
     * The setters only store the value and return this for chaining. Nothing is checked until
     * build, and build itself checks nothing either.
     */
    public static final class Builder extends Message.Builder<MatchTouchC2sRsp, Builder> {
        public Integer retCode;
        public Long seq;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setSeq(Long seq) {
            this.seq = seq;
            return this;
        }

        @Override
        public MatchTouchC2sRsp build() {
            // Pairs the fields with the unknown-field bytes gathered by addUnknownField during
            // decode, or by addUnknownFields in newBuilder.
            return new MatchTouchC2sRsp(this.retCode, this.seq, super.buildUnknownFields());
        }
    }

    private static final class MatchTouchC2sRspAdapter extends ProtoAdapter<MatchTouchC2sRsp> {
        public MatchTouchC2sRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MatchTouchC2sRsp.class);
        }

        @Override
        public int encodedSize(MatchTouchC2sRsp value) {
            // Must equal the byte count encode writes. A null field adds 0, and the unknown bytes
            // are counted at their raw length.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.seq)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchTouchC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.seq);
            // Unknown fields go out verbatim after the known ones, so tags this class does not
            // declare survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchTouchC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from reader.beginMessage() must be passed to endMessage once all tags are read, so
            // that nested length-delimited messages stop at their own boundary.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bounds opened by beginMessage are exhausted.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // For an undeclared tag, the wire type picks a raw adapter that consumes
                        // the value, so the loop stays aligned with the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MatchTouchC2sRsp redact(MatchTouchC2sRsp value) {
            // Keeps retCode and seq as they are and only drops the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new MatchTouchC2sRspAdapter();
    }

    public MatchTouchC2sRsp(Integer retCode, Long seq) {
        this(retCode, seq, ByteString.EMPTY);
    }

    public MatchTouchC2sRsp(Integer retCode, Long seq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.seq = seq;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.seq = this.seq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MatchTouchC2sRsp)) {
            return false;
        }
        MatchTouchC2sRsp o = (MatchTouchC2sRsp) other;
        // retCode and seq both go through Internal.equals and may be null.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.seq, o.seq))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached nonzero hash is returned without recomputing. This is valid because every field
        // is final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode();
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call. A null retCode or seq adds 0.
        result = ((((result2 * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.seq != null ? this.seq.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, showing "null". Replacing the first two characters
        // turns the leading ", " into the class prefix: retCode 0 with seq 7 gives
        // "MatchTouchC2sRsp{retCode=0, seq=7}".
        builder.append(", retCode=").append(this.retCode);
        if (this.seq != null) {
            builder.append(", seq=").append(this.seq);
        }
        return builder.replace(0, 2, "MatchTouchC2sRsp{").append('}').toString();
    }

    public static final MatchTouchC2sRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Long getSeq() {
        return this.seq == null ? DEFAULT_SEQ : this.seq;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasSeq() {
        return this.seq != null;
    }
}
