/*
 * Holds a response with a uint32 result code (tag 1), a uint64 group id (tag 2) and an optional
 * text message (tag 3), converted to and from protobuf bytes by the Wire library. parseFrom passes
 * bytes to the nested adapter, whose decode loop fills a Builder, and whose encode writes the
 * three tags in order followed by any kept unknown fields. The getters return 0 or the empty
 * string for a null field, while the has-methods tell an absent field apart from a real zero.
 * Builder.build() does not enforce the two required labels, so decoding succeeds even when tag 1
 * or 2 is missing.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class CreateFansGroupRsp extends Message<CreateFansGroupRsp, CreateFansGroupRsp.Builder> {
    public static final ProtoAdapter<CreateFansGroupRsp> ADAPTER = new CreateFansGroupRspAdapter();
    /**
     * Fallbacks that getRetCode and getFgId return for an absent field; encode uses the raw
     * fields, so these defaults are never written.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_FGID = 0L;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_RETMSG = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    /**
     * The uint64 is held in a Java Long, so a value above Long.MAX_VALUE shows up as negative.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long fgId;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public CreateFansGroupRsp(Integer code, Long fgId, String msg) {
        this(code, fgId, msg, ByteString.EMPTY);
    }

    public CreateFansGroupRsp(Integer code, Long fgId, String msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = code;
        this.fgId = fgId;
        this.retMsg = msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.fgId = this.fgId;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CreateFansGroupRsp)) {
            return false;
        }
        CreateFansGroupRsp createFansGroupRsp = (CreateFansGroupRsp) o;
        // Equality covers the unknown fields, retCode, fgId and retMsg, with the three fields
        // compared null-safely.
        return !this.unknownFields().equals(createFansGroupRsp.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, createFansGroupRsp.retCode) || !com.squareup.wire.internal.Internal.equals(this.fgId, createFansGroupRsp.fgId) || !com.squareup.wire.internal.Internal.equals(this.retMsg, createFansGroupRsp.retMsg) ? false : true;
    }

    @Override
    public int hashCode() {
        int hashCode;
        // The hash is cached in the inherited field; 0 means it has not been computed yet, so the
        // first call does the work.
        int hashCode2 = this.hashCode;
        if (hashCode2 == 0) {
            // Computes ((unknown*37 + retCode)*37 + fgId)*37 + retMsg, with each null counting as
            // 0.
            hashCode = ((this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.fgId != null ? this.fgId.hashCode() : 0);
            if (this.retMsg != null) {
                hashCode2 = this.retMsg.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = hashCode2 + (hashCode * 37);
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        stringBuilder.append(", fgId=");
        stringBuilder.append(this.fgId);
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=");
            stringBuilder.append(this.retMsg);
        }
        // fgId is appended even when null, so an empty message prints as
        // CreateFansGroupRsp{retCode=null, fgId=null}.
        return stringBuilder.replace(0, 2, "CreateFansGroupRsp{").append('}').toString();
    }

    public static final CreateFansGroupRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * Returns 0 for a missing id; use hasFgId to tell that apart from an id that really is 0.
     */
    public Long getFgId() {
        if (this.fgId == null) {
            return DEFAULT_FGID;
        }
        return this.fgId;
    }

    /**
     * An absent message and an empty one both come back as the empty string; only hasRetMsg
     * separates the two.
     */
    public String getRetMsg() {
        if (this.retMsg == null) {
            return DEFAULT_RETMSG;
        }
        return this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasFgId() {
        return this.fgId != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class CreateFansGroupRspAdapter extends ProtoAdapter<CreateFansGroupRsp> {
        public CreateFansGroupRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFansGroupRsp.class);
        }

        @Override
        public int encodedSize(CreateFansGroupRsp createFansGroupRsp) {
            // Counts the same three tagged fields and unknown bytes that encode writes; a null
            // field adds 0 bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, createFansGroupRsp.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, createFansGroupRsp.fgId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, createFansGroupRsp.retMsg) + createFansGroupRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFansGroupRsp createFansGroupRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, createFansGroupRsp.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, createFansGroupRsp.fgId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, createFansGroupRsp.retMsg);
            writer.writeBytes(createFansGroupRsp.unknownFields());
        }

        @Override
        public CreateFansGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; if a tag repeats, its last value wins.
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read raw for its wire type and kept, so encode
                        // writes it back out unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateFansGroupRsp redact(CreateFansGroupRsp createFansGroupRsp) {
            // All three fields are kept and only the unknown fields are cleared.
            Builder builder = createFansGroupRsp.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CreateFansGroupRsp, Builder> {
        /**
         * All three fields stay null until they are set, and build() copies them as they are.
         */
        public Long fgId;
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer code) {
            this.retCode = code;
            return this;
        }

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setRetMsg(String msg) {
            this.retMsg = msg;
            return this;
        }

        @Override
        public CreateFansGroupRsp build() {
            // There is no null check here, so a Builder with nothing set builds a message whose
            // getters all return defaults.
            return new CreateFansGroupRsp(this.retCode, this.fgId, this.retMsg, super.buildUnknownFields());
        }
    }
}
