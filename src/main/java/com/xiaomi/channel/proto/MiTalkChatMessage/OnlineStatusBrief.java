/*
 * Holds two optional strings, qua as tag 1 and deviceinfo as tag 2, in an immutable Wire
 * protocol-buffers message that also keeps any unrecognised wire fields. toByteArray and parseFrom
 * both go through ADAPTER. On writing, it emits the two tags and then the unknown bytes. On
 * reading, it collects each tag into a Builder and then builds the message. The get methods turn
 * an absent value into "", and the has methods report whether it was present.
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

public final class OnlineStatusBrief extends Message<OnlineStatusBrief, OnlineStatusBrief.Builder> {
    public static final ProtoAdapter<OnlineStatusBrief> ADAPTER = new ProtoAdapter_OnlineStatusBrief();
    public static final String DEFAULT_DEVICEINFO = "";
    public static final String DEFAULT_QUA = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String deviceinfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String qua;

    private static final class ProtoAdapter_OnlineStatusBrief extends ProtoAdapter<OnlineStatusBrief> {
        public ProtoAdapter_OnlineStatusBrief() {
            super(FieldEncoding.LENGTH_DELIMITED, OnlineStatusBrief.class);
        }

        /**
         * The result must match the bytes encode writes, because it becomes the length prefix when
         * this message is nested. For example, qua="ab" with deviceinfo null gives 1 key byte + 1
         * length byte + 2 data bytes = 4.
         */
        public int encodedSize(OnlineStatusBrief value) {
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.qua) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.deviceinfo)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, OnlineStatusBrief value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.qua);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.deviceinfo);
            // The unknown bytes are appended after both known fields, so fields from a newer
            // schema survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reading continues until nextTag returns -1 at the end of the body. A repeated tag
         * overwrites the earlier value, so the last occurrence wins.
         */
        public OnlineStatusBrief decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setQua(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setDeviceinfo(ProtoAdapter.STRING.decode(reader));
                            break;
                        // An unrecognised tag is read raw using its peeked wire encoding and kept,
                        // so build() stores it in unknownFields.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction drops only the unknown fields; qua and deviceinfo are kept.
         */
        public OnlineStatusBrief redact(OnlineStatusBrief value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<OnlineStatusBrief, Builder> {
        public String deviceinfo;
        public String qua;

        public Builder setQua(String qua) {
            this.qua = qua;
            return this;
        }

        public Builder setDeviceinfo(String deviceinfo) {
            this.deviceinfo = deviceinfo;
            return this;
        }

        public OnlineStatusBrief build() {
            // The arguments must stay in the order qua, deviceinfo. Both are Strings, so swapping
            // them would compile and silently exchange the values.
            return new OnlineStatusBrief(this.qua, this.deviceinfo, super.buildUnknownFields());
        }
    }

    public OnlineStatusBrief(String qua, String deviceinfo) {
        this(qua, deviceinfo, ByteString.EMPTY);
    }

    public OnlineStatusBrief(String qua, String deviceinfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.qua = qua;
        this.deviceinfo = deviceinfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.qua = this.qua;
        builder.deviceinfo = this.deviceinfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OnlineStatusBrief)) {
            return false;
        }
        OnlineStatusBrief o = (OnlineStatusBrief) other;
        // The unknown bytes count toward equality, so two messages that differ only in
        // unrecognised fields are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.qua, o.qua) && Internal.equals(this.deviceinfo, o.deviceinfo)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is computed as (unknownHash*37 + quaHash)*37 + deviceinfoHash, with 0 for a null
     * field, and memoised in the inherited field. A true result of 0 looks uncomputed, so it is
     * recomputed on each call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i = ((unknownFields().hashCode() * 37) + (this.qua != null ? this.qua.hashCode() : 0)) * 37;
        if (this.deviceinfo != null) {
            hashCode = this.deviceinfo.hashCode();
        } else {
            hashCode = 0;
        }
        result = i + hashCode;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.qua != null) {
            builder.append(", qua=");
            builder.append(this.qua);
        }
        if (this.deviceinfo != null) {
            builder.append(", deviceinfo=");
            builder.append(this.deviceinfo);
        }
        // The leading ", " of the first present field is replaced by the class name. For example,
        // qua="x" alone gives OnlineStatusBrief{qua=x}, and no fields give OnlineStatusBrief{}.
        StringBuilder replace = builder.replace(0, 2, "OnlineStatusBrief{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final OnlineStatusBrief parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns "" when qua is absent, so use hasQua to tell an absent value from an empty one.
     */
    public String getQua() {
        return this.qua == null ? "" : this.qua;
    }

    public String getDeviceinfo() {
        return this.deviceinfo == null ? "" : this.deviceinfo;
    }

    public boolean hasQua() {
        return this.qua != null;
    }

    public boolean hasDeviceinfo() {
        return this.deviceinfo != null;
    }
}
