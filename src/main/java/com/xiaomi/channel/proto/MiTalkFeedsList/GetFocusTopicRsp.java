/*
 * Holds a response with a numeric return code, a text message and a list of MixTagInfo entries,
 * and converts it to and from the protobuf wire format using the Wire library. The immutable
 * message is made by Builder, either by callers or by the nested adapter as it reads tags from a
 * stream. newBuilder goes the other way and copies every field back into a new Builder. The
 * adapter's encodedSize and encode both cover tags 1 to 3 in order and then any unknown fields
 * kept from decoding, so tags this class does not know survive a decode-then-encode round trip.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFocusTopicRsp extends Message<GetFocusTopicRsp, GetFocusTopicRsp.Builder> {
    /**
     * The single adapter instance: the constructor passes it to the superclass and parseFrom
     * decodes with it.
     */
    public static final ProtoAdapter<GetFocusTopicRsp> ADAPTER = new ProtoAdapter_GetFocusTopicRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 travels as an unsigned 32-bit varint but is held in an Integer; it stays null when tag
     * 1 never appears on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    /**
     * A repeated field: each tag-3 entry on the wire becomes one list element, kept in wire order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.MixTagInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MixTagInfo> tagInfos;

    public GetFocusTopicRsp(Integer retCode, String retMsg, List<MixTagInfo> tagInfos) {
        this(retCode, retMsg, tagInfos, ByteString.EMPTY);
    }

    public GetFocusTopicRsp(Integer retCode, String retMsg, List<MixTagInfo> tagInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The list is copied into an immutable list, so later changes to the Builder's list do not
        // reach a built message.
        this.tagInfos = com.squareup.wire.internal.Internal.immutableCopyOf("tagInfos", tagInfos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Gives the builder its own mutable copy, so adding tags there leaves this message
        // unchanged.
        builder.tagInfos = com.squareup.wire.internal.Internal.copyOf("tagInfos", this.tagInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFocusTopicRsp)) {
            return false;
        }
        GetFocusTopicRsp getFocusTopicRsp = (GetFocusTopicRsp) obj;
        // Unknown fields must match as well, so a message decoded with extra tags is not equal to
        // one built without them.
        if (unknownFields().equals(getFocusTopicRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, getFocusTopicRsp.retCode) && com.squareup.wire.internal.Internal.equals(this.retMsg, getFocusTopicRsp.retMsg) && this.tagInfos.equals(getFocusTopicRsp.tagInfos)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message and starts at 0, so a hash that really is 0
        // is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds unknown fields, retCode, retMsg and tagInfos with multiplier 37; a null scalar
        // adds 0.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.tagInfos.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", " so that the first two characters can be replaced by the
        // class prefix below.
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        if (!this.tagInfos.isEmpty()) {
            sb.append(", tagInfos=");
            sb.append(this.tagInfos);
        }
        // The leading ", " becomes the prefix. For example, retCode=0 and retMsg "ok" give
        // "GetFocusTopicRsp{retCode=0, retMsg=ok}". With nothing appended, the replace on the
        // empty builder still yields "GetFocusTopicRsp{}".
        StringBuilder replace = sb.replace(0, 2, "GetFocusTopicRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetFocusTopicRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 instead of null when the code was absent; use hasRetCode to tell an explicit 0
     * from a missing field.
     */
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

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public List<MixTagInfo> getTagInfosList() {
        if (this.tagInfos == null) {
            return new ArrayList<>();
        }
        return this.tagInfos;
    }

    public boolean hasTagInfosList() {
        return this.tagInfos != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetFocusTopicRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        /**
         * Starts as an empty mutable list, so decode can append tag-3 elements without a null
         * check.
         */
        public List<MixTagInfo> tagInfos = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This adds to the builder's list; build copies it.
         */
        public Builder addAllTagInfos(List<MixTagInfo> tagInfos) {
            // The null-element check runs before addAll, so a rejected list leaves the builder's
            // list unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(tagInfos);
            this.tagInfos.addAll(tagInfos);
            return this;
        }

        @Override
        public GetFocusTopicRsp build() {
            // No field is required here, so build does not reject missing values; unknown fields
            // collected during decode are attached.
            return new GetFocusTopicRsp(this.retCode, this.retMsg, this.tagInfos, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetFocusTopicRsp extends ProtoAdapter<GetFocusTopicRsp> {
        public ProtoAdapter_GetFocusTopicRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFocusTopicRsp.class);
        }

        @Override
        public int encodedSize(GetFocusTopicRsp getFocusTopicRsp) {
            // Must count exactly what encode writes, because this size is used as the length when
            // the message is nested; a null field adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getFocusTopicRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getFocusTopicRsp.retMsg) + MixTagInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, getFocusTopicRsp.tagInfos) + getFocusTopicRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFocusTopicRsp getFocusTopicRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getFocusTopicRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getFocusTopicRsp.retMsg);
            MixTagInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, getFocusTopicRsp.tagInfos);
            // Unknown fields are written last, after the known tags, as raw bytes.
            writer.writeBytes(getFocusTopicRsp.unknownFields());
        }

        @Override
        public GetFocusTopicRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's bytes, which ends the loop and
                // builds the result.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // An unrecognised tag is decoded with the raw adapter for its wire
                            // type and stored, so encode can write it back.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.tagInfos.add(MixTagInfo.ADAPTER.decode(reader));
                        }
                    } else {
                        // A repeated scalar tag replaces the earlier value, so the last occurrence
                        // wins.
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetFocusTopicRsp redact(GetFocusTopicRsp getFocusTopicRsp) {
            Builder newBuilder = getFocusTopicRsp.newBuilder();
            // Each nested MixTagInfo is replaced by its redacted form and unknown fields are
            // dropped; retCode and retMsg pass through unchanged.
            com.squareup.wire.internal.Internal.redactElements(newBuilder.tagInfos, MixTagInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
