/*
 * Defines an immutable Wire protobuf message with a uint32 at tag 1, a repeated FavoritesInfo list
 * at tag 2 and a uint64 at tag 3. The private adapter decodes scalar tags by overwriting the
 * Builder fields and repeated tag-2 records by appending to the Builder list. build then hands the
 * list to the constructor, which stores it through Internal.immutableCopyOf. Encoding writes one
 * tag-2 record per list element, in order, after the tag-1 value. The getters replace a null
 * scalar with its DEFAULT_ constant.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PullFavoritesResponse extends Message<PullFavoritesResponse, PullFavoritesResponse.Builder> {
    public static final ProtoAdapter<PullFavoritesResponse> ADAPTER = new ProtoAdapter_PullFavoritesResponse();
    public static final Integer DEFAULT_RET = 0;
    public static final Long DEFAULT_PULL_TS = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Each tag-2 record on the wire is one element, and the elements keep the order in which they
     * appear.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FavoritesInfo> infos;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pull_ts;
    /**
     * Although it is declared last, tag 1 is still written first, because encode orders its output
     * by the tag numbers it passes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    private static final class ProtoAdapter_PullFavoritesResponse extends ProtoAdapter<PullFavoritesResponse> {
        public ProtoAdapter_PullFavoritesResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PullFavoritesResponse.class);
        }

        @Override
        public int encodedSize(PullFavoritesResponse value) {
            // asRepeated sizes every element with its own tag and length prefix. An empty list
            // adds 0.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + FavoritesInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.infos)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.pull_ts)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PullFavoritesResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Each element is written as a separate tag-2 length-delimited record, using the
            // FavoritesInfo adapter.
            FavoritesInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.infos);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.pull_ts);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PullFavoritesResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Unlike the scalar tags, each tag-2 record appends. This relies on the
                        // builder list being mutable from its initialiser.
                        builder.infos.add(FavoritesInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setPullTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PullFavoritesResponse redact(PullFavoritesResponse value) {
            Builder builder = value.newBuilder();
            // Each list element is redacted with the FavoritesInfo adapter, which in turn redacts
            // that element's nested messages and drops its unknown fields.
            Internal.redactElements(builder.infos, FavoritesInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PullFavoritesResponse, Builder> {
        /**
         * The list starts mutable and non-null, so decode and addAllInfos can append straight
         * away.
         */
        public List<FavoritesInfo> infos = Internal.newMutableList();
        public Long pull_ts;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends to the current list; a null element is rejected first.
         */
        public Builder addAllInfos(List<FavoritesInfo> infos) {
            Internal.checkElementsNotNull(infos);
            this.infos.addAll(infos);
            return this;
        }

        public Builder setPullTs(Long pull_ts) {
            this.pull_ts = pull_ts;
            return this;
        }

        @Override
        public PullFavoritesResponse build() {
            // The builder's current list is passed in, and the constructor stores its own copy of
            // it.
            return new PullFavoritesResponse(this.ret, this.infos, this.pull_ts, super.buildUnknownFields());
        }
    }

    public PullFavoritesResponse(Integer ret, List<FavoritesInfo> infos, Long pull_ts) {
        this(ret, infos, pull_ts, ByteString.EMPTY);
    }

    public PullFavoritesResponse(Integer ret, List<FavoritesInfo> infos, Long pull_ts, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is stored through immutableCopyOf. To change the list, go through newBuilder
        // rather than the message.
        this.infos = Internal.immutableCopyOf("infos", infos);
        this.pull_ts = pull_ts;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // copyOf gives the builder a list it can change without touching this message's list.
        builder.infos = Internal.copyOf("infos", this.infos);
        builder.pull_ts = this.pull_ts;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof PullFavoritesResponse)) {
            return false;
        }
        PullFavoritesResponse o = (PullFavoritesResponse) other;
        // List equality compares element by element in order, so the same elements in a different
        // order are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && this.infos.equals(o.infos) && Internal.equals(this.pull_ts, o.pull_ts)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.ret != null) {
            hashCode = this.ret.hashCode();
        } else {
            hashCode = 0;
        }
        // infos.hashCode is added with no null check, because the constructor always stores a
        // list. The fields fold in as ((U*37 + retHash)*37 + listHash)*37 + tsHash.
        hashCode = (((hashCode2 + hashCode) * 37) + this.infos.hashCode()) * 37;
        if (this.pull_ts != null) {
            // If pull_ts is null, i stays 0 from the cache check, so it adds nothing.
            i = this.pull_ts.hashCode();
        }
        i = hashCode + i;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        // An empty list is left out of the text, the same way a null scalar is.
        if (!this.infos.isEmpty()) {
            builder.append(", infos=");
            builder.append(this.infos);
        }
        if (this.pull_ts != null) {
            builder.append(", pull_ts=");
            builder.append(this.pull_ts);
        }
        // With no fields set and an empty list, the output is just "PullFavoritesResponse{}".
        return builder.replace(0, 2, "PullFavoritesResponse{").append('}').toString();
    }

    public static final PullFavoritesResponse parseFrom(byte[] data) throws IOException {
        // A malformed array throws IOException. If the bytes hold no tag-2 records, the result has
        // an empty list.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        if (this.ret == null) {
            // An absent ret is read as 0, so callers cannot tell "not sent" from 0 without hasRet.
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public List<FavoritesInfo> getInfosList() {
        if (this.infos == null) {
            // This is a fallback for a null list, and it returns a new list on each call.
            return new ArrayList<>();
        }
        return this.infos;
    }

    public Long getPullTs() {
        if (this.pull_ts == null) {
            return DEFAULT_PULL_TS;
        }
        return this.pull_ts;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasInfosList() {
        // This checks for null only, so an empty list counts as present.
        return this.infos != null;
    }

    public boolean hasPullTs() {
        return this.pull_ts != null;
    }
}
