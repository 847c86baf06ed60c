/*
 * Holds a two-field protobuf reply: an unsigned 32-bit ret and an optional is_matched flag. It
 * converts to and from wire bytes through the shared ADAPTER. Instances are immutable, and the
 * Builder gathers values, including unknown fields met while decoding, before build() turns them
 * into a message. Encoding writes ret as tag 1, then is_matched as tag 2, then the kept unknown
 * bytes, so data this class does not model survives a decode-then-encode round trip.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MeetLikeUserResp extends Message<MeetLikeUserResp, MeetLikeUserResp.Builder> {
    /**
     * Shared, stateless codec that every instance hands to Message and that toByteArray and
     * parseFrom delegate to.
     */
    public static final ProtoAdapter<MeetLikeUserResp> ADAPTER = new ProtoAdapter_MeetLikeUserResp();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRet when ret is absent; it is never written to the wire by the adapter.
     */
    public static final Integer DEFAULT_RET = 0;

    public static final Boolean DEFAULT_IS_MATCHED = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_matched;

    public MeetLikeUserResp(Integer ret, Boolean is_matched) {
        this(ret, is_matched, ByteString.EMPTY);
    }

    public MeetLikeUserResp(Integer ret, Boolean is_matched, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.is_matched = is_matched;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes, so building from an unchanged builder yields a
        // message equal to this one.
        Builder builder = new Builder();
        builder.ret = ret;
        builder.is_matched = is_matched;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MeetLikeUserResp)) return false;
        MeetLikeUserResp o = (MeetLikeUserResp) other;
        // Compares ret null-safely, since the Builder here does not reject a null ret.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && Internal.equals(is_matched, o.is_matched);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, and zero means not yet computed, so a
        // hash that really comes out as zero is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // ret may be null when an instance is built without it.
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (is_matched != null ? is_matched.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the final replace swaps those first two characters for
        // the class prefix, e.g. ret=0 and is_matched=true gives MeetLikeUserResp{ret=0,
        // is_matched=true}; ret is printed even when null.
        builder.append(", ret=").append(ret);
        if (is_matched != null) builder.append(", is_matched=").append(is_matched);
        return builder.replace(0, 2, "MeetLikeUserResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MeetLikeUserResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Gives 0 instead of null for an unset ret; use hasRet to tell an absent ret from an
        // explicit 0.
        if (ret == null) return DEFAULT_RET;
        return ret;
    }

    public Boolean getIsMatched() {
        if (is_matched == null) return DEFAULT_IS_MATCHED;
        return is_matched;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasIsMatched() {
        return is_matched != null;
    }

    public static final class Builder extends Message.Builder<MeetLikeUserResp, Builder> {
        public Integer ret;

        public Boolean is_matched;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setIsMatched(Boolean is_matched) {
            this.is_matched = is_matched;
            return this;
        }

        @Override
        public MeetLikeUserResp build() {
            return new MeetLikeUserResp(ret, is_matched, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MeetLikeUserResp extends ProtoAdapter<MeetLikeUserResp> {
        public ProtoAdapter_MeetLikeUserResp() {
            super(FieldEncoding.LENGTH_DELIMITED, MeetLikeUserResp.class);
        }

        @Override
        public int encodedSize(MeetLikeUserResp value) {
            // Wire counts a null field as zero bytes; for ret=0 and is_matched=true each field
            // takes one tag byte plus one varint byte, 4 bytes before unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_matched)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MeetLikeUserResp value) throws IOException {
            // Writes in the same order that encodedSize counts; null fields are skipped, and
            // unknown bytes go last, unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_matched);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MeetLikeUserResp decode(ProtoReader reader) throws IOException {
            MeetLikeUserResp.Builder builder = new MeetLikeUserResp.Builder();
            // The token marks where this message ends in the stream; endMessage must get it back
            // so a nested decode stops at its own length.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag simply overwrites the earlier value through the setter, so
                    // the last occurrence wins.
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setIsMatched(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored in the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MeetLikeUserResp redact(MeetLikeUserResp value) {
            // Redaction keeps both declared fields and removes only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
