/*
 * Holds the reply to a new-feed query as an immutable Wire protobuf message with an int32 error
 * code, two 64-bit user values, a feed id string and a last-update time. Instances come from the
 * constructors, from the nested Builder, or from parseFrom. parseFrom runs the nested adapter's
 * decode loop over raw bytes and finishes with Builder.build. The adapter's encodedSize and encode
 * emit the fields in tag order 1 to 5, then any unknown fields kept from decoding, so bytes read
 * in are written back out. The get methods substitute the DEFAULT_ constants for absent fields,
 * while the has methods report whether a field was really present.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetNewFeedResponse extends Message<GetNewFeedResponse, GetNewFeedResponse.Builder> {
    /**
     * One stateless codec shared by every instance; the constructor hands it to Message, and
     * parseFrom decodes through it.
     */
    public static final ProtoAdapter<GetNewFeedResponse> ADAPTER = new ProtoAdapter_GetNewFeedResponse();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are only what the getters return for a null field; encode never
     * writes them, so an absent field stays absent on the wire.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final Long DEFAULT_NEW_UID = 0L;

    public static final Long DEFAULT_NEW_UID_ICON = 0L;

    public static final String DEFAULT_NEW_FEED_ID = "";

    public static final Long DEFAULT_LAST_UPDATE_TIME = 0L;

    /**
     * err_code may be null; equals() and hashCode() allow for that.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer err_code;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long new_uid;

    /**
     * UINT64 reads the varint's bits as unsigned, so a wire value above Long.MAX_VALUE arrives
     * here as a negative Long.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long new_uid_icon;

    /**
     * Encoded as length-prefixed UTF-8 bytes.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String new_feed_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long last_update_time;

    public GetNewFeedResponse(Integer err_code, Long new_uid, Long new_uid_icon, String new_feed_id, Long last_update_time) {
        // Shortcut for messages built in code, which carry no unknown fields.
        this(err_code, new_uid, new_uid_icon, new_feed_id, last_update_time, ByteString.EMPTY);
    }

    /**
     * Each field is stored as given; null stands for "not present" everywhere else in the class.
     */
    public GetNewFeedResponse(Integer err_code, Long new_uid, Long new_uid_icon, String new_feed_id, Long last_update_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.new_uid = new_uid;
        this.new_uid_icon = new_uid_icon;
        this.new_feed_id = new_feed_id;
        this.last_update_time = last_update_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        builder.new_uid = new_uid;
        builder.new_uid_icon = new_uid_icon;
        builder.new_feed_id = new_feed_id;
        builder.last_update_time = last_update_time;
        // Unknown fields are copied too, so building an untouched builder gives a message equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetNewFeedResponse)) return false;
        GetNewFeedResponse o = (GetNewFeedResponse) other;
        // Unknown fields take part in equality: two messages with the same known fields but
        // different preserved unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(err_code, o.err_code)
                && Internal.equals(new_uid, o.new_uid)
                && Internal.equals(new_uid_icon, o.new_uid_icon)
                && Internal.equals(new_feed_id, o.new_feed_id)
                && Internal.equals(last_update_time, o.last_update_time);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning "not yet computed"; a
        // message whose hash really comes out as 0 is recomputed on each call. Each null field
        // adds 0 before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            result = result * 37 + (new_uid != null ? new_uid.hashCode() : 0);
            result = result * 37 + (new_uid_icon != null ? new_uid_icon.hashCode() : 0);
            result = result * 37 + (new_feed_id != null ? new_feed_id.hashCode() : 0);
            result = result * 37 + (last_update_time != null ? last_update_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and replace(0, 2, ...) swaps the first one for the class
        // name: err_code=0 and new_uid=5 give "GetNewFeedResponse{err_code=0, new_uid=5}";
        // err_code is printed even when null.
        builder.append(", err_code=").append(err_code);
        if (new_uid != null) builder.append(", new_uid=").append(new_uid);
        if (new_uid_icon != null) builder.append(", new_uid_icon=").append(new_uid_icon);
        if (new_feed_id != null) builder.append(", new_feed_id=").append(new_feed_id);
        if (last_update_time != null) builder.append(", last_update_time=").append(last_update_time);
        return builder.replace(0, 2, "GetNewFeedResponse{").append('}').toString();
    }

    public static final GetNewFeedResponse parseFrom(byte[] data)
            throws IOException {
        // Throws IOException on malformed input; fields whose tags are missing from the bytes stay
        // null.
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // An empty byte array decodes to a message where this returns 0 while hasErrCode returns
        // false.
        return err_code == null ? DEFAULT_ERR_CODE : err_code;
    }

    public Long getNewUid() {
        return new_uid == null ? DEFAULT_NEW_UID : new_uid;
    }

    public Long getNewUidIcon() {
        return new_uid_icon == null ? DEFAULT_NEW_UID_ICON : new_uid_icon;
    }

    public String getNewFeedId() {
        return new_feed_id == null ? DEFAULT_NEW_FEED_ID : new_feed_id;
    }

    public Long getLastUpdateTime() {
        return last_update_time == null ? DEFAULT_LAST_UPDATE_TIME : last_update_time;
    }


    /**
     * The has methods tell an absent field from one explicitly set to its default value.
     */
    public boolean hasErrCode() {
        return err_code != null;
    }

    public boolean hasNewUid() {
        return new_uid != null;
    }

    public boolean hasNewUidIcon() {
        return new_uid_icon != null;
    }

    public boolean hasNewFeedId() {
        return new_feed_id != null;
    }

    public boolean hasLastUpdateTime() {
        return last_update_time != null;
    }

    /**
     * Public fields and chaining setters; nothing is checked until build, and a setter given null
     * clears the field.
     */
    public static final class Builder extends Message.Builder<GetNewFeedResponse, Builder> {
        public Integer err_code;

        public Long new_uid;

        public Long new_uid_icon;

        public String new_feed_id;

        public Long last_update_time;

        public Builder() {
        }

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setNewUid(Long new_uid) {
            this.new_uid = new_uid;
            return this;
        }

        public Builder setNewUidIcon(Long new_uid_icon) {
            this.new_uid_icon = new_uid_icon;
            return this;
        }

        public Builder setNewFeedId(String new_feed_id) {
            this.new_feed_id = new_feed_id;
            return this;
        }

        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        @Override
        public GetNewFeedResponse build() {
            // buildUnknownFields carries over the unknown fields gathered by decode or newBuilder.
            return new GetNewFeedResponse(err_code, new_uid, new_uid_icon, new_feed_id, last_update_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNewFeedResponse extends ProtoAdapter<GetNewFeedResponse> {
        public ProtoAdapter_GetNewFeedResponse() {
            // LENGTH_DELIMITED because, when nested in another message, the whole encoding is
            // written as one length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, GetNewFeedResponse.class);
        }

        @Override
        public int encodedSize(GetNewFeedResponse value) {
            // Wire's encodedSizeWithTag counts 0 for a null value, matching encode, which skips
            // nulls. Example: err_code=300 alone costs 1 tag byte plus a 2-byte varint, 3 bytes in
            // all.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.INT64.encodedSizeWithTag(2, value.new_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.new_uid_icon)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.new_feed_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(5, value.last_update_time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewFeedResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.new_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.new_uid_icon);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.new_feed_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 5, value.last_update_time);
            // Unknown fields are already encoded with their own tags, so they are appended
            // unchanged after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNewFeedResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be passed back to endMessage so the reader can
            // check it consumed exactly this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 at the end of this message's bytes.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A tag seen twice overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setNewUid(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.setNewUidIcon(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setNewFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setLastUpdateTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read as raw values of their wire type and stored,
                        // so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetNewFeedResponse redact(GetNewFeedResponse value) {
            // No known field is marked for redaction, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
