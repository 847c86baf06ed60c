/*
 * Holds a response with a 32-bit ret code, a repeated list of PicTypePair entries and a 32-bit
 * count, and converts it to and from protobuf bytes with the Wire runtime. Decoding walks tags in
 * any order, appending each tag-2 entry to the builder's list and keeping unknown tags; build then
 * freezes the values into the message. Unlike the request types, this class adds parseFrom and
 * getters that fall back to the DEFAULT_ zero values when ret or count is absent. Its has-methods
 * tell an absent field from a zero one.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHomePageBroadcastSummaryRsp extends Message<GetHomePageBroadcastSummaryRsp, GetHomePageBroadcastSummaryRsp.Builder> {
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final ProtoAdapter<GetHomePageBroadcastSummaryRsp> ADAPTER = new ProtoAdapter_GetHomePageBroadcastSummaryRsp();
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;
    /**
     * Tag 2 is repeated: on the wire each element is its own tag-2 entry, so element order in this
     * list is the order they appear in the bytes.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.PicTypePair#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PicTypePair> picTypePair;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends Message.Builder<GetHomePageBroadcastSummaryRsp, Builder> {
        public Integer count;
        public List<PicTypePair> picTypePair = Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends the given elements to the current list; earlier elements are kept.
         */
        public Builder addAllPicTypePair(List<PicTypePair> picTypePair) {
            // The null check runs before addAll, so a list holding a null element leaves the
            // builder's list unchanged instead of half-appended.
            Internal.checkElementsNotNull(picTypePair);
            this.picTypePair.addAll(picTypePair);
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public GetHomePageBroadcastSummaryRsp build() {
            return new GetHomePageBroadcastSummaryRsp(this.ret, this.picTypePair, this.count, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageBroadcastSummaryRsp extends ProtoAdapter<GetHomePageBroadcastSummaryRsp> {
        public ProtoAdapter_GetHomePageBroadcastSummaryRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageBroadcastSummaryRsp.class);
        }

        public int encodedSize(GetHomePageBroadcastSummaryRsp value) {
            // The repeated adapter sums every element's tagged size, so an empty list adds
            // nothing. Like the scalar terms, this must match what encode writes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + PicTypePair.ADAPTER.asRepeated().encodedSizeWithTag(2, value.picTypePair)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.count)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomePageBroadcastSummaryRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            PicTypePair.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.picTypePair);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.count);
            writer.writeBytes(value.unknownFields());
        }

        public GetHomePageBroadcastSummaryRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Read tagged fields until the reader reports -1; unknown tags are kept as unknown fields.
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
                        // Each tag-2 entry decodes one PicTypePair and appends it, so repeated
                        // occurrences accumulate; for ret and count the last value wins instead.
                        builder.picTypePair.add(PicTypePair.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setCount(ProtoAdapter.UINT32.decode(reader));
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

        public GetHomePageBroadcastSummaryRsp redact(GetHomePageBroadcastSummaryRsp value) {
            Builder builder = value.newBuilder();
            // Unlike the request redact, this also redacts every nested PicTypePair through its
            // own adapter before dropping this message's unknown fields. ret and count are kept.
            Internal.redactElements(builder.picTypePair, PicTypePair.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetHomePageBroadcastSummaryRsp(Integer ret, List<PicTypePair> picTypePair, Integer count) {
        this(ret, picTypePair, count, ByteString.EMPTY);
    }

    public GetHomePageBroadcastSummaryRsp(Integer ret, List<PicTypePair> picTypePair, Integer count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The list is stored through Internal.immutableCopyOf so it is fixed after construction;
        // newBuilder hands the builder an Internal.copyOf of it for editing.
        this.picTypePair = Internal.immutableCopyOf("picTypePair", picTypePair);
        this.count = count;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.picTypePair = Internal.copyOf("picTypePair", this.picTypePair);
        builder.count = this.count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageBroadcastSummaryRsp)) {
            return false;
        }
        GetHomePageBroadcastSummaryRsp o = (GetHomePageBroadcastSummaryRsp) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !this.picTypePair.equals(o.picTypePair)) {
            isEqual = false;
        } else if (!Internal.equals(this.count, o.count)) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        // The computed value is cached in the inherited hashCode field.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.ret != null) {
            i = this.ret.hashCode();
        } else {
            i = 0;
        }
        // Uses the same 37-multiplier fold as the request messages: ((U*37 + ret)*37 + list)*37 +
        // count, with nulls counting as 0. The list's hash depends on element order, so the same
        // pairs in another order hash differently.
        hashCode = ((((hashCode + i) * 37) + this.picTypePair.hashCode()) * 37) + (this.count != null ? this.count.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        // An empty list is left out of the text just like a null scalar, so toString cannot tell
        // an empty list from one never set.
        if (!this.picTypePair.isEmpty()) {
            builder.append(", picTypePair=").append(this.picTypePair);
        }
        if (this.count != null) {
            builder.append(", count=").append(this.count);
        }
        return builder.replace(0, 2, "GetHomePageBroadcastSummaryRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array as one message; malformed input surfaces as an IOException from
     * the adapter.
     */
    public static final GetHomePageBroadcastSummaryRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 from DEFAULT_RET when ret was never set, so use hasRet to tell a missing code
        // from a real 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<PicTypePair> getPicTypePairList() {
        // When a list is stored it is returned as is, not copied, so this is the message's own
        // list.
        return this.picTypePair == null ? new ArrayList<>() : this.picTypePair;
    }

    public Integer getCount() {
        return this.count == null ? DEFAULT_COUNT : this.count;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasPicTypePairList() {
        // Is true whenever a list is stored, including an empty one, so it says nothing about
        // whether any pairs were received; check isEmpty for that.
        return this.picTypePair != null;
    }

    public boolean hasCount() {
        return this.count != null;
    }
}
