/*
 * Bundles a MiniGameData, a list of HPUser players and a PictureData cover into one immutable Wire
 * protobuf message and converts it to and from wire bytes. The constructor copies the repeated
 * user field into an immutable list, while the Builder keeps its own mutable list, to which decode
 * appends one element per tag-2 record. encode writes the game, each user and the cover in tag
 * order, then any retained unknown bytes, and redact passes every nested message through its own
 * adapter.
 */
package com.xiaomi.channel.proto.Template;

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

public final class MiniGameItem extends Message<MiniGameItem, MiniGameItem.Builder> {
    public static final ProtoAdapter<MiniGameItem> ADAPTER = new ProtoAdapter_MiniGameItem();
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.xiaomi.channel.proto.Template.PictureData#ADAPTER", tag = 3)
    public final PictureData cover;
    @WireField(adapter = "com.xiaomi.channel.proto.Template.MiniGameData#ADAPTER", tag = 1)
    public final MiniGameData game;
    /**
     * Repeated field: each element is written as its own tag-2 record, and equals, hashCode and
     * toString call methods on this list directly without a null check.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<HPUser> user;

    public MiniGameItem(MiniGameData miniGameData, List<HPUser> list, PictureData pictureData) {
        this(miniGameData, list, pictureData, ByteString.EMPTY);
    }

    public MiniGameItem(MiniGameData miniGameData, List<HPUser> list, PictureData pictureData, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.game = miniGameData;
        // Stores an immutable copy, so later changes to the caller's or builder's list do not
        // reach this message.
        this.user = Internal.immutableCopyOf("user", list);
        this.cover = pictureData;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.game = this.game;
        // Gives the builder its own list, so adding users to it cannot affect this message.
        builder.user = Internal.copyOf("user", this.user);
        builder.cover = this.cover;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniGameItem)) {
            return false;
        }
        MiniGameItem miniGameItem = (MiniGameItem) obj;
        // Lists compare element by element in order, so the same players in a different order make
        // two items unequal.
        return unknownFields().equals(miniGameItem.unknownFields()) && Internal.equals(this.game, miniGameItem.game) && this.user.equals(miniGameItem.user) && Internal.equals(this.cover, miniGameItem.cover);
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Unlike the nullable fields, the list's own hash is added directly, so an empty list
        // contributes its hash rather than 0.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.game != null ? this.game.hashCode() : 0)) * 37) + this.user.hashCode()) * 37) + (this.cover != null ? this.cover.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.game != null) {
            sb.append(", game=");
            sb.append(this.game);
        }
        // An empty list is left out just like a null field, so an item with no game, no cover and
        // no players prints as "MiniGameItem{}".
        if (!this.user.isEmpty()) {
            sb.append(", user=");
            sb.append(this.user);
        }
        if (this.cover != null) {
            sb.append(", cover=");
            sb.append(this.cover);
        }
        StringBuilder replace = sb.replace(0, 2, "MiniGameItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiniGameItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public MiniGameData getGame() {
        return this.game == null ? new MiniGameData.Builder().build() : this.game;
    }

    /**
     * Returns the stored list rather than a copy; the new empty list covers only a null list.
     */
    public List<HPUser> getUserList() {
        return this.user == null ? new ArrayList<>() : this.user;
    }

    public PictureData getCover() {
        return this.cover == null ? new PictureData.Builder().build() : this.cover;
    }

    public boolean hasGame() {
        return this.game != null;
    }

    /**
     * Tests for null rather than emptiness, so an item with an empty player list still counts as
     * having one.
     */
    public boolean hasUserList() {
        return this.user != null;
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    private static final class ProtoAdapter_MiniGameItem extends ProtoAdapter<MiniGameItem> {
        public ProtoAdapter_MiniGameItem() {
            super(FieldEncoding.LENGTH_DELIMITED, MiniGameItem.class);
        }

        @Override
        public int encodedSize(MiniGameItem miniGameItem) {
            // asRepeated sizes the list as one tag-2 record per element; the total must equal what
            // encode writes so an enclosing message can prefix this message's length.
            return MiniGameData.ADAPTER.encodedSizeWithTag(1, miniGameItem.game) + HPUser.ADAPTER.asRepeated().encodedSizeWithTag(2, miniGameItem.user) + PictureData.ADAPTER.encodedSizeWithTag(3, miniGameItem.cover) + miniGameItem.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MiniGameItem miniGameItem) throws IOException {
            MiniGameData.ADAPTER.encodeWithTag(protoWriter, 1, miniGameItem.game);
            HPUser.ADAPTER.asRepeated().encodeWithTag(protoWriter, 2, miniGameItem.user);
            PictureData.ADAPTER.encodeWithTag(protoWriter, 3, miniGameItem.cover);
            protoWriter.writeBytes(miniGameItem.unknownFields());
        }

        @Override
        public MiniGameItem decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setGame(MiniGameData.ADAPTER.decode(protoReader));
                } else if (nextTag == 2) {
                    // Each tag-2 record is one HPUser appended to the builder's list, so players
                    // keep the order in which they appear on the wire.
                    builder.user.add(HPUser.ADAPTER.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setCover(PictureData.ADAPTER.decode(protoReader));
                }
            }
        }

        @Override
        public MiniGameItem redact(MiniGameItem miniGameItem) {
            Builder newBuilder = miniGameItem.newBuilder();
            if (newBuilder.game != null) {
                newBuilder.game = MiniGameData.ADAPTER.redact(newBuilder.game);
            }
            // Replaces each player in the builder's list with its redacted form; the builder holds
            // a copy, so the original item is unchanged.
            Internal.redactElements(newBuilder.user, HPUser.ADAPTER);
            if (newBuilder.cover != null) {
                newBuilder.cover = PictureData.ADAPTER.redact(newBuilder.cover);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MiniGameItem, Builder> {
        public PictureData cover;
        public MiniGameData game;
        /**
         * Starts as an empty mutable list, so decode can append to it directly and build() always
         * copies a non-null list.
         */
        public List<HPUser> user = Internal.newMutableList();

        public Builder setGame(MiniGameData game) {
            this.game = game;
            return this;
        }

        public Builder addAllUser(List<HPUser> user) {
            // Rejects null elements up front. The elements are appended to the current list, and
            // build() copies it.
            Internal.checkElementsNotNull(user);
            this.user.addAll(user);
            return this;
        }

        public Builder setCover(PictureData cover) {
            this.cover = cover;
            return this;
        }

        @Override
        public MiniGameItem build() {
            // The constructor copies this list, so the builder can still be changed or reused
            // after build() without altering the built item.
            return new MiniGameItem(this.game, this.user, this.cover, super.buildUnknownFields());
        }
    }
}
