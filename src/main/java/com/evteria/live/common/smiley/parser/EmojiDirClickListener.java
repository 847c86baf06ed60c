/*
 * Click handler that checks external storage before preparing the emoji directory. Removed or
 * unmounted media shows a bottom alert, and so does low storage. Otherwise the directory at
 * SmileyParser.emojiDir is created if needed and a leftover zip package inside it is deleted.
 */
package com.evteria.live.common.smiley.parser;

import android.content.Context;
import android.view.View;

import com.base.dialog.MyAlertDialog;
import com.base.utils.DirUtils;
import com.base.utils.storage.StorageUtils2;
import com.live.module.common.R;

import java.io.File;

// 载入和读取表情相关的操作
class EmojiDirClickListener implements View.OnClickListener {
    final SmileyParser owner;
    final Context context;

    EmojiDirClickListener(SmileyParser p, Context c) {
        owner = p;
        context = c;
    }

    @Override
    public void onClick(View v) {
        if (StorageUtils2.isMediaRemoved() || StorageUtils2.isNotMounted()) {
            new MyAlertDialog.Builder(context)
                    .setMessageRes(R.string.miliao)
                    .setTitleRes(R.string.sdcard_unavailable)
                    .setPositiveButtonRes(R.string.ok_button, null)
                    .showBottom();

        } else if (StorageUtils2.isStorageLow()) {
            new MyAlertDialog.Builder(context)
                    .setMessageRes(R.string.miliao)
                    .setTitleRes(R.string.sdcard_is_full)
                    .setPositiveButtonRes(R.string.ok_button, null)
                    .showBottom();
        } else {
            File dir = new File(SmileyParser.emojiDir);
            // This covers both a missing path and a path that is not a directory; initDir runs
            // only on this creation path.
            if (!(dir.exists() && dir.isDirectory())) {
                dir.mkdirs();
                DirUtils.initDir(dir);
            }
            // 移除老zip包
            File f = new File(SmileyParser.emojiDir + "/emoji_h.zip");
            // Only a regular file named emoji_h.zip is deleted; a directory with that name is left
            // alone.
            if (f.exists() && !f.isDirectory()) {
                f.delete();
            }
        }
    }
}
