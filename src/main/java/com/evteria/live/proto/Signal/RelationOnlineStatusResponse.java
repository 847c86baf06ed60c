/*
 * Holds a reply made of an optional error code, an optional error text and a list of
 * RelationOnlineStatus entries, and converts it to and from protobuf bytes with the Wire library.
 * parseFrom hands bytes to the nested adapter, which reads each tag into a Builder and then calls
 * build(). build() passes the builder's list to the constructor, which stores its own unmodifiable
 * copy of it. newBuilder() copies the fields back into a new Builder, so a message is changed by
 * rebuilding it. Null fields are left out when encoding, and the getters substitute defaults for
 * them.
 */
package com.evteria.live.proto.Signal;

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

public final class RelationOnlineStatusResponse extends Message<RelationOnlineStatusResponse, RelationOnlineStatusResponse.Builder> {
    public static final ProtoAdapter<RelationOnlineStatusResponse> ADAPTER = new RelationOnlineStatusResponseAdapter();
    public static final String DEFAULT_ERRORMSG = "";
    /**
     * Value getErrorCode returns when tag 1 was never set.
     */
    public static final Integer DEFAULT_ERRORCODE = 0;
    private static final long serialVersionUID = 0;

    /**
     * Tag 1 is an unsigned 32-bit varint held in a signed Integer, so wire values above 2147483647
     * read back as negative numbers here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer errorCode;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String errorMsg;

    /**
     * Repeated field: each element is written as its own tag-3 record, and decoding keeps the
     * order in which they arrive.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.Signal.RelationOnlineStatus#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RelationOnlineStatus> status;

    public RelationOnlineStatusResponse(Integer errorCode, String errorMsg, List<RelationOnlineStatus> status) {
        this(errorCode, errorMsg, status, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not define, so they can be written
     * out again when the message is re-encoded.
     */
    public RelationOnlineStatusResponse(Integer errorCode, String errorMsg, List<RelationOnlineStatus> status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        // Wire's immutableCopyOf gives the message its own unmodifiable list, so later additions
        // to the builder's list do not show up here.
        this.status = Internal.immutableCopyOf("status", status);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.errorMsg = this.errorMsg;
        // The builder gets a mutable copy, so adding to it leaves this message unchanged.
        builder.status = Internal.copyOf("status", this.status);
        // Unknown fields are carried over so that a decode, rebuild and encode round trip keeps
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RelationOnlineStatusResponse)) {
            return false;
        }
        RelationOnlineStatusResponse o = (RelationOnlineStatusResponse) other;
        // Unknown fields take part in equality, so two replies with the same known fields but
        // different unrecognised bytes are not equal; status is compared element by element, in
        // order.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.errorCode, o.errorCode) && Internal.equals(this.errorMsg, o.errorMsg) && this.status.equals(o.status)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, and 0 means it has not been
        // computed yet, so a hash that really works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknown fields, then for errorCode, errorMsg and status in turn
        // multiplies by 37 and adds that field's hash, with null counted as 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37 + (this.errorMsg != null ? this.errorMsg.hashCode() : 0)) * 37 + this.status.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.errorCode != null) {
            builder.append(", errorCode=");
            builder.append(this.errorCode);
        }
        if (this.errorMsg != null) {
            builder.append(", errorMsg=");
            builder.append(this.errorMsg);
        }
        if (!this.status.isEmpty()) {
            builder.append(", status=");
            builder.append(this.status);
        }
        // Every part starts with ", ", so replacing the first two characters removes the leading
        // separator. With only errorCode 5 set, ", errorCode=5" becomes
        // "RelationOnlineStatusResponse{errorCode=5}"; with nothing set, the empty buffer becomes
        // "RelationOnlineStatusResponse{}".
        return builder.replace(0, 2, "RelationOnlineStatusResponse{").append('}').toString();
    }

    public static final RelationOnlineStatusResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // getErrorCode cannot tell an unset code from an explicit 0; hasErrorCode can.
        return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg == null ? "" : this.errorMsg;
    }

    public List<RelationOnlineStatus> getStatusList() {
        if (this.status == null) {
            return new ArrayList<>();
        }
        return this.status;
    }

    /**
     * Lets callers tell unset from default: an explicit errorCode of 0 gives true and an unset one
     * gives false, yet getErrorCode returns 0 for both.
     */
    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public boolean hasStatusList() {
        return this.status != null;
    }

    private static final class RelationOnlineStatusResponseAdapter extends ProtoAdapter<RelationOnlineStatusResponse> {
        public RelationOnlineStatusResponseAdapter() {
            // LENGTH_DELIMITED means that when this message is nested in another one it is written
            // with a byte-length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatusResponse.class);
        }

        @Override
        public int encodedSize(RelationOnlineStatusResponse value) {
            // Must match exactly what encode writes. A null field adds 0 because Wire's
            // encodedSizeWithTag skips nulls, and an empty status list adds nothing.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errorMsg)) + RelationOnlineStatus.ADAPTER.asRepeated().encodedSizeWithTag(3, value.status) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RelationOnlineStatusResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errorMsg);
            RelationOnlineStatus.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.status);
            // Unknown bytes go last, so on re-encoding they follow the known tags whatever their
            // original position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RelationOnlineStatusResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bytes.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 appears more than once, each setErrorCode call overwrites
                            // the last, so the final value wins.
                            builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 record adds one element, so three records give a list of
                            // three.
                            builder.status.add(RelationOnlineStatus.ADAPTER.decode(reader));
                            break;
                        default:
                            // Tags this message does not define are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // The raw adapter reads the value by its wire type alone, so the bytes
                            // can be written back unchanged later.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public RelationOnlineStatusResponse redact(RelationOnlineStatusResponse value) {
            RelationOnlineStatusResponse.Builder builder = value.newBuilder();
            // Each status element is redacted through its own adapter and unknown fields are
            // dropped; errorCode and errorMsg pass through as they are.
            Internal.redactElements(builder.status, RelationOnlineStatus.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatusResponse, Builder> {
        public Integer errorCode;
        public String errorMsg;
        /**
         * Starts as an empty mutable list, so decode can append to it directly.
         */
        public List<RelationOnlineStatus> status = Internal.newMutableList();

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Appends the given elements to the builder's list.
         */
        public Builder addAllStatus(List<RelationOnlineStatus> status) {
            // Every element is checked for null before any is added, so a list containing a null
            // adds nothing.
            Internal.checkElementsNotNull(status);
            this.status.addAll(status);
            return this;
        }

        @Override
        public RelationOnlineStatusResponse build() {
            // buildUnknownFields packs the unknown tags collected by decode into the bytes the
            // message keeps.
            return new RelationOnlineStatusResponse(this.errorCode, this.errorMsg, this.status, super.buildUnknownFields());
        }
    }
}
