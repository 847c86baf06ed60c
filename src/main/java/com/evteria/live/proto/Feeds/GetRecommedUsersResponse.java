/*
 * Carries the reply to a recommended-users request, an unsigned 32-bit result code and a repeated
 * list of RecomUsers entries, as an immutable Wire message. parseFrom feeds raw bytes to the
 * nested adapter. Its decode loop appends one RecomUsers per tag-2 record to the Builder's list
 * and ends in build. encode and encodedSize delegate each list element to RecomUsers.ADAPTER. The
 * list is copied into the message as unmodifiable and copied again into any builder made from it,
 * so changing a builder does not change the message it came from.
 */
package com.evteria.live.proto.Feeds;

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

public final class GetRecommedUsersResponse extends Message<GetRecommedUsersResponse, GetRecommedUsersResponse.Builder> {
    public static final ProtoAdapter<GetRecommedUsersResponse> ADAPTER = new ProtoAdapter_GetRecommedUsersResponse();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    /**
     * REPEATED: each element is written as its own tag-2 record, and list order is the wire order.
     */
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Feeds.RecomUsers#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RecomUsers> users;

    public GetRecommedUsersResponse(Integer ret, List<RecomUsers> users) {
        this(ret, users, ByteString.EMPTY);
    }

    public GetRecommedUsersResponse(Integer ret, List<RecomUsers> users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The message keeps an unmodifiable copy, so later changes to the caller's list or to a
        // builder do not reach it.
        this.users = Internal.immutableCopyOf("users", users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        // A mutable copy, letting the builder append without touching this message's list.
        builder.users = Internal.copyOf("users", users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetRecommedUsersResponse)) return false;
        GetRecommedUsersResponse o = (GetRecommedUsersResponse) other;
        // List equality is order-sensitive: the same users in a different order make the messages
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && users.equals(o.users);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            // An empty list still contributes its own hash, unlike a null ret, which adds 0.
            result = result * 37 + users.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(ret);
        // An empty list is left out: ret=0 with no users prints "GetRecommedUsersResponse{ret=0}".
        if (!users.isEmpty()) builder.append(", users=").append(users);
        return builder.replace(0, 2, "GetRecommedUsersResponse{").append('}').toString();
    }

    public static final GetRecommedUsersResponse parseFrom(byte[] data)
            throws IOException {
        // Throws IOException on malformed bytes, including a malformed nested RecomUsers.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        return ret == null ? DEFAULT_RET : ret;
    }

    public List<RecomUsers> getUsersList() {
        // Returns the message's own unmodifiable list; it is empty when no tag-2 records were
        // decoded.
        return users == null ? new ArrayList<>() : users;
    }


    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasUsersList() {
        return users != null;
    }


    public static final class Builder extends Message.Builder<GetRecommedUsersResponse, Builder> {
        public Integer ret;

        public List<RecomUsers> users;

        public Builder() {
            // Starting with an empty list lets decode add to it directly and makes build without
            // users yield an empty list rather than null.
            users = Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * This appends the given elements to the builder's list.
         */
        public Builder addAllUsers(List<RecomUsers> users) {
            // Nulls are rejected before addAll, so a list holding a null leaves the builder's list
            // unchanged.
            Internal.checkElementsNotNull(users);
            this.users.addAll(users);
            return this;
        }

        @Override
        public GetRecommedUsersResponse build() {
            // build checks nothing; ret may be null and is then left out of the encoding.
            return new GetRecommedUsersResponse(ret, users, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetRecommedUsersResponse extends ProtoAdapter<GetRecommedUsersResponse> {
        public ProtoAdapter_GetRecommedUsersResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRecommedUsersResponse.class);
        }

        @Override
        public int encodedSize(GetRecommedUsersResponse value) {
            // The repeated adapter sums tag, length prefix and body for each element; an empty
            // list adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + RecomUsers.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRecommedUsersResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Each element is written as a separate length-delimited tag-2 field, in list order.
            RecomUsers.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetRecommedUsersResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Every tag-2 record decodes one nested message and is appended, so the
                        // list grows in wire order.
                        builder.users.add(RecomUsers.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored as unknown fields and re-emitted by encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetRecommedUsersResponse redact(GetRecommedUsersResponse value) {
            Builder builder = value.newBuilder();
            // Each element is replaced by its redacted form from RecomUsers.ADAPTER before this
            // message's own unknown fields are cleared.
            Internal.redactElements(builder.users, RecomUsers.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
