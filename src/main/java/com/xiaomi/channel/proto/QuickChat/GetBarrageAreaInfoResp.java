/*
 * Holds a protobuf response made of an unsigned 32-bit result code (tag 1) and a repeated list of
 * nested Info entries (tag 2), each carrying two optional strings, type (tag 1) and tip (tag 2).
 * Each message type pairs an immutable value object with a private Wire ProtoAdapter and a mutable
 * Builder. The adapter sizes, writes and reads the wire form, and while decoding it fills a
 * Builder and then calls build() to make the value object. Tags the adapters do not recognise are
 * kept as unknown fields and written back after the known ones, so a decode-then-encode round trip
 * keeps them. Getters map a missing field to its default, while the has methods report whether the
 * field was present.
 */
package com.xiaomi.channel.proto.QuickChat;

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

public final class GetBarrageAreaInfoResp extends Message<GetBarrageAreaInfoResp, GetBarrageAreaInfoResp.Builder> {
    /**
     * Codec for this message, passed to the superclass constructor and used by toByteArray and
     * parseFrom; each list element goes through Info's own ADAPTER.
     */
    public static final ProtoAdapter<GetBarrageAreaInfoResp> ADAPTER = new ProtoAdapter_GetBarrageAreaInfoResp();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Each Info is written as its own tag-2 record in list order, and decoding appends one element
     * per tag-2 record seen, so the wire order becomes the list order.
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.QuickChat.GetBarrageAreaInfoResp$Info#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Info> infos;
    /**
     * Null means the code was absent on the wire; UINT32 values above Integer.MAX_VALUE arrive as
     * negative Integers because Java has no unsigned int.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    /**
     * Convenience constructor for messages built in code, with no unknown fields to carry.
     */
    public GetBarrageAreaInfoResp(Integer retCode, List<Info> infos) {
        this(retCode, infos, ByteString.EMPTY);
    }

    public GetBarrageAreaInfoResp(Integer retCode, List<Info> infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.infos = Internal.immutableCopyOf("infos", infos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.infos = Internal.copyOf("infos", this.infos);
        // Unknown fields go into the builder too, so a rebuilt message re-encodes them unless
        // clearUnknownFields is called, as redact does.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetBarrageAreaInfoResp)) {
            return false;
        } else {
            GetBarrageAreaInfoResp resp = (GetBarrageAreaInfoResp) other;
            // Compares unknown fields first, then retCode, then the list element by element; a
            // null retCode and an explicit 0 are not equal here, even though getRetCode returns 0
            // for both.
            return !this.unknownFields().equals(resp.unknownFields()) ? false : (!Internal.equals(this.retCode, resp.retCode) ? false : this.infos.equals(resp.infos));
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            int retCodeHash;
            if (this.retCode != null) {
                retCodeHash = this.retCode.hashCode();
            } else {
                retCodeHash = 0;
            }

            // Folds each part with the multiplier 37: with unknown-field hash u, retCode 5 and
            // list hash L the result is (u*37 + 5)*37 + L, so an absent retCode counts as 0 and
            // collides with an explicit 0.
            result = ((result * 37 + retCodeHash) * 37 + this.infos.hashCode());
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }

        // An empty list is left out of the text, so an absent list and an empty one print alike.
        if (!this.infos.isEmpty()) {
            builder.append(", infos=");
            builder.append(this.infos);
        }

        // Every appended field starts with ", ", so replacing the first two characters turns the
        // leading separator into the type name; with retCode 0 and an empty list, ", retCode=0"
        // becomes GetBarrageAreaInfoResp{retCode=0}, and with nothing set the empty builder
        // becomes GetBarrageAreaInfoResp{}.
        StringBuilder replaced = builder.replace(0, 2, "GetBarrageAreaInfoResp{");
        replaced.append('}');
        return replaced.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through ADAPTER and can throw IOException when the bytes are not a well-formed
     * encoding of this message.
     */
    public static final GetBarrageAreaInfoResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns DEFAULT_RETCODE (0) when the field was absent, so callers that need to tell absence
     * apart must use hasRetCode.
     */
    public Integer getRetCode() {
        Integer value = this.retCode;
        if (value == null) {
            value = DEFAULT_RETCODE;
        }

        return value;
    }

    /**
     * Returns the stored list reference itself, so callers see exactly the decoded or constructed
     * elements.
     */
    public List<Info> getInfosList() {
        List<Info> value = this.infos;
        if (value == null) {
            value = new ArrayList<>();
        }

        return value;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasInfosList() {
        return this.infos != null;
    }

    private static final class ProtoAdapter_GetBarrageAreaInfoResp extends ProtoAdapter<GetBarrageAreaInfoResp> {
        public ProtoAdapter_GetBarrageAreaInfoResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBarrageAreaInfoResp.class);
        }

        @Override
        public int encodedSize(GetBarrageAreaInfoResp resp) {
            // Must agree with encode below: the same tags and adapters are summed, absent fields
            // add nothing, and the unknown-field bytes are counted at their raw size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, resp.retCode) + Info.ADAPTER.asRepeated().encodedSizeWithTag(2, resp.infos) + resp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBarrageAreaInfoResp resp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, resp.retCode);
            Info.ADAPTER.asRepeated().encodeWithTag(writer, 2, resp.infos);
            // Unknown fields are appended raw after the known tags, already carrying the tags and
            // wire types they had when decoded.
            writer.writeBytes(resp.unknownFields());
        }

        @Override
        public GetBarrageAreaInfoResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks the bounds of this message so that nextTag returns -1 at its end;
            // the token must be passed back to endMessage before returning.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                FieldEncoding fieldEncoding;
                // Tag 1 sets retCode, and a repeated tag 1 overwrites the earlier value; tag 2
                // appends one Info; any other tag is read with the raw adapter for its wire type
                // and kept as an unknown field instead of being dropped.
                if (tag != 1) {
                    if (tag != 2) {
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // Appends straight into the list created in the Builder constructor;
                        // decoding never replaces that list.
                        builder.infos.add(Info.ADAPTER.decode(reader));
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public GetBarrageAreaInfoResp redact(GetBarrageAreaInfoResp resp) {
            Builder builder = resp.newBuilder();
            // Redacts each Info with its own adapter, which drops that element's unknown fields,
            // and then drops this message's own; retCode and the entries' strings are kept because
            // no field here is marked redacted.
            Internal.redactElements(builder.infos, Info.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder that the adapter fills during decode and that callers fill before build();
     * its fields are public and can also be set directly.
     */
    public static final class Builder extends Message.Builder<GetBarrageAreaInfoResp, Builder> {
        public List<Info> infos;
        public Integer retCode;

        public Builder() {
            // The list starts empty and non-null, so decode and addAllInfos can append without a
            // null check.
            this.infos = Internal.newMutableList();
        }

        /**
         * Adds to the current list; the copy is made only at build time.
         */
        public Builder addAllInfos(List<Info> infos) {
            // The null-element check runs before addAll, so a rejected list leaves the builder's
            // list unchanged.
            Internal.checkElementsNotNull(infos);
            this.infos.addAll(infos);
            return this;
        }

        @Override
        public GetBarrageAreaInfoResp build() {
            return new GetBarrageAreaInfoResp(this.retCode, this.infos, super.buildUnknownFields());
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
    }

    /**
     * One entry of the response list: two optional strings with their own adapter and builder,
     * built the same way as the outer message.
     */
    public static final class Info extends Message<Info, Info.Builder> {
        public static final ProtoAdapter<Info> ADAPTER = new ProtoAdapter_Info();
        public static final String DEFAULT_TIP = "";
        public static final String DEFAULT_TYPE = "";
        private static final long serialVersionUID = 0;
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String tip;
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String type;

        public Info(String type, String tip) {
            this(type, tip, ByteString.EMPTY);
        }

        public Info(String type, String tip, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.type = type;
            this.tip = tip;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.type = this.type;
            builder.tip = this.tip;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof Info)) {
                return false;
            } else {
                Info info = (Info) other;
                // Compares unknown fields, then type, then tip; a null string and "" differ here,
                // although getType and getTip return "" for both.
                return !this.unknownFields().equals(info.unknownFields()) ? false : (!Internal.equals(this.type, info.type) ? false : Internal.equals(this.tip, info.tip));
            }
        }

        @Override
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                int tipHash = 0;
                int typeHash;
                if (this.type != null) {
                    typeHash = this.type.hashCode();
                } else {
                    typeHash = 0;
                }

                if (this.tip != null) {
                    tipHash = this.tip.hashCode();
                }

                // Uses the same 37-multiplier fold as the outer message, (u*37 + typeHash)*37 +
                // tipHash, with an absent string hashing as 0.
                result = ((result * 37 + typeHash) * 37 + tipHash);
                this.hashCode = result;
            }

            return result;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.type != null) {
                builder.append(", type=");
                builder.append(this.type);
            }

            if (this.tip != null) {
                builder.append(", tip=");
                builder.append(this.tip);
            }

            // Drops the leading ", " of the first field present; with only tip "x" set the text
            // becomes Info{tip=x}.
            StringBuilder replaced = builder.replace(0, 2, "Info{");
            replaced.append('}');
            return replaced.toString();
        }

        public byte[] toByteArray() {
            return ADAPTER.encode(this);
        }

        public static final Info parseFrom(byte[] bytes) throws IOException {
            return ADAPTER.decode(bytes);
        }

        /**
         * Falls back to the empty string, matching DEFAULT_TYPE, when type was absent.
         */
        public String getType() {
            String value = this.type;
            if (value == null) {
                value = "";
            }

            return value;
        }

        public String getTip() {
            String value = this.tip;
            if (value == null) {
                value = "";
            }

            return value;
        }

        public boolean hasType() {
            return this.type != null;

        }

        public boolean hasTip() {
            return this.tip != null;

        }

        private static final class ProtoAdapter_Info extends ProtoAdapter<Info> {
            public ProtoAdapter_Info() {
                super(FieldEncoding.LENGTH_DELIMITED, Info.class);
            }

            @Override
            public int encodedSize(Info info) {
                // Type goes under tag 1 and tip under tag 2 as length-delimited strings; a null
                // field adds no bytes.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, info.type) + ProtoAdapter.STRING.encodedSizeWithTag(2, info.tip) + info.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Info info) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, info.type);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, info.tip);
                writer.writeBytes(info.unknownFields());
            }

            @Override
            public Info decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    FieldEncoding fieldEncoding;
                    // Tag 1 fills type and tag 2 fills tip, with a repeated tag keeping the last
                    // value read; any other tag becomes an unknown field.
                    if (tag != 1) {
                        if (tag != 2) {
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.setTip(ProtoAdapter.STRING.decode(reader));
                        }
                    } else {
                        builder.setType(ProtoAdapter.STRING.decode(reader));
                    }
                }
            }

            @Override
            public Info redact(Info info) {
                // Only unknown fields are removed; both strings survive redaction.
                Builder builder = info.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Has no constructor of its own, so both strings start null and stay absent unless set.
         */
        public static final class Builder extends Message.Builder<Info, Info.Builder> {
            public String tip;
            public String type;

            public Builder setType(String type) {
                this.type = type;
                return this;
            }

            public Builder setTip(String tip) {
                this.tip = tip;
                return this;
            }

            @Override
            public Info build() {
                return new Info(this.type, this.tip, super.buildUnknownFields());
            }
        }
    }
}
