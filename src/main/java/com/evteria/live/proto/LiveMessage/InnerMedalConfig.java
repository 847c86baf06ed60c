/*
 * Holds a single optional string, pic_id, as an immutable Wire protobuf message and converts it to
 * and from bytes through the nested adapter in ADAPTER. Decoding places tag 1 in the builder and
 * keeps every other tag as an unknown field, which encoding appends after pic_id, so a round trip
 * preserves it. getPicId turns an absent value into an empty string, and hasPicId tells absence
 * apart from an empty string.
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

public final class InnerMedalConfig extends Message<InnerMedalConfig, InnerMedalConfig.Builder> {
    /**
     * ADAPTER is assigned in the static block after the adapter class and passed to super by the
     * constructor, so it must be set before any instance exists.
     */
    public static final ProtoAdapter<InnerMedalConfig> ADAPTER;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_PIC_ID = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pic_id;

    public InnerMedalConfig(String picId) {
        this(picId, ByteString.EMPTY);
    }

    public InnerMedalConfig(String picId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pic_id = picId;
    }

    @Override
	public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pic_id = this.pic_id;
        // The unknown fields are copied too, so a message rebuilt from this builder encodes the
        // same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InnerMedalConfig)) {
            return false;
        }
        InnerMedalConfig o = (InnerMedalConfig) other;
        // Equal only when both the unknown-field bytes and pic_id match; a null pic_id equals only
        // another null.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.pic_id, o.pic_id)) {
			return true;
		}
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computes unknownHash * 37 + picIdHash, with a null pic_id adding 0, and caches the
        // result, where 0 means not yet computed.
        int h = (unknownFields().hashCode() * 37) + (this.pic_id != null ? this.pic_id.hashCode() : 0);
        this.hashCode = h;
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Without pic_id the buffer stays empty and the result is InnerMedalConfig{}; pic_id "a7"
        // gives InnerMedalConfig{pic_id=a7}.
        if (this.pic_id != null) {
            sb.append(", pic_id=").append(this.pic_id);
        }
        return sb.replace(0, 2, "InnerMedalConfig{").append('}').toString();
    }

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

    public static final InnerMedalConfig parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

    /**
     * Returns "" for an absent pic_id, so check hasPicId where absence matters.
     */
    public String getPicId() {
        return this.pic_id == null ? "" : this.pic_id;
    }

    public boolean hasPicId() {
        return this.pic_id != null;
    }

    private static final class InnerMedalConfigAdapter extends ProtoAdapter<InnerMedalConfig> {
        public InnerMedalConfigAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, InnerMedalConfig.class);
		}

        @Override
		public int encodedSize(InnerMedalConfig value) {
            // A pic_id of "abc" costs 1 key byte, 1 length byte and 3 content bytes, 5 in all,
            // while null costs 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.pic_id) + value.unknownFields().size();
        }

        @Override
		public void encode(ProtoWriter writer, InnerMedalConfig value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pic_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
		public InnerMedalConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Tag 1 is the only known field, and every other tag is kept with its wire type; -1
            // marks the end of the message, after which endMessage closes the scope begun here.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setPicId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
		public InnerMedalConfig redact(InnerMedalConfig value) {
            // Redaction removes only the unknown fields and keeps pic_id.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new InnerMedalConfigAdapter();
    }

    /**
     * Mutable form used by decode and newBuilder, and setPicId returns the builder so calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<InnerMedalConfig, Builder> {
        public String pic_id;

        public Builder setPicId(String pic_id) {
            this.pic_id = pic_id;
            return this;
        }

		@Override
		public InnerMedalConfig build() {
            return new InnerMedalConfig(this.pic_id, super.buildUnknownFields());
        }
    }

}
