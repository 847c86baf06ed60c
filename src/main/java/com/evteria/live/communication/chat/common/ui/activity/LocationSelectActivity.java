/*
 * Lets the user pick a location on a map, lists nearby points of interest, and returns the pick
 * through a FragmentResultListener. start() stores the listener in a static slot; onCreate copies
 * it and destroy() clears it. showMyLocation centers the map on currentLatLng and calls
 * searchNearby. That runs one nearby search per searchKeywords entry, each started from
 * onGetPoiResult, adding results to poiList until searchPoiPage's final step sorts and shows them.
 * Touching the search box enters search mode, where typing runs a city-wide keyword search
 * instead. finishWithResult sends the coordinates plus the chosen POI's name and uid.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.LocationRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择地理位置的Activity
 */
public class LocationSelectActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, OnGetPoiSearchResultListener {


    private BackTitleBar titleBar;
    private TextView sendButton;
    private MapView mapView;
    private RelativeLayout mapHolder;
    private ImageView markerImage;
    private BaiduMap baiduMap;
    private UiSettings uiSettings;
    private BitmapDescriptor locationIcon;
    /**
     * True while a chain of nearby keyword searches runs; searchNearby starts no new chain while
     * it is set, and nearby results that arrive after it is cleared are dropped.
     */
    private boolean isRefreshing = false;

    private boolean canSelectNone = false;

    /**
     * Nearby search radius; 0 falls back to 1000 in searchPoiPage.
     */
    private int radius = 0;

    private View loadingView;
    ProgressBar progressBar;
    TextView progressTips;
    /**
     * Tick inside the "no choice" header row; shown when selectedIndex is negative.
     */
    private View poiSelector;


    private PoiSearch poiSearch;
    private String searchKeyword = "";
    ListView poiListView;
    PoiListAdapter poiAdapter;

    /**
     * Center of nearby searches and the coordinates returned by finishWithResult; reset to
     * currentLatLng when search mode ends.
     */
    LatLng selectedLatLng;
    /**
     * Extra POI added at the end of a nearby chain when it lies very close to selectedLatLng.
     */
    PoiInfo currentPoi;
    /**
     * Device location, where the map and the nearby search return after search mode.
     */
    LatLng currentLatLng;

    /**
     * Index of the chosen entry in poiList; -1 or an index past the end means no POI, and every
     * finished chain sets it to 0.
     */
    int selectedIndex = 0;
    SearchEditText searchEditText;
    private RelativeLayout searchItem;
    private ImageView searchBackView;

    private RelativeLayout searchContainer;
    private RelativeLayout.LayoutParams searchItemParams;

    private RelativeLayout mapContainer;

    private View split2;

    private View splitLine;

    ImageView closeView;


    boolean isSearchMode;


    private FragmentResultListener callback;

    /**
     * Static handoff of the listener from start() to onCreate; only one can wait at a time, so a
     * second start() before onCreate replaces the first.
     */
    private static FragmentResultListener pendingCallback = null;

    /**
     * Set once when the class loads and passed back to the listener with each result.
     */
    public static final int requestCode = GlobalData.nextSequence();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_location_select);
        if (pendingCallback != null) {
            callback = pendingCallback;
        }
        initViews();

    }

    private void initViews() {
        markerImage = (ImageView) findViewById(R.id.image);
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(new LocationBackClickListener(this));
        sendButton = titleBar.getRightTextBtn();
        sendButton.setText(R.string.send);
        // Send becomes clickable only when a nearby chain ends with at least one POI.
        setSendEnabled(false);
        sendButton.setOnClickListener(new LocationRefreshClickListener(this));
        titleBar.setTitle(R.string.choose_location);
        loadingView = findViewById(R.id.poi_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressTips = (TextView) findViewById(R.id.progress_tips);
        poiAdapter = new PoiListAdapter();
        poiListView = (ListView) findViewById(R.id.poi_list);
        Bundle extraBundle = getIntent().getBundleExtra("extra_bundle");
        // Options come from the extra_bundle put by start(); without it the same keys are read
        // from the plain intent extras.
        canSelectNone = extraBundle != null ? extraBundle.getBoolean("extra_can_no_chose", false) : getIntent().getBooleanExtra("extra_can_no_chose", false);
        poiListView.setAdapter(poiAdapter);
        mapHolder = (RelativeLayout) findViewById(R.id.bmaps_view);
        mapContainer = (RelativeLayout) findViewById(R.id.map_view);
        split2 = findViewById(R.id.split_2);
        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchBackView = (ImageView) findViewById(R.id.iv_search_back);
        splitLine = findViewById(R.id.split_1);
        LinearLayout.LayoutParams splitParams = (LinearLayout.LayoutParams) splitLine.getLayoutParams();
        // This spacer is the height of the status bar and is only visible in search mode, where
        // the title bar is hidden.
        splitParams.height = ScreenUtils2.getStatusBarHeight();
        splitLine.setLayoutParams(splitParams);
        searchContainer = (RelativeLayout) findViewById(R.id.rl_search_container);
        searchItem = (RelativeLayout) findViewById(R.id.search_item);

        closeView = (ImageView) findViewById(R.id.image_close);
        closeView.setOnClickListener(new ClearSearchClickListener(this));

        searchEditText.setCursorVisible(false);
        searchEditText.setHint(GlobalData.getApplication().getString(R.string.message_search_location));
        searchEditText.setOnTouchListener(this);
        searchBackView.setOnClickListener(this);
        searchEditText.addTextChangedListener(textWatcher);
        searchItemParams = (RelativeLayout.LayoutParams) searchItem.getLayoutParams();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);

        // If map creation throws, a toast is shown and the screen is closed.
        try {
            // The map starts at zoom 18 with the compass and zoom buttons off.
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(18)
                    .build();

            BaiduMapOptions bmapopts = new BaiduMapOptions()
                    .mapStatus(mapStatus)           //地图初始化学状态
                    .compassEnabled(false)          //指南针开关
                    .zoomControlsEnabled(false);    //缩放控制条开关
            mapView = new MapView(this, bmapopts);
        } catch (Exception e) {
            MyLog.logThrowable(e);
            ToastHelper2.showResId(R.string.baidu_map_init_error);
            finish();
            return;
        }


        mapHolder.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baiduMap = mapView.getMap();

        uiSettings = baiduMap.getUiSettings();
        // The flag, true by default, switches zoom gestures only.
        boolean dragGesturesEnabled = extraBundle != null ? extraBundle.getBoolean("extra_enabled_gestrures", true) : getIntent().getBooleanExtra("extra_enabled_gestrures", true);
        uiSettings.setZoomGesturesEnabled(dragGesturesEnabled);
        setupMapStatusListener();

        PermissionUtils.requestPermissionDialog(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION);

        if (!NetworkUtils2.isNetworkConnected(GlobalData.getApplication())) {
            ToastHelper2.showResId(R.string.no_netWork_now);
        }
        LocationRequester.fetchLocation(this, new LocationCoordCallback(this), true);
        setSendEnabled(false);
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));
        findViewById(R.id.location_btn).setOnClickListener(new LocationConfirmClickListener(this));

        if (canSelectNone) {
            addCanNoChoseHeader();
        }
    }


    void moveMapTo(LatLng ll) {
        if (baiduMap == null) {
            return;
        }
        // Only the center changes; the zoom level is kept.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
        baiduMap.setMapStatus(update);
    }

    private void addCanNoChoseHeader() {
        if (poiListView != null) {
            View header = LayoutInflater.from(this).inflate(R.layout.can_no_chose_header, null);
            poiSelector = header.findViewById(R.id.poi_selector);
            header.setOnClickListener(new ClearSelectionClickListener(this));
            // Being a header, this row sits above the POI rows, and its tick follows selectedIndex
            // through the adapter's notifyDataSetChanged.
            poiListView.addHeaderView(header);
        }
    }

    /**
     * 搜素返回
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        if (isFinishing()) {
            return;
        }

        // In search mode one city search is the whole result, so it jumps straight to the final
        // step with index searchKeywords.length.
        if (isSearchMode) {
            isRefreshing = false;
            if (poiResult != null && poiResult.getAllPoi() != null) {
                poiList.addAll(poiResult.getAllPoi());
            }
            searchPoiPage(searchKeywords.length);
            return;
        }
        // Nearby results that arrive while no chain is running are dropped.
        if (!isRefreshing) {
            return;
        }
        if (poiResult != null) {
            if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                poiList.addAll(poiResult.getAllPoi());
            }
        }
        // Each nearby result starts the next keyword: with 5 keywords and 8 results per page, a
        // full chain makes 5 requests and collects at most 40 POIs before the final step.
        searchPoiPage(++searchIndex);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String keyString = s.toString();
            // Any non-empty text starts a city search; emptying the text while in search mode
            // leaves search mode.
            if (!TextUtils.isEmpty(keyString)) {
                searchInCity(s.toString());
            } else if (isSearchMode) {
                searchIndex = -1;
                resetSearchMode();
            }
        }
    };

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The first touch on the search box enters search mode: the map and title bar hide, the
        // back arrow and spacer show, and the list is emptied for city results. Returning false
        // lets the edit text still handle the touch.
        if (v.getId() == R.id.search_edit_text) {
            if (!isSearchMode) {
                isSearchMode = true;
                mapContainer.setVisibility(View.GONE);
                split2.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                searchBackView.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                searchEditText.setCursorVisible(true);
                poiAdapter.clearPois();
                searchItemParams.leftMargin = ScreenUtils2.dpToPx(6.67f);
                searchItem.setLayoutParams(searchItemParams);
                searchItem.setBackgroundResource(R.drawable.corner_bg_e5e5e5_100px);
                searchEditText.requestFocus();
            }
        }
        return false;
    }

    /**
     * Only clickability changes; the button's look is left alone here.
     */
    void setSendEnabled(boolean enable) {
        sendButton.setClickable(enable);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // The search back arrow leaves search mode and repeats the nearby search around the device
        // location.
        if (viewId == R.id.iv_search_back) {
            resetSearchMode();
            moveMapTo(currentLatLng);
            selectedLatLng = currentLatLng;
            searchNearby();
        }
    }

    /**
     * Restores the layout from before search mode. Setting the text to "" fires the text watcher,
     * which does nothing more once search mode is off.
     */
    final void resetSearchMode() {
        isSearchMode = false;
        mapContainer.setVisibility(View.VISIBLE);
        split2.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        searchBackView.setVisibility(View.GONE);
        splitLine.setVisibility(View.GONE);
        searchEditText.setCursorVisible(false);
        searchItemParams.leftMargin = ScreenUtils2.dpToPx(3.33f);
        searchItem.setLayoutParams(searchItemParams);
        searchItem.setBackgroundResource(0);
        searchEditText.setText("");
        KeyboardUtils.hideKeyboardDelayed(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 挑选好位置返回该位置
     */
    final void finishWithResult() {
        // Nothing happens until a center point exists.
        if (selectedLatLng != null) {
            boolean nothingSelected = false;
            // No POI is reported when the list is empty or selectedIndex is -1 or past the end;
            // the coordinates are still sent, with an empty name and id.
            if (poiList == null || poiList.size() == 0 || selectedIndex >= poiList.size() || selectedIndex == -1) {
                nothingSelected = true;
            }
            Bundle result = new Bundle();
            result.putDouble("result_latitude", selectedLatLng.latitude);
            result.putDouble("result_longitude", selectedLatLng.longitude);
            result.putString("result_poi_name", nothingSelected ? "" : poiList.get(selectedIndex).name);

            result.putString("result_poi_id", nothingSelected ? "" : poiList.get(selectedIndex).uid);

            if (callback != null) {
                // requestCode here is the static field of this class.
                callback.onFragmentResult(requestCode, RESULT_OK, result);
            }
            LocationSelectActivity.this.finish();
        }
    }

    /**
     * 监听地图移动
     */
    private void setupMapStatusListener() {

        MapStatusChangeListener statusChangeListener = new MapStatusChangeListener(this);
        baiduMap.setOnMapStatusChangeListener(statusChangeListener);
    }


    final void showMyLocation() {
        // currentLatLng must be set before this runs, since the location data and recentering read
        // it.
        baiduMap.setMyLocationEnabled(true);

        // 构造定位数据

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(currentLatLng.latitude)
                .longitude(currentLatLng.longitude)
                .build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);

        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon);
        baiduMap.setMyLocationConfigeration(config);

        // In search mode only the location dot is updated, so the map and list stay on the search
        // results.
        if (isSearchMode) {
            return;
        }
        // 更新地图状态
        moveMapTo(currentLatLng);
        selectedLatLng = currentLatLng;
        searchNearby();


    }

    @Override
    protected String getTAG() {
        return "LocationSelectFragment";
    }

    final void searchNearby() {
        MyLog.infoWithTag(TAG, "searchNearlyBy mIsRefreshing=" + isRefreshing);
        // Ignored while a chain runs, so repeated calls do not start overlapping chains.
        if (!isRefreshing) {
            searchPoiPage(0);
        }
    }

    /**
     * Squared difference in degrees, not a ground distance; only used against a threshold.
     * Example: points 0.0006 and 0.0007 degrees apart give 0.00000036 + 0.00000049 = 0.00000085.
     */
    public static double distanceSquared(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.abs(lat1 - lat2);
        double dLon = Math.abs(lon1 - lon2);
        return dLat * dLat + dLon * dLon;
    }

    /**
     * Five strings read through the application resources when the instance is built; their order
     * is the order of the chained nearby searches.
     */
    String[] searchKeywords = {
            GlobalData.getApplication().getResources().getString(R.string.xiaoqu),
            GlobalData.getApplication().getResources().getString(R.string.daolu),
            GlobalData.getApplication().getResources().getString(R.string.shangchang),
            GlobalData.getApplication().getResources().getString(R.string.yule),
            GlobalData.getApplication().getResources().getString(R.string.jingdian),
    };

    /**
     * Shared by the nearby chain, the city search and the adapter; cleared at index 0 and by
     * clearPois.
     */
    List<PoiInfo> poiList = new ArrayList<PoiInfo>();


    int searchIndex = 0;


    /**
     * Runs step index of the nearby chain; when index reaches searchKeywords.length it runs the
     * final step that shows the list instead.
     */
    private void searchPoiPage(int index) {
        MyLog.infoWithTag(TAG, "searchNearlyBy index=" + index);
        this.searchIndex = index;
        // Without a center point no search runs.
        if (selectedLatLng == null) {
            return;
        }
        if (index == 0) {
            poiList.clear();
        }

        if (index >= searchKeywords.length) {
            if (currentPoi != null && !isSearchMode) {
                double distance = distanceSquared(selectedLatLng.latitude, selectedLatLng.longitude, currentPoi.location.latitude, currentPoi.location.longitude);
                MyLog.infoWithTag(TAG, "searchNearlyBy distanceWithCur=" + distance);
                // currentPoi is added only when the squared offset times 1000000 is under 1; the
                // example 0.00000085 gives 0.85, so it is kept.
                if (distance * 1000000 < 1) {
                    poiList.add(currentPoi);
                }
            }
            // A non-empty list hides the loading view and allows sending; an empty one keeps the
            // loading view but swaps the spinner for a failure text.
            if (poiList.size() > 0) {
                loadingView.setVisibility(View.GONE);
                setSendEnabled(true);
                MyLog.infoWithTag(TAG, "onGetPoiResult" + poiList.toString());
            } else {
                progressBar.setVisibility(View.GONE);
                setSendEnabled(false);
                progressTips.setText(getResources().getText(R.string.search_poi_fail));
            }
            isRefreshing = false;
            selectedIndex = 0;
            // selectedIndex is set to 0 before sorting, so the first row after sorting with
            // PoiDistanceComparator is the preselected one.
            Collections.sort(poiList, new PoiDistanceComparator(this));
            poiAdapter.notifyDataSetChanged();
            return;
        }

        String key = searchKeywords[index];
        MyLog.infoWithTag(TAG, "searchNearlyBy key=" + key);
        setSendEnabled(false);
        isRefreshing = true;
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressTips.setText(getResources().getText(R.string.search_poi_ing));
        // Each keyword request asks for results around selectedLatLng, sorted near to far.
        PoiNearbySearchOption nearbySearchOption = (new PoiNearbySearchOption()).sortType(PoiSortType.distance_from_near_to_far).location(selectedLatLng);
        if (radius != 0) {
            nearbySearchOption.radius(radius);
        } else {
            nearbySearchOption.radius(1000);
        }
        // Eight results per keyword request.
        nearbySearchOption.pageCapacity(8);
        nearbySearchOption.keyword(key);
        poiSearch.searchNearby(nearbySearchOption);
    }

    void searchInCity(String key) {
        poiAdapter.clearPois();
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressTips.setText(getResources().getText(R.string.search_poi_ing));
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        // The city comes from GlobalData, with up to 40 results per request; the answer is handled
        // by onGetPoiResult's search-mode branch.
        citySearchOption.city(GlobalData.getCity()).keyword(key).pageCapacity(40);
        poiSearch.searchInCity(citySearchOption);
    }

    @Override
    public void onBackPressed() {
        // In search mode back returns to the map and re-runs the nearby search instead of closing.
        if (isSearchMode) {
            resetSearchMode();
            selectedLatLng = currentLatLng;
            moveMapTo(currentLatLng);
            searchNearby();
        } else {
            super.onBackPressed();
            LocationSelectActivity.this.finish();
        }
    }

    @Override
    public void destroy() {
        // The map view is torn down first, then the location icon is recycled and the POI search
        // released.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.destroy();
        if (locationIcon != null) {
            locationIcon.recycle();
        }
        if (locationIcon != null) {
            locationIcon.recycle();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        searchEditText.removeTextChangedListener(textWatcher);
        textWatcher = null;
        baiduMap = null;
        // Clearing the static slot drops the listener so it does not outlive this screen.
        pendingCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // If map creation failed, initViews called finish() during onCreate, and Android then
        // skips onResume and onPause, so mapView is set whenever these run.
        mapView.onPause();
        KeyboardUtils.hideKeyboardDelayed(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    public static void start(Activity activity, FragmentResultListener callback, Bundle args) {
        Intent intent = new Intent(activity, LocationSelectActivity.class);
        intent.putExtra("extra_bundle", args);
        LocationSelectActivity.pendingCallback = callback;
        activity.startActivity(intent);
    }

    class PoiListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiList == null ? 0 : poiList.size();
        }

        public void clearPois() {
            if (poiList != null && !poiList.isEmpty()) {
                poiList.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Not used for rows: getView reads poiList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LocationSelectActivity.this).inflate(R.layout.map_poi_list_item, null);
            }

            PoiInfo poiInfo = poiList.get(position);
            TextView nameTxt = (TextView) convertView.findViewById(R.id.poi_name);
            nameTxt.setText(poiInfo.name);
            TextView addressTxt = (TextView) convertView.findViewById(R.id.poi_address);
            addressTxt.setText(poiInfo.address);

            View selector = convertView.findViewById(R.id.poi_selector);
            selector.setVisibility(View.GONE);
            // The tick shows only on the selected row, and never in search mode.
            if (position == selectedIndex && !isSearchMode) {
                selector.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (poiSelector != null) {
                // Keeps the header's tick in step with selectedIndex on every refresh: a negative
                // index shows it, otherwise it is hidden but keeps its space.
                poiSelector.setVisibility(selectedIndex < 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }
}
