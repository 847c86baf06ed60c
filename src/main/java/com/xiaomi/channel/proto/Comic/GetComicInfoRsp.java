/*
 * Represents an immutable protobuf response with a result code, text content, a favorite flag and
 * two nested messages, ReadProgress and FeedStat, together with its Wire adapter and builder. The
 * adapter hands tags 4 and 5 to ReadProgress.ADAPTER and FeedStat.ADAPTER for sizing, encoding,
 * decoding and redaction, so those adapters must stay consistent with the tags used here. Decoding
 * fills a Builder and build() produces the message, with tags outside 1 to 5 kept as unknown
 * fields. Getters replace absent fields with defaults, including freshly built empty nested
 * messages, while the has methods report whether a field was actually present.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetComicInfoRsp extends Message<GetComicInfoRsp, GetComicInfoRsp.Builder> {
public static final ProtoAdapter<GetComicInfoRsp> ADAPTER = new ProtoAdapter_GetComicInfoRsp();

private static final long serialVersionUID = 0L;

public static final Integer DEFAULT_RETCODE = 0;

public static final String DEFAULT_CONTENT = "";

public static final Boolean DEFAULT_FAVORITE = false;

  private static final class ProtoAdapter_GetComicInfoRsp extends ProtoAdapter<GetComicInfoRsp> {
    public ProtoAdapter_GetComicInfoRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetComicInfoRsp.class);
    }

    @Override
    public int encodedSize(GetComicInfoRsp value) {
      // Sum of the tagged size of each non-null field plus retained unknown bytes; for tags 4 and
      // 5 the nested adapters include the length prefix, and the total has to equal what encode
      // writes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.favorite)
          + ReadProgress.ADAPTER.encodedSizeWithTag(4, value.readProgress)
          + FeedStat.ADAPTER.encodedSizeWithTag(5, value.stat)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetComicInfoRsp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.favorite);
      ReadProgress.ADAPTER.encodeWithTag(writer, 4, value.readProgress);
      FeedStat.ADAPTER.encodeWithTag(writer, 5, value.stat);
      // Fields go out in tag order and unknown bytes last, mirroring the terms summed in
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetComicInfoRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // Loops until nextTag returns -1; a nested field seen twice is replaced rather than merged,
      // because the setter overwrites the earlier instance.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.setContent(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setFavorite(ProtoAdapter.BOOL.decode(reader)); break;
          // The nested adapter reads only within its own length prefix, so the outer loop resumes
          // at the next outer tag afterwards.
          case 4: builder.setReadProgress(ReadProgress.ADAPTER.decode(reader)); break;
          case 5: builder.setStat(FeedStat.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are decoded raw by wire type and kept, so encode can write them
            // back.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetComicInfoRsp redact(GetComicInfoRsp value) {
      Builder builder = value.newBuilder();
      // Nested values go through their own adapters so the redaction rules of those types apply
      // too; the null checks skip absent fields.
      if (builder.readProgress != null) builder.readProgress = ReadProgress.ADAPTER.redact(builder.readProgress);
      if (builder.stat != null) builder.stat = FeedStat.ADAPTER.redact(builder.stat);
      // None of the top-level fields is marked redacted, so apart from the nested values only
      // unknown fields are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

/**
 * uint32 is carried in a signed Integer, so codes above Integer.MAX_VALUE read back negative.
 */
@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
public final Integer retCode;

@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
public final String content;

/**
 * Null means the flag was absent; getFavorite turns that into false, and hasFavorite tells it
 * apart from an explicit false.
 */
@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
public final Boolean favorite;

@WireField(tag = 4, adapter = "com.xiaomi.channel.proto.Comic.ReadProgress#ADAPTER")
public final ReadProgress readProgress;

@WireField(tag = 5, adapter = "com.xiaomi.channel.proto.Comic.FeedStat#ADAPTER")
public final FeedStat stat;

public GetComicInfoRsp(Integer retCode, String content, Boolean favorite, ReadProgress readProgress, FeedStat stat) {
  this(retCode, content, favorite, readProgress, stat, ByteString.EMPTY);
}

public GetComicInfoRsp(Integer retCode, String content, Boolean favorite, ReadProgress readProgress, FeedStat stat, ByteString unknownFields) {
  super(ADAPTER, unknownFields);
  this.retCode = retCode;
  this.content = content;
  this.favorite = favorite;
  this.readProgress = readProgress;
  this.stat = stat;
}

@Override
public Builder newBuilder() {
  Builder builder = new Builder();
  builder.retCode = retCode;
  builder.content = content;
  builder.favorite = favorite;
  builder.readProgress = readProgress;
  builder.stat = stat;
  builder.addUnknownFields(unknownFields());
  return builder;
}

@Override
public boolean equals(Object other) {
  if (other == this) return true;
  if (!(other instanceof GetComicInfoRsp)) return false;
  GetComicInfoRsp o = (GetComicInfoRsp) other;
  // Nested messages compare through their own equals, and unknown fields must match exactly before
  // that.
  return unknownFields().equals(o.unknownFields())
      && Internal.equals(retCode, o.retCode)
      && Internal.equals(content, o.content)
      && Internal.equals(favorite, o.favorite)
      && Internal.equals(readProgress, o.readProgress)
      && Internal.equals(stat, o.stat);
}

@Override
public int hashCode() {
  // Cached in the inherited hashCode field with zero as the not-computed marker, so a genuine zero
  // hash is recomputed on each call.
  int result = hashCode;
  if (result == 0) {
    result = unknownFields().hashCode();
    result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
    result = result * 37 + (content != null ? content.hashCode() : 0);
    result = result * 37 + (favorite != null ? favorite.hashCode() : 0);
    result = result * 37 + (readProgress != null ? readProgress.hashCode() : 0);
    result = result * 37 + (stat != null ? stat.hashCode() : 0);
    hashCode = result;
  }
  return result;
}

@Override
public String toString() {
  StringBuilder builder = new StringBuilder();
  if (retCode != null) builder.append(", retCode=").append(retCode);
  if (content != null) builder.append(", content=").append(content);
  if (favorite != null) builder.append(", favorite=").append(favorite);
  if (readProgress != null) builder.append(", readProgress=").append(readProgress);
  if (stat != null) builder.append(", stat=").append(stat);
  // With retCode 0 and favorite true the result is GetComicInfoRsp{retCode=0, favorite=true};
  // nested messages print through their own toString, and an all-null message gives
  // GetComicInfoRsp{}.
  return builder.replace(0, 2, "GetComicInfoRsp{").append('}').toString();
}

/**
 * Throws IOException when the bytes are not a well-formed message.
 */
public static final GetComicInfoRsp parseFrom(byte[] data) throws IOException {
  return ADAPTER.decode(data);
}

public Integer getRetCode() {
    // Yields 0 when absent, so check hasRetCode to tell a missing code from an explicit 0.
    return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
}

public String getContent() {
    return this.content == null ? "" : this.content;
}

public Boolean getFavorite() {
    return this.favorite == null ? DEFAULT_FAVORITE : this.favorite;
}

public ReadProgress getReadProgress() {
    // Builds a new empty ReadProgress on each call when the field is absent, so repeated calls
    // return distinct instances and nothing is stored back.
    return this.readProgress == null ? new ReadProgress.Builder().build() : this.readProgress;
}

/**
 * Same fallback as getReadProgress: a new empty FeedStat per call when stat is absent.
 */
public FeedStat getStat() {
    return this.stat == null ? new FeedStat.Builder().build() : this.stat;
}

public boolean hasRetCode() {
    return this.retCode != null;
}

public boolean hasContent() {
    return this.content != null;
}

public boolean hasFavorite() {
    return this.favorite != null;
}

public boolean hasReadProgress() {
    return this.readProgress != null;
}

public boolean hasStat() {
    return this.stat != null;
}

  /**
   * Holds field values and unknown fields until build; decode fills it through the setters, and
   * newBuilder copies a message into one so a changed copy can be made.
   */
  public static final class Builder extends Message.Builder<GetComicInfoRsp, Builder> {
    public Integer retCode;

    public String content;

    public Boolean favorite;

    public ReadProgress readProgress;

    public FeedStat stat;

    public Builder() {
    }

    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public Builder setFavorite(Boolean favorite) {
      this.favorite = favorite;
      return this;
    }

    public Builder setReadProgress(ReadProgress readProgress) {
      this.readProgress = readProgress;
      return this;
    }

    public Builder setStat(FeedStat stat) {
      this.stat = stat;
      return this;
    }

    @Override
    public GetComicInfoRsp build() {
      // Unset fields stay null in the result, and unknown fields gathered during decode or copied
      // by newBuilder are carried over.
      return new GetComicInfoRsp(retCode, content, favorite, readProgress, stat, super.buildUnknownFields());
    }
  }
}
