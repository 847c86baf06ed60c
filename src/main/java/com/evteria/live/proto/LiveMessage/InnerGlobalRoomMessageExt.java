/*
 * Wraps an optional numeric type and an opaque byte payload as an immutable Wire protobuf message,
 * encoded and decoded by the nested adapter stored in ADAPTER. Decoding collects tags 1 and 2 into
 * a Builder and keeps any other tag as an unknown field, which encoding writes back after the
 * known fields. The ext bytes are carried without being interpreted here. Getters turn absent
 * values into 0 or an empty ByteString, and the has methods tell absence apart from those
 * defaults.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class InnerGlobalRoomMessageExt extends Message<InnerGlobalRoomMessageExt, InnerGlobalRoomMessageExt.Builder> {
    /**
     * ADAPTER is assigned in a static block further down, and the constructor hands it to super,
     * so instances can only be built once class initialisation has finished.
     */
    public static final ProtoAdapter<InnerGlobalRoomMessageExt> ADAPTER;
    private static final long serialVersionUID = 0;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    /**
     * DEFAULT_EXT is set in the static block below, unlike DEFAULT_TYPE, which is set inline.
     */
    public static final ByteString DEFAULT_EXT;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;

    public InnerGlobalRoomMessageExt(Integer type, ByteString ext) {
        this(type, ext, ByteString.EMPTY);
    }

    public InnerGlobalRoomMessageExt(Integer type, ByteString ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ext = ext;
    }

    @Override
	public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.ext = this.ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InnerGlobalRoomMessageExt)) {
            return false;
        }
        InnerGlobalRoomMessageExt o = (InnerGlobalRoomMessageExt) other;
        // Compares unknown fields, then type, then ext, and stops at the first mismatch;
        // ByteString equality compares contents, not identity.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.type, o.type)) {
			return com.squareup.wire.internal.Internal.equals(this.ext, o.ext);
		}
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computes hash = (unknownHash * 37 + typeHash) * 37 + extHash, with a null field adding
        // 0, and caches it so that a nonzero value is returned directly next time.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37;
        int h = hashCode + (this.ext != null ? this.ext.hashCode() : 0);
        this.hashCode = h;
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Only present fields are printed; with both absent the buffer is empty, replace clamps to
        // its length, and the result is InnerGlobalRoomMessageExt{}, while type 5 alone turns ",
        // type=5" into InnerGlobalRoomMessageExt{type=5}.
        if (this.type != null) {
            sb.append(", type=").append(this.type);
        }
        if (this.ext != null) {
            sb.append(", ext=").append(this.ext);
        }
        return sb.replace(0, 2, "InnerGlobalRoomMessageExt{").append('}').toString();
    }

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

    public static final InnerGlobalRoomMessageExt parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    /**
     * Returns a new empty ByteString when ext is absent, which is equal by content to DEFAULT_EXT.
     */
    public ByteString getExt() {
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasExt() {
        return this.ext != null;
    }

    static {
        DEFAULT_EXT = ByteString.EMPTY;
    }

    private static final class InnerGlobalRoomMessageExtAdapter extends ProtoAdapter<InnerGlobalRoomMessageExt> {
        public InnerGlobalRoomMessageExtAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, InnerGlobalRoomMessageExt.class);
		}

        @Override
		public int encodedSize(InnerGlobalRoomMessageExt value) {
            // For type 5 and a 3-byte ext the size is 2 bytes (key and varint) plus 5 bytes (key,
            // length and content), plus any unknown bytes; a null field adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext) + value.unknownFields().size();
        }

        @Override
		public void encode(ProtoWriter writer, InnerGlobalRoomMessageExt value) throws IOException {
            // Fields are written in tag order, and the unknown bytes follow them verbatim.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        @Override
		public InnerGlobalRoomMessageExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Loops until nextTag returns -1; a repeated tag keeps its last value, and unknown
                // tags are stored raw so that re-encoding keeps them.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
		public InnerGlobalRoomMessageExt redact(InnerGlobalRoomMessageExt value) {
            // Redaction clears only the unknown fields and leaves type and ext as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new InnerGlobalRoomMessageExtAdapter();
    }

    /**
     * Mutable form filled by decode and newBuilder; setting a field to null marks it absent.
     */
    public static final class Builder extends Message.Builder<InnerGlobalRoomMessageExt, Builder> {
        public Integer type;
        public ByteString ext;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

		@Override
		public InnerGlobalRoomMessageExt build() {
            // Attaches the unknown fields accumulated in the builder to the new message.
            return new InnerGlobalRoomMessageExt(this.type, this.ext, super.buildUnknownFields());
        }
    }

}
