/*
 * Holds a reply with an error code, an error message, an update flag and two extra strings (tags 4
 * and 5), and converts it to and from protobuf wire bytes with the Wire library. Bytes enter
 * through parseFrom, which hands them to the nested Adapter; decode fills a Builder tag by tag,
 * and build produces the immutable message. encode and encodedSize walk the same five tags in
 * order 1 to 5. Every field may be null, meaning absent on the wire; the get methods substitute
 * defaults and the has methods report presence. Tags the adapter does not recognise are kept as
 * raw bytes and written back after the known fields.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetHotfixInfoRsp extends Message<GetHotfixInfoRsp, GetHotfixInfoRsp.Builder> {
    public static final ProtoAdapter<GetHotfixInfoRsp> ADAPTER = new Adapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final String DEFAULT_ERR_MSG = "";
    public static final Boolean DEFAULT_HASUPDATE = Boolean.valueOf(false);
    public static final String DEFAULT_ADDITIONALURL = "";
    public static final String DEFAULT_ADDITIONALMD5 = "";
    private static final long serialVersionUID = 0;
    /**
     * Declaration order here differs from tag order, but only the tag number in each annotation
     * decides where a field sits on the wire.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additionalMd5;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additionalUrl;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasUpdate;

    private static final class Adapter extends ProtoAdapter<GetHotfixInfoRsp> {
        public Adapter() {
            // LENGTH_DELIMITED because a message nested in another is written as a length prefix
            // followed by its bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHotfixInfoRsp.class);
        }

        public int encodedSize(GetHotfixInfoRsp value) {
            // Each encodedSizeWithTag counts the tag key plus the payload and gives 0 for a null
            // field, so absent fields cost nothing. This sum must match what encode writes, since
            // it is used as the length prefix. Example: err_code = 0 with everything else null
            // gives one key byte (1 << 3 = 8) plus one varint byte, so 2 bytes.
            return ((((ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasUpdate)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.additionalUrl)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.additionalMd5)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHotfixInfoRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasUpdate);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.additionalUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.additionalMd5);
            // Unknown bytes go last, after tags 1 to 5, so data from tags this class does not know
            // survives a decode and encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public GetHotfixInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage so the reader returns
            // to the enclosing message's limit; nextTag gives -1 once this message's bytes are
            // used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that appears twice simply overwrites the builder field, so the last value
                // read wins.
                switch (nextTag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setHasUpdate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setAdditionalUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setAdditionalMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw, using its peeked wire type, and stored with
                        // that type so encode can emit it unchanged.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetHotfixInfoRsp redact(GetHotfixInfoRsp value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are dropped; all five known fields are kept, since none of
            // them is marked for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHotfixInfoRsp, Builder> {
        public String additionalMd5;
        public String additionalUrl;
        public Integer err_code;
        public String err_msg;
        public Boolean hasUpdate;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setHasUpdate(Boolean hasUpdate) {
            this.hasUpdate = hasUpdate;
            return this;
        }

        public Builder setAdditionalUrl(String additionalUrl) {
            this.additionalUrl = additionalUrl;
            return this;
        }

        public Builder setAdditionalMd5(String additionalMd5) {
            this.additionalMd5 = additionalMd5;
            return this;
        }

        public GetHotfixInfoRsp build() {
            // There are no required fields here, so build never rejects; unset fields stay null,
            // not defaulted.
            return new GetHotfixInfoRsp(this.err_code, this.err_msg, this.hasUpdate, this.additionalUrl, this.additionalMd5, super.buildUnknownFields());
        }
    }

    public GetHotfixInfoRsp(Integer err_code, String err_msg, Boolean hasUpdate, String additionalUrl, String additionalMd5) {
        // Convenience form for callers with no unknown data; it passes an empty byte string.
        this(err_code, err_msg, hasUpdate, additionalUrl, additionalMd5, ByteString.EMPTY);
    }

    public GetHotfixInfoRsp(Integer err_code, String err_msg, Boolean hasUpdate, String additionalUrl, String additionalMd5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.hasUpdate = hasUpdate;
        this.additionalUrl = additionalUrl;
        this.additionalMd5 = additionalMd5;
    }

    /**
     * Copies every field and the unknown bytes, so building again without changes gives a message
     * equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.err_msg = this.err_msg;
        builder.hasUpdate = this.hasUpdate;
        builder.additionalUrl = this.additionalUrl;
        builder.additionalMd5 = this.additionalMd5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHotfixInfoRsp)) {
            return false;
        }
        GetHotfixInfoRsp o = (GetHotfixInfoRsp) other;
        // Internal.equals treats two nulls as equal but null as different from a value. So
        // err_code null and err_code 0 are unequal, even though getErrCode returns 0 for both.
        // Unknown bytes take part in the comparison too.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code) && com.squareup.wire.internal.Internal.equals(this.err_msg, o.err_msg) && com.squareup.wire.internal.Internal.equals(this.hasUpdate, o.hasUpdate) && com.squareup.wire.internal.Internal.equals(this.additionalUrl, o.additionalUrl)) {
            equal = com.squareup.wire.internal.Internal.equals(this.additionalMd5, o.additionalMd5);
        } else {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        int i = 0;
        // The cached hash lives in Message's hashCode field, and 0 means not yet computed, so a
        // message whose true hash is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i2;
        // Starts from the unknown bytes, then for tags 1 to 5 in turn multiplies the running total
        // by 37 and adds the field's hash, or 0 when it is null.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.err_code != null) {
            i2 = this.err_code.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.err_msg != null) {
            i2 = this.err_msg.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.hasUpdate != null) {
            i2 = this.hasUpdate.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.additionalUrl != null) {
            i2 = this.additionalUrl.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.additionalMd5 != null) {
            i = this.additionalMd5.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.err_code != null) {
            builder.append(", err_code=").append(this.err_code);
        }
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        if (this.hasUpdate != null) {
            builder.append(", hasUpdate=").append(this.hasUpdate);
        }
        if (this.additionalUrl != null) {
            builder.append(", additionalUrl=").append(this.additionalUrl);
        }
        if (this.additionalMd5 != null) {
            builder.append(", additionalMd5=").append(this.additionalMd5);
        }
        // Every present field adds a leading ", ", and replacing the first two characters turns
        // that into the class prefix. Example: only hasUpdate = true gives ", hasUpdate=true",
        // then GetHotfixInfoRsp{hasUpdate=true}. With all fields null the buffer is empty, replace
        // clamps its end to 0, and the result is GetHotfixInfoRsp{}.
        return builder.replace(0, 2, "GetHotfixInfoRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; malformed input surfaces as the IOException.
     */
    public static final GetHotfixInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Getters never return null: an absent field reads as its default (0, false or the empty
     * string), so use the has methods to tell absent from default.
     */
    public Integer getErrCode() {
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public String getErrMsg() {
        return this.err_msg == null ? "" : this.err_msg;
    }

    public Boolean getHasUpdate() {
        return this.hasUpdate == null ? DEFAULT_HASUPDATE : this.hasUpdate;
    }

    public String getAdditionalUrl() {
        return this.additionalUrl == null ? "" : this.additionalUrl;
    }

    public String getAdditionalMd5() {
        return this.additionalMd5 == null ? "" : this.additionalMd5;
    }

    /**
     * Presence checks report whether the field was set or decoded, independent of its value; a
     * decoded err_code of 0 still reports true.
     */
    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasHasUpdate() {
        return this.hasUpdate != null;
    }

    public boolean hasAdditionalUrl() {
        return this.additionalUrl != null;
    }

    public boolean hasAdditionalMd5() {
        return this.additionalMd5 != null;
    }
}
