/*
 * Defines an immutable Wire protocol-buffer message with eleven numbered fields, one of them a
 * repeated list of FeedType values and two of them nested UserType and ZhiboChannelInfo values.
 * Instances come from the Builder or from decoding bytes through ADAPTER, whose nested class
 * writes fields in tag order 1 to 11 followed by any unknown fields. It reads tags back in any
 * order into a Builder, keeping unrecognised tags and unmatched enum numbers as unknown fields so
 * a decode and re-encode preserves them. Getters turn absent fields into defaults while the has
 * methods report whether a field is actually present.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Channel extends Message<Channel, Channel.Builder> {
    /**
     * Single shared adapter used by toByteArray and parseFrom, and handed to every instance
     * through the super constructor.
     */
    public static final ProtoAdapter<Channel> ADAPTER = new ProtoAdapter_Channel();
    public static final String DEFAULT_NAME = "";
    /**
     * The DEFAULT_ constants are only what the getters return for absent fields; decode and build
     * never apply them, so a missing field stays null inside the instance.
     */
    public static final Integer DEFAULT_ID = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_DISPLAYSTYLE = 0;
    public static final Integer DEFAULT_SORTTYPE = 0;
    public static final Boolean DEFAULT_ISCUSTOM = false;
    public static final Boolean DEFAULT_ISCANSORT = false;
    public static final UserType DEFAULT_USERTYPE = UserType.NORMAL;
    private static final long serialVersionUID = 0;
    @WireField(tag = 11, adapter = "com.xiaomi.channel.proto.MiTalkZone.ZhiboChannelInfo#ADAPTER", label = WireField.Label.OPTIONAL)
    public final ZhiboChannelInfo zhiboChannelInfo;
    @WireField(tag = 10, adapter = "com.xiaomi.channel.proto.MiTalkZone.UserType#ADAPTER", label = WireField.Label.OPTIONAL)
    public final UserType userType;
    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back
     * negative, for example 4294967295 becomes -1; the same holds for id, type, status and
     * sortType.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.OPTIONAL)
    public final Integer displayStyle;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.OPTIONAL)
    public final Integer sortType;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.OPTIONAL)
    public final Integer status;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.OPTIONAL)
    public final Integer type;
    /**
     * asRepeated writes one tag-9 entry per element, and an empty list writes nothing.
     */
    @WireField(tag = 9, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedType#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedType> feedType;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OPTIONAL)
    public final Boolean isCustom;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.OPTIONAL)
    public final Boolean isCanSort;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.OPTIONAL)
    public final String name;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer id;

    /**
     * Passes ByteString.EMPTY, so a message made this way carries no unknown fields.
     */
    public Channel(Integer id, String name, Integer type, Integer status, Integer displayStyle, Integer sortType, Boolean isCustom, Boolean isCanSort, List<FeedType> list, UserType userType, ZhiboChannelInfo zhiboChannelInfo) {
        this(id, name, type, status, displayStyle, sortType, isCustom, isCanSort, list, userType, zhiboChannelInfo, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build with the unknown fields the builder collected; each value is stored as
     * given, nulls included.
     */
    public Channel(Integer id, String name, Integer type, Integer status, Integer displayStyle, Integer sortType, Boolean isCustom, Boolean isCanSort, List<FeedType> list, UserType userType, ZhiboChannelInfo zhiboChannelInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.id = id;
        this.name = name;
        this.type = type;
        this.status = status;
        this.displayStyle = displayStyle;
        this.sortType = sortType;
        this.isCustom = isCustom;
        this.isCanSort = isCanSort;
        // The list is copied into an immutable one, so later changes to the caller's or a
        // builder's list do not reach this message.
        this.feedType = Internal.immutableCopyOf("feedType", list);
        this.userType = userType;
        this.zhiboChannelInfo = zhiboChannelInfo;
    }

    /**
     * Copies every field into a fresh Builder; feedType gets a mutable copy, so adding to the
     * builder leaves this instance's immutable list untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.type = this.type;
        builder.status = this.status;
        builder.displayStyle = this.displayStyle;
        builder.sortType = this.sortType;
        builder.isCustom = this.isCustom;
        builder.isCanSort = this.isCanSort;
        builder.feedType = Internal.copyOf("feedType", this.feedType);
        builder.userType = this.userType;
        builder.zhiboChannelInfo = this.zhiboChannelInfo;
        // Unknown fields are carried over so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        // Unknown fields also take part below, so two messages that differ only in unrecognised
        // bytes are not equal.
        if (!(other instanceof Channel)) {
            return false;
        }
        Channel o = (Channel) other;
        // id is compared with Internal.equals, so this does not throw when this.id is null. That
        // can happen with a Channel built directly through the constructor. feedType uses a direct
        // equals call, but it is never null because the constructor stores an immutable copy of
        // the list.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.name, o.name) && Internal.equals(this.type, o.type) && Internal.equals(this.status, o.status) && Internal.equals(this.displayStyle, o.displayStyle) && Internal.equals(this.sortType, o.sortType) && Internal.equals(this.isCustom, o.isCustom) && Internal.equals(this.isCanSort, o.isCanSort) && this.feedType.equals(o.feedType) && Internal.equals(this.userType, o.userType) && Internal.equals(this.zhiboChannelInfo, o.zhiboChannelInfo))) {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Reads the cache inherited from Message; a hash that really works out to 0 is recomputed
        // on every call, which gives the same result each time because all fields are final.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // The hash folds each field in tag order with multiplier 37, and a null field
            // contributes 0. As in equals, a null id does not throw.
            hashCode = (((((((((((((((((((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.displayStyle != null ? this.displayStyle.hashCode() : 0)) * 37) + (this.sortType != null ? this.sortType.hashCode() : 0)) * 37) + (this.isCustom != null ? this.isCustom.hashCode() : 0)) * 37) + (this.isCanSort != null ? this.isCanSort.hashCode() : 0)) * 37) + this.feedType.hashCode()) * 37) + (this.userType != null ? this.userType.hashCode() : 0)) * 37) + (this.zhiboChannelInfo != null ? this.zhiboChannelInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every field adds a leading comma and space; id is always appended, as id=null when
        // absent, so the first two characters replaced at the end always exist.
        builder.append(", id=").append(this.id);
        if (this.name != null) {
            builder.append(", name=").append(this.name);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        if (this.displayStyle != null) {
            builder.append(", displayStyle=").append(this.displayStyle);
        }
        if (this.sortType != null) {
            builder.append(", sortType=").append(this.sortType);
        }
        if (this.isCustom != null) {
            builder.append(", isCustom=").append(this.isCustom);
        }
        if (this.isCanSort != null) {
            builder.append(", isCanSort=").append(this.isCanSort);
        }
        // An empty list is left out just as a null field is.
        if (!this.feedType.isEmpty()) {
            builder.append(", feedType=").append(this.feedType);
        }
        if (this.userType != null) {
            builder.append(", userType=").append(this.userType);
        }
        if (this.zhiboChannelInfo != null) {
            builder.append(", zhiboChannelInfo=").append(this.zhiboChannelInfo);
        }
        // Swaps the leading comma and space for the class name: with id=5 and name=a, the buffer
        // ", id=5, name=a" becomes "Channel{id=5, name=a}".
        return builder.replace(0, 2, "Channel{").append('}').toString();
    }

    /**
     * Getters substitute the DEFAULT_ value for an absent field, so getId() returns 0 both when id
     * is unset and when it was set to 0; hasId tells the two apart.
     */
    public Integer getId() {
        return this.id == null ? DEFAULT_ID : this.id;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public Integer getDisplayStyle() {
        return this.displayStyle == null ? DEFAULT_DISPLAYSTYLE : this.displayStyle;
    }

    public Integer getSortType() {
        return this.sortType == null ? DEFAULT_SORTTYPE : this.sortType;
    }

    public Boolean getIsCustom() {
        return this.isCustom == null ? DEFAULT_ISCUSTOM : this.isCustom;
    }

    public Boolean getIsCanSort() {
        return this.isCanSort == null ? DEFAULT_ISCANSORT : this.isCanSort;
    }

    /**
     * Returns the stored immutable list, so callers cannot add to it; only the null branch returns
     * a fresh mutable list.
     */
    public List<FeedType> getFeedTypeList() {
        if (this.feedType == null) {
            return new ArrayList<>();
        }
        return this.feedType;
    }

    /**
     * When absent, builds a new UserType on every call, so two calls return different instances
     * rather than one shared default.
     */
    public UserType getUserType() {
        if (this.userType == null) {
            return new UserType.Builder().build();
        }
        return this.userType;
    }

    /**
     * As with getUserType, an absent value yields a newly built instance on each call.
     */
    public ZhiboChannelInfo getZhiboChannelInfo() {
        if (this.zhiboChannelInfo == null) {
            return new ZhiboChannelInfo.Builder().build();
        }
        return this.zhiboChannelInfo;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasDisplayStyle() {
        return this.displayStyle != null;
    }

    public boolean hasSortType() {
        return this.sortType != null;
    }

    public boolean hasIsCustom() {
        return this.isCustom != null;
    }

    public boolean hasIsCanSort() {
        return this.isCanSort != null;
    }

    /**
     * Tests the list reference, not its contents, so an empty list still reports true.
     */
    public boolean hasFeedTypeList() {
        return this.feedType != null;
    }

    public boolean hasUserType() {
        return this.userType != null;
    }

    public boolean hasZhiboChannelInfo() {
        return this.zhiboChannelInfo != null;
    }

    /**
     * Encodes through ADAPTER in tag order; null fields are left out of the bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes one complete message and raises IOException on malformed input; absent fields come
     * back null, not defaulted.
     */
    public static final Channel parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_Channel extends ProtoAdapter<Channel> {
        public ProtoAdapter_Channel() {
            // LENGTH_DELIMITED means a Channel nested in another message is written after a
            // byte-length prefix, and encodedSize supplies that length.
            super(FieldEncoding.LENGTH_DELIMITED, Channel.class);
        }

        @Override
        public int encodedSize(Channel value) {
            // Must stay in step with encode: it sums the tagged size of each field, with a null
            // field counting 0, plus the raw unknown-field bytes. A mismatch would corrupt the
            // length prefix written for an enclosing message.
            return ((((((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.status)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.displayStyle)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.sortType)) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isCustom)) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.isCanSort)) + FeedType.ADAPTER.asRepeated().encodedSizeWithTag(9, value.feedType)) + UserType.ADAPTER.encodedSizeWithTag(10, value.userType)) + ZhiboChannelInfo.ADAPTER.encodedSizeWithTag(11, value.zhiboChannelInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Channel value) throws IOException {
            // Fields go out in ascending tag order; unknown fields are appended last as raw bytes
            // that already carry their own tags.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.displayStyle);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.sortType);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isCustom);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.isCanSort);
            FeedType.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.feedType);
            UserType.ADAPTER.encodeWithTag(writer, 10, value.userType);
            ZhiboChannelInfo.ADAPTER.encodeWithTag(writer, 11, value.zhiboChannelInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Channel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and the matching endMessage bound this message's bytes, and the token
            // must be handed back unchanged.
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message; tags may arrive in any order, and a repeated
                // tag for a single-valued field overwrites the earlier value.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setDisplayStyle(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setSortType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setIsCustom(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setIsCanSort(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        try {
                            // Each tag-9 entry appends one element, so entries scattered through
                            // the input are gathered in arrival order.
                            builder.feedType.add(FeedType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number with no matching constant is kept as a varint unknown
                            // field under tag 9 instead of in feedType, so re-encoding still
                            // writes it; e.g. an unmatched 99 lands in unknownFields and feedType
                            // stays unchanged.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 10:
                        try {
                            builder.setUserType(UserType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                            // Tag 10 gets the same treatment: the unmatched number goes to the
                            // unknown fields and userType keeps its previous value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e2.value);
                            break;
                        }
                    case 11:
                        builder.setZhiboChannelInfo(ZhiboChannelInfo.ADAPTER.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire encoding and stored,
                    // so fields this class does not declare survive a decode and re-encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the message opened by beginMessage, so the reader can continue with any
            // enclosing data.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Channel redact(Channel value) {
            // Redaction starts from a copy; only the nested zhiboChannelInfo goes through its own
            // adapter's redact, and every scalar and list field is kept as it is.
            Builder builder = value.newBuilder();
            if (builder.zhiboChannelInfo != null) {
                builder.zhiboChannelInfo = ZhiboChannelInfo.ADAPTER.redact(builder.zhiboChannelInfo);
            }
            // Unknown fields are dropped entirely, so redacted output never carries unrecognised
            // bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector used by callers and by decode; its fields are public, setters return this
     * for chaining, and no setter rejects null.
     */
    public static final class Builder extends Message.Builder<Channel, Builder> {
        public Integer displayStyle;
        /**
         * Starts as an empty mutable list, so decode and addAllFeedType can append without a null
         * check.
         */
        public List<FeedType> feedType = Internal.newMutableList();
        public Integer id;
        public Boolean isCanSort;
        public Boolean isCustom;
        public String name;
        public Integer sortType;
        public Integer status;
        public Integer type;
        public UserType userType;
        public ZhiboChannelInfo zhiboChannelInfo;

        public Builder setId(Integer id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setDisplayStyle(Integer displayStyle) {
            this.displayStyle = displayStyle;
            return this;
        }

        public Builder setSortType(Integer sortType) {
            this.sortType = sortType;
            return this;
        }

        public Builder setIsCustom(Boolean isCustom) {
            this.isCustom = isCustom;
            return this;
        }

        public Builder setIsCanSort(Boolean isCanSort) {
            this.isCanSort = isCanSort;
            return this;
        }

        /**
         * This appends to the list. It throws if any element is null, and build makes a copy.
         */
        public Builder addAllFeedType(List<FeedType> feedType) {
            Internal.checkElementsNotNull(feedType);
            this.feedType.addAll(feedType);
            return this;
        }

        public Builder setUserType(UserType userType) {
            this.userType = userType;
            return this;
        }

        public Builder setZhiboChannelInfo(ZhiboChannelInfo zhiboChannelInfo) {
            this.zhiboChannelInfo = zhiboChannelInfo;
            return this;
        }

        @Override
        public Channel build() {
            // Passes the live feedType list, which the constructor copies, so this builder can
            // keep changing after build without affecting the built message.
            return new Channel(this.id, this.name, this.type, this.status, this.displayStyle, this.sortType, this.isCustom, this.isCanSort, this.feedType, this.userType, this.zhiboChannelInfo, super.buildUnknownFields());
        }
    }
}
