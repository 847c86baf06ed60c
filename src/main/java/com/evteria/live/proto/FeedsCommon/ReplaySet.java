/*
 * Groups a list of BackInfo entries with an unsigned 64-bit creation time as an immutable Wire
 * protobuf message. The list is copied into an immutable list at construction. Builder instead
 * keeps a mutable list that decoding and addAllBackinfos append to. ADAPTER delegates each list
 * element to BackInfo.ADAPTER for sizing, encoding, decoding and redaction, and keeps unrecognized
 * tags as raw bytes so they are written back on encode.
 */
package com.evteria.live.proto.FeedsCommon;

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

public final class ReplaySet extends Message<ReplaySet, ReplaySet.Builder> {
    public static final ProtoAdapter<ReplaySet> ADAPTER = new ProtoAdapter_ReplaySet();
    public static final Long DEFAULT_CREATETIME = 0L;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.evteria.live.proto.FeedsCommon.BackInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<BackInfo> backinfos;
    /**
     * UINT64 is carried in a signed Long, so wire values above Long.MAX_VALUE decode as negative
     * numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long createTime;

    public ReplaySet(List<BackInfo> backinfos, Long createTime) {
        this(backinfos, createTime, ByteString.EMPTY);
    }

    public ReplaySet(List<BackInfo> backinfos, Long createTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Taking a copy means later changes to the caller's or the builder's list do not reach
        // this message.
        this.backinfos = Internal.immutableCopyOf("backinfos", backinfos);
        this.createTime = createTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable copy, so editing builder.backinfos leaves this message
        // untouched.
        builder.backinfos = Internal.copyOf("backinfos", this.backinfos);
        builder.createTime = this.createTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReplaySet)) {
            return false;
        }
        ReplaySet o = (ReplaySet) other;
        // List equality is element by element and order-sensitive, so the same entries in a
        // different order are unequal.
        return unknownFields().equals(o.unknownFields()) && this.backinfos.equals(o.backinfos) && Internal.equals(this.createTime, o.createTime);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Cached the same way as in other messages: a computed 0 is indistinguishable from not yet
        // computed.
        int result2 = (((unknownFields().hashCode() * 37) + this.backinfos.hashCode()) * 37) + (this.createTime != null ? this.createTime.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out, e.g. createTime=5 with no entries prints
        // "ReplaySet{createTime=5}".
        if (!this.backinfos.isEmpty()) {
            builder.append(", backinfos=").append(this.backinfos);
        }
        if (this.createTime != null) {
            builder.append(", createTime=").append(this.createTime);
        }
        return builder.replace(0, 2, "ReplaySet{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ReplaySet parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<ReplaySet, Builder> {
        /**
         * Starts as an empty mutable list rather than null, so decode and addAllBackinfos can
         * append to it directly.
         */
        public List<BackInfo> backinfos = Internal.newMutableList();
        public Long createTime;

        /**
         * Appends to the current list; null elements are rejected first.
         */
        public Builder addAllBackinfos(List<BackInfo> list) {
            Internal.checkElementsNotNull(list);
            this.backinfos.addAll(list);
            return this;
        }

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        @Override
        public ReplaySet build() {
            // The constructor copies the list again, so further changes through this builder do
            // not affect the built message.
            return new ReplaySet(this.backinfos, this.createTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ReplaySet extends ProtoAdapter<ReplaySet> {
        public ProtoAdapter_ReplaySet() {
            super(FieldEncoding.LENGTH_DELIMITED, ReplaySet.class);
        }

        @Override
        public int encodedSize(ReplaySet value) {
            // asRepeated sizes each element as its own tag-1 record, so an empty list adds 0
            // bytes.
            return BackInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.backinfos) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.createTime) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ReplaySet value) throws IOException {
            // Each BackInfo is written as a separate tag-1 length-delimited record, in list order.
            BackInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.backinfos);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.createTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ReplaySet decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // Each tag-1 record appends one element, so wire order is kept even when tag-1
                    // records are interleaved with tag 2 or unknown tags.
                    builder.backinfos.add(BackInfo.ADAPTER.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 2 overwrites the earlier value, so the last one wins.
                    builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public ReplaySet redact(ReplaySet value) {
            Builder builder = value.newBuilder();
            // Each list entry is replaced by BackInfo.ADAPTER's redacted form before the unknown
            // bytes are dropped; createTime is kept.
            Internal.redactElements(builder.backinfos, BackInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Returns the message's own list, which is immutable, so callers must copy it before adding or
     * removing entries.
     */
    public List<BackInfo> getBackinfosList() {
        if (this.backinfos == null) {
            return new ArrayList<>();
        }
        return this.backinfos;
    }

    public Long getCreateTime() {
        // An absent createTime reads as 0; use hasCreateTime to tell it apart from an explicit 0.
        return this.createTime == null ? DEFAULT_CREATETIME : this.createTime;
    }

    public boolean hasBackinfosList() {
        return this.backinfos != null;
    }

    public boolean hasCreateTime() {
        return this.createTime != null;
    }
}
