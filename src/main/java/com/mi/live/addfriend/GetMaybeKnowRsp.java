package com.mi.live.addfriend;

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

public final class GetMaybeKnowRsp extends Message<GetMaybeKnowRsp, GetMaybeKnowRsp.Builder> {
    public static final ProtoAdapter<GetMaybeKnowRsp> ADAPTER = new ProtoAdapter_GetMaybeKnowRsp();
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RET = 0;
    public static final Boolean DEFAULT_MORE = false;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.mi.live.addfriend.MaybeKnowUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MaybeKnowUserInfo> user;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;

    public GetMaybeKnowRsp(Integer ret, List<MaybeKnowUserInfo> user, Boolean more) {
        this(ret, user, more, ByteString.EMPTY);
    }

    public GetMaybeKnowRsp(Integer ret, List<MaybeKnowUserInfo> user, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.user = Internal.immutableCopyOf("user", user);
        this.more = more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.user = Internal.copyOf("user", this.user);
        builder.more = this.more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetMaybeKnowRsp)) return false;
        GetMaybeKnowRsp o = (GetMaybeKnowRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.ret, o.ret)
                && this.user.equals(o.user)
                && Internal.equals(this.more, o.more);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + this.user.hashCode();
            result = result * 37 + (this.more != null ? this.more.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder.append(", ret=").append(this.ret);
        if (!this.user.isEmpty()) builder.append(", user=").append(this.user);
        if (this.more != null) builder.append(", more=").append(this.more);
        return builder.replace(0, 2, "GetMaybeKnowRsp{").append('}').toString();
    }

    public static final GetMaybeKnowRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRet() {
        if (this.ret == null) return DEFAULT_RET;
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public List<MaybeKnowUserInfo> getUserList() {
        if (this.user == null) return new ArrayList<MaybeKnowUserInfo>();
        return this.user;
    }

    public Boolean getMore() {
        if (this.more == null) return DEFAULT_MORE;
        return this.more;
    }

    public boolean hasMore() {
        return this.more != null;
    }

    public static final class Builder extends Message.Builder<GetMaybeKnowRsp, Builder> {
        public Integer ret;
        public List<MaybeKnowUserInfo> user;
        public Boolean more;

        public Builder() {
            this.user = Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder addAllUser(List<MaybeKnowUserInfo> user) {
            Internal.checkElementsNotNull(user);
            this.user.addAll(user);
            return this;
        }

        public Builder setMore(Boolean more) {
            this.more = more;
            return this;
        }

        @Override
        public GetMaybeKnowRsp build() {
            if (this.ret == null) {
                throw Internal.missingRequiredFields(this.ret, "ret");
            }
            return new GetMaybeKnowRsp(this.ret, this.user, this.more, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMaybeKnowRsp extends ProtoAdapter<GetMaybeKnowRsp> {
        ProtoAdapter_GetMaybeKnowRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMaybeKnowRsp.class);
        }

        @Override
        public int encodedSize(GetMaybeKnowRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + MaybeKnowUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.user)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.more)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMaybeKnowRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            MaybeKnowUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.user);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.more);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMaybeKnowRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.user.add(MaybeKnowUserInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.setMore(ProtoAdapter.BOOL.decode(reader)); break;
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
        public GetMaybeKnowRsp redact(GetMaybeKnowRsp value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.user, MaybeKnowUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
