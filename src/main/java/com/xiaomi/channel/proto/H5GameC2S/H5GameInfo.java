/*
 * An immutable protobuf message, built on the Wire library, that describes an H5 game with an id,
 * names, icons, publisher, text, URL, picture list and small icon. Values are made through the
 * nested Builder, either by calling code or by the private adapter while it decodes bytes; the
 * adapter's encode walks the same eleven tags to produce bytes. Getters replace an unset (null)
 * field with a default, and the has methods report whether it was set. Tags the adapter does not
 * know are kept as unknown fields, so they survive a decode and re-encode round trip.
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

public final class H5GameInfo extends Message<H5GameInfo, H5GameInfo.Builder> {
    /**
     * Fallbacks returned by the getters only when the matching field is null; a decoded message
     * whose field was absent from the bytes still holds null, so hasX, not getX, tells "unset"
     * from "set to the default".
     */
    public static final String DEFAULT_CDNDOMAIN = "";
    public static final String DEFAULT_GAMENAME = "";
    public static final Long DEFAULT_GAMEID = 0L;
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_INTRODUCTION = "";
    public static final String DEFAULT_PUBLISHERNAME = "";
    public static final Long DEFAULT_PUBLISHERID = 0L;

    public static final String DEFAULT_SICON = "";
    public static final String DEFAULT_SUMMARY = "";
    public static final String DEFAULT_URL = "";

    /**
     * One shared adapter instance is passed to the superclass in the constructor and used by
     * toByteArray and parseFrom, so all encoding and decoding of this type goes through it.
     */
    public static final ProtoAdapter<H5GameInfo> ADAPTER = new ProtoAdapter_H5GameInfo();
    private static final long serialVersionUID = 0;

    /**
     * Encoded as a varint uint64 under tag 1; the REQUIRED label lives only in the annotation, and
     * the getter still maps null to 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long gameId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameName;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cdnDomain;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long publisherId;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String publisherName;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String summary;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String introduction;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * Repeated field: each element is written as its own tag-10 record, and decoding appends one
     * element per record in wire order.
     */
    @WireField(tag = 10, adapter =   "com.squareup.wire.ProtoAdapter#STRING",  label = WireField.Label.REPEATED   ) public final List<String> pictures;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sIcon;


    /**
     * Convenience constructor for messages built in code, which carry no unknown fields.
     */
    public H5GameInfo(Long gameId, String gameName, String cdnDomain, String icon, Long publisherId, String publisherName,
                      String summary,String introduction,String url, List<String> pictures, String sIcon) {
        this(gameId, gameName, cdnDomain, icon, publisherId, publisherName, summary, introduction, url, pictures, sIcon,
                ByteString.EMPTY);
    }

    /**
     * byteString carries the raw bytes of unknown tags collected during decoding, so they can be
     * written back out unchanged by encode.
     */
    public H5GameInfo(Long gameId, String gameName, String cdnDomain, String icon, Long publisherId, String publisherName,
                      String summary,String introduction,String url, List<String> pictures, String sIcon,
                      ByteString byteString) {
        super(ADAPTER, byteString);
        this.gameId = gameId;
        this.gameName = gameName;
        this.cdnDomain = cdnDomain;
        this.icon = icon;
        this.publisherId = publisherId;
        this.publisherName = publisherName;
        this.summary = summary;
        this.introduction = introduction;
        this.url = url;
        // Internal.immutableCopyOf gives the message its own unmodifiable list, so later edits to
        // the caller's or builder's list do not reach this message.
        this.pictures = Internal.immutableCopyOf("pictures", pictures);
        this.sIcon = sIcon;
    }

    public Long getGameId() {
        return this.gameId == null ? DEFAULT_GAMEID : this.gameId;
    }

    public String getGameName() {
        return this.gameName == null ? DEFAULT_GAMENAME : this.gameName;
    }

    public String getCdnDomain() {
        return this.cdnDomain == null ? DEFAULT_CDNDOMAIN : this.cdnDomain;
    }

    public String getIcon() {
        return this.icon == null ? DEFAULT_ICON : this.icon;
    }

    public Long getPublisherId() {
        return this.publisherId == null ? DEFAULT_PUBLISHERID : this.publisherId;
    }

    public String getPublisherName() {
        return this.publisherName == null ? DEFAULT_PUBLISHERNAME : this.publisherName;
    }

    public String getSummary() {
        return this.summary == null ? DEFAULT_SUMMARY : this.summary;
    }

    public String getIntroduction() {
        return this.introduction == null ? DEFAULT_INTRODUCTION : this.introduction;
    }

    public String getUrl() {
        return this.url == null ? DEFAULT_URL : this.url;
    }

    /**
     * Hands back the stored unmodifiable list when one exists; the fresh ArrayList branch applies
     * only when the field is null.
     */
    public List<String> getPicturesList() {
        return this.pictures == null ? new ArrayList<>() : this.pictures;
    }

    public String getSIcon() {
        return this.sIcon == null ? DEFAULT_SICON : this.sIcon;
    }

    /**
     * Copies every field into a new Builder; pictures goes through Internal.copyOf so adding to
     * the builder's list cannot touch this message's list, and unknown fields are carried over so
     * a rebuilt message re-encodes them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameId = this.gameId;
        builder.gameName = this.gameName;
        builder.cdnDomain = this.cdnDomain;
        builder.icon = this.icon;
        builder.publisherId = this.publisherId;
        builder.publisherName = this.publisherName;
        builder.summary = this.summary;
        builder.introduction = this.introduction;
        builder.url = this.url;
        builder.pictures = Internal.copyOf("pictures", this.pictures);
        builder.sIcon = this.sIcon;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown fields match as well as all eleven declared
     * fields; pictures is compared with List.equals directly rather than through Internal.equals.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof H5GameInfo)) {
            return false;
        }
        H5GameInfo other = (H5GameInfo) obj;
        if (unknownFields().equals(other.unknownFields()) && Internal.equals(this.gameId, other.gameId) && Internal.equals(this.gameName, other.gameName) && Internal.equals(this.cdnDomain, other.cdnDomain) && Internal.equals(this.icon, other.icon) && Internal.equals(this.publisherId, other.publisherId) && Internal.equals(this.publisherName, other.publisherName) && Internal.equals(this.summary, other.summary) && Internal.equals(this.introduction, other.introduction) && Internal.equals(this.url, other.url) && this.pictures.equals(other.pictures) && Internal.equals(this.sIcon, other.sIcon)) {
            return true;
        }
        return false;
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning "not yet computed"; a
     * message whose real hash is 0 is therefore recomputed on every call. The hash folds fields in
     * as h = (h + fieldHash) * 37, with null fields contributing 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Starts with the unknown-field hash U and gameId hash G: i2 = (U * 37 + G) * 37, ready
        // for gameName to be added.
        int i2 = ((unknownFields().hashCode() * 37) + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37;
        int hashCode = this.gameName != null ? this.gameName.hashCode() : 0;
        i2 = (i2 + hashCode) * 37;
        if (this.cdnDomain != null) {
            i = this.cdnDomain.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.icon != null) {
            i = this.icon.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.publisherId != null) {
            i = this.publisherId.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.publisherName != null) {
            i = this.publisherName.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.summary != null) {
            i = this.summary.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.introduction != null) {
            i = this.introduction.hashCode();
        } else {
            i = 0;
        }
        i2 = (i2 + i) * 37;
        if (this.url != null) {
            i = this.url.hashCode();
        }else {
            i = 0;
        }

        // pictures is folded in between url and sIcon; an empty list contributes 1, since
        // List.hashCode of an empty list is 1.
        i2 = (((i2 + i) * 37) + this.pictures.hashCode()) * 37;
        if (this.sIcon != null) {
            i = this.sIcon.hashCode();
        } else {
            i = 0;
        }
        // sIcon is added without the trailing multiply, closing the chain in tag order.
        result = i2 + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Every piece starts with ", ", and gameId is appended unconditionally (printing "null" when
     * unset), so the buffer always has at least two characters for the replace below.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", gameId=");
        builder.append(this.gameId);
        if (this.gameName != null) {
            builder.append(", gameName=");
            builder.append(this.gameName);
        }
        if (this.cdnDomain != null) {
            builder.append(", cdnDomain=");
            builder.append(this.cdnDomain);
        }
        if (this.icon != null) {
            builder.append(", icon=");
            builder.append(this.icon);
        }
        if (this.publisherId != null) {
            builder.append(", publisherId=");
            builder.append(this.publisherId);
        }
        if (this.publisherName != null) {
            builder.append(", publisherName=");
            builder.append(this.publisherName);
        }
        if (this.summary != null) {
            builder.append(", summary=");
            builder.append(this.summary);
        }
        if (this.introduction != null) {
            builder.append(", introduction=");
            builder.append(this.introduction);
        }
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }
        // Unlike the other fields this checks emptiness rather than null, so an empty picture list
        // is left out of the text.
        if (!this.pictures.isEmpty()) {
            builder.append(", pictures=");
            builder.append(this.pictures);
        }
        if (this.sIcon != null) {
            builder.append(", sIcon=");
            builder.append(this.sIcon);
        }
        // Swaps the first leading ", " for the class header. For gameId 5 and gameName "a": ",
        // gameId=5, gameName=a" becomes "H5GameInfo{gameId=5, gameName=a" and then gets the
        // closing brace.
        StringBuilder replace = builder.replace(0, 2, "H5GameInfo{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Encodes through ADAPTER, which sizes the output with encodedSize and writes it with encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER; malformed or truncated bytes surface as the IOException.
     */
    public static final H5GameInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Distinguishes an unset id from one explicitly set to 0, which getGameId cannot do because
     * both return 0.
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

    public boolean hasPublisherId() {
        return this.publisherId != null;
    }

    public boolean hasPublisherName() {
        return this.publisherName != null;
    }

    public boolean hasSummary() {
        return this.summary != null;
    }

    public boolean hasIntroduction() {
        return this.introduction != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasPicturesList() {
        return this.pictures != null;
    }

    public boolean hasSIcon() {
        return this.sIcon != null;
    }

    /**
     * Mutable counterpart of the message with public fields; each setter returns this for
     * chaining, and build takes a snapshot, so the builder can keep being changed or reused
     * afterwards.
     */
    public static final class Builder extends Message.Builder<H5GameInfo, Builder> {
        public String cdnDomain;
        public Long gameId;
        public String gameName;
        public String icon;
        public String introduction;
        public Long publisherId;
        public String publisherName;
        /**
         * Starts as an empty mutable list so decode can add one element per tag-10 record and
         * addAllPictures can append without a null check.
         */
        public List<String> pictures = Internal.newMutableList();
        public String sIcon;
        public String summary;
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

        public Builder setPublisherId(Long publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder setPublisherName(String publisherName) {
            this.publisherName = publisherName;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setIntroduction(String introduction) {
            this.introduction = introduction;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Appends rather than replaces: with pictures [a], adding [b, c] gives [a, b, c]. The
         * null-element check runs before addAll, so a list containing null is rejected before any
         * of its elements are added.
         */
        public Builder addAllPictures(List<String> picturesList) {
            Internal.checkElementsNotNull(picturesList);
            this.pictures.addAll(picturesList);
            return this;
        }


        public Builder setSIcon(String sIcon) {
            this.sIcon = sIcon;
            return this;
        }

        /**
         * Passes the builder's collected unknown fields; the message constructor copies pictures,
         * so later changes to this builder leave the built message unchanged.
         */
        public H5GameInfo build() {
            return new H5GameInfo(this.gameId, this.gameName, this.cdnDomain, this.icon, this.publisherId,
                    this.publisherName, this.summary, this.introduction,this.url, this.pictures, this.sIcon, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_H5GameInfo extends ProtoAdapter<H5GameInfo> {
        public ProtoAdapter_H5GameInfo() {
            // LENGTH_DELIMITED is the wire form for messages, which matters when this type is
            // nested inside another message as a field.
            super(FieldEncoding.LENGTH_DELIMITED, H5GameInfo.class);
        }

        /**
         * Must add up exactly to the bytes encode writes, term for term and tag for tag, since
         * Wire sizes the output with this before encoding; a null field contributes 0 because
         * encodedSizeWithTag writes nothing for null.
         */
        public int encodedSize(H5GameInfo value) {
            // the trailing term adds the size of the unknown fields
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.gameId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gameName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cdnDomain)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.icon)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.publisherId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.publisherName)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.summary)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.introduction)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.url)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(10, value.pictures)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.sIcon)
                    + value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order and skips null ones; unknown fields are written last as
         * the raw bytes they were read as, matching the final term in encodedSize.
         */
        public void encode(ProtoWriter writer, H5GameInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.gameId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gameName);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cdnDomain);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.icon);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.publisherId);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.publisherName);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.summary);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.introduction);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.url);
            // Strings cannot be packed, so each list element becomes its own tag-10 record; an
            // empty list writes nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 10, value.pictures);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.sIcon);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message. For a singular field
         * seen twice, the later setter call overwrites the earlier value, so the last occurrence
         * wins.
         */
        public H5GameInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop; the pair
            // marks where this message's bytes begin and end within the reader.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setGameId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGameName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCdnDomain(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setPublisherId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setPublisherName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setSummary(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setIntroduction(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // Appends straight to the builder's list so every repeated record is kept
                        // in wire order.
                        builder.pictures.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setSIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown tag: its encoding is peeked to pick the raw adapter that reads
                        // the value, which is then stored on the builder so encode can write it
                        // back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Unknown fields gathered in the default branch are attached to the message here
            // through buildUnknownFields.
            return builder.build();
        }

        /**
         * Keeps every declared field, since none is marked redacted, and removes only the unknown
         * fields, so the result re-encodes without tags this class does not know.
         */
        public H5GameInfo redact(H5GameInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
