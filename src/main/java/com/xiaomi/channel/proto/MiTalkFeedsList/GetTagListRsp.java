/*
 * Holds a response with an unsigned status in field 1 and an ordered list of MixTagInfo in field
 * 3, and rebuilds it from protobuf bytes through parseFrom. Decoding runs the nested adapter's
 * loop into a Builder, whose build hands the list to the constructor for an immutable copy.
 * Encoding writes ret, then each list element, then any unknown fields kept from decoding. The
 * getters turn an absent ret into 0.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetTagListRsp extends Message<GetTagListRsp, GetTagListRsp.Builder> {
    /**
     * Passed to super by the constructor and used by parseFrom to decode.
     */
    public static final ProtoAdapter<GetTagListRsp> ADAPTER = new ProtoAdapter_GetTagListRsp();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED in the schema, yet the constructor does not check it; equals, hashCode and
     * toString all tolerate null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    /**
     * The field is named tag, like the loop variable in decode, yet it holds MixTagInfo elements,
     * not tag numbers.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MixTagInfo> tag;

    public static final class Builder extends Message.Builder<GetTagListRsp, Builder> {
        public Integer ret;
        /**
         * Begins empty rather than null, so decode can append to it without a check.
         */
        public List<MixTagInfo> tag = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends to the list; a null element fails right away instead of failing at build.
         */
        public Builder addAllTag(List<MixTagInfo> tag) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(tag);
            this.tag.addAll(tag);
            return this;
        }

        @Override
        public GetTagListRsp build() {
            // The constructor copies the list into an immutable one, so editing the builder after
            // build does not reach the built message.
            return new GetTagListRsp(this.ret, this.tag, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetTagListRsp extends ProtoAdapter<GetTagListRsp> {
        public ProtoAdapter_GetTagListRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetTagListRsp.class);
        }

        @Override
        public int encodedSize(GetTagListRsp value) {
            // A null ret and an empty list each add 0 bytes; the total must equal what encode
            // writes, because it serves as the length prefix when nested.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + MixTagInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.tag)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTagListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Writes one tag-3 record per element, in list order.
            MixTagInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.tag);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTagListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 3) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Adds one element per tag-3 record, so two such records on the wire yield two
                    // elements in the same order.
                    builder.tag.add(MixTagInfo.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTagListRsp redact(GetTagListRsp value) {
            Builder builder = value.newBuilder();
            // Each MixTagInfo is replaced by its redacted form; ret stays as it is.
            com.squareup.wire.internal.Internal.redactElements(builder.tag, MixTagInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetTagListRsp(Integer ret, List<MixTagInfo> tag) {
        this(ret, tag, ByteString.EMPTY);
    }

    public GetTagListRsp(Integer ret, List<MixTagInfo> tag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.tag = com.squareup.wire.internal.Internal.immutableCopyOf("tag", tag);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // A mutable copy, because the message's own list cannot be changed.
        builder.tag = com.squareup.wire.internal.Internal.copyOf("tag", this.tag);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTagListRsp)) {
            return false;
        }
        GetTagListRsp o = (GetTagListRsp) other;
        // Compares ret null-safely, so a message built without ret does not throw here.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, o.ret) && this.tag.equals(o.tag)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A value of 0 marks an uncomputed hash, so a true hash of 0 is computed again on each
        // call.
        if (result != 0) {
            return result;
        }
        // A null ret hashes as 0, so hashing an instance with a null ret does not throw.
        result = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        int hashCode = this.tag.hashCode();
        hashCode = result + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is printed even when null, as "ret=null", so the text always has a first part for
        // the replace below to trim.
        builder.append(", ret=").append(this.ret);
        if (!this.tag.isEmpty()) {
            builder.append(", tag=").append(this.tag);
        }
        // Replaces the leading ", " with the class prefix: with ret 0 and no tags the result is
        // "GetTagListRsp{ret=0}".
        return builder.replace(0, 2, "GetTagListRsp{").append('}').toString();
    }

    public static final GetTagListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An absent ret and an explicit 0 both give 0 here; hasRet tells them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<MixTagInfo> getTagList() {
        return this.tag == null ? new ArrayList<>() : this.tag;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasTagList() {
        return this.tag != null;
    }
}
