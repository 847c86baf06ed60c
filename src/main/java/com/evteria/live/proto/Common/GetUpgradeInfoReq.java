/*
 * Holds a request describing a client (app, platform, system code, channel, device, current
 * version, language, uid, md5 and local) and converts it to and from protobuf wire bytes with the
 * Wire library. Encoding goes through toByteArray, which delegates to the nested Adapter; decoding
 * reads tags into a Builder, whose build returns the immutable message. channel (tag 4) and
 * currentVersion (tag 6) are required: build throws when either is unset, and equals, hashCode and
 * toString use them without null checks. The other eight fields are optional and may be null.
 * Unknown tags are kept as raw bytes and re-emitted after the known fields.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetUpgradeInfoReq extends Message<GetUpgradeInfoReq, GetUpgradeInfoReq.Builder> {
    public static final ProtoAdapter<GetUpgradeInfoReq> ADAPTER = new Adapter();
    public static final String DEFAULT_APP = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final Integer DEFAULT_SYSTEM = Integer.valueOf(0);
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_DEVICE = "";
    public static final Integer DEFAULT_CURRENTVERSION = Integer.valueOf(0);
    public static final String DEFAULT_LANGUAGE = "";
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_LOCAL = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app;
    /**
     * REQUIRED is enforced only when a Builder builds; the constructors accept whatever they are
     * given.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String channel;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer currentVersion;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String device;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String language;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String local;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String platform;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer system;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long uid;

    private static final class Adapter extends ProtoAdapter<GetUpgradeInfoReq> {
        public Adapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUpgradeInfoReq.class);
        }

        public int encodedSize(GetUpgradeInfoReq value) {
            // Null optional fields add 0 here, and the sum must match encode byte for byte.
            // Example: channel "abc" costs 1 key byte, 1 length byte and 3 bytes of text, so 5;
            // currentVersion 300 costs 1 key byte plus a 2-byte varint, so 3. A negative INT32 or
            // INT64 value takes a 10-byte varint.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.platform)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.system) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.device) + ProtoAdapter.INT32.encodedSizeWithTag(6, value.currentVersion)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.language) + ProtoAdapter.INT64.encodedSizeWithTag(8, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.md5) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.local)
                    + value.unknownFields().size();
        }

        /**
         * Fields are written in ascending tag order and null ones are skipped; nothing here checks
         * the required fields, so that check rests on Builder.build.
         */
        public void encode(ProtoWriter writer, GetUpgradeInfoReq value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.platform);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.system);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.device);
            ProtoAdapter.INT32.encodeWithTag(writer, 6, value.currentVersion);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.language);
            ProtoAdapter.INT64.encodeWithTag(writer, 8, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.local);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * The builder starts empty, so if tag 4 or tag 6 never appears in the bytes, the final
         * build throws and decode fails rather than returning a partial message.
         */
        public GetUpgradeInfoReq decode(ProtoReader reader) throws IOException {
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
                        builder.setApp(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPlatform(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSystem(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.setChannel(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setDevice(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setCurrentVersion(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 7:
                        builder.setLanguage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        // uid is read as a plain INT64 varint, not zigzag, matching INT64 in
                        // encode.
                        builder.setUid(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 9:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setLocal(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Unrecognised tags are read with their peeked wire type and stored raw so
                    // encode can write them back unchanged.
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * build runs again here, so redacting a message whose channel or currentVersion is null
         * throws; the known fields are otherwise kept and only unknown bytes dropped.
         */
        public GetUpgradeInfoReq redact(GetUpgradeInfoReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public fields are written directly by decode and newBuilder; the setters only assign and
     * return the builder for chaining.
     */
    public static final class Builder extends Message.Builder<GetUpgradeInfoReq, Builder> {
        public String app;
        public String channel;
        public Integer currentVersion;
        public String device;
        public String language;
        public String local;
        public String md5;
        public String platform;
        public Integer system;
        public Long uid;

        public Builder setApp(String app) {
            this.app = app;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSystem(Integer system) {
            this.system = system;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        public Builder setCurrentVersion(Integer currentVersion) {
            this.currentVersion = currentVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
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

        public Builder setLocal(String local) {
            this.local = local;
            return this;
        }

        public GetUpgradeInfoReq build() {
            // The check runs before the constructor is reached. Each value is passed with its name
            // so the thrown exception can name the unset ones. Example: with only setChannel("x")
            // called, currentVersion is null and build throws, naming currentVersion.
            if (this.channel == null || this.currentVersion == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.channel, "channel", this.currentVersion, "currentVersion");
            }
            // Argument order follows the constructor (tags 1 to 10), not the builder's
            // alphabetical field order, so keep the two in step when adding a field.
            return new GetUpgradeInfoReq(this.app, this.platform, this.system, this.channel, this.device, this.currentVersion, this.language, this.uid, this.md5, this.local, super.buildUnknownFields());
        }
    }

    /**
     * Convenience form with no unknown data; like the full constructor, it does not check the
     * required fields.
     */
    public GetUpgradeInfoReq(String app, String platform, Integer system, String channel, String device, Integer currentVersion, String language, Long uid, String md5, String local) {
        this(app, platform, system, channel, device, currentVersion, language, uid, md5, local, ByteString.EMPTY);
    }

    public GetUpgradeInfoReq(String app, String platform, Integer system, String channel, String device, Integer currentVersion, String language, Long uid, String md5, String local, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app = app;
        this.platform = platform;
        this.system = system;
        this.channel = channel;
        this.device = device;
        this.currentVersion = currentVersion;
        this.language = language;
        this.uid = uid;
        this.md5 = md5;
        this.local = local;
    }

    /**
     * Copies all ten fields plus the unknown bytes, so build on the result passes the required
     * check whenever this message itself holds channel and currentVersion.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app = this.app;
        builder.platform = this.platform;
        builder.system = this.system;
        builder.channel = this.channel;
        builder.device = this.device;
        builder.currentVersion = this.currentVersion;
        builder.language = this.language;
        builder.uid = this.uid;
        builder.md5 = this.md5;
        builder.local = this.local;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUpgradeInfoReq)) {
            return false;
        }
        GetUpgradeInfoReq o = (GetUpgradeInfoReq) other;
        // Optional fields go through Internal.equals, where two nulls match and null differs from
        // any value. channel and currentVersion call equals directly, so this object must hold
        // non-null values for them, as build ensures.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.app, o.app) && com.squareup.wire.internal.Internal.equals(this.platform, o.platform) && com.squareup.wire.internal.Internal.equals(this.system, o.system) && this.channel.equals(o.channel) && com.squareup.wire.internal.Internal.equals(this.device, o.device) && this.currentVersion.equals(o.currentVersion) && com.squareup.wire.internal.Internal.equals(this.language, o.language) && com.squareup.wire.internal.Internal.equals(this.uid, o.uid) && com.squareup.wire.internal.Internal.equals(this.md5, o.md5)) {
            equal = com.squareup.wire.internal.Internal.equals(this.local, o.local);
        } else {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int i = 0;
        // Message's cached hashCode field holds 0 until the first computation, so a real result of
        // 0 is recomputed each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i2;
        // The hash starts from the unknown bytes; then each field in tag order is added to the
        // running total and multiplied by 37, with null optional fields adding 0.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.app != null) {
            i2 = this.app.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.platform != null) {
            i2 = this.platform.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.system != null) {
            i2 = this.system.hashCode();
        } else {
            i2 = 0;
        }
        // channel and currentVersion are folded in without a null guard, matching the
        // required-field rule.
        hashCode = (((hashCode + i2) * 37) + this.channel.hashCode()) * 37;
        if (this.device != null) {
            i2 = this.device.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (((hashCode + i2) * 37) + this.currentVersion.hashCode()) * 37;
        if (this.language != null) {
            i2 = this.language.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.uid != null) {
            i2 = this.uid.hashCode();
        } else {
            i2 = 0;
        }
        // From here i2 holds the running total and hashCode the md5 term; the roles swap, but the
        // multiply-by-37 chain is unchanged.
        i2 = (hashCode + i2) * 37;
        if (this.md5 != null) {
            hashCode = this.md5.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i2 + hashCode) * 37;
        if (this.local != null) {
            i = this.local.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.app != null) {
            builder.append(", app=").append(this.app);
        }
        if (this.platform != null) {
            builder.append(", platform=").append(this.platform);
        }
        if (this.system != null) {
            builder.append(", system=").append(this.system);
        }
        // Required fields are always printed, with no presence check, so a null there would print
        // as null.
        builder.append(", channel=").append(this.channel);
        if (this.device != null) {
            builder.append(", device=").append(this.device);
        }
        builder.append(", currentVersion=").append(this.currentVersion);
        if (this.language != null) {
            builder.append(", language=").append(this.language);
        }
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.md5 != null) {
            builder.append(", md5=").append(this.md5);
        }
        if (this.local != null) {
            builder.append(", local=").append(this.local);
        }
        // Each field adds a leading ", ", and replacing the first two characters turns that into
        // the prefix. Example: channel "c" and currentVersion 3 with all else null gives
        // GetUpgradeInfoReq{channel=c, currentVersion=3}.
        return builder.replace(0, 2, "GetUpgradeInfoReq{").append('}').toString();
    }

    /**
     * Encodes this message through the shared adapter, sizing the output from encodedSize.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
