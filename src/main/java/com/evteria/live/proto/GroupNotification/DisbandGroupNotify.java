/*
 * Holds a group-disband notification as an immutable protobuf message with nine
 * optional-or-required fields on tags 1 to 9: five uint64 values and four strings. A Builder
 * collects values and build() passes them to the constructor. toByteArray and parseFrom go through
 * ADAPTER, whose encode and encodedSize write the fields and whose decode reads tags back into a
 * Builder. Bytes for tags this class does not know are kept as unknown fields and written out
 * again on re-encode. Getters return a default in place of null, and the has methods tell an
 * absent field apart from one set to that default.
 */
package com.evteria.live.proto.GroupNotification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DisbandGroupNotify extends Message<DisbandGroupNotify, DisbandGroupNotify.Builder> {
  /**
   * The constructor passes ADAPTER to super, and this is the first static field, so it is assigned
   * before any instance can be built.
   */
  public static final ProtoAdapter<DisbandGroupNotify> ADAPTER = new ProtoAdapter_DisbandGroupNotify();
  
  private static final long serialVersionUID = 0L;
  
  /**
   * These defaults are returned only by the getters; they are never written to the wire or stored
   * in the fields.
   */
  public static final Long DEFAULT_HANDLER = 0L;
  
  public static final Long DEFAULT_FGID = 0L;
  
  public static final Long DEFAULT_FGOWNER = 0L;
  
  public static final Long DEFAULT_TS = 0L;
  
  public static final String DEFAULT_MSG = "";
  
  public static final String DEFAULT_GROUPNAME = "";
  
  public static final String DEFAULT_HANDLERNAME = "";
  
  public static final Long DEFAULT_HANDLERHEADTS = 0L;
  
  public static final String DEFAULT_GROUPICON = "";
  
  /**
   * The REQUIRED label is metadata only: nothing in encode, decode or build() checks it, so
   * handler may be null here.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
  public final Long handler;
  
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
  public final Long fgId;
  
  /**
   * Each field is null when absent; the Wire adapter calls write nothing for a null value and
   * count zero bytes for it.
   */
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long fgOwner;
  
  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long ts;
  
  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String msg;
  
  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String groupName;
  
  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String handlerName;
  
  @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long handlerHeadTs;
  
  @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String groupIcon;
  
  public DisbandGroupNotify(Long handler, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String groupIcon) {
    // Uses ByteString.EMPTY so a message made in code has no unknown fields.
    this(handler, fgId, fgOwner, ts, msg, groupName, handlerName, handlerHeadTs, groupIcon, ByteString.EMPTY);
  }
  
  /**
   * Stores each argument as given with no checks, so any field, including handler and fgId, may be
   * null.
   */
  public DisbandGroupNotify(Long handler, Long fgId, Long fgOwner, Long ts, String msg, String groupName, String handlerName, Long handlerHeadTs, String groupIcon, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.handler = handler;
    this.fgId = fgId;
    this.fgOwner = fgOwner;
    this.ts = ts;
    this.msg = msg;
    this.groupName = groupName;
    this.handlerName = handlerName;
    this.handlerHeadTs = handlerHeadTs;
    this.groupIcon = groupIcon;
  }
  
  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown fields, so calling build() on an unchanged builder yields
    // a message equal to this one.
    Builder builder = new Builder();
    builder.handler = this.handler;
    builder.fgId = this.fgId;
    builder.fgOwner = this.fgOwner;
    builder.ts = this.ts;
    builder.msg = this.msg;
    builder.groupName = this.groupName;
    builder.handlerName = this.handlerName;
    builder.handlerHeadTs = this.handlerHeadTs;
    builder.groupIcon = this.groupIcon;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof DisbandGroupNotify))
      return false; 
    DisbandGroupNotify o = (DisbandGroupNotify)other;
    // Internal.equals treats two nulls as equal, but a null field and one set to 0 or "" are
    // unequal, even though their getters return the same value.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.handler, o.handler) && 
      Internal.equals(this.fgId, o.fgId) && Internal.equals(this.fgOwner, o.fgOwner) && 
      
      Internal.equals(this.ts, o.ts) && 
      Internal.equals(this.msg, o.msg) && 
      Internal.equals(this.groupName, o.groupName) && 
      Internal.equals(this.handlerName, o.handlerName) && 
      Internal.equals(this.handlerHeadTs, o.handlerHeadTs) && 
      Internal.equals(this.groupIcon, o.groupIcon));
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
    // message whose true hash is 0 is recomputed on every call.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0, handler and fgId included, since build() does not require them.
      result = result * 37 + ((this.handler != null) ? this.handler.hashCode() : 0);
      result = result * 37 + ((this.fgId != null) ? this.fgId.hashCode() : 0);
      result = result * 37 + ((this.fgOwner != null) ? this.fgOwner.hashCode() : 0);
      result = result * 37 + ((this.ts != null) ? this.ts.hashCode() : 0);
      result = result * 37 + ((this.msg != null) ? this.msg.hashCode() : 0);
      result = result * 37 + ((this.groupName != null) ? this.groupName.hashCode() : 0);
      result = result * 37 + ((this.handlerName != null) ? this.handlerName.hashCode() : 0);
      result = result * 37 + ((this.handlerHeadTs != null) ? this.handlerHeadTs.hashCode() : 0);
      result = result * 37 + ((this.groupIcon != null) ? this.groupIcon.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // handler and fgId are appended even when null, printing "null", while the other fields appear
    // only when set.
    builder.append(", handler=").append(this.handler);
    builder.append(", fgId=").append(this.fgId);
    if (this.fgOwner != null)
      builder.append(", fgOwner=").append(this.fgOwner); 
    if (this.ts != null)
      builder.append(", ts=").append(this.ts); 
    if (this.msg != null)
      builder.append(", msg=").append(this.msg); 
    if (this.groupName != null)
      builder.append(", groupName=").append(this.groupName); 
    if (this.handlerName != null)
      builder.append(", handlerName=").append(this.handlerName); 
    if (this.handlerHeadTs != null)
      builder.append(", handlerHeadTs=").append(this.handlerHeadTs); 
    if (this.groupIcon != null)
      builder.append(", groupIcon=").append(this.groupIcon); 
    // Replaces the leading ", " with the class prefix; for handler 5, fgId 7 and nothing else the
    // result is "DisbandGroupNotify{handler=5, fgId=7}".
    return builder.replace(0, 2, "DisbandGroupNotify{").append('}').toString();
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  public static final DisbandGroupNotify parseFrom(byte[] data) throws IOException {
    // Throws IOException when the bytes are not a well-formed message; absent fields stay null in
    // the result.
    return ADAPTER.decode(data);
  }
  
  /**
   * Returns 0 for an absent handler, so use hasHandler to tell "not sent" from an explicit 0.
   */
  public Long getHandler() {
    if (this.handler == null)
      return DEFAULT_HANDLER; 
    return this.handler;
  }
  
  public Long getFgId() {
    if (this.fgId == null)
      return DEFAULT_FGID; 
    return this.fgId;
  }
  
  public Long getFgOwner() {
    if (this.fgOwner == null)
      return DEFAULT_FGOWNER; 
    return this.fgOwner;
  }
  
  public Long getTs() {
    if (this.ts == null)
      return DEFAULT_TS; 
    return this.ts;
  }
  
  public String getMsg() {
    // Absent strings read as an empty string, the same value as the matching DEFAULT_ constant.
    if (this.msg == null)
      return ""; 
    return this.msg;
  }
  
  public String getGroupName() {
    if (this.groupName == null)
      return ""; 
    return this.groupName;
  }
  
  public String getHandlerName() {
    if (this.handlerName == null)
      return ""; 
    return this.handlerName;
  }
  
  public Long getHandlerHeadTs() {
    if (this.handlerHeadTs == null)
      return DEFAULT_HANDLERHEADTS; 
    return this.handlerHeadTs;
  }
  
  public String getGroupIcon() {
    if (this.groupIcon == null)
      return ""; 
    return this.groupIcon;
  }
  
  public boolean hasHandler() {
    // Presence is simply non-null; setting a field to 0 through the builder still counts as
    // present.
    return (this.handler != null);
  }
  
  public boolean hasFgId() {
    return (this.fgId != null);
  }
  
  public boolean hasFgOwner() {
    return (this.fgOwner != null);
  }
  
  public boolean hasTs() {
    return (this.ts != null);
  }
  
  public boolean hasMsg() {
    return (this.msg != null);
  }
  
  public boolean hasGroupName() {
    return (this.groupName != null);
  }
  
  public boolean hasHandlerName() {
    return (this.handlerName != null);
  }
  
  public boolean hasHandlerHeadTs() {
    return (this.handlerHeadTs != null);
  }
  
  public boolean hasGroupIcon() {
    return (this.groupIcon != null);
  }
  
  private static final class ProtoAdapter_DisbandGroupNotify extends ProtoAdapter<DisbandGroupNotify> {
    public ProtoAdapter_DisbandGroupNotify() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, DisbandGroupNotify.class);
    }
    
    @Override
    public int encodedSize(DisbandGroupNotify value) {
      // Must match the bytes encode writes exactly, so a field added to encode must be added here
      // too; the unknown-field bytes are counted as their raw length.
      return ProtoAdapter.UINT64
        .encodedSizeWithTag(1, value.handler) + ProtoAdapter.UINT64
        .encodedSizeWithTag(2, value.fgId) + ProtoAdapter.UINT64
        .encodedSizeWithTag(3, value.fgOwner) + ProtoAdapter.UINT64
        .encodedSizeWithTag(4, value.ts) + ProtoAdapter.STRING
        .encodedSizeWithTag(5, value.msg) + ProtoAdapter.STRING
        .encodedSizeWithTag(6, value.groupName) + ProtoAdapter.STRING
        .encodedSizeWithTag(7, value.handlerName) + ProtoAdapter.UINT64
        .encodedSizeWithTag(8, value.handlerHeadTs) + ProtoAdapter.STRING
        .encodedSizeWithTag(9, value.groupIcon) + value
        .unknownFields().size();
    }
    
    @Override
    public void encode(ProtoWriter writer, DisbandGroupNotify value) throws IOException {
      // Fields are written in tag order, with null ones skipped.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgId);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.fgOwner);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.ts);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.groupName);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.handlerName);
      ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.handlerHeadTs);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.groupIcon);
      // Appends the raw unknown-field bytes last, so fields this class does not know survive a
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public DisbandGroupNotify decode(ProtoReader reader) throws IOException {
      DisbandGroupNotify.Builder builder = new DisbandGroupNotify.Builder();
      // The token from beginMessage must be passed to endMessage so the reader can check it
      // consumed exactly this message's bytes.
      long token = reader.beginMessage();
      while (true) {
        FieldEncoding fieldEncoding;
        int tag = reader.nextTag();
        // A repeated known tag overwrites the earlier value through its setter, so the last
        // occurrence wins.
        switch (tag) {
          case 1:
            builder.setHandler(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 2:
            builder.setFgId(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 3:
            builder.setFgOwner(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 4:
            builder.setTs(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 5:
            builder.setMsg(ProtoAdapter.STRING.decode(reader));
            continue;
          case 6:
            builder.setGroupName(ProtoAdapter.STRING.decode(reader));
            continue;
          case 7:
            builder.setHandlerName(ProtoAdapter.STRING.decode(reader));
            continue;
          case 8:
            builder.setHandlerHeadTs(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 9:
            builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
            continue;
        } 
        // nextTag returns -1 once the message's bytes are used up, ending the loop.
        if (tag == -1)
          break; 
        // Any other tag is read with the raw adapter for its wire type and kept as an unknown
        // field, not dropped.
        fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      } 
      reader.endMessage(token);
      // No presence check happens here, so a payload lacking tags 1 or 2 decodes with handler or
      // fgId null.
      return builder.build();
    }
    
    @Override
    public DisbandGroupNotify redact(DisbandGroupNotify value) {
      // Redaction keeps all nine known fields, since none is marked redacted, and removes only the
      // unknown fields.
      DisbandGroupNotify.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Fields are public and mutable, and each setter returns this for chaining; passing null to a
   * setter clears that field.
   */
  public static final class Builder extends Message.Builder<DisbandGroupNotify, Builder> {
    public Long handler;
    
    public Long fgId;
    
    public Long fgOwner;
    
    public Long ts;
    
    public String msg;
    
    public String groupName;
    
    public String handlerName;
    
    public Long handlerHeadTs;
    
    public String groupIcon;
    
    public Builder setHandler(Long handler) {
      this.handler = handler;
      return this;
    }
    
    public Builder setFgId(Long fgId) {
      this.fgId = fgId;
      return this;
    }
    
    public Builder setFgOwner(Long fgOwner) {
      this.fgOwner = fgOwner;
      return this;
    }
    
    public Builder setTs(Long ts) {
      this.ts = ts;
      return this;
    }
    
    public Builder setMsg(String msg) {
      this.msg = msg;
      return this;
    }
    
    public Builder setGroupName(String groupName) {
      this.groupName = groupName;
      return this;
    }
    
    public Builder setHandlerName(String handlerName) {
      this.handlerName = handlerName;
      return this;
    }
    
    public Builder setHandlerHeadTs(Long handlerHeadTs) {
      this.handlerHeadTs = handlerHeadTs;
      return this;
    }
    
    public Builder setGroupIcon(String groupIcon) {
      this.groupIcon = groupIcon;
      return this;
    }
    
    @Override
    public DisbandGroupNotify build() {
      // buildUnknownFields gathers whatever addUnknownField or addUnknownFields added, such as
      // those copied by newBuilder or met by decode.
      return new DisbandGroupNotify(this.handler, this.fgId, this.fgOwner, this.ts, this.msg, this.groupName, this.handlerName, this.handlerHeadTs, this.groupIcon, super
          
          .buildUnknownFields());
    }
  }
}
