/*
 * Carries the reply to a match-user list request as a Wire protobuf message: an optional unsigned
 * retCode, a repeated list of UserMeetInfoExt entries and an optional lastUpdateTime. The nested
 * adapter decodes into the Builder, appending one entry to its mutable infos list for each tag-2
 * record. build() then turns the result into a message whose constructor stores the list through
 * Internal.immutableCopyOf. Encoding writes the fields in tag order, followed by any unknown bytes
 * kept from decoding. Getters return defaults for absent scalars, and newBuilder hands the Builder
 * a list copy so entries can be added or redacted.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetMatchUserListResp extends Message<GetMatchUserListResp, GetMatchUserListResp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetMatchUserListResp> ADAPTER = new GetMatchUserListRespAdapter();
    public static final Long DEFAULT_LASTUPDATETIME = Long.valueOf(0);
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Meet.UserMeetInfoExt#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserMeetInfoExt> infos;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long lastUpdateTime;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class GetMatchUserListRespAdapter extends ProtoAdapter<GetMatchUserListResp> {
        GetMatchUserListRespAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetMatchUserListResp.class);
        }

        @Override
        public int encodedSize(GetMatchUserListResp value) {
            // asRepeated sizes each entry as its own tag-2 record, so an empty infos list adds 0
            // bytes, as do a null retCode and a null lastUpdateTime.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + UserMeetInfoExt.ADAPTER.asRepeated().encodedSizeWithTag(2, value.infos)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.lastUpdateTime)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMatchUserListResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Each list entry is written in list order as a separate length-delimited record under
            // tag 2.
            UserMeetInfoExt.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.infos);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.lastUpdateTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMatchUserListResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 3) {
                    builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-2 record adds one entry, so three records give a list of three in
                    // wire order; this needs builder.infos to be a mutable list.
                    builder.infos.add(UserMeetInfoExt.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public GetMatchUserListResp redact(GetMatchUserListResp value) {
            Builder builder = value.newBuilder();
            // Each entry in the builder's list is replaced by its redacted form, so the builder
            // must hold a list that can be changed, which newBuilder supplies through copyOf.
            com.squareup.wire.internal.Internal.redactElements(builder.infos, UserMeetInfoExt.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMatchUserListResp, Builder> {
        public Long lastUpdateTime;
        /**
         * Starts as an empty mutable list, so decode and addAllInfos can append to it directly.
         */
        public List<UserMeetInfoExt> infos = com.squareup.wire.internal.Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Adds to the existing entries instead of replacing them, so calling it twice with the
         * same list doubles the entries.
         */
        public Builder addAllInfos(List<UserMeetInfoExt> infos) {
            // The supplied list is checked before its elements are appended to the current one.
            com.squareup.wire.internal.Internal.checkElementsNotNull(infos);
            this.infos.addAll(infos);
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        @Override
        public GetMatchUserListResp build() {
            return new GetMatchUserListResp(this.retCode, this.infos, this.lastUpdateTime, super.buildUnknownFields());
        }
    }

    public GetMatchUserListResp(Integer retCode, List<UserMeetInfoExt> infos, Long lastUpdateTime) {
        this(retCode, infos, lastUpdateTime, ByteString.EMPTY);
    }

    public GetMatchUserListResp(Integer retCode, List<UserMeetInfoExt> infos, Long lastUpdateTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Only infos goes through Internal.immutableCopyOf; the two scalar fields are stored as
        // given, nulls included.
        this.infos = com.squareup.wire.internal.Internal.immutableCopyOf("infos", infos);
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.infos = com.squareup.wire.internal.Internal.copyOf("infos", this.infos);
        builder.lastUpdateTime = this.lastUpdateTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMatchUserListResp)) {
            return false;
        }
        GetMatchUserListResp o = (GetMatchUserListResp) other;
        // infos is compared with List.equals, element by element in order, while the optional
        // scalars use the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) && this.infos.equals(o.infos) && com.squareup.wire.internal.Internal.equals(this.lastUpdateTime, o.lastUpdateTime);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses the same 37-multiplier fold as the other messages; infos contributes its list hash
        // even when the list is empty.
        int result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.infos.hashCode()) * 37) + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        // An empty list is left out of the text, so with every field absent the builder stays
        // empty, and replace(0, 2, ...) on it still yields GetMatchUserListResp{}.
        if (!this.infos.isEmpty()) {
            builder.append(", infos=").append(this.infos);
        }
        if (this.lastUpdateTime != null) {
            builder.append(", lastUpdateTime=").append(this.lastUpdateTime);
        }
        return builder.replace(0, 2, "GetMatchUserListResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GetMatchUserListResp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<UserMeetInfoExt> getInfosList() {
        // Returns a new empty ArrayList when infos is null, and the message's own list otherwise.
        return this.infos == null ? new ArrayList<>() : this.infos;
    }

    public Long getLastUpdateTime() {
        return this.lastUpdateTime == null ? DEFAULT_LASTUPDATETIME : this.lastUpdateTime;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasInfosList() {
        // Checks the list reference, not whether it has entries, so an empty infos list still
        // counts as present.
        return this.infos != null;
    }

    public boolean hasLastUpdateTime() {
        return this.lastUpdateTime != null;
    }
}
