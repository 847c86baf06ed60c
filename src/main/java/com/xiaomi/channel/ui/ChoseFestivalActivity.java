/*
 * Lists festivals so the user can pick one and go on to its greeting tips. initData pairs each
 * name in R.array.chose_festival with the tip array at the same index of resourceIds. It keeps the
 * tips in map, keyed by that index, and keeps the name and the tip count in data, which MAdapter
 * draws. Tapping a row opens FestivalAllContentActivity with the festival name and its tips. When
 * that screen returns RESULT_OK, its result intent is passed unchanged to this screen's caller and
 * this activity finishes.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoseFestivalActivity extends BaseActivity {

    public static final String EXTRA_KEY_FESTIVAL_TIPS = "festival_tips";
    public static final String EXTRA_KEY_FESTIVAL_NAME = "festival_name";
    public static final String EXTRA_KEY_FESTIVAL_ONETIP = "one_tip";
    public static final int TOKEN = CommonApplication.getRequestCode();

    List<ListData> data = new ArrayList<ListData>();
    /**
     * The key is the row position as a decimal string; for example, the third festival's tips are
     * under "2".
     */
    HashMap<String, String[]> map = new HashMap<String, String[]>();
    /**
     * The order must match R.array.chose_festival, since entry i supplies the tips for name i;
     * initData reads one entry per festival name.
     */
    int[] resourceIds = new int[] { R.array.chose_chunjie, R.array.chose_valentine,
            R.array.chose_yuanxiao, R.array.zhengren, R.array.zhongqiu, R.array.guoqing,
            R.array.guanggun, R.array.shengdan, R.array.yuandan, };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.chosefestivaltips);

        XMTitleBar2 title_bar = (XMTitleBar2) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.group_send_chose_info);

        ListView list = (ListView) findViewById(R.id.chose_festival);
        list.setDividerHeight(0);

        initData();
        MAdapter adapter = new MAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListData mData = data.get(position);
                // The row position is turned back into the same string key that initData used.
                String[] arrays = map.get(String.valueOf(position));

                Intent intent = new Intent(ChoseFestivalActivity.this,
                        FestivalAllContentActivity.class);
                intent.putExtra(EXTRA_KEY_FESTIVAL_NAME, mData.name);
                intent.putExtra(EXTRA_KEY_FESTIVAL_TIPS, arrays);
                // Started for a result so that a chosen tip can be forwarded to this screen's
                // caller.
                startActivityForResult(intent, FestivalAllContentActivity.TOKEN);

            }

        });
    }

    private void initData() {
        final String[] festivalName = getResources().getStringArray(R.array.chose_festival);
        for (int i = 0; i < festivalName.length; i++) {
            int resouce = resourceIds[i];
            String[] array = getResources().getStringArray(resouce);
            map.put(String.valueOf(i), array);
            ListData mData = new ListData();
            mData.name = festivalName[i];
            // The count shown on the row is the number of strings in that festival's tip array.
            mData.tipsNum = array.length;
            data.add(mData);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FestivalAllContentActivity.TOKEN) {
            // The result intent from FestivalAllContentActivity is handed back as-is; other
            // request codes and non-OK results leave this screen open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    class ListData {
        public String name;
        public int tipsNum;
    }

    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public Object getItem(int position) {

            return data.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused, and only its text is reset below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.chosefestivalitem, null);
            }
            ListData mData = data.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.festival_name);
            TextView num = (TextView) convertView.findViewById(R.id.festival_tips_num);

            name.setText(mData.name);
            // Concatenating with "" passes text to setText, whereas setText(int) would treat the
            // count as a resource id.
            num.setText("" + mData.tipsNum);

            return convertView;
        }

    }
}
