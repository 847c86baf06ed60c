/*
 * Holds a response made of a ret_code and a list of TitleInfo entries, and converts it to and from
 * protobuf bytes with Wire. parseFrom feeds bytes to the private Adapter, whose decode fills a
 * Builder field by field and then calls build(). Its encode and encodedSize go through tag 1, each
 * tag-2 TitleInfo and the kept unknown fields, in that order. build() does not check for ret_code,
 * so a message can exist without one; the get methods then fall back to defaults, and the has
 * methods report whether a value was present.
 */
package com.evteria.live.proto.Feeds;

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

public final class GetTitleListRsp extends Message<GetTitleListRsp, GetTitleListRsp.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Shared codec, passed to Message by the constructor and used by parseFrom.
     */
    public static final ProtoAdapter<GetTitleListRsp> ADAPTER = new Adapter();

    public static final Integer DEFAULT_RET_CODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret_code;

    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Feeds.TitleInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TitleInfo> title_info;

    public GetTitleListRsp(Integer ret_code, List<TitleInfo> title_info) {
        this(ret_code, title_info, ByteString.EMPTY);
    }

    /**
     * Lets bytes decoded for unrecognised tags travel with the message so encode can write them
     * back.
     */
    public GetTitleListRsp(Integer ret_code, List<TitleInfo> title_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.title_info = Internal.immutableCopyOf("title_info", title_info);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.title_info = Internal.copyOf("title_info", title_info);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetTitleListRsp)) return false;
        GetTitleListRsp o = (GetTitleListRsp) other;
        // ret_code is compared null-safely, since build() allows a message without it.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret_code, o.ret_code)
                && title_info.equals(o.title_info);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null ret_code hashes as 0.
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + title_info.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret_code is appended even when absent, printing ret_code=null; the title list shows only
        // when non-empty, as in GetTitleListRsp{ret_code=0}.
        builder.append(", ret_code=").append(ret_code);
        if (!title_info.isEmpty()) builder.append(", title_info=").append(title_info);
        return builder.replace(0, 2, "GetTitleListRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; malformed input surfaces as the declared
     * IOException.
     */
    public static final GetTitleListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as 0, the same as an explicit 0; use hasRetCode to tell the two
        // apart.
        return ret_code == null ? DEFAULT_RET_CODE : ret_code;
    }

    public List<TitleInfo> getTitleInfoList() {
        return title_info == null ? new ArrayList<>() : title_info;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public boolean hasTitleInfoList() {
        return title_info != null;
    }

    private static final class Adapter extends ProtoAdapter<GetTitleListRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTitleListRsp.class);
        }

        @Override
        public int encodedSize(GetTitleListRsp value) {
            // Must match what encode writes byte for byte; each TitleInfo's share comes from its
            // own adapter and includes its tag.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + TitleInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.title_info)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTitleListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            // Each TitleInfo is written as its own tag-2 entry, encoded by TitleInfo's adapter.
            TitleInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.title_info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTitleListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // Repeated tag-1 values overwrite each other, so the last one read is kept.
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    // TitleInfo.ADAPTER.decode reads one nested message, so each tag-2 entry adds
                    // one element in input order.
                    case 2: builder.title_info.add(TitleInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with their own wire encoding and stored, so
                        // re-encoding keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTitleListRsp redact(GetTitleListRsp value) {
            Builder builder = value.newBuilder();
            // Each TitleInfo is passed through its own adapter's redaction before the unknown
            // fields are dropped; ret_code is kept unchanged.
            Internal.redactElements(builder.title_info, TitleInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTitleListRsp, Builder> {
        public Integer ret_code;

        public List<TitleInfo> title_info;

        public Builder() {
            // Starts empty so decode and addAllTitleInfo can append without a null check.
            title_info = Internal.newMutableList();
        }

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * Appends to the list.
         */
        public Builder addAllTitleInfo(List<TitleInfo> title_info) {
            // The check runs before addAll, so a list holding a null is rejected before any of its
            // elements are appended.
            Internal.checkElementsNotNull(title_info);
            this.title_info.addAll(title_info);
            return this;
        }

        @Override
        public GetTitleListRsp build() {
            // No required-field check happens here, so the built message may have a null ret_code.
            return new GetTitleListRsp(ret_code, title_info, super.buildUnknownFields());
        }
    }
}
