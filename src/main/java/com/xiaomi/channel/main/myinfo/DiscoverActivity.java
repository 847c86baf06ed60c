/*
 * Shows a discovery screen with three image cards: a quick-game card, a comic card and a gift
 * card. onCreate sizes each card to the same width and height, guards clicks against fast double
 * taps and sends statistics events through ProtoRequestSender. The quick-game card is hidden,
 * although it still gets a listener and a size. The gift card opens its web page only when the
 * current account passes checkIsXiaoMiAccount.
 */
package com.xiaomi.channel.main.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.preference.Prefs;
import com.base.utils.display.ScreenUtils2;
import com.base.utils.ClickUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.repository.model.AccountModel;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.comic.comicchannel.ComicActivity;
import com.xiaomi.channel.quickgame.QuickGameApi;

public class DiscoverActivity extends BaseAppActivity {

    /**
     * Computed once when the class loads, e.g. a short side of 1080 px gives a width of 960 and a
     * height of 960 * 147 / 320 = 441.
     */
    private static final int CARD_WIDTH = ScreenUtils2.getScreenShortSide() - 120;
    private static final int CARD_HEIGHT = CARD_WIDTH * 147 / 320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);

        BackTitleBar titleBar = (BackTitleBar) findViewById(R.id.discover_title_bar);
        titleBar.setupBackButton();
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        View quickGame = findViewById(R.id.discover_quick_game);
        quickGame.setVisibility(View.GONE);
        quickGame.setOnClickListener(v -> {
            // 统计快游戏卡片点击次数
            ProtoRequestSender.sendEvent("", "quick_game_click");
            // When the framework check passes, the game opens from a fixed URL. Otherwise a dialog
            // offers to open the app store for the framework.
            boolean mt = QuickGameApi.checkFramework(10500002L);
            if (mt) {
                // 跳转
                String url = "com.miui.hybrid://hybrid.example/app/quickgame.example/?channel=meng_1441_77_android&__DSP__=true";
                QuickGameApi.openGame(v.getContext(), url);
            } else {
                // 弹框
                new MyAlertDialog.Builder(this)
                        .setMessage(R.string.quick_game_framework_tip1)
                        .setPositiveButton(R.string.continue_operation, (dialog, which) -> {
                            // A fast second tap returns early and leaves the dialog open.
                            if (ClickUtils.isFastDoubleClick()) {
                                return;
                            }
                            dialog.dismiss();
                            QuickGameApi.openAppStoreForFramework(v.getContext());
                        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    dialog.dismiss();
                }).show();
            }
        });

        ImageView comic = (ImageView) findViewById(R.id.discover_comic);
        comic.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            ComicActivity.open(DiscoverActivity.this);
        });

        ImageView gift = (ImageView) findViewById(R.id.discover_bunny);
        gift.setOnClickListener(v -> {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            // The gift page opens only for accounts that pass the check, which shows its own toast
            // on failure.
            if (!checkIsXiaoMiAccount()) {
                return;
            }
            openRabbit();
        });

        adjustWidthAndHeight(quickGame);
        adjustWidthAndHeight(comic);
        adjustWidthAndHeight(gift);

        ProtoRequestSender.sendEvent("", "discover_click");
    }

    private void adjustWidthAndHeight(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = CARD_WIDTH;
        layoutParams.height = CARD_HEIGHT;
        v.setLayoutParams(layoutParams);
    }

    private boolean checkIsXiaoMiAccount() {
        // With no extra info it returns false without a toast. Otherwise any one of account type
        // 4, the saved login preference or a bind record with a non-empty openid passes. Because
        // && binds tighter than ||, the bind-info null test guards the getOpenid call.
        AccountModel extra = UserInfoManager2.getInstance().getExtraInfo();
        if (extra == null) {
            return false;
        }
        if (extra.getAccountType() == 4 ||                // 小米帐号
                Prefs.getBoolean2(GlobalData.getApplication(), "pref_login_by_xiaomi", false) ||  // 带Xiaomi字样
                extra.getXiaomiBindInfo() != null && !TextUtils.isEmpty(extra.getXiaomiBindInfo().getOpenid())) {
            return true;
        }
        ToastHelper2.showResId(R.string.login_unsupported);
        return false;
    }

    private void openRabbit() {
        // Logs the click before the web view opens.
        ProtoRequestSender.sendEvent("", "nmiliao_click_my_bunny");
        String url = "https://rabbit.example/home";
        WebViewActivity.openWithUrl(this, url);
    }

    /**
     * Starts this screen from the given activity.
     */
    public static void open(Activity act) {
        act.startActivity(new Intent(act, DiscoverActivity.class));
    }
}
