/*
 * Holds one game record as an immutable Wire protocol-buffer message and converts it to and from
 * bytes. Callers fill a Builder, whose build hands the fields and any kept unknown fields to the
 * constructor, and newBuilder goes the other way when a copy with changes is wanted.
 * ProtoAdapter_H5GameSimp writes the fields in tag order 1 to 7 and reads them back into a
 * Builder. Tags it does not recognise are kept as unknown fields, so they survive a decode and
 * encode round trip. The get methods turn null into a default value, while the has methods report
 * whether the field is null.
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

public final class H5GameSimp extends Message<H5GameSimp, H5GameSimp.Builder> {
    /**
     * ADAPTER is the codec for this type: toByteArray, parseFrom and PkBroadcast's tag-3 field all
     * go through it.
     */
    public static final ProtoAdapter<H5GameSimp> ADAPTER = new ProtoAdapter_H5GameSimp();
    /**
     * Only DEFAULT_GAMEID and DEFAULT_PKPLAYNUM are read by the getters below; the string getters
     * return the empty literal directly, which has the same value.
     */
    public static final String DEFAULT_CDNDOMAIN = "";
    public static final String DEFAULT_GAMENAME = "";
    public static final String DEFAULT_ICON = "";
    public static final Long DEFAULT_GAMEID = 0L;
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_PKPLAYNUM = 0;
    private static final long serialVersionUID = 0L;
    /**
     * The tag numbers fix the wire layout, not the declaration order: the adapter writes tag 1
     * first and tag 7 last.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cdnDomain;
    /**
     * The constructor accepts a null gameId or gameName; hasGameId and hasGameName report that
     * case, and the getters turn it into 0 or an empty string.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long gameId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String gameName;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer pkPlayNum;
    /**
     * Each element of this repeated field goes on the wire as its own tag-5 entry. The stored list
     * is whatever Internal.immutableCopyOf returns for the caller's list.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> pictures;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * Gives a message with no unknown fields, for building one in code rather than from decoded
     * bytes.
     */
    public H5GameSimp(Long gameId, String gameName, String cdnDomain, String icon, List<String> pictures, String url, Integer pkPlayNum) {
        this(gameId, gameName, cdnDomain, icon, pictures, url, pkPlayNum, ByteString.EMPTY);
    }

    /**
     * byteString holds the unknown fields, handed to Message so that encode writes them back and
     * equals and hashCode take them into account.
     */
    public H5GameSimp(Long gameId, String gameName, String cdnDomain, String icon, List<String> pictures, String url, Integer pkPlayNum, ByteString byteString) {
        super(ADAPTER, byteString);
        this.gameId = gameId;
        this.gameName = gameName;
        this.cdnDomain = cdnDomain;
        this.icon = icon;
        this.pictures = Internal.immutableCopyOf("pictures", pictures);
        this.url = url;
        this.pkPlayNum = pkPlayNum;
    }

    /**
     * Loads a Builder with this message's values so a caller can change some fields and build a
     * new message. The scalar fields are immutable values and are shared. pictures goes through
     * Internal.copyOf, so adds on the builder side work on a separate mutable list.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameId = this.gameId;
        builder.gameName = this.gameName;
        builder.cdnDomain = this.cdnDomain;
        builder.icon = this.icon;
        builder.pictures = Internal.copyOf("pictures", this.pictures);
        builder.url = this.url;
        builder.pkPlayNum = this.pkPlayNum;
        // Carrying the unknown fields over keeps them in any rebuilt message; redact relies on
        // this and clears them afterwards.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof H5GameSimp)) {
            return false;
        }
        H5GameSimp h5GameSimp = (H5GameSimp) obj;
        // The chain of negations yields true only when every field matches, unknown fields
        // included. The fields other than pictures go through Internal.equals.
        return !unknownFields().equals(h5GameSimp.unknownFields()) || !Internal.equals(this.gameId, h5GameSimp.gameId) || !Internal.equals(this.gameName, h5GameSimp.gameName) || !Internal.equals(this.cdnDomain, h5GameSimp.cdnDomain) || !Internal.equals(this.icon, h5GameSimp.icon) || !this.pictures.equals(h5GameSimp.pictures) || !Internal.equals(this.url, h5GameSimp.url) || !Internal.equals(this.pkPlayNum, h5GameSimp.pkPlayNum) ? false : true;
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not yet computed, so a
     * hash that really works out to 0 is recomputed on every call, with the same answer. The value
     * is a fold that starts from the unknown fields' hash, then multiplies by 37 and adds each
     * field's hash in the order gameId, gameName, cdnDomain, icon, pictures, url, pkPlayNum, with
     * a null field counting as 0. For example, a running value of 2 followed by a url whose hash
     * is 5 gives 2*37+5 = 79.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode;
        int unknownFieldsHash = unknownFields().hashCode();
        int gameIdHash = (this.gameId != null ? this.gameId.hashCode() : 0);
        int gameNameHash = (this.gameName != null ? this.gameName.hashCode() : 0);
        String str = this.cdnDomain;
        int pkPlayNumHash = 0;
        if (str != null) {
            hashCode = str.hashCode();
        } else {
            hashCode = 0;
        }
        // This expression and the lines after it write out the same fold: each step multiplies by
        // 37 before adding the next field's hash.
        i = (((((unknownFieldsHash * 37) + gameIdHash) * 37) + gameNameHash) * 37) + hashCode;
        hashCode = i * 37;
        str = this.icon;
        i = (((hashCode + (str != null ? str.hashCode() : 0)) * 37) + this.pictures.hashCode()) * 37;
        hashCode = (i + (this.url != null ? this.url.hashCode() : 0)) * 37;
        if (this.pkPlayNum != null) {
            pkPlayNumHash = this.pkPlayNum.hashCode();
        }
        i = hashCode + pkPlayNumHash;
        this.hashCode = i;
        return i;
    }

    /**
     * Each field is appended as ", name=value", then replace swaps the leading ", " for
     * "H5GameSimp{". gameId and gameName are always printed, so an empty message shows as
     * H5GameSimp{gameId=null, gameName=null}. The other fields are left out when null, and
     * pictures is left out when empty.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", gameId=");
        stringBuilder.append(this.gameId);
        stringBuilder.append(", gameName=");
        stringBuilder.append(this.gameName);
        if (this.cdnDomain != null) {
            stringBuilder.append(", cdnDomain=");
            stringBuilder.append(this.cdnDomain);
        }
        if (this.icon != null) {
            stringBuilder.append(", icon=");
            stringBuilder.append(this.icon);
        }
        if (!this.pictures.isEmpty()) {
            stringBuilder.append(", pictures=");
            stringBuilder.append(this.pictures);
        }
        if (this.url != null) {
            stringBuilder.append(", url=");
            stringBuilder.append(this.url);
        }
        if (this.pkPlayNum != null) {
            stringBuilder.append(", pkPlayNum=");
            stringBuilder.append(this.pkPlayNum);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "H5GameSimp{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Passes on the IOException from ADAPTER.decode when the bytes cannot be read as this message.
     */
    public static final H5GameSimp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * No getter returns null: a missing value comes back as 0 or an empty string.
     */
    public Long getGameId() {
        return this.gameId == null ? DEFAULT_GAMEID : this.gameId;
    }

    public String getGameName() {
        return this.gameName == null ? "" : this.gameName;
    }

    public String getCdnDomain() {
        return this.cdnDomain == null ? "" : this.cdnDomain;
    }

    public String getIcon() {
        return this.icon == null ? "" : this.icon;
    }

    /**
     * For a null list this returns a new empty ArrayList on each call, so changes to it never
     * reach the message.
     */
    public List<String> getPicturesList() {
        return this.pictures == null ? new ArrayList<>() : this.pictures;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Integer getPkPlayNum() {
        return this.pkPlayNum == null ? DEFAULT_PKPLAYNUM : this.pkPlayNum;
    }

    /**
     * A has method tells an unset field apart from a default value. For example, hasGameId is
     * false for a null id while getGameId still returns 0, so a caller that needs to know whether
     * tag 1 arrived must ask here.
     */
    public boolean hasGameId() {
        return this.gameId != null;
    }

    public boolean hasGameName() {
        return this.gameName != null;
    }

    public boolean hasCdnDomain() {
        return this.cdnDomain != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }

    public boolean hasPicturesList() {
        return this.pictures != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasPkPlayNum() {
        return this.pkPlayNum != null;
    }

    /**
     * LENGTH_DELIMITED is the encoding used when this message is nested in another, as in tag 3 of
     * PkBroadcast.
     */
    private static final class ProtoAdapter_H5GameSimp extends ProtoAdapter<H5GameSimp> {
        public ProtoAdapter_H5GameSimp() {
            super(FieldEncoding.LENGTH_DELIMITED, H5GameSimp.class);
        }

        /**
         * Must add up exactly the bytes encode writes, term for term and in the same tags, plus
         * the unknown-field bytes. When the message is nested, this sum becomes the length prefix,
         * so a field added to encode but not here would make the prefix disagree with the body.
         */
        public int encodedSize(H5GameSimp h5GameSimp) {
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, h5GameSimp.gameId) + ProtoAdapter.STRING.encodedSizeWithTag(2, h5GameSimp.gameName)) + ProtoAdapter.STRING.encodedSizeWithTag(3, h5GameSimp.cdnDomain)) + ProtoAdapter.STRING.encodedSizeWithTag(4, h5GameSimp.icon)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, h5GameSimp.pictures)) + ProtoAdapter.STRING.encodedSizeWithTag(6, h5GameSimp.url)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, h5GameSimp.pkPlayNum)) + h5GameSimp.unknownFields().size();
        }

        public void encode(ProtoWriter tagSummary, H5GameSimp h5GameSimp) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(tagSummary, 1, h5GameSimp.gameId);
            ProtoAdapter.STRING.encodeWithTag(tagSummary, 2, h5GameSimp.gameName);
            ProtoAdapter.STRING.encodeWithTag(tagSummary, 3, h5GameSimp.cdnDomain);
            ProtoAdapter.STRING.encodeWithTag(tagSummary, 4, h5GameSimp.icon);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(tagSummary, 5, h5GameSimp.pictures);
            ProtoAdapter.STRING.encodeWithTag(tagSummary, 6, h5GameSimp.url);
            ProtoAdapter.UINT32.encodeWithTag(tagSummary, 7, h5GameSimp.pkPlayNum);
            // The unknown fields go last, as raw bytes that are already in wire form.
            tagSummary.writeBytes(h5GameSimp.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message. Scalar tags go through
         * setters, so a tag that appears twice keeps the last value read. Each tag-5 entry is
         * appended, so the order on the wire becomes the list order. Tag 7 falls through to the
         * final else branch. Any other tag number is kept as an unknown field together with its
         * encoding, so that it can be written back.
         */
        public H5GameSimp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setGameId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setGameName(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 3) {
                    builder.setCdnDomain(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 4) {
                    builder.setIcon(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 5) {
                    builder.pictures.add(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 6) {
                    builder.setUrl(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 7) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setPkPlayNum(ProtoAdapter.UINT32.decode(reader));
                }
            }
            // The token from beginMessage must be passed back here to close this message's bounds
            // before the builder is turned into a message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field of this type is marked for redaction, so redaction only drops the unknown
         * fields. PkBroadcast's redact calls this for its gameInfo.
         */
        public H5GameSimp redact(H5GameSimp h5GameSimp) {
            Builder newBuilder = h5GameSimp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * The fields are public because decode writes pictures directly, and each setter returns this
     * for chaining. pictures starts as an empty mutable list so that decode and addAllPictures can
     * append without a null check.
     */
    public static final class Builder extends Message.Builder<H5GameSimp, Builder> {
        public String cdnDomain;
        public Long gameId;
        public String gameName;
        public String icon;
        public Integer pkPlayNum;
        public List<String> pictures = Internal.newMutableList();
        public String url;

        public Builder setGameId(Long gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setGameName(String gameName) {
            this.gameName = gameName;
            return this;
        }

        public Builder setCdnDomain(String cdnDomain) {
            this.cdnDomain = cdnDomain;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The given elements are appended to the current list. Null elements are rejected first.
         */
        public Builder addAllPictures(List<String> pictures) {
            Internal.checkElementsNotNull(pictures);
            // Calling this twice with the same list doubles its entries; no method here replaces
            // the list.
            this.pictures.addAll(pictures);
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPkPlayNum(Integer pkPlayNum) {
            this.pkPlayNum = pkPlayNum;
            return this;
        }

        /**
         * Hands the builder's current pictures list to the constructor, which stores
         * Internal.immutableCopyOf of it, together with the unknown fields the builder has
         * collected.
         */
        public H5GameSimp build() {
            return new H5GameSimp(this.gameId, this.gameName, this.cdnDomain, this.icon, this.pictures, this.url, this.pkPlayNum, super.buildUnknownFields());
        }
    }
}
