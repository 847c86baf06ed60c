/*
 * Holds an immutable message made of a return code, a repeated list of HPTemplate entries, a
 * byte-string parameter and a boolean more flag, plus any fields it does not recognise. parseFrom
 * and the nested adapter's decode turn bytes into an instance by filling a Builder tag by tag, and
 * each tag-2 entry adds one template. encodedSize and encode walk the same fields in the same
 * order, and the template list is encoded element by element through HPTemplate.ADAPTER. The get
 * methods substitute defaults for absent fields while the has methods report presence, so callers
 * can tell an unset field from one that holds its default value.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.Template.HPTemplate;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHomepageListRsp extends Message<GetHomepageListRsp, GetHomepageListRsp.Builder> {
   public static final ProtoAdapter<GetHomepageListRsp> ADAPTER = new GetHomepageListRsp.ProtoAdapter_GetHomepageListRsp();
   private static final long serialVersionUID = 0L;
   public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
   public static final ByteString DEFAULT_PARAM;
   /**
    * getMore returns this when more is absent, and DEFAULT_RET_CODE plays the same role for
    * getRetCode.
    */
   public static final Boolean DEFAULT_MORE = Boolean.valueOf(false);
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1
   )
   public final Integer ret_code;
   /**
    * Repeated field: each element is written as its own tag-2 entry, and each tag-2 entry read
    * back adds one element in arrival order.
    */
   @WireField(
      adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER",
      tag = 2,
      label = WireField.Label.REPEATED
   )
   public final List<HPTemplate> hp_template;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 3
   )
   public final ByteString param;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 4
   )
   public final Boolean more;

   public GetHomepageListRsp(Integer ret_code, List<HPTemplate> hp_template, ByteString param, Boolean more) {
      this(ret_code, hp_template, param, more, ByteString.EMPTY);
   }

   /**
    * hashCode, equals and toString call hp_template's methods with no null check, so they rely on
    * the value stored here being non-null.
    */
   public GetHomepageListRsp(Integer ret_code, List<HPTemplate> hp_template, ByteString param, Boolean more, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.ret_code = ret_code;
      this.hp_template = com.squareup.wire.internal.Internal.immutableCopyOf("hp_template", hp_template);
      this.param = param;
      this.more = more;
   }

   @Override
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.ret_code = this.ret_code;
      // The builder's list must accept add calls, because decode and addAllHpTemplate append to
      // it.
      builder.hp_template = com.squareup.wire.internal.Internal.copyOf("hp_template", this.hp_template);
      builder.param = this.param;
      builder.more = this.more;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetHomepageListRsp)) {
         return false;
      } else {
         GetHomepageListRsp rsp = (GetHomepageListRsp)other;
         // List equality goes element by element in order, so the same templates in a different
         // order make two responses unequal.
         return this.unknownFields().equals(rsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret_code, rsp.ret_code) && this.hp_template.equals(rsp.hp_template) && com.squareup.wire.internal.Internal.equals(this.param, rsp.param) && com.squareup.wire.internal.Internal.equals(this.more, rsp.more);
      }
   }

   @Override
   public int hashCode() {
      // The result is cached in the inherited hashCode field.
      int result = this.hashCode;
      if(result != 0) {
         return result;
      } else {
         int unknownFieldsHash = this.unknownFields().hashCode();
         int retCodeHash;
         if(this.ret_code != null) {
            retCodeHash = this.ret_code.hashCode();
         } else {
            retCodeHash = 0;
         }

         // Under the List contract an empty list hashes to 1, not 0.
         int hpTemplateHash = this.hp_template.hashCode();
         int paramHash;
         if(this.param != null) {
            paramHash = this.param.hashCode();
         } else {
            paramHash = 0;
         }

         int moreHash;
         if(this.more != null) {
            moreHash = this.more.hashCode();
         } else {
            moreHash = 0;
         }

         // Example: with unknownFieldsHash 0, retCodeHash 0, an empty list (1), paramHash 0 and
         // more true (Boolean hash 1231), the chain gives 0, 1, 37, then 37*37 + 1231 = 2600.
         this.hashCode = (((unknownFieldsHash * 37 + retCodeHash) * 37 + hpTemplateHash) * 37 + paramHash) * 37 + moreHash;
         return this.hashCode;
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.ret_code != null) {
         builder.append(", ret_code=").append(this.ret_code);
      }

      // The list is printed only when it has elements, whereas the scalar fields are printed
      // whenever they are non-null.
      if(!this.hp_template.isEmpty()) {
         builder.append(", hp_template=").append(this.hp_template);
      }

      if(this.param != null) {
         builder.append(", param=").append(this.param);
      }

      if(this.more != null) {
         builder.append(", more=").append(this.more);
      }

      // The leading ", " is replaced by the type name.
      return builder.replace(0, 2, "GetHomepageListRsp{").append('}').toString();
   }

   public static final GetHomepageListRsp parseFrom(byte[] bytes) throws IOException {
      // Throws IOException when the bytes do not form a well-formed message.
      return ADAPTER.decode(bytes);
   }

   public Integer getRetCode() {
      // An absent ret_code reads as 0 through DEFAULT_RET_CODE; hasRetCode is the way to tell that
      // apart from an explicit 0.
      return this.ret_code == null?DEFAULT_RET_CODE:this.ret_code;
   }

   public List<HPTemplate> getHpTemplateList() {
      // For a null list this returns a fresh empty ArrayList on each call, so anything added to
      // that list is not kept.
      return this.hp_template == null?new ArrayList<>():this.hp_template;
   }

   public ByteString getParam() {
      // An absent param yields a new empty ByteString.
      return this.param == null?ByteString.of(new byte[0]):this.param;
   }

   public Boolean getMore() {
      return this.more == null?DEFAULT_MORE:this.more;
   }

   public boolean hasRetCode() {
      return this.ret_code != null;
   }

   public boolean hasHpTemplateList() {
      // Reports only whether the list reference is non-null, so an empty list counts as present.
      return this.hp_template != null;
   }

   public boolean hasParam() {
      return this.param != null;
   }

   public boolean hasMore() {
      return this.more != null;
   }

   static {
      DEFAULT_PARAM = ByteString.EMPTY;
   }

   private static final class ProtoAdapter_GetHomepageListRsp extends ProtoAdapter<GetHomepageListRsp> {
      public ProtoAdapter_GetHomepageListRsp() {
         super(FieldEncoding.LENGTH_DELIMITED, GetHomepageListRsp.class);
      }

      @Override
      public int encodedSize(GetHomepageListRsp value) {
         // The repeated adapter sizes each element with its own tag and length prefix, and the
         // total must match what encode writes.
         return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more)) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GetHomepageListRsp value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
         // Writes one tag-2 entry per element, in list order, and writes nothing for an empty
         // list.
         HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
         ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
         ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public GetHomepageListRsp decode(ProtoReader reader) throws IOException {
         GetHomepageListRsp.Builder builder = new GetHomepageListRsp.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // The list has no setter, so each decoded element is appended directly to the
               // builder's list.
               builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setParam(ProtoAdapter.BYTES.decode(reader));
               break;
            case 4:
               builder.setMore(ProtoAdapter.BOOL.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public GetHomepageListRsp redact(GetHomepageListRsp value) {
         GetHomepageListRsp.Builder builder = value.newBuilder();
         // Each template is replaced by HPTemplate's own redacted form before the unknown fields
         // are cleared; the scalar fields are kept.
         com.squareup.wire.internal.Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<GetHomepageListRsp, GetHomepageListRsp.Builder> {
      public Integer ret_code;
      /**
       * Starts as an empty mutable list so that decode and addAllHpTemplate can append to it
       * without a prior set call.
       */
      public List<HPTemplate> hp_template = com.squareup.wire.internal.Internal.newMutableList();
      public ByteString param;
      public Boolean more;

      public GetHomepageListRsp.Builder setRetCode(Integer ret_code) {
         this.ret_code = ret_code;
         return this;
      }

      /**
       * Appends the passed list to the builder's list.
       */
      public GetHomepageListRsp.Builder addAllHpTemplate(List<HPTemplate> hp_template) {
         // The list is checked first, so nothing is added when the check throws.
         com.squareup.wire.internal.Internal.checkElementsNotNull(hp_template);
         this.hp_template.addAll(hp_template);
         return this;
      }

      public GetHomepageListRsp.Builder setParam(ByteString param) {
         this.param = param;
         return this;
      }

      public GetHomepageListRsp.Builder setMore(Boolean more) {
         this.more = more;
         return this;
      }

      @Override
      public GetHomepageListRsp build() {
         // The builder's list goes to the constructor, which stores the result of
         // Internal.immutableCopyOf for it.
         return new GetHomepageListRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
      }
   }
}
