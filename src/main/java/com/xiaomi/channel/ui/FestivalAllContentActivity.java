package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;

/**
 * Lists the greeting texts of the festival picked in ChoseFestivalActivity; the text tapped is
 * returned as EXTRA_KEY_FESTIVAL_ONETIP.
 */
public class FestivalAllContentActivity extends BaseActivity {

    public static final int TOKEN = GlobalData.getRequestCode();

    /** The keys of ChoseFestivalActivity's EXTRA_KEY_FESTIVAL_NAME / _TIPS / _ONETIP. */
    private static final String EXTRA_KEY_FESTIVAL_NAME = "festival_name";
    private static final String EXTRA_KEY_FESTIVAL_TIPS = "festival_tips";
    private static final String EXTRA_KEY_FESTIVAL_ONETIP = "one_tip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.festivalcontent);

        Intent intent = getIntent();
        String festivalName = intent.getStringExtra(EXTRA_KEY_FESTIVAL_NAME);
        if (!TextUtils.isEmpty(festivalName)) {
            setTitle(festivalName);
        }
        String[] tips = intent.getStringArrayExtra(EXTRA_KEY_FESTIVAL_TIPS);
        final String[] items = tips != null ? tips : new String[0];

        ListView list = (ListView) findViewById(R.id.festival_all_content);
        list.setDividerHeight(0);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(EXTRA_KEY_FESTIVAL_ONETIP, items[position]);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
