/*
 * Pairs an optional word string with an optional trace id string in an immutable Wire protobuf
 * message, with toByteArray and parseFrom wrapping the nested adapter. Either field may be null,
 * meaning absent. In that case equals and hashCode treat null as a value, toString omits the
 * field, encoding skips it, and the getters substitute the defaults. Decoding fills a Builder by
 * tag and keeps unrecognised tags, so they survive a re-encode.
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

public final class HotWord extends Message<HotWord, HotWord.Builder> {
  public static final ProtoAdapter<HotWord> ADAPTER = new ProtoAdapter_HotWord();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getWord when word is absent; hasWord is the way to tell absence from a word equal
   * to this default.
   */
  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_TRACEID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String traceId;

  public HotWord(String word, String traceId) {
    this(word, traceId, ByteString.EMPTY);
  }

  public HotWord(String word, String traceId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.word = word;
    this.traceId = traceId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.word = word;
    builder.traceId = traceId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HotWord)) return false;
    HotWord o = (HotWord) other;
    // Null-safe comparisons are needed because neither field is required and build accepts nulls.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(word, o.word)
        && Internal.equals(traceId, o.traceId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Absent fields contribute 0 to the running hash; e.g. with both absent the result is
      // unknownFields().hashCode() * 37 * 37, with int overflow.
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (traceId != null ? traceId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (word != null) builder.append(", word=").append(word);
    if (traceId != null) builder.append(", traceId=").append(traceId);
    // If both fields are absent the buffer is empty, and replace clamps its end to the length,
    // giving "HotWord{}".
    return builder.replace(0, 2, "HotWord{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  /**
   * Decoding does not require either field to be present; a message with no known tags yields a
   * HotWord with both fields absent.
   */
  public static final HotWord parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public String getWord() {
    if (word == null) return DEFAULT_WORD;
    return word;
  }

  public String getTraceId() {
    if (traceId == null) return DEFAULT_TRACEID;
    return traceId;
  }

  public boolean hasWord() {
    return word != null;
  }

  public boolean hasTraceId() {
    return traceId != null;
  }

  private static final class ProtoAdapter_HotWord extends ProtoAdapter<HotWord> {
    public ProtoAdapter_HotWord() {
      super(FieldEncoding.LENGTH_DELIMITED, HotWord.class);
    }

    @Override
    public int encodedSize(HotWord value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.traceId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HotWord value) throws IOException {
      // A null field is skipped by the adapter, so an absent word writes no bytes for tag 1.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.traceId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HotWord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value through the setter, so the last occurrence
          // wins.
          case 1: builder.setWord(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setTraceId(ProtoAdapter.STRING.decode(reader)); break;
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
    public HotWord redact(HotWord value) {
      Builder builder = value.newBuilder();
      // Neither field is redacted; only unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<HotWord, Builder> {
    public String word;

    public String traceId;

    public Builder setWord(String word) {
      this.word = word;
      return this;
    }

    public Builder setTraceId(String traceId) {
      this.traceId = traceId;
      return this;
    }

    @Override
    public HotWord build() {
      // There is no required-field check here, so a message with both fields absent is valid.
      return new HotWord(word, traceId, super.buildUnknownFields());
    }
  }
}
