/*
 * Handles a chosen entry in the file explorer. A directory becomes the current directory, gets a
 * new segment at the end of the path bar and is loaded. A non-empty file ends the activity with
 * RESULT_OK and its absolute path under category_result_file_path. An empty file only shows a
 * toast.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.view.FileFloderLayout;

import java.io.File;

//文件列表项点击：目录则进入并加入路径栏，文件则返回其路径
class FileExplorerItemClickListener implements FileExplorerActivity.FileChooseListener {
    final FileExplorerActivity activity;

    FileExplorerItemClickListener(FileExplorerActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void onFileSelected(File file) {
        if (file.isDirectory()) {
            activity.currentFile = file;
            //路径栏新增一级
            FileFloderLayout fileFloderLayout = new FileFloderLayout(activity);
            fileFloderLayout.setTextViewOnClickListener(activity.folderClickListener);
            //设置目录名称
            fileFloderLayout.setTextViewText(activity.currentFile.getName());
            activity.folderLayouts.add(fileFloderLayout);
            //以层级下标作为内容描述
            fileFloderLayout.setTextviewContentDescription(activity.folderLayouts.size() - 1 + "");
            activity.contentLayout.addView(fileFloderLayout);
            //路径栏滚动到最右
            activity.pathScrollView.post(new FileExplorerScrollRunnable(this));
            //加载目录
            activity.loadDirectory(activity.currentFile.getAbsolutePath());
        } else {
            //如果为空文件则提示
            if (file.length() == 0) {
                ToastHelper2.showResIdLegacy(activity, R.string.file_explorer_item_invalid);
            } else {
                Intent intent = new Intent();
                // If the file disappears between the checks, RESULT_OK is still returned, but
                // without the path extra.
                if (file.exists()) {
                    //返回文件路径
                    intent.putExtra("category_result_file_path",
                            file.getAbsolutePath());
                }
                //返回成功结果并关闭
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
