/*
 * Defines an immutable Wire protobuf message that carries a numeric result, an error text and two
 * repeated lists of GroupMessage under tags 3 and 4, together with a Builder and a ProtoAdapter.
 * parseFrom hands raw bytes to the adapter. The adapter decodes each tag into a Builder, appending
 * GroupMessage entries one at a time, and then builds the instance. The getters fall back to 0, an
 * empty string or a new empty list when a field is null, while the has methods report whether the
 * field is non-null. The lists are stored through immutableCopyOf, so a built response does not
 * share storage with the builder that made it.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SyncGroupMessageResponse extends Message<SyncGroupMessageResponse, SyncGroupMessageResponse.Builder> {
    public static final ProtoAdapter<SyncGroupMessageResponse> ADAPTER = new ProtoAdapter_SyncGroupMessageResponse();
    private static final long serialVersionUID = 0;
    /**
     * Value that getRet returns when ret is absent.
     */
    public static final Integer DEFAULT_RET = 0;
    
    public static final String DEFAULT_ERROR_MSG = "";
    
    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 read back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    
    /**
     * Both lists use GroupMessage's adapter, each element is written as its own tag-3 or tag-4
     * record, and element order is preserved through encode and decode.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMessage> group_message;
    
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMessage> recall_message;

    
    public SyncGroupMessageResponse(Integer ret, String error_msg, List<GroupMessage> group_message, List<GroupMessage> recall_message) {
        // Convenience form with no unknown bytes.
        this(ret, error_msg, group_message, recall_message, ByteString.EMPTY);
    }

    
    public SyncGroupMessageResponse(Integer ret, String error_msg, List<GroupMessage> group_message, List<GroupMessage> recall_message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        // immutableCopyOf detaches the stored lists from the caller's, so later changes to a
        // builder list do not reach this message, and callers cannot modify these fields.
        this.group_message = com.squareup.wire.internal.Internal.immutableCopyOf("group_message", group_message);
        this.recall_message = com.squareup.wire.internal.Internal.immutableCopyOf("recall_message", recall_message);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // copyOf gives the builder mutable copies, so appending to the builder leaves this message
        // unchanged.
        builder.group_message = com.squareup.wire.internal.Internal.copyOf("group_message", this.group_message);
        builder.recall_message = com.squareup.wire.internal.Internal.copyOf("recall_message", this.recall_message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncGroupMessageResponse)) return false;
        SyncGroupMessageResponse o = (SyncGroupMessageResponse) other;
        // Lists compare element by element in order, so the same messages in a different order are
        // not equal; ret and error_msg compare null-safely.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(this.error_msg, o.error_msg)
                && this.group_message.equals(o.group_message)
                && this.recall_message.equals(o.recall_message);
    }

    @Override
    public int hashCode() {
        // Cached hash inherited from Message, recomputed while it is still 0. The list terms use
        // each list's own hash, which depends on element order.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            result = result * 37 + this.group_message.hashCode();
            result = result * 37 + this.recall_message.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder.append(", ret=").append(this.ret);
        if (this.error_msg != null) builder.append(", error_msg=").append(this.error_msg);
        // Empty lists are left out just like null scalars. The first ", " is then replaced by the
        // class name, so an empty response prints "SyncGroupMessageResponse{}".
        if (!this.group_message.isEmpty()) builder.append(", group_message=").append(this.group_message);
        if (!this.recall_message.isEmpty()) builder.append(", recall_message=").append(this.recall_message);
        return builder.replace(0, 2, "SyncGroupMessageResponse{").append('}').toString();
    }

    public static final SyncGroupMessageResponse parseFrom(byte[] data) throws IOException {
        // Reads the whole array as one message; no length prefix is expected in front of it.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Falls back to DEFAULT_RET (0), so use hasRet to tell an absent ret from an explicit 0.
        // For example, a response decoded from bytes with no tag 1 gives getRet() == 0 and
        // hasRet() == false.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        // An absent error_msg yields "" rather than null.
        return this.error_msg == null ? "" : this.error_msg;
    }

    public List<GroupMessage> getGroupMessageList() {
        // Returns the stored immutable list itself when there is one; the fallback is a fresh
        // empty list on each call.
        return this.group_message == null ? new ArrayList<>() : this.group_message;
    }

    public List<GroupMessage> getRecallMessageList() {
        return this.recall_message == null ? new ArrayList<>() : this.recall_message;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    /**
     * Checks only for null, so it can return true for an empty list.
     */
    public boolean hasGroupMessageList() {
        return this.group_message != null;
    }

    public boolean hasRecallMessageList() {
        return this.recall_message != null;
    }

    public static final class Builder extends Message.Builder<SyncGroupMessageResponse, Builder> {
        public String error_msg;
        /**
         * Both lists start empty and mutable, so decode can append elements directly without a
         * null check.
         */
        public List<GroupMessage> group_message = com.squareup.wire.internal.Internal.newMutableList();
        public List<GroupMessage> recall_message = com.squareup.wire.internal.Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder addAllGroupMessage(List<GroupMessage> group_message) {
            // A null element is rejected here.
            com.squareup.wire.internal.Internal.checkElementsNotNull(group_message);
            // Appends rather than replaces: two calls with lists of 2 and 3 elements leave 5 in
            // the builder.
            this.group_message.addAll(group_message);
            return this;
        }

        public Builder addAllRecallMessage(List<GroupMessage> recall_message) {
            // The element check runs before anything is added, so a rejected list leaves the
            // builder unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(recall_message);
            this.recall_message.addAll(recall_message);
            return this;
        }

        @Override
        public SyncGroupMessageResponse build() {
            // Passes the builder's own lists, which the constructor copies, so the builder can go
            // on being used afterwards.
            return new SyncGroupMessageResponse(this.ret, this.error_msg, this.group_message, this.recall_message, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncGroupMessageResponse extends ProtoAdapter<SyncGroupMessageResponse> {
        public ProtoAdapter_SyncGroupMessageResponse() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SyncGroupMessageResponse.class);
        }

        @Override
        public int encodedSize(SyncGroupMessageResponse value) {
            // Must match encode exactly, because a nested copy is length-prefixed with this size.
            // asRepeated sums each element's size with its own tag, and an empty list adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) +
                    GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_message) +
                    GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.recall_message) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncGroupMessageResponse value) throws IOException {
            // Writes tags 1 to 4 in order, each list element as a separate record, then the
            // unknown bytes exactly as they were read.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_message);
            GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.recall_message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncGroupMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this message's bounds to endMessage and must be passed back
            // unchanged.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A repeated scalar tag overwrites the earlier value, while the list tags
                        // below append instead, so three tag-3 records give a three-element
                        // group_message.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.group_message.add(GroupMessage.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.recall_message.add(GroupMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept raw so a re-encode reproduces them.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SyncGroupMessageResponse redact(SyncGroupMessageResponse value) {
            Builder builder = value.newBuilder();
            // Each nested GroupMessage is replaced by its redacted form, then this message's own
            // unknown bytes are dropped; ret and error_msg are kept as they are.
            com.squareup.wire.internal.Internal.redactElements(builder.group_message, GroupMessage.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.recall_message, GroupMessage.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
