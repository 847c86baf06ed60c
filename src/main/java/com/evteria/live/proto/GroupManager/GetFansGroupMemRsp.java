/*
 * Defines the Wire response message paired with member lookups. It holds a retCode (tag 1,
 * unsigned 32-bit), an optional retMsg string (tag 2) and a repeated list of FansGroupMemInfo
 * messages (tag 3). parseFrom hands incoming bytes to the adapter, whose decode fills a Builder
 * tag by tag and calls build(); build() checks nothing, so a response missing retCode still
 * decodes. Callers read through getters that substitute 0, an empty string or an empty list for
 * absent values, and through has-methods that report presence. Unknown tags survive a decode and
 * encode round trip.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFansGroupMemRsp extends Message<GetFansGroupMemRsp, GetFansGroupMemRsp.Builder> {
    /**
     * Assigned in the static block at the end of the class; the constructors hand it to Message as
     * this type's codec.
     */
    public static final ProtoAdapter<GetFansGroupMemRsp> ADAPTER;
    /**
     * Returned by getRetCode when retCode was never set.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0L;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupMemInfo> fgMemInfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public GetFansGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo) {
        this(retCode, retMsg, fgMemInfo, ByteString.EMPTY);
    }

    public GetFansGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // Keeps an unmodifiable copy, so the Builder's list can keep changing without affecting
        // this message.
        this.fgMemInfo = Internal.immutableCopyOf("fgMemInfo", fgMemInfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // A separate mutable copy for the builder, so edits there, including the in-place element
        // redaction done by redact, leave this message untouched.
        builder.fgMemInfo = Internal.copyOf("fgMemInfo", this.fgMemInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFansGroupMemRsp)) {
            return false;
        }
        GetFansGroupMemRsp getFansGroupMemRsp = (GetFansGroupMemRsp) obj;
        // retCode is compared null-safely, since build() does not enforce retCode.
        return unknownFields().equals(getFansGroupMemRsp.unknownFields()) && Internal.equals(this.retCode, getFansGroupMemRsp.retCode) && Internal.equals(this.retMsg, getFansGroupMemRsp.retMsg) && this.fgMemInfo.equals(getFansGroupMemRsp.fgMemInfo);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Cached hash: unknown fields, retCode, retMsg (0 when null) and fgMemInfo combined with
        // factor 37. A null retCode contributes 0.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37;
        i = hashCode + this.fgMemInfo.hashCode();
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        // Leading ", " is later overwritten with the class name, e.g. retCode=0 and retMsg "ok"
        // with no members give GetFansGroupMemRsp{retCode=0, retMsg=ok}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", retCode=");
        stringBuilder.append(this.retCode);
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=");
            stringBuilder.append(this.retMsg);
        }
        if (!this.fgMemInfo.isEmpty()) {
            stringBuilder.append(", fgMemInfo=");
            stringBuilder.append(this.fgMemInfo);
        }
        return stringBuilder.replace(0, 2, "GetFansGroupMemRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through the adapter; read failures surface as IOException.
     */
    public static final GetFansGroupMemRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRetCode() {
        // Maps an absent retCode to 0, so this cannot tell absent from an explicit 0; hasRetCode
        // makes that distinction.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<FansGroupMemInfo> getFgMemInfoList() {
        // Falls back to a fresh empty list only when the field is null; otherwise it returns the
        // stored unmodifiable list itself rather than a copy.
        if (this.fgMemInfo == null) {
            return new ArrayList<>();
        }
        return this.fgMemInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFgMemInfoList() {
        return this.fgMemInfo != null;
    }

    static {
        // Static initialisers run in textual order, so this runs after the DEFAULT_ constants
        // above are set.
        ADAPTER = new GetFansGroupMemRspAdapter();
    }

    public static final class Builder extends Message.Builder<GetFansGroupMemRsp, Builder> {
        /**
         * Starts empty and mutable; decode appends one element per tag 3 occurrence.
         */
        public List<FansGroupMemInfo> fgMemInfo = Internal.newMutableList();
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

        /**
         * Appends to the list; only null elements are checked.
         */
        public Builder addAllFgMemInfo(List<FansGroupMemInfo> list) {
            Internal.checkElementsNotNull(list);
            this.fgMemInfo.addAll(list);
            return this;
        }

        @Override
        public GetFansGroupMemRsp build() {
            // No required-field check happens here, unlike the request builders, so retCode may be
            // null in the result.
            return new GetFansGroupMemRsp(this.retCode, this.retMsg, this.fgMemInfo, super.buildUnknownFields());
        }
    }

    private static final class GetFansGroupMemRspAdapter extends ProtoAdapter<GetFansGroupMemRsp> {
        public GetFansGroupMemRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFansGroupMemRsp.class);
        }

        @Override
        public int encodedSize(GetFansGroupMemRsp getFansGroupMemRsp) {
            // Each part matches encode: a null retCode or retMsg adds 0 bytes, and every
            // FansGroupMemInfo is counted as its own tagged, length-prefixed entry.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getFansGroupMemRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getFansGroupMemRsp.retMsg) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, getFansGroupMemRsp.fgMemInfo) + getFansGroupMemRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFansGroupMemRsp getFansGroupMemRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getFansGroupMemRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getFansGroupMemRsp.retMsg);
            FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, getFansGroupMemRsp.fgMemInfo);
            // Unknown fields are written last, as the bytes kept at decode time.
            writer.writeBytes(getFansGroupMemRsp.unknownFields());
        }

        @Override
        public GetFansGroupMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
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
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each nested FansGroupMemInfo is decoded by its own adapter and appended,
                        // keeping wire order.
                        builder.fgMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw values, so a later encode reproduces
                        // them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFansGroupMemRsp redact(GetFansGroupMemRsp getFansGroupMemRsp) {
            Builder newBuilder = getFansGroupMemRsp.newBuilder();
            // Replaces each FansGroupMemInfo in the builder's copy with the redacted form from its
            // own adapter before rebuilding.
            Internal.redactElements(newBuilder.fgMemInfo, FansGroupMemInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
