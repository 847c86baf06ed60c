/*
 * Carries a status code and an optional canGreet flag as an immutable Wire protobuf message,
 * encoded and decoded through the shared ADAPTER. Decoding fills a Builder tag by tag and calls
 * build, which accepts a missing code. Readers therefore use hasCode and hasCanGreet to tell
 * absent from set, and getCode and getCanGreet to get the declared defaults of 0 and false. Tags
 * the decoder does not model are kept as raw bytes and appended after the known fields on encode.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class VerifyGreetRsp extends Message<VerifyGreetRsp, VerifyGreetRsp.Builder> {
    public static final ProtoAdapter<VerifyGreetRsp> ADAPTER = new ProtoAdapter_VerifyGreetRsp();
    public static final Boolean DEFAULT_CANGREET = Boolean.valueOf(false);
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean canGreet;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    public VerifyGreetRsp(Integer code, Boolean canGreet) {
        this(code, canGreet, ByteString.EMPTY);
    }

    public VerifyGreetRsp(Integer code, Boolean canGreet, ByteString byteString) {
        super(ADAPTER, byteString);
        this.code = code;
        this.canGreet = canGreet;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.canGreet = this.canGreet;
        // Carrying the unknown fields over keeps them in any message rebuilt from this builder,
        // including the one redact produces.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VerifyGreetRsp)) {
            return false;
        }
        VerifyGreetRsp verifyGreetRsp = (VerifyGreetRsp) obj;
        // code and canGreet go through Internal.equals, so two null values count as equal.
        return unknownFields().equals(verifyGreetRsp.unknownFields()) && Internal.equals(this.code, verifyGreetRsp.code) && Internal.equals(this.canGreet, verifyGreetRsp.canGreet);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Null fields count as 0, so the hash is ((37u + c) * 37) + g, where u is the
            // unknown-field hash. For example, code 0 with canGreet null gives 1369u. The value is
            // cached, and 0 means it has not been computed yet.
            i = ((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37;
            Boolean bool = this.canGreet;
            i += bool != null ? bool.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", code=");
        // code is appended even when null, which prints VerifyGreetRsp{code=null}, while canGreet
        // appears only when set. For example, code 0 with canGreet true prints
        // VerifyGreetRsp{code=0, canGreet=true}.
        stringBuilder.append(this.code);
        if (this.canGreet != null) {
            stringBuilder.append(", canGreet=");
            stringBuilder.append(this.canGreet);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "VerifyGreetRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final VerifyGreetRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message, and malformed input surfaces as an IOException
        // from the adapter.
        return ADAPTER.decode(bytes);
    }

    public Integer getCode() {
        // Returns DEFAULT_CODE (0) when tag 1 was absent, so only hasCode tells an absent code
        // from an explicit 0.
        if (this.code == null) {
            return DEFAULT_CODE;
        }
        return this.code;
    }

    public Boolean getCanGreet() {
        // Returns DEFAULT_CANGREET (false) when tag 2 was absent, so an absent flag reads the same
        // as an explicit false.
        if (this.canGreet == null) {
            return DEFAULT_CANGREET;
        }
        return this.canGreet;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasCanGreet() {
        return this.canGreet != null;
    }

    public static final class Builder extends Message.Builder<VerifyGreetRsp, Builder> {
        public Boolean canGreet;
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setCanGreet(Boolean canGreet) {
            this.canGreet = canGreet;
            return this;
        }

        /**
         * Unlike the request builder, this does not check the required code. A message can
         * therefore be built with a null code.
         */
        public VerifyGreetRsp build() {
            return new VerifyGreetRsp(this.code, this.canGreet, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_VerifyGreetRsp extends ProtoAdapter<VerifyGreetRsp> {
        public ProtoAdapter_VerifyGreetRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, VerifyGreetRsp.class);
        }

        public int encodedSize(VerifyGreetRsp verifyGreetRsp) {
            // A null field adds 0 bytes here and is skipped by encode. A message with both fields
            // null therefore encodes to just its unknown bytes.
            return UINT32.encodedSizeWithTag(1, verifyGreetRsp.code) + BOOL.encodedSizeWithTag(2, verifyGreetRsp.canGreet) + verifyGreetRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, VerifyGreetRsp verifyGreetRsp) throws IOException {
            UINT32.encodeWithTag(writer, 1, verifyGreetRsp.code);
            BOOL.encodeWithTag(writer, 2, verifyGreetRsp.canGreet);
            writer.writeBytes(verifyGreetRsp.unknownFields());
        }

        public VerifyGreetRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tag 1 sets code and tag 2 sets canGreet. Any other tag is read with its own
                    // encoding and kept as unknown. A repeated tag overwrites the earlier value.
                    if (tag == 1) {
                        builder.setCode(UINT32.decode(reader));
                    } else if (tag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setCanGreet(BOOL.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public VerifyGreetRsp redact(VerifyGreetRsp verifyGreetRsp) {
            Builder newBuilder = verifyGreetRsp.newBuilder();
            // Drops only the unknown fields. Because build checks nothing, a response with a null
            // code redacts without error.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
