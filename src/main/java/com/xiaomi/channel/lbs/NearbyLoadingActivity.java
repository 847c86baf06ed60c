/*
 * Hosts the loading step before a nearby or district list. start sends users whose own entry lacks
 * a photo URL or sex to profile completion, and otherwise opens this screen in nearby mode.
 * onCreate picks a NearbyLoadingController or PoiLoadingController from the extras, shows its view
 * and calls onShow; pause and resume are passed on to it. The backPressed flag lets controllers
 * skip starting the next screen after the user has left.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.mili.MiliHeaderLoader;
import com.xiaomi.channel.ui.ViewController;
import com.base.preference.MLPreferenceUtils;

public class NearbyLoadingActivity extends Activity   {
	private ViewController controller;
    public static final String EXTRA_LOADING_NEARBY = "EXTRA_LOADING_NEARBY";
    public static final String EXTRA_POI_NAME = "EXTRA_POI_NAME";
    public static final String EXTRA_DISTRICT_ID = "extra_districtid";

    /**
     * Set by NearbyListActivity.onResume: the district name in district mode, null in nearby mode.
     */
    static String currentPoiName = null;
    static String pendingPoiName = null;
    private long districtId;
    private int sortOrder;

    boolean backPressed = false;

    /** Whether the district page is loading; kept here for PoiLoadingController. */
    boolean loadingFlag = false;

    public static void start(Context context) {
        new MiliHeaderLoader().load();
        // With no entry for the user's own buddy, start goes straight to loading.
        BuddyEntry buddy = BuddyCache.getMyBuddyEntry(context);
        if (buddy != null
                && (TextUtils.isEmpty(buddy.photoUrl) || TextUtils
                        .isEmpty(buddy.sex))) {

            Intent intent= new Intent(context, LBSCompleteUserProfileActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, NearbyLoadingActivity.class);
            intent.putExtra(EXTRA_LOADING_NEARBY, true);
            context.startActivity(intent);
        }
    }

    private void initController(Intent intent) {
        boolean nearby = intent.getBooleanExtra(EXTRA_LOADING_NEARBY, true);
        if (nearby) {
            controller = new NearbyLoadingController(this);
        } else {
            controller = new PoiLoadingController(this);
            districtId = intent.getLongExtra(EXTRA_DISTRICT_ID, -1);
            // -1 is the default for a missing id; the activity then finishes, but onCreate still
            // goes on with the controller built here.
            if (districtId == -1) {
                finish();
            } else {
            	NearbyLoadingActivity.pendingPoiName = intent.getStringExtra(EXTRA_POI_NAME);
            }
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public long getDistrictId() {
        return districtId;
    }

    @Override
    public void onBackPressed() {
        // Set before super so that a load ending after Back starts no next screen.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initController(getIntent());

        setContentView(controller.getView());

        // Read before onShow starts loading; controllers take it through getSortOrder.
        sortOrder = MLPreferenceUtils.getNearbySortOrder();
        
        controller.onShow();
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.onHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (controller != null) {
            // On resume the controller's onDestroy runs; for NearbyLoadingController it stops the
            // progress unless the load already failed.
            controller.onDestroy();
        }
        super.onResume();
    }
}
