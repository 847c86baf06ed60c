/*
 * Holds a reply with a numeric ret (tag 1, uint32, labelled required) and an optional feed_id
 * string (tag 2), and converts it to and from protobuf bytes through the static ADAPTER. parseFrom
 * hands bytes to the adapter's decode, which fills a Builder tag by tag and then calls build.
 * newBuilder goes the other way, copying a message's fields and unknown fields back into a
 * Builder. Tags the adapter does not recognise are kept as unknown fields and written back after
 * ret and feed_id on encode, so they survive a decode and encode round trip. The getters replace
 * absent fields with defaults, while the has methods report whether a field was set at all.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMyAnswerIdRsp extends Message<GetMyAnswerIdRsp, GetMyAnswerIdRsp.Builder> {
    public static final ProtoAdapter<GetMyAnswerIdRsp> ADAPTER = new ProtoAdapter_GetMyAnswerIdRsp();
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    /**
     * ret is a nullable Integer despite the REQUIRED label: getRet maps null to DEFAULT_RET and
     * hasRet reports whether it was set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public GetMyAnswerIdRsp(Integer ret, String feed_id) {
        this(ret, feed_id, ByteString.EMPTY);
    }

    /**
     * Canonical constructor; the two-argument form passes ByteString.EMPTY, meaning the message
     * has no unknown fields.
     */
    public GetMyAnswerIdRsp(Integer ret, String feed_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feed_id = feed_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.feed_id = this.feed_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMyAnswerIdRsp)) {
            return false;
        }
        GetMyAnswerIdRsp that = (GetMyAnswerIdRsp) other;
        // ret and feed_id are compared null-safely, so a message with no ret does not throw.
        return (!(unknownFields().equals(that.unknownFields()) && Internal.equals(this.ret, that.ret)) || !Internal.equals(this.feed_id, that.feed_id)) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 is recomputed on each call, which gives the same answer
        // because the fields are final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null ret hashes as 0, so this does not throw either.
        int partial = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        // Each step multiplies the running value by 37 and adds the next field's hash, e.g. with
        // unknown-fields hash U, ret 5 and no feed_id the result is (U*37 + 5)*37 + 0.
        int hash = partial + (this.feed_id != null ? this.feed_id.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is appended even when null (as ret=null), so the leading ", " always exists and
        // replace(0, 2, ...) swaps it for the class name, giving e.g. GetMyAnswerIdRsp{ret=0,
        // feed_id=abc}.
        builder.append(", ret=").append(this.ret);
        if (this.feed_id != null) {
            builder.append(", feed_id=").append(this.feed_id);
        }
        return builder.replace(0, 2, "GetMyAnswerIdRsp{").append('}').toString();
    }

    public static final GetMyAnswerIdRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<GetMyAnswerIdRsp, Builder> {
        public String feed_id;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        @Override
        public GetMyAnswerIdRsp build() {
            return new GetMyAnswerIdRsp(this.ret, this.feed_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMyAnswerIdRsp extends ProtoAdapter<GetMyAnswerIdRsp> {
        public ProtoAdapter_GetMyAnswerIdRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMyAnswerIdRsp.class);
        }

        @Override
        public int encodedSize(GetMyAnswerIdRsp value) {
            // Null fields add nothing to the size. Example: ret 0 takes one key byte plus one
            // varint byte (2), and feed_id "abc" takes a key byte, a length byte and three bytes
            // (5), so the total is 7 plus any unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMyAnswerIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            // Unknown fields are written after the known ones, so their original position relative
            // to tags 1 and 2 is not kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMyAnswerIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1,
            // which marks the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are read with the raw adapter for their wire type
                            // and stored rather than skipped, so encode can write them out again.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetMyAnswerIdRsp redact(GetMyAnswerIdRsp value) {
            // Redaction keeps ret and feed_id unchanged and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Returns DEFAULT_RET (0) when unset, so use hasRet to tell an unset ret from an explicit 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Returns the empty-string default when unset; hasFeedId distinguishes that case from a
     * feed_id that was sent empty.
     */
    public String getFeedId() {
        if (this.feed_id == null) {
            return "";
        }
        return this.feed_id;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasFeedId() {
        return this.feed_id != null;
    }
}
