/*
 * Shows a user's creation feed for the uid passed in the launch intent and routes the posting
 * actions. onCreate reads the uid, inflates the layout and wires the views in initView, then
 * refreshes the PersonPageView with that uid, so initView must run before addBroadCast. The
 * function button either shows the release dialog or opens the broadcast post screen with the
 * camera, depending on the feed's current page. In the dialog, the picture option opens the post
 * bar with the camera and the video option opens the gallery inside this activity. The gallery
 * reports back through onFragmentResult, which passes the picked items on to the post bar.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.dialog.ReleaseFeedsEntranceDialog;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.microbroadcast.PostBarActivity;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.moments.PersonPageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyCreationActivity extends BaseAppActivity implements FragmentResultListener {

    /**
     * One key shared by openActivity, which writes the uid, and onCreate, which reads it back.
     */
    private static final String EXTRA_KEY_UID = "key_uid";

    private long uid;

    private ReleaseFeedsEntranceDialog releaseDialog;
    private BackTitleBar titleBar;
    private View functionBtn;

    PersonPageView broadcastContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent the uid falls back to 0, and that 0 is still passed to refresh.
        uid = getIntent().getLongExtra(EXTRA_KEY_UID, 0);
        setContentView(R.layout.activity_my_creation);
        initView();
        addBroadCast(uid);
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is forwarded to the feed container; the null check covers a layout without
        // that view.
        if (broadcastContainer != null) {
            broadcastContainer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by isRegistered, so nothing is unregistered when this activity never subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (broadcastContainer != null) {
            broadcastContainer.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible release dialog takes the back press; the activity only closes when the dialog
        // is hidden or missing.
        if (releaseDialog != null && releaseDialog.isShown()) {
            releaseDialog.dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only a successful result for the gallery's request code is handled; any other code or
        // result is ignored.
        if (requestCode == GalleryFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                MyLog.d(TAG, "onFragmentResult resultCode = " + requestCode + "  bundle is null");
                return;
            }
            // The gallery returns its picks under "select_list", and the untyped list goes
            // straight to PostBarActivity.
            ArrayList selects = data.getParcelableArrayList("select_list");
            if (selects == null) {
                MyLog.d(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            PostBarActivity.openActivity(this, selects, true, 0);
        }
    }

    private void addBroadCast(long uuid) {
        // Relies on initView having assigned broadcastContainer, since it is used here without a
        // null check.
        broadcastContainer.refresh(uuid);
    }

    private void initView() {

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.getTitleTv().setText(getString(R.string.my_creation));
            titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        broadcastContainer = (PersonPageView) findViewById(R.id.user_broadcast_container);

        functionBtn = findViewById(R.id.function_btn);
        functionBtn.setVisibility(View.VISIBLE);
        functionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Page 0 shows the choice dialog; any other page index skips the dialog and opens
                // PostBroadCastActivity with the camera.
                int currentPageType = broadcastContainer.getCurPage();
                if (currentPageType == 0) {
                    showChoosePicDialog();
                } else {
                    PostBroadCastActivity.openActivityAndCamera(MyCreationActivity.this, null);
                }
            }
        });

        // The release dialog is a view in this layout, found by id, and is shown and hidden
        // through showDialog and dismissDialog.
        releaseDialog = (ReleaseFeedsEntranceDialog) findViewById(R.id.start_release_view);
        releaseDialog.setOnPicClickListener(() ->
                PostBarActivity.openActivityAndCamera(
                        MyCreationActivity.this, null, false, 0));
        releaseDialog.setOnVideoClickListener(() -> selectFromAlbum());
    }

    /**
     * 点击+号,弹出选择发图片还是视频弹框
     */
    public void showChoosePicDialog() {
        if (releaseDialog != null) {
            releaseDialog.showDialog();
        }
    }

    private void selectFromAlbum() {

        // Opens the gallery as a fragment over android.R.id.content with one video at most and a
        // duration cap. Passing this activity with GalleryFragment.REQUEST_CODE routes the
        // selection back to onFragmentResult.
        Gallery.from(this).setMaxVideoNum(1)
                .setSelectType(2)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    /**
     * Entry point for other screens; the uid goes under EXTRA_KEY_UID for onCreate to read.
     */
    public static void openActivity(Context context, long uid) {
        Intent intent = new Intent(context, MyCreationActivity.class);
        intent.putExtra(EXTRA_KEY_UID, uid);
        context.startActivity(intent);
    }
}
