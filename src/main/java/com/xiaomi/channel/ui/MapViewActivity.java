/*
 * Shows a location received through the launching Intent as a marker on a Baidu map and lets the
 * user navigate to it. onCreate rejects a missing point, then draws the marker and centres the map
 * on it. The user's own position is drawn as the map's my-location layer: first from the global
 * last-known coordinates, then again once a fresh fix arrives. The title, location button and
 * navigation button act on the stored received point (mPoint) and own position (mLocation). The
 * map view's lifecycle is forwarded from the activity's own.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.log.MyLog;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class MapViewActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate: the two coordinates as doubles and the address as a
     * string.
     */
    public static final String EXTRA_LATITUDE = "extra_latitude";
    public static final String EXTRA_LONGITUDE = "extra_longitude";
    public static final String EXTRA_ADDRESS = "extra_address";
    
    private MapView mMapView;
    /**
     * Icons are created with the instance and recycled in onDestroy after the map view is torn
     * down.
     */
    private BitmapDescriptor mMyPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);
    private BitmapDescriptor mLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_iocn_location);
    /**
     * The user's own position; it stays null until the global coordinates or a fresh fix supply
     * one.
     */
    private LatLng mLocation;
    /**
     * The received point; it is set before any marker is drawn or any recentring happens.
     */
    private LatLng mPoint;
    private String mAddress;
    private BaiduMap mBaiduMap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.map_view_activity);
        
        //custom MapView
        MapStatus ms = new MapStatus.Builder().zoom(18).build();
        // Zoom level 18 with the compass and built-in zoom buttons turned off.
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(ms).compassEnabled(false).zoomControlsEnabled(false);
        mMapView = new MapView(this, bo);
        ((RelativeLayout)findViewById(R.id.bmaps_view)).addView(mMapView, -1, -1);
        mBaiduMap = mMapView.getMap();
        
        //接收到的位置坐标
        double lat = getIntent().getDoubleExtra(EXTRA_LATITUDE, 0);
        double lon = getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0);
        
        // A missing extra reads as 0, so only an exact (0, 0) is treated as "no location"; a point
        // such as (0, 116.4) still passes.
        if (lat == 0 && lon == 0) {
            ToastUtils.showToast(this, R.string.poi_search_local_failed);
            finish();
            return;
        } else {
            mPoint = new LatLng(lat, lon);
        }
        
        //初始化接收到的位置信息
        initReceivedPosition();

        //初始化本地的位置信息
        if (GlobalData.sMyLatitude != 0.00 || GlobalData.sMyLongitude != 0.00) {
            mLocation = new LatLng(GlobalData.sMyLatitude, GlobalData.sMyLongitude);
            initMyPosition();
        }
        
        // On success the fix also overwrites the global last position; on failure only a toast is
        // shown, as the received point is already on the map.
        LbsUtils.getLocation(this, new XMLocationHelper.XMLocationListener() {
            
            @Override
            public void onCoordFetched(double la, double lon, String by) {
                mLocation = new LatLng(la, lon);
                GlobalData.sMyLatitude = la;
                GlobalData.sMyLongitude = lon;
                initMyPosition();
            }
            
            @Override
            public void onCoordFailed() {
                ToastUtils.showToast(MapViewActivity.this, R.string.poi_search_local_failed);
            }
        }, true);
        
        findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button does nothing until some own position is known.
                if (mLocation != null)
                    setMapCenter(mLocation);
            }
        });
        
        // The address may be null if the extra is absent; it serves as both the title and the
        // address text.
        mAddress = getIntent().getStringExtra(EXTRA_ADDRESS);
        XMTitleBar2 titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        titleBar.setTitle(mAddress);
        ((TextView)findViewById(R.id.poi_address)).setText(mAddress);
        titleBar.setTitleOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mPoint != null)
                setMapCenter(mPoint);
            }
        });
        
        findViewById(R.id.navi_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                navigation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the icons it drew with are recycled.
        mMapView.onDestroy();
        super.onDestroy();
        mMyPositionIcon.recycle();
        mLocationIcon.recycle();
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
     * Only the centre changes; the current zoom level is kept.
     */
    private void setMapCenter(LatLng point) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.setMapStatus(u);
    }
    
    private void initReceivedPosition() {
        // The marker is placed at z-index 5.
        OverlayOptions oo = new MarkerOptions().position(mPoint).icon(mLocationIcon).zIndex(5);
        mBaiduMap.addOverlay(oo);
        setMapCenter(mPoint);
    }
    
    /**
     * Can run twice, for the global position and again for the fresh fix; each call replaces the
     * location data shown.
     */
    private void initMyPosition() {
        mBaiduMap.setMyLocationEnabled(true);

        MyLocationData locData = new MyLocationData.Builder()
                .latitude(mLocation.latitude)
                .longitude(mLocation.longitude).build();
        mBaiduMap.setMyLocationData(locData);
        
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mMyPositionIcon);
        mBaiduMap.setMyLocationConfigeration(config);
    }
    
    private void navigation() {
        NaviParaOption para = new NaviParaOption();
        
        para.startPoint(mLocation);
        para.endPoint(mPoint);
        para.startName(getString(R.string.map_my_position));
        para.endName(mAddress);
        
        try {
            // Tries the installed Baidu map app first; if it cannot navigate, the same start and
            // end points open in web navigation instead.
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            MyLog.e(e);
            BaiduMapNavigation.openWebBaiduMapNavi(para, this);
        }
    }
}
