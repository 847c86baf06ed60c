/*
 * Holds the result of a group join as a Wire protobuf message: an optional numeric code, an
 * optional text message and a list of ids that were turned away. A Builder collects the values,
 * and its build() has no required fields to check. The nested adapter writes fields 1 to 3 and
 * then any unknown bytes, and it decodes by filling a Builder tag by tag. The getters swap nulls
 * for defaults, and the has-methods report whether a value was present at all.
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

public final class JoinGroupResp extends Message<JoinGroupResp, JoinGroupResp.Builder> {
    public static final ProtoAdapter<JoinGroupResp> ADAPTER = new ProtoAdapter_JoinGroupResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> rejectIdList;

    public JoinGroupResp(Integer retCode, String retMsg, List<Long> rejectIdList) {
        this(retCode, retMsg, rejectIdList, ByteString.EMPTY);
    }

    public JoinGroupResp(Integer retCode, String retMsg, List<Long> rejectIdList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The list is frozen as an immutable copy, so a Builder that keeps appending cannot change
        // this message.
        this.rejectIdList = Internal.immutableCopyOf("rejectIdList", rejectIdList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // The builder gets its own mutable copy of the list, so appending to it leaves this
        // message unchanged.
        builder.rejectIdList = Internal.copyOf("rejectIdList", this.rejectIdList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JoinGroupResp)) {
            return false;
        }
        JoinGroupResp o = (JoinGroupResp) other;
        // retCode and retMsg may be null and are compared with the null-tolerant Internal.equals;
        // the list, set by the constructor, is compared directly.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && this.rejectIdList.equals(o.rejectIdList);
    }

    @Override
    public int hashCode() {
        int msgHash = 0;
        int result = this.hashCode;
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a real hash of 0 is recomputed each time.
        if (result != 0) {
            return result;
        }
        int result2 = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.retMsg != null) {
            msgHash = this.retMsg.hashCode();
        }
        result = ((result2 + msgHash) * 37) + this.rejectIdList.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (!this.rejectIdList.isEmpty()) {
            builder.append(", rejectIdList=").append(this.rejectIdList);
        }
        // When every field is null or empty the builder holds nothing; replacing the empty range
        // then just inserts the prefix and gives "JoinGroupResp{}".
        return builder.replace(0, 2, "JoinGroupResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * No field is required, so any well-formed input builds a message, and empty input gives one
     * with null retCode and retMsg and an empty list.
     */
    public static final JoinGroupResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A null code is reported as DEFAULT_RETCODE (0); use hasRetCode() to tell "unset" apart
        // from a real 0.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        // A missing message reads as the empty string, so callers never see null here; hasRetMsg()
        // tells unset apart from empty.
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public List<Long> getRejectIdListList() {
        if (this.rejectIdList == null) {
            return new ArrayList<>();
        }
        return this.rejectIdList;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasRejectIdListList() {
        return this.rejectIdList != null;
    }

    private static final class ProtoAdapter_JoinGroupResp extends ProtoAdapter<JoinGroupResp> {
        public ProtoAdapter_JoinGroupResp() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinGroupResp.class);
        }

        @Override
        public int encodedSize(JoinGroupResp value) {
            // This must match what encode() writes: null fields add nothing, and each rejected id
            // costs a key byte plus its varint. For example, retCode 0 and the ids [1, 2] give 2 +
            // 2 + 2 = 6 bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.rejectIdList)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinGroupResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.rejectIdList);
            // Unknown fields go last, in the raw form decode() stored them in, so they survive
            // re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinGroupResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes; since build() has no required fields,
                // decoding cannot fail on a missing field.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Every tag-3 entry appends one id in wire order, and duplicates are kept.
                        builder.rejectIdList.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are stored raw with their encoding, so a newer
                        // sender's fields pass through unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public JoinGroupResp redact(JoinGroupResp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<JoinGroupResp, Builder> {
        public Integer retCode;
        public String retMsg;
        /**
         * The list starts empty rather than null, so decode() and addAllRejectIdList() can append
         * right away.
         */
        public List<Long> rejectIdList = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * Appends to the list. A null list or a null element is rejected first.
         */
        public Builder addAllRejectIdList(List<Long> rejectIdList) {
            Internal.checkElementsNotNull(rejectIdList);
            this.rejectIdList.addAll(rejectIdList);
            return this;
        }

        @Override
        public JoinGroupResp build() {
            // No field is required, so building never fails on missing values; the constructor
            // freezes the list.
            return new JoinGroupResp(this.retCode, this.retMsg, this.rejectIdList, super.buildUnknownFields());
        }
    }
}
