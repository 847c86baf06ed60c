/*
 * Defines a Wire protobuf response message with a return code (tag 1), an optional error text (tag
 * 2) and a repeated list of H5GameSimp entries (tag 3). Decoding fills a Builder whose list starts
 * empty and grows by one element per tag 3 read. build then hands that list to the constructor,
 * which stores it through Internal.immutableCopyOf, while newBuilder gives back a mutable copy for
 * editing. Encoding writes the tags in order 1, 2, 3 and then appends retained unknown bytes.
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

public final class GetChatGameListRsp extends Message<GetChatGameListRsp, GetChatGameListRsp.Builder> {
    public static final ProtoAdapter<GetChatGameListRsp> ADAPTER = new ProtoAdapter_GetChatGameListRsp();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    /**
     * Each list element is encoded as its own tag 3 entry using the H5GameSimp adapter.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.H5GameC2S.H5GameSimp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<H5GameSimp> gameList;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetChatGameListRsp(Integer retCode, String errMsg, List<H5GameSimp> list) {
        this(retCode, errMsg, list, ByteString.EMPTY);
    }

    public GetChatGameListRsp(Integer retCode, String errMsg, List<H5GameSimp> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        // The message keeps the list returned by Internal.immutableCopyOf instead of the builder's
        // list, so later changes to the builder do not reach the message.
        this.gameList = Internal.immutableCopyOf("gameList", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        // A mutable copy is made so that adding to or clearing the builder's list leaves this
        // message's list as it was.
        builder.gameList = Internal.copyOf("gameList", this.gameList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetChatGameListRsp)) {
            return false;
        }
        GetChatGameListRsp getChatGameListRsp = (GetChatGameListRsp) obj;
        // retCode is compared null-safely. gameList is compared as a list, so order matters.
        return unknownFields().equals(getChatGameListRsp.unknownFields()) && Internal.equals(this.retCode, getChatGameListRsp.retCode) && Internal.equals(this.errMsg, getChatGameListRsp.errMsg) && this.gameList.equals(getChatGameListRsp.gameList);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is folded in field order: unknown bytes, retCode (0 when null), errMsg (0
            // when null) and then the list's own hash, each step multiplied by 37 before the next
            // is added.
            int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = (((hashCode * 37) + (this.errMsg != null ? this.errMsg.hashCode() : 0)) * 37) + this.gameList.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is printed even when null, while errMsg and gameList appear only when set or
        // non-empty; for example retCode 0 alone gives "GetChatGameListRsp{retCode=0}".
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.errMsg != null) {
            stringBuilder.append(", errMsg=");
            stringBuilder.append(this.errMsg);
        }
        if (!this.gameList.isEmpty()) {
            stringBuilder.append(", gameList=");
            stringBuilder.append(this.gameList);
        }
        return stringBuilder.replace(0, 2, "GetChatGameListRsp{").append('}').toString();
    }

    public static final GetChatGameListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public final Integer getRetCode() {
        // Yields DEFAULT_RETCODE, which is 0, when tag 1 was absent; hasRetCode tells that case
        // apart from a sent 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public final String getErrMsg() {
        return this.errMsg == null ? "" : this.errMsg;
    }

    public final List<H5GameSimp> getGameListList() {
        // When the field is null, a new empty ArrayList is returned, and elements added to it are
        // not stored in the message.
        return this.gameList == null ? new ArrayList<H5GameSimp>() : this.gameList;
    }

    public final boolean hasRetCode() {
        return this.retCode != null;
    }

    public final boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public final boolean hasGameListList() {
        return this.gameList != null;
    }

    private static final class ProtoAdapter_GetChatGameListRsp extends ProtoAdapter<GetChatGameListRsp> {
        public ProtoAdapter_GetChatGameListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChatGameListRsp.class);
        }

        @Override
        public int encodedSize(GetChatGameListRsp rsp) {
            // The sum must match encode's output: null scalars add 0, and each list element adds
            // its own tag and length prefix.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.errMsg)
                    + H5GameSimp.ADAPTER.asRepeated().encodedSizeWithTag(3, rsp.gameList)
                    + rsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChatGameListRsp rsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.errMsg);
            H5GameSimp.ADAPTER.asRepeated().encodeWithTag(writer, 3, rsp.gameList);
            writer.writeBytes(rsp.unknownFields());
        }

        @Override
        public GetChatGameListRsp decode(ProtoReader reader) throws IOException {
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
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 occurrence appends one decoded element, so the list keeps the
                        // order of the wire data.
                        builder.gameList.add(H5GameSimp.ADAPTER.decode(reader));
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
        public GetChatGameListRsp redact(GetChatGameListRsp rsp) {
            Builder builder = rsp.newBuilder();
            // Every element of the builder's copy is replaced by H5GameSimp's redacted form before
            // the unknown fields are cleared.
            Internal.redactElements(builder.gameList, H5GameSimp.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetChatGameListRsp, Builder> {
        public String errMsg;
        public Integer retCode;
        /**
         * The list starts empty and mutable, and decode appends to it directly rather than going
         * through a setter.
         */
        public List<H5GameSimp> gameList = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        /**
         * Appends to the list. Null elements throw.
         */
        public Builder addAllGameList(List<H5GameSimp> gameList) {
            // The check runs before addAll, so a list containing a null adds none of its elements.
            Internal.checkElementsNotNull(gameList);
            this.gameList.addAll(gameList);
            return this;
        }

        @Override
        public GetChatGameListRsp build() {
            // retCode is passed on as it is, null included, and the list goes to the constructor,
            // which stores its own copy.
            return new GetChatGameListRsp(this.retCode, this.errMsg, this.gameList, super.buildUnknownFields());
        }
    }
}
