/*
 * Full-screen guide screen that copies a bundled video asset to external storage on a background
 * task, then plays the copy and allows sharing it. In onPostExecute, on the main thread, the task
 * stores the copied path in mFilePath. The share click handler and the share dialog both do
 * nothing while that path is empty, so sharing only works after a successful copy. The enter view
 * opens the main tab screen, the back key is ignored, and playback pauses whenever the activity
 * pauses.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.ui.video.VideoPlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MiliaoGuideActivity extends Activity {

    TextView mEnterMitalkView;
    TextView mShareTv;
    VideoPlayView mPlayView;
    private String mFilePath = "";
    private ShareTask mShareTask;
    


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.miliao_guide_act);
        mPlayView = (VideoPlayView) findViewById(R.id.video_play_view);
        mEnterMitalkView = ((TextView) findViewById(R.id.enter_miliao));
        mShareTv = (TextView) findViewById(R.id.click_to_share);
        // The copy starts before the listeners are attached. This is harmless because each click
        // checks mFilePath, which is only set once the copy has finished.
        initVideo();

        mShareTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty path means the copy has not finished or has failed, so the tap is
                // ignored.
                if (!TextUtils.isEmpty(mFilePath)) {
                    shareChooseDialog();
                }
            }
        });
        
        mEnterMitalkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChannelLauncherActivity.enterMainTabActivity(MiliaoGuideActivity.this);;
            }
        });
    }

    /**
     * The empty body that does not call super swallows the back key, leaving the enter view as the
     * way forward.
     */
    @Override
    public void onBackPressed() {
    }

    private void shareChooseDialog() {
        if (!TextUtils.isEmpty(mFilePath)) {
            String shareFileToFriend = getString(R.string.share_file_to_friends);
            String shareFileToGroup = getString(R.string.share_file_to_groups);
            String[] item = { shareFileToFriend, shareFileToGroup };
            final MLAlertDialog.Builder bulider = new MLAlertDialog.Builder(this);
            bulider.setItems(item, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // The file is checked again when an item is picked, so a copy that was removed
                    // after loading is not shared.
                    if (!TextUtils.isEmpty(mFilePath) && new File(mFilePath).exists()) {
                        Uri uri = Uri.fromFile(new File(mFilePath));
                        // Item 0 is the friends entry and item 1 the groups entry, matching the
                        // order of the item array. The two bundles differ only in share_target and
                        // the final boolean argument.
                        if (which == 0) {
                            Bundle b = new Bundle();
                            b.putString("share_img_file_path", mFilePath);
                            b.putInt("share_type", 100106);
                            b.putInt("share_target", 100200);
                            ShareIntentProcessor.shareToComposeInside(b, MiliaoGuideActivity.this, false);
                        } else if (1 == which) {
                            Bundle b = new Bundle();
                            b.putInt("share_type", 100106);
                            b.putString("share_img_file_path", mFilePath);
                            b.putInt("share_target", 100202);
                            ShareIntentProcessor.shareToComposeInside(b, MiliaoGuideActivity.this, true);
                        }
                    }
                }
            }).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initVideo() {
        AsyncTask<Void, Void, String> initVideo = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // A missing asset makes open throw an IOException, which is logged below. The
                    // task then returns null and no video is started.
                    AssetManager am = getResources().getAssets();    
                    InputStream is=am.open("guide_video.mp4");
                    if (is != null) {
                        File d = new File(Environment.getExternalStorageDirectory() + "/miliao/cache/video");
                        if (!d.exists()) {
                            d.mkdirs();
                        }
                        
                        // Any existing copy is deleted, so each launch writes a fresh copy of the
                        // asset.
                        File f = new File(Environment.getExternalStorageDirectory() + "/miliao/cache/video/guide_video.mp4");
                        if (f.exists()) {
                            f.delete();
                        }
                        
                        FileOutputStream fs = null;
                        try {
                            fs = new FileOutputStream(f);
                            // The asset is copied in chunks of up to 1024 bytes until read returns
                            // -1. For example, a 2500-byte asset is written as 1024, 1024 and then
                            // 452 bytes.
                            byte[] buffer = new byte[1024];
                            int byteread = 0;
                            while ((byteread = is.read(buffer)) != -1) {
                                fs.write(buffer, 0, byteread);
                            }
                        } finally {
                            // The nested finally closes the input stream even if closing the
                            // output stream throws.
                            try {
                                if (fs != null) {
                                    fs.close();
                                }
                            } finally {
                                is.close();
                            }
                        }
                        // The path is returned only after both streams have been closed.
                        return f.getAbsolutePath();
                    }
                } catch (IOException e) {
                    MyLog.e(e);
                }
                return null;

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
              // A null or empty result means the copy failed, so the player is not started and
              // sharing stays disabled. A finishing activity is skipped so its views are not
              // touched.
              if (!TextUtils.isEmpty(s) && !isFinishing()) {
                  mFilePath = s;
                  mPlayView.initVideo(s, false, null, null);
              }
            }
        };
        AsyncTaskUtils.exe(0, initVideo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player view is null-checked before it is paused.
        if (mPlayView != null) {
            mPlayView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
