/*
 * Lets the user pick a location on an embedded Baidu map and returns its coordinates, plus the
 * chosen nearby place's name and id when a list entry is selected. Startup initialises the SDK,
 * builds the map view and asks for the device position; once that is known, initMyPosition marks
 * it, centres the map and starts a nearby-place query through RefreshPoiTask. Dragging the map,
 * tapping the locate button or returning from PoiSearchActivity updates mPoint and runs the same
 * task, whose result replaces mPoiList and resets mSelectedIndex for PoiAdapter to draw. The send
 * button passes mPoint and the selected entry to sendPosition, which sets the result and finishes.
 */
package com.xiaomi.channel.lbs.activity;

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

import com.baidu.location.BDLocation;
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
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.lbs.utils.MapUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // 输入参数
    public static final String EXTRA_COMMIT_HIT_TITLE = "extra_commit_hit_title";
    /**
     * Title and text for a confirmation dialog; it appears only when both are non-empty and a real
     * list entry is selected at send time.
     */
    public static final String EXTRA_COMMIT_HIT_TEXT = "extra_commit_hit_text";
    /**
     * Defaults to true; when false only zoom gestures are turned off, so the map can still be
     * dragged and still triggers refreshes.
     */
    public static final String EXTRA_ENABLED_GESTURES = "extra_enabled_gestrures";
    /**
     * Defaults to true; when false the title text gets no click listener, so the search screen
     * cannot be opened.
     */
    public static final String EXTRA_ENABLED_SEARCH = "extra_enabled_search";
    public static final String EXTRA_TITLE_TEXT = "extra_title_text";
    public static final String EXTRA_RIGHT_BTN_TEXT = "extra_right_btn_text";
    /**
     * Defaults to false; when true a header row lets the user choose no place, which sets
     * mSelectedIndex to -1.
     */
    public static final String EXTRA_CAN_NO_CHOSE = "extra_can_no_chose";
    // 输出参数
    public static final String RESULT_LATITUDE = "result_latitude";
    /**
     * Name and id extras are empty strings when no list entry is selected; latitude and longitude
     * always come from mPoint.
     */
    public static final String RESULT_LONGITUDE = "result_longitude";
    public static final String RESULT_POI_NAME = "result_poi_name";
    public static final String RESULT_POI_ID = "result_poi_id";

    /**
     * Obtained from GlobalData once, when the class is initialised.
     */
    public static final int REQUEST_CODE_GET_LOCATION = GlobalData.getRequestCode();

    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private MapView mMapView;
    /**
     * Places near mPoint, replaced as a whole by each refresh; null until the first refresh or
     * search result.
     */
    private List<PoiInfo> mPoiList;
    private View mProgressBar;
    private ListView mListView;
    private PoiAdapter mPoiAdapter;
    private TextView mSearchText;
    private TopButtonV6 mSendBtn;
    /**
     * The point that is queried and sent; it follows the map centre through the status listener.
     */
    private LatLng mPoint;
    /**
     * The device's own position, from the cached globals or the location callback; while null,
     * search and the locate button do nothing useful.
     */
    private LatLng mLocation;

    /**
     * Name picked in the search screen; non-empty only from a search result until the next
     * background query clears it.
     */
    private String mKeyWord = "";

    private BitmapDescriptor mMyPositionIcon;

    /**
     * Index into mPoiList not counting header rows; -1 means the header's no-place choice.
     */
    private int mSelectedIndex = 0;

    /**
     * Both flags are touched only in onPreExecute and onPostExecute, which AsyncTask runs on the
     * main thread.
     */
    private boolean mIsRefreshing = false;
    private boolean mRefreshPending = false;

    private boolean mCanNoChose = false;
    /**
     * Stays null unless the no-place header was added; notifyDataSetChanged checks for that.
     */
    private View mHeaderCheckbox;

    /**
     * Exceptions and Errors are both caught and only logged, so onCreate carries on; a broken map
     * is caught later when the MapView is built.
     */
    private void initBaiduLocation() {
        try {
            SDKInitializer.initialize(GlobalData.app());
        } catch (Exception e) {
            MyLog.e("baidu location sdk init fail");
        } catch (Error e) {
            MyLog.e("error baidu location sdk init fail");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        // 初始化百度地图SDK
        initBaiduLocation();

        mProgressBar = findViewById(R.id.poi_loading);
        mSearchText = (TextView) findViewById(R.id.search_text);

        if (getIntent().getBooleanExtra(EXTRA_ENABLED_SEARCH, true)) {
            mSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearchActivity();
                }
            });
        }

        String titleText = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
        if (!TextUtils.isEmpty(titleText)) {
            mSearchText.setText(titleText);
        }

        mMyPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);

        try {
            // Zoom 18 with compass and zoom buttons off; if construction throws, the user is told,
            // the activity finishes and the return skips all remaining setup.
            MapStatus ms = new MapStatus.Builder().zoom(18).build();
            BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms).compassEnabled(false).zoomControlsEnabled(false);
            mMapView = new MapView(this, bo);
        } catch (Exception e) {
            MyLog.e(e);
            ToastUtils.showToast(R.string.baidu_map_init_error);
            finish();
            return;
        }

        ((RelativeLayout) findViewById(R.id.bmaps_view)).addView(mMapView, -1, -1);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();

        boolean enabledGestrues = getIntent().getBooleanExtra(EXTRA_ENABLED_GESTURES, true);
        mUiSettings.setZoomGesturesEnabled(enabledGestrues);
        initMapListener();

        // A cached fix is used straight away when either coordinate is non-zero, so the map can
        // show a position before a fresh fix arrives; (0,0) counts as no cache.
        if (GlobalData.sMyLatitude != 0 || GlobalData.sMyLongitude != 0) {
            mLocation = new LatLng(GlobalData.sMyLatitude, GlobalData.sMyLongitude);
            initMyPosition();
        }

        // On failure the screen closes; on success mLocation and the global cache are updated and
        // initMyPosition recentres and refreshes again. The BDLocation overload forwards to the
        // coordinate overload and ignores a null location.
        LbsUtils.getLocation(MapActivity.this, new XMLocationHelper.XMLocationListener() {
            @Override
            public void onCoordFailed() {
                ToastUtils.showToast(MapActivity.this, R.string.poi_search_local_failed);
                finish();
            }

            @Override
            public void onCoordFetched(BDLocation location, String preWifiStringData) {
                if (location != null) {
                    onCoordFetched(location.getLatitude(), location.getLongitude(), preWifiStringData);
                }
            }

            @Override
            public void onCoordFetched(double la, double lon, String preWifiStringData) {
                mLocation = new LatLng(la, lon);
                GlobalData.sMyLatitude = la;
                GlobalData.sMyLongitude = lon;
                initMyPosition();
            }
        }, true);

        // Recentres on the device position and reloads nearby places; ignored until a position is
        // known.
        findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocation != null) {
                    setMapCenter(mLocation);
                    doRefreshPoi();
                }
            }
        });

        mPoiAdapter = new PoiAdapter();
        mListView = (ListView) findViewById(R.id.poi_list);

        // The header is added before setAdapter, which older ListView versions require.
        mCanNoChose = getIntent().getBooleanExtra(EXTRA_CAN_NO_CHOSE, false);
        if (mCanNoChose) {
            setupCanNoChoseHeader();
        }

        mListView.setAdapter(mPoiAdapter);
        mListView.setOnItemClickListener(this);

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSendBtn = (TopButtonV6) findViewById(R.id.right_text);

        final String hitTitle = getIntent().getStringExtra(EXTRA_COMMIT_HIT_TITLE);
        final String hitText = getIntent().getStringExtra(EXTRA_COMMIT_HIT_TEXT);

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPoi is true when no valid list entry is selected: no list, an empty list, an
                // index past the end, or -1 from the header. With three places and index 3 it is
                // true and the send goes ahead without the dialog.
                boolean isPoi;
                if (mPoiList == null || mPoiList.size() == 0 || mSelectedIndex >= mPoiList.size() || mSelectedIndex == -1) {
                    isPoi = true;
                } else {
                    isPoi = false;
                }

                if (!isPoi && !TextUtils.isEmpty(hitTitle) && !TextUtils.isEmpty(hitText)) {
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
                    builder.setTitle(hitTitle).setMessage(hitText);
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
        // The map view is torn down before super.onDestroy and the marker bitmap is recycled
        // afterwards; the null check covers a failed map construction.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        if (mMyPositionIcon != null) {
            mMyPositionIcon.recycle();
        }
    }

    @Override
    protected void onPause() {
        // The map view has to follow the activity's pause and resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Moves only the centre; the zoom level is kept.
     */
    private void setMapCenter(LatLng point) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(u);
    }

    private void setupCanNoChoseHeader() {
        if (mListView != null) {
            View header = LayoutInflater.from(this).inflate(R.layout.can_no_chose_header, null);
            mHeaderCheckbox = header.findViewById(R.id.poi_selector);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 matches no row position, so every row checker hides while
                    // notifyDataSetChanged shows the header's checker.
                    mSelectedIndex = -1;
                    mPoiAdapter.notifyDataSetChanged();
                }
            });
            mListView.addHeaderView(header);
        }
    }

    private void doRefreshPoi() {
        // A new task is made on each call because an AsyncTask instance can run only once.
        AsyncTaskUtils.exe(1, new RefreshPoiTask(), new Void[0]);
    }

    private class RefreshPoiTask extends AsyncTask<Void, Void, List<PoiInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only one refresh may run at a time. A second one started while the flag is set
            // cancels itself here and is run again once the current one finishes. The flag is
            // cleared only in onPostExecute, which AsyncTask does not call for a cancelled task.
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
            MapUtils.pullPoiInfo(mPoint.longitude, mPoint.latitude, "", MapActivity.this, poiInfo);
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
            mIsRefreshing = false;
            mPoiList = result;
            mSelectedIndex = 0;
            mPoiAdapter.notifyDataSetChanged();
            if (mRefreshPending && !isFinishing()) {
                mRefreshPending = false;
                doRefreshPoi();
            }
        }
    }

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
            if (convertView == null) {
                // Recycled rows are reused, so the checker is reset to GONE every time before it
                // is shown for the selected position.
                convertView = LayoutInflater.from(MapActivity.this).inflate(R.layout.map_poi_list_item, null);
            }

            PoiInfo info = mPoiList.get(position);

            TextView nameView = (TextView) convertView.findViewById(R.id.poi_name);
            nameView.setText(info.name);

            TextView addressView = (TextView) convertView.findViewById(R.id.poi_address);
            addressView.setText(info.address);

            View checker = convertView.findViewById(R.id.poi_selector);

            checker.setVisibility(View.GONE);
            if (position == mSelectedIndex) {
                checker.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mHeaderCheckbox != null) {
                mHeaderCheckbox.setVisibility(mSelectedIndex < 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted; with the header
        // present, tapping the first place gives position 1 and index 0. A negative result leaves
        // the map and rows untouched.
        mSelectedIndex = position - mListView.getHeaderViewsCount();
        if (mSelectedIndex >= 0) {
            setMapCenter(mPoiList.get(mSelectedIndex).location);
            mPoiAdapter.notifyDataSetChanged();
        }
    }

    private void startSearchActivity() {
        // Search needs the device position to search around; until it is known the user only gets
        // a toast.
        if (mLocation == null) {
            ToastUtils.showToast(MapActivity.this, R.string.poi_search_localing);
        } else {
            Intent intent = new Intent(MapActivity.this, PoiSearchActivity.class);
            intent.putExtra("extra_latitude", mLocation.latitude);
            intent.putExtra("extra_longitude", mLocation.longitude);
            startActivityForResult(intent, PoiSearchActivity.REQUEST_CODE_SEARCH_POI);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful search results with data are handled. The list is replaced by a single
        // entry for the picked place and its name is kept in mKeyWord, so the next query keeps
        // that entry first.
        if (resultCode == RESULT_OK && requestCode == PoiSearchActivity.REQUEST_CODE_SEARCH_POI && data != null) {
            double lat = data.getDoubleExtra("result_latitude", 0);
            double lon = data.getDoubleExtra("result_longitude", 0);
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

            // After 500 ms the map is centred on the pick, the spinner's background is removed so
            // the map shows beneath it, and a full nearby query runs.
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
     * Does nothing until mPoint is set. The name and id come from the selected entry, or are empty
     * strings under the same no-selection test as the send button.
     */
    private void sendPosition() {
        if (mPoint != null) {
            boolean isPoi;
            if (mPoiList == null || mPoiList.size() == 0 || mSelectedIndex >= mPoiList.size() || mSelectedIndex == -1) {
                isPoi = true;
            } else {
                isPoi = false;
            }

            Intent intent = new Intent();
            intent.putExtra(RESULT_LATITUDE, mPoint.latitude);
            intent.putExtra(RESULT_LONGITUDE, mPoint.longitude);
            intent.putExtra(RESULT_POI_NAME, isPoi ? "" : mPoiList.get(mSelectedIndex).name);
            intent.putExtra(RESULT_POI_ID, isPoi ? "" : mPoiList.get(mSelectedIndex).uid);
            setResultByEventBus(RESULT_OK, intent);
            finish();
        }
    }

    private void initMapListener() {
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // The start target is recorded so the finish callback can tell whether the centre
                // actually moved.
                mPoint = mapStatus.target;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Refreshes only when the centre changed; a zoom that keeps the same target
                // triggers no query.
                if (mPoint.latitude != mapStatus.target.latitude || mPoint.longitude != mapStatus.target.longitude) {
                    mPoint = mapStatus.target;
                    doRefreshPoi();
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        };
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    private void initMyPosition() {
        // Skipped while finishing, since a late location callback could otherwise start a query
        // for a closing screen.
        if (!isFinishing()) {
            mBaiduMap.setMyLocationEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(mLocation.latitude)
                    .longitude(mLocation.longitude).build();
            mBaiduMap.setMyLocationData(locData);

            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mMyPositionIcon);
            mBaiduMap.setMyLocationConfigeration(config);

            setMapCenter(mLocation);
            // Setting mPoint to the device position makes the first query run around the user.
            mPoint = mLocation;
            doRefreshPoi();
        }
    }
}
