/*
 * Defines a page of the user's interest zones: a repeated InterestZoneItem list at tag 1 and an
 * optional opaque cursor at tag 2, coded by the nested Wire adapter. Each instance holds an
 * immutable copy of the list. Builder owns a mutable list, which decoding fills with one element
 * per tag-1 record and which addAllInterestZoneList extends. The get methods turn a null list or
 * cursor into empty values, the has methods report whether the field itself is null, and redaction
 * hands every element to InterestZoneItem's adapter.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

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

public final class MyInterestZone extends Message<MyInterestZone, MyInterestZone.Builder> {
    public static final ProtoAdapter<MyInterestZone> ADAPTER = new ProtoAdapter_MyInterestZone();

    private static final long serialVersionUID = 0L;

    /**
     * Assigned in the static block at the end of the class to ByteString.EMPTY, the same content
     * that getCursor falls back to.
     */
    public static final ByteString DEFAULT_CURSOR;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.InterestZoneItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<InterestZoneItem> interestZoneList;

    /**
     * Optional: null means no cursor was sent, as opposed to an empty one, and hasCursor exposes
     * that difference.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString cursor;

    public MyInterestZone(List<InterestZoneItem> interestZoneList, ByteString cursor) {
        this(interestZoneList, cursor, ByteString.EMPTY);
    }

    public MyInterestZone(List<InterestZoneItem> interestZoneList, ByteString cursor, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The stored list is an immutable copy, so later changes to the caller's or the builder's
        // list do not reach this message.
        this.interestZoneList = Internal.immutableCopyOf("interestZoneList", interestZoneList);
        this.cursor = cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own mutable copy, so callers can append to it without touching this
        // message's list.
        builder.interestZoneList = Internal.copyOf("interestZoneList", interestZoneList);
        builder.cursor = cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MyInterestZone)) return false;
        MyInterestZone o = (MyInterestZone) other;
        return unknownFields().equals(o.unknownFields())
                && interestZoneList.equals(o.interestZoneList)
                && Internal.equals(cursor, o.cursor);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + interestZoneList.hashCode();
            // hashCode is the inherited cache, with 0 meaning not yet computed; a null cursor
            // counts as 0.
            result = result * 37 + (cursor != null ? cursor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!interestZoneList.isEmpty()) builder.append(", interestZoneList=").append(interestZoneList);
        if (cursor != null) builder.append(", cursor=").append(cursor);
        // Empty or null fields are left out; with both absent the builder is empty, replace clamps
        // its end to 0, and the result is MyInterestZone{}.
        return builder.replace(0, 2, "MyInterestZone{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MyInterestZone parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<InterestZoneItem> getInterestZoneListList() {
        if (this.interestZoneList == null) {
            // Returns a fresh list each time the field is null, so anything added to it is not
            // kept.
            return new ArrayList<>();
        } else {
            return this.interestZoneList;
        }
    }

    public ByteString getCursor() {
        if (this.cursor == null) {
            // An unset cursor reads as zero bytes; use hasCursor to tell it from a cursor that was
            // sent empty.
            return ByteString.of(new byte[0]);
        } else {
            return this.cursor;
        }
    }

    public boolean hasInterestZoneListList() {
        return this.interestZoneList != null;
    }

    public boolean hasCursor() {
        return this.cursor != null;
    }

    public static final class Builder extends Message.Builder<MyInterestZone, Builder> {
        public List<InterestZoneItem> interestZoneList;

        public ByteString cursor;

        public Builder() {
            // Starting with an empty mutable list lets decode and addAllInterestZoneList append
            // without null checks.
            interestZoneList = Internal.newMutableList();
        }

        /**
         * This appends the given list to the builder's list.
         */
        public Builder addAllInterestZoneList(List<InterestZoneItem> interestZoneList) {
            // Every element is checked before any is added, so a list with a null element throws
            // and leaves the builder unchanged.
            Internal.checkElementsNotNull(interestZoneList);
            this.interestZoneList.addAll(interestZoneList);
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        @Override
        public MyInterestZone build() {
            return new MyInterestZone(interestZoneList, cursor, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MyInterestZone extends ProtoAdapter<MyInterestZone> {
        public ProtoAdapter_MyInterestZone() {
            super(FieldEncoding.LENGTH_DELIMITED, MyInterestZone.class);
        }

        @Override
        public int encodedSize(MyInterestZone value) {
            // The repeated adapter sizes each item as its own tag-1 record, and a null cursor adds
            // nothing.
            return InterestZoneItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.interestZoneList)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MyInterestZone value) throws IOException {
            InterestZoneItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.interestZoneList);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MyInterestZone decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Each tag-1 record is one InterestZoneItem, appended in the order read; a
                    // repeated tag 2 keeps the last cursor.
                    case 1: builder.interestZoneList.add(InterestZoneItem.ADAPTER.decode(reader)); break;
                    case 2: builder.setCursor(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw by their wire type and kept for
                        // re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MyInterestZone redact(MyInterestZone value) {
            Builder builder = value.newBuilder();
            // Each item is replaced with InterestZoneItem's redacted form, while the cursor is
            // kept.
            Internal.redactElements(builder.interestZoneList, InterestZoneItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        DEFAULT_CURSOR = ByteString.EMPTY;
    }
}
