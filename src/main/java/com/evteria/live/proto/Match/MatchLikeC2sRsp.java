/*
 * Immutable reply message holding retCode as an unsigned 32-bit varint at tag 1, isBothLike as a
 * bool at tag 2 and seq as an unsigned 64-bit varint at tag 3, plus any unknown fields. parseFrom
 * decodes bytes through the private adapter, which fills a Builder tag by tag and then calls
 * build(). Each getter maps a null field to its DEFAULT_ constant, while the has methods say
 * whether the field was actually present. For example, a reply with only tag 1 set reads false
 * from getIsBothLike() and false from hasIsBothLike().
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

public final class MatchLikeC2sRsp extends Message<MatchLikeC2sRsp, MatchLikeC2sRsp.Builder> {
    /**
     * Single adapter shared by every instance and handed to the Message superclass.
     */
    public static final ProtoAdapter<MatchLikeC2sRsp> ADAPTER = new ProtoAdapter_MatchLikeC2sRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final Boolean DEFAULT_ISBOTHLIKE = false;

    public static final Long DEFAULT_SEQ = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * 是否对方也Like了
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isBothLike;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long seq;

    public MatchLikeC2sRsp(Integer retCode, Boolean isBothLike, Long seq) {
        this(retCode, isBothLike, seq, ByteString.EMPTY);
    }

    /**
     * unknownFields must be non-null; the shorter constructor passes ByteString.EMPTY.
     */
    public MatchLikeC2sRsp(Integer retCode, Boolean isBothLike, Long seq, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.isBothLike = isBothLike;
        this.seq = seq;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.isBothLike = isBothLike;
        builder.seq = seq;
        // Copies every field and the unknown fields, so build() on an unchanged builder gives an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MatchLikeC2sRsp)) return false;
        MatchLikeC2sRsp o = (MatchLikeC2sRsp) other;
        // retCode is compared null-safely, since build() allows it to be null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(isBothLike, o.isBothLike)
                && Internal.equals(seq, o.seq);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode contributes 0, as build() allows it to be null.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (isBothLike != null ? isBothLike.hashCode() : 0);
            result = result * 37 + (seq != null ? seq.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended without a null check, so an absent one prints as "retCode=null". For
        // example, retCode=0 and seq=5 gives "MatchLikeC2sRsp{retCode=0, seq=5}".
        builder.append(", retCode=").append(retCode);
        if (isBothLike != null) builder.append(", isBothLike=").append(isBothLike);
        if (seq != null) builder.append(", seq=").append(seq);
        return builder.replace(0, 2, "MatchLikeC2sRsp{").append('}').toString();
    }

    public static final MatchLikeC2sRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; malformed input surfaces as the IOException
        // declared by the adapter.
        return ADAPTER.decode(data);
    }

    /**
     * Reads 0 when retCode is absent, so callers that must tell "no code" apart from code 0 need
     * hasRetCode().
     */
    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public Boolean getIsBothLike() {
        if (isBothLike == null) {
            return DEFAULT_ISBOTHLIKE;
        }
        return isBothLike;
    }

    public Long getSeq() {
        if (seq == null) {
            return DEFAULT_SEQ;
        }
        return seq;
    }

    /**
     * The has methods test the raw field, whereas the getters substitute defaults.
     */
    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasIsBothLike() {
        return isBothLike != null;
    }

    public boolean hasSeq() {
        return seq != null;
    }

    public static final class Builder extends Message.Builder<MatchLikeC2sRsp, Builder> {
        public Integer retCode;

        public Boolean isBothLike;

        public Long seq;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 是否对方也Like了
         */
        public Builder setIsBothLike(Boolean isBothLike) {
            this.isBothLike = isBothLike;
            return this;
        }

        public Builder setSeq(Long seq) {
            this.seq = seq;
            return this;
        }

        @Override
        public MatchLikeC2sRsp build() {
            // build() makes no field checks; the unknown fields collected by the builder are
            // attached.
            return new MatchLikeC2sRsp(retCode, isBothLike, seq, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MatchLikeC2sRsp extends ProtoAdapter<MatchLikeC2sRsp> {
        public ProtoAdapter_MatchLikeC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MatchLikeC2sRsp.class);
        }

        @Override
        public int encodedSize(MatchLikeC2sRsp value) {
            // Each present field costs its key byte plus its value. retCode=0 takes 2 bytes,
            // because a varint is never shorter than one byte. isBothLike always takes 2, and
            // seq=5 takes 2. Null fields cost nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isBothLike)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.seq)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchLikeC2sRsp value) throws IOException {
            // Fields go out in tag order 1, 2, 3, then the unknown fields are appended as raw
            // bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isBothLike);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.seq);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MatchLikeC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token;
            int tag;
            // The loop ends when nextTag returns -1 at the end of the message bounded by the
            // token. A tag repeated on the wire keeps its last value.
            for (token = reader.beginMessage(); (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                    }
                    break;
                    case 2: {
                        builder.setIsBothLike(ProtoAdapter.BOOL.decode(reader));
                    }
                    break;
                    case 3: {
                        builder.setSeq(ProtoAdapter.UINT64.decode(reader));
                    }
                    break;
                    default:
                        // keep fields this version does not know
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read by their wire encoding and stored, so re-encoding
                        // emits them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Succeeds once the bytes parse, even when none of the three tags is present.
            return builder.build();
        }

        @Override
        public MatchLikeC2sRsp redact(MatchLikeC2sRsp value) {
            // Only the unknown fields are removed; the three known fields are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
