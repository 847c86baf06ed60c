/*
 * A header view for a navigation panel that shows the signed-in user's avatar, nickname and ID
 * line, with a scan button that opens a QR code dialog. It inflates its layout, registers itself
 * on the default EventBus, sizes a spacer to the status bar height, and creates a
 * MyInfoTabPresenter that loads the profile and reports back through the IMyInfoTabView callbacks.
 * A KickOffEvent refreshes the same fields from UserInfoManager2 instead. Both paths write mUuid,
 * which a tap on the info container later passes to PersonalPageActivity. The host must call
 * onActivityDestroy, because nothing else unregisters from EventBus or destroys the presenter.
 */
package com.xiaomi.channel.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.account.result.KickOffEvent;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.main.R;
import com.xiaomi.channel.main.myinfo.base.IMyInfoTabView;
import com.xiaomi.channel.main.myinfo.main.header.MyInfoTabPresenter;
import com.xiaomi.channel.personalpage.module.main.PersonalPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavHeaderView extends RelativeLayout implements IMyInfoTabView {
    private static final String TAG = "NavHeaderView";
    private View mStatusHeightView;
    private ImageView mScanBtn;
    private TextView mXiaoMiId;
    private TextView mNickName;

    private View mInfoContainer;
    private SimpleDraweeView mAvatar;
    private OnNavViewClickListener mListener;
    private MyInfoTabPresenter mPresenter;
    private RqCodeDialog mRQDialog;
    /**
     * Uid of the user on display. It is set by getUserInfoDataSuccess or by the KickOffEvent
     * handler and stays 0 until one of them runs.
     */
    long mUuid;
    /**
     * The avatar timestamp last passed to setAvatar. The event handler compares against it so an
     * unchanged avatar is not requested again.
     */
    private long avatar;

    public NavHeaderView(Context context) {
        this(context, null);
    }

    public NavHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs once for each instance.
     */
    public NavHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so the findViewById calls below find children of
        // this header.
        View.inflate(context, R.layout.nav_header_view, NavHeaderView.this);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mStatusHeightView = findViewById(R.id.status_bar_height_view);
        // Sets the spacer height to the status bar height so the header content starts below the
        // status bar.
        ViewGroup.LayoutParams params = mStatusHeightView.getLayoutParams();
        MyLog.infoWithTag(TAG, "status height: " + ScreenUtils2.getStatusBarHeight());
        params.height = ScreenUtils2.getStatusBarHeight();
        mStatusHeightView.setLayoutParams(params);
        mInfoContainer = findViewById(R.id.nav_header_container);
        mAvatar = (SimpleDraweeView) findViewById(R.id.nav_header_my_avatar);
        mNickName = (TextView) findViewById(R.id.nav_header_nick_name);
        mScanBtn = (ImageView) findViewById(R.id.nav_header_my_scan);
        mXiaoMiId = (TextView) findViewById(R.id.nav_header_check_info);

        mScanBtn.setOnClickListener(v -> openScanQR());
        mInfoContainer.setOnClickListener(v -> {
            // Repeated fast taps are dropped so the personal page is not opened several times.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mListener != null) {
                mListener.closeNav();
            }
            // Waits 100 ms so the listener's closeNav can begin before the new activity starts.
            getHandler().postDelayed(
                    () -> PersonalPageActivity.openActivity(NavHeaderView.this.getContext(), mUuid, 99)
                    , 100);
        });

        initPresenter();
    }

    /**
     * Creates the presenter only once, but every call starts another load. Results arrive
     * asynchronously through getUserInfoDataSuccess or getUserInfoDataFailed.
     */
    public void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new MyInfoTabPresenter(this);
        }
        mPresenter.loadUserData();

    }

    public long getUserId() {
        return mUuid;
    }

    public void setNavListener(OnNavViewClickListener listener) {
        mListener = listener;
    }

    @Override
    public void getUserInfoDataFailed() {
        //do nothing
    }

    @Override
    public void getUserInfoDataSuccess(UserProfile userProfile) {
        // A null profile is logged and ignored, and mUuid and the displayed fields keep their old
        // values.
        if (userProfile == null) {
            MyLog.errorWithTag(TAG, "getUserInfoDataSuccess but user is null");
            return;
        }
        mUuid = userProfile.getUid();
        setAvatar(userProfile.getUid(), userProfile.getAvatar());
        setNickName(userProfile.getUid(), userProfile.getNickname());
        setMiID(userProfile.getMiId());
    }

    /**
     * Always makes the ID line visible. A positive id is inserted into the xiaomi_id_hint format,
     * while 0 or a negative value shows the not-bound text instead.
     */
    private void setMiID(long miId) {
        mXiaoMiId.setVisibility(VISIBLE);
        if (miId > 0) {
            mXiaoMiId.setText(String.format(getResources().getString(R.string.xiaomi_id_hint), miId));
        } else {
            mXiaoMiId.setText(getResources().getString(R.string.xiaomi_id_not_bind));
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the handler can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KickOffEvent event) {
        if (event == null) {
            return;
        }

        // The avatar timestamp is read from getAnchorLevel, and getRoomId below supplies the ID
        // line, matching how openScanQR fills the dialog.
        long avatarTime = UserInfoManager2.getInstance().getAnchorLevel();
        mUuid = UserInfoManager2.getInstance().getUid();
        setNickName(mUuid, UserInfoManager2.getInstance().getNickname());
        setMiID(UserInfoManager2.getInstance().getRoomId());


        // Reloads the image only when the timestamp differs from the cached one. For example, 0
        // after 0 returns early, while 5 after 0 calls setAvatar.
        if (avatarTime == avatar) {
            return;
        }
        setAvatar(mUuid, avatarTime);
    }

    /**
     * Caches the timestamp first so the event handler can compare against it. It then builds a
     * 480x480 request from the avatar URL for this uid and timestamp and hands it to Fresco.
     */
    private void setAvatar(long uid, long avatarTime) {
        avatar = avatarTime;
        // setLocalOnly(false) lets the avatar be fetched from the network; a failed load shows
        // the failure image.
        ImageRequest request = ImageRequestBuilder.fromFilePath(AvatarLoader.getAvatarUrl(uid, 1, avatarTime))
                .setWidth(480)
                .setHeight(480)
                .setLocalOnly(false)
                .setSampleSize(0)
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(com.mi.live.data.R.drawable.user_account_pictures))
                .setFailureScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                .build();
        // 彻底地加载失败的时候显示
        request.setFailureImage(
                GlobalData.getApplication().getResources().getDrawable(com.mi.live.data.R.drawable.user_account_pictures));
        // The failure scale type is set on the built request as well as through the builder.
        request.setFailureScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);

        FrescoImageLoader.load(mAvatar, request);
    }

    /**
     * Closes the nav first, then creates the dialog lazily and reuses it. Its fields are refreshed
     * from UserInfoManager2 on every call. The context must be an Activity because of the cast
     * below.
     */
    private void openScanQR() {
        if (mListener != null) {
            mListener.closeNav();
        }
        if (mRQDialog == null) {
            mRQDialog = new RqCodeDialog(getContext());
        }
        mRQDialog.setGroupName(UserInfoManager2.getInstance().getNickname());
        mRQDialog.setFromUid2(UserInfoManager2.getInstance().getAnchorLevel());
        mRQDialog.setUid2(UserInfoManager2.getInstance().getUid()).setType2(1);
        // The account id is only set when the room id is positive.
        if (UserInfoManager2.getInstance().getRoomId() > 0) {
            mRQDialog.setAccountId("" + UserInfoManager2.getInstance().getRoomId());
        }
        mRQDialog.setTips(GlobalData.getApplication().getString(com.evteria.live.communication.R.string.miliao_qrcode_user_tips));
        // The dialog is shown only from the permission callback, after storage permission is
        // granted.
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> mRQDialog.show());
    }

    /**
     * Falls back to the uid when the nickname is null or empty. For example, uid 1001 with an
     * empty nickname shows "1001". SmileyParser renders the text into the TextView.
     */
    public void setNickName(long uid, String nickName) {
        StringBuilder nickNameBuilder = new StringBuilder();
        nickNameBuilder.append("").append(TextUtils.isEmpty(nickName) ? uid : nickName);
        SmileyParser.setSmileyText(mNickName, nickNameBuilder.toString());
    }

    /**
     * Must be called by the host activity on destroy. This is the only place that unregisters from
     * EventBus and destroys the presenter.
     */
    public void onActivityDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * Implemented by the host so the header can close the navigation panel before it opens a
     * screen or a dialog.
     */
    public interface OnNavViewClickListener {
        void closeNav();
    }
}
