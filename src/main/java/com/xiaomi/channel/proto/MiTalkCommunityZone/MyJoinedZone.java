/*
 * Defines the message listing the zones a user has joined: one repeated ZoneItem field at tag 1,
 * coded by the nested Wire adapter. Each message keeps an immutable copy of the list. Builder
 * keeps a mutable one, which decoding fills with one element per tag-1 record and which
 * addAllJoinedZoneList extends. Callers encode with toByteArray and decode with parseFrom, and
 * getJoinedZoneListList swaps a null field for an empty list.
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

/**
 * 客户端主动查询用户加入的社区列表
 */
public final class MyJoinedZone extends Message<MyJoinedZone, MyJoinedZone.Builder> {
    public static final ProtoAdapter<MyJoinedZone> ADAPTER = new ProtoAdapter_MyJoinedZone();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ZoneItem> joinedZoneList;

    public MyJoinedZone(List<ZoneItem> joinedZoneList) {
        this(joinedZoneList, ByteString.EMPTY);
    }

    public MyJoinedZone(List<ZoneItem> joinedZoneList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is copied into an immutable one, so neither the caller nor a builder can change
        // the message afterwards.
        this.joinedZoneList = Internal.immutableCopyOf("joinedZoneList", joinedZoneList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a separate mutable copy, and edits there leave this message untouched.
        builder.joinedZoneList = Internal.copyOf("joinedZoneList", joinedZoneList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MyJoinedZone)) return false;
        MyJoinedZone o = (MyJoinedZone) other;
        return unknownFields().equals(o.unknownFields())
                && joinedZoneList.equals(o.joinedZoneList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // hashCode is the inherited cache, with 0 meaning not yet computed; the list's hash
            // folds in each ZoneItem's hash in order, so the same zones in another order give a
            // different value.
            result = result * 37 + joinedZoneList.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list prints as MyJoinedZone{}: nothing is appended, and replace clamps its end
        // to the empty builder's length.
        if (!joinedZoneList.isEmpty()) builder.append(", joinedZoneList=").append(joinedZoneList);
        return builder.replace(0, 2, "MyJoinedZone{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MyJoinedZone parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<ZoneItem> getJoinedZoneListList() {
        if (this.joinedZoneList == null) {
            // Returns a fresh list on each call when the field is null, so changes to it are not
            // kept.
            return new ArrayList<>();
        } else {
            return this.joinedZoneList;
        }
    }

    public boolean hasJoinedZoneListList() {
        return this.joinedZoneList != null;
    }

    public static final class Builder extends Message.Builder<MyJoinedZone, Builder> {
        public List<ZoneItem> joinedZoneList;

        public Builder() {
            // The list is initialised here so that decode and addAllJoinedZoneList can append
            // straight away.
            joinedZoneList = Internal.newMutableList();
        }

        /**
         * This adds to the current list.
         */
        public Builder addAllJoinedZoneList(List<ZoneItem> joinedZoneList) {
            // Checks every element before adding any, so a null entry throws and leaves the
            // builder's list unchanged.
            Internal.checkElementsNotNull(joinedZoneList);
            this.joinedZoneList.addAll(joinedZoneList);
            return this;
        }

        @Override
        public MyJoinedZone build() {
            return new MyJoinedZone(joinedZoneList, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MyJoinedZone extends ProtoAdapter<MyJoinedZone> {
        public ProtoAdapter_MyJoinedZone() {
            super(FieldEncoding.LENGTH_DELIMITED, MyJoinedZone.class);
        }

        @Override
        public int encodedSize(MyJoinedZone value) {
            // Each ZoneItem becomes its own tag-1 record, so the size is the sum of each item's
            // tagged size plus the unknown bytes.
            return ZoneItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.joinedZoneList)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MyJoinedZone value) throws IOException {
            ZoneItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.joinedZoneList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MyJoinedZone decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Appends one ZoneItem per tag-1 record, in the order they were sent; an empty
                    // payload yields an empty list.
                    case 1: builder.joinedZoneList.add(ZoneItem.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Other tags are read raw by their wire type and kept, and encode writes
                        // them back after the list.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MyJoinedZone redact(MyJoinedZone value) {
            Builder builder = value.newBuilder();
            // Each item is replaced with ZoneItem's redacted form before the unknown fields are
            // dropped.
            Internal.redactElements(builder.joinedZoneList, ZoneItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
