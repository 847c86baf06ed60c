package com.xiaomi.channel.main.myinfo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.relationship.BlockListActivity;
import com.xiaomi.channel.microbroadcast.activity.BCVisibleListActivity;

/**
 * 隐私设置：不让谁看我的动态、不看谁的动态（可编辑的名单），以及屏蔽列表
 */
public class PrivacyActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * 动态权限名单的类型，与 BCVisibleListActivity 一致
     */
    private static final int TYPE_DONOT_FOCUS = 1;
    private static final int TYPE_DONOT_SHARE_TO = 2;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        BackTitleBar titleBar = $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.privacy_title);
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        initItem(R.id.privacy_donot_share_to, R.string.bc_donot_share_to);
        initItem(R.id.privacy_donot_focus, R.string.bc_donot_focus);
        initItem(R.id.privacy_block_list, R.string.miliao_block_list_title);
    }

    private void initItem(int id, int textRes) {
        TextView item = $(id);
        item.setText(textRes);
        item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.privacy_donot_share_to) {
            BCVisibleListActivity.openActivity(this, TYPE_DONOT_SHARE_TO, BCVisibleListActivity.FROM_PRIVACY_SETTING, null);
        } else if (id == R.id.privacy_donot_focus) {
            BCVisibleListActivity.openActivity(this, TYPE_DONOT_FOCUS, BCVisibleListActivity.FROM_PRIVACY_SETTING, null);
        } else if (id == R.id.privacy_block_list) {
            BlockListActivity.open(this, UserInfoManager2.getInstance().getUid());
        }
    }
}
