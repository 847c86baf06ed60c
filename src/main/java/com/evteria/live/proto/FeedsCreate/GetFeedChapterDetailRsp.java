/*
 * Holds a response made of a required unsigned 32-bit ret code, an optional PictureSetUnit chapter
 * and an optional CharacterSetUnit char_set, and converts it to and from the protobuf wire format
 * through Wire. The nested Adapter writes tags 1 to 3 in tag order and reads them back into a
 * Builder, whose build() creates the immutable message. newBuilder goes the other way, copying the
 * fields and any unknown bytes into a fresh Builder. Tags this class does not know are kept as raw
 * bytes, so they survive a decode and re-encode. The get methods substitute defaults for absent
 * fields, while the has methods report whether each field is present.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CharacterSetUnit;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit;

import okio.ByteString;

import java.io.IOException;

public final class GetFeedChapterDetailRsp extends Message<GetFeedChapterDetailRsp, GetFeedChapterDetailRsp.Builder> {
    /**
     * Shared adapter that is handed to every instance through super, and that parseFrom and any
     * enclosing message use to encode and decode this type.
     */
    public static final ProtoAdapter<GetFeedChapterDetailRsp> ADAPTER = new Adapter();
    /**
     * Value that getRet returns when ret is null, for example after decoding bytes that carry no
     * tag 1.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, but Builder.build() passes ret through without a check, so ret may be null.
     * hasRet tells the cases apart, and the rest of the class accepts null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit#ADAPTER")
    public final PictureSetUnit chapter;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CharacterSetUnit#ADAPTER")
    public final CharacterSetUnit char_set;

    /**
     * Uses ByteString.EMPTY as the unknown-field bytes, so a message built this way carries no extra
     * fields.
     */
    public GetFeedChapterDetailRsp(Integer ret, PictureSetUnit chapter, CharacterSetUnit char_set) {
        this(ret, chapter, char_set, ByteString.EMPTY);
    }

    /**
     * Constructor that Builder.build() calls; unknownFields holds bytes from unrecognised tags,
     * and encode appends them after the known fields.
     */
    public GetFeedChapterDetailRsp(Integer ret, PictureSetUnit chapter, CharacterSetUnit char_set, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.chapter = chapter;
        this.char_set = char_set;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on the returned builder
        // without changes gives a message equal to this one.
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.chapter = this.chapter;
        builder.char_set = this.char_set;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedChapterDetailRsp)) {
            return false;
        }
        GetFeedChapterDetailRsp other = (GetFeedChapterDetailRsp) obj;
        // Unknown bytes take part in the comparison, so a decoded message that carried an extra
        // tag is not equal to an otherwise identical message built in code.
        if (!(unknownFields().equals(other.unknownFields()) && Internal.equals(this.ret, other.ret) && Internal.equals(this.chapter, other.chapter) && Internal.equals(this.char_set, other.char_set))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet; a message whose hash works out to exactly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int chapterHash;
        int charSetHash;
        // Folds the fields in tag order with multiplier 37, using 0 for null; with an
        // unknown-bytes hash of 1, ret 2 and both messages null this gives (1*37+2)*37 = 1443,
        // then 1443*37 = 53391.
        int partial = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.chapter != null) {
            chapterHash = this.chapter.hashCode();
        } else {
            chapterHash = 0;
        }
        partial = (partial + chapterHash) * 37;
        if (this.char_set != null) {
            charSetHash = this.char_set.hashCode();
        } else {
            charSetHash = 0;
        }
        result = partial + charSetHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", " so that the replace below can turn the leading separator into
        // the class prefix.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.chapter != null) {
            stringBuilder.append(", chapter=");
            stringBuilder.append(this.chapter);
        }
        if (this.char_set != null) {
            stringBuilder.append(", char_set=");
            stringBuilder.append(this.char_set);
        }
        // Replaces the first two characters, ", ", so ", ret=0" becomes
        // "GetFeedChapterDetailRsp{ret=0" and then gets the closing brace.
        StringBuilder replace = stringBuilder.replace(0, 2, "GetFeedChapterDetailRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes the whole array as one message; malformed bytes make the adapter throw IOException.
     */
    public static final GetFeedChapterDetailRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public PictureSetUnit getChapter() {
        // Builds a new empty PictureSetUnit on each call when the field is absent, so two calls do
        // not return the same instance.
        return this.chapter == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit.Builder().build() : this.chapter;
    }

    public CharacterSetUnit getCharSet() {
        return this.char_set == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.CharacterSetUnit.Builder().build() : this.char_set;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasChapter() {
        return this.chapter != null;
    }

    public boolean hasCharSet() {
        return this.char_set != null;
    }

    private static final class Adapter extends ProtoAdapter<GetFeedChapterDetailRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedChapterDetailRsp.class);
        }

        @Override
        public int encodedSize(GetFeedChapterDetailRsp value) {
            // Wire's sized-with-tag helpers count 0 for a null value, so absent optional fields
            // add nothing; the raw unknown bytes are added as they are.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + PictureSetUnit.ADAPTER.encodedSizeWithTag(2, value.chapter)) + CharacterSetUnit.ADAPTER.encodedSizeWithTag(3, value.char_set)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedChapterDetailRsp value) throws IOException {
            // Null fields are skipped by encodeWithTag, and the unknown bytes are written last,
            // after tag 3.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            PictureSetUnit.ADAPTER.encodeWithTag(writer, 2, value.chapter);
            CharacterSetUnit.ADAPTER.encodeWithTag(writer, 3, value.char_set);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedChapterDetailRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Reads fields tag by tag until the message ends; unknown tags are kept.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bytes of this message are used up, which ends the
                // loop before endMessage.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setters replace the field, so if a tag appears twice the last value
                        // read wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setChapter(PictureSetUnit.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setCharSet(CharacterSetUnit.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are read with the raw adapter for their wire type and
                        // stored on the builder, so encode can write them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFeedChapterDetailRsp redact(GetFeedChapterDetailRsp value) {
            // Works on a copy from newBuilder, redacts the nested messages with their own
            // adapters, and drops unknown bytes; ret is kept unchanged.
            Builder builder = value.newBuilder();
            if (builder.chapter != null) {
                builder.chapter = PictureSetUnit.ADAPTER.redact(builder.chapter);
            }
            if (builder.char_set != null) {
                builder.char_set = CharacterSetUnit.ADAPTER.redact(builder.char_set);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedChapterDetailRsp, Builder> {
        public PictureSetUnit chapter;
        public CharacterSetUnit char_set;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setChapter(PictureSetUnit chapter) {
            this.chapter = chapter;
            return this;
        }

        public Builder setCharSet(CharacterSetUnit char_set) {
            this.char_set = char_set;
            return this;
        }

        @Override
        public GetFeedChapterDetailRsp build() {
            // Collects the unknown fields added during decode or newBuilder into the message.
            return new GetFeedChapterDetailRsp(this.ret, this.chapter, this.char_set, super.buildUnknownFields());
        }
    }
}
