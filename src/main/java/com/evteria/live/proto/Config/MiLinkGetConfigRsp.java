/*
 * Represents a config response as an immutable Wire protobuf message: an unsigned 64-bit
 * timestamp, a nested MiLinkConfig and a JSON string, plus any unrecognised fields kept as raw
 * bytes. The private adapter writes tags 1, 2 and 3 in that order and then the unknown bytes. To
 * read, it fills a Builder tag by tag and calls build(). The getters swap an absent field for a
 * default value, while the has methods report whether the field was present, so a caller can tell
 * an unset field from one set to its default.
 */
package com.evteria.live.proto.Config;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiLinkGetConfigRsp extends Message<MiLinkGetConfigRsp, MiLinkGetConfigRsp.Builder> {
    /**
     * Every instance hands this single codec to the superclass constructor, and parseFrom decodes
     * through it, so it must be initialised before any message is built.
     */
    public static final ProtoAdapter<MiLinkGetConfigRsp> ADAPTER = new ProtoAdapter_MiLinkGetConfigRsp();

    public static final String DEFAULT_JSONCONFIG = "";

    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);

    private static final long serialVersionUID = 0L;

    /**
     * 时间戳
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timeStamp;

    /**
     * 真正的config
     */
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Config.MiLinkConfig#ADAPTER"
    )
    public final MiLinkConfig config;

    /**
     * 直接返回的json配置
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String jsonconfig;

    public MiLinkGetConfigRsp(Long timeStamp, MiLinkConfig config, String jsonconfig) {
        // Supplies ByteString.EMPTY, so a message created directly from values carries no unknown
        // fields.
        this(timeStamp, config, jsonconfig, ByteString.EMPTY);
    }

    public MiLinkGetConfigRsp(Long timeStamp, MiLinkConfig config, String jsonconfig, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.timeStamp = timeStamp;
        this.config = config;
        this.jsonconfig = jsonconfig;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The fields are copied by reference, so the builder and this message share the same
        // MiLinkConfig instance until a setter replaces it.
        builder.timeStamp = this.timeStamp;
        builder.config = this.config;
        builder.jsonconfig = this.jsonconfig;
        // Carrying the unknown fields over lets a modify-and-rebuild round trip keep bytes from
        // tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiLinkGetConfigRsp)) {
            return false;
        }
        MiLinkGetConfigRsp o = (MiLinkGetConfigRsp) other;
        // Unknown fields take part in equality, so two messages with the same three known fields
        // but different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.timeStamp, o.timeStamp)
                && Internal.equals(this.config, o.config)
                && Internal.equals(this.jsonconfig, o.jsonconfig);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // which is only sound because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
            result = result * 37 + (this.config != null ? this.config.hashCode() : 0);
            result = result * 37 + (this.jsonconfig != null ? this.jsonconfig.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.timeStamp != null) {
            builder.append(", timeStamp=");
            builder.append(this.timeStamp);
        }
        if (this.config != null) {
            builder.append(", config=");
            builder.append(this.config);
        }
        if (this.jsonconfig != null) {
            builder.append(", jsonconfig=");
            builder.append(this.jsonconfig);
        }
        // Each present field adds a leading ", ", and the replace turns the first one into the
        // class name. With only timeStamp=5 set, ", timeStamp=5" becomes
        // "MiLinkGetConfigRsp{timeStamp=5}". With nothing set, the replace on an empty buffer
        // gives "MiLinkGetConfigRsp{}".
        return builder.replace(0, 2, "MiLinkGetConfigRsp{").append('}').toString();
    }

    public static final MiLinkGetConfigRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getTimeStamp() {
        return null == timeStamp ? DEFAULT_TIMESTAMP : timeStamp;
    }

    public MiLinkConfig getConfig() {
        // When config is absent, a new empty MiLinkConfig is built on every call, so repeated
        // calls return distinct instances.
        return null == config ? new MiLinkConfig.Builder().build() : config;
    }

    public String getJsonconfig() {
        return null == jsonconfig ? DEFAULT_JSONCONFIG : jsonconfig;
    }

    public boolean hasTimeStamp() {
        return null != timeStamp;
    }

    public boolean hasConfig() {
        return null != config;
    }

    public boolean hasJsonconfig() {
        return null != jsonconfig;
    }

    private static final class ProtoAdapter_MiLinkGetConfigRsp extends ProtoAdapter<MiLinkGetConfigRsp> {
        public ProtoAdapter_MiLinkGetConfigRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MiLinkGetConfigRsp.class);
        }

        @Override
        public int encodedSize(MiLinkGetConfigRsp value) {
            // Fields that are null add nothing to the size. This sum must cover exactly what
            // encode writes, because Wire uses it as the length prefix when this message is
            // nested.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.timeStamp) +
                    MiLinkConfig.ADAPTER.encodedSizeWithTag(2, value.config) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.jsonconfig) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiLinkGetConfigRsp value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.timeStamp);
            MiLinkConfig.ADAPTER.encodeWithTag(writer, 2, value.config);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.jsonconfig);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiLinkGetConfigRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1 at
            // the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the later value replaces the earlier
                        // one. For tag 2 the nested config is replaced, not merged.
                        builder.setTimeStamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setConfig(MiLinkConfig.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setJsonconfig(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tags are decoded with the raw adapter for their wire type and
                        // kept, so encode writes them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MiLinkGetConfigRsp redact(MiLinkGetConfigRsp value) {
            // Redaction is applied recursively to the nested config. timeStamp and jsonconfig are
            // kept as they are, and all unknown bytes are dropped.
            Builder builder = value.newBuilder();
            if (builder.config != null) {
                builder.config = MiLinkConfig.ADAPTER.redact(builder.config);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MiLinkGetConfigRsp, Builder> {
        public MiLinkConfig config;

        public String jsonconfig;

        public Long timeStamp;

        public Builder setTimeStamp(Long val) {
            this.timeStamp = val;
            return this;
        }

        public Builder setConfig(MiLinkConfig val) {
            this.config = val;
            return this;
        }

        public Builder setJsonconfig(String val) {
            this.jsonconfig = val;
            return this;
        }

        @Override
        public MiLinkGetConfigRsp build() {
            // Fields never set stay null in the message, and the getters later map them to
            // defaults.
            return new MiLinkGetConfigRsp(this.timeStamp, this.config, this.jsonconfig, super.buildUnknownFields());
        }
    }
}
