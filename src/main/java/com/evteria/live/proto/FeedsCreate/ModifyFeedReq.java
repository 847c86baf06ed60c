/*
 * Models an eight-field protobuf message: a uint64, two strings, a uint32, raw bytes, two repeated
 * lists of nested messages and a boolean. Wire encodes it through a hand-written adapter. Values
 * are gathered in Builder, and its build passes them, with the buffered unknown fields, to the
 * full constructor, which freezes both lists. ModifyFeedReqAdapter writes fields in tag order 1 to
 * 8 and then the preserved unknown bytes, and readFrom parses bytes back through a fresh Builder.
 * A built message is immutable, and hashCode caches its result in the field inherited from
 * Message.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class ModifyFeedReq extends Message<ModifyFeedReq, ModifyFeedReq.Builder> {
    /**
     * One shared adapter, used by the constructor's super call, by toByteArray and by Wire
     * whenever this type is nested in another message.
     */
    public static final ProtoAdapter<ModifyFeedReq> ADAPTER = new ModifyFeedReqAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are only exposed to callers; nothing in this class puts them in place of
     * null, so an unset field stays null and is left out of the encoding.
     */
    public static final Long DEFAULT_UID = 0L;
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final String DEFAULT_FEED_TITLE = "";
    public static final ByteString DEFAULT_FEED_BODY = ByteString.EMPTY;
    public static final Boolean DEFAULT_ORIGINAL = false;

    /**
     * The adapter below hard-codes these same tag numbers and adapters, so an annotation and its
     * adapter code must be changed together or the bytes stop matching the schema.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feed_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_title;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString feed_body;

    /**
     * equals, hashCode and toString call methods on both lists directly, so they are expected to
     * be non-null; the Builder starts both as empty lists.
     */
    @WireField(tag = 6, label = WireField.Label.REPEATED, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCategory#ADAPTER")
    public final List<FDCategory> category;

    @WireField(tag = 7, label = WireField.Label.REPEATED, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText#ADAPTER")
    public final List<FDCommonText> label;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean original;

    public ModifyFeedReq(final Long uid, final String feed_id, final Integer feed_type, final String feed_title, final ByteString feed_body, final List<FDCategory> category, final List<FDCommonText> label, final Boolean original) {
        // Convenience constructor for a message that has no unknown fields.
        this(uid, feed_id, feed_type, feed_title, feed_body, category, label, original, ByteString.EMPTY);
    }

    public ModifyFeedReq(final Long uid, final String feed_id, final Integer feed_type, final String feed_title, final ByteString feed_body, final List<FDCategory> category, final List<FDCommonText> label, final Boolean original, final ByteString unknownFields) {
        super(ModifyFeedReq.ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.feed_title = feed_title;
        this.feed_body = feed_body;
        // Storing immutable copies keeps this message unchanged if the list passed in, such as a
        // Builder's, is modified later.
        this.category = Internal.immutableCopyOf("category", category);
        this.label = Internal.immutableCopyOf("label", label);
        this.original = original;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_id = this.feed_id;
        builder.feed_type = this.feed_type;
        builder.feed_title = this.feed_title;
        builder.feed_body = this.feed_body;
        // The lists are copied into new mutable lists so edits through the builder cannot reach
        // this message, and the unknown fields are carried over so a rebuilt message re-encodes
        // them.
        builder.category = Internal.copyOf("category", this.category);
        builder.label = Internal.copyOf("label", this.label);
        builder.original = this.original;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ModifyFeedReq)) {
            return false;
        }
        final ModifyFeedReq modifyFeedReq = (ModifyFeedReq)o;
        // Unknown fields take part in equality, so two messages with the same known values but
        // different unrecognized bytes are not equal; the lists are compared element by element.
        return this.unknownFields().equals(modifyFeedReq.unknownFields()) && Internal.equals(this.uid, modifyFeedReq.uid) && Internal.equals(this.feed_id, modifyFeedReq.feed_id) && Internal.equals(this.feed_type, modifyFeedReq.feed_type) && Internal.equals(this.feed_title, modifyFeedReq.feed_title) && Internal.equals(this.feed_body, modifyFeedReq.feed_body) && this.category.equals(modifyFeedReq.category) && this.label.equals(modifyFeedReq.label) && Internal.equals(this.original, modifyFeedReq.original);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Starting from the unknown fields' hash, each step multiplies by 37 and adds the next
            // field's hash in tag order, with null scalars adding 0.
            hashCode = (((((((this.unknownFields().hashCode() * 37 + ((this.uid != null) ? this.uid.hashCode() : 0)) * 37 + ((this.feed_id != null) ? this.feed_id.hashCode() : 0)) * 37 + ((this.feed_type != null) ? this.feed_type.hashCode() : 0)) * 37 + ((this.feed_title != null) ? this.feed_title.hashCode() : 0)) * 37 + ((this.feed_body != null) ? this.feed_body.hashCode() : 0)) * 37 + this.category.hashCode()) * 37 + this.label.hashCode()) * 37 + ((this.original != null) ? this.original.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended after a ", " separator, and the final replace swaps the
        // first two characters for the prefix: uid 7 alone gives ", uid=7" and then
        // "ModifyFeedReq{uid=7}", and with nothing set the result is "ModifyFeedReq{}". Empty
        // lists are left out, as null scalars are.
        final StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=").append(this.uid);
        }
        if (this.feed_id != null) {
            sb.append(", feed_id=").append(this.feed_id);
        }
        if (this.feed_type != null) {
            sb.append(", feed_type=").append(this.feed_type);
        }
        if (this.feed_title != null) {
            sb.append(", feed_title=").append(this.feed_title);
        }
        if (this.feed_body != null) {
            sb.append(", feed_body=").append(this.feed_body);
        }
        if (!this.category.isEmpty()) {
            sb.append(", category=").append(this.category);
        }
        if (!this.label.isEmpty()) {
            sb.append(", label=").append(this.label);
        }
        if (this.original != null) {
            sb.append(", original=").append(this.original);
        }
        return sb.replace(0, 2, "ModifyFeedReq{").append('}').toString();
    }

    /**
     * Encodes the whole message, unknown fields included, into a new byte array through ADAPTER.
     */
    public byte[] toByteArray() {
        return ModifyFeedReq.ADAPTER.encode(this);
    }

    /**
     * Declared LENGTH_DELIMITED, as every embedded protobuf message is; the Object-typed overrides
     * cast and hand off to the typed helpers below.
     */
    private static final class ModifyFeedReqAdapter extends ProtoAdapter
    {
        public ModifyFeedReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ModifyFeedReq.class);
        }

        @Override
        public int encodedSize(final Object o) {
            return this.computeSize((ModifyFeedReq)o);
        }

        @Override
        public Object decode(final ProtoReader reader) throws IOException {
            return this.readFrom(reader);
        }

        @Override
        public void encode(final ProtoWriter writer, final Object o) throws IOException {
            this.writeTo(writer, (ModifyFeedReq)o);
        }

        @Override
        public Object redact(final Object o) {
            return this.copyRedacted((ModifyFeedReq)o);
        }

        public int computeSize(final ModifyFeedReq modifyFeedReq) {
            // The sum of each field's tagged size plus the raw unknown bytes, where null scalars
            // and empty lists count 0. Wire uses this as the length prefix when the message is
            // nested, so it must equal what writeTo produces.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, modifyFeedReq.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, modifyFeedReq.feed_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, modifyFeedReq.feed_type) + ProtoAdapter.STRING.encodedSizeWithTag(4, modifyFeedReq.feed_title) + ProtoAdapter.BYTES.encodedSizeWithTag(5, modifyFeedReq.feed_body) + FDCategory.ADAPTER.asRepeated().encodedSizeWithTag(6, modifyFeedReq.category) + FDCommonText.ADAPTER.asRepeated().encodedSizeWithTag(7, modifyFeedReq.label) + ProtoAdapter.BOOL.encodedSizeWithTag(8, modifyFeedReq.original) + modifyFeedReq.unknownFields().size();
        }

        public void writeTo(final ProtoWriter writer, final ModifyFeedReq modifyFeedReq) throws IOException {
            // Fields go out in tag order, and a null value writes nothing; each element of tags 6
            // and 7 becomes its own tagged, length-delimited record.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, modifyFeedReq.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, modifyFeedReq.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, modifyFeedReq.feed_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, modifyFeedReq.feed_title);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, modifyFeedReq.feed_body);
            FDCategory.ADAPTER.asRepeated().encodeWithTag(writer, 6, modifyFeedReq.category);
            FDCommonText.ADAPTER.asRepeated().encodeWithTag(writer, 7, modifyFeedReq.label);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, modifyFeedReq.original);
            // Unknown fields kept from decoding are appended unchanged after the known fields, so
            // data this class does not model survives a decode and re-encode.
            writer.writeBytes(modifyFeedReq.unknownFields());
        }

        public ModifyFeedReq readFrom(final ProtoReader reader) throws IOException {
            final Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and nextTag returns -1 once this
            // message's bytes are used up, which is the only way out of the loop.
            final long token = reader.beginMessage();
            while (true) {
                int tag;
                do {
                    tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    switch (tag) {
                        default: {
                            // An unrecognized tag is decoded raw by its wire encoding and stored
                            // in the builder, so it is written back out later.
                            final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                        case 1: {
                            // If a singular field appears twice in the input, the setter keeps the
                            // last value read.
                            builder.setUid(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                        case 2: {
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                        case 3: {
                            builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                        case 4: {
                            builder.setFeedTitle(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                        case 5: {
                            builder.setFeedBody(ProtoAdapter.BYTES.decode(reader));
                            continue;
                        }
                        case 6: {
                            // Each occurrence of tag 6 or 7 adds one element, so a list sent as
                            // three records arrives as three entries in the same order.
                            builder.category.add(FDCategory.ADAPTER.decode(reader));
                            continue;
                        }
                        case 7: {
                            builder.label.add(FDCommonText.ADAPTER.decode(reader));
                            continue;
                        }
                        case 8: {
                            // This case has no continue; control leaves the switch, and the
                            // do-while condition, which holds for any tag but -1, moves on to the
                            // next tag.
                            builder.setOriginal(ProtoAdapter.BOOL.decode(reader));
                        }
                    }
                } while (tag != -1);
                continue;
            }
        }

        /**
         * Redaction works on a builder copy: each list element is replaced by its adapter's
         * redacted form, and the unknown fields are dropped, while scalar fields are kept
         * unchanged.
         */
        public ModifyFeedReq copyRedacted(final ModifyFeedReq modifyFeedReq) {
            final Builder newBuilder = modifyFeedReq.newBuilder();
            Internal.redactElements(newBuilder.category, FDCategory.ADAPTER);
            Internal.redactElements(newBuilder.label, FDCommonText.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable collector of field values. build can be called more than once, because the
     * constructor copies the lists rather than taking them over.
     */
    public static final class Builder extends Message.Builder<ModifyFeedReq, Builder>
    {
        public Long uid;
        public String feed_id;
        public Integer feed_type;
        public String feed_title;
        public ByteString feed_body;
        public List<FDCategory> category;
        public List<FDCommonText> label;
        public Boolean original;

        /**
         * Both lists start empty and mutable so that readFrom and the addAll methods can append
         * without null checks.
         */
        public Builder() {
            this.category = Internal.newMutableList();
            this.label = Internal.newMutableList();
        }

        public Builder setUid(final Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(final String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(final Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setFeedTitle(final String feed_title) {
            this.feed_title = feed_title;
            return this;
        }

        public Builder setFeedBody(final ByteString feed_body) {
            this.feed_body = feed_body;
            return this;
        }

        /**
         * This appends to the list, and build copies it. A null list or null element is rejected.
         */
        public Builder addAllCategory(final List<FDCategory> list) {
            Internal.checkElementsNotNull(list);
            this.category.addAll(list);
            return this;
        }

        public Builder addAllLabel(final List<FDCommonText> list) {
            // As in addAllCategory, the elements are checked before anything is added, so a
            // rejected list leaves label unchanged.
            Internal.checkElementsNotNull(list);
            this.label.addAll(list);
            return this;
        }

        public Builder setOriginal(final Boolean original) {
            this.original = original;
            return this;
        }

        @Override
        public ModifyFeedReq build() {
            // Passes on the unknown fields gathered by the base builder; the constructor makes its
            // own list copies, so this builder stays usable.
            return new ModifyFeedReq(this.uid, this.feed_id, this.feed_type, this.feed_title, this.feed_body, this.category, this.label, this.original, super.buildUnknownFields());
        }
    }
}
