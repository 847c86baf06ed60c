/*
 * Lets the user search for places by keyword around a coordinate passed in the launching intent,
 * and returns the one tapped. The search button and the keyboard's search action both call
 * doSearch, which runs SearchPoiTask. The task's background step fills a list through
 * MapUtils.pullPoiInfo, and onPostExecute stores it in mPoiList, which PoiAdapter reads directly.
 * mIsRefreshing allows one search at a time. Tapping a row puts its latitude, longitude, name and
 * address into the result under the RESULT_ keys with RESULT_OK, then finishes.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code obtained once from CommonApplication when the class loads.
     */
    public static final int REQUEST_CODE_SEARCH_POI = CommonApplication.getRequestCode();

    public static final String RESULT_LATITUDE = "result_latitude";
    public static final String RESULT_LONGITUDE = "result_longitude";
    public static final String RESULT_NAME = "result_name";
    public static final String RESULT_ADDRESS = "result_address";

    /**
     * Search centre read in onCreate; a missing extra reads as 0.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";

    private SearchEditText mSearchText;
    private ListView mListView;
    private View mEmpty;
    private View mProgressBar;
    private View mSearchBtn;
    /**
     * Set while a search runs. A new SearchPoiTask that finds it set cancels itself.
     */
    private boolean mIsRefreshing = false;
    private PoiAdapter mPoiAdapter;
    /** 搜索结果 */
    private List<PoiInfo> mPoiList;
    /** 搜索中心点 */
    private LatLng mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poi_search);

        mProgressBar = findViewById(R.id.poi_loading);
        mEmpty = findViewById(R.id.empty);

        double lat = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        double lng = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);

        // Both coordinates at 0, which includes both extras being absent, count as no location: a
        // toast is shown and the activity finishes. finish() doesn't leave onCreate, so the rest
        // of the setup still runs and mLocation stays null.
        if (lat == 0 && lng == 0) {
            ToastUtils.showToast(this, R.string.poi_search_local_failed);
            finish();
        } else {
            mLocation = new LatLng(lat, lng);
        }

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        mSearchText = (SearchEditText) findViewById(R.id.search_text);
        // 获取焦点
        mSearchText.requestFocus();

        mSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the text is non-empty after trimming, so a query
                // of spaces can't be submitted from it.
                String key = mSearchText.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    mSearchBtn.setEnabled(false);
                } else {
                    mSearchBtn.setEnabled(true);
                }
            }
        });

        mPoiAdapter  = new PoiAdapter();

        mListView = (ListView) findViewById(R.id.poi_list);
        mListView.setAdapter(mPoiAdapter);
        mListView.setOnItemClickListener(this);

        mSearchBtn = findViewById(R.id.right_text);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MiliaoStatistic.recordAction(20150046);
                hideSoftInput();
                doSearch();
            }
        });

        // 默认为搜索按钮不可点击
        mSearchBtn.setEnabled(false);

        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action searches without hiding the keyboard or recording
                // the statistic. Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });

        TextView emptyView = (TextView) mEmpty.findViewById(R.id.empty_tips);
        emptyView.setText(R.string.search_result_null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every exit passes through here, so the keyboard is hidden whether the user presses back,
     * taps back_image or picks a result.
     */
    @Override
    public void finish() {
        hideSoftInput();
        super.finish();
    }

    private void hideSoftInput() {
        // mSearchText can still be null when onCreate finishes early for a missing location,
        // because that happens before the view is looked up.
        if (mSearchText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Header rows are subtracted so the position maps onto mPoiList; no headers are added
        // here, so the offset is 0. The list is read directly rather than through getItem, which
        // returns null.
        PoiInfo poi = mPoiList.get(position - mListView.getHeaderViewsCount());
        Intent data = new Intent();
        data.putExtra(RESULT_LATITUDE, poi.location.latitude);
        data.putExtra(RESULT_LONGITUDE, poi.location.longitude);
        data.putExtra(RESULT_NAME, poi.name);
        data.putExtra(RESULT_ADDRESS, poi.address);
        setResult(RESULT_OK, data);
        finish();
    }

    private void doSearch() {
        // Blank or whitespace-only keys are ignored, matching the button's enabled state.
        String key = mSearchText.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            AsyncTaskUtils.exe(2, new SearchPoiTask(key), new Void[0]);
        }
    }

    private class SearchPoiTask extends AsyncTask<Void, Void, List<PoiInfo>> {

        private String mKey;

        public SearchPoiTask(String key) {
            mKey = key;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If another search is in flight, this one cancels itself. AsyncTask then calls
            // onCancelled instead of onPostExecute, so the running search's flag and views are
            // left untouched.
            if (mIsRefreshing) {
                cancel(true);
            } else {
                mIsRefreshing = true;
                mProgressBar.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }

        @Override
        protected List<PoiInfo> doInBackground(Void... params) {
            // pullPoiInfo fills the passed list in place and takes longitude before latitude. The
            // list is returned even if nothing was added.
            List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();
            MapUtils.pullPoiInfo(mLocation.longitude, mLocation.latitude, mKey, PoiSearchActivity.this, poiInfo);
            return poiInfo;
        }

        @Override
        protected void onPostExecute(List<PoiInfo> result) {
            super.onPostExecute(result);
            // The progress bar is hidden only if the activity isn't finishing, but the flag, the
            // list and the views are updated either way.
            if (!isFinishing()) {
                mProgressBar.setVisibility(View.GONE);
            }
            mIsRefreshing = false;
            mPoiList = result;
            mPoiAdapter.notifyDataSetChanged();
            // With zero results the list is hidden and the empty tips (search_result_null) are
            // shown; otherwise the reverse.
            if (mPoiAdapter.getCount() == 0) {
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    }

    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads mPoiList directly. It is null until the first search completes, so the count
            // is 0 until then.
            return mPoiList == null ? 0 : mPoiList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items aren't exposed through the adapter; onItemClick reads mPoiList itself.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Reuses the row view when one is given. The selector image is hidden in every row.
            if (convertView == null) {
                convertView = LayoutInflater.from(PoiSearchActivity.this).inflate(
                        R.layout.map_poi_list_item, null);
            }
            PoiInfo poi = mPoiList.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.poi_name);
            name.setText(poi.name);
            TextView address = (TextView) convertView.findViewById(R.id.poi_address);
            address.setText(poi.address);
            convertView.findViewById(R.id.poi_selector).setVisibility(View.GONE);
            return convertView;
        }
    }
}
