/*
 * Maps the two deal outcomes to protobuf enum numbers 1 and 2 and supplies the Wire adapter that
 * converts between numbers and constants. Any other number maps to null, which the adapter reports
 * as an unknown constant.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DealType implements WireEnum {
   PASS(1),
   NOT_PASS(2);

   public static final ProtoAdapter<DealType> ADAPTER = new DealType.ProtoAdapter_DealType();
   private final int value;

   private DealType(int value) {
      this.value = value;
   }

   public static DealType fromValue(int value) {
      DealType type;
      switch(value) {
      case 1:
         type = PASS;
         break;
      case 2:
         type = NOT_PASS;
         break;
      default:
         type = null;
      }

      return type;
   }

   public int getValue() {
      return this.value;
   }

   /**
    * build() takes no input and always yields PASS.
    */
   public static final class Builder {
      public DealType build() {
         return DealType.PASS;
      }
   }

   private static final class ProtoAdapter_DealType extends EnumAdapter<DealType> {
      ProtoAdapter_DealType() {
         super(DealType.class);
      }

      protected DealType fromValue(int value) {
         return DealType.fromValue(value);
      }
   }
}
