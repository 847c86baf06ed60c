/*
 * Carries an unsigned 32-bit result code plus an ordered list of SearchTabInfo entries as an
 * immutable Wire protobuf message. parseFrom and the nested adapter decode bytes into a Builder,
 * appending one list entry per field-2 occurrence. Builder.build then turns the Builder into a
 * message holding an immutable copy of that list. Encoding writes ret, then each list entry under
 * tag 2, then any retained unknown fields. The get and has accessors supply defaults for an absent
 * ret.
 */
package com.xiaomi.channel.proto.GlobalSearch;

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

public final class GetSearchTabListRsp extends Message<GetSearchTabListRsp, GetSearchTabListRsp.Builder> {
  public static final ProtoAdapter<GetSearchTabListRsp> ADAPTER = new ProtoAdapter_GetSearchTabListRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret;

  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.GlobalSearch.SearchTabInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SearchTabInfo> tabInfo;

  public GetSearchTabListRsp(Integer ret, List<SearchTabInfo> tabInfo) {
    this(ret, tabInfo, ByteString.EMPTY);
  }

  public GetSearchTabListRsp(Integer ret, List<SearchTabInfo> tabInfo, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    // Storing a copy means later changes to the caller's list, including the Builder's own list,
    // do not alter this message.
    this.tabInfo = Internal.immutableCopyOf("tabInfo", tabInfo);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    // The message's list is immutable, so the builder gets its own mutable copy to append to.
    builder.tabInfo = Internal.copyOf("tabInfo", tabInfo);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSearchTabListRsp)) return false;
    GetSearchTabListRsp o = (GetSearchTabListRsp) other;
    // ret is compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret, o.ret)
        && tabInfo.equals(o.tabInfo);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      // The list hash depends on element order, as equals does, so the same tabs in another order
      // give a different hash.
      result = result * 37 + tabInfo.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", ret=").append(ret);
    // An empty list is left out of the text, while ret is always shown and prints null when
    // absent.
    if (!tabInfo.isEmpty()) builder.append(", tabInfo=").append(tabInfo);
    return builder.replace(0, 2, "GetSearchTabListRsp{").append('}').toString();
  }

  public static final GetSearchTabListRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRet() {
    // An absent ret reads as DEFAULT_RET; hasRet is the way to tell absence from an explicit
    // value.
    if (ret == null) return DEFAULT_RET;
    return ret;
  }

  public List<SearchTabInfo> getTabInfoList() {
    if (tabInfo == null) return new ArrayList<SearchTabInfo>();
    return tabInfo;
  }

  public boolean hasRet() {
    return ret != null;
  }

  public boolean hasTabInfoList() {
    return tabInfo != null;
  }

  private static final class ProtoAdapter_GetSearchTabListRsp extends ProtoAdapter<GetSearchTabListRsp> {
    public ProtoAdapter_GetSearchTabListRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSearchTabListRsp.class);
    }

    @Override
    public int encodedSize(GetSearchTabListRsp value) {
      // Each list entry is sized with its own tag and length prefix; this sum has to stay in step
      // with encode.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + SearchTabInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.tabInfo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSearchTabListRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      SearchTabInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.tabInfo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSearchTabListRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          // Each tag-2 occurrence appends one decoded entry, so entries keep their wire order; the
          // list is already non-null because the Builder constructor creates it.
          case 2: builder.tabInfo.add(SearchTabInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetSearchTabListRsp redact(GetSearchTabListRsp value) {
      Builder builder = value.newBuilder();
      // Entries are redacted one by one with their own adapter before the unknown fields are
      // cleared.
      Internal.redactElements(builder.tabInfo, SearchTabInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetSearchTabListRsp, Builder> {
    public Integer ret;

    public List<SearchTabInfo> tabInfo;

    public Builder() {
      // Starting with an empty list lets decode and addAllTabInfo append without null checks.
      tabInfo = Internal.newMutableList();
    }

    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    /**
     * Appends to the current list.
     */
    public Builder addAllTabInfo(List<SearchTabInfo> tabInfo) {
      // The whole incoming list is checked before anything is appended, so a null element leaves
      // this list unchanged.
      Internal.checkElementsNotNull(tabInfo);
      this.tabInfo.addAll(tabInfo);
      return this;
    }

    @Override
    public GetSearchTabListRsp build() {
      // ret is not checked here, so ret may be null.
      return new GetSearchTabListRsp(ret, tabInfo, super.buildUnknownFields());
    }
  }
}
