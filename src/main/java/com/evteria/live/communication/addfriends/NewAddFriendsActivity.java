/*
 * Builds the add-friends screen: onCreate binds each entry view to this activity, and onClick
 * routes a tap by view id to search, the account QR dialog, phone contacts, the scanner,
 * invitations, shake or face-to-face group creation. The QR dialog is filled in first and shown
 * only through the storage-permission callback. The scanner is started by ScanPermissionCallback
 * for request code 10001, and onActivityResult turns its result into a QRResultEvent on EventBus.
 * An EmptyHolder2 event closes the screen, and onDestroy tears down the embedded potential-friends
 * view's presenter.
 */
package com.evteria.live.communication.addfriends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.ContentScope;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.event.QRResultEvent;
import com.evteria.live.communication.PhoneContacts.InviteContactsActivity;
import com.evteria.live.communication.PhoneContacts.PhoneContactsActivity;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.communication.addfriends.main.FriendsPotentialView;
import com.evteria.live.communication.group.data2.GroupDataHolder.EmptyHolder2;
import com.evteria.live.communication.group.modules.facetoface.CreateGroupFaceToFaceActivity;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.image.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加好友
 */
public class NewAddFriendsActivity extends BaseActivity implements View.OnClickListener {
    private BackTitleBar mTopBar;
    /**
     * 搜索框
     */
    private TextView mSearchTv;
    /**
     * 小米账号
     */
    private TextView mAccountTv;
    /**
     * 摇一摇
     */
    private View mShakeContaniner;
    /**
     * Opens CreateGroupFaceToFaceActivity when tapped.
     */
    private View mCreateGroupF2fContainer;

    private FriendsPotentialView friendsPotentialView;
    /**
     * 扫一扫
     */
    private View mScanContainer;
    /**
     * Opens InviteContactsActivity when tapped.
     */
    private View mAddContactContainer;
    /**
     * 添加手机通讯录
     */
    private View mPhoneContactContainer;

    /**
     * Created on the first account tap and reused after that, so showQrCodeDialog can rely on it
     * being set.
     */
    private RqCodeDialog qrCodeDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewAddFriendsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean isOverrideStatusBar() {
        return true;
    }

    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_add_friends_layout);
        mTopBar = (BackTitleBar) $(R.id.title_bar);
        mTopBar.setTitle(R.string.miliao_add_friends);
        mTopBar.getBackBtn().setOnClickListener(v -> onBackClicked(v));
        mTopBar.applyDefaultStyle();
        mSearchTv = (TextView) findViewById(R.id.search_tv);
        mSearchTv.setOnClickListener(this);
        // VIP users see a search hint that also mentions colleagues.
        if (UserInfoManager2.getInstance().isVipUser()) {
            mSearchTv.setText(R.string.search_contact_with_colleague_tip);
        }
        mAccountTv = (TextView) findViewById(R.id.account_tv);
        // A room id above zero is shown inside the account string, so 12345 becomes that string
        // filled with "12345"; zero or a negative id shows the not-bound text instead.
        if (UserInfoManager2.getInstance().getRoomId() > 0) {
            mAccountTv.setText(GlobalData.getApplication().getString(
                    R.string.account, "" + UserInfoManager2.getInstance().getRoomId()));
        } else {
            mAccountTv.setText(GlobalData.getApplication().getString(R.string.xiaomi_id_not_bind));
        }
        mAccountTv.setOnClickListener(this);
        mPhoneContactContainer = findViewById(R.id.phone_contact_container);
        mPhoneContactContainer.setOnClickListener(this);
        mShakeContaniner = findViewById(R.id.shake_container);
        mShakeContaniner.setOnClickListener(this);
        mCreateGroupF2fContainer = findViewById(R.id.create_group_f2f_container);
        mCreateGroupF2fContainer.setOnClickListener(this);
        mScanContainer = findViewById(R.id.scan_container);
        mScanContainer.setOnClickListener(this);
        mAddContactContainer = findViewById(R.id.add_contact_container);
        mAddContactContainer.setOnClickListener(this);

        // Kept only so that onDestroy can release the view's presenter.
        friendsPotentialView = (FriendsPotentialView) findViewById(R.id.friends_potential_view);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards against a layout that lacks this view.
        if (friendsPotentialView != null) {
            friendsPotentialView.destroyPresenter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code ScanPermissionCallback uses to start the scanner. data is read
        // without a null check, so a successful result must carry extras.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            handleQrResult(bundle.getString("key_bar_code_content"));
        }
    }

    @Override
    public void onBackPressed() {
        // If the top back-stack fragment is a BaseFragment2 that does not consume the press, it is
        // popped; with no fragment the activity finishes; in any other case the press does
        // nothing.
        Fragment fragment = FragmentUtils.getBackStackFragment(this);
        if (fragment instanceof BaseFragment2 && !((BaseFragment2) fragment).onBackPressed()) {
            FragmentUtils.popFragment(this);
        } else if (fragment == null) {
            finish();
        }
    }

    /**
     * Posts the scanned text to any EventBus subscriber of QRResultEvent rather than handling it
     * here.
     */
    private void handleQrResult(String result) {
        MyLog.infoWithTag(TAG, "onQRResult result is " + result);
        QRResultEvent qrResultEvent = new QRResultEvent(result);
        EventBus.getDefault().post(qrResultEvent);
    }

    /**
     * Any non-null EmptyHolder2 event delivered on the main thread closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyHolder2 emptyHolder2) {
        if (emptyHolder2 == null) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped so that one target is not launched twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.search_tv) {
            Intent intent = new Intent();
            // The search screen is reached through an implicit action, and the extra limits the
            // search to the given content scope.
            intent.setAction("com.xiaomi.global.search");
            intent.putExtra("BUNDLE_SEARCH_TYPE", ContentScope.USER_A_GROUP_UF);
            startActivity(intent);
        } else if (v.getId() == R.id.account_tv) {
            if (qrCodeDialog == null) {
                qrCodeDialog = new RqCodeDialog(this);
            }
            // The dialog gets the avatar URL through setGroupName, then the anchor level, uid, a
            // second setType2 call with 1 on the object setUid2 returns, the room id as text, and
            // the tip string.
            qrCodeDialog.setGroupName(UserInfoManager2.getInstance().getAvatarUrl());
            qrCodeDialog.setType2((int) UserInfoManager2.getInstance().getAnchorLevel());
            qrCodeDialog.setUid2(UserInfoManager2.getInstance().getUid()).setType2(1);
            qrCodeDialog.setAccountId("" + UserInfoManager2.getInstance().getRoomId());
            qrCodeDialog.setTips(GlobalData.getApplication().getString(R.string.miliao_qrcode_user_tips));
            // The dialog appears only once storage-write permission is granted, through
            // showQrCodeDialog.
            PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, this::showQrCodeDialog);
        } else if (v.getId() == R.id.phone_contact_container) {
            PhoneContactsActivity.start(this);
        } else if (v.getId() == R.id.scan_container) {
            // The camera permission is checked first, and the callback starts the scanner for a
            // result.
            PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.CAMERA, new ScanPermissionCallback(this));
        } else if (v.getId() == R.id.add_contact_container) {
            InviteContactsActivity.start(this);
        } else if (v.getId() == R.id.shake_container) {
            // The start of shake is reported before the shake screen is opened through its
            // implicit action.
            ProtoRequestSender.report("", "miliao_shake_start");
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.shake");
            startActivity(intent);
        } else if (v.getId() == R.id.create_group_f2f_container) {
            CreateGroupFaceToFaceActivity.start(this);
        }
    }

    private void showQrCodeDialog() {
        qrCodeDialog.show();
    }
}
