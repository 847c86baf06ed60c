/*
 * Transparent title bar whose scan button shows a QR code dialog for the current user. Each tap
 * refreshes the dialog with the avatar URL, level, uid, nickname and tip text from the current
 * user info. The dialog is shown only after the storage-write permission check. The height follows
 * the same profile-mode rule as the main header.
 */
package com.xiaomi.channel.main.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.permission.PermissionUtils;
import com.base.view.BaseTitleBar;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.main.R;

public class MyInfoTitleBar extends BaseTitleBar implements View.OnClickListener {


    private View mMyScan;
    private RqCodeDialog mRQDialog;

    public MyInfoTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.color_transparent);
        inflate(context, R.layout.my_info_title_layout, this);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultHeight = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_110);
        int height = BaseActivity.isProfileMode() && mIsProfileMode ? BaseActivity.getStatusBarHeight() + defaultHeight : defaultHeight;
        setMeasuredDimension(width, height);
    }


    private void initView() {

        mMyScan = findViewById(R.id.my_scan);


        mMyScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_scan) {
            // The dialog is created on the first tap and reused afterwards, so later taps only
            // update its fields.
            if (mRQDialog == null) {
                mRQDialog = new RqCodeDialog(getContext());
            }
            mRQDialog.setGroupName(UserInfoManager2.getInstance().getAvatarUrl());
            mRQDialog.setType2((int) UserInfoManager2.getInstance().getAnchorLevel());
            mRQDialog.setUid2(UserInfoManager2.getInstance().getUid()).setType2(1);
            mRQDialog.setAccountId(UserInfoManager2.getInstance().getNickname());
            mRQDialog.setTips(GlobalData.getApplication().getString(com.evteria.live.communication.R.string.miliao_qrcode_user_tips));
            // Requires the context to be an Activity; the dialog is shown from the permission
            // callback, not immediately.
            PermissionUtils.checkPermissionByType((Activity) getContext(), PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE, () -> mRQDialog.show());
        }
    }

}
