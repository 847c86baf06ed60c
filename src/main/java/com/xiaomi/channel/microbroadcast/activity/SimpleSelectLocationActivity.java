/*
 * Lets the user pick a location from a list that starts with fixed rows (hide location, current
 * city, the initial choice, the current spot) followed by nearby points of interest, or switches
 * to keyword search within the city once the search box is touched. A device location fix must
 * arrive before any search runs. Results arrive asynchronously in onGetPoiResult, which appends to
 * defaultList or searchResult and hands a filtered copy to LocationAdapter. Binding the adapter's
 * footer row requests the next page, so paging continues while the footer is shown. Picking a row
 * turns it into a LocationInfo for the listener given to open(), or for a default listener that
 * dispatches through Router2.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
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
import com.base.router.Router2;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.utils.network.NetworkUtils2;
import com.base.view.BackTitleBar;
import com.mi.live.data.location.LocationInfo;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.chat.common.utils.LocationProvider;
import com.evteria.live.communication.chat.common.utils.LocationRequester;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.receiver.NetworkReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleSelectLocationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        OnGetPoiSearchResultListener {
    /**
     * Request code passed to the listener with every result; the default listener acts only on
     * this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    public static final String KEY_INIT_INFO = "init_info";

    /**
     * Marker uids that identify the synthetic rows, which isEqual compares by uid rather than by
     * name and address. NEAR_GROUP_INFO_UID marks an initial choice built from plain extras, and
     * that choice suppresses the city row in initPoiList.
     */
    public static final String NO_INFO_UID = "no_info";
    public static final String CITY_INFO_UID = "city_info";
    public static final String NEAR_GROUP_INFO_UID = "no_city_near";

    public static final String RESULT_LOCATION = "result_poi_name";

    private FragmentResultListener dataListener;
    /**
     * Static hand-off for the listener from open(), since an Intent can't carry it; onCreate
     * copies it and onDestroy clears it, so one field holds the listener for whichever screen
     * opened last.
     */
    private static FragmentResultListener sListener = null;

    /**
     * Last location kept by the default listener; a null result (hide location chosen) leaves the
     * previous value in place.
     */
    protected LocationInfo mCachedLocation;

    private BackTitleBar mTitleBar;

    private View loadView;
    ProgressBar progressBar;
    TextView searchResultTip;

    private RelativeLayout.LayoutParams mSearchItemLayoutParams;

    private LocationAdapter locationAdapter;
    private ImageView mSearchIconImageView;
    private ImageView mBackFromSearch;
    SearchEditText mSearchView;
    private RelativeLayout mSearchItem;
    ImageView mImageCloseIv;
    private View mSplit;
    private View mSplit2;

    /**
     * True from touching the search box until leaving search; selects which list, page counter and
     * has-more flag the result callback and the adapter use.
     */
    private boolean mSearchMode;

    private PoiSearch mPoiSearch;

    /**
     * myCurPoiInfo comes from the device fix and must have a location before any nearby search;
     * cityInfo and noInfo are the synthetic rows built in initPoiList; initInfo is the row marked
     * with the checker.
     */
    private PoiInfo myCurPoiInfo;
    private PoiInfo cityInfo;
    private PoiInfo initInfo;
    private PoiInfo noInfo;

    private List<PoiInfo> defaultList = new ArrayList<>();
    private List<PoiInfo> searchResult = new ArrayList<>();
    /**
     * Category keywords for the nearby search, read from application resources when the activity
     * object is constructed; they are queried in turn.
     */
    String[] keywords = {
            GlobalData.getApplication().getResources().getString(R.string.xiaoqu),
            GlobalData.getApplication().getResources().getString(R.string.daolu),
            GlobalData.getApplication().getResources().getString(R.string.shangchang),
            GlobalData.getApplication().getResources().getString(R.string.yule),
            GlobalData.getApplication().getResources().getString(R.string.jingdian),
    };

    /**
     * Working copy of keywords: a keyword is removed once its results run out, and nearby paging
     * stops when the copy is empty.
     */
    private ArrayList<String> defaultKeywords = new ArrayList<>(Arrays.asList(keywords));

    String keyWord;
    private boolean searchHasMore = false;

    /**
     * mIndex points into defaultKeywords for the query in flight; defaultPageNum is one page
     * number shared by all keywords, so each keyword is queried at page 0 before any is queried at
     * page 1.
     */
    private int mIndex = 0;
    private int defaultPageNum = 0;
    private int searchPageNum = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_select_location);
        if (sListener != null) {
            dataListener = sListener;
        }

        // Plain extras give an initial address; a PoiInfo passed under KEY_INIT_INFO takes
        // precedence over them.
        String name = "";
        double la = 0, longi = 0;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            name = b.getString("init_address_name");
            longi = b.getDouble("init_address_lon");
            la = b.getDouble("init_address_lat");

        }

        initInfo = null;
        if (getIntent() != null) {
            initInfo = getIntent().getParcelableExtra(KEY_INIT_INFO);
        }

        // Without a parcelable choice, build a placeholder marked NEAR_GROUP_INFO_UID that is
        // named only when the extras held a name; initPoiList replaces an unnamed placeholder with
        // noInfo so that the hide-location row is checked.
        if (initInfo == null) {
            initInfo = new PoiInfo();
            initInfo.setUid(NEAR_GROUP_INFO_UID);

            if (!TextUtils.isEmpty(name)) {
                initInfo.setAddress(name);
                initInfo.setName(name);
                initInfo.setLocation(new LatLng(la, longi));
            }
        }

        initView();

        // 提供一个默认的回调
        if (dataListener == null) {
            dataListener = new FragmentResultListener() {
                @Override
                public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
                    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                        Serializable info = data.getSerializable(RESULT_LOCATION);
                        //防止解出的LocationInfo 为 Null
                        if (info != null) {
                            mCachedLocation = (LocationInfo) info;
                        }
                        // The cached value is dispatched even when this result carried null, so an
                        // earlier pick can be sent again.
                        Router2.dispatchResult(SimpleSelectLocationActivity.class, mCachedLocation);
                        finish();
                    }
                }
            };
        }
        KeyboardUtils.hideKeyboardDelayed(this);
    }

    /**
     * The Intent carries only the initial PoiInfo; the listener goes through sListener, which is
     * set here before the activity starts and is read in onCreate.
     */
    public static void open(Activity activity, FragmentResultListener listener, PoiInfo info) {
        Intent intent = new Intent(activity, SimpleSelectLocationActivity.class);
        intent.putExtra(KEY_INIT_INFO, info);
        SimpleSelectLocationActivity.sListener = listener;
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_back) {
            changeViewFromSearchBack();
        }
    }

    @Override
    public void onBackPressed() {
        // In search mode, back only leaves search and restores the default list.
        if (mSearchMode) {
            changeViewFromSearchBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardDelayed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so it does not outlive this screen, and releases the
        // PoiSearch that delivers results here.
        sListener = null;
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mSearchView.removeTextChangedListener(mTextWatcher);
        mTextWatcher = null;
        finish();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Results can arrive after finish(); they are dropped so no views are touched.
        if (isFinishing()) {
            return;
        }
        boolean hasMore = false;
        if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
            // More pages exist while the reported total page count exceeds the current page
            // number.
            hasMore = result.getTotalPageNum() > result.getCurrentPageNum();
            if (mSearchMode) {
                searchHasMore = hasMore;
            } else {
                // A default keyword with no further pages is removed and mIndex is stepped back,
                // so the adapter's next ++mIndex lands on the keyword that slid into the freed
                // slot. Example: keywords A,B,C with mIndex 1; B is exhausted, the list becomes
                // A,C and mIndex becomes 0, so the next request uses index 1, which is C.
                if (!hasMore) {
                    if (mIndex >= 0 && mIndex < defaultKeywords.size()) {
                        defaultKeywords.remove(mIndex);
                        mIndex--;
                    }
                }
            }
            if (mSearchMode) {
                searchResult.addAll(result.getAllPoi());
            } else {
                // Nearby hits that match the initial choice or the current spot by name and
                // address are skipped, because those rows are already at the head of defaultList.
                for (PoiInfo p : result.getAllPoi()) {
                    if (!isEqual(p, initInfo) && !isEqual(p, myCurPoiInfo)) {
                        defaultList.add(p);
                    }
                }
            }
            loadView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            // An empty or missing result ends search paging, or retires the current default
            // keyword just as an exhausted one is retired.
            if (mSearchMode) {
                searchHasMore = false;
            } else {
                if (mIndex >= 0 && mIndex < defaultKeywords.size()) {
                    defaultKeywords.remove(mIndex);
                    mIndex--;
                }
            }
        }
        // The adapter copies the list; it rebinds its footer, which starts the next request and so
        // keeps paging going.
        locationAdapter.setData(getCurrentList());
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the search box enters search mode once: it hides the title bar, restyles the
        // box and shows an empty result list. Returning false lets the edit text still handle the
        // touch, so it gains focus and a cursor.
        int id = v.getId();
        if (id == R.id.search_edit_text) {
            if (!mSearchMode) {
                mSearchMode = true;

                searchHasMore = false;
                mTitleBar.setVisibility(View.GONE);
                mSplit2.setVisibility(View.VISIBLE);
                mBackFromSearch.setVisibility(View.VISIBLE);
                mSplit.setVisibility(View.VISIBLE);

                mSearchView.setCursorVisible(true);
                mSearchItemLayoutParams.leftMargin = ScreenUtils2.dpToPx(6.67f);
                mSearchItem.setLayoutParams(mSearchItemLayoutParams);
                mSearchItem.setBackgroundResource(R.drawable.corner_bg_e5e5e5_100px);
                mSearchIconImageView.setImageResource(R.drawable.global_search_nav_search);
                mSearchView.requestFocus();

                searchResult.clear();
                locationAdapter.setData(searchResult);
            }
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.NetWorkChangeEvent event) {
        if (event == null) {
            return;
        }

        if (event.getNetState() == NetworkReceiver.NetState.NET_NO
                || event.getNetState() == NetworkReceiver.NetState.NET_UNKNOWN) {
            return;
        }

        // When a usable network returns and nothing is listed, the whole flow is retried from the
        // location fetch, since an earlier failure may have left both lists empty.
        if (getCurrentList().isEmpty()) {
            initCurPosition();
        }
    }

    /**
     * Fetches the current location and starts the POI search from it.
     */
    private void initCurPosition() {
        LocationRequester.fetchLocation(this, new LocationProvider.LocationCallback() {
            @Override
            public void onCoordFetched(BDLocation loc, Location standardLoc, LocationProvider provider) {
                if (isFinishing()) {
                    return;
                }
                onCurLocationFetched(loc);
            }

            @Override
            public void onCoordFailed(LocationProvider provider) {
                // A failed fetch leaves myCurPoiInfo unset, so no nearby search can run; the tip
                // reports the failure instead.
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                searchResultTip.setText(GlobalData.getApplication().getResources().getText(R.string.search_poi_fail));
            }
        }, true);
    }

    /**
     * Publishes the fix through GlobalData fields, wraps it in myCurPoiInfo (uid from the building
     * id, name from getSemaAptag) and starts the search that matches the current mode.
     */
    final void onCurLocationFetched(final BDLocation location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        LatLng myCurPos = new LatLng(lat, lon);

        GlobalData.ratioY = lat;
        GlobalData.ratioX = lon;
        GlobalData.city = location.getCity();

        myCurPoiInfo = new PoiInfo();
        myCurPoiInfo.location = myCurPos;
        myCurPoiInfo.city = location.getCity();
        myCurPoiInfo.address = location.getAddrStr();
        myCurPoiInfo.uid = location.getBuildingID();
        myCurPoiInfo.name = location.getSemaAptag();

        if (mSearchMode) {
            searchInCity();
        } else {
            searchNearlyBy();
        }
    }

    private List<PoiInfo> getCurrentList() {
        if (mSearchMode) {
            return searchResult;
        } else {
            return defaultList;
        }
    }

    /**
     * Maps the chosen row to the result: noInfo gives a null LocationInfo, cityInfo gives only the
     * current city with an empty name, and any other row gives its name, address, coordinates and
     * its own city, falling back to the current one. A row without coordinates gives an empty
     * LocationInfo.
     */
    private void sendPosition(PoiInfo info) {
        Bundle bundle = new Bundle();

        LocationInfo locationInfo = new LocationInfo();

        boolean isNoLoc = isEqual(noInfo, info);

        if (!isNoLoc) {
            if (isEqual(cityInfo, info)) {
                locationInfo.setCity(myCurPoiInfo.getCity());
                locationInfo.setName("");
            } else {
                LatLng location = info.getLocation();

                if (location != null) {
                    locationInfo.setName(info.name);
                    locationInfo.setAddress(info.address);
                    locationInfo.setLatitude(info.getLocation().latitude);
                    locationInfo.setLongitude(info.getLocation().longitude);
                    if (!TextUtils.isEmpty(info.getCity())) {
                        locationInfo.setCity(info.getCity());
                    } else {
                        locationInfo.setCity(myCurPoiInfo.getCity());
                    }
                }
            }
        } else {
            locationInfo = null;
        }

        bundle.putSerializable(RESULT_LOCATION, locationInfo);

        dataListener.onFragmentResult(REQUEST_CODE, Activity.RESULT_OK, bundle);
        finish();
    }

    /**
     * Restarts nearby paging at page 0 with the first keyword and the full keyword list; index 0
     * at page 0 also makes searchNearlyBy(int) rebuild the fixed head rows.
     */
    private void searchNearlyBy() {
        defaultPageNum = 0;
        mIndex = 0;
        defaultKeywords.clear();
        defaultKeywords.addAll(Arrays.asList(keywords));
        searchNearlyBy(0);
    }

    /**
     * Row identity: the same object, otherwise by marker uid, otherwise by name plus address. Only
     * p1's uid is checked for the markers, so argument order matters, and the city marker also
     * matches any row named like the current city.
     */
    private boolean isEqual(@Nullable PoiInfo p1, @Nullable PoiInfo p2) {
        if (p1 == p2) {
            return true;
        } else if (p1 == null || p2 == null) {
            return false;
        } else {
            if (NO_INFO_UID.equals(p1.getUid())) {
                return NO_INFO_UID.equals(p2.getUid());
            } else if (CITY_INFO_UID.equals(p1.getUid())) {
                return CITY_INFO_UID.equals(p2.getUid())
                        || (cityInfo.getName() != null && cityInfo.getName().equals(p2.getName()));
            } else {
                if (p1.getName() == null && p2.getName() != null) {
                    return false;
                }
                if (p1.getAddress() == null && p2.getAddress() != null) {
                    return false;
                }
                return p1.getName().equals(p2.getName()) && p1.getAddress().equals(p2.getAddress());
            }
        }
    }

    /**
     * Each non-blank edit restarts the city search at page 0 with the trimmed text; clearing the
     * box only hides the clear button and keeps the last keyWord.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String temp = mSearchView.getText().toString();
            if (!TextUtils.isEmpty(temp)) {
                keyWord = temp.trim();
                if (!TextUtils.isEmpty(keyWord)) {
                    searchInCity();
                }

                mImageCloseIv.setVisibility(View.VISIBLE);
            } else {
                mImageCloseIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Leaves search mode and restores the default look; clearing the text fires mTextWatcher with
     * empty text, which starts no search. The nearby search restarts only when the default list is
     * empty.
     */
    private void changeViewFromSearchBack() {
        mSearchMode = false;

        mSplit2.setVisibility(View.VISIBLE);
        mTitleBar.setVisibility(View.VISIBLE);
        mBackFromSearch.setVisibility(View.GONE);
        mSplit.setVisibility(View.GONE);

        mSearchView.setCursorVisible(false);
        mSearchItemLayoutParams.leftMargin = ScreenUtils2.dpToPx(3.33f);
        mSearchItem.setLayoutParams(mSearchItemLayoutParams);
        mSearchItem.setBackgroundResource(0);
        mSearchIconImageView.setImageResource(R.drawable.edit_text_searcher);
        mSearchView.setText("");

        KeyboardUtils.hideKeyboardDelayed(this);
        if (defaultList.isEmpty()) {
            searchNearlyBy();
        }
        locationAdapter.setData(defaultList);
    }

    /**
     * Rebuilds the head of defaultList in this order: noInfo; cityInfo unless the initial choice
     * is the placeholder; the initial choice unless it duplicates a synthetic row or the current
     * spot; then the current spot. Nearby hits are appended after these.
     */
    private void initPoiList() {
        defaultList.clear();

        noInfo = new PoiInfo();
        noInfo.uid = NO_INFO_UID;
        noInfo.name = getResources().getString(R.string.not_show_location);
        defaultList.add(noInfo);

        cityInfo = new PoiInfo();
        cityInfo.uid = CITY_INFO_UID;
        cityInfo.name = myCurPoiInfo.getCity();

        if (initInfo != null && NEAR_GROUP_INFO_UID.equals(initInfo.getUid())) {
            if (TextUtils.isEmpty(initInfo.getName())) {
                initInfo = noInfo;
            }
        } else {
            defaultList.add(cityInfo);
        }
        if (!isEqual(noInfo, initInfo) && !isEqual(cityInfo, initInfo) && !isEqual(myCurPoiInfo, initInfo)) {
            defaultList.add(initInfo);
        }
        defaultList.add(myCurPoiInfo);
    }

    private void searchNearlyBy(int index) {
        MyLog.infoWithTag(TAG, "searchNearlyBy index=" + index);
        // Nothing can be searched before a location fix or after every keyword is exhausted.
        if (myCurPoiInfo == null || myCurPoiInfo.getLocation() == null) {
            return;
        }

        if (defaultKeywords.isEmpty()) {
            return;
        }

        mIndex = index;
        // Only the first request of a round rebuilds the head rows.
        if (defaultPageNum == 0 && mIndex == 0) {
            initPoiList();
        }

        // Running past the end of the keyword list wraps to the first keyword on the next page.
        // Example: with 5 keywords, index 5 becomes index 0 with defaultPageNum 1.
        if (mIndex >= defaultKeywords.size()) {
            defaultPageNum++;
            mIndex = 0;
        }

        String key = defaultKeywords.get(mIndex);
        MyLog.infoWithTag(TAG, "searchNearlyBy key=" + key);

        searchResultTip.setText(getResources().getText(R.string.search_poi_ing));
        // Nearest hits first, within radius 1000 of the current spot, 8 hits per page.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        poiNearbySearchOption.location(myCurPoiInfo.getLocation());
        poiNearbySearchOption.radius(1000);
        poiNearbySearchOption.pageCapacity(8);
        poiNearbySearchOption.pageNum(defaultPageNum);
        poiNearbySearchOption.keyword(key);
        mPoiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * Starts a new keyword search at page 0; the two-argument overload clears earlier results for
     * that page.
     */
    final void searchInCity() {
        searchPageNum = 0;
        searchInCity(keyWord, 0);
    }

    /**
     * @param key   搜索关键字
     * @param index 当前搜索页码
     */
    private void searchInCity(String key, int index) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Page 0 replaces earlier results; later pages are appended in onGetPoiResult.
        if (index == 0) {
            searchResult.clear();
        }
        searchResultTip.setText(getResources().getText(R.string.search_poi_ing));

        PoiCitySearchOption poiCityQueryInfo = new PoiCitySearchOption()
                .city(GlobalData.getCity())
                .keyword(key)
                .pageCapacity(40)
                .pageNum(index);

        mPoiSearch.searchInCity(poiCityQueryInfo);
    }

    /**
     * Binds views and listeners and creates the PoiSearch with this activity as its result
     * listener before fetching the location, because the fix starts the first search.
     */
    private void initView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.show_my_location);
        mTitleBar.getBackBtn().setOnClickListener(v -> onBackPressed());

        mSplit = findViewById(R.id.split_1);
        LinearLayout.LayoutParams splitLp = (LinearLayout.LayoutParams) mSplit.getLayoutParams();
        // split_1 gets the status bar height and serves as top spacing while the title bar is
        // hidden in search mode.
        splitLp.height = ScreenUtils2.getStatusBarHeight();
        mSplit.setLayoutParams(splitLp);

        mSplit2 = findViewById(R.id.split_2);

        loadView = findViewById(R.id.poi_loading);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        searchResultTip = (TextView) findViewById(R.id.progress_tips);

        locationAdapter = new LocationAdapter();
        RecyclerView listView = (RecyclerView) findViewById(R.id.poi_list);
        listView.setAdapter(locationAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));

        mSearchIconImageView = (ImageView) findViewById(R.id.image);

        mSearchView = (SearchEditText) findViewById(R.id.search_edit_text);
        mBackFromSearch = (ImageView) findViewById(R.id.iv_search_back);
        mSearchItem = (RelativeLayout) findViewById(R.id.search_item);

        mImageCloseIv = (ImageView) findViewById(R.id.image_close);
        mImageCloseIv.setOnClickListener(v -> mSearchView.setText(""));

        mSearchView.setCursorVisible(false);
        mSearchView.setHint(GlobalData.getApplication().getString(R.string.message_search_location));

        mSearchView.setOnTouchListener(this);

        mBackFromSearch.setOnClickListener(this);

        mSearchView.addTextChangedListener(mTextWatcher);

        mSearchItemLayoutParams = (RelativeLayout.LayoutParams) mSearchItem.getLayoutParams();

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        PermissionUtils.requestPermissionDialog(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION);

        if (!NetworkUtils2.isNetworkConnected(GlobalData.getApplication())) {
            ToastHelper2.showResId(R.string.no_netWork_now);
        }

        KeyboardUtils.hideKeyboard(this, mSearchView);
        KeyboardUtils.hideKeyboardImmediately(this);

        initCurPosition();
    }

    /**
     * Shows a filtered copy of the given list plus one footer row; binding the footer both updates
     * its text and requests the next page.
     */
    private class LocationAdapter extends RecyclerView.Adapter {
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_END = 1;
        private List<PoiInfo> data = new ArrayList<>();

        /**
         * Null and unnamed rows are dropped, for example the current spot when its name is empty,
         * or cityInfo when the city is unknown.
         */
        public void setData(List<PoiInfo> data) {
            this.data.clear();
            for (PoiInfo p : data) {
                if (p == null || TextUtils.isEmpty(p.name)) {
                    continue;
                }
                this.data.add(p);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_NORMAL:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_poi_list_item, parent, false);
                    viewHolder = new LocationHolder(view);
                    break;
                case TYPE_END:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_potential_end, parent, false);
                    viewHolder = new EndHolder(view);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LocationHolder) {
                if (position < data.size()) {
                    ((LocationHolder) holder).bind(data.get(position));
                }
            } else if (holder instanceof EndHolder) {
                ((EndHolder) holder).bind();

                // The footer is bound whenever it comes into view or the data changes, and each
                // bind asks for one more page: the next city page while searchHasMore is true, or
                // the next default keyword while any remain.
                if (mSearchMode && searchHasMore) {
                    searchInCity(keyWord, ++searchPageNum);
                } else if (!mSearchMode && !defaultKeywords.isEmpty()) {
                    searchNearlyBy(++mIndex);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer row.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < data.size()) {
                return TYPE_NORMAL;
            } else {
                return TYPE_END;
            }
        }
    }

    private class LocationHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView addressView;
        View checker;

        public LocationHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.poi_name);
            addressView = (TextView) itemView.findViewById(R.id.poi_address);
            checker = itemView.findViewById(R.id.poi_selector);
        }

        /**
         * The checker marks the row equal to initInfo; the address is hidden for the synthetic
         * rows and when it is empty. The click listener is set again on each bind because holders
         * are reused.
         */
        public void bind(PoiInfo info) {
            if (info == null) {
                return;
            }
            nameView.setText(info.name);

            if (isEqual(info, initInfo)) {
                checker.setVisibility(View.VISIBLE);
            } else {
                checker.setVisibility(View.GONE);
            }

            if (!isEqual(info, noInfo) && !isEqual(info, cityInfo) && !TextUtils.isEmpty(info.address)) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(info.address);
            } else {
                addressView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(view -> sendPosition(info));
        }
    }

    public class EndHolder extends RecyclerView.ViewHolder {
        TextView hint;
        ImageView loadingImageView;

        public EndHolder(View itemView) {
            super(itemView);
            hint = (TextView) itemView.findViewById(R.id.text);
            loadingImageView = (ImageView) itemView.findViewById(R.id.loading_img);
        }

        /**
         * The footer is hidden during search with no keyword. Otherwise it shows loading while
         * more can be fetched, and else an empty or end-of-list notice, judged by the activity's
         * current list rather than the adapter's copy.
         */
        public void bind() {
            if (mSearchMode && TextUtils.isEmpty(keyWord)) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            if ((!mSearchMode && !defaultKeywords.isEmpty()) || (mSearchMode && searchHasMore)) {
                hint.setText(R.string.more_loading);
                loadingImageView.setVisibility(View.VISIBLE);
            } else {
                loadingImageView.setVisibility(View.GONE);
                if (getCurrentList().isEmpty()) {
                    hint.setText(R.string.empty_search_none);
                } else {
                    hint.setText(R.string.browse_to_end);
                }
            }
        }
    }
}
