/*
 * Holds one member's per-group settings, a uuid, a message notification flag and a timestamp, as
 * an immutable Wire protobuf message, and converts it to and from bytes. Builder gathers values
 * and build() creates the message, while newBuilder() copies one back, unknown bytes included. The
 * nested adapter writes tags 1 to 3 followed by the preserved unknown bytes, and it decodes by
 * routing each tag to a Builder setter. Getters substitute defaults for null, and the has methods
 * tell an absent field from one that equals its default.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FansGroupPrivSet
        extends Message<FansGroupPrivSet, FansGroupPrivSet.Builder>
{
    public static final ProtoAdapter<FansGroupPrivSet> ADAPTER = new PrivSetAdapter();

    public static final Long DEFAULT_UUID = Long.valueOf( 0L );

    /**
     * A missing flag reads as false through getMsgNotifySet, exactly like an explicit false;
     * hasMsgNotifySet is the only way to tell them apart.
     */
    public static final Boolean DEFAULT_MSGNOTIFYSET = Boolean.valueOf( false );

    public static final Long DEFAULT_FORBIDNOSIETS = Long.valueOf( 0L );

    private static final long serialVersionUID = 0L;

    /**
     * Declared required, but not checked on construction or decode. equals and hashCode
     * treat a null uuid as absent.
     */
    @WireField(tag = 1,adapter = "com.squareup.wire.ProtoAdapter#UINT64",label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2,adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean msgNotifySet;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values above Long.MAX_VALUE read
     * back as negative; uuid behaves the same way.
     */
    @WireField(tag = 3,adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long forbidNosieTs;

    public FansGroupPrivSet( Long uuid, Boolean msgNotifySet, Long forbidNosieTs )
    {
        // Starts with no unknown bytes, so only the three declared fields are encoded.
        this( uuid, msgNotifySet, forbidNosieTs, ByteString.EMPTY );
    }

    public FansGroupPrivSet( Long uuid, Boolean msgNotifySet, Long forbidNosieTs, ByteString unknownFields )
    {
        super( ADAPTER,unknownFields );
        this.uuid = uuid;
        this.msgNotifySet = msgNotifySet;
        this.forbidNosieTs = forbidNosieTs;
    }

    public Long getUuid(  )
    {
        if( this.uuid == null )
        {
            return DEFAULT_UUID;
        }
        else
        {
            return this.uuid;
        }
    }

    public Boolean getMsgNotifySet(  )
    {
        if( this.msgNotifySet == null )
        {
            return DEFAULT_MSGNOTIFYSET;
        }
        else
        {
            return this.msgNotifySet;
        }
    }

    public Long getForbidNosieTs(  )
    {
        if( this.forbidNosieTs == null )
        {
            return DEFAULT_FORBIDNOSIETS;
        }
        else
        {
            return this.forbidNosieTs;
        }
    }

    public boolean hasUuid(  )
    {
        return this.uuid != null;
    }

    public boolean hasMsgNotifySet(  )
    {
        return this.msgNotifySet != null;
    }

    public boolean hasForbidNosieTs(  )
    {
        return this.forbidNosieTs != null;
    }


    public byte[] toByteArray(  )
    {
        // An all-null message with no unknown bytes encodes to an empty array, and parsing that
        // array gives back all-null fields.
        return ADAPTER.encode( this );
    }

    public static final FansGroupPrivSet parseFrom( byte[] data ) throws IOException
    {
        // Throws IOException on malformed input; tags missing from the input stay null, uuid
        // included.
        return ADAPTER.decode( data );
    }


    @Override
    public FansGroupPrivSet.Builder newBuilder(  )
    {
        FansGroupPrivSet.Builder builder = new FansGroupPrivSet.Builder(  );
        builder.uuid = this.uuid;
        builder.msgNotifySet = this.msgNotifySet;
        builder.forbidNosieTs = this.forbidNosieTs;
        // Keeps the unknown bytes so that a builder round trip preserves fields this class does
        // not declare.
        builder.addUnknownFields( this.unknownFields(  ) );
        return builder;
    }

    @Override
    public boolean equals( Object other )
    {
        if( other == this )
        {
            return true;
        }
        else if( !( other instanceof FansGroupPrivSet ) )
        {
            return false;
        }
        else
        {
            FansGroupPrivSet o = (( FansGroupPrivSet )(other) );
            // The unknown fields are compared first, and then uuid, which may be null on either
            // side.
            return ( !this.unknownFields(  ).equals( o.unknownFields(  ) ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.uuid, o.uuid ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.msgNotifySet, o.msgNotifySet ) )?false:com.squareup.wire.internal.Internal.equals( this.forbidNosieTs, o.forbidNosieTs ) ) );
        }
    }

    @Override
    public int hashCode(  )
    {
        int result = this.hashCode;
        // A cached value of 0 counts as not computed, so the hash is rebuilt until a nonzero
        // result has been stored.
        if( result == 0 )
        {
            result = this.unknownFields(  ).hashCode(  );
            // Example: with unknown-bytes hash h and only msgNotifySet=true set, the result is
            // ((h*37+0)*37+1231)*37+0, where 1231 is Boolean.TRUE's hash and null fields add 0.
            result = ( ( ( ( ( result * 37 ) + ( ( this.uuid != null )?this.uuid.hashCode(  ):0 ) )*37 + ( ( this.msgNotifySet != null )?this.msgNotifySet.hashCode(  ):0 ) )*37 + ( ( this.forbidNosieTs != null )?this.forbidNosieTs.hashCode(  ):0 ) ) );
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString(  )
    {
        StringBuilder builder = ( new StringBuilder(  ) );
        // uuid is printed even when null, as "uuid=null". With uuid=3 and msgNotifySet=false, the
        // leading ", " is replaced and the result is "FansGroupPrivSet{uuid=3,
        // msgNotifySet=false}".
        builder.append( ", uuid=" );
        builder.append( this.uuid );
        if( this.msgNotifySet != null )
        {
            builder.append( ", msgNotifySet=" );
            builder.append( this.msgNotifySet );
        }
        if( this.forbidNosieTs != null )
        {
            builder.append( ", forbidNosieTs=" );
            builder.append( this.forbidNosieTs );
        }
        return builder.replace( 0,2,"FansGroupPrivSet{" ).append( '}' ).toString(  );
    }

    /**
     * Raw-typed adapter: the Object overrides cast to FansGroupPrivSet and forward to the typed
     * methods below, and it is framed as a length-delimited field when nested.
     */
    private static final class PrivSetAdapter
            extends ProtoAdapter
    {

        public PrivSetAdapter(  )
        {
            super( FieldEncoding.LENGTH_DELIMITED,FansGroupPrivSet.class );
        }

        @Override
        public Object decode( ProtoReader reader ) throws IOException
        {
            return decodeFrom( reader );
        }

        @Override
        public void encode( ProtoWriter writer, Object value ) throws IOException
        {
            encodeTo( writer,( FansGroupPrivSet )value );
        }

        @Override
        public int encodedSize( Object value )
        {
            return encodedSize( ( FansGroupPrivSet )value );
        }

        @Override
        public Object redact( Object value )
        {
            return redactCopy( ( FansGroupPrivSet )value );
        }

        public int encodedSize( FansGroupPrivSet value )
        {
            // Must agree with encodeTo: null fields add 0. Example: only msgNotifySet=true set
            // gives 1 key byte plus 1 value byte, 2 in total.
            return ( ( ( ProtoAdapter.UINT64.encodedSizeWithTag( 1,value.uuid ) + ProtoAdapter.BOOL.encodedSizeWithTag( 2,value.msgNotifySet ) ) + ProtoAdapter.UINT64.encodedSizeWithTag( 3,value.forbidNosieTs ) ) + value.unknownFields(  ).size(  ) );
        }

        public void encodeTo( ProtoWriter writer, FansGroupPrivSet value ) throws IOException
        {
            // Writes the fields in tag order, skipping nulls, then appends the unknown bytes
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag( writer,1,value.uuid );
            ProtoAdapter.BOOL.encodeWithTag( writer,2,value.msgNotifySet );
            ProtoAdapter.UINT64.encodeWithTag( writer,3,value.forbidNosieTs );
            writer.writeBytes( value.unknownFields(  ) );
        }

        public FansGroupPrivSet decodeFrom( ProtoReader reader ) throws IOException
        {
            Builder builder=new FansGroupPrivSet.Builder();
            // The token pairs with endMessage so the reader ends exactly at this message's
            // boundary; nextTag returns -1 once it is reached.
            long token = reader.beginMessage(  );
            while( true )
            {
                int tag = reader.nextTag(  );
                if( tag == -1 )
                {
                    break;
                }
                else
                {
                    // A repeated tag keeps its last value, because the setter simply overwrites
                    // the earlier one.
                    switch( tag )
                    {
                        case 1:
                            builder.setUuid( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        case 2:
                            builder.setMsgNotifySet( ProtoAdapter.BOOL.decode( reader ) );
                            break;
                        case 3:
                            builder.setForbidNosieTs( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        default:
                            // Unrecognized tags are read by their wire encoding and stored, so
                            // re-encoding writes them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding(  );
                            builder.addUnknownField( tag,fieldEncoding,fieldEncoding.rawProtoAdapter(  ).decode( reader ) );
                    }
                }
            }
            reader.endMessage( token );
            return builder.build(  );
        }

        public FansGroupPrivSet redactCopy( FansGroupPrivSet value )
        {
            // Only the unknown bytes are dropped; every declared field is copied, since none is
            // marked for redaction.
            FansGroupPrivSet.Builder builder=value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector with public fields and chaining setters; build() snapshots the current
     * values plus any unknown bytes added so far.
     */
    public static final class Builder
            extends Message.Builder<FansGroupPrivSet,FansGroupPrivSet.Builder>
    {
        public Long uuid;

        public Boolean msgNotifySet;

        public Long forbidNosieTs;

        public FansGroupPrivSet.Builder setUuid( Long uuid )
        {
            this.uuid = uuid;
            return this;
        }

        public FansGroupPrivSet.Builder setMsgNotifySet( Boolean msgNotifySet )
        {
            this.msgNotifySet = msgNotifySet;
            return this;
        }

        public FansGroupPrivSet.Builder setForbidNosieTs( Long forbidNosieTs )
        {
            this.forbidNosieTs = forbidNosieTs;
            return this;
        }

        @Override
        public FansGroupPrivSet build(  )
        {
            return new FansGroupPrivSet( this.uuid, this.msgNotifySet, this.forbidNosieTs, super.buildUnknownFields(  ) );
        }

    }

}
