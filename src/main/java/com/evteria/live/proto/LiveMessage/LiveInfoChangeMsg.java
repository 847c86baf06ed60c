/*
 * Immutable Wire protobuf message with four optional fields on tags 1 to 4: two unsigned 64-bit
 * numbers, a string and a boolean. The nested adapter decodes into a Builder and encodes the known
 * tags in order, followed by any unrecognised bytes. toByteArray and parseFrom delegate to the
 * shared ADAPTER. A null field stands for an absent tag: the getters return a default instead and
 * the has methods report presence. Equality and the cached hash cover the known fields and the
 * unknown bytes together.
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

public final class LiveInfoChangeMsg extends Message<LiveInfoChangeMsg, LiveInfoChangeMsg.Builder> {
    public static final ProtoAdapter<LiveInfoChangeMsg> ADAPTER = new LiveInfoChangeMsgAdapter();
    /**
     * These defaults are used only by the getters when a field is null and are never encoded.
     */
    public static final Long DEFAULT_MOD_FLAG = Long.valueOf(0);
    public static final Long DEFAULT_ZUID = Long.valueOf(0);
    public static final String DEFAULT_LIVE_ID = "";
    public static final Boolean DEFAULT_ENABLE_VIEWER_MIC = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values above 9223372036854775807 arrive as negative Long values, since Java's long is
     * signed.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long mod_flag;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long zuid;
    /**
     * STRING is written as a length prefix followed by the UTF-8 bytes.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String live_id;
    /**
     * BOOL is encoded as a varint; a present false is still written, whereas a null writes
     * nothing.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean enable_viewer_mic;

    public LiveInfoChangeMsg(Long mod_flag, Long zuid, String live_id, Boolean enable_viewer_mic) {
        this(mod_flag, zuid, live_id, enable_viewer_mic, ByteString.EMPTY);
    }

    public LiveInfoChangeMsg(Long mod_flag, Long zuid, String live_id, Boolean enable_viewer_mic, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mod_flag = mod_flag;
        this.zuid = zuid;
        this.live_id = live_id;
        this.enable_viewer_mic = enable_viewer_mic;
    }

    /**
     * Copies the fields and the unknown bytes, so rebuilding without changes gives a message equal
     * to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mod_flag = this.mod_flag;
        builder.zuid = this.zuid;
        builder.live_id = this.live_id;
        builder.enable_viewer_mic = this.enable_viewer_mic;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LiveInfoChangeMsg)) {
            return false;
        }
        LiveInfoChangeMsg o = (LiveInfoChangeMsg) other;
        // Internal.equals is null-safe, so an absent field matches only an absent field, and the
        // unknown bytes must match as well.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.mod_flag, o.mod_flag) && Internal.equals(this.zuid, o.zuid) && Internal.equals(this.live_id, o.live_id) && Internal.equals(this.enable_viewer_mic, o.enable_viewer_mic)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        // The hash is cached once it has been computed.
        int result = this.hashCode;
        // Zero stands for a hash not yet computed, so a hash that really is 0 gets recomputed on
        // every call.
        if (result != 0) {
            return result;
        }
        // Folded as ((((u*37+m)*37+z)*37+s)*37)+b with null counting as 0. For example, taking u
        // as 1, mod_flag 1, zuid 2 and both other fields null, it runs 38, 1408, 52096, 1927552,
        // and adding 0 gives 1927552.
        result = (((((((unknownFields().hashCode() * 37) + (this.mod_flag != null ? this.mod_flag.hashCode() : 0)) * 37) + (this.zuid != null ? this.zuid.hashCode() : 0)) * 37) + (this.live_id != null ? this.live_id.hashCode() : 0)) * 37);
        if (this.enable_viewer_mic != null) {
            i = this.enable_viewer_mic.hashCode();
        }
        this.hashCode = result + i;
        return this.hashCode;
    }

    /**
     * Lists only present fields; with zuid 7 alone it yields LiveInfoChangeMsg{zuid=7}, and with
     * nothing set the empty builder gives LiveInfoChangeMsg{}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.mod_flag != null) {
            builder.append(", mod_flag=");
            builder.append(this.mod_flag);
        }
        if (this.zuid != null) {
            builder.append(", zuid=");
            builder.append(this.zuid);
        }
        if (this.live_id != null) {
            builder.append(", live_id=");
            builder.append(this.live_id);
        }
        if (this.enable_viewer_mic != null) {
            builder.append(", enable_viewer_mic=");
            builder.append(this.enable_viewer_mic);
        }
        // Replaces the leading ", " of the first field with the message name.
        return builder.replace(0, 2, "LiveInfoChangeMsg{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed bytes; unrecognised tags in valid input are kept rather than
     * rejected.
     */
    public static final LiveInfoChangeMsg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getModFlag() {
        if (this.mod_flag == null) {
            return DEFAULT_MOD_FLAG;
        }
        return this.mod_flag;
    }

    public Long getZuid() {
        if (this.zuid == null) {
            return DEFAULT_ZUID;
        }
        return this.zuid;
    }

    /**
     * When live_id is absent this returns a literal equal to DEFAULT_LIVE_ID, not the constant
     * itself.
     */
    public String getLiveId() {
        if (this.live_id == null) {
            return "";
        }
        return this.live_id;
    }

    /**
     * An absent field reads as false, the same as an explicit false; hasEnableViewerMic tells them
     * apart.
     */
    public Boolean getEnableViewerMic() {
        if (this.enable_viewer_mic == null) {
            return DEFAULT_ENABLE_VIEWER_MIC;
        }
        return this.enable_viewer_mic;
    }

    public boolean hasModFlag() {
        return this.mod_flag != null;
    }

    public boolean hasZuid() {
        return this.zuid != null;
    }

    public boolean hasLiveId() {
        return this.live_id != null;
    }

    public boolean hasEnableViewerMic() {
        return this.enable_viewer_mic != null;
    }

    /**
     * LENGTH_DELIMITED is the framing used when this message is nested inside another one.
     */
    private static final class LiveInfoChangeMsgAdapter extends ProtoAdapter<LiveInfoChangeMsg> {
        public LiveInfoChangeMsgAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveInfoChangeMsg.class);
        }

        /**
         * Must agree exactly with encode, because Wire uses it for the length prefixes of nested
         * messages; the STRING size counts the tag, the length prefix and the UTF-8 bytes, and
         * null fields add 0.
         */
        public int encodedSize(LiveInfoChangeMsg value) {
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.mod_flag) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.zuid)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.live_id)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_viewer_mic)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LiveInfoChangeMsg value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.mod_flag);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.live_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_viewer_mic);
            // Unknown bytes go after every known field, whatever their position was in the input.
            writer.writeBytes(value.unknownFields());
        }

        public LiveInfoChangeMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to reach endMessage once nextTag returns -1,
            // otherwise the reader's message bounds are left open.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setModFlag(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // A repeated tag overwrites the earlier value here, so only the last
                        // live_id read is kept.
                        builder.setLiveId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setEnableViewerMic(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded with the adapter for its own wire
                        // encoding and kept, so it is written back on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * The result keeps all four known fields and drops only the unknown bytes.
         */
        public LiveInfoChangeMsg redact(LiveInfoChangeMsg value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields start null, so anything left unset is built as absent; each setter returns this
     * for chaining.
     */
    public static final class Builder extends Message.Builder<LiveInfoChangeMsg, Builder> {
        public Boolean enable_viewer_mic;
        public String live_id;
        public Long mod_flag;
        public Long zuid;

        public Builder setModFlag(Long mod_flag) {
            this.mod_flag = mod_flag;
            return this;
        }

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setLiveId(String live_id) {
            this.live_id = live_id;
            return this;
        }

        public Builder setEnableViewerMic(Boolean enable_viewer_mic) {
            this.enable_viewer_mic = enable_viewer_mic;
            return this;
        }

        /**
         * Nothing is required, so build accepts any mix of null fields.
         */
        public LiveInfoChangeMsg build() {
            return new LiveInfoChangeMsg(this.mod_flag, this.zuid, this.live_id, this.enable_viewer_mic, buildUnknownFields());
        }
    }
}
