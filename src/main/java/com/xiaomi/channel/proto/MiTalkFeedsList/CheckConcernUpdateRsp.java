/*
 * Response message with an unsigned return code (tag 1), a message string (tag 2) and a hasNew
 * boolean (tag 3), converted to and from protobuf bytes through the Wire library. Builder collects
 * values, and the nested adapter's decode fills one Builder tag by tag until the message ends.
 * encode writes the known fields in tag order, then the unknown fields kept from decoding. Fields
 * left unset stay null: the get methods return defaults, and the has methods tell an unset field
 * apart from one set to its default.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class CheckConcernUpdateRsp extends Message<CheckConcernUpdateRsp, CheckConcernUpdateRsp.Builder> {
    /**
     * Values the getters return for unset fields; getRetMsg returns its own empty literal, which
     * equals DEFAULT_RETMSG.
     */
    public static final Boolean DEFAULT_HASNEW = false;
    public static final ProtoAdapter<CheckConcernUpdateRsp> ADAPTER = new ProtoAdapter_CheckConcernUpdateRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean hasNew;
    /**
     * UINT32 is held in a signed Integer, so codes above Integer.MAX_VALUE appear negative in
     * Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public CheckConcernUpdateRsp(Integer retCode, String retMsg, Boolean hasNew) {
        this(retCode, retMsg, hasNew, ByteString.EMPTY);
    }

    /**
     * byteString holds the unknown fields kept from decoding; the three-argument constructor
     * passes an empty one.
     */
    public CheckConcernUpdateRsp(Integer retCode, String retMsg, Boolean hasNew, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.hasNew = hasNew;
    }

    /**
     * Decodes the whole array as one response; malformed or truncated input raises IOException.
     */
    public static final CheckConcernUpdateRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CheckConcernUpdateRsp)) {
            return false;
        }
        CheckConcernUpdateRsp checkConcernUpdateRsp = (CheckConcernUpdateRsp) obj;
        // Unknown-field bytes take part in equality alongside the three fields, and null matches
        // only null.
        return unknownFields().equals(checkConcernUpdateRsp.unknownFields()) && Internal.equals(this.retCode, checkConcernUpdateRsp.retCode) && Internal.equals(this.retMsg, checkConcernUpdateRsp.retMsg) && Internal.equals(this.hasNew, checkConcernUpdateRsp.hasNew) ? equal : false;
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public Boolean getHasNew() {
        if (this.hasNew == null) {
            return DEFAULT_HASNEW;
        }
        return this.hasNew;
    }

    /**
     * retCode null and retCode 0 both make getRetCode return 0; only this method tells them apart.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasHasNew() {
        return this.hasNew != null;
    }

    @Override
    public int hashCode() {
        // A cached non-zero hash is returned at once; 0 means not computed, so a true hash of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Stepwise form of ((unknown*37 + retCode)*37 + retMsg)*37 + hasNew, with 0 standing in
        // for each null field.
        int hashCode = unknownFields().hashCode() * 37;
        int retMsgHash = 0;
        int withRetCode = (hashCode + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.retMsg != null) {
            retMsgHash = this.retMsg.hashCode();
        }
        int withRetMsg = (withRetCode + retMsgHash) * 37;
        int hasNewHash = this.hasNew != null ? this.hasNew.hashCode() : 0;
        int total = withRetMsg + hasNewHash;
        this.hashCode = total;
        return total;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.hasNew = this.hasNew;
        // Unknown fields are copied so that build on the returned builder yields an equal
        // response.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        if (this.hasNew != null) {
            sb.append(", hasNew=");
            sb.append(this.hasNew);
        }
        // Each present field adds a ", " separator that the replace turns into the type name; with
        // nothing set the result is CheckConcernUpdateRsp{}.
        return sb.replace(0, 2, "CheckConcernUpdateRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CheckConcernUpdateRsp, Builder> {
        public Boolean hasNew;
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setHasNew(Boolean hasNew) {
            this.hasNew = hasNew;
            return this;
        }

        @Override
        public CheckConcernUpdateRsp build() {
            return new CheckConcernUpdateRsp(this.retCode, this.retMsg, this.hasNew, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CheckConcernUpdateRsp extends ProtoAdapter<CheckConcernUpdateRsp> {
        public ProtoAdapter_CheckConcernUpdateRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, CheckConcernUpdateRsp.class);
        }

        @Override
        public int encodedSize(CheckConcernUpdateRsp checkConcernUpdateRsp) {
            // Null fields add 0, so only present fields and the raw unknown bytes are counted;
            // this must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, checkConcernUpdateRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, checkConcernUpdateRsp.retMsg) + ProtoAdapter.BOOL.encodedSizeWithTag(3, checkConcernUpdateRsp.hasNew) + checkConcernUpdateRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CheckConcernUpdateRsp checkConcernUpdateRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, checkConcernUpdateRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, checkConcernUpdateRsp.retMsg);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, checkConcernUpdateRsp.hasNew);
            // Unknown fields are appended raw after tag 3, so tags this code does not read are
            // written back unchanged.
            writer.writeBytes(checkConcernUpdateRsp.unknownFields());
        }

        @Override
        public CheckConcernUpdateRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of this message; endMessage closes the scope
                // opened by beginMessage before building.
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    if (nextTag != 3) {
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and kept, so it survives re-encoding.
                        FieldEncoding readFieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, readFieldEncoding, readFieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setHasNew(ProtoAdapter.BOOL.decode(reader));
                    }
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public CheckConcernUpdateRsp redact(CheckConcernUpdateRsp checkConcernUpdateRsp) {
            Builder newBuilder = checkConcernUpdateRsp.newBuilder();
            // None of the three scalar fields is marked for redaction, so redact only strips the
            // unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
