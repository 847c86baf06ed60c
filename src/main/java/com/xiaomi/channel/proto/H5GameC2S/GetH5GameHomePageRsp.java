/*
 * Holds a reply made of a return code, optional error text and a repeated list each of Banner,
 * H5GameSimp and PkBroadcast messages, and converts it to and from protobuf bytes through the Wire
 * library. Decoding goes through the nested adapter, which fills a Builder tag by tag and finishes
 * with build. Encoding writes tags 1 to 5 in order and then any unknown-field bytes kept from
 * decoding. Messages are immutable. Changes go through newBuilder, which seeds a Builder from an
 * existing message, and then build.
 */
package com.xiaomi.channel.proto.H5GameC2S;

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

public final class GetH5GameHomePageRsp extends Message<GetH5GameHomePageRsp, GetH5GameHomePageRsp.Builder> {
    /**
     * Shared adapter that parseFrom calls and that every instance passes to the Message base class
     * in its constructor.
     */
    public static final ProtoAdapter<GetH5GameHomePageRsp> ADAPTER = new ProtoAdapter_GetH5GameHomePageRsp();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * A repeated field holds one element for each occurrence of tag 3 on the wire, in the order
     * they arrived.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.H5GameC2S.Banner#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Banner> bannerList;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.H5GameC2S.H5GameSimp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<H5GameSimp> gameList;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.H5GameC2S.PkBroadcast#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PkBroadcast> pkBroadcastList;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetH5GameHomePageRsp(Integer retCode, String errMsg, List<Banner> bannerList, List<H5GameSimp> gameList, List<PkBroadcast> pkBroadcastList) {
        this(retCode, errMsg, bannerList, gameList, pkBroadcastList, ByteString.EMPTY);
    }

    /**
     * Full constructor that Builder.build calls. unknownFields holds the raw bytes of tags this
     * class does not recognise, and encode writes them back unchanged.
     */
    public GetH5GameHomePageRsp(Integer retCode, String errMsg, List<Banner> bannerList, List<H5GameSimp> gameList, List<PkBroadcast> pkBroadcastList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.bannerList = Internal.immutableCopyOf("bannerList", bannerList);
        this.gameList = Internal.immutableCopyOf("gameList", gameList);
        this.pkBroadcastList = Internal.immutableCopyOf("pkBroadcastList", pkBroadcastList);
    }

    /**
     * Decodes a complete byte array in one call. Decoding errors surface as IOException from the
     * adapter.
     */
    public static final GetH5GameHomePageRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.bannerList = Internal.copyOf("bannerList", this.bannerList);
        builder.gameList = Internal.copyOf("gameList", this.gameList);
        builder.pkBroadcastList = Internal.copyOf("pkBroadcastList", this.pkBroadcastList);
        // Carrying the unknown fields over lets build on this builder reproduce them when the
        // message is re-encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetH5GameHomePageRsp)) {
            return false;
        }
        GetH5GameHomePageRsp o = (GetH5GameHomePageRsp) other;
        // Unknown fields take part in equality, so two messages that differ only in unrecognised
        // tags are not equal. retCode is compared null-safely, like errMsg.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.errMsg, o.errMsg) && this.bannerList.equals(o.bannerList) && this.gameList.equals(o.gameList) && this.pkBroadcastList.equals(o.pkBroadcastList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, and 0 means not yet
        // computed. A message whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with unknown-field hash h, retCode 0, errMsg null and three empty lists (an
        // empty List hashes to 1), the result is h*37^5 + 37^2 + 37 + 1 = h*69343957 + 1407,
        // wrapping on int overflow.
        result = (((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.errMsg != null ? this.errMsg.hashCode() : 0)) * 37) + this.bannerList.hashCode()) * 37) + this.gameList.hashCode()) * 37) + this.pkBroadcastList.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part is written with a leading ", ". retCode is always printed, even when null,
        // while the other fields are printed only when set or non-empty.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }
        if (!this.bannerList.isEmpty()) {
            builder.append(", bannerList=");
            builder.append(this.bannerList);
        }
        if (!this.gameList.isEmpty()) {
            builder.append(", gameList=");
            builder.append(this.gameList);
        }
        if (!this.pkBroadcastList.isEmpty()) {
            builder.append(", pkBroadcastList=");
            builder.append(this.pkBroadcastList);
        }
        // Replaces the first ", " with the class prefix. For retCode 0 and nothing else set, ",
        // retCode=0" becomes "GetH5GameHomePageRsp{retCode=0}".
        return builder.replace(0, 2, "GetH5GameHomePageRsp{").append('}').toString();
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE (0) when the field is absent, so callers cannot tell 0
        // from unset without hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        return this.errMsg == null ? "" : this.errMsg;
    }

    public List<Banner> getBannerListList() {
        // When the field is null, this returns a new ArrayList on every call, so anything added to
        // it is not stored in the message.
        return this.bannerList == null ? new ArrayList<>() : this.bannerList;
    }

    public List<H5GameSimp> getGameListList() {
        return this.gameList == null ? new ArrayList<>() : this.gameList;
    }

    public List<PkBroadcast> getPkBroadcastListList() {
        return this.pkBroadcastList == null ? new ArrayList<>() : this.pkBroadcastList;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    /**
     * Reports only whether the list reference is non-null. An empty list still gives true.
     */
    public boolean hasBannerListList() {
        return this.bannerList != null;
    }

    public boolean hasGameListList() {
        return this.gameList != null;
    }

    public boolean hasPkBroadcastListList() {
        return this.pkBroadcastList != null;
    }

    private static final class ProtoAdapter_GetH5GameHomePageRsp extends ProtoAdapter<GetH5GameHomePageRsp> {
        public ProtoAdapter_GetH5GameHomePageRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameHomePageRsp.class);
        }

        @Override
        public int encodedSize(GetH5GameHomePageRsp value) {
            // Must match exactly the bytes that encode writes: one entry per field with its tag,
            // plus the raw length of the kept unknown fields.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)) + Banner.ADAPTER.asRepeated().encodedSizeWithTag(3, value.bannerList)) + H5GameSimp.ADAPTER.asRepeated().encodedSizeWithTag(4, value.gameList)) + PkBroadcast.ADAPTER.asRepeated().encodedSizeWithTag(5, value.pkBroadcastList)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetH5GameHomePageRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            Banner.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.bannerList);
            H5GameSimp.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.gameList);
            PkBroadcast.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.pkBroadcastList);
            // Unknown fields are appended after every known tag, so the bytes received for
            // unrecognised tags travel on unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetH5GameHomePageRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message. endMessage then closes the nested
                // scope opened by beginMessage before the builder is built.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each setter call overwrites the
                        // previous value, so the last one wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each occurrence of a repeated tag adds one element straight onto the
                        // builder's public list.
                        builder.bannerList.add(Banner.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.gameList.add(H5GameSimp.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.pkBroadcastList.add(PkBroadcast.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and kept on the builder, so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetH5GameHomePageRsp redact(GetH5GameHomePageRsp value) {
            Builder builder = value.newBuilder();
            // Each element of the three repeated message lists is replaced by its own adapter's
            // redacted form. retCode and errMsg are kept as they are.
            Internal.redactElements(builder.bannerList, Banner.ADAPTER);
            Internal.redactElements(builder.gameList, H5GameSimp.ADAPTER);
            Internal.redactElements(builder.pkBroadcastList, PkBroadcast.ADAPTER);
            // Unknown fields are dropped from the redacted copy, since their contents cannot be
            // inspected.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetH5GameHomePageRsp, Builder> {
        /**
         * Lists start empty and mutable because decode and the addAll methods append to them
         * directly. The scalar fields start null.
         */
        public List<Banner> bannerList = Internal.newMutableList();
        public String errMsg;
        public List<H5GameSimp> gameList = Internal.newMutableList();
        public List<PkBroadcast> pkBroadcastList = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder addAllBannerList(List<Banner> bannerList) {
            // Throws if any element is null. The given elements are then appended to the current
            // list.
            Internal.checkElementsNotNull(bannerList);
            this.bannerList.addAll(bannerList);
            return this;
        }

        /**
         * Same rule as addAllBannerList: null elements throw, and the rest are appended after the
         * existing entries.
         */
        public Builder addAllGameList(List<H5GameSimp> gameList) {
            Internal.checkElementsNotNull(gameList);
            this.gameList.addAll(gameList);
            return this;
        }

        public Builder addAllPkBroadcastList(List<PkBroadcast> pkBroadcastList) {
            Internal.checkElementsNotNull(pkBroadcastList);
            this.pkBroadcastList.addAll(pkBroadcastList);
            return this;
        }

        @Override
        public GetH5GameHomePageRsp build() {
            // Builds a new message from the current builder fields and the unknown fields
            // collected through addUnknownField and addUnknownFields.
            return new GetH5GameHomePageRsp(this.retCode, this.errMsg, this.bannerList, this.gameList, this.pkBroadcastList, super.buildUnknownFields());
        }
    }
}
