/*
 * A response carrying a uint32 retCode and a repeated list of SimpleUserInfo entries, converted to
 * and from wire bytes by Wire. The constructor freezes the list into an immutable copy, while the
 * Builder keeps a mutable list that decode fills one element at a time and that newBuilder refills
 * with a mutable copy. Each list element is sized, written, read and redacted through
 * SimpleUserInfo.ADAPTER, so this class only handles the tag-2 framing. parseFrom decodes a byte
 * array, and the get/has accessors supply fallbacks for absent values.
 */
package com.evteria.live.proto.Contacts;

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

public final class FriendRecommendRsp extends Message<FriendRecommendRsp, FriendRecommendRsp.Builder> {
    public static final ProtoAdapter<FriendRecommendRsp> ADAPTER;

    public static final Integer DEFAULT_RETCODE;

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    /**
     * Repeated field: each element is written as its own tag-2 entry, and an empty list writes
     * nothing.
     */
    @WireField(adapter = "com.evteria.live.proto.Contacts.SimpleUserInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<SimpleUserInfo> userInfos;

    public FriendRecommendRsp(Integer retCode, List<SimpleUserInfo> userInfos) {
        this(retCode, userInfos, ByteString.EMPTY);
    }

    public FriendRecommendRsp(Integer retCode, List<SimpleUserInfo> userInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Because this is a copy, later changes to the caller's list or to a builder's list do not
        // reach this message.
        this.userInfos = Internal.immutableCopyOf("userInfos", userInfos);
    }

    public Integer getRetCode() {
        // Returns 0 when the code is absent; hasRetCode separates that case from an explicit 0.
        return (this.retCode == null) ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public List<SimpleUserInfo> getUserInfosList() {
        // Returns a new empty ArrayList only when the field is null; otherwise it returns the
        // stored list that came from Internal.immutableCopyOf.
        return (this.userInfos == null) ? new ArrayList<>() : this.userInfos;
    }

    public boolean hasUserInfosList() {
        return !(this.userInfos == null);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy is needed because the builder's add paths, decode and addAllUserInfos,
        // append to this list.
        builder.userInfos = Internal.copyOf("userInfos", this.userInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FriendRecommendRsp)) return false;
        FriendRecommendRsp o = (FriendRecommendRsp) other;
        // List equality is order-sensitive, so the same users in a different order make two
        // responses unequal.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(this.retCode, o.retCode))
                && (this.userInfos.equals(o.userInfos));
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            // The list's own hash is mixed in, so it too depends on element order and on each
            // SimpleUserInfo's hashCode.
            result = (result * 37) + this.userInfos.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        // An empty list is left out just like a null retCode, so a response with code 0 and no
        // users prints FriendRecommendRsp{retCode=0}.
        if (!this.userInfos.isEmpty()) builder.append(", userInfos=").append(this.userInfos);
        return builder.replace(0, 2, "FriendRecommendRsp{").append('}').toString();
    }

    public static final FriendRecommendRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    static {
        ADAPTER = new FriendRecommendRspAdapter();
        DEFAULT_RETCODE = 0;
    }

    public static final class Builder extends Message.Builder<FriendRecommendRsp, Builder> {
        public Integer retCode;
        public List<SimpleUserInfo> userInfos;

        public Builder() {
            // Starting from an empty mutable list lets decode and addAllUserInfos append without a
            // null check.
            this.userInfos = Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends rather than replaces. checkElementsNotNull runs before addAll, so a list holding
         * a null is rejected before any of its elements are added.
         */
        public Builder addAllUserInfos(List<SimpleUserInfo> userInfos) {
            Internal.checkElementsNotNull(userInfos);
            this.userInfos.addAll(userInfos);
            return this;
        }

        @Override
        public FriendRecommendRsp build() {
            return new FriendRecommendRsp(retCode, userInfos, super.buildUnknownFields());
        }
    }

    private static final class FriendRecommendRspAdapter extends ProtoAdapter<FriendRecommendRsp> {
        FriendRecommendRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FriendRecommendRsp.class);
        }

        @Override
        public int encodedSize(FriendRecommendRsp value) {
            // Example: retCode 0 costs 2 bytes, and each user adds its own key, length prefix and
            // body as sized by SimpleUserInfo.ADAPTER.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + SimpleUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.userInfos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FriendRecommendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            SimpleUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.userInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FriendRecommendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence adds one element, so elements keep their wire
                        // order; unlike scalar tags, repeats accumulate instead of overwriting.
                        builder.userInfos.add(SimpleUserInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is kept raw as an unknown field.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FriendRecommendRsp redact(FriendRecommendRsp value) {
            Builder builder = value.newBuilder();
            // Unlike the other messages' redaction, each list element is also passed through
            // SimpleUserInfo.ADAPTER's redaction before unknown fields are cleared; retCode is
            // kept.
            Internal.redactElements(builder.userInfos, SimpleUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
