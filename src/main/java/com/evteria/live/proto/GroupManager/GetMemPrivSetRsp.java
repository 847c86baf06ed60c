/*
 * Wire protobuf response message returning a member's fan-group privilege settings: an unsigned
 * return code, an optional text message and a repeated list of FansGroupPrivSet records. Bytes
 * enter through parseFrom and the nested adapter, which fills a Builder tag by tag and then builds
 * an immutable instance. Tags it does not recognise are kept and written back on encode. The
 * getters return 0, an empty string or an empty list when a value is absent.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupPrivSet;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetMemPrivSetRsp extends Message<GetMemPrivSetRsp, GetMemPrivSetRsp.Builder> {

    /**
     * Shared by the Message constructor, parseFrom and re-encoding of nested use.
     */
    public static final ProtoAdapter<GetMemPrivSetRsp>
            ADAPTER = new ProtoAdapter_GetMemPrivSetRsp();
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    /**
     * Marked required, yet the Builder does not enforce it, so instances may hold a null retCode.
     */
    @WireField(tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    @WireField(tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;
    @WireField(tag = 3,
    adapter = "com.evteria.live.proto.GroupCommon.FansGroupPrivSet#ADAPTER",
    label = WireField.Label.REPEATED
    )
    public final List<FansGroupPrivSet> fgPrivSet;
    private static final long serialVersionUID = 0L;

    public GetMemPrivSetRsp(Integer retCode, String retMsg, List<FansGroupPrivSet> fgPrivSet) {
        // Delegates with no unknown fields.
        this(retCode, retMsg, fgPrivSet, ByteString.EMPTY);
    }

    public GetMemPrivSetRsp(Integer retCode, String retMsg, List<FansGroupPrivSet> fgPrivSet, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // An immutable copy is taken, so the caller's list can be changed afterwards without
        // effect.
        this.fgPrivSet = Internal.immutableCopyOf("fgPrivSet", fgPrivSet);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // The copy is mutable, so a builder derived from this message can add entries without
        // altering it.
        builder.fgPrivSet = Internal.copyOf("fgPrivSet", this.fgPrivSet);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMemPrivSetRsp)) {
            return false;
        }
        GetMemPrivSetRsp o = (GetMemPrivSetRsp) other;
        // Null-tolerant comparison is used for retCode and retMsg, since both may be absent; the
        // list is compared element by element, in order.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.retMsg, o.retMsg)
                && this.fgPrivSet.equals(o.fgPrivSet);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each field's contribution is multiplied by 37 in turn, with null fields adding 0; the
        // result is memoized unless it comes out as 0.
        result = (37 * ((37 * ((37 * unknownFields().hashCode()) + (this.retCode != null ? this.retCode.hashCode() : 0))) + (this.retMsg != null ? this.retMsg.hashCode() : 0))) + this.fgPrivSet.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        if (!this.fgPrivSet.isEmpty()) {
            builder.append(", fgPrivSet=").append(this.fgPrivSet);
        }
        // The first ", " always comes from retCode, so replacing characters 0 to 2 leaves a
        // well-formed "GetMemPrivSetRsp{...}" string.
        return builder.replace(0, 2, "GetMemPrivSetRsp{").append('}').toString();
    }

    public static final GetMemPrivSetRsp parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; a missing retCode does not fail, because build()
        // has no check.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        // Returns an empty string for a missing message rather than null.
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    public List<FansGroupPrivSet> getFgPrivSetList() {
        // Gives a fresh empty list when the field is null.
        if (this.fgPrivSet == null) {
            return new ArrayList<>();
        }
        return this.fgPrivSet;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFgPrivSetList() {
        return this.fgPrivSet != null;
    }

    private static final class ProtoAdapter_GetMemPrivSetRsp extends ProtoAdapter<GetMemPrivSetRsp> {
        public ProtoAdapter_GetMemPrivSetRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemPrivSetRsp.class);
        }

        public int encodedSize(GetMemPrivSetRsp value) {
            // Sums tagged sizes for each field and each list element, plus the raw unknown bytes;
            // this has to match encode byte for byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + FansGroupPrivSet.ADAPTER.asRepeated().encodedSizeWithTag(3, value.fgPrivSet) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetMemPrivSetRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            FansGroupPrivSet.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.fgPrivSet);
            // Writing the unknown fields last preserves extra tags from the original payload.
            writer.writeBytes(value.unknownFields());
        }

        public GetMemPrivSetRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, only the final value is retained.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 decodes one nested record and appends it.
                        builder.fgPrivSet.add(FansGroupPrivSet.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read with a raw adapter for their wire type and
                        // recorded with that encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetMemPrivSetRsp redact(GetMemPrivSetRsp value) {
            Builder builder = value.newBuilder();
            // Each privilege record is replaced by its adapter's redacted form, and unknown fields
            // are then cleared.
            Internal.redactElements(builder.fgPrivSet, FansGroupPrivSet.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMemPrivSetRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        public List<FansGroupPrivSet> fgPrivSet = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * Appends to any entries added so far. Null elements throw.
         */
        public Builder addAllFgPrivSet(List<FansGroupPrivSet> fgPrivSet) {
            // The null check runs over the whole list before addAll, so a rejected call adds
            // nothing.
            Internal.checkElementsNotNull(fgPrivSet);
            this.fgPrivSet.addAll(fgPrivSet);
            return this;
        }

        public GetMemPrivSetRsp build() {
            // Builds without validation; retCode and retMsg are passed through as they stand, even
            // when null.
            return new GetMemPrivSetRsp(this.retCode, this.retMsg, this.fgPrivSet, super.buildUnknownFields());
        }
    }
}
