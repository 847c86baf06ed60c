/*
 * Click handler that closes the file category chooser by finishing the activity it was given,
 * ending that screen when back is tapped.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

//点击返回 关闭选择文件
class ChooseFileCategoryCloseListener implements View.OnClickListener {
    final ChooseFileCategoryActivity activity;

    ChooseFileCategoryCloseListener(ChooseFileCategoryActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
