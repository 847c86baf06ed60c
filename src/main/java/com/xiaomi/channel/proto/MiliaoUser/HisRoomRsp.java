/*
 * Defines a response message with a required uint32 retCode and four optional fields, encoded with
 * the Wire runtime under tags 1 to 5. The fields are three strings (liveId, shareUrl, viewUrl) and
 * a uint32 type. The static ADAPTER writes fields in ascending tag order followed by retained
 * unknown bytes, and parseFrom decodes bytes through it into a Builder. Getters map absent fields
 * to defaults, while the has methods tell an absent field from one that holds its default value.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HisRoomRsp extends Message<HisRoomRsp, HisRoomRsp.Builder> {
    public static final ProtoAdapter<HisRoomRsp> ADAPTER = new ProtoAdapter_HisRoomRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_LIVEID = "";
    public static final String DEFAULT_SHAREURL = "";
    public static final String DEFAULT_VIEWURL = "";
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Tags 1 and 5 are uint32 values held in Integer, so wire values above Integer.MAX_VALUE read
     * back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String liveId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String shareUrl;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String viewUrl;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public HisRoomRsp(Integer retCode, String liveId, String shareUrl, String viewUrl, Integer type) {
        this(retCode, liveId, shareUrl, viewUrl, type, ByteString.EMPTY);
    }

    /**
     * The byteString carries undeclared fields from the wire so re-encoding keeps them.
     */
    public HisRoomRsp(Integer retCode, String liveId, String shareUrl, String viewUrl, Integer type, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.liveId = liveId;
        this.shareUrl = shareUrl;
        this.viewUrl = viewUrl;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five fields and the unknown bytes, so building without changes yields an
        // equal message.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.liveId = this.liveId;
        builder.shareUrl = this.shareUrl;
        builder.viewUrl = this.viewUrl;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HisRoomRsp)) {
            return false;
        }
        HisRoomRsp hisRoomRsp = (HisRoomRsp) obj;
        // retCode and the optional fields use Internal.equals, which tolerates nulls.
        if (unknownFields().equals(hisRoomRsp.unknownFields()) && Internal.equals(this.retCode, hisRoomRsp.retCode) && Internal.equals(this.liveId, hisRoomRsp.liveId) && Internal.equals(this.shareUrl, hisRoomRsp.shareUrl) && Internal.equals(this.viewUrl, hisRoomRsp.viewUrl) && Internal.equals(this.type, hisRoomRsp.type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed. With u the
        // unknown-fields hash and r, l, s, v, t the field hashes (0 for null), the result is
        // ((((u*37+r)*37+l)*37+s)*37+v)*37+t.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        result = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.liveId != null) {
            hashCode = this.liveId.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.shareUrl != null) {
            hashCode = this.shareUrl.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result + hashCode) * 37;
        if (this.viewUrl != null) {
            hashCode = this.viewUrl.hashCode();
        } else {
            hashCode = 0;
        }
        // From here the two locals swap roles: hashCode holds the running total and result is
        // reused for the hash of type.
        hashCode += result;
        if (this.type != null) {
            result = this.type.hashCode();
        } else {
            result = 0;
        }
        hashCode = hashCode * 37 + result;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode is always appended, even as "null", so the leading ", " replaced below is always
        // present; retCode 0 with liveId "a" gives HisRoomRsp{retCode=0, liveId=a}.
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.liveId != null) {
            stringBuilder.append(", liveId=");
            stringBuilder.append(this.liveId);
        }
        if (this.shareUrl != null) {
            stringBuilder.append(", shareUrl=");
            stringBuilder.append(this.shareUrl);
        }
        if (this.viewUrl != null) {
            stringBuilder.append(", viewUrl=");
            stringBuilder.append(this.viewUrl);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        stringBuilder.replace(0, 2, "HisRoomRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Decodes through ADAPTER; malformed or truncated input surfaces as an IOException.
     */
    public static final HisRoomRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    /**
     * Returns DEFAULT_RETCODE (0) when absent, so an absent code and a real 0 look alike unless
     * hasRetCode is checked.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * An absent liveId comes back as an empty string, the same value as DEFAULT_LIVEID, never
     * null.
     */
    public String getLiveId() {
        if (this.liveId == null) {
            return "";
        }
        return this.liveId;
    }

    public String getShareUrl() {
        if (this.shareUrl == null) {
            return "";
        }
        return this.shareUrl;
    }

    public String getViewUrl() {
        if (this.viewUrl == null) {
            return "";
        }
        return this.viewUrl;
    }

    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    /**
     * Reports whether the field was present on the wire or set in the builder, as opposed to
     * defaulted by the getter.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasLiveId() {
        return this.liveId != null;
    }

    public boolean hasShareUrl() {
        return this.shareUrl != null;
    }

    public boolean hasViewUrl() {
        return this.viewUrl != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    private static final class ProtoAdapter_HisRoomRsp extends ProtoAdapter<HisRoomRsp> {
        public ProtoAdapter_HisRoomRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, HisRoomRsp.class);
        }

        @Override
        public int encodedSize(HisRoomRsp hisRoomRsp) {
            // Null optional fields contribute 0 here, matching encode, which writes nothing for
            // them; the two must agree or the length prefix of an enclosing message is wrong.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, hisRoomRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, hisRoomRsp.liveId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, hisRoomRsp.shareUrl)) + ProtoAdapter.STRING.encodedSizeWithTag(4, hisRoomRsp.viewUrl)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, hisRoomRsp.type)) + hisRoomRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HisRoomRsp hisRoomRsp) throws IOException {
            // Each encodeWithTag skips a null value, so absent optional fields take no bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, hisRoomRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, hisRoomRsp.liveId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, hisRoomRsp.shareUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, hisRoomRsp.viewUrl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, hisRoomRsp.type);
            writer.writeBytes(hisRoomRsp.unknownFields());
        }

        @Override
        public HisRoomRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Each known tag calls a setter that replaces the previous value, so if a tag
                    // repeats in the input the last occurrence wins.
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setLiveId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setViewUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unknown tags are decoded raw with their peeked encoding and kept for
                            // re-encoding.
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public HisRoomRsp redact(HisRoomRsp hisRoomRsp) {
            // Produces a copy with unknown fields stripped and all five declared fields kept.
            Builder newBuilder = hisRoomRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Public mutable fields, filled either by the chaining setters or directly by newBuilder.
     */
    public static final class Builder extends Message.Builder<HisRoomRsp, Builder> {
        public String liveId;
        public Integer retCode;
        public String shareUrl;
        public Integer type;
        public String viewUrl;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        public Builder setLiveId(String str) {
            this.liveId = str;
            return this;
        }

        public Builder setShareUrl(String str) {
            this.shareUrl = str;
            return this;
        }

        public Builder setViewUrl(String str) {
            this.viewUrl = str;
            return this;
        }

        public Builder setType(Integer num) {
            this.type = num;
            return this;
        }

        @Override
        public HisRoomRsp build() {
            // Passes all five fields through as they are, nulls included, together with the
            // collected unknown bytes.
            return new HisRoomRsp(this.retCode, this.liveId, this.shareUrl, this.viewUrl, this.type, super.buildUnknownFields());
        }
    }
}
