/*
 * Holds a response with a status code and two score values, all unsigned 32-bit protobuf fields,
 * and reads it from bytes through parseFrom and the nested adapter. The adapter's decode loop
 * fills a Builder tag by tag and then builds the message; encode and encodedSize cover the same
 * three tags in the same order, followed by unknown fields. Getters return 0 for any absent field,
 * and the has methods tell an absent field apart from one sent as 0.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetOwnGameInfoRsp extends Message<GetOwnGameInfoRsp, GetOwnGameInfoRsp.Builder> {
    /**
     * Shared codec, used by parseFrom and passed to the Message base.
     */
    public static final ProtoAdapter<GetOwnGameInfoRsp> ADAPTER = new ProtoAdapter_GetOwnGameInfoRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Used only by getRetCode; it is never stored in the field, so an absent code stays null.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Integer DEFAULT_MAXWEEKSCORE = 0;

    public static final Integer DEFAULT_MAXHISTORYSCORE = 0;

    /**
     * Can be null despite the REQUIRED label, because neither the constructor nor build checks it;
     * hasRetCode tells whether it was present.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 appears as a
     * negative number.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer maxWeekScore;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer maxHistoryScore;

    public GetOwnGameInfoRsp(Integer retCode, Integer maxWeekScore, Integer maxHistoryScore) {
        this(retCode, maxWeekScore, maxHistoryScore, ByteString.EMPTY);
    }

    public GetOwnGameInfoRsp(Integer retCode, Integer maxWeekScore, Integer maxHistoryScore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.maxWeekScore = maxWeekScore;
        this.maxHistoryScore = maxHistoryScore;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the fields and unknown fields into a fresh builder, so changing the builder
        // leaves this message as it was.
        builder.retCode = retCode;
        builder.maxWeekScore = maxWeekScore;
        builder.maxHistoryScore = maxHistoryScore;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetOwnGameInfoRsp)) {
            return false;
        } else {
            GetOwnGameInfoRsp o = (GetOwnGameInfoRsp) other;
            // All three fields and the unknown fields must match; Internal.equals counts two nulls
            // as equal.
            return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.maxWeekScore, o.maxWeekScore) || !Internal.equals(this.maxHistoryScore, o.maxHistoryScore) ? false : true;
        }
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // A cached value of 0 means the hash has not been computed yet; it is filled in on first
        // use.
        if (hashCode == 0) {
            hashCode = unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            hashCode = hashCode * 37 + (this.maxWeekScore != null ? this.maxWeekScore.hashCode() : 0);
            hashCode = hashCode * 37 + (this.maxHistoryScore != null ? this.maxHistoryScore.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (this.maxWeekScore != null) {
            builder.append(", maxWeekScore=").append(this.maxWeekScore);
        }
        if (this.maxHistoryScore != null) {
            builder.append(", maxHistoryScore=").append(this.maxHistoryScore);
        }

        // For example, retCode=0 and maxWeekScore=120 with no history score gives
        // GetOwnGameInfoRsp{retCode=0, maxWeekScore=120}.
        return builder.replace(0, 2, "GetOwnGameInfoRsp{").append('}').toString();
    }

    public final static GetOwnGameInfoRsp parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * An absent score and a score of 0 both read as 0 here; hasMaxWeekScore tells the two apart.
     */
    public Integer getMaxWeekScore() {
        if (this.maxWeekScore == null) {
            return DEFAULT_MAXWEEKSCORE;
        }
        return this.maxWeekScore;
    }

    public Integer getMaxHistoryScore() {
        if (this.maxHistoryScore == null) {
            return DEFAULT_MAXHISTORYSCORE;
        }
        return this.maxHistoryScore;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMaxWeekScore() {
        return this.maxWeekScore != null;
    }

    public boolean hasMaxHistoryScore() {
        return this.maxHistoryScore != null;
    }

    private final static class ProtoAdapter_GetOwnGameInfoRsp extends ProtoAdapter<GetOwnGameInfoRsp> {
        public ProtoAdapter_GetOwnGameInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnGameInfoRsp.class);
        }

        public int encodedSize(GetOwnGameInfoRsp value) {
            // Null fields add no bytes; the total must equal what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.maxWeekScore)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.maxHistoryScore)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetOwnGameInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.maxWeekScore);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.maxHistoryScore);
            writer.writeBytes(value.unknownFields());
        }

        public GetOwnGameInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Duplicate tags overwrite the earlier value, leaving the last one read.
                        builder.setMaxWeekScore(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setMaxHistoryScore(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is stored raw as an unknown field and written back out by
                        // encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

        }

        public GetOwnGameInfoRsp redact(GetOwnGameInfoRsp value) {
            Builder builder = value.newBuilder();
            // With no fields marked for redaction, redacting only strips unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOwnGameInfoRsp, Builder> {
        public Integer retCode;

        public Integer maxWeekScore;

        public Integer maxHistoryScore;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMaxWeekScore(Integer maxWeekScore) {
            this.maxWeekScore = maxWeekScore;
            return this;
        }

        public Builder setMaxHistoryScore(Integer maxHistoryScore) {
            this.maxHistoryScore = maxHistoryScore;
            return this;
        }

        public GetOwnGameInfoRsp build() {
            // Passes the builder's values straight through, nulls included, together with the
            // unknown fields collected while decoding.
            return new GetOwnGameInfoRsp(this.retCode, this.maxWeekScore, this.maxHistoryScore, super.buildUnknownFields());
        }
    }
}
