/*
 * Holds one response with an unsigned status code, an opaque byte payload and an ordered list of
 * BroadCastInfo entries, and converts it to and from protobuf wire bytes. Callers either fill a
 * Builder and call build, or pass raw bytes to parseFrom, which runs the nested adapter's decode
 * loop into a Builder. The adapter's encodedSize and encode walk fields 1, 2 and 3 in the same
 * order and then append any unknown fields kept from decoding, so those bytes survive a round
 * trip. Instances are immutable and cache their hash in the inherited hashCode field.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetRecommendBroadCastListRsp extends Message<GetRecommendBroadCastListRsp, GetRecommendBroadCastListRsp.Builder> {
    /**
     * Used by parseFrom and by the Message base class, which gets it from the constructor's super
     * call so that encoding dispatches here.
     */
    public static final ProtoAdapter<GetRecommendBroadCastListRsp> ADAPTER = new ProtoAdapter_GetRecommendBroadCastListRsp();
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Repeated field: each tag-3 record on the wire adds one element, kept in the order it
     * arrives.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.BroadCastInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BroadCastInfo> broadCast;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public static final class Builder extends Message.Builder<GetRecommendBroadCastListRsp, Builder> {
        /**
         * Starts as an empty mutable list rather than null, so decode can append to it without a
         * check.
         */
        public List<BroadCastInfo> broadCast = com.squareup.wire.internal.Internal.newMutableList();
        public ByteString param;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        /**
         * Appends to the current list, and rejects any null element before adding it.
         */
        public Builder addAllBroadCast(List<BroadCastInfo> broadCast) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(broadCast);
            this.broadCast.addAll(broadCast);
            return this;
        }

        @Override
        public GetRecommendBroadCastListRsp build() {
            // Passes the builder's own list; the constructor makes the immutable copy, so editing
            // the builder after build does not change the message.
            return new GetRecommendBroadCastListRsp(this.retCode, this.param, this.broadCast, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetRecommendBroadCastListRsp extends ProtoAdapter<GetRecommendBroadCastListRsp> {
        public ProtoAdapter_GetRecommendBroadCastListRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetRecommendBroadCastListRsp.class);
        }

        @Override
        public int encodedSize(GetRecommendBroadCastListRsp value) {
            // Must count exactly the bytes that encode writes, because an enclosing message uses
            // this size as its length prefix; a null retCode or param and an empty list each add
            // nothing.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.param)) + BroadCastInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.broadCast)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRecommendBroadCastListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.param);
            BroadCastInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.broadCast);
            // Writes back the raw bytes of fields this class does not know, kept from decode, so a
            // message passed through unchanged loses nothing.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetRecommendBroadCastListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        // Appends rather than replaces, so three tag-3 records yield a
                        // three-element list in the order they were read.
                        builder.broadCast.add(BroadCastInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag, such as 4, is read with the raw adapter for its wire type
                        // and stored in the builder's unknown fields rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must be paired with the token from beginMessage so the reader returns to the bounds
            // of the enclosing data.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetRecommendBroadCastListRsp redact(GetRecommendBroadCastListRsp value) {
            Builder builder = value.newBuilder();
            // Replaces each list element with its own redacted form; retCode and param are kept as
            // they are, and unknown fields are cleared next.
            com.squareup.wire.internal.Internal.redactElements(builder.broadCast, BroadCastInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetRecommendBroadCastListRsp(Integer retCode, ByteString param, List<BroadCastInfo> broadCast) {
        this(retCode, param, broadCast, ByteString.EMPTY);
    }

    public GetRecommendBroadCastListRsp(Integer retCode, ByteString param, List<BroadCastInfo> broadCast, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.param = param;
        this.broadCast = com.squareup.wire.internal.Internal.immutableCopyOf("broadCast", broadCast);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.param = this.param;
        // Gives the builder a mutable copy, since the message's list is immutable and the builder
        // may append to it.
        builder.broadCast = com.squareup.wire.internal.Internal.copyOf("broadCast", this.broadCast);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetRecommendBroadCastListRsp)) {
            return false;
        }
        GetRecommendBroadCastListRsp o = (GetRecommendBroadCastListRsp) other;
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && com.squareup.wire.internal.Internal.equals(this.param, o.param) && this.broadCast.equals(o.broadCast)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A value of 0 means not yet computed, so a message whose hash really is 0 recomputes it
        // on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields in a multiply-by-37 chain, ((unknown*37 + retCode)*37 + param)*37, and
        // the list hash is added next; a null field counts as 0.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37;
        int hashCode = this.broadCast.hashCode();
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.param != null) {
            builder.append(", param=").append(this.param);
        }
        if (!this.broadCast.isEmpty()) {
            builder.append(", broadCast=").append(this.broadCast);
        }
        // Each part starts with ", ", so replacing the first two characters puts the class prefix
        // in their place: with retCode 5 alone, ", retCode=5" becomes
        // "GetRecommendBroadCastListRsp{retCode=5}", and with nothing set the empty text becomes
        // "GetRecommendBroadCastListRsp{}".
        return builder.replace(0, 2, "GetRecommendBroadCastListRsp{").append('}').toString();
    }

    public static final GetRecommendBroadCastListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent field and an explicit 0 both read as 0 here; hasRetCode tells a missing field
        // apart from a 0 that was on the wire.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public ByteString getParam() {
        // Returns a new empty ByteString when param was never set.
        return this.param == null ? ByteString.of(new byte[0]) : this.param;
    }

    public List<BroadCastInfo> getBroadCastList() {
        return this.broadCast == null ? new ArrayList<>() : this.broadCast;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasBroadCastList() {
        return this.broadCast != null;
    }
}
