/*
 * Represents a response with an unsigned 32-bit retCode, an optional retMsg string, a list of
 * FansGroupInfo records and a list of unsigned 64-bit failUids values, and converts it to and from
 * protobuf bytes with the Wire library. The nested adapter writes tags 1 to 4 in order, then any
 * preserved unknown bytes. Its decode() reads them back into a Builder, whose build() produces an
 * immutable message. newBuilder() copies a message back into a mutable Builder so a changed copy
 * can be made, and redact() uses that path too. The getters and has-methods wrap the public
 * fields, giving defaults for unset values.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetOwnGroupRsp extends Message<GetOwnGroupRsp, GetOwnGroupRsp.Builder> {
    /**
     * One shared adapter instance; the constructor hands it to Message, so encoding and decoding
     * of every instance go through ProtoAdapter_GetOwnGroupRsp.
     */
    public static final ProtoAdapter<GetOwnGroupRsp> ADAPTER = new ProtoAdapter_GetOwnGroupRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers and adapters named in these annotations must agree with the cases in the
     * adapter's decode switch and with the encode calls, or fields would be read under the wrong
     * tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupInfo> groupInfo;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> failUids;

    public GetOwnGroupRsp(Integer retCode, String retMsg, List<FansGroupInfo> groupInfo, List<Long> failUids) {
        this(retCode, retMsg, groupInfo, failUids, ByteString.EMPTY);
    }

    /**
     * Stores immutable copies of both lists, so later edits to the caller's or builder's lists do
     * not change this message. unknownFields keeps the bytes of tags this class does not define,
     * so they survive a re-encode.
     */
    public GetOwnGroupRsp(Integer retCode, String retMsg, List<FansGroupInfo> groupInfo, List<Long> failUids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.groupInfo = Internal.immutableCopyOf("groupInfo", groupInfo);
        this.failUids = Internal.immutableCopyOf("failUids", failUids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Mutable copies let the builder's lists be appended to without touching this message's
        // immutable lists.
        builder.groupInfo = Internal.copyOf("groupInfo", this.groupInfo);
        builder.failUids = Internal.copyOf("failUids", this.failUids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetOwnGroupRsp)) {
            return false;
        }
        GetOwnGroupRsp o = (GetOwnGroupRsp) other;
        // True only when the unknown bytes and all four fields match. Internal.equals treats two
        // nulls as equal, and the lists are compared element by element in order.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.retMsg, o.retMsg) || !this.groupInfo.equals(o.groupInfo) || !this.failUids.equals(o.failUids) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, with 0 meaning not yet
        // computed; a hash that really comes out as 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each part is folded in with multiplier 37. For example, with unknown-bytes hash U,
        // retCode 2, a null retMsg and list hashes G and F, the result is
        // (((U*37+2)*37+0)*37+G)*37+F.
        result = (((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.groupInfo.hashCode()) * 37) + this.failUids.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every piece starts with ", " so that the first two characters can be replaced by the
        // class prefix below. retCode is printed even when null, so there is always a leading
        // separator to replace.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (!this.groupInfo.isEmpty()) {
            builder.append(", groupInfo=");
            builder.append(this.groupInfo);
        }
        if (!this.failUids.isEmpty()) {
            builder.append(", failUids=");
            builder.append(this.failUids);
        }
        // For retCode 0, retMsg "ok" and two empty lists, this yields GetOwnGroupRsp{retCode=0,
        // retMsg=ok}.
        StringBuilder replace = builder.replace(0, 2, "GetOwnGroupRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes the whole array through ADAPTER; malformed bytes surface as an IOException.
     */
    public static final GetOwnGroupRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Falls back to DEFAULT_RETCODE (0) when tag 1 was never set, so callers get a number instead
     * of null.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    /**
     * Returns a fresh empty list in place of null; otherwise it returns the message's own
     * immutable list.
     */
    public List<FansGroupInfo> getGroupInfoList() {
        if (this.groupInfo == null) {
            return new ArrayList<>();
        }
        return this.groupInfo;
    }

    public List<Long> getFailUidsList() {
        if (this.failUids == null) {
            return new ArrayList<>();
        }
        return this.failUids;
    }

    /**
     * Tells an unset field apart from the default value that the getter would return.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasGroupInfoList() {
        return this.groupInfo != null;
    }

    public boolean hasFailUidsList() {
        return this.failUids != null;
    }

    private static final class ProtoAdapter_GetOwnGroupRsp extends ProtoAdapter<GetOwnGroupRsp> {
        public ProtoAdapter_GetOwnGroupRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnGroupRsp.class);
        }

        @Override
        public int encodedSize(GetOwnGroupRsp value) {
            // The size is the sum of each field's tagged encoding plus the raw unknown bytes. It
            // must stay in step with encode(), because Wire uses it for the length prefix when
            // this message is nested in another.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + FansGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.groupInfo)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.failUids) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetOwnGroupRsp value) throws IOException {
            // Fields are written in tag order and a null scalar writes nothing. Each list element
            // becomes its own tagged entry, and the preserved unknown bytes go last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            FansGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.groupInfo);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.failUids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetOwnGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once the loop ends; nextTag
            // returns -1 when this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a scalar tag appears twice, the last value wins because the setter
                        // overwrites the earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        // Repeated tags append, so elements keep the order in which they appear on
                        // the wire.
                        builder.groupInfo.add(FansGroupInfo.ADAPTER.decode(reader));
                        continue;
                    case 4:
                        builder.failUids.add(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Keep fields this message does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetOwnGroupRsp redact(GetOwnGroupRsp value) {
            // Redaction keeps retCode, retMsg and failUids, redacts each FansGroupInfo with that
            // type's own adapter, and drops the unknown bytes.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.groupInfo, FansGroupInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetOwnGroupRsp, Builder> {
        /**
         * These are public mutable fields. decode() appends straight into the lists, which start
         * empty so that adds never meet null.
         */
        public Integer retCode;
        public String retMsg;
        public List<FansGroupInfo> groupInfo = Internal.newMutableList();
        public List<Long> failUids = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This appends to the builder's list. A null element is rejected before anything is
         * appended.
         */
        public Builder addAllGroupInfo(List<FansGroupInfo> groupInfo) {
            Internal.checkElementsNotNull(groupInfo);
            this.groupInfo.addAll(groupInfo);
            return this;
        }

        /**
         * Like addAllGroupInfo, a list with a null element is rejected before anything is
         * appended.
         */
        public Builder addAllFailUids(List<Long> failUids) {
            Internal.checkElementsNotNull(failUids);
            this.failUids.addAll(failUids);
            return this;
        }

        @Override
        public GetOwnGroupRsp build() {
            // The constructor copies the builder's lists, so reusing this builder afterwards does
            // not change a message that has already been built.
            return new GetOwnGroupRsp(retCode, retMsg, groupInfo, failUids, super.buildUnknownFields());
        }
    }
}
