/*
 * Wraps an ordered list of Following records as one message, each element encoded under tag 1 as
 * its own length-delimited entry. Decoding fills a Builder, appends one Following per tag-1 entry
 * in input order and keeps any other tag as unknown fields. build() then hands the list to the
 * constructor, which stores it through Internal.immutableCopyOf. newBuilder and redact go back
 * through Builder, and redaction also passes each element through Following.ADAPTER.
 */
package com.evteria.live.proto.Relation;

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

public final class FollowingList extends Message<FollowingList, FollowingList.Builder> {
    public static final ProtoAdapter<FollowingList> ADAPTER = new FollowingListAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * REPEATED label: the field is a list rather than a single value, and an empty list writes
     * nothing.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Relation.Following#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Following> followings;

    public FollowingList(List<Following> followings) {
        this(followings, ByteString.EMPTY);
    }

    public FollowingList(List<Following> followings, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.followings = Internal.immutableCopyOf("followings", followings);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder's list is produced from followings by Internal.copyOf rather than being
        // assigned the field itself.
        builder.followings = Internal.copyOf("followings", followings);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FollowingList)) return false;
        FollowingList o = (FollowingList) other;
        return unknownFields().equals(o.unknownFields())
                && followings.equals(o.followings);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + followings.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list adds nothing, giving "FollowingList{}"; with entries the elements' own
        // text appears inside, e.g. "FollowingList{followings=[Following{targetId=7}]}".
        if (!followings.isEmpty()) builder.append(", followings=").append(followings);
        return builder.replace(0, 2, "FollowingList{").append('}').toString();
    }

    public byte[] toByteArray() {
        return FollowingList.ADAPTER.encode(this);

    }

    public static final FollowingList parseFrom(byte[] data) throws IOException {
        return FollowingList.ADAPTER.decode(data);

    }

    public List<Following> getFollowingsList() {
        // Returns a new empty list when the field is null so callers can iterate without a null
        // check; adding to that fresh list does not change the message.
        return followings == null ? new ArrayList<Following>() : followings;
    }

    public boolean hasFollowingsList() {
        return followings != null;

    }

    public static final class Builder extends Message.Builder<FollowingList, Builder> {
        public List<Following> followings;

        public Builder() {
            // Starts with an empty mutable list because decode appends straight to this field
            // instead of going through a setter.
            followings = Internal.newMutableList();

        }

        /**
         * Appends the given items to {@code followings}.
         */
        public Builder addAllFollowings(List<Following> value) {
            // A null element makes the call fail before anything is appended.
            Internal.checkElementsNotNull(value);
            followings.addAll(value);
            return this;
        }

        @Override
        public FollowingList build() {
            return new FollowingList(followings, super.buildUnknownFields());
        }
    }

    private static final class FollowingListAdapter extends ProtoAdapter<FollowingList> {
        public FollowingListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FollowingList.class);

        }

        @Override
        public int encodedSize(FollowingList value) {
            // Each element costs one key byte plus a length varint plus its own size, so two
            // Following entries of 4 bytes each give (1 + 1 + 4) * 2 = 12 bytes.
            return Following.ADAPTER.asRepeated().encodedSizeWithTag(1, value.followings) + value.unknownFields()
                    .size();

        }

        @Override
        public void encode(ProtoWriter writer, FollowingList value) throws IOException {
            Following.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.followings);
            writer.writeBytes(value.unknownFields());

        }

        @Override
        public FollowingList decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each tag-1 occurrence decodes one nested Following and appends it, so
                        // duplicates are kept and order follows the input.
                        builder.followings.add(Following.ADAPTER.decode(reader));
                        break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();

        }

        @Override
        public FollowingList redact(FollowingList value) {
            Builder builder = value.newBuilder();
            // Each element is redacted by Following.ADAPTER, dropping that element's unknown
            // fields, before the list's own unknown fields are cleared.
            Internal.redactElements(builder.followings, Following.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();

        }
    }
}
