/*
 * Defines the immutable protobuf reply that carries a return code, a nested MallCatagoryList, a
 * nested EmoticonInfoList and a resource URL string, encoded with the Wire runtime. parseFrom
 * hands bytes to the nested adapter, whose decode loop fills a Builder tag by tag, delegates the
 * two nested messages to their own adapters, and freezes the result with build. The getX accessors
 * hide absence by returning a default value, while the hasX methods report whether the field was
 * really present. Code that must tell a missing field from a zero or empty one should check hasX
 * first. Unknown tags are kept and written back on encode.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMallListRsp extends Message<GetMallListRsp, GetMallListRsp.Builder> {
    public static final ProtoAdapter<GetMallListRsp> ADAPTER = new GetMallListRspAdapter();
    /**
     * Returned by getRetCode when tag 1 was absent.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RESOURCE_URL = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Emoticon.MallCatagoryList#ADAPTER")
    public final MallCatagoryList mallCatagoryList;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.Emoticon.EmoticonInfoList#ADAPTER")
    public final EmoticonInfoList emoticonList;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String resource_url;

    public GetMallListRsp(Integer retCode, MallCatagoryList mallCatagoryList, EmoticonInfoList emoticonList, String resourceUrl) {
        // Builds a reply that retains no unknown fields.
        this(retCode, mallCatagoryList, emoticonList, resourceUrl, ByteString.EMPTY);
    }

    public GetMallListRsp(Integer retCode, MallCatagoryList mallCatagoryList, EmoticonInfoList emoticonList, String resource_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.mallCatagoryList = mallCatagoryList;
        this.emoticonList = emoticonList;
        this.resource_url = resource_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.mallCatagoryList = this.mallCatagoryList;
        builder.emoticonList = this.emoticonList;
        builder.resource_url = this.resource_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMallListRsp)) {
            return false;
        }
        GetMallListRsp o = (GetMallListRsp) other;
        // Nested lists are compared through their own equals, so two replies match only when both
        // lists, the code, the URL and the unknown bytes all match.
        if (unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.mallCatagoryList, o.mallCatagoryList)
                && Internal.equals(this.emoticonList, o.emoticonList)
                && Internal.equals(this.resource_url, o.resource_url)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the base field, where 0 means not computed, so a true result of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields are folded in tag order with factor 37 and null as 0; with unknown hash u and
        // only retCode 3 set the result is ((u*37+3)*37*37)*37.
        int hashCode = (((((((unknownFields().hashCode() * 37)
                + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37)
                + (this.mallCatagoryList != null ? this.mallCatagoryList.hashCode() : 0)) * 37)
                + (this.emoticonList != null ? this.emoticonList.hashCode() : 0)) * 37)
                + (this.resource_url != null ? this.resource_url.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.mallCatagoryList != null) {
            builder.append(", mallCatagoryList=").append(this.mallCatagoryList);
        }
        if (this.emoticonList != null) {
            builder.append(", emoticonList=").append(this.emoticonList);
        }
        if (this.resource_url != null) {
            builder.append(", resource_url=").append(this.resource_url);
        }
        // Nested lists print through their own toString; an all-null reply prints as
        // GetMallListRsp{}.
        return builder.replace(0, 2, "GetMallListRsp{").append('}').toString();
    }

    public static final GetMallListRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one reply, and is declared to throw IOException for input the
        // adapter cannot read.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public MallCatagoryList getMallCatagoryList() {
        // An absent list yields a newly built empty MallCatagoryList on every call, so repeated
        // calls return distinct but equal objects; use hasMallCatagoryList to tell absent from
        // empty.
        return this.mallCatagoryList == null ? new MallCatagoryList.Builder().build() : this.mallCatagoryList;
    }

    public EmoticonInfoList getEmoticonList() {
        return this.emoticonList == null ? new EmoticonInfoList.Builder().build() : this.emoticonList;
    }

    public String getResourceUrl() {
        // Matches DEFAULT_RESOURCE_URL: an absent URL reads as the empty string.
        return this.resource_url == null ? "" : this.resource_url;
    }

    public boolean hasRetCode() {
        // True only when tag 1 was set, even if its value is 0, which getRetCode alone cannot
        // show.
        return this.retCode != null;
    }

    public boolean hasMallCatagoryList() {
        return this.mallCatagoryList != null;
    }

    public boolean hasEmoticonList() {
        return this.emoticonList != null;
    }

    public boolean hasResourceUrl() {
        return this.resource_url != null;
    }

    private static final class GetMallListRspAdapter extends ProtoAdapter<GetMallListRsp> {
        public GetMallListRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMallListRsp.class);
        }

        @Override
        public int encodedSize(GetMallListRsp value) {
            // Null fields add 0, nested lists are sized by their own adapters including their
            // length prefixes, and the total must equal the bytes encode writes.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + MallCatagoryList.ADAPTER.encodedSizeWithTag(2, value.mallCatagoryList))
                    + EmoticonInfoList.ADAPTER.encodedSizeWithTag(3, value.emoticonList))
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.resource_url))
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMallListRsp value) throws IOException {
            // Fields go out in tag order, with the nested lists as length-delimited sub-messages,
            // followed by the retained unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            MallCatagoryList.ADAPTER.encodeWithTag(writer, 2, value.mallCatagoryList);
            EmoticonInfoList.ADAPTER.encodeWithTag(writer, 3, value.emoticonList);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.resource_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMallListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // The nested message is read fully by its own adapter; if tag 2 appears
                        // twice, the later value replaces the earlier one through the setter.
                        builder.setMallCatagoryList(MallCatagoryList.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setEmoticonList(EmoticonInfoList.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setResourceUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire encoding and kept as unknown
                        // bytes for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetMallListRsp redact(GetMallListRsp value) {
            Builder builder = value.newBuilder();
            // Each present nested list goes through its own adapter's redact so its rules apply as
            // well; null lists are skipped so redact never gets null.
            if (builder.mallCatagoryList != null) {
                builder.mallCatagoryList = MallCatagoryList.ADAPTER.redact(builder.mallCatagoryList);
            }
            if (builder.emoticonList != null) {
                builder.emoticonList = EmoticonInfoList.ADAPTER.redact(builder.emoticonList);
            }
            // Unknown bytes are dropped last, after the nested lists have been replaced in the
            // builder.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMallListRsp, Builder> {
        /**
         * Public and mutable; build reads all four fields together with any collected unknown
         * fields.
         */
        public EmoticonInfoList emoticonList;
        public MallCatagoryList mallCatagoryList;
        public String resource_url;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMallCatagoryList(MallCatagoryList mallCatagoryList) {
            this.mallCatagoryList = mallCatagoryList;
            return this;
        }

        public Builder setEmoticonList(EmoticonInfoList emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setResourceUrl(String resource_url) {
            this.resource_url = resource_url;
            return this;
        }

        @Override
        public GetMallListRsp build() {
            return new GetMallListRsp(this.retCode, this.mallCatagoryList, this.emoticonList, this.resource_url, super.buildUnknownFields());
        }
    }
}
