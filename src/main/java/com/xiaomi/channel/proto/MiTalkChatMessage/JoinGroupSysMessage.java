/*
 * Holds a group-join system event as an immutable Wire protobuf message: an unsigned way code, a
 * handler, an inviter and any number of joiners, each person being a MemberInfo. Values enter
 * through the constructors or the Builder. The nested adapter turns bytes into a Builder and then
 * a message, or writes a message's fields back out by tag. Tags the adapter does not recognise are
 * kept as unknown fields and written after the known ones, so a decode followed by an encode still
 * carries them. The get methods hide nulls behind defaults, while the has methods report whether a
 * field was actually set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JoinGroupSysMessage extends Message<JoinGroupSysMessage, JoinGroupSysMessage.Builder> {
    /**
     * One shared adapter: the constructors hand it to the base class, and toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<JoinGroupSysMessage> ADAPTER = new ProtoAdapter_JoinGroupSysMessage();
    public static final Integer DEFAULT_BYWAY = 0;
    private static final long serialVersionUID = 0;
    /**
     * Declared as UINT32 but held in a Java Integer, so a wire value above Integer.MAX_VALUE reads
     * back here as a negative number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer byWay;
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", tag = 2)
    public final MemberInfo handler;
    /**
     * Tag 3 is repeated: each occurrence on the wire adds one MemberInfo, kept in the order read.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<MemberInfo> joiners;
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MemberInfo#ADAPTER", tag = 4)
    public final MemberInfo inviter;

    public JoinGroupSysMessage(Integer byWay, MemberInfo handler, List<MemberInfo> joiners, MemberInfo inviter) {
        this(byWay, handler, joiners, inviter, ByteString.EMPTY);
    }

    public JoinGroupSysMessage(Integer byWay, MemberInfo handler, List<MemberInfo> joiners, MemberInfo inviter, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.byWay = byWay;
        this.handler = handler;
        // The message stores an unmodifiable copy, so later changes to the caller's list, or to a
        // Builder's list, do not reach it.
        this.joiners = Internal.immutableCopyOf("joiners", joiners);
        this.inviter = inviter;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.byWay = this.byWay;
        builder.handler = this.handler;
        // Copies into a mutable list so that edits through the builder leave this message's
        // unmodifiable list untouched.
        builder.joiners = Internal.copyOf("joiners", this.joiners);
        builder.inviter = this.inviter;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof JoinGroupSysMessage)) {
            return false;
        }
        JoinGroupSysMessage o = (JoinGroupSysMessage) other;
        // Unknown fields count toward equality, and a null field differs from a set default: byWay
        // null is not equal to byWay 0, though getByWay returns 0 for both.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.byWay, o.byWay) && Internal.equals(this.handler, o.handler) && this.joiners.equals(o.joiners) && Internal.equals(this.inviter, o.inviter)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in this field, and zero means not yet computed, so a hash
        // that comes out as zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; with
        // everything null, no joiners (an empty list hashes to 1) and unknown hash u, the result
        // is u*37^4 + 37.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.byWay != null ? this.byWay.hashCode() : 0)) * 37) + (this.handler != null ? this.handler.hashCode() : 0)) * 37) + this.joiners.hashCode()) * 37) + (this.inviter != null ? this.inviter.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.byWay != null) {
            builder.append(", byWay=").append(this.byWay);
        }
        if (this.handler != null) {
            builder.append(", handler=").append(this.handler);
        }
        if (!this.joiners.isEmpty()) {
            builder.append(", joiners=").append(this.joiners);
        }
        if (this.inviter != null) {
            builder.append(", inviter=").append(this.inviter);
        }
        // Every present field is prefixed with ", ", so replacing the first two characters gives
        // the header; byWay 2 alone prints JoinGroupSysMessage{byWay=2}, and with nothing set,
        // replace clamps to the empty length and yields JoinGroupSysMessage{}.
        return builder.replace(0, 2, "JoinGroupSysMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getByWay() {
        // Falls back to DEFAULT_BYWAY (0) when the field was never set; hasByWay tells the two
        // cases apart.
        if (this.byWay == null) {
            return DEFAULT_BYWAY;
        }
        return this.byWay;
    }

    public MemberInfo getHandler() {
        if (this.handler == null) {
            // A new empty MemberInfo is built on every call and is never stored in the message.
            return new MemberInfo.Builder().build();
        }
        return this.handler;
    }

    public List<MemberInfo> getJoinersList() {
        if (this.joiners == null) {
            return new ArrayList<>();
        }
        return this.joiners;
    }

    public MemberInfo getInviter() {
        if (this.inviter == null) {
            return new MemberInfo.Builder().build();
        }
        return this.inviter;
    }

    public boolean hasByWay() {
        return this.byWay != null;
    }

    public boolean hasHandler() {
        return this.handler != null;
    }

    public boolean hasJoinersList() {
        return this.joiners != null;
    }

    public boolean hasInviter() {
        return this.inviter != null;
    }

    public static final JoinGroupSysMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends Message.Builder<JoinGroupSysMessage, Builder> {
        public Integer byWay;
        public MemberInfo handler;
        public MemberInfo inviter;
        /**
         * Starts as an empty mutable list so that decode can append straight into it for each tag
         * 3 it reads.
         */
        public List<MemberInfo> joiners = Internal.newMutableList();

        public Builder setByWay(Integer byWay) {
            this.byWay = byWay;
            return this;
        }

        public Builder setHandler(MemberInfo handler) {
            this.handler = handler;
            return this;
        }

        /**
         * This appends to the builder's list. Elements are checked for null first, so a bad list
         * leaves the builder unchanged.
         */
        public Builder addAllJoiners(List<MemberInfo> joiners) {
            Internal.checkElementsNotNull(joiners);
            this.joiners.addAll(joiners);
            return this;
        }

        public Builder setInviter(MemberInfo inviter) {
            this.inviter = inviter;
            return this;
        }

        @Override
        public JoinGroupSysMessage build() {
            // The constructor copies the joiners list, so the builder can keep changing after
            // build without affecting the result.
            return new JoinGroupSysMessage(this.byWay, this.handler, this.joiners, this.inviter, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_JoinGroupSysMessage extends ProtoAdapter<JoinGroupSysMessage> {
        public ProtoAdapter_JoinGroupSysMessage() {
            // Length-delimited is how the message is framed when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, JoinGroupSysMessage.class);
        }

        @Override
        public int encodedSize(JoinGroupSysMessage value) {
            // Must match encode byte for byte: null fields and an empty joiners list add 0 here
            // and are skipped by encode.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.byWay) + MemberInfo.ADAPTER.encodedSizeWithTag(2, value.handler)) + MemberInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.joiners)) + MemberInfo.ADAPTER.encodedSizeWithTag(4, value.inviter)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinGroupSysMessage value) throws IOException {
            // Fields go out in tag order 1 to 4, with the kept unknown bytes last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.byWay);
            MemberInfo.ADAPTER.encodeWithTag(writer, 2, value.handler);
            MemberInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.joiners);
            MemberInfo.ADAPTER.encodeWithTag(writer, 4, value.inviter);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinGroupSysMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up; endMessage then closes
                // the span opened by beginMessage, before building.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a single-valued tag appears twice, the later value replaces the
                        // earlier one, while tag 3 keeps every occurrence.
                        builder.setByWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setHandler(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.joiners.add(MemberInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setInviter(MemberInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by their wire encoding and stored on the
                        // builder, so they carry into the built message.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public JoinGroupSysMessage redact(JoinGroupSysMessage value) {
            // Works on a fresh builder, so the input message is not altered; each nested person is
            // redacted by MemberInfo's own adapter, byWay is kept, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.handler != null) {
                builder.handler = MemberInfo.ADAPTER.redact(builder.handler);
            }
            Internal.redactElements(builder.joiners, MemberInfo.ADAPTER);
            if (builder.inviter != null) {
                builder.inviter = MemberInfo.ADAPTER.redact(builder.inviter);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
