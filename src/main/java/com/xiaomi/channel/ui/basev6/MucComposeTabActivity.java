package com.xiaomi.channel.ui.basev6;

import android.content.Intent;

import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;

/**
 * The tabbed compose screen of a group: ComposeTabActivity whose ComposeTabController, seeing this
 * type, shows the group pages and opens the group settings from the title bar. Written from its
 * caller ComposeTabController (the instanceof check and startMucSettingActivity); the settings are
 * opened with the group id as MucComposeMessageActivity.openGroupSettings does, for the result that
 * ComposeTabController.onActivityResult reads (REQUEST_FOR_MUC_SETTING).
 */
public class MucComposeTabActivity extends ComposeTabActivity {

    public void startMucSettingActivity() {
        if (mBuddyEntry == null) {
            return;
        }
        Intent intent = new Intent(this, MucSettingActivity.class);
        intent.putExtra("group_Id", mBuddyEntry.accountName);
        startActivityForResult(intent, MucComposeMessageActivity.REQUEST_FOR_MUC_SETTING);
    }
}
