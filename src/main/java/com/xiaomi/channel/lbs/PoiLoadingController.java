/*
 * Runs the loading view shown while a chosen place's district data is fetched. It builds the view,
 * loads the user's own photo, runs a frame animation, and starts a background task for the
 * district. onShow reads the district id and sort order from the host, which must be a
 * NearbyLoadingActivity because the controller casts to it. On success it opens the nearby list in
 * district mode and finishes the host; on error it shows a toast and finishes. A loading flag kept
 * on the host, which the close icon sets, stops the next screen from starting after the user has
 * left.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ViewController;

public class PoiLoadingController
        implements View.OnClickListener, ViewController {
    long currentCityId;
    View rootView;
    boolean loading;
    int retryCount = 0;
    private final float densityScale = 0.3f;
    int iconPaddingPx;
    private final int marginDp = 20;
    int marginPx;
    private Activity activity;
    private LayoutInflater inflater;
    private View contentView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private ImageLoader2 imageLoader;
    private PoiLodingProgressBar progressBar;
    private ImageCache cacheHolder;
    int strokeWidthPx;

    public PoiLoadingController(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(R.layout.nearby_loading, null);
        initViews();
        Resources resources = this.activity.getResources();
        float density = resources.getDisplayMetrics().density;
        // 0.3 times density, rounded: at density 2.0, 0.6 + 0.5 = 1.1 gives 1; at 1.0, 0.3 + 0.5 =
        // 0.8 gives 0, which is raised to the minimum of 1.
        strokeWidthPx = (int) (this.densityScale * density + 0.5f);
        if (strokeWidthPx < 1) {
            strokeWidthPx = 1;
        }
        iconPaddingPx = strokeWidthPx;
        // 20 dp in pixels: at density 1.5, 30 + 0.5 = 30.5, which truncates to 30.
        marginPx = (int) (marginDp * density + 0.5f);
        BuddyEntry user = BuddyCache.getBuddy(WifiMessage.Buddy.getMyBuddyId(this.activity), this.activity);
        imageLoader = new ImageLoader2(this.activity);
        imageLoader.setCache(ImageCacheFactory.create(activity,
                "common_image_cache"));
        // The signed-in user's own photo URL, requested at 88 by 88 pixels, goes into the icon.
        HttpImage request = new HttpImage(user.photoUrl);
        request.width = 88;
        request.height = 88;
        imageLoader.loadImage(request, iconView);
    }

    private void startIfNotLoading(Intent intent){
        // Starts the next screen only while the host's loadingFlag is false; the close icon sets
        // it to true.
        if(!getLoadingFlag()){
            getActivity().startActivity(intent);
        }
    }


    private void showErrorAndFinish(String msg) {
        // An empty or null message falls back to the generic error string; either way the host is
        // then closed.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), R.string.nearby_loading_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
        getActivity().finish();
    }

    private void initViews() {
        titleView = ((TextView) contentView.findViewById(R.id.nearby_loading_title));
        subtitleView = ((TextView) contentView.findViewById(R.id.nearby_loading_subtitle));
        rootView = contentView.findViewById(R.id.nearby_loading_root);
        iconView = ((ImageView) contentView.findViewById(R.id.nearby_loading_icon));
        progressBar = ((PoiLodingProgressBar) contentView.findViewById(R.id.nearby_loading_progress));
        TitleBarCommon titleBar = ((TitleBarCommon) contentView.findViewById(R.id.title_bar));
        titleBar.setTitleBarBackground(getActivity().getResources().getDrawable(R.drawable.nearby_poi_title_background));
        titleBar.setIconClickListener(new CloseClickListener(this));
    }

    private void startLoading() {
        loading = true;
        // run is called directly rather than posted, so the animation starts on the calling thread
        // before startLoading returns.
        new StartLoadingRunnable(this).run();
    }

    private void stopLoading() {
        loading = false;
    }

    public void setLoadingFlag(boolean flag) {
        ((NearbyLoadingActivity) getActivity()).loadingFlag = flag;
    }

    public boolean getLoadingFlag() {
        return ((NearbyLoadingActivity) getActivity()).loadingFlag;
    }


    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        // Both texts come from static fields on NearbyLoadingActivity; with no current place name,
        // the title shows the current-location string.
        subtitleView.setText(NearbyLoadingActivity.pendingPoiName);
        if (NearbyLoadingActivity.currentPoiName == null) {
            titleView.setText(R.string.nearby_loading_current_location);
        } else {
            titleView.setText(NearbyLoadingActivity.currentPoiName);
        }
        return contentView;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onShow() {
        startLoading();
        // The district id is read after the animation starts; the task reports back to
        // LoadResultListener.
        currentCityId = ((NearbyLoadingActivity) getActivity()).getDistrictId();
        AsyncTaskUtils.execute(
                2,
                new NearbyLoadingActivity$GetPoiWanderTask(
                        new LoadResultListener(this),
                        currentCityId, ((NearbyLoadingActivity) getActivity()).getSortOrder()),
                new Void[0]);
    }

    @Override
    public void onHide() {
        stopLoading();
        // stopAnimation only clears the bar's flag, and the next pending tick ends without
        // rescheduling.
        progressBar.stopAnimation();
    }

    @Override
    public void onDestroy() {
        stopLoading();
        progressBar.stopAnimation();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /** The title bar's close icon leaves the screen; the loading flag is set so no next screen starts after. */
    static class CloseClickListener implements View.OnClickListener {
        private final PoiLoadingController controller;

        CloseClickListener(PoiLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // The flag is set before finish, so a success that arrives later does not start the
            // nearby list.
            controller.setLoadingFlag(true);
            controller.getActivity().finish();
        }
    }

    /** Starts the frame animation of the loading screen. */
    static class StartLoadingRunnable implements Runnable {
        private final PoiLoadingController controller;

        StartLoadingRunnable(PoiLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.progressBar.startAnimation();
        }
    }

    /**
     * The district's people go on to the nearby list in district mode; a failure shows its message
     * and closes the screen.
     */
    static class LoadResultListener implements NearbyLoadingActivity$OnTaskStateListener<DistrictInfo> {
        private final PoiLoadingController controller;

        LoadResultListener(PoiLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(DistrictInfo info) {
            Intent intent = new Intent(controller.getActivity(), NearbyListActivity.class);
            // EXTRA_SHOW_NEARBY is false and the district data is passed along; the host finishes
            // whether or not the list was started.
            intent.putExtra(NearbyListActivity.EXTRA_SHOW_NEARBY, false);
            intent.putExtra(NearbyListActivity.EXTRA_DISTRICT_DATA, info);
            controller.startIfNotLoading(intent);
            controller.getActivity().finish();
        }

        @Override
        public void onError(String message) {
            controller.showErrorAndFinish(message);
        }
    }
}
