/*
 * Holds a protobuf message of three optional fields (a total chapter count, a read chapter count
 * and an update flag) as an immutable Wire message. Instances come from the Builder or the
 * constructors. They are turned into bytes with toByteArray and read back with parseFrom, and both
 * go through the single ADAPTER. The nested adapter writes and reads tags 1 to 3 and carries every
 * other tag along as unknown-field bytes, so decoding and then re-encoding keeps them. A field is
 * null when absent: the get methods substitute the DEFAULT constants, and the has methods report
 * presence.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FavoritesComicsExtend extends Message<FavoritesComicsExtend, FavoritesComicsExtend.Builder> {
    /**
     * Shared codec for this type; encoding, decoding, sizing and redaction all go through it, and
     * the constructor hands it to the Message base class.
     */
    public static final ProtoAdapter<FavoritesComicsExtend> ADAPTER = new ProtoAdapter_FavoritesComicsExtend();

    /**
     * Returned by getChapterTotal when tag 1 was never set; the field itself stays null, so
     * hasChapterTotal can still tell an absent value from an explicit zero.
     */
    public static final Integer DEFAULT_CHAPTER_TOTAL = 0;

    public static final Integer DEFAULT_CHAPTER_READ = 0;

    public static final Boolean DEFAULT_UPDATE_MARKED = false;

    private static final long serialVersionUID = 0L;

    /**
     * 漫画的总章节数
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chapter_total;

    /**
     * 该用户已经阅读的章节
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chapter_read;

    /**
     * 是否有更新标记
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean update_marked;

    public FavoritesComicsExtend(Integer chapter_total, Integer chapter_read, Boolean update_marked) {
        this(chapter_total, chapter_read, update_marked, ByteString.EMPTY);
    }

    /**
     * Any field may be null to mean absent. unknownFields holds the raw bytes of tags this class
     * does not know; the shorter constructor passes ByteString.EMPTY.
     */
    public FavoritesComicsExtend(Integer chapter_total, Integer chapter_read, Boolean update_marked,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.chapter_total = chapter_total;
        this.chapter_read = chapter_read;
        this.update_marked = update_marked;
    }

    @Override
    public Builder newBuilder() {
        // Every field and the unknown bytes are carried into a fresh Builder, so calling build()
        // on it without changes yields a message equal to this one.
        Builder builder = new Builder();
        builder.chapter_total = chapter_total;
        builder.chapter_read = chapter_read;
        builder.update_marked = update_marked;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof FavoritesComicsExtend))
            return false;
        FavoritesComicsExtend o = (FavoritesComicsExtend) other;
        // Unknown-field bytes take part in equality, so two messages with the same three fields
        // but different extra tags are not equal.
        return (unknownFields().equals(o.unknownFields()))
                && com.squareup.wire.internal.Internal.equals(chapter_total, o.chapter_total)
                && com.squareup.wire.internal.Internal.equals(chapter_read, o.chapter_read)
                && com.squareup.wire.internal.Internal.equals(update_marked, o.update_marked);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed. A hash
        // that really comes out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (chapter_total != null ? chapter_total.hashCode() : 0);
            result = result * 37 + (chapter_read != null ? chapter_read.hashCode() : 0);
            result = result * 37 + (update_marked != null ? update_marked.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (chapter_total != null)
            builder.append(", chapter_total=").append(chapter_total);
        if (chapter_read != null)
            builder.append(", chapter_read=").append(chapter_read);
        if (update_marked != null)
            builder.append(", update_marked=").append(update_marked);
        // Each present field was appended with a leading ", ", and replacing the first two
        // characters swaps that separator for the class prefix. With only chapter_total=12, ",
        // chapter_total=12" becomes "FavoritesComicsExtend{chapter_total=12}". With no field set
        // the builder is empty, so the result is "FavoritesComicsExtend{}".
        return builder.replace(0, 2, "FavoritesComicsExtend{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message; tags missing from the input
     * come back as null fields.
     */
    public static final FavoritesComicsExtend parseFrom(byte[] b) throws IOException {
        return ADAPTER.decode(b);
    }

    /**
     * uint32 is carried in a signed Java Integer, so wire values of 2^31 and above come back as
     * negative numbers.
     */
    public Integer getChapterTotal() {
        if (chapter_total == null) {
            return DEFAULT_CHAPTER_TOTAL;
        } else {
            return chapter_total;
        }
    }

    public Integer getChapterRead() {
        if (chapter_read == null) {
            return DEFAULT_CHAPTER_READ;
        } else {
            return chapter_read;
        }
    }

    public Boolean getUpdateMarked() {
        if (update_marked == null) {
            return DEFAULT_UPDATE_MARKED;
        } else {
            return update_marked;
        }
    }

    public boolean hasChapterTotal() {
        if (chapter_total == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasChapterRead() {
        if (chapter_read == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasUpdateMarked() {
        if (update_marked == null) {
            return false;
        } else {
            return true;
        }
    }

    private static final class ProtoAdapter_FavoritesComicsExtend extends ProtoAdapter<FavoritesComicsExtend> {
        public ProtoAdapter_FavoritesComicsExtend() {
            super(FieldEncoding.LENGTH_DELIMITED, FavoritesComicsExtend.class);
        }

        @Override
        public int encodedSize(FavoritesComicsExtend value) {
            // Must agree with encode tag for tag and adapter for adapter, because this size
            // becomes the length prefix when the message is nested inside another.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.chapter_total)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.chapter_read)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.update_marked) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FavoritesComicsExtend value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.chapter_total);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.chapter_read);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.update_marked);
            // Unknown bytes already include their own tags, so appending them after the known
            // fields lets them round-trip unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FavoritesComicsExtend decode(ProtoReader reader) throws IOException {
            FavoritesComicsExtend.Builder builder = new FavoritesComicsExtend.Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag == -1)
                    break;
                switch (tag) {
                    case 1:
                        // If a tag appears twice, the setter overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setChapterTotal(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setChapterRead(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setUpdateMarked(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 3 is read according to its wire encoding and
                        // stored on the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // The token from beginMessage must be passed back here; the pair brackets the
            // length-limited region that the loop reads.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FavoritesComicsExtend redact(FavoritesComicsExtend value) {
            // Only the unknown fields are removed; all three known fields are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area: its public fields can be set directly or through the chaining setters,
     * and build() takes them together with the unknown fields collected so far.
     */
    public static final class Builder extends Message.Builder<FavoritesComicsExtend, Builder> {
        public Integer chapter_total;

        public Integer chapter_read;

        public Boolean update_marked;

        public Builder setChapterTotal(Integer chapter_total) {
            this.chapter_total = chapter_total;
            return this;
        }

        public Builder setChapterRead(Integer chapter_read) {
            this.chapter_read = chapter_read;
            return this;
        }

        public Builder setUpdateMarked(Boolean update_marked) {
            this.update_marked = update_marked;
            return this;
        }

        @Override
        public FavoritesComicsExtend build() {
            // buildUnknownFields gathers the bytes that decode and newBuilder add through
            // addUnknownField and addUnknownFields.
            return new FavoritesComicsExtend(chapter_total, chapter_read, update_marked, super.buildUnknownFields());
        }
    }
}
