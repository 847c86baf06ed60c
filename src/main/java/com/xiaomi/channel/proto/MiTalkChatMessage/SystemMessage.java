/*
 * Holds three optional strings, sys_id, sys_nick and sys_tip, as protobuf fields 1, 2 and 3,
 * serialised through the Wire runtime. The static ADAPTER sizes and writes the fields in tag
 * order, followed by the raw unknown-field bytes. Its decode walks the tags into a Builder, whose
 * build call produces the immutable message. toByteArray and parseFrom are thin wrappers over it,
 * and newBuilder copies every field and the unknown bytes back into a Builder. Getters turn an
 * absent string into "", so the three has methods are the only way to tell a missing field from an
 * empty one.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SystemMessage extends Message<SystemMessage, SystemMessage.Builder> {
    public static final ProtoAdapter<SystemMessage> ADAPTER = new ProtoAdapter_SystemMessage();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_SYS_ID = "";
    public static final String DEFAULT_SYS_NICK = "";
    public static final String DEFAULT_SYS_TIP = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sys_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sys_nick;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sys_tip;

    private static final class ProtoAdapter_SystemMessage extends ProtoAdapter<SystemMessage> {
        public ProtoAdapter_SystemMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemMessage.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(SystemMessage value) {
            // Must equal the byte count encode produces, and a null field adds 0. For example,
            // sys_id "ab" with the other two null gives 1 key byte, 1 length byte and 2 data
            // bytes, so 4 plus the unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sys_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sys_nick) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sys_tip) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, SystemMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sys_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sys_nick);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sys_tip);
            // Written after the three known fields, so re-encoding a parsed message moves unknown
            // fields to the end, wherever they first appeared.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SystemMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Tags can arrive in any order and -1 signals the end. A tag seen twice keeps its
                // last value because the setter overwrites.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setSysId(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 2) {
                    builder.setSysNick(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 3) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setSysTip(ProtoAdapter.STRING.decode(reader));
                }
            }
            // Must pair with the token returned by beginMessage above.
            reader.endMessage(token);
            return builder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public SystemMessage redact(SystemMessage value) {
            Builder builder = value.newBuilder();
            // Redaction removes unknown fields only; all three strings are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SystemMessage(String sys_id, String sys_nick, String sys_tip) {
        this(sys_id, sys_nick, sys_tip, ByteString.EMPTY);
    }

    public SystemMessage(String sys_id, String sys_nick, String sys_tip, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sys_id = sys_id;
        this.sys_nick = sys_nick;
        this.sys_tip = sys_tip;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.setSysId(this.sys_id);
        builder.setSysNick(this.sys_nick);
        builder.setSysTip(this.sys_tip);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SystemMessage)) {
            return false;
        }
        SystemMessage o = (SystemMessage) other;
        // All three strings and the unknown bytes must match. Internal.equals counts two nulls as
        // equal, so an absent field only equals another absent field.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.sys_id, o.sys_id) && Internal.equals(this.sys_nick, o.sys_nick) && Internal.equals(this.sys_tip, o.sys_tip)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The value is cached in the inherited field with 0 meaning not yet computed, so a true
        // hash of 0 is recomputed each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int withUnknownFields = unknownFields().hashCode() * 37;
        int sysTipHash = 0;
        String sysId = this.sys_id;
        // The hash accumulates as ((u*37 + id)*37 + nick)*37 + tip, where u is the unknown-fields
        // hash and a null string counts as 0.
        int withSysId = (withUnknownFields + (sysId != null ? sysId.hashCode() : 0)) * 37;
        String sysNick = this.sys_nick;
        int withSysNick = (withSysId + (sysNick != null ? sysNick.hashCode() : 0)) * 37;
        String sysTip = this.sys_tip;
        if (sysTip != null) {
            sysTipHash = sysTip.hashCode();
        }
        int withSysTip = withSysNick + sysTipHash;
        this.hashCode = withSysTip;
        return withSysTip;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.sys_id != null) {
            builder.append(", sys_id=");
            builder.append(this.sys_id);
        }
        if (this.sys_nick != null) {
            builder.append(", sys_nick=");
            builder.append(this.sys_nick);
        }
        if (this.sys_tip != null) {
            builder.append(", sys_tip=");
            builder.append(this.sys_tip);
        }
        // Each present field adds a ", " prefix, and replacing the first two characters turns the
        // first separator into the opening. With all fields null the result is "SystemMessage{}".
        StringBuilder replace = builder.replace(0, 2, "SystemMessage{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SystemMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getSysId() {
        String sysId = this.sys_id;
        // Absent reads as "", and the two neighbouring getters follow the same rule for their
        // fields.
        return sysId == null ? "" : sysId;
    }

    public String getSysNick() {
        String sysNick = this.sys_nick;
        return sysNick == null ? "" : sysNick;
    }

    public String getSysTip() {
        String sysTip = this.sys_tip;
        return sysTip == null ? "" : sysTip;
    }

    public boolean hasSysId() {
        return this.sys_id != null;
    }

    public boolean hasSysNick() {
        return this.sys_nick != null;
    }

    public boolean hasSysTip() {
        return this.sys_tip != null;
    }

    public static final class Builder extends Message.Builder<SystemMessage, Builder> {
        public String sys_id;
        public String sys_nick;
        public String sys_tip;

        /**
         * Setters return the same builder so calls can be chained; decode uses them to store each
         * parsed field.
         */
        public Builder setSysId(String sys_id) {
            this.sys_id = sys_id;
            return this;
        }

        public Builder setSysNick(String sys_nick) {
            this.sys_nick = sys_nick;
            return this;
        }

        public Builder setSysTip(String sys_tip) {
            this.sys_tip = sys_tip;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public SystemMessage build() {
            // The builder's public fields may also be assigned directly. build passes whatever
            // they hold, plus the collected unknown fields, to the four-argument constructor.
            return new SystemMessage(this.sys_id, this.sys_nick, this.sys_tip, super.buildUnknownFields());
        }
    }
}
