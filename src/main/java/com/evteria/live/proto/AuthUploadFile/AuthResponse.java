/*
 * Defines an immutable Wire protobuf message with seven fields, one of them a nested FileInfo
 * message, along with a Builder and a private codec. Its build() performs no null checks, so
 * decoding does not fail because a tag is absent, even for the two fields labelled REQUIRED.
 * Readers usually go through parseFrom. The getX methods then return the DEFAULT_ value, or an
 * empty FileInfo, for an absent field, and the hasX methods tell absence apart from a sent value.
 * Unknown tags are kept on decode and re-encoded after the known fields.
 */
package com.evteria.live.proto.AuthUploadFile;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AuthResponse extends Message<AuthResponse, AuthResponse.Builder> {
    public static final ProtoAdapter<AuthResponse> ADAPTER = new ProtoAdapter_AuthResponse();

    private static final long serialVersionUID = 0L;

    /**
     * Values the getters return for absent fields; the fields themselves stay null.
     */
    public static final Long DEFAULT_RID = 0L;

    public static final Integer DEFAULT_ERRORCODE = 0;

    public static final Boolean DEFAULT_REUSABLE = false;

    public static final String DEFAULT_AUTHORIZATION = "";

    public static final String DEFAULT_ERRORMSG = "";

    public static final String DEFAULT_DATE = "";

    /**
     * Tags 1 and 2 are labelled REQUIRED, but Builder.build does not check them, so either can be
     * null after construction or decode.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long rid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final Integer errorCode;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 3
    )
    public final Boolean reusable;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String authorization;

    /**
     * A nested message encoded as a length-delimited field by FileInfo.ADAPTER; redact also passes
     * it through that adapter.
     */
    @WireField(
            adapter = "com.evteria.live.proto.AuthUploadFile.FileInfo#ADAPTER",
            tag = 5
    )
    public final FileInfo fileInfo;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String errorMsg;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String date;

    /**
     * Starts the message with no unknown fields.
     */
    public AuthResponse(Long rid, Integer errorCode, Boolean reusable,
                        String authorization, FileInfo fileInfo,
                        String errorMsg, String date) {
        this(rid, errorCode, reusable, authorization, fileInfo, errorMsg, date, ByteString.EMPTY);
    }

    public AuthResponse(Long rid, Integer errorCode, Boolean reusable,
                        String authorization, FileInfo fileInfo,
                        String errorMsg, String date, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.errorCode = errorCode;
        this.reusable = reusable;
        this.authorization = authorization;
        this.fileInfo = fileInfo;
        this.errorMsg = errorMsg;
        this.date = date;
    }

    @Override
    public Builder newBuilder() {
        // Copies all fields and the unknown bytes. The FileInfo reference is shared with this
        // message, not rebuilt.
        Builder builder = new Builder();
        builder.rid = rid;
        builder.errorCode = errorCode;
        builder.reusable = reusable;
        builder.authorization = authorization;
        builder.fileInfo = fileInfo;
        builder.errorMsg = errorMsg;
        builder.date = date;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * rid and errorCode are compared null-safely, since either may be null. A message decoded
     * without those tags is one such case.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthResponse)) return false;
        AuthResponse o = (AuthResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rid, o.rid)
                && Internal.equals(errorCode, o.errorCode)
                && Internal.equals(reusable, o.reusable)
                && Internal.equals(authorization, o.authorization)
                && Internal.equals(fileInfo, o.fileInfo)
                && Internal.equals(errorMsg, o.errorMsg)
                && Internal.equals(date, o.date);
    }

    /**
     * Cached in the inherited field, with 0 meaning not computed yet. Like equals, this accepts a
     * null rid or errorCode.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rid != null ? rid.hashCode() : 0);
            result = result * 37 + (errorCode != null ? errorCode.hashCode() : 0);
            result = result * 37 + (reusable != null ? reusable.hashCode() : 0);
            result = result * 37 + (authorization != null ? authorization.hashCode() : 0);
            result = result * 37 + (fileInfo != null ? fileInfo.hashCode() : 0);
            result = result * 37 + (errorMsg != null ? errorMsg.hashCode() : 0);
            result = result * 37 + (date != null ? date.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Uses the same leading-comma technique: the first ", " is replaced by "AuthResponse{".
        // rid and errorCode are always printed, showing as "rid=null" when absent, while the other
        // fields appear only when set.
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(rid);
        builder.append(", errorCode=").append(errorCode);
        if (reusable != null) builder.append(", reusable=").append(reusable);
        if (authorization != null) builder.append(", authorization=").append(authorization);
        if (fileInfo != null) builder.append(", fileInfo=").append(fileInfo);
        if (errorMsg != null) builder.append(", errorMsg=").append(errorMsg);
        if (date != null) builder.append(", date=").append(date);
        return builder.replace(0, 2, "AuthResponse{").append('}').toString();
    }

    /**
     * Decodes a complete byte array through ADAPTER. Decoding errors surface as the declared
     * IOException, but absent tags do not, because build accepts nulls.
     */
    public static final AuthResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the default for an absent field, so absent and sent-as-default look the same here.
     * An errorCode of 0 on the wire and no errorCode at all both give 0, and only hasErrorCode
     * tells them apart.
     */
    public Long getRid() {
        if(this.rid == null)
            return DEFAULT_RID;

        return rid;
    }

    public Integer getErrorCode() {
        if(this.errorCode == null)
            return DEFAULT_ERRORCODE;

        return errorCode;
    }

    public Boolean getReusable() {
        if(this.reusable == null)
            return DEFAULT_REUSABLE;

        return reusable;
    }

    public String getAuthorization() {
        if(this.authorization == null) {
            return DEFAULT_AUTHORIZATION;
        }

        return authorization;
    }

    public FileInfo getFileInfo() {
        if(this.fileInfo == null) {
            // An absent fileInfo yields a FileInfo built from an empty builder. It is made anew on
            // each call and not stored, so two calls return distinct objects.
            return new FileInfo.Builder().build();
        }

        return fileInfo;
    }

    public String getErrorMsg() {
        if(this.errorMsg == null)
            return DEFAULT_ERRORMSG;

        return errorMsg;
    }

    public String getDate() {
        if(this.date == null)
            return DEFAULT_DATE;

        return date;
    }

    /**
     * True whenever the tag was set, even to its default value. encodeWithTag writes any non-null
     * value, so a 0 or an empty string that was sent decodes as present.
     */
    public boolean hasRid() {
        return rid != null;
    }

    public boolean hasErrorCode() {
        return errorCode != null;
    }

    public boolean hasReusable() {
        return reusable != null;
    }

    public boolean hasAuthorization() {
        return authorization != null;
    }

    public boolean hasFileInfo() {
        return fileInfo != null;
    }

    public boolean hasErrorMsg() {
        return errorMsg != null;
    }

    public boolean hasDate() {
        return date != null;
    }


    /**
     * Public fields and chained setters that only store the value; build adds no checks of its
     * own.
     */
    public static final class Builder extends Message.Builder<AuthResponse, Builder> {
        public Long rid;

        public Integer errorCode;

        public Boolean reusable;

        public String authorization;

        public FileInfo fileInfo;

        public String errorMsg;

        public String date;

        public Builder() {
        }

        public Builder setRid(Long rid) {
            this.rid = rid;
            return this;
        }

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setReusable(Boolean reusable) {
            this.reusable = reusable;
            return this;
        }

        public Builder setAuthorization(String authorization) {
            this.authorization = authorization;
            return this;
        }

        public Builder setFileInfo(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        @Override
        public AuthResponse build() {
            // buildUnknownFields packs the extra fields collected during decode, or copied in by
            // newBuilder, into the bytes kept on the message.
            return new AuthResponse(rid, errorCode, reusable,
                    authorization, fileInfo, errorMsg, date, super.buildUnknownFields());
        }
    }

    // Reads and writes AuthResponse in protobuf wire format.
    private static final class ProtoAdapter_AuthResponse extends ProtoAdapter<AuthResponse> {
        public ProtoAdapter_AuthResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthResponse.class);
        }

        @Override
        public int encodedSize(AuthResponse value) {
            // The sum of each non-null field's key, length and value sizes plus the raw unknown
            // bytes. It must match encode exactly, since the writer relies on it for the length
            // prefixes of nested messages. The FileInfo entry includes its own key and length
            // prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rid)
                    +  ProtoAdapter.UINT32.encodedSizeWithTag(2, value.errorCode)
                    +  ProtoAdapter.BOOL.encodedSizeWithTag(3, value.reusable)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(4, value.authorization)
                    +  FileInfo.ADAPTER.encodedSizeWithTag(5, value.fileInfo)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(6, value.errorMsg)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(7, value.date)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthResponse value) throws IOException {
            // Writes tags 1 to 7 in order, leaving out any null field (a null rid or errorCode
            // included), then the unknown bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.errorCode);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.reusable);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.authorization);
            FileInfo.ADAPTER.encodeWithTag(writer, 5, value.fileInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.errorMsg);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.date);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long start = protoReader.beginMessage();
            // Each tag is read with its declared adapter. A tag that appears twice leaves the
            // later value, because the setter replaces the earlier one, and that holds for the
            // FileInfo at tag 5 as well.
            for (int tag; (tag = protoReader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 3:
                        builder.setReusable(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 4:
                        builder.setAuthorization(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.setFileInfo(FileInfo.ADAPTER.decode(protoReader));
                        break;
                    case 6:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 7:
                        builder.setDate(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    default:
                        // Any tag other than 1 to 7 is read raw by its wire encoding and kept as
                        // an unknown field.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(protoReader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            protoReader.endMessage(start);
            // build performs no check, so the result may hold a null rid or errorCode.
            return builder.build();
        }

        @Override
        public AuthResponse redact(AuthResponse value) {
            // Redacts the nested FileInfo with its own adapter, then drops unknown fields; the
            // remaining fields are kept as they are.
            Builder builder = value.newBuilder();
            if (builder.fileInfo != null) builder.fileInfo = FileInfo.ADAPTER.redact(builder.fileInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
