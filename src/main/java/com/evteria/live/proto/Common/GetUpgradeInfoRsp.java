/*
 * Holds a protobuf upgrade-info response built on the Wire library, with twelve optional fields
 * numbered by tags 1 to 12, each left null when absent. Bytes enter through parseFrom, which hands
 * them to the nested adapter; it reads each tag into a Builder, and build() passes the collected
 * values and any unrecognised fields to the full constructor. Encoding walks the fields in tag
 * order and then appends the kept unknown bytes, so a decoded message re-encodes with its extra
 * data intact. Getters fill in defaults for missing fields, has methods report presence, and
 * hashCode is computed lazily and cached in the inherited field.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUpgradeInfoRsp extends Message<GetUpgradeInfoRsp, GetUpgradeInfoRsp.Builder> {
    /**
     * Shared by parseFrom, the constructors and Message; it does all wire reading and writing for
     * this type.
     */
    public static final ProtoAdapter<GetUpgradeInfoRsp> ADAPTER = new UpgradeInfoRspAdapter();
    private static final long serialVersionUID = 0;
    /**
     * These defaults are what the numeric and boolean getters return when a field is null; the
     * string getters return an empty literal instead.
     */
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final String DEFAULT_ERR_MSG = "";
    public static final Boolean DEFAULT_HASUPDATE = Boolean.valueOf(false);
    public static final Integer DEFAULT_TOVERSION = Integer.valueOf(0);
    public static final String DEFAULT_APKURL = "";
    public static final String DEFAULT_REMARK = "";
    public static final String DEFAULT_ADDITIONALURL = "";
    public static final String DEFAULT_ADDITIONALSIZE = "";
    public static final Integer DEFAULT_FULLSIZE = Integer.valueOf(0);
    public static final String DEFAULT_FULLHASH = "";
    public static final Boolean DEFAULT_FORCED = Boolean.valueOf(false);
    public static final String DEFAULT_ADDITIONALMD5 = "";
    /**
     * Each tag number here must match the case label in decode and the tag passed in encode and
     * encodedSize, or a field would be written under one number and read back under another.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasUpdate;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer toVersion;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String apkUrl;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additionalUrl;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additionalSize;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer fullSize;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fullHash;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean forced;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String additionalMd5;

    /**
     * Stateless codec for this message; decode, encode and encodedSize must agree on the
     * tag-to-field mapping and the type adapter used for each tag.
     */
    private static final class UpgradeInfoRspAdapter extends ProtoAdapter<GetUpgradeInfoRsp> {
        public UpgradeInfoRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUpgradeInfoRsp.class);
        }

        @Override
        public GetUpgradeInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage after the loop so the
            // reader can check that the whole length-delimited body was consumed.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 is the reader's signal that the message body has no more fields.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    // If the same tag appears more than once, the setter simply overwrites, so the
                    // last value read wins, for example two tag 4 entries of 3 and 7 leave
                    // toVersion at 7.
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
                        builder.setToVersion(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.setApkUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setAdditionalUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setAdditionalSize(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setFullSize(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 10:
                        builder.setFullHash(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setForced(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.setAdditionalMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 12 are not dropped: the field encoding is peeked so
                        // the raw value can be read and stored, and encode later writes these
                        // bytes back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, GetUpgradeInfoRsp value) throws IOException {
            // Wire's encodeWithTag writes nothing for a null value, so absent fields cost no bytes
            // and stay absent after a round trip.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasUpdate);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.toVersion);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.apkUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.additionalUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.additionalSize);
            ProtoAdapter.INT32.encodeWithTag(writer, 9, value.fullSize);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.fullHash);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.forced);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.additionalMd5);
            // Unknown fields go last, after all known tags, in the same bytes that decode
            // collected.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(GetUpgradeInfoRsp value) {
            // Sums the tagged size of every field plus the raw length of the unknown bytes; this
            // must equal what encode writes, since the length prefix of an enclosing message is
            // taken from it.
            return (((((((((((ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasUpdate)) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.toVersion)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.apkUrl)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.additionalUrl)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.additionalSize)) + ProtoAdapter.INT32.encodedSizeWithTag(9, value.fullSize)) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.fullHash)) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.forced)) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.additionalMd5)) + value.unknownFields().size();
        }

        @Override
        public GetUpgradeInfoRsp redact(GetUpgradeInfoRsp value) {
            // Only the unknown fields are removed; every named field, URLs and hashes included, is
            // copied through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form for building by hand: it delegates with an empty unknown-field buffer.
     */
    public GetUpgradeInfoRsp(Integer err_code, String err_msg, Boolean hasUpdate, Integer toVersion, String apkUrl, String remark, String additionalUrl, String additionalSize, Integer fullSize, String fullHash, Boolean forced, String additionalMd5) {
        this(err_code, err_msg, hasUpdate, toVersion, apkUrl, remark, additionalUrl, additionalSize, fullSize, fullHash, forced, additionalMd5, ByteString.EMPTY);
    }

    public GetUpgradeInfoRsp(Integer err_code, String err_msg, Boolean hasUpdate, Integer toVersion, String apkUrl, String remark, String additionalUrl, String additionalSize, Integer fullSize, String fullHash, Boolean forced, String additionalMd5, ByteString unknownFields) {
        // The adapter and unknown bytes go to Message, which serves unknownFields() and the cached
        // hashCode field used below.
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.hasUpdate = hasUpdate;
        this.toVersion = toVersion;
        this.apkUrl = apkUrl;
        this.remark = remark;
        this.additionalUrl = additionalUrl;
        this.additionalSize = additionalSize;
        this.fullSize = fullSize;
        this.fullHash = fullHash;
        this.forced = forced;
        this.additionalMd5 = additionalMd5;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.err_msg = this.err_msg;
        builder.hasUpdate = this.hasUpdate;
        builder.toVersion = this.toVersion;
        builder.apkUrl = this.apkUrl;
        builder.remark = this.remark;
        builder.additionalUrl = this.additionalUrl;
        builder.additionalSize = this.additionalSize;
        builder.fullSize = this.fullSize;
        builder.fullHash = this.fullHash;
        builder.forced = this.forced;
        builder.additionalMd5 = this.additionalMd5;
        // Without this line a message edited through its builder would silently lose the fields
        // decode could not name.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUpgradeInfoRsp)) {
            return false;
        }
        GetUpgradeInfoRsp o = (GetUpgradeInfoRsp) other;
        // Unknown fields take part in equality, so two messages with identical named fields but
        // different extra tags are not equal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && Internal.equals(this.err_msg, o.err_msg) && Internal.equals(this.hasUpdate, o.hasUpdate) && Internal.equals(this.toVersion, o.toVersion) && Internal.equals(this.apkUrl, o.apkUrl) && Internal.equals(this.remark, o.remark) && Internal.equals(this.additionalUrl, o.additionalUrl) && Internal.equals(this.additionalSize, o.additionalSize) && Internal.equals(this.fullSize, o.fullSize) && Internal.equals(this.fullHash, o.fullHash) && Internal.equals(this.forced, o.forced) && Internal.equals(this.additionalMd5, o.additionalMd5)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means not yet computed, so a message whose hash really comes out as
        // 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Starts from the unknown-field hash and folds in each field as result times 37 plus
            // the field's hash, using 0 for null; for example a start of 1 with only err_code 5
            // set gives 1*37+5 = 42 after the first step, then multiplies by 37 for each of the
            // eleven later fields.
            result = unknownFields().hashCode();
            result = result * 37 + (this.err_code != null ? this.err_code.hashCode() : 0);
            result = result * 37 + (this.err_msg != null ? this.err_msg.hashCode() : 0);
            result = result * 37 + (this.hasUpdate != null ? this.hasUpdate.hashCode() : 0);
            result = result * 37 + (this.toVersion != null ? this.toVersion.hashCode() : 0);
            result = result * 37 + (this.apkUrl != null ? this.apkUrl.hashCode() : 0);
            result = result * 37 + (this.remark != null ? this.remark.hashCode() : 0);
            result = result * 37 + (this.additionalUrl != null ? this.additionalUrl.hashCode() : 0);
            result = result * 37 + (this.additionalSize != null ? this.additionalSize.hashCode() : 0);
            result = result * 37 + (this.fullSize != null ? this.fullSize.hashCode() : 0);
            result = result * 37 + (this.fullHash != null ? this.fullHash.hashCode() : 0);
            result = result * 37 + (this.forced != null ? this.forced.hashCode() : 0);
            result = result * 37 + (this.additionalMd5 != null ? this.additionalMd5.hashCode() : 0);
            // Caching is safe to repeat because every field is final, so concurrent callers
            // compute the same number.
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is written with a leading ", " separator, so the first two characters
        // always need replacing at the end.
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
        if (this.toVersion != null) {
            builder.append(", toVersion=").append(this.toVersion);
        }
        if (this.apkUrl != null) {
            builder.append(", apkUrl=").append(this.apkUrl);
        }
        if (this.remark != null) {
            builder.append(", remark=").append(this.remark);
        }
        if (this.additionalUrl != null) {
            builder.append(", additionalUrl=").append(this.additionalUrl);
        }
        if (this.additionalSize != null) {
            builder.append(", additionalSize=").append(this.additionalSize);
        }
        if (this.fullSize != null) {
            builder.append(", fullSize=").append(this.fullSize);
        }
        if (this.fullHash != null) {
            builder.append(", fullHash=").append(this.fullHash);
        }
        if (this.forced != null) {
            builder.append(", forced=").append(this.forced);
        }
        if (this.additionalMd5 != null) {
            builder.append(", additionalMd5=").append(this.additionalMd5);
        }
        // Swaps the leading ", " for the type name and opening brace: ", err_code=5" becomes
        // "GetUpgradeInfoRsp{err_code=5}", and with no fields the empty buffer becomes
        // "GetUpgradeInfoRsp{}".
        return builder.replace(0, 2, "GetUpgradeInfoRsp{").append('}').toString();
    }

    /**
     * Decodes a complete serialized message; malformed input surfaces as an IOException from the
     * adapter.
     */
    public static final GetUpgradeInfoRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // A field absent on the wire and one sent as 0 look the same here; use hasErrCode to tell
        // them apart.
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public String getErrMsg() {
        // Returns an empty string rather than null, so callers can use the result without a null
        // check.
        return this.err_msg == null ? "" : this.err_msg;
    }

    public Boolean getHasUpdate() {
        // Absent reads as false, the same as an explicit false, so only hasHasUpdate shows whether
        // the server sent the flag.
        return this.hasUpdate == null ? DEFAULT_HASUPDATE : this.hasUpdate;
    }

    public Integer getToVersion() {
        return this.toVersion == null ? DEFAULT_TOVERSION : this.toVersion;
    }

    public String getApkUrl() {
        return this.apkUrl == null ? "" : this.apkUrl;
    }

    public String getRemark() {
        return this.remark == null ? "" : this.remark;
    }

    public String getAdditionalUrl() {
        return this.additionalUrl == null ? "" : this.additionalUrl;
    }

    public String getAdditionalSize() {
        return this.additionalSize == null ? "" : this.additionalSize;
    }

    public Integer getFullSize() {
        // An absent fullSize reads as 0, which a caller cannot tell from a real size of 0 without
        // hasFullSize.
        return this.fullSize == null ? DEFAULT_FULLSIZE : this.fullSize;
    }

    public String getFullHash() {
        return this.fullHash == null ? "" : this.fullHash;
    }

    public Boolean getForced() {
        // Absent reads as false, so a response without this flag behaves like one that sent false.
        return this.forced == null ? DEFAULT_FORCED : this.forced;
    }

    public String getAdditionalMd5() {
        return this.additionalMd5 == null ? "" : this.additionalMd5;
    }

    /**
     * Presence is tracked by null alone: a field sent with its default value, such as err_code 0,
     * still reports true here.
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

    public boolean hasToVersion() {
        return this.toVersion != null;
    }

    public boolean hasApkUrl() {
        return this.apkUrl != null;
    }

    public boolean hasRemark() {
        return this.remark != null;
    }

    public boolean hasAdditionalUrl() {
        return this.additionalUrl != null;
    }

    public boolean hasAdditionalSize() {
        return this.additionalSize != null;
    }

    public boolean hasFullSize() {
        return this.fullSize != null;
    }

    public boolean hasFullHash() {
        return this.fullHash != null;
    }

    public boolean hasForced() {
        return this.forced != null;
    }

    public boolean hasAdditionalMd5() {
        return this.additionalMd5 != null;
    }

    /**
     * Mutable collector used by decode and newBuilder; its public fields may also be set directly,
     * and any left null become absent fields in the built message.
     */
    public static final class Builder extends Message.Builder<GetUpgradeInfoRsp, Builder> {
        public String additionalMd5;
        public String additionalSize;
        public String additionalUrl;
        public String apkUrl;
        public Integer err_code;
        public String err_msg;
        public Boolean forced;
        public String fullHash;
        public Integer fullSize;
        public Boolean hasUpdate;
        public String remark;
        public Integer toVersion;

        /**
         * Every setter accepts null to mark the field absent and returns this so calls can be
         * chained.
         */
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

        public Builder setToVersion(Integer toVersion) {
            this.toVersion = toVersion;
            return this;
        }

        public Builder setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setAdditionalUrl(String additionalUrl) {
            this.additionalUrl = additionalUrl;
            return this;
        }

        public Builder setAdditionalSize(String additionalSize) {
            this.additionalSize = additionalSize;
            return this;
        }

        public Builder setFullSize(Integer fullSize) {
            this.fullSize = fullSize;
            return this;
        }

        public Builder setFullHash(String fullHash) {
            this.fullHash = fullHash;
            return this;
        }

        public Builder setForced(Boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setAdditionalMd5(String additionalMd5) {
            this.additionalMd5 = additionalMd5;
            return this;
        }

        @Override
        public GetUpgradeInfoRsp build() {
            return new GetUpgradeInfoRsp(err_code, err_msg, hasUpdate, toVersion, apkUrl, remark, additionalUrl,
                    additionalSize, fullSize, fullHash, forced, additionalMd5, super.buildUnknownFields());
        }
    }
}
