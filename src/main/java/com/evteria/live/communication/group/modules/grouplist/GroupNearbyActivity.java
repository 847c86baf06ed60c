/*
 * Shows groups near a location passed in at launch as latitude and longitude extras. onCreate
 * wires the title bar, the empty view and the location permission check, then creates a
 * GroupSearchPresenter that supplies the adapter and scroll listener, and starts the first load.
 * NearbyLoadStateListener then switches between the list and the empty view as results arrive. The
 * settings, cancel and dismiss callbacks given to the permission check all finish the activity.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.base.activity.BaseActivity;
import com.base.permission.PermissionUtils;
import com.base.view.BackTitleBar;
import com.base.view.EmptyView;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.modules.grouplist.presenter.GroupSearchPresenter;

public class GroupNearbyActivity extends BaseActivity {
    RecyclerView recyclerView;
    EmptyView emptyView;
    private GroupSearchPresenter presenter;
    private BackTitleBar titleBar;

    public static void launch(Activity activity, double latitude, double longitude) {
        Intent intent = new Intent(activity, GroupNearbyActivity.class);

        intent.putExtra("key_latitude", latitude);
        intent.putExtra("key_longitude", longitude);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_nearby);

        recyclerView = (RecyclerView) findViewById(R.id.group_list_rv);

        titleBar = (BackTitleBar) findViewById(R.id.group_near_title);
        titleBar.getBackBtn().setOnClickListener(new BackClickListener(this));
        titleBar.getBackBtn().setText(R.string.group_near_by);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setOnEmptyBtnClickListener(new EmptyBtnClickListener(this));

        // The permission check runs before the presenter exists; its callbacks only finish the
        // activity, so they don't depend on it.
        checkLocationPermission();

        presenter = new GroupSearchPresenter(this);
        presenter.setSearchStateListener(new NearbyLoadStateListener(this));
        addPresent(presenter);

        // setupRecyclerView reads the adapter and scroll listener from the presenter, so it has to
        // run after the presenter is created.
        setupRecyclerView();
        loadNearbyGroups();
    }

    private void checkLocationPermission() {
        PermissionUtils.checkPermissionByType(this,
                PermissionUtils.PermissionType.ACCESS_FINE_LOCATION,
                null,
                (dialog, which) -> openPermissionSettings(dialog, which),
                (dialog, which) -> onPermissionDenied(dialog, which),
                new NearbyDismissCallback(this)
        );
    }

    /**
     * 点击开启权限设置界面
     */
    private void openPermissionSettings(DialogInterface dialog, int which) {
        // Opens the permission manager and closes this screen, so nothing is reloaded here when
        // the user returns.
        PermissionUtils.startPermissionManager(this);
        finish();
    }

    /**
     * 点击取消按钮
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        finish();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LiveLinearLayoutManager(getBaseContext()));
        recyclerView.setAdapter(presenter.getAdapter());
        recyclerView.addOnScrollListener(presenter.createScrollListener());
    }

    void loadNearbyGroups() {
        // Missing extras default to 0, so a launch without coordinates searches around latitude 0,
        // longitude 0.
        double latitude = getIntent().getDoubleExtra("key_latitude", 0);
        double longitude = getIntent().getDoubleExtra("key_longitude", 0);

        // A presenter created here has no state listener, and its adapter isn't the one set on the
        // RecyclerView.
        if (presenter == null) {
            presenter = new GroupSearchPresenter(this);
        }
        // The third argument is false for every load from this screen, including the reload from
        // the empty view.
        this.presenter.loadNearbyGroups(latitude, longitude, false);
    }

    void updateEmptyView() {
        // Offline, the empty view offers a reload button, handled by EmptyBtnClickListener.
        // Online, an empty result means no groups nearby, and the button is hidden.
        if (!PacketSender.getInstance().isConnected()) {
            emptyView.setEmptyImage(R.drawable.default_404);
            emptyView.setEmptyBtn(getResources().getString(R.string.reload));
            emptyView.setEmptyTip(getResources().getString(R.string.empty_hint_no_network));
            emptyView.setEmptySubTipVisible(false);
        } else {
            emptyView.setEmptyImage(R.drawable.default_empty_content);
            emptyView.setEmptyBtnVisible(false);
            emptyView.setEmptyTip(getResources().getString(R.string.empty_tips_nearby_group));
            emptyView.setEmptySubTip(getResources().getString(R.string.empty_tips_nearby_group_sub));
        }
    }
}
