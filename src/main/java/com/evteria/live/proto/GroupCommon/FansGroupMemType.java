/*
 * Defines the four roles a fans-group member can have and maps each role to its protobuf number, 0
 * to 3, which ADAPTER uses for encoding and decoding.
 */
package com.evteria.live.proto.GroupCommon;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FansGroupMemType
        implements WireEnum
{
    NOONE( 0 ),
    ONWER( 1 ),
    MANAGER( 2 ),
    MASS( 3 );

    public static final ProtoAdapter<FansGroupMemType> ADAPTER = new MemTypeAdapter();

    private final int value;

    private FansGroupMemType( int value )
    {
        this.value = value;
    }

    @Override
    public int getValue(  )
    {
        return this.value;
    }

    /**
     * Returns null for any other number; during decode, the enum adapter turns that null into an
     * EnumConstantNotFoundException.
     */
    public static FansGroupMemType fromValue( int value )
    {
        switch( value )
        {
            case 0:
                return NOONE;
            case 1:
                return ONWER;
            case 2:
                return MANAGER;
            case 3:
                return MASS;
            default:
                return null;
        }
    }

    private static final class MemTypeAdapter
            extends EnumAdapter
    {

        MemTypeAdapter(  )
        {
            super( FansGroupMemType.class );
        }

        @Override
        protected WireEnum fromValue( int value )
        {
            return findByValue( value );
        }

        protected FansGroupMemType findByValue( int value )
        {
            return FansGroupMemType.fromValue( value );
        }

    }

    /**
     * build() always yields NOONE; FansGroupMemInfo.getMemType uses it as the value for an absent
     * role.
     */
    public static final class Builder
    {

        public FansGroupMemType build(  )
        {
            return NOONE;
        }

    }

}
