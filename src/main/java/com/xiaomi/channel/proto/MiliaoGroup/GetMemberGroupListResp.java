/*
 * Holds a decoded reply that carries a list of group entries, a numeric result code, a result
 * message and an update time, and turns it to and from protobuf bytes. Bytes come in through
 * parseFrom, which hands them to ADAPTER; its decode loop fills a Builder tag by tag, and build()
 * creates the immutable message. toByteArray sends the message back through ADAPTER.encode, which
 * writes the fields in tag order and then any unknown fields kept from decoding. newBuilder copies
 * every field and the unknown bytes into a fresh Builder, so a caller can change a message by
 * editing the copy and rebuilding it.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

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

public final class GetMemberGroupListResp extends Message<GetMemberGroupListResp, GetMemberGroupListResp.Builder> {

    private static final long serialVersionUID = 0L;

    /**
     * The single codec instance that all encoding, decoding and redaction of this type go through.
     * parseFrom and toByteArray both delegate to it.
     */
    public static final ProtoAdapter<GetMemberGroupListResp> ADAPTER = new ProtoAdapter_GetMemberGroupListResp();

    /**
     * Fallback values that the get methods return when a field was never set, so callers get 0, an
     * empty string or 0L instead of null.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    public static final Long DEFAULT_LASTUPDATETIME = 0L;

    /**
     * Field 1 may occur any number of times on the wire. Each occurrence is decoded as one
     * UserGroupInfo and appended, so their order follows the order of the bytes.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.UserGroupInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserGroupInfo> groupInfoList;

    /**
     * Carried as uint32 on the wire but held in a signed Integer, so wire values above
     * Integer.MAX_VALUE show up as negative numbers here.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long lastUpdateTime;

    public GetMemberGroupListResp(List<UserGroupInfo> groupInfoList, Integer retCode, String retMsg, Long lastUpdateTime) {
        this(groupInfoList, retCode, retMsg, lastUpdateTime, ByteString.EMPTY);
    }

    /**
     * The last argument holds the raw bytes of tags this class does not know, passed to the
     * superclass so that encode can write them out again. The list goes through
     * Internal.immutableCopyOf, not stored as given.
     */
    public GetMemberGroupListResp(List<UserGroupInfo> list, Integer retCode, String retMsg, Long lastUpdateTime, ByteString byteString) {
        super(ADAPTER, byteString);
        this.groupInfoList = Internal.immutableCopyOf("groupInfoList", list);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Fills a new Builder from this message, including the unknown fields. The list is passed
     * through Internal.copyOf rather than handing the builder this message's own field.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupInfoList = Internal.copyOf("groupInfoList", this.groupInfoList);
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown bytes, their lists (element by element, in
     * order) and all three scalar fields match. Internal.equals lets two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetMemberGroupListResp)) {
            return false;
        }
        GetMemberGroupListResp getMemberGroupListResp = (GetMemberGroupListResp) obj;
        return !unknownFields().equals(getMemberGroupListResp.unknownFields()) || !this.groupInfoList.equals(getMemberGroupListResp.groupInfoList) || !Internal.equals(this.retCode, getMemberGroupListResp.retCode) || !Internal.equals(this.retMsg, getMemberGroupListResp.retMsg) || !Internal.equals(this.lastUpdateTime, getMemberGroupListResp.lastUpdateTime) ? false : true;
    }

    /**
     * The result is cached in the inherited hashCode field, and 0 means "not yet computed". A
     * message whose hash really is 0 is therefore recomputed on every call. Each step multiplies
     * the running total by 37 and adds the next field's hash, with 0 for null. For example, with
     * unknown-field hash 1, a list hash of 1, no retCode, no retMsg and a time of 5, the steps are
     * 1*37+1=38, 38*37=1406, 1406*37=52022, and 52022+5=52027.
     */
    @Override
    public int hashCode() {
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int lastUpdateTimeHash = 0;
        int withGroupInfoList = ((unknownFields().hashCode() * 37) + this.groupInfoList.hashCode()) * 37;
        Integer code = this.retCode;
        int withRetCode = (withGroupInfoList + (code != null ? code.hashCode() : 0)) * 37;
        String msg = this.retMsg;
        int withRetMsg = (withRetCode + (msg != null ? msg.hashCode() : 0)) * 37;
        Long time = this.lastUpdateTime;
        if (time != null) {
            lastUpdateTimeHash = time.hashCode();
        }
        int result = withRetMsg + lastUpdateTimeHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Each present field is added with a leading ", ", and the first two characters are then
     * replaced with "GetMemberGroupListResp{". If no field is present, the builder is empty,
     * StringBuilder.replace limits the end index to the length, and the result is
     * "GetMemberGroupListResp{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.groupInfoList.isEmpty()) {
            builder.append(", groupInfoList=");
            builder.append(this.groupInfoList);
        }
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (this.lastUpdateTime != null) {
            builder.append(", lastUpdateTime=");
            builder.append(this.lastUpdateTime);
        }
        StringBuilder result = builder.replace(0, 2, "GetMemberGroupListResp{");
        result.append('}');
        return result.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array as one message. Malformed input makes the adapter throw an
     * IOException.
     */
    public static final GetMemberGroupListResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns a new empty ArrayList when the field is null. Otherwise it returns the list that was
     * stored at construction.
     */
    public List<UserGroupInfo> getGroupInfoListList() {
        if (this.groupInfoList == null) {
            return new ArrayList();
        }
        return this.groupInfoList;
    }

    /**
     * This getter and the two below fall back to the DEFAULT_ constants, so they never return
     * null.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return this.DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return this.DEFAULT_RETMSG;
        }
        return this.retMsg;
    }

    public Long getLastUpdateTime() {
        if (this.lastUpdateTime == null) {
            return this.DEFAULT_LASTUPDATETIME;
        }
        return this.lastUpdateTime;
    }

    /**
     * Reports whether the field is non-null. An empty list still counts as present.
     */
    public boolean hasGroupInfoListList() {
        return this.groupInfoList != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasLastUpdateTime() {
        return this.lastUpdateTime != null;
    }

    /**
     * Mutable holder filled by decode or by callers, which then calls build().
     */
    public static final class Builder extends Message.Builder<GetMemberGroupListResp, Builder> {
        /**
         * Starts as an empty mutable list, so decode and addAllGroupInfoList can append to it
         * without a null check.
         */
        public List<UserGroupInfo> groupInfoList = Internal.newMutableList();
        public Integer retCode;
        public String retMsg;
        public Long lastUpdateTime;

        /**
         * The given list is checked for null elements and then appended.
         */
        public Builder addAllGroupInfoList(List<UserGroupInfo> list) {
            Internal.checkElementsNotNull(list);
            this.groupInfoList.addAll(list);
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        /**
         * No field is required, so build() never rejects a builder. Unset scalars stay null in the
         * message.
         */
        @Override 
        public GetMemberGroupListResp build() {
            return new GetMemberGroupListResp(this.groupInfoList, this.retCode, this.retMsg, this.lastUpdateTime, super.buildUnknownFields());
        }
    }

    /**
     * Wire codec for this message. encodedSize and encode must agree byte for byte, because an
     * enclosing message writes this size as the length prefix.
     */
    private static final class ProtoAdapter_GetMemberGroupListResp extends ProtoAdapter<GetMemberGroupListResp> {
        public ProtoAdapter_GetMemberGroupListResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemberGroupListResp.class);
        }

        /**
         * Adds the tagged size of each field and the length of the unknown bytes. Fields that are
         * null or an empty list add nothing.
         */
        @Override
        public int encodedSize(GetMemberGroupListResp getMemberGroupListResp) {
            return UserGroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, getMemberGroupListResp.groupInfoList) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getMemberGroupListResp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(3, getMemberGroupListResp.retMsg) + ProtoAdapter.UINT64.encodedSizeWithTag(4, getMemberGroupListResp.lastUpdateTime) + getMemberGroupListResp.unknownFields().size();
        }

        /**
         * Writes tags 1 to 4 in order. The unknown bytes saved from decoding go last, so a decode
         * followed by an encode keeps fields this class does not know.
         */
        @Override
        public void encode(ProtoWriter writer, GetMemberGroupListResp getMemberGroupListResp) throws IOException {
            UserGroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, getMemberGroupListResp.groupInfoList);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getMemberGroupListResp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, getMemberGroupListResp.retMsg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, getMemberGroupListResp.lastUpdateTime);
            writer.writeBytes(getMemberGroupListResp.unknownFields());
        }

        /**
         * Reads tags until the reader reports the end of this message. A scalar tag that appears
         * more than once is overwritten, so the last value wins, while tag 1 is appended each
         * time.
         */
        public GetMemberGroupListResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means no tags remain. endMessage closes the nested read started by
                // beginMessage before the builder is turned into the message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag == 2) {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                    } else if (tag == 3) {
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                    } else if (tag != 4) {
                        // Any other tag is read raw, using the encoding the wire reports for it,
                        // and stored as an unknown field, so it is kept and not dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    // Tag 1 appends one decoded UserGroupInfo per occurrence.
                    builder.groupInfoList.add(UserGroupInfo.ADAPTER.decode(reader));
                }
            }
        }

        /**
         * Returns a copy in which each list element has been passed through UserGroupInfo's own
         * redaction and all unknown fields are removed. The scalar fields are copied unchanged.
         */
        public GetMemberGroupListResp redact(GetMemberGroupListResp getMemberGroupListResp) {
            Builder newBuilder = getMemberGroupListResp.newBuilder();
            Internal.redactElements(newBuilder.groupInfoList, UserGroupInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
