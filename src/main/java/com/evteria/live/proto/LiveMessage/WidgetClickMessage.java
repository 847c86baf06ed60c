/*
 * Carries a numeric widget id (tag 1, uint32) and an optional counter string (tag 2), and converts
 * them to and from the protobuf wire format through Wire. The Builder gathers both fields, and
 * build() passes them unchecked to the constructor. The nested adapter reads the fields in any
 * order and keeps unrecognised tags as unknown data, which it writes back after the known fields.
 * The getters turn null into 0 or an empty string, so callers that need to know whether a field
 * arrived use the has methods.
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

public final class WidgetClickMessage extends Message<WidgetClickMessage, WidgetClickMessage.Builder> {
    public static final ProtoAdapter<WidgetClickMessage> ADAPTER;
    public static final String DEFAULT_COUNTERVALUE = "";
    public static final Integer DEFAULT_WIDGETID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String counterValue;
    /**
     * Although labelled REQUIRED, neither decode nor the constructor checks for it, so a message
     * without tag 1 gets a null widgetID. As a uint32 held in an Integer, values above 2147483647
     * read back as negative, e.g. 4294967295 becomes -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer widgetID;

    public static final class Builder extends Message.Builder<WidgetClickMessage, Builder> {
        public String counterValue;
        public Integer widgetID;

        public Builder setWidgetID(Integer widgetID) {
            this.widgetID = widgetID;
            return this;
        }

        public Builder setCounterValue(String counterValue) {
            this.counterValue = counterValue;
            return this;
        }

        public WidgetClickMessage build() {
            // widgetID is passed through as is, including null.
            return new WidgetClickMessage(this.widgetID, this.counterValue, super.buildUnknownFields());
        }
    }

    private static final class WidgetClickMessageAdapter extends ProtoAdapter<WidgetClickMessage> {
        public WidgetClickMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WidgetClickMessage.class);
        }

        public int encodedSize(WidgetClickMessage value) {
            // A null widgetID or counterValue adds 0 bytes, matching encode, which skips null
            // fields.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.widgetID) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.counterValue)) + value.unknownFields().size());
        }

        public void encode(ProtoWriter writer, WidgetClickMessage value) throws IOException {
            // Written in tag order: widgetID, then counterValue, then the unknown-field bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.widgetID);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.counterValue);
            writer.writeBytes(value.unknownFields());
        }

        public WidgetClickMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setWidgetID(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setCounterValue(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public WidgetClickMessage redact(WidgetClickMessage value) {
            // Only unknown fields are removed; widgetID and counterValue are kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new WidgetClickMessageAdapter();
        // Returned by getWidgetID when widgetID is unset.
        DEFAULT_WIDGETID = Integer.valueOf(0);
    }

    public WidgetClickMessage(Integer widgetID, String counterValue) {
        this(widgetID, counterValue, ByteString.EMPTY);
    }

    public WidgetClickMessage(Integer widgetID, String counterValue, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.widgetID = widgetID;
        this.counterValue = counterValue;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.widgetID = this.widgetID;
        builder.counterValue = this.counterValue;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WidgetClickMessage)) {
            return false;
        }
        WidgetClickMessage o = (WidgetClickMessage) other;
        // Compares widgetID null-safely, since a message may be built or decoded without it.
        if (unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.widgetID, o.widgetID) && com.squareup.wire.internal.Internal.equals(this.counterValue, o.counterValue)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For an unknown-field hash u, widgetID 5 (Integer hash 5) and counterValue null, the
        // result is (u*37 + 5)*37 + 0 = u*1369 + 185, wrapping on int overflow.
        result = ((unknownFields().hashCode() * 37) + (this.widgetID != null ? this.widgetID.hashCode() : 0)) * 37;
        result += this.counterValue != null ? this.counterValue.hashCode() : 0;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // widgetID is always printed, as widgetID=null when unset, while counterValue appears only
        // when set; the leading ", " is then replaced by the class prefix.
        builder.append(", widgetID=");
        builder.append(this.widgetID);
        if (this.counterValue != null) {
            builder.append(", counterValue=");
            builder.append(this.counterValue);
        }
        return builder.replace(0, 2, "WidgetClickMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final WidgetClickMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getWidgetID() {
        // An unset id reads as 0, so only hasWidgetID tells an absent id from an explicit 0.
        if (this.widgetID == null) {
            return DEFAULT_WIDGETID;
        }
        return this.widgetID;
    }

    public String getCounterValue() {
        if (this.counterValue == null) {
            // An unset counter reads as an empty string; hasCounterValue tells it apart from an
            // empty string that was sent.
            return "";
        }
        return this.counterValue;
    }

    public boolean hasWidgetID() {
        return this.widgetID != null;
    }

    public boolean hasCounterValue() {
        return this.counterValue != null;
    }
}
