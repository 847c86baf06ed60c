package com.evteria.live.communication.chat.common.ui.activity;

import java.io.File;
import java.io.FileFilter;

/**
 * Decides what the file explorer lists for a folder: readable entries that are not hidden.
 */
class FileListFilter implements FileFilter {

    final FileExplorerActivity.FileListLoadTask task;

    FileListFilter(FileExplorerActivity.FileListLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File file) {
        return !file.isHidden() && file.canRead();
    }
}
