/*
 * Holds a client type code and a status code as an immutable Wire protobuf message. Values are set
 * on the nested Builder and frozen by build(), which also attaches any wire fields this class does
 * not recognise. The private adapter in ADAPTER writes clientType as tag 1 and status as tag 2,
 * then the kept unknown bytes. It rebuilds instances by looping over tags into a Builder. Getters
 * report 0 for an absent field, and the has methods show whether the field was present.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ClientStatus extends Message<ClientStatus, ClientStatus.Builder> {
    public static final ProtoAdapter<ClientStatus> ADAPTER = new ProtoAdapter_ClientStatus();
    public static final Integer DEFAULT_CLIENTTYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Both codes are uint32 on the wire but Java Integers here, so values past Integer.MAX_VALUE
     * read back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer clientType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    public static final class Builder extends com.squareup.wire.Message.Builder<ClientStatus, Builder> {
        public Integer clientType;
        public Integer status;

        public Builder setClientType(Integer num) {
            this.clientType = num;
            return this;
        }

        public Builder setStatus(Integer num) {
            this.status = num;
            return this;
        }

        @Override
        public ClientStatus build() {
            // The arguments follow the constructor's order, clientType before status.
            return new ClientStatus(this.clientType, this.status, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClientStatus extends ProtoAdapter<ClientStatus> {
        public ProtoAdapter_ClientStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, ClientStatus.class);
        }

        @Override
        public int encodedSize(ClientStatus clientStatus) {
            // Must equal the byte count that encode produces; absent fields cost nothing. Example:
            // clientType=2 and status=1 each take 1 tag byte plus 1 varint byte, 4 bytes in total.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, clientStatus.clientType) + ProtoAdapter.UINT32.encodedSizeWithTag(2, clientStatus.status)) + clientStatus.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ClientStatus clientStatus) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, clientStatus.clientType);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, clientStatus.status);
            protoWriter.writeBytes(clientStatus.unknownFields());
        }

        @Override
        public ClientStatus decode(ProtoReader ProtoReader) throws IOException {
            Builder builder = new Builder();
            // The value from beginMessage is needed later by endMessage, which ends this message's
            // region in the reader.
            long a = ProtoReader.beginMessage();
            while (true) {
                int b = ProtoReader.nextTag();
                // The loop stops only when nextTag yields -1 at the end of the message.
                if (b != -1) {
                    switch (b) {
                        case 1:
                            builder.setClientType(ProtoAdapter.UINT32.decode(ProtoReader));
                            break;
                        case 2:
                            builder.setStatus(ProtoAdapter.UINT32.decode(ProtoReader));
                            break;
                        default:
                            // Any other tag is read with its own wire encoding and kept as an
                            // unknown field, so re-encoding does not lose it.
                            FieldEncoding c = ProtoReader.peekFieldEncoding();
                            builder.addUnknownField(b, c, c.rawProtoAdapter().decode(ProtoReader));
                            break;
                    }
                } else {
                    ProtoReader.endMessage(a);
                    return builder.build();
                }
            }
        }

        @Override
        public ClientStatus redact(ClientStatus clientStatus) {
            // Neither code is marked redacted, so redaction just discards the unknown fields.
            Builder newBuilder = clientStatus.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClientStatus(Integer num, Integer num2) {
        // Builds an instance with no extra unknown bytes.
        this(num, num2, ByteString.EMPTY);
    }

    public ClientStatus(Integer num, Integer num2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.clientType = num;
        this.status = num2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.clientType = this.clientType;
        builder.status = this.status;
        // Copying the unknown fields makes newBuilder().build() equal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean z = false;
        if (!(obj instanceof ClientStatus)) {
            return false;
        }
        ClientStatus clientStatus = (ClientStatus) obj;
        // Unknown bytes count toward equality as well as the two codes; null matches only null.
        if (unknownFields().equals(clientStatus.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.clientType, clientStatus.clientType) && com.squareup.wire.internal.Internal.equals(this.status, clientStatus.status)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // A 0 in the cached field means "not computed yet", so a true hash of 0 is recalculated
        // each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int statusHash = 0;
        // Example: clientType=2, status=1 and unknown hash u give (37u + 2)*37 + 1 = 1369u + 75.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.clientType != null ? this.clientType.hashCode() : 0)) * 37;
        if (this.status != null) {
            statusHash = this.status.hashCode();
        }
        hashCode += statusHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.clientType != null) {
            stringBuilder.append(", clientType=");
            stringBuilder.append(this.clientType);
        }
        if (this.status != null) {
            stringBuilder.append(", status=");
            stringBuilder.append(this.status);
        }
        // replace drops the leading ", " of the first present field, giving for example
        // "ClientStatus{clientType=2, status=1}". With neither field set it yields
        // "ClientStatus{}".
        return stringBuilder.replace(0, 2, "ClientStatus{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, so the unknown bytes are written too.
        return ADAPTER.encode(this);
    }

    public static final ClientStatus parseFrom(byte[] bArr) throws IOException {
        // Hands the whole array to the adapter's decode; malformed input surfaces as an
        // IOException.
        return ADAPTER.decode(bArr);
    }

    public Integer getClientType() {
        // Falls back to 0 when absent; hasClientType separates that case from an explicit 0.
        return this.clientType == null ? DEFAULT_CLIENTTYPE : this.clientType;
    }

    public Integer getStatus() {
        // An absent status also reads as 0; check hasStatus before treating 0 as a sent value.
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public boolean hasClientType() {
        return this.clientType != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }
}
