/*
 * Holds a reply with a return code, optional error text and a repeated list of H5GameSimp
 * messages, and converts it to and from protobuf bytes through the Wire library. The nested
 * adapter decodes by filling a Builder tag by tag and calling build. It encodes tags 1 to 3 in
 * order and then any unknown fields kept from an earlier decode. Instances are immutable.
 * newBuilder seeds a Builder from an existing message so it can be changed and rebuilt, and the
 * get and has methods give null-aware access to each field.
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

public final class GetH5GameListRsp extends Message<GetH5GameListRsp, GetH5GameListRsp.Builder> {
    public static final ProtoAdapter<GetH5GameListRsp> ADAPTER = new ProtoAdapter_GetH5GameListRsp();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * One element is kept for each occurrence of tag 3, in the order decoded.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.H5GameC2S.H5GameSimp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<H5GameSimp> gameList;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetH5GameListRsp(Integer retCode, String errMsg, List<H5GameSimp> gameList) {
        this(retCode, errMsg, gameList, ByteString.EMPTY);
    }

    /**
     * Full constructor that Builder.build calls. The unknown-field bytes passed in are re-emitted
     * by encode after the known tags.
     */
    public GetH5GameListRsp(Integer retCode, String errMsg, List<H5GameSimp> gameList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.gameList = Internal.immutableCopyOf("gameList", gameList);
    }

    /**
     * Decodes a complete byte array in one call. Decoding errors surface as IOException.
     */
    public static final GetH5GameListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        // The builder receives its game list through Internal.copyOf, and the unknown fields are
        // added next so a rebuilt message keeps them.
        builder.gameList = Internal.copyOf("gameList", this.gameList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetH5GameListRsp)) {
            return false;
        }
        GetH5GameListRsp o = (GetH5GameListRsp) other;
        // Unknown fields take part in equality. retCode and errMsg are compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.errMsg, o.errMsg) && this.gameList.equals(o.gameList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not computed. A real
        // hash of 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with unknown-field hash h, retCode 0, errMsg null and an empty gameList (an
        // empty List hashes to 1), the result is ((h*37 + 0)*37 + 0)*37 + 1 = h*50653 + 1.
        result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.errMsg != null ? this.errMsg.hashCode() : 0)) * 37) + this.gameList.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, null included. For retCode 1 and nothing else set, the result
        // is "GetH5GameListRsp{retCode=1}" once the leading ", " is replaced.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.errMsg != null) {
            builder.append(", errMsg=");
            builder.append(this.errMsg);
        }
        if (!this.gameList.isEmpty()) {
            builder.append(", gameList=");
            builder.append(this.gameList);
        }
        return builder.replace(0, 2, "GetH5GameListRsp{").append('}').toString();
    }

    public Integer getRetCode() {
        // Returns DEFAULT_RETCODE (0) when unset, so a 0 here does not prove the field was
        // present.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getErrMsg() {
        return this.errMsg == null ? "" : this.errMsg;
    }

    /**
     * A null field yields a new ArrayList on each call, and additions to it are not kept by the
     * message.
     */
    public List<H5GameSimp> getGameListList() {
        return this.gameList == null ? new ArrayList<>() : this.gameList;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    /**
     * True for any non-null list, including an empty one.
     */
    public boolean hasGameListList() {
        return this.gameList != null;
    }

    private static final class ProtoAdapter_GetH5GameListRsp extends ProtoAdapter<GetH5GameListRsp> {
        public ProtoAdapter_GetH5GameListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameListRsp.class);
        }

        @Override
        public int encodedSize(GetH5GameListRsp value) {
            // Must equal the byte count encode produces: the tagged sizes of all three fields plus
            // the unknown-field bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)) + H5GameSimp.ADAPTER.asRepeated().encodedSizeWithTag(3, value.gameList)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetH5GameListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            H5GameSimp.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.gameList);
            // Unknown fields go last, after the known tags, exactly as they were kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetH5GameListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message. endMessage must run with the token from
                // beginMessage before build.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 or 2 overwrites the earlier value through the setter.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence decodes one H5GameSimp and appends it to the
                        // builder's list.
                        builder.gameList.add(H5GameSimp.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded with the raw adapter for its wire
                        // encoding and stored, so it survives a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetH5GameListRsp redact(GetH5GameListRsp value) {
            Builder builder = value.newBuilder();
            // Each game entry is replaced with its redacted form from H5GameSimp.ADAPTER. retCode
            // and errMsg are left untouched.
            Internal.redactElements(builder.gameList, H5GameSimp.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetH5GameListRsp, Builder> {
        /**
         * The list starts empty and mutable so decode and addAllGameList can append to it. retCode
         * and errMsg start null.
         */
        public List<H5GameSimp> gameList = Internal.newMutableList();
        public String errMsg;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder addAllGameList(List<H5GameSimp> gameList) {
            // Null elements cause a throw. The supplied elements are appended to the current list.
            Internal.checkElementsNotNull(gameList);
            this.gameList.addAll(gameList);
            return this;
        }

        @Override
        public GetH5GameListRsp build() {
            // Assembles a new message from the current builder state and the collected unknown
            // fields.
            return new GetH5GameListRsp(this.retCode, this.errMsg, this.gameList, super.buildUnknownFields());
        }
    }
}
