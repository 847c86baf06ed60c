/*
 * Holds one fans-group member record as an immutable Wire protobuf message with nine nullable
 * fields, plus any bytes it did not recognize, and converts it to and from the protobuf wire
 * format. Builder collects field values and build() produces the message, while newBuilder()
 * copies a message back into a Builder together with its unknown bytes. The nested adapter drives
 * serialization: sizing and encoding walk tags 1 to 9 in order and then append the preserved
 * unknown bytes, and decoding reads tags until the message ends, routing each known tag to a
 * Builder setter. Getters substitute a default for null, and the has methods tell an absent field
 * from one that holds the default.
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

public final class FansGroupMemInfo
        extends Message<FansGroupMemInfo, FansGroupMemInfo.Builder>
{
    /**
     * Single codec instance, handed to every message through the constructor and used by
     * toByteArray, parseFrom and any enclosing message that nests this one.
     */
    public static final ProtoAdapter<FansGroupMemInfo> ADAPTER = new MemInfoAdapter();

    public static final Long DEFAULT_UUID = Long.valueOf( 0L );

    public static final FansGroupMemType DEFAULT_MEMTYPE = FansGroupMemType.NOONE;

    public static final Long DEFAULT_JOINTS = Long.valueOf( 0L );

    public static final Long DEFAULT_UPDATETS = Long.valueOf( 0L );

    public static final String DEFAULT_NICKNAME = "";

    public static final Long DEFAULT_HEADTS = Long.valueOf( 0L );

    public static final Integer DEFAULT_LEVEL = Integer.valueOf( 0 );

    public static final String DEFAULT_HONOR = "";

    public static final Integer DEFAULT_MEDALID = Integer.valueOf( 0 );

    private static final long serialVersionUID = 0L;

    /**
     * Required tag 1, but the constructor does not check it. equals and hashCode treat a missing
     * uuid like the other absent fields.
     */
    @WireField(tag = 1,adapter = "com.squareup.wire.ProtoAdapter#UINT64",label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Null when tag 2 is absent, and also when it carried a number FansGroupMemType does not
     * define; in that case the raw number is kept among the unknown fields instead.
     */
    @WireField(tag = 2,adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemType#ADAPTER")
    public final FansGroupMemType memType;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so a wire value above Long.MAX_VALUE
     * reads back as negative; the same holds for uuid, updateTs and headTs.
     */
    @WireField(tag = 3,adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long joinTs;

    @WireField(tag = 4,adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTs;

    @WireField(tag = 5,adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    @WireField(tag = 6,adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long headTs;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a wire value above 2147483647
     * reads as negative; medalId behaves the same way.
     */
    @WireField(tag = 7,adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer level;

    @WireField(tag = 8,adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String honor;

    @WireField(tag = 9,adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer medalId;

    public FansGroupMemInfo( Long uuid, FansGroupMemType memType, Long joinTs, Long updateTs, String nickname, Long headTs, Integer level, String honor, Integer medalId )
    {
        // Starts with no unknown bytes, so a message made this way re-encodes only its declared
        // fields.
        this( uuid, memType, joinTs, updateTs, nickname, headTs, level, honor, medalId, ByteString.EMPTY );
    }

    public FansGroupMemInfo( Long uuid, FansGroupMemType memType, Long joinTs, Long updateTs, String nickname, Long headTs, Integer level, String honor, Integer medalId, ByteString unknownFields )
    {
        // The superclass keeps the adapter and the unknown bytes; unknownFields() and the cached
        // hashCode field used below come from it.
        super( ADAPTER,unknownFields );
        this.uuid = uuid;
        this.memType = memType;
        this.joinTs = joinTs;
        this.updateTs = updateTs;
        this.nickname = nickname;
        this.headTs = headTs;
        this.level = level;
        this.honor = honor;
        this.medalId = medalId;
    }

    public Long getUuid(  )
    {
        // An absent uuid and an explicit 0 both return 0 here; only hasUuid tells them apart.
        if( this.uuid == null )
        {
            return DEFAULT_UUID;
        }
        else
        {
            return this.uuid;
        }
    }

    public FansGroupMemType getMemType(  )
    {
        // An absent member type is reported as NOONE, which the enum's Builder always returns, so
        // callers never get null from this getter.
        if( this.memType == null )
        {
            return ( new FansGroupMemType.Builder(  )
                    .build(  ) );
        }
        else
        {
            return this.memType;
        }
    }

    public Long getJoinTs(  )
    {
        if( this.joinTs == null )
        {
            return DEFAULT_JOINTS;
        }
        else
        {
            return this.joinTs;
        }
    }

    public Long getUpdateTs(  )
    {
        if( this.updateTs == null )
        {
            return DEFAULT_UPDATETS;
        }
        else
        {
            return this.updateTs;
        }
    }

    public String getNickname(  )
    {
        if( this.nickname == null )
        {
            return DEFAULT_NICKNAME;
        }
        else
        {
            return this.nickname;
        }
    }

    public Long getHeadTs(  )
    {
        if( this.headTs == null )
        {
            return DEFAULT_HEADTS;
        }
        else
        {
            return this.headTs;
        }
    }

    public Integer getLevel(  )
    {
        if( this.level == null )
        {
            return DEFAULT_LEVEL;
        }
        else
        {
            return this.level;
        }
    }

    public String getHonor(  )
    {
        if( this.honor == null )
        {
            return DEFAULT_HONOR;
        }
        else
        {
            return this.honor;
        }
    }

    public Integer getMedalId(  )
    {
        if( this.medalId == null )
        {
            return DEFAULT_MEDALID;
        }
        else
        {
            return this.medalId;
        }
    }

    public boolean hasUuid(  )
    {
        return this.uuid != null;
    }

    public boolean hasMemType(  )
    {
        return this.memType != null;
    }

    public boolean hasJoinTs(  )
    {
        return this.joinTs != null;
    }

    public boolean hasUpdateTs(  )
    {
        return this.updateTs != null;
    }

    public boolean hasNickname(  )
    {
        return this.nickname != null;
    }

    public boolean hasHeadTs(  )
    {
        return this.headTs != null;
    }

    public boolean hasLevel(  )
    {
        return this.level != null;
    }

    public boolean hasHonor(  )
    {
        return this.honor != null;
    }

    public boolean hasMedalId(  )
    {
        return this.medalId != null;
    }


    public byte[] toByteArray(  )
    {
        return ADAPTER.encode( this );
    }

    public static final FansGroupMemInfo parseFrom( byte[] data ) throws IOException
    {
        // Throws IOException on malformed bytes; tags missing from the input, the required uuid
        // included, simply stay null in the result.
        return ADAPTER.decode( data );
    }


    @Override
    public FansGroupMemInfo.Builder newBuilder(  )
    {
        FansGroupMemInfo.Builder builder = new FansGroupMemInfo.Builder(  );
        builder.uuid = this.uuid;
        builder.memType = this.memType;
        builder.joinTs = this.joinTs;
        builder.updateTs = this.updateTs;
        builder.nickname = this.nickname;
        builder.headTs = this.headTs;
        builder.level = this.level;
        builder.honor = this.honor;
        builder.medalId = this.medalId;
        // Copying the unknown bytes means a round trip through the builder keeps fields that this
        // class does not declare.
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
        else if( !( other instanceof FansGroupMemInfo ) )
        {
            return false;
        }
        else
        {
            FansGroupMemInfo o = (( FansGroupMemInfo )(other) );
            // Unknown bytes are compared first, so two members with the same declared fields but
            // different unrecognized data are unequal; each field is then compared null-safely,
            // with null equal only to null.
            return ( !this.unknownFields(  ).equals( o.unknownFields(  ) ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.uuid, o.uuid ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.memType, o.memType ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.joinTs, o.joinTs ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.updateTs, o.updateTs ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.nickname, o.nickname ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.headTs, o.headTs ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.level, o.level ) )?false:( ( !com.squareup.wire.internal.Internal.equals( this.honor, o.honor ) )?false:com.squareup.wire.internal.Internal.equals( this.medalId, o.medalId ) ) ) ) ) ) ) ) );
        }
    }

    @Override
    public int hashCode(  )
    {
        // Reuses the hash cached in the superclass field, where 0 means not yet computed; a
        // message whose hash really works out to 0 recomputes it on each call.
        int result = this.hashCode;
        if( result == 0 )
        {
            result = this.unknownFields(  ).hashCode(  );
            // Folds each field into the unknown-bytes hash in tag order, multiplying by 37 between
            // steps and using 0 for null, so an absent field and a field whose own hash is 0
            // contribute alike.
            result = ( ( ( ( ( ( ( ( ( result * 37 ) + ( ( this.uuid != null )?this.uuid.hashCode(  ):0 ) )*37 + ( ( this.memType != null )?this.memType.hashCode(  ):0 ) )*37 + ( ( this.joinTs != null )?this.joinTs.hashCode(  ):0 ) )*37 + ( ( this.updateTs != null )?this.updateTs.hashCode(  ):0 ) )*37 + ( ( this.nickname != null )?this.nickname.hashCode(  ):0 ) )*37 + ( ( this.headTs != null )?this.headTs.hashCode(  ):0 ) )*37 + ( ( this.level != null )?this.level.hashCode(  ):0 ) )*37 + ( ( this.honor != null )?this.honor.hashCode(  ):0 ) )*37 + ( ( this.medalId != null )?this.medalId.hashCode(  ):0 );
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString(  )
    {
        StringBuilder builder = ( new StringBuilder(  ) );
        // uuid is printed even when null, while the other fields are printed only when set; each
        // entry starts with a comma and a space.
        builder.append( ", uuid=" );
        builder.append( this.uuid );
        if( this.memType != null )
        {
            builder.append( ", memType=" );
            builder.append( this.memType );
        }
        if( this.joinTs != null )
        {
            builder.append( ", joinTs=" );
            builder.append( this.joinTs );
        }
        if( this.updateTs != null )
        {
            builder.append( ", updateTs=" );
            builder.append( this.updateTs );
        }
        if( this.nickname != null )
        {
            builder.append( ", nickname=" );
            builder.append( this.nickname );
        }
        if( this.headTs != null )
        {
            builder.append( ", headTs=" );
            builder.append( this.headTs );
        }
        if( this.level != null )
        {
            builder.append( ", level=" );
            builder.append( this.level );
        }
        if( this.honor != null )
        {
            builder.append( ", honor=" );
            builder.append( this.honor );
        }
        if( this.medalId != null )
        {
            builder.append( ", medalId=" );
            builder.append( this.medalId );
        }
        // The first two characters are swapped for the class name: with only uuid=7 set, ",
        // uuid=7" becomes "FansGroupMemInfo{uuid=7}".
        return builder.replace( 0,2,"FansGroupMemInfo{" ).append( '}' ).toString(  );
    }

    /**
     * Raw-typed adapter: the Object overrides below cast and forward to the typed methods, so
     * passing any other type fails with ClassCastException.
     */
    private static final class MemInfoAdapter
            extends ProtoAdapter
    {

        public MemInfoAdapter(  )
        {
            // LENGTH_DELIMITED makes this message nest inside other messages as a length-prefixed
            // byte field.
            super( FieldEncoding.LENGTH_DELIMITED,FansGroupMemInfo.class );
        }

        @Override
        public Object decode( ProtoReader reader ) throws IOException
        {
            return decodeFrom( reader );
        }

        @Override
        public void encode( ProtoWriter writer, Object value ) throws IOException
        {
            encodeTo( writer,( FansGroupMemInfo )value );
        }

        @Override
        public int encodedSize( Object value )
        {
            return encodedSize( ( FansGroupMemInfo )value );
        }

        @Override
        public Object redact( Object value )
        {
            // Redaction only strips the unknown bytes, because no declared field is marked as
            // redacted.
            return redactCopy( ( FansGroupMemInfo )value );
        }

        public int encodedSize( FansGroupMemInfo value )
        {
            // Must match encodeTo byte for byte: it sums each field's key-plus-value size, with
            // null fields adding 0, then the raw unknown bytes. Example: with only uuid=5 set and
            // no unknown bytes, this gives 1 key byte plus 1 varint byte, 2 in total.
            return ( ( ( ( ( ( ( ( ProtoAdapter.UINT64.encodedSizeWithTag( 1,value.uuid ) + FansGroupMemType.ADAPTER.encodedSizeWithTag( 2,value.memType ) ) + ProtoAdapter.UINT64.encodedSizeWithTag( 3,value.joinTs ) ) + ProtoAdapter.UINT64.encodedSizeWithTag( 4,value.updateTs ) ) + ProtoAdapter.STRING.encodedSizeWithTag( 5,value.nickname ) ) + ProtoAdapter.UINT64.encodedSizeWithTag( 6,value.headTs ) ) + ProtoAdapter.UINT32.encodedSizeWithTag( 7,value.level ) ) + ProtoAdapter.STRING.encodedSizeWithTag( 8,value.honor ) ) + ProtoAdapter.UINT32.encodedSizeWithTag( 9,value.medalId ) ) + value.unknownFields(  ).size(  );
        }

        public void encodeTo( ProtoWriter writer, FansGroupMemInfo value ) throws IOException
        {
            // Same order as encodedSize, and encodeWithTag writes nothing for a null field. The
            // unknown bytes go last unchanged, since they are already in tag-and-value form.
            ProtoAdapter.UINT64.encodeWithTag( writer,1,value.uuid );
            FansGroupMemType.ADAPTER.encodeWithTag( writer,2,value.memType );
            ProtoAdapter.UINT64.encodeWithTag( writer,3,value.joinTs );
            ProtoAdapter.UINT64.encodeWithTag( writer,4,value.updateTs );
            ProtoAdapter.STRING.encodeWithTag( writer,5,value.nickname );
            ProtoAdapter.UINT64.encodeWithTag( writer,6,value.headTs );
            ProtoAdapter.UINT32.encodeWithTag( writer,7,value.level );
            ProtoAdapter.STRING.encodeWithTag( writer,8,value.honor );
            ProtoAdapter.UINT32.encodeWithTag( writer,9,value.medalId );
            writer.writeBytes( value.unknownFields(  ) );
        }

        public FansGroupMemInfo decodeFrom( ProtoReader reader ) throws IOException
        {
            Builder builder=new FansGroupMemInfo.Builder();
            // The token must be passed back to endMessage so that the reader is left at the right
            // position for any enclosing message; nextTag returns -1 once this message's bytes are
            // used up.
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
                    // A tag that appears twice keeps its last value, since each case just calls
                    // the setter again.
                    switch( tag )
                    {
                        case 1:
                            builder.setUuid( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        case 2:
                            try
                            {
                                builder.setMemType( FansGroupMemType.ADAPTER.decode( reader ) );
                            }
                            catch( ProtoAdapter.EnumConstantNotFoundException e )
                            {
                                // Unknown enum values are kept as unknown varint fields
                                builder.addUnknownField( tag,FieldEncoding.VARINT,((long)( e.value )) );
                            }
                            break;
                        case 3:
                            builder.setJoinTs( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        case 4:
                            builder.setUpdateTs( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        case 5:
                            builder.setNickname( ProtoAdapter.STRING.decode( reader ) );
                            break;
                        case 6:
                            builder.setHeadTs( ProtoAdapter.UINT64.decode( reader ) );
                            break;
                        case 7:
                            builder.setLevel( ProtoAdapter.UINT32.decode( reader ) );
                            break;
                        case 8:
                            builder.setHonor( ProtoAdapter.STRING.decode( reader ) );
                            break;
                        case 9:
                            builder.setMedalId( ProtoAdapter.UINT32.decode( reader ) );
                            break;
                        default:
                            // Any other tag is read raw by its wire encoding and kept, so fields
                            // unknown to this class survive a decode and re-encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding(  );
                            builder.addUnknownField( tag,fieldEncoding,fieldEncoding.rawProtoAdapter(  ).decode( reader ) );
                    }
                }
            }
            reader.endMessage( token );
            return builder.build(  );
        }

        public FansGroupMemInfo redactCopy( FansGroupMemInfo value )
        {
            Builder builder=value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }

    /**
     * Mutable collector whose public fields may be set directly or through the chaining setters;
     * build() reads the current values each time it is called.
     */
    public static final class Builder
            extends Message.Builder<FansGroupMemInfo,FansGroupMemInfo.Builder>
    {
        public Long uuid;

        public FansGroupMemType memType;

        public Long joinTs;

        public Long updateTs;

        public String nickname;

        public Long headTs;

        public Integer level;

        public String honor;

        public Integer medalId;

        public FansGroupMemInfo.Builder setUuid( Long uuid )
        {
            this.uuid = uuid;
            return this;
        }

        public FansGroupMemInfo.Builder setMemType( FansGroupMemType memType )
        {
            this.memType = memType;
            return this;
        }

        public FansGroupMemInfo.Builder setJoinTs( Long joinTs )
        {
            this.joinTs = joinTs;
            return this;
        }

        public FansGroupMemInfo.Builder setUpdateTs( Long updateTs )
        {
            this.updateTs = updateTs;
            return this;
        }

        public FansGroupMemInfo.Builder setNickname( String nickname )
        {
            this.nickname = nickname;
            return this;
        }

        public FansGroupMemInfo.Builder setHeadTs( Long headTs )
        {
            this.headTs = headTs;
            return this;
        }

        public FansGroupMemInfo.Builder setLevel( Integer level )
        {
            this.level = level;
            return this;
        }

        public FansGroupMemInfo.Builder setHonor( String honor )
        {
            this.honor = honor;
            return this;
        }

        public FansGroupMemInfo.Builder setMedalId( Integer medalId )
        {
            this.medalId = medalId;
            return this;
        }

        @Override
        public FansGroupMemInfo build(  )
        {
            // buildUnknownFields gathers the bytes added through addUnknownField or
            // addUnknownFields, which the decoder uses for unrecognized tags and enum values.
            return new FansGroupMemInfo( this.uuid, this.memType, this.joinTs, this.updateTs, this.nickname, this.headTs, this.level, this.honor, this.medalId, super.buildUnknownFields(  ) );
        }

    }

}
