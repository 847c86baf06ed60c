/*
 * Holds an immutable Wire protobuf message with an optional unsigned return code (tag 1) and an
 * optional text message (tag 2). Bytes come in through parseFrom and go out through toByteArray,
 * both using ADAPTER. The adapter's decode collects tags into a Builder and calls build at the
 * end; encode writes the fields back in tag order. newBuilder turns an instance back into a
 * Builder, and redact uses that to strip unknown fields. Tags outside 1 and 2 are preserved and
 * re-emitted after the known fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateGroupSettingResp extends Message<UpdateGroupSettingResp, UpdateGroupSettingResp.Builder> {
    /**
     * Shared adapter; the constructors give it to the Message base, so serialization of any
     * instance goes through the nested adapter class.
     */
    public static final ProtoAdapter<UpdateGroupSettingResp> ADAPTER = new ProtoAdapter_UpdateGroupSettingResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Unsigned 32-bit on the wire but a signed Integer in Java, so 4294967295 arrives as -1; null
     * marks an absent tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public UpdateGroupSettingResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public UpdateGroupSettingResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Copies the unknown fields as well, so they survive a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateGroupSettingResp)) {
            return false;
        }
        UpdateGroupSettingResp updateGroupSettingResp = (UpdateGroupSettingResp) obj;
        // Unknown bytes are part of equality, and Internal.equals lets two nulls match, so two
        // replies that both lack retMsg can still be equal.
        if (unknownFields().equals(updateGroupSettingResp.unknownFields()) && Internal.equals(this.retCode, updateGroupSettingResp.retCode) && Internal.equals(this.retMsg, updateGroupSettingResp.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is treated as not computed, so a hash that really is 0 is worked out
        // again on each call with the same result.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Combines the parts as (unknown*37 + retCode)*37 + retMsg, where a null field adds 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        // Present fields each begin with ", ", and this replace turns the first one into the class
        // name and brace. When both fields are null the builder is empty, replace clamps its end
        // to 0, and the output is the class name followed by {}.
        StringBuilder replace = sb.replace(0, 2, "UpdateGroupSettingResp{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes the entire array as one message; input the adapter cannot read surfaces as
     * IOException.
     */
    public static final UpdateGroupSettingResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Never returns null: an absent code comes back as DEFAULT_RETCODE, 0, so hasRetCode is the
     * only way to see whether it was sent.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * An absent message comes back as the empty string; hasRetMsg distinguishes that from an empty
     * string that was actually sent.
     */
    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class ProtoAdapter_UpdateGroupSettingResp extends ProtoAdapter<UpdateGroupSettingResp> {
        public ProtoAdapter_UpdateGroupSettingResp() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written
            // with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupSettingResp.class);
        }

        @Override
        public int encodedSize(UpdateGroupSettingResp updateGroupSettingResp) {
            // Must match encode exactly: null fields contribute no bytes, and the unknown fields
            // count at their raw size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, updateGroupSettingResp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, updateGroupSettingResp.retMsg) + updateGroupSettingResp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupSettingResp updateGroupSettingResp) throws IOException {
            // Known fields are written first, skipping nulls, and the unknown bytes after them, so
            // a round trip moves unknown tags behind the known ones.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateGroupSettingResp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, updateGroupSettingResp.retMsg);
            writer.writeBytes(updateGroupSettingResp.unknownFields());
        }

        @Override
        public UpdateGroupSettingResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of this message's bytes; a tag that repeats overwrites the
                // value set earlier.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    // Unrecognised tags are read with the raw adapter for their wire type and kept
                    // for re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateGroupSettingResp redact(UpdateGroupSettingResp updateGroupSettingResp) {
            // Leaves retCode and retMsg as they are and discards only the unknown fields.
            Builder newBuilder = updateGroupSettingResp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable holder that newBuilder fills directly and decode fills through the setters; build
     * always succeeds because neither field is required.
     */
    public static final class Builder extends Message.Builder<UpdateGroupSettingResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public UpdateGroupSettingResp build() {
            return new UpdateGroupSettingResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
}
