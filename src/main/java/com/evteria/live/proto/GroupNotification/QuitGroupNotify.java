/*
 * Defines an immutable protobuf message with nine fields under tags 1 to 9: uint64 values held as
 * Long and strings, with tags 1 and 2 labelled required. Instances are made through the
 * constructors or the nested Builder, and the shared ADAPTER turns them into bytes and back. The
 * adapter writes known fields in tag order and then appends any unknown fields. When reading, it
 * fills a Builder tag by tag and keeps unrecognised tags as unknown fields, so they survive a
 * decode and re-encode. The getters replace null with a default, the has methods report null, and
 * equals, hashCode and toString all treat null as an absent field.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QuitGroupNotify extends Message<QuitGroupNotify, QuitGroupNotify.Builder> {
   /**
    * Single shared codec for this type, created before any instance because every constructor
    * passes it to the superclass.
    */
   public static final ProtoAdapter<QuitGroupNotify> ADAPTER = new QuitGroupNotify.QuitGroupNotifyAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * The getters for the Long fields return these boxed zeros when the field is null.
    */
   public static final Long DEFAULT_UUID = 0L;
   public static final Long DEFAULT_FGID = 0L;
   public static final Long DEFAULT_FGOWNER = 0L;
   public static final Long DEFAULT_TS = 0L;
   public static final String DEFAULT_MSG = "";
   public static final String DEFAULT_GROUPNAME = "";
   public static final String DEFAULT_UNAME = "";
   public static final Long DEFAULT_UHEADTS = 0L;
   public static final String DEFAULT_GROUPICON = "";
   /**
    * Wire maps uint64 onto a signed Long, so values above Long.MAX_VALUE read back as negative;
    * for example, 2^64-1 arrives as -1L. The REQUIRED label is not checked by either constructor,
    * so null is accepted here.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long uuid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
   )
   public final Long fgId;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long fgOwner;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long ts;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String msg;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String groupName;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String uName;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long uHeadTs;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String groupIcon;

   /**
    * Builds a message with no unknown fields, as a caller creating a fresh message would want.
    */
   public QuitGroupNotify(Long uuid, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String uName, Long uHeadTs, String groupIcon) {
      this(uuid, fgId, fgOwner, ts, msg, groupName, uName, uHeadTs, groupIcon, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given without validating it, and because every field is final the
    * message cannot change once constructed.
    */
   public QuitGroupNotify(Long uuid, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String uName, Long uHeadTs, String groupIcon, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.uuid = uuid;
      this.fgId = fgId;
      this.fgOwner = fgOwner;
      this.ts = ts;
      this.msg = msg;
      this.groupName = groupName;
      this.uName = uName;
      this.uHeadTs = uHeadTs;
      this.groupIcon = groupIcon;
   }

   @Override
   public QuitGroupNotify.Builder newBuilder() {
      // Carries over every field and the unknown fields, so newBuilder().build() equals this
      // message; redact relies on this before clearing the unknown fields.
      Builder builder = new Builder();
      builder.uuid = this.uuid;
      builder.fgId = this.fgId;
      builder.fgOwner = this.fgOwner;
      builder.ts = this.ts;
      builder.msg = this.msg;
      builder.groupName = this.groupName;
      builder.uName = this.uName;
      builder.uHeadTs = this.uHeadTs;
      builder.groupIcon = this.groupIcon;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      // Two messages with the same known fields but different unknown bytes compare unequal,
      // because the unknown fields are checked first.
      if(other == this) {
         return true;
      } else if(!(other instanceof QuitGroupNotify)) {
         return false;
      } else {
         QuitGroupNotify notify = (QuitGroupNotify)other;
         // All fields go through Internal.equals, which treats two nulls as equal.
         return !this.unknownFields().equals(notify.unknownFields())?false:(!Internal.equals(this.uuid, notify.uuid)?false:(!Internal.equals(this.fgId, notify.fgId)?false:(!Internal.equals(this.fgOwner, notify.fgOwner)?false:(!Internal.equals(this.ts, notify.ts)?false:(!Internal.equals(this.msg, notify.msg)?false:(!Internal.equals(this.groupName, notify.groupName)?false:(!Internal.equals(this.uName, notify.uName)?false:(!Internal.equals(this.uHeadTs, notify.uHeadTs)?false:Internal.equals(this.groupIcon, notify.groupIcon)))))))));
      }
   }

   @Override
   public int hashCode() {
      // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash
      // that really comes out as 0 is recomputed on every call but is still correct.
      int result = this.hashCode;
      if(result == 0) {
         int unknownFieldsHash = this.unknownFields().hashCode();
         // As in equals, a null uuid or fgId is treated like an absent optional field, which
         // contributes 0.
         int uuidHash = (this.uuid != null?this.uuid.hashCode():0);
         int fgIdHash = (this.fgId != null?this.fgId.hashCode():0);
         int fgOwnerHash;
         if(this.fgOwner != null) {
            fgOwnerHash = this.fgOwner.hashCode();
         } else {
            fgOwnerHash = 0;
         }

         int tsHash;
         if(this.ts != null) {
            tsHash = this.ts.hashCode();
         } else {
            tsHash = 0;
         }

         int msgHash;
         if(this.msg != null) {
            msgHash = this.msg.hashCode();
         } else {
            msgHash = 0;
         }

         int groupNameHash;
         if(this.groupName != null) {
            groupNameHash = this.groupName.hashCode();
         } else {
            groupNameHash = 0;
         }

         int uNameHash;
         if(this.uName != null) {
            uNameHash = this.uName.hashCode();
         } else {
            uNameHash = 0;
         }

         int uHeadTsHash;
         if(this.uHeadTs != null) {
            uHeadTsHash = this.uHeadTs.hashCode();
         } else {
            uHeadTsHash = 0;
         }

         int groupIconHash;
         if(this.groupIcon != null) {
            groupIconHash = this.groupIcon.hashCode();
         } else {
            groupIconHash = 0;
         }

         // Each step multiplies by 37 and adds the next field hash, so the field order matters,
         // and int overflow simply wraps. For example, if only uuid is set to 1 and the
         // unknown-fields hash is u, the result is u*37^9 + 37^8.
         result = ((((((((unknownFieldsHash * 37 + uuidHash) * 37 + fgIdHash) * 37 + fgOwnerHash) * 37 + tsHash) * 37 + msgHash) * 37 + groupNameHash) * 37 + uNameHash) * 37 + uHeadTsHash) * 37 + groupIconHash;
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      // Each piece starts with ", ", and the final replace swaps the first two characters for the
      // class prefix. Because uuid and fgId are always appended, there are always two characters
      // to replace. For example, uuid=5 and fgId=7 with nothing else set gives
      // "QuitGroupNotify{uuid=5, fgId=7}", and a null uuid prints as "uuid=null".
      StringBuilder builder = new StringBuilder();
      builder.append(", uuid=");
      builder.append(this.uuid);
      builder.append(", fgId=");
      builder.append(this.fgId);
      if(this.fgOwner != null) {
         builder.append(", fgOwner=");
         builder.append(this.fgOwner);
      }

      if(this.ts != null) {
         builder.append(", ts=");
         builder.append(this.ts);
      }

      if(this.msg != null) {
         builder.append(", msg=");
         builder.append(this.msg);
      }

      if(this.groupName != null) {
         builder.append(", groupName=");
         builder.append(this.groupName);
      }

      if(this.uName != null) {
         builder.append(", uName=");
         builder.append(this.uName);
      }

      if(this.uHeadTs != null) {
         builder.append(", uHeadTs=");
         builder.append(this.uHeadTs);
      }

      if(this.groupIcon != null) {
         builder.append(", groupIcon=");
         builder.append(this.groupIcon);
      }

      return builder.replace(0, 2, "QuitGroupNotify{").append('}').toString();
   }

   public byte[] toByteArray() {
      // The output is the field bytes only, with no outer length prefix.
      return ADAPTER.encode(this);
   }

   /**
    * Throws IOException on malformed bytes. Tags missing from the input leave the matching fields
    * null rather than failing.
    */
   public static final QuitGroupNotify parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   /**
    * Returns 0 when unset, so callers cannot tell an absent value from an explicit 0 this way; use
    * hasUuid for that.
    */
   public Long getUuid() {
      Long value;
      if(this.uuid == null) {
         value = DEFAULT_UUID;
      } else {
         value = this.uuid;
      }

      return value;
   }

   public Long getFgId() {
      Long value;
      if(this.fgId == null) {
         value = DEFAULT_FGID;
      } else {
         value = this.fgId;
      }

      return value;
   }

   public Long getFgOwner() {
      Long value;
      if(this.fgOwner == null) {
         value = DEFAULT_FGOWNER;
      } else {
         value = this.fgOwner;
      }

      return value;
   }

   public Long getTs() {
      Long value;
      if(this.ts == null) {
         value = DEFAULT_TS;
      } else {
         value = this.ts;
      }

      return value;
   }

   /**
    * Like the other string getters, this returns an empty string when the field is null, so
    * callers never receive null.
    */
   public String getMsg() {
      String value;
      if(this.msg == null) {
         value = "";
      } else {
         value = this.msg;
      }

      return value;
   }

   public String getGroupName() {
      String value;
      if(this.groupName == null) {
         value = "";
      } else {
         value = this.groupName;
      }

      return value;
   }

   public String getUName() {
      String value;
      if(this.uName == null) {
         value = "";
      } else {
         value = this.uName;
      }

      return value;
   }

   public Long getUHeadTs() {
      Long value;
      if(this.uHeadTs == null) {
         value = DEFAULT_UHEADTS;
      } else {
         value = this.uHeadTs;
      }

      return value;
   }

   public String getGroupIcon() {
      String value;
      if(this.groupIcon == null) {
         value = "";
      } else {
         value = this.groupIcon;
      }

      return value;
   }

   /**
    * Separates unset from set to the default. For example, a message built with uuid 0 gives
    * hasUuid true, while getUuid returns 0 whether or not it was set.
    */
   public boolean hasUuid() {
      boolean present;
      if(this.uuid != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasFgId() {
      boolean present;
      if(this.fgId != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasFgOwner() {
      boolean present;
      if(this.fgOwner != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Null-check only; it returns true even when the stored value is 0.
    */
   public boolean hasTs() {
      boolean present;
      if(this.ts != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasMsg() {
      boolean present;
      if(this.msg != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasGroupName() {
      boolean present;
      if(this.groupName != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasUName() {
      boolean present;
      if(this.uName != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasUHeadTs() {
      boolean present;
      if(this.uHeadTs != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasGroupIcon() {
      boolean present;
      if(this.groupIcon != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Uses LENGTH_DELIMITED encoding, which lets this message be embedded inside another message as
    * a length-prefixed field.
    */
   private static final class QuitGroupNotifyAdapter extends ProtoAdapter<QuitGroupNotify> {
      public QuitGroupNotifyAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, QuitGroupNotify.class);
      }

      @Override
      public int encodedSize(QuitGroupNotify value) {
         // Must agree byte for byte with encode, because an enclosing writer uses this size as the
         // length prefix. A null field adds nothing. For example, a message with only uuid=1
         // measures 2 bytes: one tag byte and one varint byte.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.fgOwner) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.ts) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.groupName) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.uName) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.uHeadTs) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.groupIcon) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, QuitGroupNotify value) throws IOException {
         // Wire skips null values in encodeWithTag, so absent optional fields, and absent required
         // ones, produce no bytes.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
         ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
         ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgOwner);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.ts);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.groupName);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, value.uName);
         ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.uHeadTs);
         ProtoAdapter.STRING.encodeWithTag(writer, 9, value.groupIcon);
         // Unknown fields are written back unchanged after the known ones, which keeps data from
         // newer senders through a round trip.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public QuitGroupNotify decode(ProtoReader reader) throws IOException {
         QuitGroupNotify.Builder builder = new QuitGroupNotify.Builder();

         // The token marks where this message ends in the input, and endMessage must receive the
         // same token to finish the nested read correctly.
         long token = reader.beginMessage();
         // nextTag returns -1 once the message's bytes are used up, which ends the loop.
         int tag = reader.nextTag();

         while(tag != -1) {
            switch(tag) {
            case 1:
               // If a tag appears more than once, each later value overwrites the earlier one in
               // the builder, so the last value wins.
               builder.setUuid(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setFgId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 3:
               builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
               break;
            case 4:
               builder.setTs(ProtoAdapter.UINT64.decode(reader));
               break;
            case 5:
               builder.setMsg(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setGroupName(ProtoAdapter.STRING.decode(reader));
               break;
            case 7:
               builder.setUName(ProtoAdapter.STRING.decode(reader));
               break;
            case 8:
               builder.setUHeadTs(ProtoAdapter.UINT64.decode(reader));
               break;
            case 9:
               builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // Any tag outside 1 to 9 is read according to its wire encoding and kept as an
               // unknown field rather than dropped.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }

            tag = reader.nextTag();
         }

         reader.endMessage(token);
         // The decoder does not check that tags 1 and 2 were present. A payload without them
         // yields nulls in uuid and fgId.
         return builder.build();
      }

      @Override
      public QuitGroupNotify redact(QuitGroupNotify value) {
         // Only the unknown fields are removed; none of the nine declared fields is treated as
         // redacted, so all of them are kept as they are.
         QuitGroupNotify.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * A mutable holder whose public fields can be set directly or through the chainable setters.
    * Nothing is validated until build, and build does not check the required fields either.
    */
   public static final class Builder extends Message.Builder<QuitGroupNotify, QuitGroupNotify.Builder> {
      public Long fgId;
      public Long fgOwner;
      public String groupIcon;
      public String groupName;
      public String msg;
      public Long ts;
      public Long uHeadTs;
      public String uName;
      public Long uuid;

      public Builder setUuid(Long uuid) {
         this.uuid = uuid;
         return this;
      }

      public Builder setFgId(Long fgId) {
         this.fgId = fgId;
         return this;
      }

      public Builder setFgOwner(Long fgOwner) {
         this.fgOwner = fgOwner;
         return this;
      }

      public Builder setTs(Long ts) {
         this.ts = ts;
         return this;
      }

      public Builder setMsg(String msg) {
         this.msg = msg;
         return this;
      }

      public Builder setGroupName(String groupName) {
         this.groupName = groupName;
         return this;
      }

      public Builder setUName(String uName) {
         this.uName = uName;
         return this;
      }

      public Builder setUHeadTs(Long uHeadTs) {
         this.uHeadTs = uHeadTs;
         return this;
      }

      public Builder setGroupIcon(String groupIcon) {
         this.groupIcon = groupIcon;
         return this;
      }

      @Override
      public QuitGroupNotify build() {
         // Combines the collected fields with the unknown fields gathered by addUnknownField or
         // addUnknownFields into a new immutable message. The builder can still be used
         // afterwards.
         return new QuitGroupNotify(this.uuid, this.fgId, this.fgOwner, this.ts, this.msg, this.groupName, this.uName, this.uHeadTs, this.groupIcon, super.buildUnknownFields());
      }
   }
}
