/*
 * Carries a tag record as an immutable Wire message: a numeric id (tag 1, uint32), a name (tag 2,
 * string) and the avator string (tag 3). Builder collects values and unknown-field bytes and hands
 * them to the full constructor; the static ADAPTER turns instances into bytes and back, and
 * toByteArray and parseFrom just delegate to it. While decoding, readFrom routes each tag to its
 * Builder setter and keeps unrecognized tags as raw unknown fields, which encode writes back after
 * the three known fields. Each field may be null, meaning absent: the get methods then return zero
 * or an empty string, while the has methods report whether a value was present.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class TagInfo extends Message<TagInfo, TagInfo.Builder> {
    /**
     * Set when the class loads, before any constructor passes it to the superclass.
     */
    public static final ProtoAdapter<TagInfo> ADAPTER = new TagInfoAdapter();

    private static final long serialVersionUID = 0;

    /**
     * Returned for absent string fields; like the other defaults it is never encoded.
     */
    public static final String DEFAULT_AVATOR = "";

    public static final String DEFAULT_TAGNAME = "";

    public static final Integer DEFAULT_TAGID = 0;

    /**
     * Decoded into a signed Integer, so ids above 2147483647 appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tagId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tagName;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String avator;

    public TagInfo(Integer tagId, String tagName, String avator) {
        // Builds a message with no unknown fields attached.
        this(tagId, tagName, avator, ByteString.EMPTY);
    }

    public TagInfo(Integer tagId, String tagName, String avator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tagId = tagId;
        this.tagName = tagName;
        this.avator = avator;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tagId = this.tagId;
        builder.tagName = this.tagName;
        builder.avator = this.avator;
        // Copies the unknown bytes as well, so a builder round trip loses nothing.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TagInfo)) {
            return false;
        }
        TagInfo o = (TagInfo) other;
        // Two messages are equal only if all three fields and the unknown bytes match; a null
        // field equals only a null field.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.tagId, o.tagId) || !com.squareup.wire.internal.Internal.equals(this.tagName, o.tagName) || !com.squareup.wire.internal.Internal.equals(this.avator, o.avator)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the hash cached in the inherited hashCode field; a zero there means not computed
        // yet, so a true hash of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computes ((unknown * 37 + tagId) * 37 + tagName) * 37 + avator, with each null field
        // counting as 0; the locals are reused between steps.
        int result2 = unknownFields().hashCode() * 37;
        int hashCode = this.tagId != null ? this.tagId.hashCode() : 0;
        int result3 = (result2 + hashCode) * 37;
        hashCode = this.tagName != null ? this.tagName.hashCode() : 0;
        result2 = (result3 + hashCode) * 37;
        int avatorHash = 0;
        if (this.avator != null) {
            avatorHash = this.avator.hashCode();
        }
        result = result2 + avatorHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.tagId != null) {
            builder.append(", tagId=").append(this.tagId);
        }
        if (this.tagName != null) {
            builder.append(", tagName=").append(this.tagName);
        }
        if (this.avator != null) {
            builder.append(", avator=").append(this.avator);
        }
        // Replaces the first ", " with the class prefix, so tagId=7 and tagName=a give
        // "TagInfo{tagId=7, tagName=a}". String values are appended without quotes.
        return builder.replace(0, 2, "TagInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TagInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getTagId() {
        if (this.tagId == null) {
            return DEFAULT_TAGID;
        }
        return this.tagId;
    }

    public String getTagName() {
        if (this.tagName == null) {
            // Returns the same empty string value as DEFAULT_TAGNAME; hasTagName separates an
            // absent name from an empty one.
            return "";
        }
        return this.tagName;
    }

    public String getAvator() {
        if (this.avator == null) {
            // An absent avator also reads as an empty string; check hasAvator to tell the two
            // apart.
            return "";
        }
        return this.avator;
    }

    public boolean hasTagId() {
        return this.tagId != null;
    }

    public boolean hasTagName() {
        return this.tagName != null;
    }

    public boolean hasAvator() {
        return this.avator != null;
    }

    private static final class TagInfoAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            encode(writer, (TagInfo) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return encodedSize((TagInfo) obj);
        }

        @Override
        public Object redact(Object obj) {
            return withoutUnknownFields((TagInfo) obj);
        }

        public TagInfoAdapter() {
            // LENGTH_DELIMITED means a nested TagInfo is written as a length-prefixed block.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, TagInfo.class);
        }

        public int encodedSize(TagInfo value) {
            // Must agree byte for byte with encode: the three tagged fields plus the raw unknown
            // bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tagId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tagName)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avator)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, TagInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tagId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tagName);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avator);
            // Unknown bytes are written after tags 1 to 3, whatever order they arrived in.
            writer.writeBytes(value.unknownFields());
        }

        public TagInfo readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setTagId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTagName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvator(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Keeps an unrecognized tag together with its wire encoding so it can be
                        // re-emitted unchanged.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must receive the token from the matching beginMessage call.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Used by redact; only unknown fields are removed, so tagName and avator come through as
         * they are.
         */
        public TagInfo withoutUnknownFields(TagInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TagInfo, Builder> {
        public String avator;
        public Integer tagId;
        public String tagName;

        public Builder setTagId(Integer tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public Builder setAvator(String avator) {
            this.avator = avator;
            return this;
        }

        @Override
        public TagInfo build() {
            // All fields are optional; anything never set stays null and is omitted on encode.
            return new TagInfo(this.tagId, this.tagName, this.avator, super.buildUnknownFields());
        }
    }
}
