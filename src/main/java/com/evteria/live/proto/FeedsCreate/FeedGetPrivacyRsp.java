/*
 * Holds a message made of a numeric result code, a numeric type and a repeated list of FriendInfo
 * messages, and converts it to and from protobuf bytes with the Wire runtime. Bytes enter through
 * parseFrom, which hands them to the nested adapter. The adapter walks the tags into a Builder and
 * calls build, which fixes the values in an immutable instance. The getters replace a null code or
 * type with 0, while the has methods test the raw fields for null.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedGetPrivacyRsp extends Message<FeedGetPrivacyRsp, FeedGetPrivacyRsp.Builder> {
    public static final ProtoAdapter<FeedGetPrivacyRsp> ADAPTER = new ProtoAdapter_FeedGetPrivacyRsp();

    /**
     * Returned by getRetCode only when retCode is null. The field itself keeps the null, so equals
     * still tells an absent code from an explicit 0.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Integer DEFAULT_TYPE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Read as an unsigned 32-bit varint into a signed Integer, so wire values above 2147483647
     * come back negative; for example, 4294967295 becomes -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /**
     * 好友对象
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.FeedsCreate.FriendInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FriendInfo> friendInfos;

    public FeedGetPrivacyRsp(Integer retCode, Integer type, List<FriendInfo> friendInfos) {
        this(retCode, type, friendInfos, ByteString.EMPTY);
    }

    public FeedGetPrivacyRsp(Integer retCode, Integer type, List<FriendInfo> friendInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.type = type;
        // Internal.immutableCopyOf throws on a null list, so pass an empty list when there are no
        // entries.
        this.friendInfos = Internal.immutableCopyOf("friendInfos", friendInfos);
    }

    public final static FeedGetPrivacyRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.type = type;
        builder.friendInfos = Internal.copyOf("friendInfos", friendInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedGetPrivacyRsp)) return false;
        FeedGetPrivacyRsp o = (FeedGetPrivacyRsp) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(type, o.type)
                && friendInfos.equals(o.friendInfos);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field from Message in which 0 means not yet computed, so a message
        // whose real hash is 0 is recomputed on every call. A null field adds 0, the same as an
        // Integer 0, so such messages may share a hash while equals still separates them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + friendInfos.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (type != null) builder.append(", type=").append(type);
        if (!friendInfos.isEmpty()) builder.append(", friendInfos=").append(friendInfos);
        // Each present field is prefixed with ", ", and replace(0, 2, ...) swaps the first
        // separator for the class name. For example, retCode 0 and type 1 give
        // "FeedGetPrivacyRsp{retCode=0, type=1}". With nothing present the end index is clamped to
        // the empty builder, giving "FeedGetPrivacyRsp{}".
        return builder.replace(0, 2, "FeedGetPrivacyRsp{").append('}').toString();
    }

    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public Integer getType() {
        if (type == null) {
            return DEFAULT_TYPE;
        }
        return type;
    }

    public List<FriendInfo> getFriendInfosList() {
        if (friendInfos == null) {
            return new ArrayList<>();
        }
        return friendInfos;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasType() {
        return type != null;
    }

    public boolean hasFriendInfosList() {
        return friendInfos != null;
    }

    public static final class Builder extends Message.Builder<FeedGetPrivacyRsp, Builder> {
        public Integer retCode;

        public Integer type;

        public List<FriendInfo> friendInfos;

        public Builder() {
            friendInfos = Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * 好友对象
         */
        public Builder addAllFriendInfos(List<FriendInfo> friendInfos) {
            // The whole list is checked for null elements before any are added, so a failing call
            // leaves this builder unchanged. Successive calls accumulate entries rather than
            // replace them.
            Internal.checkElementsNotNull(friendInfos);
            this.friendInfos.addAll(friendInfos);
            return this;
        }

        @Override
        public FeedGetPrivacyRsp build() {
            return new FeedGetPrivacyRsp(retCode, type, friendInfos, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FeedGetPrivacyRsp extends ProtoAdapter<FeedGetPrivacyRsp> {
        ProtoAdapter_FeedGetPrivacyRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedGetPrivacyRsp.class);
        }

        @Override
        public int encodedSize(FeedGetPrivacyRsp value) {
            // Must count exactly the bytes encode writes, field by field. Wire uses this size as
            // the length prefix when the message is nested, so a mismatch corrupts the surrounding
            // stream. Null scalars and an empty list add zero bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type)
                    + FriendInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.friendInfos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedGetPrivacyRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
            FriendInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.friendInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedGetPrivacyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds this message: nextTag returns -1 at that bound, and endMessage
            // needs the same token to return to the enclosing message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag 3 occurrence appends one FriendInfo in wire order, whereas a
                        // repeated tag 1 or 2 overwrites and keeps the last value.
                        builder.friendInfos.add(FriendInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FeedGetPrivacyRsp redact(FeedGetPrivacyRsp value) {
            Builder builder = value.newBuilder();
            // No scalar here is marked redacted, so retCode and type pass through unchanged. Only
            // each FriendInfo goes through its own adapter's redact, and the unknown fields are
            // dropped.
            Internal.redactElements(builder.friendInfos, FriendInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
