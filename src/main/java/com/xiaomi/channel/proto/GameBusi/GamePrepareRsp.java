/*
 * Immutable Wire protobuf response holding a return code (tag 1, unsigned 32-bit), a score (tag 2,
 * signed 64-bit) and a rank (tag 3, unsigned 32-bit). The nested adapter writes and reads these in
 * tag order and keeps unrecognised fields as raw bytes that encode writes back. Every field,
 * including the one labelled REQUIRED, may be null after build or decode, so the get methods
 * return zero defaults and the has methods report presence. parseFrom turns received bytes into an
 * instance.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GamePrepareRsp extends Message<GamePrepareRsp, com.xiaomi.channel.proto.GameBusi.GamePrepareRsp.Builder> {
    public static final ProtoAdapter<GamePrepareRsp> ADAPTER = new ProtoAdapter_GamePrepareRsp();
    public static final Integer DEFAULT_RANK = Integer.valueOf(0);
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final Long DEFAULT_SCORE = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rank;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * INT64 rather than UINT64, so negative scores round-trip, but any negative value is written
     * as a 10-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long score;

    private static final class ProtoAdapter_GamePrepareRsp extends ProtoAdapter<GamePrepareRsp> {
        public ProtoAdapter_GamePrepareRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GamePrepareRsp.class);
        }

        @Override
        public int encodedSize(GamePrepareRsp value) {
            // Matches what encode writes; e.g. retCode=0, score=-1 and rank absent give 2 bytes
            // for retCode plus 1 tag byte and 10 varint bytes for score, 13 in all.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.score)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.rank) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GamePrepareRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.score);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.rank);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GamePrepareRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the loop; a repeated tag overwrites the earlier value through its
                // setter, and unknown tags are captured raw.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setScore(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.setRank(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        if (nextTag != -1) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                        } else {
                            reader.endMessage(token);
                            // build never throws, so a response missing retCode still decodes.
                            return builder.build();
                        }
                }
            }
        }

        @Override
        public GamePrepareRsp redact(GamePrepareRsp value) {
            // Only unknown fields are removed; all three values stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GamePrepareRsp(Integer retCode, Long score, Integer rank) {
        this(retCode, score, rank, ByteString.EMPTY);
    }

    public GamePrepareRsp(Integer retCode, Long score, Integer rank, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.score = score;
        this.rank = rank;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.score = this.score;
        builder.rank = this.rank;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GamePrepareRsp)) {
            return false;
        }
        GamePrepareRsp o = (GamePrepareRsp) other;
        // retCode is compared null-safely, since build does not check it.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.score, o.score) && Internal.equals(this.rank, o.rank)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in the same order equals compares, with null as 0; e.g. unknown-fields hash U,
        // retCode=0, score null and rank=2 give ((U*37+0)*37+0)*37+2.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        result = (((result * 37) + (this.score != null ? this.score.hashCode() : 0)) * 37) + (this.rank != null ? this.rank.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, as retCode=null; score and rank only when set, e.g.
        // GamePrepareRsp{retCode=0, rank=2}.
        builder.append(", retCode=").append(this.retCode);
        if (this.score != null) {
            builder.append(", score=").append(this.score);
        }
        if (this.rank != null) {
            builder.append(", rank=").append(this.rank);
        }
        return builder.replace(0, 2, "GamePrepareRsp{").append('}').toString();
    }

    /**
     * Malformed bytes raise IOException, but absent fields never do.
     */
    public static final GamePrepareRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * A missing retCode reads the same as 0; check hasRetCode when the difference matters.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public Long getScore() {
        if (this.score == null) {
            return DEFAULT_SCORE;
        }
        return this.score;
    }

    public Integer getRank() {
        if (this.rank == null) {
            return DEFAULT_RANK;
        }
        return this.rank;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasScore() {
        return this.score != null;
    }

    public boolean hasRank() {
        return this.rank != null;
    }

    /**
     * Setters only store values, and build adds no validation, so any combination of nulls can be
     * built.
     */
    public static final class Builder extends Message.Builder<GamePrepareRsp, Builder> {
        public Integer rank;
        public Integer retCode;
        public Long score;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setScore(Long score) {
            this.score = score;
            return this;
        }

        public Builder setRank(Integer rank) {
            this.rank = rank;
            return this;
        }

        @Override
        public GamePrepareRsp build() {
            return new GamePrepareRsp(this.retCode, this.score, this.rank, super.buildUnknownFields());
        }
    }
}
