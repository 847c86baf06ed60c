/*
 * Builds the vertical menu of the user's own info tab from the view_my_info_menu layout and sends
 * a tap on each row to the screen it opens. initView hides the quick game row unless ClickUtils
 * enables it, scales each direct child's height and makes this view every child's click listener.
 * onClick drops fast repeated taps and runs the action matching the row id 100 ms later on the
 * view's handler. Wallet and rabbit entries open only when checkIsXiaoMiAccount passes, and the
 * two nearby entries only after the fine location permission callback reports success.
 */
package com.xiaomi.channel.main.myinfo.main.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ClickUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.location.LocationInfo;
import com.mi.live.data.repository.model.AccountModel;
import com.evteria.live.communication.group.modules.grouplist.GroupNearbyActivity;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.evteria.live.proto.User.GetOwnSettingReq;
import com.evteria.live.proto.User.GetOwnSettingRsp;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.main.myinfo.DiscoverActivity;
import com.xiaomi.channel.main.myinfo.setting.MyInfoTabSettingActivity;
import com.xiaomi.channel.microbroadcast.activity.ConcernedBroadcastActivity;
import com.xiaomi.channel.microbroadcast.activity.PersonBroadcastActivity;
import com.xiaomi.channel.nearby.activity.NearbyFeedsActivity;
import com.xiaomi.channel.personalpage.module.editor.PersonalEditorActivity;
import com.xiaomi.channel.quickgame.QuickGameApi;
import com.xiaomi.channel.utils.LocationHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInfoMenuView extends LinearLayout implements View.OnClickListener {

    Context context;

    public MyInfoMenuView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MyInfoMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so the layout is inflated and wired exactly once
     * per instance, whichever constructor is used.
     */
    public MyInfoMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_info_menu, this);
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        View quickGameV = this.findViewById(R.id.ll_quick_game);
        if (ClickUtils.isQuickGameEnabled()) {
            quickGameV.setVisibility(VISIBLE);
        } else {
            quickGameV.setVisibility(GONE);
        }
        // Walks the rows that inflate attached to this layout and multiplies each stored height by
        // the smallest bubble scale, truncating on the int cast: with a scale of 0.95, 101 px
        // becomes 95.95 and then 95 px.
        for (int index = getChildCount() - 1; index >= 0; index--) {
            ViewGroup.LayoutParams lp = getChildAt(index).getLayoutParams();
            lp.height = (int) (lp.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
            getChildAt(index).setLayoutParams(lp);
            getChildAt(index).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        final int id = view.getId();
        // The action runs 100 ms after the tap, on the handler of the window the view is attached
        // to.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Several branches cast getContext() to Activity, and the friends broadcast branch
                // casts it to MiTalkMainActivity, so the view must be created with such an
                // activity as its context; an id that matches no branch does nothing.
                if (id == R.id.ll_my_broadcast) {
                    PersonBroadcastActivity.openActivity(getContext(), UserInfoManager2.getInstance().getUid());
                } else if (id == R.id.ll_my_purse) {
                    if (checkIsXiaoMiAccount()) {
                        openWallet();
                    }
                } else if (id == R.id.iv_nav_setting) {
                    MyInfoTabSettingActivity.openActivity((Activity) MyInfoMenuView.this.getContext());
                } else if (id == R.id.my_discover) {
                    DiscoverActivity.open((Activity) MyInfoMenuView.this.getContext());
                } else if (id == R.id.my_friends_broadcast) {
                    ((MiTalkMainActivity) getContext()).updateUnReadBroadcastCast(false);
                    ConcernedBroadcastActivity.openActivity(getContext());
                } else if (id == R.id.ll_my_social_moments) {
                    openNearbyMoments();
                } else if (id == R.id.ll_my_social_groups) {
                    openNearbyGroups();
                } else if (id == R.id.ll_quick_game) {
                    openQuickGame(view);
                } else if (id == R.id.rabbit_menu) {
                    if (checkIsXiaoMiAccount()) {
                        openRabbit();
                    }
                }
            }
        }, 100);
    }

    final void openRabbit(){
        ProtoRequestSender.reportEvent("", "nmiliao_click_my_bunny");
        WebViewActivity.openWithUrl((Activity) getContext(),
                "https://rabbit.example/home");
    }

    final void openQuickGame(View view) {
        ProtoRequestSender.reportEvent("", "quick_game_click");
        // This value is passed to QuickGameApi.checkFramework. If the check passes, the game opens
        // through its hybrid link; otherwise a bottom dialog offers to open the app store for the
        // framework or to cancel.
        long extra_version_code = 10500002L;
        if (QuickGameApi.checkFramework(extra_version_code)) {
            QuickGameApi.openGame(view.getContext(),
                    "com.miui.hybrid://hybrid.example/app/game.example/?channel=meng_1441_77_android&__DSP__=true");
        } else {
            new MyAlertDialog.Builder(view.getContext())
                    .setTitleRes(R.string.quick_game_framework_tip1)
                    .setPositiveButtonRes(R.string.continue_operation, (dialog, position)-> {
                        // Both buttons ignore a fast repeated tap and then leave the dialog open,
                        // so the user must tap again.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                        QuickGameApi.openAppStoreForFramework(view.getContext());
                    })
                    .setNegativeButtonRes(R.string.cancel, (dialog, position) -> {
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    })
                    .showBottom();
        }
    }

    final void openNearbyGroups() {
        // The address is fetched only after the permission callback reports success; failProcess
        // is empty, so that path shows nothing.
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.ACCESS_FINE_LOCATION,
                new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        LocationHelper.getInstance().getAddress(new LocationHelper.AddressCallback() {
                            @Override
                            public void onObtain(@Nullable LocationInfo.AddressInfo addressInfo) {
                                // A null address toasts create_group_get_location_failed, and
                                // nearby_group_click is reported only after the group list has
                                // been launched.
                                if (addressInfo != null) {
                                    GroupNearbyActivity.launch(
                                            (Activity) getContext(),
                                            addressInfo.getLatitude(),
                                            addressInfo.getLongitude());
                                    ProtoRequestSender.reportEvent("", "nearby_group_click");
                                } else {
                                    ToastHelper2.showResId(R.string.create_group_get_location_failed);
                                }
                            }
                        });
                    }

                    @Override
                    public void failProcess() {

                    }
                });
    }

    final void openNearbyMoments() {
        PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.ACCESS_FINE_LOCATION,
                new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        // A gender of 0 or below counts as an incomplete profile: the hint toast
                        // shows and the profile editor opens instead of nearby moments, and no
                        // click event is reported.
                        if (UserInfoManager2.getInstance().getGender() <= 0) {
                            ToastHelper2.showResId(R.string.complete_info_hint);
                            PersonalEditorActivity.openActivity(getContext());
                        } else {
                            checkHasSend();
                            ProtoRequestSender.reportEvent("", "nearby_moment_click");
                        }
                    }

                    @Override
                    public void failProcess() {

                    }
                });
    }

    /**
     * Opens NearbyFeedsActivity either directly or in its guide mode, depending on whether the
     * user is known to have sent a nearby feed.
     */
    final void checkHasSend() {
        // the cached flag is used when present, otherwise it is fetched from the server and cached
        Observable.create(subscriber -> {
            boolean canEnter = false;
            if (Prefs.contains2(GlobalData.getApplication(), "pref_has_send_nearby_feed")) {
                canEnter = Prefs.getBoolean2(GlobalData.getApplication(), "pref_has_send_nearby_feed", false);
                subscriber.onNext(canEnter);
            } else {
                GetOwnSettingRsp getOwnSettingRsp = ProtoRequestSender.sendRequest(
                        new GetOwnSettingReq(Long.valueOf(UserInfoManager2.getInstance().getUid())),
                        "miliao.user.getownsetting",
                        GetOwnSettingRsp.ADAPTER);
                // Only a non-null response with retCode 0 is emitted and cached. Any other outcome
                // emits true without caching, so the feed opens directly and the next tap queries
                // the server again.
                if ((getOwnSettingRsp != null) && (getOwnSettingRsp.retCode == 0)) {
                    subscriber.onNext(getOwnSettingRsp.getIsSendFeeds());
                    Prefs.putBoolean2(GlobalData.getApplication(), "pref_has_send_nearby_feed", getOwnSettingRsp.getIsSendFeeds());
                } else {
                    subscriber.onNext(true);
                }
            }
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(canEnter -> {
            Intent intent = new Intent(getContext(), NearbyFeedsActivity.class);
            // A false value adds key_start_guide and suppresses the open animation; true,
            // including the fallback for a failed request, starts the activity plainly.
            if (!(boolean) canEnter) {
                intent.putExtra("key_start_guide", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
            getContext().startActivity(intent);
        }, th -> {
            // An error is only logged, and no activity is started.
            MyLog.e(th.getMessage());
        });
    }

    /**
     * Operator precedence makes the condition type 4 OR the pref_login_by_xiaomi flag OR (bind
     * info present AND its openid non-empty), so the null check guards only the openid read. A
     * null extra info returns false silently; any other failing account shows login_unsupported
     * before returning false.
     */
    final boolean checkIsXiaoMiAccount() {
        AccountModel accountModel = UserInfoManager2.getInstance().getExtraInfo();
        if (accountModel == null) {
            return false;
        } else {
            if (accountModel.getAccountType() == 4
                    || Prefs.getBoolean2(GlobalData.getApplication(), "pref_login_by_xiaomi", false)
                    || accountModel.getXiaomiBindInfo() != null
                    && !TextUtils.isEmpty(accountModel.getXiaomiBindInfo().getOpenid())) {
                return true;
            } else {
                ToastHelper2.showResId(R.string.login_unsupported);
                return false;
            }
        }
    }

    /**
     * Delegates to openWalletWeb, which reports nmiliao_click_my_wallet before opening the wallet
     * page in WebViewActivity, as openRabbit does for its own event and page.
     */
    final void openWallet(){
        openWalletWeb();
    }

    private void openWalletWeb() {
        ProtoRequestSender.reportEvent("", "nmiliao_click_my_wallet");
        WebViewActivity.openWithUrl((Activity) getContext(), "https://wallet.example/home");
    }
}
