/*
 * Defines an immutable Wire protobuf message made of a numeric result code (tag 1), an error text
 * (tag 2) and a repeated list of GroupMessage records (tag 3). The nested adapter decodes bytes
 * into a Builder, appending one GroupMessage per tag-3 record, and build() turns that builder into
 * the message; parseFrom is the entry point from a byte array. The getters hide absent scalar
 * fields behind zero or empty defaults, while the has methods report whether the wire actually
 * carried them. Unknown tags are kept and written back on encode.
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

public final class PullOldGroupMessageResponse extends Message<PullOldGroupMessageResponse, PullOldGroupMessageResponse.Builder> {
    public static final ProtoAdapter<PullOldGroupMessageResponse> ADAPTER = new ProtoAdapter_PullOldGroupMessageResponse();
    public static final Long DEFAULT_RET = 0L;
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * Each element is a separate tag-3 record on the wire, kept in arrival order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GroupMessage> group_message;

    public PullOldGroupMessageResponse(Long ret, String error_msg, List<GroupMessage> list) {
        this(ret, error_msg, list, ByteString.EMPTY);
    }

    /**
     * The list is stored through Internal.immutableCopyOf, and equals, hashCode and toString below
     * then use group_message directly.
     */
    public PullOldGroupMessageResponse(Long ret, String error_msg, List<GroupMessage> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.group_message = Internal.immutableCopyOf("group_message", list);
    }

    /**
     * Returns DEFAULT_RET, 0, when tag 1 was absent; hasRet tells an explicit 0 apart from a
     * missing value.
     */
    public Long getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    /**
     * Gives "" when tag 2 was absent; hasErrorMsg separates that from an error text that was sent
     * empty.
     */
    public String getErrorMsg() {
        return this.error_msg == null ? DEFAULT_ERROR_MSG : this.error_msg;
    }

    /**
     * A new empty ArrayList is returned only when group_message is null; otherwise the stored list
     * itself comes back.
     */
    public List<GroupMessage> getGroupMessageList() {
        return this.group_message == null ? new ArrayList<>() : this.group_message;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    /**
     * Reports whether the list is non-null, not whether it has elements: a message built through
     * Builder, whose list starts empty, answers true even with zero tag-3 records.
     */
    public boolean hasGroupMessageList() {
        return this.group_message != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Internal.copyOf gives the builder a mutable list seeded with this message's elements,
        // which redact later edits in place.
        builder.group_message = Internal.copyOf("group_message", this.group_message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PullOldGroupMessageResponse)) {
            return false;
        }
        PullOldGroupMessageResponse pullOldGroupMessageResponse = (PullOldGroupMessageResponse) obj;
        // Lists compare element by element in order, so the same group messages in another order
        // are not equal.
        if (unknownFields().equals(pullOldGroupMessageResponse.unknownFields()) && Internal.equals(this.ret, pullOldGroupMessageResponse.ret) && Internal.equals(this.error_msg, pullOldGroupMessageResponse.error_msg) && this.group_message.equals(pullOldGroupMessageResponse.group_message)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Same cached fold with multiplier 37; the list's hash covers every element in order, and
        // an empty list contributes 1 under the List.hashCode contract.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0)) * 37) + this.group_message.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret != null) {
            sb.append(", ret=");
            sb.append(this.ret);
        }
        if (this.error_msg != null) {
            sb.append(", error_msg=");
            sb.append(this.error_msg);
        }
        // An empty list is left out just like a null scalar, e.g. ret=0 with no messages prints
        // "PullOldGroupMessageResponse{ret=0}".
        if (!this.group_message.isEmpty()) {
            sb.append(", group_message=");
            sb.append(this.group_message);
        }
        return sb.replace(0, 2, "PullOldGroupMessageResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message through ADAPTER.decode; read failures surface as the
     * IOException declared here.
     */
    public static final PullOldGroupMessageResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<PullOldGroupMessageResponse, Builder> {
        public String error_msg;
        /**
         * Starts as an empty mutable list so decode can append tag-3 records directly and build()
         * never passes null.
         */
        public List<GroupMessage> group_message = Internal.newMutableList();
        public Long ret;

        public Builder setRet(Long ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        /**
         * Appends to any list already here, and rejects null elements first.
         */
        public Builder addAllGroupMessage(List<GroupMessage> list) {
            Internal.checkElementsNotNull(list);
            this.group_message.addAll(list);
            return this;
        }

        @Override
        public PullOldGroupMessageResponse build() {
            return new PullOldGroupMessageResponse(this.ret, this.error_msg, this.group_message, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PullOldGroupMessageResponse extends ProtoAdapter<PullOldGroupMessageResponse> {
        public ProtoAdapter_PullOldGroupMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, PullOldGroupMessageResponse.class);
        }

        @Override
        public int encodedSize(PullOldGroupMessageResponse pullOldGroupMessageResponse) {
            // The repeated adapter sizes each element with its own tag and length prefix, so an
            // empty list adds 0.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, pullOldGroupMessageResponse.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, pullOldGroupMessageResponse.error_msg)) + GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(3, pullOldGroupMessageResponse.group_message) + pullOldGroupMessageResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PullOldGroupMessageResponse pullOldGroupMessageResponse) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, pullOldGroupMessageResponse.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, pullOldGroupMessageResponse.error_msg);
            // Writes one tag-3 record per element in list order, after tags 1 and 2 and before the
            // unknown fields.
            GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 3, pullOldGroupMessageResponse.group_message);
            writer.writeBytes(pullOldGroupMessageResponse.unknownFields());
        }

        @Override
        public PullOldGroupMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Pairing this token with endMessage bounds this message's bytes, so each nested
            // GroupMessage decode below stops at its own end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Appends instead of replacing, so every tag-3 record is kept in wire
                        // order, while tags 1 and 2 keep only their last occurrence.
                        builder.group_message.add(GroupMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept raw under the encoding peeked from the wire and
                        // re-emitted by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PullOldGroupMessageResponse redact(PullOldGroupMessageResponse pullOldGroupMessageResponse) {
            Builder newBuilder = pullOldGroupMessageResponse.newBuilder();
            // Each nested GroupMessage is redacted through its own adapter and written back into
            // the list, then unknown fields are dropped; ret and error_msg stay as they were.
            Internal.redactElements(newBuilder.group_message, GroupMessage.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
