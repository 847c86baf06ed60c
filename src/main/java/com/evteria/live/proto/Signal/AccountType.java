/*
 * Maps the four AccountType constants to integer wire values and back, so that Wire messages can
 * encode and decode this enum through ADAPTER.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AccountType
  implements WireEnum
{
  UNDEFINE(0),
  VUID(1),
  PHONENUMBER(2),
  MIACCOUT_PHONENUMBER(3);
  
  public static final ProtoAdapter<AccountType> ADAPTER = new AccountTypeAdapter();
  private final int value;
  
  private AccountType(int value)
  {
    this.value = value;
  }
  
  /**
   * Any number outside 0 to 3 yields null, and Wire's EnumAdapter turns that null into an
   * EnumConstantNotFoundException while decoding.
   */
  public static AccountType fromValue(int value)
  {
    switch (value)
    {
    case 0: 
      return UNDEFINE;
    case 1: 
      return VUID;
    case 2: 
      return PHONENUMBER;
    case 3: 
      return MIACCOUT_PHONENUMBER;
    default: 
      return null;
    }
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  /**
   * build() always yields UNDEFINE, the constant whose value is 0.
   */
  public static final class Builder
  {
    public AccountType build()
    {
      return AccountType.UNDEFINE;
    }
  }
  
  private static final class AccountTypeAdapter
    extends EnumAdapter<AccountType>
  {
    AccountTypeAdapter()
    {
      super(AccountType.class);
    }
    
    protected AccountType fromValue(int value)
    {
      return AccountType.fromValue(value);
    }
  }
}
