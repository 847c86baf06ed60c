/*
 * Wraps a batch of SimpleMessage values together with a msg_has_more flag as a Wire protobuf
 * message. Decoding appends each tag-2 record to the builder's list in wire order. Encoding writes
 * the flag, then each list element under tag 2, then the unknown bytes. The constructor stores an
 * immutable copy of the list, so later edits to a builder's mutable list do not reach messages
 * already built.
 */
package com.xiaomi.channel.proto.SimpleMessage;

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

public final class SimpleMessageBrief extends Message<SimpleMessageBrief, SimpleMessageBrief.Builder> {
    public static final ProtoAdapter<SimpleMessageBrief> ADAPTER = new ProtoAdapter_SimpleMessageBrief();
    /**
     * The value getMsgHasMore reports when the flag is absent.
     */
    public static final Boolean DEFAULT_MSG_HAS_MORE = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean msg_has_more;
    /**
     * Each element is written as its own length-delimited record under tag 2, so a list of n
     * messages produces n tag-2 records.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.SimpleMessage.SimpleMessage#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SimpleMessage> msg_list;

    public SimpleMessageBrief(Boolean msg_has_more, List<SimpleMessage> list) {
        this(msg_has_more, list, ByteString.EMPTY);
    }

    public SimpleMessageBrief(Boolean msg_has_more, List<SimpleMessage> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg_has_more = msg_has_more;
        // Takes an immutable copy, which lets a Builder be reused after build() without changing
        // this message.
        this.msg_list = Internal.immutableCopyOf("msg_list", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg_has_more = this.msg_has_more;
        // Gives the builder a mutable copy, so appending to it leaves this message untouched.
        builder.msg_list = Internal.copyOf("msg_list", this.msg_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SimpleMessageBrief)) {
            return false;
        }
        SimpleMessageBrief simpleMessageBrief = (SimpleMessageBrief) obj;
        // The list comparison is element by element and in order, so the same messages in a
        // different order are not equal.
        if (!unknownFields().equals(simpleMessageBrief.unknownFields()) || !Internal.equals(this.msg_has_more, simpleMessageBrief.msg_has_more) || !this.msg_list.equals(simpleMessageBrief.msg_list)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Uses the same 37-multiplier fold as SimpleMessage; the list hash depends on element
        // order.
        result = (((unknownFields().hashCode() * 37) + (this.msg_has_more != null ? this.msg_has_more.hashCode() : 0)) * 37) + this.msg_list.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.msg_has_more != null) {
            stringBuilder.append(", msg_has_more=").append(this.msg_has_more);
        }
        // An empty list is left out entirely. With no flag and no elements, the output is
        // "SimpleMessageBrief{}".
        if (!this.msg_list.isEmpty()) {
            stringBuilder.append(", msg_list=").append(this.msg_list);
        }
        return stringBuilder.replace(0, 2, "SimpleMessageBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SimpleMessageBrief parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Boolean getMsgHasMore() {
        if (this.msg_has_more == null) {
            return DEFAULT_MSG_HAS_MORE;
        }
        return this.msg_has_more;
    }

    public List<SimpleMessage> getMsgListList() {
        if (this.msg_list == null) {
            return new ArrayList<>();
        }
        return this.msg_list;
    }

    public boolean hasMsgHasMore() {
        return this.msg_has_more != null;
    }

    /**
     * This checks nullness, not emptiness; an empty list that is present reports true here. Test
     * isEmpty on getMsgListList to see whether there are entries.
     */
    public boolean hasMsgListList() {
        return this.msg_list != null;
    }

    private static final class ProtoAdapter_SimpleMessageBrief extends ProtoAdapter<SimpleMessageBrief> {
        public ProtoAdapter_SimpleMessageBrief() {
            super(FieldEncoding.LENGTH_DELIMITED, SimpleMessageBrief.class);
        }

        @Override
        public int encodedSize(SimpleMessageBrief simpleMessageBrief) {
            // asRepeated sums each element's tagged size, so an empty list contributes 0 bytes.
            return (ProtoAdapter.BOOL.encodedSizeWithTag(1, simpleMessageBrief.msg_has_more) + SimpleMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, simpleMessageBrief.msg_list)) + simpleMessageBrief.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SimpleMessageBrief simpleMessageBrief) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, simpleMessageBrief.msg_has_more);
            // Elements are written under tag 2 in list order, which decode restores by appending.
            SimpleMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, simpleMessageBrief.msg_list);
            writer.writeBytes(simpleMessageBrief.unknownFields());
        }

        @Override
        public SimpleMessageBrief decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setMsgHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        // Appends directly to the builder's list instead of calling a setter. For
                        // example, three tag-2 records yield a three-element list in the order
                        // they were read.
                        builder.msg_list.add(SimpleMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SimpleMessageBrief redact(SimpleMessageBrief simpleMessageBrief) {
            Builder newBuilder = simpleMessageBrief.newBuilder();
            // Replaces each element in place with its redacted form. For SimpleMessage, that
            // redacts the nested from_user and drops the element's unknown fields.
            Internal.redactElements(newBuilder.msg_list, SimpleMessage.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<SimpleMessageBrief, Builder> {
        public Boolean msg_has_more;
        /**
         * Starts as an empty mutable list so decode and addAllMsgList can append without a null
         * check.
         */
        public List<SimpleMessage> msg_list = Internal.newMutableList();

        public Builder setMsgHasMore(Boolean msg_has_more) {
            this.msg_has_more = msg_has_more;
            return this;
        }

        /**
         * Appends to the builder's list; the elements are checked for null first.
         */
        public Builder addAllMsgList(List<SimpleMessage> list) {
            Internal.checkElementsNotNull(list);
            this.msg_list.addAll(list);
            return this;
        }

        @Override
        public SimpleMessageBrief build() {
            // Passes the live builder list, which the constructor copies, so the builder stays
            // reusable.
            return new SimpleMessageBrief(this.msg_has_more, this.msg_list, super.buildUnknownFields());
        }
    }
}
