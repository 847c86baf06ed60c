/*
 * Carries a reply made of a result code, an optional message and an optional FansGroupMemInfo
 * record, and converts it to and from protobuf bytes through the nested adapter. parseFrom hands
 * bytes to ADAPTER.decode, which reads tags 1 to 3 into a Builder, keeps any other tags as unknown
 * fields and then calls build(). encode and encodedSize walk the same three tags and then append
 * the unknown fields. A built instance does not change; newBuilder copies its values back into a
 * Builder for edits. The get methods return defaults for absent fields, while the has methods
 * report whether each field was present.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemInfo;

import okio.ByteString;

import java.io.IOException;

/**
 * 按昵称查找成员
 */
public final class SearchMemByNicknameRsp extends Message<SearchMemByNicknameRsp, SearchMemByNicknameRsp.Builder> {
    /**
     * Every constructor hands this adapter to Message, so it is the codec behind encoding,
     * parseFrom and redaction of all instances.
     */
    public static final ProtoAdapter<SearchMemByNicknameRsp> ADAPTER = new SearchMemByNicknameRspAdapter();

    private static final long serialVersionUID = 0;
    /**
     * getRetCode returns this when tag 1 was never set; the adapter does not encode it.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";

    /**
     * build() accepts a null retCode despite the REQUIRED label, so a reply decoded without tag 1
     * has hasRetCode false while getRetCode reports 0. The unsigned 32-bit value sits in an
     * Integer, so a wire value of 4294967295 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * 返回的msg
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * 粉丝团成员信息
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER")
    public final FansGroupMemInfo fgMemInfo;

    public SearchMemByNicknameRsp(Integer retCode, String retMsg, FansGroupMemInfo fgMemInfo) {
        this(retCode, retMsg, fgMemInfo, ByteString.EMPTY);
    }

    /**
     * The shorter constructor delegates here with no unknown fields. Values are stored as given
     * with no null checks, so absent fields stay null.
     */
    public SearchMemByNicknameRsp(Integer retCode, String retMsg, FansGroupMemInfo fgMemInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.fgMemInfo = fgMemInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.fgMemInfo = fgMemInfo;
        // Carrying the unknown fields over means a message rebuilt from this builder re-encodes
        // tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SearchMemByNicknameRsp)) {
            return false;
        }
        SearchMemByNicknameRsp o = (SearchMemByNicknameRsp) other;
        // retCode is compared null-safely, since a decoded or built reply may lack it.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg)
                && Internal.equals(fgMemInfo, o.fgMemInfo);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call. Each step multiplies by 37
        // and adds the next field's hash, and a null field counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A missing retCode hashes as 0, like the optional fields.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            result = result * 37 + (fgMemInfo != null ? fgMemInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when it is null, so the builder always starts with ", " for the
        // replace below to overwrite.
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) {
            builder.append(", retMsg=").append(retMsg);
        }
        if (fgMemInfo != null) {
            builder.append(", fgMemInfo=").append(fgMemInfo);
        }
        // Replaces the leading ", " with the class name and brace. For example, retCode 0 with
        // retMsg "ok" and no member record gives SearchMemByNicknameRsp{retCode=0, retMsg=ok}.
        return builder.replace(0, 2, "SearchMemByNicknameRsp{").append('}').toString();
    }

    /**
     * Malformed bytes raise an IOException, but unknown tags do not fail and are kept as unknown
     * fields.
     */
    public static final SearchMemByNicknameRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        } else {
            return retCode;
        }
    }

    public String getRetMsg() {
        if (retMsg == null) {
            return DEFAULT_RETMSG;
        } else {
            return retMsg;
        }
    }

    /**
     * A missing record yields a freshly built default FansGroupMemInfo on each call instead of
     * null, so use hasFgMemInfo to tell absence from a default record.
     */
    public FansGroupMemInfo getFgMemInfo() {
        if (fgMemInfo == null) {
            return new FansGroupMemInfo.Builder().build();
        } else {
            return fgMemInfo;
        }
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    public boolean hasFgMemInfo() {
        return fgMemInfo != null;
    }

    /**
     * Decode and callers fill this builder. Its public fields can be set directly, and build()
     * copies them into a new message without checking any of them.
     */
    public static final class Builder extends Message.Builder<SearchMemByNicknameRsp, Builder> {
        public Integer retCode;

        public String retMsg;

        public FansGroupMemInfo fgMemInfo;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * 返回的msg
         */
        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * 粉丝团成员信息
         */
        public Builder setFgMemInfo(FansGroupMemInfo fgMemInfo) {
            this.fgMemInfo = fgMemInfo;
            return this;
        }

        @Override
        public SearchMemByNicknameRsp build() {
            return new SearchMemByNicknameRsp(retCode,retMsg,fgMemInfo,super.buildUnknownFields());
        }
    }

    private static final class SearchMemByNicknameRspAdapter extends ProtoAdapter<SearchMemByNicknameRsp> {
        SearchMemByNicknameRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchMemByNicknameRsp.class);
        }

        @Override
        public int encodedSize(SearchMemByNicknameRsp value) {
            // This must add up the same parts that encode writes. Wire counts a null field as 0
            // bytes, so absent optional fields add nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + FansGroupMemInfo.ADAPTER.encodedSizeWithTag(3, value.fgMemInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SearchMemByNicknameRsp value) throws IOException {
            // Tags are written in ascending order, and a null value writes nothing for its tag.
            // Unknown fields follow the known ones.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            FansGroupMemInfo.ADAPTER.encodeWithTag(writer, 3, value.fgMemInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SearchMemByNicknameRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. If a tag appears twice, the later
            // value replaces the earlier one because the setters overwrite.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setRetMsg(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setFgMemInfo(FansGroupMemInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // A tag other than 1 to 3 is read as a raw value of its wire type and
                        // stored, so it survives a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // This closes the scope that beginMessage opened, using the same token, and the two
            // calls must pair up.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SearchMemByNicknameRsp redact(SearchMemByNicknameRsp value) {
            Builder builder = value.newBuilder();
            // The nested record goes through its own adapter's redaction, and unknown fields are
            // then dropped.
            if (builder.fgMemInfo != null) builder.fgMemInfo = FansGroupMemInfo.ADAPTER.redact(builder.fgMemInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
