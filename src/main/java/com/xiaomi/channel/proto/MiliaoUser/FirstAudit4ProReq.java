/*
 * Defines a protobuf request message with a required unsigned 64-bit zuid and optional headurl and
 * nickname strings, built on the Wire runtime. Callers fill the nested Builder, whose build()
 * refuses a missing zuid. The private adapter writes tags 1, 2 and 3 in that order, then any
 * unknown fields, and its decode feeds tags back through the same Builder. Unknown fields read
 * from the wire stay in the message, so re-encoding keeps them, and equals and hashCode include
 * them.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class FirstAudit4ProReq extends Message<FirstAudit4ProReq, FirstAudit4ProReq.Builder> {
    /**
     * One shared codec, handed to the base class by every constructor and used by toByteArray.
     */
    public static final ProtoAdapter<FirstAudit4ProReq> ADAPTER = new ProtoAdapter_FirstAudit4ProReq();
    public static final Long DEFAULT_ZUID = Long.valueOf(0);

    private static final long serialVersionUID = 0;
    /**
     * The REQUIRED label is enforced only by Builder.build(). A uint64 held in a Long reads back
     * negative above Long.MAX_VALUE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;
    public static final String DEFAULT_HEADURL = "";
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headurl;
    public static final String DEFAULT_NICKNAME = "";
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    public FirstAudit4ProReq(Long zuid, String headurl, String nickname) {
        this(zuid, headurl, nickname, ByteString.EMPTY);
    }

    /**
     * The last argument carries unknown-field bytes kept from decoding. Nothing is null-checked
     * here, so only Builder.build() guarantees a non-null zuid.
     */
    public FirstAudit4ProReq(Long zuid, String headurl, String nickname, ByteString byteString) {
        super(ADAPTER, byteString);
        this.zuid = zuid;
        this.headurl = headurl;
        this.nickname = nickname;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.headurl = this.headurl;
        builder.nickname = this.nickname;
        // Copying the unknown fields lets a rebuilt message re-encode them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FirstAudit4ProReq)) {
            return false;
        }
        FirstAudit4ProReq firstAudit4ProReq = (FirstAudit4ProReq) obj;
        // zuid is compared with its own equals, so this expects the non-null zuid that build()
        // guarantees; the optional strings use a null-tolerant comparison.
        return (!unknownFields().equals(firstAudit4ProReq.unknownFields()) || !this.zuid.equals(firstAudit4ProReq.zuid) || !com.squareup.wire.internal.Internal.equals(this.headurl, firstAudit4ProReq.headurl) || !com.squareup.wire.internal.Internal.equals(this.nickname, firstAudit4ProReq.nickname)) ? false : true;
    }

    public int hashCode() {
        // The result is cached in the base class's hashCode field. A computed value of 0 looks the
        // same as "not cached yet", so it is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0 and
        // int overflow wrapping. For example, if the unknown-field hash were 1, zuid 5 and both
        // strings null gives ((1*37+5)*37+0)*37+0 = 57498.
        int hashCode = (((((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + (this.headurl != null ? this.headurl.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", " so the first two characters can later be replaced by the
        // class prefix.
        sb.append(", zuid=");
        sb.append(this.zuid);
        if (this.headurl != null) {
            sb.append(", headurl=");
            sb.append(this.headurl);
        }
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        // Swaps the leading ", " for the prefix: zuid 5 and nickname "a" give
        // FirstAudit4ProReq{zuid=5, nickname=a}.
        sb.replace(0, 2, "FirstAudit4ProReq{");
        sb.append('}');
        return sb.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FirstAudit4ProReq, Builder> {
        public String headurl;
        public String nickname;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setHeadurl(String headurl) {
            this.headurl = headurl;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public FirstAudit4ProReq build() {
            // Only zuid is required. The strings may stay null and are then simply not encoded.
            if (this.zuid != null) {
                return new FirstAudit4ProReq(this.zuid, this.headurl, this.nickname, super.buildUnknownFields());
            }
            throw com.squareup.wire.internal.Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }

    private static final class ProtoAdapter_FirstAudit4ProReq extends ProtoAdapter<FirstAudit4ProReq> {
        public ProtoAdapter_FirstAudit4ProReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FirstAudit4ProReq.class);
        }

        public int encodedSize(FirstAudit4ProReq firstAudit4ProReq) {
            // Must match the byte count encode writes. A null string adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, firstAudit4ProReq.zuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, firstAudit4ProReq.headurl) + ProtoAdapter.STRING.encodedSizeWithTag(3, firstAudit4ProReq.nickname) + firstAudit4ProReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FirstAudit4ProReq firstAudit4ProReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, firstAudit4ProReq.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, firstAudit4ProReq.headurl);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, firstAudit4ProReq.nickname);
            // Unknown fields go last, after the known tags.
            writer.writeBytes(firstAudit4ProReq.unknownFields());
        }

        public FirstAudit4ProReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes. endMessage closes the
                // scope opened by beginMessage, and build() then throws if tag 1 never appeared.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setHeadurl(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 3) {
                    // Unrecognised tags are read with the raw adapter for their wire type and
                    // stored, so re-encoding keeps them.
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setNickname(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public FirstAudit4ProReq redact(FirstAudit4ProReq firstAudit4ProReq) {
            // No field is marked redacted, so only unknown fields are dropped.
            Builder newBuilder = firstAudit4ProReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
