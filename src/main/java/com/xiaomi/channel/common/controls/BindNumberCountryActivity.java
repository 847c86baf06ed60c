/*
 * Country picker: it lists each name from PhoneNumUtils.getCountryNames as a plain one-line row,
 * returns the tapped name as the result and closes. The adapter and the click listener read the
 * same countryNames list, so a row's position maps straight to the name returned.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.List;

public class BindNumberCountryActivity extends Activity
{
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
    // A divider height of zero removes the lines between rows.
    countryList.setDividerHeight(0);
    countryList.setAdapter(new CountryAdapter(this));
    countryList.setOnItemClickListener(new CountryItemClickListener(this));
  }

  /** One row per country name. */
  static class CountryAdapter extends android.widget.ArrayAdapter<String>
  {
    CountryAdapter(BindNumberCountryActivity activity)
    {
      // The adapter is built on the activity's own list, which onCreate fills before creating it.
      super(activity, android.R.layout.simple_list_item_1, activity.countryNames);
    }
  }

  /** Hands the chosen country name back under EXTRA_COUNTRY_NAME and closes the list. */
  static class CountryItemClickListener implements android.widget.AdapterView.OnItemClickListener
  {
    private final BindNumberCountryActivity activity;

    CountryItemClickListener(BindNumberCountryActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id)
    {
      android.content.Intent data = new android.content.Intent();
      data.putExtra(EXTRA_COUNTRY_NAME, activity.countryNames.get(position));
      // RESULT_OK with the name is what BindAccessPhoneActivity checks for. Backing out of the
      // list returns no name.
      activity.setResult(RESULT_OK, data);
      activity.finish();
    }
  }
}
