/*
 * Defines a protobuf notification message on the Wire runtime carrying two UINT64 ids and a remark
 * string. Messages come from a Builder or from parseFrom and are turned back into bytes with
 * toByteArray. Both paths go through ADAPTER, whose encode, encodedSize and decode handle tags 1
 * to 3 in the same order. Unknown tags read during decode are kept and written back after the
 * known ones. Fields may be null: the get methods substitute the DEFAULT constants and the has
 * methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetRemarkMessageNotify extends Message<SetRemarkMessageNotify, SetRemarkMessageNotify.Builder> {
    public static final ProtoAdapter<SetRemarkMessageNotify> ADAPTER = new ProtoAdapter_SetRemarkMessageNotify();
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_TARGET = 0L;
    public static final String DEFAULT_REMARK = "";
    private static final long serialVersionUID = 0;
    /**
     * Java's Long is signed, so a uint64 id above Long.MAX_VALUE arrives as a negative value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long target;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;

    public SetRemarkMessageNotify(Long uid2, Long target2, String remark2) {
        // A notification built this way carries no unknown fields.
        this(uid2, target2, remark2, ByteString.EMPTY);
    }

    public SetRemarkMessageNotify(Long uid2, Long target2, String remark2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid2;
        this.target = target2;
        this.remark = remark2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.target = this.target;
        builder.remark = this.remark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetRemarkMessageNotify)) {
            return false;
        }
        SetRemarkMessageNotify o = (SetRemarkMessageNotify) other;
        // Unknown fields count toward equality, so the same uid, target and remark with different
        // preserved unknown bytes compare unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.uid, o.uid) || !Internal.equals(this.target, o.target) || !Internal.equals(this.remark, o.remark)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 as the not-yet-computed
        // marker, so a hash of exactly 0 is recomputed on every call. Each field's hash is added
        // after the running value is multiplied by 37, with null counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        int result2 = this.target != null ? this.target.hashCode() : 0;
        int hashCode2 = (this.remark != null ? this.remark.hashCode() : 0) + ((result2 + (hashCode * 37)) * 37);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            // The cast selects append(Object), which prints the Long through its toString, so the
            // output reads the same as a plain number.
            builder.append((Object) this.uid);
        }
        if (this.target != null) {
            builder.append(", target=");
            builder.append((Object) this.target);
        }
        if (this.remark != null) {
            builder.append(", remark=");
            builder.append(this.remark);
        }
        // The first ", " becomes the class name: uid 7 with remark "hi" gives
        // "SetRemarkMessageNotify{uid=7, remark=hi}". With nothing set the result is
        // "SetRemarkMessageNotify{}".
        return builder.replace(0, 2, "SetRemarkMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SetRemarkMessageNotify parseFrom(byte[] data) throws IOException {
        // Decoding goes through the adapter's loop below, so any unknown tags are carried on the
        // returned message.
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // An absent uid reads as 0, the same as an explicit 0; hasUid tells the two apart.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getTarget() {
        return this.target == null ? DEFAULT_TARGET : this.target;
    }

    public String getRemark() {
        // An absent remark reads as an empty string, and only hasRemark separates that from a
        // remark sent empty.
        return this.remark == null ? "" : this.remark;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasTarget() {
        return this.target != null;
    }

    public boolean hasRemark() {
        return this.remark != null;
    }

    private static final class ProtoAdapter_SetRemarkMessageNotify extends ProtoAdapter<SetRemarkMessageNotify> {
        public ProtoAdapter_SetRemarkMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, SetRemarkMessageNotify.class);
        }

        @Override
        public int encodedSize(SetRemarkMessageNotify value) {
            // Must equal the number of bytes encode writes. Null fields add 0, and the unknown
            // bytes add their own length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.target) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.remark) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetRemarkMessageNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.target);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.remark);
            // Unknown fields are always emitted last, after tags 1 to 3, whatever their original
            // position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetRemarkMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int next = reader.nextTag();
                int nextTag = next;
                // nextTag returns -1 when this message's bytes run out, and endMessage then closes
                // the length that beginMessage opened.
                if (next == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // A repeated tag overwrites the earlier value, since each setter simply
                        // assigns.
                        builder.setTarget(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read raw by its wire type and stored, so a decode
                        // and re-encode round trip keeps it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SetRemarkMessageNotify redact(SetRemarkMessageNotify value) {
            // No field is redacted, so uid, target and remark pass through unchanged; only the
            // unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetRemarkMessageNotify, Builder> {
        public String remark;
        public Long target;
        public Long uid;

        public Builder setUid(Long uid2) {
            this.uid = uid2;
            return this;
        }

        public Builder setTarget(Long target2) {
            this.target = target2;
            return this;
        }

        public Builder setRemark(String remark2) {
            this.remark = remark2;
            return this;
        }

        @Override
        public SetRemarkMessageNotify build() {
            // build() performs no checks, so any combination of null fields yields a message.
            return new SetRemarkMessageNotify(this.uid, this.target, this.remark, super.buildUnknownFields());
        }
    }
}
