/*
 * Holds a reply made of a numeric result code and a text message, and converts it to and from
 * protobuf bytes with Wire. The nested adapter does the byte work: toByteArray and parseFrom hand
 * off to ADAPTER, whose decode fills a Builder tag by tag and then calls build, which ends in the
 * three-argument constructor. Both fields may be null, a null field is left out of the encoding,
 * and the getters substitute defaults so callers can read either field without a null check. Tags
 * the class does not know are kept as raw bytes and written back after the known fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RemoveGroupMemResp extends Message<RemoveGroupMemResp, RemoveGroupMemResp.Builder> {
    public static final ProtoAdapter<RemoveGroupMemResp> ADAPTER=new ProtoAdapter_RemoveGroupMemResp();
    /**
     * getRetCode returns this when retCode is null, so a decoded 0 and an absent field read the
     * same through the getter; hasRetCode is the only way to tell them apart.
     */
    public static final Integer DEFAULT_RETCODE=Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Read as an unsigned 32-bit varint into a signed Integer, so a wire value above
     * Integer.MAX_VALUE comes back as a negative number.
     */
    @WireField(tag=1,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag=2,adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    private static final class ProtoAdapter_RemoveGroupMemResp extends ProtoAdapter<RemoveGroupMemResp> {
        public ProtoAdapter_RemoveGroupMemResp() {
            // LENGTH_DELIMITED means that when this message is nested in another, its bytes are
            // written behind a length prefix taken from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, RemoveGroupMemResp.class);
        }
        @Override
        public int encodedSize(RemoveGroupMemResp value) {
            // Must match encode byte for byte, because the length prefix is computed here.
            // Example: retCode 0 and retMsg "ok" give 2 bytes for tag 1 (key plus a one-byte
            // varint) and 4 for tag 2 (key, length 2, two characters), 6 in all plus the unknown
            // bytes; a null field adds 0.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + value.unknownFields().size();
        }
        @Override
        public void encode(ProtoWriter writer, RemoveGroupMemResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // Unknown bytes go last, so fields from a sender with a wider schema survive a decode
            // and re-encode.
            writer.writeBytes(value.unknownFields());
        }
        @Override
        public RemoveGroupMemResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this loop to the current nesting level and must be handed back to
            // endMessage once the tags run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears twice, the setter overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // The field's encoding is peeked so that the matching raw adapter consumes
                        // exactly that field; the value is stored under its tag and re-emitted
                        // unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        @Override
        public RemoveGroupMemResp redact(RemoveGroupMemResp value) {
            // Only the unknown fields are dropped; retCode and retMsg pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    /**
     * Fields start null and stay null unless set, which is how an absent tag reaches the message.
     */
    public static final class Builder extends Message.Builder<RemoveGroupMemResp, Builder> {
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
        public RemoveGroupMemResp build() {
            return new RemoveGroupMemResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
    public RemoveGroupMemResp(Integer retCode, String retMsg) {
        // Uses ByteString.EMPTY for the unknown fields, never null.
        this(retCode, retMsg, ByteString.EMPTY);
    }
    public RemoveGroupMemResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Unknown bytes are carried into the builder, so rebuilding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoveGroupMemResp)) {
            return false;
        }
        RemoveGroupMemResp o = (RemoveGroupMemResp) other;
        // Unknown bytes count toward equality, so two replies with the same code and message but
        // different extra tags are not equal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }
    @Override
    public int hashCode() {
        int i = 0;
        // The hash is cached in the message's hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines as ((unknownFields hash × 37) + retCode hash) × 37 + retMsg hash, with a null
        // field counting as 0.
        int result2 = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.retMsg != null) {
            i = this.retMsg.hashCode();
        }
        result = result2 + i;
        this.hashCode = result;
        return result;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // Each part starts with ", ", and replace turns the first two characters into the prefix.
        // Example: only retCode 3 gives ", retCode=3", which becomes
        // "RemoveGroupMemResp{retCode=3}"; with nothing set, replace clamps to the empty length
        // and yields "RemoveGroupMemResp{}".
        return builder.replace(0, 2, "RemoveGroupMemResp{").append('}').toString();
    }
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
    public static final RemoveGroupMemResp parseFrom(byte[] data) throws IOException {
        // Malformed or truncated input surfaces as an IOException from the adapter.
        return ADAPTER.decode(data);
    }
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }
    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }
    /**
     * True even when the stored value equals the default 0, as long as it was set or decoded.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }
    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
