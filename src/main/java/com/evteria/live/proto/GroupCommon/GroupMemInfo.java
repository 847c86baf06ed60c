/*
 * Carries two unsigned 64-bit ids (tags 1 and 2) and a signed 32-bit status (tag 3), all optional,
 * and converts them to and from protobuf bytes through ADAPTER. Instances are immutable.
 * newBuilder copies every field and the unknown fields into a Builder, whose build creates a new
 * message without validation. Decoding reads tags in any order, later values overwrite earlier
 * ones, and unrecognized tags are kept as unknown fields that encoding writes after the three
 * known ones. Getters turn absent fields into 0, while the has methods show whether a field was
 * present.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

@SuppressWarnings("unused")
public final class GroupMemInfo extends Message<GroupMemInfo, GroupMemInfo.Builder> {
  /**
   * Shared codec for toByteArray and parseFrom; it is also passed to the base Message in the
   * constructor.
   */
  public static final ProtoAdapter<GroupMemInfo> ADAPTER = new GroupMemInfoAdapter();
  
  private static final long serialVersionUID = 0L;
  
  public static final Long DEFAULT_FGID = 0L;
  
  public static final Long DEFAULT_UUID = 0L;
  
  public static final Integer DEFAULT_STATUS = 0;
  
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long fgid;
  
  /**
   * Like fgid, held in a signed Long, so uint64 values above Long.MAX_VALUE appear negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;
  
  /**
   * Encoded as int32, so a negative status is sign-extended and takes 10 bytes on the wire, while
   * 0 to 127 take one.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;
  
  public GroupMemInfo(Long fgid, Long uuid, Integer status) {
    this(fgid, uuid, status, ByteString.EMPTY);
  }
  
  public GroupMemInfo(Long fgid, Long uuid, Integer status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fgid = fgid;
    this.uuid = uuid;
    this.status = status;
  }
  
  /**
   * The Builder receives the same field values, so later changes to the Builder never alter this
   * message.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fgid = this.fgid;
    builder.uuid = this.uuid;
    builder.status = this.status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupMemInfo)) return false;
    GroupMemInfo o = (GroupMemInfo) other;
    // Unknown fields are compared first, then each field null-safely; messages must match on all
    // four to be equal.
    return ((((unknownFields().equals(o.unknownFields())) && 
  
    com.squareup.wire.internal.Internal.equals(fgid, o.fgid))
  
    && com.squareup.wire.internal.Internal.equals(uuid, o.uuid))
      && com.squareup.wire.internal.Internal.equals(status, o.status));
  }
  
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash starts from the unknown fields and folds in each field with multiplier 37, a null
      // field adding 0. The result is cached in the inherited hashCode, and a result of 0 is
      // recomputed on each call.
      result = unknownFields().hashCode();
      result = result * 37 + (fgid != null ? fgid.hashCode() : 0);
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (fgid != null) builder.append(", fgid=").append(fgid);
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (status != null) builder.append(", status=").append(status);
    // e.g. only status 2 set gives GroupMemInfo{status=2}; no field set gives GroupMemInfo{}
    // because replace tolerates the empty builder.
    return builder.replace(0, 2, "GroupMemInfo{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  public static final GroupMemInfo parseFrom(
      byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }
  
  public Long getFgid() {
    return fgid == null ? DEFAULT_FGID : fgid;
  }
  
  public Long getUuid() {
    return uuid == null ? DEFAULT_UUID : uuid;
  }
  
  /**
   * Returns 0 both for an absent status and an explicit 0; hasStatus separates them.
   */
  public Integer getStatus() {
    return status == null ? DEFAULT_STATUS : status;
  }
  
  public boolean hasFgid() {
    return fgid != null;
  }
  
  public boolean hasUuid() {
    return uuid != null;
  }
  
  public boolean hasStatus() {
    return status != null;
  }
  
  public static final class Builder extends com.squareup.wire.Message.Builder<GroupMemInfo, Builder> {
    public Long fgid;
    
    public Long uuid;
    
    public Integer status;
    
    public Builder setFgid(Long fgid) {
      this.fgid = fgid;
      return this;
    }
    
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }
    
    public Builder setStatus(Integer status) {
      this.status = status;
      return this;
    }
    
    @Override
    public GroupMemInfo build() {
      return new GroupMemInfo(fgid, uuid,
          status, super.buildUnknownFields());
    }
  }
  
  private static final class GroupMemInfoAdapter extends ProtoAdapter<GroupMemInfo> {
    public GroupMemInfoAdapter() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GroupMemInfo.class);
    }
    
    @Override
    public int encodedSize(GroupMemInfo value) {
      // Null fields add 0; e.g. fgid 1, uuid 1 and status -1 cost 2 + 2 + 11 = 15 bytes plus
      // unknown fields.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1,value.fgid) 
    + ProtoAdapter.UINT64.encodedSizeWithTag(2,value.uuid) 
    + ProtoAdapter.INT32.encodedSizeWithTag(3,value.status) 
    + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer,GroupMemInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer,1,value.fgid);
      ProtoAdapter.UINT64.encodeWithTag(writer,2,value.uuid);
      ProtoAdapter.INT32.encodeWithTag(writer,3,value.status);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public GroupMemInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setFgid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.setStatus(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are decoded raw by their wire encoding and kept for re-encoding.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GroupMemInfo redact(GroupMemInfo value){
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; fgid, uuid and status stay as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
