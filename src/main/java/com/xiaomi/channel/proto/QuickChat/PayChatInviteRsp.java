/*
 * Models a protobuf reply message as an immutable Wire object with eight fields, each stored as
 * null when absent, plus any unknown fields carried through unchanged. Instances come from the
 * Builder or from the nested adapter. The Builder's setters fill public fields that build() passes
 * to the full constructor. The adapter's decode reads tags one at a time into a fresh Builder, and
 * its encode writes tags 1 to 8 in order and then the saved unknown bytes, so a decode followed by
 * an encode keeps fields this class does not model. The getters substitute a fallback for null,
 * and the has methods report whether a field was actually present.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PayChatInviteRsp extends Message<PayChatInviteRsp, PayChatInviteRsp.Builder> {
   /**
    * One adapter is shared by every instance: the constructor hands it to the Message base, and
    * parseFrom decodes through it.
    */
   public static final ProtoAdapter<PayChatInviteRsp> ADAPTER = new ProtoAdapter_PayChatInviteRsp();
   private static final long serialVersionUID = 0L;
   /**
    * Only the getters read these defaults; decode never fills them in, so a field missing on the
    * wire stays null in the message itself.
    */
   public static final Integer DEFAULT_RETCODE = 0;
   public static final String DEFAULT_SESSIONKEY = "";
   public static final Integer DEFAULT_USABLEGEMCNT = 0;
   public static final Long DEFAULT_USERASSETTIMESTAMP = 0L;
   public static final PayChatStatus DEFAULT_SESSIONSTATUS;
   public static final CloseType DEFAULT_CLOSETYPE;
   public static final PayChatStatus DEFAULT_LASTUKSTATUS;
   public static final Boolean DEFAULT_FIRSTUK = true;

   static {
      DEFAULT_SESSIONSTATUS = PayChatStatus.UNPAID;
      DEFAULT_CLOSETYPE = CloseType.TIMEOUT;
      DEFAULT_LASTUKSTATUS = PayChatStatus.UNPAID;
   }

   /**
    * The annotation labels this field REQUIRED, but Builder.build does not check it, so a reply
    * without tag 1 still builds with retCode null, and getRetCode then returns 0.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
   )//结果
   public final Integer retCode;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )//会话key
   public final String sessionKey;
   /**
    * UINT32 is an unsigned varint held in a signed Integer, so wire values above Integer.MAX_VALUE
    * read back as negative numbers.
    */
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer usableGemCnt;
   /**
    * UINT64 maps onto a signed Long the same way: the top half of the unsigned range appears
    * negative.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
   )
   public final Long userAssetTimestamp;
   @WireField(
      tag = 5,
      adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER"
   )
   public final PayChatStatus sessionStatus;
   @WireField(
      tag = 6,
      adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER"
   )
   public final CloseType closeType;
   @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER"
   )
   public final PayChatStatus lastUKStatus;
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean firstUK;

   public PayChatInviteRsp(Integer retCode, String sessionKey, Integer usableGemCnt, Long userAssetTimestamp, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK) {
      this(retCode, sessionKey, usableGemCnt, userAssetTimestamp, sessionStatus, closeType, lastUKStatus, firstUK, ByteString.EMPTY);
   }

   /**
    * Arguments are stored as given, with no null checks, because null is how every field expresses
    * absence.
    */
   public PayChatInviteRsp(Integer retCode, String sessionKey, Integer usableGemCnt, Long userAssetTimestamp, PayChatStatus sessionStatus, CloseType closeType, PayChatStatus lastUKStatus, Boolean firstUK, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.retCode = retCode;
      this.sessionKey = sessionKey;
      this.usableGemCnt = usableGemCnt;
      this.userAssetTimestamp = userAssetTimestamp;
      this.sessionStatus = sessionStatus;
      this.closeType = closeType;
      this.lastUKStatus = lastUKStatus;
      this.firstUK = firstUK;
   }

   /**
    * Copies every field and the unknown bytes, so calling build() on an unmodified result gives a
    * message equal to this one.
    */
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.retCode = this.retCode;
      builder.sessionKey = this.sessionKey;
      builder.usableGemCnt = this.usableGemCnt;
      builder.userAssetTimestamp = this.userAssetTimestamp;
      builder.sessionStatus = this.sessionStatus;
      builder.closeType = this.closeType;
      builder.lastUKStatus = this.lastUKStatus;
      builder.firstUK = this.firstUK;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof PayChatInviteRsp)) {
         return false;
      } else {
         PayChatInviteRsp rsp = (PayChatInviteRsp)other;
         // Unknown fields are compared first, then each field in tag order; Internal.equals treats
         // two nulls as equal, so two messages missing the same fields can still be equal.
         return !this.unknownFields().equals(rsp.unknownFields())?false:(!Internal.equals(this.retCode, rsp.retCode)?false:(!Internal.equals(this.sessionKey, rsp.sessionKey)?false:(!Internal.equals(this.usableGemCnt, rsp.usableGemCnt)?false:(!Internal.equals(this.userAssetTimestamp, rsp.userAssetTimestamp)?false:(!Internal.equals(this.sessionStatus, rsp.sessionStatus)?false:(!Internal.equals(this.closeType, rsp.closeType)?false:(!Internal.equals(this.lastUKStatus, rsp.lastUKStatus)?false:Internal.equals(this.firstUK, rsp.firstUK))))))));
      }
   }

   /**
    * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    * message whose hash really is 0 is recomputed on every call.
    */
   public int hashCode() {
      int cached = this.hashCode;
      int result;
      if(cached == 0) {
         int firstUKHash = 0;
         int unknownFieldsHash = this.unknownFields().hashCode();
         int retCodeHash = this.retCode != null ? this.retCode.hashCode() : 0;
         int sessionKeyHash;
         if(this.sessionKey != null) {
            sessionKeyHash = this.sessionKey.hashCode();
         } else {
            sessionKeyHash = 0;
         }

         int usableGemCntHash;
         if(this.usableGemCnt != null) {
            usableGemCntHash = this.usableGemCnt.hashCode();
         } else {
            usableGemCntHash = 0;
         }

         int userAssetTimestampHash;
         if(this.userAssetTimestamp != null) {
            userAssetTimestampHash = this.userAssetTimestamp.hashCode();
         } else {
            userAssetTimestampHash = 0;
         }

         int sessionStatusHash;
         if(this.sessionStatus != null) {
            sessionStatusHash = this.sessionStatus.hashCode();
         } else {
            sessionStatusHash = 0;
         }

         int closeTypeHash;
         if(this.closeType != null) {
            closeTypeHash = this.closeType.hashCode();
         } else {
            closeTypeHash = 0;
         }

         int lastUKStatusHash;
         if(this.lastUKStatus != null) {
            lastUKStatusHash = this.lastUKStatus.hashCode();
         } else {
            lastUKStatusHash = 0;
         }

         if(this.firstUK != null) {
            firstUKHash = this.firstUK.hashCode();
         }

         // Each step multiplies the running value by 37 and adds the next hash, with null fields
         // counting as 0 and int overflow wrapping silently; keep this order in step with equals.
         result = (((((((unknownFieldsHash * 37 + retCodeHash) * 37 + sessionKeyHash) * 37 + usableGemCntHash) * 37 + userAssetTimestampHash) * 37 + sessionStatusHash) * 37 + closeTypeHash) * 37 + lastUKStatusHash) * 37 + firstUKHash;
         this.hashCode = result;
      } else {
         result = cached;
      }

      return result;
   }

   /**
    * Every part begins with ", ", and the first two characters are then replaced by the class
    * prefix. retCode is always appended, even when null, while the other fields are skipped when
    * null; for example, retCode 0 and sessionKey "k" give PayChatInviteRsp{retCode=0,
    * sessionKey=k}.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", retCode=");
      builder.append(this.retCode);
      if(this.sessionKey != null) {
         builder.append(", sessionKey=");
         builder.append(this.sessionKey);
      }

      if(this.usableGemCnt != null) {
         builder.append(", usableGemCnt=");
         builder.append(this.usableGemCnt);
      }

      if(this.userAssetTimestamp != null) {
         builder.append(", userAssetTimestamp=");
         builder.append(this.userAssetTimestamp);
      }

      if(this.sessionStatus != null) {
         builder.append(", sessionStatus=");
         builder.append(this.sessionStatus);
      }

      if(this.closeType != null) {
         builder.append(", closeType=");
         builder.append(this.closeType);
      }

      if(this.lastUKStatus != null) {
         builder.append(", lastUKStatus=");
         builder.append(this.lastUKStatus);
      }

      if(this.firstUK != null) {
         builder.append(", firstUK=");
         builder.append(this.firstUK);
      }

      return builder.replace(0, 2, "PayChatInviteRsp{").append('}').toString();
   }

   /**
    * Throws IOException on malformed bytes; tags this class does not know are kept as unknown
    * fields rather than rejected.
    */
   public static final PayChatInviteRsp parseFrom(byte[] bytes) throws IOException {
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      if(this.retCode == null) {
         return DEFAULT_RETCODE;
      }
      return this.retCode;
   }

   /**
    * Returns an empty string literal, which has the same value as DEFAULT_SESSIONKEY.
    */
   public String getSessionKey() {
      if(this.sessionKey == null) {
         return "";
      }
      return this.sessionKey;
   }

   public Integer getUsableGemCnt() {
      if(this.usableGemCnt == null) {
         return DEFAULT_USABLEGEMCNT;
      }
      return this.usableGemCnt;
   }

   public Long getUserAssetTimestamp() {
      if(this.userAssetTimestamp == null) {
         return DEFAULT_USERASSETTIMESTAMP;
      }
      return this.userAssetTimestamp;
   }

   public PayChatStatus getSessionStatus() {
      if(this.sessionStatus == null) {
         return new PayChatStatus.Builder().build();
      }
      return this.sessionStatus;
   }

   public CloseType getCloseType() {
      if(this.closeType == null) {
         return new CloseType.Builder().build();
      }
      return this.closeType;
   }

   public PayChatStatus getLastUKStatus() {
      if(this.lastUKStatus == null) {
         return new PayChatStatus.Builder().build();
      }
      return this.lastUKStatus;
   }

   /**
    * A reply without tag 8 reports true here, not false, because DEFAULT_FIRSTUK is true.
    */
   public Boolean getFirstUK() {
      if(this.firstUK == null) {
         return DEFAULT_FIRSTUK;
      }
      return this.firstUK;
   }

   /**
    * The has methods test only for null, so a field that was sent with its default value, such as
    * retCode 0, still reports true.
    */
   public boolean hasRetCode() {
      return this.retCode != null;
   }

   public boolean hasSessionKey() {
      return this.sessionKey != null;
   }

   public boolean hasUsableGemCnt() {
      return this.usableGemCnt != null;
   }

   public boolean hasUserAssetTimestamp() {
      return this.userAssetTimestamp != null;
   }

   public boolean hasSessionStatus() {
      return this.sessionStatus != null;
   }

   public boolean hasCloseType() {
      return this.closeType != null;
   }

   public boolean hasLastUKStatus() {
      return this.lastUKStatus != null;
   }

   public boolean hasFirstUK() {
      return this.firstUK != null;
   }

   /**
    * LENGTH_DELIMITED is the wire type this message uses when it is nested inside another message.
    */
   private static final class ProtoAdapter_PayChatInviteRsp extends ProtoAdapter<PayChatInviteRsp> {
      public ProtoAdapter_PayChatInviteRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, PayChatInviteRsp.class);
      }

      /**
       * This must equal the byte count that encode writes. Wire's encodedSizeWithTag gives 0 for a
       * null value, matching encodeWithTag, which writes nothing for null.
       */
      public int encodedSize(PayChatInviteRsp value) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sessionKey) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.usableGemCnt) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.userAssetTimestamp) + PayChatStatus.ADAPTER.encodedSizeWithTag(5, value.sessionStatus) + CloseType.ADAPTER.encodedSizeWithTag(6, value.closeType) + PayChatStatus.ADAPTER.encodedSizeWithTag(7, value.lastUKStatus) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.firstUK) + value.unknownFields().size();
      }

      /**
       * Fields go out in ascending tag order, with null ones skipped, and the raw unknown bytes
       * are appended last.
       */
      public void encode(ProtoWriter writer, PayChatInviteRsp value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sessionKey);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.usableGemCnt);
         ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.userAssetTimestamp);
         PayChatStatus.ADAPTER.encodeWithTag(writer, 5, value.sessionStatus);
         CloseType.ADAPTER.encodeWithTag(writer, 6, value.closeType);
         PayChatStatus.ADAPTER.encodeWithTag(writer, 7, value.lastUKStatus);
         ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.firstUK);
         writer.writeBytes(value.unknownFields());
      }

      public PayChatInviteRsp decode(ProtoReader reader) throws IOException {
         PayChatInviteRsp.Builder builder = new PayChatInviteRsp.Builder();
         // The token from beginMessage must be passed back to endMessage, which checks that the
         // reader stopped exactly at the message's end.
         long token = reader.beginMessage();

         while(true) {
            while(true) {
               int tag = reader.nextTag();
               // nextTag returns -1 once the message's bytes are used up, which is the only exit
               // from the loop.
               if(tag == -1) {
                  reader.endMessage(token);
                  return builder.build();
               }

               // If a tag appears twice, the later value wins, because each setter simply
               // overwrites the field.
               switch (tag) {
                  case 1:
                     builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                     break;
                  case 2:
                     builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                     break;
                  case 3:
                     builder.setUsableGemCnt(ProtoAdapter.UINT32.decode(reader));
                     break;
                  case 4:
                     builder.setUserAssetTimestamp(ProtoAdapter.UINT64.decode(reader));
                     break;
                  case 5:
                     try {
                        builder.setSessionStatus(PayChatStatus.ADAPTER.decode(reader));
                     } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // an enum value this build does not know is kept as an unknown field
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                     }
                     break;
                  // Tags 6 and 7 use the same fallback as tag 5. The enum field itself stays null,
                  // and the unrecognised number survives a re-encode through the unknown bytes.
                  case 6:
                     try {
                        builder.setCloseType(CloseType.ADAPTER.decode(reader));
                     } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                     }
                     break;
                  case 7:
                     try {
                        builder.setLastUKStatus(PayChatStatus.ADAPTER.decode(reader));
                     } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                     }
                     break;
                  case 8:
                     builder.setFirstUK(ProtoAdapter.BOOL.decode(reader));
                     break;
                  default:
                     // peekFieldEncoding reads the pending field's wire type, so the matching raw
                     // adapter consumes exactly that field's bytes before they are stored under
                     // their tag.
                     FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                     builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
               }
            }
         }
      }

      /**
       * Only the unknown fields are dropped; none of the eight fields is marked for redaction, so
       * their values pass through unchanged.
       */
      public PayChatInviteRsp redact(PayChatInviteRsp value) {
         PayChatInviteRsp.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Public mutable fields mirror the message; a null field means absent, and build() accepts any
    * combination of nulls.
    */
   public static final class Builder extends Message.Builder<PayChatInviteRsp, PayChatInviteRsp.Builder> {
      public CloseType closeType;
      public Boolean firstUK;
      public PayChatStatus lastUKStatus;
      public Integer retCode;
      public String sessionKey;
      public PayChatStatus sessionStatus;
      public Integer usableGemCnt;
      public Long userAssetTimestamp;

      public PayChatInviteRsp build() {
         return new PayChatInviteRsp(this.retCode, this.sessionKey, this.usableGemCnt, this.userAssetTimestamp, this.sessionStatus, this.closeType, this.lastUKStatus, this.firstUK, this.buildUnknownFields());
      }

      public PayChatInviteRsp.Builder setCloseType(CloseType closeType) {
         this.closeType = closeType;
         return this;
      }

      public PayChatInviteRsp.Builder setFirstUK(Boolean firstUK) {
         this.firstUK = firstUK;
         return this;
      }

      public PayChatInviteRsp.Builder setLastUKStatus(PayChatStatus lastUKStatus) {
         this.lastUKStatus = lastUKStatus;
         return this;
      }

      public PayChatInviteRsp.Builder setRetCode(Integer retCode) {
         this.retCode = retCode;
         return this;
      }

      public PayChatInviteRsp.Builder setSessionKey(String sessionKey) {
         this.sessionKey = sessionKey;
         return this;
      }

      public PayChatInviteRsp.Builder setSessionStatus(PayChatStatus sessionStatus) {
         this.sessionStatus = sessionStatus;
         return this;
      }

      public PayChatInviteRsp.Builder setUsableGemCnt(Integer usableGemCnt) {
         this.usableGemCnt = usableGemCnt;
         return this;
      }

      public PayChatInviteRsp.Builder setUserAssetTimestamp(Long userAssetTimestamp) {
         this.userAssetTimestamp = userAssetTimestamp;
         return this;
      }
   }
}
