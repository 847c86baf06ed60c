/*
 * Holds a retCode (tag 1) labelled required and three optional strings as a Wire protobuf message.
 * It is encoded through ADAPTER and decoded by parseFrom → ADAPTER.decode → read → Builder.build.
 * build does not check retCode, so a decoded message may lack it. The getters fill in
 * DEFAULT_RETCODE or "" for absent fields, and the has methods report presence. Unknown tags are
 * stored and written back after the known fields.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BindOpenAccountRsp
        extends Message<BindOpenAccountRsp, BindOpenAccountRsp.Builder> {
    public static final ProtoAdapter<BindOpenAccountRsp> ADAPTER = new ProtoAdapter_BindOpenAccountRsp();
    public static final String DEFAULT_NEWMILIAOID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_OPENID = "";

    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * A UINT32 held in an Integer, so a wire value of 4294967295 reads back as -1. getRetCode
     * returns 0 instead of null when the field is absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String openid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newmiliaoid;

    public BindOpenAccountRsp(Integer retCode, String openid, String nickname, String newmiliaoid) {
        this(retCode, openid, nickname, newmiliaoid, ByteString.EMPTY);
    }

    public BindOpenAccountRsp(Integer retCode, String openid, String nickname, String newmiliaoid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.openid = openid;
        this.nickname = nickname;
        this.newmiliaoid = newmiliaoid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.openid = this.openid;
        builder.nickname = this.nickname;
        builder.newmiliaoid = this.newmiliaoid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BindOpenAccountRsp)) {
            return false;
        }
        BindOpenAccountRsp rsp = (BindOpenAccountRsp) other;
        // retCode may be null on a decoded message, so it is compared with Internal.equals().
        return unknownFields().equals(rsp.unknownFields()) && Internal.equals(this.retCode, rsp.retCode)
                && Internal.equals(this.openid, rsp.openid) && Internal.equals(this.nickname, rsp.nickname)
                && Internal.equals(this.newmiliaoid, rsp.newmiliaoid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Like the optional fields, a message without retCode contributes 0 for it.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.openid != null ? this.openid.hashCode() : 0);
            result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
            result = result * 37 + (this.newmiliaoid != null ? this.newmiliaoid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Decodes the whole array as one message. Malformed input surfaces as an IOException from the
     * adapter, while a missing retCode does not fail.
     */
    public static final BindOpenAccountRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent retCode reads as DEFAULT_RETCODE, which is 0, so here an absent code looks the
     * same as a sent 0; hasRetCode tells them apart.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * The string getters follow the same pattern: null becomes "", and hasOpenid, hasNickname and
     * hasNewmiliaoid tell absent from empty.
     */
    public String getOpenid() {
        if (this.openid == null) {
            return "";
        }
        return this.openid;
    }

    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public String getNewmiliaoid() {
        if (this.newmiliaoid == null) {
            return "";
        }
        return this.newmiliaoid;
    }

    public boolean hasNewmiliaoid() {
        return this.newmiliaoid != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasOpenid() {
        return this.openid != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, printing "retCode=null". This also guarantees the
        // leading ", " that the replace below strips. For example, retCode 0 and nickname "n" give
        // "BindOpenAccountRsp{retCode=0, nickname=n}".
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.openid != null) {
            builder.append(", openid=");
            builder.append(this.openid);
        }
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }
        if (this.newmiliaoid != null) {
            builder.append(", newmiliaoid=");
            builder.append(this.newmiliaoid);
        }
        return builder.replace(0, 2, "BindOpenAccountRsp{").append('}').toString();
    }

    /**
     * A mutable holder filled by read or by callers through public fields or chained setters.
     */
    public static final class Builder
            extends Message.Builder<BindOpenAccountRsp, Builder> {
        public String newmiliaoid;
        public String nickname;
        public String openid;

        public Integer retCode;

        @Override
        public BindOpenAccountRsp build() {
            // Unlike the request, build applies no required-field check, so a Builder with nothing
            // set builds a message with all four fields null.
            return new BindOpenAccountRsp(this.retCode, this.openid, this.nickname, this.newmiliaoid, super.buildUnknownFields());
        }

        public Builder setNewmiliaoid(String newmiliaoid) {
            this.newmiliaoid = newmiliaoid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
    }

    private static final class ProtoAdapter_BindOpenAccountRsp
            extends ProtoAdapter {
        public ProtoAdapter_BindOpenAccountRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, BindOpenAccountRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (BindOpenAccountRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((BindOpenAccountRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((BindOpenAccountRsp) value);
        }

        public int sizeOf(BindOpenAccountRsp rsp) {
            // This must match write exactly, since it supplies the length prefix when the message
            // is nested. A retCode of 0 costs 2 bytes, a tag byte plus a one-byte varint, and a
            // null retCode costs nothing.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, rsp.openid)) + ProtoAdapter.STRING.encodedSizeWithTag(3, rsp.nickname)) + ProtoAdapter.STRING.encodedSizeWithTag(4, rsp.newmiliaoid) + rsp.unknownFields().size();
        }

        public BindOpenAccountRsp read(ProtoReader reader) throws IOException {
            BindOpenAccountRsp.Builder builder = new BindOpenAccountRsp.Builder();
            // The token from beginMessage must be handed back to endMessage after the loop so the
            // reader's limits are restored.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        // An unknown tag is decoded with the raw adapter for its wire encoding and
                        // stored, so write can emit its bytes again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // Each setter replaces the previous value, so when a tag appears twice the
                        // last occurrence wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setNewmiliaoid(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void write(ProtoWriter writer, BindOpenAccountRsp rsp) throws IOException {
            // A null retCode is skipped like the optional fields, so messages built without it
            // still encode. The unknown fields follow the four known tags.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, rsp.openid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, rsp.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, rsp.newmiliaoid);
            writer.writeBytes(rsp.unknownFields());
        }

        public BindOpenAccountRsp withoutUnknownFields(BindOpenAccountRsp rsp) {
            // Copies the fields through newBuilder and clears only the unknown fields, which is
            // all that redact does for this message.
            BindOpenAccountRsp.Builder builder = rsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
