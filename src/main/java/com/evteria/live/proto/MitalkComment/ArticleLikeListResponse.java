/*
 * Defines a Wire protobuf response message that holds an error code, a 64-bit last index, a
 * repeated list of UserInfo entries and a has-more flag, along with a Builder, an Adapter codec
 * and accessors that tolerate nulls. Bytes come in through parseFrom(), which passes them to
 * ADAPTER.decode. That loop fills a Builder tag by tag and appends one UserInfo for each tag-3
 * occurrence, and build() then freezes the list into the immutable message. build() checks no
 * field, so any scalar may be null; in that case the get methods return the DEFAULT constants and
 * the has methods report absence. UserInfo.ADAPTER handles each list element when sizing,
 * encoding, decoding and redacting.
 */
package com.evteria.live.proto.MitalkComment;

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

public final class ArticleLikeListResponse extends Message<ArticleLikeListResponse, ArticleLikeListResponse.Builder> {
    public static final ProtoAdapter<ArticleLikeListResponse> ADAPTER = new Adapter();
    private static final long serialVersionUID = 0;

    /**
     * build() does not check that err_code is present; a null value reads as 0 through
     * getErrCode().
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    /**
     * UINT64 is held in a signed Long, so wire values at or above 2^63 read back as negative
     * numbers.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_index;

    /**
     * The constructor stores an immutable copy of the list, and an empty list writes no tag-3
     * entries.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.MitalkComment.UserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfo> liked_users;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;

    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_LAST_INDEX = Long.valueOf(0);
    public static final Boolean DEFAULT_HAS_MORE = Boolean.valueOf(false);

    public static final class Builder extends Message.Builder<ArticleLikeListResponse, Builder> {
        public Integer err_code;
        public Long last_index;
        /**
         * Starts as an empty mutable list so that decode can append to it directly.
         */
        public List<UserInfo> liked_users = Internal.newMutableList();
        public Boolean has_more;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setLastIndex(Long last_index) {
            this.last_index = last_index;
            return this;
        }

        public Builder addAllLikedUsers(List<UserInfo> list) {
            // Null elements are rejected up front. The given elements are appended.
            Internal.checkElementsNotNull(list);
            this.liked_users.addAll(list);
            return this;
        }

        public Builder setHasMore(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        @Override
        public ArticleLikeListResponse build() {
            // build() performs no required-field check, so any scalar left unset stays null in the
            // built message. The list is copied by the constructor, so later changes to the
            // Builder do not reach the message.
            return new ArticleLikeListResponse(this.err_code, this.last_index, this.liked_users, this.has_more,
                    super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<ArticleLikeListResponse> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikeListResponse.class);
        }

        @Override
        public int encodedSize(ArticleLikeListResponse value) {
            // asRepeated() sizes each element as its own tag-3 entry. Null scalars add 0 bytes,
            // which matches encode(), since it writes nothing for them.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.last_index)
                    + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.liked_users)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_more)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikeListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.last_index);
            // Each UserInfo is written as a separate length-delimited tag-3 field, in list order.
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.liked_users);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_more);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikeListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A value of -1 from nextTag marks the end of this message's bytes.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setLastIndex(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Appends instead of replacing, so three tag-3 entries on the wire give a
                        // three-element list in the same order.
                        builder.liked_users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire type. This
                        // skips its bytes and keeps them so encode() can write them again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ArticleLikeListResponse redact(ArticleLikeListResponse value) {
            Builder builder = value.newBuilder();
            // Each liked user is replaced by its redacted form from UserInfo.ADAPTER, and then
            // unknown fields are dropped.
            Internal.redactElements(builder.liked_users, UserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ArticleLikeListResponse(Integer err_code, Long last_index, List<UserInfo> liked_users, Boolean has_more) {
        this(err_code, last_index, liked_users, has_more, ByteString.EMPTY);
    }

    public ArticleLikeListResponse(Integer err_code, Long last_index, List<UserInfo> liked_users, Boolean has_more,
                                   ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.last_index = last_index;
        // The list is stored as an immutable copy, so it cannot change after construction, which
        // keeps the cached hashCode valid.
        this.liked_users = Internal.immutableCopyOf("liked_users", liked_users);
        this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.last_index = this.last_index;
        // A mutable copy is used, so edits made through the builder do not touch this message's
        // list.
        builder.liked_users = Internal.copyOf("liked_users", this.liked_users);
        builder.has_more = this.has_more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ArticleLikeListResponse)) {
            return false;
        }
        ArticleLikeListResponse o = (ArticleLikeListResponse) other;
        // err_code and the optional fields are compared null-safely.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code)
                && Internal.equals(this.last_index, o.last_index) && this.liked_users.equals(o.liked_users)
                && Internal.equals(this.has_more, o.has_more))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 in the inherited hashCode field means the hash has not been computed yet, so a real
        // hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // An absent field contributes 0 in its position of the 37-based chain.
        int result2 = ((((unknownFields().hashCode() * 37
                + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37)
                + (this.last_index != null ? this.last_index.hashCode() : 0)) * 37 + this
                .liked_users.hashCode()) * 37;
        if (this.has_more != null) {
            hashCode = this.has_more.hashCode();
        } else {
            hashCode = 0;
        }
        result = result2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // err_code is always printed, even as "null" when absent. This guarantees that the leading
        // ", " removed by replace(0, 2, ...) is always there.
        builder.append(", err_code=").append(this.err_code);
        if (this.last_index != null) {
            builder.append(", last_index=").append(this.last_index);
        }
        // An empty list is left out of the text, and so are null scalars.
        if (!this.liked_users.isEmpty()) {
            builder.append(", liked_users=").append(this.liked_users);
        }
        if (this.has_more != null) {
            builder.append(", has_more=").append(this.has_more);
        }
        return builder.replace(0, 2, "ArticleLikeListResponse{").append('}').toString();
    }

    /**
     * Decodes one complete byte array through ADAPTER; malformed input throws IOException.
     */
    public static final ArticleLikeListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Absent values read as the protobuf defaults: 0 here, 0L for last_index and false for
     * has_more.
     */
    public Integer getErrCode() {
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public Long getLastIndex() {
        if (this.last_index == null) {
            return DEFAULT_LAST_INDEX;
        }
        return this.last_index;
    }

    /**
     * Returns the stored immutable list, or a new empty ArrayList if the field is null.
     */
    public List<UserInfo> getLikedUsersList() {
        if (this.liked_users == null) {
            return new ArrayList<>();
        }
        return this.liked_users;
    }

    public Boolean getHasMore() {
        if (this.has_more == null) {
            return DEFAULT_HAS_MORE;
        }
        return this.has_more;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasLastIndex() {
        return this.last_index != null;
    }

    /**
     * Also returns true for an empty list, because only null counts as absent.
     */
    public boolean hasLikedUsersList() {
        return this.liked_users != null;
    }

    public boolean hasHasMore() {
        return this.has_more != null;
    }
}
