/*
 * Holds a reply with ret, err_msg, a list of FollowNotification messages and cid as an immutable
 * Wire message, and converts it to and from bytes. parseFrom runs the nested adapter's decode
 * loop, which sets the scalars through the Builder's setters and appends one FollowNotification to
 * the builder's list for each tag-3 entry before build creates the message. Encoding writes the
 * same fields back, each list element under tag 3 through FollowNotification's own adapter. Scalar
 * getters substitute DEFAULT_ constants for null, and redact strips unknown fields here while
 * passing each list element through FollowNotification's redact.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SyncFollowNotificationResponse extends Message<SyncFollowNotificationResponse, SyncFollowNotificationResponse.Builder> {
    public static final ProtoAdapter<SyncFollowNotificationResponse> ADAPTER = new SyncFollowNotificationResponseAdapter();

    public static final Integer DEFAULT_RET = 0;

    public static final String DEFAULT_ERR_MSG = "";

    public static final Long DEFAULT_CID = 0L;

    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    /**
     * REPEATED: unlike the scalar fields, this is a list holding one entry per occurrence of tag
     * 3, in the order the entries appear on the wire.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.LiveMessage.FollowNotification#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FollowNotification> follow_notification;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    public SyncFollowNotificationResponse(Integer ret, String err_msg, List<FollowNotification> follow_notification, Long cid) {
        this(ret, err_msg, follow_notification, cid, ByteString.EMPTY);
    }

    /**
     * Unlike the scalar fields, the list is not assigned directly but set through immutableCopyOf;
     * unknownFields holds the raw bytes of unrecognised tags for re-encoding.
     */
    public SyncFollowNotificationResponse(Integer ret, String err_msg, List<FollowNotification> follow_notification, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
        this.follow_notification = com.squareup.wire.internal.Internal.immutableCopyOf("follow_notification", follow_notification);
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.err_msg = err_msg;
        builder.follow_notification = com.squareup.wire.internal.Internal.copyOf("follow_notification", follow_notification);
        builder.cid = cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncFollowNotificationResponse)) return false;
        SyncFollowNotificationResponse o = (SyncFollowNotificationResponse) other;
        // ret, err_msg and cid use the null-tolerant helper, while the list uses its own equals,
        // so two messages match only when their notifications are equal element by element and in
        // the same order.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(err_msg, o.err_msg)
                && follow_notification.equals(o.follow_notification)
                && com.squareup.wire.internal.Internal.equals(cid, o.cid);
    }

    @Override
    public int hashCode() {
        // Cached in the hashCode field inherited from Message, with 0 meaning not yet computed;
        // the list's hash depends on element order, in line with equals.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + follow_notification.hashCode();
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null scalars and an empty list are left out, so an empty message prints
        // SyncFollowNotificationResponse{} because replace clamps its end to the empty builder's
        // length. Example: ret 0 and err_msg ok give SyncFollowNotificationResponse{ret=0,
        // err_msg=ok}.
        StringBuilder builder = new StringBuilder();
        if (ret != null) {
            builder.append(", ret=");
            builder.append(ret);
        }
        if (err_msg != null) {
            builder.append(", err_msg=");
            builder.append(err_msg);
        }
        if (!follow_notification.isEmpty()) {
            builder.append(", follow_notification=");
            builder.append(follow_notification);
        }
        if (cid != null) {
            builder.append(", cid=");
            builder.append(cid);
        }
        return builder.replace(0, 2, "SyncFollowNotificationResponse{").append('}').toString();
    }

    /**
     * Throws IOException on malformed bytes; any tag that is absent from the input leaves its
     * field unset.
     */
    public static final SyncFollowNotificationResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A null ret comes back as 0, the same value an explicitly sent 0 gives; hasRet tells the two
     * apart.
     */
    public Integer getRet() {
        if (ret == null)
            return DEFAULT_RET;
        return this.ret;
    }

    public String getErrMsg() {
        if (err_msg == null)
            return DEFAULT_ERR_MSG;
        return this.err_msg;
    }

    /**
     * Returns the message's own list when the field is set; otherwise it returns a new empty
     * ArrayList, so a caller never gets null.
     */
    public List<FollowNotification> getFollowNotificationList() {
        if (follow_notification == null)
            return new ArrayList<>();
        return this.follow_notification;
    }

    public Long getCid() {
        if (cid == null)
            return DEFAULT_CID;
        return this.cid;
    }

    /**
     * True only when the field holds a value, so a ret decoded as 0 still reports true even though
     * getRet returns 0 either way.
     */
    public boolean hasRet() {
        if (this.ret != null) {
            return true;
        }
        return false;
    }

    public boolean hasErrMsg() {
        if (this.err_msg != null) {
            return true;
        }
        return false;
    }

    public boolean hasFollowNotificationList() {
        if (this.follow_notification != null) {
            return true;
        }
        return false;
    }

    public boolean hasCid() {
        if (this.cid != null) {
            return true;
        }
        return false;
    }

    /**
     * The public follow_notification list is appended to directly by decode, while the scalars go
     * through setters that overwrite.
     */
    public static final class Builder extends Message.Builder<SyncFollowNotificationResponse, Builder> {
        public Integer ret;
        public String err_msg;
        public List<FollowNotification> follow_notification;
        public Long cid;

        /**
         * Starts with an empty mutable list so that decode and addAllFollowNotification can append
         * straight away without checking for null.
         */
        public Builder() {
            this.follow_notification = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        /**
         * Appends to the builder's list; it throws if any element is null, and build copies the
         * list.
         */
        public Builder addAllFollowNotification(List<FollowNotification> follow_notification) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(follow_notification);
            this.follow_notification.addAll(follow_notification);
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public SyncFollowNotificationResponse build() {
            // Hands the accumulated list and the unknown fields gathered during decode to the full
            // constructor.
            return new SyncFollowNotificationResponse(ret, err_msg, follow_notification, cid, super.buildUnknownFields());
        }
    }

    private static final class SyncFollowNotificationResponseAdapter extends ProtoAdapter<SyncFollowNotificationResponse> {
        public SyncFollowNotificationResponseAdapter() {
            // LENGTH_DELIMITED because a nested message of this type is written as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, SyncFollowNotificationResponse.class);
        }

        @Override
        public int encodedSize(SyncFollowNotificationResponse value) {
            // asRepeated sizes the list as one tag-3 record per element, each a tag byte, a length
            // prefix and the element's own encoded size; an empty list adds zero. Example: ret 0
            // still costs 1 tag byte + 1 varint byte = 2, because only a null value is skipped,
            // not a default one.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) +
                    FollowNotification.ADAPTER.asRepeated().encodedSizeWithTag(3, value.follow_notification) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncFollowNotificationResponse value) throws IOException {
            // Writes tags 1 to 4 in order, each list element as a separate tag-3 record, then
            // appends the unknown bytes; the total must match encodedSize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            FollowNotification.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.follow_notification);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncFollowNotificationResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage; nextTag returns -1 at this
            // message's bounds, which ends the loop.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Tag 3 appends rather than overwrites, so list entries are collected in wire
                // order even when other tags sit between them; a scalar tag seen twice keeps its
                // last value, and unknown tags are stored raw.
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry is one length-delimited FollowNotification, which
                        // FollowNotification.ADAPTER decodes on its own before it is added.
                        builder.follow_notification.add(FollowNotification.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SyncFollowNotificationResponse redact(SyncFollowNotificationResponse value) {
            // newBuilder supplies the fields, redactElements then runs FollowNotification's redact
            // over each list element, and finally the unknown fields are cleared; ret, err_msg and
            // cid are kept as they are.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.follow_notification, FollowNotification.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
