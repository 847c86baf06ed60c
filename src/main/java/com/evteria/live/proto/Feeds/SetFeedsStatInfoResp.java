/*
 * Defines the immutable protobuf reply with an int32 err_code (tag 1), an optional string err_msg
 * (tag 2) and an optional int64 viewcount (tag 3), encoded and decoded through the Wire library.
 * Tag 1 is labelled required, but Builder.build applies no required-field check, so every field,
 * err_code included, may be null. The has and get accessors let callers tell an unset field from a
 * set one and read a non-null fallback. parseFrom turns bytes into a message through the shared
 * adapter. The adapter's decode fills a Builder tag by tag and keeps unrecognised tags as unknown
 * fields, which encode writes back out.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetFeedsStatInfoResp extends Message<SetFeedsStatInfoResp, SetFeedsStatInfoResp.Builder> {
    public static final ProtoAdapter<SetFeedsStatInfoResp> ADAPTER = new SetFeedsStatInfoRespAdapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final String DEFAULT_ERR_MSG = "";
    public static final Long DEFAULT_VIEWCOUNT = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long viewcount;

    private static final class SetFeedsStatInfoRespAdapter extends ProtoAdapter<SetFeedsStatInfoResp> {
        SetFeedsStatInfoRespAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedsStatInfoResp.class);
        }

        public int encodedSize(SetFeedsStatInfoResp value) {
            // This must match encode: the three tagged field sizes plus the length of the
            // preserved unknown bytes.
            return (ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + ProtoAdapter.INT64.encodedSizeWithTag(3, value.viewcount) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetFeedsStatInfoResp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.viewcount);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag signals the end with -1. Because build has no required check, a
         * reply without tag 1 decodes to a message whose err_code is null rather than failing.
         */
        public SetFeedsStatInfoResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setViewcount(ProtoAdapter.INT64.decode(reader));
                            break;
                        default:
                            // Unknown tags are read by their peeked wire encoding and stored raw,
                            // so they are re-emitted on encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                }
            }
        }

        /**
         * Only the unknown fields are stripped; err_code, err_msg and viewcount are kept.
         */
        public SetFeedsStatInfoResp redact(SetFeedsStatInfoResp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetFeedsStatInfoResp, Builder> {
        public Integer err_code;
        public String err_msg;
        public Long viewcount;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setViewcount(Long viewcount) {
            this.viewcount = viewcount;
            return this;
        }

        /**
         * Nothing is checked here, so a reply built without setErrCode keeps err_code null.
         * hasErrCode then reports false, and getErrCode falls back to DEFAULT_ERR_CODE.
         */
        public SetFeedsStatInfoResp build() {
            return new SetFeedsStatInfoResp(this.err_code, this.err_msg, this.viewcount, buildUnknownFields());
        }
    }

    public SetFeedsStatInfoResp(Integer err_code, String err_msg, Long viewcount) {
        this(err_code, err_msg, viewcount, ByteString.EMPTY);
    }

    public SetFeedsStatInfoResp(Integer err_code, String err_msg, Long viewcount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.viewcount = viewcount;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.err_msg = this.err_msg;
        builder.viewcount = this.viewcount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetFeedsStatInfoResp)) {
            return false;
        }
        SetFeedsStatInfoResp o = (SetFeedsStatInfoResp) other;
        // err_code may be null, so it is compared null-safely like the optional fields.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && Internal.equals(this.err_msg, o.err_msg) && Internal.equals(this.viewcount, o.viewcount);
    }

    public int hashCode() {
        // Cached hash; 0 is the "not computed" marker, and a null field hashes as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37) + (this.err_msg != null ? this.err_msg.hashCode() : 0)) * 37) + (this.viewcount != null ? this.viewcount.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // err_code is always appended and prints err_code=null when unset, while the other two
        // fields appear only when set. The leading ", " is then replaced by the class prefix, so
        // err_code 5 with viewcount 9 gives SetFeedsStatInfoResp{err_code=5, viewcount=9}.
        builder.append(", err_code=").append(this.err_code);
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        if (this.viewcount != null) {
            builder.append(", viewcount=").append(this.viewcount);
        }
        return builder.replace(0, 2, "SetFeedsStatInfoResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Parses a complete serialized reply through ADAPTER. Since build never rejects anything,
     * absent tags yield null fields rather than an error.
     */
    public static final SetFeedsStatInfoResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each getter maps an unset field to a non-null fallback, so callers need no null checks. To
     * tell a stored value from an absent one, for example viewcount 0 against no viewcount, use
     * the matching has method.
     */
    public Integer getErrCode() {
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public String getErrMsg() {
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public Long getViewcount() {
        if (this.viewcount == null) {
            return DEFAULT_VIEWCOUNT;
        }
        return this.viewcount;
    }

    /**
     * The has methods test only for null, so a field explicitly set to its default value still
     * reports true.
     */
    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasViewcount() {
        return this.viewcount != null;
    }
}
