/*
 * Loads a path into the wrapped MediaPlayer on the executor thread, then prepares it synchronously
 * and starts playback. Only file: and http(s): paths are handled. Any other scheme, an empty path,
 * or a player that is already playing leaves the player untouched.
 */
package com.mi.live.engine.player2;

import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

class SetDataSourceTask implements Runnable {

    final MediaPlayerWrapper owner;
    final String path;

    SetDataSourceTask(MediaPlayerWrapper owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        int index = MyLog.startTimer(MediaPlayerWrapper.TAG + " setDataSource path=" + path);
        // A null or empty path skips all work, but the timer is still stopped.
        if (!TextUtils.isEmpty(path)) {
            if (!owner.player.isPlaying()) {
                // The scheme check ignores case, so "FILE:" or "Http:" also match.
                if (path.toLowerCase().startsWith("file:")) {
                    try {
                        // A malformed URI is logged by the outer catch and nothing is loaded.
                        File file = new File(new URI(path));
                        owner.dataSourcePath = file.getAbsolutePath();
                        // The stream closes when this block exits, after prepare and start have
                        // run.
                        try (FileInputStream stream = new FileInputStream(file)) {
                            FileDescriptor fd = stream.getFD();
                            owner.player.setDataSource(fd);
                            // prepare blocks, but it blocks the executor thread rather than the
                            // caller, and it also holds back any tasks queued behind this one.
                            owner.player.prepare();
                            owner.start();
                        } catch (FileNotFoundException e) {
                            MyLog.logThrowable(e);
                        } catch (IOException e) {
                            MyLog.logThrowable(e);
                        }
                    } catch (URISyntaxException e) {
                        MyLog.logThrowable(e);
                    }
                } else if (path.toLowerCase().startsWith("http:") || path.toLowerCase().startsWith("https:")) {
                    owner.dataSourcePath = path;
                    try {
                        owner.player.setDataSource(GlobalData.getApplication(), Uri.parse(owner.dataSourcePath));
                        owner.player.prepare();
                        owner.start();
                    } catch (IOException e) {
                        MyLog.logThrowable(e);
                    }
                }
            }
        }
        MyLog.stopTimer(index);
    }
}
