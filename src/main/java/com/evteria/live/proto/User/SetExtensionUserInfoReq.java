/*
 * Carries an update for one user's extended profile as an immutable Wire message that can be
 * turned into protobuf bytes. It holds an identifier zuid, four text fields, two URL strings and a
 * list of ExtUserLabel entries. Callers fill a Builder and call build(), which refuses to create a
 * message without zuid; toByteArray then runs the nested adapter's encode. The adapter's decode
 * reads tags 1 through 8 into a Builder and ends with the same build(), so input lacking tag 1
 * fails there. Unknown tags are kept as raw bytes and written back after the known fields.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class SetExtensionUserInfoReq extends Message<SetExtensionUserInfoReq, SetExtensionUserInfoReq.Builder> {
    /**
     * The one adapter shared by all instances; toByteArray and the Message base class encode
     * through it.
     */
    public static final ProtoAdapter<SetExtensionUserInfoReq> ADAPTER = new ProtoAdapter_SetExtensionUserInfoReq();
    public static final String DEFAULT_CAREER = "";
    public static final Long DEFAULT_ZUID = 0L;
    public static final String DEFAULT_FIELD = "";
    public static final String DEFAULT_HOMETOWN = "";
    public static final String DEFAULT_ORGANIZATION = "";
    public static final String DEFAULT_VIDEOCOVER_URL = "";
    public static final String DEFAULT_VIDEO_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * This is the required identifier: Builder.build() throws when it is null, and equals and
     * hashCode call methods on it directly, relying on that guarantee.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long zuid;
    /**
     * This field and the five string fields below are optional: null means absent, encode writes
     * nothing for them and toString leaves them out.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String career;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String field;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String organization;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String hometown;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String videocover_url;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String video_url;
    /**
     * The list gets one entry per tag-8 record in wire order and is stored as an immutable copy
     * made in the constructor.
     */
    @WireField(
            adapter = "com.evteria.live.proto.User.ExtUserLabel#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 8
    )
    public final List<ExtUserLabel> ext_labels;

    public SetExtensionUserInfoReq(Long zuid2, String career2, String field2, String organization2, String hometown2, String videocover_url2, String video_url2, List<ExtUserLabel> ext_labels2) {
        this(zuid2, career2, field2, organization2, hometown2, videocover_url2, video_url2, ext_labels2, ByteString.EMPTY);
    }

    /**
     * The strings are stored as given, while the label list is wrapped as an immutable copy, so
     * later edits to a builder's list do not change this message.
     */
    public SetExtensionUserInfoReq(Long zuid2, String career2, String field2, String organization2, String hometown2, String videocover_url2, String video_url2, List<ExtUserLabel> ext_labels2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid2;
        this.career = career2;
        this.field = field2;
        this.organization = organization2;
        this.hometown = hometown2;
        this.videocover_url = videocover_url2;
        this.video_url = video_url2;
        this.ext_labels = Internal.immutableCopyOf("ext_labels", ext_labels2);
    }

    /**
     * Every field is copied into a new Builder, with the labels in a fresh mutable list. Unknown
     * fields carry over as well, so a message rebuilt after edits still encodes them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.career = this.career;
        builder.field = this.field;
        builder.organization = this.organization;
        builder.hometown = this.hometown;
        builder.videocover_url = this.videocover_url;
        builder.video_url = this.video_url;
        builder.ext_labels = Internal.copyOf("ext_labels", this.ext_labels);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetExtensionUserInfoReq)) {
            return false;
        }
        SetExtensionUserInfoReq o = (SetExtensionUserInfoReq) other;
        // Unknown fields are compared too, zuid with its own equals, the optional strings with the
        // null-tolerant Internal.equals, and the label lists element by element.
        return (!unknownFields().equals(o.unknownFields()) || !this.zuid.equals(o.zuid) || !Internal.equals(this.career, o.career) || !Internal.equals(this.field, o.field) || !Internal.equals(this.organization, o.organization) || !Internal.equals(this.hometown, o.hometown) || !Internal.equals(this.videocover_url, o.videocover_url) || !Internal.equals(this.video_url, o.video_url) || !this.ext_labels.equals(o.ext_labels)) ? false : true;
    }

    /**
     * Message caches the hash in this field, with 0 meaning not yet computed; a hash that truly
     * equals 0 is recomputed on each call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash starts from the unknown-field hash; then, for each field in declaration order,
        // the running value is multiplied by 37 and that field's hash is added, with null strings
        // adding 0.
        int i = (((((((((((((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + (this.career != null ? this.career.hashCode() : 0)) * 37) + (this.field != null ? this.field.hashCode() : 0)) * 37) + (this.organization != null ? this.organization.hashCode() : 0)) * 37) + (this.hometown != null ? this.hometown.hashCode() : 0)) * 37) + (this.videocover_url != null ? this.videocover_url.hashCode() : 0)) * 37) + (this.video_url != null ? this.video_url.hashCode() : 0)) * 37) + this.ext_labels.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        // Each part begins with ", " and the first two characters are then swapped for the class
        // name and brace. For zuid 7 and career "dev" with nothing else set, the result is
        // SetExtensionUserInfoReq{zuid=7, career=dev}; zuid is always printed.
        StringBuilder append = new StringBuilder().append(", zuid=").append(this.zuid);
        if (this.career != null) {
            append.append(", career=").append(this.career);
        }
        if (this.field != null) {
            append.append(", field=").append(this.field);
        }
        if (this.organization != null) {
            append.append(", organization=").append(this.organization);
        }
        if (this.hometown != null) {
            append.append(", hometown=").append(this.hometown);
        }
        if (this.videocover_url != null) {
            append.append(", videocover_url=").append(this.videocover_url);
        }
        if (this.video_url != null) {
            append.append(", video_url=").append(this.video_url);
        }
        if (!this.ext_labels.isEmpty()) {
            append.append(", ext_labels=").append(this.ext_labels);
        }
        return append.replace(0, 2, "SetExtensionUserInfoReq{").append('}').toString();
    }

    /**
     * The whole message is encoded through the adapter; the array length equals the adapter's
     * encodedSize for this message.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * The setters fill these public fields, and the decode loop also appends to the label list
     * directly; the list starts empty so those appends never meet null.
     */
    public static final class Builder extends Message.Builder<SetExtensionUserInfoReq, Builder> {
        public String career;
        public String field;
        public String hometown;
        public String organization;
        public String video_url;
        public String videocover_url;
        public Long zuid;
        public List<ExtUserLabel> ext_labels = Internal.newMutableList();

        public Builder setZuid(Long zuid2) {
            this.zuid = zuid2;
            return this;
        }

        public Builder setCareer(String career2) {
            this.career = career2;
            return this;
        }

        public Builder setField(String field2) {
            this.field = field2;
            return this;
        }

        public Builder setOrganization(String organization2) {
            this.organization = organization2;
            return this;
        }

        public Builder setHometown(String hometown2) {
            this.hometown = hometown2;
            return this;
        }

        public Builder setVideocoverUrl(String videocover_url2) {
            this.videocover_url = videocover_url2;
            return this;
        }

        public Builder setVideoUrl(String video_url2) {
            this.video_url = video_url2;
            return this;
        }

        /**
         * This appends the caller's labels to the builder's label list after checking it for null
         * elements.
         */
        public Builder addAllExtLabels(List<ExtUserLabel> ext_labels2) {
            Internal.checkElementsNotNull(ext_labels2);
            this.ext_labels.addAll(ext_labels2);
            return this;
        }

        /**
         * zuid is the only field checked. Internal.missingRequiredFields builds an exception
         * naming zuid, and that exception is thrown here rather than returned.
         */
        public SetExtensionUserInfoReq build() {
            if (this.zuid != null) {
                return new SetExtensionUserInfoReq(this.zuid, this.career, this.field, this.organization, this.hometown, this.videocover_url, this.video_url, this.ext_labels, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }

    private static final class ProtoAdapter_SetExtensionUserInfoReq extends ProtoAdapter<SetExtensionUserInfoReq> {
        public ProtoAdapter_SetExtensionUserInfoReq() {
            // With LENGTH_DELIMITED, this message is written as a length-prefixed blob when it is
            // nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, SetExtensionUserInfoReq.class);
        }

        public int encodedSize(SetExtensionUserInfoReq value) {
            // This must agree with encode byte for byte: tag-plus-value sizes for each field,
            // where null strings and an empty label list add nothing, plus the raw unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.career) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.field) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.organization) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.hometown) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.videocover_url) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_url) + ExtUserLabel.ADAPTER.asRepeated().encodedSizeWithTag(8, value.ext_labels) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetExtensionUserInfoReq value) throws IOException {
            // Fields go out in tag order 1 to 8, each label as its own tag-8 record, and the
            // stored unknown bytes are appended last without change.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.career);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.field);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.organization);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hometown);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.videocover_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_url);
            ExtUserLabel.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.ext_labels);
            writer.writeBytes(value.unknownFields());
        }

        public SetExtensionUserInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be given back to endMessage once nextTag returns -1
            // at the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        // UINT64 reads an unsigned varint into a Long, so a value above
                        // Long.MAX_VALUE comes back negative.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCareer(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setField(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setOrganization(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setHometown(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setVideocoverUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setVideoUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        // Each tag-8 record appends one label in wire order; a repeated scalar tag
                        // keeps its last value.
                        builder.ext_labels.add(ExtUserLabel.ADAPTER.decode(reader));
                        break;
                    // A tag outside 1 to 8 is read with the raw adapter for its wire type and kept
                    // as an unknown field so a later encode writes it back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public SetExtensionUserInfoReq redact(SetExtensionUserInfoReq value) {
            // newBuilder copies zuid, so the build() at the end still passes its required check;
            // each label is replaced by its redacted form and unknown fields are dropped.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.ext_labels, ExtUserLabel.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
