/*
 * Carries a reply to the group-thread sync: a uint32 result code, an error string, a repeated list
 * of GroupThread messages and a uint64 timestamp under tags 1 to 4. Unrecognised tags are kept as
 * raw bytes. parseFrom turns bytes into a message through the nested adapter, whose decode fills a
 * Builder and appends one GroupThread per tag-3 entry, and encode writes the fields back in tag
 * order. The get methods substitute defaults for unset fields, and the has methods report whether
 * a field was set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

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

public final class SyncGroupThreadsResponse extends Message<SyncGroupThreadsResponse, SyncGroupThreadsResponse.Builder> {
    public static final ProtoAdapter<SyncGroupThreadsResponse> ADAPTER = new ProtoAdapter_SyncGroupThreadsResponse();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    /**
     * A uint32 is held in a signed Integer, so wire values of 2^31 and above come out negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    /**
     * GroupThread.ADAPTER encodes each element as its own tag-3 entry, so the list order is the
     * order on the wire.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupThread#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupThread> group_thread;

    public SyncGroupThreadsResponse(Integer ret, String error_msg, List<GroupThread> group_thread, Long timestamp) {
        this(ret, error_msg, group_thread, timestamp, ByteString.EMPTY);
    }

    public SyncGroupThreadsResponse(Integer ret, String error_msg, List<GroupThread> group_thread, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        // The message holds the list made by immutableCopyOf rather than the caller's list, so
        // later changes to the argument do not reach the message.
        this.group_thread = Internal.immutableCopyOf("group_thread", group_thread);
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // The builder gets a list made by Internal.copyOf instead of the message's immutable one,
        // so addAllGroupThread can append to it.
        builder.group_thread = Internal.copyOf("group_thread", this.group_thread);
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncGroupThreadsResponse)) {
            return false;
        }
        SyncGroupThreadsResponse o = (SyncGroupThreadsResponse) other;
        // Lists compare element by element in order, so the same threads in a different order make
        // the messages unequal; unknown bytes also count.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.error_msg, o.error_msg) || !this.group_thread.equals(o.group_thread) || !Internal.equals(this.timestamp, o.timestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, with 0 meaning not computed; the list's hash
        // folds in each GroupThread's hash in order.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            result = result * 37 + this.group_thread.hashCode();
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        // An empty list is left out of the text, just as a null scalar is.
        if (!this.group_thread.isEmpty()) {
            builder.append(", group_thread=").append(this.group_thread);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        return builder.replace(0, 2, "SyncGroupThreadsResponse{").append('}').toString();
    }

    public Integer getRet() {
        // Returns 0 when ret was not sent, so use hasRet to tell an explicit 0 from an absent
        // code.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null ? "" : this.error_msg;
    }

    public List<GroupThread> getGroupThreadList() {
        // When the list is null, a new empty ArrayList is returned on each call, and adding to it
        // does not change the message.
        return this.group_thread == null ? new ArrayList<>() : this.group_thread;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasGroupThreadList() {
        return this.group_thread != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public static final SyncGroupThreadsResponse parseFrom(byte[] data) throws IOException {
        // Reads the whole array as one message through the adapter, which throws IOException on
        // input it cannot parse.
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_SyncGroupThreadsResponse extends ProtoAdapter<SyncGroupThreadsResponse> {
        public ProtoAdapter_SyncGroupThreadsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncGroupThreadsResponse.class);
        }

        @Override
        public int encodedSize(SyncGroupThreadsResponse value) {
            // A null scalar or an empty list adds nothing, and each GroupThread adds its own key,
            // length prefix and body.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + GroupThread.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_thread) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncGroupThreadsResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            GroupThread.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_thread);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncGroupThreadsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                FieldEncoding fieldEncoding;
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // There is no single-element setter, so each tag-3 entry is appended
                        // straight to the builder's list, keeping wire order.
                        builder.group_thread.add(GroupThread.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept raw by wire type and rewritten after the known
                        // fields on encode.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SyncGroupThreadsResponse redact(SyncGroupThreadsResponse value) {
            Builder builder = value.newBuilder();
            // Each GroupThread is replaced by its own redacted form before the unknown bytes are
            // dropped; the scalar fields stay.
            Internal.redactElements(builder.group_thread, GroupThread.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SyncGroupThreadsResponse, Builder> {
        public String error_msg;
        /**
         * Starts as an empty mutable list so that decode and addAllGroupThread can append without
         * a null check.
         */
        public List<GroupThread> group_thread = Internal.newMutableList();
        public Integer ret;
        public Long timestamp;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder addAllGroupThread(List<GroupThread> group_thread) {
            // Checks every element for null before adding any, so a list holding a null throws and
            // leaves the builder unchanged.
            Internal.checkElementsNotNull(group_thread);
            this.group_thread.addAll(group_thread);
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public SyncGroupThreadsResponse build() {
            // The mutable builder list goes through the constructor's immutable copy, so later
            // builder edits do not alter the built message.
            return new SyncGroupThreadsResponse(this.ret, this.error_msg, this.group_thread, this.timestamp, super.buildUnknownFields());
        }
    }
}
