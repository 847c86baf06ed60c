/*
 * Holds an optional uint64 targetId and an optional uint64 createTime as an immutable Wire
 * protobuf message. The nested adapter both decodes, through parseFrom and readFrom into a
 * Builder, and encodes, through toByteArray and writeTo. Absent fields stay null: the getters turn
 * them into 0, and the has methods report whether they were present. Tags the adapter does not
 * recognise are kept as unknown fields and written back on encode.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Blocker extends Message<Blocker, Blocker.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<Blocker> ADAPTER;
    public static final Long DEFAULT_TARGETID;
    public static final Long DEFAULT_CREATETIME;
    /**
     * Both fields are optional, and Builder.build accepts null for either one.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long createTime;

    public Blocker(Long targetId, Long createTime) {
        this(targetId, createTime, ByteString.EMPTY);
    }

    public Blocker(Long targetId, Long createTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.targetId = targetId;
        this.createTime = createTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.targetId = this.targetId;
        builder.createTime = this.createTime;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof Blocker)) {
            return false;
        } else {
            Blocker o = (Blocker)other;
            // Internal.equals treats two nulls as equal, so two messages that both lack a field
            // can still compare equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.targetId, o.targetId)?false:Internal.equals(this.createTime, o.createTime));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // An absent field contributes 0, and the total is cached with 0 meaning "not yet
            // computed".
            result = result * 37 + (this.targetId != null?this.targetId.hashCode():0);
            result = result * 37 + (this.createTime != null?this.createTime.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Absent fields are left out of the output. When both are null the StringBuilder is empty;
        // replace clamps its end index to the length 0, so the result is "Blocker{}".
        if(this.targetId != null) {
            builder.append(", targetId=");
            builder.append(this.targetId);
        }

        if(this.createTime != null) {
            builder.append(", createTime=");
            builder.append(this.createTime);
        }

        return builder.replace(0, 2, "Blocker{").append('}').toString();
    }

    /**
     * Encodes through the adapter's writeTo, so null fields are skipped and any unknown fields are
     * appended at the end.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    static {
        ADAPTER = new BlockerAdapter();
        DEFAULT_TARGETID = Long.valueOf(0L);
        DEFAULT_CREATETIME = Long.valueOf(0L);
    }

    /**
     * Together with toByteArray this gives a round trip that keeps unknown tags, because readFrom
     * stores them on the builder.
     */
    public static final Blocker parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_TARGETID, which is 0, when targetId is absent, so use hasTargetId to tell an
     * absent id from a real 0.
     */
    public Long getTargetId() {
        return this.targetId == null?DEFAULT_TARGETID:this.targetId;
    }

    public Long getCreateTime() {
        return this.createTime == null?DEFAULT_CREATETIME:this.createTime;
    }

    public boolean hasTargetId() {
        return this.targetId != null;
    }

    public boolean hasCreateTime() {
        return this.createTime != null;
    }

    private static final class BlockerAdapter extends ProtoAdapter {
        public BlockerAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Blocker.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (Blocker) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((Blocker) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((Blocker) value);
        }

        public int computeSize(Blocker value) {
            // Must match writeTo: each non-null field adds its tag and varint size, and null
            // fields add 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.targetId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.createTime) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, Blocker value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.targetId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.createTime);
            writer.writeBytes(value.unknownFields());
        }

        public Blocker readFrom(ProtoReader reader) throws IOException {
            Blocker.Builder builder = new Blocker.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 at the end of this message's bytes. A uint64 above
                // Long.MAX_VALUE comes back as a negative Long, and a repeated tag keeps the last
                // value.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Stores the unknown tag with its wire encoding so it can be re-emitted
                        // unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Keeps targetId and createTime as they are and removes only the unknown fields.
         */
        public Blocker redact(Blocker value) {
            Blocker.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Blocker, Builder> {
        public Long targetId;
        public Long createTime;

        public Blocker.Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Blocker.Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        /**
         * Builds without checks, so either field may be null in the result.
         */
        public Blocker build() {
            return new Blocker(this.targetId, this.createTime, super.buildUnknownFields());
        }
    }
}
