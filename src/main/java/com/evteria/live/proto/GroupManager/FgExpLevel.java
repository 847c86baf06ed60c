/*
 * Holds a protobuf message with an int32 at tag 1, a uint32 at tag 2, a repeated list of FgAction
 * messages at tag 3, a uint64 at tag 4 and an optional bool at tag 5. Decoding fills a Builder
 * whose actions list starts empty and mutable, and appends one FgAction per tag-3 entry through
 * FgAction.ADAPTER. build then freezes that list into an immutable copy, and newBuilder copies it
 * back out, so edits to a builder never reach an existing message. Scalar fields may be null after
 * build; the get methods substitute defaults and the has methods report presence.
 */
package com.evteria.live.proto.GroupManager;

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

public final class FgExpLevel extends Message<FgExpLevel, FgExpLevel.Builder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<FgExpLevel> ADAPTER = new FgExpLevelAdapter();
   public static final Integer DEFAULT_EXP = Integer.valueOf(0);
   public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
   public static final Long DEFAULT_UPDATE_TS = Long.valueOf(0L);
   public static final Boolean DEFAULT_IS_RED_NAME = Boolean.valueOf(false);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer exp;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer level;
   /**
    * Each element is written as its own length-delimited tag-3 entry, and element order is kept
    * both when encoding and when decoding.
    */
   @WireField(
      tag = 3,
      adapter = "com.evteria.live.proto.GroupManager.FgAction#ADAPTER",
      label = WireField.Label.REPEATED
   )
   public final List<FgAction> actions;
   /**
    * Wire maps uint64 onto a signed Long, so a wire value above Long.MAX_VALUE reads back as a
    * negative number.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long update_ts;
   /**
    * The only field without the REQUIRED label; toString leaves it out when it is null.
    */
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean is_red_name;

   public FgExpLevel(Integer exp, Integer level, List<FgAction> actions, Long updateTs, Boolean isRedName) {
      this(exp, level, actions, updateTs, isRedName, ByteString.EMPTY);
   }

   public FgExpLevel(Integer exp, Integer level, List<FgAction> actions, Long updateTs, Boolean isRedName, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.exp = exp;
      this.level = level;
      // The stored list is an immutable copy, so later changes to the caller's list do not affect
      // this message, and the message cannot be edited through actions.
      this.actions = Internal.immutableCopyOf("actions", actions);
      this.update_ts = updateTs;
      this.is_red_name = isRedName;
   }

   @Override
   public Builder newBuilder() {
      FgExpLevel.Builder builder = new FgExpLevel.Builder();
      builder.exp = this.exp;
      builder.level = this.level;
      // A mutable copy, so adding to the builder's list leaves this message's immutable list
      // unchanged.
      builder.actions = Internal.copyOf("actions", this.actions);
      builder.update_ts = this.update_ts;
      builder.is_red_name = this.is_red_name;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof FgExpLevel)) {
         return false;
      } else {
         FgExpLevel o = (FgExpLevel)other;
         // Unknown fields count toward equality. actions is never null and is compared directly;
         // exp, level, update_ts and is_red_name may be null and are compared null-safely.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.exp, o.exp)?false:(!Internal.equals(this.level, o.level)?false:(!this.actions.equals(o.actions)?false:(!Internal.equals(this.update_ts, o.update_ts)?false:Internal.equals(this.is_red_name, o.is_red_name)))));
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.exp != null?this.exp.hashCode():0);
         result = result * 37 + (this.level != null?this.level.hashCode():0);
         result = result * 37 + this.actions.hashCode();
         result = result * 37 + (this.update_ts != null?this.update_ts.hashCode():0);
         result = result * 37 + (this.is_red_name != null?this.is_red_name.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", exp=");
      builder.append(this.exp);
      builder.append(", level=");
      builder.append(this.level);
      // An empty list is left out of the text, as is a null is_red_name below, while exp, level
      // and update_ts are printed even when null. For exp 10, level 2, no actions, update_ts 100
      // and no flag, the result is FgExpLevel{exp=10, level=2, update_ts=100}.
      if(!this.actions.isEmpty()) {
         builder.append(", actions=");
         builder.append(this.actions);
      }

      builder.append(", update_ts=");
      builder.append(this.update_ts);
      if(this.is_red_name != null) {
         builder.append(", is_red_name=");
         builder.append(this.is_red_name);
      }

      return builder.replace(0, 2, "FgExpLevel{").append('}').toString();
   }

   public byte[] toByteArray() {
      return ADAPTER.encode(this);
   }

   public static final FgExpLevel parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
   }

   public Integer getExp() {
      return this.exp == null?DEFAULT_EXP:this.exp;
   }

   public Integer getLevel() {
      return this.level == null?DEFAULT_LEVEL:this.level;
   }

   public List<FgAction> getActionsList() {
      // Returns the stored immutable list itself, so adding to the result throws; changes go
      // through newBuilder instead.
      return this.actions == null?new ArrayList<>():this.actions;
   }

   public Long getUpdateTs() {
      return this.update_ts == null?DEFAULT_UPDATE_TS:this.update_ts;
   }

   public Boolean getIsRedName() {
      return this.is_red_name == null?DEFAULT_IS_RED_NAME:this.is_red_name;
   }

   public boolean hasExp() {
      return this.exp != null;
   }

   public boolean hasLevel() {
      return this.level != null;
   }

   public boolean hasActionsList() {
      return this.actions != null;
   }

   public boolean hasUpdateTs() {
      return this.update_ts != null;
   }

   public boolean hasIsRedName() {
      return this.is_red_name != null;
   }

   private static final class FgExpLevelAdapter extends ProtoAdapter<FgExpLevel> {
      FgExpLevelAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, FgExpLevel.class);
      }

      public int encodedSize(FgExpLevel value) {
         // Sums the tagged sizes. For actions, the repeated adapter counts a tag, a length prefix
         // and the body of each element, and a null scalar counts 0.
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.exp) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.level) + FgAction.ADAPTER.asRepeated().encodedSizeWithTag(3, value.actions) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.update_ts) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_red_name) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, FgExpLevel value) throws IOException {
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.exp);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.level);
         FgAction.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.actions);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.update_ts);
         ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_red_name);
         writer.writeBytes(value.unknownFields());
      }

      public FgExpLevel decode(ProtoReader reader) throws IOException {
         FgExpLevel.Builder builder = new FgExpLevel.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setExp(ProtoAdapter.INT32.decode(reader));
               break;
            case 2:
               builder.setLevel(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               // Repeated tag-3 entries accumulate rather than replace, unlike the scalar cases,
               // where the last occurrence wins.
               builder.actions.add(FgAction.ADAPTER.decode(reader));
               break;
            case 4:
               builder.setUpdateTs(ProtoAdapter.UINT64.decode(reader));
               break;
            case 5:
               builder.setIsRedName(ProtoAdapter.BOOL.decode(reader));
               break;
            default:
               // Unknown tags are kept with their own encoding, so they survive a decode and
               // re-encode.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public FgExpLevel redact(FgExpLevel value) {
         FgExpLevel.Builder builder = value.newBuilder();
         // Each nested FgAction is redacted by its own adapter, which strips its unknown fields,
         // before this message's own unknown fields are cleared; the scalar values are kept.
         Internal.redactElements(builder.actions, FgAction.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<FgExpLevel, FgExpLevel.Builder> {
      public Integer exp;
      public Integer level;
      public List<FgAction> actions;
      public Long update_ts;
      public Boolean is_red_name;

      public Builder() {
         // Starting with an empty mutable list lets decode append to actions directly and gives
         // build a list to copy even when no action was added.
         this.actions = Internal.newMutableList();
      }

      public FgExpLevel.Builder setExp(Integer exp) {
         this.exp = exp;
         return this;
      }

      public FgExpLevel.Builder setLevel(Integer level) {
         this.level = level;
         return this;
      }

      /**
       * This appends to the list. A null element throws here.
       */
      public FgExpLevel.Builder addAllActions(List<FgAction> actions) {
         Internal.checkElementsNotNull(actions);
         this.actions.addAll(actions);
         return this;
      }

      public FgExpLevel.Builder setUpdateTs(Long updateTs) {
         this.update_ts = updateTs;
         return this;
      }

      public FgExpLevel.Builder setIsRedName(Boolean isRedName) {
         this.is_red_name = isRedName;
         return this;
      }

      public FgExpLevel build() {
         // The scalars are passed through unchecked, so unset ones stay null. The constructor
         // copies the list, so reusing this builder afterwards does not alter the built message.
         return new FgExpLevel(this.exp, this.level, this.actions, this.update_ts, this.is_red_name, this.buildUnknownFields());
      }
   }
}
