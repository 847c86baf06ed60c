/*
 * Holds an immutable Wire message made of two lists of UserInfoSimp entries (redParty and
 * blueParty), one embedded H5GameSimp, a winner string and an unsigned 32-bit status. Its adapter
 * nests the other messages by handing them to their own ADAPTERs, so those types produce and parse
 * their own bytes. Construction follows the same path as H5GameSimp: a Builder collects values and
 * unknown fields, build passes them to the constructor, and newBuilder reverses the step. Getters
 * replace null with a default value; has methods test for null.
 */
package com.xiaomi.channel.proto.H5GameC2S;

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

public final class PkBroadcast extends Message<PkBroadcast, PkBroadcast.Builder> {
    public static final ProtoAdapter<PkBroadcast> ADAPTER = new ProtoAdapter_PkBroadcast();
    /**
     * getGameStatus falls back to DEFAULT_GAMESTATUS and getWinner returns an empty literal equal
     * to DEFAULT_WINNER.
     */
    public static final Integer DEFAULT_GAMESTATUS = 0;
    public static final String DEFAULT_WINNER = "";
    private static final long serialVersionUID = 0;
    /**
     * Sent as a nested H5GameSimp under tag 3 and held by reference, since that type has only
     * final fields.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.H5GameC2S.H5GameSimp#ADAPTER")
    public final H5GameSimp gameInfo;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gameStatus;
    /**
     * Each element becomes its own tag entry. The adapter writes redParty (tag 1) before blueParty
     * (tag 2), whatever the declaration order here.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.H5GameC2S.UserInfoSimp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfoSimp> blueParty;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.H5GameC2S.UserInfoSimp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserInfoSimp> redParty;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String winner;

    public PkBroadcast(List<UserInfoSimp> redParty, List<UserInfoSimp> blueParty, H5GameSimp gameInfo, String winner, Integer gameStatus) {
        this(redParty, blueParty, gameInfo, winner, gameStatus, ByteString.EMPTY);
    }

    /**
     * Both lists are stored through Internal.immutableCopyOf; the byteString of unknown fields
     * goes to Message, as in H5GameSimp.
     */
    public PkBroadcast(List<UserInfoSimp> redParty, List<UserInfoSimp> blueParty, H5GameSimp gameInfo, String winner, Integer gameStatus, ByteString byteString) {
        super(ADAPTER, byteString);
        this.redParty = Internal.immutableCopyOf("redParty", redParty);
        this.blueParty = Internal.immutableCopyOf("blueParty", blueParty);
        this.gameInfo = gameInfo;
        this.winner = winner;
        this.gameStatus = gameStatus;
    }

    /**
     * Both lists go through Internal.copyOf, so redact and any adds work on the builder's own
     * mutable lists. gameInfo is shared.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.redParty = Internal.copyOf("redParty", this.redParty);
        builder.blueParty = Internal.copyOf("blueParty", this.blueParty);
        builder.gameInfo = this.gameInfo;
        builder.winner = this.winner;
        builder.gameStatus = this.gameStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PkBroadcast)) {
            return false;
        }
        PkBroadcast pkBroadcast = (PkBroadcast) obj;
        // True only when the unknown fields, both lists, gameInfo, winner and gameStatus all
        // match. List equality compares element by element, so the same players in a different
        // order make the messages unequal.
        return !unknownFields().equals(pkBroadcast.unknownFields()) || !this.redParty.equals(pkBroadcast.redParty) || !this.blueParty.equals(pkBroadcast.blueParty) || !Internal.equals(this.gameInfo, pkBroadcast.gameInfo) || !Internal.equals(this.winner, pkBroadcast.winner) || !Internal.equals(this.gameStatus, pkBroadcast.gameStatus) ? false : true;
    }

    /**
     * Uses the same cached fold by 37 as H5GameSimp, in the order unknown fields, redParty,
     * blueParty, gameInfo, winner, gameStatus. gameInfo.hashCode is itself cached inside that
     * object, so a shared game is hashed only once.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = ((((unknownFields().hashCode() * 37) + this.redParty.hashCode()) * 37) + this.blueParty.hashCode()) * 37;
        int gameStatusHash = 0;
        result = (result + (this.gameInfo != null ? this.gameInfo.hashCode() : 0)) * 37;
        i = (result + (this.winner != null ? this.winner.hashCode() : 0)) * 37;
        if (this.gameStatus != null) {
            gameStatusHash = this.gameStatus.hashCode();
        }
        i += gameStatusHash;
        this.hashCode = i;
        return i;
    }

    /**
     * Every part is optional here, so for an empty message replace gets an empty builder, clamps
     * its end to the length of 0 and gives "PkBroadcast{}". The nested gameInfo prints through its
     * own toString.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!this.redParty.isEmpty()) {
            stringBuilder.append(", redParty=");
            stringBuilder.append(this.redParty);
        }
        if (!this.blueParty.isEmpty()) {
            stringBuilder.append(", blueParty=");
            stringBuilder.append(this.blueParty);
        }
        if (this.gameInfo != null) {
            stringBuilder.append(", gameInfo=");
            stringBuilder.append(this.gameInfo);
        }
        if (this.winner != null) {
            stringBuilder.append(", winner=");
            stringBuilder.append(this.winner);
        }
        if (this.gameStatus != null) {
            stringBuilder.append(", gameStatus=");
            stringBuilder.append(this.gameStatus);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "PkBroadcast{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PkBroadcast parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public List<UserInfoSimp> getRedPartyList() {
        return this.redParty == null ? new ArrayList<>() : this.redParty;
    }

    public List<UserInfoSimp> getBluePartyList() {
        return this.blueParty == null ? new ArrayList<>() : this.blueParty;
    }

    /**
     * When gameInfo is null, this builds a new H5GameSimp with every field unset on each call, so
     * hasGameInfo is the way to tell an absent game from an empty one.
     */
    public H5GameSimp getGameInfo() {
        return this.gameInfo == null ? new H5GameSimp.Builder().build() : this.gameInfo;
    }

    public String getWinner() {
        return this.winner == null ? "" : this.winner;
    }

    public Integer getGameStatus() {
        return this.gameStatus == null ? DEFAULT_GAMESTATUS : this.gameStatus;
    }

    public boolean hasRedPartyList() {
        return this.redParty != null;
    }

    public boolean hasBluePartyList() {
        return this.blueParty != null;
    }

    public boolean hasGameInfo() {
        return this.gameInfo != null;
    }

    public boolean hasWinner() {
        return this.winner != null;
    }

    public boolean hasGameStatus() {
        return this.gameStatus != null;
    }

    private static final class ProtoAdapter_PkBroadcast extends ProtoAdapter<PkBroadcast> {
        public ProtoAdapter_PkBroadcast() {
            super(FieldEncoding.LENGTH_DELIMITED, PkBroadcast.class);
        }

        /**
         * Must match encode term for term. The tag-3 term counts the tag and length prefix as well
         * as H5GameSimp's own encodedSize, and each list term counts every element.
         */
        public int encodedSize(PkBroadcast pkBroadcast) {
            return ((((UserInfoSimp.ADAPTER.asRepeated().encodedSizeWithTag(1, pkBroadcast.redParty) + UserInfoSimp.ADAPTER.asRepeated().encodedSizeWithTag(2, pkBroadcast.blueParty)) + H5GameSimp.ADAPTER.encodedSizeWithTag(3, pkBroadcast.gameInfo)) + ProtoAdapter.STRING.encodedSizeWithTag(4, pkBroadcast.winner)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, pkBroadcast.gameStatus)) + pkBroadcast.unknownFields().size();
        }

        public void encode(ProtoWriter tagSummary, PkBroadcast pkBroadcast) throws IOException {
            UserInfoSimp.ADAPTER.asRepeated().encodeWithTag(tagSummary, 1, pkBroadcast.redParty);
            UserInfoSimp.ADAPTER.asRepeated().encodeWithTag(tagSummary, 2, pkBroadcast.blueParty);
            H5GameSimp.ADAPTER.encodeWithTag(tagSummary, 3, pkBroadcast.gameInfo);
            ProtoAdapter.STRING.encodeWithTag(tagSummary, 4, pkBroadcast.winner);
            ProtoAdapter.UINT32.encodeWithTag(tagSummary, 5, pkBroadcast.gameStatus);
            // Unknown fields are written after every known tag, as in H5GameSimp.
            tagSummary.writeBytes(pkBroadcast.unknownFields());
        }

        /**
         * Tags 1 and 2 each append one decoded element, so repeated entries build the lists in
         * wire order. Nested messages are read by their own adapters within their length prefix.
         * Tag 5 falls through to the final else branch, and any other tag is kept as an unknown
         * field.
         */
        public PkBroadcast decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.redParty.add(UserInfoSimp.ADAPTER.decode(reader));
                } else if (tag == 2) {
                    builder.blueParty.add(UserInfoSimp.ADAPTER.decode(reader));
                } else if (tag == 3) {
                    // A second tag 3 replaces the first game through the setter; the two are not
                    // combined.
                    builder.setGameInfo(H5GameSimp.ADAPTER.decode(reader));
                } else if (tag == 4) {
                    builder.setWinner(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 5) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setGameStatus(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Unlike H5GameSimp's redact, this walks into the nested values. Each list element is
         * redacted with UserInfoSimp.ADAPTER inside the builder's copied lists, gameInfo is
         * redacted only when present, and the message's own unknown fields are then cleared.
         */
        public PkBroadcast redact(PkBroadcast pkBroadcast) {
            Builder newBuilder = pkBroadcast.newBuilder();
            Internal.redactElements(newBuilder.redParty, UserInfoSimp.ADAPTER);
            Internal.redactElements(newBuilder.blueParty, UserInfoSimp.ADAPTER);
            if (newBuilder.gameInfo != null) {
                newBuilder.gameInfo = H5GameSimp.ADAPTER.redact(newBuilder.gameInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * The lists start empty and mutable so that decode can append to them directly. The scalar
     * fields start as null, which the has methods of the built message report as unset.
     */
    public static final class Builder extends Message.Builder<PkBroadcast, Builder> {
        public List<UserInfoSimp> blueParty = Internal.newMutableList();
        public H5GameSimp gameInfo;
        public Integer gameStatus;
        public List<UserInfoSimp> redParty = Internal.newMutableList();
        public String winner;

        /**
         * The given elements are added to redParty. Null elements are rejected first.
         */
        public Builder addAllRedParty(List<UserInfoSimp> redParty) {
            Internal.checkElementsNotNull(redParty);
            this.redParty.addAll(redParty);
            return this;
        }

        /**
         * This follows the same rule as addAllRedParty: it adds the given elements to blueParty
         * after checking them for null elements.
         */
        public Builder addAllBlueParty(List<UserInfoSimp> blueParty) {
            Internal.checkElementsNotNull(blueParty);
            this.blueParty.addAll(blueParty);
            return this;
        }

        public Builder setGameInfo(H5GameSimp gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder setWinner(String winner) {
            this.winner = winner;
            return this;
        }

        public Builder setGameStatus(Integer gameStatus) {
            this.gameStatus = gameStatus;
            return this;
        }

        /**
         * The constructor stores immutable copies of both lists, and buildUnknownFields supplies
         * the unknown fields collected by decode or carried over by newBuilder.
         */
        public PkBroadcast build() {
            return new PkBroadcast(this.redParty, this.blueParty, this.gameInfo, this.winner, this.gameStatus, super.buildUnknownFields());
        }
    }
}
