/*
 * Defines an immutable Wire protobuf response message carrying retCode, an optional retMsg and a
 * repeated list of FansGroupMemInfo entries. A Builder collects the values, set by callers or
 * decoded from bytes by the nested adapter, and build hands them to the constructor, which stores
 * the list through Internal.immutableCopyOf. The getters substitute 0, an empty string or an empty
 * list for absent values, while the has methods report whether a value is actually present.
 * Unknown tags survive decode and re-encode, and redaction clears them and redacts each list
 * element.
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

public final class GetNoiseFgMemListRsp extends Message<GetNoiseFgMemListRsp, GetNoiseFgMemListRsp.Builder> {
    /**
     * Codec used by parseFrom and given to the Message base class in both constructors.
     */
    public static final ProtoAdapter<GetNoiseFgMemListRsp> ADAPTER = new ProtoAdapter_GetNoiseFgMemListRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, retCode can still be null, because Builder.build() passes it
     * through unchecked. equals and hashCode handle a null retCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupMemInfo> memInfo;

    public GetNoiseFgMemListRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> memInfo) {
        this(retCode, retMsg, memInfo, ByteString.EMPTY);
    }

    public GetNoiseFgMemListRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> memInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.memInfo = Internal.immutableCopyOf("memInfo", memInfo);
    }

    /**
     * An absent retCode and an explicit 0 both return 0 here; hasRetCode tells them apart.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    /**
     * Returns an empty string when retMsg was never set, so callers need hasRetMsg to distinguish
     * empty from absent.
     */
    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<FansGroupMemInfo> getMemInfoList() {
        return this.memInfo == null ? new ArrayList<>() : this.memInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Gives the builder its own list, so the in-place changes made by redact work on the
        // builder rather than on this message.
        builder.memInfo = Internal.copyOf("memInfo", this.memInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Parses the whole array as one message through ADAPTER, the reverse of encoding it.
     */
    public static final GetNoiseFgMemListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasMemInfoList() {
        return this.memInfo != null;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNoiseFgMemListRsp)) {
            return false;
        }
        GetNoiseFgMemListRsp o = (GetNoiseFgMemListRsp) other;
        // The member lists are compared element by element in order, so the same entries in a
        // different order make the messages unequal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && this.memInfo.equals(o.memInfo))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Cached hash inherited from Message; 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the unknown fields, retCode and retMsg with multiplier 37, counting null as 0,
        // and then adds the hash of the member list.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37;
        result = hashCode + this.memInfo.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        // retCode is always printed, as "null" if unset, and its leading ", " is what the final
        // replace strips.
        builder.append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        // An empty member list is left out of the text.
        if (!this.memInfo.isEmpty()) {
            builder.append(", memInfo=");
            builder.append(this.memInfo);
        }
        return builder.replace(0, 2, "GetNoiseFgMemListRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_GetNoiseFgMemListRsp extends ProtoAdapter {
        public ProtoAdapter_GetNoiseFgMemListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNoiseFgMemListRsp.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (GetNoiseFgMemListRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((GetNoiseFgMemListRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((GetNoiseFgMemListRsp) value);
        }

        public int encodedSize(GetNoiseFgMemListRsp value) {
            // The repeated adapter sums each element's own tag-3 key, length prefix and body, so
            // an empty list adds nothing.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.memInfo)) + value.unknownFields().size();
        }

        public void encodeTo(ProtoWriter writer, GetNoiseFgMemListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // Elements are written in list order, and the decoder appends them back in that same
            // order.
            FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.memInfo);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Starts a fresh Builder per message; if tag 1 or 2 appears twice, the later value wins.
         */
        public GetNoiseFgMemListRsp decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry appends one element, so the list keeps the wire order.
                        // This relies on the builder's list being mutable, which the constructor
                        // guarantees.
                        builder.memInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by wire type and kept as unknown fields, so
                        // encodeTo writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetNoiseFgMemListRsp redact(GetNoiseFgMemListRsp value) {
            Builder builder = value.newBuilder();
            // Replaces each entry in the builder's list with the form FansGroupMemInfo.ADAPTER
            // gives when redacting it, before the unknown fields are dropped.
            Internal.redactElements(builder.memInfo, FansGroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetNoiseFgMemListRsp, Builder> {
        public List<FansGroupMemInfo> memInfo;
        public Integer retCode;
        public String retMsg;

        /**
         * Starts with an empty mutable list so decodeMessage and addAllMemInfo can append without
         * a null check.
         */
        public Builder() {
            this.memInfo = Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This appends to the builder's list. A null element is rejected by checkElementsNotNull.
         */
        public Builder addAllMemInfo(List<FansGroupMemInfo> memInfo) {
            Internal.checkElementsNotNull(memInfo);
            this.memInfo.addAll(memInfo);
            return this;
        }

        @Override
        public GetNoiseFgMemListRsp build() {
            // Neither retCode nor the list is checked here; the constructor turns the list into an
            // immutable one through Internal.immutableCopyOf.
            return new GetNoiseFgMemListRsp(this.retCode, this.retMsg, this.memInfo, super.buildUnknownFields());
        }
    }

}
