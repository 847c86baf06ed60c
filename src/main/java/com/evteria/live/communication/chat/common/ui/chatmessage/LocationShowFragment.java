/*
 * Shows a shared location on a Baidu map and offers navigation to it. initMap reads the
 * destination from the fragment arguments, marks and centers it, shows the last cached user
 * position, then asks for a fresh fix whose listener updates currentLocation and redraws the user
 * marker. Navigation tries the Baidu Maps app first and schedules a web fallback that onPause
 * cancels. The map view follows the fragment's pause, resume and destroy calls, and the two marker
 * icons are recycled on destroy.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.IllegalNaviArgumentException;
import com.baidu.mapapi.navi.NaviParaOption;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.common.BaseFragment3;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.LocationRequester;
import com.evteria.live.image.FragmentUtils;

public class LocationShowFragment extends BaseFragment3 {
    private MapView mapView = null;
    /**
     * User position; written by the location listener and read when recentering and as the
     * navigation start point.
     */
    LatLng currentLocation = null;
    private BaiduMap baiduMap = null;
    /**
     * Marker icons are created with the fragment and recycled in destroy.
     */
    private BitmapDescriptor currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_current_small);
    private BitmapDescriptor destIcon = BitmapDescriptorFactory.fromResource(R.drawable.chat_location_iocn_location);

    private LatLng destination;
    private String address;

    private TextView navigationView;
    private Handler handler;
    /**
     * Web navigation fallback, built once and reused by every later schedule.
     */
    private Runnable delayedNaviTask;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_location_show, container, false);
    }

    @Override
    protected void bindView() {
        navigationView = (TextView) mRootView.findViewById(R.id.navigation_tv);
        navigationView.setOnClickListener(new NavigationClickListener(this));
        initMap();
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public void fetchData() {
    }

    private void initMap() {
        float zoom = 18f;
        MapStatus.Builder builder = new MapStatus.Builder().zoom(zoom);
        BaiduMapOptions options = new BaiduMapOptions()
                .mapStatus(builder.build())
                .compassEnabled(false)
                .zoomControlsEnabled(false);

        // Any failure while building the screen, including a malformed coordinate that makes
        // parseDouble throw, is caught below and only logged.
        try {
            mapView = new MapView(getActivity(), options);
            RelativeLayout rl = (RelativeLayout) mRootView.findViewById(R.id.bmaps_view);
            // The map fills its container.
            rl.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            baiduMap = mapView.getMap();

            double lat = 0;
            double lon = 0;

            Bundle extra = getArguments();
            if (extra != null) {
                String coordinate = extra.getString("extra_latitude", "");
                if (!TextUtils.isEmpty(coordinate)) {
                    lat = Double.parseDouble(coordinate);
                }
                coordinate = extra.getString("extra_longitude", "");
                if (!TextUtils.isEmpty(coordinate)) {
                    lon = Double.parseDouble(coordinate);
                }
            }
            // Coordinates of exactly 0,0, which is also the result of missing arguments or empty
            // strings, count as no destination and close the screen at once.
            if (lat == 0 && lon == 0) {
                FragmentUtils.popFragmentImmediate(getActivity());
                return;
            } else {
                destination = new LatLng(lat, lon);
            }

            // The marker is added after destination is set, since it takes its position from that
            // field.
            addDestinationMarker();

            // A cached position from an earlier fix is shown right away; 0,0 means none has been
            // cached.
            if (GlobalData.ratioY != 0 || GlobalData.ratioX != 0) {
                currentLocation = new LatLng(GlobalData.ratioY, GlobalData.ratioX);
                updateMyLocation();
            }

            // The fresh fix arrives later through LocationCoordListener, which replaces
            // currentLocation.
            LocationRequester.fetchLocation(getActivity(), new LocationCoordListener(this), true);

            mRootView.findViewById(R.id.location_btn).setOnClickListener(new LocateClickListener(this));
            // extra cannot be null here: a null bundle leaves both coordinates 0 and returns
            // above.
            address = extra.getString("extra_address", "");
            BackTitleBar titleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
            titleBar.getBackBtn().setOnClickListener(new BackClickListener2(this));
            titleBar.setTitle(address);

            TextView tv = (TextView) mRootView.findViewById(R.id.poi_address);
            tv.setText(address);
        } catch (Throwable throwable) {
            MyLog.infoWithThrowable("LocationShowFragment", throwable);
        }
    }

    @Override
    public void destroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.destroy();
        // recycle bitmap
        if (currentIcon != null) {
            currentIcon.recycle();
        }
        if (destIcon != null) {
            destIcon.recycle();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Cancels a pending web navigation: opening the Baidu Maps app pauses this fragment, so
        // the fallback fires only when the fragment stays resumed for 1.5 s after the launch
        // attempt.
        if (handler != null && delayedNaviTask != null) {
            handler.removeCallbacks(delayedNaviTask);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    /**
     * Turns on the map's my-location layer, feeds it currentLocation when known, and sets the
     * normal mode with the current-position icon; each map call is skipped while the map is null,
     * so a call made before initMap succeeds does nothing.
     */
    final void updateMyLocation() {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
        if (currentLocation != null) {
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .latitude(currentLocation.latitude)
                    .longitude(currentLocation.longitude)
                    .build();
            if (baiduMap != null) {
                baiduMap.setMyLocationData(myLocationData);
            }
        }

        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, currentIcon);
        if (baiduMap != null) {
            baiduMap.setMyLocationConfigeration(configuration);
        }
    }

    private void addDestinationMarker() {
        // A z-index of 5 places this marker above overlays with a lower z-index.
        MarkerOptions markerOptions = new MarkerOptions().position(destination).icon(destIcon).zIndex(5);
        if (baiduMap != null) {
            baiduMap.addOverlay(markerOptions);
        }
        if (destination != null) {
            setMapCenter(destination);
        }
    }

    public void setMapCenter(LatLng center) {
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
        if (baiduMap != null) {
            baiduMap.setMapStatus(u);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the caller treats the back press as handled after this fragment is
        // popped.
        FragmentUtils.popFragment(getActivity());
        return true;
    }

    final void startNavigation() {
        NaviParaOption naviParaOption = new NaviParaOption();
        // The start point is the last known fix, which is still null if no location has arrived
        // yet.
        naviParaOption.startPoint(currentLocation);
        naviParaOption.endPoint(destination);
        naviParaOption.startName(getString(R.string.map_my_position));
        naviParaOption.endName(address);

        try {
            // When the app launch throws, the web page opens at once in the catch blocks; on
            // success a delayed web fallback is scheduled.
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, getActivity());
            scheduleWebNavi(naviParaOption);
        } catch (BaiduMapAppNotSupportNaviException e) {
            MyLog.logThrowable(e);
            BaiduMapNavigation.openWebBaiduMapNavi(naviParaOption, getActivity());
        } catch (IllegalNaviArgumentException e) {
            MyLog.logThrowable(e);
            BaiduMapNavigation.openWebBaiduMapNavi(naviParaOption, getActivity());
        }
    }

    private void scheduleWebNavi(NaviParaOption naviParaOption) {
        // Before Android N no fallback is scheduled, so only the app launch or the immediate web
        // page from the catch blocks applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        // The runnable is created on the first call only, so it keeps the first NaviParaOption,
        // and removeCallbacks in onPause relies on this same instance.
        if (delayedNaviTask == null) {
            delayedNaviTask = new OpenWebNaviRunnable(this, naviParaOption);
        }
        // Fires 1500 ms later unless onPause removes it first.
        handler.postDelayed(delayedNaviTask, 1500);
    }

}
