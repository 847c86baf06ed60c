/*
 * Holds twelve optional fields, eleven strings plus a nested YiCovers under tag 6, as an immutable
 * Wire protobuf message and converts it to and from bytes. Decoding runs readFrom, which feeds
 * each tag into a Builder setter and builds once the tags run out; encoding runs sizeOf and
 * writeTo over tags 1 to 12 in ascending order, handing tag 6 to YiCovers.ADAPTER, then appends
 * retained unknown bytes. Getters replace absent values with empty defaults while the has methods
 * expose presence, and equals, hashCode, newBuilder and toString all cover the same twelve fields
 * plus the unknown bytes.
 */
package com.evteria.live.proto.YiZhibo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class YiRoomKV extends Message<YiRoomKV, YiRoomKV.Builder> {
    /**
     * Single codec instance handed to the superclass by every constructor; parseFrom and
     * toByteArray both go through it, and it in turn delegates tag 6 to YiCovers.ADAPTER.
     */
    public static final ProtoAdapter<YiRoomKV> ADAPTER = new YiRoomKVAdapter();
    public static final String DEFAULT_ARVTAR = "";
    public static final String DEFAULT_CREATEIP = "";
    public static final String DEFAULT_CREATETIME = "";
    public static final String DEFAULT_LAT = "";
    public static final String DEFAULT_LON = "";
    public static final String DEFAULT_MEMBERID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_PLAYURL = "";
    public static final String DEFAULT_SCID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_UPDATETIME = "";
    private static final long serialVersionUID = 0;

    /**
     * Fields are declared in a different order from their tags; the tag order, title (1) through
     * createtime (12), is the order used on the wire, in the constructor and in equals, hashCode
     * and toString.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String arvtar;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String createtime;

    /**
     * The nested message is kept as an object reference; its own adapter writes it as a
     * size-prefixed field under tag 6, with its s, m and b inside.
     */
    @WireField(tag = 6, adapter = "com.evteria.live.proto.YiZhibo.YiCovers#ADAPTER")
    public final YiCovers covers;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String playurl;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lon;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lat;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String updatetime;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String createip;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String memberid;

    private static final class YiRoomKVAdapter extends ProtoAdapter<YiRoomKV> {
        public YiRoomKVAdapter() {
            // Length-delimited because a message is framed as a size-prefixed field whenever it is
            // nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, YiRoomKV.class);
        }

        @Override
        public YiRoomKV decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, YiRoomKV value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(YiRoomKV value) {
            return sizeOf(value);
        }

        @Override
        public YiRoomKV redact(YiRoomKV value) {
            // Delegates to redactCovers, which works on the whole message: it strips unknown
            // fields here and in the nested covers, and keeps every string field.
            return redactCovers(value);
        }

        public int sizeOf(YiRoomKV value) {
            // Must count exactly the bytes writeTo emits, in the same tags with the same adapters;
            // for tag 6 the count comes from YiCovers.ADAPTER, which adds the tag and length
            // prefix around the nested body that YiCovers sizeOf measures, and the retained
            // unknown bytes are added last just as writeTo appends them last.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.memberid) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.arvtar) + YiCovers.ADAPTER.encodedSizeWithTag(6, value.covers) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.playurl) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.lon) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.lat) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.updatetime) + ProtoAdapter.STRING.encodedSizeWithTag(11, value.createip) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.createtime) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, YiRoomKV value) throws IOException {
            // Known fields are written in ascending tag order, 1 to 12, regardless of the order
            // they are declared in the class.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.scid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.memberid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.arvtar);
            // Delegating to the nested adapter means any field added to YiCovers is picked up here
            // without changes to this class.
            YiCovers.ADAPTER.encodeWithTag(writer, 6, value.covers);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.playurl);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.lon);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.lat);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.updatetime);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.createip);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.createtime);
            // Unknown bytes go after the known fields, so tags this class does not recognise
            // survive a parse and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public YiRoomKV readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back unchanged to endMessage once the
            // tags run out; nested YiCovers decoding on tag 6 begins and ends its own message in
            // between.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    // -1 marks the end of the message
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        // Each case calls a setter, so a string tag that appears twice keeps only
                        // its last value.
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setScid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setMemberid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setArvtar(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // A second tag 6 replaces the earlier YiCovers with the newly decoded one;
                        // the two are not merged field by field.
                        builder.setCovers(YiCovers.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setPlayurl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setLon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setLat(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setUpdatetime(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setCreateip(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setCreatetime(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 12 is read as raw bytes of its own wire encoding
                        // and stored in the builder, to be written back by writeTo after the known
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Works on a copy from newBuilder, so the message passed in is left unchanged; the result
         * equals the input minus every unknown field, at both levels.
         */
        public YiRoomKV redactCovers(YiRoomKV value) {
            Builder builder = value.newBuilder();
            // Absent covers stays absent; only an existing nested message is passed through
            // YiCovers redaction, which drops its unknown fields and keeps s, m and b.
            if (builder.covers != null) {
                builder.covers = YiCovers.ADAPTER.redact(builder.covers);
            }
            // Clearing happens after the copy, because newBuilder had already added this message's
            // unknown bytes to the builder.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<YiRoomKV, Builder> {

        public String arvtar;

        public String createtime;

        public YiCovers covers;

        public String playurl;

        public String lon;

        public String lat;

        public String updatetime;

        public String createip;

        public String title;

        public String nickname;

        public String scid;

        public String memberid;

        @Override
        public YiRoomKV build() {
            // Arguments follow the constructor's tag order, title first and createtime last, not
            // the order the builder fields are declared in; swapping two string arguments would
            // still compile but put each value under the wrong tag.
            return new YiRoomKV(this.title, this.scid, this.memberid, this.nickname, this.arvtar, this.covers, this.playurl, this.lon, this.lat, this.updatetime, this.createip, this.createtime, super.buildUnknownFields());
        }

        public Builder setArvtar(String arvtar) {
            this.arvtar = arvtar;
            return this;
        }

        /**
         * Stores the reference as given; a null here makes the built message report hasCovers as
         * false and omit tag 6.
         */
        public Builder setCovers(YiCovers yiCovers) {
            this.covers = yiCovers;
            return this;
        }

        public Builder setCreateip(String createip) {
            this.createip = createip;
            return this;
        }

        public Builder setCreatetime(String createtime) {
            this.createtime = createtime;
            return this;
        }

        public Builder setLat(String lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLon(String lon) {
            this.lon = lon;
            return this;
        }

        public Builder setMemberid(String memberid) {
            this.memberid = memberid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setPlayurl(String playurl) {
            this.playurl = playurl;
            return this;
        }

        public Builder setScid(String scid) {
            this.scid = scid;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
            return this;
        }
    }

    public YiRoomKV(String title, String scid, String memberid, String nickname, String arvtar, YiCovers yiCovers, String playurl, String lon, String lat, String updatetime, String createip, String createtime) {
        this(title, scid, memberid, nickname, arvtar, yiCovers, playurl, lon, lat, updatetime, createip, createtime, ByteString.EMPTY);
    }

    /**
     * The unknown bytes go to the superclass, where unknownFields, equals, hashCode and the
     * adapter read them back.
     */
    public YiRoomKV(String title, String scid, String memberid, String nickname, String arvtar, YiCovers yiCovers, String playurl, String lon, String lat, String updatetime, String createip, String createtime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.scid = scid;
        this.memberid = memberid;
        this.nickname = nickname;
        this.arvtar = arvtar;
        this.covers = yiCovers;
        this.playurl = playurl;
        this.lon = lon;
        this.lat = lat;
        this.updatetime = updatetime;
        this.createip = createip;
        this.createtime = createtime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof YiRoomKV)) {
            return false;
        }
        YiRoomKV yiRoomKV = (YiRoomKV) obj;
        // Unknown bytes are compared first, then each field in tag order; covers is compared with
        // YiCovers equals, so the nested message's unknown bytes also affect the result.
        return unknownFields().equals(yiRoomKV.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.title, yiRoomKV.title) && com.squareup.wire.internal.Internal.equals(this.scid, yiRoomKV.scid) && com.squareup.wire.internal.Internal.equals(this.memberid, yiRoomKV.memberid) && com.squareup.wire.internal.Internal.equals(this.nickname, yiRoomKV.nickname) && com.squareup.wire.internal.Internal.equals(this.arvtar, yiRoomKV.arvtar) && com.squareup.wire.internal.Internal.equals(this.covers, yiRoomKV.covers) && com.squareup.wire.internal.Internal.equals(this.playurl, yiRoomKV.playurl) && com.squareup.wire.internal.Internal.equals(this.lon, yiRoomKV.lon) && com.squareup.wire.internal.Internal.equals(this.lat, yiRoomKV.lat) && com.squareup.wire.internal.Internal.equals(this.updatetime, yiRoomKV.updatetime) && com.squareup.wire.internal.Internal.equals(this.createip, yiRoomKV.createip) && com.squareup.wire.internal.Internal.equals(this.createtime, yiRoomKV.createtime);
    }

    public String getArvtar() {
        // Returns the empty string for an absent field, so the result cannot tell absent from an
        // explicit empty string; the matching has method makes that distinction, and the same
        // holds for each string getter below.
        return this.arvtar == null ? "" : this.arvtar;
    }

    public YiCovers getCovers() {
        // When covers is absent each call builds a new empty YiCovers, so two calls return equal
        // but distinct objects, and the stored field stays null; compare with equals and test
        // presence with hasCovers.
        return this.covers == null ? new YiCovers.Builder().build() : this.covers;
    }

    public String getCreateip() {
        return this.createip == null ? "" : this.createip;
    }

    public String getCreatetime() {
        return this.createtime == null ? "" : this.createtime;
    }

    public String getLat() {
        return this.lat == null ? "" : this.lat;
    }

    public String getLon() {
        return this.lon == null ? "" : this.lon;
    }

    public String getMemberid() {
        return this.memberid == null ? "" : this.memberid;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public String getPlayurl() {
        return this.playurl == null ? "" : this.playurl;
    }

    public String getScid() {
        return this.scid == null ? "" : this.scid;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String getUpdatetime() {
        return this.updatetime == null ? "" : this.updatetime;
    }

    public boolean hasArvtar() {
        return this.arvtar != null;
    }

    public boolean hasCovers() {
        // Presence of the nested message, independent of whether its own s, m or b fields are set:
        // a covers with no fields set still counts as present.
        return this.covers != null;
    }

    public boolean hasCreateip() {
        return this.createip != null;
    }

    public boolean hasCreatetime() {
        return this.createtime != null;
    }

    public boolean hasLat() {
        return this.lat != null;
    }

    public boolean hasLon() {
        return this.lon != null;
    }

    public boolean hasMemberid() {
        return this.memberid != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasPlayurl() {
        return this.playurl != null;
    }

    public boolean hasScid() {
        return this.scid != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasUpdatetime() {
        return this.updatetime != null;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result and 0 means not yet computed, so a
        // message whose hash happens to be 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds thirteen terms, unknown fields then the twelve fields in tag order, multiplying by
        // 37 before each addition and adding 0 for a null field; covers contributes YiCovers
        // hashCode, which caches its own value, and int arithmetic wraps on overflow.
        int hash = (((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.scid != null ? this.scid.hashCode() : 0)) * 37) + (this.memberid != null ? this.memberid.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.arvtar != null ? this.arvtar.hashCode() : 0)) * 37) + (this.covers != null ? this.covers.hashCode() : 0)) * 37) + (this.playurl != null ? this.playurl.hashCode() : 0)) * 37) + (this.lon != null ? this.lon.hashCode() : 0)) * 37) + (this.lat != null ? this.lat.hashCode() : 0)) * 37) + (this.updatetime != null ? this.updatetime.hashCode() : 0)) * 37) + (this.createip != null ? this.createip.hashCode() : 0)) * 37) + (this.createtime != null ? this.createtime.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public Builder newBuilder() {
        // The new builder shares the same covers instance rather than a copy; YiCovers fields are
        // final, so changes to the builder cannot alter this message.
        Builder builder = new Builder();
        builder.title = this.title;
        builder.scid = this.scid;
        builder.memberid = this.memberid;
        builder.nickname = this.nickname;
        builder.arvtar = this.arvtar;
        builder.covers = this.covers;
        builder.playurl = this.playurl;
        builder.lon = this.lon;
        builder.lat = this.lat;
        builder.updatetime = this.updatetime;
        builder.createip = this.createip;
        builder.createtime = this.createtime;
        // Unknown bytes are carried into the builder, so build on an unmodified builder returns a
        // message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final YiRoomKV parseFrom(byte[] data) throws IOException {
        // Decodes through ADAPTER and readFrom; input that does not form a valid message ends in
        // an IOException instead of a partly filled result.
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, whose writeTo output is the same length that sizeOf computes.
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.title != null) {
            sb.append(", title=");
            sb.append(this.title);
        }
        if (this.scid != null) {
            sb.append(", scid=");
            sb.append(this.scid);
        }
        if (this.memberid != null) {
            sb.append(", memberid=");
            sb.append(this.memberid);
        }
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        if (this.arvtar != null) {
            sb.append(", arvtar=");
            sb.append(this.arvtar);
        }
        if (this.covers != null) {
            sb.append(", covers=");
            // The nested message is printed with its own toString, so a covers with s="x" appears
            // as covers=YiCovers{s=x}.
            sb.append(this.covers);
        }
        if (this.playurl != null) {
            sb.append(", playurl=");
            sb.append(this.playurl);
        }
        if (this.lon != null) {
            sb.append(", lon=");
            sb.append(this.lon);
        }
        if (this.lat != null) {
            sb.append(", lat=");
            sb.append(this.lat);
        }
        if (this.updatetime != null) {
            sb.append(", updatetime=");
            sb.append(this.updatetime);
        }
        if (this.createip != null) {
            sb.append(", createip=");
            sb.append(this.createip);
        }
        if (this.createtime != null) {
            sb.append(", createtime=");
            sb.append(this.createtime);
        }
        // Each present field was appended with a leading ", "; replacing the first two characters
        // swaps that prefix for the class name, so title="a", lat="1" gives ", title=a, lat=1" and
        // then YiRoomKV{title=a, lat=1}, and with no fields set the empty buffer becomes
        // YiRoomKV{}.
        return sb.replace(0, 2, "YiRoomKV{").append('}').toString();
    }
}
