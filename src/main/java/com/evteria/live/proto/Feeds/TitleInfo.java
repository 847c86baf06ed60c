/*
 * Models title information as two optional uint32 numbers and a repeated list of title strings,
 * and encodes and decodes them through Adapter. The numbers are source (tag 1) and user_colony
 * (tag 2); the titles use tag 3. The builder holds a mutable list that decode appends to, one
 * string per tag-3 entry. build() hands that list to the constructor, which stores an immutable
 * copy, and newBuilder hands back a fresh mutable copy, so a message and its builders never share
 * a list. Unknown tags are kept as raw bytes and written back after the known fields.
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
import java.util.ArrayList;
import java.util.List;

public final class TitleInfo extends Message<TitleInfo, TitleInfo.Builder> {
    public static final ProtoAdapter<TitleInfo> ADAPTER = new Adapter();
    public static final Integer DEFAULT_SOURCE = Integer.valueOf(0);
    public static final Integer DEFAULT_USER_COLONY = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source;
    /**
     * Element order is the order in which tag-3 values were decoded or added to the builder.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> title_list;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer user_colony;

    public static final class Builder extends Message.Builder<TitleInfo, Builder> {
        public Integer source;
        /**
         * Starts as an empty mutable list, so decode and addAllTitleList can append to it at once;
         * build() passes it on for copying.
         */
        public List<String> title_list = Internal.newMutableList();
        public Integer user_colony;

        public Builder setSource(Integer source) {
            this.source = source;
            return this;
        }

        public Builder setUserColony(Integer user_colony) {
            this.user_colony = user_colony;
            return this;
        }

        /**
         * Appends rather than replaces, so calling this twice concatenates both lists.
         */
        public Builder addAllTitleList(List<String> title_list) {
            // Each element is checked for null, then appended.
            Internal.checkElementsNotNull(title_list);
            this.title_list.addAll(title_list);
            return this;
        }

        @Override
        public TitleInfo build() {
            return new TitleInfo(this.source, this.user_colony, this.title_list, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TitleInfo> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TitleInfo.class);
        }

        @Override
        public int encodedSize(TitleInfo value) {
            // The repeated adapter sizes each string with its own tag; an empty list adds 0 bytes,
            // just as encode then writes no tag-3 entries.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.source) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.user_colony)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.title_list)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TitleInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.source);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.user_colony);
            // Each title becomes its own tag-3 string entry, written in list order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.title_list);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TitleInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setSource(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUserColony(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry appends one title, so entries "a" then "b" decode to
                        // [a, b], whereas tags 1 and 2 overwrite when repeated.
                        builder.title_list.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are kept as raw values, so re-encoding reproduces
                        // them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public TitleInfo redact(TitleInfo value) {
            // The copy keeps source, user_colony and a copy of title_list, and drops the unknown
            // fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public TitleInfo(Integer source, Integer user_colony, List<String> title_list) {
        this(source, user_colony, title_list, ByteString.EMPTY);
    }

    public TitleInfo(Integer source, Integer user_colony, List<String> title_list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.source = source;
        this.user_colony = user_colony;
        // An immutable copy, so later changes to the list passed in, such as the builder's, do not
        // reach this message.
        this.title_list = Internal.immutableCopyOf("title_list", title_list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.source = this.source;
        builder.user_colony = this.user_colony;
        // A mutable copy, so adding titles to the builder leaves this message's list untouched.
        builder.title_list = Internal.copyOf("title_list", this.title_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TitleInfo)) {
            return false;
        }
        TitleInfo o = (TitleInfo) other;
        // The lists are compared element by element in order, so the same titles in another order
        // are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.source, o.source) && Internal.equals(this.user_colony, o.user_colony) && this.title_list.equals(o.title_list)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 marks an uncached hash. The fold is ((u*37+s)*37+c)*37+l, with null numbers counting 0
        // and l the list's hash, so title order affects it too.
        if (result != 0) {
            return result;
        }
        result = ((((unknownFields().hashCode() * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.user_colony != null ? this.user_colony.hashCode() : 0)) * 37
                + this.title_list.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.source != null) {
            builder.append(", source=").append(this.source);
        }
        if (this.user_colony != null) {
            builder.append(", user_colony=").append(this.user_colony);
        }
        // An empty title list is left out of the text, as null numbers are; with nothing set the
        // output is TitleInfo{}.
        if (!this.title_list.isEmpty()) {
            builder.append(", title_list=").append(this.title_list);
        }
        return builder.replace(0, 2, "TitleInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TitleInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getSource() {
        // Absent numbers read as 0; hasSource and hasUserColony tell that apart from an explicit
        // 0.
        if (this.source == null) {
            return DEFAULT_SOURCE;
        }
        return this.source;
    }

    public Integer getUserColony() {
        if (this.user_colony == null) {
            return DEFAULT_USER_COLONY;
        }
        return this.user_colony;
    }

    public List<String> getTitleListList() {
        // Returns the stored immutable list itself when present; the new ArrayList is only the
        // fallback for a null field.
        if (this.title_list == null) {
            return new ArrayList<>();
        }
        return this.title_list;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public boolean hasUserColony() {
        return this.user_colony != null;
    }

    public boolean hasTitleListList() {
        return this.title_list != null;
    }
}
