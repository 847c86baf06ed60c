/*
 * Defines a protobuf message pairing a post's string ID with the list of users who liked it,
 * encoded and decoded with Wire. Decoding fills a Builder whose list starts empty and grows by one
 * UserInfo for each tag-3 entry. build() then freezes that list into an unmodifiable copy on the
 * message. newBuilder hands back a separate mutable copy, so editing a builder never changes a
 * built message, and tags the adapter does not know are kept as raw bytes and written back after
 * the known ones.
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

/**
 * 点赞的用户列表
 */
public final class ArticleLikedUsers extends Message<ArticleLikedUsers, ArticleLikedUsers.Builder> {
    public static final ProtoAdapter<ArticleLikedUsers> ADAPTER = new ProtoAdapter_ArticleLikedUsers();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ARTICLE_ID = "";

    /**
     * 动态ID
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String article_id;

    /**
     * 点赞的用户列表
     */
    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.MitalkComment.UserInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<UserInfo> liked_users;

    public ArticleLikedUsers(String article_id, List<UserInfo> liked_users) {
        this(article_id, liked_users, ByteString.EMPTY);
    }

    public ArticleLikedUsers(String article_id, List<UserInfo> liked_users, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.article_id = article_id;
        // The stored list is an unmodifiable copy, so later changes to the caller's or the
        // builder's list do not reach this message.
        this.liked_users = Internal.immutableCopyOf("liked_users", liked_users);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.article_id = article_id;
        // A fresh mutable copy, so adds on the builder leave this message's list untouched.
        builder.liked_users = Internal.copyOf("liked_users", liked_users);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ArticleLikedUsers)) return false;
        ArticleLikedUsers o = (ArticleLikedUsers) other;
        // List equality compares element by element in order, so the same users in a different
        // order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(article_id, o.article_id)
                && liked_users.equals(o.liked_users);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (article_id != null ? article_id.hashCode() : 0);
            // Cached like the other fields: 0 in the inherited hashCode field means not yet
            // computed, and the list's own hash folds in each user in order.
            result = result * 37 + liked_users.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", article_id=").append(article_id);
        // An empty list is left out, so a message with ID "a1" and no users prints as
        // ArticleLikedUsers{article_id=a1}.
        if (!liked_users.isEmpty()) builder.append(", liked_users=").append(liked_users);
        return builder.replace(0, 2, "ArticleLikedUsers{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ArticleLikedUsers parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the empty default when field 1 was never set or was missing from decoded input;
     * hasArticleId separates that from a real empty ID.
     */
    public String getArticleId() {
        if (null == article_id) {
            return DEFAULT_ARTICLE_ID;
        }
        return article_id;
    }

    public List<UserInfo> getLikedUsersList() {
        if (null == liked_users) {
            return new ArrayList<>();
        }
        return liked_users;
    }

    public boolean hasArticleId() {
        return article_id != null;
    }

    public boolean hasLikedUsersList() {
        return liked_users != null;
    }

    public static final class Builder extends Message.Builder<ArticleLikedUsers, Builder> {
        public String article_id;

        public List<UserInfo> liked_users;

        public Builder() {
            // Starts with an empty mutable list so that decode and addAllLikedUsers can append
            // without a null check.
            liked_users = Internal.newMutableList();
        }

        /**
         * 动态ID
         */
        public Builder setArticleId(String article_id) {
            this.article_id = article_id;
            return this;
        }

        /**
         * 点赞的用户列表
         */
        public Builder addAllLikedUsers(List<UserInfo> liked_users) {
            // Every element is checked for null before any is appended.
            Internal.checkElementsNotNull(liked_users);
            // The given elements are appended to what the builder held. build() then takes a copy.
            this.liked_users.addAll(liked_users);
            return this;
        }

        @Override
        public ArticleLikedUsers build() {
            return new ArticleLikedUsers(article_id, liked_users, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ArticleLikedUsers extends ProtoAdapter<ArticleLikedUsers> {
        public ProtoAdapter_ArticleLikedUsers() {
            super(FieldEncoding.LENGTH_DELIMITED, ArticleLikedUsers.class);
        }

        @Override
        public int encodedSize(ArticleLikedUsers value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
                    + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.liked_users)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ArticleLikedUsers value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
            UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.liked_users);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ArticleLikedUsers decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each tag-3 entry appends one decoded user, so the list keeps wire order; tag 2 is
            // not a field of this message and, like any other unknown tag, is kept as raw bytes.
            for (int fieldTag; (fieldTag = reader.nextTag()) != -1; ) {
                switch (fieldTag) {
                    case 1:
                        builder.setArticleId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.liked_users.add(UserInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(fieldTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ArticleLikedUsers redact(ArticleLikedUsers value) {
            Builder builder = value.newBuilder();
            // Each user is replaced by its own adapter's redacted form before unknown fields are
            // dropped; the article ID is kept.
            Internal.redactElements(builder.liked_users, UserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
