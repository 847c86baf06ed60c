package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.List;

/**
 * Lists country names for selection; the selected name is returned under EXTRA_COUNTRY_NAME.
 */
public class BindNumberCountryActivity extends Activity
{
  /**
   * The code comes from the shared request code base, and the phone screen compares results
   * against it.
   */
  public static final int REQUEST_CODE = CommonApplication.getRequestCodeBase();
  public static final String EXTRA_COUNTRY_NAME = "country_name";
  List<String> countryNames;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.bind_number_country_activity);
    this.countryNames = PhoneNumUtils.getCountryNames();
    ListView countryList = (ListView)findViewById(ResIds.country_list);
    // A divider height of 0 removes the default lines between list rows.
    countryList.setDividerHeight(0);
    countryList.setAdapter(new CountryAdapter(this));
    countryList.setOnItemClickListener(new CountryItemClickListener(this));
  }
}
