/*
 * Holds an immutable protobuf reply with a status code, a feed id, a creation time, an error
 * message and a share link, and converts it to and from the wire format through the Wire library.
 * Bytes come in through parseFrom, which hands them to the nested adapter. The adapter reads each
 * tag into a Builder, and build() turns the Builder into a new message. When encoding, the adapter
 * reads the public final fields directly and appends any unknown fields kept from decoding.
 * Getters put defaults in place of null fields, and the has methods tell an absent field apart
 * from one set to its default.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances cannot change once built; to alter one, call newBuilder(), change the copy and build
 * again.
 */
public final class CreateFeedsResponse extends Message<CreateFeedsResponse, CreateFeedsResponse.Builder> {
    /**
     * One adapter is shared by parseFrom and by both constructors, which pass it to the
     * superclass, so every instance encodes and decodes the same way.
     */
    public static final ProtoAdapter<CreateFeedsResponse> ADAPTER = new ProtoAdapter_CreateFeedsResponse();

    private static final long serialVersionUID = 0L;

    /**
     * getErrCode() returns this when err_code is null; DEFAULT_CREATE_TIME plays the same role for
     * getCreateTime().
     */
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);

    public static final String DEFAULT_FEED_ID = "";

    public static final Long DEFAULT_CREATE_TIME = Long.valueOf(0L);

    public static final String DEFAULT_ERR_MSG = "";

    public static final String DEFAULT_SHARE_URL = "";

    /**
     * Marked REQUIRED, but Builder.build() does not check it, so a decoded or built instance can
     * hold null here. equals() and hashCode() accept a null value here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long create_time;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String share_url;

    public CreateFeedsResponse(Integer err_code, String feed_id, Long create_time, String err_msg, String share_url) {
        // Starts with no unknown fields; decoding goes through the Builder instead, so
        // unrecognised tags survive a round trip.
        this(err_code, feed_id, create_time, err_msg, share_url, ByteString.EMPTY);
    }

    public CreateFeedsResponse(Integer err_code, String feed_id, Long create_time, String err_msg, String share_url,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.feed_id = feed_id;
        this.create_time = create_time;
        this.err_msg = err_msg;
        this.share_url = share_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        builder.feed_id = feed_id;
        builder.create_time = create_time;
        builder.err_msg = err_msg;
        builder.share_url = share_url;
        // Copies the unknown bytes too, so a rebuilt message re-encodes fields this class does not
        // know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof CreateFeedsResponse))
            return false;
        CreateFeedsResponse o = (CreateFeedsResponse)other;
        // All fields go through Internal.equals, which accepts nulls. Unknown
        // fields take part, so two messages with equal known fields but different unknown bytes
        // are not equal.
        return (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code) && com.squareup.wire.internal.Internal.equals(this.feed_id, o.feed_id) && com.squareup.wire.internal.Internal.equals(this.create_time, o.create_time) && com.squareup.wire.internal.Internal.equals(this.err_msg, o.err_msg) && com.squareup.wire.internal.Internal.equals(this.share_url, o.share_url));
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and zero means not yet computed, so
        // a message whose hash really is 0 is recomputed on every call. The fields never change,
        // so a cached value stays valid.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + ((this.err_code != null) ? this.err_code.hashCode() : 0);
            result = result * 37 + ((this.feed_id != null) ? this.feed_id.hashCode() : 0);
            result = result * 37 + ((this.create_time != null) ? this.create_time.hashCode() : 0);
            result = result * 37 + ((this.err_msg != null) ? this.err_msg.hashCode() : 0);
            result = result * 37 + ((this.share_url != null) ? this.share_url.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // err_code is always printed, even when null; the other fields are printed only when set.
        // Every piece starts with ", " and the first two characters are then replaced by the class
        // name, so err_code=5 alone gives CreateFeedsResponse{err_code=5}.
        builder.append(", err_code=").append(this.err_code);
        if (this.feed_id != null)
            builder.append(", feed_id=").append(this.feed_id);
        if (this.create_time != null)
            builder.append(", create_time=").append(this.create_time);
        if (this.err_msg != null)
            builder.append(", err_msg=").append(this.err_msg);
        if (this.share_url != null)
            builder.append(", share_url=").append(this.share_url);
        return builder.replace(0, 2, "CreateFeedsResponse{").append('}').toString();
    }

    public static final CreateFeedsResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException when the bytes are not a well-formed message; absent fields come back
        // null rather than as their defaults.
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_CreateFeedsResponse extends ProtoAdapter<CreateFeedsResponse> {
        public ProtoAdapter_CreateFeedsResponse() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED,
                    CreateFeedsResponse.class);
        }

        @Override
        public int encodedSize(CreateFeedsResponse value) {
            // Must add up exactly what encode() writes, field for field in the same tag order;
            // Wire counts a null field as zero bytes. Under protobuf rules an int32 err_code of -1
            // takes ten varint bytes plus one tag byte.
            return ProtoAdapter.INT32
                    .encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.STRING
                    .encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.INT64
                    .encodedSizeWithTag(3, value.create_time)
                    + ProtoAdapter.STRING
                    .encodedSizeWithTag(4, value.err_msg)
                    + ProtoAdapter.STRING
                    .encodedSizeWithTag(5, value.share_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedsResponse value) throws IOException {
            // encodeWithTag writes nothing for a null field, so only set fields reach the output,
            // and unknown fields come last, after the known tags.
            ProtoAdapter.INT32.encodeWithTag(writer, 1,
                    value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2,
                    value.feed_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 3,
                    value.create_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 4,
                    value.err_msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 5,
                    value.share_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateFeedsResponse decode(ProtoReader reader) throws IOException {
            CreateFeedsResponse.Builder builder = new CreateFeedsResponse.Builder();
            // The token from beginMessage must be handed back to endMessage after the loop; that
            // call closes this message's bounds in the reader.
            long token = reader.beginMessage();
            int tag;
            // nextTag() returns -1 at the end of this message. A tag that appears twice is read
            // twice, and the setter keeps the later value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setErrCode(ProtoAdapter.INT32
                                .decode(reader));
                        // continue skips the unknown-field code below, so only tags outside 1 to 5
                        // fall out of the switch.
                        continue;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        builder.setCreateTime(ProtoAdapter.INT64
                                .decode(reader));
                        continue;
                    case 4:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 5:
                        builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                        continue;
                }
                // Unknown tags are read raw by their wire type and stored on the builder, so they
                // are kept rather than dropped.
                com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                Object value = fieldEncoding.rawProtoAdapter()
                        .decode(reader);
                builder.addUnknownField(tag, fieldEncoding, value);
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateFeedsResponse redact(CreateFeedsResponse value) {
            // No field here is marked redacted, so redact keeps every known field and drops only
            // the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and can be set directly or through the chained setters; build() copies
     * them into a new message, so later changes to the builder do not reach messages already
     * built.
     */
    public static final class Builder extends Message.Builder<CreateFeedsResponse, Builder> {
        public Integer err_code;

        public String feed_id;

        public Long create_time;

        public String err_msg;

        public String share_url;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setShareUrl(String share_url) {
            this.share_url = share_url;
            return this;
        }

        @Override
        public CreateFeedsResponse build() {
            return new CreateFeedsResponse(this.err_code, this.feed_id, this.create_time, this.err_msg, this.share_url, super
                    .buildUnknownFields());
        }
    }

    public Integer getErrCode() {
        // Returns 0 both when err_code is absent and when it was sent as 0; hasErrCode() tells the
        // two apart.
        return (this.err_code == null) ? DEFAULT_ERR_CODE : this.err_code;
    }

    public String getFeedId() {
        return (this.feed_id == null) ? "" : this.feed_id;
    }

    public Long getCreateTime() {
        return (this.create_time == null) ? DEFAULT_CREATE_TIME : this.create_time;
    }

    public String getErrMsg() {
        return (this.err_msg == null) ? "" : this.err_msg;
    }

    public String getShareUrl() {
        return (this.share_url == null) ? "" : this.share_url;
    }

    public boolean hasErrCode() {
        return (this.err_code != null);
    }

    public boolean hasFeedId() {
        return (this.feed_id != null);
    }

    public boolean hasCreateTime() {
        return (this.create_time != null);
    }

    public boolean hasErrMsg() {
        return (this.err_msg != null);
    }

    public boolean hasShareUrl() {
        return (this.share_url != null);
    }
}
