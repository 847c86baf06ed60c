/*
 * Immutable Wire message holding an optional UINT32 retCode at tag 1 and an optional nested
 * ReadProgress at tag 2, each null when absent. parseFrom passes bytes to the private adapter. The
 * adapter's decode fills a Builder tag by tag and then calls build(). encode and encodedSize walk
 * the same two tags and must stay in step. Getters return defaults for absent fields, while the
 * has-methods tell absence apart from an explicit value.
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

public final class GetReadProgressRsp
  extends Message<GetReadProgressRsp, GetReadProgressRsp.Builder> {
  public static final ProtoAdapter<GetReadProgressRsp> ADAPTER = new ProtoAdapter_GetReadProgressRsp();
  
  private static final long serialVersionUID = 0L;
  
  public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
  
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer retCode;
  
  @WireField(
          tag = 2,
          adapter = "com.xiaomi.channel.proto.Comic.ReadProgress#ADAPTER"
  )
  public final ReadProgress readProgress;
  
  public GetReadProgressRsp(Integer retCode, ReadProgress readProgress) {
    this(retCode, readProgress, ByteString.EMPTY);
  }
  
  /**
   * encode writes these unknown fields back after the known tags, so tags this class does not know
   * survive a decode and re-encode.
   */
  public GetReadProgressRsp(Integer retCode, ReadProgress readProgress, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.retCode = retCode;
    this.readProgress = readProgress;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.retCode = this.retCode;
    builder.readProgress = this.readProgress;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GetReadProgressRsp)) {
      return false;
    }
    GetReadProgressRsp other = (GetReadProgressRsp) o;
    // Unknown fields count toward equality, so messages with equal retCode and readProgress but
    // different extra tags are unequal.
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(this.retCode, other.retCode)) && (Internal.equals(this.readProgress, other.readProgress));
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the base class field. A computed value of 0 cannot be told apart from
    // one not yet computed, so it is recomputed on each call.
    int k = this.hashCode;
    int i = k;
    if (k == 0) {
      int m = unknownFields().hashCode();
      if (this.retCode != null) {
        i = this.retCode.hashCode();
      } else {
        i = 0;
      }
      int j = 0;
      if (this.readProgress != null) {
        j = this.readProgress.hashCode();
      }
      // Example: retCode 5, no readProgress and an unknown-field hash of 1 give (5 + 37 * 1) * 37
      // + 0 = 1554.
      i = (i + m * 37) * 37 + j;
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.retCode != null) {
      builder.append(", retCode=").append(this.retCode);
    }
    if (this.readProgress != null) {
      builder.append(", readProgress=").append(this.readProgress);
    }
    // Each present field starts with ", ", and replacing those first two characters with the class
    // name fixes the prefix. With nothing set, replace clamps its end index on the empty builder
    // and the result is "GetReadProgressRsp{}".
    return builder.replace(0, 2, "GetReadProgressRsp{").append('}').toString();
  }
  
  public static final GetReadProgressRsp parseFrom(byte[] bytes)
          throws IOException {
    return ADAPTER.decode(bytes);
  }
  
  public Integer getRetCode() {
    if (this.retCode == null) {
      // An absent retCode reads as 0; hasRetCode tells this apart from a received 0.
      return DEFAULT_RETCODE;
    }
    return this.retCode;
  }
  
  public ReadProgress getReadProgress() {
    if (this.readProgress == null) {
      // A fresh empty ReadProgress is built on every call while the field is absent, so callers do
      // not share one instance.
      return new ReadProgress.Builder().build();
    }
    return this.readProgress;
  }
  
  public boolean hasRetCode() {
    return this.retCode != null;
  }
  
  public boolean hasReadProgress() {
    return this.readProgress != null;
  }
  
  private static final class ProtoAdapter_GetReadProgressRsp
          extends ProtoAdapter<GetReadProgressRsp> {
    public ProtoAdapter_GetReadProgressRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetReadProgressRsp.class);
    }
    
    @Override
    public int encodedSize(GetReadProgressRsp rsp) {
      // Null fields add no size here and write no bytes in encode, so the size and the output stay
      // consistent.
      int i = ProtoAdapter.UINT32.encodedSizeWithTag(1, rsp.retCode);
      int j = ReadProgress.ADAPTER.encodedSizeWithTag(2, rsp.readProgress);
      return i + j + rsp.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, GetReadProgressRsp rsp) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, rsp.retCode);
      ReadProgress.ADAPTER.encodeWithTag(writer, 2, rsp.readProgress);
      writer.writeBytes(rsp.unknownFields());
    }
    
    @Override
    public GetReadProgressRsp decode(ProtoReader reader)
            throws IOException {
      GetReadProgressRsp.Builder builder = new GetReadProgressRsp.Builder();
      long l = reader.beginMessage();
      for (;;) {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i) {
          // Tags other than 1 and 2 are read with the raw adapter for their wire encoding and kept
          // as unknown fields instead of being dropped.
          default:
            FieldEncoding encoding = reader.peekFieldEncoding();
            builder.addUnknownField(i, encoding, encoding.rawProtoAdapter().decode(reader));
            break;
          case 2:
            builder.setReadProgress(ReadProgress.ADAPTER.decode(reader));
            break;
          case 1:
            // A repeated tag overwrites the earlier value through the setter, so the last
            // occurrence wins.
            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
    
    @Override
    public GetReadProgressRsp redact(GetReadProgressRsp rsp) {
      GetReadProgressRsp.Builder builder = rsp.newBuilder();
      // The nested message is redacted through its own adapter, and unknown fields are removed
      // from the redacted result.
      if (builder.readProgress != null) {
        builder.readProgress = ReadProgress.ADAPTER.redact(builder.readProgress);
      }
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
          extends Message.Builder<GetReadProgressRsp, Builder> {
    public Integer retCode;
    
    public ReadProgress readProgress;
    
    public Builder setRetCode(Integer retCode) {
      this.retCode = retCode;
      return this;
    }
    
    public Builder setReadProgress(ReadProgress readProgress) {
      this.readProgress = readProgress;
      return this;
    }
    
    @Override
    public GetReadProgressRsp build() {
      return new GetReadProgressRsp(this.retCode, this.readProgress, super.buildUnknownFields());
    }
  }
}
