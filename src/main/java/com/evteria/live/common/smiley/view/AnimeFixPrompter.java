/*
 * Looks up the emoticon for the picker's selectedTab and the current user's uid in EmoticonStore,
 * then asks the user whether to repair it. If the stored size is zero, it first opens a connection
 * to the package url to learn the size from the server. The dialog shows the name and the size in
 * megabytes. Confirming goes to FixConfirmListener, which removes the emoji. Dismissing goes to
 * FixDismissListener, which drops the id from pendingPages.
 */
package com.evteria.live.common.smiley.view;

import com.base.log.MyLog;
import com.live.module.common.R;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.common.smiley.animation.AnimeUtils;
import com.evteria.live.common.smiley.database.EmoticonStore;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class AnimeFixPrompter implements Runnable {
    final AnimeSmileyPicker picker;

    AnimeFixPrompter(AnimeSmileyPicker picker) {
        this.picker = picker;
    }

    public void run() {
        AnimeInfo animeInfo = EmoticonStore.getInstance().getEmoticon(this.picker.selectedTab, UserInfoManager2.getInstance().getUid());
        // If there is no record for this tab and user, no dialog is shown.
        if (animeInfo != null) {
            // Size unknown locally: ask the server for the content length
            if (animeInfo.getSize() == 0) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(animeInfo.getUrl()).openConnection();
                    if (conn != null) {
                        // getContentLength returns -1 when the server sends no length, so the size
                        // is kept at zero in that case.
                        animeInfo.setSize(Math.max(0, conn.getContentLength()));
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    MyLog.infoWithThrowable(AnimeSmileyPicker.TAG, e);
                }
            }
            // The size is converted from bytes to megabytes, so 3145728 bytes / 1024 / 1024 = 3.0,
            // which is passed to the format string as a Double.
            AnimeUtils.showDownloadDialog(this.picker.getContext(), R.string.anime_fix_title, String.format(this.picker.getContext().getResources().getString(R.string.anime_fix_msg_key), new Object[]{animeInfo.getName(), Double.valueOf(((1.0d * ((double) animeInfo.getSize())) / 1024.0d) / 1024.0d)}), new FixConfirmListener(this, animeInfo), new FixDismissListener(this, animeInfo));
        }
    }
}
