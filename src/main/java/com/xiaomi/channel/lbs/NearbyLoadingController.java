/*
 * Runs the nearby loading screen inside NearbyLoadingActivity. onShow registers the visibility
 * setting and requests the location. A coordinate is kept as position and starts NearbyQueryTask
 * with the activity's sort order; on success, NearbyListActivity opens with the users and position
 * and this screen finishes. A failed location or query stops the progress and shows the failure
 * text with retry, plus the location button when locations can be chosen; retry requests the
 * location again. Whether the user backed out is kept on the activity and checked before any
 * screen starts.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mi.live.data.location.LocationInfo;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.controls.ProgressCircle;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.push.ActivityPushManager;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.ui.ViewController;

public class NearbyLoadingController implements View.OnClickListener, ViewController {
    /**
     * Must be a NearbyLoadingActivity, since the backPressed accessors cast it.
     */
    final Activity activity;
    private final Context context;
    private final LayoutInflater inflater;
    private final View rootView;

    private View retryButton;
    private View locationButton;
    private ProgressCircle progressCircle;
    /**
     * True from showError until the next location request; onDestroy then skips stopping the
     * progress a second time.
     */
    private boolean loadFailed = false;
    TextView messageView;

    /**
     * Set when coordinates arrive, before the query starts, so that launchNearbyList can pass it
     * on.
     */
    LocationInfo position;

    public NearbyLoadingController(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // getActivity already works here because activity was assigned just before.
        inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.nearby_loading_activity, null);
        initViews();
    }

    /**
     * Once the user has backed out, no further screen is started.
     */
    private void startActivitySafely(Intent intent) {
        if (!isBackPressed()) {
            getActivity().startActivity(intent);
        }
    }

    private void launchNearbyList(NearbyListActivity$Data data) {
        Intent intent = new Intent(getActivity(), NearbyListActivity.class);
        intent.putExtra(NearbyListActivity.EXTRA_NEARBY_USER_DATA, data);
        intent.putExtra(NearbyListActivity.EXTRA_POSITION, position);
        startActivitySafely(intent);
        // Finishes even when no list was started, so the loading screen is left either way.
        getActivity().finish();
    }

    /**
     * Marks the load as failed so onDestroy skips the already stopped progress. An empty message
     * falls back to the default failure text.
     */
    private void showError(String errorMsg) {
        loadFailed = true;
        retryButton.setVisibility(View.VISIBLE);
        progressCircle.stop();
        // The location button shows only when locations can be chosen; otherwise its visibility is
        // left alone.
        if (CommonUtils.isLocationSelectable()) {
            locationButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            messageView.setText(R.string.nearby_list_loading_failed);
        } else {
            messageView.setText(errorMsg);
        }
    }

    private void initViews() {
        retryButton = rootView.findViewById(R.id.lbs_nearby_list_refresh_layout);
        retryButton.setOnClickListener(this);
        locationButton = rootView.findViewById(R.id.lbs_nearby_list_location_layout);
        progressCircle = (ProgressCircle) rootView.findViewById(R.id.lbs_nearby_list_load_progress);
        locationButton.setOnClickListener(this);
        messageView = (TextView) rootView.findViewById(R.id.lbs_nearby_list_retry_text);

        TitleBarCommon titleBar = (TitleBarCommon) rootView.findViewById(R.id.title_bar);
        titleBar.setTitleBarBackground(getActivity().getResources().getDrawable(R.drawable.actionbar_bg));
        titleBar.setIconClickListener( new BoundsCallback(this));
    }

    private void loadLocation() {
        // Each request clears the failure mark first; the outcome arrives in LoadLocationCallback.
        loadFailed = false;
        LbsUtils.requestLocation(activity, new LoadLocationCallback(this));
    }

    public void setBackPressed(boolean backPressed) {
        ((NearbyLoadingActivity) getActivity()).backPressed = backPressed;
    }

    public boolean isBackPressed() {
        return ((NearbyLoadingActivity) getActivity()).backPressed;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onShow() {
        // Registration happens before loading starts; OffsetFitStrategy only logs whether it
        // worked.
        ActivityPushManager.register("lbsaccessibility", 2,
                new OffsetFitStrategy(this));

        loadLocation();
    }

    @Override
    public void onHide() {
        // Hiding stops the progress whether or not the load is still running.
        progressCircle.stop();
    }

    @Override
    public void onDestroy() {
        // A failed load already stopped the progress in showError.
        if (!loadFailed) {
            progressCircle.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry puts the screen back into the loading state (progress running, buttons hidden,
            // loading text) and requests the location again.
            case R.id.lbs_nearby_list_refresh_layout:
                progressCircle.start();
                retryButton.setVisibility(View.INVISIBLE);
                locationButton.setVisibility(View.INVISIBLE);
                messageView.setText(R.string.nearby_list_hot_loading);
                loadLocation();
                break;
            // The location list replaces this screen rather than opening over it.
            case R.id.lbs_nearby_list_location_layout:
                startActivitySafely(new Intent(getActivity(), NearbyLocationListActivity.class));
                getActivity().finish();
                break;
        }
    }

    /** The title bar's back icon leaves like Back does: marked as backed out, so no list screen starts after. */
    static class BoundsCallback implements View.OnClickListener {
        private final NearbyLoadingController controller;

        BoundsCallback(NearbyLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // The flag is set before finishing so that a load ending later starts nothing.
            controller.setBackPressed(true);
            controller.getActivity().finish();
        }
    }

    /**
     * The location found is kept as the list's position and the people near it are loaded with the
     * screen's sort order; no location shows the failure text with the retry button.
     */
    static class LoadLocationCallback extends XMLocationHelper.XMLocationListener {
        private final NearbyLoadingController controller;

        LoadLocationCallback(NearbyLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onCoordFetched(double latitude, double longitude, String by) {
            LocationInfo position = new LocationInfo();
            position.setLatitude(latitude);
            position.setLongitude(longitude);
            controller.position = position;
            // The sort order is read when the coordinate arrives, not when loading began.
            AsyncTaskUtils.execute(2, new NearbyQueryTask(new NearbyQueryListener(controller), position,
                    ((NearbyLoadingActivity) controller.getActivity()).getSortOrder()), new Void[0]);
        }

        @Override
        public void onCoordFailed() {
            // null makes showError fall back to the default failure text.
            controller.showError(null);
        }
    }

    /** The people found go on to the nearby list; a failure shows its message with the retry button. */
    static class NearbyQueryListener implements NearbyLoadingActivity$OnTaskStateListener<NearbyListActivity$Data> {
        private final NearbyLoadingController controller;

        NearbyQueryListener(NearbyLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(NearbyListActivity$Data data) {
            controller.launchNearbyList(data);
        }

        @Override
        public void onError(String message) {
            controller.showError(message);
        }
    }

    /** Told whether the server took the nearby visibility ("lbsaccessibility" = 2, everybody). */
    static class OffsetFitStrategy implements UserSettings.UpdateListener {
        private final NearbyLoadingController controller;

        OffsetFitStrategy(NearbyLoadingController controller) {
            this.controller = controller;
        }

        @Override
        public void onUpdateDone(boolean success) {
            // Only logged; loading goes on whatever the outcome.
            MyLog.v("NearbyLoadingController lbs visibility registered: " + success);
        }
    }
}
