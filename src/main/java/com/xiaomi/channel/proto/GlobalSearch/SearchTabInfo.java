/*
 * Describes one search tab as an immutable Wire protobuf message: id, name, command, a numeric
 * flag, icon URL and the nested FreshInfo and TabStyle messages. All seven fields are optional
 * singletons with tags 1 to 7. Callers fill the nested Builder, call build(), and convert with
 * toByteArray and parseFrom, both routed through the nested adapter. Decoding fills the same
 * Builder and keeps unrecognized tags as unknown bytes, which encode writes back out. Getters
 * substitute empty strings, 0 or newly built empty nested messages for absent fields, while the
 * has methods report presence.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SearchTabInfo extends Message<SearchTabInfo, SearchTabInfo.Builder> {
  /**
   * The one adapter instance, handed to the Message base class and used by toByteArray and
   * parseFrom.
   */
  public static final ProtoAdapter<SearchTabInfo> ADAPTER = new ProtoAdapter_SearchTabInfo();

  public static final String DEFAULT_TAB_ID = "";

  public static final String DEFAULT_TAB_NAME = "";

  public static final Integer DEFAULT_FLAG = 0;

  public static final String DEFAULT_CMD = "";

  public static final String DEFAULT_ICON_URL = "";

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tab_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tab_name;

  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.GlobalSearch.FreshInfo#ADAPTER"
  )
  public final FreshInfo fresh;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cmd;

  /**
   * UINT32 on the wire but a signed Integer here: a wire value of 4294967295 reads back as -1.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer flag;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String icon_url;

  @WireField(
      tag = 7,
      adapter = "com.xiaomi.channel.proto.GlobalSearch.TabStyle#ADAPTER"
  )
  public final TabStyle style;

  public SearchTabInfo(String tab_id, String tab_name, FreshInfo fresh, String cmd, Integer flag, String icon_url, TabStyle style) {
    this(tab_id, tab_name, fresh, cmd, flag, icon_url, style, ByteString.EMPTY);
  }

  /**
   * Stores every field as given, nulls included; null marks a field as absent for the has methods
   * and for encoding.
   */
  public SearchTabInfo(String tab_id, String tab_name, FreshInfo fresh, String cmd, Integer flag, String icon_url, TabStyle style, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tab_id = tab_id;
    this.tab_name = tab_name;
    this.fresh = fresh;
    this.cmd = cmd;
    this.flag = flag;
    this.icon_url = icon_url;
    this.style = style;
  }

  @Override
  public Builder newBuilder() {
    // Carries all seven field references and the unknown bytes over, so building it unchanged
    // gives an equal message.
    Builder builder = new Builder();
    builder.tab_id = this.tab_id;
    builder.tab_name = this.tab_name;
    builder.fresh = this.fresh;
    builder.cmd = this.cmd;
    builder.flag = this.flag;
    builder.icon_url = this.icon_url;
    builder.style = this.style;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    boolean result = true;
    if (other == this) {
      return result;
    }
    if (!(other instanceof SearchTabInfo)) {
      result = false;
    }
    else {
      SearchTabInfo info = (SearchTabInfo)other;
      // Each field is compared through the null-tolerant Internal.equals, so two absent fields
      // match, but an absent field never matches one set to its default, e.g. flag null versus
      // flag 0.
      if ((unknownFields().equals(info.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.tab_id, info.tab_id)) && (com.squareup.wire.internal.Internal.equals(this.tab_name, info.tab_name)) && (com.squareup.wire.internal.Internal.equals(this.fresh, info.fresh)) && (com.squareup.wire.internal.Internal.equals(this.cmd, info.cmd)) && (com.squareup.wire.internal.Internal.equals(this.flag, info.flag)) && (com.squareup.wire.internal.Internal.equals(this.icon_url, info.icon_url)) && (com.squareup.wire.internal.Internal.equals(this.style, info.style))) {
        result = true;
      }
      else {
        result = false;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed. Fields fold in tag
    // order as result*37 + h with null as 0. From a start value u with only flag=5 set, the result
    // is u*37^7 + 5*37^2 = u*37^7 + 6845, with int overflow wrapping silently.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.tab_id != null ? this.tab_id.hashCode() : 0);
      result = result * 37 + (this.tab_name != null ? this.tab_name.hashCode() : 0);
      result = result * 37 + (this.fresh != null ? this.fresh.hashCode() : 0);
      result = result * 37 + (this.cmd != null ? this.cmd.hashCode() : 0);
      result = result * 37 + (this.flag != null ? this.flag.hashCode() : 0);
      result = result * 37 + (this.icon_url != null ? this.icon_url.hashCode() : 0);
      result = result * 37 + (this.style != null ? this.style.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields are printed. With none set the builder is empty, StringBuilder.replace
    // clamps its end index to the length, and the result is "SearchTabInfo{}".
    StringBuilder builder = new StringBuilder();
    if (this.tab_id != null)
      builder.append(", tab_id=").append(this.tab_id);
    if (this.tab_name != null)
      builder.append(", tab_name=").append(this.tab_name);
    if (this.fresh != null)
      builder.append(", fresh=").append(this.fresh);
    if (this.cmd != null)
      builder.append(", cmd=").append(this.cmd);
    if (this.flag != null)
      builder.append(", flag=").append(this.flag);
    if (this.icon_url != null)
      builder.append(", icon_url=").append(this.icon_url);
    if (this.style != null)
      builder.append(", style=").append(this.style);
    return builder.replace(0, 2, "SearchTabInfo{").append('}').toString();
  }

  public byte[] toByteArray()
  {
    // Null fields write no bytes, so a message with nothing set and no unknown fields encodes to
    // an empty array.
    return ADAPTER.encode(this);
  }

  public static final SearchTabInfo parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }

  public String getTabId()
  {
    if (this.tab_id == null)
      return "";
    return this.tab_id;
  }

  public String getTabName()
  {
    if (this.tab_name == null)
      return "";
    return this.tab_name;
  }

  public FreshInfo getFresh()
  {
    // When the field is absent, each call builds a new FreshInfo that is never stored, so repeated
    // calls return distinct objects; getStyle behaves the same way for TabStyle.
    if (this.fresh == null)
      return new FreshInfo.Builder().build();
    return this.fresh;
  }

  public String getCmd()
  {
    if (this.cmd == null)
      return "";
    return this.cmd;
  }

  /**
   * Absent gives DEFAULT_FLAG (0); hasFlag tells that apart from a real 0.
   */
  public Integer getFlag()
  {
    if (this.flag == null)
      return DEFAULT_FLAG;
    return this.flag;
  }

  public String getIconUrl()
  {
    if (this.icon_url == null)
      return "";
    return this.icon_url;
  }

  public TabStyle getStyle()
  {
    if (this.style == null)
      return new TabStyle.Builder().build();
    return this.style;
  }

  /**
   * A field holding its default value, such as an empty tab_id, still reports true; only null
   * reports false.
   */
  public boolean hasTabId()
  {
    return this.tab_id != null;
  }

  public boolean hasTabName()
  {
    return this.tab_name != null;
  }

  public boolean hasFresh()
  {
    return this.fresh != null;
  }

  public boolean hasCmd()
  {
    return this.cmd != null;
  }

  public boolean hasFlag()
  {
    return this.flag != null;
  }

  public boolean hasIconUrl()
  {
    return this.icon_url != null;
  }

  public boolean hasStyle()
  {
    return this.style != null;
  }

  /**
   * Setters store the value as given, null included, and return the same builder for chaining;
   * nothing is validated along the way.
   */
  public static final class Builder extends Message.Builder<SearchTabInfo, Builder>
  {
    public String cmd;

    public Integer flag;

    public FreshInfo fresh;

    public String icon_url;

    public TabStyle style;

    public String tab_id;

    public String tab_name;

    public Builder setTabId(String tab_id)
    {
      this.tab_id = tab_id;
      return this;
    }

    public Builder setTabName(String tab_name)
    {
      this.tab_name = tab_name;
      return this;
    }

    public Builder setFresh(FreshInfo fresh)
    {
      this.fresh = fresh;
      return this;
    }

    public Builder setCmd(String cmd)
    {
      this.cmd = cmd;
      return this;
    }

    public Builder setFlag(Integer flag)
    {
      this.flag = flag;
      return this;
    }

    public Builder setIconUrl(String icon_url)
    {
      this.icon_url = icon_url;
      return this;
    }

    public Builder setStyle(TabStyle style)
    {
      this.style = style;
      return this;
    }

    @Override
    public SearchTabInfo build()
    {
      // Packs the unknown fields collected by addUnknownField into one ByteString and hands all
      // seven fields to the full constructor.
      return new SearchTabInfo(this.tab_id, this.tab_name, this.fresh, this.cmd, this.flag, this.icon_url, this.style, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SearchTabInfo extends ProtoAdapter<SearchTabInfo>
  {
    public ProtoAdapter_SearchTabInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SearchTabInfo.class);
    }

    @Override
    public int encodedSize(SearchTabInfo info)
    {
      // Must match exactly what encode writes, field for field, because it becomes the length
      // prefix when this message is nested; null fields add zero.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, info.tab_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, info.tab_name) + FreshInfo.ADAPTER.encodedSizeWithTag(3, info.fresh) + ProtoAdapter.STRING.encodedSizeWithTag(4, info.cmd) + ProtoAdapter.UINT32.encodedSizeWithTag(5, info.flag) + ProtoAdapter.STRING.encodedSizeWithTag(6, info.icon_url) + TabStyle.ADAPTER.encodedSizeWithTag(7, info.style) + info.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SearchTabInfo info)
      throws IOException
    {
      // Writes tags 1 to 7 in order, then the retained unknown bytes, so in re-encoded output the
      // unknown fields follow the known ones.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, info.tab_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, info.tab_name);
      FreshInfo.ADAPTER.encodeWithTag(writer, 3, info.fresh);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, info.cmd);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, info.flag);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, info.icon_url);
      TabStyle.ADAPTER.encodeWithTag(writer, 7, info.style);
      writer.writeBytes(info.unknownFields());
    }

    @Override
    public SearchTabInfo decode(ProtoReader reader)
      throws IOException
    {
      SearchTabInfo.Builder builder = new SearchTabInfo.Builder();
      // beginMessage and endMessage bracket the loop; nextTag returns -1 at the end of this
      // message's bytes.
      long token = reader.beginMessage();
      while (true)
      {
        int tag = reader.nextTag();
        if (tag == -1)
          break;
        switch (tag)
        {
        default:
          // An unknown tag is read raw for its wire type and stored, so it survives re-encoding.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1:
          // A repeated tag overwrites the earlier value through its setter, so the last occurrence
          // wins, including for the nested FreshInfo and TabStyle.
          builder.setTabId(ProtoAdapter.STRING.decode(reader));
          break;
        case 2:
          builder.setTabName(ProtoAdapter.STRING.decode(reader));
          break;
        case 3:
          builder.setFresh(FreshInfo.ADAPTER.decode(reader));
          break;
        case 4:
          builder.setCmd(ProtoAdapter.STRING.decode(reader));
          break;
        case 5:
          builder.setFlag(ProtoAdapter.UINT32.decode(reader));
          break;
        case 6:
          builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
          break;
        case 7:
          builder.setStyle(TabStyle.ADAPTER.decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public SearchTabInfo redact(SearchTabInfo info)
    {
      // The null checks keep absent nested fields absent, while present ones are redacted by their
      // own adapters; strings and flag are kept and unknown fields are dropped.
      SearchTabInfo.Builder builder = info.newBuilder();
      if (builder.fresh != null)
        builder.fresh = FreshInfo.ADAPTER.redact(builder.fresh);
      if (builder.style != null)
        builder.style = TabStyle.ADAPTER.redact(builder.style);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
