/*
 * A rating prompt that sends the user to this app's page in the app store. The constructor
 * inflates the layout and wires its buttons. Close and refuse only dismiss the dialog. The comment
 * button opens the store, records a tracking event and then dismisses. show() always places the
 * dialog 50dp above center.
 */
package com.xiaomi.mirec.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.DeviceUtils;
import com.xiaomi.mirec.utils.ScreenUtils;

public class MarketCommentDialog extends BaseDialog {

    public MarketCommentDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_market_comment);
        init();
    }

    private void init() {
        // A transparent window background replaces the base background, so only the layout's own
        // drawing shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final MarketCommentDialog dialog = this;
        mRootView.findViewById(R.id.btn_close).setOnClickListener(v -> dialog.dismiss());
        mRootView.findViewById(R.id.tv_refuse).setOnClickListener(v -> dialog.dismiss());
        mRootView.findViewById(R.id.tv_goto_comment).setOnClickListener(v -> {
            // Must run before dismiss(), because dismiss clears mCtx and the store intents read
            // the package name from it.
            gotoMarket();
            O2OStatHelper.eventTrack("提现", "点击", "五星好评", null);
            dialog.dismiss();
        });
    }

    @Override
    public void show() {
        super.showWithOffset(-ScreenUtils.dp2px(50));
    }

    // 前往市场进行评论
    private void gotoMarket() {
        // MIUI devices open the store's comments page; all others open the app's details page.
        if(DeviceUtils.isMIUI()) {
            gotoMarketComment();
        } else {
            gotoMarketDetail();
        }
    }

    /**
     * 进入应用商店评论
     */
    private void gotoMarketComment() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://comments?id=" + mCtx.getPackageName()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // A context that is not an Activity can only start an activity with this flag; if no
            // app handles the link, startActivity throws and the catch only prints it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入应用商店拉取应用程序下载界面
     */
    private void gotoMarketDetail() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + mCtx.getPackageName()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity (intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
