/*
 * Wraps a list of FeeInfo entries and an unsigned maxFeeId as an immutable Wire protobuf message.
 * Decoding reads field 1 as maxFeeId and hands each field-2 record to FeeInfo.ADAPTER, appending
 * the result to a Builder list before build() assembles the message. Encoding writes maxFeeId,
 * then every FeeInfo as a length-prefixed nested message, then any unknown fields kept from the
 * input. newBuilder and the Builder let callers copy an existing list and extend it.
 */
package com.xiaomi.channel.proto.QuickChat;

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

public final class FeeList extends Message<FeeList, FeeList.Builder> {
    /**
     * Shared by the constructor, toByteArray and parseFrom.
     */
    public static final ProtoAdapter<FeeList> ADAPTER = new ProtoAdapter_FeeList();
    /**
     * Returned by getMaxFeeId when the field is unset; decoding leaves an absent maxFeeId as null
     * rather than this 0.
     */
    public static final Integer DEFAULT_MAXFEEID = 0;
    private static final long serialVersionUID = 0;
    /**
     * Each element is encoded and decoded by FeeInfo.ADAPTER, so changing FeeInfo's layout changes
     * the bytes of this list.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.FeeInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeeInfo> feeInfos;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer maxFeeId;

    public FeeList(Integer maxFeeId2, List<FeeInfo> feeInfos2) {
        this(maxFeeId2, feeInfos2, ByteString.EMPTY);
    }

    public FeeList(Integer maxFeeId2, List<FeeInfo> feeInfos2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.maxFeeId = maxFeeId2;
        // Wire's immutableCopyOf keeps the message's list from being changed after construction.
        this.feeInfos = Internal.immutableCopyOf("feeInfos", feeInfos2);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.maxFeeId = this.maxFeeId;
        // The builder gets its own mutable copy, so appending there leaves this message untouched.
        builder.feeInfos = Internal.copyOf("feeInfos", this.feeInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeeList)) {
            return false;
        }
        // Unknown fields count toward equality, and the lists are compared element by element and
        // in order, using each FeeInfo's own equals.
        FeeList o = (FeeList) other;
        // A null maxFeeId is compared null-safely.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.maxFeeId, o.maxFeeId) || !this.feeInfos.equals(o.feeInfos)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is cached in the inherited field, with 0 meaning not yet computed; a null
            // maxFeeId hashes as 0.
            result = (((unknownFields().hashCode() * 37) + (this.maxFeeId != null ? this.maxFeeId.hashCode() : 0)) * 37) + this.feeInfos.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Starts with ", " so the replace below turns it into the prefix; for example maxFeeId=5
        // with no entries gives FeeList{maxFeeId=5}.
        builder.append(", maxFeeId=");
        builder.append(this.maxFeeId);
        if (!this.feeInfos.isEmpty()) {
            builder.append(", feeInfos=");
            builder.append(this.feeInfos);
        }
        return builder.replace(0, 2, "FeeList{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeeList parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_FeeList extends ProtoAdapter<FeeList> {
        public ProtoAdapter_FeeList() {
            super(FieldEncoding.LENGTH_DELIMITED, FeeList.class);
        }

        @Override
        public int encodedSize(FeeList value) {
            // The repeated adapter counts each FeeInfo with its tag and length prefix, and an
            // empty list adds 0; for example maxFeeId=3 with no entries gives 2 bytes plus any
            // unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.maxFeeId) + FeeInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.feeInfos) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeeList value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.maxFeeId);
            // Writes one field-2 record per element, in list order.
            FeeInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.feeInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeeList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop, and nextTag returns -1 when this
            // message's bytes end.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setMaxFeeId(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-2 record decodes one nested FeeInfo and appends it, keeping wire
                    // order.
                    builder.feeInfos.add(FeeInfo.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public FeeList redact(FeeList value) {
            Builder builder = value.newBuilder();
            // FeeInfo's adapter redacts each entry, which in turn redacts its subtitles and drops
            // its unknown fields.
            Internal.redactElements(builder.feeInfos, FeeInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getMaxFeeId() {
        Integer num = this.maxFeeId;
        // Returns 0 when unset; hasMaxFeeId tells an unset field from an explicit 0.
        return num == null ? DEFAULT_MAXFEEID : num;
    }

    public List<FeeInfo> getFeeInfosList() {
        List<FeeInfo> list = this.feeInfos;
        return list == null ? new ArrayList<>() : list;
    }

    public boolean hasMaxFeeId() {
        return this.maxFeeId != null;
    }

    public boolean hasFeeInfosList() {
        return this.feeInfos != null;
    }

    public static final class Builder extends Message.Builder<FeeList, Builder> {
        /**
         * Mutable from the start, so decode and addAllFeeInfos can append without extra setup.
         */
        public List<FeeInfo> feeInfos = Internal.newMutableList();
        public Integer maxFeeId;

        public Builder setMaxFeeId(Integer maxFeeId2) {
            this.maxFeeId = maxFeeId2;
            return this;
        }

        /**
         * This appends to the list.
         */
        public Builder addAllFeeInfos(List<FeeInfo> feeInfos2) {
            // Throws before anything is appended if the list holds a null, so a failed call leaves
            // the builder's list as it was.
            Internal.checkElementsNotNull((List<?>) feeInfos2);
            this.feeInfos.addAll(feeInfos2);
            return this;
        }

        @Override
        public FeeList build() {
            return new FeeList(this.maxFeeId, this.feeInfos, super.buildUnknownFields());
        }
    }
}
