/*
 * Holds a response made of a result code and a list of ReadProgress entries, and decodes it from
 * protocol buffer bytes through parseFrom. The nested adapter reads tag 1 as the code and hands
 * each tag 2 payload to ReadProgress.ADAPTER. Each decoded entry is appended to the Builder's
 * list, which build then freezes into the message. Encoding writes the code, then each entry as
 * its own nested tag 2 message, then any unknown fields kept from decoding. Redaction also reaches
 * into the entries, through the same ReadProgress adapter.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量读取阅读进度响应资源
 */
public final class MultiGetReadProgressRsp extends Message<MultiGetReadProgressRsp, MultiGetReadProgressRsp.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<MultiGetReadProgressRsp> ADAPTER = new ProtoAdapter_MultiGetReadProgressRsp();

  public static final Integer DEFAULT_RETCODE = 0;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;

  /**
   * 阅读进度列表
   */
  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.Comic.ReadProgress#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ReadProgress> readProgress;

  public MultiGetReadProgressRsp(Integer retCode, List<ReadProgress> readProgress) {
    this(retCode, readProgress, ByteString.EMPTY);
  }

  public MultiGetReadProgressRsp(Integer retCode, List<ReadProgress> readProgress,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    // Entries are held in an immutable copy, so the builder's list can keep changing without
    // altering this response.
    this.readProgress = com.squareup.wire.internal.Internal.immutableCopyOf("readProgress", readProgress);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = retCode;
    builder.readProgress = com.squareup.wire.internal.Internal.copyOf("readProgress", readProgress);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiGetReadProgressRsp)) return false;
    MultiGetReadProgressRsp o = (MultiGetReadProgressRsp) other;
    // Entries compare with ReadProgress.equals in list order, and unknown fields take part too.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
        && readProgress.equals(o.readProgress);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
      // The list hash depends on each entry's own hash and on their order.
      result = result * 37 + readProgress.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (retCode != null) builder.append(", retCode=").append(retCode);
    // An empty list is omitted, and entries print through ReadProgress.toString, for example
    // "MultiGetReadProgressRsp{retCode=0, readProgress=[ReadProgress{comicId=3, page=2}]}".
    if (!readProgress.isEmpty()) builder.append(", readProgress=").append(readProgress);
    return builder.replace(0, 2, "MultiGetReadProgressRsp{").append('}').toString();
  }

  public static final MultiGetReadProgressRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public Integer getRetCode() {
    if (retCode == null) return DEFAULT_RETCODE;
    return retCode;
  }

  public List<ReadProgress> getReadProgressList() {
    // Decoding starts from a non-null list, so a decoded response with no entries holds an empty
    // list; the null branch returns a fresh list so callers can iterate without a check.
    if (readProgress == null) return new ArrayList<ReadProgress>();
    return readProgress;
  }

  public boolean hasRetCode() {
    return this.retCode != null;
  }

  public boolean hasReadProgressList() {
    return this.readProgress != null;
  }

  public static final class Builder extends Message.Builder<MultiGetReadProgressRsp, Builder> {
    public Integer retCode;

    public List<ReadProgress> readProgress;

    public Builder() {
      // Starting non-null lets the decoder add entries directly and lets a response with no
      // entries build with an empty list.
      readProgress = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    /**
     * 阅读进度列表
     */
    public Builder addAllReadProgress(List<ReadProgress> readProgress) {
      // Null entries are rejected; the entries are appended to earlier ones, and the list is
      // copied only at build time.
      com.squareup.wire.internal.Internal.checkElementsNotNull(readProgress);
      this.readProgress.addAll(readProgress);
      return this;
    }

    @Override
    public MultiGetReadProgressRsp build() {
      return new MultiGetReadProgressRsp(retCode, readProgress, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiGetReadProgressRsp extends ProtoAdapter<MultiGetReadProgressRsp> {
    public ProtoAdapter_MultiGetReadProgressRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, MultiGetReadProgressRsp.class);
    }

    @Override
    public int encodedSize(MultiGetReadProgressRsp value) {
      // Each entry is sized as a length-prefixed nested message under tag 2, including that
      // entry's own unknown fields.
      return UINT32.encodedSizeWithTag(1, value.retCode)
          + ReadProgress.ADAPTER.asRepeated().encodedSizeWithTag(2, value.readProgress)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiGetReadProgressRsp value) throws IOException {
      UINT32.encodeWithTag(writer, 1, value.retCode);
      ReadProgress.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.readProgress);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiGetReadProgressRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setRetCode(UINT32.decode(reader)); break;
          // Each tag-2 value is one length-delimited ReadProgress; the nested adapter reads
          // exactly that message and the entry is appended in wire order.
          case 2: builder.readProgress.add(ReadProgress.ADAPTER.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MultiGetReadProgressRsp redact(MultiGetReadProgressRsp value) {
      Builder builder = value.newBuilder();
      // Each entry is replaced by its redacted form, which for ReadProgress drops that entry's
      // unknown fields. Only then are this response's own unknown fields cleared.
      com.squareup.wire.internal.Internal.redactElements(builder.readProgress, ReadProgress.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
