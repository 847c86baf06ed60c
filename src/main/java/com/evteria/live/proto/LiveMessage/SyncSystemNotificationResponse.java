/*
 * Holds a protobuf response made of a status code, an error text, a repeated list of
 * UnreadNotification records and one 64-bit value, and moves it between objects and bytes via the
 * Wire runtime. The immutable message is assembled by its Builder. The private adapter's decode()
 * fills a Builder field by field and calls build(), while encodedSize() and encode() visit tags 1
 * to 4 in one fixed order and then add the preserved unknown bytes. newBuilder() and redact() go
 * the other way, copying an instance back into a Builder.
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

public final class SyncSystemNotificationResponse extends Message<SyncSystemNotificationResponse, SyncSystemNotificationResponse.Builder> {
    public static final ProtoAdapter<com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse> ADAPTER = new SyncSystemNotificationResponseAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    public static final String DEFAULT_ERR_MSG = "";

    public static final Long DEFAULT_CID = Long.valueOf(0L);

    /**
     * The wire type is unsigned 32-bit but the field is a signed Integer, so wire values above
     * 2147483647 come back negative. The field is null when tag 1 was not present.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    @WireField(tag = 3, adapter = "com.evteria.live.proto.LiveMessage.UnreadNotification#ADAPTER", label = WireField.Label.REPEATED)
    public final List<com.evteria.live.proto.LiveMessage.UnreadNotification> sys_notification;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    public SyncSystemNotificationResponse(Integer ret, String err_msg, List<com.evteria.live.proto.LiveMessage.UnreadNotification> sys_notification, Long cid) {
        this(ret, err_msg, sys_notification, cid, ByteString.EMPTY);
    }

    public SyncSystemNotificationResponse(Integer ret, String err_msg, List<com.evteria.live.proto.LiveMessage.UnreadNotification> sys_notification, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
        // Copied into an immutable list, so a caller or Builder that later changes its own list
        // cannot alter this instance.
        this.sys_notification = com.squareup.wire.internal.Internal.immutableCopyOf("sys_notification", sys_notification);
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.err_msg = err_msg;
        // The Builder gets a mutable copy, so appending through it leaves this instance as it was.
        builder.sys_notification = com.squareup.wire.internal.Internal.copyOf("sys_notification", sys_notification);
        builder.cid = cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncSystemNotificationResponse)) return false;
        SyncSystemNotificationResponse o = (SyncSystemNotificationResponse) other;
        // List equality goes element by element in order, so the same notifications in a different
        // order make two responses unequal. Unknown fields are compared as well.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(err_msg, o.err_msg)
                && sys_notification.equals(o.sys_notification)
                && com.squareup.wire.internal.Internal.equals(cid, o.cid);
    }

    @Override
    public int hashCode() {
        // Computed once and stored in the inherited field. A real result of 0 is indistinguishable
        // from "not computed" and is simply recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + sys_notification.hashCode();
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret != null) builder.append(", ret=").append(ret);
        if (err_msg != null) builder.append(", err_msg=").append(err_msg);
        if (!sys_notification.isEmpty()) builder.append(", sys_notification=").append(sys_notification);
        if (cid != null) builder.append(", cid=").append(cid);
        // Drops the leading ", " of the first part. With only ret=1 set, the output is
        // SyncSystemNotificationResponse{ret=1}, and an empty list is left out entirely.
        return builder.replace(0, 2, "SyncSystemNotificationResponse{").append('}').toString();
    }

    public static final SyncSystemNotificationResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Falls back to 0 when tag 1 was absent; use hasRet() to tell that apart from a real 0.
     * getErrMsg() and getCid() work the same way.
     */
    public Integer getRet() {
        if (ret == null) return DEFAULT_RET;
        return ret;
    }

    public String getErrMsg() {
        if (err_msg == null) return DEFAULT_ERR_MSG;
        return err_msg;
    }

    /**
     * Returns the stored list itself, which the constructor made immutable, so changes have to go
     * through newBuilder().
     */
    public List<com.evteria.live.proto.LiveMessage.UnreadNotification> getSysNotificationList() {
        if (sys_notification == null) return new ArrayList<>();
        return sys_notification;
    }

    public Long getCid() {
        if (cid == null) return DEFAULT_CID;
        return cid;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrMsg() {
        return err_msg != null;
    }

    public boolean hasSysNotificationList() {
        return sys_notification != null;
    }

    public boolean hasCid() {
        return cid != null;
    }

    public static final class Builder extends Message.Builder<SyncSystemNotificationResponse, Builder> {
        public Integer ret;

        public String err_msg;

        public List<com.evteria.live.proto.LiveMessage.UnreadNotification> sys_notification;

        public Long cid;

        public Builder() {
            // An empty list up front lets the decode loop and addAllSysNotification append
            // immediately.
            sys_notification = com.squareup.wire.internal.Internal.newMutableList();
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
         * Like the decode path, this appends to the list. Null elements are rejected.
         */
        public Builder addAllSysNotification(List<com.evteria.live.proto.LiveMessage.UnreadNotification> sys_notification) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(sys_notification);
            this.sys_notification.addAll(sys_notification);
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public SyncSystemNotificationResponse build() {
            // The constructor copies the list, so the Builder can keep being used after build()
            // without affecting the result.
            return new SyncSystemNotificationResponse(ret, err_msg, sys_notification, cid, super.buildUnknownFields());
        }
    }

    private static final class SyncSystemNotificationResponseAdapter extends ProtoAdapter<com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse> {
        public SyncSystemNotificationResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse.class);
        }

        @Override
        public int encodedSize(com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse value) {
            // Must sum the same four tags that encode() writes, or a length prefix written for
            // this message would disagree with its body. Null values and an empty list count as 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + com.evteria.live.proto.LiveMessage.UnreadNotification.ADAPTER.asRepeated().encodedSizeWithTag(3, value.sys_notification)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            // The list is written third, matching its tag number, with one tagged record per
            // element and nothing for an empty list.
            com.evteria.live.proto.LiveMessage.UnreadNotification.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.sys_notification);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag() reports -1 at the end of this message. A later duplicate of
            // tag 1, 2 or 4 overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-3 record decodes one nested UnreadNotification and appends it, so
                    // three such records yield a list of three in arrival order.
                    case 3: builder.sys_notification.add(com.evteria.live.proto.LiveMessage.UnreadNotification.ADAPTER.decode(reader)); break;
                    case 4: builder.setCid(ProtoAdapter.UINT64.decode(reader)); break;
                    // An unknown tag is decoded raw according to its wire encoding and kept, so
                    // encode() later writes it back out unchanged.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Finishes the nested read started by beginMessage, using the token it returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse redact(com.evteria.live.proto.LiveMessage.SyncSystemNotificationResponse value) {
            // Redacts each notification through its own adapter and discards unknown bytes; ret,
            // err_msg and cid are copied through as they are.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.sys_notification, com.evteria.live.proto.LiveMessage.UnreadNotification.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
