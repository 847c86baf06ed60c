package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.base.log.MyLog;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.SmileyApi;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.common.smiley.types.SmileyException;
import com.xiaomi.channel.common.smiley.types.SmileyPackage;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Loads an animated-emoji package that a group chat row shows but this phone does not hold yet: the
 * package's info (kept by AnimemojiManager, else asked of the server through SmileyApi and kept) and the
 * package itself, downloaded and unpacked by AnimemojiManager. It runs with the package ids as text; its
 * handler hears whether the packages are now on the phone, and the row then binds the emoji again.
 * Written from its caller, ui/muc/MucMsgListItem.bindAnimemoji.
 */
public class EmojiLoader extends AsyncTask<String, Void, Boolean> {

    public interface EmojiLoaderHandler {
        void onPostExecute(Boolean result);
    }

    private final Context mContext;
    private final EmojiLoaderHandler mHandler;

    public EmojiLoader(Context context, EmojiLoaderHandler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
    }

    @Override
    protected Boolean doInBackground(String... pids) {
        if (pids == null || pids.length == 0) {
            return false;
        }
        try {
            for (String pidText : pids) {
                int pid = Integer.parseInt(pidText);
                if (AnimemojiManager.checkPackage(mContext, pid) == AnimemojiManager.PackageState.COMPLETE) {
                    continue;
                }
                Pair<SmileyPackage, List<Animemoji>> info = AnimemojiManager.loadPackageInfo(mContext, pid);
                if (info == null) {
                    info = SmileyApi.getSmileyPackageInfo(mContext, pid);
                    AnimemojiManager.savePackageInfo(mContext, info.first);
                }
                if (!downloadPackage(info.first)) {
                    return false;
                }
            }
            return true;
        } catch (NumberFormatException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (SmileyException e) {
            MyLog.e(e);
        } catch (InterruptedException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Downloads and unpacks the package, waiting until its download ends; true when it completed.
     */
    private boolean downloadPackage(SmileyPackage smileyPackage) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] completed = new boolean[1];
        AnimemojiManager.downloadSmileyPackage(mContext, smileyPackage, new AnimemojiManager.DownloadListener() {

            @Override
            public void onDownloaded(long downloaded, long contentBytes) {
            }

            @Override
            public void onCompleted(String filePath) {
                super.onCompleted(filePath);
                completed[0] = true;
                done.countDown();
            }

            @Override
            public void onFailed() {
                done.countDown();
            }

            @Override
            public void onCanceled() {
                done.countDown();
            }
        });
        done.await();
        return completed[0];
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (mHandler != null) {
            mHandler.onPostExecute(result);
        }
    }
}
