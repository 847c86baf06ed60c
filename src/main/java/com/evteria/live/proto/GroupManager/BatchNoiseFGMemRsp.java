/*
 * Holds a protobuf response made of a uint32 result code, an optional text message and a repeated
 * list of GroupMemInfo entries, and converts it to and from bytes with the Wire library. parseFrom
 * passes bytes to the nested adapter, whose decode loop reads tag by tag into a Builder; build()
 * then turns that Builder into an immutable message. encode and encodedSize walk the same three
 * tags in order and then add any unrecognised fields kept from decoding, so unknown data survives
 * a decode and re-encode. newBuilder copies a message back into a mutable Builder, and redact
 * works on that copy.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.evteria.live.proto.GroupCommon.GroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchNoiseFGMemRsp extends Message<BatchNoiseFGMemRsp, BatchNoiseFGMemRsp.Builder> {
    /**
     * One shared adapter instance, handed to every message through the super constructor and used
     * by parseFrom.
     */
    public static final ProtoAdapter<BatchNoiseFGMemRsp> ADAPTER = new BatchNoiseFGMemRspAdapter();
    /**
     * Fallback that getRetCode returns when retCode is absent; encode passes the raw field, so
     * this default is never written to the wire.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_RETMSG = "";
    /**
     * Labelled required, yet this class's Builder accepts a null value, so a payload without tag 1
     * decodes with retCode null and hasRetCode() false.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;
    /**
     * On the wire each GroupMemInfo is its own tag-3 entry, and decode appends them in arrival
     * order.
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.GroupCommon.GroupMemInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<GroupMemInfo> failInfo;

    public BatchNoiseFGMemRsp(Integer code, String msg, List<GroupMemInfo> list) {
        this(code, msg, list, ByteString.EMPTY);
    }

    public BatchNoiseFGMemRsp(Integer code, String msg, List<GroupMemInfo> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = code;
        this.retMsg = msg;
        // Keeps an unmodifiable copy, so later changes to the caller's list or to a Builder's list
        // do not reach this message.
        this.failInfo = com.squareup.wire.internal.Internal.immutableCopyOf("failInfo", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Gives the builder its own mutable copy, because the message's list is unmodifiable and
        // the builder's list is appended to.
        builder.failInfo = com.squareup.wire.internal.Internal.copyOf("failInfo", this.failInfo);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BatchNoiseFGMemRsp)) {
            return false;
        }
        BatchNoiseFGMemRsp batchNoiseFGMemRsp = (BatchNoiseFGMemRsp) o;
        // Equal only when unknown fields, retCode, retMsg and failInfo (element by element, in
        // order) all match; retCode and retMsg are compared null-safely.
        return !this.unknownFields().equals(batchNoiseFGMemRsp.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, batchNoiseFGMemRsp.retCode) || !com.squareup.wire.internal.Internal.equals(this.retMsg, batchNoiseFGMemRsp.retMsg) || !this.failInfo.equals(batchNoiseFGMemRsp.failInfo) ? false : true;
    }

    @Override
    public int hashCode() {
        int hashCode;
        // The hash is cached in the inherited hashCode field, and 0 means "not computed yet", so a
        // hash that really is 0 is recomputed on each call.
        int hashCode2 = this.hashCode;
        if (hashCode2 == 0) {
            // Fields are folded in declaration order with multiplier 37, ((unknown*37 +
            // retCode)*37 + retMsg)*37 + failInfo, and a null field counts as 0.
            hashCode = (this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
            if (this.retMsg != null) {
                hashCode2 = this.retMsg.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37 + this.failInfo.hashCode();
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=");
            stringBuilder.append(this.retMsg);
        }
        if (!this.failInfo.isEmpty()) {
            stringBuilder.append(", failInfo=");
            stringBuilder.append(this.failInfo);
        }
        // Every part begins with ", ", so replacing the first two characters gives, for example,
        // BatchNoiseFGMemRsp{retCode=0, retMsg=ok}; an empty failInfo is left out.
        return stringBuilder.replace(0, 2, "BatchNoiseFGMemRsp{").append('}').toString();
    }

    public static final BatchNoiseFGMemRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return DEFAULT_RETMSG;
        }
        return this.retMsg;
    }

    /**
     * Returns the message's own unmodifiable list, not a copy; the empty-list branch is only taken
     * if the field is null.
     */
    public List<GroupMemInfo> getFailInfoList() {
        if (this.failInfo == null) {
            return new ArrayList<>();
        }
        return this.failInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFailInfoList() {
        return this.failInfo != null;
    }

    private static final class BatchNoiseFGMemRspAdapter extends ProtoAdapter<BatchNoiseFGMemRsp> {
        public BatchNoiseFGMemRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BatchNoiseFGMemRsp.class);
        }

        @Override
        public int encodedSize(BatchNoiseFGMemRsp batchNoiseFGMemRsp) {
            // Must count the same tagged fields that encode writes, plus the raw unknown bytes;
            // Wire sizes a null retCode or retMsg as 0 bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, batchNoiseFGMemRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, batchNoiseFGMemRsp.retMsg)) + GroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, batchNoiseFGMemRsp.failInfo) + batchNoiseFGMemRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BatchNoiseFGMemRsp batchNoiseFGMemRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, batchNoiseFGMemRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, batchNoiseFGMemRsp.retMsg);
            GroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, batchNoiseFGMemRsp.failInfo);
            writer.writeBytes(batchNoiseFGMemRsp.unknownFields());
        }

        @Override
        public BatchNoiseFGMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag 1 or 2 overwrites the
            // earlier value, while tag 3 appends.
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
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.failInfo.add(GroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so encode writes it back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage; the token must be the one that call
            // returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BatchNoiseFGMemRsp redact(BatchNoiseFGMemRsp batchNoiseFGMemRsp) {
            Builder builder = batchNoiseFGMemRsp.newBuilder();
            // Each failure entry is redacted through GroupMemInfo's adapter and unknown fields are
            // dropped, while retCode and retMsg are kept as they are.
            com.squareup.wire.internal.Internal.redactElements(builder.failInfo, GroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BatchNoiseFGMemRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        /**
         * Starts empty and mutable so that decode can call add() on it directly.
         */
        public List<GroupMemInfo> failInfo = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer code) {
            this.retCode = code;
            return this;
        }

        public Builder setRetMsg(String msg) {
            this.retMsg = msg;
            return this;
        }

        /**
         * The list must contain no null elements. Its elements are appended.
         */
        public Builder addAllFailInfo(List<GroupMemInfo> list) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(list);
            this.failInfo.addAll(list);
            return this;
        }

        @Override
        public BatchNoiseFGMemRsp build() {
            // retCode goes through even when null, so build() never throws for a missing field.
            return new BatchNoiseFGMemRsp(this.retCode, this.retMsg, this.failInfo, super.buildUnknownFields());
        }
    }
}
