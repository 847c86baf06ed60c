package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public final class FollowingListResponse extends Message<FollowingListResponse, FollowingListResponse.Builder> {
    public static final ProtoAdapter<FollowingListResponse> ADAPTER = new ProtoAdapter_FollowingListResponse();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_CODE = 0;
    public static final Integer DEFAULT_TOTAL = 0;
    public static final Long DEFAULT_SYNC_TIME = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> users;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long syncTime;

    public FollowingListResponse(Integer code, List<UserInfo> users, Integer total, Long syncTime) {
        this(code, users, total, syncTime, ByteString.EMPTY);
    }

    public FollowingListResponse(Integer code, List<UserInfo> users, Integer total, Long syncTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.users = Internal.immutableCopyOf("users", users);
        this.total = total;
        this.syncTime = syncTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.users = Internal.copyOf("users", this.users);
        builder.total = this.total;
        builder.syncTime = this.syncTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FollowingListResponse)) return false;
        FollowingListResponse o = (FollowingListResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.code, o.code)
                && this.users.equals(o.users)
                && Internal.equals(this.total, o.total)
                && Internal.equals(this.syncTime, o.syncTime);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            result = result * 37 + this.users.hashCode();
            result = result * 37 + (this.total != null ? this.total.hashCode() : 0);
            result = result * 37 + (this.syncTime != null ? this.syncTime.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) builder.append(", code=").append(this.code);
        if (!this.users.isEmpty()) builder.append(", users=").append(this.users);
        if (this.total != null) builder.append(", total=").append(this.total);
        if (this.syncTime != null) builder.append(", syncTime=").append(this.syncTime);
        return builder.replace(0, 2, "FollowingListResponse{").append('}').toString();
    }

    public static final FollowingListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getCode() {
        if (this.code == null) return DEFAULT_CODE;
        return this.code;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public List<UserInfo> getUsersList() {
        if (this.users == null) return new ArrayList<UserInfo>();
        return this.users;
    }

    public Integer getTotal() {
        if (this.total == null) return DEFAULT_TOTAL;
        return this.total;
    }

    public boolean hasTotal() {
        return this.total != null;
    }

    public Long getSyncTime() {
        if (this.syncTime == null) return DEFAULT_SYNC_TIME;
        return this.syncTime;
    }

    public boolean hasSyncTime() {
        return this.syncTime != null;
    }

    public static final class Builder extends Message.Builder<FollowingListResponse, Builder> {
        public Integer code;
        public List<UserInfo> users;
        public Integer total;
        public Long syncTime;

        public Builder() {
            this.users = Internal.newMutableList();
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder addAllUsers(List<UserInfo> users) {
            Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        public Builder setTotal(Integer total) {
            this.total = total;
            return this;
        }

        public Builder setSyncTime(Long syncTime) {
            this.syncTime = syncTime;
            return this;
        }

        @Override
        public FollowingListResponse build() {
            if (this.code == null) {
                throw Internal.missingRequiredFields(this.code, "code");
            }
            return new FollowingListResponse(this.code, this.users, this.total, this.syncTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FollowingListResponse extends ProtoAdapter<FollowingListResponse> {
        ProtoAdapter_FollowingListResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, FollowingListResponse.class);
        }

        @Override
        public int encodedSize(FollowingListResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.total)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.syncTime)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FollowingListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.total);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.syncTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FollowingListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.users.add(UserInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.setTotal(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.setSyncTime(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FollowingListResponse redact(FollowingListResponse value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.users, UserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
