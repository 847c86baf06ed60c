/*
 * Holds an immutable protobuf reply made of an error code, an error message, a message count, a
 * timestamp, an engine name and an engine ratio, and turns it into bytes and back through the
 * nested adapter. Instances come from Builder.build or from SyncResponseAdapter.decode, which
 * fills a Builder one field at a time. newBuilder goes the other way, so a copy can be changed.
 * Any field may be null, meaning it was absent on the wire. The get methods then return the
 * DEFAULT_ constants, and the has methods report presence. Fields with tags this class does not
 * know are kept as raw unknown-field bytes and written back on encode.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SyncResponse extends Message<SyncResponse, SyncResponse.Builder> {

    /**
     * One shared codec serves the constructors' super call, parseFrom and the Wire runtime. Its
     * encode, encodedSize and decode must use the tag numbers declared in the WireField
     * annotations.
     */
    public static final ProtoAdapter<SyncResponse> ADAPTER = new SyncResponseAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * The get methods return these values when a field is absent. Nothing in this class writes
     * them to the wire.
     */
    public static final Integer DEFAULT_ERRORCODE =  0;
    public static final String DEFAULT_ERRORMSG =  "";
    public static final Integer DEFAULT_MSGCOUNT =  0;
    public static final Long DEFAULT_TIMESTAMP =  0L;
    public static final String DEFAULT_ENGINE =  "";
    public static final Float DEFAULT_ENGINERATIO =  0.0f;

    /**
     * UINT32 is read into a signed Integer, so a wire value of 4294967295 shows up here as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer errorCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errorMsg;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer msgCount;

    /**
     * UINT64 is read into a signed Long, so wire values at or above 2^63 read back as negative
     * numbers.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String engine;

    /**
     * FLOAT uses a fixed 32-bit encoding, so when this field is set it takes 5 bytes: 1 tag byte
     * and 4 data bytes.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float engineRatio;

    public SyncResponse(Integer errorCode, String errorMsg, Integer msgCount, Long timestamp, String engine, Float engineRatio) {
        // Passes empty unknown fields, so a response made this way encodes only its six known
        // fields.
        this(errorCode, errorMsg, msgCount, timestamp, engine, engineRatio, ByteString.EMPTY);
    }

    public SyncResponse(Integer errorCode, String errorMsg, Integer msgCount, Long timestamp, String engine, Float engineRatio, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.msgCount = msgCount;
        this.timestamp = timestamp;
        this.engine = engine;
        this.engineRatio = engineRatio;
    }

    @Override
    public SyncResponse.Builder newBuilder() {
        // Copies every field and the unknown-field bytes, so calling build() with no changes gives
        // a response equal to this one.
        SyncResponse.Builder builder = new SyncResponse.Builder();
        builder.errorCode = this.errorCode;
        builder.errorMsg = this.errorMsg;
        builder.msgCount = this.msgCount;
        builder.timestamp = this.timestamp;
        builder.engine = this.engine;
        builder.engineRatio = this.engineRatio;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SyncResponse)) {
            return false;
        } else {
            SyncResponse o = (SyncResponse)other;
            // Unknown fields are compared first, so two responses with the same known fields but
            // different extra tags are unequal. Internal.equals treats two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.errorCode, o.errorCode)?false:(!com.squareup.wire.internal.Internal.equals(this.errorMsg, o.errorMsg)?false:(!com.squareup.wire.internal.Internal.equals(this.msgCount, o.msgCount)?false:(!com.squareup.wire.internal.Internal.equals(this.timestamp, o.timestamp)?false:(!com.squareup.wire.internal.Internal.equals(this.engine, o.engine)?false:com.squareup.wire.internal.Internal.equals(this.engineRatio, o.engineRatio))))));
        }
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. With
            // unknown-field hash h, errorCode 5 and all other fields null, the result is h*37^6 +
            // 5*37^5, wrapping on int overflow.
            result = result * 37 + (this.errorCode != null?this.errorCode.hashCode():0);
            result = result * 37 + (this.errorMsg != null?this.errorMsg.hashCode():0);
            result = result * 37 + (this.msgCount != null?this.msgCount.hashCode():0);
            result = result * 37 + (this.timestamp != null?this.timestamp.hashCode():0);
            result = result * 37 + (this.engine != null?this.engine.hashCode():0);
            result = result * 37 + (this.engineRatio != null?this.engineRatio.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.errorCode != null) {
            builder.append(", errorCode=");
            builder.append(this.errorCode);
        }

        if(this.errorMsg != null) {
            builder.append(", errorMsg=");
            builder.append(this.errorMsg);
        }

        if(this.msgCount != null) {
            builder.append(", msgCount=");
            builder.append(this.msgCount);
        }

        if(this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }

        if(this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }

        if(this.engineRatio != null) {
            builder.append(", engineRatio=");
            builder.append(this.engineRatio);
        }

        // Every appended part starts with ", ", so replacing the first two characters turns ",
        // errorCode=3, engine=x" into "SyncResponse{errorCode=3, engine=x}". When all fields are
        // null the builder is empty, and it becomes "SyncResponse{}" because replace clamps the
        // end index.
        return builder.replace(0, 2, "SyncResponse{").append('}').toString();
    }

    public static final SyncResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. Fields that do not appear in data stay null.
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // An absent errorCode and an explicit 0 both return 0 here; only hasErrorCode tells them
        // apart. The other getters behave the same way with their own defaults.
        return this.errorCode == null?DEFAULT_ERRORCODE:this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg == null?DEFAULT_ERRORMSG:this.errorMsg;
    }

    public Integer getMsgCount() {
        return this.msgCount == null?DEFAULT_MSGCOUNT:this.msgCount;
    }

    public Long getTimestamp() {
        return this.timestamp == null?DEFAULT_TIMESTAMP:this.timestamp;
    }

    public String getEngine() {
        return this.engine == null?DEFAULT_ENGINE:this.engine;
    }

    public Float getEngineRatio() {
        return this.engineRatio == null?DEFAULT_ENGINERATIO:this.engineRatio;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public boolean hasMsgCount() {
        return this.msgCount != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasEngine() {
        return this.engine != null;
    }

    public boolean hasEngineRatio() {
        return this.engineRatio != null;
    }

    /**
     * A mutable staging object with public fields. Each setter assigns its field and returns this
     * for chaining, and build freezes the values together with any unknown fields added through
     * addUnknownField.
     */
    public static final class Builder extends Message.Builder<SyncResponse, SyncResponse.Builder> {
        public Integer errorCode;
        public String errorMsg;
        public Integer msgCount;
        public Long timestamp;
        public String engine;
        public Float engineRatio;

        public Builder() {
        }

        public SyncResponse.Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public SyncResponse.Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public SyncResponse.Builder setMsgCount(Integer msgCount) {
            this.msgCount = msgCount;
            return this;
        }

        public SyncResponse.Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SyncResponse.Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public SyncResponse.Builder setEngineRatio(Float engineRatio) {
            this.engineRatio = engineRatio;
            return this;
        }

        @Override
        public SyncResponse build() {
            // buildUnknownFields returns what decode or newBuilder added. A Builder with nothing
            // set yields a response whose six fields are all null.
            return new SyncResponse(this.errorCode, this.errorMsg, this.msgCount, this.timestamp, this.engine, this.engineRatio, super.buildUnknownFields());
        }
    }

    private static final class SyncResponseAdapter extends ProtoAdapter<SyncResponse> {
        public SyncResponseAdapter() {
            // LENGTH_DELIMITED is the wire encoding used when a SyncResponse is written as a field
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, SyncResponse.class);
        }

        @Override
        public int encodedSize(SyncResponse value) {
            // Null fields add 0 bytes, matching encode, which skips them. For example, errorCode
            // 300 alone costs 3 bytes (1 tag byte and 2 varint bytes), and engineRatio alone costs
            // 5.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errorMsg) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msgCount) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.engine) + ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.engineRatio) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncResponse value) throws IOException {
            // Writes the known fields in tag order, then appends the stored unknown bytes
            // unchanged, so fields this class does not model survive a decode and re-encode.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errorMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msgCount);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.engine);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.engineRatio);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncResponse decode(ProtoReader reader) throws IOException {
            SyncResponse.Builder builder = new SyncResponse.Builder();
            // beginMessage returns a token that must be passed to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // A tag that appears twice keeps only its later value, because each setter simply
                // assigns.
                switch (tag) {
                    case 1:
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setMsgCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setEngine(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setEngineRatio(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire encoding and stored raw instead
                        // of being skipped, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public SyncResponse redact(SyncResponse value) {
            // Keeps all six known fields as they are and drops only the unknown-field bytes.
            SyncResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
