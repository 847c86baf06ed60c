/*
 * Holds one ranked user entry as an immutable Wire protobuf message with eleven tagged fields,
 * from uuid at tag 1 to gameScore at tag 11, plus any unrecognized tags kept as raw bytes. A
 * message comes from the Builder or from the nested adapter, whose decode loop fills a Builder tag
 * by tag and then calls build. encode and encodedSize walk the same tags in ascending order, and
 * toByteArray and parseFrom only call the shared ADAPTER. The getters replace a null field with
 * its DEFAULT_ constant, while the has methods tell an unset field apart from one set to that
 * default value.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RankInfo extends Message<RankInfo, RankInfo.Builder> {
    /**
     * Single shared codec: the constructor hands it to the Message superclass, and toByteArray and
     * parseFrom delegate to it.
     */
    public static final ProtoAdapter<RankInfo> ADAPTER = new ProtoAdapter_RankInfo();
    /**
     * These constants are what the getters return for a null field; they are never written to the
     * wire, so an unset field stays absent on encode instead of being sent as 0 or "".
     */
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Long DEFAULT_DKDURATION = 0L;
    public static final Integer DEFAULT_GAMESCORE = 0;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_REMARKS = "";
    public static final Long DEFAULT_TOTALEXP = 0L;
    public static final Long DEFAULT_TOTOALWEALTH = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_WEEKLYCONSUME = 0L;
    public static final Long DEFAULT_WEEKLYEXP = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Every field is nullable and null means absent; the tag number, not the declaration order,
     * fixes where the value sits in the encoded bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long avatar;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 10)
    public final Long dkDuration;
    /**
     * UINT32 is held in a signed Integer, so a wire value above 2147483647 reads back as a
     * negative number; level at tag 5 behaves the same way.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 11)
    public final Integer gameScore;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer level;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String nickname;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String remarks;
    /**
     * UINT64 is held in a signed Long, so values of 2^63 and above show up as negative numbers in
     * Java; this applies to every Long field here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 6)
    public final Long totalExp;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 8)
    public final Long totoalWealth;
    /**
     * This is the only field marked REQUIRED. equals and hashCode treat a null uuid the same way
     * as a null optional field.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 9)
    public final Long weeklyConsume;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 7)
    public final Long weeklyExp;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY.
     */
    public RankInfo(Long uuid, String nickname, Long avatar, String remarks, Integer level, Long totalExp, Long weeklyExp, Long totoalWealth, Long weeklyConsume, Long dkDuration, Integer gameScore) {
        this(uuid, nickname, avatar, remarks, level, totalExp, weeklyExp, totoalWealth, weeklyConsume, dkDuration, gameScore, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no null or required-field check; byteString holds tags
     * this class does not know, which encode writes back after tag 11.
     */
    public RankInfo(Long uuid, String nickname, Long avatar, String remarks, Integer level, Long totalExp, Long weeklyExp, Long totoalWealth, Long weeklyConsume, Long dkDuration, Integer gameScore, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.remarks = remarks;
        this.level = level;
        this.totalExp = totalExp;
        this.weeklyExp = weeklyExp;
        this.totoalWealth = totoalWealth;
        this.weeklyConsume = weeklyConsume;
        this.dkDuration = dkDuration;
        this.gameScore = gameScore;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so changing the builder
        // leaves this message untouched; redact relies on this copy before it clears the unknown
        // fields.
        Builder builder = new Builder();
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.uuid = this.uuid;
        builder.remarks = this.remarks;
        builder.level = this.level;
        builder.totalExp = this.totalExp;
        builder.weeklyExp = this.weeklyExp;
        builder.totoalWealth = this.totoalWealth;
        builder.weeklyConsume = this.weeklyConsume;
        builder.dkDuration = this.dkDuration;
        builder.gameScore = this.gameScore;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality also compares the unknown-field bytes, so two messages with identical known
        // values but different extra tags are not equal.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RankInfo)) {
            return false;
        }
        // uuid is compared before the optional fields, through Internal.equals.
        RankInfo rankInfo = (RankInfo) obj;
        // uuid may still be null after decoding or building, so it is compared null-safely
        if (unknownFields().equals(rankInfo.unknownFields()) && Internal.equals(this.uuid, rankInfo.uuid) && Internal.equals(this.nickname, rankInfo.nickname) && Internal.equals(this.avatar, rankInfo.avatar) && Internal.equals(this.remarks, rankInfo.remarks) && Internal.equals(this.level, rankInfo.level) && Internal.equals(this.totalExp, rankInfo.totalExp) && Internal.equals(this.weeklyExp, rankInfo.weeklyExp) && Internal.equals(this.totoalWealth, rankInfo.totoalWealth) && Internal.equals(this.weeklyConsume, rankInfo.weeklyConsume) && Internal.equals(this.dkDuration, rankInfo.dkDuration) && Internal.equals(this.gameScore, rankInfo.gameScore)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed; a message whose hash really is 0 is therefore recomputed on every call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Starts from the unknown-field hash and folds in each field in tag order as h = h * 37 +
        // fieldHash, with null adding 0 and int overflow wrapping; for example, from h = 2 and
        // uuid = 5L the first step gives 2 * 37 + 5 = 79 before nickname is folded in.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.avatar != null ? this.avatar.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.remarks != null ? this.remarks.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.level != null ? this.level.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.totalExp != null ? this.totalExp.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.weeklyExp != null ? this.weeklyExp.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.totoalWealth != null ? this.totoalWealth.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.weeklyConsume != null ? this.weeklyConsume.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.dkDuration != null ? this.dkDuration.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.gameScore != null ? this.gameScore.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // uuid is printed even when null, showing "uuid=null", and because it is always appended
        // first the replace below always has a leading ", " to strip.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        if (this.nickname != null) {
            stringBuilder.append(", nickname=");
            stringBuilder.append(this.nickname);
        }
        if (this.avatar != null) {
            stringBuilder.append(", avatar=");
            stringBuilder.append(this.avatar);
        }
        if (this.remarks != null) {
            stringBuilder.append(", remarks=");
            stringBuilder.append(this.remarks);
        }
        if (this.level != null) {
            stringBuilder.append(", level=");
            stringBuilder.append(this.level);
        }
        if (this.totalExp != null) {
            stringBuilder.append(", totalExp=");
            stringBuilder.append(this.totalExp);
        }
        if (this.weeklyExp != null) {
            stringBuilder.append(", weeklyExp=");
            stringBuilder.append(this.weeklyExp);
        }
        if (this.totoalWealth != null) {
            stringBuilder.append(", totoalWealth=");
            stringBuilder.append(this.totoalWealth);
        }
        if (this.weeklyConsume != null) {
            stringBuilder.append(", weeklyConsume=");
            stringBuilder.append(this.weeklyConsume);
        }
        if (this.dkDuration != null) {
            stringBuilder.append(", dkDuration=");
            stringBuilder.append(this.dkDuration);
        }
        if (this.gameScore != null) {
            stringBuilder.append(", gameScore=");
            stringBuilder.append(this.gameScore);
        }
        // Swaps the first two characters ", " for "RankInfo{"; for example uuid 5 and level 3 give
        // "RankInfo{uuid=5, level=3}".
        return stringBuilder.replace(0, 2, "RankInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Null fields are left out of the output and any unknown bytes are appended after tag 11.
        return ADAPTER.encode(this);
    }

    public static final RankInfo parseFrom(byte[] bytes) throws IOException {
        // Throws IOException when the bytes are not a well-formed message; tags missing from the
        // input leave their fields null, which the getters then report as defaults.
        return ADAPTER.decode(bytes);
    }

    public Long getAvatar() {
        // Returns DEFAULT_AVATAR, which is 0, when unset; only hasAvatar shows whether a 0 was
        // actually sent.
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    public String getNickname() {
        // Falls back to the literal "" rather than DEFAULT_NICKNAME; both give the same result.
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public Long getUuid() {
        // A null uuid reads as 0 here, so code that must know whether the id arrived has to call
        // hasUuid instead.
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    public String getRemarks() {
        if (this.remarks == null) {
            return "";
        }
        return this.remarks;
    }

    public Integer getLevel() {
        if (this.level == null) {
            return DEFAULT_LEVEL;
        }
        return this.level;
    }

    public Long getTotalExp() {
        if (this.totalExp == null) {
            return DEFAULT_TOTALEXP;
        }
        return this.totalExp;
    }

    public Long getWeeklyExp() {
        if (this.weeklyExp == null) {
            return DEFAULT_WEEKLYEXP;
        }
        return this.weeklyExp;
    }

    public Long getTotoalWealth() {
        if (this.totoalWealth == null) {
            return DEFAULT_TOTOALWEALTH;
        }
        return this.totoalWealth;
    }

    public Long getWeeklyConsume() {
        if (this.weeklyConsume == null) {
            return DEFAULT_WEEKLYCONSUME;
        }
        return this.weeklyConsume;
    }

    public Long getDkDuration() {
        if (this.dkDuration == null) {
            return DEFAULT_DKDURATION;
        }
        return this.dkDuration;
    }

    public Integer getGameScore() {
        if (this.gameScore == null) {
            return DEFAULT_GAMESCORE;
        }
        return this.gameScore;
    }

    public boolean hasAvatar() {
        // The has methods test only for null, so a field set to 0 or "" still counts as present
        // and is still encoded.
        return this.avatar != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasRemarks() {
        return this.remarks != null;
    }

    public boolean hasLevel() {
        return this.level != null;
    }

    public boolean hasTotalExp() {
        return this.totalExp != null;
    }

    public boolean hasWeeklyExp() {
        return this.weeklyExp != null;
    }

    public boolean hasTotoalWealth() {
        return this.totoalWealth != null;
    }

    public boolean hasWeeklyConsume() {
        return this.weeklyConsume != null;
    }

    public boolean hasDkDuration() {
        return this.dkDuration != null;
    }

    public boolean hasGameScore() {
        return this.gameScore != null;
    }

    /**
     * LENGTH_DELIMITED is the wire type used when a RankInfo is written as a field inside another
     * message.
     */
    private static final class ProtoAdapter_RankInfo extends ProtoAdapter<RankInfo> {
        public ProtoAdapter_RankInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, RankInfo.class);
        }

        @Override
        public int encodedSize(RankInfo rankInfo) {
            // Adds each field's tagged size, which is 0 for a null field, and the raw unknown
            // bytes; it must stay in step with encode, because the writer uses this size as the
            // length prefix when the message is nested.
            return ((((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, rankInfo.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, rankInfo.nickname)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, rankInfo.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(4, rankInfo.remarks)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, rankInfo.level)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, rankInfo.totalExp)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, rankInfo.weeklyExp)) + ProtoAdapter.UINT64.encodedSizeWithTag(8, rankInfo.totoalWealth)) + ProtoAdapter.UINT64.encodedSizeWithTag(9, rankInfo.weeklyConsume)) + ProtoAdapter.UINT64.encodedSizeWithTag(10, rankInfo.dkDuration)) + ProtoAdapter.UINT32.encodedSizeWithTag(11, rankInfo.gameScore)) + rankInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, RankInfo rankInfo) throws IOException {
            // Writes tags 1 to 11 in ascending order, skipping null values, then copies the
            // unknown bytes verbatim, so re-encoding a decoded message keeps tags this class does
            // not know.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, rankInfo.uuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, rankInfo.nickname);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, rankInfo.avatar);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, rankInfo.remarks);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, rankInfo.level);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 6, rankInfo.totalExp);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 7, rankInfo.weeklyExp);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 8, rankInfo.totoalWealth);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 9, rankInfo.weeklyConsume);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 10, rankInfo.dkDuration);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 11, rankInfo.gameScore);
            protoWriter.writeBytes(rankInfo.unknownFields());
        }

        @Override
        public RankInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop to close
            // this message's scope in the reader.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Each known tag simply overwrites the builder field, so if a tag repeats,
                        // for example uuid 5 and then uuid 7, the message keeps 7.
                        builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 4:
                        builder.setRemarks(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.setLevel(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 6:
                        builder.setTotalExp(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 7:
                        builder.setWeeklyExp(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 8:
                        builder.setTotoalWealth(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 9:
                        builder.setWeeklyConsume(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 10:
                        builder.setDkDuration(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 11:
                        builder.setGameScore(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    default:
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept, not dropped, so it survives a decode and encode round trip and
                        // counts in equals and hashCode.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public RankInfo redact(RankInfo rankInfo) {
            // Returns a copy with only the unknown fields removed; no known field is marked
            // redacted, so all eleven values are kept.
            Builder newBuilder = rankInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area for a RankInfo; its fields are public, so they can be set directly as
     * well as through the chaining setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<RankInfo, Builder> {
        public Long avatar;
        public Long dkDuration;
        public Integer gameScore;
        public Integer level;
        public String nickname;
        public String remarks;
        public Long totalExp;
        public Long totoalWealth;
        public Long uuid;
        public Long weeklyConsume;
        public Long weeklyExp;

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setRemarks(String remarks) {
            this.remarks = remarks;
            return this;
        }

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public Builder setTotalExp(Long totalExp) {
            this.totalExp = totalExp;
            return this;
        }

        public Builder setWeeklyExp(Long weeklyExp) {
            this.weeklyExp = weeklyExp;
            return this;
        }

        public Builder setTotoalWealth(Long totoalWealth) {
            this.totoalWealth = totoalWealth;
            return this;
        }

        public Builder setWeeklyConsume(Long weeklyConsume) {
            this.weeklyConsume = weeklyConsume;
            return this;
        }

        public Builder setDkDuration(Long dkDuration) {
            this.dkDuration = dkDuration;
            return this;
        }

        public Builder setGameScore(Integer gameScore) {
            this.gameScore = gameScore;
            return this;
        }

        @Override
        public RankInfo build() {
            // Arguments follow the constructor order, which differs from the Builder's field
            // order; the unknown bytes come from addUnknownField during decode or addUnknownFields
            // in newBuilder.
            return new RankInfo(this.uuid, this.nickname, this.avatar, this.remarks, this.level, this.totalExp, this.weeklyExp, this.totoalWealth, this.weeklyConsume, this.dkDuration, this.gameScore, super.buildUnknownFields());
        }
    }
}
