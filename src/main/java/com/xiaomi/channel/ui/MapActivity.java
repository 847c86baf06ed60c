/*
 * Lets the user pick a place on a Baidu map and returns its coordinates, plus an optional nearby
 * point of interest, as the activity result. The device location comes first from the coordinates
 * cached in GlobalData, then from a fresh LbsUtils fix. Each fix centres the map, sets mPoint and
 * starts RefreshPoiTask, which loads nearby POIs into mPoiList for PoiAdapter to show. Panning the
 * map moves mPoint and refreshes the list. A search result becomes the first entry. The send
 * button returns mPoint with the entry at mSelectedIndex, where -1 means the optional "no place"
 * header is chosen.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Taken from ChannelApplication.getRequestCode() once, when the class is loaded; callers pass
     * it to startActivityForResult.
     */
    public static final int REQUEST_CODE_GET_LOCATION = ChannelApplication.getRequestCode();

    /**
     * Intent extras read in onCreate. They configure the title text, search, zoom gestures, the
     * "no place" header, the send button text and the confirmation dialog.
     */
    public final static String EXTRA_TITLE_TEXT = "extra_title_text";
    public final static String EXTRA_ENABLED_SEARCH = "extra_enabled_search";
    public final static String EXTRA_ENABLED_GESTURES = "extra_enabled_gestrures";
    public final static String EXTRA_CAN_NO_CHOSE = "extra_can_no_chose";
    public final static String EXTRA_RIGHT_BTN_TEXT = "extra_right_btn_text";
    public final static String EXTRA_COMMIT_HIT_TITLE = "extra_commit_hit_title";
    public final static String EXTRA_COMMIT_HIT_TEXT = "extra_commit_hit_text";

    /**
     * Filled by sendPosition; the POI name and id are empty strings when no list entry is
     * selected.
     */
    public final static String RESULT_LATITUDE = "result_latitude";
    public final static String RESULT_LONGITUDE = "result_longitude";
    public final static String RESULT_POI_NAME = "result_poi_name";
    public final static String RESULT_POI_ID = "result_poi_id";

    private BaiduMap mBaiduMap;
    private TextView mSearchText;
    private MapView mMapView;
    private UiSettings mUiSettings;
    /**
     * Current map centre, used both for the POI lookup and as the returned coordinates. It is set
     * by map movement, by the device location and by search results.
     */
    private LatLng mPoint;
    /**
     * Non-empty only right after a search result was inserted; the next RefreshPoiTask consumes it
     * once and clears it.
     */
    private String mKeyWord = "";
    /**
     * Device location; stays null until the cache or LbsUtils provides one, and the location
     * button and search do nothing useful until then.
     */
    private LatLng mLocation;
    private List<PoiInfo> mPoiList;
    private PoiAdapter mPoiAdapter;
    private ListView mListView;
    /**
     * Index into mPoiList: -1 means the header option, and each finished refresh resets it to 0.
     */
    private int mSelectedIndex = 0;
    private View mHeaderCheckbox;
    private View mProgressBar;
    private TopButtonV6 mSendBtn;
    private BitmapDescriptor mMyPositionIcon;
    /**
     * This guards against overlapping refreshes. A refresh requested while one is running is
     * run again once the current one finishes.
     */
    private boolean mIsRefreshing = false;
    /**
     * Set when a refresh is requested during a running one, so exactly one more refresh runs
     * afterwards however many requests arrived.
     */
    private boolean mRefreshPending = false;
    private boolean mCanNoChose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        // Runs before the MapView is created below.
        SDKInitializer.initialize(this);

        mProgressBar = findViewById(R.id.poi_loading);
        mSearchText = (TextView) findViewById(R.id.search_text);
        // Search is on by default; only then does tapping the title area open PoiSearchActivity.
        if (getIntent().getBooleanExtra(EXTRA_ENABLED_SEARCH, true)) {
            mSearchText.setBackgroundResource(R.drawable.edit_text_search_bg_light);
            mSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startSearchActivity();
                }
            });
        }
        String titleText = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
        if( !TextUtils.isEmpty(titleText)){
            mSearchText.setText(titleText);
        }


        mMyPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);
        // Initial zoom level 18 is passed through the options when the MapView is built.
        MapStatus mapStatus = new MapStatus.Builder().zoom(18).build();

        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(mapStatus)
                .compassEnabled(false)
                .zoomControlsEnabled(false);

        mMapView = new MapView(this, options);
        ((RelativeLayout) findViewById(R.id.bmaps_view)).addView(mMapView, -1, -1);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        boolean enabledGestrues = getIntent().getBooleanExtra(EXTRA_ENABLED_GESTURES, true);
        // The extra controls only zoom gestures, and they default to enabled.
        mUiSettings.setZoomGesturesEnabled(enabledGestrues);

        initMapListener();

        //如果已有缓存的坐标，先显示
        if (GlobalData.sMyLatitude != 0.0 || GlobalData.sMyLongitude != 0.0) {
            mLocation = new LatLng(GlobalData.sMyLatitude, GlobalData.sMyLongitude);
            initMyPosition();
        }

        // after get local info, can get poi search
        LbsUtils.getLocation(this, new XMLocationHelper.XMLocationListener() {
            @Override
            public void onCoordFetched(double latitude, double longtitude, String provider) {
                mLocation = new LatLng(latitude, longtitude);
                GlobalData.sMyLatitude = latitude;
                GlobalData.sMyLongitude = longtitude;

                initMyPosition();
            }

            @Override
            public void onCoordFailed() {
                ToastUtils.showToast(MapActivity.this, R.string.poi_search_local_failed);
                finish();
            }
        }, true);


        findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a location is known; otherwise it recentres on the user and
                // reloads POIs.
                if (mLocation != null) {
                    setMapCenter(mLocation);
                    doRefreshPoi();
                }
            }
        });

        mPoiAdapter = new PoiAdapter();
        mListView = (ListView) findViewById(R.id.poi_list);
        mCanNoChose = getIntent().getBooleanExtra(EXTRA_CAN_NO_CHOSE, false);

        // The header is added before setAdapter, which older Android versions require for header
        // views.
        if (mCanNoChose) {
            setupCanNoChoseHeader();
        }

        mListView.setAdapter(mPoiAdapter);
        mListView.setOnItemClickListener(this);

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSendBtn = (TopButtonV6) findViewById(R.id.right_text);
        final String hitTitle = getIntent().getStringExtra(EXTRA_COMMIT_HIT_TITLE);
        final String hitText = getIntent().getStringExtra(EXTRA_COMMIT_HIT_TEXT);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isPoi is true when no list entry is selected: a null or empty list, an
                // out-of-range index, or -1.
                boolean isPoi = (mPoiList == null || mPoiList.size() == 0
                        || mSelectedIndex >= mPoiList.size() || mSelectedIndex == -1);
                // Asks for confirmation only when an entry is selected and both dialog strings
                // were supplied; cancel just closes the dialog.
                if (!isPoi && !TextUtils.isEmpty(hitTitle) && !TextUtils.isEmpty(hitText)) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setTitle(hitTitle)
                            .setMessage(hitText);
                    DialogInterface.OnClickListener okBtnClickListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendPosition();
                        }
                    };
                    builder.setPositiveButton(R.string.confirm, okBtnClickListener);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                } else {
                    sendPosition();
                }
            }
        });

        String rightText = getIntent().getStringExtra(EXTRA_RIGHT_BTN_TEXT);
        if (!TextUtils.isEmpty(rightText)) {
            mSendBtn.setText(rightText);
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView lifecycle calls are forwarded, and the marker icon is recycled only after
        // the map is destroyed.
        mMapView.onDestroy();
        super.onDestroy();
        if (mMyPositionIcon != null) {
            mMyPositionIcon.recycle();
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
    /**
     * Changes only the map target, keeping the current zoom.
     */
    private void setMapCenter(LatLng point) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(update);
    }

    private void setupCanNoChoseHeader() {
        if (mListView != null) {
            View header = LayoutInflater.from(this).inflate(R.layout.can_no_chose_header, null);
            mHeaderCheckbox = header.findViewById(R.id.poi_selector);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 selects the header. notifyDataSetChanged then shows the header check and
                    // clears every row's check.
                    mSelectedIndex = -1;
                    mPoiAdapter.notifyDataSetChanged();
                }
            });
            mListView.addHeaderView(header);
        }
    }

    /**
     * mPoint发生改变 在此刷新周边POI
     */
    private void doRefreshPoi() {
        // A new task is created on each call, since an AsyncTask runs only once; overlapping runs
        // are handled in onPreExecute.
        AsyncTaskUtils.exe(2, new RefreshPoiTask());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include headers. With the header present, position 1 maps to index 0,
        // and the header itself gives -1, which is skipped here.
        mSelectedIndex = position - mListView.getHeaderViewsCount();
        if (mSelectedIndex >= 0) {
            setMapCenter(mPoiList.get(mSelectedIndex).location);
            mPoiAdapter.notifyDataSetChanged();
        }
    }

    private void startSearchActivity() {
        // The search screen needs the user's coordinates, so until a fix arrives only a toast is
        // shown.
        if (mLocation == null) {
            ToastUtils.showToast(this, R.string.poi_search_localing);
        } else {
            Intent intent = new Intent(this, PoiSearchActivity.class);
            intent.putExtra("extra_latitude", mLocation.latitude);
            intent.putExtra("extra_longitude", mLocation.longitude);
            startActivityForResult(intent, PoiSearchActivity.REQUEST_CODE_SEARCH_POI);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is replaced by the single chosen place, and mKeyWord is set so the next refresh
        // keeps that place first.
        if (resultCode == Activity.RESULT_OK
                && requestCode == PoiSearchActivity.REQUEST_CODE_SEARCH_POI && data != null) {

            double lat = data.getDoubleExtra("result_latitude", 0.0);
            double lon = data.getDoubleExtra("result_longitude", 0.0);
            mPoint = new LatLng(lat, lon);
            mKeyWord = data.getStringExtra("result_name");
            PoiInfo pi = new PoiInfo();
            pi.location = mPoint;
            pi.name = mKeyWord;
            pi.address = data.getStringExtra("result_address");
            mMapView.onResume();
            if (mPoiList == null) {
                mPoiList = new ArrayList<PoiInfo>();
            }
            mPoiList.clear();
            mPoiList.add(pi);
            mPoiAdapter.notifyDataSetChanged();
            // After a 500 ms delay the map centres on the result and reloads. The progress bar
            // background is cleared here and restored in onPostExecute.
            mMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setMapCenter(mPoint);
                    mProgressBar.setBackground(null);
                    doRefreshPoi();
                }
            }, 500);
        }
    }

    /**
     * Does nothing while mPoint is null. Otherwise it returns mPoint's coordinates with the
     * selected entry's name and uid, or empty strings.
     */
    private void sendPosition() {
        if (mPoint != null) {
            boolean isPoi = (mPoiList == null || mPoiList.size() == 0
                    || mSelectedIndex >= mPoiList.size() || mSelectedIndex == -1);

            Intent intent = new Intent();
            intent.putExtra(RESULT_LATITUDE, mPoint.latitude);
            intent.putExtra(RESULT_LONGITUDE, mPoint.longitude);
            intent.putExtra(RESULT_POI_NAME, isPoi ? "" : mPoiList.get(mSelectedIndex).name);
            intent.putExtra(RESULT_POI_ID, isPoi ? "" : mPoiList.get(mSelectedIndex).uid);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void initMapListener() {
        // The start callback records the target, and the finish callback reloads only if the
        // target moved since then, so a gesture that ends where it began triggers no request.
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                mPoint = mapStatus.target;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mPoint.latitude != mapStatus.target.latitude
                        || mPoint.longitude != mapStatus.target.longitude) {
                    mPoint = mapStatus.target;
                    doRefreshPoi();
                }
            }
        };

        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * The isFinishing check matters because the location callback can arrive after the screen
     * closed. The my-location layer uses the custom icon in NORMAL mode, then the map centres,
     * mPoint follows and POIs reload.
     */
    private void initMyPosition() {
        if (!isFinishing()) {
            mBaiduMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(mLocation.latitude)
                    .longitude(mLocation.longitude).build();
            mBaiduMap.setMyLocationData(locData);

            MyLocationConfiguration myLocationConfiguration =
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mMyPositionIcon);
            mBaiduMap.setMyLocationConfigeration(myLocationConfiguration);

            setMapCenter(mLocation);
            mPoint = mLocation;
            doRefreshPoi();
        }
    }

    private class RefreshPoiTask extends AsyncTask<Void, Void, List<PoiInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A second task cancels itself and leaves a pending flag. Because it is cancelled,
            // AsyncTask delivers onCancelled instead of onPostExecute, so it never touches
            // mIsRefreshing or the list.
            if (mIsRefreshing) {
                mRefreshPending = true;
                cancel(true);
            } else {
                mIsRefreshing = true;
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<PoiInfo> doInBackground(Void... params) {
            List<PoiInfo> poiInfo = new ArrayList<PoiInfo>();
            // Reads mPoint at run time, so the lookup uses the latest centre rather than the one
            // current when the refresh was requested.
            MapUtils.pullPoiInfo(mPoint.longitude, mPoint.latitude, "", MapActivity.this, poiInfo);
            // The search entry is taken from mPoiList index 0, removed from the fresh results if
            // present, and put back at position 0. Clearing mKeyWord limits this to the first
            // refresh after a search.
            if (poiInfo != null && mKeyWord != null && !"".equals(mKeyWord)) {
                mKeyWord = "";
                PoiInfo pi = mPoiList.get(0);
                poiInfo.remove(pi);
                poiInfo.add(0, pi);
            }
            return poiInfo;
        }

        @Override
        protected void onPostExecute(List<PoiInfo> result) {
            super.onPostExecute(result);
            if (!isFinishing()) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setBackgroundResource(R.color.friend_list_bg);
            }
            // The list is replaced and the first row is selected, so any earlier choice, including
            // the header's -1, is discarded.
            mIsRefreshing = false;
            mPoiList = result;
            mSelectedIndex = 0;
            mPoiAdapter.notifyDataSetChanged();
            // Runs the refresh requested during this one, unless the screen is closing.
            if (mRefreshPending && !isFinishing()) {
                mRefreshPending = false;
                doRefreshPoi();
            }
        }
    }

    /**
     * Reads mPoiList directly; onItemClick and sendPosition index the list themselves instead of
     * calling getItem.
     */
    private class PoiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPoiList == null ? 0 : mPoiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; a new row is inflated without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(MapActivity.this).inflate(
                        R.layout.map_poi_list_item, null);
            }
            PoiInfo info = mPoiList.get(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.poi_name);
            nameView.setText(info.name);

            TextView addressView = (TextView) convertView.findViewById(R.id.poi_address);
            addressView.setText(info.address);

            // The check is hidden first and shown only on the selected row, so a recycled row
            // never keeps a stale mark.
            View checker = convertView.findViewById(R.id.poi_selector);
            checker.setVisibility(View.GONE);
            if (position == mSelectedIndex) {
                checker.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Keeps the header check in sync on every refresh: it is visible for -1 and INVISIBLE
         * otherwise, so the header keeps its space.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mHeaderCheckbox != null){
                mHeaderCheckbox.setVisibility(mSelectedIndex < 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
