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
import java.util.ArrayList;
import java.util.List;

/**
 * Response message whose ret (tag 1) is declared REQUIRED and whose recomuser (tag 2) is a
 * repeated list of RecommendUser.
 */
public final class GetFeedUserRecommendRsp extends e_2<GetFeedUserRecommendRsp, GetFeedUserRecommendRsp.Builder> {
    public static final h<GetFeedUserRecommendRsp> ADAPTER = new ProtoAdapter_GetFeedUserRecommendRsp();
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#UINT32", d = ac.a_2.REQUIRED)
    public final Integer ret;
    @ac(a = 2, c = "com.xiaomi.channel.proto.MiTalkFeedsCommon.RecommendUser#ADAPTER", d = ac.a_2.REPEATED)
    public final List<RecommendUser> recomuser;

    public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> list) {
        this(ret, list, j.b);
    }

    public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> list, j unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is stored through b_2.b with the field name, not kept as the caller passed it.
        this.recomuser = b_2.b("recomuser", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // The builder gets its own list by way of b_2.a, so adding to it does not touch this
        // message's list.
        builder.recomuser = b_2.a("recomuser", this.recomuser);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedUserRecommendRsp)) {
            return false;
        }
        GetFeedUserRecommendRsp getFeedUserRecommendRsp = (GetFeedUserRecommendRsp) obj;
        // ret is compared with equals() directly, not through a null-safe helper, so a null ret
        // throws here.
        if (unknownFields().equals(getFeedUserRecommendRsp.unknownFields()) && this.ret.equals(getFeedUserRecommendRsp.ret) && this.recomuser.equals(getFeedUserRecommendRsp.recomuser)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Also calls ret.hashCode() without a null check, so ret must be set before hashing.
        int hashCode = (((unknownFields().hashCode() * 37) + this.ret.hashCode()) * 37) + this.recomuser.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is always printed, even when null ("ret=null"); the list is printed only when it is
        // non-empty.
        stringBuilder.append(", ret=").append(this.ret);
        if (!this.recomuser.isEmpty()) {
            stringBuilder.append(", recomuser=").append(this.recomuser);
        }
        return stringBuilder.replace(0, 2, "GetFeedUserRecommendRsp{").append('}').toString();
    }

    public static final GetFeedUserRecommendRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Gives DEFAULT_RET (0) when ret is null, so callers cannot tell "unset" from 0 here; use
     * hasRet() to tell them apart.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Returns a new empty list when the field is null, so writes to that list are lost.
     */
    public List<RecommendUser> getRecomuserList() {
        if (this.recomuser == null) {
            return new ArrayList<>();
        }
        return this.recomuser;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasRecomuserList() {
        return this.recomuser != null;
    }

    private static final class ProtoAdapter_GetFeedUserRecommendRsp extends h<GetFeedUserRecommendRsp> {
        public ProtoAdapter_GetFeedUserRecommendRsp() {
            super(c_2.LENGTH_DELIMITED, GetFeedUserRecommendRsp.class);
        }

        @Override
        public int encodedSize(GetFeedUserRecommendRsp getFeedUserRecommendRsp) {
            return (h.UINT32.encodedSizeWithTag(1, getFeedUserRecommendRsp.ret) + RecommendUser.ADAPTER.asRepeated().encodedSizeWithTag(2, getFeedUserRecommendRsp.recomuser)) + getFeedUserRecommendRsp.unknownFields().h();
        }

        @Override
        public void encode(y writer, GetFeedUserRecommendRsp getFeedUserRecommendRsp) {
            h.UINT32.encodeWithTag(writer, 1, getFeedUserRecommendRsp.ret);
            // asRepeated writes every element under tag 2; an empty list writes nothing.
            RecommendUser.ADAPTER.asRepeated().encodeWithTag(writer, 2, getFeedUserRecommendRsp.recomuser);
            writer.a(getFeedUserRecommendRsp.unknownFields());
        }

        @Override
        public GetFeedUserRecommendRsp decode(x reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.a();
            while (true) {
                int tag = reader.b();
                if (tag == -1) {
                    reader.a(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(h.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record appends one RecommendUser, so the order on the wire is
                        // kept.
                        builder.recomuser.add(RecommendUser.ADAPTER.decode(reader));
                        break;
                    default:
                        // keep fields this version does not know about
                        c_2 fieldEncoding = reader.c();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetFeedUserRecommendRsp redact(GetFeedUserRecommendRsp getFeedUserRecommendRsp) {
            Builder newBuilder = getFeedUserRecommendRsp.newBuilder();
            // Runs redaction over each nested RecommendUser as well as dropping unknown fields.
            b_2.a(newBuilder.recomuser, RecommendUser.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends e_2.a_2<GetFeedUserRecommendRsp, Builder> {
        /**
         * Starts as a fresh list from b_2.a(), so decode can append to it at once.
         */
        public List<RecommendUser> recomuser = b_2.a();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder addAllRecomuser(List<RecommendUser> list) {
            // Checks the list passed in, then uses it directly rather than adding to the existing
            // entries, so this replaces the list.
            b_2.a(list);
            this.recomuser = list;
            return this;
        }

        @Override
        public GetFeedUserRecommendRsp build() {
            return new GetFeedUserRecommendRsp(this.ret, this.recomuser, buildUnknownFields());
        }
    }
}
