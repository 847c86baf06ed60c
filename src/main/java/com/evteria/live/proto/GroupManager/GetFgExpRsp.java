/*
 * Holds a protobuf message with four uint32 fields marked required, an optional uint32 and string,
 * and a repeated FgAction list, and serializes it through the Wire runtime. Bytes enter through
 * parseFrom, which hands them to FgExpRspAdapter.decode. The adapter fills a Builder tag by tag,
 * and build() produces the immutable instance. encode and encodedSize walk the same tags 1 to 7 in
 * the other direction. Readers use null-safe getters that substitute the DEFAULT_ constants, and
 * has* methods tell an absent field from one holding 0.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFgExpRsp extends Message<GetFgExpRsp, GetFgExpRsp.Builder> {
    public static final String DEFAULT_ERR_MSG = "";
    private static final long serialVersionUID = 0;

    /**
     * The single codec for this type: every constructor passes it to super, and parseFrom decodes
     * with it.
     */
    public static final ProtoAdapter<GetFgExpRsp> ADAPTER = new FgExpRspAdapter();
    /**
     * Getters return these constants when a field is null; they are never written on encode, so an
     * absent field and a field explicitly set to 0 produce different bytes.
     */
    public static final Integer DEFAULT_EXP = 0;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final Integer DEFAULT_NEXT_LEVEL_EXP = 0;
    public static final Integer DEFAULT_RET = 0;
    public static final Integer DEFAULT_LEVEL_INTERVAL = 0;

    /**
     * REQUIRED is only metadata here: build() passes nulls through, so a response decoded without
     * tag 1 has exp == null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer exp;//总经验

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer level;//等级

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer next_level_exp;//距离下次等级差多少经验

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level_interval;//每一级经验差

    /**
     * Each tag-7 record decoded becomes one element, kept in wire order.
     */
    @WireField(tag = 7, adapter = "com.evteria.live.proto.GroupManager.FgAction#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FgAction> actions;


    public GetFgExpRsp(Integer exp, Integer level, Integer next_level_exp, Integer ret, String err_msg, Integer level_interval, List<FgAction> actions) {
        this(exp, level, next_level_exp, ret, err_msg, level_interval, actions, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags this class does not recognise, so they are
     * written back on re-encoding; the shorter constructor passes ByteString.EMPTY.
     */
    public GetFgExpRsp(Integer exp, Integer level, Integer next_level_exp, Integer ret, String err_msg, Integer level_interval, List<FgAction> actions, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.exp = exp;
        this.level = level;
        this.next_level_exp = next_level_exp;
        this.ret = ret;
        this.err_msg = err_msg;
        this.level_interval = level_interval;
        // Wrapped with Wire's immutableCopyOf, so the message's list cannot be modified through
        // this field.
        this.actions = com.squareup.wire.internal.Internal.immutableCopyOf("actions", actions);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.exp = exp;
        builder.level = level;
        builder.next_level_exp = next_level_exp;
        builder.ret = ret;
        builder.err_msg = err_msg;
        builder.level_interval = level_interval;
        // Uses copyOf, giving the Builder a mutable list that addAllActions and decode can append
        // to.
        builder.actions = com.squareup.wire.internal.Internal.copyOf("actions", actions);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetFgExpRsp)) return false;
        GetFgExpRsp o = (GetFgExpRsp) other;
        // All scalar fields are compared null-tolerantly, since build() does not check the
        // REQUIRED fields.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(exp, o.exp)
                && com.squareup.wire.internal.Internal.equals(level, o.level)
                && com.squareup.wire.internal.Internal.equals(next_level_exp, o.next_level_exp)
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(err_msg, o.err_msg)
                && com.squareup.wire.internal.Internal.equals(level_interval, o.level_interval)
                && actions.equals(o.actions);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a
        // message whose real hash is 0 is recomputed on every call. Fields are folded in
        // declaration order as result*37 + hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (exp != null ? exp.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (next_level_exp != null ? next_level_exp.hashCode() : 0);
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            result = result * 37 + (level_interval != null ? level_interval.hashCode() : 0);
            result = result * 37 + actions.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every fragment starts with ", " and the final replace swaps those first two characters
        // for the class prefix, e.g. exp=5, level=1, next_level_exp=95, ret=0 and nothing else
        // gives GetFgExpRsp{exp=5, level=1, next_level_exp=95, ret=0}.
        StringBuilder builder = new StringBuilder();
        // The four required fields are printed even when null, as "null"; optional ones appear
        // only when set, and actions only when non-empty.
        builder.append(", exp=").append(exp);
        builder.append(", level=").append(level);
        builder.append(", next_level_exp=").append(next_level_exp);
        builder.append(", ret=").append(ret);
        if (err_msg != null) builder.append(", err_msg=").append(err_msg);
        if (level_interval != null) builder.append(", level_interval=").append(level_interval);
        if (!actions.isEmpty()) builder.append(", actions=").append(actions);
        return builder.replace(0, 2, "GetFgExpRsp{").append('}').toString();
    }

    public static final GetFgExpRsp parseFrom(byte[] data) throws IOException {
        // Malformed input surfaces as IOException, but missing required tags do not, because
        // build() never checks them.
        return ADAPTER.decode(data);
    }

    public Integer getExp() {
        // Null means tag 1 was absent from the decoded bytes or was never set on the Builder;
        // callers that must tell this from a real 0 use hasExp.
        if (exp == null) {
            return DEFAULT_EXP;
        }
        return exp;
    }

    public Integer getLevel() {
        if (level == null) {
            return DEFAULT_LEVEL;
        }
        return level;
    }

    public Integer getNextLevelExp() {
        if (next_level_exp == null) {
            return DEFAULT_NEXT_LEVEL_EXP;
        }
        return next_level_exp;
    }

    public Integer getRet() {
        if (ret == null) {
            return DEFAULT_RET;
        }
        return ret;
    }

    public String getErrMsg() {
        if (err_msg == null) {
            return DEFAULT_ERR_MSG;
        }
        return err_msg;
    }

    public Integer getLevelInterval() {
        if (level_interval == null) {
            return DEFAULT_LEVEL_INTERVAL;
        }
        return level_interval;
    }

    /**
     * Returns the stored list itself; only the null branch creates a fresh ArrayList.
     */
    public List<FgAction> getActionsList() {
        if (actions == null) {
            return new ArrayList<FgAction>();
        }
        return actions;
    }

    public boolean hasExp() {
        return this.exp != null;
    }

    public boolean hasLevel() {
        return this.level != null;
    }

    public boolean hasNextLevelExp() {
        return this.next_level_exp != null;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasLevelInterval() {
        return this.level_interval != null;
    }

    public boolean hasActionsList() {
        return this.actions != null;
    }

    /**
     * Mutable staging area used by decode and newBuilder; its fields are public, so decode appends
     * to actions directly.
     */
    public static final class Builder extends Message.Builder<GetFgExpRsp, Builder> {
        public String err_msg;

        public Integer exp;

        public Integer level;

        public Integer level_interval;

        public Integer next_level_exp;

        public Integer ret;

        /**
         * Starts as an empty mutable list rather than null, so decode's case 7 and addAllActions
         * can append without a null check.
         */
        public List<FgAction> actions = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setExp(Integer exp) {
            this.exp = exp;
            return this;
        }

        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public Builder setNextLevelExp(Integer next_level_exp) {
            this.next_level_exp = next_level_exp;
            return this;
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setLevelInterval(Integer level_interval) {
            this.level_interval = level_interval;
            return this;
        }

        /**
         * Appends to the current list; elements must be non-null.
         */
        public Builder addAllActions(List<FgAction> actions) {
            // The whole list is checked before addAll, so a list containing a null is rejected
            // before any of its elements is appended.
            com.squareup.wire.internal.Internal.checkElementsNotNull(actions);
            this.actions.addAll(actions);
            return this;
        }

        @Override
        public GetFgExpRsp build() {
            // No required-field check is made here, so exp, level, next_level_exp or ret may be
            // null in the result.
            return new GetFgExpRsp(exp, level, next_level_exp, ret, err_msg, level_interval, actions, super.buildUnknownFields());
        }
    }

    private static final class FgExpRspAdapter extends ProtoAdapter<GetFgExpRsp> {

        public FgExpRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFgExpRsp.class);
        }

        @Override
        public int encodedSize(GetFgExpRsp value) {
            // Must equal the byte count that encode writes. Each term is the tag plus the value
            // size, and it is 0 for a null field: exp=5 costs 2 bytes, while exp=300 costs 3 (1
            // tag byte, 2 varint bytes).
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.exp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.level)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.next_level_exp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.err_msg)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.level_interval)
                    + FgAction.ADAPTER.asRepeated().encodedSizeWithTag(7, value.actions)
                    + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, GetFgExpRsp value) throws IOException {
            // Fields are written in tag order 1 to 7 with null ones skipped, then the preserved
            // unknown bytes are copied unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.exp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.next_level_exp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.err_msg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.level_interval);
            FgAction.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.actions);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFgExpRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's body, and the token returned here
            // must be passed back to endMessage.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message's body, which ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // If a scalar tag appears more than once, the later value overwrites the
                        // earlier, so the last occurrence wins.
                        builder.setExp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setNextLevelExp(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setLevelInterval(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        // Each tag-7 occurrence decodes one FgAction and appends it, keeping the
                        // wire order.
                        builder.actions.add(FgAction.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and kept in the builder, so re-encoding reproduces them.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFgExpRsp redact(GetFgExpRsp value) {
            Builder builder = value.newBuilder();
            // Only the nested FgAction elements are redacted and the unknown fields dropped; the
            // scalar fields and err_msg are copied unchanged.
            com.squareup.wire.internal.Internal.redactElements(builder.actions, FgAction.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
