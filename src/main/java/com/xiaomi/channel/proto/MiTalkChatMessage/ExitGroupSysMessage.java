/*
 * Represents one group-exit notice, built from a uint32 byWay, an optional handler MemberInfo and
 * a repeated list of deleteors, and converts it to and from protobuf bytes through the Wire
 * library. Instances are immutable: to change one, call newBuilder, edit the Builder and call
 * build, which also carries any unknown fields along. The nested adapter holds the wire format:
 * encode and encodedSize walk tags 1, 2 and 3 in the same order, decode fills a Builder tag by
 * tag, and redact rebuilds the message with its members redacted.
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

public final class ExitGroupSysMessage extends Message<ExitGroupSysMessage, ExitGroupSysMessage.Builder> {
    public static final ProtoAdapter<ExitGroupSysMessage> ADAPTER = new ProtoAdapter_ExitGroupSysMessage();
    /**
     * Returned by getByWay when byWay is null, so an unset field and an explicit 0 read the same;
     * hasByWay tells them apart.
     */
    public static final Integer DEFAULT_BYWAY = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer byWay;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MemberInfo> deleteors;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER")
    public final MemberInfo handler;

    public ExitGroupSysMessage(Integer byWay, MemberInfo handler, List<MemberInfo> deleteors) {
        this(byWay, handler, deleteors, ByteString.EMPTY);
    }

    public ExitGroupSysMessage(Integer byWay, MemberInfo handler, List<MemberInfo> deleteors, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.byWay = byWay;
        this.handler = handler;
        this.deleteors = Internal.immutableCopyOf("deleteors", deleteors);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.byWay = this.byWay;
        builder.handler = this.handler;
        // Unlike the scalar fields, deleteors goes through Internal.copyOf, since addAllDeleteors
        // and decode append to the builder's list and it should not be the message's own list.
        builder.deleteors = Internal.copyOf("deleteors", this.deleteors);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExitGroupSysMessage)) {
            return false;
        }
        ExitGroupSysMessage o = (ExitGroupSysMessage) other;
        // Unknown fields count toward equality, and deleteors uses List.equals, so the same
        // members in another order make two messages unequal; a null other fails the instanceof
        // test.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.byWay, o.byWay) && Internal.equals(this.handler, o.handler) && this.deleteors.equals(o.deleteors)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message in which 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step takes the running value times 37 plus the next hash, with null counting as 0:
        // with unknown-fields hash 1, byWay hash 2, no handler and list hash 3 this gives
        // ((1*37+2)*37+0)*37+3 = 53394.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.byWay != null ? this.byWay.hashCode() : 0)) * 37) + (this.handler != null ? this.handler.hashCode() : 0)) * 37) + this.deleteors.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.byWay != null) {
            builder.append(", byWay=").append(this.byWay);
        }
        if (this.handler != null) {
            builder.append(", handler=").append(this.handler);
        }
        if (!this.deleteors.isEmpty()) {
            builder.append(", deleteors=").append(this.deleteors);
        }
        // Each present field was appended with a leading ", ", and replace swaps the first one for
        // the class name, so byWay 5 alone prints ExitGroupSysMessage{byWay=5}; with nothing
        // appended, replace clamps its end index and the result is ExitGroupSysMessage{}.
        return builder.replace(0, 2, "ExitGroupSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ExitGroupSysMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getByWay() {
        return this.byWay == null ? DEFAULT_BYWAY : this.byWay;
    }

    public MemberInfo getHandler() {
        // While handler is unset, each call builds a new empty MemberInfo through its Builder
        // instead of returning null.
        return this.handler == null ? new MemberInfo.Builder().build() : this.handler;
    }

    public List<MemberInfo> getDeleteorsList() {
        return this.deleteors == null ? new ArrayList<>() : this.deleteors;
    }

    public boolean hasByWay() {
        return this.byWay != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasDeleteorsList() {
        return this.deleteors != null;
    }

    public static final class Builder extends Message.Builder<ExitGroupSysMessage, Builder> {
        public Integer byWay;
        /**
         * Starts as an empty mutable list because decode and addAllDeleteors add to it in place
         * rather than replacing it.
         */
        public List<MemberInfo> deleteors = Internal.newMutableList();
        public MemberInfo handler;

        public Builder setByWay(Integer byWay) {
            this.byWay = byWay;
            return this;
        }

        public Builder setHandler(MemberInfo handler) {
            this.handler = handler;
            return this;
        }

        /**
         * This appends to the builder's list.
         */
        public Builder addAllDeleteors(List<MemberInfo> deleteors) {
            // The null check runs before addAll, so a list holding a null element is rejected
            // before any of its members reach the builder.
            Internal.checkElementsNotNull(deleteors);
            this.deleteors.addAll(deleteors);
            return this;
        }

        public ExitGroupSysMessage build() {
            return new ExitGroupSysMessage(this.byWay, this.handler, this.deleteors, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ExitGroupSysMessage extends ProtoAdapter<ExitGroupSysMessage> {
        public ProtoAdapter_ExitGroupSysMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, ExitGroupSysMessage.class);
        }

        public int encodedSize(ExitGroupSysMessage value) {
            // Must count the same tags and adapters as encode, since Wire uses this size as the
            // length prefix when the message is nested; the repeated adapter sizes each list
            // element under tag 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.byWay) + MemberInfo.ADAPTER.encodedSizeWithTag(2, value.handler) + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.deleteors) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ExitGroupSysMessage value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.byWay);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, value.handler);
            MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.deleteors);
            writer.writeBytes(value.unknownFields());
        }

        public ExitGroupSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setByWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 adds one MemberInfo, so the list keeps wire order, while a
                        // repeated tag 1 or 2 simply overwrites the earlier value.
                        builder.deleteors.add(MemberInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 3 are read raw with the encoding found on the wire and
                        // kept, so encode can write them back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public ExitGroupSysMessage redact(ExitGroupSysMessage value) {
            Builder builder = value.newBuilder();
            // handler is optional, so it is redacted only when present; byWay is kept, each
            // deleteor goes through the MemberInfo adapter's redact, and unknown fields are
            // cleared.
            if (builder.handler != null) {
                builder.handler = MemberInfo.ADAPTER.redact(builder.handler);
            }
            Internal.redactElements(builder.deleteors, MemberInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
