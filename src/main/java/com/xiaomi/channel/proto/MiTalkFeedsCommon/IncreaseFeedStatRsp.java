package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.ac;
import com.squareup.wire.c_2;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;
import com.squareup.wire.a.b_2;

import e.j;

import java.io.IOException;

/**
 * Response carrying only ret (tag 1); unlike GetFeedUserRecommendRsp, ret here is optional.
 */
public final class IncreaseFeedStatRsp extends e_2<IncreaseFeedStatRsp, IncreaseFeedStatRsp.Builder> {
    public static final h<IncreaseFeedStatRsp> ADAPTER = new ProtoAdapter_IncreaseFeedStatRsp();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public IncreaseFeedStatRsp(Integer ret) {
        this(ret, j.b);
    }

    public IncreaseFeedStatRsp(Integer ret, j unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IncreaseFeedStatRsp)) {
            return false;
        }
        IncreaseFeedStatRsp increaseFeedStatRsp = (IncreaseFeedStatRsp) obj;
        if (unknownFields().equals(increaseFeedStatRsp.unknownFields()) && b_2.a(this.ret, increaseFeedStatRsp.ret)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = unknownFields().hashCode();
            // With a single field, the hash is ret's hash plus 37 times the unknown-field hash,
            // with no final multiply.
            i = (this.ret != null ? this.ret.hashCode() : 0) + (i * 37);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=").append(this.ret);
        }
        return stringBuilder.replace(0, 2, "IncreaseFeedStatRsp{").append('}').toString();
    }

    public static final IncreaseFeedStatRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Gives 0 for a missing ret; hasRet() tells "absent" apart from an explicit 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    private static final class ProtoAdapter_IncreaseFeedStatRsp extends h<IncreaseFeedStatRsp> {
        public ProtoAdapter_IncreaseFeedStatRsp() {
            super(c_2.LENGTH_DELIMITED, IncreaseFeedStatRsp.class);
        }

        @Override
        public int encodedSize(IncreaseFeedStatRsp increaseFeedStatRsp) {
            return h.UINT32.encodedSizeWithTag(1, increaseFeedStatRsp.ret) + increaseFeedStatRsp.unknownFields().h();
        }

        @Override
        public void encode(y writer, IncreaseFeedStatRsp increaseFeedStatRsp) {
            h.UINT32.encodeWithTag(writer, 1, increaseFeedStatRsp.ret);
            writer.a(increaseFeedStatRsp.unknownFields());
        }

        @Override
        public IncreaseFeedStatRsp decode(x reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.a();
            while (true) {
                int tag = reader.b();
                if (tag == -1) {
                    reader.a(token);
                    return builder.build();
                } else if (tag != 1) {
                    // keep fields this version does not know about
                    c_2 fieldEncoding = reader.c();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
                } else {
                    builder.setRet(h.UINT32.decode(reader));
                }
            }
        }

        @Override
        public IncreaseFeedStatRsp redact(IncreaseFeedStatRsp increaseFeedStatRsp) {
            Builder newBuilder = increaseFeedStatRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends e_2.a_2<IncreaseFeedStatRsp, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public IncreaseFeedStatRsp build() {
            return new IncreaseFeedStatRsp(this.ret, buildUnknownFields());
        }
    }
}
