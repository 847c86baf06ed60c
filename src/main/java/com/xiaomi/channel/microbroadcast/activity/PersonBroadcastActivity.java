/*
 * Shows one user's broadcast feed by placing a PersonPageBroadcastView in a container, with the
 * owner's uid and a hide flag read from the launch intent. onCreate reads the extras before it
 * builds the views, because the feed view is built with those values. When the uid is the
 * signed-in user's own, a post button and a notification button are shown. Posting goes to
 * PostBroadCastActivity straight from the post button, from a take-or-pick dialog, or with gallery
 * picks returned through onFragmentResult. Activity results are re-posted on EventBus, Record
 * events refresh the feed on the main thread, and pause and destroy are passed on to the feed
 * view.
 */
package com.xiaomi.channel.microbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.Record;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.notification.activity.InteractNotifyActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.microbroadcast.PostBroadCastActivity;
import com.xiaomi.channel.microbroadcast.moments.PersonPageBroadcastView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonBroadcastActivity extends BaseActivity implements FragmentResultListener {
    /**
     * Intent extra with the long uid whose feed is shown; if it is absent, the signed-in user's
     * uid is used.
     */
    public static final String EXTRA_UID_KEY = "extra_uid_key";
    /**
     * Intent extra flag handed to PersonPageBroadcastView; it is false when absent.
     */
    public static final String EXTRA_NEED_HIDE_BD = "extra_need_hide_bd";

    /**
     * Owner of the feed shown. It is set in getInitData before initViews and compared with the
     * signed-in uid to choose between the self layout and the other-user layout.
     */
    private long mUid = 0L;

    private RelativeLayout mContainerView;
    private PersonPageBroadcastView mBroadcastView;
    private BackTitleBar mBackTitleBar;
    private View mReleaseView;

    private boolean mNeedHideBd;

    @Override
    public boolean isStatusBarWhiteBackground() {
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_broadcast);
        // Must run before initViews, since the feed view's constructor takes mUid and mNeedHideBd.
        getInitData();
        initViews();
    }

    /**
     * A launch with no extras bundle, or with a bundle that lacks the uid key, shows the signed-in
     * user's own feed.
     */
    private void getInitData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mUid = bundle.getLong(EXTRA_UID_KEY, UserInfoManager2.getInstance().getUid());
            mNeedHideBd = bundle.getBoolean(EXTRA_NEED_HIDE_BD, false);
        } else {
            mUid = UserInfoManager2.getInstance().getUid();
            mNeedHideBd = false;
        }
    }

    private void initViews() {
        mContainerView = $(R.id.broadcast_container);
        mBroadcastView = new PersonPageBroadcastView(mContainerView.getContext(), mUid, mNeedHideBd);
        // Detaches the view from any parent first, because ViewGroup.addView throws if the child
        // already has a parent.
        if (mBroadcastView.getParent() != null) {
            ((ViewGroup) mBroadcastView.getParent()).removeView(mBroadcastView);
        }
        mReleaseView = $(R.id.action_btn);
        // Index 0 places the feed before the container's existing children, so it draws beneath
        // them.
        mContainerView.addView(mBroadcastView, 0);
        mBackTitleBar = $(R.id.title_bar);
        // On the user's own feed, show the post button, the self title and a right-hand button
        // that opens interaction notifications. Another user's feed gets only the other title.
        if (mUid == UserInfoManager2.getInstance().getUid()) {
            mReleaseView.setVisibility(View.VISIBLE);
            mBackTitleBar.getBackBtn().setText(R.string.broadcast_self_title);
            mBackTitleBar.getRightImageBtn().setImageResource(R.drawable.nav_my_message);
            mBackTitleBar.getRightImageBtn().setVisibility(View.VISIBLE);
            mBackTitleBar.getRightImageBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts ShowRedDotEvent(false) on the default bus before opening the
                    // notification screen.
                    EventBus.getDefault().post(new EventClass.ShowRedDotEvent(false));
                    InteractNotifyActivity.start(PersonBroadcastActivity.this);
                }
            });
        } else {
            mReleaseView.setVisibility(View.GONE);
            mBackTitleBar.getBackBtn().setText(R.string.broadcast_other_title);
        }
        mBackTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The post button opens camera posting directly and does not go through
        // showChoosePicOrPhotoDialog.
        mReleaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostBroadCastActivity.openActivityAndCamera(PersonBroadcastActivity.this, null);
            }
        });
    }

    /**
     * Item 0 opens camera posting and item 1 opens the album picker. If CallStateManagerProxy says
     * the camera can't open, the early return also skips dismiss, so the dialog stays up.
     */
    public void showChoosePicOrPhotoDialog() {

        String takePhotoText = GlobalData.getApplication().getResources().getString(R.string.photo_and_shot);
        String pickPhotoText = GlobalData.getApplication().getResources().getString(R.string.select_photo_from_phone);
        new MyAlertDialog.Builder(this)
                .setItems(new String[]{takePhotoText, pickPhotoText}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            if (!CallStateManagerProxy.getInstance().canOpenCamera()) {
                                return;
                            }
                            PostBroadCastActivity.openActivityAndCamera(PersonBroadcastActivity.this, null);
                            break;
                        case 1:
                            selectFromAlbum();
                            break;
                    }
                    dialog.dismiss();
                }).setCancelable(true)
                .showBottom();
    }

    /**
     * Opens the gallery inside android.R.id.content, allowing up to 9 images and 1 video with the
     * camera enabled and a duration limit. Picks come back to onFragmentResult under
     * GalleryFragment.REQUEST_CODE.
     */
    private void selectFromAlbum() {
        Gallery.from(this)
                .setMaxImageNum(9)
                .setMaxVideoNum(1)
                .setSelectType(3)
                .showOriginal(false)
                .enableCamera(true)
                .setLimitDuration(true)
                .setMaxDuration(600999)
                .openInView(android.R.id.content)
                .select(GalleryFragment.REQUEST_CODE, this);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if(requestCode == GalleryFragment.REQUEST_CODE && resultCode == RESULT_OK){
            if (data == null) {
                MyLog.d(TAG, "onFragmentResult resultCode=" + requestCode + "  bundle is null");
                return;
            }
            ArrayList items = data.getParcelableArrayList("select_list");
            if (items == null) {
                MyLog.d(TAG, "onFragmentResult receive null mediaItems");
                return;
            }
            PostBroadCastActivity.openActivity(this,items,null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastView != null) {
            mBroadcastView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastView != null) {
            mBroadcastView.destroy();
        }
    }

    /**
     * Sets no hide flag, so getInitData falls back to false.
     */
    public static void openActivity(Context activity, long uid) {
        Intent intent = new Intent(activity, PersonBroadcastActivity.class);
        intent.putExtra(EXTRA_UID_KEY, uid);
        activity.startActivity(intent);
    }

    public static void openActivity(Context activity, long uid, boolean needHideBd) {
        Intent intent = new Intent(activity, PersonBroadcastActivity.class);
        intent.putExtra(EXTRA_UID_KEY, uid);
        intent.putExtra(EXTRA_NEED_HIDE_BD, needHideBd);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventClass.ActivityResultEvent event = new EventClass.ActivityResultEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Record record) {
        if (record == null) {
            return;
        }
        if (record.enabled) {
            mBroadcastView.refresh(mUid);
        }
    }
}
