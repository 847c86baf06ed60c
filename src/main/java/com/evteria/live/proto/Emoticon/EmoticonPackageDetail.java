/*
 * Describes one emoticon package as a Wire protobuf message with seven fields at tags 1 through 7:
 * an unsigned id and count, two repeated lists of Language entries, two strings and an ownership
 * flag. The constructor, newBuilder and build move the same eight values (the seven fields plus
 * the unknown bytes) between the immutable message and its mutable Builder. Adding a field
 * therefore means updating each of them, along with equals, hashCode, toString and all four
 * adapter methods. Scalars stay null when absent and the get methods substitute the DEFAULT
 * constants, while the Builder starts both lists empty. The adapter writes tags in ascending order
 * and keeps unrecognized tags as unknown bytes.
 */
package com.evteria.live.proto.Emoticon;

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
 * Class of 表情包详情
 *
 */
public final class EmoticonPackageDetail extends Message<EmoticonPackageDetail, EmoticonPackageDetail.Builder> {
    public static final ProtoAdapter<EmoticonPackageDetail> ADAPTER = new EmoticonPackageDetailAdapter();

    /**
     * The DEFAULT constants are what the get methods return for null fields; encode writes the raw
     * fields, not these constants.
     */
    public static final Integer DEFAULT_EMOTICON_ID = 0;

    public static final Integer DEFAULT_COUNT = 0;

    public static final Boolean DEFAULT_OWN = false;

    public static final String DEFAULT_FILE_SERVER_HOST = "";

    public static final String DEFAULT_AUTHOR_AVATAR = "";

    /**
     * 表情包id
     */
    @WireField(tag = 1,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer emoticon_id;

    /**
     * 表情包描述内容
     */
    @WireField(label=WireField.Label.REPEATED,tag = 2,adapter="com.evteria.live.proto.Emoticon.Language#ADAPTER")
    public final List<Language> emoticon_package_desp;

    /**
     * 小编描述信息
     */
    @WireField(label=WireField.Label.REPEATED,tag = 3,adapter="com.evteria.live.proto.Emoticon.Language#ADAPTER")
    public final List<Language> author_desp;

    /**
     * 表情个数
     */
    @WireField(tag = 4,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count;

    /**
     * 文件服务器
     */
    @WireField(tag = 5,adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String file_server_host;

    /**
     * 作者头像
     */
    @WireField(tag = 6,adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String author_avatar;

    /**
     * 是否自己发布的表情包
     */
    @WireField(tag = 7,adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean own;

    private static final long serialVersionUID = 0L;

    public EmoticonPackageDetail(Integer emoticon_id, List<Language> emoticon_package_desp, List<Language> author_desp, Integer count, String file_server_host, String author_avatar, Boolean own) {
        this(emoticon_id, emoticon_package_desp, author_desp, count, file_server_host, author_avatar, own, ByteString.EMPTY);
    }

    /**
     * Both lists are stored through Internal.immutableCopyOf under their field names; the scalars
     * are kept as given, null included.
     */
    public EmoticonPackageDetail(Integer emoticon_id, List<Language> emoticon_package_desp, List<Language> author_desp, Integer count, String file_server_host, String author_avatar, Boolean own, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.emoticon_id = emoticon_id;
        this.emoticon_package_desp = Internal.immutableCopyOf("emoticon_package_desp", emoticon_package_desp);
        this.author_desp = Internal.immutableCopyOf("author_desp", author_desp);
        this.count = count;
        this.file_server_host = file_server_host;
        this.author_avatar = author_avatar;
        this.own = own;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.emoticon_id = this.emoticon_id;
        // Lists are turned back into builder lists with Internal.copyOf, while scalars and unknown
        // bytes carry over unchanged.
        builder.emoticon_package_desp = Internal.copyOf("emoticon_package_desp", this.emoticon_package_desp);
        builder.author_desp = Internal.copyOf("author_desp", this.author_desp);
        builder.count = this.count;
        builder.file_server_host = this.file_server_host;
        builder.author_avatar = this.author_avatar;
        builder.own = this.own;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EmoticonPackageDetail)) return false;
        EmoticonPackageDetail o = (EmoticonPackageDetail) other;
        // Lists are compared with List.equals, so both their order and each Language entry matter;
        // scalars go through the null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(emoticon_id, o.emoticon_id)
                && emoticon_package_desp.equals(o.emoticon_package_desp)
                && author_desp.equals(o.author_desp)
                && Internal.equals(count, o.count)
                && Internal.equals(file_server_host, o.file_server_host)
                && Internal.equals(author_avatar, o.author_avatar)
                && Internal.equals(own, o.own);
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 37 plus its hash, with null scalars adding 0; a final
        // result of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (emoticon_id != null ? emoticon_id.hashCode() : 0);
            result = result * 37 + emoticon_package_desp.hashCode();
            result = result * 37 + author_desp.hashCode();
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (file_server_host != null ? file_server_host.hashCode() : 0);
            result = result * 37 + (author_avatar != null ? author_avatar.hashCode() : 0);
            result = result * 37 + (own != null ? own.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (emoticon_id != null) builder.append(", emoticon_id=").append(emoticon_id);
        // Empty lists are left out of the text just as null scalars are, so a message with only
        // count 3 prints EmoticonPackageDetail{count=3}.
        if (!emoticon_package_desp.isEmpty()) builder.append(", emoticon_package_desp=").append(emoticon_package_desp);
        if (!author_desp.isEmpty()) builder.append(", author_desp=").append(author_desp);
        if (count != null) builder.append(", count=").append(count);
        if (file_server_host != null) builder.append(", file_server_host=").append(file_server_host);
        if (author_avatar != null) builder.append(", author_avatar=").append(author_avatar);
        if (own != null) builder.append(", own=").append(own);
        return builder.replace(0, 2, "EmoticonPackageDetail{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final EmoticonPackageDetail parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getEmoticonId() {
        if (this.emoticon_id == null) {
            return DEFAULT_EMOTICON_ID;
        }
        return this.emoticon_id;
    }

    /**
     * Returns a new empty ArrayList if the field is null, and otherwise the stored list itself.
     */
    public List<Language> getEmoticonPackageDespList() {
        if (this.emoticon_package_desp == null) {
            return new ArrayList<Language>();
        }
        return this.emoticon_package_desp;
    }

    public List<Language> getAuthorDespList() {
        if (this.author_desp == null) {
            return new ArrayList<Language>();
        }
        return this.author_desp;
    }

    public Integer getCount() {
        if (this.count == null) {
            return DEFAULT_COUNT;
        }
        return this.count;
    }

    /**
     * Example: with file_server_host absent, the result is DEFAULT_FILE_SERVER_HOST and
     * hasFileServerHost returns false.
     */
    public String getFileServerHost() {
        if (this.file_server_host == null) {
            return DEFAULT_FILE_SERVER_HOST;
        }
        return this.file_server_host;
    }

    public String getAuthorAvatar() {
        if (this.author_avatar == null) {
            return DEFAULT_AUTHOR_AVATAR;
        }
        return this.author_avatar;
    }

    /**
     * Returns DEFAULT_OWN, which is false, when own is null; hasOwn separates that case from an
     * explicit false.
     */
    public Boolean getOwn() {
        if (this.own == null) {
            return DEFAULT_OWN;
        }
        return this.own;
    }

    public boolean hasEmoticonId() {
        return this.emoticon_id != null;
    }

    /**
     * Reports whether the list reference is non-null, not whether the list has entries.
     */
    public boolean hasEmoticonPackageDespList() {
        return this.emoticon_package_desp != null;
    }

    public boolean hasAuthorDespList() {
        return this.author_desp != null;
    }

    public boolean hasCount() {
        return this.count != null;
    }

    public boolean hasFileServerHost() {
        return this.file_server_host != null;
    }

    public boolean hasAuthorAvatar() {
        return this.author_avatar != null;
    }

    public boolean hasOwn() {
        return this.own != null;
    }

    public static final class Builder extends Message.Builder<EmoticonPackageDetail, Builder> {
        public Integer emoticon_id;

        public List<Language> emoticon_package_desp;

        public List<Language> author_desp;

        public Integer count;

        public String file_server_host;

        public String author_avatar;

        public Boolean own;

        /**
         * Both lists start empty here because decode appends to them directly, without going
         * through a setter.
         */
        public Builder() {
            this.emoticon_package_desp = Internal.newMutableList();
            this.author_desp = Internal.newMutableList();
        }

        public Builder setEmoticonId(Integer emoticon_id) {
            this.emoticon_id = emoticon_id;
            return this;
        }

        public Builder addAllEmoticonPackageDesp(List<Language> emoticon_package_desp) {
            // A null element fails here.
            Internal.checkElementsNotNull(emoticon_package_desp);
            this.emoticon_package_desp.addAll(emoticon_package_desp);
            return this;
        }

        /**
         * Same element check as addAllEmoticonPackageDesp; new entries are appended after any
         * already present.
         */
        public Builder addAllAuthorDesp(List<Language> author_desp) {
            Internal.checkElementsNotNull(author_desp);
            this.author_desp.addAll(author_desp);
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setFileServerHost(String file_server_host) {
            this.file_server_host = file_server_host;
            return this;
        }

        public Builder setAuthorAvatar(String author_avatar) {
            this.author_avatar = author_avatar;
            return this;
        }

        public Builder setOwn(Boolean own) {
            this.own = own;
            return this;
        }

        @Override
        public EmoticonPackageDetail build() {
            // Passes the builder's lists to the constructor, which wraps them with
            // Internal.immutableCopyOf.
            return new EmoticonPackageDetail(this.emoticon_id, this.emoticon_package_desp, this.author_desp, this.count, this.file_server_host, this.author_avatar, this.own, super.buildUnknownFields());
        }
    }

    private static final class EmoticonPackageDetailAdapter extends ProtoAdapter<EmoticonPackageDetail> {
        public EmoticonPackageDetailAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EmoticonPackageDetail.class);
        }

        @Override
        public int encodedSize(EmoticonPackageDetail value) {
            // Sum of each field's tagged size plus the unknown bytes; it must equal what encode
            // writes, because an enclosing message uses this total as its length prefix.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.emoticon_id)
                    + Language.ADAPTER.asRepeated().encodedSizeWithTag(2, value.emoticon_package_desp)
                    + Language.ADAPTER.asRepeated().encodedSizeWithTag(3, value.author_desp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.count)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.file_server_host)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.author_avatar)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.own)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EmoticonPackageDetail value) throws IOException {

            // Fields are written in tag order 1 to 7, then the unknown bytes; each repeated field
            // writes one tagged entry per list element.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.emoticon_id);
            Language.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.emoticon_package_desp);
            Language.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.author_desp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.count);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.file_server_host);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.author_avatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.own);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EmoticonPackageDetail decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Tags 2 and 3 append one Language per occurrence, so the lists keep wire
                        // order; tags 1 and 4 through 7 overwrite, so the last occurrence wins.
                        builder.emoticon_package_desp.add(Language.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.author_desp.add(Language.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setFileServerHost(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setAuthorAvatar(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setOwn(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any unlisted tag is read raw according to its wire type and saved so
                        // that encode can re-emit it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EmoticonPackageDetail redact(EmoticonPackageDetail value) {
            Builder builder = value.newBuilder();
            // Both Language lists are redacted element by element; the scalars pass through
            // unchanged, and only the unknown bytes are dropped.
            Internal.redactElements(builder.emoticon_package_desp, Language.ADAPTER);
            Internal.redactElements(builder.author_desp, Language.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
