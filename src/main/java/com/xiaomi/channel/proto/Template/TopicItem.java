/*
 * Carries a topic's numeric id, name, icon string and two counters as an immutable Wire protobuf
 * message with tags 1 to 5, each field optional and null when absent. The nested adapter writes
 * the present fields in tag order followed by any unknown-field bytes. Its decode reads tags into
 * a Builder whose build produces the message, and toByteArray and parseFrom are thin entry points
 * onto that adapter. The getters substitute the DEFAULT constants or an empty string for null,
 * while the has methods report whether a field was actually present.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class TopicItem extends Message<TopicItem, TopicItem.Builder> {
  public static final ProtoAdapter<TopicItem> ADAPTER = new ProtoAdapter_TopicItem();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getTopicId when tag 1 is absent; the counter defaults below play the same role for
   * getHotCnt and getQuestionCnt.
   */
  public static final Integer DEFAULT_TOPIC_ID = Integer.valueOf(0);

  public static final String DEFAULT_TOPIC_NAME = "";

  public static final String DEFAULT_TOPIC_ICON = "";

  public static final Long DEFAULT_HOT_CNT = Long.valueOf(0L);

  public static final Long DEFAULT_QUESTION_CNT = Long.valueOf(0L);

  /**
   * The wire type is unsigned 32-bit but Java holds it in a signed Integer, so ids above
   * 2147483647 show up as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer topic_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String topic_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String topic_icon;

  /**
   * This is unsigned 64-bit on the wire but held in a signed Long, so counts above
   * 9223372036854775807 would read as negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long hot_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long question_cnt;

  public TopicItem(Integer topic_id, String topic_name, String topic_icon, Long hot_cnt,
      Long question_cnt) {
    this(topic_id, topic_name, topic_icon, hot_cnt, question_cnt, ByteString.EMPTY);
  }

  public TopicItem(Integer topic_id, String topic_name, String topic_icon, Long hot_cnt,
      Long question_cnt, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.topic_id = topic_id;
    this.topic_name = topic_name;
    this.topic_icon = topic_icon;
    this.hot_cnt = hot_cnt;
    this.question_cnt = question_cnt;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.topic_id = topic_id;
    builder.topic_name = topic_name;
    builder.topic_icon = topic_icon;
    builder.hot_cnt = hot_cnt;
    builder.question_cnt = question_cnt;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TopicItem)) return false;
    TopicItem o = (TopicItem) other;
    // Unknown fields take part in equality, so two items with identical known fields but different
    // preserved bytes are not equal.
    return true && unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(topic_id, o.topic_id) && com.squareup.wire.internal.Internal.equals(topic_name, o.topic_name) && com.squareup.wire.internal.Internal.equals(topic_icon, o.topic_icon) && com.squareup.wire.internal.Internal.equals(hot_cnt, o.hot_cnt) && com.squareup.wire.internal.Internal.equals(question_cnt, o.question_cnt);
  }

  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each field folds in as result*37 plus its hash, with null adding 0; order matters, so
      // swapping the name and icon values changes the hash.
      result = unknownFields().hashCode();
      result = result * 37 + (topic_id != null ? topic_id.hashCode() : 0);
      result = result * 37 + (topic_name != null ? topic_name.hashCode() : 0);
      result = result * 37 + (topic_icon != null ? topic_icon.hashCode() : 0);
      result = result * 37 + (hot_cnt != null ? hot_cnt.hashCode() : 0);
      result = result * 37 + (question_cnt != null ? question_cnt.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (topic_id != null) builder.append(", topic_id=").append(topic_id);
    if (topic_name != null) builder.append(", topic_name=").append(topic_name);
    if (topic_icon != null) builder.append(", topic_icon=").append(topic_icon);
    if (hot_cnt != null) builder.append(", hot_cnt=").append(hot_cnt);
    if (question_cnt != null) builder.append(", question_cnt=").append(question_cnt);
    return builder.replace(0, 2, "TopicItem{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final TopicItem parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getTopicId() {
    // Null means tag 1 was not present; the default 0 cannot be told apart from a real id 0 except
    // through hasTopicId.
    return this.topic_id == null ? DEFAULT_TOPIC_ID : this.topic_id;
  }

  public String getTopicName() {
    return this.topic_name == null ? "" : this.topic_name;
  }

  public String getTopicIcon() {
    return this.topic_icon == null ? "" : this.topic_icon;
  }

  public Long getHotCnt() {
    return this.hot_cnt == null ? DEFAULT_HOT_CNT : this.hot_cnt;
  }

  public Long getQuestionCnt() {
    return this.question_cnt == null ? DEFAULT_QUESTION_CNT : this.question_cnt;
  }

  public boolean hasTopicId(){
    return this.topic_id != null;
  }

  public boolean hasTopicName(){
    return this.topic_name != null;
  }

  public boolean hasTopicIcon(){
    return this.topic_icon != null;
  }

  public boolean hasHotCnt(){
    return this.hot_cnt != null;
  }

  public boolean hasQuestionCnt(){
    return this.question_cnt != null;
  }

  public static final class Builder extends Message.Builder<TopicItem, Builder> {
    public Integer topic_id;

    public String topic_name;

    public String topic_icon;

    public Long hot_cnt;

    public Long question_cnt;

    public Builder() {
    }

    /**
     * Setters store the value as given, including null, which clears the field so build leaves it
     * absent.
     */
    public Builder setTopicId(Integer topic_id) {
      this.topic_id = topic_id;
      return this;
    }

    public Builder setTopicName(String topic_name) {
      this.topic_name = topic_name;
      return this;
    }

    public Builder setTopicIcon(String topic_icon) {
      this.topic_icon = topic_icon;
      return this;
    }

    public Builder setHotCnt(Long hot_cnt) {
      this.hot_cnt = hot_cnt;
      return this;
    }

    public Builder setQuestionCnt(Long question_cnt) {
      this.question_cnt = question_cnt;
      return this;
    }

    public TopicItem build() {
      return new TopicItem(topic_id, topic_name, topic_icon, hot_cnt, question_cnt, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TopicItem extends ProtoAdapter<TopicItem> {
    public ProtoAdapter_TopicItem() {
      super(FieldEncoding.LENGTH_DELIMITED, TopicItem.class);
    }

    /**
     * This must count exactly the bytes encode writes, field by field; a null field contributes 0
     * here and is skipped by encodeWithTag, and because the adapter is LENGTH_DELIMITED this size
     * becomes the length prefix when the item is nested.
     */
    public int encodedSize(TopicItem value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.topic_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.topic_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.topic_icon)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.hot_cnt)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.question_cnt)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, TopicItem value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.topic_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.topic_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.topic_icon);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.hot_cnt);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.question_cnt);
      // Unknown fields go after the known tags, regardless of where they sat in the bytes that
      // were decoded.
      writer.writeBytes(value.unknownFields());
    }

    public TopicItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that must be passed back to endMessage, and nextTag yields -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag simply overwrites the earlier value, so the last occurrence wins.
          case 1: builder.setTopicId(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setTopicName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setTopicIcon(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setHotCnt(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.setQuestionCnt(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored on
            // the builder, so build carries it into unknownFields for the next encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Only unknown fields are dropped; all five known fields, the name and icon included, are kept
     * as they are.
     */
    public TopicItem redact(TopicItem value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
