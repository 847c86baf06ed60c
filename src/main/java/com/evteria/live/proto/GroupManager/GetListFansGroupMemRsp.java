/*
 * Holds a protobuf response with a uint32 retCode, a string retMsg and a repeated list of
 * FansGroupMemInfo entries, and reads one from wire bytes through parseFrom. The adapter's decode
 * loop appends each tag-3 entry to the Builder's mutable list. build() then passes that list to
 * the constructor, which keeps an immutable copy. Although retCode is labelled REQUIRED, build()
 * does not check it, so the get methods substitute defaults for null scalars and the has methods
 * report whether a value is present. Unknown tags are kept and written back after the known fields
 * on encode.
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

public final class GetListFansGroupMemRsp extends Message<GetListFansGroupMemRsp, GetListFansGroupMemRsp.Builder> {
    public static final ProtoAdapter<GetListFansGroupMemRsp> ADAPTER = new ProtoAdapter_GetListFansGroupMemRsp();

    /**
     * getRetCode returns this value in place of a null retCode.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    private static final long serialVersionUID = 0L;

    /**
     * The REQUIRED label appears only in the annotation; nothing in this class throws when retCode
     * is missing.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    /**
     * Repeated nested messages: each element is written as its own tag-3 length-delimited record.
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FansGroupMemInfo> fgMemInfo;

    public GetListFansGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo) {
        this(retCode, retMsg, fgMemInfo, ByteString.EMPTY);
    }

    public GetListFansGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // Internal.immutableCopyOf copies the list into an unmodifiable one, so later changes to
        // the caller's list, such as the Builder's, do not show through.
        this.fgMemInfo = Internal.immutableCopyOf("fgMemInfo", fgMemInfo);
    }

    public GetListFansGroupMemRsp.Builder newBuilder() {
        GetListFansGroupMemRsp.Builder builder = new GetListFansGroupMemRsp.Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Internal.copyOf gives the builder a fresh mutable list, so adding to it leaves this
        // message's list untouched.
        builder.fgMemInfo = Internal.copyOf("fgMemInfo", this.fgMemInfo);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetListFansGroupMemRsp)) {
            return false;
        } else {
            GetListFansGroupMemRsp rsp = (GetListFansGroupMemRsp) other;
            // retCode and retMsg go through Internal.equals because either may be null; the list
            // comparison is element by element and depends on order.
            return !this.unknownFields().equals(rsp.unknownFields()) ? false : (!Internal.equals(this.retCode, rsp.retCode) ? false : (!Internal.equals(this.retMsg, rsp.retMsg) ? false : this.fgMemInfo.equals(rsp.fgMemInfo)));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Null scalars add 0 to the 37-multiplier chain; the result is cached like any Wire
            // message hash, and 0 means not yet computed.
            result = ((this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37 + this.fgMemInfo.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }

        // An empty list is left out, so a reply holding only retCode 0 prints as
        // "GetListFansGroupMemRsp{retCode=0}".
        if (!this.fgMemInfo.isEmpty()) {
            builder.append(", fgMemInfo=");
            builder.append(this.fgMemInfo);
        }

        return builder.replace(0, 2, "GetListFansGroupMemRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array through ADAPTER; the result can still have a null retCode,
     * because build() does not enforce it.
     */
    public static final GetListFansGroupMemRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Falls back to 0 when retCode is null.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // An absent retMsg reads as the empty string, the same value as DEFAULT_RETMSG.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<FansGroupMemInfo> getFgMemInfoList() {
        // Returns the stored unmodifiable list, so callers must copy it before editing; the null
        // branch returns a new empty list on each call.
        return this.fgMemInfo == null ? new ArrayList<>() : this.fgMemInfo;
    }

    /**
     * The has methods separate an absent field from a default value: a reply decoded without tag 1
     * gives false here, while getRetCode gives 0.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFgMemInfoList() {
        // Checks only that the list reference is set, not that it has entries, so an empty member
        // list still gives true.
        return this.fgMemInfo != null;
    }

    private static final class ProtoAdapter_GetListFansGroupMemRsp extends ProtoAdapter<GetListFansGroupMemRsp> {
        ProtoAdapter_GetListFansGroupMemRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetListFansGroupMemRsp.class);
        }

        public int encodedSize(GetListFansGroupMemRsp value) {
            // asRepeated sums each element's size with its own tag and length prefix, matching the
            // records that encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.fgMemInfo) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetListFansGroupMemRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.fgMemInfo);
            writer.writeBytes(value.unknownFields());
        }

        public GetListFansGroupMemRsp decode(ProtoReader reader) throws IOException {
            GetListFansGroupMemRsp.Builder builder = new GetListFansGroupMemRsp.Builder();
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
                        // Each tag-3 record decodes one element and appends it, so the list keeps
                        // the wire order and any duplicates.
                        builder.fgMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public GetListFansGroupMemRsp redact(GetListFansGroupMemRsp value) {
            GetListFansGroupMemRsp.Builder builder = value.newBuilder();
            // Applies FansGroupMemInfo's own redaction to every element of the builder's copy
            // before the unknown fields are cleared.
            Internal.redactElements(builder.fgMemInfo, FansGroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetListFansGroupMemRsp, GetListFansGroupMemRsp.Builder> {
        public Integer retCode;

        public String retMsg;

        /**
         * Starts as an empty mutable list so that decode can append to it directly without calling
         * a setter.
         */
        public List<FansGroupMemInfo> fgMemInfo = Internal.newMutableList();

        public Builder() {
        }

        public GetListFansGroupMemRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public GetListFansGroupMemRsp.Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This method appends to the current list, which build() copies. Null elements are
         * rejected first.
         */
        public GetListFansGroupMemRsp.Builder addAllFgMemInfo(List<FansGroupMemInfo> fgMemInfo) {
            Internal.checkElementsNotNull(fgMemInfo);
            // Elements are added only after the null check passes, so a rejected call leaves the
            // builder's list unchanged.
            this.fgMemInfo.addAll(fgMemInfo);
            return this;
        }

        public GetListFansGroupMemRsp build() {
            // No required-field check is made here, so a reply decoded without retCode keeps it
            // null.
            return new GetListFansGroupMemRsp(this.retCode, this.retMsg, this.fgMemInfo, super.buildUnknownFields());
        }
    }
}
