/*
 * Holds a reply made of a numeric ret code and an ordered list of picture strings, and turns it to
 * and from protobuf bytes through the nested adapter. parseFrom feeds bytes to the adapter's
 * decode, which fills a Builder tag by tag and then calls build. encode and encodedSize walk the
 * same two tags and then append any unknown fields kept from decoding, so fields this class does
 * not know survive a round trip. Built instances hold an unmodifiable copy of the list, and
 * newBuilder hands out a fresh mutable copy for edits.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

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

public final class GetUserFeedPictureRsp extends Message<GetUserFeedPictureRsp, GetUserFeedPictureRsp.Builder> {
    public static final ProtoAdapter<GetUserFeedPictureRsp> ADAPTER = new ProtoAdapter_GetUserFeedPictureRsp();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Carried as tag 1. It may be null in an instance, in which case getRet reports 0 and hasRet
     * reports false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> pictures;

    public static final class Builder extends Message.Builder<GetUserFeedPictureRsp, Builder> {
        public Integer ret;
        /**
         * Starts as an empty mutable list, so decode can append one element for each tag 2 entry
         * without a null check.
         */
        public List<String> pictures = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Appends the given elements to the current list. A null element makes this throw before
         * anything is stored.
         */
        public Builder addAllPictures(List<String> pictures) {
            Internal.checkElementsNotNull(pictures);
            this.pictures.addAll(pictures);
            return this;
        }

        @Override
        public GetUserFeedPictureRsp build() {
            // The constructor makes its own copy of the builder's list, so later changes to this
            // builder do not reach the built message.
            return new GetUserFeedPictureRsp(this.ret, this.pictures, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetUserFeedPictureRsp extends ProtoAdapter<GetUserFeedPictureRsp> {
        public ProtoAdapter_GetUserFeedPictureRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserFeedPictureRsp.class);
        }

        @Override
        public int encodedSize(GetUserFeedPictureRsp getUserFeedPictureRsp) {
            // Must match what encode writes: the tag-and-value sizes of both fields plus the raw
            // length of the kept unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getUserFeedPictureRsp.ret) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, getUserFeedPictureRsp.pictures)) + getUserFeedPictureRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserFeedPictureRsp getUserFeedPictureRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getUserFeedPictureRsp.ret);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, getUserFeedPictureRsp.pictures);
            // Unknown fields are written last, after the known tags, as the same raw bytes that
            // decode collected.
            writer.writeBytes(getUserFeedPictureRsp.unknownFields());
        }

        @Override
        public GetUserFeedPictureRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 once the enclosing message's bytes are used up, which ends the
                // loop. endMessage then closes the scope that beginMessage opened with the same
                // token.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated field arrives as one tag per element, so each entry appends
                        // one string in wire order; two tag 2 entries "a" then "b" yield [a, b].
                        builder.pictures.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read by its wire encoding and kept as an unknown field
                        // rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUserFeedPictureRsp redact(GetUserFeedPictureRsp getUserFeedPictureRsp) {
            Builder newBuilder = getUserFeedPictureRsp.newBuilder();
            // No field here is marked redacted, so redaction only removes the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetUserFeedPictureRsp(Integer ret, List<String> pictures) {
        this(ret, pictures, ByteString.EMPTY);
    }

    public GetUserFeedPictureRsp(Integer ret, List<String> pictures, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
        // Stores an unmodifiable copy, so the caller's list can change afterwards without
        // affecting this message.
        this.pictures = Internal.immutableCopyOf("pictures", pictures);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Gives the builder a mutable copy, so editing it leaves this message untouched.
        builder.pictures = Internal.copyOf("pictures", this.pictures);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetUserFeedPictureRsp)) {
            return false;
        }
        GetUserFeedPictureRsp getUserFeedPictureRsp = (GetUserFeedPictureRsp) obj;
        // Unknown fields count toward equality, so two replies with the same ret and pictures but
        // different unknown bytes are unequal. Internal.equals lets ret be null on either side.
        return unknownFields().equals(getUserFeedPictureRsp.unknownFields()) && Internal.equals(this.ret, getUserFeedPictureRsp.ret) && this.pictures.equals(getUserFeedPictureRsp.pictures);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field. 0 means not yet computed, so a hash
        // that works out to exactly 0 is recomputed on every call.
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        // Combines the three parts as ((u * 37) + r) * 37 + p. For u = 1, r = 2, p = 3 that is (37
        // + 2) * 37 + 3 = 1446.
        hash = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.pictures.hashCode();
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each part starts with ", ", and the first two characters are later replaced by the class
        // name and a brace. For example, ret=0 with no pictures gives
        // GetUserFeedPictureRsp{ret=0}.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (!this.pictures.isEmpty()) {
            stringBuilder.append(", pictures=");
            stringBuilder.append(this.pictures);
        }
        return stringBuilder.replace(0, 2, "GetUserFeedPictureRsp{").append('}').toString();
    }

    public static final GetUserFeedPictureRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<String> getPicturesList() {
        // Returns the stored unmodifiable list, or a new empty list when none is set.
        return this.pictures == null ? new ArrayList<>() : this.pictures;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasPicturesList() {
        return this.pictures != null;
    }
}
