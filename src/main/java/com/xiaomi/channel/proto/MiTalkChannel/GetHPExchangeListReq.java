/*
 * Defines an immutable Wire protocol-buffer message holding a uid, an operation type, an opaque
 * byte parameter, and channel and section numbers, along with its Builder and the adapter that
 * converts it to and from the wire format. Instances come either from Builder.build or from the
 * adapter's decode, which fills a Builder tag by tag. encode and encodedSize walk the same five
 * tags in the same order, then append any fields the decoder did not recognise. Unset fields stay
 * null and are left out of the encoding, so after a round trip a null field and a field that was
 * never sent look the same.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetHPExchangeListReq extends Message<GetHPExchangeListReq, GetHPExchangeListReq.Builder> {

    /**
     * Stateless adapter shared by every instance; it is passed to the superclass so Message
     * serialization goes through the nested adapter below.
     */
    public static final ProtoAdapter<GetHPExchangeListReq> ADAPTER = new ProtoAdapter_GetHPExchangeListReq();
    /**
     * Nothing in this class substitutes these defaults for null, so callers that need a value for
     * an absent field must apply them themselves.
     */
    public static final Integer DEFAULT_OPER_TYPE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final Integer DEFAULT_SECTION_ID = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tags 1 to 5 here must match the numbers used in encode, encodedSize and decode. UINT64 and
     * UINT32 are unsigned on the wire but held in signed Java types, so values above
     * Long.MAX_VALUE or Integer.MAX_VALUE read back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer oper_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 3)
    public final ByteString param;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer channel_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer section_id;

    public GetHPExchangeListReq(Long uid, Integer oper_type, ByteString param, Integer channel_id, Integer section_id) {
        // Convenience form with no unknown fields attached.
        this(uid, oper_type, param, channel_id, section_id, ByteString.EMPTY);
    }

    /**
     * Stores the values as given, nulls included; unknownFields keeps tags the decoder did not
     * recognise so that they survive re-encoding.
     */
    public GetHPExchangeListReq(Long uid, Integer oper_type, ByteString param, Integer channel_id, Integer section_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = oper_type;
        this.param = param;
        this.channel_id = channel_id;
        this.section_id = section_id;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so edits to the Builder
     * never change this immutable instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.channel_id = this.channel_id;
        builder.section_id = this.section_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHPExchangeListReq)) {
            return false;
        }
        GetHPExchangeListReq getHPExchangeListReq = (GetHPExchangeListReq) obj;
        // True only when the unknown fields and all five values match. Internal.equals treats two
        // nulls as equal, so a message with uid unset never equals one with uid set to 0.
        return !unknownFields().equals(getHPExchangeListReq.unknownFields()) || !Internal.equals(this.uid, getHPExchangeListReq.uid) || !Internal.equals(this.oper_type, getHPExchangeListReq.oper_type) || !Internal.equals(this.param, getHPExchangeListReq.param) || !Internal.equals(this.channel_id, getHPExchangeListReq.channel_id) || !Internal.equals(this.section_id, getHPExchangeListReq.section_id) ? false : true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is simply recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            // Together with the next lines this builds
            // ((((U*37+uid)*37+oper_type)*37+param)*37+channel_id)*37+section_id, where U is the
            // unknown-fields hash and each null field contributes 0.
            int hashCode = ((this.uid != null ? this.uid.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37;
            int combined = ((this.channel_id != null ? this.channel_id.hashCode() : 0) + (((this.param != null ? this.param.hashCode() : 0) + (((this.oper_type != null ? this.oper_type.hashCode() : 0) + hashCode) * 37)) * 37)) * 37;
            i = this.section_id != null ? this.section_id.hashCode() : 0;
            i += combined;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=");
            stringBuilder.append(this.uid);
        }
        if (this.oper_type != null) {
            stringBuilder.append(", oper_type=");
            stringBuilder.append(this.oper_type);
        }
        if (this.param != null) {
            stringBuilder.append(", param=");
            stringBuilder.append(this.param);
        }
        if (this.channel_id != null) {
            stringBuilder.append(", channel_id=");
            stringBuilder.append(this.channel_id);
        }
        if (this.section_id != null) {
            stringBuilder.append(", section_id=");
            stringBuilder.append(this.section_id);
        }
        // Each present field was written with a leading ", ". The replace swaps the first two
        // characters for the class name, so uid=5 and section_id=2 give
        // GetHPExchangeListReq{uid=5, section_id=2}. With every field null, the empty buffer
        // becomes GetHPExchangeListReq{}.
        return stringBuilder.replace(0, 2, "GetHPExchangeListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter; fields that are null are left out of the bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable holder whose setters return the same Builder for chaining. Nothing is validated, so
     * build accepts any combination, including all nulls.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetHPExchangeListReq, Builder> {
        public Integer channel_id;
        public Integer oper_type;
        public ByteString param;
        public Integer section_id;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setOperType(Integer oper_type) {
            this.oper_type = oper_type;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setChannelId(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder setSectionId(Integer section_id) {
            this.section_id = section_id;
            return this;
        }

        public GetHPExchangeListReq build() {
            // Attaches the unknown fields gathered by addUnknownField during decode or copied in
            // by newBuilder.
            return new GetHPExchangeListReq(this.uid, this.oper_type, this.param, this.channel_id, this.section_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHPExchangeListReq extends ProtoAdapter<GetHPExchangeListReq> {
        public ProtoAdapter_GetHPExchangeListReq() {
            // LENGTH_DELIMITED because a message is written as a length-prefixed field when nested
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetHPExchangeListReq.class);
        }

        public int encodedSize(GetHPExchangeListReq getHPExchangeListReq) {
            // Must equal the number of bytes encode writes: each tagged field's size, which is 0
            // for a null value, plus the raw unknown-field bytes.
            return (((ProtoAdapter.BYTES.encodedSizeWithTag(3, getHPExchangeListReq.param) + (ProtoAdapter.UINT32.encodedSizeWithTag(2, getHPExchangeListReq.oper_type) + ProtoAdapter.UINT64.encodedSizeWithTag(1, getHPExchangeListReq.uid))) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getHPExchangeListReq.channel_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, getHPExchangeListReq.section_id)) + getHPExchangeListReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHPExchangeListReq getHPExchangeListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getHPExchangeListReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getHPExchangeListReq.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, getHPExchangeListReq.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getHPExchangeListReq.channel_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, getHPExchangeListReq.section_id);
            // Unknown fields go last, as raw bytes that already carry their tags.
            writer.writeBytes(getHPExchangeListReq.unknownFields());
        }

        public GetHPExchangeListReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop, so the
            // reader can check that the message ended where its length said.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // nextTag returns -1 once this message's bytes are used up. A tag that appears
                // twice overwrites its earlier value, so the last one wins.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 2:
                            builder.setOperType(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        case 4:
                            builder.setChannelId(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 5:
                            builder.setSectionId(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            // Unrecognised tags are read as raw values using their wire encoding
                            // and kept, so extra fields from a newer peer are not lost.
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    protoReader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public GetHPExchangeListReq redact(GetHPExchangeListReq getHPExchangeListReq) {
            // Every declared field is kept unchanged because none is marked redacted; only the
            // unknown fields are dropped.
            Builder newBuilder = getHPExchangeListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

}
