/*
 * Holds an immutable Wire protobuf message with three optional fields and converts it to and from
 * bytes. The fields are two strings under tags 1 and 3 and an unsigned 32-bit port under tag 2.
 * Builder gathers values, and build() passes them with any retained unknown fields to the full
 * constructor; newBuilder() reverses that for edits. The static ADAPTER does the byte work behind
 * toByteArray() and parseFrom(), and its encodedSize, encode and decode must use the same tags. A
 * null field means absent: the get methods substitute defaults and the has methods report
 * presence.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class EngineServerConfig
  extends Message<EngineServerConfig, EngineServerConfig.Builder>
{
  public static final ProtoAdapter<EngineServerConfig> ADAPTER = new EngineServerConfigAdapter();
  public static final String DEFAULT_SIGNALSERVER = "";
  public static final Integer DEFAULT_SIGNALPORT = 0;
  public static final String DEFAULT_TURNSERVER = "";
  private static final long serialVersionUID = 0L;
  /**
   * Each tag number must match its case in the adapter's encodedSize, encode and decode.
   */
  @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String signalServer;
  @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer signalPort;
  @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
  public final String turnServer;
  
  public EngineServerConfig(String signalServer, Integer signalPort, String turnServer)
  {
    this(signalServer, signalPort, turnServer, ByteString.EMPTY);
  }
  
  /**
   * Values are stored as given, with null meaning absent. unknownFields carries the bytes of
   * undeclared tags so that they survive a round trip.
   */
  public EngineServerConfig(String signalServer, Integer signalPort, String turnServer, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.signalServer = signalServer;
    this.signalPort = signalPort;
    this.turnServer = turnServer;
  }
  
  /**
   * Copies all three fields and the unknown fields, so an unchanged builder rebuilds an equal
   * config.
   */
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.signalServer = this.signalServer;
    builder.signalPort = this.signalPort;
    builder.turnServer = this.turnServer;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof EngineServerConfig)) {
      return false;
    }
    EngineServerConfig config = (EngineServerConfig)other;
    // Retained unknown fields take part in equality, not just the three declared values.
    if (!unknownFields().equals(config.unknownFields())) {
      return false;
    }
    if ((!Internal.equals(this.signalServer, config.signalServer)) || (!Internal.equals(this.signalPort, config.signalPort)) || (!Internal.equals(this.turnServer, config.turnServer))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // this.hashCode is Message's cache, where 0 means not yet computed; the final fields keep the
    // cached value valid.
    int result = this.hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (this.signalServer != null ? this.signalServer.hashCode() : 0);
      // An Integer hashes to its own value, so signalPort 8080 turns a running value r into
      // r*37+8080. A null field adds 0.
      result = result * 37 + (this.signalPort != null ? this.signalPort.hashCode() : 0);
      result = result * 37 + (this.turnServer != null ? this.turnServer.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    // Present fields append ", name=value" and the replace swaps the leading ", " for the class
    // name. For example, signalPort 443 alone gives "EngineServerConfig{signalPort=443}", and with
    // no fields set the result is "EngineServerConfig{}".
    StringBuilder builder = new StringBuilder();
    if (this.signalServer != null)
    {
      builder.append(", signalServer=");
      builder.append(this.signalServer);
    }
    if (this.signalPort != null)
    {
      builder.append(", signalPort=");
      builder.append(this.signalPort);
    }
    if (this.turnServer != null)
    {
      builder.append(", turnServer=");
      builder.append(this.turnServer);
    }
    builder.replace(0, 2, "EngineServerConfig{");
    builder.append('}');
    return builder.toString();
  }
  
  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }
  
  public static final EngineServerConfig parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }
  
  /**
   * The getters fall back to the DEFAULT constants when a field is absent, so use the has methods
   * to tell an absent field apart from a default value.
   */
  public String getSignalServer()
  {
    if (this.signalServer == null) {
      return "";
    }
    return this.signalServer;
  }
  
  /**
   * An absent port reads as 0, the same value as an explicit 0; only hasSignalPort tells them
   * apart.
   */
  public Integer getSignalPort()
  {
    if (this.signalPort == null) {
      return DEFAULT_SIGNALPORT;
    }
    return this.signalPort;
  }
  
  public String getTurnServer()
  {
    if (this.turnServer == null) {
      return "";
    }
    return this.turnServer;
  }
  
  public boolean hasSignalServer()
  {
    return this.signalServer != null;
  }
  
  public boolean hasSignalPort()
  {
    return this.signalPort != null;
  }
  
  public boolean hasTurnServer()
  {
    return this.turnServer != null;
  }
  
  public static final class Builder
    extends Message.Builder<EngineServerConfig, Builder>
  {
    public Integer signalPort;
    public String signalServer;
    public String turnServer;
    
    public EngineServerConfig build()
    {
      // buildUnknownFields gathers any unknown fields added to this builder, such as those kept by
      // decode or copied by newBuilder.
      return new EngineServerConfig(this.signalServer, this.signalPort, this.turnServer, super.buildUnknownFields());
    }
    
    public Builder setSignalPort(Integer signalPort)
    {
      this.signalPort = signalPort;
      return this;
    }
    
    public Builder setSignalServer(String signalServer)
    {
      this.signalServer = signalServer;
      return this;
    }
    
    public Builder setTurnServer(String turnServer)
    {
      this.turnServer = turnServer;
      return this;
    }
  }
  
  private static final class EngineServerConfigAdapter
    extends ProtoAdapter<EngineServerConfig>
  {
    public EngineServerConfigAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, EngineServerConfig.class);
    }
    
    /**
     * A null field contributes 0 bytes. The sum must match encode byte for byte, because an
     * enclosing message writes it as the length prefix.
     */
    public int encodedSize(EngineServerConfig config)
    {
      int signalServerSize = ProtoAdapter.STRING.encodedSizeWithTag(1, config.signalServer);
      int signalPortSize = ProtoAdapter.UINT32.encodedSizeWithTag(2, config.signalPort);
      int turnServerSize = ProtoAdapter.STRING.encodedSizeWithTag(3, config.turnServer);
      return config.unknownFields().size() + (signalServerSize + signalPortSize + turnServerSize);
    }
    
    public void encode(ProtoWriter writer, EngineServerConfig config)
      throws IOException
    {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, config.signalServer);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, config.signalPort);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, config.turnServer);
      // Unknown fields go out last, verbatim, which is why encodedSize adds their raw size.
      writer.writeBytes(config.unknownFields());
    }
    
    public EngineServerConfig decode(ProtoReader reader)
      throws IOException
    {
      EngineServerConfig.Builder builder = new EngineServerConfig.Builder();
      // The token from beginMessage must reach endMessage so the reader stops at this message's
      // end, and nextTag returns -1 there.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag)
        {
        case 1: 
          builder.setSignalServer(ProtoAdapter.STRING.decode(reader));
          break;
        case 2: 
          // UINT32 is read into a Java Integer, so ports above Integer.MAX_VALUE would appear
          // negative. A repeated tag overwrites the earlier value.
          builder.setSignalPort(ProtoAdapter.UINT32.decode(reader));
          break;
        case 3: 
          builder.setTurnServer(ProtoAdapter.STRING.decode(reader));
          break;
        default: 
          // Tags other than 1 to 3 are decoded with the raw adapter for their wire encoding and
          // kept as unknown fields.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    /**
     * Keeps the three declared fields and discards only the unknown fields.
     */
    public EngineServerConfig redact(EngineServerConfig config)
    {
      EngineServerConfig.Builder builder = config.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
