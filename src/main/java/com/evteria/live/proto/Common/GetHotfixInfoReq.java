/*
 * Defines a request message with three required fields (channel, currentVersion, app) and three
 * optional ones (device, uid, md5), serialised through Wire. Builder.build() refuses to produce a
 * message while any required field is null. Since decodeMessage ends by calling build(), decoding
 * input that lacks one of those tags fails as well. The shared ADAPTER handles size calculation,
 * encoding and decoding, and unrecognised tags are carried through as raw unknown-field bytes.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class GetHotfixInfoReq extends Message<GetHotfixInfoReq, GetHotfixInfoReq.Builder> {

    /**
     * One adapter shared by every instance; the constructor passes it to the superclass, and
     * toByteArray calls it.
     */
    public static final ProtoAdapter<GetHotfixInfoReq> ADAPTER = new GetHotfixInfoReqAdapter();
    public static final String DEFAULT_CHANNEL = "";
    public static final Long DEFAULT_CURRENTVERSION = 0L;
    public static final String DEFAULT_APP = "";
    public static final String DEFAULT_DEVICE = "";
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_MD5 = "";
    private static final long serialVersionUID = 0;

    /**
     * Tags 1 to 3 are the required fields that build() checks. Tag numbers and adapters must stay
     * matched with encode, encodedSize and decodeMessage.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)

    public final String channel;
    /**
     * INT64 uses plain varint encoding, so a negative currentVersion or uid always takes ten bytes
     * on the wire.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)

    public final Long currentVersion;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)

    public final String app;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")

    public final String device;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT64")

    public final Long uid;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")

    public final String md5;

    public GetHotfixInfoReq(String channel, Long currentVersion, String app, String device, Long uid, String md5) {
        this(channel, currentVersion, app, device, uid, md5, ByteString.EMPTY);
    }

    /**
     * Stores the values as given. Only the Builder enforces the required fields; this constructor
     * does not check them.
     */
    public GetHotfixInfoReq(String channel, Long currentVersion, String app, String device, Long uid, String md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel = channel;
        this.currentVersion = currentVersion;
        this.app = app;
        this.device = device;
        this.uid = uid;
        this.md5 = md5;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel = channel;
        builder.currentVersion = currentVersion;
        builder.app = app;
        builder.device = device;
        builder.uid = uid;
        builder.md5 = md5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // channel, currentVersion and app are compared with a direct equals call, which relies on
        // them being non-null as build() ensures. The optional fields go through Internal.equals,
        // which treats two nulls as equal. Unknown fields count toward equality.
        return (other instanceof GetHotfixInfoReq) &&
                unknownFields().equals(((GetHotfixInfoReq) other).unknownFields()) &&
                channel.equals(((GetHotfixInfoReq) other).channel) &&
                currentVersion.equals(((GetHotfixInfoReq) other).currentVersion) &&
                app.equals(((GetHotfixInfoReq) other).app) &&
                com.squareup.wire.internal.Internal.equals(device, ((GetHotfixInfoReq) other).device) &&
                com.squareup.wire.internal.Internal.equals(uid, ((GetHotfixInfoReq) other).uid) &&
                com.squareup.wire.internal.Internal.equals(md5, ((GetHotfixInfoReq) other).md5);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed".
        // The required fields are hashed directly, and optional fields contribute 0 when null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + channel.hashCode();
            result = result * 37 + currentVersion.hashCode();
            result = result * 37 + app.hashCode();
            result = result * 37 + (device != null ? device.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed, optional ones only when set, and the leading ", " is
        // replaced at the end. Example: channel="a", currentVersion=5 and app="x" give
        // "GetHotfixInfoReq{channel=a, currentVersion=5, app=x}".
        builder.append(", channel=");
        builder.append(channel);
        builder.append(", currentVersion=");
        builder.append(currentVersion);
        builder.append(", app=");
        builder.append(app);
        if (device != null) {
            builder.append(", device=");
            builder.append(device);
        }
        if (uid != null) {
            builder.append(", uid=");
            builder.append(uid);
        }
        if (md5 != null) {
            builder.append(", md5=");
            builder.append(md5);
        }
        return builder.replace(0, 2, "GetHotfixInfoReq{").append('}').toString();
    }


    public byte[] toByteArray() {
        // Null optional fields are omitted from the output, and unknown-field bytes follow the
        // known fields.
        return ADAPTER.encode(this);
    }

    /**
     * A mutable builder whose public fields and chaining setters write the same slots; nothing is
     * checked until build().
     */
    public static final class Builder extends Message.Builder<GetHotfixInfoReq, Builder> {

        public String channel;

        public Long currentVersion;

        public String app;

        public String device;

        public Long uid;

        public String md5;

        public Builder() {
        }


        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }


        public Builder setCurrentVersion(Long currentVersion) {
            this.currentVersion = currentVersion;
            return this;
        }


        public Builder setApp(String app) {
            this.app = app;
            return this;
        }


        public Builder setDevice(String device) {
            this.device = device;
            return this;
        }


        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }


        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        @Override
        public GetHotfixInfoReq build() {
            // If any required field is null, this throws the exception built by
            // missingRequiredFields, which names the missing fields. Example:
            // setChannel("a").setApp("x").build() fails and reports currentVersion.
            if (this.channel == null || this.currentVersion == null || this.app == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.channel, "channel", this.currentVersion, "currentVersion", this.app, "app");
            } else {
                return new GetHotfixInfoReq(this.channel, this.currentVersion, this.app, this.device, this.uid, this.md5, super.buildUnknownFields());
            }
        }
    }

    /**
     * Raw-typed adapter whose Object overrides cast and delegate to the typed overloads, so any
     * other message type throws ClassCastException.
     */
    private static final class GetHotfixInfoReqAdapter extends ProtoAdapter {
        public GetHotfixInfoReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHotfixInfoReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object object) throws IOException {
            encode(writer, (GetHotfixInfoReq) object);
        }

        @Override
        public int encodedSize(Object object) {
            return encodedSize((GetHotfixInfoReq) object);
        }

        @Override
        public Object redact(Object value) {
            return redact((GetHotfixInfoReq) value);
        }


        /**
         * Must agree with encode byte for byte. Null optional fields add 0, and the unknown-field
         * bytes add their raw length.
         */
        public int encodedSize(GetHotfixInfoReq object) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, object.channel) +
                    ProtoAdapter.INT64.encodedSizeWithTag(2, object.currentVersion) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, object.app) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, object.device) +
                    ProtoAdapter.INT64.encodedSizeWithTag(5, object.uid) +
                    ProtoAdapter.STRING.encodedSizeWithTag(6, object.md5) +
                    object.unknownFields().size();
        }


        /**
         * Writes the fields in tag order, skipping null optionals, then writes the stored
         * unknown-field bytes, which already carry their own tags.
         */
        public void encode(ProtoWriter writer, GetHotfixInfoReq object) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, object.channel);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, object.currentVersion);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, object.app);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, object.device);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, object.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, object.md5);
            writer.writeBytes(object.unknownFields());
        }


        /**
         * Reads tags until nextTag() returns -1. The token from before the loop is handed back after it,
         * and the two must stay paired. A repeated tag keeps its last value.
         */
        public GetHotfixInfoReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setChannel(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setCurrentVersion(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.setApp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setDevice(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setUid(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, reads the raw value using the tag's wire
                        // encoding and keeps it as an unknown field so encode writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // build() enforces the required fields, so input missing tag 1, 2 or 3 makes decoding
            // throw instead of returning a partial message.
            return builder.build();
        }


        public GetHotfixInfoReq redact(GetHotfixInfoReq value) {
            // Drops only the unknown fields. The message is rebuilt through build(), so the
            // required-field check runs again on the copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
