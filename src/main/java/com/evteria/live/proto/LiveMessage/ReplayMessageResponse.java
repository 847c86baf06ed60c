/*
 * Holds a decoded replay response: a REQUIRED status code, an optional error text, a list of
 * nested Message entries, an optional cid and an optional page id, plus any unrecognized bytes
 * kept in unknownFields. Bytes come in through parseFrom, which hands them to ADAPTER. Its decode
 * reads each tag into a Builder, and build() then produces the immutable instance. newBuilder goes
 * the other way, copying an instance back into a Builder; redact uses that path to drop unknown
 * bytes and redact each nested message. The get methods substitute defaults for absent fields,
 * while the has methods report whether a field was set at all.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ReplayMessageResponse
        extends com.squareup.wire.Message<ReplayMessageResponse, ReplayMessageResponse.Builder> {
    /**
     * Single shared codec for this type. The constructor passes it to the Message base, so every
     * instance encodes, decodes and redacts through it.
     */
    public static final ProtoAdapter<ReplayMessageResponse> ADAPTER = new ReplayMessageResponseAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    public static final String DEFAULT_ERROR_MSG = "";

    public static final Long DEFAULT_CID = Long.valueOf(0L);

    public static final String DEFAULT_PAGE_ID = "";

    /**
     * When ret is null, encode writes no tag 1 and encodedSize counts nothing for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    /**
     * Repeated field: on the wire each element is its own tag-3 entry, and decode appends the
     * entries in the order they arrive.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Message> replay_message;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String page_id;

    /**
     * Form with no unknown bytes, for messages built in code rather than decoded.
     */
    public ReplayMessageResponse(Integer ret, String error_msg, List<Message> replay_message, Long cid, String page_id) {
        this(ret, error_msg, replay_message, cid, page_id, ByteString.EMPTY);
    }

    public ReplayMessageResponse(Integer ret, String error_msg, List<Message> replay_message, Long cid, String page_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        // The list is stored through Internal.immutableCopyOf, so the instance cannot later be
        // changed through the caller's list or through this field.
        this.replay_message = com.squareup.wire.internal.Internal.immutableCopyOf("replay_message", replay_message);
        this.cid = cid;
        this.page_id = page_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        // Gives the builder a list of its own, so appends made before build() do not touch this
        // instance's list.
        builder.replay_message = com.squareup.wire.internal.Internal.copyOf("replay_message", this.replay_message);
        builder.cid = this.cid;
        builder.page_id = this.page_id;
        // Unknown bytes travel to the builder too, so a newBuilder-then-build round trip keeps
        // tags this class does not read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReplayMessageResponse)) {
            return false;
        }
        ReplayMessageResponse o = (ReplayMessageResponse) other;
        // ret is compared null-safely, since build() lets it stay null.
        return (unknownFields().equals(o.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.ret, o.ret)) && (com.squareup.wire.internal.Internal.equals(this.error_msg, o.error_msg)) && (this.replay_message.equals(o.replay_message)) && (com.squareup.wire.internal.Internal.equals(this.cid, o.cid)) && (com.squareup.wire.internal.Internal.equals(this.page_id, o.page_id));
    }

    @Override
    public int hashCode() {
        // this.hashCode is a cache inherited from the Wire base, and 0 means not yet computed. A
        // message whose hash works out to exactly 0 is therefore recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Starts from the unknown bytes and folds in each field with multiplier 37, treating a
            // null field as 0. This matches equals, which also compares unknownFields.
            result = unknownFields().hashCode();
            // Like equals, this accepts a null ret, which contributes 0.
            result = result * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            result = result * 37 + (this.error_msg != null ? this.error_msg.hashCode() : 0);
            result = result * 37 + this.replay_message.hashCode();
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            result = result * 37 + (this.page_id != null ? this.page_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is appended even when null, so the text always holds at least ", ret=..."; the other
        // fields appear only when set or non-empty.
        builder.append(", ret=").append(this.ret);
        if (this.error_msg != null) {
            builder.append(", error_msg=").append(this.error_msg);
        }
        if (!this.replay_message.isEmpty()) {
            builder.append(", replay_message=").append(this.replay_message);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        if (this.page_id != null) {
            builder.append(", page_id=").append(this.page_id);
        }
        // Swaps the leading ", " for the class name: with ret=0 and only cid=7 set, ", ret=0,
        // cid=7" becomes "ReplayMessageResponse{ret=0, cid=7}".
        return builder.replace(0, 2, "ReplayMessageResponse{").append('}').toString();
    }

    public static final ReplayMessageResponse parseFrom(byte[] data)
            throws IOException {
        // Decodes a full byte array as one message; malformed input is reported through the
        // declared IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // An unset ret comes back as DEFAULT_RET (0); use hasRet to tell unset from an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrorMsg() {
        return this.error_msg == null ? "" : this.error_msg;
    }

    public List<Message> getReplayMessageList() {
        // Returns a new empty list instead of null, so callers can iterate without a check.
        if (this.replay_message == null) {
            return new ArrayList<>();
        }
        return this.replay_message;
    }

    public Long getCid() {
        return this.cid == null ? DEFAULT_CID : this.cid;
    }

    public String getPageId() {
        return this.page_id == null ? "" : this.page_id;
    }

    /**
     * The has methods test only for null, so a field explicitly set to 0 or an empty string still
     * reports true.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasReplayMessageList() {
        return this.replay_message != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public boolean hasPageId() {
        return this.page_id != null;
    }

    private static final class ReplayMessageResponseAdapter
            extends ProtoAdapter<ReplayMessageResponse> {
        public ReplayMessageResponseAdapter() {
            // LENGTH_DELIMITED because a message embedded in another one is written as a length
            // prefix followed by its bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ReplayMessageResponse.class);
        }

        @Override
        public int encodedSize(ReplayMessageResponse value) {
            // Must add up exactly the bytes encode writes, field by field plus unknownFields. A
            // field added to encode but not here would give a wrong length prefix when this
            // message is nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg) + Message.ADAPTER.asRepeated().encodedSizeWithTag(3, value.replay_message) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.page_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ReplayMessageResponse value)
                throws IOException {
            // encodeWithTag writes nothing for a null value, which keeps unset optional fields off
            // the wire.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            Message.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.replay_message);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.page_id);
            // Unknown bytes are written last, after the known tags, in the raw form decode
            // captured them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ReplayMessageResponse decode(ProtoReader reader)
                throws IOException {
            ReplayMessageResponse.Builder builder = new ReplayMessageResponse.Builder();
            // The token from beginMessage must be handed back to endMessage; nextTag returns -1
            // once this message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // For scalar tags a later occurrence overwrites an earlier one, because
                        // the setter just replaces the field.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Appends directly to the list the Builder constructor created, one
                        // element per tag-3 entry.
                        builder.replay_message.add(Message.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setPageId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags not known here are read with the raw adapter for their wire
                        // encoding and kept as unknown bytes, so encode writes them back out.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ReplayMessageResponse redact(ReplayMessageResponse value) {
            ReplayMessageResponse.Builder builder = value.newBuilder();
            // Each nested Message is replaced by its redacted form, then the unknown bytes are
            // dropped. The known scalar fields are kept as they are.
            com.squareup.wire.internal.Internal.redactElements(builder.replay_message, Message.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends com.squareup.wire.Message.Builder<ReplayMessageResponse, Builder> {
        public Integer ret;
        public String error_msg;
        public List<Message> replay_message;
        public Long cid;
        public String page_id;

        public Builder() {
            // The list has to exist before decode or addAllReplayMessage appends to it.
            this.replay_message = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder addAllReplayMessage(List<Message> replay_message) {
            // The list must not hold null elements; its elements are appended.
            com.squareup.wire.internal.Internal.checkElementsNotNull(replay_message);
            this.replay_message.addAll(replay_message);
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setPageId(String page_id) {
            this.page_id = page_id;
            return this;
        }

        @Override
        public ReplayMessageResponse build() {
            // buildUnknownFields collects the bytes gathered through addUnknownField during decode
            // or through addUnknownFields in newBuilder.
            return new ReplayMessageResponse(this.ret, this.error_msg, this.replay_message, this.cid, this.page_id, super.buildUnknownFields());
        }
    }
}
