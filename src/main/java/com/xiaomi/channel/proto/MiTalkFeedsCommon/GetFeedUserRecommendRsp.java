/*
 * Holds the response to a recommendation request: a uint32 ret code (tag 1) and a repeated list of
 * RecommendUser entries (tag 2), encoded and decoded by the nested Wire adapter. Decoding appends
 * each tag-2 entry to the Builder's mutable list in the order it arrives, and build() hands that
 * list to the constructor, which stores its own immutable copy. getRet() and getRecomuserList()
 * give fallbacks when a field is null, and hasRet() and hasRecomuserList() report whether it is
 * set. redact() passes each list entry to RecommendUser.ADAPTER.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFeedUserRecommendRsp extends Message<GetFeedUserRecommendRsp, GetFeedUserRecommendRsp.Builder> {
    /**
     * The constructor passes this shared adapter to the Message superclass, and parseFrom()
     * decodes through it.
     */
    public static final ProtoAdapter<GetFeedUserRecommendRsp> ADAPTER = new ProtoAdapter_GetFeedUserRecommendRsp();
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * build() passes ret through as given, so a message can hold a null ret; toString() still
     * prints it, as ret=null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    /**
     * Each element is written as its own tag-2 field, one after another in list order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.RecommendUser#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RecommendUser> recomuser;

    public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> list) {
        this(ret, list, ByteString.EMPTY);
    }

    public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is stored through Internal.immutableCopyOf with the field name, not kept as the caller passed it.
        this.recomuser = Internal.immutableCopyOf("recomuser", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // The builder gets its own list by way of Internal.copyOf, so adding to it does not touch this
        // message's list.
        builder.recomuser = Internal.copyOf("recomuser", this.recomuser);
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
        // List equality goes element by element and depends on order, so the same users in a
        // different order make the messages unequal.
        GetFeedUserRecommendRsp getFeedUserRecommendRsp = (GetFeedUserRecommendRsp) obj;
        // ret is compared through the null-safe helper, so a null ret does not throw here.
        if (unknownFields().equals(getFeedUserRecommendRsp.unknownFields()) && Internal.equals(this.ret, getFeedUserRecommendRsp.ret) && this.recomuser.equals(getFeedUserRecommendRsp.recomuser)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached like the other messages, and recomputed whenever the stored value is 0. For
        // unknown-field hash U, ret 0 and list hash L the result is 1369U + L, since ret 0 hashes
        // to 0.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null ret hashes as 0, so ret need not be set before hashing.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.recomuser.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is appended whether or not it is null, while the list appears only when it has
        // entries; with ret 0 and no users the result is GetFeedUserRecommendRsp{ret=0}.
        stringBuilder.append(", ret=").append(this.ret);
        if (!this.recomuser.isEmpty()) {
            stringBuilder.append(", recomuser=").append(this.recomuser);
        }
        return stringBuilder.replace(0, 2, "GetFeedUserRecommendRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through ADAPTER, and errors while reading come out as
     * IOException.
     */
    public static final GetFeedUserRecommendRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An unset ret comes back as 0, so a caller that must tell unset apart from a real 0 uses
     * hasRet().
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Gives a new empty list instead of null; when a list is stored, the caller gets that same
     * list, not a copy.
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

    private static final class ProtoAdapter_GetFeedUserRecommendRsp extends ProtoAdapter<GetFeedUserRecommendRsp> {
        public ProtoAdapter_GetFeedUserRecommendRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedUserRecommendRsp.class);
        }

        @Override
        public int encodedSize(GetFeedUserRecommendRsp getFeedUserRecommendRsp) {
            // The repeated adapter adds up each element's tagged size, in line with encode(),
            // which writes ret, then the list, then the unknown fields.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getFeedUserRecommendRsp.ret) + RecommendUser.ADAPTER.asRepeated().encodedSizeWithTag(2, getFeedUserRecommendRsp.recomuser)) + getFeedUserRecommendRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedUserRecommendRsp getFeedUserRecommendRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getFeedUserRecommendRsp.ret);
            RecommendUser.ADAPTER.asRepeated().encodeWithTag(writer, 2, getFeedUserRecommendRsp.recomuser);
            writer.writeBytes(getFeedUserRecommendRsp.unknownFields());
        }

        @Override
        public GetFeedUserRecommendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Appends straight to the builder's public list, so the entries collect in
                        // the order they appear on the wire.
                        builder.recomuser.add(RecommendUser.ADAPTER.decode(reader));
                        break;
                    default:
                        // keep fields this version does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetFeedUserRecommendRsp redact(GetFeedUserRecommendRsp getFeedUserRecommendRsp) {
            Builder newBuilder = getFeedUserRecommendRsp.newBuilder();
            // Each entry in the builder's copied list is replaced by RecommendUser.ADAPTER's
            // redacted form, and this message's own list stays untouched.
            Internal.redactElements(newBuilder.recomuser, RecommendUser.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedUserRecommendRsp, Builder> {
        /**
         * Starts as a fresh list from Internal.newMutableList(), so decode can append to it at once.
         */
        public List<RecommendUser> recomuser = Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * The check runs before addAll, so a list it rejects leaves the existing entries as they
         * were.
         */
        public Builder addAllRecomuser(List<RecommendUser> list) {
            // Checks the list passed in, then adds its elements to the existing entries.
            Internal.checkElementsNotNull(list);
            this.recomuser.addAll(list);
            return this;
        }

        @Override
        public GetFeedUserRecommendRsp build() {
            // The constructor copies the builder's list, so the builder can still be changed after
            // build() without touching the built message.
            return new GetFeedUserRecommendRsp(this.ret, this.recomuser, buildUnknownFields());
        }
    }
}
