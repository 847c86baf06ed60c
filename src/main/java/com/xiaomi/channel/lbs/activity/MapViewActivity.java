/*
 * Shows a received point on a Baidu map, marks the device's own position on the same map, and
 * opens navigation from one to the other. onCreate builds the MapView, reads the target
 * coordinates from the intent and places a marker there. It then draws the last own position
 * stored in GlobalData, if any, and asks LbsUtils for a fresh fix; each fix updates mLocation and
 * GlobalData and redraws the own-position layer. The location button recenters on mLocation,
 * tapping the title recenters on mPoint, and the navigation button passes both points to Baidu
 * navigation. The lifecycle overrides forward pause, resume and destroy to the MapView.
 */
package com.xiaomi.channel.lbs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;

public class MapViewActivity extends BaseActivity {
    private static final String TAG = "MapViewActivity";
    
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static final String EXTRA_ADDRESS = "extra_address";
    
    private MapView mMapView = null;
    private LatLng mLocation = null;
    private LatLng mPoint;
    private BaiduMap mBaiduMap = null;
    /**
     * Both marker bitmaps are created with the activity and recycled in onDestroy, so nothing may
     * use them after that.
     */
    private BitmapDescriptor mMyPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);
    private BitmapDescriptor mLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_iocn_location);
    private String mAddress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_activity);
        
        // Zoom is set only here; later recenters go through newLatLng, which moves the center and
        // keeps this zoom.
        MapStatus ms = new MapStatus.Builder().zoom(18).build();
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms).compassEnabled(false).zoomControlsEnabled(false);
        // Everything below runs inside a catch-all, so any failure is only logged and the screen
        // keeps whatever was set up before it.
        try {
            mMapView = new MapView(this, bo);
            ((RelativeLayout)findViewById(R.id.bmaps_view)).addView(mMapView, -1, -1);
            mBaiduMap = mMapView.getMap();
            
            
            double lat = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
            double lon = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
            // Missing extras default to 0, so (0, 0) counts as no target. finish() only schedules
            // closing, and the code below still runs with mPoint left null.
            if (lat == 0 && lon == 0) {
                ToastUtils.showToast(this, R.string.poi_search_local_failed);
                finish();
            } else {
                mPoint = new LatLng(lat, lon);
            }
            initReceivedPosition();
            
            //get last location.
            if (GlobalData.sMyLatitude != 0 || GlobalData.sMyLongitude != 0) {
                mLocation = new LatLng(GlobalData.sMyLatitude, GlobalData.sMyLongitude);
                initMyPosition();
            }
            
            //get new location
            LbsUtils.getLocation(this, new XMLocationHelper.XMLocationListener() {

                @Override
                public void onCoordFetched(BDLocation location, String at) {
                    if (location != null) {
                        // The BDLocation callback forwards to the double overload so both paths
                        // update state the same way; a null location is dropped.
                        onCoordFetched(location.getLatitude(), location.getLongitude(), at);
                    }
                }

                @Override
                public void onCoordFetched(double la, double lon, String at) {
                    mLocation = new LatLng(la, lon);
                    // Storing the fix globally lets the next map screen seed its own marker
                    // through the check above.
                    GlobalData.sMyLatitude = la;
                    GlobalData.sMyLongitude = lon;
                    initMyPosition();
                }

                @Override
                public void onCoordFailed() {
                    // A failed fix only shows a toast; the received point stays on the map.
                    ToastUtils.showToast(MapViewActivity.this, R.string.poi_search_local_failed);
                }
            }, true);
            
            findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a first fix arrives mLocation is null and the tap does nothing.
                    if (mLocation != null) {
                        setMapCenter(mLocation);
                    }
                }
            });

            // The same address string serves as the title, the text under the map and the
            // destination name in navigation().
            mAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
            XMTitleBar2 titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
            titleBar.setTitle(mAddress);
            ((TextView)findViewById(R.id.poi_address)).setText(mAddress);
            
            titleBar.setTitleOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if (mPoint != null) {
                        setMapCenter(mPoint);
                    }
                }
            });
            
            findViewById(R.id.navi_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    navigation();
                }
            });
        } catch (Throwable e) {
        	MyLog.e(TAG, e);
        }
    }

    /**
     * The map view is torn down before the marker bitmaps it draws are recycled.
     */
    protected void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
        if (mMyPositionIcon != null) {
            mMyPositionIcon.recycle();
        }
        if (mLocationIcon != null) {
            mLocationIcon.recycle();
        }
    }

    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }
    
    private void setMapCenter(LatLng point) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(u);
        }
    }
    
    private void initReceivedPosition() {
        OverlayOptions oo = new MarkerOptions().position(mPoint).icon(mLocationIcon).zIndex(5);
        if (mBaiduMap != null) {
            mBaiduMap.addOverlay(oo);
        }
        if (mPoint != null) {
            setMapCenter(mPoint);
        }
    }
    
    /**
     * Runs once for the cached position and again for every fix: it enables the own-location
     * layer, feeds it mLocation when known, and applies NORMAL mode with direction shown and the
     * small position icon. NORMAL mode does not move the map center when new data arrives.
     */
    private void initMyPosition() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(true);
        }
        if (mLocation != null) {
            MyLocationData locData = new MyLocationData.Builder()
            .latitude(mLocation.latitude).longitude(mLocation.longitude).build();
            if (mBaiduMap != null) {
                mBaiduMap.setMyLocationData(locData);
            }
        }
        
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mMyPositionIcon);
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationConfigeration(config);
        }
    }
    
    /**
     * Start is whatever fix mLocation last held. The installed Baidu Maps app is tried first, and
     * the web navigation page is used when the app does not support navigation.
     */
    private void navigation() {
        NaviParaOption para = new NaviParaOption();
        para.startPoint(mLocation);
        para.endPoint(mPoint);
        para.startName(getString(R.string.map_my_position));
        para.endName(mAddress);

        try {
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            MyLog.e(e);
            BaiduMapNavigation.openWebBaiduMapNavi(para, this);
        }
    }
}
