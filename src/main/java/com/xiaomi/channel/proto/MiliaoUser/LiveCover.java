/*
 * Wraps a single optional string, coverUrl, as a Wire protobuf message under tag 1. toByteArray
 * and parseFrom both go through the static ADAPTER, which keeps unknown tags byte for byte, so a
 * decoded cover re-encodes with them. getCoverUrl substitutes an empty string for an absent value,
 * while hasCoverUrl reports presence.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LiveCover extends Message<LiveCover, LiveCover.Builder> {
    public static final ProtoAdapter<LiveCover> ADAPTER = new ProtoAdapter_LiveCover();
    public static final String DEFAULT_COVERURL = "";
    private static final long serialVersionUID = 0;
    /**
     * Optional, so it stays null when the tag was not on the wire or never set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String coverUrl;

    public LiveCover(String str) {
        this(str, ByteString.EMPTY);
    }

    /**
     * The byteString carries undeclared fields so they survive a round trip.
     */
    public LiveCover(String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.coverUrl = str;
    }

    @Override
    public Builder newBuilder() {
        // Copies coverUrl and the unknown bytes, so an unchanged builder rebuilds an equal
        // message.
        Builder builder = new Builder();
        builder.coverUrl = this.coverUrl;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LiveCover)) {
            return false;
        }
        LiveCover liveCover = (LiveCover) obj;
        // Internal.equals treats two nulls as equal, so two covers with no URL and the same
        // unknown bytes compare equal.
        if (unknownFields().equals(liveCover.unknownFields()) && Internal.equals(this.coverUrl, liveCover.coverUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed; a null coverUrl
        // contributes 0, giving unknownFields().hashCode() * 37.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.coverUrl != null ? this.coverUrl.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // With coverUrl null the builder stays empty, and replace clamps its end index to the
        // length, so the result is LiveCover{}; with "x" it is LiveCover{coverUrl=x}.
        if (this.coverUrl != null) {
            stringBuilder.append(", coverUrl=");
            stringBuilder.append(this.coverUrl);
        }
        stringBuilder.replace(0, 2, "LiveCover{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER; malformed or truncated input surfaces as an IOException.
     */
    public static final LiveCover parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public String getCoverUrl() {
        // Callers get an empty string instead of null; hasCoverUrl is the only way to tell an
        // absent URL from an empty one.
        if (this.coverUrl == null) {
            return "";
        }
        return this.coverUrl;
    }

    public boolean hasCoverUrl() {
        return this.coverUrl != null;
    }

    private static final class ProtoAdapter_LiveCover extends ProtoAdapter<LiveCover> {
        public ProtoAdapter_LiveCover() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveCover.class);
        }

        @Override
        public int encodedSize(LiveCover liveCover) {
            // A null coverUrl adds no bytes, matching encode, so the size equals just the
            // unknown-field length in that case.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, liveCover.coverUrl) + liveCover.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LiveCover liveCover) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, liveCover.coverUrl);
            writer.writeBytes(liveCover.unknownFields());
        }

        @Override
        public LiveCover decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token endMessage needs to restore the reader's limits;
            // nextTag returns -1 at the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        // Any tag other than 1 is kept as an unknown field with its own wire
                        // encoding rather than discarded.
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public LiveCover redact(LiveCover liveCover) {
            // Produces a copy with unknown fields stripped and coverUrl kept.
            Builder newBuilder = liveCover.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<LiveCover, Builder> {
        public String coverUrl;

        public Builder setCoverUrl(String str) {
            this.coverUrl = str;
            return this;
        }

        @Override
        public LiveCover build() {
            // Never throws for missing data: a null coverUrl is passed through as absent.
            return new LiveCover(this.coverUrl, super.buildUnknownFields());
        }
    }
}
