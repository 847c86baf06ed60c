/*
 * Carries a request for volume settings as a Wire protobuf message with four string fields: model
 * and os are required (tags 1 and 2), while engine and app_version are optional (tags 3 and 4).
 * Callers fill a Builder, whose build() rejects a missing model or os, or use the constructors
 * directly. The nested adapter turns instances into wire bytes and back; decoding goes through the
 * same Builder, so the required-field check also applies to parsed input. Unrecognised tags are
 * kept as unknown fields and written back on encode.
 */
package com.evteria.live.proto.CloudParams;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetVolumeRequest extends Message<GetVolumeRequest, GetVolumeRequest.Builder> {
    /**
     * Shared codec for this message: encoding, decoding and size calculation all go through this
     * single instance.
     */
    public static final ProtoAdapter<GetVolumeRequest> ADAPTER = new GetVolumeRequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_APP_VERSION = "";
    public static final String DEFAULT_ENGINE = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_OS = "";

    /**
     * 手机型号
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String model;

    /**
     * 手机操作系统
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String os;

    /**
     * Optional field; unlike model and os it may be null in a built message.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String engine;

    /**
     * app版本
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_version;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public GetVolumeRequest(String model, String os, String engine, String app_version) {
        this(model, os, engine, app_version, ByteString.EMPTY);
    }

    /**
     * Assigns the fields as given, with no null checks of its own; the required-field check lives
     * in Builder.build().
     */
    public GetVolumeRequest(String model, String os, String engine, String app_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.model = model;
        this.os = os;
        this.engine = engine;
        this.app_version = app_version;
    }

    /**
     * Copies every field plus the retained unknown fields, so building the copy unchanged yields
     * an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.model = model;
        builder.os = os;
        builder.engine = engine;
        builder.app_version = app_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two messages are equal only if their unknown fields also match, so identical known
        // fields with different unknown data compare unequal.
        if (other == this) return true;
        if (!(other instanceof GetVolumeRequest)) return false;
        GetVolumeRequest o = (GetVolumeRequest) other;
        // The optional fields use null-tolerant comparison; model and os are dereferenced
        // directly.
        return unknownFields().equals(o.unknownFields())
                && model.equals(o.model)
                && os.equals(o.os)
                && Internal.equals(engine, o.engine)
                && Internal.equals(app_version, o.app_version);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // real hash of 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + model.hashCode();
            result = result * 37 + os.hashCode();
            result = result * 37 + (engine != null ? engine.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every part is appended with a leading ", " so the first separator can be swapped for the
        // class prefix at the end.
        StringBuilder builder = new StringBuilder();
        builder.append(", model=").append(model);
        builder.append(", os=").append(os);
        if (engine != null) builder.append(", engine=").append(engine);
        if (app_version != null) builder.append(", app_version=").append(app_version);
        // For example, model "A" and os "B" give ", model=A, os=B", which becomes
        // "GetVolumeRequest{model=A, os=B}"; null optional fields are left out.
        return builder.replace(0, 2, "GetVolumeRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area that both callers and the adapter's decode() fill before build().
     */
    public static final class Builder extends Message.Builder<GetVolumeRequest, Builder> {
        public String model;
        public String os;
        public String engine;
        public String app_version;

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setOs(String os) {
            this.os = os;
            return this;
        }

        public Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public Builder setAppVersion(String app_version) {
            this.app_version = app_version;
            return this;
        }

        @Override
        public GetVolumeRequest build() {
            // Fails if either required field was never set, including when decoded bytes lacked
            // tag 1 or tag 2.
            if (model == null || os == null) {
                throw Internal.missingRequiredFields(model, "model", os, "os");
            }
            return new GetVolumeRequest(model, os, engine, app_version, super.buildUnknownFields());
        }
    }

    private static final class GetVolumeRequestAdapter extends ProtoAdapter<GetVolumeRequest> {
        public GetVolumeRequestAdapter() {
            // Length-delimited encoding lets this message be nested inside other messages.
            super(FieldEncoding.LENGTH_DELIMITED, GetVolumeRequest.class);
        }

        @Override
        public int encodedSize(GetVolumeRequest value) {
            // A null optional field adds nothing to the size, matching encode(), which writes
            // nothing for it.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.model)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.os)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.engine)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_version)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVolumeRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.model);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.os);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.engine);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_version);
            // Unknown fields go last, after the known tags, so that bytes this class cannot
            // interpret survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetVolumeRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // message's bounds.
            long token = reader.beginMessage();
            // nextTag() returns -1 once the message's bytes are used up; if a tag repeats, the
            // later value overwrites the earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setModel(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setOs(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setEngine(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAppVersion(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read using its own wire encoding and stored in the
                        // builder rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Throws if model or os never appeared in the input.
            return builder.build();
        }

        @Override
        public GetVolumeRequest redact(GetVolumeRequest value) {
            // Only the unknown fields are removed; none of the four declared fields is cleared, so
            // they pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
