/*
 * Holds a repeated list of Blocker messages under protobuf tag 1 and converts it to and from bytes
 * through the Wire library. Callers or the adapter's decode loop fill the Builder, and build()
 * makes an immutable message from it. BlockerListAdapter does the wire work: encodedSize and
 * encode walk the same tag 1 list plus the kept unknown-field bytes, and decode reads tags until
 * the message ends. toByteArray and parseFrom are thin wrappers over ADAPTER.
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

public final class BlockerList extends Message<BlockerList, BlockerList.Builder> {
    public static final ProtoAdapter<BlockerList> ADAPTER = new BlockerListAdapter();
    private static final long serialVersionUID = 0;

    /**
     * Each element is written as its own tag 1 entry, so an empty list adds nothing to the
     * encoding.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Relation.Blocker#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Blocker> blockers;

    public BlockerList(List<Blocker> blockers) {
        // Uses ByteString.EMPTY as the unknown-fields value, so a message built this way carries no extra
        // fields beyond the blockers.
        this(blockers, ByteString.EMPTY);
    }

    public BlockerList(List<Blocker> blockers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message keeps an immutable copy, so later changes to the caller's or builder's list
        // do not show up here.
        this.blockers = Internal.immutableCopyOf("blockers", blockers);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Internal.copyOf gives the builder a mutable list, so adds on the builder go there and
        // not into this message's immutable list.
        builder.blockers = Internal.copyOf("blockers", this.blockers);
        // Carrying the unknown fields over keeps tags this class does not know through a builder
        // round trip, so re-encoding still writes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof BlockerList))
            return false;
        BlockerList o = (BlockerList)other;
        // Unknown-field bytes take part in equality, so two lists with the same blockers but
        // different kept tags are not equal.
        return unknownFields().equals(o.unknownFields()) && this.blockers.equals(o.blockers);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached field from Message, and 0 means not yet computed, so a hash that
        // really comes out as 0 is recomputed on every call; with unknown-field hash u and list
        // hash b the result is u * 37 + b.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.blockers.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.blockers.isEmpty())
            builder.append(", blockers=").append(this.blockers);
        // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps the first one
        // for the prefix, giving BlockerList{blockers=[...]}; with an empty list the builder is
        // empty, replace clamps its end to the length, and the result is BlockerList{}.
        return builder.replace(0, 2, "BlockerList{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final BlockerList parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<Blocker> getBlockersList() {
        if (this.blockers == null)
            return new ArrayList<Blocker>();
        return this.blockers;
    }

    public boolean hasBlockersList() {
        return this.blockers != null;
    }

    public static final class Builder extends Message.Builder<BlockerList, Builder> {
        public List<Blocker> blockers;

        public Builder() {
            this.blockers = Internal.newMutableList();
        }

        /**
         * Appends to the builder's list, after checking that no element is null.
         */
        public Builder addAllBlockers(List<Blocker> list) {
            Internal.checkElementsNotNull(list);
            this.blockers.addAll(list);
            return this;
        }

        public BlockerList build() {
            return new BlockerList(this.blockers, super.buildUnknownFields());
        }
    }

    private static final class BlockerListAdapter extends ProtoAdapter<BlockerList> {
        public BlockerListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BlockerList.class);
        }

        public int encodedSize(BlockerList value) {
            // Must match encode byte for byte, because an enclosing writer uses this size as the
            // length prefix of the message.
            return Blocker.ADAPTER.asRepeated().encodedSizeWithTag(1, value.blockers) +
                    value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BlockerList value) throws IOException {
            Blocker.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.blockers);
            writer.writeBytes(value.unknownFields());
        }

        public BlockerList decode(ProtoReader reader) throws IOException {
            BlockerList.Builder builder = new BlockerList.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each tag 1 occurrence decodes one nested Blocker and appends it, so the
                        // list is rebuilt in wire order.
                        builder.blockers.add(Blocker.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags other than 1 are read with the raw adapter for their wire type and
                        // kept as unknown fields, so encode writes them back out.
                        FieldEncoding key = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, key, key.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // endMessage must get the token from beginMessage so the reader returns to the bounds
            // of the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        public BlockerList redact(BlockerList value) {
            BlockerList.Builder builder = value.newBuilder();
            // Each blocker is replaced by its own redacted form, and unknown fields are dropped
            // because their content cannot be inspected.
            Internal.redactElements(builder.blockers, Blocker.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
