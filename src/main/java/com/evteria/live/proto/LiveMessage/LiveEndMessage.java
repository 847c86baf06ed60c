/*
 * Immutable protobuf message on the Wire runtime that carries four optional unsigned counters on
 * tags 1 to 4. Instances come from the constructors, from Builder.build, or from the nested
 * adapter's decode, which fills a Builder one tag at a time. toByteArray and parseFrom both go
 * through the shared ADAPTER. A null field means the tag was absent: encoding skips it, the
 * getters return zero in its place, and the has methods report whether it was set. Tags the
 * adapter does not recognise are kept as raw bytes and written back after the known fields, so a
 * decode and re-encode round trip keeps them.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LiveEndMessage extends Message<LiveEndMessage, LiveEndMessage.Builder> {
    /**
     * The single adapter that every instance passes to super in its constructor, and that
     * toByteArray and parseFrom delegate to.
     */
    public static final ProtoAdapter<LiveEndMessage> ADAPTER = new LiveEndMessageAdapter();
    /**
     * These zeros are only what the getters return for a null field; they are never written to the
     * wire, so a null field and an explicit zero read the same through the getters and differ only
     * through the has methods.
     */
    public static final Integer DEFAULT_HISVIEWERCNT = 0;
    public static final Long DEFAULT_HISBEGINLIVECNT = 0L;
    public static final Long DEFAULT_DURATION = 0L;
    public static final Long DEFAULT_NEWFOLLOWERCNT = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Wire's UINT32 adapter maps the unsigned wire value onto a signed Integer, so values above
     * 2147483647 read back as negative; the UINT64 fields below do the same with Long past
     * 9223372036854775807.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer hisViewerCnt;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long hisBeginLiveCnt;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long duration;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long newFollowerCnt;

    public LiveEndMessage(Integer hisViewerCnt, Long hisBeginLiveCnt, Long duration, Long newFollowerCnt) {
        this(hisViewerCnt, hisBeginLiveCnt, duration, newFollowerCnt, ByteString.EMPTY);
    }

    /**
     * Any field may be null. unknownFields holds the raw encoded bytes of unrecognised tags and is
     * stored by the Message superclass.
     */
    public LiveEndMessage(Integer hisViewerCnt, Long hisBeginLiveCnt, Long duration, Long newFollowerCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hisViewerCnt = hisViewerCnt;
        this.hisBeginLiveCnt = hisBeginLiveCnt;
        this.duration = duration;
        this.newFollowerCnt = newFollowerCnt;
    }

    /**
     * Copies every field and the unknown bytes, so calling build on the result without changes
     * gives a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hisViewerCnt = this.hisViewerCnt;
        builder.hisBeginLiveCnt = this.hisBeginLiveCnt;
        builder.duration = this.duration;
        builder.newFollowerCnt = this.newFollowerCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LiveEndMessage)) {
            return false;
        }
        LiveEndMessage o = (LiveEndMessage) other;
        // Unknown bytes take part in equality, so two messages with identical counters but
        // different unrecognised tags are unequal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.hisViewerCnt, o.hisViewerCnt) && Internal.equals(this.hisBeginLiveCnt, o.hisBeginLiveCnt) && Internal.equals(this.duration, o.duration) && Internal.equals(this.newFollowerCnt, o.newFollowerCnt)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // The hash is cached once it has been computed.
        int result = this.hashCode;
        // Zero marks a hash that has not been computed yet, so a message whose hash really comes
        // out as 0 is recomputed on each call, with the same result.
        if (result != 0) {
            return result;
        }
        // Folds the unknown-byte hash u and the fields as ((((u*37+a)*37+b)*37+c)*37)+d, with null
        // counting as 0 and int overflow wrapping. For example, taking u as 1 and the counters as
        // 1, 2, 3, 4 gives 1408, then 52099, then 1927663, and finally 1927667.
        result = (((((((unknownFields().hashCode() * 37) + (this.hisViewerCnt != null ? this.hisViewerCnt.hashCode() : 0)) * 37) + (this.hisBeginLiveCnt != null ? this.hisBeginLiveCnt.hashCode() : 0)) * 37) + (this.duration != null ? this.duration.hashCode() : 0)) * 37);
        if (this.newFollowerCnt != null) {
            i = this.newFollowerCnt.hashCode();
        }
        this.hashCode = result + i;
        return this.hashCode;
    }

    /**
     * Only present fields are listed, each after ", "; with only duration set to 5 the result is
     * LiveEndMessage{duration=5}. With every field null the builder is empty, replace clamps its
     * end to length 0, and the result is LiveEndMessage{}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.hisViewerCnt != null) {
            builder.append(", hisViewerCnt=");
            builder.append(this.hisViewerCnt);
        }
        if (this.hisBeginLiveCnt != null) {
            builder.append(", hisBeginLiveCnt=");
            builder.append(this.hisBeginLiveCnt);
        }
        if (this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }
        if (this.newFollowerCnt != null) {
            builder.append(", newFollowerCnt=");
            builder.append(this.newFollowerCnt);
        }
        // Replaces the leading ", " of the first field with the message name.
        return builder.replace(0, 2, "LiveEndMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message; unknown tags in valid input
     * raise no error and are kept.
     */
    public static final LiveEndMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field is absent, which hides the difference between absent and an
     * explicit 0; hasHisViewerCnt tells them apart.
     */
    public Integer getHisViewerCnt() {
        if (this.hisViewerCnt == null) {
            return DEFAULT_HISVIEWERCNT;
        }
        return this.hisViewerCnt;
    }

    public Long getHisBeginLiveCnt() {
        if (this.hisBeginLiveCnt == null) {
            return DEFAULT_HISBEGINLIVECNT;
        }
        return this.hisBeginLiveCnt;
    }

    public Long getDuration() {
        if (this.duration == null) {
            return DEFAULT_DURATION;
        }
        return this.duration;
    }

    public Long getNewFollowerCnt() {
        if (this.newFollowerCnt == null) {
            return DEFAULT_NEWFOLLOWERCNT;
        }
        return this.newFollowerCnt;
    }

    public boolean hasHisViewerCnt() {
        return this.hisViewerCnt != null;
    }

    public boolean hasHisBeginLiveCnt() {
        return this.hisBeginLiveCnt != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasNewFollowerCnt() {
        return this.newFollowerCnt != null;
    }

    /**
     * LENGTH_DELIMITED declares how this message is framed when it is nested inside another
     * message.
     */
    private static final class LiveEndMessageAdapter extends ProtoAdapter<LiveEndMessage> {
        public LiveEndMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveEndMessage.class);
        }

        /**
         * Must match encode byte for byte, because Wire uses this size for the length prefix of a
         * nested message; a null field adds 0, just as encode writes nothing for it.
         */
        public int encodedSize(LiveEndMessage value) {
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.hisViewerCnt) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.hisBeginLiveCnt)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.duration)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.newFollowerCnt)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LiveEndMessage value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.hisViewerCnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.hisBeginLiveCnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.duration);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.newFollowerCnt);
            // Unknown bytes are appended as they are after all known fields, so their original
            // position among the known tags is not kept.
            writer.writeBytes(value.unknownFields());
        }

        public LiveEndMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once nextTag returns -1,
            // which closes this message's bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag appears more than once in the input, each occurrence overwrites
                        // the one before, so the last value wins.
                        builder.setHisViewerCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setHisBeginLiveCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setDuration(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setNewFollowerCnt(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read in its own wire encoding and stored in the
                        // builder, which places it in the built message's unknown bytes.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Keeps all four counters and removes only the unknown bytes.
         */
        public LiveEndMessage redact(LiveEndMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Its public mutable fields start null, so a fresh Builder builds a message with every field
     * absent; the setters return this for chaining.
     */
    public static final class Builder extends Message.Builder<LiveEndMessage, Builder> {
        public Long duration;
        public Long hisBeginLiveCnt;
        public Integer hisViewerCnt;
        public Long newFollowerCnt;

        public Builder setHisViewerCnt(Integer hisViewerCnt) {
            this.hisViewerCnt = hisViewerCnt;
            return this;
        }

        public Builder setHisBeginLiveCnt(Long hisBeginLiveCnt) {
            this.hisBeginLiveCnt = hisBeginLiveCnt;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setNewFollowerCnt(Long newFollowerCnt) {
            this.newFollowerCnt = newFollowerCnt;
            return this;
        }

        /**
         * No field is required, so build never rejects missing values; nulls pass straight into
         * the message.
         */
        public LiveEndMessage build() {
            return new LiveEndMessage(this.hisViewerCnt, this.hisBeginLiveCnt, this.duration, this.newFollowerCnt, buildUnknownFields());
        }
    }
}
