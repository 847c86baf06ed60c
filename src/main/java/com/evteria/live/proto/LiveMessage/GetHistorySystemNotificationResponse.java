/*
 * Holds a reply with a uint32 ret, an err_msg string, a repeated list of Message entries under tag
 * 3 and a uint64 cid, and converts it to and from protobuf bytes with Wire. parseFrom runs
 * ADAPTER. Its decodeMessage appends each tag-3 entry to the Builder's list in arrival order and
 * then builds an immutable message from it. The getX methods return the matching DEFAULT_ constant
 * when a scalar is null, while the hasX methods report whether a value was present, so callers can
 * tell a missing field from a zero one. Encoding, decoding and redaction of each list element are
 * delegated to Message.ADAPTER.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHistorySystemNotificationResponse
        extends com.squareup.wire.Message<GetHistorySystemNotificationResponse,
                GetHistorySystemNotificationResponse.Builder> {
    public static final ProtoAdapter<GetHistorySystemNotificationResponse> ADAPTER =
            new GetHistorySystemNotificationResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks returned by getRet, getErrMsg and getCid when the matching field is null.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ERR_MSG = "";
    public static final Long DEFAULT_CID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    /**
     * Each element is read and written through the same-package Message.ADAPTER named in this
     * annotation.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Message> sys_notification;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    /**
     * Convenience constructor for replies built in code; the result carries no unknown fields.
     */
    public GetHistorySystemNotificationResponse(Integer ret, String errMsg, List<Message> sysNotification, Long cid) {
        this(ret, errMsg, sysNotification, cid, ByteString.EMPTY);
    }

    public GetHistorySystemNotificationResponse(
            Integer ret, String errMsg, List<Message> sysNotification, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = errMsg;
        // Stores an immutable copy rather than the caller's list, so later changes to
        // sysNotification do not alter this message, and holders of the message cannot add to it.
        this.sys_notification = Internal.immutableCopyOf("sys_notification", sysNotification);
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.err_msg = err_msg;
        // Copied into a mutable list so that edits through the builder leave this message's own
        // list unchanged.
        builder.sys_notification = Internal.copyOf("sys_notification", sys_notification);
        builder.cid = cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;

        if (other == this) {
            return true;
        }

        if (!(other instanceof GetHistorySystemNotificationResponse)) {
            return false;
        }

        GetHistorySystemNotificationResponse msg = (GetHistorySystemNotificationResponse) other;
        // List equality compares elements in order, so the same entries in a different order make
        // two replies unequal; unknown fields count as well.
        if (!unknownFields().equals(msg.unknownFields())
                || !Internal.equals(ret, msg.ret)
                || !Internal.equals(err_msg, msg.err_msg)
                || !sys_notification.equals(msg.sys_notification)
                || !Internal.equals(cid, msg.cid)) {
            isEqual = false;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; the list
        // contributes its own order-sensitive hash.
        if (hashCode != 0) {
            return hashCode;
        }

        int hash = unknownFields().hashCode();
        hash = hash * 37 + (ret != null ? ret.hashCode() : 0);
        hash = hash * 37 + (err_msg != null ? err_msg.hashCode() : 0);
        hash = hash * 37 + sys_notification.hashCode();
        hash = hash * 37 + (cid != null ? cid.hashCode() : 0);
        hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (ret != null) {
            sb.append(", ret=");
            sb.append(ret);
        }
        if (err_msg != null) {
            sb.append(", err_msg=");
            sb.append(err_msg);
        }
        // An empty list is left out of the text like a null scalar, so a reply with only ret=0
        // prints GetHistorySystemNotificationResponse{ret=0}.
        if (!sys_notification.isEmpty()) {
            sb.append(", sys_notification=");
            sb.append(sys_notification);
        }
        if (cid != null) {
            sb.append(", cid=");
            sb.append(cid);
        }
        // replace(0, 2, ...) swaps the leading ", " of the first field for the prefix; if nothing
        // was appended, the result is the prefix followed by }.
        return sb.replace(0, 2, "GetHistorySystemNotificationResponse{").append('}').toString();
    }

    /**
     * Decodes a complete byte array through ADAPTER; malformed or truncated input surfaces as an
     * IOException.
     */
    public static final GetHistorySystemNotificationResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_RET, which is 0, when ret was never set; use hasRet to tell that case from a
     * real 0.
     */
    public Integer getRet() {
        return ret != null ? ret : DEFAULT_RET;
    }

    public String getErrMsg() {
        return err_msg != null ? err_msg : DEFAULT_ERR_MSG;
    }

    /**
     * Returns a new empty ArrayList only when the field is null; otherwise it returns the
     * message's own immutable list, which callers cannot modify.
     */
    public List<Message> getSysNotificationList() {
        return sys_notification != null ? sys_notification : new ArrayList<Message>();
    }

    public Long getCid() {
        return cid != null ? cid : DEFAULT_CID;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrMsg() {
        return err_msg != null;
    }

    /**
     * True whenever the list object exists, including when it is empty; test
     * getSysNotificationList().isEmpty() for entries.
     */
    public boolean hasSysNotificationList() {
        return sys_notification != null;
    }

    public boolean hasCid() {
        return cid != null;
    }

    public static final class Builder
            extends com.squareup.wire.Message.Builder<GetHistorySystemNotificationResponse, Builder> {
        public Integer ret;
        public String err_msg;
        /**
         * Starts as an empty mutable list so that decodeMessage can append to it directly and
         * addAllSysNotification can extend it.
         */
        public List<Message> sys_notification = Internal.newMutableList();
        public Long cid;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.err_msg = errMsg;
            return this;
        }

        /**
         * Appends rather than replaces. checkElementsNotNull runs before addAll, so if it rejects
         * the list, nothing has been appended yet.
         */
        public Builder addAllSysNotification(List<Message> sysNotification) {
            Internal.checkElementsNotNull(sysNotification);
            this.sys_notification.addAll(sysNotification);
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public GetHistorySystemNotificationResponse build() {
            // The constructor copies this builder's list, so reusing the builder after build()
            // does not change the message already built.
            return new GetHistorySystemNotificationResponse(
                    ret, err_msg, sys_notification, cid, super.buildUnknownFields());
        }
    }

    // Wire adapter that reads and writes this message as a length-delimited protobuf message.
    private static final class GetHistorySystemNotificationResponseAdapter extends ProtoAdapter {
        /**
         * Length-delimited, as for any message type nested inside another.
         */
        public GetHistorySystemNotificationResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHistorySystemNotificationResponse.class);
        }

        /**
         * Must stay in step with encodeMessage, field for field. The repeated adapter sums each
         * element's tagged size, so an empty list adds 0.
         */
        public int encodedSizeOf(GetHistorySystemNotificationResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + Message.ADAPTER.asRepeated().encodedSizeWithTag(3, value.sys_notification)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)
                    + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, GetHistorySystemNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            // Each element is written as its own tag-3 record, since message-typed elements cannot
            // be packed.
            Message.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.sys_notification);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        public GetHistorySystemNotificationResponse decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record decodes one element and appends it, so the wire order
                        // becomes the list order; unlike the scalar tags, repeats accumulate
                        // instead of overwriting.
                        builder.sys_notification.add(Message.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unknown tag is kept as a raw value of its wire type, so re-encoding
                        // emits it again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redacts each list element and drops unknown fields, while ret, err_msg and cid are kept.
         */
        public GetHistorySystemNotificationResponse redactMessage(GetHistorySystemNotificationResponse value) {
            Builder builder = value.newBuilder();
            // Works in place on the copy that newBuilder made, so the original message's list is
            // untouched.
            Internal.redactElements(builder.sys_notification, Message.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * These Object overrides cast and delegate to the typed methods above; a value of another
         * class fails with ClassCastException.
         */
        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((GetHistorySystemNotificationResponse) value);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (GetHistorySystemNotificationResponse) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((GetHistorySystemNotificationResponse) value);
        }
    }
}
