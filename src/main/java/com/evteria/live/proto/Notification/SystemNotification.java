/*
 * Holds a system notice as an immutable protobuf message: numeric type and status, a timestamp,
 * raw ext bytes, an id string, and two repeated NotifyText lists for title and content. The nested
 * adapter decodes into a Builder, appends each tag-2 or tag-3 entry to the builder's lists, and
 * calls build, which copies those lists into unmodifiable ones. Encoding writes tags 1 to 7 in
 * order, one record per list element, then any unknown fields kept from decoding. Scalars may be
 * null, while equals, hashCode and toString use the two lists without a null check.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SystemNotification extends Message<SystemNotification, SystemNotification.Builder> {
    /**
     * These defaults serve only the getters; absent fields are simply not encoded.
     */
    public static final String DEFAULT_ORG_NTF_ID = "";
    public static final ProtoAdapter<SystemNotification> ADAPTER = new SystemNotificationAdapter();
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final ByteString DEFAULT_EXT;
    public static final Integer DEFAULT_STATUS = 0;
    private static final long serialVersionUID = 0;
    static {
        DEFAULT_EXT = ByteString.EMPTY;
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Notification.NotifyText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<NotifyText> title;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.Notification.NotifyText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<NotifyText> content;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String org_ntf_id;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY.
     */
    public SystemNotification(Integer type, List<NotifyText> title, List<NotifyText> content, Long timestamp, ByteString ext, Integer status, String org_ntf_id) {
        this(type, title, content, timestamp, ext, status, org_ntf_id, ByteString.EMPTY);
    }

    /**
     * The lists are copied into immutable lists, so later changes to the caller's or builder's
     * lists never reach the message. The scalars and ext are stored as given, with no null check.
     */
    public SystemNotification(Integer type, List<NotifyText> title, List<NotifyText> content, Long timestamp, ByteString ext, Integer status, String org_ntf_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.title = Internal.immutableCopyOf("title", title);
        this.content = Internal.immutableCopyOf("content", content);
        this.timestamp = timestamp;
        this.ext = ext;
        this.status = status;
        this.org_ntf_id = org_ntf_id;
    }

    /**
     * The builder gets mutable copies of both lists, so appending to builder.title or
     * builder.content leaves this message unchanged; redact depends on that.
     */
    @Override
    public SystemNotification.Builder newBuilder() {
        SystemNotification.Builder builder = new SystemNotification.Builder();
        builder.type = this.type;
        builder.title = Internal.copyOf("title", this.title);
        builder.content = Internal.copyOf("content", this.content);
        builder.timestamp = this.timestamp;
        builder.ext = this.ext;
        builder.status = this.status;
        builder.org_ntf_id = this.org_ntf_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Lists compare element by element in order, so the same NotifyText entries in a different
     * order make the messages unequal; unknown bytes count too.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SystemNotification)) {
            return false;
        } else {
            SystemNotification o = (SystemNotification)other;
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.type, o.type) ? false : (!this.title.equals(o.title) ? false : (!this.content.equals(o.content) ? false : (!Internal.equals(this.timestamp, o.timestamp) ? false : (!Internal.equals(this.ext, o.ext) ? false : (!Internal.equals(this.status, o.status) ? false : (Internal.equals(this.org_ntf_id, o.org_ntf_id))))))));
        }
    }

    /**
     * Cached in the inherited hashCode field, where 0 means "not yet computed". Fields are folded
     * in tag order as result*37 + field hash, with null scalars as 0 and lists hashed via
     * List.hashCode, so element order changes the hash.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = (result * 37 + this.title.hashCode()) * 37 + this.content.hashCode();
            result = (result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = (result * 37 + (this.status != null ? this.status.hashCode() : 0)) * 37 + (this.org_ntf_id != null ? this.org_ntf_id.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Null scalars and empty lists are left out; lists print through List.toString and ext through
     * ByteString's own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if (!this.title.isEmpty()) {
            builder.append(", title=").append(this.title);
        }

        if (!this.content.isEmpty()) {
            builder.append(", content=").append(this.content);
        }

        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }

        if (this.ext != null) {
            builder.append(", ext=").append(this.ext);
        }

        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }

        if (this.org_ntf_id != null) {
            builder.append(", org_ntf_id=").append(this.org_ntf_id);
        }

        // Example: with type 1 and status 0 the buffer ", type=1, status=0" becomes
        // "SystemNotification{type=1, status=0}".
        return builder.replace(0, 2, "SystemNotification{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER; each list element becomes its own tagged record.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input surfaces as IOException; repeated scalar tags keep the last value, while
     * repeated list tags accumulate.
     */
    public static final SystemNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    /**
     * Returns the message's own unmodifiable list, so callers cannot add to it; the ArrayList
     * branch only covers a null field.
     */
    public List<NotifyText> getTitleList() {
        return this.title == null ? new ArrayList<>() : this.title;
    }

    public List<NotifyText> getContentList() {
        return this.content == null ? new ArrayList<>() : this.content;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    /**
     * Returns an empty ByteString when ext is absent.
     */
    public ByteString getExt() {
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public String getOrgNtfId() {
        return this.org_ntf_id == null ? "" : this.org_ntf_id;
    }

    public boolean hasType() {
        return this.type != null;
    }

    /**
     * Tests only for null, so an empty title list still reports true; the same holds for
     * hasContentList.
     */
    public boolean hasTitleList() {
        return this.title != null;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasExt() {
        return this.ext != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasOrgNtfId() {
        return this.org_ntf_id != null;
    }

    /**
     * Repeated fields go through asRepeated, which writes one tag-2 or tag-3 record per element.
     * encodedSize and encode must stay in step, because the size becomes the length prefix when
     * this message is nested.
     */
    private static final class SystemNotificationAdapter extends ProtoAdapter<SystemNotification> {
        public SystemNotificationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemNotification.class);
        }

        @Override
        public int encodedSize(SystemNotification value) {
            // Each list element counts its own tag, length prefix and NotifyText body; an empty
            // list adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(2, value.title) + NotifyText.ADAPTER.asRepeated().encodedSizeWithTag(3, value.content) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.ext) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.status) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.org_ntf_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemNotification value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            NotifyText.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.title);
            NotifyText.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.content);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.ext);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.status);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.org_ntf_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message; endMessage must receive the token before the
                // builder is built.
                if (tag == -1L) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one element, so the input order of the records
                        // becomes the list order.
                        builder.title.add(NotifyText.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.content.add(NotifyText.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setOrgNtfId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read raw by its wire encoding and kept in the
                        // builder, so it survives a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public SystemNotification redact(SystemNotification value) {
            // Each NotifyText in both lists is redacted through NotifyText.ADAPTER and unknown
            // fields are dropped; the scalar fields, ext included, pass through unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.title, NotifyText.ADAPTER);
            Internal.redactElements(builder.content, NotifyText.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The lists start empty rather than null, so decode and the addAll methods can append right
     * away; build passes them to the constructor, which copies them.
     */
    public static final class Builder extends Message.Builder<SystemNotification, SystemNotification.Builder> {
        public Integer type;
        public List<NotifyText> title = Internal.newMutableList();
        public List<NotifyText> content = Internal.newMutableList();
        public Long timestamp;
        public ByteString ext;
        public Integer status;
        public String org_ntf_id;

        public Builder() {
        }

        public SystemNotification.Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * This appends to the list, which build() copies.
         */
        public SystemNotification.Builder addAllTitle(List<NotifyText> title) {
            // A null element makes the check throw before anything is appended, so the list is
            // never left half-extended.
            Internal.checkElementsNotNull(title);
            this.title.addAll(title);
            return this;
        }

        /**
         * Same rules as addAllTitle; repeated calls keep appending and never replace earlier
         * elements.
         */
        public SystemNotification.Builder addAllContent(List<NotifyText> content) {
            Internal.checkElementsNotNull(content);
            this.content.addAll(content);
            return this;
        }

        public SystemNotification.Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SystemNotification.Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

        public SystemNotification.Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        /**
         * Stores into org_ntf_id, the field that tag 7 encodes.
         */
        public SystemNotification.Builder setOrgNtfId(String org_ntf_id) {
            this.org_ntf_id = org_ntf_id;
            return this;
        }

        @Override
        public SystemNotification build() {
            // Passes the mutable lists and collected unknown fields to the constructor, which
            // copies the lists; the builder stays reusable.
            return new SystemNotification(this.type, this.title, this.content, this.timestamp, this.ext, this.status, this.org_ntf_id, super.buildUnknownFields());
        }
    }
}
