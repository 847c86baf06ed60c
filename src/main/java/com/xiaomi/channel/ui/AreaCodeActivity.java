package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.app.GlobalData;
import com.base.utils.PhoneAreaUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;

import java.util.List;

/**
 * Picks the country or region of a phone number. The area tapped is returned as its ISO code
 * under "country_iso"; Back returns no result.
 */
public class AreaCodeActivity extends BaseActivity {

    public static final int Token = GlobalData.getRequestCode();

    public static final String EXTRA_COUNTRY_ISO = "country_iso";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_phone_area);

        final List<PhoneAreaUtils.PhoneArea> areas = PhoneAreaUtils.getAreas();
        String[] rows = new String[areas.size()];
        for (int i = 0; i < rows.length; i++) {
            PhoneAreaUtils.PhoneArea area = areas.get(i);
            rows[i] = area.name + " +" + area.countryCode;
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(EXTRA_COUNTRY_ISO, areas.get(position).iso);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
    }
}
