/*
 * Holds the reply to a home-page request: a UINT32 return code and error text, three repeated
 * lists under tags 3, 4 and 5, and a UINT32 continuation offset for the broadcast list. Callers
 * either parse bytes through parseFrom, which runs the nested adapter's decode loop, or fill the
 * mutable Builder and call build. The constructor freezes the lists and newBuilder copies them
 * back into mutable ones, so a built message never changes. The adapter writes fields in tag order
 * and then any unrecognized tags kept from decoding, and the getters substitute defaults for unset
 * values.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHomePageResponse extends Message<GetHomePageResponse, GetHomePageResponse.Builder> {
    /**
     * Shared codec that the constructor hands to the base class and that parseFrom uses.
     */
    public static final ProtoAdapter<GetHomePageResponse> ADAPTER = new ProtoAdapter_GetHomePageResponse();

    /**
     * Defaults returned by the getters when a field is absent; they are never stored into the
     * fields, so the has-methods still report false.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_BROADCASTNEXTSTART = 0;
    private static final long serialVersionUID = 0;
    /**
     * Field numbers follow the wire tags, not the order of declaration; the repeated fields become
     * immutable lists in the constructor.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.FindPeople.BroadCastInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BroadCastInfo> broadCast;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer broadCastNextStart;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.FindPeople.ConcernInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ConcernInfo> concernInfo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.FindPeople.NearInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<NearInfo> nearInfo;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    /**
     * Mutable staging area: the lists start empty and grow either element by element, as the
     * decoder does, or through the addAll methods, and the scalars stay null until set.
     */
    public static final class Builder extends Message.Builder<GetHomePageResponse, Builder> {
        public List<BroadCastInfo> broadCast = Internal.newMutableList();
        public Integer broadCastNextStart;
        public List<ConcernInfo> concernInfo = Internal.newMutableList();
        public String errMsg;
        public List<NearInfo> nearInfo = Internal.newMutableList();
        public Integer retCode;

        public Builder addAllBroadCast(List<BroadCastInfo> broadCast) {
            // Rejects a list that holds a null element before anything is appended, so a failed
            // call leaves the builder's list unchanged.
            Internal.checkElementsNotNull(broadCast);
            // Appends to the builder's list.
            this.broadCast.addAll(broadCast);
            return this;
        }

        public Builder addAllConcernInfo(List<ConcernInfo> concernInfo) {
            Internal.checkElementsNotNull(concernInfo);
            this.concernInfo.addAll(concernInfo);
            return this;
        }

        public Builder addAllNearInfo(List<NearInfo> nearInfo) {
            Internal.checkElementsNotNull(nearInfo);
            this.nearInfo.addAll(nearInfo);
            return this;
        }

        @Override
        public GetHomePageResponse build() {
            // Unknown fields gathered while decoding go into the message so that a re-encode keeps
            // them, and the constructor copies the lists, so later edits to the builder don't
            // reach the built message.
            return new GetHomePageResponse(this.retCode, this.errMsg, this.concernInfo, this.nearInfo, this.broadCast, this.broadCastNextStart, super.buildUnknownFields());
        }

        public Builder setBroadCastNextStart(Integer broadCastNextStart) {
            this.broadCastNextStart = broadCastNextStart;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
    }

    private static final class ProtoAdapter_GetHomePageResponse extends ProtoAdapter<GetHomePageResponse> {
        public ProtoAdapter_GetHomePageResponse() {
            // LENGTH_DELIMITED because an embedded message is written as a length-prefixed block
            // of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageResponse.class);
        }

        @Override
        public GetHomePageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token lets endMessage restore the reader's limit after this message, and nextTag
            // returns -1 once its bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    // A repeated field arrives as one tag per element, so each occurrence appends
                    // rather than replaces, while a scalar tag seen twice keeps the last value.
                    case 3:
                        builder.concernInfo.add(ConcernInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.nearInfo.add(NearInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.broadCast.add(BroadCastInfo.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setBroadCastNextStart(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags this schema doesn't define, such as a tag 7, are read with the raw
                        // adapter for their wire type and kept rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageResponse value) throws IOException {
            // A null scalar adds no bytes, so an unset retCode is simply left out, and each list
            // element is written under its own tag; unknown fields come last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            ConcernInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.concernInfo);
            NearInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.nearInfo);
            BroadCastInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.broadCast);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.broadCastNextStart);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(GetHomePageResponse value) {
            // Must add up exactly the pieces that encode writes, because the size is used as the
            // length prefix; for example, retCode set to 0 costs 2 bytes (key byte 0x08 plus a
            // one-byte varint), and unset it costs 0.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)) + ConcernInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.concernInfo) + NearInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.nearInfo) + BroadCastInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.broadCast) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.broadCastNextStart) + value.unknownFields().size();
        }

        @Override
        public GetHomePageResponse redact(GetHomePageResponse value) {
            // Works on a builder copy so the original stays untouched: no top-level field is
            // redacted here, but each element of the three lists goes through its own adapter's
            // redact, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.concernInfo, ConcernInfo.ADAPTER);
            Internal.redactElements(builder.nearInfo, NearInfo.ADAPTER);
            Internal.redactElements(builder.broadCast, BroadCastInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetHomePageResponse(Integer retCode, String errMsg, List<ConcernInfo> concernInfo, List<NearInfo> nearInfo, List<BroadCastInfo> broadCast, Integer broadCastNextStart) {
        this(retCode, errMsg, concernInfo, nearInfo, broadCast, broadCastNextStart, ByteString.EMPTY);
    }

    public GetHomePageResponse(Integer retCode, String errMsg, List<ConcernInfo> concernInfo, List<NearInfo> nearInfo, List<BroadCastInfo> broadCast, Integer broadCastNextStart, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.concernInfo = Internal.immutableCopyOf("concernInfo", concernInfo);
        this.nearInfo = Internal.immutableCopyOf("nearInfo", nearInfo);
        this.broadCast = Internal.immutableCopyOf("broadCast", broadCast);
        this.broadCastNextStart = broadCastNextStart;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        // The lists are copied into mutable ones so the builder can append without touching this
        // message's immutable lists.
        builder.concernInfo = Internal.copyOf("concernInfo", this.concernInfo);
        builder.nearInfo = Internal.copyOf("nearInfo", this.nearInfo);
        builder.broadCast = Internal.copyOf("broadCast", this.broadCast);
        builder.broadCastNextStart = this.broadCastNextStart;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageResponse)) {
            return false;
        }
        GetHomePageResponse o = (GetHomePageResponse) other;
        // Unknown fields count, so two messages that differ only in unrecognized tags are not
        // equal, and lists compare element by element in order.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.errMsg, o.errMsg) && this.concernInfo.equals(o.concernInfo) && this.nearInfo.equals(o.nearInfo) && this.broadCast.equals(o.broadCast) && Internal.equals(this.broadCastNextStart, o.broadCastNextStart)) {
            return true;
        }
        return false;
    }

    public Integer getBroadCastNextStart() {
        // The getters hide null by reading an unset field as its default, while the has-methods
        // below tell an absent field apart from an explicit 0 or empty string.
        if (this.broadCastNextStart == null) {
            return DEFAULT_BROADCASTNEXTSTART;
        }
        return this.broadCastNextStart;
    }

    public List<BroadCastInfo> getBroadCastList() {
        // Each null read returns a fresh ArrayList, so anything added to it is not kept by the
        // message.
        if (this.broadCast == null) {
            return new ArrayList<>();
        }
        return this.broadCast;
    }

    public List<ConcernInfo> getConcernInfoList() {
        if (this.concernInfo == null) {
            return new ArrayList<>();
        }
        return this.concernInfo;
    }

    public String getErrMsg() {
        if (this.errMsg == null) {
            return "";
        }
        return this.errMsg;
    }

    public List<NearInfo> getNearInfoList() {
        if (this.nearInfo == null) {
            return new ArrayList<>();
        }
        return this.nearInfo;
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public boolean hasBroadCastList() {
        return this.broadCast != null;
    }

    public boolean hasBroadCastNextStart() {
        return this.broadCastNextStart != null;
    }

    public boolean hasConcernInfoList() {
        return this.concernInfo != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public boolean hasNearInfoList() {
        return this.nearInfo != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, so a computed value of 0 looks
        // uncomputed and is worked out again on every call. The unknown fields come first, then
        // fields in tag order 1 to 6, each step multiplied by 37 and a null counted as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i;
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.errMsg != null) {
            hashCode = this.errMsg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (((((hashCode2 + hashCode) * 37) + this.concernInfo.hashCode()) * 37) + this.nearInfo.hashCode()) * 37;
        hashCode = this.broadCast.hashCode();
        int i3 = (hashCode2 + hashCode) * 37;
        if (this.broadCastNextStart != null) {
            i = this.broadCastNextStart.hashCode();
        } else {
            i = 0;
        }
        hashCode = i3 + i;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", then the first two characters are
        // replaced by the type name and brace; with nothing set, the empty buffer becomes
        // GetHomePageResponse{}.
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.errMsg != null) {
            builder.append(", errMsg=").append(this.errMsg);
        }
        if (!this.concernInfo.isEmpty()) {
            builder.append(", concernInfo=").append(this.concernInfo);
        }
        if (!this.nearInfo.isEmpty()) {
            builder.append(", nearInfo=").append(this.nearInfo);
        }
        if (!this.broadCast.isEmpty()) {
            builder.append(", broadCast=").append(this.broadCast);
        }
        if (this.broadCastNextStart != null) {
            builder.append(", broadCastNextStart=").append(this.broadCastNextStart);
        }
        StringBuilder replace = builder.replace(0, 2, "GetHomePageResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetHomePageResponse parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message and throws IOException when the bytes can't be
        // read as one.
        return ADAPTER.decode(data);
    }
}
