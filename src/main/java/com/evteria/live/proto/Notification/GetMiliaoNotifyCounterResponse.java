/*
 * Holds a response with an unsigned 32-bit result code (field 1) and a repeated list of
 * NotifyCounterBrief messages (field 2) as an immutable Wire protobuf message. parseFrom hands
 * bytes to ResponseAdapter.decode, which fills a Builder tag by tag and builds the message. Decode
 * passes each list entry to NotifyCounterBrief.ADAPTER. Builders hold mutable lists that are
 * copied into unmodifiable ones at construction, and unrecognised fields travel along as raw
 * bytes. The getters at the end give defaults for absent values, and the has methods report
 * presence.
 */
package com.evteria.live.proto.Notification;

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

public final class GetMiliaoNotifyCounterResponse extends Message<GetMiliaoNotifyCounterResponse, GetMiliaoNotifyCounterResponse.Builder> {
    public static final ProtoAdapter<GetMiliaoNotifyCounterResponse> ADAPTER = new ResponseAdapter();

    private static final long serialVersionUID = 0;

    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    
    /**
     * Unsigned 32-bit codes are stored in a signed Integer, so 4294967295 reads back as -1; null
     * means the field is absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.Notification.NotifyCounterBrief#ADAPTER", label = WireField.Label.REPEATED)
    public final List<NotifyCounterBrief> counter_infos;

    public GetMiliaoNotifyCounterResponse(Integer ret, List<NotifyCounterBrief> counter_infos) {
        this(ret, counter_infos, ByteString.EMPTY);
    }

    public GetMiliaoNotifyCounterResponse(Integer ret, List<NotifyCounterBrief> counter_infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // Stores an unmodifiable copy, so a builder or caller that later edits its list doesn't
        // change this message.
        this.counter_infos = Internal.immutableCopyOf("counter_infos", counter_infos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Copied because the message's own list is unmodifiable, while the builder's list must
        // accept adds.
        builder.counter_infos = Internal.copyOf("counter_infos", this.counter_infos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMiliaoNotifyCounterResponse)) {
            return false;
        }
        GetMiliaoNotifyCounterResponse o = (GetMiliaoNotifyCounterResponse) other;
        // Equality compares preserved unknown bytes as well as ret and every nested brief, in
        // order.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && this.counter_infos.equals(o.counter_infos);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The result is cached in the superclass field, where 0 means not yet computed, so a
            // hash that really is 0 is recomputed each time.
            result = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.counter_infos.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (!this.counter_infos.isEmpty()) {
            builder.append(", counter_infos=");
            builder.append(this.counter_infos);
        }
        // Drops the leading ", " of the first appended field; with no fields set the output is
        // just "GetMiliaoNotifyCounterResponse{}".
        return builder.replace(0, 2, "GetMiliaoNotifyCounterResponse{").append('}').toString();
    }

    public static final GetMiliaoNotifyCounterResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException if the bytes are truncated or don't form a valid message.
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<GetMiliaoNotifyCounterResponse, Builder> {
        public Integer ret;
        public List<NotifyCounterBrief> counter_infos = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * This adds to the current list, keeping entries added earlier, including decoded ones.
         * Null elements are rejected first.
         */
        public Builder addAllCounterInfos(List<NotifyCounterBrief> counter_infos) {
            Internal.checkElementsNotNull(counter_infos);
            this.counter_infos.addAll(counter_infos);
            return this;
        }

        @Override
        public GetMiliaoNotifyCounterResponse build() {
            return new GetMiliaoNotifyCounterResponse(this.ret, this.counter_infos, buildUnknownFields());
        }
    }

    private static final class ResponseAdapter extends ProtoAdapter<GetMiliaoNotifyCounterResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMiliaoNotifyCounterResponse.class);
        }

        @Override
        public int encodedSize(GetMiliaoNotifyCounterResponse value) {
            // A null ret and an empty list add nothing; each brief costs its tag, a length prefix
            // and its own encoded size.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + NotifyCounterBrief.ADAPTER.asRepeated().encodedSizeWithTag(2, value.counter_infos)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMiliaoNotifyCounterResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Each brief is written as its own length-delimited field under tag 2, in list order.
            NotifyCounterBrief.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.counter_infos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMiliaoNotifyCounterResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            // Each tag-2 field carries exactly one nested brief, so the list keeps
                            // the order seen on the wire.
                            builder.counter_infos.add(NotifyCounterBrief.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are kept as raw values of their wire type so that
                            // re-encoding still emits them.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetMiliaoNotifyCounterResponse redact(GetMiliaoNotifyCounterResponse value) {
            Builder builder = value.newBuilder();
            // Each nested brief is replaced in the builder's list by its own redacted form before
            // the unknown fields are cleared.
            Internal.redactElements(builder.counter_infos, NotifyCounterBrief.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRet() {
        if (this.ret == null) {
            // An absent code reads as 0, the same as an explicit 0; use hasRet to tell the two
            // apart.
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public List<NotifyCounterBrief> getCounterInfosList() {
        if (this.counter_infos == null) {
            // Returns a new, modifiable empty list only in the null case; otherwise the caller
            // gets the message's unmodifiable list.
            return new ArrayList<>();
        }
        return this.counter_infos;
    }

    public boolean hasRet() {
        // Presence check for field 1, which getRet can't give because it substitutes 0.
        return this.ret != null;
    }

    public boolean hasCounterInfosList() {
        return this.counter_infos != null;
    }
}
