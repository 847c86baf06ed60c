/*
 * Holds an unsigned 64-bit id under tag 1 and a nested FansGroupPrivSet under tag 2, and converts
 * them to and from protobuf bytes through the shared ADAPTER. Instances are immutable. To change
 * one, newBuilder copies the fields and unknown fields into a Builder, and build creates a new
 * message. Decoding fills a Builder tag by tag and keeps unrecognized tags as unknown fields, so
 * encoding writes them back after the two known fields. Getters fall back to defaults, while the
 * has methods report whether a field was actually set.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Message whose two fields are both REQUIRED. The constructor does not check them, so either may
 * be null.
 */
@SuppressWarnings("unused")
public final class FansGroupPrivSets extends Message<FansGroupPrivSets, FansGroupPrivSets.Builder> {
  /**
   * Single codec used by toByteArray and parseFrom; it is also handed to the base Message by the
   * constructor.
   */
  public static final ProtoAdapter<FansGroupPrivSets> ADAPTER = new FansGroupPrivSetsAdapter();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * Returned by getFgid when fgid is absent; encoding writes the field itself, never this default.
   */
  public static final Long DEFAULT_FGID = 0L;
  
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long fgid;
  
  @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.GroupCommon.FansGroupPrivSet#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final FansGroupPrivSet set;
  
  public FansGroupPrivSets(Long fgid, FansGroupPrivSet set) {
    this(fgid, set, ByteString.EMPTY);
  }
  
  /**
   * Keeps the given unknown fields so that bytes from tags this class does not know survive a
   * decode and re-encode.
   */
  public FansGroupPrivSets(Long fgid, FansGroupPrivSet set, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fgid = fgid;
    this.set = set;
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fgid = this.fgid;
    builder.set = this.set;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FansGroupPrivSets)) return false;
    FansGroupPrivSets o = (FansGroupPrivSets) other;
    // Compares fgid and set null-safely.
    return (((unknownFields().equals(o.unknownFields())) && 
    
    Internal.equals(fgid, o.fgid))
    && Internal.equals(set, o.set));
  }
  
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a computed value of exactly 0 looks like
    // "not cached", so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null fgid or set hashes as 0.
      result = result * 37 + (fgid != null ? fgid.hashCode() : 0);
      result = result * 37 + (set != null ? set.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", fgid=").append(fgid);
    builder.append(", set=").append(set);
    // Each field adds a leading ", " and replace swaps those first two characters for the class
    // name, e.g. fgid 5 with no set gives FansGroupPrivSets{fgid=5, set=null}.
    return builder.replace(0, 2, "FansGroupPrivSets{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  public static final FansGroupPrivSets parseFrom(
      byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }
  
  public Long getFgid() {
    return fgid == null ? DEFAULT_FGID : fgid;
  }
  
  public FansGroupPrivSet getSet() {
    // When set is absent a fresh default instance is built on every call, so two calls return
    // equal but distinct objects and nothing is stored in this message.
    return set == null ? new FansGroupPrivSet.Builder().build() : set;
  }
  
  public boolean hasFgid() {
    return fgid != null;
  }
  
  public boolean hasSet() {
    return set != null;
  }
  
  public static final class Builder extends com.squareup.wire.Message.Builder<FansGroupPrivSets, Builder> {
    public Long fgid;
    
    public FansGroupPrivSet set;
    
    public Builder setFgid(Long fgid) {
      this.fgid = fgid;
      return this;
    }
    
    public Builder setSet(FansGroupPrivSet set) {
      this.set = set;
      return this;
    }
    
    @Override
    public FansGroupPrivSets build() {
      return new FansGroupPrivSets(fgid,
          set, super.buildUnknownFields());
    }
  }
  
  private static final class FansGroupPrivSetsAdapter extends ProtoAdapter<FansGroupPrivSets> {
    public FansGroupPrivSetsAdapter() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FansGroupPrivSets.class);
    }
    
    @Override
    public int encodedSize(FansGroupPrivSets value) {
      // Wire's tag adapters count a null field as 0 bytes; e.g. fgid 300 costs one tag byte plus a
      // two-byte varint, 3 bytes in total.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1,value.fgid) 
    + FansGroupPrivSet.ADAPTER.encodedSizeWithTag(2,value.set) 
    + value.unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer,FansGroupPrivSets value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer,1,value.fgid);
      FansGroupPrivSet.ADAPTER.encodeWithTag(writer,2,value.set);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public FansGroupPrivSets decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice keeps the last
      // value because each setter overwrites, so a repeated tag 2 replaces the nested message
      // rather than merging it.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.setFgid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setSet(FansGroupPrivSet.ADAPTER.decode(reader)); break;
          default: {
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are read raw in their own wire encoding and stored, so re-encoding
            // reproduces them.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // endMessage must get the token from beginMessage to close this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public FansGroupPrivSets redact(FansGroupPrivSets value){
      Builder builder = value.newBuilder();
      // The nested set is redacted through its own adapter, fgid is kept as copied by newBuilder,
      // and unknown fields are dropped.
      builder.set = FansGroupPrivSet.ADAPTER.redact(builder.set);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
