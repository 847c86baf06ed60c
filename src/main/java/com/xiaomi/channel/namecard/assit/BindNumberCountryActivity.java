/*
 * Lists the country names from PhoneNumUtils.getCountryList and returns the tapped one to the
 * caller. The inner adapter reads the same countries field that onCreate fills. A tap puts the
 * name into the launching intent under EXTRA_KEY_COUNTRY_NAME, sets RESULT_OK with that intent and
 * finishes.
 */
package com.xiaomi.channel.namecard.assit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.util.List;

public class BindNumberCountryActivity extends BaseActivity {
  /**
   * Obtained once from CommonApplication when the class is initialized, for callers that start
   * this screen for a result.
   */
  public static final int REQUEST_CODE_BIND_PHONE = CommonApplication.getRequestCode();
  public static final String EXTRA_KEY_COUNTRY_NAME = "country_name";
  private List<String> countries;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.festivalcontent);
    countries = PhoneNumUtils.getCountryList();
   
    ListView list = (ListView) findViewById(R.id.festival_all_content);
    list.setDividerHeight(0);
    MAdapter adapter = new MAdapter();
    list.setAdapter(adapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String countryName = countries.get(position);
        // The launching intent itself becomes the result, so any extras the caller put in come
        // back along with the country name.
        getIntent().putExtra(EXTRA_KEY_COUNTRY_NAME, countryName);
        setResult(RESULT_OK, getIntent());
        BindNumberCountryActivity.this.finish();
      }
      
    });
  }
  class MAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // A null list gives an empty list view instead of an exception.
      return countries!= null ? countries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every row reports id 0, so clicks look the name up by position.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A view is inflated only when none is offered for recycling, and its text is always reset
      // for the current position.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.festivatips, null);
      }
      TextView content = (TextView) convertView.findViewById(R.id.festival_tips_item);
      String countryName = countries.get(position);
      content.setText(countryName);
      return convertView;
    }
  }
}
