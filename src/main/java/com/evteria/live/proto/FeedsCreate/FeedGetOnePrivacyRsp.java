/*
 * Defines an immutable protobuf message with a uint32 retCode at tag 1 and two optional bools,
 * notLookTa at tag 2 and notLetTaLook at tag 3, on the Wire runtime. parseFrom decodes raw bytes
 * through the nested adapter, which fills a Builder tag by tag and keeps unrecognised tags as
 * unknown fields. The get methods return the static defaults for fields that were absent: 0 and
 * false. The has methods tell an absent field apart from one that was sent with its default value.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedGetOnePrivacyRsp extends Message<FeedGetOnePrivacyRsp, FeedGetOnePrivacyRsp.Builder> {
    /**
     * Single codec set in the static block; parseFrom and the base Message both rely on it.
     */
    public static final ProtoAdapter<FeedGetOnePrivacyRsp> ADAPTER;
    public static final Boolean DEFAULT_NOTLETTALOOK;
    public static final Boolean DEFAULT_NOTLOOKTA;
    public static final Integer DEFAULT_RETCODE;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notLetTaLook;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notLookTa;
    /**
     * Wire maps uint32 onto a signed Integer, so values above Integer.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<FeedGetOnePrivacyRsp, Builder> {
        public Boolean notLetTaLook;
        public Boolean notLookTa;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setNotLookTa(Boolean notLookTa) {
            this.notLookTa = notLookTa;
            return this;
        }

        public Builder setNotLetTaLook(Boolean notLetTaLook) {
            this.notLetTaLook = notLetTaLook;
            return this;
        }

        public FeedGetOnePrivacyRsp build() {
            // Passes along unknown tags gathered while decoding, so a decoded and rebuilt message
            // keeps them.
            return new FeedGetOnePrivacyRsp(this.retCode, this.notLookTa, this.notLetTaLook, super.buildUnknownFields());
        }
    }

    private static final class FeedGetOnePrivacyRspAdapter extends ProtoAdapter<FeedGetOnePrivacyRsp> {
        public FeedGetOnePrivacyRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedGetOnePrivacyRsp.class);
        }

        public int encodedSize(FeedGetOnePrivacyRsp value) {
            // A null field contributes 0 bytes here and is skipped in encode, so an empty message
            // costs only its unknown-field bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.notLookTa)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.notLetTaLook)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, FeedGetOnePrivacyRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.notLookTa);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.notLetTaLook);
            // Unrecognised tags are written last, unchanged, after fields 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        public FeedGetOnePrivacyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; the token from
                // beginMessage must be passed to endMessage before the result is returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // If a tag appears more than once, the setter overwrites the earlier value, so
                    // the last one wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setNotLookTa(ProtoAdapter.BOOL.decode(reader));
                } else if (tag != 3) {
                    // Tags other than 1, 2 and 3 are read with their own wire encoding and stored
                    // raw rather than rejected.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setNotLetTaLook(ProtoAdapter.BOOL.decode(reader));
                }
            }
        }

        public FeedGetOnePrivacyRsp redact(FeedGetOnePrivacyRsp value) {
            // Nothing here is marked as redacted, so redaction only strips unknown fields and
            // keeps all three values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new FeedGetOnePrivacyRspAdapter();
        DEFAULT_RETCODE = Integer.valueOf(0);
        DEFAULT_NOTLOOKTA = Boolean.valueOf(false);
        DEFAULT_NOTLETTALOOK = Boolean.valueOf(false);
    }

    public FeedGetOnePrivacyRsp(Integer retCode, Boolean notLookTa, Boolean notLetTaLook) {
        // Convenience constructor with no unknown fields.
        this(retCode, notLookTa, notLetTaLook, ByteString.EMPTY);
    }

    public FeedGetOnePrivacyRsp(Integer retCode, Boolean notLookTa, Boolean notLetTaLook, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.notLookTa = notLookTa;
        this.notLetTaLook = notLetTaLook;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.notLookTa = this.notLookTa;
        builder.notLetTaLook = this.notLetTaLook;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedGetOnePrivacyRsp)) {
            return false;
        }
        FeedGetOnePrivacyRsp o = (FeedGetOnePrivacyRsp) other;
        // Null-safe field comparison; differing unknown fields alone make two messages unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.notLookTa, o.notLookTa) && Internal.equals(this.notLetTaLook, o.notLetTaLook)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // Cached in the base class; 0 means uncomputed, so a true hash of 0 is recomputed each
        // call. Example: with retCode 0, notLookTa true (Boolean hash 1231), notLetTaLook null and
        // an unknown-field hash h, the result is ((37h + 0) * 37 + 1231) * 37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37;
            int i2 = this.retCode != null ? this.retCode.hashCode() : 0;
            int i3 = this.notLookTa != null ? this.notLookTa.hashCode() : 0;
            if (this.notLetTaLook != null) {
                i = this.notLetTaLook.hashCode();
            }
            result = ((((result + i2) * 37) + i3) * 37) + i;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.notLookTa != null) {
            builder.append(", notLookTa=").append(this.notLookTa);
        }
        if (this.notLetTaLook != null) {
            builder.append(", notLetTaLook=").append(this.notLetTaLook);
        }
        // The leading ", " of the first present field is swapped for the prefix; if every field is
        // null, the result is FeedGetOnePrivacyRsp{}.
        return builder.replace(0, 2, "FeedGetOnePrivacyRsp{").append('}').toString();
    }

    public static final FeedGetOnePrivacyRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; fields missing from the bytes stay null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Absent means 0 here. Use hasRetCode to tell whether a 0 was actually sent.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Boolean getNotLookTa() {
        // A missing field reads as false. Example: bytes holding only tag 1 give hasNotLookTa()
        // false and getNotLookTa() false.
        return this.notLookTa == null ? DEFAULT_NOTLOOKTA : this.notLookTa;
    }

    public Boolean getNotLetTaLook() {
        return this.notLetTaLook == null ? DEFAULT_NOTLETTALOOK : this.notLetTaLook;
    }

    public boolean hasRetCode() {
        // True only when tag 1 was present when decoding, or was set on the builder, even if its
        // value is 0.
        return this.retCode != null;
    }

    public boolean hasNotLookTa() {
        return this.notLookTa != null;
    }

    public boolean hasNotLetTaLook() {
        return this.notLetTaLook != null;
    }
}
