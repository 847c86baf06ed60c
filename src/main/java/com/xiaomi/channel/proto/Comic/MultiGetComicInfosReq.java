/*
 * Immutable Wire message carrying an optional UINT64 uuid at tag 1 and a repeated UINT64 list
 * comicIds at tag 2. A Builder gathers the uuid and ids, build() hands them to the three-argument
 * constructor, and toByteArray encodes through the private adapter. The adapter's decode reverses
 * this, appending one id per tag-2 entry and keeping unrecognised tags as unknown fields. Unlike
 * uuid, comicIds is used in equals, hashCode and toString without a null check.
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
import java.util.List;

public final class MultiGetComicInfosReq
  extends Message<MultiGetComicInfosReq, MultiGetComicInfosReq.Builder> {
  public static final ProtoAdapter<MultiGetComicInfosReq> ADAPTER = new ProtoAdapter_MultiGetComicInfosReq();
  
  private static final long serialVersionUID = 0L;
  
  public static final Long DEFAULT_UUID = Long.valueOf(0L);
  
  @WireField(
          tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;
  
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64",
          label = WireField.Label.REPEATED
  )
  public final List<Long> comicIds;
  
  public MultiGetComicInfosReq(Long uuid, List<Long> comicIds) {
    this(uuid, comicIds, ByteString.EMPTY);
  }
  
  public MultiGetComicInfosReq(Long uuid, List<Long> comicIds, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.comicIds = Internal.immutableCopyOf("comicIds", comicIds);
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uuid = this.uuid;
    // The builder gets a list from Internal.copyOf rather than the message's own field, and decode
    // and addAllComicIds append to that builder list.
    builder.comicIds = Internal.copyOf("comicIds", this.comicIds);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MultiGetComicInfosReq)) {
      return false;
    }
    MultiGetComicInfosReq other = (MultiGetComicInfosReq) o;
    // List equality depends on order, so the same ids in another order, or with a duplicate, make
    // the requests unequal.
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(this.uuid, other.uuid)) && (this.comicIds.equals(other.comicIds));
  }
  
  @Override
  public int hashCode() {
    int k = this.hashCode;
    int i = k;
    if (k == 0) {
      int m = unknownFields().hashCode();
      if (this.uuid != null) {
        i = this.uuid.hashCode();
      } else {
        i = 0;
      }
      // Example: uuid 3, an unknown-field hash of 1 and a list hash of 5 give (3 + 37) * 37 + 5 =
      // 1485.
      i = ((i + m * 37) * 37 + this.comicIds.hashCode());
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.uuid != null) {
      builder.append(", uuid=").append(this.uuid);
    }
    // An empty id list is left out of the text like an absent field, so uuid 3 with no ids prints
    // "MultiGetComicInfosReq{uuid=3}".
    if (!this.comicIds.isEmpty()) {
      builder.append(", comicIds=").append(this.comicIds);
    }
    return builder.replace(0, 2, "MultiGetComicInfosReq{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  private static final class ProtoAdapter_MultiGetComicInfosReq
          extends ProtoAdapter<MultiGetComicInfosReq> {
    public ProtoAdapter_MultiGetComicInfosReq() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiGetComicInfosReq.class);
    }
    
    @Override
    public int encodedSize(MultiGetComicInfosReq req) {
      int i = ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid);
      // An empty list adds no size here and no bytes in encode. Otherwise each id is written under
      // its own tag 2.
      int j = ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, req.comicIds);
      return i + j + req.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, MultiGetComicInfosReq req) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, req.comicIds);
      writer.writeBytes(req.unknownFields());
    }
    
    @Override
    public MultiGetComicInfosReq decode(ProtoReader reader)
            throws IOException {
      MultiGetComicInfosReq.Builder builder = new MultiGetComicInfosReq.Builder();
      long l = reader.beginMessage();
      for (;;) {
        int i = reader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i) {
          default:
            FieldEncoding encoding = reader.peekFieldEncoding();
            builder.addUnknownField(i, encoding, encoding.rawProtoAdapter().decode(reader));
            break;
          case 2:
            // Each tag-2 entry appends one id, so ids arrive in wire order and duplicates are
            // kept; there is no setter that replaces the whole list.
            builder.comicIds.add(ProtoAdapter.UINT64.decode(reader));
            break;
          case 1:
            // A repeated tag 1 overwrites, so the last uuid wins.
            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
        }
      }
      reader.endMessage(l);
      return builder.build();
    }
    
    @Override
    public MultiGetComicInfosReq redact(MultiGetComicInfosReq req) {
      MultiGetComicInfosReq.Builder builder = req.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
          extends Message.Builder<MultiGetComicInfosReq, Builder> {
    public Long uuid;
    
    /**
     * Starts as an empty mutable list, so decode and addAllComicIds can append without a null
     * check.
     */
    public List<Long> comicIds = Internal.newMutableList();
    
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }
    
    /**
     * This appends the caller's ids to the list; a null element is rejected up front.
     */
    public Builder addAllComicIds(List<Long> comicIds) {
      Internal.checkElementsNotNull(comicIds);
      this.comicIds.addAll(comicIds);
      return this;
    }
    
    @Override
    public MultiGetComicInfosReq build() {
      // The builder's list is passed as is to the constructor, which applies
      // Internal.immutableCopyOf to it.
      return new MultiGetComicInfosReq(this.uuid, this.comicIds, super.buildUnknownFields());
    }
  }
}
