/*
 * Wire protobuf response message carrying a uint32 result code (tag 1) and a repeated list of
 * HistoryItem records (tag 2). Decoding collects fields into a Builder, appending one HistoryItem
 * per tag-2 occurrence and keeping unrecognised tags as raw bytes. Encoding writes the code, each
 * item and then those bytes, so unknown data survives a decode and re-encode. The getters and
 * has-methods sit on top of the public fields and give null-tolerant reads.
 */
package com.xiaomi.channel.proto.GameBusi;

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

public final class GetPlayHistoryRsp extends Message<GetPlayHistoryRsp, GetPlayHistoryRsp.Builder> {
    public static final ProtoAdapter<GetPlayHistoryRsp> ADAPTER = new ProtoAdapter_GetPlayHistoryRsp();
    /**
     * This is returned by getRetCode when no code was set.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.GameBusi.HistoryItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HistoryItem> historyItem;

    public GetPlayHistoryRsp(Integer retCode, List<HistoryItem> historyItem) {
        this(retCode, historyItem, ByteString.EMPTY);
    }

    public GetPlayHistoryRsp(Integer retCode, List<HistoryItem> historyItem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // An immutable copy is stored, so the message does not change if the caller's or builder's
        // list is edited later.
        this.historyItem = Internal.immutableCopyOf("historyItem", historyItem);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy is made here because the stored list is immutable and the builder appends
        // to its own list.
        builder.historyItem = Internal.copyOf("historyItem", this.historyItem);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPlayHistoryRsp)) {
            return false;
        }
        GetPlayHistoryRsp o = (GetPlayHistoryRsp) other;
        // Compares retCode null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.historyItem.equals(o.historyItem)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached 0 cannot be told apart from 'not yet computed', so a real hash of 0 is
        // recomputed each time. Example: an unknown-field hash of 2, retCode 1 and an empty list
        // (hash 1) give (2*37+1)*37+1 = 2776.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Hash is unknownFields*37*37 + retCode*37 + historyItem; a null retCode counts as 0.
        int computed = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.historyItem.hashCode();
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The first ", " is swapped for the class prefix at the end, so retCode 5 with no items
        // prints GetPlayHistoryRsp{retCode=5}. retCode is always printed, as null when unset,
        // while an empty list is skipped.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (!this.historyItem.isEmpty()) {
            builder.append(", historyItem=");
            builder.append(this.historyItem);
        }
        return builder.replace(0, 2, "GetPlayHistoryRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_GetPlayHistoryRsp extends ProtoAdapter<GetPlayHistoryRsp> {
        public ProtoAdapter_GetPlayHistoryRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPlayHistoryRsp.class);
        }

        @Override
        public int encodedSize(GetPlayHistoryRsp value) {
            // The sum has to equal the bytes encode produces, because Wire writes it as the length
            // prefix when the message is nested length-delimited.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + HistoryItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.historyItem) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPlayHistoryRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            HistoryItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.historyItem);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPlayHistoryRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // A later tag 1 overwrites an earlier one.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // The raw adapter for the peeked wire type reads the value, and the builder
                    // stores it so encode can write it back.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-2 occurrence holds one HistoryItem, appended in input order.
                    builder.historyItem.add(HistoryItem.ADAPTER.decode(reader));
                }
            }
            // Must match the token from reader.beginMessage() to close the length-delimited scope.
            reader.endMessage(token);
            // No required-field check runs here, so a message decoded without tag 1 has a null
            // retCode.
            return builder.build();
        }

        @Override
        public GetPlayHistoryRsp redact(GetPlayHistoryRsp value) {
            // Redaction works on a builder copy. Each HistoryItem is redacted through its own
            // adapter, unknown fields are removed, and retCode is kept.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.historyItem, HistoryItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPlayHistoryRsp, Builder> {
        /**
         * The list begins empty, so decode and addAllHistoryItem can append to it directly.
         */
        public List<HistoryItem> historyItem = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends, after validating the argument.
         */
        public Builder addAllHistoryItem(List<HistoryItem> historyItem) {
            // If any element is null this throws before addAll, leaving the builder's list as it
            // was.
            Internal.checkElementsNotNull(historyItem);
            this.historyItem.addAll(historyItem);
            return this;
        }

        @Override
        public GetPlayHistoryRsp build() {
            // The constructor copies the list, so the builder stays usable after build.
            return new GetPlayHistoryRsp(this.retCode, this.historyItem, super.buildUnknownFields());
        }
    }

    public static final GetPlayHistoryRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        Integer num = this.retCode;
        // An unset code reads as 0, the same as an explicit 0; use hasRetCode to distinguish them.
        return num == null ? DEFAULT_RETCODE : num;
    }

    public List<HistoryItem> getHistoryItemList() {
        List<HistoryItem> list = this.historyItem;
        return list == null ? new ArrayList<HistoryItem>() : list;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasHistoryItemList() {
        // This checks for null only, so an empty list still reports true.
        return this.historyItem != null;
    }
}
