/*
 * Searches for places near a given coordinate by keyword and returns the chosen place to the
 * caller. The caller starts it for a result, passing coordinates; typing enables the search
 * button. The button or the keyboard search action runs SearchPoiTask, which fetches matches
 * through MapUtils off the main thread and stores them in mPoiList for PoiAdapter to show. Tapping
 * a row puts that place's coordinates, name and address in the result intent and finishes.
 * mIsRefreshing is shared by all task instances, so a new search cannot start while one is
 * running.
 */
package com.xiaomi.channel.lbs.activity;

import android.app.Activity;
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
import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Obtained from GlobalData once, when the class is initialized; callers pass it to
     * startActivityForResult and match it in onActivityResult.
     */
    public static final int REQUEST_CODE_SEARCH_POI = GlobalData.getRequestCode();
    
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    
    public static final String RESULT_LATITUDE = "result_latitude";
    public static final String RESULT_LONGITUDE = "result_longitude";
    public static final String RESULT_ADDRESS = "result_address";
    public static final String RESULT_NAME = "result_name";
    
    /**
     * Set by a task in onPreExecute and cleared in its onPostExecute; any task that starts while
     * it is true cancels itself.
     */
    private boolean mIsRefreshing = false;
    /**
     * Null until the first search completes, then replaced as a whole by each result list; the
     * adapter and the click handler both read it.
     */
    private List<PoiInfo> mPoiList;
    private View mProgressBar;
    private ListView mListView;
    private View mEmpty;
    private LatLng mLocation;
    private PoiAdapter mPoiAdapter;
    private SearchEditText mSearchText;
    private View mSearchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_search);
        mProgressBar = findViewById(R.id.poi_loading);
        mEmpty = findViewById(R.id.empty);
        
        double lat = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        double lon = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        // Missing extras default to 0, so (0, 0) counts as no location. finish() does not stop
        // onCreate, and the overridden finish() reaches hideSoftInput before mSearchText is
        // assigned.
        if (lat == 0 && lon == 0) {
            ToastUtils.showToast(this, R.string.poi_search_local_failed);
            finish();
        } else {
            mLocation = new LatLng(lat, lon);
        }
        
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mSearchText = (SearchEditText) findViewById(R.id.search_text);
        mSearchText.requestFocus();
        mSearchText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                // The button is enabled only for text that is non-blank after trimming, e.g. "  "
                // leaves it disabled.
                String key = mSearchText.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    mSearchBtn.setEnabled(false);
                } else {
                    mSearchBtn.setEnabled(true);
                }
            }
        });
        
        mPoiAdapter = new PoiAdapter();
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
        // Starts disabled because the field is empty; the watcher above enables it once text is
        // typed.
        mSearchBtn.setEnabled(false);
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This keyboard path runs doSearch without recording the statistic or hiding the
                // keyboard, unlike the button. Returning false leaves the default editor action
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
        
        TextView emptyTips = (TextView)mEmpty.findViewById(R.id.empty_tips);
        emptyTips.setText(R.string.search_result_null);
    }
    
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Every exit runs through here: back, the back image and a picked result. So the keyboard is
     * hidden on each of them.
     */
    @Override
    public void finish() {
        hideSoftInput();
        super.finish();
    }

    private void hideSoftInput() {
        // finish() may run from onCreate before the search field is set up
        if (mSearchText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Row positions count header views, so the header count is subtracted to index mPoiList,
        // e.g. with one header, position 1 maps to index 0.
        PoiInfo info = mPoiList.get(position - mListView.getHeaderViewsCount());
        Intent intent = new Intent();
        // Keys are the RESULT_* constants, which the caller reads from the returned intent.
        intent.putExtra(RESULT_LATITUDE, info.location.latitude);
        intent.putExtra(RESULT_LONGITUDE, info.location.longitude);
        intent.putExtra(RESULT_NAME, info.name);
        intent.putExtra(RESULT_ADDRESS, info.address);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    /**
     * Rows come straight from mPoiList. getItem returns null and getItemId returns 0, so
     * onItemClick looks the place up in the list itself.
     */
    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPoiList == null ? 0 : mPoiList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and a row is inflated only when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(PoiSearchActivity.this).inflate(R.layout.map_poi_list_item, null);
            }
            PoiInfo info = mPoiList.get(position);
            TextView tv = (TextView) convertView.findViewById(R.id.poi_name);
            tv.setText(info.name);
            tv = (TextView) convertView.findViewById(R.id.poi_address);
            tv.setText(info.address);
            
            View selector = convertView.findViewById(R.id.poi_selector);
            // The selector in the shared row layout is hidden in search results.
            selector.setVisibility(View.GONE);
            
            return convertView;
        }
    }
    
    private void doSearch() {
        String key = mSearchText.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            // Blank keys are ignored; the keyboard search action can reach here even though the
            // button is disabled.
            AsyncTaskUtils.exe(1, new SearchPoiTask(key), new Void[0]);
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
            // A running search cancels this new one, so its key is dropped rather than queued. A
            // cancelled AsyncTask never gets onPostExecute, so the flag stays with the task that
            // is running.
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
            List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();
            // MapUtils takes longitude before latitude and fills poiInfo in place. If it adds
            // nothing, the empty list leads to the empty view below.
            MapUtils.pullPoiInfo(mLocation.longitude, mLocation.latitude,
                    mKey, PoiSearchActivity.this, poiInfo);
            return poiInfo;
        }
        
        @Override
        protected void onPostExecute(List<PoiInfo> result) {
            super.onPostExecute(result);
            // Only the progress bar is skipped while finishing; the flag and the list are still
            // updated.
            if (!isFinishing()) {
                mProgressBar.setVisibility(View.GONE);
            }
            mIsRefreshing = false;
            mPoiList = result;
            mPoiAdapter.notifyDataSetChanged();
            // With 0 results the list is hidden and the empty tip set in onCreate is shown;
            // otherwise the list is shown again.
            if (mPoiAdapter.getCount() == 0) {
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    }
}
