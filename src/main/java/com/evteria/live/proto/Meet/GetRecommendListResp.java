/*
 * Holds the reply to a recommendation-list request: an optional unsigned 32-bit result code and a
 * repeated list of UserMeetInfoExt entries. The Adapter writes the code under tag 1, each list
 * entry under tag 2 and then any unknown fields, and decode collects tag-2 entries one at a time
 * into the Builder's mutable list. The constructor stores an immutable copy of the list, so
 * newBuilder hands out a fresh mutable copy for edits. parseFrom turns bytes into an instance in
 * one call, and the get and has accessors give callers defaults in place of nulls.
 */
package com.evteria.live.proto.Meet;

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

public final class GetRecommendListResp extends Message<GetRecommendListResp, GetRecommendListResp.Builder> {
    public static final ProtoAdapter<GetRecommendListResp> ADAPTER = new Adapter();
    /**
     * Value that getRetCode returns when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * REPEATED makes this field a list whose elements are each written as a separate tag-2 record.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Meet.UserMeetInfoExt#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserMeetInfoExt> infos;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class Adapter extends ProtoAdapter<GetRecommendListResp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRecommendListResp.class);
        }

        public int encodedSize(GetRecommendListResp value) {
            // asRepeated() sizes every list element with its own tag and length prefix; an empty
            // list contributes 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + UserMeetInfoExt.ADAPTER.asRepeated().encodedSizeWithTag(2, value.infos) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetRecommendListResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            UserMeetInfoExt.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.infos);
            writer.writeBytes(value.unknownFields());
        }

        public GetRecommendListResp decode(ProtoReader reader) throws IOException {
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
                        // Each tag-2 record appends one element, so a list of three entries
                        // arrives as three records and is rebuilt in the order they appear on the
                        // wire.
                        builder.infos.add(UserMeetInfoExt.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetRecommendListResp redact(GetRecommendListResp value) {
            Builder builder = value.newBuilder();
            // Each element of the builder's copied list is redacted with UserMeetInfoExt's own
            // adapter, leaving the list held by the original message as it was.
            Internal.redactElements(builder.infos, UserMeetInfoExt.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRecommendListResp, Builder> {
        /**
         * Starts as an empty mutable list so decode can append to it without a null check.
         */
        public List<UserMeetInfoExt> infos = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the current list, and rejects null elements.
         */
        public Builder addAllInfos(List<UserMeetInfoExt> infos) {
            // The whole argument is checked before anything is added, so a null element leaves the
            // builder's list unchanged.
            Internal.checkElementsNotNull(infos);
            this.infos.addAll(infos);
            return this;
        }

        public GetRecommendListResp build() {
            // No field is required, so build() makes no check; an empty builder gives retCode null
            // and an empty list.
            return new GetRecommendListResp(this.retCode, this.infos, buildUnknownFields());
        }
    }

    public GetRecommendListResp(Integer retCode, List<UserMeetInfoExt> infos) {
        this(retCode, infos, ByteString.EMPTY);
    }

    public GetRecommendListResp(Integer retCode, List<UserMeetInfoExt> infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Stores an immutable copy, so later changes to the caller's list or to a Builder's list
        // do not reach this message.
        this.infos = Internal.immutableCopyOf("infos", infos);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy is needed here because the stored list is immutable and Builder callers
        // append to it.
        builder.infos = Internal.copyOf("infos", this.infos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetRecommendListResp)) {
            return false;
        }
        GetRecommendListResp o = (GetRecommendListResp) other;
        // retCode may be null and goes through Internal.equals; the lists are compared element by
        // element with List.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.infos.equals(o.infos)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        if (this.retCode != null) {
            i = this.retCode.hashCode();
        }
        // With retCode null, i stays 0; the running value is multiplied by 37 before the list's
        // hash is added.
        result = ((i + hashCode) * 37) + this.infos.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        // An empty list is left out of the text, so a message with no fields prints as
        // GetRecommendListResp{}, since replace clamps its end to the empty builder's length.
        if (!this.infos.isEmpty()) {
            builder.append(", infos=").append(this.infos);
        }
        return builder.replace(0, 2, "GetRecommendListResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<UserMeetInfoExt> getInfosList() {
        // Returns a fresh empty list when infos is null and the stored list otherwise.
        if (this.infos == null) {
            return new ArrayList<>();
        }
        return this.infos;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasInfosList() {
        // True whenever infos is non-null, which includes an empty list.
        return this.infos != null;
    }

    public static final GetRecommendListResp parseFrom(byte[] data) throws IOException {
        // Decodes a whole byte array in one call; malformed input surfaces as an IOException.
        return ADAPTER.decode(data);
    }
}
